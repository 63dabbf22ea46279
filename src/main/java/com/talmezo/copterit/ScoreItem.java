/*
 * One high-score row as Settings stores and sends it; rows are equal when score, name and time all
 * match, which Settings.addGlobalScore uses to tell whether the sent item is the stored top.
 */
package com.talmezo.copterit;

/**
 * One row of a high-score table: player name, score and the time it was made.
 */
public class ScoreItem {
	private String name;
	private int score;
	private String time;

	public ScoreItem(String name, int score, String time) {
		this.name = name;
		this.score = score;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScoreItem)) return false;
		ScoreItem other = (ScoreItem) o;
		return score == other.score && String.valueOf(name).equals(String.valueOf(other.name))
				&& String.valueOf(time).equals(String.valueOf(other.time));
	}

	@Override
	public int hashCode() {
		// Name stays out of the hash, so renaming a row with setName keeps its hash.
		return 31 * score + String.valueOf(time).hashCode();
	}
}
