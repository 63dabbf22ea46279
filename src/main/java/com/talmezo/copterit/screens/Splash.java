/*
 * Shows a splash screen with two centred images, then moves to the main menu. renderUI counts the
 * timer down by each frame's delta time and, once it is below zero, runs mainmenu. That event
 * loads the menu assets, runs initial generation and switches to a new MainMenu. A back press
 * takes the same path at once, and touches are ignored.
 */
package com.talmezo.copterit.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;
import com.talmezo.copterit.uiobjects.MenuButton;

import java.util.ArrayList;

public class Splash implements Screen {

   private Game game;
   private float timer;
   private ArrayList<MenuButton> buttons;

   public Splash (Game game) {
      this.game = game;
      // Seconds, because it is reduced by libGDX's per-frame delta time.
      this.timer = 2;
      this.buttons = new ArrayList<MenuButton>();
   }

   private Event mainmenu = new Event() {
      @Override
      public void action() {

         // Menu assets are loaded before generation runs and before the MainMenu is constructed.
         Assets.loadMenu();

         game.initialGeneration();
         game.goToScreen(new MainMenu(game, false));
      }
   };

   public void init() {
      // This constructor takes size first and then location. The 512x128 image is centred
      // horizontally (x = width/2 - 256) and spans from 128 below the middle up to the middle.
      buttons.add(new MenuButton(new Vector2(512, 128),
                                 new Vector2( Assets.defaultScreenWidth/2 - 256, Assets.virtualScreenHeight/2.0f - 128),
                                 Assets.GameTexture.BTN_TALMEZO,
                                 null,
                                 mainmenu));

      // A 128x256 image, centred horizontally, spanning from 64 below the middle to 192 above it.
      buttons.add(new MenuButton( new Vector2(128, 256),
                                  new Vector2( Assets.defaultScreenWidth/2 - 64, Assets.virtualScreenHeight/2.0f - 64),
                                  Assets.GameTexture.THE_PUPU,
                                  null,
                                  mainmenu));
   } 
   public void renderUI(SpriteBatch spriteBatch) {
      // Leave the splash screen automatically once the timer runs out
      if (timer < 0) {
         mainmenu.action();
      } else {
         timer -= Gdx.graphics.getDeltaTime();
      }
      for(int i = 0; i<buttons.size(); ++i) {
         buttons.get(i).draw(spriteBatch);
      }
   }
   public void goBack(boolean menu) {
      mainmenu.action();
   }
   public GameState getState() {return GameState.STOP;}
   /**
    * Left empty, so the images' events never fire from a touch.
    */
   @Override public void onTouchEvent(Vector2 location) {
   }
   @Override
   public void setParent(Screen mainMenu) {}

}
