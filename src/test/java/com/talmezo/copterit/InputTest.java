/*
 * Drives Input through Host: taps reach the main menu's buttons, back and menu keys go to
 * Game.goBack, and other keys fall through to the model's debug keys.
 */
package com.talmezo.copterit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.talmezo.copterit.screens.SelectMode;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	@Test
	public void tapOnNewGameOpensSelectModeAndTapBesideOpensNothing() {
		Host host = new Host();
		host.toMenu();
		// Same height as New game but at x 300 in virtual units; the pixel tap that follows, 180
		// from the top of the 480-pixel surface, is virtual (126, 300), the button itself.
		host.tapGame(300, 300);
		assertNull(Host.field(host.screen(), "subScreen"));
		host.tap(126, 180);
		assertTrue(Host.field(host.screen(), "subScreen") instanceof SelectMode);
	}

	@Test
	public void backOnMainMenuOpensQuitScreenAndMenuKeyDoesNothing() {
		Host host = new Host();
		host.toMenu();
		host.key(KeyEvent.KEYCODE_MENU);
		assertEquals("MainMenu", host.screenName());
		assertNull(Host.field(host.screen(), "subScreen"));
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("AdQuit", host.screenName());
	}

	@Test
	public void debugKeysAreHandledOnlyInTuningMode() {
		Host host = new Host();
		host.toMenu();
		host.startRound(0);
		// keyDown is called on the processor directly so the model's answer can be checked; E
		// switches the handling on.
		assertFalse(Gdx.input.getInputProcessor().keyDown(Keys.A));
		host.key(KeyEvent.KEYCODE_E);
		assertTrue(Gdx.input.getInputProcessor().keyDown(Keys.A));
		Gdx.input.getInputProcessor().keyDown(Keys.Z);
		host.key(KeyEvent.KEYCODE_E);
	}
}
