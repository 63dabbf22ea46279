/*
 * Holds the state of one game run: the scrolling left edge, the speed, the copters, and a tunnel
 * built first as routes and then as top and bottom pieces kept in a TunnelStorage. newGame resets
 * everything and creates one or two copters according to the mode. After that, callers move
 * copters and obstacles with updateGameObjects, extend the tunnel with generateTunnelTo and test
 * hits with checkCollision. The model-to-screen factors are set once by initScreenThingsIfNeeded,
 * which needs mHeight set first. The score follows the left edge until gameOver freezes it.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;

import java.util.ArrayList;
import java.util.List;

public class Model   {
	public static float ORIGINAL_SPEED  = 0.01f;
	public static float ORIGINAL_SPEED_FAST  = 0.02f;
	/**
	 * Computed once when the class loads, from the starting value of ORIGINAL_SPEED: 0.01 * 2.5 =
	 * 0.025. Later writes to the non-final ORIGINAL_SPEED do not move this cap.
	 */
	public static final float MAX_SPEED = ORIGINAL_SPEED * 2.5f;
	/**
	 * Speed added per unit of the value passed to setCurrentSpeed.
	 */
	public static final float SPEED_MULTIPLIER = 0.00012F;
	public static final float MAX_DIFFICULTY_AT = 300f;
	public static final float ORIGINAL_LEFT_EDGE = -1.01f;
	public static final float ORIGINAL_CAMERA_CENTER_X = 0.0f; 

	/**
	 * Model x of the scrolled distance; difficulty, score and tunnel generation are all derived
	 * from it.
	 */
	public float mCurrentLeftEdge = ORIGINAL_LEFT_EDGE;
	public float mCurrentCameraCenterX = ORIGINAL_CAMERA_CENTER_X; 
	
	/**
	 * The screen spans 2.0 model units across, so x runs from -1 to 1 around the camera center.
	 */
	public final static float WIDTH = 2.0f; 
	
	/**
	 * These boxed factors stay null until initScreenThingsIfNeeded runs, so unboxing them earlier
	 * throws a NullPointerException; Obstacle reads MODEL_X_TO_SCREEN_X and MODEL_Y_TO_SCREEN_Y.
	 */
	public Float MODEL_X_TO_SCREEN_X;
	public Float MODEL_Y_TO_SCREEN_Y;
	public Float SCREEN_X_TO_MODEL_X;
	public Float SCREEN_Y_TO_MODEL_Y;

	private float currentSpeed;
	private float mCurrentDifficulty;
	
	private GameMode mMode;
	private boolean mScreenThingsInited = false;

	public float mBottom;
	public float mTop;
	public float mHeight = 0.0f;
	public static float DEFAULT_HEIGHT_800x480 = 1.2f;
	/**
	 * With mHeight at its 800x480 default of 1.2 this returns 1.0.
	 */
	public float getModelsYratio()  {
		return mHeight / DEFAULT_HEIGHT_800x480; 
	}
	
	/**
	 * Runs only once and is never recomputed, so mHeight must already hold its final value; with
	 * mHeight still 0 the y factors become 0 and infinity. Example on 800x480 with mHeight 1.2:
	 * SCREEN_X_TO_MODEL_X = 0.0025, MODEL_X_TO_SCREEN_X = 400, MODEL_Y_TO_SCREEN_Y = 400.
	 */
	public void initScreenThingsIfNeeded() {
		if ( !mScreenThingsInited ) {
			SCREEN_Y_TO_MODEL_Y =   mHeight/  Gdx.graphics.getHeight();
			SCREEN_X_TO_MODEL_X = 2.0f / Gdx.graphics.getWidth();
			MODEL_X_TO_SCREEN_X =  Gdx.graphics.getWidth() / 2.0f;
			MODEL_Y_TO_SCREEN_Y = Gdx.graphics.getHeight() / mHeight;
			mScreenThingsInited = true;
		}
	}

	/**
	 * Fractions of the tunnel height in getMaxY, getMinY and piece generation.
	 */
	final float TUNNEL_MARGIN_UP = 0.03f;
	final float TUNNEL_MARGIN_BOTTOM = 0.05f;

	/**
	 * Counts calls to generateTunnelTo; work is done only on even counts unless the next step is
	 * ALL.
	 */
	int mTunnelUpdateCounter = 0;
	public enum UpdateChoices { ROUTE, TOP, BOTTOM, ALL }
	UpdateChoices mToUpdateNext = UpdateChoices.ALL;
	
	/**
	 * Cached by getAbsoluteMinTunnelHeight and not cleared by resetAll, so it keeps the first
	 * copter's value across new games.
	 */
	Float mMinHeight = null;

	
	public float getCurrentCameraLeftEdge() {
		return mCurrentCameraCenterX - WIDTH / 2.0f;
	}

	public float getCurDifficulty() {
		// Grows linearly with the left edge and caps at 1: a left edge of 150 gives 0.5. Near the
		// start the left edge is negative, so the value is negative too.
		return Math.min( mCurrentLeftEdge / MAX_DIFFICULTY_AT, 1.0f);
	}

	public float getCurrentBGSpeed() {
		return currentSpeed / 1.2f;
	}
	
	
	public float getCurrentSpeed() {
		return currentSpeed;
	}
	/**
	 * Grows the speed linearly and caps it: starting from 0.01, deltas summing to 125 reach the
	 * 0.025 cap; from the fast start of 0.02 it takes about 41.7.
	 */
	public void setCurrentSpeed(float timeDelta) {
		float diff = (timeDelta * SPEED_MULTIPLIER);
		currentSpeed = Math.min( MAX_SPEED, getCurrentSpeed() + diff  );
	}
	
	public float getCurrentDifficulty() {
		return mCurrentDifficulty;
	}
	
	public Integer getCurrentScoreInt() {
		// A stored score of 0 means the game is still running, so a game that ended at score 0
		// keeps reporting the live value.
		return mGameOverScore == 0 ? getCurrentScoreIntImpl() : Integer.valueOf(mGameOverScore);
	}
	
	public Integer getCurrentScoreIntImpl() {
		// The start edge of -1.01 gives round(0.4) = 0; a left edge of 1.0 gives round(80.8) = 81.
		return Math.round( (mCurrentLeftEdge + 1.02f) * 40.0f);
	}
	
	public void generateTunnelRouteTo(float rightEdgeToGenerate) {
		float leftEdgeNeeded = mCurrentLeftEdge;
		// Cleared on every call so that mNewRoutes holds only the routes added by this call, and
		// the TOP and BOTTOM steps build pieces for just those.
		mNewRoutes.clear();
		
		mTunnelStorage.invalidateTunnelStuff( leftEdgeNeeded, false );;
		
		generateTunnelRoute( rightEdgeToGenerate );  
	}
	
	public List<TunnelPiece> generateTunnelTo(float rightEdgeToGenerate) {
		// Work is spread over frames: route, then top, then bottom pieces
		if ( mTunnelUpdateCounter % 2 == 0 || mToUpdateNext == UpdateChoices.ALL )  {
			if ( mToUpdateNext == UpdateChoices.ALL ) {

				generateTunnelRouteTo(rightEdgeToGenerate);

				generateTunnelToImpl( rightEdgeToGenerate, mToUpdateNext );
				mToUpdateNext = UpdateChoices.ROUTE;
			} else if  ( mToUpdateNext == UpdateChoices.ROUTE ) {
				mTunnelUpdateCounter = 0;

				generateTunnelRouteTo(rightEdgeToGenerate);

				if ( mNewRoutes.size() > 0 )
					mToUpdateNext = UpdateChoices.TOP;
			} else if  ( mToUpdateNext == UpdateChoices.TOP ) {
				generateTunnelToImpl( rightEdgeToGenerate, mToUpdateNext );
				mToUpdateNext = UpdateChoices.BOTTOM;
			} else if  ( mToUpdateNext == UpdateChoices.BOTTOM ) {
				generateTunnelToImpl( rightEdgeToGenerate, mToUpdateNext );
				mToUpdateNext = UpdateChoices.ROUTE;
			}
		}

		// mNewPieces is not cleared here, so the returned list keeps growing; the shown code
		// clears it only in resetAll.
		mTunnelUpdateCounter++;

		return mNewPieces;
	}
	
	/**
	 * For each new route the piece starts at the storage's current right edge, or at the left edge
	 * when the storage has none yet. An exception is printed and ends the loop for this call, but
	 * generateTunnelTo still moves to the next step.
	 */
	private void generateTunnelToImpl(float rightEdgeToGenerate, UpdateChoices toUpdate) {		
		try {
			float leftEdgeNeeded = mCurrentLeftEdge;
						
			for (int i=0; i < mNewRoutes.size(); i++) {
				Vector2 leftTop =  mTunnelStorage.currentRightEdgeTop();
				Vector2 leftBottom =  mTunnelStorage.currentRightEdgeBottom();
	
				// These fallbacks offset by the margin values themselves, not scaled by the
				// height.
				if ( leftTop == null )
					leftTop = new Vector2( leftEdgeNeeded, mTop - TUNNEL_MARGIN_BOTTOM);
				if ( leftBottom == null )
					leftBottom = new Vector2( leftEdgeNeeded, mBottom + TUNNEL_MARGIN_BOTTOM);
	
				if (toUpdate == UpdateChoices.ALL || toUpdate == UpdateChoices.TOP)
					generateTopTunnelPieces(leftTop, leftBottom, mNewRoutes.get(i));
	
				if (toUpdate == UpdateChoices.ALL || toUpdate == UpdateChoices.BOTTOM)
					generateBottomTunnelPieces(leftTop, leftBottom, mNewRoutes.get(i));
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public float getMaxY() {
		// With mHeight 1.2 this is 0.036 below mTop; getMinY is 0.06 above mBottom.
		return mTop - mHeight*TUNNEL_MARGIN_UP;
	}

	public float getMinY() {
		return mBottom + mHeight*TUNNEL_MARGIN_BOTTOM;
	}

	public float getNormalizedDistance() {
		// Starts at 0.99 for the initial left edge of -1.01.
		return mCurrentLeftEdge + 2.0f;
	}

	public float getCopterWidth() {
		// Reads the first copter, so it throws before newGame has added one.
		return mCopters.get( 0 ).getCopterWidthM();
	}
	
	public float getCopterHeight() {
		return mCopters.get( 0 ).getCopterHeightM();
	}
	
	public float getAbsoluteMinTunnelHeight() {
		// Example: a copter height of 0.1 gives a minimum tunnel height of 0.35.
		if ( mMinHeight == null ) {
			mMinHeight = mCopters.get(0).getCopterHeightM();
			mMinHeight *= 3.5f;
		}
		return mMinHeight;
	}

	public float getAbsoluteMaxTunnelHeight() {
		// mHeight less both margins, 92% of it: 1.2 gives 1.104.
		return mHeight - ( mHeight * TUNNEL_MARGIN_BOTTOM + mHeight * TUNNEL_MARGIN_UP);
	}

	
	
	private void generateTunnelRoute(float rightEdgeToGenerate) {
		// Keeps adding pooled routes until the rightmost route point reaches the target. Each
		// route goes into both the storage and mNewRoutes.
		while ( mTunnelStorage.currentTunnelRouteRightMostPoint() == null || mTunnelStorage.currentTunnelRouteRightMostPoint().x < rightEdgeToGenerate ) {
			TunnelRoute tr = mTunnelStorage.getUnusedTunnelRoute().generateTunnelRoute(this);
			mTunnelStorage.mTunnelRoute.add( tr );	
			mNewRoutes.add(tr);
		}
	}

	private float height() {
		// Uses mTop - mBottom, not mHeight, so piece limits follow the actual bounds.
		return mTop - mBottom;
	}

	private void generateTopTunnelPieces( Vector2 leftTop, Vector2 leftBottom, TunnelRoute route) {
		if (route == null)
			throw new RuntimeException("TunnelRoute current = mTunnelStorage.getRightMostTunnelRoute( ); is null!!!!???");
		float minTunnelHeightBottom = height()*TUNNEL_MARGIN_BOTTOM; 
		float minTunnelHeightTop = height()*TUNNEL_MARGIN_UP; 
		float maxY = mTop - minTunnelHeightTop;
		float minY = mBottom + minTunnelHeightBottom;

		// The true flag marks a top piece, stored in mYlaraja, the list checkCollision scans
		// second; the bottom variant passes false and stores into mAlaraja.
		TunnelPiece pcTop = mTunnelStorage.getUnusedTunnelPiece().generateTunnelPiece(leftTop, minY, maxY, true, route, this);
		mTunnelStorage.mYlaraja.add(pcTop);
		mNewPieces.add(pcTop);
	}

	private void generateBottomTunnelPieces(Vector2 leftTop, Vector2 leftBottom, TunnelRoute route) {
		if (route == null)
			throw new RuntimeException("TunnelRoute current = mTunnelStorage.getRightMostTunnelRoute( ); is null!!!!???");
		float minTunnelHeightBottom = height()*TUNNEL_MARGIN_BOTTOM; 
		float minTunnelHeightTop = height()*TUNNEL_MARGIN_UP; 
		float maxY = mTop - minTunnelHeightTop;
		float minY = mBottom + minTunnelHeightBottom;

		TunnelPiece pcBot = mTunnelStorage.getUnusedTunnelPiece().generateTunnelPiece( leftBottom, minY, maxY, false, route, this);
		mTunnelStorage.mAlaraja.add(pcBot);
		mNewPieces.add(pcBot);
	}

	private ArrayList<Copter> mCopters;
	
	public ArrayList<Copter> getPlayers() {
		return mCopters;
	}

	private void setPressedImpl(boolean b, float positionX) {
		// Two-player modes split presses by half of the screen; newGame creates two copters there,
		// so index 1 exists. Other modes press every copter.
		if (mMode == GameMode.CHALLENGE || mMode == GameMode.MULTI) {
			// Virtual units, 800 wide. The left half drives player 1, which needs two copters in
			// these modes.
			if (positionX < Assets.defaultScreenWidth / 2)
				mCopters.get(0).setPressed(b);
			// the right side is player 2
			else
				mCopters.get(1).setPressed(b);
		} else {
			for (Copter c: mCopters) 
				c.setPressed(b);
		}
	}
	
	public void setPressed(boolean b, Vector2 position) {
		setPressedImpl(b, position.x);
	}
	
	public void newGame(GameMode mode, CopterType copterType) {
		// Resets first, then records the mode. CHALLENGE and MULTI create the same pair: the first
		// copter gets 0.2f, the second 0.48f.
		resetAll(copterType);
		
		// Third game mode, mode multi, is together with challenge -> they have two players
		mMode = mode;
		mCopters.clear();
		switch (mMode) {
		case CASUAL:
			if ( copterType == CopterType.NORMAL ) {
				mCopters.add( new Copter(Copter.CopterColor.NORMAL_YELLOW, this, 0.2f, Assets.GameTextureRegion.COPTER_YELLOW_1) );
			} else {
				mCopters.add( new Copter(Copter.CopterColor.FAST_YELLOW, this, 0.2f, Assets.GameTextureRegion.COPTER_FAST_YELLOW_1) );
			}
			break;
		case CHALLENGE:
			if ( copterType == CopterType.NORMAL ) {
				mCopters.add( new Copter( Copter.CopterColor.NORMAL_YELLOW, this, 0.2f, Assets.GameTextureRegion.COPTER_YELLOW_1) );
				mCopters.add(new Copter(Copter.CopterColor.NORMAL_ORANGE, this, 0.48f, Assets.GameTextureRegion.COPTER_ORANGE_1));
			} else {
				mCopters.add( new Copter( Copter.CopterColor.FAST_YELLOW, this, 0.2f, Assets.GameTextureRegion.COPTER_FAST_YELLOW_1) );
				mCopters.add(new Copter(Copter.CopterColor.FAST_RED, this, 0.48f, Assets.GameTextureRegion.COPTER_FAST_RED_1));
			}
			break;
		case MULTI:
			if ( copterType == CopterType.NORMAL ) {
				mCopters.add(new Copter(Copter.CopterColor.NORMAL_YELLOW, this, 0.2f, Assets.GameTextureRegion.COPTER_YELLOW_1));
				mCopters.add(new Copter(Copter.CopterColor.NORMAL_ORANGE, this, 0.48f, Assets.GameTextureRegion.COPTER_ORANGE_1));
			} else {
				mCopters.add(new Copter(Copter.CopterColor.FAST_YELLOW, this, 0.2f, Assets.GameTextureRegion.COPTER_FAST_YELLOW_1));
				mCopters.add(new Copter(Copter.CopterColor.FAST_RED, this, 0.48f, Assets.GameTextureRegion.COPTER_FAST_RED_1));
			}
			break;
		}
	}
	
	public enum CopterType {
		NORMAL,
		FAST
	}
	
	/**
	 * Does not reset mMinHeight, mTunnelUpdateCounter or the screen factors. Setting ALL makes the
	 * next generateTunnelTo rebuild routes and both edges in one call.
	 */
	private void resetAll(CopterType coptermode) {
		mRoutePlotter.clear();
		mTunnelStorage.clear();
		mNewRoutes.clear();
		mNewPieces.clear();
		if(coptermode == CopterType.NORMAL) {
			currentSpeed =  ORIGINAL_SPEED;
		} else {
			currentSpeed =  ORIGINAL_SPEED_FAST;      
		}
		mCurrentLeftEdge = ORIGINAL_LEFT_EDGE;
		mCurrentCameraCenterX = ORIGINAL_CAMERA_CENTER_X;
		
		mToUpdateNext =  UpdateChoices.ALL;
		mObstacleFactory.clear();
		mGameOverScore = 0;
	}

    public GameMode getMode() {
        return mMode;
    }

	
	
	public TunnelStorage mTunnelStorage;
	
	private List<TunnelRoute> mNewRoutes;
	public List<TunnelPiece> mNewPieces;
	private ObstacleFactory mObstacleFactory;
	public RoutePlotter mRoutePlotter;
	
	public Model() {
		// Collaborators receive this model; the copter list stays empty until newGame.
		mTunnelStorage = new TunnelStorage();

		mNewRoutes = new ArrayList<TunnelRoute>();
		mNewPieces = new ArrayList<TunnelPiece>();
		mCopters = new ArrayList<Copter>();
		mObstacleFactory = new ObstacleFactory(this);
		mRoutePlotter = new RoutePlotter(this);
	}
	int i = 0;
	int mGameOverScore = 0;
	private List<String> mDebugInfo = new ArrayList<String>();

        /**
         * Returns the result of the last copter in list order that has not crashed, and false when
         * all have crashed; obstacles update either way.
         */
        public boolean updateGameObjects(float deltaTime) {
		boolean goingUp = false;
		for (Copter copter: mCopters) {
			if ( !copter.isCrashed() )
				goingUp = copter.update(deltaTime);
		}
		mObstacleFactory.update(deltaTime);
		return goingUp;
	}

	public ObstacleFactory getObstacleFactory() {
		return mObstacleFactory;
	}
	
	/**
	 * Scans bottom pieces, then top pieces, in storage order. It stops at the first piece whose
	 * first point lies right of the box's right edge, which relies on pieces being stored by
	 * increasing x. It returns on the first hit.
	 */
	public boolean checkCollision(Copter copter, Rectangle boundingBox) {
		boolean isCollision = false;
		for (int i = 0; i < mTunnelStorage.mAlaraja.size(); i++) {
			TunnelPiece mp = mTunnelStorage.mAlaraja.get(i);
			
			// Check only the collision in front of the copter
			if ( mp.mPoints.get(0).x > ( boundingBox.x + boundingBox.width ) )
				break;

			if ( mp.checkCollision(copter, boundingBox) ) {
				isCollision = true;
				break;
			}
		}

		if ( !isCollision ) {
			for (int i = 0; i < mTunnelStorage.mYlaraja.size(); i++) {

				TunnelPiece mp = mTunnelStorage.mYlaraja.get(i);
				// Check only the collision in front of the copter
				if ( mp.mPoints.get(0).x > ( boundingBox.x + boundingBox.width ) )
					break;

				if ( mp.checkCollision(copter, boundingBox) ) {
					isCollision = true;
					break;
				}
			}
		}
		
		return isCollision;
	}
	
	public void gameOver() {
		// Freezes the score; later calls return the frozen value unless it was 0.
		mGameOverScore = getCurrentScoreInt();
	}
	
	public enum GameMode{
		CASUAL,
		CHALLENGE,
		MULTI
	}
	
	public List<String> getDebugInfo() {
		return mDebugInfo;
	}

	public void setDebugText(String info, int row) {
		// Fills 20 empty rows on first use, so row must be 0 to 19. After clearDebugText the next
		// call refills the rows.
		if ( mDebugInfo.size() == 0 ) {
		for (int i=0; i < 20; i++)
			mDebugInfo.add("");
		}
		mDebugInfo.set(row, info);		
	}
	
	public boolean handleDebugKeys(int keycode) {
		// Forwards debug keys to the first copter and returns false when there is none.
		return mCopters != null && mCopters.size() > 0 ? mCopters.get(0).debugKeys(keycode) : false;
	}

	public void clearDebugText() {
		mDebugInfo.clear();
	}
	
}
