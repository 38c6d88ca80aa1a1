/*
 * Creates each registered dialog once by reflection and keeps it in a class-keyed map, then shows
 * and hides them with optional fades on a lazily built stage. The shown ones form an array whose
 * last entry is the top. Shown flags and that array change at the start of each show or hide,
 * before any fade, so the touch-swallowing stage and hideDialog() see the new state at once.
 */
package com.jalbevio.commons.scene.dialogs;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.jalbevio.commons.Manager;
import com.jalbevio.commons.graphics.AppBatch;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;

/**
 * Shows the registered dialogs on a stage drawn above the screens. Shown dialogs form a stack;
 * while one is shown no touch reaches the screens below.
 */
public class DialogManager extends Manager implements Localizable {

    private static final DialogManager instance = new DialogManager();

    private final ObjectMap<Class<? extends Dialog>, Dialog> dialogs = new ObjectMap<>();
    private final Array<Dialog> shownDialogs = new Array<>();
    private Stage stage;
    private ConfirmDialog confirmDialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    @SafeVarargs
    public final void registerDialogs(Class<? extends Dialog>... dialogClasses) {
        for (Class<? extends Dialog> dialogClass : dialogClasses) {
            try {
                // Needs a public no-argument constructor; init() runs before the dialog is stored,
                // and registering a class again replaces the earlier instance.
                Dialog dialog = ClassReflection.newInstance(dialogClass);
                dialog.init();
                dialogs.put(dialogClass, dialog);
            } catch (ReflectionException e) {
                throw new RuntimeException("Could not create dialog " + dialogClass.getName(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Dialog> T getDialog(Class<T> dialogClass) {
        // Null for a class that was never registered.
        return (T) dialogs.get(dialogClass);
    }

    public void showDialog(Class<? extends Dialog> dialogClass) {
        showDialog(dialogs.get(dialogClass));
    }

    void showDialog(Dialog dialog) {
        if (dialog.shown) {
            return;
        }
        dialog.shown = true;
        shownDialogs.add(dialog);
        // Cancels a hide still fading, whose last step would otherwise remove the dialog and call
        // didHide after this show.
        dialog.clearActions();
        // Adding moves the dialog to the end of the stage's children, so it draws above dialogs
        // already shown.
        getStage().addActor(dialog);
        dialog.willShow();
        dialog.invalidateHierarchy();
        // Lays out now, after willShow, so the first frame already has the final size and content.
        dialog.validate();
        // The style is read after willShow, which may change the animation.
        if ("none".equals(dialog.style.animation)) {
            dialog.getColor().a = 1;
            dialog.didShow();
        } else {
            dialog.showShadow();
            dialog.getColor().a = 0;
            // didShow runs only when the 0.2 s fade-in ends.
            dialog.addAction(Actions.sequence(Actions.fadeIn(Dialog.ANIMATION_DURATION), Actions.run(dialog::didShow)));
        }
    }

    /**
     * Hides the dialog shown last.
     */
    public void hideDialog() {
        if (shownDialogs.notEmpty()) {
            // peek() gives the dialog shown most recently that is still shown.
            hideDialog(shownDialogs.peek());
        }
    }

    public void hideDialog(Class<? extends Dialog> dialogClass) {
        hideDialog(dialogs.get(dialogClass));
    }

    public void hideDialog(Dialog dialog) {
        if (!dialog.shown) {
            return;
        }
        dialog.shown = false;
        // Removed by identity; the dialog leaves the stack at once, so touches reach the screens
        // during its fade-out.
        shownDialogs.removeValue(dialog, true);
        dialog.willHide();
        // Stops a fade-in in progress, so its didShow never runs for this showing.
        dialog.clearActions();
        if ("none".equals(dialog.style.animation)) {
            dialog.hideShadow(false);
            dialog.remove();
            dialog.didHide();
        } else {
            dialog.hideShadow(true);
            // Removed by the last step: a removed actor acts no more.
            dialog.addAction(Actions.sequence(Actions.fadeOut(Dialog.ANIMATION_DURATION), Actions.run(() -> {
                dialog.remove();
                dialog.didHide();
            })));
        }
    }

    /**
     * Asks a question with two buttons. A null listener just hides the dialog; a listener gets the
     * dialog and hides it itself.
     */
    public void showConfirm(String title, String message, String leftText, String rightText,
                            ConfirmListener leftListener, ConfirmListener rightListener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.init();
            dialogs.put(ConfirmDialog.class, confirmDialog);
        }
        // If the dialog is already up, set() changes its texts and listeners in place and
        // showDialog returns at once.
        confirmDialog.set(title, message, leftText, rightText, leftListener, rightListener);
        showDialog(confirmDialog);
    }

    /**
     * The stage of the dialogs, drawn above the screens and their navigation bar.
     */
    public Stage getStage() {
        if (stage == null) {
            stage = new Stage(new ScreenViewport(), AppBatch.getInstance()) {
                @Override
                public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                    // While any dialog is shown every touch counts as handled, so the multiplexer,
                    // which puts this stage first, passes none on to the screens.
                    return super.touchDown(screenX, screenY, pointer, button) || shownDialogs.notEmpty();
                }

                @Override
                public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                    return super.touchUp(screenX, screenY, pointer, button) || shownDialogs.notEmpty();
                }

                @Override
                public boolean touchDragged(int screenX, int screenY, int pointer) {
                    return super.touchDragged(screenX, screenY, pointer) || shownDialogs.notEmpty();
                }
            };
        }
        return stage;
    }

    @Override
    public void render(float delta) {
        getStage().act(delta);
        getStage().draw();
    }

    @Override
    public void resize(int width, int height) {
        getStage().getViewport().update(width, height, true);
        for (Dialog dialog : dialogs.values()) {
            // Hidden dialogs are invalidated too, so they lay out for the new size when next
            // shown.
            dialog.invalidateHierarchy();
        }
    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        for (Dialog dialog : dialogs.values()) {
            dialog.onLanguageChanged(language);
        }
    }

    public interface ConfirmListener {

        void onSelected(Dialog dialog);
    }
}
