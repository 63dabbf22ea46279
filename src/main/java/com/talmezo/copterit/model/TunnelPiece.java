/*
 * Builds one tunnel wall, top or bottom, as a polyline that follows a TunnelRoute's centreline at
 * a half-height offset, and tests a copter box against it. generateTunnelPiece reads the route's
 * points, per-point y change and direction by index, and takes its starting slope from the
 * rightmost piece of the same side in model.mTunnelStorage. Pieces must therefore be generated
 * left to right while that side's previous piece is still stored. checkCollision relies on the
 * points rising in x, as the route lays them out.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class TunnelPiece {
	// these could also be collision rectangles to speed up collision detection?
	public List<Vector2> mPoints;
	public boolean isUp;

	public final static int POINTS_PER_MESH = TunnelRoute.POINTS_PER_PIECE + 3;

	/**
	 * Allocates POINTS_PER_PIECE zero vectors once; generateTunnelPiece overwrites them in place,
	 * so pooled pieces can be reused.
	 */
	public TunnelPiece() {
		mPoints = new ArrayList<Vector2>();
		for (int i = 0; i < TunnelRoute.POINTS_PER_PIECE; ++i) {
			Vector2 cur = new Vector2(0, 0);
			mPoints.add(cur);
		}
	}

	public TunnelPiece generateTunnelPiece(Vector2 forcedStartPoint,
			float miny, float maxy, boolean isUp, TunnelRoute routeToFollow,
			Model model) {
		this.isUp = isUp;

		float minDistFromRoutePoints = routeToFollow.mCurrentTunnelHeightHalfDelta;
		float absoluteMinDistFromRoute = model.getAbsoluteMinTunnelHeight() / 2;
		// Ratio of the absolute minimum half-height to the current one: 1 in the narrowest tunnel
		// and smaller when wider. Raised to 2.2 below, it weakens trailing-edge widening in wide
		// tunnels.
		float tunnelSizeRatio = absoluteMinDistFromRoute
				/ minDistFromRoutePoints;

		// get last points from storage and continue from there to get smooth
		// edges!
		Vector2 prevPoint = forcedStartPoint;
		TunnelPiece prevPiece;
		if (isUp) {
			prevPiece = model.mTunnelStorage.getRightTopTunnelPiece();
		} else {
			prevPiece = model.mTunnelStorage.getRightBottomTunnelPiece();
			// Bottom edge: negating the offset puts this wall below the route instead of above it.
			minDistFromRoutePoints *= -1;
		}
		// prevY comes from the previous piece's second-to-last point, so the first step is limited
		// against that wall's slope, while point 0 itself is forced to forcedStartPoint.
		if (prevPiece != null)
			prevPoint = prevPiece.mPoints
					.get(prevPiece.mPoints.size() - 2);

		mPoints.get(0).set(forcedStartPoint);

		final float MAX_Y_CHANGE = 0.075F;
		final float MAX_Y_CHANGE_ON_OBSTACLE = 0.5f * MAX_Y_CHANGE;

		float maxYChangeStep = MAX_Y_CHANGE / 15f;

		float prevY = prevPoint.y;
		for (int i = 1; i < routeToFollow.mRoute.size(); ++i) {
			
			Vector2 curPos = mPoints.get(i);
			Vector2 routePos = routeToFollow.mRoute.get(i);
			float curChangeSpeed = routeToFollow.mRouteYChangeSpeed.get(i);
			float curChangeSpeedAbs = Math.abs(curChangeSpeed);
			RoutePlotter.TunnelDir curDir= routeToFollow.mDirection.get(i);
			boolean isObstacle = curDir.equals(RoutePlotter.TunnelDir.Obstacle);

			boolean curChangeIsUp = curChangeSpeed > 0;
			boolean isTrailingEdge = (curChangeIsUp ^ isUp);
			
			float curMinDistFromRoute = minDistFromRoutePoints;
			// is routePos blocked by obstacle?
			if (isObstacle && isUp ){
				float obstaclesLowPos = routePos.y - minDistFromRoutePoints;
				float obstaclesUpperPos = obstaclesLowPos + model.mRoutePlotter.OBSTACLE_HEIGHT_MODELUNITS;
				float obstacleOverRoutePos = obstaclesUpperPos-routePos.y;
				float absoluteMinDistFromRouteWithObstacle = obstacleOverRoutePos + model.getCopterHeight()*1.8f;
				// obstacle blocking route -> must ensure tunnel wide enough!
				float currentMinDistFromObstacle = obstacleOverRoutePos + curMinDistFromRoute * 1.5f;
				if (currentMinDistFromObstacle<absoluteMinDistFromRouteWithObstacle) currentMinDistFromObstacle = absoluteMinDistFromRouteWithObstacle;
				if (curMinDistFromRoute<currentMinDistFromObstacle) curMinDistFromRoute=currentMinDistFromObstacle;
			}
			float newY = routePos.y + curMinDistFromRoute;
			
			float maxChangeCurrent = MAX_Y_CHANGE; 
			if (isObstacle) maxChangeCurrent = MAX_Y_CHANGE_ON_OBSTACLE;
			
			// Limits movement per point. With prevY 0.5 and a target of 0.7, the edge goes to
			// 0.575, or to 0.5375 on an obstacle point.
			if (Math.abs(newY - prevY) > maxChangeCurrent) {
				// limit change of tunnel edge y movement
				if (newY < prevY) {
					newY = prevY - maxChangeCurrent;
				} else {
					newY = prevY + maxChangeCurrent;
				}
			}

			// The trailing edge is the wall on the side the route moves away from, e.g. the top
			// wall while the route descends. Example with tunnelSizeRatio 1 and a step of 0.075:
			// normalized 1, squared times 0.075 gives 0.075, minus 0.0375 and times 5 gives
			// 0.1875, so speedRatio is 3.5 and the offset is scaled by 3.5.
			if (isTrailingEdge && !isObstacle) {
				// widen the trailing edge according to the route's change speed
				float curOriginalChangeSpeedAbsMinMax = Math.min(MAX_Y_CHANGE,curChangeSpeedAbs);
				float actualChangeAbs = Math.abs(newY-prevY);
				float curChangeSpeedAbsToUse = actualChangeAbs > curOriginalChangeSpeedAbsMinMax?actualChangeAbs:curOriginalChangeSpeedAbsMinMax;
				float curChangeSpeedNormalized = curChangeSpeedAbsToUse/MAX_Y_CHANGE;
				
				curChangeSpeedNormalized = (float) (Math.pow(curChangeSpeedNormalized, 2)*MAX_Y_CHANGE);
				
				float ratio = 5.0f;
				
				if (curDir == RoutePlotter.TunnelDir.ToBottom || curDir == RoutePlotter.TunnelDir.ToTop) ratio += 1.5f;
				
				float normalizedSpeed = Math
						.max(0, curChangeSpeedNormalized - MAX_Y_CHANGE / 2f)
						* ratio;
				float normalizedSpeedWithDif = (float) (normalizedSpeed * Math.pow(tunnelSizeRatio, 2.2f));
				float speedRatio = 1f+normalizedSpeedWithDif/MAX_Y_CHANGE;
				if (speedRatio>1.1f){
					// raise minimum distance from route according to speed
					float minDistFromRoutePointsAccordingToSpeed = minDistFromRoutePoints*speedRatio;

					float tmpNewY = routePos.y+minDistFromRoutePointsAccordingToSpeed;
					
					// The widened wall is capped at prevY: the top edge can only stay at or below
					// it and the bottom edge at or above it, so widening never moves the wall
					// further outward than the previous point.
					if (isUp){
						newY = Math.min(prevY, tmpNewY);
					}else{
						newY = Math.max(prevY, tmpNewY);				
					}
					
				}
			}
			float tooBigChangeToInsideCheck = (newY - prevY);
			if (isUp) tooBigChangeToInsideCheck *= -1;
			
			// keep the edge inside the allowed range and add some jitter
			newY = Math.min(Math.max(miny,newY),maxy);
			// Jitter is added after clamping, so the stored y can lie up to MAX_Y_CHANGE/3 outside
			// [miny, maxy]. The next point's step limit is measured from this jittered value.
			newY += MathUtils.random(-MAX_Y_CHANGE/3f,MAX_Y_CHANGE/3f);

			curPos.set(routePos.x, newY);
			prevY = newY;
		}
		return this;
	}

	public Vector2 getRightEdge() {
		return mPoints.get(mPoints.size() - 1);
	}

	/**
	 * Walks the points left to right, and the first point beyond the box's right side ends the
	 * scan with false. A point strictly inside the box's x span is a candidate when the box
	 * reaches past it: above it for the top edge, below it for the bottom. The first candidate's
	 * result comes from copter.doesReallyHitPoint.
	 */
	public boolean checkCollision(Copter copter, Rectangle boundingBox) {
		boolean hits = false;
		float copterBottom = boundingBox.y;
		float copterTop = boundingBox.y + boundingBox.height;
		for (int i = 0; i < TunnelRoute.POINTS_PER_PIECE; ++i) {
			Vector2 curPos = mPoints.get(i);
			if (curPos.x > boundingBox.x + boundingBox.width) {
				return false;
			} else if (curPos.x > boundingBox.x
					&& curPos.x < boundingBox.x + boundingBox.width) {
				hits = (isUp && copterTop > curPos.y)
						|| (!isUp && copterBottom < curPos.y);
				if (hits) {
					return copter.doesReallyHitPoint(boundingBox, curPos);
				}
			}

		}
		return hits;
	}
}
