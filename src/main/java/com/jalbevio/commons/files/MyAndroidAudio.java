package com.jalbevio.commons.files;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;

/**
 * The game's Audio, set as Gdx.audio by the launcher.
 */
public class MyAndroidAudio extends DefaultAndroidAudio {

    public MyAndroidAudio(Context context, AndroidApplicationConfiguration config) {
        super(context, config);
    }
}
