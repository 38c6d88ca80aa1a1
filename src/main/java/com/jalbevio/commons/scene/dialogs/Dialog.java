/*
 * Builds a modal panel with a centred title and a corner close button in the constructor, and lets
 * a subclass add content in setup() through init(). Each layout sizes it from getDialogWidth and
 * getDialogHeight and places the children relative to that size. DialogManager sets the shown flag
 * and calls the hooks and the shadow methods; the shadow group is made once and reattached on each
 * showing.
 */
package com.jalbevio.commons.scene.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Button;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;

/**
 * A modal window shown by DialogManager. It is built once, by setup(), after its style,
 * background, title and close button exist; DialogManager drives the will/did hooks, so overrides
 * need not call super.
 */
public abstract class Dialog extends BaseWidgetGroup {

    /**
     * Seconds for the dialog's and the shadow's fades, used by DialogManager as well.
     */
    static final float ANIMATION_DURATION = 0.2f;

    protected DialogStyle style;
    protected Label titleLabel;
    protected Button close;
    private BaseWidgetGroup shadow;
    private Image loading;
    /**
     * Set and cleared only by DialogManager before any animation starts, so it gives the intended
     * state even mid-fade.
     */
    boolean shown;

    public Dialog() {
        this("default");
    }

    public Dialog(String styleName) {
        this(AppSkin.getInstance().get(styleName, DialogStyle.class));
    }

    public Dialog(DialogStyle style) {
        this.style = style;
        setBackground(style.background);

        titleLabel = style.titleStyle != null ? new Label(null, style.titleStyle) : new Label(Align.center);
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);

        close = new Button(style.closeButtonStyle != null ? style.closeButtonStyle : new ButtonStyle());
        close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Hides this dialog, however deep it is in the shown stack.
                DialogManager.getInstance().hideDialog(Dialog.this);
            }
        });
        addActor(close);
    }

    final void init() {
        setup();
        // Runs after setup, so a subclass's isCloseEnabled may rest on fields that setup() fills.
        close.setVisible(isCloseEnabled());
    }

    protected void setup() {
    }

    protected void willShow() {
    }

    protected void didShow() {
    }

    protected void willHide() {
    }

    protected void didHide() {
    }

    /**
     * The title shown at the top; null shows none.
     */
    public String getTitle() {
        return null;
    }

    protected boolean isCloseEnabled() {
        return true;
    }

    /**
     * A fraction of the screen width, or pixels.
     */
    public float getDialogWidth() {
        return 0.8f;
    }

    /**
     * A fraction of the screen height, or pixels.
     */
    public float getDialogHeight() {
        return 0.6f;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void layout() {
        super.layout();
        setSizeX(getDialogWidth(), getDialogHeight());
        setPositionX(0.5f, 0.5f, Align.center);

        titleLabel.setSizeX(0.8f, 0.08f);
        titleLabel.setPositionX(0.5f, 0.97f, Align.top);

        float closeSize = getHeight() * 0.1f;
        close.setSize(closeSize, closeSize);
        // With Align.topRight the point given is the button's top-right corner, so the button is
        // inset by 30% of its size: at height 500 it is 50 px square and sits 15 px from the top
        // and right edges.
        close.setPosition(getWidth() - closeSize * 0.3f, getHeight() - closeSize * 0.3f, Align.topRight);

        if (loading != null) {
            float loadingSize = getHeight() * 0.15f;
            loading.setSize(loadingSize, loadingSize);
            // The centred origin makes the spinner turn in place.
            loading.setOrigin(Align.center);
            loading.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        String title = getTitle();
        titleLabel.setText(title);
        // A null title hides the label rather than leaving it empty.
        titleLabel.setVisible(title != null);
    }

    /**
     * Dims everything behind the dialog with the style's shadow colour.
     */
    public void showShadow() {
        if (shadow == null) {
            shadow = new BaseWidgetGroup();
            shadow.setBackground("fill");
        }
        // Clears a fade-out left from an earlier hide, whose removeActor step would otherwise drop
        // the shadow just after it is added again.
        shadow.clearActions();
        shadow.setColor(style.shadowColor);
        shadow.getColor().a = 0;
        shadow.setBounds(0, 0, getStage().getWidth(), getStage().getHeight());
        // Needs the dialog to have a parent; placed just before the dialog, the shadow draws over
        // everything below and under the dialog.
        getParent().addActorBefore(this, shadow);
        // Fades from 0 up to the style's alpha, 0.6 by default.
        shadow.addAction(Actions.alpha(style.shadowColor.a, ANIMATION_DURATION));
    }

    void hideShadow(boolean animated) {
        if (shadow != null && shadow.hasParent()) {
            shadow.clearActions();
            if (animated) {
                // Removes itself after fading, so a later showShadow must clear these actions
                // first.
                shadow.addAction(Actions.sequence(Actions.fadeOut(ANIMATION_DURATION), Actions.removeActor()));
            } else {
                shadow.remove();
            }
        }
    }

    /**
     * Shows a spinner and takes no touches until endLoading().
     */
    public void startLoading() {
        if (loading == null) {
            loading = new Image("dialog-loading");
            // One full clockwise turn per second, forever; the spinner is kept for later calls.
            loading.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
        }
        addActor(loading);
        setTouchable(Touchable.disabled);
        // Invalidates so the next layout sizes and centres the spinner.
        invalidate();
    }

    public void endLoading() {
        if (loading != null) {
            // Only detached, so the spinner keeps its rotation for the next call.
            loading.remove();
        }
        setTouchable(Touchable.enabled);
    }

    public static class DialogStyle {
        public Drawable background;
        public LabelStyle titleStyle;
        public LabelStyle messageStyle;
        /**
         * Line height of the message, a fraction of the message box or pixels.
         */
        public float messageHeight = 0.2f;
        public ButtonStyle closeButtonStyle;
        public ButtonStyle leftButtonStyle;
        public ButtonStyle rightButtonStyle;
        public Color shadowColor = new Color(0, 0, 0, 0.6f);
        /**
         * "fade", or "none" for no animation and no shadow.
         */
        public String animation = "fade";

        public DialogStyle() {
        }

        public DialogStyle(DialogStyle style) {
            background = style.background;
            titleStyle = style.titleStyle;
            messageStyle = style.messageStyle;
            messageHeight = style.messageHeight;
            closeButtonStyle = style.closeButtonStyle;
            leftButtonStyle = style.leftButtonStyle;
            rightButtonStyle = style.rightButtonStyle;
            // Fields are copied by reference, so the copy shares the source's drawables, styles
            // and shadow Color.
            shadowColor = style.shadowColor;
            animation = style.animation;
        }
    }
}
