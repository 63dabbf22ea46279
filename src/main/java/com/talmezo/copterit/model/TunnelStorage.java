/*
 * Keeps the live tunnel routes and the top and bottom wall pieces in left-to-right order, plus
 * pools of discarded ones for reuse. Generation reads the rightmost entries to continue the tunnel
 * seamlessly. Invalidation moves entries whose right edge has passed a given x from the front of
 * each list into the pools.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class TunnelStorage {
	// logic storage for tunnel information more than just mesh

	// route plotter on how real logic inside ylaraja and alaraja should be!!
	public List<TunnelRoute> mTunnelRoute;
	public List<TunnelRoute> mUnusedTunnelRoute;
	
	// these could also be collision rectangles to speed up collision detection?
	public List<TunnelPiece> mYlaraja;
	public List<TunnelPiece> mAlaraja;
	/**
	 * One pool serves both edges. generateTunnelPiece resets isUp, so a piece can come back as
	 * either side.
	 */
	private List<TunnelPiece> mUnusedPieces;
	

	public TunnelStorage() {
		mTunnelRoute = new ArrayList<TunnelRoute>();
		mUnusedTunnelRoute = new ArrayList<TunnelRoute>();
		mYlaraja = new ArrayList<TunnelPiece>();
		mAlaraja = new ArrayList<TunnelPiece>();
		mUnusedPieces = new ArrayList<TunnelPiece>();
	}

	public TunnelRoute getRightMostTunnelRoute() {
		TunnelRoute last = null;
		if (mTunnelRoute.size() == 0)
			return null;
		last = mTunnelRoute.get(mTunnelRoute.size() - 1);
		return last;
	}
	
	public Vector2 currentTunnelRouteRightMostPoint() {
		Vector2 currentStartingPoint = null;
		TunnelRoute last = null;
		if (mTunnelRoute.size() == 0)
			return null;
		last = mTunnelRoute.get(mTunnelRoute.size() - 1);
		currentStartingPoint = last.getRightEdge();
		return currentStartingPoint;
	}

	TunnelPiece getRightTopTunnelPiece() {
		return mYlaraja.size() == 0 ? null : mYlaraja.get(mYlaraja.size() - 1);
	}

	TunnelPiece getRightBottomTunnelPiece() {
		return mAlaraja.size() == 0 ? null : mAlaraja.get(mAlaraja.size() - 1);
	}

	/**
	 * Returns the live last point of the newest top piece, not a copy, or null when there is none;
	 * the bottom variant below works the same way.
	 */
	public Vector2 currentRightEdgeTop() {
		Vector2 currentStartingPoint = null;
		TunnelPiece last = null;
		if (mYlaraja.size() == 0)
			return null;
		last = mYlaraja.get(mYlaraja.size() - 1);
		currentStartingPoint = last.mPoints.get(last.mPoints.size() - 1);
		return currentStartingPoint;
	}

	public Vector2 currentRightEdgeBottom() {
		Vector2 currentStartingPoint = null;
		TunnelPiece last = null;
		if (mAlaraja.size() == 0)
			return null;
		last = mAlaraja.get(mAlaraja.size() - 1);
		currentStartingPoint = last.mPoints.get(last.mPoints.size() - 1);
		return currentStartingPoint;
	}

	/**
	 * Takes the oldest pooled piece or allocates one. It still holds stale points and is in no
	 * live list until the caller adds it.
	 */
	public TunnelPiece getUnusedTunnelPiece() {
		TunnelPiece pc;
		if (mUnusedPieces.size() == 0) {
			pc = new TunnelPiece();
		} else {
			pc = mUnusedPieces.get(0);
			mUnusedPieces.remove(0);
		}
		return pc;
	}
	
	public TunnelRoute getUnusedTunnelRoute() {
		TunnelRoute tr;
		if (mUnusedTunnelRoute.size() == 0) {
			tr = new TunnelRoute(this);
		} else {
			tr = mUnusedTunnelRoute.get(0);
			mUnusedTunnelRoute.remove(0);
		}
		return tr;
	}

	/**
	 * Relies on ascending x order and pops from the front until a piece still reaches leftEdge.
	 * With leftEdge 1.0 and right edges 0.8, 0.95 and 1.3, the first two are pooled. When all is
	 * set, the list is drained.
	 */
	private void invalidateTunnelPiecesImpl(float leftEdge,
			List<TunnelPiece> pieceList, boolean all) {
		while (pieceList.size() > 0) {
			if (pieceList.get(0).getRightEdge().x < leftEdge || all) {
				TunnelPiece pc = pieceList.get(0);
				pieceList.remove(0);
				mUnusedPieces.add(pc);
			} else {
				break;
			}
		}

	}
	
	/**
	 * Same front-popping rule as for pieces, applied to routes and their pool.
	 */
	private void invalidateTunnelRouteImpl(float leftEdge,
			List<TunnelRoute> pieceList, boolean all) {
		while (pieceList.size() > 0) {
			if (pieceList.get(0).getRightEdge().x < leftEdge || all) {
				TunnelRoute pc = pieceList.get(0);
				pieceList.remove(0);
				mUnusedTunnelRoute.add(pc);
			} else {
				break;
			}
		}
	}

	// For invalidating tunnel, that behind screen, where character won't ever
	// return.
	public void invalidateTunnelStuff(float leftEdge, boolean all) {
		invalidateTunnelPiecesImpl(leftEdge, mYlaraja, all);
		invalidateTunnelPiecesImpl(leftEdge, mAlaraja, all);
		invalidateTunnelRouteImpl(leftEdge, mTunnelRoute, all);
	}

	/**
	 * The leftEdge of 0 has no effect because all is true; every live route and piece goes back to
	 * the pools.
	 */
	public void clear() {
		invalidateTunnelStuff(0, true);
	}
	
}
