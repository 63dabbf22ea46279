/*
 * Holds the current Screen and an InGameHandler and routes frames and input between them. render
 * clears the frame, advances the in-game handler unless the screen state is STOP, and then draws
 * the screen's UI in one sprite batch. Each touch goes to both the screen and the model's pressed
 * state. Screens change through goToScreen, which runs init on the new screen. The game mode has
 * to be set before newGame or restartGame passes it on.
 */
package com.talmezo.copterit;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.model.Model;
import com.talmezo.copterit.model.SmokeParticle;
import com.talmezo.copterit.screens.MainMenu;
import com.talmezo.copterit.screens.Screen;
import com.talmezo.copterit.screens.Splash;
import com.talmezo.copterit.uiobjects.MenuButton;

/* This is the main class from the gameplay point of view. It is initialized by Engine.
 * Engine then calls the methods below regularly whenever it wants the game to e.g. render
 * a new frame.
 */

public class Game {
	private Context mContext;
	private Engine mEngine;
	private Screen mScreen;
	private Settings settings;
	private Model.CopterType mCopterType;
	private Model.GameMode mGameMode;

	// Sprite batches
	private SpriteBatch mSpriteBatchUI;
	
	//Handlers
	private InGameHandler mInGame;
	
	public boolean showAdOnGameOver = false;
	
	public Game(Engine engine) {
		mEngine = engine;
		Gdx.input.setInputProcessor(new Input(this));
		
		settings = new Settings(this);
		
		/* Create sprite batches */
		mSpriteBatchUI = new SpriteBatch();
		
		// Created before the first screen runs init, so getModel and getInGameHandler already work
		// during that call.
		mInGame = new InGameHandler(this);
		
		mScreen = new Splash(this);

		mScreen.init();
	}

	public void dispose() {
		mSpriteBatchUI.dispose();
	}

	/**
	 * Normal game render loop
	 */
	public void render() {	
		Gdx.gl.glClear(GL11.GL_COLOR_BUFFER_BIT);

		// Gameplay keeps updating behind every screen whose state is not STOP, including menus.
		// The UI is drawn afterwards so that it appears on top.
		if(mScreen.getState() != Screen.GameState.STOP) {
			mInGame.render();
		}
		
		renderMenus();
	}
	
	private void renderMenus() {
		mSpriteBatchUI.begin();
		mScreen.renderUI(mSpriteBatchUI);
		mSpriteBatchUI.end();

	}
	
	public void newGame(Model.CopterType copterType) {
		mCopterType = copterType;
		// mGameMode is whatever setGameMode last stored, or null if it was never called.
		mInGame.newGame(mGameMode, copterType);
		
	}

	public void goToScreen(Screen newScreen) {	
		mScreen = newScreen;
		mScreen.init();		
	}

	public void addButton(MenuButton omniButton) {
		
	}
	
	public void goBack(boolean quitGame) {
		mScreen.goBack(quitGame);
	}
	
	public void onTouchEvent(Vector2 pos) {
		mScreen.onTouchEvent(pos);
		// Every touch also presses the model, even while a menu screen is handling it.
		mInGame.getModel().setPressed(true, pos);
	}
	
	public Model getModel() {
		return mInGame.getModel();
	}

	public Settings getSettings() {
		return settings;
	}

	public boolean getIsInGame() {	
		// The game counts as in progress during play, during countdown, or while the handler
		// reports that it is continuing.
		return mScreen.getState() == Screen.GameState.INGAME || mInGame.isContinuing() || mScreen.getState() == Screen.GameState.COUNTDOWN;
	}

	public void onTouchUpEvent(Vector2 pos) {
		mInGame.getModel().setPressed(false, pos);
	}

	public void handleMenuPress() {
		// The menu key is ignored on the ad screen. Otherwise all sounds stop and the main menu
		// opens, in pause mode if a game was running.
		if(mScreen.getState() != Screen.GameState.AD) {
			boolean pause = false;
			if(getIsInGame()) {
				pause = true;
			}
			mInGame.getEffectManager().stopAllSounds();		
			goToScreen(new MainMenu(this, pause));
		}
	}

	public void restartGame() {
		mInGame.newGame(mGameMode, mCopterType);
	}
		
	public int getScore() {
		return mInGame.getModel().getCurrentScoreInt();
	}
	
	public Screen getScreen() {
		return mScreen;
	}

	public void initialGeneration() {
	}

	public InGameHandler getInGameHandler() {
		return mInGame;
	}

	public void removeParticle(SmokeParticle particle) {
	}

	public Context getMainApp() {
		return mEngine.getMaster().getApplicationContext();
	}
	
	public boolean timeToShowAd() {
		// Returns the current value and then flips it, so starting from false, successive calls
		// return false, true, false, true.
		boolean retVal = showAdOnGameOver;
		//Flip boolean
		showAdOnGameOver = !showAdOnGameOver;
		return retVal;
	}

	public void setGameMode(Model.GameMode gameMode) {
		mGameMode = gameMode;
	}
}
