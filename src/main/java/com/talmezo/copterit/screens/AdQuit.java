/*
 * Fills the screen with the menu background and a modal, adds the WORMJUMP custom banner when no
 * platform ad is loaded, and asks the player to tap to leave. Ads are shown from construction
 * until back hides them and returns to the stored parent.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.CustomAd;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;

import java.util.ArrayList;

/**
 * Ad screen shown on quit. A touch beside the ad disposes the assets, while back returns to the parent screen.
 */
public class AdQuit implements Screen {
	private ArrayList<MenuButton> buttons;
	private Game game;
	private Screen parent;
	private CustomAd mCustomAd;
	
	/**
	 * Quitting here means releasing every asset through Assets.dispose().
	 */
	private Event skip = new Event() {
		@Override
		public void action() {
			Assets.dispose();
		}
	};
	
	/**
	 * Reachable only through the banner, which exists only when init found no ad, so mCustomAd is
	 * already set when this runs.
	 */
	private Event go = new Event() {
		@Override
		public void action() {
			Assets.goToURL(mCustomAd.getUrl());
		}
	};
	
	public AdQuit(Game newGame, Screen newParent)
	{
		game = newGame;
		buttons = new ArrayList<MenuButton>();
		parent = newParent;
		Assets.showAds();
	}
	@Override
	public void init() {
		// Buttons draw in list order: the menu background first, the modal over it, then the
		// banner on top.
		buttons.add(new MenuButtonRegion(new Vector2(0,0),
				"",
				null,
				Assets.GameTextureRegion.MAINMENU_BG,
				Assets.defaultScreenWidth,
				Assets.virtualScreenHeight));
		buttons.add(new MenuButtonRegion(new Vector2(0,0),
				"",
				null,
				Assets.GameTextureRegion.MODAL_WINDOW,
				Assets.defaultScreenWidth,
				Assets.virtualScreenHeight));

		if(!Assets.hasAd()) // no ad available, show a custom ad instead
		{
			mCustomAd = CustomAd.WORMJUMP;
			buttons.add(new MenuButton(
					new Vector2(256,64),
					new Vector2(Assets.defaultScreenWidth/2 - 128, Assets.virtualScreenHeight/2 - 32),
					mCustomAd.getTexture(),
					null,
					go));
		}
	}

	@Override
	public void renderUI(SpriteBatch spriteBatch) {
		for(int i = 0; i < buttons.size(); i++)
		{
			buttons.get(i).draw(spriteBatch);
		}

		Assets.GameFont.NORMAL.draw(spriteBatch, "Please support future free games by clicking our sponsors ad!",
				new Vector2(190, Assets.virtualScreenHeight/2 + 140),
				true, BitmapFont.HAlignment.CENTER);
		
		Assets.GameFont.NORMAL.draw(spriteBatch, "Tap to quit.",
				new Vector2(190, Assets.virtualScreenHeight/2 - 90),
				true, BitmapFont.HAlignment.CENTER);
	}

	@Override
	public void goBack(boolean menu) {
		// Ads are hidden before switching so they are not left on after leaving this screen.
		Assets.hideAds();
		game.goToScreen(parent);
	}
	@Override
	public Screen.GameState getState() {
		return Screen.GameState.STOP;
	}
	@Override
	public void onTouchEvent(Vector2 location) {
		// The custom ad's banner opens its page; every other touch quits.
		for(int i = 0; i < buttons.size(); i++)
		{
			if(buttons.get(i).event(this.game, location))
				return;
		}
		skip.action();
	}
	@Override
	public void setParent(Screen mainMenu) { }
}
