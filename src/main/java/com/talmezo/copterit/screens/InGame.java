/*
 * Screen that is active during play: it draws nothing, ignores touches and reports INGAME.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;

public class InGame implements Screen {
	private Game game;
	private Event pause = new Event() {
		@Override
		public void action() {
			game.handleMenuPress();
		}
	};

	public InGame(Game game) {
		this.game = game;
	}

	public void init() {

	}

	public void renderUI(SpriteBatch spriteBatch) {

	}

	/**
	 * Back and menu presses both go to handleMenuPress; the flag is not used.
	 */
	public void goBack(boolean menu) {
		pause.action();
	}

	@Override
	public GameState getState() {
		return GameState.INGAME;
	}

	public void onTouchEvent(Vector2 location) {

	}

	@Override
	public void setParent(Screen parent) {
		// Nothing to do
	}



}
