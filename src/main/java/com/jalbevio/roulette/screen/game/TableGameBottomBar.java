/*
 * Bottom bar for table games, filling the three BottomBar sections with a clear-bets button, the
 * win amount, a last-bets button and a ChipsBox. Subclasses supply what the two buttons do through
 * clearBetsAction and lastBetsAction. onLanguageChanged applies the button captions.
 * setButtonsDisabled lets the game switch clear-bets, last-bets and play together as its bet state
 * changes; clear-bets and play start disabled.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.util.NumberFormatUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public abstract class TableGameBottomBar extends BottomBar {

    protected TextButton clearBetsButton;
    protected TextButton lastBetsButton;
    protected ChipsBox chipsBox;

    public TableGameBottomBar() {
        // Created without text; onLanguageChanged supplies the caption.
        clearBetsButton = new TextButton(null, "gray");
        // The negative bottom pad lets the button reach below the section by 7.5% of the section's
        // height.
        section1.add(clearBetsButton).bottom().padBottom(Value.percentHeight(-0.075f, section1));
        clearBetsButton.getLabel().setColor(BUTTON_TEXT_COLOR);
        clearBetsButton.padBottom(Value.percentHeight(0.1f));
        clearBetsButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                clearBetsAction();
            }

        });
        clearBetsButton.setDisabled(true);

        header2Value.setColor(WIN_COLOR);

        lastBetsButton = new TextButton(null, "gray");
        section2.add(lastBetsButton).bottom().padBottom(Value.percentHeight(-0.075f, section2));
        lastBetsButton.getLabel().setColor(BUTTON_TEXT_COLOR);
        lastBetsButton.padBottom(Value.percentHeight(0.1f));
        lastBetsButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lastBetsAction();
            }

        });

        chipsBox = new ChipsBox();
        section3.add(chipsBox);

        playButton.setDisabled(true);
    }

    @Override
    public void layout() {
        // Sizes are set before super.layout so the parent's layout pass uses them.
        clearBetsButton.setSizeX(1, 0.6f);
        lastBetsButton.setSizeX(1, 0.6f);
        chipsBox.setSizeX(1, 1);
        super.layout();
    }

    public void setWinAmount(double amount) {
        header2Value.setText(NumberFormatUtils.formatCredits(amount));
    }

    /**
     * Each flag disables its button when true, so (false, true, true) leaves only clear-bets
     * usable.
     */
    public void setButtonsDisabled(boolean clearBets, boolean lastBets, boolean play) {
        clearBetsButton.setDisabled(clearBets);
        lastBetsButton.setDisabled(lastBets);
        playButton.setDisabled(play);
    }

    public ChipsBox getChipsBox() {
        return chipsBox;
    }

    @Override
    public void reset() {
        super.reset();
        update();
    }

    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        clearBetsButton.setText(L.locU("game.table.bottombar.clear_bets"));
        header2Title.setText(L.locU("game.bottombar.win"));
        lastBetsButton.setText(L.locU("game.table.bottombar.last_bets"));
        playButton.setText(L.locU("game.bottombar.play"));
    }

    protected abstract void clearBetsAction();

    protected abstract void lastBetsAction();

}
