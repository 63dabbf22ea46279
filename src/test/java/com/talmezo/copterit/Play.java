package com.talmezo.copterit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Input.Keys;
import com.talmezo.copterit.stubs.ScoreServer;

/**
 * The start example (run by the README's start command, not by the test run): starts the game as
 * its host would and plays a script, one command a line or separated by ';':
 * wait SECONDS | tap X Y | hold X Y SECONDS | key BACK, MENU or a libGDX key name | type TEXT | cancel.
 * X and Y are pixels on the 800x480 surface from the top-left. -Dscript= gives the script or a file
 * holding it; -Dserver=none leaves the high-score server stand-in off.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	static final String EXAMPLE = "wait 2.5; tap 126 180; tap 400 132; tap 293 219; wait 3.5; hold 400 240 0.4; wait 4; type Alice";

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script", EXAMPLE);
		if (Files.isRegularFile(Paths.get(script))) script = new String(Files.readAllBytes(Paths.get(script)), "UTF-8");
		ScoreServer server = "none".equals(System.getProperty("server")) ? null : ScoreServer.start(8765);
		try {
			Host host = new Host();
			report(host, "start");
			for (String line : script.split("[;\n]")) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] w = line.split("\\s+");
				switch (w[0]) {
					case "wait": host.run(Float.parseFloat(w[1])); break;
					case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
					case "hold": host.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])); break;
					case "key": host.key(Keys.class.getField(w[1]).getInt(null)); break;
					case "type": host.answer(line.substring(4).trim()); break;
					case "cancel": host.answer(null); break;
					default: throw new IllegalArgumentException("unknown command: " + line);
				}
				report(host, line);
			}
		} finally {
			if (server != null) server.stop();
		}
	}

	private static void report(Host host, String line) throws IOException {
		Dialog dialog = host.openDialog();
		String dialogText = "none";
		if (dialog instanceof AlertDialog) {
			TextView message = dialog.findViewById(android.R.id.message);
			dialogText = message != null && message.getText().length() > 0 ? message.getText().toString() : "text input";
		}
		String screen = host.screenName();
		try {
			Object sub = Host.field(host.screen(), "subScreen");
			if (sub != null) screen += " > " + sub.getClass().getSimpleName();
		} catch (IllegalStateException noSubScreens) {
			// only MainMenu opens screens over itself
		}
		Intent intent = host.lastIntent();
		System.out.println("> " + line + " | screen " + screen + (host.activity.isFinishing() ? " (finishing)" : "") + " | score " + host.game().getScore()
				+ " | dialog " + dialogText + " | intent " + (intent == null ? "none" : intent.getAction() + " " + intent.getData()));
	}
}
