package com.talmezo.copterit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

/**
 * Passes touches and keys to Game. Touches are turned into the game's 800-unit-wide virtual
 * space with the origin at the bottom left.
 */
public class Input implements InputProcessor {
	private Game mGame;

	public Input(Game game) {
		mGame = game;
		// Back and menu are handled here, so Android does not close the activity on back.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	private Vector2 toGame(int screenX, int screenY) {
		return new Vector2(screenX / Assets.screenZoom, (Gdx.graphics.getHeight() - screenY) / Assets.screenZoom);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == com.badlogic.gdx.Input.Keys.BACK) {
			mGame.goBack(false);
			return true;
		}
		if (keycode == com.badlogic.gdx.Input.Keys.MENU) {
			mGame.goBack(true);
			return true;
		}
		return mGame.getModel().handleDebugKeys(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		mGame.onTouchEvent(toGame(screenX, screenY));
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		mGame.onTouchUpEvent(toGame(screenX, screenY));
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
