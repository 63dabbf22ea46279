package com.talmezo.copterit;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talmezo.copterit.screens.Screen;
import com.talmezo.copterit.stubs.GLStandIn;
import com.talmezo.copterit.stubs.GdxNatives;

/**
 * Does the host's part that Robolectric lacks: starts CopterItAndroid, calls the game view's
 * surface callbacks with the GL stand-in once a frame in real time, and feeds touches, keys and
 * text-dialog answers. Touch positions are pixels on the surface (800x480 unless
 * given) from the top-left.
 */
public class Host {
	public final CopterItAndroid activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = GLStandIn.create();

	public Host() {
		this(800, 480);
	}

	/** A surface of another size, in pixels. */
	public Host(int width, int height) {
		GdxNatives.prepare();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		activity = Robolectric.buildActivity(CopterItAndroid.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, width, height);
		frame();
	}

	public View gameView() {
		return graphics.getView();
	}

	public void frame() {
		try {
			Thread.sleep(15);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) frame();
	}

	/** Runs frames until the condition holds; false if it did not within the time. */
	public boolean until(BooleanSupplier condition, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) return false;
			frame();
		}
		return true;
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		gameView().dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps a point given in the game's virtual units (800 wide, origin bottom left). */
	public void tapGame(float x, float y) {
		tap(x * Assets.screenZoom, graphics.getHeight() - y * Assets.screenZoom);
	}

	public void hold(float x, float y, float seconds) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(seconds);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void key(int keyCode) {
		gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		gameView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	public Game game() {
		return field(Assets.engine, "game");
	}

	public Screen screen() {
		return game().getScreen();
	}

	public String screenName() {
		return screen().getClass().getSimpleName();
	}

	public boolean waitFor(String screenName, float seconds) {
		return until(() -> screenName().equals(screenName), seconds);
	}

	/** The text dialog that is showing, or null. */
	public AlertDialog textDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && editText(dialog.getWindow().getDecorView()) != null ? dialog : null;
	}

	public Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Answers the text dialog with the text; null cancels it. */
	public void answer(String text) {
		until(() -> textDialog() != null, 2);
		AlertDialog dialog = textDialog();
		if (text == null) {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		} else {
			editText(dialog.getWindow().getDecorView()).setText(text);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		frame();
	}

	public static EditText editText(View view) {
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	public Intent lastIntent() {
		return shadowOf(activity).peekNextStartedActivity();
	}

	/** Back on the splash opens the main menu at once. */
	public void toMenu() {
		key(KeyEvent.KEYCODE_BACK);
		waitFor("MainMenu", 2);
	}

	/** From the main menu: New game, the mode button (Casual, Challenge, 2P), the Normal or Fast copter. */
	public void newGame(int modeRow, boolean fast) {
		tapGame(126, 300);
		tapGame(400, new float[] {348, 270, 192}[modeRow]);
		tapGame(fast ? 513 : 293, 261);
	}

	/** newGame with the Normal copter, then waits out the countdown. */
	public void startRound(int modeRow) {
		newGame(modeRow, false);
		waitFor("InGame", 5);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("no field " + name + " in " + owner.getClass());
	}
}
