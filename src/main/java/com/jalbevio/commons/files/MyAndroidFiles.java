/*
 * Gives libGDX's Android file backend a local storage root at any path, by handing it a context
 * wrapper whose getFilesDir returns that path.
 */
package com.jalbevio.commons.files;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

import java.io.File;

/**
 * The game's Files: the backend's files with local storage at the given path.
 */
public class MyAndroidFiles extends DefaultAndroidFiles {

    public MyAndroidFiles(AssetManager assets, String localPath) {
        super(assets, filesDir(localPath), false);
    }

    private static ContextWrapper filesDir(final String localPath) {
        // Built with no base context, so getFilesDir, which is overridden, is the only call it can
        // answer.
        return new ContextWrapper(null) {
            @Override
            public File getFilesDir() {
                return new File(localPath);
            }
        };
    }
}
