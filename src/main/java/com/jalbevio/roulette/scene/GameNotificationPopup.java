/*
 * Shows a notification bar that slides into view at the top of the stage, stays for the given
 * duration, then slides back out above it. show() fills in the text, icon and tint, replaces the
 * click handler and queues the slides. The last two actions clear the shown flag and then run the
 * caller's callback. layout() repositions the bar only when no action is running, using the same
 * end positions as the slides, so a relayout doesn't fight the animation.
 */
package com.jalbevio.roulette.scene;

import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.scene.dialogs.AppNotificationPopup;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GameNotificationPopup extends BaseWidgetGroup implements AppNotificationPopup {

    private Image icon;
    private Label label;
    private boolean shown;

    public GameNotificationPopup() {
        setBackground("notificationbar");
        setTouchable(Touchable.enabled);
        icon = new Image();
        addActor(icon);

        label = new Label(Align.center, Color.BLACK);
        addActor(label);
        label.setWrap(true);
    }

    @Override
    public void show(final AppNotification.NotificationData data, Runnable doneCallback) {
        label.setText(data.text);
        icon.setDrawable(data.style.iconDrawable);
        setColor(data.style.frontColor);

        // Removing every listener drops the previous notification's click handler, so a click
        // can't run an earlier notification's action.
        clearListeners();
        if (data.clickAction != null) {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    data.clickAction.run();
                }
            });
        }
        
        shown = true;
        toFront();
        // The popup must already be on a stage, because the slide targets are computed against
        // getStage().getRoot().
        addAction(Actions.sequence(
                Actions.relative(Actions.moveToAligned(0.5F, 1F, Align.top, 0.5F, Interpolation.sine), getStage().getRoot()),
                Actions.delay(data.duration),
                Actions.relative(Actions.moveToAligned(0.5F, 1.05F, Align.bottom, 0.5F, Interpolation.sine), getStage().getRoot()),
                Actions.run(this::didHide),
                Actions.run(doneCallback))
        );
    }

    final void didHide() {
        shown = false;
    }

    @Override
    public void layout() {
        super.layout();
        setSizeX(1, 0.09F);
        if (!hasActions()) {
            setPositionX(0.5F, shown ? 1F : 1.05F, shown ? Align.top : Align.bottom);
        }
        label.setSizeX(0.7F, 0.77F);
        label.setLineHeight(0.5F);
        label.setPositionX(0.5F, 0.51F, Align.center);

        icon.setSizeX(-1, 0.6F);
        // The icon's right edge sits 0.7 icon widths left of the centred text, and at least 1.2
        // icon widths from the left edge. For example, width 1000, text 400 and icon 60 give
        // max(258, 72) = 258.
        icon.setPositionX(Math.max((getWidth() - label.getTextBounds().x) / 2F - icon.getWidth() * 0.7F, icon.getWidth() * 1.2F), 0.5F, Align.right);
    }
}
