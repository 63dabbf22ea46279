/*
 * A region button tied to a boolean setting whose name is passed in. The constructor reads the
 * setting and shows the on or off region to match. A touch inside the box flips the stored value,
 * swaps the region to match and then runs the callback. The button keeps no boolean of its own;
 * the settings store is the only source of the state.
 */
package com.talmezo.copterit.uiobjects;

import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;

public class ToggleBoolPreferenceButton extends MenuButtonRegion {

   private String preference;
   private Assets.GameTextureRegion regionOn;
   private Assets.GameTextureRegion regionOff;
   public ToggleBoolPreferenceButton(Vector2 location,
                                     String text,
                                     Event callBack,
                                     Assets.GameTextureRegion onRegion,
                                     Assets.GameTextureRegion offRegion,
                                     float width,
                                     float height,
                                     String preferenceName,
                                     Game game) {
      // onRegion is passed only to satisfy the parent; it is replaced right after by the stored
      // value.
      super(location,
            text,
            callBack,
            onRegion,
            width,
            height);
      
      this.regionOn = onRegion;
      this.regionOff = offRegion;

      this.preference = preferenceName;

      if (game.getSettings().getBooleanPreference(preference)) {
         this.region = regionOn;
      } else {
         this.region = regionOff;
      }
   }

   @Override
   public boolean event(Game game,
                        Vector2 location) {
      // The same strict bounds test as MenuButton, but without MenuButton's null-event check.
      if ((location.x > this.location.x && location.x < this.location.x + size.x) &&
          (location.y > this.location.y && location.y < this.location.y + size.y)) {
         // Flip the stored preference and show the matching region
         if (game.getSettings().getBooleanPreference(preference)) {
            game.getSettings().setPreference(preference, false);
            this.region = regionOff;
         } else {
            game.getSettings().setPreference(preference, true);
            this.region = regionOn;
         }
         // The callback runs after the new value is written, so it sees the updated setting.
         event.action();
         return true;
      }
      return false;
   }

}
