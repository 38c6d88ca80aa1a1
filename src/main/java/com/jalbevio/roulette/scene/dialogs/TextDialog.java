/*
 * Base for centered dialogs that show a wrapped, centered message below the title. Setup applies a
 * shared shadow colour to the style and creates the message label from the style's message font.
 * Layout puts the title near the top and centers the message in the middle half of the dialog.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.dialogs.Dialog;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

public abstract class TextDialog extends RealCenteredDialog {

    private static final Color SHADOW_COLOR = new Color(0.2f, 0.2f, 0.2f, 0.8f);
    /**
     * Package-private so dialogs in this package can reach the label directly.
     */
    Label messageLabel;

    public TextDialog() {
        super();
    }

    public TextDialog(String styleName) {
        super(styleName);
    }

    public TextDialog(Dialog.DialogStyle dialogStyle) {
        super(dialogStyle);
    }

    @Override
    protected void setup() {
        // Sets the shadow colour on the style every time setup runs, whatever the style had
        // before.
        style.shadowColor = SHADOW_COLOR;
        messageLabel = new Label(null, style.messageStyle);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        addActor(messageLabel);
    }

    @Override
    public void layout() {
        super.layout();

        // The vertical position is measured from the current height, placing the title's center
        // 1.2 title heights below the top edge.
        titleLabel.setPositionX(0.5f, getHeight() - 1.2f * titleLabel.getHeight(), Align.center);
        messageLabel.setSizeX(0.9f, 0.5f);
        // The line height is reset on every layout from the style's message height.
        messageLabel.setLineHeight(style.messageHeight);
        messageLabel.setPositionX(0.5f, 0.5f, Align.center);
    }

    public StringBuilder getMessage() {
        return messageLabel.getText();
    }

    public void setMessage(CharSequence sequence) {
        // The label exists only after setup has run, so a message set before then is dropped
        // silently.
        if (messageLabel != null) {
            messageLabel.setText(sequence);
        }
    }
}
