/*
 * Tracks a background object's position in model units in a bounding box and keeps its sprite in
 * step with the camera. Each update can move the box by the model's background speed, then turns
 * its distance from the camera's left edge into a pixel x for the sprite. It returns true once the
 * box is fully past the left edge.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;

public class BgObject extends GameObject {

	int mType;
	
	Rectangle mBoundingBox = new Rectangle();
	
	
	public Rectangle getObstacleBoudingBoxModel() {
		
		return mBoundingBox;
	}
	
	
	
	public BgObject(Assets.GameTextureRegion texture, Vector2 size, Vector2 location, Model model) {
		super(texture,size, location, model);
		
		// With the origin at the corner, setPosition places the sprite's bottom-left corner.
		sprite.setOrigin(0, 0);
	}
	
	
	
	public void setModelPos(float xPos, float yPos, float width, float height) {
		mBoundingBox.x = xPos;
		mBoundingBox.y = yPos;
		mBoundingBox.width = width;
		mBoundingBox.height = height;
	}
	
	//return true = need to be deleted
	public boolean updateSpritePos(boolean updateModelPos) {

		if (updateModelPos){
			//increase model by speed.
			float sp = mModel.getCurrentBGSpeed(); 
				
			mBoundingBox.x = mBoundingBox.x + sp;
		}
		
		
		float curModelPos = mModel.getCurrentCameraLeftEdge();
		
		float curPosFromLeftEdge = mBoundingBox.x - curModelPos; //Horizontal position where we should draw the image
		
		// Example: box x 3.5 with camera edge 3.0 gives 0.5 model units, times MODEL_X_TO_SCREEN_X
		// pixels.
		float curPosFromLeftEdgeInPix = (curPosFromLeftEdge  * mModel.MODEL_X_TO_SCREEN_X);
		
		//Only change x pos
		sprite.setPosition(curPosFromLeftEdgeInPix, sprite.getY());
	
		// Uses the right edge (x + width), so an object still partly on screen is kept.
		if (mBoundingBox.x + mBoundingBox.width < mModel.getCurrentCameraLeftEdge()){
			return true;
		}else {
			return false;
		}
		
	}

}
