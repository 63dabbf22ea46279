/*
 * Fixed set of in-game ad entries. Each one pairs the texture drawn for its button with the store
 * page address that is opened when the entry is chosen.
 */
package com.talmezo.copterit;

public enum CustomAd {
	WORMJUMP(Assets.GameTexture.BTN_AD_WORMJUMP, "https://market.android.com/details?id=com.example.jumpgame"),
	MARBLE(Assets.GameTexture.BTN_AD_MARBLEMAZE, "https://market.android.com/details?id=com.example.mazegame");
	
	private final Assets.GameTexture texture;
	private final String url;
	
	private CustomAd(Assets.GameTexture texture, String url) {
		this.texture = texture;
		this.url = url;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the texture
	 */
	public Assets.GameTexture getTexture() {
		return texture;
	}

}
