package com.jalbevio.commons.util;

import com.badlogic.gdx.b.a_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.k;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Single shared instance; the private constructor blocks any other.
 */
public class ScreenshotManager {
    private static final ScreenshotManager instance = new ScreenshotManager();

    public interface ScreenshotListener {
        void onFinish(j pixmap);
    }

    public static ScreenshotManager getInstance() {
        return instance;
    }

    private ScreenshotManager() {
    }

    /**
     * The listener receives the pixmap inside the posted runnable, not on the calling thread, and
     * then owns it.
     */
    public void takeScreenshot(final ScreenshotListener listener) {
        // Take screenshot
        g.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                j pixmap = getScreenshot(0, 0, g.graphics.a(), g.graphics.b(), true);
                listener.onFinish(pixmap);
            }
        });
    }

    private j getScreenshot(int x, int y, int w, int h, boolean yDown) {
        // GL_PACK_ALIGNMENT
        g.gl.glPixelStorei(3333, 1);

        j pixmap = new j(w, h, j.b_2.RGB888);
        ByteBuffer pixels = pixmap.g();
        // GL_RGB, GL_UNSIGNED_BYTE
        g.gl.glReadPixels(x, y, w, h, 6407, 5121, pixels);

        byte[] lines = new byte[w * h * 3];
        if (yDown) {
            // Flip the pixmap upside down
            int numBytes = w * 3;
            for (int i = 0; i < h; i++) {
                ((Buffer) pixels).position((h - i - 1) * numBytes);
                pixels.get(lines, i * numBytes, numBytes);
            }
            ((Buffer) pixels).clear();
            pixels.put(lines);
        } else {
            ((Buffer) pixels).clear();
            pixels.get(lines);
        }
        return pixmap;
    }

    /**
     * The pixmap is disposed after writing and must not be used afterwards.
     */
    public void saveScreenshot(a_2 file, j pixmap) {
        k.a(file, pixmap);
        pixmap.dispose();
    }
}
