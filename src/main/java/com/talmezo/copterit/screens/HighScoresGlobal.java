/*
 * Shows the global high-score table fetched through the game's settings. The fetch happens lazily
 * from renderUI on the first frame, after that frame has drawn the background and buttons.
 * initReady then switches rendering to the rows or to an error message. Each frame layers the
 * background, the scores, a translucent overlay and the header button. Any touch leads to the
 * local high-score screen with the same parent, and back returns to the parent.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.ScoreItem;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;

import java.util.ArrayList;

public class HighScoresGlobal implements Screen {
	private ArrayList<MenuButton> buttons;
	private Game game;
	private Screen parent;
	private MenuButtonRegion bg;
	private MenuButtonRegion bgAlpha;
	/**
	 * Position of the first row; each later row sits 30 units lower.
	 */
	private Vector2 scoreNullPos;
	private ScoreItem[] globalScores;
	private boolean initReady = false;
	private String errorMsg = "";
	private static final String GLOBAL_SCORES = "Global scores (touch for local scores)";

	private Event close = new Event() {
		@Override
		public void action() {
			game.goToScreen(parent);
		}
	};

	private Event toggle = new Event() {
		@Override
		public void action() {
			game.goToScreen(new HighScoresLocal(game, parent));
		}
	};

	public HighScoresGlobal(Game newGame, Screen newParent) {
		game = newGame;
		buttons = new ArrayList<MenuButton>();
		parent = newParent;
		// The first row starts 130 above the vertical centre.
		scoreNullPos = new Vector2(55, Assets.virtualScreenHeight/2 + 130);
	}
	@Override
	public void setParent(Screen newParent) {
		parent = newParent;
	}
	@Override
	public void init() {
		bg = new MenuButtonRegion(new Vector2(0,0),
				"",
				null,
				Assets.GameTextureRegion.HIGHSCORES,
				Assets.defaultScreenWidth,
				Assets.virtualScreenHeight);

		bgAlpha = new MenuButtonRegion(new Vector2(0,0),
				"",
				null,
				Assets.GameTextureRegion.HIGHSCORES_ALPHA,
				Assets.defaultScreenWidth,
				Assets.virtualScreenHeight);
		
		// Full-width, 35-high header whose text doubles as the toggle to local scores.
		buttons.add(new MenuButtonRegion(new Vector2(0, 0),
				GLOBAL_SCORES,
				toggle,
				null,
				Assets.defaultScreenWidth,
				35,
				Assets.GameFont.HIGHSCORE_SUB));

	}

	@Override
	public void renderUI(SpriteBatch spriteBatch) {

		bg.draw(spriteBatch);

		if(initReady)
		{
			renderScores(spriteBatch);
		}

		bgAlpha.draw(spriteBatch);

		for(MenuButton b : buttons)
		{
			b.draw(spriteBatch);
		}

		// Fetching after drawing lets the first frame show the screen before the fetch runs.
		if(!initReady)
		{
			initScores();
		}
	}

	private void renderScores(SpriteBatch spriteBatch) {

		int offset = 0;
		// A failed fetch leaves globalScores null and sets errorMsg, so the message is drawn
		// instead of rows. A null result without an exception draws the still-empty message.
		if(globalScores == null || errorMsg != "") {
			Assets.GameFont.NORMAL.draw(spriteBatch, errorMsg,
					new Vector2(scoreNullPos.x + 50, Assets.virtualScreenHeight/2),
					BitmapFont.HAlignment.LEFT);
			return;
		}
		
		// Row i is drawn at y = base - 30i, with name, score and time at x offsets 0, 300 and 480;
		// the third row sits 60 below the first.
		for(int i = 0; i < globalScores.length; i++)
		{
			Assets.GameFont.NORMAL.draw(spriteBatch, globalScores[i].getName(),
					new Vector2(scoreNullPos.x, scoreNullPos.y + offset),
					BitmapFont.HAlignment.LEFT);
			Assets.GameFont.NORMAL.draw(spriteBatch, Integer.toString(globalScores[i].getScore()),
					new Vector2(scoreNullPos.x + 300, scoreNullPos.y + offset),
					BitmapFont.HAlignment.LEFT);
			
			Assets.GameFont.NORMAL.draw(spriteBatch, globalScores[i].getTime(),
					new Vector2(scoreNullPos.x + 480, scoreNullPos.y + offset),
					BitmapFont.HAlignment.LEFT);
			
			offset -= 30;
		}
	}

	private void initScores() {
		// Fetches at most once. The finally block hides the loading indicator and marks the screen
		// ready whether or not the fetch threw.
		if(globalScores == null)
		{
			try {
				globalScores = game.getSettings().getGlobalHighScores();
			} catch (Exception e) {
				errorMsg = "Error fetching scores. Check your connection.";
			}
			finally
			{				
				Assets.hideLoading();
				initReady = true;
			}	
		}

	}
	@Override
	public void goBack(boolean byMenu) {
		close.action();
	}
	@Override
	public Screen.GameState getState() {
		return Screen.GameState.STOP;
	}

	@Override
	public void onTouchEvent(Vector2 touchpoint) {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).event(this.game, touchpoint))
				break;
		}
		// Runs after the loop whatever a button did, so every touch ends on the local scores
		// screen.
		toggle.action();
	}
}
