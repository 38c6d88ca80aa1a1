/*
 * Lays out a bar as a table of three sections followed by a play button. Sections one and two each
 * hold a black header containing a grey title on the left and a right-aligned value. Section three
 * is created empty. Subclasses supply the play action and update(). layout re-applies fractional
 * sizes to every part before the table's own layout runs, and reset clears both header values to
 * zero.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.roulette.localization.L;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public abstract class BottomBar extends Table {

    protected static final Color TITLE_COLOR = new Color(0.443f, 0.443f, 0.443f, 1.0f);
    protected static final Color BUTTON_TEXT_COLOR = new Color(0.8f, 0.8f, 0.8f, 1.0f);
    protected static final Color WIN_COLOR = new Color(0.913f, 0.701f, 0.2f, 1.0f);

    /**
     * These fractions are passed to setSizeX in layout for the sections, headers, titles, values
     * and the play button.
     */
    protected final float sectionHeight = 0.85f;
    protected final float headerHeight = 0.43f;
    protected final float titleWidth = 0.35f;
    protected final float titleHeight = 0.45f;
    protected final float valueWidth = 0.6f;
    protected final float valueHeight = 0.6f;
    protected final float buttonHeight = 0.48f;

    protected Table section1;
    private Table header1;
    protected Label header1Title;
    protected Label header1Value;
    protected Table section2;
    private Table header2;
    protected Label header2Title;
    protected Label header2Value;
    protected Table section3;
    protected TextButton playButton;

    public BottomBar() {
        setBackground("bottombar");
        defaults().expand();
        // A negative bottom padding of 3% of the height shifts the table's content downward.
        padBottom(Value.percentHeight(-0.03f));

        // Section 1
        section1 = new Table();
        this.add(section1);
        section1.defaults().expand();

        header1 = new Table();
        // The header is pinned to the top of its section. The row() call that follows starts a new
        // row, so anything added to the section later goes beneath the header.
        section1.add(header1).top();
        header1.setBackground("label-background-black");
        header1.pad(Value.percentHeight(0.23f));
        header1.defaults().expand();
        header1Title = new Label();
        header1.add(header1Title).left();
        header1Title.setColor(TITLE_COLOR);
        // The value label is created without text and right-aligned; reset and subclasses fill it
        // in.
        header1Value = new Label(null, Align.right);
        header1.add(header1Value).right();

        section1.row();

        // Section 2
        section2 = new Table();
        this.add(section2);
        section2.defaults().expand();

        header2 = new Table();
        section2.add(header2).top();
        header2.setBackground("label-background-black");
        header2.pad(Value.percentHeight(0.23f));
        header2.defaults().expand();
        header2Title = new Label();
        header2.add(header2Title).left();
        header2Title.setColor(TITLE_COLOR);
        header2Value = new Label(null, Align.right);
        header2.add(header2Value).right();

        section2.row();

        // Section 3
        section3 = new Table();
        this.add(section3);
        section3.defaults().expand();

        playButton = new TextButton(null, "play");
        this.add(playButton);
        // The click is delegated to the abstract playButtonAction, so each subclass decides what
        // playing means.
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonAction();
            }
        });
    }

    /**
     * 0.16 of Gdx.graphics.getHeight(); GameScreen uses 98% of this as its bottom bar height.
     */
    public static float HEIGHT() {
        // For a 1280 px screen, this returns 204.8.
        return Gdx.graphics.getHeight() * 0.16f;
    }

    protected abstract void playButtonAction();

    @Override
    public void layout() {

        // Section and button widths add up to 0.17 + 0.17 + 0.42 + 0.20 = 0.96 of the bar.
        setSizeX(1.0f, HEIGHT());

        // Section 1
        section1.setSizeX(0.17f, sectionHeight);
        header1.setSizeX(1.0f, headerHeight);
        header1Title.setSizeX(titleWidth, titleHeight);
        header1Value.setSizeX(valueWidth, valueHeight);

        // Section 2
        section2.setSizeX(0.17f, sectionHeight);
        header2.setSizeX(1.0f, headerHeight);
        header2Title.setSizeX(titleWidth, titleHeight);
        header2Value.setSizeX(valueWidth, valueHeight);

        // Section 3
        section3.setSizeX(0.42f, sectionHeight);
        playButton.setSizeX(0.20f, sectionHeight);

        // super.layout runs last so the table positions its cells using the sizes just set.
        super.layout();
    }

    public abstract void update();

    @Override
    public void reset() {
        // Both header values are shown as 0; subclasses' update presumably fills them in later.
        header1Value.setText(0);
        header2Value.setText(0);
    }

    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);

        // Only header1Title gets localized text here; header2Title is not set in this class.
        header1Title.setText(L.locU("game.bottombar.bet"));
    }
}
