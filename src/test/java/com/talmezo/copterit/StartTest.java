/*
 * Robolectric tests that drive the game through a Host from the splash screen to the main menu and
 * its Info, more-games and quit actions. Each test starts a fresh Host and taps game coordinates
 * or sends keys. Results are read from the screen name, the subScreen field, the banner's
 * visibility, the last launched intent and whether the activity is finishing.
 */
package com.talmezo.copterit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talmezo.copterit.screens.Info;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashThenMainMenuWithGameViewAndBanner() {
		Host host = new Host();
		assertEquals("Splash", host.screenName());
		// The splash must outlast one run step and give way to the main menu within the two steps
		// that waitFor allows.
		host.run(1);
		assertEquals("Splash", host.screenName());
		assertTrue(host.waitFor("MainMenu", 2));
		// The first child of content_layer must hold the game view first and a TextView banner
		// second; the quit test reads the banner at that same index.
		ViewGroup layer = (ViewGroup) host.activity.findViewById(R.id.content_layer);
		ViewGroup layout = (ViewGroup) layer.getChildAt(0);
		assertEquals(host.gameView(), layout.getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof TextView);
	}

	@Test
	public void infoOpensOverMenuAndClosesOnTouchOrBack() {
		Host host = new Host();
		host.toMenu();
		host.tapGame(552, 63);
		assertTrue(Host.field(host.screen(), "subScreen") instanceof Info);
		host.tapGame(100, 100);
		assertEquals("MainMenu", host.screenName());
		assertNull(Host.field(host.screen(), "subScreen"));
		host.tapGame(552, 63);
		// Back must close the Info sub-screen just as a touch does.
		host.key(KeyEvent.KEYCODE_BACK);
		assertNull(Host.field(host.screen(), "subScreen"));
	}

	@Test
	public void moreGamesOpensStoreSearch() {
		Host host = new Host();
		host.toMenu();
		host.tapGame(126, 120);
		Intent intent = host.lastIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:ExamplePublisher", intent.getDataString());
	}

	@Test
	public void quitScreenShowsCustomAdGoesBackAndQuitsOnTap() {
		Host host = new Host();
		host.toMenu();
		host.tapGame(708, 92);
		assertEquals("AdQuit", host.screenName());
		View banner = ((ViewGroup) ((ViewGroup) host.activity.findViewById(R.id.content_layer)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", host.screenName());
		assertEquals(View.GONE, banner.getVisibility());

		host.tapGame(708, 92);
		// The first tap on the quit screen opens the WORMJUMP ad's link and leaves the activity
		// running; the later tap at 100,400 finishes it.
		host.tapGame(400, 240);
		assertEquals(CustomAd.WORMJUMP.getUrl(), host.lastIntent().getDataString());
		assertTrue(!host.activity.isFinishing());
		host.tapGame(100, 400);
		assertTrue(host.activity.isFinishing());
	}
}
