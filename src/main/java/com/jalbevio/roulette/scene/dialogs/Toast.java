/*
 * Provides one shared toast message box that is added to the DialogManager's stage when the class
 * first loads. The static show methods set its text and run a sequence that fades in, waits, fades
 * out and hides it. A new call cancels any running sequence and starts again.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.badlogic.gdx.utils.Align;

public final class Toast extends BaseWidgetGroup {

    /**
     * Created eagerly when the class initializes, so the DialogManager stage must exist before
     * Toast is first used.
     */
    private static final Toast instance = new Toast();

    private Label label;

    private Toast() {
        setBackground("toast-background");
        // Starts fully transparent and hidden, so the first fade-in begins from zero.
        setAlpha(0);
        setVisible(false);
        label = new Label(Align.center);
        addActor(label);
        label.setWrap(true);
        DialogManager.getInstance().getStage().addActor(this);
    }

    @Override
    public void layout() {
        super.layout();

        {
            setSizeX(0.5f, 0.2f);
            setPositionX(0.5f, 0.5f, Align.center);
        }
        {
            label.setSizeX(0.8f, 0.3f);
            label.setPositionX(0.5f, 0.5f, Align.center);
        }
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void show(float duration) {
        // Dropping running actions lets a new toast restart the timing instead of being hidden by
        // an earlier fade-out.
        clearActions();
        setVisible(true);
        // Total time on screen is duration plus one second of fading. For example, the default 1.5
        // gives 0.5 + 1.5 + 0.5 = 2.5 seconds.
        addAction(Actions.sequence(
                Actions.fadeIn(0.5f),
                Actions.delay(duration),
                Actions.fadeOut(0.5f),
                Actions.visible(false)
        ));
    }

    public static void show(String text) {
        // Uses a hold time of 1.5 seconds between the fades.
        show(text, 1.5f);
    }

    public static void show(String text, float duration) {
        instance.setText(text);
        instance.show(duration);
    }
}
