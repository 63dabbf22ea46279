package com.talmezo.copterit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashThenMainMenuWithGameViewAndBanner() {
		Host host = new Host();
		assertEquals("Splash", host.screenName());
		host.run(1);
		assertEquals("Splash", host.screenName());
		assertTrue(host.waitFor("MainMenu", 2));
		ViewGroup layer = (ViewGroup) host.activity.findViewById(R.id.content_layer);
		ViewGroup layout = (ViewGroup) layer.getChildAt(0);
		assertEquals(host.gameView(), layout.getChildAt(0));
		assertEquals(2, layout.getChildCount());
	}
}
