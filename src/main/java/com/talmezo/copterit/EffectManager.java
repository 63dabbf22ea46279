/*
 * Plays engine and crash sounds only while the sounds preference is on, and uses two flags so each
 * engine sound starts once until it is stopped. Settings are read from the game at construction
 * and read again through updateSettings.
 */
package com.talmezo.copterit;

import com.badlogic.gdx.math.Vector2;

public class EffectManager {
	private boolean mSoundsEnabled;
	private Assets.GameMusic mEngineSound = Assets.GameMusic.ENGINE;
	private Assets.GameSound mEngineUpSound = Assets.GameSound.ENGINE_UP;
	private Game mGame;
	
	boolean mPlayingUp = false;
	boolean mPlayingDown = false;			

	public EffectManager(Game game) {		
		mGame = game;
		initSettings();
	}
	
	public void initSettings() {
		Settings settings = mGame.getSettings();
		mSoundsEnabled = settings.getBooleanPreference("sounds");		
	}	
	
	/**
	 * Plays at most once until setEngineDown or stopEngine clears mPlayingUp.
	 */
	public void setEngineUp() {
		if (mSoundsEnabled && !mPlayingUp) {
			mEngineUpSound.play(1.33f);
			mPlayingUp = true;
		}
	}
	
	/**
	 * The rising sound is stopped even when sounds are off, and the engine sound starts only once
	 * until stopEngine resets mPlayingDown.
	 */
	public void setEngineDown() {
		if(mPlayingUp) {
			mEngineUpSound.stop();
			mPlayingUp = false;
		}
		if(mSoundsEnabled && !mPlayingDown) {
			mPlayingDown = true;
			mEngineSound.play();
		}
	}
	
	public void playCrash(Vector2 position) {
		if (mSoundsEnabled) {
			Assets.GameSound.CRASH.play(1.2f);
		}
	}

	public void updateSettings() {
		reloadSettings();
	}

	private void reloadSettings() {
		initSettings();
		// Only the engine sound is stopped here and mPlayingDown stays true, so setEngineDown will
		// not restart it after sounds are re-enabled until stopEngine runs.
		if (mSoundsEnabled == false) {
			mEngineSound.stop();
		}
	}

	public void stopEngine() {
		mPlayingUp = false;
		mPlayingDown = false;			
	    mEngineSound.stop();
	    mEngineUpSound.stop();
	}
	
	public void stopAllSounds() {
	    stopEngine();
	}
}
