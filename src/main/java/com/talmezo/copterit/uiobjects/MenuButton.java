/*
 * A rectangular touch target with an optional full texture and a centred text label. event tests
 * whether a point lies inside the box and, if an event is attached, runs it. draw stretches the
 * texture to the box and then centres the text. Subclasses reuse the size, location, text and
 * event fields and replace the drawing.
 */
package com.talmezo.copterit.uiobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;

public class MenuButton {

   protected Vector2 size;
   protected Vector2 location;
   private Assets.GameTexture texture;

   protected String text;

   protected Event event;

   /**
    * Uses a default 256x64 box with the COPTER texture.
    */
   public MenuButton(Vector2 location,
                     String text,
                     Event event) {
      this(new Vector2(256, 64),
           location,
           Assets.GameTexture.COPTER,
           text,
           event);
   }

   public MenuButton(Vector2 size,
                     Vector2 location,
                     Assets.GameTexture texture,
                     String text,
                     Event event) {

      this.size = size;
      this.location = location;
      this.texture = texture;
      this.text = text;
      this.event = event;

   }

   public boolean event(Game game,
                        Vector2 location) {
      // The comparisons are strict, so a point exactly on an edge is a miss. A null event also
      // returns false, which lets the caller go on to the next button.
      if ((location.x > this.location.x && location.x < this.location.x + size.x) &&
          (location.y > this.location.y && location.y < this.location.y + size.y) &&
          event != null) {
         event.action();
         return true;
      }
      return false;
   }

   public void draw(SpriteBatch spriteBatch) {

      if (texture != null) {
         // New vectors are passed, so nothing the draw call does to them can change this button's
         // fields.
         texture.draw(spriteBatch,
                      new Vector2(size.x, size.y),
                      new Vector2(location.x, location.y),
                      0,
                      false,
                      false);
      }

      if (text != null) {
         Assets.GameFont.NORMAL.draw(spriteBatch,
                              text,
                              new Vector2(location.x + size.x/2 - Assets.GameFont.NORMAL.getBounds(text).x/2,
                                          location.y + size.y/2 + Assets.GameFont.NORMAL.getBounds(text).y/2));
      }
   }

   public void setText(String newText) {
      text = newText;
   }
}
