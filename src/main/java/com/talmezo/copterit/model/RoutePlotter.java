/*
 * Produces the vertical centre of a scrolling tunnel as a function of x by stepping through a
 * queue of section types: sine waves, flat runs, ramps to the top or bottom limit, and dips that
 * spawn an obstacle through the model's ObstacleFactory. getY keeps the previous and current
 * point; when x passes mDistanceWhereToChangeDir it records the section start and asks
 * getNextDirection for the next type, which also fixes the section's length. Each section helper
 * continues from mPrevPos.y, the value returned by the previous call. clear puts the plotter back
 * to its starting state.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;

public class RoutePlotter {
    public static enum TunnelDir {
	Sin,
	Obstacle,
	Straight,
	ToBottom,
	ToTop
    }
    public final static TunnelDir DIR_VALUES[] = TunnelDir.values();

    private LinkedList<TunnelDir> mNextDirections;
    /**
     * Obstacle sizes in model units; they stay zero until the first Obstacle section computes them
     * in getObstacleY.
     */
    public float OBSTACLE_HEIGHT_MODELUNITS = 0.0f;
    public float MAX_OBSTACLE_WIDTH_MODELUNITS = 0.0f;
    final static float OBSTACLE_HEIGHT_PIXELS = 230.f;
    final static float OBSTACLE_MAX_WIDTH_PIXELS = 420.f;
    /**
     * Starts far left so the first getY call with x above -100 picks a direction at once.
     */
    float mDistanceWhereToChangeDir = -100.0f;
    Vector2 mStartingPosOfThisDir = new Vector2(0.0f, 0.0f);
    Vector2 mPrevPos = new Vector2(0.0f, 0.0f); // <- Should point to last returned Y.
    Vector2 mCurrentPos = new Vector2(0.0f, 0.0f);
    public TunnelDir mCurDir = TunnelDir.Straight;
    private float mDownSpeed = 0.0f;
    private float mTargetLevel = 0.0f;
    private boolean mObsCreated = false;
    private float mMinLeftOfObstacleX = 0.0f;
    boolean mObstacleValuesInited = false;
    private boolean mAlreadyReachedMax = false;
    Model mModel;
    public RoutePlotter(Model model) {
	mModel = model;
    }

    /**
     * An empty queue is refilled with Straight, Obstacle, Sin followed by one of three fixed
     * 18-step sequences chosen at random, 21 directions per refill. The type sets the section
     * length: Straight 0.5 to 0.6 while the model's left edge is below -0.5 and 0.1 to 0.2 after,
     * Obstacle 0.4 to 0.6, ramps 1.0, Sin 0.8 to 3.
     */
    public TunnelDir getNextDirection() {
	if (mNextDirections == null)
	    mNextDirections = new LinkedList<TunnelDir>();
	if (mNextDirections.size() == 0) {
	    mNextDirections.add(TunnelDir.Straight);
	    mNextDirections.add(TunnelDir.Obstacle);
	    mNextDirections.add(TunnelDir.Sin);
	    int rand = MathUtils.random(0,2);
	    if (rand == 0) {
		mNextDirections.add(TunnelDir.Straight);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Straight);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Sin);
	    } else if (rand == 1) {
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.Straight);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Straight);
		mNextDirections.add(TunnelDir.Sin);
	    } else {
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Straight);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Straight);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.Obstacle);
		mNextDirections.add(TunnelDir.Sin);
		mNextDirections.add(TunnelDir.ToBottom);
		mNextDirections.add(TunnelDir.ToTop);
		mNextDirections.add(TunnelDir.Sin);
	    }
	}

	TunnelDir nextDir = mNextDirections.poll();
	float distToTravelToChangeDir;
	if (nextDir == TunnelDir.Straight) {
	    if (mModel.mCurrentLeftEdge < -0.5f)
		distToTravelToChangeDir = MathUtils.random(0.5f, 0.6f);
	    else
		distToTravelToChangeDir = MathUtils.random(0.1f, 0.2f);
	} else if (nextDir == TunnelDir.Obstacle) {
	    distToTravelToChangeDir = MathUtils.random(0.2f, 0.3f) +
	    MathUtils.random(0.2f, 0.3f);
	} else if (nextDir == TunnelDir.ToBottom || nextDir == TunnelDir.ToTop) {
	    distToTravelToChangeDir = 1.0f;
	} else {
	    distToTravelToChangeDir = 
		getNormalizedRandom(0.8f, 3.f);
	}

	// Relies on getY having stored the section start in mStartingPosOfThisDir just before this
	// call.
	mDistanceWhereToChangeDir = mStartingPosOfThisDir.x + distToTravelToChangeDir;
	return nextDir;
    }

    private void resetVars() {
	mDistanceWhereToChangeDir = -100.0f;
	mStartingPosOfThisDir.set(0.0f, 0.0f);
	mPrevPos.set(0.0f, 0.0f);
	mCurrentPos.set(0.0f, 0.0f);
	mCurDir = TunnelDir.Straight;
    }

    public float getY(float x, float min, float max,
	float tunnelHeightHalf) {
	mPrevPos.set(mCurrentPos);
	mCurrentPos.x = x;
	boolean additionalObstacleCheck = true;
	// An Obstacle section cannot end before its obstacle exists, even when x is past the planned
	// end.
	if (mCurDir == TunnelDir.Obstacle) {
	    additionalObstacleCheck = mObsCreated;
	}
	boolean changeDir = x > mDistanceWhereToChangeDir && additionalObstacleCheck;

	if (changeDir) {
	    mStartingPosOfThisDir.set(mCurrentPos);
	    mCurDir = getNextDirection();
	}

	if (mCurDir == TunnelDir.Sin) {
	    mCurrentPos.y = getSinY(changeDir, x, min, max);
	} else if (mCurDir == TunnelDir.Obstacle) {
	    mCurrentPos.y = getObstacleY(changeDir, x, min, max, tunnelHeightHalf);
	} else if (mCurDir == TunnelDir.ToBottom || mCurDir == TunnelDir.ToTop) {
	    mCurrentPos.y = getTopOrBottomY(changeDir, x, min, max, tunnelHeightHalf);
	} else
	    mCurrentPos.y = mPrevPos.y;

	return mCurrentPos.y;
    }

    private float getTopOrBottomY(boolean changeDir, float x, float min, float max,
	float tunnelHeightHalf) {
	// Each call moves the centre 0.075 toward min or max and clamps there; the first call that
	// clamps replaces the planned end with x plus 1.6 to 2.5 copter widths, so the tunnel then
	// runs along the limit.
	if (changeDir)
	    mAlreadyReachedMax = false;
	boolean alreadyChangedTargetXPos = mAlreadyReachedMax;
	float newY = 0.0f;
	if (mCurDir == TunnelDir.ToBottom) {
	    newY = mPrevPos.y - 0.075f;
	    if (newY < min) {
		newY = min;
		mAlreadyReachedMax = true;
	    }
	} else {
	    newY = mPrevPos.y + 0.075f;
	    if (newY > max) {
		newY = max;
		mAlreadyReachedMax = true;
	    }
	}

	if (!alreadyChangedTargetXPos && mAlreadyReachedMax) {
	    float copterH = mModel.getCopterWidth();
	    float randNorm = getNormalizedRandom(copterH * 1.6f, copterH * 2.5f);
	    mDistanceWhereToChangeDir = x + randNorm;
	}
	
	return newY;
    }

    /**
     * Sums two uniform draws over half the range: for 0.8 to 3 each draw lies in 0.4 to 1.5, so
     * results span 0.8 to 3 and cluster near 1.9.
     */
    private float getNormalizedRandom(float from, float to) {
	float fromHalf = from / 2.f;
	float toHalf = to / 2.f;
	return MathUtils.random(fromHalf, toHalf) + MathUtils.random(fromHalf, toHalf);
    }

    private float getObstacleY(boolean changeDir, float x, float min, float max,
	float tunnelHeightHalf) {
	if (changeDir) {
	    // The first Obstacle section converts the obstacle's reference pixel size to model units
	    // with GameObject's object ratio, once.
	    if (!mObstacleValuesInited) {
		mObstacleValuesInited = true;
		float objectRatio = GameObject.getObjectRatio();
		float obstacleHEIGHT_PIX_WITH_THIS_RESO = objectRatio * OBSTACLE_HEIGHT_PIXELS;
		OBSTACLE_HEIGHT_MODELUNITS = obstacleHEIGHT_PIX_WITH_THIS_RESO * mModel.SCREEN_Y_TO_MODEL_Y;
		float obstacleMaxWidth_pxWithThisReso = OBSTACLE_MAX_WIDTH_PIXELS * objectRatio;
		MAX_OBSTACLE_WIDTH_MODELUNITS = obstacleMaxWidth_pxWithThisReso * mModel.SCREEN_X_TO_MODEL_X;
	    }
	    float dif = mModel.getCurDifficulty();
	    // Free height left after the obstacle and three copter heights; the extra lift is random
	    // up to MAX*(0.1 + dif/1.1), e.g. 10% of it at difficulty 0 and about 101% at difficulty
	    // 1.
	    float MAX = mModel.mHeight - OBSTACLE_HEIGHT_MODELUNITS - mModel.getCopterHeight() * 3;
	    float difAdditionMax = MAX * (0.1f + dif / 1.1f);
	    float difAdd = MathUtils.random(0.f, difAdditionMax);
	    mMinLeftOfObstacleX = x + mModel.getCopterWidth() * 3.5f;

	    mDownSpeed = 0.02f;
	    // The centre sinks 0.02 per call toward a level 0.05 plus half the tunnel height plus that
	    // lift above the bottom, and no obstacle spawns until x is 3.5 copter widths past the
	    // section start.
	    mTargetLevel = mModel.mBottom + 0.05f + tunnelHeightHalf + difAdd;
	    mObsCreated = false;
	}

	float newY = mPrevPos.y - mDownSpeed;
	if (newY < mTargetLevel) {
	    newY = mTargetLevel;
	    boolean isPastMinLeft = x > mMinLeftOfObstacleX;
	    if (!mObsCreated && isPastMinLeft) {
		// The obstacle is placed at the centre minus half the tunnel height; if it reaches past
		// the planned end, the section is extended to two copter widths beyond its right edge.
		Rectangle boundBox = mModel.getObstacleFactory().generateNewObstacle(x,
		    newY - tunnelHeightHalf);
		float rightEdge = boundBox.getX() + boundBox.getWidth();
		if (rightEdge > mDistanceWhereToChangeDir)
		    mDistanceWhereToChangeDir = rightEdge + 2 * mModel.getCopterWidth();
		mObsCreated = true; 
	    }
	}
	return newY;
    }

    boolean mSinGoUp = true;
    float mSinSpeed = 3;
    float mSinPhaseTotal = 0.0f;

    private float getSinY(boolean changeDir, float x, float min, float max) {
	float rv = 0.0f;

	if (changeDir) {
	    float dif = mModel.getCurDifficulty();
	    mSinGoUp = MathUtils.randomBoolean();
	    // With difficulty 0 the speed is 2 to 2.5, from 0.25 on it is 2 to 3; a higher speed gives
	    // shorter waves.
	    mSinSpeed = MathUtils.random(
		Math.min(2.5f + 2.f * dif, 2.f), 
		Math.min(2.5f + 2.f * dif, 3.f));
	    float sinPhaseUpOrDown = (mSinGoUp ? MathUtils.PI / mSinSpeed : 0.f);

	    // normalize the starting height to [-1, 1] so the curve continues from it
	    float pos = mStartingPosOfThisDir.y;

	    if (pos < 0.0f) {
		pos /= Math.abs(min);
	    } else {
		pos /= max;
	    }

	    // mSinPhaseTotal works out to startX - asin/mSinSpeed, so at x equal to startX the sine
	    // argument is this angle and the wave resumes at the start height. A start height outside
	    // min..max gives asin NaN.
	    double asin = Math.asin(pos);
	    float realVal = (-1.f) * ((float)(asin/mSinSpeed - mStartingPosOfThisDir.x + sinPhaseUpOrDown));
	    mSinPhaseTotal = realVal + sinPhaseUpOrDown;
	}

	float toSin = (x - mSinPhaseTotal) * mSinSpeed;
	rv = MathUtils.sin(toSin);

	rv = translateToMinMax(rv, min, max);
	rv = Math.max(min, Math.min(rv, max));

	float dif = mPrevPos.y - rv;

	return rv;
    }

    /**
     * Negative sine values scale by |min| and positive ones by max, e.g. -0.5 with min -0.8 gives
     * -0.4, and 0.5 with max 0.6 gives 0.3.
     */
    private float translateToMinMax(float rv, float min, float max) {
	if (rv < 0.f) {
	    float minAbs = Math.abs(min);
	    return minAbs * rv;
	} else {
	    return max * rv;
	}
    }

    /**
     * Empties the queue so the next direction request refills it, and resets positions and the
     * change point so the first getY afterwards starts a new section from y 0.
     */
    public void clear() {
	if (mNextDirections != null)
	    mNextDirections.clear();
	resetVars();
    }
}
