/*
 * Obstacle is a sprite-backed game object whose model-space rectangle comes from setModelPos, and
 * whose hits with a copter are tested pixel by pixel. initCollision must run once with the atlas
 * Pixmap before any check; it stores the pixmap and records each type's texture region and size.
 * checkCollisionRect rejects on rectangle overlap first, then samples eight points of the copter
 * box, maps each to atlas pixels and reports a hit where the alpha byte is nonzero.
 * updateSpritePos places the sprite relative to the camera and reports when the obstacle has
 * scrolled off the left.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;

public class Obstacle extends GameObject {

	
	public static final int GRAY_BARREL = 0;
	public static final int NUCLEAR_BARREL = 1;
	
	int mType;
	
	Rectangle mBoundingBox = new Rectangle();
	static Pixmap mPixMap;
	
	
	/**
	 * Indexed by the type constants, so it holds one entry for each of the two types.
	 */
	public static ObstacleCollisionArray[] mCollArray = new ObstacleCollisionArray[2];
	
	public static void initCollision(Pixmap pm) {
		mPixMap = pm;
		
		mCollArray[1] =  new ObstacleCollisionArray();
		mCollArray[0] =  new ObstacleCollisionArray();
		
		doCollisionMap(NUCLEAR_BARREL, pm, Assets.GameTextureRegion.OBSTACLE_NUCLEAR);
		doCollisionMap(GRAY_BARREL, pm, Assets.GameTextureRegion.OBSTACLE_GRAY);
	}
	
	/**
	 * Stores only the region and its size; pixels are read later from the shared mPixMap.
	 */
	public static void doCollisionMap(int obsType, Pixmap pixMap, Assets.GameTextureRegion region) {

		ObstacleCollisionArray arr = mCollArray[obsType];

		arr.width = region.getWidth();
		arr.height = region.getHeight();
		
		arr.region = region;
		arr.obstacleType = obsType;
	}
	
	public static class ObstacleCollisionArray {
		public int width, height;
		int obstacleType;
		public Assets.GameTextureRegion region;
	}
	
	/**
	 * For the nuclear barrel, atlas x below 36 counts as no hit without reading the pixel.
	 * Otherwise getPixel returns RGBA8888, so the low byte is alpha and any nonzero alpha is a
	 * hit.
	 */
	private boolean checkSingleModelPointImplNew(ObstacleCollisionArray arr, int copterTexX, int copterTexY) {
		boolean isAlpha = true;
		if(arr.obstacleType == NUCLEAR_BARREL) {
			if(copterTexX < 36 ) {
				isAlpha = false;
			}
		}
		if(isAlpha) {
			int rgba = mPixMap.getPixel(copterTexX, copterTexY);
			int aval = rgba & 0x000000ff;
			if(aval != 0) {
				isAlpha = true;
			} else {
				isAlpha = false;
			}
		}
		return isAlpha;
	}
	
	

	/**
	 * Converts the offset from the obstacle's lower-left corner into region pixels. Both axes
	 * divide by Assets.screenZoomY. Example: an x offset of 0.05 times 400, with zoom 1, gives
	 * column 20. Rows are flipped, so pixel row 5 in a 40-high region becomes row 34. Points
	 * outside the region count as no hit.
	 */
	private boolean checkSingleModelPoint(float x, float y, ObstacleCollisionArray arr) {
		
		int copterTexXfromTex = (int) (   (x - mBoundingBox.x) * mModel.MODEL_X_TO_SCREEN_X / Assets.screenZoomY);
		int copterTexYfromTex= (int) ( ((y - mBoundingBox.y) * mModel.MODEL_Y_TO_SCREEN_Y) / Assets.screenZoomY);
		// texture rows run top-down, model y runs bottom-up
		int copterTexYfromTexTop = arr.region.getHeight() - 1 - copterTexYfromTex;

		int copterTexX =  ( (copterTexXfromTex +  arr.region.getX() )  );
		int copterTexY =  ( (copterTexYfromTexTop +  arr.region.getY() )  );
		int startX =  arr.region.getX() ;
		int endX =  startX + arr.region.getWidth() ;
		int startY =  arr.region.getY() ;
		int endY =  startY + arr.region.getHeight() ;
		boolean realVal = (copterTexX >= startX && copterTexX < endX &&  copterTexY >= startY && copterTexY < endY);
		
		if(!realVal) {
			return false;
		}

		
		return  checkSingleModelPointImplNew(arr, copterTexX, copterTexY)  ;
		
	}
	
	/**
	 * The sample points are inset 10% from the box edges, some a further 10 to 20%. Checking stops
	 * at the first point that hits, so the order does not change the result.
	 */
	public boolean checkCollisionRect(Rectangle coptersModelBoundingBox) {
		boolean ret = false;
		if ( !mBoundingBox.overlaps(coptersModelBoundingBox) )
			return false;
		
		ObstacleCollisionArray arr = mCollArray[ mType ];
		
		float copterLeftX =  coptersModelBoundingBox.x + coptersModelBoundingBox.width * 0.1f;
		float copterRightX =  coptersModelBoundingBox.x + coptersModelBoundingBox.width - coptersModelBoundingBox.width * 0.1f ;
		
		float copterCenterX =  coptersModelBoundingBox.x + coptersModelBoundingBox.width / 2;
		float copterCenterY =  coptersModelBoundingBox.y + coptersModelBoundingBox.height / 2;

		float copterBottomY = coptersModelBoundingBox.y;
		float copterTopY = coptersModelBoundingBox.y +coptersModelBoundingBox.height - coptersModelBoundingBox.height * 0.1f;

				
		// try all 8 points of copter
		ret = checkSingleModelPoint(copterRightX-(coptersModelBoundingBox.width * 0.2f), copterBottomY, arr);
		if ( ret )
			return true;
		ret = checkSingleModelPoint(copterRightX, copterTopY,arr);
		if ( ret )
			return true;
		ret = checkSingleModelPoint(copterLeftX, copterTopY, arr);
		if ( ret )
			return true;
		ret = checkSingleModelPoint(copterLeftX, copterBottomY + (coptersModelBoundingBox.height * 0.2f), arr);
		if ( ret )
			return true;

		ret = checkSingleModelPoint(copterCenterX, copterBottomY + (coptersModelBoundingBox.height * 0.1f), arr);
		if ( ret )
			return true;
		ret = checkSingleModelPoint(copterCenterX, copterTopY, arr);
		if ( ret )
			return true;

		ret = checkSingleModelPoint(copterRightX-(coptersModelBoundingBox.width * 0.1f), copterCenterY, arr);
		if ( ret )
			return true;
		ret = checkSingleModelPoint(copterLeftX, copterCenterY, arr);
		if ( ret )
			return true;
		return ret;
	}

	public Rectangle getObstacleBoudingBoxModel() {
		return mBoundingBox;
	}
	
	public Obstacle(Assets.GameTextureRegion texture, Vector2 size, Vector2 location,
			        Model model) {
		super(texture, size, location, model);
		// change origin to lower left corner
		sprite.setOrigin(0,0);
		
		
		
	}


	/**
	 * type must be GRAY_BARREL or NUCLEAR_BARREL, since it indexes mCollArray.
	 */
	public void setModelPos(int type, float xPos, float yPos, float width, float height) {
		mType = type;
		mBoundingBox.x = xPos;
		mBoundingBox.y = yPos;
		mBoundingBox.width = width;
		mBoundingBox.height = height;
	}
	
	public boolean updateSpritePos() {

		// Only x moves. Example: box x 0.5 with the camera's left edge at -1 gives 1.5 * 400 = 600
		// pixels; y keeps the sprite's current value.
		float curPos = mModel.getCurrentCameraLeftEdge();
		float curPosFromLeftEdge = mBoundingBox.x - curPos;

		float curPosFromLeftEdgeInPix = mModel.MODEL_X_TO_SCREEN_X*curPosFromLeftEdge;

		sprite.setPosition(curPosFromLeftEdgeInPix, sprite.getY());
		
		// true once the obstacle has scrolled past the left edge of the camera
		if ( (mBoundingBox.x + mBoundingBox.width)  < mModel.getCurrentCameraLeftEdge() )
			return true;
		
		return false;
	}
	
}
