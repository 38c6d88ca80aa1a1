/*
 * Builds its message label and two buttons once in setup(), and DialogManager refills them through
 * set() before each showing, so one instance serves every confirmation. Each button hands its
 * current listener to answer(), and the close button stays hidden.
 */
package com.jalbevio.commons.scene.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.TextButton;

/**
 * The question that DialogManager.showConfirm asks, with a left and a right answer.
 */
class ConfirmDialog extends Dialog {

    private String title;
    private Label messageLabel;
    TextButton leftButton, rightButton;
    private DialogManager.ConfirmListener leftListener, rightListener;

    ConfirmDialog() {
        // Uses the skin's DialogStyle named "confirm".
        super("confirm");
    }

    @Override
    protected void setup() {
        messageLabel = new Label(null, style.messageStyle);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        addActor(messageLabel);

        leftButton = new TextButton(null, "default");
        leftButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener field is read at click time, so a later set() changes what this
                // button does.
                answer(leftListener);
            }
        });
        addActor(leftButton);

        rightButton = new TextButton(null, "default");
        rightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                answer(rightListener);
            }
        });
        addActor(rightButton);
    }

    void set(String title, String message, String leftText, String rightText,
             DialogManager.ConfirmListener leftListener, DialogManager.ConfirmListener rightListener) {
        this.title = title;
        titleLabel.setText(title);
        // The title is also kept in the field, so a language change, which reads getTitle(), shows
        // the same text and visibility.
        titleLabel.setVisible(title != null);
        messageLabel.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    private void answer(DialogManager.ConfirmListener listener) {
        if (listener != null) {
            listener.onSelected(this);
        } else {
            DialogManager.getInstance().hideDialog(this);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected boolean isCloseEnabled() {
        return false;
    }

    @Override
    public void layout() {
        super.layout();
        messageLabel.setSizeX(0.9f, 0.45f);
        // Set after the box is sized, since messageHeight may be a fraction of the message box.
        messageLabel.setLineHeight(style.messageHeight);
        messageLabel.setPositionX(0.5f, 0.55f, Align.center);
        leftButton.setSizeX(0.35f, 0.18f);
        // The buttons are mirrored about the centre: the left one ends at 0.45 and the right one
        // starts at 0.55 across, leaving a 0.1 gap, and both sit 0.08 up from the bottom.
        leftButton.setPositionX(0.45f, 0.08f, Align.bottomRight);
        rightButton.setSizeX(0.35f, 0.18f);
        rightButton.setPositionX(0.55f, 0.08f, Align.bottomLeft);
    }
}
