/*
 * Generates the centreline of one tunnel piece: POINTS_PER_PIECE points spaced POINT_INTERVAL_X
 * apart, continuing from the rightmost stored route or starting mid-range at the model's left
 * edge. Each y comes from model.mRoutePlotter. The per-point y change and the plotter direction
 * are stored at the same index for TunnelPiece to read. The half-height chosen here also bounds
 * the route so both walls fit within the model's limits.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class TunnelRoute {

	private TunnelStorage mTS = null;

	public List<Vector2> mRoute;
	public List<Float> mRouteYChangeSpeed;
	public float mCurrentTunnelHeightHalfDelta;
	public List<RoutePlotter.TunnelDir> mDirection;
	public float mMax;
	public float mMin;

	public static final int POINTS_PER_PIECE = 10;

	// max change of y of the tunnel route with the default x distance
	public final static float POINT_MAX_INTERVAL_Y_PER_DEF_X_INTERVAL = 0.05f;
	public final static float POINT_INTERVAL_X_DEFAULT = 0.05f;
	public final static float POINT_INTERVAL_X = POINT_INTERVAL_X_DEFAULT;
	public final static float POINT_MAX_INTERVAL_Y = POINT_MAX_INTERVAL_Y_PER_DEF_X_INTERVAL;
	public final static float POINT_MAX_INTERVAL_Y_ROUTE = 1.5f*POINT_MAX_INTERVAL_Y;

	public TunnelRoute(TunnelStorage ts) {
		mTS = ts;
		mRoute = new ArrayList<Vector2>();
		mRouteYChangeSpeed = new ArrayList<Float>();
		mDirection = new ArrayList<RoutePlotter.TunnelDir>();
		
	
		// Pre-fills every list to POINTS_PER_PIECE so generateTunnelRoute can set entries by index
		// and pooled instances can be reused.
		for(int i = 0; i < POINTS_PER_PIECE; i++) {
			mRoute.add(new Vector2(0f,0f));
			mRouteYChangeSpeed.add(0f);
			mDirection.add(RoutePlotter.TunnelDir.Straight);
		}

	}

	private Vector2 getStartingPoint() {
		return mRoute.get(0);
	}

	public TunnelRoute generateTunnelRoute(Model model) {
		float normalizedDistance = model.getNormalizedDistance();
		float currentTunnelHeightHalfDelta = getCurrentTunnelHeightHalfDelta(model);

		// Keeps the route 1.02 half-heights inside the model's y limits; if the tunnel is too tall
		// for that, both bounds collapse to mMax.
		mMax = model.getMaxY() - 1.02f * currentTunnelHeightHalfDelta;
		mMin = model.getMinY() + 1.02f * currentTunnelHeightHalfDelta;
		
		
		if (mMin > mMax)
			mMin = mMax;

		
		mCurrentTunnelHeightHalfDelta = currentTunnelHeightHalfDelta;
		
		Vector2 currentStartingPoint = mTS.currentTunnelRouteRightMostPoint();
		// First route: start at mid-height of [mMin, mMax].
		if (currentStartingPoint == null) {
			currentStartingPoint = new Vector2(model.mCurrentLeftEdge, mMin
					+ ((mMax - mMin) / 2));
		}
		mRoute.get(0).set(currentStartingPoint);
		// Index 0 has no predecessor, so its change is 0; each later index i holds y(i) minus
		// y(i-1).
		mRouteYChangeSpeed.set(0,0f);

		Vector2 prevPos = currentStartingPoint;
		
		float distLog = (float) Math.log(normalizedDistance);
		float maxLog = (float) Math.log(300);
		float origDifficultyFactor = distLog / maxLog;
		
		float DIFF_FACTOR = 5.0f;
		float DIFF_FACTOR_2ND = 3.0f;
		float DIFF_FACTOR_3RD = 2.0f;
		float difficultyFactor = DIFF_FACTOR*Math.min(origDifficultyFactor, 0.01f);
		if (origDifficultyFactor>0.01) difficultyFactor += DIFF_FACTOR_2ND * Math.min(origDifficultyFactor-0.01f, 0.02);
		if (origDifficultyFactor>0.03) difficultyFactor += DIFF_FACTOR_3RD * Math.min(origDifficultyFactor-0.03f, 0.1);
		
		
		difficultyFactor = Math.min(origDifficultyFactor,1);
		
		float baseSpeedFactor = 0.03f + 0.045f*difficultyFactor;
		for (int i = 1; i < POINTS_PER_PIECE; ++i) {
			Vector2 curPosToChange = mRoute.get(i);
			float newX = prevPos.x + POINT_INTERVAL_X;

			float newY = model.mRoutePlotter.getY(newX, mMin, mMax, mCurrentTunnelHeightHalfDelta);
			
			// Read right after getY, so each point gets the plotter's direction as of that call.
			mDirection.set(i, model.mRoutePlotter.mCurDir);
			
			float curChange = (newY-prevPos.y);
			mRouteYChangeSpeed.set(i,curChange);
			curPosToChange.set(newX, newY);
			prevPos = curPosToChange;
		}

		return this;
	}
	
	private float getCurrentTunnelHeightHalfDelta(Model model){
		float normalizedDistance = model.getNormalizedDistance();
		float maxHeightDelta = model.getAbsoluteMaxTunnelHeight() - model.getAbsoluteMinTunnelHeight();
		//graduly goes to max difficulty
		float distLog = (float) Math.log(normalizedDistance*normalizedDistance);
		float maxLog = (float) Math.log(90000);
		float origTunnelHeightFactor = distLog / maxLog;
		float tunnelHeightFactor = origTunnelHeightFactor;
		// Quadruples factors up to 0.04 and adds 0.12 beyond that. The min with 1 below keeps the
		// height from falling under the absolute minimum.
		tunnelHeightFactor += 3*Math.min(tunnelHeightFactor, 0.04);
		float currentTunnelHeightHalfDelta = (model.getAbsoluteMinTunnelHeight() + (maxHeightDelta - (Math.min(tunnelHeightFactor, 1.0f)*maxHeightDelta)))/2f;
		
		return currentTunnelHeightHalfDelta ;
	}
	
	public Vector2 getRightEdge() {
		Vector2 curPosInRoute = mRoute.get(mRoute.size() - 1);
		return curPosInRoute;
	}
}
