package com.talmezo.copterit;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network (not rebuilt): a plain banner view in the layout that show and hide
 * make visible or gone. No ad ever arrives, so the game shows its own CustomAd.
 */
public class AdMobs implements IAds {
	private final Activity activity;
	private final RelativeLayout layout;
	private TextView banner;

	public AdMobs(Activity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void init() {
		banner = new TextView(activity);
		banner.setText("Ad");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(320, 50);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(banner, params);
	}

	@Override
	public void show() {
		banner.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		banner.setVisibility(View.GONE);
	}

	@Override
	public void go() {
		// no ad to open
	}

	@Override
	public void refresh() {
		Assets.setHasAd(false);
	}
}
