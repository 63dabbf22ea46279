// Test-classpath stand-in for libGDX 0.9.9's Gdx2DPixmap, on libGDX 1.10.0's desktop natives (0.9.9 has none for aarch64).
// It has the members that the game's paths call through 0.9.9's Pixmap, and declares the natives with 1.10.0's signatures:
// load() takes no format (conversion is done here, as 1.10.0 does), and blend/scale are per pixmap in 1.10.0, so the
// global state that 0.9.9's static setBlend/setScale set is pushed onto each pixmap before every drawing call.
package com.badlogic.gdx.graphics.g2d;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Gdx2DPixmap implements Disposable {
	public static final int GDX2D_FORMAT_ALPHA = 1;
	public static final int GDX2D_FORMAT_LUMINANCE_ALPHA = 2;
	public static final int GDX2D_FORMAT_RGB888 = 3;
	public static final int GDX2D_FORMAT_RGBA8888 = 4;
	public static final int GDX2D_FORMAT_RGB565 = 5;
	public static final int GDX2D_FORMAT_RGBA4444 = 6;
	public static final int GDX2D_SCALE_NEAREST = 0;
	public static final int GDX2D_SCALE_LINEAR = 1;
	public static final int GDX2D_BLEND_NONE = 0;
	public static final int GDX2D_BLEND_SRC_OVER = 1;

	// 0.9.9's global state (its natives kept it in C globals; 1.10.0's keep it per pixmap)
	private static volatile int blend = GDX2D_BLEND_SRC_OVER;
	private static volatile int scale = GDX2D_SCALE_LINEAR;

	long basePtr;
	int width, height, format;
	ByteBuffer pixelPtr;
	long[] nativeData = new long[4];

	public Gdx2DPixmap (byte[] encodedData, int offset, int len, int requestedFormat) throws IOException {
		pixelPtr = load(nativeData, encodedData, offset, len);
		if (pixelPtr == null) throw new IOException("couldn't load pixmap " + getFailureReason());
		take(pixelPtr, nativeData);
		if (requestedFormat != 0 && requestedFormat != format) convert(requestedFormat);
	}

	public Gdx2DPixmap (InputStream in, int requestedFormat) throws IOException {
		this(in.readAllBytes(), requestedFormat);
	}

	private Gdx2DPixmap (byte[] bytes, int requestedFormat) throws IOException {
		this(bytes, 0, bytes.length, requestedFormat);
	}

	/** @throws GdxRuntimeException if allocation failed. */
	public Gdx2DPixmap (int width, int height, int format) throws GdxRuntimeException {
		pixelPtr = newPixmap(nativeData, width, height, format);
		if (pixelPtr == null) throw new GdxRuntimeException("couldn't load pixmap");
		take(pixelPtr, nativeData);
	}

	public Gdx2DPixmap (ByteBuffer pixelPtr, long[] nativeData) {
		take(pixelPtr, nativeData);
	}

	private void take (ByteBuffer pixels, long[] data) {
		pixelPtr = pixels;
		nativeData = data;
		basePtr = data[0];
		width = (int)data[1];
		height = (int)data[2];
		format = (int)data[3];
	}

	private void convert (int requestedFormat) {
		Gdx2DPixmap converted = new Gdx2DPixmap(width, height, requestedFormat);
		setBlend(converted.basePtr, GDX2D_BLEND_NONE);
		setScale(converted.basePtr, scale);
		drawPixmap(basePtr, converted.basePtr, 0, 0, width, height, 0, 0, width, height);
		dispose();
		take(converted.pixelPtr, converted.nativeData);
	}

	/** Applies 0.9.9's global blend/scale to a 1.10.0 pixmap; returns its pointer. */
	private static long sync (long ptr) {
		setBlend(ptr, blend);
		setScale(ptr, scale);
		return ptr;
	}

	public void dispose () {
		free(basePtr);
	}

	public int getPixel (int x, int y) {
		return getPixel(basePtr, x, y);
	}

	public void drawPixmap (Gdx2DPixmap src, int srcX, int srcY, int dstX, int dstY, int width, int height) {
		drawPixmap(src, srcX, srcY, width, height, dstX, dstY, width, height);
	}

	public void drawPixmap (Gdx2DPixmap src, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth,
		int dstHeight) {
		drawPixmap(sync(src.basePtr), sync(basePtr), srcX, srcY, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight);
	}

	public ByteBuffer getPixels () {
		return pixelPtr;
	}

	public int getHeight () {
		return height;
	}

	public int getWidth () {
		return width;
	}

	public int getFormat () {
		return format;
	}

	public int getGLInternalFormat () {
		switch (format) {
		case GDX2D_FORMAT_ALPHA: return GL10.GL_ALPHA;
		case GDX2D_FORMAT_LUMINANCE_ALPHA: return GL10.GL_LUMINANCE_ALPHA;
		case GDX2D_FORMAT_RGB888: case GDX2D_FORMAT_RGB565: return GL10.GL_RGB;
		case GDX2D_FORMAT_RGBA8888: case GDX2D_FORMAT_RGBA4444: return GL10.GL_RGBA;
		default: throw new GdxRuntimeException("unknown format: " + format);
		}
	}

	public int getGLFormat () {
		return getGLInternalFormat();
	}

	public int getGLType () {
		switch (format) {
		case GDX2D_FORMAT_ALPHA: case GDX2D_FORMAT_LUMINANCE_ALPHA: case GDX2D_FORMAT_RGB888: case GDX2D_FORMAT_RGBA8888:
			return GL10.GL_UNSIGNED_BYTE;
		case GDX2D_FORMAT_RGB565: return GL10.GL_UNSIGNED_SHORT_5_6_5;
		case GDX2D_FORMAT_RGBA4444: return GL10.GL_UNSIGNED_SHORT_4_4_4_4;
		default: throw new GdxRuntimeException("unknown format: " + format);
		}
	}

	/** 0.9.9 API (global state, called by Pixmap.setBlending); applied to each pixmap at its next drawing call. */
	public static void setBlend (int blend) {
		Gdx2DPixmap.blend = blend;
	}

	/** 0.9.9 API (global state, called by Pixmap.setFilter); applied to each pixmap at its next drawing call. */
	public static void setScale (int scale) {
		Gdx2DPixmap.scale = scale;
	}

	// libGDX 1.10.0's natives (JNI symbols Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_<name>, none overloaded).
	private static native ByteBuffer load (long[] nativeData, byte[] buffer, int offset, int len);
	private static native ByteBuffer newPixmap (long[] nativeData, int width, int height, int format);
	private static native void free (long pixmap);
	private static native int getPixel (long pixmap, int x, int y);
	private static native void drawPixmap (long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight, int dstX,
		int dstY, int dstWidth, int dstHeight);
	private static native void setBlend (long pixmap, int blend);
	private static native void setScale (long pixmap, int scale);
	public static native String getFailureReason ();
}
