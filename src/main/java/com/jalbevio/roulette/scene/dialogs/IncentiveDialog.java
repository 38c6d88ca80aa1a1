/*
 * Offers the player a reward for a survey whose kind AppConfig gives: a two-question star rating,
 * a Pollfish survey, or none. showIfNecessary opens the dialog through DialogManager. willShow
 * calls update to set the button text and pick the visible section, and didShow starts the lady
 * animation. The left button's handler replaces ButtonDialog's hide listener. A completed survey
 * or fully rated questionnaire completes a Tapjoy incentivized action, records completion in the
 * reward status and shows an interstitial. An unavailable or failed Pollfish survey instead shows
 * an interstitial and a Heyzap incentive.
 */
package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.ads.IncentivizedActionService;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.CasinoLady;
import com.jalbevio.roulette.status.PlayerStatus;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.robovm.pods.ads.AdNetwork;

public class IncentiveDialog extends ButtonDialog {
    private Image title;
    private LadySection lady;
    private IncentiveSection incentiveSection;
    /**
     * The left button's handler reads this to check and shake the star rows.
     */
    QuestionnaireSection questionnaireSection;

    public IncentiveDialog() {
        super("incentive");
    }

    @Override
    protected void setup() {
        super.setup();
        addActor(title = new Image("incentive-title"));
        addActor(questionnaireSection = new QuestionnaireSection());
        addActor(incentiveSection = new IncentiveSection());
        addActor(lady = new LadySection());
        // Keeps close drawn above the sections added after it.
        close.toFront();

        // Relies on the incentive style defining a left button. The default hide listener is
        // removed so the dialog closes only where the handler below decides.
        buttonLeft.removeListener(defaultClickListener);
        buttonLeft.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The survey type is read when the button is pressed, not cached from update.
                IncentiveDialog.SurveyType type = getSurveyType();
                switch (type) {
                    case Pollfish:
                        if (AdManager.getInstance().isIncentiveAdAvailable(AdNetwork.Pollfish)) {
                            AdManager.getInstance().showIncentive(AdNetwork.Pollfish, (result, value) -> {
                                // The dialog is hidden as soon as the survey reports back,
                                // whatever the result.
                                DialogManager.getInstance().hideDialog();

                                // On success, the value the survey reports is stored with the
                                // completion.
                                if (result) {
                                    AdManager.getInstance().completeIncentivizedAction(IncentivizedActionService.IncentivizedNetwork.Tapjoy, AppConfig.getInstance().getTapjoyEngagementId());
                                    PlayerStatus.getInstance().getRewardStatus().setSurveyCompleted(type, value);
                                    AdManager.getInstance().showInterstitial();
                                } else {
                                    AdManager.getInstance().showInterstitial();
                                    // The Heyzap callback is empty, so its outcome is ignored.
                                    AdManager.getInstance().showIncentive(AdNetwork.Heyzap, (success, amount) -> {
                                    });
                                }
                            });
                        } else {
                            // Survey unavailable: the same fallback as a failed survey runs, then
                            // the dialog is hidden at once.
                            AdManager.getInstance().showInterstitial();
                            AdManager.getInstance().showIncentive(AdNetwork.Heyzap, (success, amount) -> {
                            });
                            DialogManager.getInstance().hideDialog();
                        }
                        break;
                    case None:
                        DialogManager.getInstance().hideDialog();
                        break;
                    case Questionnaire:
                        // Both rows are checked separately, so every unrated row shakes, not just
                        // the first.
                        if (!questionnaireSection.stars1.isCompleted()) {
                            questionnaireSection.stars1.shake();
                        }
                        if (!questionnaireSection.stars2.isCompleted()) {
                            questionnaireSection.stars2.shake();
                        }
                        // The reward is granted only when both rows have a rating. A questionnaire
                        // records a value of 0.
                        if (questionnaireSection.isCompleted()) {
                            DialogManager.getInstance().hideDialog();
                            AdManager.getInstance().completeIncentivizedAction(IncentivizedActionService.IncentivizedNetwork.Tapjoy, AppConfig.getInstance().getTapjoyEngagementId());
                            PlayerStatus.getInstance().getRewardStatus().setSurveyCompleted(type, 0d);
                            AdManager.getInstance().showInterstitial();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void layout() {
        super.layout();
        title.setSizeX(-1, 0.11f);
        title.setPositionX(0.5f, 0.87f, Align.center);

        lady.setSizeX(1, 1);
        lady.setPositionX(0, 0, Align.bottomLeft);

        questionnaireSection.setSizeX(0.73f, 0.56f);
        // Both sections share the same place on the left. update makes only one of them visible.
        questionnaireSection.setPositionX(0.02f, 0.52f, Align.left);
        incentiveSection.setSizeX(0.73f, 0.45f);
        incentiveSection.setPositionX(0.02f, 0.52f, Align.left);

        // Recenters the left button at 0.06, overriding where ButtonDialog.layout placed it.
        buttonLeft.setPositionX(0.5f, 0.06f, Align.bottom);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isCloseEnabled() {
        return false;
    }

    @Override
    protected void willShow() {
        super.willShow();
        // Refreshes the button text and section visibility before the dialog appears, so each
        // showing matches the current survey type.
        update();
    }

    @Override
    protected void didShow() {
        super.didShow();
        lady.play();
    }

    /**
     * Shows the dialog only when a survey type is set, the player's level is above 2 and no survey
     * is completed. For example, level 2 returns false. The return value tells whether it asked
     * DialogManager to show the dialog.
     */
    public static boolean showIfNecessary() {
        boolean necessary = getSurveyType() != SurveyType.None &&
                PlayerStatus.getInstance().getLevel() > 2 &&
                !PlayerStatus.getInstance().getRewardStatus().isSurveyCompleted();
        if (necessary) {
            DialogManager.getInstance().showDialog(IncentiveDialog.class);
        }
        return necessary;
    }

    static SurveyType getSurveyType() {
        return AppConfig.getInstance().getSurveyType();
    }

    /**
     * Casts the left button to TextButton, so the incentive style's left button must be a text
     * style. layout is rerun after the visibility switch.
     */
    private void update() {
        final SurveyType surveyType = getSurveyType();

        ((TextButton) buttonLeft).setText(L.locU(surveyType == SurveyType.Questionnaire ?
                "dialog.incentives.button1" : "dialog.incentives.button2"
        ));
        questionnaireSection.setVisible(surveyType == SurveyType.Questionnaire);
        // The incentive section is the complement of the questionnaire, so exactly one of them
        // shows.
        incentiveSection.setVisible(!questionnaireSection.isVisible());

        layout();
    }

    /**
     * Clips the lady, so the parts placed past the section's edges are cut off.
     */
    private class LadySection extends Table {
        private CasinoLady lady;

        public LadySection() {
            setClip(true);
            lady = new CasinoLady(getDialogWidth() * 0.4f);
            addActor(lady);

            // With a dialog width of 1000, the lady is 400 wide and sits at x 688. That puts 88 of
            // it (22%) past the right edge, and 10% of its height below the bottom.
            lady.setPosition(
                    getDialogWidth() - lady.getWidth() * 0.78f,
                    -lady.getHeight() * 0.1f
            );
        }

        public void play() {
            lady.play();
        }
    }

    static class QuestionnaireSection extends Table {
        private Label instructions;
        private Label question1;
        Stars stars1;
        private Label question2;
        Stars stars2;

        public QuestionnaireSection() {
            setBackground("rounded-rect");
            setColor(Color.BLACK);
            defaults().expand();

            instructions = new Label(Align.center);
            add(instructions);

            row().padTop(Value.percentHeight(0.1f));
            question1 = new Label(Align.center);
            add(question1);
            row();
            stars1 = new Stars();
            add(stars1);

            row();
            question2 = new Label(Align.center);
            add(question2);
            row();
            stars2 = new Stars();
            add(stars2);
        }

        public boolean isCompleted() {
            return stars1.isCompleted() && stars2.isCompleted();
        }

        @Override
        public void layout() {
            // Child sizes are set before super.layout so the table arranges the cells at those
            // sizes.
            instructions.setSizeX(0.9f, 0.1f);

            question1.setSizeX(0.9f, 0.08f);
            stars1.setSizeX(0.8f, 0.15f);

            question2.setSizeX(0.9f, 0.08f);
            stars2.setSizeX(0.9f, 0.15f);

            super.layout();
        }

        @Override
        public void onLanguageChanged(Language language) {
            super.onLanguageChanged(language);
            instructions.setText(L.loc("dialog.incentives.message"));
            question1.setText(L.loc("dialog.incentives.question1"));
            question2.setText(L.loc("dialog.incentives.question2"));
        }
    }

    /**
     * Shows a row of five clickable stars. A rating of -1 means unrated, and each star sets the
     * rating to its 1-based position.
     */
    static class Stars extends Table {
        private Star[] stars = new Star[5];
        private int rating = -1;

        public Stars() {
            defaults().expand();
            for (int i = 0; i < 5; i++) {
                stars[i] = new Star(this, i + 1);
                add(stars[i]);
            }
        }

        @Override
        public void layout() {
            for (Star star : stars) {
                star.setSizeX(-1, 1);
            }

            super.layout();
        }

        protected void setRating(int rating) {
            this.rating = rating;
            // Lights the stars with index below the rating: rating 3 lights indices 0 to 2, and -1
            // lights none.
            for (int i = 0; i < 5; i++) {
                stars[i].setActive(i < rating);
            }
        }

        public int getRating() {
            return rating;
        }

        public boolean isCompleted() {
            // Any positive rating counts, so the -1 of a fresh or reset row does not.
            return rating > 0;
        }

        public void shake() {
            // Skipped while any action runs, so repeated taps don't start a shake from an
            // off-center position.
            if (!hasActions()) {
                float x = getX(Align.center);
                float y = getY(Align.center);

                // Swings 3% of the width left, right, left and back to the start, in four 0.1 s
                // steps for 0.4 s in all.
                float offset = getWidth() * 0.03f;
                addAction(Actions.sequence(
                        Actions.moveToAligned(x - offset, y, Align.center, 0.1f, Interpolation.sine),
                        Actions.moveToAligned(x + offset, y, Align.center, 0.1f, Interpolation.sine),
                        Actions.moveToAligned(x - offset, y, Align.center, 0.1f, Interpolation.sine),
                        Actions.moveToAligned(x, y, Align.center, 0.1f, Interpolation.sine)
                ));
            }
        }

        @Override
        public void reset() {
            // Clearing to -1 also turns every star inactive.
            setRating(-1);
        }
    }

    private static class Star extends Image {
        /**
         * Tints for lit and unlit stars; setActive switches between them.
         */
        private static final Color ACTIVE_COLOR = new Color(0x0b8fe4ff);
        private static final Color INACTIVE_COLOR = new Color(0xacc5d5ff);

        public Star(Stars stars, int rating) {
            super("star");
            setActive(false);

            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // rating is captured from the constructor and runs from 1 to 5.
                    stars.setRating(rating);
                }
            });
        }

        protected void setActive(boolean active) {
            setColor(active ? ACTIVE_COLOR : INACTIVE_COLOR);
        }
    }

    /**
     * Shows a coin image beside a wrapped message. update makes it visible whenever the survey
     * type isn't Questionnaire.
     */
    private static class IncentiveSection extends Table {
        private Image coins;
        private Label instructions;

        public IncentiveSection() {
            setBackground("rounded-rect");
            setColor(Color.BLACK);
            defaults().expand();
            padLeft(Value.percentWidth(0.03f));

            coins = new Image("icon-gift-coins");
            add(coins);
            instructions = new Label(Align.center, "fancy");
            instructions.setWrap(true);
            add(instructions);
        }

        @Override
        public void layout() {
            coins.setSizeX(0.35f, -1);
            instructions.setSizeX(0.6f, 0.8f);
            // Line height follows the section height: a 200-high section gets 30-high lines.
            instructions.setLineHeight(getHeight() * 0.15f);
            super.layout();
        }

        @Override
        public void onLanguageChanged(Language language) {
            super.onLanguageChanged(language);
            instructions.setText(L.loc("dialog.incentives.message"));
        }
    }

    /**
     * None keeps showIfNecessary from opening the dialog, and the button then only closes it.
     */
    public enum SurveyType {
        None, Questionnaire, Pollfish
    }
}
