/*
 * Draws the countdown before play, lowering a timer that starts at InGameHandler.COUNT_DOWN_TIMER
 * by each frame's time. Once the timer is below zero, it tells the in-game handler to stop the
 * countdown and resets the countdown font's scale and alpha. Back and menu presses go to
 * handleMenuPress.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.InGameHandler;

public class InGameCountdown implements Screen {

	private Game game;
	private static float START_SCALE = 2;
	private float mCountDownTimer;
	private Event pause = new Event() {
		@Override
		public void action() {
			game.handleMenuPress();
		}
	};
	private InGameHandler ingame;

	public InGameCountdown(Game game) {
		this.game = game;
		this.ingame = game.getInGameHandler();
		mCountDownTimer = InGameHandler.COUNT_DOWN_TIMER;
	}

	public void init() {

	}

	public void renderUI(SpriteBatch spriteBatch) {
		// The timer stops changing once it is negative, so this branch repeats on every frame
		// while this screen is still rendered.
		if (mCountDownTimer < 0) {
			ingame.stopCountDown();
			Assets.GameFont.COUNTDOWN.resetScale();
			Assets.GameFont.COUNTDOWN.resetAlpha();
		} else {
			mCountDownTimer -= Gdx.graphics.getDeltaTime();
			// The cast truncates toward zero: 2.4 shows "3", 0.3 shows "1", and -0.2 after the
			// decrement still shows "1".
			String countText = Integer.toString((int) mCountDownTimer + 1);
			Assets.GameFont.COUNTDOWN.draw(spriteBatch, countText, new Vector2(200, Assets.virtualScreenHeight/2+40), true, BitmapFont.HAlignment.CENTER);
			Assets.GameFont.BUTTON.draw(spriteBatch, "Get ready!", new Vector2(200, Assets.virtualScreenHeight/2+110), true, BitmapFont.HAlignment.CENTER);
			// animate by changing scale and alpha based on time
			float originalScale = Assets.GameFont.COUNTDOWN.getOriginalScale();
			// With an original scale of 1 and a timer of 2.75, fraction is 0.75, giving scale 1.75
			// and alpha 0.75. Within each second the digit shrinks toward its original size and
			// fades out.
			float fraction = mCountDownTimer % 1;
			float scale = originalScale + (originalScale * fraction);
			Assets.GameFont.COUNTDOWN.setScale(scale);
			Assets.GameFont.COUNTDOWN.setAlpha(fraction);
		}
	}

	public void goBack(boolean menu) {
		pause.action();
	}

	@Override
	public GameState getState() {
		return GameState.COUNTDOWN;
	}

	public void onTouchEvent(Vector2 location) {

	}

	@Override
	public void setParent(Screen parent) {
		// Nothing to do
	}



}
