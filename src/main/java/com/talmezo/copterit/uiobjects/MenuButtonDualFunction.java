/*
 * A region button that holds two region/event pairs and starts in the first one. setFirstActive
 * and setSecondActive each switch the shown region and the touch event together, so the picture
 * always matches what a touch does. Text, size and position stay fixed.
 */
package com.talmezo.copterit.uiobjects;

import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.Event;
import com.talmezo.copterit.Game;

public class MenuButtonDualFunction extends MenuButtonRegion {

   private String preference;
   private boolean first = true;
   private Assets.GameTextureRegion mFirstRegion;
   private Assets.GameTextureRegion mSecondRegion;

   private Event mFirstEvent;
   private Event mSecondEvent;
   
   public MenuButtonDualFunction(Vector2 location,
                                 String text,
                                 Event firstEvent,
                                 Event secondEvent,
                                 Assets.GameTextureRegion firstRegion,
                                 Assets.GameTextureRegion secondRegion,
                                 float width,
                                 float height,
                                 Game game) {

      // The parent receives the first region and event, so the button is already in its first
      // state without calling setFirstActive.
      super(location,
            text,
            firstEvent,
            firstRegion,
            width,
            height);
      
      mFirstRegion = firstRegion;
      mSecondRegion = secondRegion;
      
      mFirstEvent = firstEvent;
      mSecondEvent = secondEvent;
   }

   /**
    * Only the region and the event change; touch handling and drawing use whichever pair was set
    * last.
    */
   public void setFirstActive() {
      region = mFirstRegion;
      event = mFirstEvent;
   }
   
   public void setSecondActive() {
      region = mSecondRegion;
      event = mSecondEvent;
   }

}
