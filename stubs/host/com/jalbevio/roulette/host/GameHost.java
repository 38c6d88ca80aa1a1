// Host stand-in: the part of Android that Robolectric lacks, the GL render loop. The program starts
// as Android starts it (the Application from the manifest, then AndroidLauncher built by Robolectric,
// whose onCreate initializes libGDX); this class then calls libGDX's AndroidGraphics as GLSurfaceView
// would (onSurfaceCreated, onSurfaceChanged, onDrawFrame once a frame) and delivers a finger as a
// MotionEvent to the GL view, and does the rest of Android's part that Robolectric leaves out: the
// manifest's providers, receivers and started services, and the activities started for a result.
// One program runs per Robolectric sandbox; tests share it.
package com.jalbevio.roulette.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.AndroidLauncher;
import com.jalbevio.roulette.screen.game.roulette.RouletteGameScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

public final class GameHost {
	public static final int WIDTH = 1280, HEIGHT = 720;
	private static GameHost current;

	public final AndroidLauncher activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString")
					? (((Integer) args[0]) == GL10.GL_VERSION ? ShadowGpuGLES20.VERSION : "") : null);

	private GameHost() {
		standin.Servers.start();
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** Starts the program (once per sandbox) and runs frames until the roulette table is shown. */
	public static GameHost start() {
		// the device's media player plays any sound file, ten minutes long (Robolectric forgets it each test)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		startManifestComponents();
		if (current == null) {
			current = new GameHost();
		} else {
			// Robolectric starts each test's clock anew: the next frame counts from now
			setField(current.graphics, "lastFrameTime", ShadowSystem.nanoTime());
			// and gives a new instrumentation, which records what the activity starts
			setField(current.activity, "mInstrumentation", ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
			// each test starts at the table: the dialogs an earlier test left open are closed
			for (int i = 0; i < 10; i++) {
				DialogManager.getInstance().hideDialog();
			}
		}
		current.runUntil(() -> ScreenManager.getInstance().getActiveScreen() instanceof RouletteGameScreen, 3000);
		runStartedServices();
		current.frames(90); // let the fade end
		return current;
	}

	/**
	 * Android makes the providers that the manifest declares at the app's start and hands broadcasts to its receivers;
	 * Robolectric's test application does neither.
	 */
	private static void startManifestComponents() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
			for (ProviderInfo provider : info.providers) {
				Robolectric.setupContentProvider(component(provider.name, ContentProvider.class), provider.authority);
			}
			for (ActivityInfo receiver : info.receivers) {
				for (IntentFilter filter : Shadows.shadowOf(app.getPackageManager())
						.getIntentFiltersForReceiver(new ComponentName(app, receiver.name))) {
					app.registerReceiver(component(receiver.name, BroadcastReceiver.class).getDeclaredConstructor().newInstance(), filter);
				}
			}
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Android runs the manifest's service for each intent given to startService; Robolectric only records them. They
	 * run here once the table is up: the program is up and signed in, as on a device when the SDK's token comes back
	 * from the network.
	 */
	private static void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null;) {
			String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
			Robolectric.buildService(component(service, Service.class), intent).create().startCommand(0, 1);
		}
	}

	/**
	 * Android runs the activity that the game's activity starts for a result (an explicit intent, or a pending one
	 * through startIntentSenderForResult) and hands the result back; Robolectric only records the start.
	 */
	private void runActivitiesForResult() {
		ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		if (started != null && started.intent.getComponent() != null) {
			Activity screen = Robolectric.buildActivity(component(started.intent.getComponent().getClassName(), Activity.class), started.intent).create().get();
			Shadows.shadowOf(activity).callOnActivityResult(started.requestCode, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
		}
	}

	/** The class of a component of the program (or of a library it holds), by its name. */
	private static <T> Class<? extends T> component(String name, Class<T> type) {
		try {
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Renders one frame, 16 ms of Android's clock (which libGDX's frame time reads) after the last one. */
	public void frame() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		runActivitiesForResult();
		graphics.onDrawFrame(gl);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Runs frames until the condition holds; waits a little each frame for other threads (servers). */
	public boolean runUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			frame();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/** A finger down and up at the actor's centre on the screen, then a few frames. */
	public void tap(Actor actor) {
		tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	/** A finger down and up at a point in the actor's own coordinates, then a few frames. */
	public void tap(Actor actor, float x, float y) {
		touch(actor, x, y, MotionEvent.ACTION_DOWN);
		frames(2);
		touch(actor, x, y, MotionEvent.ACTION_UP);
		frames(3);
	}

	private void touch(Actor actor, float x, float y, int action) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
		actor.getStage().stageToScreenCoordinates(point);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** The value of the owner's field, private or inherited; a static one's owner is its class. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			return (T) declared(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the owner's field, private or inherited; a static one's owner is its class. */
	public static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field declared(Object owner, String name) {
		for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException(name);
	}
}
