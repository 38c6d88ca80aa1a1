// Host stand-in: the device's GPU, as a Robolectric shadow of android.opengl.GLES20 (a renderer is not
// rebuilt). It answers what libGDX asks before it draws: shaders compile, programs link, a GL version
// string. Everything else stays Robolectric's no-op; nothing is drawn.
package com.jalbevio.roulette.host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGpuGLES20 extends ShadowGLES20 {
	static final String VERSION = "OpenGL ES 2.0 host stand-in";

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? VERSION : "";
	}
}
