/*
 * Modal info panel: a window image with the info text drawn over it, both 800 by 480 and centred
 * vertically. A touch anywhere or a back or menu press returns to the parent set through
 * setParent.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;

import java.util.ArrayList;

public class Info implements Screen {

	private ArrayList<MenuButton> buttons;
	private Game game;
	private Screen parent;
	private Event close = new Event() {
		@Override
		public void action() {
			game.goToScreen(parent);
		}
	};

	public Info(Game game) {
		this.game = game;
		buttons = new ArrayList<MenuButton>();
	}

	public void setParent(Screen p) {
		parent = p;
	}

	@Override
	public void init() {
		// Centres the 480-high panel; with a virtual height of 600 its y is 60.
		buttons.add(new MenuButtonRegion(new Vector2(0, (Assets.virtualScreenHeight-480)/2f), "", close,
				Assets.GameTextureRegion.MODAL_WINDOW, 800, 480));
		// Added after the window so the text is drawn on top of it.
		buttons.add(new MenuButtonRegion(new Vector2(0, (Assets.virtualScreenHeight-480)/2f), "", close,
				Assets.GameTextureRegion.INFO_TEXT, 800, 480));
	}


	@Override
	public void renderUI(SpriteBatch spriteBatch) {
		for (MenuButton b : buttons) {
			b.draw(spriteBatch);
		}
	}

	@Override
	public void goBack(boolean menu) {
		close.action();
	}

	@Override
	public GameState getState() {
		return GameState.STOP;
	}

	@Override
	public void onTouchEvent(Vector2 location) {
		close.action();
	}




}
