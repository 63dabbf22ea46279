/*
 * A smoke puff sprite that is invisible when built, shown by reset, then faded, grown, spun and
 * drifted on each update. reset starts it at maxAlpha with a fresh random angle and spin. update
 * lowers alpha by 2 per second, so alpha 1 fades out in half a second, and scales the sprite to
 * originalScale.x times (1 + 5 * lifeTime), double after 0.2 seconds.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.talmezo.copterit.Assets;

import java.util.Random;

public class SmokeParticle extends GameObject {
    public SmokeParticle(Vector2 size, Vector2 location, 
	Assets.GameTexture gameTexture, float angle, float lifeTime,
	float maxAlpha, Vector2 velocity, Vector2 orgScale,
	float smokeRatio) {
	super(gameTexture, size, location);
	mSmokeRatio = smokeRatio;
	mVelocity = velocity;
	maxLifeTime = lifeTime;
	this.lifeTime = 0.0f;
	alpha = 0.0f;
	this.maxAlpha = maxAlpha;
	// The starting scale is multiplied by smokeRatio, which also scales the vertical jitter in
	// update.
	originalScale = new Vector2();
	originalScale.x = orgScale.x * smokeRatio;
	originalScale.y = orgScale.y * smokeRatio;
	mRand = new Random();
	rotation = mRand.nextInt(360);
	sprite.setRotation(rotation);
	sprite.setColor(1.f, 1.f, 1.f, alpha);
    }

    private Vector2 mVelocity;
    private float maxLifeTime;
    private float lifeTime;
    private float alpha;
    private float maxAlpha;
    private Vector2 originalScale;
    private float rotation;
    private float rotateSpeed;
    private Random mRand;
    private float mSmokeRatio;

    protected Shape createShape(Vector2 size) {
        return null;
    }

    protected FixtureDef createFixture(Shape shape) {
        return null;
    }

    public void update(float timeDelta) {
	lifeTime += timeDelta;
	alpha -= 2.0f * timeDelta;
	if (alpha <= 0.0f)
	    alpha = 0.0f;
	
	sprite.setColor(1.f, 1.f, 1.f, alpha);

	sprite.setScale(originalScale.x + originalScale.x * lifeTime * 5);
	rotation += rotateSpeed * timeDelta;
	sprite.setRotation(rotation);

	// nextInt(6) - 3 gives -3 to 2, times the smoke ratio; the horizontal step is a fixed 0.015 of
	// the velocity per call, not scaled by timeDelta.
	float randomY = (mRand.nextInt(6) - 3) * mSmokeRatio;
	sprite.setPosition(sprite.getX() + mVelocity.x * 0.015f,
	    sprite.getY() + mVelocity.y * timeDelta + randomY);

	sprite.getBoundingRectangle();
    }

    public void reset(Vector2 position) {
	sprite.setPosition(position.x, position.y);
	sprite.setColor(1.f, 1.f, 1.f, this.maxAlpha);
	lifeTime = 0.0f;
	alpha = maxAlpha;
	sprite.setScale(originalScale.x, originalScale.y);
	rotation = mRand.nextInt(360);
	sprite.setRotation(rotation);
	// Spin is drawn from -360 to 359 degrees per second, so puffs turn either way.
	rotateSpeed = mRand.nextInt(720) - 360;
    }
}
