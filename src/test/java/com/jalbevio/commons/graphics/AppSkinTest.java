/*
 * Checks the app skin after startup. Every style name and drawable the code refers to must
 * resolve, and the sprites and numbered coin regions must load. Styles must resolve nine-patches,
 * inherit fields from the default style, take subclass styles in their fields and keep unset
 * fields null. Setup must fail on a skin XML that sets a field the style class lacks.
 */
package com.jalbevio.commons.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.jalbevio.commons.scene.CheckBox.CheckBoxStyle;
import com.jalbevio.commons.scene.ImageButton.ImageButtonStyle;
import com.jalbevio.commons.scene.ProgressBar.ProgressBarStyle;
import com.jalbevio.commons.scene.TextButton.TextButtonStyle;
import com.jalbevio.commons.scene.dialogs.AppNotification.NotificationStyle;
import com.jalbevio.commons.scene.dialogs.Dialog.DialogStyle;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.dialogs.ButtonDialog.ButtonDialogStyle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSkinTest {

    @Test
    public void everyStyleAndDrawableTheCodeNamesIsInTheSkin() {
        GameHost.start();
        AppSkin skin = AppSkin.getInstance();
        // Each row holds a style class followed by the names looked up with that class. The inner
        // loop starts at 1 to skip the class.
        Object[][] styles = {
                {LabelStyle.class, "default", "fancy", "win", "roulette-indicator", "roulette-display"},
                {ButtonStyle.class, "buy", "bonus-statusbar", "settings"},
                {ImageButtonStyle.class, "gray-button-left", "gray-button-right"},
                {TextButtonStyle.class, "default", "levelup", "grassgreen", "special-green", "gray", "neon", "play"},
                {CheckBoxStyle.class, "default", "levelup", "switch"},
                {ProgressBarStyle.class, "navigationbar"},
                {DialogStyle.class, "default", "confirm", "levelup", "shop", "settings"},
                {ButtonDialogStyle.class, "default", "incentive", "no-more-coins"},
                {NotificationStyle.class, "info", "warning", "credits"}};
        for (Object[] row : styles) {
            for (int i = 1; i < row.length; i++) {
                // The style name serves as the assertion message, so a failure shows which style
                // is missing.
                assertNotNull(row[i] + "", skin.get((String) row[i], (Class<?>) row[0]));
            }
        }
        String[] drawables = {"fill", "background", "statusbar", "label-background-statusbar", "bonus-icon",
                "statusbar-sale", "statusbar-sale-shine", "notificationbar", "toast-background", "dialog-loading",
                "dialog-table-row", "label-background-black", "label-background-black-separator", "bottombar",
                "minus-icon", "plus-icon", "chip-front-1", "chip-front-5", "chip-front-25", "chip-front-100",
                "chip-front-500", "chip-front-selected", "chip-perspective-1", "chip-perspective-2-5",
                "chip-perspective-5", "chip-perspective-25", "chip-perspective-100", "chip-perspective-500",
                "chippile-indicator", "roulette-bets-european", "roulette-bets-american", "roulette-zero-marker",
                "roulette-cylinder-outside", "roulette-cylinder-inside-european", "roulette-cylinder-inside-american",
                "roulette-ball", "roulette-win-indicator-red", "roulette-win-indicator-black",
                "roulette-win-indicator-green", "roulette-display", "rounded-rect", "incentive-title",
                "icon-gift-coins", "star", "levelup-bg", "levelup-star", "levelup-star-shine", "levelup-benefits-bg",
                "levelup-max-bet", "levelup-special-bonus", "levelup-mega-bonus", "shop-title", "shop-row",
                "shop-best-seller", "shop-best-price", "shop-arrow", "restore-icon", "sound-icon", "music-icon",
                "notification-icon", "roulette-icon", "facebook-icon", "like-icon", "help-icon"};
        for (String name : drawables) {
            assertNotNull(name, skin.get(name, Drawable.class));
        }
        // statusbar-shine is fetched as a sprite rather than as a drawable, so it is checked
        // through getSprite.
        assertNotNull(skin.getSprite("statusbar-shine"));
        // The pattern joins the base name with a four-digit index, for example coin and 1 give
        // coin_0001. A size of 8 means eight such regions are found for each coin.
        assertEquals(8, skin.getRegions("coin", "%s_%04d").size);
        assertEquals(8, skin.getRegions("small_coin", "%s_%04d").size);
    }

    @Test
    public void stylesResolveNinePatchesInheritanceSubclassStylesAndNull() {
        GameHost.start();
        AppSkin skin = AppSkin.getInstance();
        assertTrue(skin.get("rounded-rect", Drawable.class) instanceof NinePatchDrawable);
        ButtonDialogStyle incentive = skin.get("incentive", ButtonDialogStyle.class);
        // leftButtonStyle resolves to a TextButtonStyle, while rightButtonStyle, which the
        // incentive style does not set, stays null.
        assertTrue(incentive.leftButtonStyle instanceof TextButtonStyle);
        assertNull(incentive.rightButtonStyle);
        // The incentive style shares the background of the default style, and the levelup button
        // shares its font, which shows that unset fields are inherited.
        assertEquals(skin.get("default", ButtonDialogStyle.class).background, incentive.background);
        TextButtonStyle levelup = skin.get("levelup", TextButtonStyle.class);
        assertEquals(skin.get("default", TextButtonStyle.class).font, levelup.font);
        // The up drawable of the levelup style is the same object the skin returns for
        // button-levelup-up.
        assertEquals(skin.get("button-levelup-up", Drawable.class), levelup.up);
    }

    @Test(expected = GdxRuntimeException.class)
    public void aFieldTheStyleClassLacksFailsTheSetup() throws Exception {
        GameHost.start();
        // A temporary file holds a skin with one NotificationStyle that sets iconColor, the field
        // the style class lacks.
        File xml = File.createTempFile("skin", ".xml");
        Files.writeString(xml.toPath(), "<skin><styles class=\"" + NotificationStyle.class.getName()
                + "\"><style name=\"x\" iconColor=\"ffffff\"/></styles></skin>");
        // Calling setup on the shared instance with this file must throw GdxRuntimeException, or
        // the test fails.
        AppSkin.getInstance().setup(new FileHandle(xml));
    }
}
