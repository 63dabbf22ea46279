/*
 * All glGen calls on every proxy share one static counter, so names never repeat in the JVM,
 * across object types and contexts alike.
 */
package com.talmezo.copterit.stubs;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the device's OpenGL ES 1.x context (the renderer is not rebuilt): every call answers
 * 0 / false / null, glGetString answers "stand-in", and glGen* hands out fresh non-zero names.
 */
public final class GLStandIn {
	private static final AtomicInteger names = new AtomicInteger();

	private GLStandIn() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL11.class, GL10Ext.class, GL11Ext.class}, (proxy, m, args) -> {
					String name = m.getName();
					if (m.getDeclaringClass() == Object.class) {
						if (name.equals("hashCode")) return System.identityHashCode(proxy);
						if (name.equals("equals")) return proxy == args[0];
						return "GLStandIn";
					}
					if (name.equals("glGetString")) return "stand-in";
					if (name.startsWith("glGen") && args != null) {
						int n = (Integer) args[0];
						if (args[1] instanceof IntBuffer) {
							IntBuffer b = (IntBuffer) args[1];
							for (int i = 0; i < n; i++) b.put(b.position() + i, names.incrementAndGet());
						} else if (args[1] instanceof int[]) {
							for (int i = 0; i < n; i++) ((int[]) args[1])[(Integer) args[2] + i] = names.incrementAndGet();
						}
						return null;
					}
					Class<?> r = m.getReturnType();
					if (r == boolean.class) return Boolean.FALSE;
					if (r == int.class) return 0;
					if (r == float.class) return 0f;
					return null;
				});
	}
}
