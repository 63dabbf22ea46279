/*
 * Shows the locally stored high scores over a background image, with an alpha overlay drawn after
 * the score text, and lets the player switch to the global list or submit the top local score.
 * init builds both backgrounds and the toggle strip, then loads the scores once. Each frame,
 * renderUI draws the rows, and while drawing the row equal to the top score it may create the
 * submit button. Touches go to the submit button first, then to the other buttons, and otherwise
 * switch to the global list; going back returns to the parent given to the constructor.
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

public class HighScoresLocal implements Screen {

	private ArrayList<MenuButton> buttons;
	private MenuButtonRegion mSubmitButton;
	private MenuButtonRegion bg, bgAlpha;
	private ScoreItem[] localScores;
	private ScoreItem[] globalScores;
	private MenuButton modeButton;
	private Screen parent;
	private Game game;
	private Vector2 scoreNullPos;
	/**
	 * Label of the full-width strip whose event is toggle.
	 */
	private static final String LOCAL_SCORES = "Local scores (touch for global scores)";
	/**
	 * Returns to the parent screen; goBack uses it whatever its menu flag is.
	 */
	private Event close = new Event() {
		@Override
		public void action() {
			game.goToScreen(parent);
		}
	};
	/**
	 * The global-scores screen gets the same parent, so closing it leads where closing this one
	 * would.
	 */
	private Event toggle = new Event() {
		@Override
		public void action() {
			game.goToScreen(new HighScoresGlobal(game, parent));
		}
	};
	/**
	 * Top local score loaded by InitScores; renderScores matches rows against it with equals.
	 */
	private ScoreItem mTop;
	private boolean mSubmitted = false;
	/**
	 * If addGlobalScore throws, the stack trace is printed and the button stays, so another touch
	 * tries again.
	 */
	private Event submit = new Event() {
		@Override
		public void action() {
			try {
				game.getSettings().addGlobalScore(mTop);
				// The button is removed from buttons so it is no longer drawn, and mSubmitted stops
				// touches on it. mSubmitButton keeps its value, so renderScores never adds it again.
				buttons.remove(mSubmitButton);
				mSubmitted = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Empty while the scores loaded; a message here replaces the whole list in renderScores.
	 */
	private String errorMsg = "";

	public HighScoresLocal(Game game, Screen newParent) {
		this.game = game;
		buttons = new ArrayList<MenuButton>();
		parent = newParent;
		// Left baseline of the first row; each later row sits 30 units lower. With a virtual
		// height of 480 the first row is at y=370 and the second at y=340.
		scoreNullPos = new Vector2(55, Assets.virtualScreenHeight/2+130);
	}

	public void setParent(Screen p) {
		parent = p;
	}

	@Override
	public void init() {
		// The backgrounds are kept out of buttons, so touches never reach them.
		bg = new MenuButtonRegion(new Vector2(0, 0), "", null,
				Assets.GameTextureRegion.HIGHSCORES, Assets.defaultScreenWidth, Assets.virtualScreenHeight);
		bgAlpha = new MenuButtonRegion(new Vector2(0, 0), "", null,
				Assets.GameTextureRegion.HIGHSCORES_ALPHA, Assets.defaultScreenWidth, Assets.virtualScreenHeight);
		buttons.add(new MenuButtonRegion(new Vector2(0, 0),
				LOCAL_SCORES, toggle, null, Assets.defaultScreenWidth, 35, Assets.GameFont.HIGHSCORE_SUB));
		InitScores();
	}

	@Override
	public void renderUI(SpriteBatch spriteBatch) {
		// Background, score text, overlay, then buttons: the buttons stay above the overlay.
		bg.draw(spriteBatch);
		renderScores(spriteBatch);
		bgAlpha.draw(spriteBatch);
		for (MenuButton b : buttons) {
			b.draw(spriteBatch);
		}
	}


	private void renderScores(SpriteBatch spriteBatch) {
		int offset = 0;
		if (localScores != null && errorMsg == "") {
			for(int i = 0; i < localScores.length; i++) {
				ScoreItem item = localScores[i];
				float y = scoreNullPos.y+offset;
				Assets.GameFont.NORMAL.draw(spriteBatch, item.getName(), new Vector2(scoreNullPos.x, y), BitmapFont.HAlignment.LEFT);
				String score = Integer.toString(item.getScore());
				// The button is made at most once per screen, only for the row equal to mTop, and
				// only while the settings say the top score is unsubmitted. Building it here puts
				// it at the row's y.
				if (item.equals(mTop) && mSubmitButton == null && !game.getSettings().getIsTopSubmitted()) {
					// The label is right-aligned to end 290 units after the row start and 25 below
					// its baseline, just left of the score column at +300.
					Vector2 size = Assets.GameFont.NORMAL.getBounds("[Submit]");
					mSubmitButton = new MenuButtonRegion(new Vector2(scoreNullPos.x+290-size.x, y-25), "[Submit]", submit, null, size.x, size.y, Assets.GameFont.HIGHSCORE_SUB);
					buttons.add(mSubmitButton);
				}
				Assets.GameFont.NORMAL.draw(spriteBatch, score, new Vector2(scoreNullPos.x+300, y), BitmapFont.HAlignment.LEFT);
				Assets.GameFont.NORMAL.draw(spriteBatch, item.getTime(), new Vector2(scoreNullPos.x+480, y), BitmapFont.HAlignment.LEFT);
				
				offset-=30;
			}
		} else {
			Assets.GameFont.NORMAL.draw(spriteBatch, errorMsg, new Vector2(scoreNullPos.x+50, Assets.virtualScreenHeight/2), BitmapFont.HAlignment.LEFT);
		}
	}


	/**
	 * Loads only while localScores is null. If getLocalHighScores throws, localScores stays null;
	 * if only getTop throws, the scores are kept but errorMsg still hides them.
	 */
	private void InitScores() {
		if (localScores == null) {
			try {
				localScores = game.getSettings().getLocalHighScores();
				mTop = game.getSettings().getTop();
			} catch (Exception e) {
				errorMsg = "Error loading local scores";
			}
			
		}
	}

	/**
	 * The menu flag is ignored; both back and menu close the screen.
	 */
	public void goBack(boolean menu) {
		close.action();
	}

	@Override
	public GameState getState() {
		return GameState.STOP;
	}

	@Override
	public void onTouchEvent(Vector2 location) {
		// The submit button is checked before the other buttons, until it has been submitted. It is
		// also in buttons until it is removed.
		if (mSubmitButton != null && !mSubmitted && mSubmitButton.event(game, location)) {
			return; 
		}
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).event(game, location)) {
				return;
			}
		}
		// a touch outside any button switches to the global scores
		toggle.action();
	}




}
