/*
 * Tests the layout helpers on the plain JVM. Gdx.graphics, Gdx.files and Gdx.app are swapped for
 * dynamic-proxy stubs in setUp and put back in tearDown. The shared parent is 400 x 200 and the
 * stubbed screen is 800 x 600, so every expected number below can be traced from those two sizes.
 * Sizes and positions are given as fractions of the parent, of the screen or of a reference actor,
 * or else as pixels; -1 fills the space or keeps an aspect ratio. Further tests cover image
 * scaling, table cells, relative move actions, pool freeing, animated progress and language
 * propagation.
 */
package com.jalbevio.commons.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;
import com.jalbevio.commons.scene.actions.Actions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The layout helpers every widget carries (fractions, pixels, aspect, alignment). */
public class LayoutRulesTest {

	private Graphics savedGraphics;
	private Files savedFiles;
	private Application savedApp;
	private final BaseWidgetGroup parent = new BaseWidgetGroup();

	@Before
	public void setUp() {
		// An 800 x 600 screen; table cells and scroll panes only need Gdx.files and Gdx.app set.
		savedGraphics = Gdx.graphics;
		savedFiles = Gdx.files;
		savedApp = Gdx.app;
		// The handler answers 800 for getWidth and 600 for every other method, getHeight included.
		// A Graphics method with a non-int return type would throw ClassCastException here.
		Gdx.graphics = stub(Graphics.class, (proxy, method, args) -> method.getName().equals("getWidth") ? 800 : 600);
		// Every method returns null, so a method with a primitive return type would throw
		// NullPointerException when the proxy unboxes the result.
		Gdx.files = stub(Files.class, (proxy, method, args) -> null);
		Gdx.app = stub(Application.class, (proxy, method, args) -> null);
		parent.setSize(400, 200);
	}

	@After
	public void tearDown() {
		Gdx.graphics = savedGraphics;
		Gdx.files = savedFiles;
		Gdx.app = savedApp;
	}

	/**
	 * Builds a java.lang.reflect.Proxy that implements only the given interface and routes every
	 * call to the handler; type.cast gives the typed reference.
	 */
	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	/**
	 * A 0.001 tolerance absorbs float rounding in the fraction arithmetic.
	 */
	private static void assertSize(Actor actor, float width, float height) {
		assertEquals(width, actor.getWidth(), 0.001f);
		assertEquals(height, actor.getHeight(), 0.001f);
	}

	@Test
	public void sizesAreFractionsOfTheParentOrOfTheScreenOrPixels() {
		BaseWidgetGroup child = new BaseWidgetGroup();
		parent.addActor(child);
		// The assertions show that 0.5 is a fraction of the parent's 400 width, while 30 is
		// pixels. 1.3 still counts as a fraction (1.3 x 400 = 520; 0.1 x 200 = 20), and -1 on both
		// axes fills the parent.
		child.setSizeX(0.5f, 30f);
		assertSize(child, 200, 30);
		child.setSizeX(1.3f, 0.1f);
		assertSize(child, 520, 20);
		child.setSizeX(-1, -1);
		assertSize(child, 400, 200);

		// Without a parent, fractions refer to the 800 x 600 screen: 0.5 x 800 = 400 and 1 x 600 =
		// 600.
		BaseWidgetGroup orphan = new BaseWidgetGroup();
		orphan.setSizeX(0.5f, 1f);
		assertSize(orphan, 400, 600);
		orphan.setSizeX(-1, -1);
		assertSize(orphan, 800, 600);
	}

	@Test
	public void minusOneKeepsTheAspectOfTheDrawableOrASquare() {
		BaseDrawable wide = new BaseDrawable();
		wide.setMinWidth(40);
		wide.setMinHeight(20);
		Image image = new Image();
		image.setDrawable(wide);
		parent.addActor(image);
		// -1 keeps the drawable's 40:20 aspect. A height of 0.5 x 200 = 100 gives a width of 200,
		// and a width of 0.25 x 400 = 100 gives a height of 50.
		image.setSizeX(-1, 0.5f);
		assertSize(image, 200, 100);
		image.setSizeX(0.25f, -1);
		assertSize(image, 100, 50);

		BaseWidgetGroup plain = new BaseWidgetGroup();
		// The image is now 100 x 50. Half its height gives 25, and with no drawable -1 makes a
		// square, 25 x 25. With the wide background, 1 x 50 = 50 high gives a width of 100.
		plain.setSizeRelative(-1, 0.5f, image);
		assertSize(plain, 25, 25);
		plain.setBackground(wide);
		plain.setSizeRelative(-1, 1f, image);
		assertSize(plain, 100, 50);
	}

	@Test
	public void positionsPlaceTheAlignedPoint() {
		BaseWidgetGroup child = new BaseWidgetGroup();
		parent.addActor(child);
		child.setSize(100, 50);
		// For the 100 x 50 child, Align.top puts the top-centre at (200, 200), so x = 200 - 50 =
		// 150 and y = 200 - 50 = 150. Next, x = 30 pixels at the right edge gives 30 - 100 = -70,
		// and the vertical centre at 100 gives 100 - 25 = 75. Measured against itself, (1, 0.5)
		// puts the bottom-left corner at (100, 25).
		child.setPositionX(0.5f, 1f, Align.top);
		assertEquals(150, child.getX(), 0.001f);
		assertEquals(150, child.getY(), 0.001f);
		child.setPositionX(30f, 0.5f, Align.right);
		assertEquals(-70, child.getX(), 0.001f);
		assertEquals(75, child.getY(), 0.001f);
		child.setPositionRelative(1f, 0.5f, Align.bottomLeft, child);
		assertEquals(100, child.getX(), 0.001f);
		assertEquals(25, child.getY(), 0.001f);
	}

	@Test
	public void imageIsDrawnInItsBoundsByScalingAndAlign() {
		BaseDrawable tall = new BaseDrawable();
		tall.setMinWidth(10);
		tall.setMinHeight(20);
		Image image = new Image();
		image.setDrawable(tall);
		image.setSize(100, 40);
		// With the default scaling the 10 x 20 drawable stretches to the full 100 width. With fit
		// it scales by 2 to 20 x 40, and right alignment puts it at x = 100 - 20 = 80.
		image.layout();
		assertEquals(100, image.imageWidth, 0.001f);
		image.scaling = com.badlogic.gdx.utils.Scaling.fit;
		image.align = Align.right;
		image.layout();
		assertEquals(20, image.imageWidth, 0.001f);
		assertEquals(80, image.imageX, 0.001f);
	}

	@Test
	public void tableCellsKeepTheSizeSetBeforeLayout() {
		Table table = new Table();
		table.setSize(400, 200);
		BaseWidgetGroup child = new BaseWidgetGroup();
		table.add(child);
		// The size is set before the table lays out, and the cell keeps it: 0.5 x 400 = 200 by
		// 0.25 x 200 = 50. Centring in the cell gives x = (400 - 200) / 2 = 100 and y = (200 - 50)
		// / 2 = 75.
		child.setSizeX(0.5f, 0.25f);
		table.layout();
		assertSize(child, 200, 50);
		assertEquals(100, child.getX(), 0.001f);
		assertEquals(75, child.getY(), 0.001f);
	}

	@Test
	public void relativeMoveTargetsAreFractionsOfTheReference() {
		BaseWidgetGroup actor = new BaseWidgetGroup();
		actor.setSize(100, 20);
		// The target is resolved against the parent: (0.5 x 400, 1 x 200) = (200, 200) for the
		// top-centre point. The two 0.5 s steps complete the 1 s move.
		actor.addAction(Actions.relative(Actions.moveToAligned(0.5f, 1f, Align.top, 1f), parent));
		actor.act(0.5f);
		actor.act(0.5f);
		assertEquals(200, actor.getX(Align.center), 0.001f);
		assertEquals(200, actor.getY(Align.top), 0.001f);
	}

	@Test
	public void freePoolReturnsTheActorToItsPool() {
		Pool<BaseWidgetGroup> pool = new Pool<BaseWidgetGroup>() {
			@Override
			protected BaseWidgetGroup newObject() {
				return new BaseWidgetGroup();
			}
		};
		BaseWidgetGroup actor = pool.obtain();
		// The action frees the actor on its first act, so the next obtain returns that same
		// instance from the pool's free list.
		actor.addAction(Actions.freePool(pool));
		actor.act(0);
		assertSame(actor, pool.obtain());
	}

	@Test
	public void animatedProgressRunsAsAnActionUntilItArrives() {
		ProgressBar bar = new ProgressBar(new ProgressBar.ProgressBarStyle(null, null, null));
		// At this speed the animation is still running after 10 frames of 1/60 s and has arrived
		// within 20. It lives as one action on the bar and is removed once it arrives.
		bar.setProgressAnimationSpeed(0.03f);
		bar.setProgress(0.5f, true);
		for (int i = 0; i < 10; i++)
			bar.act(1 / 60f);
		assertEquals(1, bar.getActions().size);
		for (int i = 0; i < 10; i++)
			bar.act(1 / 60f);
		assertEquals(0, bar.getActions().size);
	}

	@Test
	public void languageChangeReachesLocalizablesThroughPlainGroupsAndScrollPanes() {
		// Local actor that records the last language it was given.
		class Text extends Actor implements Localizable {
			Language language;

			@Override
			public void onLanguageChanged(Language language) {
				this.language = language;
			}
		}
		Text inScroll = new Text(), inGroup = new Text();
		Table scrolled = new Table();
		scrolled.add(inScroll);
		Group plain = new Group();
		plain.addActor(inGroup);
		Table table = new Table();
		table.add(new ScrollPane(scrolled));
		// The plain Group is added with addActor, outside any cell. The scrolled Table is reached
		// only through the ScrollPane, so both propagation paths are exercised.
		table.addActor(plain);

		table.onLanguageChanged(Language.DE);
		assertSame(Language.DE, inScroll.language);
		assertSame(Language.DE, inGroup.language);
	}
}
