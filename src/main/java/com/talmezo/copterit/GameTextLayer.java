/*
 * Draws the score, an optional FPS line, debug lines and a countdown number onto a sprite batch
 * the caller has already begun. It uses shared fonts from Assets and reads its values from the
 * model given at construction.
 */
package com.talmezo.copterit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.model.Model;

public class GameTextLayer {
	private SpriteBatch mUIBatch;
	int counter = 0;
	Model mModel;

	boolean mFpsToggled = false;
	boolean mRegisterMenu = true;
	
	public GameTextLayer(Model model) {
		mModel = model;
	}
	
	public void drawTextsToScreen(SpriteBatch spriteBatch) {
		drawFPSifNeeded(spriteBatch);
		drawScore(spriteBatch);
	}
	
	public void drawDebugStuff(SpriteBatch batch) {
		Vector2 loc = new Vector2(20f, Gdx.graphics.getHeight() - 10);
		for (String info : mModel.getDebugInfo()) {
			if (info != null && !info.equals("")) {
				Assets.GameFont.DEBUG.draw(batch, info, loc);
				// Each drawn line moves the cursor down by its own text height, starting 10 pixels
				// below the top edge. Null or empty entries take no space.
				loc.y -= Assets.GameFont.DEBUG.getBounds(info).y;
			}
		}
	}
	
	private void drawFPSifNeeded(SpriteBatch spriteBatch) {
		if (mFpsToggled) {
			// Adding 0.25 before truncation rounds fractions from .75 upward; a 0.016 s frame
			// gives 62.5 + 0.25 = 62.75, which shows as 62.
			int fps = (int)(1.0f/Gdx.graphics.getDeltaTime() + 0.25);
			Vector2 loc = new Vector2(10f, 30);
			Assets.GameFont.HIGHSCORE_SUB.draw(spriteBatch, "FPS: " + fps, loc);
			counter++;
			if(counter%20 == 0) {
				
			}
		}
	}
	
	private void drawScore(SpriteBatch spriteBatch) {
		String score = mModel.getCurrentScoreInt().toString();
		// Right-aligns by assuming 35 units per digit, so a three-digit score starts at
		// defaultScreenWidth minus 105.
		Vector2 loc = new Vector2((Assets.defaultScreenWidth - score.length()*35), 60f);
		Assets.GameFont.TITLE.draw(spriteBatch, score, loc);
	}
	
	public void drawTimerToScreen(SpriteBatch spriteBatch, float time) {
		// The time is truncated, so 2.9 is shown as 2.
		String timeStr = Integer.toString((int)time);
		Vector2 loc = new Vector2(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
		Assets.GameFont.NORMAL.draw(spriteBatch, timeStr, loc);
	}
}
