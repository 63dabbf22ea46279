package com.talmezo.copterit.stubs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Stand-in loader for libGDX's JVM natives: 0.9.9 ships them for x86 only, so this loads
 * gdx-platform 1.10.0's libgdx64.so (x86_64) or libgdxarm64.so (aarch64) instead, on every machine.
 * Call before AndroidApplication is first touched. System.load runs from this class, which the
 * Robolectric sandbox defines, so the sandbox's libGDX classes bind to it.
 */
public final class GdxNatives {
	private static boolean done;

	private GdxNatives() {
	}

	public static synchronized void prepare() {
		if (done) return;
		done = true;
		GdxNativesLoader.disableNativesLoading = true;
		String arch = System.getProperty("os.arch");
		String name;
		if (arch.equals("amd64") || arch.equals("x86_64")) name = "libgdx64.so";
		else if (arch.equals("aarch64") || arch.equals("arm64")) name = "libgdxarm64.so";
		else throw new IllegalStateException("no libGDX desktop natives for os.arch=" + arch);
		try (InputStream in = GdxNatives.class.getResourceAsStream("/" + name)) {
			if (in == null) throw new IllegalStateException(name + " not on the classpath");
			File dir = new File(System.getProperty("gdx.natives.dir", System.getProperty("java.io.tmpdir")));
			dir.mkdirs();
			File f = File.createTempFile("gdx-", "-" + name, dir);
			f.deleteOnExit();
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.load(f.getAbsolutePath());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
