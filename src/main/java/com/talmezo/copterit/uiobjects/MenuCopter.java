/*
 * A fixed 270 by 108 region button showing the menu copter image with an empty label; it runs the
 * given event when touched.
 */
package com.talmezo.copterit.uiobjects;

import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;

public class MenuCopter extends MenuButtonRegion {

   private static final float mVelocty = 200;

   public MenuCopter(Vector2 location,
                           Event event) { 
      super(location,
            "",
            event,
            Assets.GameTextureRegion.COPTER_MENU,
            270,
            108);
   }
}
