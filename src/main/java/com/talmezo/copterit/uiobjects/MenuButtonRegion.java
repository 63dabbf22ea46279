/*
 * A menu button drawn from a texture region rather than a whole texture. The region is scaled by
 * Assets.screenZoom and rotated by angle about the centre of the box. The label uses a chosen
 * font, BUTTON by default. The draw override does not call the parent, so the MAINMENUBUTTONS
 * texture handed up is never drawn here, and touch handling is inherited unchanged.
 */
package com.talmezo.copterit.uiobjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;

public class MenuButtonRegion extends MenuButton {
   
   protected Assets.GameTextureRegion region;
   protected float angle;

   private Assets.GameFont mFont;
   
   public MenuButtonRegion(Vector2 location,
                           String text,
                           Event event,
                           Assets.GameTextureRegion textureRegion,
                           float width,
                           float height) { 
      // The size comes from width and height, so the inherited hit test uses the same unscaled
      // box.
      super(new Vector2(width, height),
            location,
            Assets.GameTexture.MAINMENUBUTTONS,
            text,
            event);

      this.region = textureRegion;
      this.angle = 0;
      mFont = Assets.GameFont.BUTTON;
   }

   public MenuButtonRegion(Vector2 location,
                           String text,
                           Event event,
                           Assets.GameTextureRegion textureRegion,
                           float width,
                           float height,
                           Assets.GameFont gameFont) { 
      super(new Vector2(width, height),
            location,
            Assets.GameTexture.MAINMENUBUTTONS,
            text,
            event);

      this.region = textureRegion;
      this.angle = 0;
      mFont = gameFont;
   }

   @Override
   public void draw(SpriteBatch spriteBatch) {
      // A null region draws only the text, as the label buttons in the selection screens do.
      if (region != null) {
         // This local shadows the field of the same name.
         TextureRegion region = this.region.getRegion();
         // Rotate around the centre, scaled by the screen zoom
         spriteBatch.draw(region,
                          location.x * Assets.screenZoom,
                          location.y * Assets.screenZoom,
                          size.x / 2 * Assets.screenZoom,
                          size.y / 2 * Assets.screenZoom,
                          size.x * Assets.screenZoom,
                          size.y * Assets.screenZoom,
                          1.0f,
                          1.0f,
                          angle);
      }

      if (text != null) {
         // The same centring rule as MenuButton, but measured with this button's own font.
         mFont.draw(spriteBatch,
                    text,
                    new Vector2(location.x + size.x/2 - mFont.getBounds(text).x/2,
                                location.y + size.y/2 + mFont.getBounds(text).y/2));
      }
   }
}
