package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Interface for screen management
 */
public interface Screen {

	/**
	 * Tells which state given screen is in
	 */
	enum GameState { INGAME, STOP, INGAME_PAUSE, AD, COUNTDOWN}

	/**
	 * Initializes current screen object
	 */
	void init();

	/**
	 * Draws needed UI elements
	 * @param spriteBatch graphics
	 */
	void renderUI(SpriteBatch spriteBatch);

	/**
	 * If sub-screen, this is used to tell its parent
	 * @param parent Parent screen
	 */
	void setParent(Screen parent);

	/**
	 * When user pushes back button we need to pass this to screen object
	 * @param menu True if clicked menu button, false if clicked back
	 */
	void goBack(boolean menu);

	/**
	 * Returns object game state
	 * @return GameState
	 */
	Screen.GameState getState();

	/**
	 * Handles a touch event on the screen
	 * @param location Vector2 of location of the event
	 */
	void onTouchEvent(Vector2 location);

}
