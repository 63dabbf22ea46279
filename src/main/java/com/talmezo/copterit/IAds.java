package com.talmezo.copterit;

/**
 * Ad network as CopterItAndroid drives it from its handler, on the UI thread.
 */
public interface IAds {
	/** Adds the ad view to the layout. */
	public void init();

	public void show();

	public void hide();

	/** Opens the current ad. */
	public void go();

	/** Asks for a new ad; Assets.setHasAd tells the game whether one arrived. */
	public void refresh();
}
