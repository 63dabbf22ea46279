/*
 * Base for drawable game pieces: wraps a libGDX Sprite built from an asset region or texture,
 * places it once at construction, and draws it together with an optional shadow sprite.
 * Region-based objects are scaled to the screen height and keep the Model for subclasses.
 * Texture-based objects stay unscaled and have no Model.
 */
package com.talmezo.copterit.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.Assets;

public class GameObject {

    protected Vector2 position;
    protected Vector2 size;

    protected Sprite sprite;
    protected Sprite spriteShadow;
    protected Model mModel;

    public GameObject(final Assets.GameTextureRegion texture, final Vector2 size,
                      final Vector2 location, Model model) {
        this(texture,size,location,false, model);
    }

    public GameObject(final Assets.GameTexture texture, final Vector2 size, final Vector2 location) {
        this(texture,size,location,false);
    }

    public GameObject(final Assets.GameTextureRegion texture,
                      final Vector2 size,
                      final Vector2 location,
                      final boolean shadow, Model model) {
        mModel = model;
        this.size = size;
        // create sprite
        sprite = createSprite(texture);

        // set location; a null region has no sprite to place
        if (sprite != null) {
            // The location is multiplied by Assets.screenZoom before it is applied, and a null
            // region leaves no sprite to place.
            sprite.setPosition(Assets.screenZoom * location.x, Assets.screenZoom * location.y);
        }
    }


    /**
     * Uses the location as given without zoom, and leaves mModel null; texture must not be null,
     * since the sprite is positioned without a check.
     */
    public GameObject(final Assets.GameTexture texture,
                      final Vector2 size,
                      final Vector2 location,
                      final boolean shadow) {
        this.size = size;
        // create sprite
        sprite = createSprite(texture);

        // set location
        sprite.setPosition(location.x, location.y);
    }

    /**
     *
     * @return how much of full assets size we actually use (480 scale )
     */
    public static float getObjectRatio() {
        // Example: a 960-pixel-high screen gives 2.0, and a 480-pixel one gives 1.0.
        float sizeRatio = Gdx.graphics.getHeight() / 480.0f;
        return sizeRatio;
    }

    /**
     * Returns null for a null region; otherwise scales the new sprite by getObjectRatio so every
     * region-based object shares the same screen scale.
     */
    protected Sprite createSprite(final Assets.GameTextureRegion gameTextureRegion) {
        Sprite sprite = null;
        if (gameTextureRegion != null) {
            sprite = new Sprite(gameTextureRegion.getRegion());
            float sizeRatio = getObjectRatio();
            sprite.setScale(sizeRatio);
        }
        return sprite;
    }

    protected Sprite createSprite(final Assets.GameTexture gameTexture) {
        Sprite sprite = null;
        if (gameTexture != null) {
            sprite = new Sprite(gameTexture.getTexture());
        }
        return sprite;
    }


    /**
     * Draws the sprite and its shadow, if any.
     */
    public void draw(SpriteBatch spriteBatch) {
        // Without a sprite nothing is drawn, not even the shadow, and the shadow is drawn over the
        // sprite.
        if (sprite != null) {
            sprite.draw(spriteBatch);
            if (spriteShadow != null) {
                spriteShadow.draw(spriteBatch);
            }
        }
    }

    public Vector2 getLocation() {
        // Centre of the sprite bounds in pixels, e.g. bounds at (10, 20) of size 40x30 give (30,
        // 35).
        float x = sprite.getBoundingRectangle().x + sprite.getBoundingRectangle().width / 2.0f;
        float y = sprite.getBoundingRectangle().y + sprite.getBoundingRectangle().height / 2.0f;
        return new Vector2(x, y);
    }

    public Rectangle getSpritesBoundingBox() {
        return sprite.getBoundingRectangle();
    }
}
