/*
 * Ends a round by checking whether the score beats the tenth local high score and getting a player
 * name, through a text dialog when none is stored. A qualifying score is recorded locally with a
 * timestamp, and a button is then offered to submit it globally. init runs addscoreIfNeeded either
 * directly or from the name dialog's callback, and changeName later renames the stored score
 * through mScoreLast. While a dialog is open, mUserTyping suppresses drawing. Touches try the
 * change-name button, then the list, and otherwise restart the game; back goes to the main menu.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.ScoreItem;
import com.talmezo.copterit.model.Copter;
import com.talmezo.copterit.model.Model;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GameOver implements Screen {
	private ArrayList<MenuButton> buttons;
	/**
	 * True while a text-input dialog is open; renderUI draws nothing during that time.
	 */
	private boolean mUserTyping = false;
	private Game game;
	private String playerName;
	private int globalRank;
	private MenuButtonRegion submitButton;
	private MenuButtonRegion mChangeNameButton;
	private Copter mWinner;
	private Model.GameMode mGameMode;

	private static final String CHANGE_NAME = "[Tap here to change name]";
	
	private boolean highScore = false;
	
	private Event restart = new Event() {
		@Override
		public void action() {
			game.restartGame();
		}
	};
	
	private Event changeName = new Event() {
		@Override
		public void action() {
			getUserNameUpdateScore("New name:");
		}
	};
	
	/**
	 * Renames the last recorded score, if this screen recorded one, and stores the name as the
	 * default for later rounds.
	 */
	private Event changeNameActual = new Event() {
		@Override
		public void action() {
			if(mScoreLast != null) {
				game.getSettings().updateScoreName(mScoreLast, playerName);
			}
				
			game.getSettings().setPreference("name", playerName);
		}
	};	
	
	private Event mainmenu = new Event() {
		@Override
		public void action() {
			game.goToScreen(new MainMenu(game, false));
		}
	};

	private ScoreItem mScoreLast;	
	private boolean mNewPlayer;
	/**
	 * Runs once a name is known. Only a high score creates mScoreLast, adds it to the local table
	 * and adds the submit button; a new player's name is saved either way.
	 */
	private Event addscoreIfNeeded = new Event() {
		@Override
		public void action() {
			if(highScore)
			{
			    // The score keeps its time as text formatted with this pattern rather than as a
			    // Date.
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    Date date = new Date();        
				String dateStr = sdf.format(date);
				
				mScoreLast = new ScoreItem(playerName, game.getScore(), dateStr);				
							
				// Add to local highscores
				game.getSettings().addScore(mScoreLast);
				
				submitButton = new MenuButtonRegion(new Vector2(Assets.defaultScreenWidth/2 - 124, Assets.virtualScreenHeight/2 - 110),
						"",
						submitscore,
						Assets.GameTextureRegion.SUBMIT_BUTTON,
						249,
						60);
				buttons.add(submitButton);
			}
			
			if(mNewPlayer) // new player
			{
				game.getSettings().setPreference("name", playerName);
			}
		}
	};
	
	/**
	 * Stays null until a submission succeeds, so the rank line is hidden before then; a null rank
	 * becomes an empty string, so the line still appears.
	 */
	private String mGlobalRank = null;	
	private Event submitscore = new Event() {
		@Override
		public void action() {
			
			try {
				Integer rank = game.getSettings().addGlobalScore(mScoreLast);
				mGlobalRank = rank == null ? "" :  rank.toString();
				
				// Removed only after addGlobalScore returns, so a submit that throws leaves the
				// button in place for another try.
				buttons.remove(submitButton);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public GameOver(Game newGame, Copter winnerOrNull, Model.GameMode gameMode)
	{
		game = newGame;
		playerName = null;
		globalRank = 0;
		mWinner = winnerOrNull;
		mGameMode = gameMode;
		buttons = new ArrayList<MenuButton>();
	}
	@Override
	public void init() {

		buttons.add(new MenuButtonRegion(new Vector2(0, (Assets.virtualScreenHeight-480)/2f),
				"",
				null,
				Assets.GameTextureRegion.MODAL_WINDOW_LIGHTEST,
				Assets.defaultScreenWidth,
				480));

		
		// The change-name button is sized from the text's bounds, at 1.5 times its height, and
		// centred by half its width. It is kept outside the list so onTouchEvent can test it
		// first.
		Vector2 textBounds = Assets.GameFont.HIGHSCORE_SUB.getBounds(CHANGE_NAME);
		
		mChangeNameButton = new MenuButtonRegion(new Vector2(Assets.defaultScreenWidth / 2 - textBounds.x/2, Assets.virtualScreenHeight/2 - 20),
				CHANGE_NAME,
				changeName,
				null,
				textBounds.x,
				textBounds.y * 1.5f,
				Assets.GameFont.HIGHSCORE_SUB);
		
		playerName = game.getSettings().getStringPreference("name");
		// Beating index 9 means beating the tenth-best local score, which requires the local table
		// to hold at least ten entries.
		highScore = game.getScore() > game.getSettings().getLocalHighScores()[9].getScore();
		mNewPlayer = playerName == null || playerName.isEmpty();
		
		// Ask for new name if needed
		if(mNewPlayer)
		{
			// The dialog returns at once. The score is recorded only when the listener's input()
			// runs, and a cancel records nothing.
			getUserName("Good job, stranger! What is your name?");
		}
		else
		{
		    addscoreIfNeeded.action();
		}	
	}
	
	private void getUserName(String text)
	{
		mUserTyping = true;
    	String name = playerName;
    	// Pre-fills the dialog with Player when no name is stored; the listener's own name
    	// parameter hides this local.
    	if(playerName == null || playerName.isEmpty()) name = "Player"; // default name
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String name) {
				playerName = name;
				addscoreIfNeeded.action();
				mUserTyping = false;
			}
			@Override
			public void canceled() {
				mUserTyping = false;
			}
		},  text, name);		
	}
	
	/**
	 * Uses the same dialog as getUserName, but the answer renames the existing score instead of
	 * recording a new one.
	 */
	private void getUserNameUpdateScore(String text)
	{
		mUserTyping = true;
    	String name = playerName;
    	if(playerName == null || playerName.isEmpty()) name = "Player"; // default name
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String name) {
				playerName = name;
				changeNameActual.action();
				mUserTyping = false;
			}
			@Override
			public void canceled() {
				mUserTyping = false;
			}
		},  text, name);		
	}	

	@Override
	public void renderUI(SpriteBatch spriteBatch) {
		if(mUserTyping) return;
		for(MenuButton button : buttons)
		{
			button.draw(spriteBatch);
		}

		if(mGameMode == Model.GameMode.MULTI)
		{
			// In multiplayer the heading uses the winner's string form.
			Assets.GameFont.TITLE.draw(spriteBatch, mWinner + " wins!",
					new Vector2(200, Assets.virtualScreenHeight/2 + 160),
					true, BitmapFont.HAlignment.CENTER);
		}
		else
		{
			Assets.GameFont.TITLE.draw(spriteBatch, "Game Over!",
					new Vector2(200, Assets.virtualScreenHeight/2 + 160),
					true, BitmapFont.HAlignment.CENTER);
		}

		mChangeNameButton.draw(spriteBatch);

		String scoreText = playerName + "'s score was: " + game.getScore();
		// Centred by hand as x = (screen width - text width) / 2, so with a width of 800 and
		// 300-wide text it starts at 250.
		Assets.GameFont.BUTTON.draw(spriteBatch, scoreText,
				new Vector2((Assets.defaultScreenWidth - Assets.GameFont.BUTTON.getBounds(scoreText).x) / 2, Assets.virtualScreenHeight/2 + 60),
				false, BitmapFont.HAlignment.CENTER);
		Assets.GameFont.HIGHSCORE_SUB.draw(spriteBatch, "Tap the screen for a new game",
				new Vector2(230, Assets.virtualScreenHeight/2 - 125),
				false, BitmapFont.HAlignment.CENTER);
		
		if(mGlobalRank != null) {
			String rankText = "Global rank : " + mGlobalRank;
			Assets.GameFont.BUTTON.draw(spriteBatch, rankText,
					new Vector2((Assets.defaultScreenWidth - Assets.GameFont.BUTTON.getBounds(rankText).x) / 2, Assets.virtualScreenHeight/2 - 55),
					false, BitmapFont.HAlignment.CENTER);
		}
	}

	@Override
	public void goBack(boolean byMenu) {
		mainmenu.action();
	}
	@Override
	public Screen.GameState getState() {
		return Screen.GameState.INGAME_PAUSE;
	}
	@Override
	public void onTouchEvent(Vector2 location) {
		
		// Tested before the list because it is not in buttons; a touch that no button accepts
		// falls through to restart the game.
		if(mChangeNameButton.event(game, location))
		{
			return;
		}
		
		for(MenuButton button : buttons)
		{
			if(button.event(game, location))
			{
				return;
			}
		}
		restart.action();
	}
	@Override
	public void setParent(Screen mainMenu) {	}
}
