// Host stand-in: Android's EGL context class, which EGL10 makes for EGL_NO_CONTEXT; the device's one
// needs GL natives that Robolectric lacks. This one has no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
