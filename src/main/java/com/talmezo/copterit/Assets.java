/*
 * Keeps the game's textures, texture regions, fonts, sounds and music as static enum constants,
 * and bridges a few platform calls to the engine's master object. load() stores the engine,
 * derives the virtual screen height and zoom factors against an 800-unit-wide design, and loads
 * the SPLASH-stage textures and regions; loadMenu() then loads the MENU-stage images plus every
 * font, sound and music track. Textures and regions carry a loaded flag, so each stage pass
 * creates only what it has not created yet. Drawing methods take positions and sizes in design
 * units and multiply them by screenZoom. dispose() releases fonts, textures, sounds and music,
 * then asks the engine to exit.
 */
package com.talmezo.copterit;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.model.Obstacle;

public class Assets {
    /**
     * Changed only through setHasAd and read by hasAd().
     */
    private static boolean hasAd = false;

    /**
     * Real screen width divided by the 800-unit design width, e.g. a 1280-pixel-wide screen gives
     * 1.6; it turns design units into pixels when drawing and scaling fonts.
     */
    public static float screenZoom;
    /**
     * Real screen height over a 480-unit design height, e.g. 720 pixels gives 1.5.
     */
    public static float screenZoomY;
    public static int defaultScreenWidth;
    /**
     * Cell sizes in the menu button sheet; the region constants read these values once, when
     * GameTextureRegion is initialized.
     */
    public static int defaultMenuButtonWidth = 173;
    public static int defaultMenuButtonHeight = 60;
    public static int defaultMenuButtonWidthEmpty = 252;
    public static int defaultMenuButtonHeightEmpty = 72;
    /**
     * Frame size of one copter in both copter sheets, used as the step between frames.
     */
    public static int NORMAL_COPTER_WIDTH = 86;
    public static int NORMAL_COPTER_HEIGHT = 43;
    public static int FAST_COPTER_WIDTH = 86;
    public static int FAST_COPTER_HEIGHT = 43;

    /**
     * Design height that keeps the screen's aspect ratio at a width of 800.
     */
    public static int virtualScreenHeight;
    public static TextureRegion bgMainMenu;
    /**
     * Set by load(); every platform bridge method and dispose() dereference it, so load() must run
     * first.
     */
    public static Engine engine;

    /**
     * Returns the flag as it was before the call; a refresh that later calls setHasAd(true) only
     * affects following calls.
     */
    public static boolean hasAd() {
        boolean ret = hasAd;
        if (!ret) {
            refreshAds();
        }
        return ret;
    }

    /**
     * Must run before any drawing or font loading, since those read screenZoom.
     */
    public static void load(Engine engineVal) {
        engine = engineVal;
        defaultScreenWidth = 800;
        // Multiplies before dividing so integer truncation happens once, e.g. 800 * 720 / 1280 =
        // 450.
        virtualScreenHeight = defaultScreenWidth * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        screenZoom = (float) Gdx.graphics.getWidth() / defaultScreenWidth;
        screenZoomY = Gdx.graphics.getHeight() / 480.0f;

        // Only SPLASH assets are loaded here; the rest waits for loadMenu().
        Assets.loadTextures(LoadStage.SPLASH);

    }

    /**
     * Textures must be loaded before regions, because a region is cut from its parent's texture at
     * load time. A region takes its stage from its parent, so in the same pass both match. A null
     * stage loads every entry not loaded yet.
     */
    private static void loadTextures(LoadStage stage) {
        for (GameTexture texture: GameTexture.values()) {
            texture.load(stage);
        }

        for (GameTextureRegion textureRegion : GameTextureRegion.values()) {
            textureRegion.load(stage);
        }
    }

    public static void loadMenu() {
        // Fonts loaded below use the FONT_BIGGER and FONT_BUTTON textures, which belong to the
        // SPLASH stage, so load() must have run before this.
        loadTextures(LoadStage.MENU);

        for (GameFont font : GameFont.values()) {
            font.load();
        }


        for (GameSound sound : GameSound.values()) {
            sound.load();
        }

        for (GameMusic music : GameMusic.values()) {
            music.load();
        }


    }


    /**
     * On any platform other than Android this and the other bridge methods do nothing.
     */
    public static void goToURL(String address) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().goToURL(address);
        }
    }

    public static void showLoading(String message) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().showLoading(message);
        }
    }

    public static void setLoadingMessage(String message) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().setLoadingMessage(message);
        }
    }

    public static void hideLoading() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().hideLoading();
        }
    }


    // Ads
    public static void showAds() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().showAds();
        }
    }

    public static void hideAds() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().hideAds();
        }
    }

    public static void goAds() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().goAds();
        }
    }

    public static void refreshAds() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            engine.getMaster().refreshAds();
        }
    }
    // End Ads

    public static void dispose() {
        // Region constants are not released here because a TextureRegion holds no resource of its
        // own; their textures are released in the next loop.
        for (GameFont font : GameFont.values()) {
            font.dispose();
        }

        for (GameTexture texture : GameTexture.values()) {
            texture.dispose();
        }

        for (GameSound sound : GameSound.values()) {
            sound.dispose();
        }

        for (GameMusic music : GameMusic.values()) {
            music.dispose();
        }

        // Exit is requested only after every resource has been released.
        engine.exit();
    }



    /**
     * Lets platform code report whether an ad is available.
     */
    public static void setHasAd(boolean b) {
        hasAd = b;
    }

    /**
     * Each constant names an image file under data/ and the load stage in which it is created.
     */
    public static enum GameTexture {
        COPTER("copter_sheet_gamesize3.png", LoadStage.SPLASH),
        COPTER_FAST("copter_sheet_fast.png", LoadStage.SPLASH),
        BG_MAINMENU("backgrounds/menu_extended.jpg", LoadStage.SPLASH),
        MAINMENUBUTTONS("buttons/menu_buttons_all.png", LoadStage.MENU),
        BTN_TALMEZO("buttons/talmezo.png", LoadStage.SPLASH),
        THE_PUPU("thekani.png", LoadStage.SPLASH),
        TITLE("title2.png", LoadStage.MENU),
        MODAL("backgrounds/modal3.png", LoadStage.MENU),
        MODAL_LIGHTEST("backgrounds/modal2.png", LoadStage.MENU),
        HIGHSCORES("backgrounds/Blackboard2.jpg", LoadStage.MENU),
        HIGHSCORES_ALPHA("backgrounds/BlackboardAlpha3.png", LoadStage.MENU),
        INFOTEXT("info3.png", LoadStage.MENU),
        FONT_BIGGER("font_bigger2_outline.png", LoadStage.SPLASH),
        FONT_BUTTON("showcardbold.png", LoadStage.SPLASH),
        SMOKE("smoke2.png", LoadStage.MENU),
        EXPLOSION("explosion2.png", LoadStage.MENU),
        OBSTACLES("obstacles.png", LoadStage.MENU),
        CAVE_BG("backgrounds/backgrounds.png", LoadStage.MENU),
        BTN_AD_WORMJUMP("banners/btn_ad_wormjump.png", LoadStage.MENU),
        BTN_AD_MARBLEMAZE("banners/btn_ad_marblemaze.png", LoadStage.MENU);

        private Texture texture;
        private final String fileName;
        private final LoadStage loadStage;
        /**
         * Guards against loading twice and against disposing something never loaded.
         */
        private boolean loaded;

        GameTexture(String fileName, LoadStage loadStage) {
            this.fileName = fileName;
            this.loadStage = loadStage;
            this.loaded = false;
        }

        /**
         * A null stage loads the texture whatever its own stage is.
         */
        public void load(LoadStage stageToLoad) {
            if (loaded) {
                return;
            }

            if (stageToLoad == null || loadStage == stageToLoad) {
                loaded = true;
                texture = new Texture(Gdx.files.internal("data/" + fileName));
                // Linear filtering smooths the image when screenZoom scales it up or down.
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                // init obstacle collisions
                if (fileName.equals("obstacles.png")) {
                    // The obstacle sheet is read a second time into a Pixmap so
                    // Obstacle.initCollision gets pixel data on the CPU side, which a Texture does
                    // not give.
                    FileHandle fh = Gdx.files.internal("data/" + fileName);
                    Pixmap pm = new Pixmap(fh);
                    Obstacle.initCollision(pm);
                }
            }
        }

        /**
         * Draws the whole texture scaled to the given size, with the origin at the centre so
         * rotation turns it about its middle. For example, size 100x50 at location (10, 20) with
         * screenZoom 1.6 draws a 160x80 pixel quad at (16, 32), rotating about (80, 40).
         */
        public void draw(SpriteBatch spriteBatch, Vector2 size, Vector2 location, float rotation, boolean flipX, boolean flipY) {
            spriteBatch.draw(
                    texture,
                    location.x * screenZoom, location.y * screenZoom,
                    size.x / 2 * screenZoom, size.y / 2 * screenZoom,
                    size.x * screenZoom, size.y * screenZoom,
                    1f, 1f,
                    rotation,
                    0, 0,
                    texture.getWidth(), texture.getHeight(),
                    flipX, flipY);
        }

        public Texture getTexture() {
            return texture;
        }

        /**
         * Pixel size of the source image, not scaled by screenZoom; the texture must be loaded.
         */
        public int getWidth() {
            return texture.getWidth();
        }

        public int getHeight() {
            return texture.getHeight();
        }

        /**
         * Clearing the flag lets a later load() create the texture again.
         */
        public void dispose() {
            if (loaded) {
                loaded = false;
                texture.dispose();
            }
        }
    }

    // Region. TextureRegion
    public static enum GameTextureRegion {
        /**
         * Rectangles are x, y, width and height in pixels of the parent image, with y counted down
         * from its top edge.
         */
        MAINMENU_BG(GameTexture.BG_MAINMENU, 0, 0, 800, 480),
        /**
         * Menu buttons are stacked in rows 60 pixels tall: NEWGAME at y 0, CONTINUE at 60,
         * HIGHSCORES at 120, MOREGAMES at 180 and QUIT at 240.
         */
        MAINMENU_NEWGAME(GameTexture.MAINMENUBUTTONS, 0, 0,
                defaultMenuButtonWidth, defaultMenuButtonHeight),
        MAINMENU_CONTINUE(GameTexture.MAINMENUBUTTONS, 0, defaultMenuButtonHeight,
                defaultMenuButtonWidth, defaultMenuButtonHeight),
        MAINMENU_HIGHSCORES(GameTexture.MAINMENUBUTTONS, 0, defaultMenuButtonHeight*2,
                defaultMenuButtonWidth, defaultMenuButtonHeight),
        MAINMENU_MOREGAMES(GameTexture.MAINMENUBUTTONS, 0, defaultMenuButtonHeight*3,
                defaultMenuButtonWidth, defaultMenuButtonHeight),
        MAINMENU_QUIT(GameTexture.MAINMENUBUTTONS, 0, defaultMenuButtonHeight*4,
                124, 117),

        SUBMIT_BUTTON(GameTexture.MAINMENUBUTTONS, 0, 356,
                249, 60),

        BUTTON(GameTexture.MAINMENUBUTTONS, 0, 415,
                252, 72),

        MAINMENU_SOUND_ON(GameTexture.MAINMENUBUTTONS, 175, 0, 50, 58),
        MAINMENU_SOUND_OFF(GameTexture.MAINMENUBUTTONS, 228, 0, 50, 58),

        /**
         * Starts at x 173 + 106 = 279, to the right of the two sound icons.
         */
        MAINMENU_INFO(GameTexture.MAINMENUBUTTONS, defaultMenuButtonWidth + 106, 0, 64, 58),

        INFO_TEXT(GameTexture.INFOTEXT, 0, 0, 800, 480),

        MODAL_WINDOW(GameTexture.MODAL, 0, 0, 800, 480),

        MODAL_WINDOW_LIGHTEST(GameTexture.MODAL_LIGHTEST, 0, 0, 800, 480),

        HIGHSCORES(GameTexture.HIGHSCORES, 0, 0, 800, 480),
        HIGHSCORES_ALPHA(GameTexture.HIGHSCORES_ALPHA, 0, 0, 800, 480),

        INGAME_AD_GO(GameTexture.MAINMENUBUTTONS, 352, 3, 147, 57),
        INGAME_AD_SKIP(GameTexture.MAINMENUBUTTONS, 352, 61, 147, 57),

        /**
         * Mode buttons form a second column at x 175, two pixels right of the 173-wide first
         * column, in rows at y 60, 120 and 180.
         */
        SELECT_MODE_CASUAL(GameTexture.MAINMENUBUTTONS, defaultMenuButtonWidth +2, defaultMenuButtonHeight * 1,
                defaultMenuButtonWidth, defaultMenuButtonHeight),
        SELECT_MODE_CHALLENGE(GameTexture.MAINMENUBUTTONS, defaultMenuButtonWidth +2, defaultMenuButtonHeight *2,
                defaultMenuButtonWidth, defaultMenuButtonHeight),
        SELECT_MODE_2P(GameTexture.MAINMENUBUTTONS, defaultMenuButtonWidth +2, defaultMenuButtonHeight *3,
                defaultMenuButtonWidth, defaultMenuButtonHeight),

        /**
         * Normal copter frames run across one row, four frames 86 pixels apart (x 0, 86, 172,
         * 258); the yellow frames use row y 0 and the orange frames row y 43.
         */
        COPTER_YELLOW_1(GameTexture.COPTER, 0, 0,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),
        COPTER_YELLOW_2(GameTexture.COPTER, NORMAL_COPTER_WIDTH, 0,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),
        COPTER_YELLOW_3(GameTexture.COPTER, 172, 0,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),
        COPTER_YELLOW_4(GameTexture.COPTER, 258, 0,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),

        COPTER_ORANGE_1(GameTexture.COPTER, 0, NORMAL_COPTER_HEIGHT,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),
        COPTER_ORANGE_2(GameTexture.COPTER, NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),
        COPTER_ORANGE_3(GameTexture.COPTER, 172, NORMAL_COPTER_HEIGHT,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),
        COPTER_ORANGE_4(GameTexture.COPTER, 258, NORMAL_COPTER_HEIGHT,
                NORMAL_COPTER_WIDTH, NORMAL_COPTER_HEIGHT),


        /**
         * The fast copter sheet runs frames down columns instead: yellow at x 0 and red at x 86,
         * with rows at 43 times the frame index, so frame 6 starts at y 215.
         */
        COPTER_FAST_YELLOW_1(GameTexture.COPTER_FAST, 0, 0,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_YELLOW_2(GameTexture.COPTER_FAST, 0, FAST_COPTER_HEIGHT,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_YELLOW_3(GameTexture.COPTER_FAST, 0, FAST_COPTER_HEIGHT*2,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_YELLOW_4(GameTexture.COPTER_FAST, 0, FAST_COPTER_HEIGHT*3,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_YELLOW_5(GameTexture.COPTER_FAST, 0, FAST_COPTER_HEIGHT*4,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_YELLOW_6(GameTexture.COPTER_FAST, 0, FAST_COPTER_HEIGHT*5,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),

        COPTER_FAST_RED_1(GameTexture.COPTER_FAST, FAST_COPTER_WIDTH, 0,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_RED_2(GameTexture.COPTER_FAST, FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_RED_3(GameTexture.COPTER_FAST, FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT*2,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_RED_4(GameTexture.COPTER_FAST, FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT*3,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_RED_5(GameTexture.COPTER_FAST, FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT*4,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),
        COPTER_FAST_RED_6(GameTexture.COPTER_FAST, FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT*5,
                FAST_COPTER_WIDTH, FAST_COPTER_HEIGHT),

        /**
         * The obstacle sheet also holds the menu copter image, so it loads in the MENU stage with
         * the obstacles.
         */
        OBSTACLE_GRAY(GameTexture.OBSTACLES, 0, 0, 420, 236),
        OBSTACLE_NUCLEAR(GameTexture.OBSTACLES, 0, 250, 214, 233),
        COPTER_MENU(GameTexture.OBSTACLES, 215, 245, 270, 108),

        BG_FOSSILE(GameTexture.CAVE_BG, 0, 0, 512, 455),
        BG_WALL(GameTexture.CAVE_BG, 513, 0, 512, 362)
        
        
        ;



        private TextureRegion region;
        private boolean loaded;
        private GameTexture mTexture;
        /**
         * Copied from the parent texture so the region loads in the same stage pass as its
         * texture.
         */
        private final LoadStage loadStage;

        /**
         * Package-private, so code in this package can read them directly as well as through the
         * getters.
         */
        int x;
        int y;
        int width;
        int height;

        GameTextureRegion(GameTexture texture, int xVal, int yVal, int widthVal, int heightVal) {
            this.loaded = false;
            this.mTexture = texture;
            this.loadStage = texture.loadStage;

            this.x = xVal;
            this.y = yVal;
            this.width = widthVal;
            this.height = heightVal;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public int getHeight() {
            return this.height;
        }

        /**
         * Wraps the parent texture as it is now; if the parent has not been loaded, the region is
         * built from a null texture.
         */
        public void load(LoadStage stageToLoad) {
            if (loaded) {
                return;
            }

            if (stageToLoad == null || loadStage == stageToLoad) {
                loaded = true;
                region = new TextureRegion(mTexture.getTexture(), x, y, width, height);
            }
        }

        /**
         * Null until load() has run for this constant's stage.
         */
        public TextureRegion getRegion() {
            return region;
        }

        public int getWidth() {
            return this.width;
        }
    }

    // fonts
    public static enum GameFont {
        /**
         * Scales are in design terms and are multiplied by screenZoom at load, e.g. BUTTON at zoom
         * 1.6 becomes 0.8 wide by 1.12 tall. NORMAL and DEBUG share one glyph sheet, and the other
         * four share another.
         */
        NORMAL(GameTexture.FONT_BIGGER, "font_bigger2_outline.fnt", 0.4f, 0.4f),
        DEBUG(GameTexture.FONT_BIGGER, "font_bigger2_outline.fnt", 0.3f, 0.3f),
        BUTTON(GameTexture.FONT_BUTTON, "showcardbold.fnt", 0.5f, 0.7f),
        HIGHSCORE_SUB(GameTexture.FONT_BUTTON, "showcardbold.fnt", 0.4f, 0.4f),
        TITLE(GameTexture.FONT_BUTTON, "showcardbold.fnt", 1.0f, 1.0f),
        COUNTDOWN(GameTexture.FONT_BUTTON, "showcardbold.fnt", 1.0f, 1.0f);

        private BitmapFont font;
        private final GameTexture texture;
        private final String fileName;
        private boolean loaded;

        private float mScaleX;
        private float mScaleY;

        /**
         * The loaded flag keeps its default false until load().
         */
        GameFont(GameTexture texture, String fileName, float scaleX, float scaleY) {
            this.texture = texture;
            this.fileName = fileName;
            this.mScaleX = scaleX;
            this.mScaleY = scaleY;
        }

        /**
         * Unlike textures, this has no loaded check, so each call builds a new BitmapFont.
         */
        public void load() {
            loaded = true;
            // Glyph metrics come from the .fnt file under data/, and the glyph image comes from
            // the already loaded texture.
            font = new BitmapFont(Gdx.files.internal("data/" + fileName), new TextureRegion(texture.getTexture()), false);
            font.setScale(mScaleX * screenZoom, mScaleY * screenZoom);
        }

        /**
         * Each draw overload silently draws nothing until load() has run.
         */
        public void draw(SpriteBatch spriteBatch, String text, Vector2 location) {
            if (loaded) {
                font.draw(spriteBatch, text, location.x * screenZoom, location.y * screenZoom);
            }
        }

        public void draw(SpriteBatch spriteBatch, String text, Vector2 location, BitmapFont.HAlignment alignment) {
            if (loaded) {
                // Text is laid out within a 512 design-unit width, aligned by the given alignment.
                font.drawMultiLine(spriteBatch, text, location.x * screenZoom, location.y * screenZoom, 512f * screenZoom, alignment);
            }
        }


        /**
         * Wrapped text breaks at 420 design units; unwrapped text falls back to the plain draw.
         */
        public void draw(SpriteBatch spriteBatch, String text, Vector2 location, boolean wrapped) {
            if (loaded) {
                if (wrapped) {
                    font.drawWrapped(spriteBatch, text, location.x * screenZoom, location.y * screenZoom, 420 * screenZoom);
                } else {
                    this.draw(spriteBatch, text, location);
                }
            }
        }

        public void draw(SpriteBatch spriteBatch, String text, Vector2 location, boolean wrapped, BitmapFont.HAlignment alignment) {
            if (loaded) {
                if (wrapped) {
                    font.drawWrapped(spriteBatch, text, location.x * screenZoom, location.y * screenZoom, 420 * screenZoom, alignment);
                } else {
                    // On the unwrapped path the alignment argument is not used.
                    this.draw(spriteBatch, text, location);
                }
            }
        }

        /**
         * Divides by screenZoom so the size comes back in the same design units callers pass as
         * locations, e.g. a 160-pixel-wide string at zoom 1.6 reports 100.
         */
        public Vector2 getBounds(String string) {
            return new Vector2(font.getBounds(string).width / screenZoom, font.getBounds(string).height / screenZoom);
        }

        /**
         * Changes the shared font for every user of this constant until resetScale() restores the
         * values given in its constructor.
         */
        public void setScale(float scale) {
            font.setScale(screenZoom * scale, screenZoom * scale);
        }

        public void setScaleX(float scale) {
            font.setScale(screenZoom * scale, font.getScaleY());
        }

        public void setScaleY(float scale) {
            font.setScale(font.getScaleX(), screenZoom * scale);
        }

        /**
         * Also resets the tint to white, so any other colour set on the font is lost.
         */
        public void setAlpha(float alpha) {
            font.setColor(1.0f, 1.0f, 1.0f, alpha);
        }

        public void resetScale() {
            font.setScale(mScaleX * screenZoom, mScaleY * screenZoom);
        }

        public void resetAlpha() {
            font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        /**
         * Returns only the horizontal base scale; the vertical one can differ, as with BUTTON.
         */
        public float getOriginalScale() {
            return this.mScaleX;
        }

        public void dispose() {
            if (loaded) {
                loaded = false;
                font.dispose();
            }
        }
    }

    // sounds
    public static enum GameSound {
        /**
         * Short effects loaded from data/sounds/; every method but dispose needs load() to have
         * run.
         */
        CRASH("kopteri_rajahdys_v2.ogg"),
        ENGINE("kopteri_paalla_v2.ogg"),
        ENGINE_UP("kopteri_paalla_v2_pitch_up.ogg");

        private Sound sound;
        private boolean loaded;
        private final String fileName;

        GameSound(String fileName) {
            this.loaded = false;
            this.fileName = fileName;
        }

        /**
         * No loaded check, so a second call replaces the Sound without releasing the first.
         */
        public void load() {
            loaded = true;
            sound = Gdx.app.getAudio().newSound(Gdx.files.internal("data/sounds/" + fileName));
        }

        public void play() {
            sound.play();
        }

        public void play(float volume) {
            sound.play(volume);
        }

        public void stop() {
            sound.stop();
        }

        public void dispose() {
            if (loaded) {
                loaded = false;
                sound.dispose();
            }
        }
    }

    // musics
    public static enum GameMusic {
        /**
         * The same engine file as GameSound.ENGINE, but streamed and looped, starting at volume
         * 0.5.
         */
        ENGINE("kopteri_paalla_v2.ogg", 0.5f)
        ;
        private Music music;
        private boolean loaded = false;
        private final String fileName;
        private float volume;

        GameMusic(String fileName, float defVolume) {
            this.fileName = fileName;
            this.volume = defVolume;
        }

        public void load() {
            loaded = true;
            music = Gdx.app.getAudio().newMusic(Gdx.files.internal("data/sounds/" + fileName));
            music.setVolume(volume);
            music.setLooping(true);
        }

        /**
         * Checking isPlaying first keeps repeated calls from restarting the loop.
         */
        public void play() {
            if (!music.isPlaying()) {
                music.play();
            }
        }

        public void stop() {
            if (music.isPlaying()) {
                music.stop();
            }
        }

        /**
         * Sets the volume on the playing track only; the stored default stays as it was and is
         * applied again by the next load().
         */
        public void play(float volume) {
            music.setVolume(volume);
            music.play();
        }

        /**
         * Clearing the flag lets a later load() open the track again.
         */
        public void dispose() {
            if (loaded) {
                loaded = false;
                music.dispose();
            }
        }
    }

    /**
     * SPLASH assets load in load(), MENU assets in loadMenu().
     */
    public static enum LoadStage {
        SPLASH, MENU
    }
}
