/*
 * Simulates one player-controlled copter in a side-scrolling tunnel. Each call to update()
 * advances the rotor animation, moves the copter up or down depending on its press state, and
 * recycles one smoke particle. Position lives in model units in mBoundingBox, whose x is
 * re-derived every update from the camera's left edge plus a fixed offset. It is then converted to
 * pixels through the Model's ratios to place the sprite. setPressed feeds a counter that chooses
 * between up() and down(), and checkCollisions() sets mCrashed, which stays set until restart()
 * rebuilds the initial state.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;
import com.talmezo.copterit.InGameHandler;

import java.util.ArrayList;

public class Copter extends GameObject {

    /**
     * The constructor uses the colour to choose the texture set, the Left/Right name and whether
     * the copter is a fast one; index() returns the fixed id given to each constant, e.g.
     * FAST_YELLOW gives 2.
     */
    public enum CopterColor {
        NORMAL_YELLOW(0),
        NORMAL_ORANGE(1),
        FAST_YELLOW(2),
        FAST_RED(3);

        private int id;

        CopterColor(int i) {
            id = i;
        }

        public int index() {
            return id;
        }
    }

    /**
     * Position and size in model units; the sprite position is derived from this box, never the
     * reverse. checkCollisions tests y against mModel.mBottom and y plus height against
     * mModel.mTop.
     */
    Rectangle mBoundingBox = new Rectangle();

    /**
     * Index into textures of the frame shown; advanced by one per update and wrapped to 0 after
     * mTextureCount-1.
     */
    private int currentTexture = 0;
    private int mTextureCount;
    private Assets.GameTextureRegion[] textures;

    /**
     * Negative, so up(), which subtracts it, raises mRotation by about 1.2 per call, and down()
     * lowers it by the same amount.
     */
    private float ROTATION_ACCELERATION = -1.1999999f;

    private float mAcceleration;

    private float mVelocity;
    private float mEnginePower;
    private float mDropPower;
    private float mRotation = 0;
    /**
     * Static, so a change made through debugKeys on one copter applies to every copter.
     */
    private static float mPowerIncrement = 0.03f;
    /**
     * Number of presses currently held; above zero the copter climbs, so several simultaneous
     * touches keep it climbing until all are released.
     */
    private int pressedCounter = 0;
    private static final int PARTICLE_COUNT = 20;
    private static final float PARTICLE_MAX_ALPHA = 0.7f;
    private static final float PARTICLE_LIFETIME = 1.0f;
    private static final Vector2 PARTICLE_ORG_SCALE = new Vector2(0.4f,0.4f);
    /**
     * Built on the first setInitValues call from PARTICLE_VELOCITY_ORIGINAL scaled by the sprite's
     * Y scale, e.g. scale 2 gives (-900, 0); the same instance is passed to every smoke particle.
     */
    private Vector2 PARTICLE_VELOCITY;
    private static final Vector2 PARTICLE_VELOCITY_ORIGINAL = new Vector2(-450,0);

    public static final float YELLOW_X = 0.2f;
    public static final float ORANGE_X = 0.48f;

    private InGameHandler mInGame;

    // Static initial values
    private static float INIT_VELOCITY = 0;

    private static final float INIT_HEIGHT = 0;
    private static final float INIT_ROTATION = 0;

    /**
     * Horizontal offset from the camera's left edge in model units; it is fixed for the copter's
     * life, so the copter keeps the same screen column while the camera scrolls.
     */
    float mXPos;

    private CopterColor mColor;
    private boolean mFastCopter;
    private String mName;

    private static boolean debugStuffEnabled = false;

    @Override
    public String toString() {
        return mName;
    }

    /**
     * The sprite starts at the normal copter size, and startXPos serves both as the fixed camera
     * offset and as the initial sprite position. Fast colours get six animation frames instead of
     * four and set mFastCopter, which moves the smoke origin. setInitValues must run after the
     * switch, because it reads the sprite scale set by GameObject.
     */
    public Copter(final CopterColor colorId, Model model,
                  float startXPos, Assets.GameTextureRegion region) {
        super(region, new Vector2(Assets.NORMAL_COPTER_WIDTH, Assets.NORMAL_COPTER_HEIGHT), new Vector2(startXPos, 0), model);

        mXPos = startXPos;
        mColor = colorId;
        mFastCopter = false;

        switch (colorId) {
            case NORMAL_YELLOW:
                mTextureCount = 4;
                textures = new Assets.GameTextureRegion[mTextureCount];

                textures[0] = Assets.GameTextureRegion.COPTER_YELLOW_1;
                textures[1] = Assets.GameTextureRegion.COPTER_YELLOW_2;
                textures[2] = Assets.GameTextureRegion.COPTER_YELLOW_3;
                textures[3] = Assets.GameTextureRegion.COPTER_YELLOW_4;

                mName="Left";
                break;

            case NORMAL_ORANGE:
                mTextureCount = 4;
                textures = new Assets.GameTextureRegion[mTextureCount];

                textures[0] = Assets.GameTextureRegion.COPTER_ORANGE_1;
                textures[1] = Assets.GameTextureRegion.COPTER_ORANGE_2;
                textures[2] = Assets.GameTextureRegion.COPTER_ORANGE_3;
                textures[3] = Assets.GameTextureRegion.COPTER_ORANGE_4;

                mName="Right";
                break;

            case FAST_YELLOW:
                mTextureCount = 6;
                textures = new Assets.GameTextureRegion[mTextureCount];

                textures[0] = Assets.GameTextureRegion.COPTER_FAST_YELLOW_1;
                textures[1] = Assets.GameTextureRegion.COPTER_FAST_YELLOW_2;
                textures[2] = Assets.GameTextureRegion.COPTER_FAST_YELLOW_3;
                textures[3] = Assets.GameTextureRegion.COPTER_FAST_YELLOW_4;
                textures[4] = Assets.GameTextureRegion.COPTER_FAST_YELLOW_5;
                textures[5] = Assets.GameTextureRegion.COPTER_FAST_YELLOW_6;

                mName="Left";
                mFastCopter = true;
                break;

            case FAST_RED:
                mTextureCount = 6;
                textures = new Assets.GameTextureRegion[mTextureCount];

                textures[0] = Assets.GameTextureRegion.COPTER_FAST_RED_1;
                textures[1] = Assets.GameTextureRegion.COPTER_FAST_RED_2;
                textures[2] = Assets.GameTextureRegion.COPTER_FAST_RED_3;
                textures[3] = Assets.GameTextureRegion.COPTER_FAST_RED_4;
                textures[4] = Assets.GameTextureRegion.COPTER_FAST_RED_5;
                textures[5] = Assets.GameTextureRegion.COPTER_FAST_RED_6;

                mName="Right";
                mFastCopter = true;
                break;
        }

        setInitValues();
    }

    private static float MAX_VELOCITY_UP = 1.0f;
    private static float MAX_VELOCITY_DOWN = -1.0f;
    private static float MIN_POWER = 0.7f;
    private float MAX_POWER = 1.3f;
    private static float INIT_SPEED_ACCELERATION = 0.008f;
    private static float MAX_SPEED_ACCELERATION = 1.0f;
    private static float ACCELERATION_MULTIPLIER = 1.9f;

    /**
     * Shared by the constructor and restart(). The origin moves to the sprite's corner so that
     * rotation and scale pivot there. The box size comes from the scaled sprite bounds, so it
     * matches what is drawn. The particle list is replaced, which drops any earlier smoke, and
     * refilled with PARTICLE_COUNT particles, all starting at the current smoke position.
     */
    private void setInitValues() {
        sprite.setOrigin(0, 0);
        updateXPosOfCopter();
        mBoundingBox.y = INIT_HEIGHT;
        mBoundingBox.width = getCopterWidthM();
        mBoundingBox.height = getCopterHeightM();
        float origY = getScreenY(mBoundingBox.y);
        float origX = getScreenX(mBoundingBox.x);
        sprite.setPosition(origX, origY);

        mEnginePower = MIN_POWER;
        mDropPower = MIN_POWER;
        mRotation = INIT_ROTATION;
        mAcceleration = INIT_SPEED_ACCELERATION;
        mCrashed = false;
        mVelocity = INIT_VELOCITY;

        if (PARTICLE_VELOCITY == null) {
            PARTICLE_VELOCITY = new Vector2(PARTICLE_VELOCITY_ORIGINAL);
            PARTICLE_VELOCITY.mul(sprite.getScaleY());
        }
        mParticles = new ArrayList<>();

        for( int i =0; i < PARTICLE_COUNT; i++ ) {
            addNewSmoke();
        }
    }

    /**
     * Example: a left edge of 10.0 and mXPos 0.2 put the box at x = 10.2.
     */
    private void updateXPosOfCopter() {
        float leftEdge = mModel.getCurrentCameraLeftEdge();
        float realStartPos = mXPos;
        float xPos = realStartPos + leftEdge;
        mBoundingBox.setX(xPos);
    }

    boolean mVartsunDebug = false;

    /**
     * Applies exactly one up() or down() step per call whatever timePassed is; only the change in
     * y is scaled by elapsed time.
     */
    private void updatePosition(float timePassed) {
        updateXPosOfCopter();
        if( pressedCounter > 0 ) {
            up();
        } else {
            down();
        }

        // On desktop, while space is held, the freeze flag flips on every update; while it is set,
        // neither y nor the sprite position changes.
        if (Gdx.input.isKeyPressed(Input.Keys.SPACE) && Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            mVartsunDebug = !mVartsunDebug;
        }

        if (!mVartsunDebug) {
            float yRatioInModel = mModel.getModelsYratio();

            // Example: y 1.0, velocity 0.5, time 0.02 and ratio 2 give 1.0 + 0.5 * 0.02 * 2 =
            // 1.02.
            float newYmodel = mBoundingBox.y + mVelocity * timePassed * yRatioInModel;
            mBoundingBox.setY(newYmodel);
            float newPixYcenter = getScreenY(mBoundingBox.y);

            float pixXcenter = getScreenX(mBoundingBox.x);
            // Pixel coordinates are truncated to whole numbers before the sprite is placed.
            sprite.setPosition((int) pixXcenter, (int) newPixYcenter);
        }
    }

    private boolean mCrashed = false;

    public boolean isCrashed() {
        return mCrashed;
    }


    /**
     * Helps in collision detection as it solves the problem of sprite's boundingbox being
     * so much larger than the space ship itself.
     */
    public boolean doesReallyHitPoint(Rectangle boundingBox, Vector2 tunnelPoint) {
        // as the sprites are actually not rectangles, the size of it is different visually than in model units
        // this needs to be taken into account when checking if it collides a tunnel point
        float x1 = boundingBox.x;
        float x2 = boundingBox.x + boundingBox.width;
        float y1 = boundingBox.y;
        float y2 = boundingBox.y + boundingBox.height;

        // The insets are fractions of the box size, and the point must lie strictly inside the
        // shrunken box, so a point exactly on an edge is not a hit. Example: x 0 and width 1 leave
        // a horizontal range of 0.05 to 0.97.
        final float GAP_X = .05f;
        final float GAP_TOP = .06f;
        final float GAP_BOTTOM = .03f;

        x1 += boundingBox.width * GAP_X; // cut a bit from left
        x2 -= boundingBox.width * GAP_BOTTOM; // cut a bit from right
        y1 += boundingBox.height * GAP_TOP; // cut a bit from top
        y2 -= boundingBox.height * GAP_BOTTOM; // cut a bit from bottom

        if (tunnelPoint.x > x1 && tunnelPoint.x < x2 &&
                tunnelPoint.y > y1 && tunnelPoint.y < y2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a copy, so callers cannot move the copter by editing the result.
     */
    public Rectangle getBoundingBoxInModelUnits() {
        return new Rectangle( mBoundingBox );
    }

    /**
     * Converts the pixel height of the scaled, rotated sprite bounds into model units with the
     * Model's factor.
     */
    public float getCopterHeightM() {
        float height = sprite.getBoundingRectangle().height * mModel.SCREEN_Y_TO_MODEL_Y;
        return height;
    }

    public float getCopterWidthM() {
        float width = sprite.getBoundingRectangle().width * mModel.SCREEN_X_TO_MODEL_X;
        return width;
    }


    /**
     * Gives a screen-space point a quarter of the way into the sprite bounds, then shifted 16
     * pixels left and 8 down (6 for fast copters). Example: bounds at (100, 200) of size 40x20
     * give (110 - 16, 205 - 8) = (94, 197).
     */
    private Vector2 getSmokeStartPos() {
        Vector2 smoke = new Vector2();

        Rectangle boundRect = sprite.getBoundingRectangle();

        smoke.x = boundRect.x + boundRect.width *.25f;
        smoke.y = boundRect.y + boundRect.height *.25f;

        final int ORIGIN_SMOKE_X = 16;
        int ORIGIN_SMOKE_Y = 8;

        if( mFastCopter ) {
            ORIGIN_SMOKE_Y = 6;
        }
        smoke.x -= ORIGIN_SMOKE_X;
        smoke.y -= ORIGIN_SMOKE_Y;

        // test
        Vector2 smokeOffset = new Vector2();
        smokeOffset.x = mBoundingBox.x + mBoundingBox.width - mModel.getCurrentCameraLeftEdge();
        smokeOffset.y = mBoundingBox.y - mModel.mBottom;

        smokeOffset.x *= mModel.MODEL_X_TO_SCREEN_X;
        smokeOffset.y *= mModel.MODEL_Y_TO_SCREEN_Y;

        return smoke;

    }

    /*
        Smoke particles are created together with the copter;
        on every update the oldest one is reset to the start position.
     */
    private void addNewSmoke() {

        Vector2 smoke = getSmokeStartPos();

        SmokeParticle newP = new SmokeParticle(new Vector2(8,8),
                smoke, Assets.GameTexture.SMOKE, 0, PARTICLE_LIFETIME, PARTICLE_MAX_ALPHA,
                PARTICLE_VELOCITY, PARTICLE_ORG_SCALE, sprite.getScaleY());
        mParticles.add( newP );
    }

    private static float MAX_ROTATION_ANGLE = 5.0f;

    /**
     * Keeps velocity between MAX_VELOCITY_DOWN and MAX_VELOCITY_UP, which are -1 and 1 unless
     * changed through debugKeys.
     */
    private void setVelocity(float newValue) {
        mVelocity = Clamp( newValue, MAX_VELOCITY_DOWN, MAX_VELOCITY_UP);
    }

    /**
     * The negative limit is 1.72 times the positive one, so with MAX_ROTATION_ANGLE 5 the rotation
     * stays between -8.6 and 5; the sprite is turned to match.
     */
    private void setRotation(float newValue) {
        mRotation = Clamp( newValue, (float) ( MAX_ROTATION_ANGLE*-1.72), MAX_ROTATION_ANGLE);
        sprite.setRotation(mRotation);
    }

    /**
     * Expects rangeMin not to exceed rangeMax; the lower bound is checked first.
     */
    private float Clamp( float value, float rangeMin, float rangeMax) {
        float retVal = value;
        if( value < rangeMin ) {
            retVal = rangeMin;
        } else if( value > rangeMax ) {
            retVal = rangeMax;
        }
        return retVal;
    }

    /**
     * Order matters: the position moves before the particles update, so the recycled smoke starts
     * at the freshly moved sprite. Returns whether any press is held.
     */
    public boolean update(float deltaTime) {
        updateTexture();
        updatePosition(deltaTime);
        updateParticles(deltaTime);
        return (pressedCounter > 0);
    }

    /**
     * The next particle to recycle. It starts at the last one and then cycles 0 to
     * PARTICLE_COUNT-1, so each particle is reset once every 20 updates.
     */
    private int mOldestParticle = PARTICLE_COUNT-1;

    private void updateParticles(float deltaTime) {
        // Indexes up to PARTICLE_COUNT, which relies on setInitValues having filled the list with
        // that many particles.
        for( int i = 0; i < PARTICLE_COUNT; i++ ) {
            mParticles.get( i ).update(deltaTime);
        }

        SmokeParticle oldest = mParticles.get( mOldestParticle );
        oldest.reset( getSmokeStartPos() );

        mOldestParticle++;

        if( mOldestParticle > PARTICLE_COUNT-1 ) {
            mOldestParticle = 0;
        }
    }

    private void updateTexture() {
        // With 4 frames the shown index goes 0, 1, 2, 3, 0, advancing one step per update.
        if( currentTexture < mTextureCount - 1 ) {
            currentTexture++;
        } else {
            currentTexture = 0;
        }

        sprite.setRegion( textures[currentTexture].getRegion() );
    }

    private ArrayList<SmokeParticle> mParticles;

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // Half the particles are drawn behind the copter and the other half in front of it.
        drawSmokeIfNeeded( spriteBatch, true );
        super.draw(spriteBatch);
        drawSmokeIfNeeded(spriteBatch, false);
    }

    private void drawSmokeIfNeeded(SpriteBatch spriteBatch, boolean drawOdd ) {
        int i = 0;
        for( SmokeParticle p : mParticles ) {
            i++;
            // i is incremented before the test, so drawOdd true draws the 2nd, 4th, and so on in
            // list order, and false draws the 1st, 3rd, and so on.
            boolean isODD = (i % 2 == 0);
            if ((drawOdd && isODD) || (!drawOdd && !isODD)) {
                p.draw(spriteBatch);
            }
        }
    }

    public float getCenterX_M()
    {
        return mBoundingBox.x + (mBoundingBox.width / 2.0f);
    }

    public float getCenterY_M() {
        return mBoundingBox.y + (mBoundingBox.height / 2.0f);
    }

    public float getScreenY(float fModelY) {
        // Model y to pixels measured from mModel.mBottom, e.g. y 3, bottom 1 and scale 100 give
        // 200.
        return ( (fModelY - mModel.mBottom) * mModel.MODEL_Y_TO_SCREEN_Y);
    }

    public float getScreenX(float fModelX) {
        // Measured from the camera's left edge, so a copter at offset 0.2 always maps to 0.2 times
        // the scale.
        return ( fModelX - mModel.getCurrentCameraLeftEdge()) * mModel.MODEL_X_TO_SCREEN_X;
    }

    private void setAcceleration() {
        // Grows with the Model's speed; with default values, speed 0.1 gives 0.008 + 0.1 * 1.9 =
        // 0.198.
        mAcceleration = INIT_SPEED_ACCELERATION + (mModel.getCurrentSpeed() * ACCELERATION_MULTIPLIER);
    }

    /**
     * Raises engine power by mPowerIncrement, capped at MAX_POWER, and halves any downward
     * velocity so a climb responds quickly. It then adds acceleration times power, raises
     * rotation, and resets drop power so the next descent starts from MIN_POWER. Example: power
     * 0.7 becomes 0.73, and velocity -0.4 becomes -0.2 before the addition.
     */
    public void up() {
        mEnginePower += mPowerIncrement;
        mEnginePower = Math.min(mEnginePower, MAX_POWER);
        setAcceleration();

        if( mVelocity < 0 ) {
            mVelocity = mVelocity * 0.5f;
        }

        setVelocity( mVelocity + mAcceleration * mEnginePower);
        setRotation( mRotation - ROTATION_ACCELERATION );
        mDropPower = MIN_POWER;
    }

    /**
     * Mirror of up(): drop power grows and any upward velocity keeps 90 percent. Acceleration
     * times drop power is subtracted, rotation falls, and engine power returns to MIN_POWER.
     */
    public void down() {
        mDropPower += mPowerIncrement;
        mDropPower = Math.min(mDropPower, MAX_POWER);
        setAcceleration();

        if( mVelocity > 0 ) {
            mVelocity = mVelocity * 0.9f;
        }

        setVelocity( mVelocity - mAcceleration*mDropPower);
        setRotation( mRotation + ROTATION_ACCELERATION );
        mEnginePower = MIN_POWER;
    }

    public void setPressed(boolean b) {
        if( b ) {
            pressedCounter++;
        } else {
            // A release never takes the counter below zero, so extra releases are ignored.
            if( pressedCounter > 0 ) {
                pressedCounter--;
            }
        }
    }

    public boolean checkCollisions() {
        // While the freeze flag is set this returns false without testing anything.
        if (mVartsunDebug) {
            return false;
        }

        sprite.getY();

        Rectangle bounding = getBoundingBoxInModelUnits();
        if( mModel.getObstacleFactory().checkCollisions( bounding ) || mModel.checkCollision( this, bounding )) {
            mCrashed = true;
        }

        // Leaving the band between mModel.mBottom and mModel.mTop counts as a crash just like
        // hitting an obstacle.
        if( mBoundingBox.y < mModel.mBottom || mBoundingBox.y + mBoundingBox.height > mModel.mTop ) {
            mCrashed = true;
        }
        return mCrashed;
    }

    public void restart() {
        setInitValues();
    }

    /**
     * E toggles a static debug mode shared by all copters and clears the Model's debug text when
     * it is switched off. While the mode is on, key pairs step tuning values up and down: A/Z the
     * base acceleration, S/X and G/B the velocity limits, D/C the power increment, F/V and H/N the
     * power limits. Only A returns true.
     */
    public boolean debugKeys(int keyCode) {
        if (keyCode == Input.Keys.E) {
            debugStuffEnabled = !debugStuffEnabled;
            if( !debugStuffEnabled ) {
                mModel.clearDebugText();
            }
        }

        if( !debugStuffEnabled ) {
            return false;
        }

        final double INCREMENT = 0.05;
        final float ACCEL_INC = 0.002f;
        final float INCREMENT_POW = 0.01f;
        if (keyCode == Input.Keys.A) {
            INIT_SPEED_ACCELERATION += ACCEL_INC;
            return true;
        }
        else if (keyCode == Input.Keys.Z) {
            INIT_SPEED_ACCELERATION-=ACCEL_INC;
        }
        else if (keyCode == Input.Keys.S) {
            MAX_VELOCITY_UP += INCREMENT;
        }
        else if (keyCode == Input.Keys.X) {
            MAX_VELOCITY_UP -= INCREMENT;
        }
        else if (keyCode == Input.Keys.G) {
            MAX_VELOCITY_DOWN += INCREMENT;
        }
        else if (keyCode == Input.Keys.B) {
            MAX_VELOCITY_DOWN -= INCREMENT;
        }
        else if (keyCode == Input.Keys.D) {
            mPowerIncrement += INCREMENT_POW;
        }
        else if (keyCode == Input.Keys.C) {
            mPowerIncrement -= INCREMENT_POW;
        }
        else if (keyCode == Input.Keys.F) {
            MAX_POWER += INCREMENT_POW;
        }
        else if (keyCode == Input.Keys.V) {
            MAX_POWER -= INCREMENT_POW;
        }
        else if (keyCode == Input.Keys.H) {
            MIN_POWER += INCREMENT_POW;
        }
        else if (keyCode == Input.Keys.N) {
            MIN_POWER -= INCREMENT_POW;
        }
        return false;
    }
}
