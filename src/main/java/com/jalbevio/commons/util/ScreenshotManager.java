/*
 * Captures the whole current frame into an RGB Pixmap and passes it to a listener, and can save
 * that pixmap as a PNG. takeScreenshot posts the capture to the application loop so the GL read
 * runs on the render thread. getScreenshot fills the pixmap and reorders its rows. saveScreenshot
 * writes the file and then disposes the pixmap, so the pixmap must not be used afterwards.
 */
package com.jalbevio.commons.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotManager {
    private static final ScreenshotManager instance = new ScreenshotManager();

    public interface ScreenshotListener {
        void onFinish(Pixmap pixmap);
    }

    public static ScreenshotManager getInstance() {
        return instance;
    }

    private ScreenshotManager() {
    }

    public void takeScreenshot(final ScreenshotListener listener) {
        // Take screenshot
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
                listener.onFinish(pixmap);
            }
        });
    }

    private Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
        // Pack alignment 1 keeps each row exactly w*3 bytes, which matches the RGB888 buffer with
        // no row padding.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGB888);
        ByteBuffer pixels = pixmap.getPixels();
        Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, pixels);

        byte[] lines = new byte[w * h * 3];
        if (yDown) {
            // Flip the pixmap upside down
            int numBytes = w * 3;
            // OpenGL returns rows bottom first, so output row i takes source row h-i-1; with h=3,
            // row 0 takes row 2.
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

    public void saveScreenshot(FileHandle file, Pixmap pixmap) {
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
    }
}
