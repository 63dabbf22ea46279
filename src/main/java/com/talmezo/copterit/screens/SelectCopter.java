/*
 * Builds the copter-type picker shown inside the main menu after a game mode is chosen. init lays
 * out a modal background, a picture of each copter, a text label under each and a speed caption
 * for the fast copter. Each clickable piece is bound to an event that starts a new game with that
 * copter type. renderUI draws the buttons in the order they were added and then the centred
 * heading. Touches are tested from the last-added button back to the first. goBack puts a fresh
 * SelectMode back into the parent, which setParent must have set to a MainMenu first.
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

public class SelectCopter implements Screen {

   private ArrayList<MenuButton> buttons;

   private MenuButton bg;
   private Game game;
   private Screen parent;

   /**
    * Hands control back to whatever screen setParent stored.
    */
   private Event close = new Event() {
      @Override
      public void action() {
         game.goToScreen(parent);
      }
   };

   /**
    * Each copter's event object is shared by its picture and its label button, so touching either
    * one starts the same game.
    */
   private Event normal = new Event() {
      @Override
      public void action() {
         game.newGame(Model.CopterType.NORMAL);
      }
   };
   private Event fast = new Event() {
      @Override
      public void action() {
         game.newGame(Model.CopterType.FAST);
      }
   };

   private static final String SELECT_COPTER = "Select copter type:";
   /**
    * Set only in init; they anchor the copter pictures and the label boxes placed under them.
    */
   private Vector2 FAST_POS;
   private Vector2 NORMAL_POS;

   public SelectCopter (Game game) {
      this.game = game;
      this.buttons = new ArrayList<MenuButton>();
   }

   @Override
   public void setParent(Screen p) {
      this.parent = p;
   }

   @Override
   public void init() {
      // A 480-high modal window, vertically centred with y = (virtualScreenHeight - 480) / 2. Its
      // event is null, so a touch that reaches only this button ends the loop with nothing done.
      buttons.add(
            new MenuButtonRegion(new Vector2(0,
                                             (Assets.virtualScreenHeight -  480)/2f),
                                 "",
                                 null,
                                 Assets.GameTextureRegion.MODAL_WINDOW,
                                 Assets.defaultScreenWidth,
                                 480));

      // The normal copter starts 150 left of the horizontal centre and the fast one 70 right of
      // it, both at the vertical middle.
      NORMAL_POS = new Vector2(Assets.defaultScreenWidth/2 - 150, Assets.virtualScreenHeight/2);
      FAST_POS   = new Vector2(Assets.defaultScreenWidth/2 + 70 , Assets.virtualScreenHeight/2);

      buttons.add(
            new MenuButtonRegion(NORMAL_POS,
                                 "",
                                 normal,
                                 Assets.GameTextureRegion.COPTER_YELLOW_1,
                                 Assets.NORMAL_COPTER_WIDTH,
                                 Assets.NORMAL_COPTER_HEIGHT));

      buttons.add(
            new MenuButtonRegion(FAST_POS,
                                 "",
                                 fast,
                                 Assets.GameTextureRegion.COPTER_FAST_YELLOW_1,
                                 Assets.FAST_COPTER_WIDTH,
                                 Assets.FAST_COPTER_HEIGHT));

      // The label box starts half a copter width left of the picture and is two widths wide. Its
      // centre is NORMAL_POS.x - W/2 + W = NORMAL_POS.x + W/2, the picture's own horizontal
      // centre, so the centred text lines up under the copter.
      buttons.add(
            new MenuButtonRegion(new Vector2(NORMAL_POS.x - Assets.NORMAL_COPTER_WIDTH/2, NORMAL_POS.y - 130),
                                 "Normal",
                                 normal,
                                 null,
                                 Assets.NORMAL_COPTER_WIDTH*2,
                                 Assets.NORMAL_COPTER_HEIGHT*4,
                                 Assets.GameFont.BUTTON));

      // Same layout rule as the normal label, using the fast copter's width and height.
      buttons.add(
            new MenuButtonRegion(new Vector2(FAST_POS.x - Assets.FAST_COPTER_WIDTH/2, FAST_POS.y - 130),
                                 "Fast",
                                 fast,
                                 null,
                                 Assets.FAST_COPTER_WIDTH*2,
                                 Assets.FAST_COPTER_HEIGHT*4,
                                 Assets.GameFont.BUTTON));

      // The fast copter's speed gain over the normal one, as a rounded percentage. For example, a
      // speed ratio of 1.5 gives (1.5 - 1) * 100 = 50, shown as "(+50% initial speed!)".
      Integer fastDiff = Math.round( (Model.ORIGINAL_SPEED_FAST/Model.ORIGINAL_SPEED - 1) * 100 );

      // Added last, so the touch loop checks it first; it also fires the fast event. The box is
      // one copter wide and 100 high, starting at the picture's x.
      buttons.add(
            new MenuButtonRegion(new Vector2(FAST_POS.x,
                                             FAST_POS.y - 130),
                                 "(+" + fastDiff + "% initial speed!)",
                                 fast,
                                 null,
                                 Assets.FAST_COPTER_WIDTH,
                                 100,
                                 Assets.GameFont.HIGHSCORE_SUB));
   }

   @Override
   public void renderUI(SpriteBatch spriteBatch) {
      for(MenuButton b: buttons) {
         b.draw(spriteBatch);
      }

      // Centred by subtracting half of the heading's measured width; it sits 150 above the
      // vertical middle.
      Assets.GameFont.BUTTON.draw(spriteBatch,
                           SELECT_COPTER,
                           new Vector2(Assets.defaultScreenWidth/2 - Assets.GameFont.BUTTON.getBounds(SELECT_COPTER).x/2,
                                       Assets.virtualScreenHeight/2 + 150),
                           BitmapFont.HAlignment.LEFT);
   }

   /**
    * The menu flag is ignored. The cast throws if the parent is not a MainMenu.
    */
   @Override
   public void goBack(boolean menu) {
      ((MainMenu) parent).setChildScreen(new SelectMode(game));
   }

   @Override
   public GameState getState() {
      return GameState.STOP;
   }
   @Override
   public void onTouchEvent(Vector2 location) {
      // The last added (topmost) button gets the touch first
      int i = buttons.size()-1;
      // The loop stops at the first button whose event returns true, or runs past index 0 when
      // none does.
      while(i >= 0 &&
            !buttons.get(i).event(game, location) ) {
         --i;
      }
   }
}
