/*
 * Main menu, or the pause menu when built with isPause true. Both share the title, sound toggle,
 * info and quit buttons, but the left column differs: the pause menu adds a continue button. A
 * sub-screen, either mode selection or info, can be shown over the menu. While one is set, it is
 * drawn after the buttons and takes all touches and back presses. A later call to init keeps the
 * buttons and only clears the sub-screen.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;
import com.talmezo.copterit.uiobjects.MenuCopter;
import com.talmezo.copterit.uiobjects.ToggleBoolPreferenceButton;

import java.util.ArrayList;

public class MainMenu implements Screen {

	private ArrayList<MenuButton> buttons;
	private MenuButtonRegion bg;
	/**
	 * Non-null while mode selection or info is shown; only init clears it.
	 */
	private Screen subScreen;
	private Game game;
	private boolean isPauseScreen = false;
	/**
	 * Mode selection opens as a sub-screen inside this menu rather than as a separate screen.
	 */
	private Event start = new Event() {
		@Override
		public void action() {
			SelectMode modeSelect = new SelectMode(game);
			setChildScreen(modeSelect);
		}
	};
	private Event continueGame = new Event() {
		@Override
		public void action() {
			game.getInGameHandler().continueGame();
		}
	};
	/**
	 * This menu is passed as the parent, so closing the high scores returns here.
	 */
	private Event highscores = new Event() {
		@Override
		public void action() {
			game.goToScreen(new HighScoresLocal(game, MainMenu.this));
		}
	};
	private Event moregames = new Event() {
		@Override
		public void action() {
			Assets.goToURL("market://search?q=pub:ExamplePublisher");
		}
	};
	private Event quit = new Event() {
		@Override
		public void action() {
			// The quit screen gets this menu as its parent.
			game.goToScreen(new AdQuit(game, MainMenu.this));
		}
	};
	/**
	 * Does by hand what setChildScreen does: parent first, then init.
	 */
	private Event info = new Event() {
		@Override
		public void action() {
			Info infoScreen = new Info(game);
			infoScreen.setParent(MainMenu.this);
			subScreen = infoScreen;
			subScreen.init();
		}
	};
	private Event sounds = new Event() {
		@Override
		public void action() {
			// The sound toggle has already changed the preference; the effect manager then reloads
			// its settings.
			game.getInGameHandler().getEffectManager().updateSettings();
		}
	};

	public MainMenu(Game game, boolean isPause) {
		this.game = game;
		buttons = new ArrayList<MenuButton>();
		this.isPauseScreen = isPause;
	}

	/**
	 * The parent is set before init, so the child's close events know where to return.
	 */
	public void setChildScreen(Screen s) {
		s.setParent(this);
		subScreen = s;
		subScreen.init();
	}

	@Override
	public void init() {
		// The list is empty only on the first call, so the buttons are never built twice.
		if (buttons.size() == 0) { // if initializing first time
			// Added first, so the copter is drawn beneath the other buttons and is the first
			// checked for touches.
			buttons.add(new MenuCopter(new Vector2(500, Assets.virtualScreenHeight / 2 - 40), null));
			initButtons();

			bg = new MenuButtonRegion(new Vector2(0, 0), "", null,
					Assets.GameTextureRegion.MAINMENU_BG, Assets.defaultScreenWidth, Assets.virtualScreenHeight);
		} else {
			subScreen = null;
		}
	}

	private void initButtons() {
		float titleWidth = Assets.GameTexture.TITLE.getTexture().getWidth();
		float titleHeight = Assets.GameTexture.TITLE.getTexture().getHeight();
		Vector2 titleSize = new Vector2(titleWidth, titleHeight);
		
		buttons.add(new MenuButton(titleSize, new Vector2(Assets.defaultScreenWidth / 2 - 256, Assets.virtualScreenHeight - 128),
				Assets.GameTexture.TITLE, "", null));
		
		float xPos = 40;
		if (!isPauseScreen) {
			// Three buttons, spaced 1.5 button heights apart; a height of 80 gives steps of 120,
			// leaving gaps of 40.
			float spacing = Assets.defaultMenuButtonHeight*1.5f;
			float yPos = Assets.virtualScreenHeight / 2 + Assets.defaultMenuButtonHeight / 2;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", start, Assets.GameTextureRegion.MAINMENU_NEWGAME, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
			yPos -= spacing;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", highscores, Assets.GameTextureRegion.MAINMENU_HIGHSCORES, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
			yPos -= spacing;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", moregames, Assets.GameTextureRegion.MAINMENU_MOREGAMES, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
		} else { // pause screen
			// Four buttons fit in the same space by using a tighter 1.25 spacing and starting
			// higher, at 0.7 of a button height above the centre.
			float spacing = Assets.defaultMenuButtonHeight*1.25f;
			float yPos = Assets.virtualScreenHeight / 2 + Assets.defaultMenuButtonHeight*.7f;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", continueGame, Assets.GameTextureRegion.MAINMENU_CONTINUE, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
			yPos -= spacing;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", start, Assets.GameTextureRegion.MAINMENU_NEWGAME, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
			yPos -= spacing;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", highscores, Assets.GameTextureRegion.MAINMENU_HIGHSCORES, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
			yPos -= spacing;
			buttons.add(new MenuButtonRegion(new Vector2(xPos, yPos), "", moregames, Assets.GameTextureRegion.MAINMENU_MOREGAMES, Assets.defaultMenuButtonWidth, Assets.defaultMenuButtonHeight));
		}
		
		// This toggle is tied to the "sounds" preference and fires sounds after each change.
		buttons.add(new ToggleBoolPreferenceButton(new Vector2(Assets.defaultScreenWidth / 2 - 22, 34), "", sounds,
				Assets.GameTextureRegion.MAINMENU_SOUND_ON, Assets.GameTextureRegion.MAINMENU_SOUND_OFF, Assets.GameTextureRegion.MAINMENU_SOUND_ON.getWidth(), Assets.GameTextureRegion.MAINMENU_SOUND_ON.getHeight(), "sounds", game));
		buttons.add(new MenuButtonRegion(new Vector2(520, 34), "", info, Assets.GameTextureRegion.MAINMENU_INFO, 64, 58));
		buttons.add(new MenuButtonRegion(new Vector2(Assets.defaultScreenWidth - 124 - 30, 34), "", quit,
				Assets.GameTextureRegion.MAINMENU_QUIT, Assets.GameTextureRegion.MAINMENU_QUIT.getWidth(), Assets.GameTextureRegion.MAINMENU_QUIT.getHeight()));
	}

	@Override
	public void renderUI(SpriteBatch spriteBatch) {
		bg.draw(spriteBatch);

		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).draw(spriteBatch);
		}
		// Drawn last, so the sub-screen covers the menu.
		if (subScreen != null) {
			subScreen.renderUI(spriteBatch);
		}
	}

	@Override
	public void goBack(boolean menu) {
		// With a sub-screen, both presses go to it. Otherwise back opens the quit screen and a
		// menu press does nothing.
		if (subScreen != null) {
			subScreen.goBack(menu);
		} else if (!menu) {
			quit.action();
		}
	}

	@Override
	public GameState getState() {
		return GameState.STOP;
	}

	@Override
	public void onTouchEvent(Vector2 location) {
		// While a sub-screen is shown, the menu buttons get no touches.
		if (subScreen != null) {
			subScreen.onTouchEvent(location);
		} else {
			for (int i = 0; i < buttons.size(); i++) {
				// The first button that handles the touch ends the loop, so earlier buttons win
				// where buttons overlap.
				if (buttons.get(i).event(game, location)) {
					return;
				}
			}
		}
	}

	@Override
	public void setParent(Screen parent) {
		// Nothing to do
	}



}
