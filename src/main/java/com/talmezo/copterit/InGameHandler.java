package com.talmezo.copterit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.talmezo.copterit.model.Copter;
import com.talmezo.copterit.model.Model;
import com.talmezo.copterit.screens.AdInGame;
import com.talmezo.copterit.screens.GameOver;
import com.talmezo.copterit.screens.InGame;
import com.talmezo.copterit.screens.InGameCountdown;
import com.talmezo.copterit.screens.Screen;

/**
 * Runs the round: new game, countdown, one model step per frame while in game, crash and game over.
 * The tunnel is drawn in model units, everything else in the game sprite batch in screen pixels.
 */
public class InGameHandler {
	/** Seconds of countdown before play starts or continues. */
	public static final float COUNT_DOWN_TIMER = 3;

	private Game mGame;
	private Model mModel;
	private EffectManager mEffectManager;
	private TunnelRenderer mTunnelRenderer;
	private GameTextLayer mTextLayer;
	private SpriteBatch mSpriteBatchGame;
	private boolean mContinuing = false;
	private Copter mWinner;

	public InGameHandler(Game game) {
		mGame = game;
		mModel = new Model();
		// The model is WIDTH (2.0) wide; its height keeps the screen's aspect, 1.2 on 800x480.
		mModel.mHeight = Model.WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		mModel.mTop = mModel.mHeight / 2;
		mModel.mBottom = -mModel.mTop;
		mModel.initScreenThingsIfNeeded();

		mEffectManager = new EffectManager(game);
		mTunnelRenderer = new TunnelRenderer(mModel);
		mTextLayer = new GameTextLayer(mModel);
		mSpriteBatchGame = new SpriteBatch();
	}

	public void newGame(Model.GameMode mode, Model.CopterType copterType) {
		mModel.newGame(mode, copterType);
		mTunnelRenderer.clear();
		mTunnelRenderer.updateTunnel(true);
		mContinuing = true;
		mGame.goToScreen(new InGameCountdown(mGame));
	}

	/** Pause menu's Continue: counts down again, then the same round goes on. */
	public void continueGame() {
		mGame.goToScreen(new InGameCountdown(mGame));
	}

	public void stopCountDown() {
		mGame.goToScreen(new InGame(mGame));
	}

	public void render() {
		if (mGame.getScreen().getState() == Screen.GameState.INGAME) {
			step(Gdx.graphics.getDeltaTime());
		}
		draw();
	}

	private void step(float delta) {
		mModel.setCurrentSpeed(delta);
		mModel.mCurrentLeftEdge += mModel.getCurrentSpeed();
		mModel.mCurrentCameraCenterX += mModel.getCurrentSpeed();
		mTunnelRenderer.updateTunnel(false);

		if (mModel.updateGameObjects(delta)) {
			mEffectManager.setEngineUp();
		} else {
			mEffectManager.setEngineDown();
		}

		// The round ends at the first crash; the winner is the copter that did not crash.
		int crashed = 0;
		Copter flying = null;
		for (Copter copter : mModel.getPlayers()) {
			if (copter.checkCollisions()) {
				crashed++;
			} else {
				flying = copter;
			}
		}
		if (crashed > 0) {
			gameOver(flying);
		}
	}

	private void gameOver(Copter winnerOrNull) {
		mContinuing = false;
		mWinner = winnerOrNull;
		mModel.gameOver();
		mEffectManager.playCrash(null);
		mEffectManager.stopEngine();
		if (mGame.timeToShowAd()) {
			mGame.goToScreen(new AdInGame(mGame));
		} else {
			afterInGameAd();
		}
	}

	/** Leaves the sponsor screen for the game-over screen of the round just ended. */
	public void afterInGameAd() {
		mGame.goToScreen(new GameOver(mGame, mWinner, mModel.getMode()));
	}

	private void draw() {
		GL10 gl = Gdx.gl10;
		float left = mModel.getCurrentCameraLeftEdge();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(left, left + Model.WIDTH, mModel.mBottom, mModel.mTop, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		mTunnelRenderer.drawTunnel();

		mSpriteBatchGame.begin();
		mModel.getObstacleFactory().drawObstacles(mSpriteBatchGame);
		for (Copter copter : mModel.getPlayers()) {
			copter.draw(mSpriteBatchGame);
		}
		mTextLayer.drawTextsToScreen(mSpriteBatchGame);
		mSpriteBatchGame.end();
	}

	public Model getModel() {
		return mModel;
	}

	public boolean isContinuing() {
		return mContinuing;
	}

	public EffectManager getEffectManager() {
		return mEffectManager;
	}
}
