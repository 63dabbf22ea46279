/*
 * Builds the game-mode picker shown inside the main menu. init stacks three image buttons over a
 * modal background. Each button stores its mode on the game and then replaces the parent's child
 * screen with a new SelectCopter, so the mode is chosen before the copter type. renderUI draws the
 * buttons and a control hint below them. Touches are tested from the last-added button back to the
 * first. goBack returns to the parent screen.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.model.Model;
import com.talmezo.copterit.uiobjects.MenuButton;
import com.talmezo.copterit.uiobjects.MenuButtonRegion;

import java.util.ArrayList;

public class SelectMode implements Screen {

   private ArrayList<MenuButton> buttons;

   private MenuButton bg;
   private Game game;
   private Screen parent;

   /**
    * Sends the game back to the screen that setParent stored.
    */
   private Event close = new Event() {
      @Override
      public void action() {
         game.goToScreen(parent);
      }
   };

   private Event dummy = new Event() {
      @Override
      public void action() {}
   };

   /**
    * The mode is stored on the game before the copter screen is built and shown. The cast requires
    * the parent to be a MainMenu.
    */
   private Event casual = new Event() {
      @Override
      public void action() {
         game.setGameMode(Model.GameMode.CASUAL);
         ((MainMenu)parent).setChildScreen(new SelectCopter(game));
      }
   };
   private Event challenge = new Event() {
      @Override
      public void action() {
         game.setGameMode(Model.GameMode.CHALLENGE);
         ((MainMenu)parent).setChildScreen(new SelectCopter(game));
      }
   };
   private Event twoplayer = new Event() {
      @Override
      public void action() {
         game.setGameMode(Model.GameMode.MULTI);
         ((MainMenu)parent).setChildScreen(new SelectCopter(game));
      }
   };

   public SelectMode (Game game) {
      this.game = game;
      this.buttons = new ArrayList<MenuButton>();
   }

   @Override
   public void setParent(Screen p) {
      this.parent = p;
   }

   @Override
   public void init() {
      // A centred 480-high window with a null event, so touches on it alone do nothing.
      buttons.add(
            new MenuButtonRegion(new Vector2(0,
                                             (Assets.virtualScreenHeight -  480)/2f),
                                 "",
                                 null,
                                 Assets.GameTextureRegion.MODAL_WINDOW,
                                 Assets.defaultScreenWidth,
                                 480));

      // The three buttons are centred horizontally and spaced 1.3 button heights apart: the top
      // one starts at mid + 1.3h, the middle one at mid and the bottom one at mid - 1.3h, which
      // leaves a 0.3h gap between them.
      buttons.add(
            new MenuButtonRegion(new Vector2(Assets.defaultScreenWidth/2 - Assets.defaultMenuButtonWidth/2,
                                             Assets.virtualScreenHeight/2 + Assets.defaultMenuButtonHeight * 1.3f ),
                                 "",
                                 casual,
                                 Assets.GameTextureRegion.SELECT_MODE_CASUAL,
                                 Assets.defaultMenuButtonWidth,
                                 Assets.defaultMenuButtonHeight));

      buttons.add(
            new MenuButtonRegion(new Vector2(Assets.defaultScreenWidth/2 - Assets.defaultMenuButtonWidth/2,
                                             Assets.virtualScreenHeight/2 ),
                                 "",
                                 challenge,
                                 Assets.GameTextureRegion.SELECT_MODE_CHALLENGE,
                                 Assets.defaultMenuButtonWidth,
                                 Assets.defaultMenuButtonHeight));

      buttons.add(
            new MenuButtonRegion(new Vector2(Assets.defaultScreenWidth/2 - Assets.defaultMenuButtonWidth/2,
                                             Assets.virtualScreenHeight/2 - Assets.defaultMenuButtonHeight * 1.3f ),
                                 "",
                                 twoplayer,
                                 Assets.GameTextureRegion.SELECT_MODE_2P,
                                 Assets.defaultMenuButtonWidth,
                                 Assets.defaultMenuButtonHeight));
   }

   @Override
   public void renderUI(SpriteBatch spriteBatch) {
      for(MenuButton b: buttons) {
         b.draw(spriteBatch);
      }

      // Drawn 1.75 button heights below the middle. The bottom button spans mid - 1.3h to mid -
      // 0.3h, so the hint sits 0.45h under it.
      Assets.GameFont.HIGHSCORE_SUB.draw(spriteBatch,
                                         "Challenge and two-player mode:\n Control by touching both sides of the screen.",
                                         new Vector2(145, Assets.virtualScreenHeight/2 - Assets.defaultMenuButtonHeight * 1.75f),
                                         BitmapFont.HAlignment.CENTER);
   }

   /**
    * The menu flag is ignored; back always returns to the parent.
    */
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
      // The last added (topmost) button gets the touch first
      int i = buttons.size()-1;
      // The loop stops at the first button that handles the touch; the background, at index 0, is
      // checked last.
      while(i >= 0 &&
            !buttons.get(i).event(game, location) ) {
         --i;
      }
   }
}
