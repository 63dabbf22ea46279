/*
 * Android activity that hosts the game. onCreate builds a full-screen window and puts the libgdx
 * view, created from an Engine, into a RelativeLayout that it shares with the ad component. It
 * then adds that layout to the main content layout. The public methods called by game code only
 * store data and post a message to a Handler. The handler's switch then shows, updates or hides
 * the loading dialog and drives the ad object on the thread that created the handler.
 */
package com.talmezo.copterit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class CopterItAndroid extends AndroidApplication {
	/**
	 * Created in onCreate with the same layout that holds the game view, and afterwards driven
	 * only through handler messages.
	 */
	private IAds ads;

	private Engine engine;
	private RelativeLayout layout;
	
	private ProgressDialog loadingDialog;
	private AlertDialog alertDialog;
	
	// Handler message identifiers.
	private final int EXIT = 0; 
	private final int LOADING_SHOW = 2;
	private final int LOADING_HIDE = 3;
	private final int ADS_SHOW = 4;
	private final int ADS_HIDE = 5;
	private final int ADS_REFRESH = 8;
	private final int ADS_GO = 6;
	private final int LOADING_SET_MSG = 7;
	
	/**
	 * Written by the calling thread before a message is posted and read when handleMessage runs,
	 * so two quick showLoading calls make both displays use the later text.
	 */
	protected CharSequence loadingMessage;
	
	/** Method for adding view to content layer. */
	private void addContentView(View view) {
		// Looks up the container by a fixed id inside the layout set by setContentView, so this
		// must run after setContentView, as onCreate does. Inserting at index 0 places the view
		// beneath the container's existing children.
		RelativeLayout contentLayer = (RelativeLayout) findViewById(2131034112);
		
		// Layout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayer.addView(view, 0, layoutParams);		
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.engine = new Engine(this);

		// Creating new relative layout.
		layout = new RelativeLayout(this);

		// Configuration.
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		
		// requestWindowFeature has to precede setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		// Initialize for view.
		View gameView = initializeForView(this.engine, cfg);
		layout.addView(gameView);

		// The ad component is built after the game view is added, so it receives a layout that
		// already contains the game.
		ads = new AdMobs(this, layout);
		ads.init();
		
		setContentView(R.layout.main);
		addContentView(layout);
		
		// Creating loading dialog.
		loadingDialog = new ProgressDialog(this);
		// Because the dialog cannot be cancelled, the back key does not close it; only
		// LOADING_HIDE or EXIT do.
		loadingDialog.setCancelable(false);
		
		// Handles messages on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes with no matching case are ignored.
				switch (msg.what) {
					case EXIT:
						loadingDialog.dismiss();
						finish();
						break;
					case LOADING_SHOW:
						loadingDialog.setMessage(loadingMessage);
						loadingDialog.show();
						break;
					case LOADING_SET_MSG:
						loadingDialog.setMessage(loadingMessage);
						break;
					case LOADING_HIDE:
						// hide keeps the dialog for reuse by the next LOADING_SHOW, whereas EXIT
						// dismisses it before finishing the activity.
						loadingDialog.hide();
						break;
					case ADS_SHOW:
						ads.show();
						break;
					case ADS_HIDE:
						ads.hide();
						break;
					case ADS_GO:
						ads.go();
						break;
					case ADS_REFRESH:
						ads.refresh();
						break;

				}
			}
		};

	}
	
	/**
	 * Uri.parse does not validate the string, and startActivity throws ActivityNotFoundException
	 * if no installed app handles ACTION_VIEW for it.
	 */
	public void goToURL(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(url));
		startActivity(browserIntent);
	}

	/** Shows loading dialog. */
	public void showLoading(String message) {
		// The field must be set before the message is sent, because the handler reads it only when
		// it runs.
		loadingMessage = message;
		handler.sendEmptyMessage(LOADING_SHOW);
	}
	
	public void setLoadingMessage(String message) {
		loadingMessage = message;
		handler.sendEmptyMessage(LOADING_SET_MSG);
	}

	/** Hides loading dialog. */
	public void hideLoading() {
		handler.sendEmptyMessage(LOADING_HIDE);
	}

	/** Shows Ads. */
	public void showAds() {
		handler.sendEmptyMessage(ADS_SHOW);
	}
	
	/** Hides Ads. */
	public void hideAds() {
		handler.sendEmptyMessage(ADS_HIDE);
	}
	
	/** Go to Ad website */
	public void goAds() {
		handler.sendEmptyMessage(ADS_GO);
	}
	
	/** Refresh Ad */
	public void refreshAds() {
		handler.sendEmptyMessage(ADS_REFRESH);
	}
}
