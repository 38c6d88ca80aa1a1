/*
 * Bottom bar for video games: two plus/minus steppers, a header showing total bet and win, and
 * left and right buttons. Every action goes to an abstract method, and the stepper methods receive
 * the stepper number 1 or 2. A press fires the action at once and starts the shared touchDownTime
 * timer. act then repeats the action while the button stays pressed, and a release on any stepper
 * stops the timer by setting it to -1.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.PlusMinusButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public abstract class VideoGameBottomBar extends BottomBar {
    /**
     * The hold time before repeats begin, then the time between repeats, both in seconds.
     */
    protected static final float BUTTON_HOLD_REACTION_TIME = 0.3f;
    protected static final float BUTTON_REPEAT_TIME = 0.12f;

    protected PlusMinusButton plusMinusButton1;
    protected PlusMinusButton plusMinusButton2;
    private Table header3;
    protected Label header3LeftTitle;
    protected Label header3LeftValue;
    private Image separator;
    protected Label header3RightTitle;
    protected Label header3RightValue;
    protected TextButton leftButton;
    protected TextButton rightButton;

    /**
     * Shared by all four stepper buttons: -1 after a release, otherwise seconds since the press,
     * kept at or above BUTTON_HOLD_REACTION_TIME once repeating.
     */
    protected float touchDownTime;

    public VideoGameBottomBar() {
        plusMinusButton1 = new PlusMinusButton();
        section1.add(plusMinusButton1).bottom();

        plusMinusButton2 = new PlusMinusButton();
        section2.add(plusMinusButton2).bottom();

        plusMinusButton1.getMinusButton().addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false for a disabled button starts no timer, and in scene2d it means
                // this listener gets no touchUp for that press.
                if (plusMinusButton1.getMinusButton().isDisabled())
                    return false;

                // The first step happens on press; act handles the repeats.
                minusButtonAction(1);
                touchDownTime = 0;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Any release stops repeats for every stepper, since the timer is shared.
                touchDownTime = -1;
            }

        });

        plusMinusButton1.getPlusButton().addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (plusMinusButton1.getPlusButton().isDisabled())
                    return false;

                plusButtonAction(1);
                touchDownTime = 0;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchDownTime = -1;
            }

        });

        plusMinusButton2.getMinusButton().addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (plusMinusButton2.getMinusButton().isDisabled())
                    return false;

                minusButtonAction(2);
                touchDownTime = 0;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchDownTime = -1;
            }

        });

        plusMinusButton2.getPlusButton().addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (plusMinusButton2.getPlusButton().isDisabled())
                    return false;

                plusButtonAction(2);
                touchDownTime = 0;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchDownTime = -1;
            }

        });

        header3 = new Table();
        // colspan(2) lets the header span both button columns of the row below.
        section3.add(header3).top().colspan(2);
        header3.setBackground("label-background-black");
        header3.pad(Value.percentHeight(0.23f));
        // Cells expand and are spaced by 5% of the header's width.
        header3.defaults().expand().space(Value.percentWidth(0.05f, header3));

        header3LeftTitle = new Label();
        header3.add(header3LeftTitle).left();
        header3LeftTitle.setColor(TITLE_COLOR);

        header3LeftValue = new Label(null, Align.right);
        header3.add(header3LeftValue).right();

        separator = new Image("label-background-black-separator");
        header3.add(separator);

        header3RightTitle = new Label();
        header3.add(header3RightTitle).left();
        header3RightTitle.setColor(TITLE_COLOR);

        header3RightValue = new Label(null, Align.right, WIN_COLOR);
        header3.add(header3RightValue).right();

        // Starts a new row so the left and right buttons sit under the header.
        section3.row();

        leftButton = new TextButton(null, "neon");
        // The negative bottom pad lets the button reach below section3 by 7.5% of its height.
        section3.add(leftButton).left().bottom().padBottom(Value.percentHeight(-0.075f, section3));
        leftButton.getLabel().setColor(BUTTON_TEXT_COLOR);
        leftButton.padBottom(Value.percentHeight(0.1f));
        leftButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                leftButtonAction();
            }

        });

        rightButton = new TextButton(null, "gray");
        section3.add(rightButton).right().bottom().padBottom(Value.percentHeight(-0.075f, section3));
        rightButton.getLabel().setColor(BUTTON_TEXT_COLOR);
        rightButton.padBottom(Value.percentHeight(0.1f));
        rightButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                rightButtonAction();
            }

        });
    }

    @Override
    public void layout() {
        // Unlike the table bar, the parent layout runs first and the sizes are set afterwards.
        super.layout();

        plusMinusButton1.setSizeX(1, 0.48f);
        plusMinusButton2.setSizeX(1, 0.48f);

        header3.setSizeX(1, 0.43f);
        header3LeftTitle.setSizeX(0.2f, 0.45f);
        header3LeftValue.setSizeX(0.3f, 0.6f);
        // The separator is a thin line, 2% wide and 98% tall relative to the header, so it reads
        // header3's height after header3 has been sized.
        separator.setSize(header3.getHeight() * 0.02f, header3.getHeight() * 0.98f);
        header3RightTitle.setSizeX(0.2f, 0.45f);
        header3RightValue.setSizeX(0.3f, 0.6f);

        leftButton.setSizeX(0.48f, 0.6f);
        rightButton.setSizeX(0.48f, 0.6f);
    }

    @Override
    public void reset() {
        super.reset();
        // Both values show 0 until the game sets new amounts.
        header3LeftValue.setText(0);
        header3RightValue.setText(0);
        update();
    }

    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        header3LeftTitle.setText(L.loc("game.video.bottombar.total_bet"));
        header3RightTitle.setText(L.loc("game.bottombar.win"));

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Trace for a held button: the press fires once and sets the timer to 0. From 0.3 s, act
        // waits until the timer reaches 0.42 s, fires, and drops it back to 0.3, so later repeats
        // come every 0.12 s, at most one per frame.
        if (touchDownTime >= 0) {
            touchDownTime += delta;
            if (touchDownTime >= BUTTON_HOLD_REACTION_TIME) {
                // Only the first pressed button in this order repeats; with none pressed, the
                // timer just keeps counting.
                if (plusMinusButton1.getMinusButton().isPressed()) {
                    if (touchDownTime >= BUTTON_HOLD_REACTION_TIME + BUTTON_REPEAT_TIME) {
                        // Resetting to the hold time rather than 0 keeps the gap between repeats
                        // at 0.12 s instead of repeating the 0.3 s wait.
                        touchDownTime = BUTTON_HOLD_REACTION_TIME;
                        minusButtonAction(1);
                    }
                } else if (plusMinusButton1.getPlusButton().isPressed()) {
                    if (touchDownTime >= BUTTON_HOLD_REACTION_TIME + BUTTON_REPEAT_TIME) {
                        touchDownTime = BUTTON_HOLD_REACTION_TIME;
                        plusButtonAction(1);
                    }
                } else if (plusMinusButton2.getMinusButton().isPressed()) {
                    if (touchDownTime >= BUTTON_HOLD_REACTION_TIME + BUTTON_REPEAT_TIME) {
                        touchDownTime = BUTTON_HOLD_REACTION_TIME;
                        minusButtonAction(2);
                    }
                } else if (plusMinusButton2.getPlusButton().isPressed()) {
                    if (touchDownTime >= BUTTON_HOLD_REACTION_TIME + BUTTON_REPEAT_TIME) {
                        touchDownTime = BUTTON_HOLD_REACTION_TIME;
                        plusButtonAction(2);
                    }
                }
            }
        }
    }

    /**
     * button is 1 or 2 and names the stepper used; the method is called once per press and again
     * for each repeat.
     */
    protected abstract void minusButtonAction(int button);

    protected abstract void plusButtonAction(int button);

    protected abstract void leftButtonAction();

    protected abstract void rightButtonAction();

}
