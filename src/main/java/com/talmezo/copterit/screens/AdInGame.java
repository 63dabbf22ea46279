/*
 * Shows a modal between rounds that asks the player to look at a sponsor, then hands control back
 * to the in-game handler. The constructor turns ads on. init lays out a panel, the skip button
 * and, when Assets.hasAd() is false, a randomly chosen custom ad banner, and renderUI draws them
 * with two text lines on top. A touch goes to the first button that accepts it: go opens the ad or
 * the custom ad's URL, while skip, also reached by back, hides ads and calls afterInGameAd.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.CustomAd;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;

import java.util.ArrayList;

public class AdInGame implements Screen {
	private ArrayList<MenuButton> buttons;
	private Game game;
	private CustomAd mCustomAd;

	/**
	 * Opens the platform ad when one is loaded, otherwise the URL of the custom ad picked in init,
	 * so it relies on init having run while hasAd() was false. Afterwards it blocks the calling
	 * thread for 200 ms, and an interrupt only prints the stack trace.
	 */
	private Event go = new Event() {
		@Override
		public void action() {
			if(Assets.hasAd())
			{
				Assets.goAds();
			}
			else
				Assets.goToURL(mCustomAd.getUrl());
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	private Event skip = new Event() {
		@Override
		public void action() {
			Assets.hideAds();
			game.getInGameHandler().afterInGameAd();
		}
	};

	private boolean goButton = false;
	
	public AdInGame(Game newGame)
	{
		game = newGame;
		buttons = new ArrayList<MenuButton>();
		Assets.showAds();
	}
	@Override
	public void init() {
		// Centres a 480-high panel vertically: with a virtual height of 800 it starts at y = 160.
		buttons.add(new MenuButtonRegion(new Vector2(0, (Assets.virtualScreenHeight-480)/2f),
				"",
				null,
				Assets.GameTextureRegion.MODAL_WINDOW_LIGHTEST,
				Assets.defaultScreenWidth,
				480));
		// With goButton set, go and skip sit side by side; otherwise a single skip button is
		// centred by subtracting half its texture width.
		if(goButton)
		{
			buttons.add(new MenuButtonRegion(
					new Vector2 (Assets.defaultScreenWidth/2 - 220 , Assets.virtualScreenHeight/2 - 160),
					"",
					go,
					Assets.GameTextureRegion.INGAME_AD_GO,
					Assets.defaultMenuButtonWidth,
					Assets.defaultMenuButtonHeight));
			buttons.add(new MenuButtonRegion(
					new Vector2 (Assets.defaultScreenWidth/2 + 50 , Assets.virtualScreenHeight/2 - 160),
					"",
					skip,
					Assets.GameTextureRegion.INGAME_AD_SKIP,
					Assets.defaultMenuButtonWidth,
					Assets.defaultMenuButtonHeight));
		}
		else
		{
			buttons.add(new MenuButtonRegion(
					new Vector2 (Assets.defaultScreenWidth/2 - Assets.GameTextureRegion.INGAME_AD_SKIP.getWidth()/2 , Assets.virtualScreenHeight/2 - 160),
					"",
					skip,
					Assets.GameTextureRegion.INGAME_AD_SKIP,
					Assets.defaultMenuButtonWidth,
					Assets.defaultMenuButtonHeight));
		}
		
		if(!Assets.hasAd()) // no ad available, show a random custom ad instead
		{
			// MathUtils.random(n) includes n, so length-1 covers every valid index; with three
			// custom ads it picks 0, 1 or 2.
			mCustomAd = CustomAd.values()[MathUtils.random(CustomAd.values().length-1)];
			// The 256x64 banner is centred by subtracting half its size from the screen centre,
			// 128 across and 32 down.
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

		Assets.GameFont.TITLE.draw(spriteBatch, "Nice Try!",
				new Vector2(190, Assets.virtualScreenHeight/2 + 170),
				true, BitmapFont.HAlignment.CENTER);
		Assets.GameFont.HIGHSCORE_SUB.draw(spriteBatch, "Please check out our sponsors!",
				new Vector2(190, Assets.virtualScreenHeight/2 + 100),
				true, BitmapFont.HAlignment.CENTER);
	}

	@Override
	public void goBack(boolean byMenu) {
		skip.action();
	}
	@Override
	public Screen.GameState getState() {
		return Screen.GameState.AD;
	}
	@Override
	public void onTouchEvent(Vector2 location) {
		for(int i = 0; i < buttons.size(); i++)
		{
			if(buttons.get(i).event(this.game, location))
				return;
		}
	}
	@Override
	public void setParent(Screen mainMenu) {	}
}
