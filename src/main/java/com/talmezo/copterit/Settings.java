package com.talmezo.copterit;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Preferences and the local high-score table, kept in the app's SharedPreferences, and the client
 * of the global high-score server. Each score travels and is stored as one form-encoded line,
 * name=...&score=...&time=...
 */
public class Settings {
	private static final int LOCAL_ROWS = 10;
	private static final String TOP_SUBMITTED = "topSubmitted";

	private SharedPreferences mPrefs;
	private String mServer;

	public Settings(Game game) {
		Context context = game.getMainApp();
		mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		mServer = context.getString(R.string.score_server);
	}

	/** Unset preferences are true, so sounds are on until turned off. */
	public boolean getBooleanPreference(String name) {
		return mPrefs.getBoolean(name, true);
	}

	public void setPreference(String name, boolean value) {
		mPrefs.edit().putBoolean(name, value).commit();
	}

	public String getStringPreference(String name) {
		return mPrefs.getString(name, null);
	}

	public void setPreference(String name, String value) {
		mPrefs.edit().putString(name, value).commit();
	}

	/** Always ten rows, best first; empty rows score 0. */
	public ScoreItem[] getLocalHighScores() {
		ScoreItem[] scores = new ScoreItem[LOCAL_ROWS];
		for (int i = 0; i < LOCAL_ROWS; i++) {
			String row = mPrefs.getString("hs" + i, null);
			scores[i] = row == null ? new ScoreItem("", 0, "") : decode(row);
		}
		return scores;
	}

	/** The best stored score, or null when none is stored. */
	public ScoreItem getTop() {
		String row = mPrefs.getString("hs0", null);
		return row == null ? null : decode(row);
	}

	public boolean getIsTopSubmitted() {
		return mPrefs.getBoolean(TOP_SUBMITTED, false);
	}

	/**
	 * Stores the score if it beats the tenth row; an equal score stays below the older ones. A new
	 * top score can be submitted again.
	 */
	public void addScore(ScoreItem item) {
		ScoreItem[] scores = getLocalHighScores();
		int pos = 0;
		while (pos < LOCAL_ROWS && item.getScore() <= scores[pos].getScore()) {
			pos++;
		}
		if (pos == LOCAL_ROWS) {
			return;
		}
		SharedPreferences.Editor editor = mPrefs.edit();
		for (int i = LOCAL_ROWS - 1; i > pos; i--) {
			if (scores[i - 1].getScore() > 0) {
				editor.putString("hs" + i, encode(scores[i - 1]));
			}
		}
		editor.putString("hs" + pos, encode(item));
		if (pos == 0) {
			editor.putBoolean(TOP_SUBMITTED, false);
		}
		editor.commit();
	}

	/** Renames the stored row made with the same score at the same time, and the item itself. */
	public void updateScoreName(ScoreItem item, String name) {
		ScoreItem[] scores = getLocalHighScores();
		item.setName(name);
		for (int i = 0; i < LOCAL_ROWS; i++) {
			if (scores[i].getScore() == item.getScore() && scores[i].getTime().equals(item.getTime())) {
				mPrefs.edit().putString("hs" + i, encode(item)).commit();
				return;
			}
		}
	}

	/**
	 * Sends the score to the server and returns its rank there. Throws when the server can't be
	 * reached.
	 */
	public Integer addGlobalScore(ScoreItem item) throws IOException {
		Assets.showLoading("Submitting score...");
		try {
			HttpURLConnection connection = open();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(encode(item).getBytes("UTF-8"));
			out.close();
			List<String> lines = read(connection);
			Integer rank = Integer.valueOf(lines.get(0).trim());
			if (item.equals(getTop())) {
				mPrefs.edit().putBoolean(TOP_SUBMITTED, true).commit();
			}
			return rank;
		} finally {
			Assets.hideLoading();
		}
	}

	/** The server's best scores, best first. The caller hides the loading dialog shown here. */
	public ScoreItem[] getGlobalHighScores() throws IOException {
		Assets.showLoading("Loading scores...");
		List<String> lines = read(open());
		ScoreItem[] scores = new ScoreItem[lines.size()];
		for (int i = 0; i < scores.length; i++) {
			scores[i] = decode(lines.get(i));
		}
		return scores;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(mServer + "/scores").openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection;
	}

	private static List<String> read(HttpURLConnection connection) throws IOException {
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("Score server answered " + connection.getResponseCode());
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		List<String> lines = new ArrayList<String>();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.length() > 0) {
				lines.add(line);
			}
		}
		in.close();
		return lines;
	}

	private static String encode(ScoreItem item) {
		try {
			return "name=" + URLEncoder.encode(item.getName(), "UTF-8") + "&score=" + item.getScore()
					+ "&time=" + URLEncoder.encode(item.getTime(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ScoreItem decode(String line) {
		String name = "";
		String time = "";
		int score = 0;
		try {
			for (String field : line.split("&")) {
				String[] pair = field.split("=", 2);
				String value = URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8");
				if (pair[0].equals("name")) {
					name = value;
				} else if (pair[0].equals("score")) {
					score = Integer.parseInt(value);
				} else if (pair[0].equals("time")) {
					time = value;
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return new ScoreItem(name, score, time);
	}
}
