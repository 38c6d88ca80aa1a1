/*
 * Checks the asset pipeline after GameHost.start() has taken the game through its splash. Every
 * entry named in the assets.xml index must be loaded by then. Switching the language must
 * regenerate the already-loaded fonts in place, adding the new language's letters while keeping
 * the old ones. The font is compared by identity, so holders such as AppSkin see the new glyphs
 * without fetching the font again. The finally block switches back to English, which drops the
 * Cyrillic glyph again, so later tests in the same host see the font as it started.
 */
package com.jalbevio.commons.graphics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.XmlReader;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.roulette.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Test
    public void theSplashLoadsEveryAssetTheListNames() {
        GameHost.start();
        XmlReader.Element list = new XmlReader().parse(Gdx.files.internal("assets.xml"));
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = list.getChild(i).getAttribute("name");
            // The asset name is the assertion message, so a failure reports which listed entry is
            // missing.
            assertTrue(name, Assets.getInstance().isLoaded(name));
        }
    }

    @Test
    public void aNewLanguageRegeneratesTheSameFontsWithItsLetters() {
        GameHost.start();
        BitmapFont font = Assets.getInstance().get("fonts/normal.ttf", BitmapFont.class);
        // The glyph is absent before the switch, so finding it afterwards proves the font was
        // regenerated rather than preloaded with it.
        assertNull(font.getData().getGlyph('\u0416'));
        Localization.getInstance().setLanguage(Language.RU);
        try {
            assertNotNull(font.getData().getGlyph('\u0416'));
            assertNotNull(font.getData().getGlyph('A'));
            assertSame(font, AppSkin.getInstance().getFont("normal"));
        } finally {
            Localization.getInstance().setLanguage(Language.EN);
        }
        assertNull(font.getData().getGlyph('\u0416'));
    }
}
