package com.talmezo.copterit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.stubs.ScoreServer;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.ToggleBoolPreferenceButton;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	private Host host;
	private ScoreServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	private Settings settings() {
		return host.game().getSettings();
	}

	/**
	 * A Casual round with no touch, which crashes within five seconds.
	 */
	private void playToGameOver() {
		host = new Host();
		host.toMenu();
		host.startRound(0);
		assertTrue(host.waitFor("GameOver", 5));
	}

	@Test
	public void firstGameOverAsksNameStoresScoreAndNextAsksNothing() {
		playToGameOver();
		assertNotNull(host.textDialog());
		// With no name saved yet the dialog offers Player.
		assertEquals("Player", Host.editText(host.textDialog().getWindow().getDecorView()).getText().toString());
		host.answer("Alice");
		ScoreItem row = settings().getLocalHighScores()[0];
		assertEquals("Alice", row.getName());
		assertEquals(host.game().getScore(), row.getScore());
		assertTrue(row.getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Answering also saves the name, so later game overs do not ask.
		assertEquals("Alice", settings().getStringPreference("name"));

		host.tap(100, 400);
		assertTrue(host.waitFor("AdInGame", 10));
		// Back on the sponsor screen leads on to the second game over.
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("GameOver", host.screenName());
		host.run(0.2f);
		assertNull(host.textDialog());
		// Whichever round scored more, two rows now hold scores, so the second score was stored
		// without asking.
		assertTrue(settings().getLocalHighScores()[1].getScore() > 0);
	}

	@Test
	public void cancellingNameDialogRecordsNothing() {
		playToGameOver();
		host.answer(null);
		// Cancelling stores neither a row nor a name; getStringPreference returns null for an
		// unset name.
		assertEquals(0, settings().getLocalHighScores()[0].getScore());
		assertNull(settings().getStringPreference("name"));
	}

	@Test
	public void changeNameRenamesStoredScoreAndSavedNameAndSubmitSendsNewName() throws Exception {
		server = ScoreServer.start(8765);
		playToGameOver();
		host.answer("Alice");
		Vector2 bounds = Assets.GameFont.HIGHSCORE_SUB.getBounds("[Tap here to change name]");
		// Three quarters of the text's height above y 220, so the tap lands on the change-name
		// text at any font scale.
		host.tapGame(400, 220 + bounds.y * 0.75f);
		assertEquals("Alice", Host.editText(host.textDialog().getWindow().getDecorView()).getText().toString());
		host.answer("Bob");
		assertEquals("Bob", settings().getLocalHighScores()[0].getName());
		// updateScoreName rewrites the row with the same score and time, so the table still holds
		// one row.
		assertEquals(0, settings().getLocalHighScores()[1].getScore());
		assertEquals("Bob", settings().getStringPreference("name"));
		assertEquals("GameOver", host.screenName());
		host.tapGame(400, 160);
		assertEquals("Bob", settings().getGlobalHighScores()[0].getName());
		// The renamed item equals the stored top, so addGlobalScore marks the top as submitted.
		assertTrue(settings().getIsTopSubmitted());
	}

	@Test
	public void submitShowsGlobalRankAndBetterScoreRanksAbove() throws Exception {
		server = ScoreServer.start(8765);
		playToGameOver();
		host.answer("Alice");
		// The screen's own list, so the check after submitting sees the button removed.
		List<MenuButton> buttons = Host.field(host.screen(), "buttons");
		assertTrue(buttons.contains(Host.field(host.screen(), "submitButton")));
		host.tapGame(400, 160);
		assertEquals("1", Host.field(host.screen(), "mGlobalRank"));
		assertFalse(buttons.contains(Host.field(host.screen(), "submitButton")));
		// addGlobalScore hides its loading dialog in finally.
		assertNull(host.openDialog());

		int score = host.game().getScore();
		// With a higher score, Bob takes rank 1 on the server and Alice moves to second place.
		assertEquals(Integer.valueOf(1), settings().addGlobalScore(new ScoreItem("Bob", score + 10, "2026-12-16 10:00:00")));
		ScoreItem[] global = settings().getGlobalHighScores();
		assertEquals("Bob", global[0].getName());
		assertEquals("Alice", global[1].getName());
		assertEquals(score, global[1].getScore());
	}

	@Test
	public void withNoServerSubmitKeepsButtonAndGlobalTableShowsError() {
		playToGameOver();
		host.answer("Alice");
		// With no server the submit fails with IOException: no rank is set and the button stays
		// for another try.
		host.tapGame(400, 160);
		assertNull(Host.field(host.screen(), "mGlobalRank"));
		List<MenuButton> buttons = Host.field(host.screen(), "buttons");
		assertTrue(buttons.contains(Host.field(host.screen(), "submitButton")));

		host.key(KeyEvent.KEYCODE_BACK);
		// From the main menu, high scores opens the local table; a tap in the middle then opens
		// the global one.
		host.tapGame(126, 210);
		assertEquals("HighScoresLocal", host.screenName());
		host.tapGame(400, 240);
		assertEquals("HighScoresGlobal", host.screenName());
		host.run(0.2f);
		// The failed fetch shows this message, and no loading dialog is left open.
		assertEquals("Error fetching scores. Check your connection.", Host.field(host.screen(), "errorMsg"));
		assertNull(host.openDialog());
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", host.screenName());
	}

	@Test
	public void localTableSubmitSendsTopScoreOnce() throws Exception {
		server = ScoreServer.start(8765);
		playToGameOver();
		host.answer("Alice");
		host.key(KeyEvent.KEYCODE_BACK);
		host.tapGame(126, 210);
		assertEquals("HighScoresLocal", host.screenName());
		Vector2 size = Assets.GameFont.NORMAL.getBounds("[Submit]");
		assertNotNull(Host.field(host.screen(), "mSubmitButton"));
		// The point comes from the [Submit] text bounds, so it hits the button at any font scale.
		host.tapGame(345 - size.x / 2, 345 + size.y / 2);
		// One entry on the server shows the top score was sent exactly once.
		assertEquals(1, settings().getGlobalHighScores().length);
		assertTrue(settings().getIsTopSubmitted());
		// The test expects a second tap at the same point to end on the global table without
		// sending the score again.
		host.tapGame(345 - size.x / 2, 345 + size.y / 2);
		assertEquals("HighScoresGlobal", host.screenName());

		host.key(KeyEvent.KEYCODE_BACK);
		host.tapGame(126, 210);
		host.frame();
		// With the top score marked as submitted, a fresh local table has no submit button.
		assertNull(Host.field(host.screen(), "mSubmitButton"));
		host.tapGame(400, 240);
		host.run(0.2f);
		ScoreItem[] global = Host.field(host.screen(), "globalScores");
		// The global table still holds only one entry.
		assertEquals(1, global.length);
		assertEquals("Alice", global[0].getName());
		assertNull(host.openDialog());
	}

	@Test
	public void soundToggleFlipsSettingAndSurvivesNewSettings() {
		host = new Host();
		host.toMenu();
		assertTrue(settings().getBooleanPreference("sounds"));
		// The sound toggle on the main menu.
		host.tapGame(403, 63);
		// A new Settings reads SharedPreferences again, so this shows the change was committed.
		assertFalse(new Settings(host.game()).getBooleanPreference("sounds"));
		// The EffectManager follows the toggle at once.
		assertFalse((Boolean) Host.field(host.game().getInGameHandler().getEffectManager(), "mSoundsEnabled"));
		List<MenuButton> buttons = Host.field(host.screen(), "buttons");
		MenuButton toggle = buttons.stream().filter(b -> b instanceof ToggleBoolPreferenceButton).findFirst().get();
		assertEquals(Assets.GameTextureRegion.MAINMENU_SOUND_OFF, Host.field(toggle, "region"));
		host.tapGame(403, 63);
		assertTrue(new Settings(host.game()).getBooleanPreference("sounds"));
	}

	@Test
	public void localTableKeepsTenRowsAndOnlyBetterScoresAndNewTopIsSubmittableAgain() throws Exception {
		host = new Host();
		Settings settings = settings();
		// Ten rows even when nothing is stored, while getTop is null because row 0 is unset.
		assertEquals(10, settings.getLocalHighScores().length);
		assertNull(settings.getTop());
		for (int score = 10; score <= 100; score += 10) {
			settings.addScore(new ScoreItem("P" + score, score, "t" + score));
		}
		// The tie does not beat row 9, which also holds 10, so addScore stops at pos 10 and stores
		// nothing; row 9 keeps t10.
		settings.addScore(new ScoreItem("Tie", 10, "late"));
		ScoreItem[] rows = settings.getLocalHighScores();
		assertEquals(10, rows.length);
		assertEquals(100, rows[0].getScore());
		assertEquals("t10", rows[9].getTime());
		// 55 is not above 100, 90, 80, 70 or 60, so it goes in at row 5; rows 5 to 8 move down and
		// the 10 drops out, leaving 20 last.
		settings.addScore(new ScoreItem("Eve", 55, "t55"));
		rows = settings.getLocalHighScores();
		assertEquals("Eve", rows[5].getName());
		assertEquals(20, rows[9].getScore());

		server = ScoreServer.start(8765);
		// The top row equals the sent item, so the submitted flag is set.
		assertEquals(Integer.valueOf(1), settings.addGlobalScore(settings.getTop()));
		assertTrue(settings.getIsTopSubmitted());
		// 65 lands at row 4, below the top, so the flag stays set.
		settings.addScore(new ScoreItem("Mid", 65, "t65"));
		assertTrue(settings.getIsTopSubmitted());
		// 150 takes row 0, so addScore clears the flag and the new top can be submitted again.
		settings.addScore(new ScoreItem("Best", 150, "t150"));
		assertEquals("Best", settings.getTop().getName());
		assertFalse(settings.getIsTopSubmitted());
	}
}
