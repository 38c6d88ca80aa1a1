/*
 * Adds up to two buttons to a text dialog and lays them out along its bottom. setup builds the
 * buttons from the dialog style and gives each one a shared listener that hides this dialog
 * through DialogManager. layout then sizes them from the style and places them: one button is
 * centered, two sit side by side. Subclasses can swap that listener on a button for their own
 * handling.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.scene.Button;
import com.jalbevio.commons.scene.ImageButton;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.localization.L;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public abstract class ButtonDialog extends TextDialog {
    Button buttonLeft, buttonRight;
    /**
     * Shared by both buttons, so a subclass can detach it from one button with removeListener and
     * attach its own.
     */
    ClickListener defaultClickListener;

    public ButtonDialog() {
        this("default");
    }

    public ButtonDialog(String styleName) {
        // Asks the app skin for the named entry as a ButtonDialogStyle.
        this(AppSkin.getInstance().get(styleName, ButtonDialogStyle.class));
    }

    public ButtonDialog(DialogStyle style) {
        super(style);
    }

    @Override
    protected void setup() {
        super.setup();
        defaultClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogManager.getInstance().hideDialog(ButtonDialog.this);
            }
        };

        // With a ButtonDialogStyle, a button is created only when its style is set. A null style
        // leaves that button null, and layout skips it.
        if (style instanceof ButtonDialogStyle) {
            // This local shadows the inherited field, so the rest of the branch reads the cast
            // style.
            ButtonDialogStyle style = (ButtonDialogStyle) this.style;
            if (style.leftButtonStyle != null) {
                // The text and image style types are tested before falling back to a plain Button.
                // A text button gets the localized OK label here and Cancel on the right.
                if (style.leftButtonStyle instanceof TextButton.TextButtonStyle) {
                    buttonLeft = new TextButton(L.loc("dialog.ok"), style.leftButtonStyle);
                } else if (style.leftButtonStyle instanceof ImageButton.ImageButtonStyle) {
                    buttonLeft = new ImageButton(style.leftButtonStyle);
                } else {
                    buttonLeft = new Button(style.leftButtonStyle);
                }
            }
            if (style.rightButtonStyle != null) {
                if (style.rightButtonStyle instanceof TextButton.TextButtonStyle) {
                    buttonRight = new TextButton(L.loc("dialog.cancel"), style.rightButtonStyle);
                } else if (style.rightButtonStyle instanceof ImageButton.ImageButtonStyle) {
                    buttonRight = new ImageButton(style.rightButtonStyle);
                } else {
                    buttonRight = new Button(style.rightButtonStyle);
                }
            }
        } else {
            // Any other DialogStyle still gets both buttons, as TextButtons built with no
            // arguments.
            buttonLeft = new TextButton();
            buttonRight = new TextButton();
        }

        if (buttonLeft != null) {
            addActor(buttonLeft);
            buttonLeft.addListener(defaultClickListener);
        }

        if (buttonRight != null) {
            addActor(buttonRight);
            buttonRight.addListener(defaultClickListener);
        }
    }

    @Override
    public void layout() {
        super.layout();
        // A plain dialog style sizes the buttons as a default button dialog style does.
        ButtonDialogStyle style = this.style instanceof ButtonDialogStyle ? (ButtonDialogStyle) this.style : new ButtonDialogStyle();
        if (buttonLeft != null) {
            buttonLeft.setSizeX(style.buttonWidth, style.buttonHeight);
        }
        if (buttonRight != null) {
            buttonRight.setSizeX(style.buttonWidth, style.buttonHeight);
        }

        // A single button is centered, two buttons are placed side by side
        Button button = null;
        // Exactly one button is present: pick it to center. When both are null, nothing is placed.
        if (buttonLeft == null) {
            button = buttonRight;
        } else if (buttonRight == null) {
            button = buttonLeft;
        }

        if (button != null) {
            button.setPositionX(0.5f, 0.08f, Align.bottom);
        } else if (buttonLeft != null && buttonRight != null) {
            // The left button's bottom-right corner sits at 0.48 and the right button's
            // bottom-left corner at 0.52. This leaves a 0.04 gap centered on 0.5, with both
            // buttons raised to 0.08.
            buttonLeft.setPositionX(0.48f, 0.08f, Align.bottomRight);
            buttonRight.setPositionX(0.52f, 0.08f, Align.bottomLeft);
        }
    }

    /**
     * Adds button size to the dialog style, 0.3 by 0.15 by default. layout also falls back to
     * these defaults for a plain DialogStyle.
     */
    public static class ButtonDialogStyle extends DialogStyle {
        public float buttonWidth = 0.3f;
        public float buttonHeight = 0.15f;

        public ButtonDialogStyle() {
        }

        public ButtonDialogStyle(ButtonDialogStyle style) {
            super(style);
            this.buttonWidth = style.buttonWidth;
            this.buttonHeight = style.buttonHeight;
        }
    }
}
