/*
 * Plays whole rounds through Host and checks the model, the screens and the sound state that
 * InGameHandler drives: falling and crashing, climbing on touch, split-screen control, pause and
 * continue, frozen countdown and game over, replay and the sponsor screen.
 */
package com.talmezo.copterit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.talmezo.copterit.model.Copter;
import com.talmezo.copterit.model.Model;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	private Host host;

	private Model model() {
		return host.game().getModel();
	}

	private Host startRound(int modeRow) {
		host = new Host();
		host.toMenu();
		host.startRound(modeRow);
		return host;
	}

	@Test
	public void casualRoundWithNoTouchFallsAndCrashesIntoGameOver() {
		// 1280 pixels over the 800-unit virtual width gives a zoom of 1.6, and 768 / 1.6 is again
		// 480 units high.
		host = new Host(1280, 768);
		host.toMenu();
		host.startRound(0);
		// the countdown leaves its font at the base scale times the screen zoom
		BitmapFont countdown = Host.field(Assets.GameFont.COUNTDOWN, "font");
		assertEquals(1.6f, countdown.getScaleX(), 0.001f);
		assertEquals(1.6f, countdown.getScaleY(), 0.001f);
		// newGame sets this, and only gameOver clears it.
		assertTrue(host.game().getInGameHandler().isContinuing());
		// With no touch the copter falls; the first crash ends the round inside five seconds.
		assertTrue(host.waitFor("GameOver", 5));
		assertTrue(model().getPlayers().get(0).isCrashed());
		assertTrue(host.game().getScore() > 0);
		assertFalse(host.game().getInGameHandler().isContinuing());
	}

	@Test
	public void roundScrollsAndHoldingTouchClimbsWithEngineUpSound() {
		startRound(0);
		EffectManager effects = host.game().getInGameHandler().getEffectManager();
		Copter copter = model().getPlayers().get(0);
		float y = copter.getCenterY_M();
		host.touch(MotionEvent.ACTION_DOWN, 400, 240);
		host.run(0.4f);
		assertTrue(copter.getCenterY_M() > y);
		// updateGameObjects reports the held touch, so step calls setEngineUp each frame.
		assertTrue(effects.mPlayingUp);
		assertTrue(model().mCurrentLeftEdge > Model.ORIGINAL_LEFT_EDGE);
		assertTrue(host.game().getScore() > 0);
		host.touch(MotionEvent.ACTION_UP, 400, 240);
		// The next step sees no touch and switches to the engine-down sound.
		assertFalse(effects.mPlayingUp);
		assertTrue(effects.mPlayingDown);
		assertEquals("InGame", host.screenName());
	}

	@Test
	public void twoPlayerRoundNamesTheWinner() {
		startRound(2);
		// Holding the right half keeps the right copter up, so the left one crashes first and step
		// passes the uncrashed one as winner.
		host.hold(600, 240, 0.3f);
		assertTrue(host.waitFor("GameOver", 5));
		// The cast selects valueOf(Object); the inferred generic type could otherwise pick the
		// char[] overload.
		assertEquals("Right", String.valueOf((Object) Host.field(host.screen(), "mWinner")));
	}

	@Test
	public void challengeLeftHalfDrivesLeftCopterAndRightHalfTheRight() {
		startRound(1);
		Copter left = model().getPlayers().get(0);
		Copter right = model().getPlayers().get(1);
		float leftY = left.getCenterY_M();
		float rightY = right.getCenterY_M();
		// x 200 is left of the 400-pixel middle of the surface.
		host.touch(MotionEvent.ACTION_DOWN, 200, 240);
		host.run(0.3f);
		assertTrue(left.getCenterY_M() > leftY);
		assertTrue(right.getCenterY_M() < rightY);
		// pressedCounter counts the touches holding that copter up.
		assertEquals(1, (int) Host.field(left, "pressedCounter"));
		assertEquals(0, (int) Host.field(right, "pressedCounter"));
		host.touch(MotionEvent.ACTION_UP, 200, 240);
		host.touch(MotionEvent.ACTION_DOWN, 600, 240);
		assertEquals(0, (int) Host.field(left, "pressedCounter"));
		assertEquals(1, (int) Host.field(right, "pressedCounter"));
	}

	@Test
	public void backPausesAndContinueResumesTheSameRound() {
		startRound(0);
		// Back during play opens the main menu as a pause screen, whose state is not INGAME, so
		// render stops stepping the model.
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", host.screenName());
		assertTrue((Boolean) Host.field(host.screen(), "isPauseScreen"));
		float leftEdge = model().mCurrentLeftEdge;
		host.run(0.3f);
		// Continue calls continueGame, a countdown without newGame, so the tunnel keeps its
		// position.
		host.tapGame(126, 312);
		assertEquals("InGameCountdown", host.screenName());
		assertEquals(leftEdge, model().mCurrentLeftEdge, 0f);
		assertTrue(host.waitFor("InGame", 5));
		host.run(0.2f);
		assertTrue(model().mCurrentLeftEdge > leftEdge);
		// The bounds show play went on from the paused position by about 0.2 seconds, neither
		// reset nor made up for the paused time.
		assertTrue(model().mCurrentLeftEdge < leftEdge + 0.5f);
	}

	@Test
	public void roundDoesNotAdvanceDuringCountdownOrGameOver() {
		host = new Host();
		host.toMenu();
		host.newGame(0, false);
		assertEquals("InGameCountdown", host.screenName());
		// One second is inside the three-second countdown, and step runs only in the INGAME state.
		host.run(1);
		assertEquals(Model.ORIGINAL_LEFT_EDGE, model().mCurrentLeftEdge, 0f);
		// Ten seconds cover the countdown plus the fall.
		assertTrue(host.waitFor("GameOver", 10));
		float leftEdge = model().mCurrentLeftEdge;
		int score = host.game().getScore();
		// After game over render only draws, so edge and score stay put.
		host.run(0.5f);
		assertEquals(leftEdge, model().mCurrentLeftEdge, 0f);
		assertEquals(score, host.game().getScore());
	}

	@Test
	public void tapOnGameOverStartsSameModeAndCopterAgain() {
		host = new Host();
		host.toMenu();
		host.newGame(1, true);
		assertTrue(host.waitFor("GameOver", 10));
		// Cancels the name dialog so the tap below reaches the game-over screen.
		host.answer(null);
		// Pixel (100, 400) from the top is virtual (100, 80) on the 800x480 surface.
		host.tap(100, 400);
		assertEquals("InGameCountdown", host.screenName());
		assertEquals(Model.GameMode.CHALLENGE, model().getMode());
		assertEquals(2, model().getPlayers().size());
		// The fast copter's start speed shows the copter type was kept as well.
		assertEquals(Model.ORIGINAL_SPEED_FAST, model().getCurrentSpeed(), 0f);
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", host.screenName());
	}

	@Test
	public void secondGameOverShowsSponsorScreenFirst() {
		// The first game over goes straight to GameOver; timeToShowAd sends the second one to the
		// sponsor screen.
		startRound(0);
		assertTrue(host.waitFor("GameOver", 5));
		host.answer(null);
		host.tap(100, 400);
		assertTrue(host.waitFor("AdInGame", 10));
		CustomAd ad = Host.field(host.screen(), "mCustomAd");
		assertNotNull(ad);
		host.tapGame(400, 240);
		// A tap in the middle starts an intent for the ad's URL.
		assertEquals(ad.getUrl(), host.lastIntent().getDataString());
		// This point leaves the sponsor screen through afterInGameAd.
		host.tapGame(413, 110);
		assertEquals("GameOver", host.screenName());
	}
}
