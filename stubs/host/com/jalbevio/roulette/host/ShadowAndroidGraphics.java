// Host stand-in: the EGL check of libGDX's AndroidGraphics. Robolectric has no EGL, so the device's
// answer "OpenGL ES 2.0 is there" is given here; the rest of AndroidGraphics runs as it is.
package com.jalbevio.roulette.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
