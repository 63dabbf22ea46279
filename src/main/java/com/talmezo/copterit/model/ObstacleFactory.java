/*
 * Keeps one scrolling background decoration and a list of collision obstacles, and creates, moves,
 * draws and hit-tests them using the model's camera edge and unit scales. update first advances
 * every obstacle and drops one that reports it is finished, then advances the background object
 * and replaces it when it reports the same. Obstacles enter only through generateNewObstacle,
 * which turns model coordinates into screen pixels, stores the obstacle and returns its model
 * bounding box to the caller. checkCollisions tests a model rectangle against the stored
 * obstacles.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;

import java.util.ArrayList;

public class ObstacleFactory {
    private Model mModel;
    private BgObject mBackgroundObject;
    private ArrayList<Obstacle> mObstacles =
	    new ArrayList<Obstacle>();

    public ObstacleFactory(Model model) {
	mModel = model;
    }

    /**
     * The background goes first so that obstacles are drawn over it.
     */
    public void drawObstacles(SpriteBatch spriteBatch) {
	drawBackgroundItems(spriteBatch);
	for (Obstacle obs : mObstacles) {
	    obs.draw(spriteBatch);
	}
    }

    private void drawBackgroundItems(SpriteBatch spriteBatch) {
	if (mBackgroundObject != null)
	    mBackgroundObject.draw(spriteBatch);
    }

    public void update(float timeDelta) {
	updateCollisionObstacles();
	updateBackgroundObjects();
    }

    private void updateBackgroundObjects() {
	// On the first update no background object exists yet, so one is created before it is moved.
	if (mBackgroundObject == null)
	    generateNewBgObject();

	if (mBackgroundObject.updateSpritePos(true))
	    generateNewBgObject();
    }

    private void generateNewBgObject() {
	int texture = MathUtils.random(0, 1);
	float modelPosX = mModel.getCurrentCameraLeftEdge();
	// The first object after a reset appears between 0.5 and 2 model units right of the camera's
	// left edge; each replacement lands 2 to 2.5 units out.
	if (mBackgroundObject == null)
	    modelPosX += MathUtils.random(2.f, 0.5f);
	else
	    modelPosX += MathUtils.random(2.f, 2.5f);

	float texMinY = mModel.mBottom / 10.f;
	float texMaxY = mModel.mTop / 10.f;
	float posY = MathUtils.random(texMinY, texMaxY);

	if (texture == 0) {
	    mBackgroundObject = new BgObject(
		Assets.GameTextureRegion.BG_FOSSILE, new Vector2(
		    Assets.GameTextureRegion.BG_FOSSILE.getWidth(),
		    Assets.GameTextureRegion.BG_FOSSILE.getHeight()),
		    new Vector2(modelPosX, posY), mModel);

	} else {
	    mBackgroundObject = new BgObject(Assets.GameTextureRegion.BG_WALL,
		new Vector2(Assets.GameTextureRegion.BG_WALL.getWidth(),
		    Assets.GameTextureRegion.BG_WALL.getHeight()),
		new Vector2(modelPosX, posY), mModel);
	}

	// Model sizes are the sprite's pixel box divided by the model-to-screen factors.
	float modelWidth = mBackgroundObject.getSpritesBoundingBox().width /
	    mModel.MODEL_X_TO_SCREEN_X;
	float modelHeight = mBackgroundObject.getSpritesBoundingBox().height /
	    mModel.MODEL_Y_TO_SCREEN_Y;
	// posY is treated as the object's vertical centre, so half the model height is subtracted to
	// get the bottom edge that setModelPos receives.
	float bottomPosY = posY - modelHeight / 2.f;
	mBackgroundObject.setModelPos(modelPosX, bottomPosY, modelWidth,
	    modelHeight);
	mBackgroundObject.updateSpritePos(false);
    }

    private void updateCollisionObstacles() {
	// Only the last obstacle flagged in this pass is removed, so at most one leaves the list per
	// update.
	Obstacle toRemove = null;
	for (Obstacle obs : mObstacles) {
	    if (obs.updateSpritePos())
		toRemove = obs;
	}
	if (toRemove != null)
	    mObstacles.remove(toRemove);
    }

    /**
     *  xPos and yPos in model units.
     */
    public Rectangle generateNewObstacle(float xPos, float yPos) {
	// A roll of 2 folds into 1, so the gray obstacle comes out about one time in three and the
	// nuclear one otherwise.
	int objType = MathUtils.random(0, 2);
	if (objType > 1)
	    objType = 1;
	Obstacle newObs = createObs(xPos, yPos, objType);
	mObstacles.add(newObs);
	return newObs.getObstacleBoudingBoxModel();
    }

    private Obstacle createObs(float xPos, float yPos, int objType) {
	// Adding half the model height puts the model's lower limit at screen y 0; with mHeight 2 and
	// yPos -0.5 this gives 0.5 times MODEL_Y_TO_SCREEN_Y.
	float yFloat = (mModel.mHeight / 2.f + yPos) * mModel.MODEL_Y_TO_SCREEN_Y;
	// shift negative x positions into the positive range
	while  (xPos < 0)
	    xPos += 2;

	// xPos is now at least 0, e.g. -3.1 becomes 0.9, and this shifted value is also what
	// setModelPos gets. Pixels are measured from the camera's left edge, divided by the screen
	// zoom and truncated to int.
	float xPosFromLeftEdge = xPos - mModel.getCurrentCameraLeftEdge();
	int x = (int) (mModel.MODEL_X_TO_SCREEN_X * xPosFromLeftEdge / Assets.screenZoom);
	int y = (int) (yFloat / Assets.screenZoom);

	Obstacle newObs;
	if (objType == 0)
	    newObs = new Obstacle(Assets.GameTextureRegion.OBSTACLE_GRAY,
		new Vector2(420.f, 234.f), new Vector2(x, y), mModel);
	else 
	    newObs = new Obstacle(Assets.GameTextureRegion.OBSTACLE_NUCLEAR,
		new Vector2(214.f, 238.f), new Vector2(x, y), mModel);

	float modelWidth = newObs.getSpritesBoundingBox().width / mModel.MODEL_X_TO_SCREEN_X;
	float modelHeight = newObs.getSpritesBoundingBox().height / mModel.MODEL_Y_TO_SCREEN_Y;
	newObs.setModelPos(objType, xPos, yPos, modelWidth, modelHeight);
	return newObs;
    }

    /**
     * The background is nulled first so generateNewBgObject uses the nearer first-object offset.
     */
    public void clear() {
	mBackgroundObject = null;
	generateNewBgObject();
	mObstacles.clear();
    }

    /**
     * Returns on the first overlap found, and false when the list is empty.
     */
    public boolean checkCollisions(Rectangle modelBoundingBox) {
	for (Obstacle obstacle : mObstacles) {
	    if (obstacle.checkCollisionRect(modelBoundingBox)) {
		return true;
	    }
	}
	return false;
    }
}
