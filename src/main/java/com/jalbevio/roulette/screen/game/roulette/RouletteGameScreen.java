/*
 * Runs the roulette table screen. It builds a board of BetMarker cells sized to the screen, and
 * turns taps (betOnPosition) and chip drags (the stage drag listener) into a bet type, its numbers
 * and a pile position in grid units. These go to betOnType, which checks the table and type
 * limits, grows or creates a pooled RouletteChipPile and records the stake in the Roulette model.
 * play draws a number, animateCylinder spins the wheel and ball, and animateDrawnNumber pays out,
 * clears the board and places the remembered bets again. setupStage must run before willShow,
 * whose changeType builds the board that all input and payout code uses.
 */
package com.jalbevio.roulette.screen.game.roulette;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.events.EventManager;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.jalbevio.roulette.game.Bet;
import com.jalbevio.roulette.game.BetMarker;
import com.jalbevio.roulette.game.BetType;
import com.jalbevio.roulette.game.Chip;
import com.jalbevio.roulette.game.GameType;
import com.jalbevio.roulette.game.Roulette;
import com.jalbevio.roulette.game.RouletteCategory;
import com.jalbevio.roulette.game.RouletteChipPile;
import com.jalbevio.roulette.game.RouletteType;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.AppNavigationBar;
import com.jalbevio.roulette.scene.dialogs.IncentiveDialog;
import com.jalbevio.roulette.scene.dialogs.LevelUpDialog;
import com.jalbevio.roulette.scene.dialogs.NoMoreCoinsDialog;
import com.jalbevio.roulette.scene.dialogs.Toast;
import com.jalbevio.roulette.screen.game.BottomBar;
import com.jalbevio.roulette.screen.game.GameScreen;
import com.jalbevio.roulette.screen.game.SelectableChip;
import com.jalbevio.roulette.screen.game.TableGameBottomBar;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.Settings;
import com.jalbevio.roulette.util.NumberFormatUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class RouletteGameScreen extends GameScreen {

    /**
     * Minimum gap in milliseconds between interstitials; shouldShowInterstitial compares it
     * against wall-clock time since lastInterstitialTime.
     */
    private static final long INTERSTITIAL_SHOW_INTERVAL = 90 * 1000;   // 90 seconds

    /**
     * Piles placed in the current round; each is also a child of board and goes back to
     * chipPilePool through an action when it leaves the table.
     */
    private final Array<RouletteChipPile> chipPiles = new Array<RouletteChipPile>();
    /**
     * Off-board copies of this round's piles, kept for the rebet; the first new pile of a round
     * frees the old ones to the pool, and setLastBets places fresh copies of them.
     */
    private final Array<RouletteChipPile> lastBets = new Array<RouletteChipPile>();
    /**
     * Every marker of the current board, filled by createBetMarker and cleared whenever setupBoard
     * rebuilds the board; all marker lookups scan this list.
     */
    private final Array<BetMarker> betMarkers = new Array<BetMarker>();
    /**
     * Shared libGDX pool for piles: betOnType and setLastBets obtain from it and reset the object,
     * while freePool actions and the lastBets cleanup give piles back.
     */
    private final Pool<RouletteChipPile> chipPilePool = Pools.get(RouletteChipPile.class);
    /**
     * Scratch vector reused by the coordinate conversions; each use copies its x and y into an
     * action or a calculation at once, so the next use may overwrite it.
     */
    private final Vector2 tempVector = new Vector2();
    /**
     * Game model holding the category, current stake, limits, drawn numbers and payouts; all board
     * mapping branches on its type.
     */
    private final Roulette roulette = new Roulette();
    private Table board;
    /**
     * Wall-clock time in milliseconds of the last interstitial; didShow also sets it, so the first
     * interstitial waits a full interval.
     */
    private long lastInterstitialTime;

    // Cylinder
    private Table tblCylinder, tblWinIndicator;
    /**
     * The inner wheel rotates around its centre during a spin, the ball is moved over it by
     * circular actions, and the background image is a dimming overlay behind the wheel.
     */
    private Image imgCylinderInside, imgCylinderBackground, imgBall;
    private LastNumbersDisplay lastNumbersDisplay;
    private Label lblRouletteNr;
    /**
     * Floating chip that follows a drag; it rests centred just below the bottom screen edge
     * whenever it is not in use.
     */
    private Image imgDraggedChip;

    /**
     * Tints the inherited background, picks the wheel category and builds the static actors. The
     * board itself is created later by changeType through setupBoard, which reads
     * lastNumbersDisplay's width, so setupDisplay must stay first here.
     */
    @Override
    public void setupStage() {
        super.setupStage();

        background.setColor(0.4f, 0.7f, 0.3f, 1);

        // The category follows the settings; changeType repeats this every time the screen is
        // shown.
        roulette.setCategory(Settings.getInstance().isAmericanRoulette() ? RouletteCategory.AMERICAN
                : RouletteCategory.EUROPEAN);

        setupDisplay();
        setupCylinder();
        // Created after the cylinder so the dragged chip is added above it in the stage order.
        setupDraggedChipImage();
        // The listener is attached to the whole stage; it only touches board once a drag has
        // actually started.
        setupChipDragListener();
    }

    /**
     * Supplies the roulette bar whose buttons call back into clearBets, setLastBets and play.
     */
    @Override
    protected BottomBar setupBottomBar() {
        return new RouletteBottomBar();
    }

    /**
     * The display shares the roulette model so its update can read the last drawn numbers.
     */
    private void setupDisplay() {
        addActor(lastNumbersDisplay = new LastNumbersDisplay(roulette));
        // move the display two places back in the drawing order
        lastNumbersDisplay.setZIndex(lastNumbersDisplay.getZIndex() - 2);
    }

    /**
     * Rebuilds the table for the category chosen in the settings: a new board, no stakes on it and
     * no remembered rebet. willShow calls it each time the screen appears, after setupStage has
     * created the cylinder and the display it uses.
     */
    public void changeType() {
        roulette.setCategory(Settings.getInstance().isAmericanRoulette() ? RouletteCategory.AMERICAN
                : RouletteCategory.EUROPEAN);

        // setupBoard must run before clearBets, which converts coordinates through board.
        setupBoard();

        clearBets();
        // European and American boards place piles at different heights, so piles remembered from
        // the old layout are not kept.
        lastBets.clear();

        if (roulette.getType() == RouletteType.EUROPEAN) {
            imgCylinderInside.setDrawable("roulette-cylinder-inside-european");
        } else {
            imgCylinderInside.setDrawable("roulette-cylinder-inside-american");
        }

        // The new board was just added to the stage last and would cover these actors; bringing
        // them forward in this order keeps the overlay above the board, the wheel above the
        // overlay and the dragged chip on top. tblWinIndicator is a child of tblCylinder, so its
        // call only reorders it inside the wheel table.
        imgCylinderBackground.toFront();
        tblCylinder.toFront();
        tblWinIndicator.toFront();
        imgDraggedChip.toFront();

        lastNumbersDisplay.update();

        // All three flags are set because no stake is on the table yet.
        getBottomBar().setButtonsDisabled(true, true, true);
        // Restores input on the bar in case an earlier spin left it untouchable.
        getBottomBar().setTouchable(Touchable.enabled);
    }

    /**
     * Builds the bet board as a Table on a background picture whose aspect ratio sets the board
     * size, then lays out BetMarker cells on a 14-column grid matching that picture. Taps on the
     * board reach betOnPosition in grid units.
     */
    private void setupBoard() {
        // Replaces any previous board, so repeated calls leave only one board on the stage.
        if (this.board != null) {
            this.board.remove();
        }
        board = new Table();

        if (roulette.getType() == RouletteType.EUROPEAN) {
            board.setBackground("roulette-bets-european");
        } else {
            board.setBackground("roulette-bets-american");
        }
        Drawable background = board.getBackground();

        // Fits the picture's aspect ratio into 98% of the free area: the width left of the last
        // numbers display and the height the UI bars leave.
        float maxWidth = (Gdx.graphics.getWidth() - lastNumbersDisplay.getWidth()) * 0.98f;
        float maxHeight = getHeightWithoutUI() * 0.98f;
        // Despite its name this is a width, the board width at the full allowed height. Example:
        // picture 1400x600, maxWidth 1000 and maxHeight 500 give 500 / 600 * 1400 = 1166.7, too
        // wide, so the height becomes 1000 / 1400 * 600 = 428.6 and the board is 1000 x 428.6.
        float heightForWidth = maxHeight / background.getMinHeight() * background.getMinWidth();

        if (heightForWidth > maxWidth) {
            // use max width
            maxHeight = maxWidth / background.getMinWidth() * background.getMinHeight();
        } else {
            maxWidth = heightForWidth;
        }
        board.setSize(maxWidth, maxHeight);
        // Centres the board horizontally in the space left of the display and vertically in the
        // area above banner and bottom bar; layout repeats the same formula on resize.
        board.setPosition((Gdx.graphics.getWidth() - board.getWidth() - lastNumbersDisplay.getWidth()) / 2f,
                AdManager.getInstance().getBannerHeight() + getBottomBarHeight()
                        + (getHeightWithoutUI() - board.getHeight()) / 2f);

        board.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                // Claiming the touch is what makes scene2d deliver the matching touchUp to this
                // listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                // A tap with no selected chip does nothing; betOnPosition reads the selected
                // chip's amount without a null check.
                if (getBottomBar().getChipsBox().getSelectedChip() == null) {
                    return;
                }

                // Converts board-local pixels to grid units: 14 columns across and rows counted
                // downward from the top. The European board has six rows (0 to 6); the American
                // one lacks the series row, so its five rows map to 1 to 6 and every row threshold
                // stays the same. Example: 1400x600 European board, tap at (350, 300) gives column
                // 3.5, row 3.
                float column = x / board.getWidth() * 14;
                float row = 6 - (roulette.getType() == RouletteType.AMERICAN ? 5 : 6)
                        * (y / board.getHeight());
                betOnPosition(column, row);
            }
        });

        // Small gaps so neighbouring cells do not touch; both are taken from the board height.
        float paddingVertical = board.getHeight() * 0.002f;
        float paddingHorizontal = board.getHeight() * 0.001f;
        // One grid cell; wider markers span whole multiples of it.
        float width = (board.getWidth() / 14f) - paddingHorizontal;
        float height = (board.getHeight() / 6f) - paddingVertical;

        float zeroRowHeight = 0;
        // On American the cell height is recalculated over five rows and the series row gets zero
        // height; its markers are still created and registered in betMarkers.
        if (roulette.getType() == RouletteType.AMERICAN) {
            // the american board has no series row
            height = (board.getHeight() / 5f) - paddingVertical;
            zeroRowHeight = 0;
        } else {
            zeroRowHeight = height;
        }

        // Markers of the replaced board are dropped here, before the new ones register themselves.
        betMarkers.clear();

        // row 1: series bets
        addRouletteField(board, null, width, zeroRowHeight, 1);
        addRouletteField(board, createBetMarker(BetType.LARGE_SERIES, 0),
                width * 3f, zeroRowHeight, 3);
        addRouletteField(board, createBetMarker(BetType.SMALL_SERIES, 0),
                width * 3f, zeroRowHeight, 3);
        addRouletteField(board, createBetMarker(BetType.ORPHANS, 0),
                width * 3f, zeroRowHeight, 3);
        addRouletteField(board, createBetMarker(BetType.ZERO_GAME, 0),
                width * 3f, zeroRowHeight, 3);
        addRouletteField(board, null, width, zeroRowHeight, 1);
        board.row();

        // row 2: zero, numbers and columns
        Table tmp = new Table();
        tmp.setSize(width, height * 3f);
        BetMarker fullButton = createBetMarker(BetType.FULL, 0);
        fullButton.setSizeRelative(1f, 1f, tmp);
        tmp.addActor(fullButton);
        // American splits the zero cell: 0 in the lower half and 00, stored as number 37, in the
        // upper half, since scene2d y grows upward.
        if (roulette.getType() == RouletteType.AMERICAN) {
            fullButton.setSizeRelative(1f, 0.5f, tmp);
            BetMarker doubleZero = createBetMarker(BetType.FULL, 37);
            doubleZero.setSizeRelative(1f, 0.5f, tmp);
            doubleZero.setPosition(0, tmp.getHeight() * 0.5f);
            tmp.addActor(doubleZero);
        }
        board.add(tmp);
        // Number grid with 12 cells per row plus a column bet cell: the top row holds 3, 6 ... 36,
        // the middle 2, 5 ... 35 and the bottom 1, 4 ... 34, matching the nr formula in
        // betOnPosition.
        tmp = new Table();
        tmp.setSize(width * 13f, height * 3f);
        board.add(tmp).colspan(13);
        for (int i = 3; i <= 36; i += 3) {
            addRouletteField(tmp, createBetMarker(BetType.FULL, i), width, height, 1);
        }
        addRouletteField(tmp, createBetMarker(BetType.COLUMN, 3), width, height, 1);
        tmp.row();
        for (int i = 2; i <= 35; i += 3) {
            addRouletteField(tmp, createBetMarker(BetType.FULL, i), width, height, 1);
        }
        addRouletteField(tmp, createBetMarker(BetType.COLUMN, 2), width, height, 1);
        tmp.row();
        for (int i = 1; i <= 34; i += 3) {
            addRouletteField(tmp, createBetMarker(BetType.FULL, i), width, height, 1);
        }
        addRouletteField(tmp, createBetMarker(BetType.COLUMN, 1), width, height, 1);
        board.row();

        // row 3: outside bet buttons
        addRouletteField(board, null, width, height, 1);
        for (int i = 1; i <= 3; i++) {
            addRouletteField(board, createBetMarker(BetType.THIRD, i),
                    width * 4f, height, 4);
        }
        addRouletteField(board, null, width, height, 1);
        board.row();

        // row 4: outside bet buttons
        addRouletteField(board, null, width, height, 1);
        addRouletteField(board, createBetMarker(BetType.HALF, 1), width * 2f, height, 2);
        addRouletteField(board, createBetMarker(BetType.EVEN, 0), width * 2f, height, 2);
        addRouletteField(board, createBetMarker(BetType.RED, 0), width * 2f, height, 2);
        addRouletteField(board, createBetMarker(BetType.BLACK, 0), width * 2f, height, 2);
        addRouletteField(board, createBetMarker(BetType.ODD, 0), width * 2f, height, 2);
        addRouletteField(board, createBetMarker(BetType.HALF, 2), width * 2f, height, 2);

        // Added straight to the stage, so it lands above everything added before; changeType
        // restores the order afterwards.
        stage.addActor(board);
    }

    /**
     * Adds one cell of the given size and span; a null field gives an empty spacer so each row
     * keeps its 14 columns.
     */
    private void addRouletteField(Table table, BetMarker field, float width, float height,
                                  int colspan) {
        if (field != null) {
            table.add(field).size(width, height).colspan(colspan);
        } else {
            table.add().size(width, height).colspan(colspan);
        }
    }

    /**
     * Every board marker is built here so it is also registered in betMarkers for preview,
     * highlighting and the winner lookup.
     */
    private BetMarker createBetMarker(BetType type, int nr) {
        BetMarker marker = new BetMarker(type, nr);
        betMarkers.add(marker);
        return marker;
    }

    /**
     * Builds the spin view: a dim overlay, the outer wheel table parked just above the top screen
     * edge, the rotating inner wheel, the ball and the centred win indicator. animateCylinder
     * moves and animates them; nothing here is visible until a spin starts.
     */
    private void setupCylinder() {
        // Black overlay that starts fully transparent and ignores touches; animateCylinder fades
        // it to 40% and back.
        imgCylinderBackground = new Image("fill");
        imgCylinderBackground.setSize(1, 1);
        imgCylinderBackground.setColor(Color.BLACK);
        imgCylinderBackground.setAlpha(0);
        imgCylinderBackground.setTouchable(Touchable.disabled);
        stage.addActor(imgCylinderBackground);

        tblCylinder = new Table();
        tblCylinder.setBackground("roulette-cylinder-outside");
        tblCylinder.setSizeX(-1, 0.9f);
        // A y at the screen height puts the wheel just off the top edge; a spin slides it down to
        // the centre.
        tblCylinder.setPosition((Gdx.graphics.getWidth() - tblCylinder.getWidth()) / 2f,
                Gdx.graphics.getHeight());

        imgCylinderInside = new Image("roulette-cylinder-inside-european");
        imgCylinderInside.setSizeRelative(0.71f, 0.71f, tblCylinder);
        // Centre origin so rotation turns the wheel in place.
        imgCylinderInside.setOrigin(Align.center);
        tblCylinder.add(imgCylinderInside);

        imgBall = new Image("roulette-ball");
        // The ball is a free actor on the wheel table rather than a cell, so circular actions can
        // place it anywhere over the wheel.
        imgBall.setSizeX(imgCylinderInside.getWidth() * 0.04f, -1);
        tblCylinder.addActor(imgBall);

        tblWinIndicator = new Table();
        // The indicator is 40% of the inner wheel and centred in the wheel table.
        tblWinIndicator.setSizeRelative(0.4f, 0.4f, imgCylinderInside);
        tblWinIndicator.setPosition((tblCylinder.getWidth() - tblWinIndicator.getWidth()) / 2f,
                (tblCylinder.getHeight() - tblWinIndicator.getHeight()) / 2f);
        lblRouletteNr = new Label("", "roulette-indicator");
        lblRouletteNr.setAlignment(Align.center);
        lblRouletteNr.setColor(Color.WHITE);
        tblWinIndicator.add(lblRouletteNr);
        lblRouletteNr.setSizeX(0.5f, 0.5f);

        tblCylinder.addActor(tblWinIndicator);
        stage.addActor(tblCylinder);
    }

    /**
     * The chip is 3% of the screen width, the same size betOnType uses for piles; its resting
     * place is centred just below the bottom edge.
     */
    private void setupDraggedChipImage() {
        float chipSize = Gdx.graphics.getWidth() * 0.03f;
        imgDraggedChip = new Image();
        imgDraggedChip.setSize(chipSize, chipSize);
        imgDraggedChip.setPosition((Gdx.graphics.getWidth() - imgDraggedChip.getWidth()) / 2f,
                -imgDraggedChip.getHeight());
        stage.addActor(imgDraggedChip);
    }

    /**
     * Repositions on resize: the display stays at the top right below the navigation bar and the
     * board is re-centred with setupBoard's formula. board is only created by setupBoard, so it
     * can still be null here.
     */
    @Override
    public void layout(int width, int height) {
        super.layout(width, height);

        lastNumbersDisplay.setSizeX(0.17f, -1);
        lastNumbersDisplay.setPositionX(1.0f,
                Gdx.graphics.getHeight() - AppNavigationBar.HEIGHT() * 0.72f, Align.topRight);

        if (board != null) {
            board.setPosition((Gdx.graphics.getWidth() - board.getWidth()
                    - lastNumbersDisplay.getWidth()) / 2f,
                    AdManager.getInstance().getBannerHeight() + getBottomBarHeight()
                            + (getHeightWithoutUI() - board.getHeight()) / 2f);
        }
    }

    /**
     * Lets the player drag a chip from the chips box onto the board: touchDown grabs the chip
     * under the finger, touchDragged moves a floating chip and previews the bet it would make,
     * touchUp places it. The fields hold the state of one gesture and are reset on every
     * touchDown.
     */
    private void setupChipDragListener() {
        stage.addListener(new InputListener() {

            private boolean dragged;
            private float startX, startY;
            private Chip chip;
            private BetType betType;
            // Stays null for bets that need no numbers, such as the series, colour, even, odd and
            // first-four bets.
            private int[] betNrs;
            private float betX, betY;
            // Markers currently shown as the drop preview; replaced on each move and hidden on
            // release.
            private Array<BetMarker> lastMarkers = new Array<BetMarker>();

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                dragged = false;
                startX = x;
                startY = y;
                chip = null;
                betType = null;
                betNrs = null;

                // Hit-tests the stage for touchable actors only, so just a SelectableChip starts a
                // drag; any other touch leaves chip null and the gesture is ignored.
                Actor hit = stage.hit(event.getStageX(), event.getStageY(), true);
                if (hit instanceof SelectableChip) {
                    chip = ((SelectableChip) hit).getChip();

                    // Cancels a running return animation and resets the floating chip to its
                    // resting place before showing it.
                    imgDraggedChip.clearActions();
                    imgDraggedChip.setPosition((Gdx.graphics.getWidth() - imgDraggedChip.getWidth()) / 2f,
                            -imgDraggedChip.getHeight());
                    // Picks the perspective picture by the chip amount cast to an integer.
                    imgDraggedChip.setDrawable("chip-perspective-" + (int) chip.getAmount());
                    imgDraggedChip.setAlpha(1f);
                }
                // Always claims the touch so touchDragged and touchUp follow, even for touches
                // that hit no chip.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y,
                                     int pointer) {
                if (chip == null) {
                    return;
                }
                // Dragging starts only after the finger moves more than 10 pixels on either axis,
                // and then stays on for the rest of the gesture.
                if (dragged || Math.abs(startX - x) > 10 || Math.abs(startY - y) > 10) {
                    dragged = true;
                    // The dragged chip also becomes the selected chip in the chips box.
                    getBottomBar().getChipsBox().setSelectedChip(chip);
                    // The chip is drawn above the finger so the finger does not hide it.
                    imgDraggedChip.setPosition(x - imgDraggedChip.getWidth() / 2f,
                            y + imgDraggedChip.getHeight() * 1.5f);

                    // The target is half a chip above the touch in stage space, and the row
                    // formula adds another 1.5 chip heights, so the bet is taken two chip heights
                    // above the finger, at the centre of the floating chip.
                    board.stageToLocalCoordinates(tempVector.set(event.getStageX(), event.getStageY()
                            + imgDraggedChip.getHeight() * 0.5f));

                    // The grid mapping below follows betOnPosition branch for branch; its comments
                    // carry worked examples.
                    int rows = roulette.getType() == RouletteType.AMERICAN ? 5 : 6;
                    float column = tempVector.x / board.getWidth() * 14;
                    float row = 6 - rows
                            * ((tempVector.y + imgDraggedChip.getHeight() * 1.5f)
                            / board.getHeight());

                    // Cleared on each move so a spot with no bet leaves betType null and hides the
                    // preview.
                    betType = null;
                    betNrs = null;
                    betX = 0;
                    betY = 0;
                    // Series row, European only: three columns per series, with the pile centred
                    // at x 2.5, 5.5, 8.5 or 11.5.
                    if (roulette.getType() == RouletteType.EUROPEAN && row < 1 && column >= 1) {
                        betY = 0.5f;
                        if (column < 4) {
                            betType = BetType.LARGE_SERIES;
                            betX = 2.5f;
                        } else if (column < 7) {
                            betType = BetType.SMALL_SERIES;
                            betX = 5.5f;
                        } else if (column < 10) {
                            betType = BetType.ORPHANS;
                            betX = 8.5f;
                        } else if (column < 13) {
                            betType = BetType.ZERO_GAME;
                            betX = 11.5f;
                        }
                    } else if (column >= 0 && column < 0.8f && row >= 1 && row < 4) {
                        betType = BetType.FULL;
                        betX = 0.5f;
                        if (roulette.getType() == RouletteType.EUROPEAN) {
                            betNrs = new int[1];
                            betNrs[0] = 0;
                            betY = 2.5f;
                        } else if (roulette.getType() == RouletteType.AMERICAN) {
                            if (row >= 2.3f && row < 2.7f) {
                                betType = BetType.SPLIT;
                                betNrs = new int[2];
                                betNrs[0] = 0;
                                betNrs[1] = 37; // double zero (00)
                                betY = 2.5f;
                            } else if (row >= 2.5f) {
                                betNrs = new int[1];
                                betNrs[0] = 0;
                                betY = 3.25f;
                            } else {
                                betNrs = new int[1];
                                betNrs[0] = 37; // double zero (00)
                                betY = 1.75f;
                            }
                        }

                    } else if (column >= 0.8f && column < 13 && row >= 1 && row < 4.2f) {
                        // Number under the point: ((int) column - 1) * 3 is the column base, plus
                        // 3, 2 or 1 for the top, middle or bottom row; Math.max keeps rows 4 to
                        // 4.2 on the bottom row. Example: column 3.5, row 2.5 gives 6 + 2 = 8.
                        int nr = ((int) column - 1) * 3;
                        nr += Math.max(1, 4 - (int) row);
                        // Bottom edge of the grid: a line between two columns gives a six line,
                        // the middle of a cell a street of three.
                        if (row >= 3.8f && row < 4.2f && column < 12.8f) {
                            betY = 4;
                            if (column % 1f < 0.2f) {
                                betX = Math.round(column);
                                if (column >= 2) {
                                    // The six line stores its lowest and highest number, nr - 3 to
                                    // nr + 2, which getBetMarkersForType reads as an inclusive
                                    // range.
                                    betType = BetType.SIX_LINE;
                                    betNrs = new int[2];
                                    betNrs[0] = nr - 3;
                                    betNrs[1] = nr + 2;
                                } else {
                                    if (roulette.getType() == RouletteType.AMERICAN) {
                                        // 00, 0, 1, 2, 3
                                        betType = BetType.FIRST_FIVE;
                                    } else {
                                        // 0, 1, 2, 3
                                        betType = BetType.FIRST_FOUR;
                                    }
                                }
                            } else if (column % 1f >= 0.8f) {
                                betX = Math.round(column);
                                if (column >= 1.2f) {
                                    betType = BetType.SIX_LINE;
                                    betNrs = new int[2];
                                    betNrs[0] = nr;
                                    betNrs[1] = nr + 5;
                                } else {
                                    if (roulette.getType() == RouletteType.AMERICAN) {
                                        // 00, 0, 1, 2, 3
                                        betType = BetType.FIRST_FIVE;
                                    } else {
                                        // 0, 1, 2, 3
                                        betType = BetType.FIRST_FOUR;
                                    }
                                }
                            } else if (column % 1f >= 0.4f && column % 1f < 0.6f) {
                                betX = (int) column + 0.5f;
                                betType = BetType.STREET;
                                betNrs = new int[3];
                                betNrs[0] = nr;
                                betNrs[1] = nr + 1;
                                betNrs[2] = nr + 2;
                            }
                        } else {
                            // Inside the grid the corner and edge zones are the outer 20% of a
                            // cell on each axis; 0.4 to 0.6 marks the middle of an edge.
                            betX = Math.round(column);
                            betY = Math.round(row);
                            int zero = 0;
                            // On American the upper half of the zero column is 00, so bets
                            // touching zero above row 2.5 use 37.
                            if (roulette.getType() == RouletteType.AMERICAN && row < 2.5f) {
                                zero = 37;
                            }

                            if (column % 1f < 0.2f && row % 1f < 0.2f && row >= 1.2f
                                    && column < 12.8f) {
                                if (column < 1.2f) {
                                    betType = BetType.STREET;
                                    betNrs = new int[3];
                                    betNrs[0] = zero;
                                    betNrs[1] = nr;
                                    betNrs[2] = nr + 1;
                                } else {
                                    betType = BetType.CORNER;
                                    betNrs = new int[4];
                                    betNrs[0] = nr - 3;
                                    betNrs[1] = nr - 3 + 1;
                                    betNrs[2] = nr;
                                    betNrs[3] = nr + 1;
                                }
                            } else if (column % 1f >= 0.8f && row % 1f < 0.2f && row >= 1.2f
                                    && column < 12.8f) {
                                if (column < 1f) {
                                    betType = BetType.STREET;
                                    betNrs = new int[3];
                                    betNrs[0] = zero;
                                    betNrs[1] = nr + 3;
                                    betNrs[2] = nr + 4;
                                } else {
                                    betType = BetType.CORNER;
                                    betNrs = new int[4];
                                    betNrs[0] = nr;
                                    betNrs[1] = nr + 1;
                                    betNrs[2] = nr + 3;
                                    betNrs[3] = nr + 4;
                                }
                            } else if (column % 1f < 0.2f && row % 1f >= 0.8f && row >= 1.2f
                                    && column < 12.8f) {
                                if (column < 1.2f) {
                                    betType = BetType.STREET;
                                    betNrs = new int[3];
                                    betNrs[0] = zero;
                                    betNrs[1] = nr - 1;
                                    betNrs[2] = nr;
                                } else {
                                    betType = BetType.CORNER;
                                    betNrs = new int[4];
                                    betNrs[0] = nr - 4;
                                    betNrs[1] = nr - 3;
                                    betNrs[2] = nr - 1;
                                    betNrs[3] = nr;
                                }
                            } else if (column % 1f >= 0.8f && row % 1f >= 0.8f && row >= 1.2f
                                    && column < 12.8f) {
                                if (column < 1f) {
                                    betType = BetType.STREET;
                                    betNrs = new int[3];
                                    betNrs[0] = zero;
                                    betNrs[1] = nr + 2;
                                    betNrs[2] = nr + 3;
                                } else {
                                    betType = BetType.CORNER;
                                    betNrs = new int[4];
                                    betNrs[0] = nr - 1;
                                    betNrs[1] = nr;
                                    betNrs[2] = nr + 2;
                                    betNrs[3] = nr + 3;
                                }
                            } else if (column % 1f >= 0.4f && column % 1f < 0.6f
                                    && (row % 1f < 0.2f || row % 1f >= 0.8f) && row >= 1.2f
                                    && column < 12.8f) {
                                betX = (int) column + 0.5f;
                                betType = BetType.SPLIT;
                                if (row % 1f < 0.2f) {
                                    betNrs = new int[2];
                                    betNrs[0] = nr;
                                    betNrs[1] = nr + 1;
                                } else {
                                    betNrs = new int[2];
                                    betNrs[0] = nr - 1;
                                    betNrs[1] = nr;
                                }
                            } else if (row % 1f >= 0.4f && row % 1f < 0.6f
                                    && (column % 1f < 0.2f || column % 1f >= 0.8f)
                                    && column < 12.8f) {
                                betY = (int) row + 0.5f;
                                // On American the vertical line at row 2.x next to column 1 gives
                                // the street 0, 2, 00.
                                if (roulette.getType() == RouletteType.AMERICAN
                                        && (int) row == 2 && column < 1.5f) {
                                    //  00 | 0 | 2
                                    betType = BetType.STREET;
                                    betNrs = new int[3];
                                    betNrs[0] = 0;
                                    betNrs[1] = 2;

                                    // double zero (00)
                                    betNrs[2] = 37;
                                } else {
                                    betType = BetType.SPLIT;
                                    if (column % 1f < 0.2f) {
                                        betNrs = new int[2];
                                        betNrs[0] = Math.max(0, nr - 3);
                                        betNrs[1] = nr;

                                        if (betNrs[0] == 0) {
                                            betNrs[0] = zero;
                                        }
                                    } else {
                                        betNrs = new int[2];
                                        betNrs[0] = Math.max(0, nr);
                                        betNrs[1] = nr + 3;

                                        if (betNrs[0] == 0) {
                                            betNrs[0] = zero;
                                        }
                                    }
                                }

                            } else {
                                betX = (int) column + 0.5f;
                                betY = (int) row + 0.5f;
                                betType = BetType.FULL;
                                betNrs = new int[1];
                                betNrs[0] = Math.max(0, nr);

                                if (betNrs[0] == 0) {
                                    betNrs[0] = zero;
                                }
                            }
                        }
                    } else if (column >= 13 && row >= 1 && row < 4) {
                        betType = BetType.COLUMN;
                        betNrs = new int[1];
                        betNrs[0] = 4 - (int) row;
                        betX = 13.5f;
                        betY = (int) row + 0.5f;
                    }

                    // Dozens are checked only when nothing else matched, because bottom-edge
                    // streets and six lines also cover rows 4 to 4.2.
                    if (betType == null && column >= 1 && column < 13 && row >= 4 && row < 5) {
                        betType = BetType.THIRD;
                        betNrs = new int[1];
                        betNrs[0] = (int) (column - 1) / 4 + 1;
                        betX = betNrs[0] * 4 - 1;
                        betY = 4.5f;
                    } else if (column >= 1 && row >= 5 && row < 6) {
                        betY = 5.5f;
                        if (column < 3) {
                            betType = BetType.HALF;
                            betNrs = new int[1];
                            betNrs[0] = 1;
                            betX = 2;
                        } else if (column < 5) {
                            betType = BetType.EVEN;
                            betX = 4f;
                        } else if (column < 7) {
                            betType = BetType.RED;
                            betX = 6f;
                        } else if (column < 9) {
                            betType = BetType.BLACK;
                            betX = 8f;
                        } else if (column < 11) {
                            betType = BetType.ODD;
                            betX = 10f;
                        } else if (column < 13) {
                            betType = BetType.HALF;
                            betNrs = new int[1];
                            betNrs[0] = 2;
                            betX = 12f;
                        }
                    }

                    // The preview passes noFullMarkers, so outside bets light only their own
                    // marker while inside bets light their numbers; markers missing from the new
                    // set, compared by identity, are hidden.
                    if (betType != null) {
                        Array<BetMarker> markersToHighlight = getBetMarkersForType(true, betType, betNrs);
                        for (BetMarker marker : markersToHighlight) {
                            marker.show();
                        }
                        for (BetMarker marker : lastMarkers) {
                            if (!markersToHighlight.contains(marker, true)) {
                                marker.hide();
                            }
                        }
                        lastMarkers = markersToHighlight;
                    } else {
                        for (BetMarker marker : lastMarkers) {
                            marker.hide();
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                // The preview is removed on every release, whether or not a bet is placed.
                for (BetMarker marker : lastMarkers) {
                    marker.hide();
                }
                lastMarkers.clear();

                // betType can only be set after touchDown found a chip, so chip is non-null in
                // this branch.
                if (betType != null) {
                    // as with a tap, the whole stake including this chip must fit the credits
                    if (roulette.getBet() + chip.getAmount() > PlayerStatus.getInstance().getAvailableCredits()) {
                        DialogManager.getInstance().showDialog(NoMoreCoinsDialog.class);
                    } else {
                        betOnType(chip, betType, betNrs, betX, betY);
                    }
                    // Fades the floating chip out, then snaps it back to its resting place with an
                    // instant move.
                    imgDraggedChip.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                            Actions.moveTo((Gdx.graphics.getWidth() - imgDraggedChip.getWidth()) / 2f,
                                    -imgDraggedChip.getHeight())));
                } else if (imgDraggedChip.getAlpha() == 1f) {
                    imgDraggedChip.addAction(Actions.moveTo(
                            (Gdx.graphics.getWidth() - imgDraggedChip.getWidth()) / 2f,
                            -imgDraggedChip.getHeight(), 0.2f));
                }
            }
        });
    }

    /**
     * Starts a spin. With nothing staked it shows a toast; when roulette.play returns -1 it shows
     * the no-coins dialog. Otherwise it locks the bar and the board until enableUI and runs the
     * wheel animation for the drawn number.
     */
    public void play() {
        if (roulette.getBet() <= 0) {
            Toast.show(L.loc("game.table.status.bet_first"));
            return;
        }
        int rouletteNr = roulette.play();
        if (rouletteNr == -1) {
            DialogManager.getInstance().showDialog(NoMoreCoinsDialog.class);
            return;
        }

        // Clears the previous win in the bar; animateDrawnNumber sets the new one at the end of
        // the spin.
        getBottomBar().setWinAmount(0);
        getBottomBar().setTouchable(Touchable.disabled);
        board.setTouchable(Touchable.disabled);
        getBottomBar().setButtonsDisabled(true, true, true);

        // animation
        switch (Bet.getColor(rouletteNr)) {
            case RED:
                tblWinIndicator.setBackground("roulette-win-indicator-red");
                break;
            case BLACK:
                tblWinIndicator.setBackground("roulette-win-indicator-black");
                break;
            case GREEN:
                tblWinIndicator.setBackground("roulette-win-indicator-green");
                break;
            default:
                break;
        }
        lblRouletteNr.setText(String.valueOf(rouletteNr == 37 ? "00" : rouletteNr));
        animateCylinder(rouletteNr);
    }

    /**
     * Spins the wheel with its start and end angles offset by the drawn pocket's index, and moves
     * the ball in two phases. Timeline in seconds: from 0 to 1 the wheel slides in and the overlay
     * dims, and the wheel turns for 10. At 5.33 the ball switches to its final circle and the
     * indicator fades in. At 9 wheel and overlay leave; at about 9.83 animateDrawnNumber runs.
     */
    private void animateCylinder(int rouletteNr) {
        imgCylinderBackground.addAction(Actions.alpha(0.4f, 1));
        AudioManager.getInstance().playSound(GameAudioTrack.RouletteSpinning);

        // Offsets of the ball's lower-left corner that put the ball's centre on the wheel centre.
        float centerX = (tblCylinder.getWidth() - imgBall.getWidth()) / 2f;
        float centerY = (tblCylinder.getHeight() - imgBall.getHeight()) / 2f;
        // The ball starts at half the inner wheel width from the centre and settles at 30%.
        float startRadius = imgCylinderInside.getWidth() * 0.50f;
        float finalRadius = imgCylinderInside.getWidth() * 0.30f;

        imgBall.setPosition(centerX, centerY);
        imgBall.clearActions();
        imgCylinderInside.clearActions();

        // Index of the drawn number in the wheel order; stays 0 if the number is not found.
        float rouletteRotation = 0;
        int[] rouletteNrs = roulette.getRouletteNrs();
        for (int i = 0; i < rouletteNrs.length; i++) {
            if (rouletteNrs[i] == rouletteNr) {
                rouletteRotation = i;
                break;
            }
        }

        float startPosition = -3.5f;
        // Angle = -3.5 + index * 360 / pockets. Example with 37 pockets: index 10 gives -3.5 +
        // 97.3 = 93.8 degrees.
        rouletteRotation = startPosition + rouletteRotation * (360f / rouletteNrs.length);

        imgCylinderInside.setRotation(rouletteRotation);
        // 2.4 turns (864 degrees) over 10 seconds with a slowing curve, so the end angle is the
        // start angle plus 144 degrees modulo 360.
        RotateToAction rotateAction = Actions.rotateTo(rouletteRotation + 360f * 2.4f, 10f,
                Interpolation.sineOut);

        imgCylinderInside.addAction(rotateAction);

        // The first circle lasts 6.6 s, and the radius change that starts at 1.33 s runs 6.6 s
        // more; both are removed at 5.33 s, before either finishes.
        float firstAnimDuration = 6.6000004f;
        float startInTime = 1.33f;
        float endAnimationDurationStart = 5.33f;

        CircularMoveAction firstCircleMove = CircularMoveAction.moveCircle(centerX, centerY,
                startRadius, 3, false, firstAnimDuration, Interpolation.pow3Out);
        RadiusAction firstRadiusAction = RadiusAction.radius(firstCircleMove, finalRadius,
                firstAnimDuration, Interpolation.exp5Out);

        // After the first-phase actions are removed, the ball circles at the final radius and is
        // handed rotateAction, the same action that turns the wheel.
        imgBall.addAction(Actions.parallel(
                        // first animation which moves the ball towards the middle
                        Actions.parallel(firstCircleMove,
                                Actions.delay(startInTime, firstRadiusAction)),
                        // second animation which finishes the rotation animation
                        Actions.delay(endAnimationDurationStart,
                                Actions.sequence(
                                        Actions.removeAction(firstCircleMove),
                                        Actions.removeAction(firstRadiusAction),
                                        CircularMoveAction.moveCircle(centerX, centerY,
                                                finalRadius, 0,
                                                false, rotateAction))
                        )
                )
        );

        // Slides to the vertical centre over 1 second; after 9 seconds it moves back above the top
        // edge.
        tblCylinder.addAction(Actions.moveTo(tblCylinder.getX(),
                (Gdx.graphics.getHeight() - tblCylinder.getHeight()) / 2f, 1f,
                Interpolation.linear));
        tblCylinder.addAction(Actions.delay(9f,
                Actions.moveTo(tblCylinder.getX(), Gdx.graphics.getHeight(), 1f)));

        imgCylinderBackground.addAction(Actions.delay(9f,
                Actions.fadeOut(1f)));

        // show the win indicator
        tblWinIndicator.setAlpha(0);
        // After the indicator fades in, the display shows the new number, and 4 seconds later the
        // payout runs.
        tblWinIndicator.addAction(Actions.delay(endAnimationDurationStart, Actions.sequence(Actions.fadeIn(0.5f),
                Actions.run(lastNumbersDisplay::update),
                Actions.delay(4),
                Actions.run(() -> animateDrawnNumber(rouletteNr)))));
    }

    /**
     * Settles the round: it shows and awards the win, flashes the winning number, then sends
     * losing piles off the top, pays the winners, hands even-money piles hit by 0 or 00 to half(),
     * and finally restores input. The win amount is read before awardWin is called.
     */
    private void animateDrawnNumber(int nr) {
        getBottomBar().setWinAmount(roulette.getWinAmount());

        roulette.awardWin();

        // Finds the straight-up marker of the drawn number; 00 matches as 37.
        BetMarker markerForWinningNumber = null;
        for (BetMarker marker : betMarkers) {
            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                markerForWinningNumber = marker;
                break;
            }
        }
        if (markerForWinningNumber != null) {
            markerForWinningNumber.startHighlightSequence(() -> {

                // Piles are sorted into winners, even-money piles hit by 0 or 00, and losers that
                // fly above the screen and return to the pool.
                Array<RouletteChipPile> winners = new Array<RouletteChipPile>();
                Array<RouletteChipPile> halfs = new Array<RouletteChipPile>();
                for (RouletteChipPile pile : chipPiles) {
                    if (pile.isWinner(nr)) {
                        winners.add(pile);
                    } else if ((nr == 0 || nr == 37)
                            && pile.getBetType().getChance() == 2) {  // even money bets
                        halfs.add(pile);
                    } else {
                        tempVector.set(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 1.1f);
                        board.stageToLocalCoordinates(tempVector);
                        pile.addAction(Actions.sequence(Actions.moveTo(tempVector.x, tempVector.y,
                                0.4f, Interpolation.sine),
                                Actions.freePool(chipPilePool),
                                Actions.removeActor()));
                    }
                }

                // The 0.4 s delay matches the losers' exit; winners are then paid one after
                // another, 1.125 s apart.
                stage.addAction(Actions.sequence(Actions.delay(0.4f),
                        Actions.run(() -> {
                            int time = 0;
                            for (int i = 0; i < winners.size; i++) {
                                RouletteChipPile pile = winners.get(i);
                                getBetMarkersForType(true, pile.getBetType(), pile.getBetNrs())
                                        .get(0)
                                        .highlight();
                                // win receives the stagger delay and the bet type's chance.
                                pile.win(time * 1.125f, pile.getBetType().getChance(),
                                        false);
                                time++;
                            }
                            for (int i = 0; i < halfs.size; i++) {
                                RouletteChipPile pile = halfs.get(i);
                                pile.half();
                            }

                            if (PlayerStatus.getInstance().isNewLevelUnlocked()) {
                                DialogManager.getInstance().showDialog(LevelUpDialog.class);
                            }

                            // chipPiles is emptied first, so clearBets only resets the model and
                            // the bar: it neither moves these piles again nor plays the slide
                            // sound, and each pile keeps its own win, half or exit action.
                            chipPiles.clear();
                            clearBets();
                        }),
                        Actions.delay(Math.max(winners.size, halfs.size) * 1.5f + 0.4f),
                        Actions.run(() -> {
                            if (shouldShowInterstitial()) {
                                showInterstitial();
                            }
                            enableUI();
                        })
                ));
            });
        } else {
            if (shouldShowInterstitial()) {
                showInterstitial();
            }
            enableUI();
        }
    }

    /**
     * Unlocks the bar and the board, then at once places the previous round's bets again if they
     * are affordable.
     */
    private void enableUI() {
        getBottomBar().setTouchable(Touchable.enabled);
        board.setTouchable(Touchable.enabled);
        setLastBets();
    }

    /**
     * True once strictly more than INTERSTITIAL_SHOW_INTERVAL has passed since
     * lastInterstitialTime.
     */
    private boolean shouldShowInterstitial() {
        return System.currentTimeMillis() > lastInterstitialTime
                + INTERSTITIAL_SHOW_INTERVAL;
    }

    /**
     * Stores the time before asking AdManager, so the interval counts from this request.
     */
    private void showInterstitial() {
        lastInterstitialTime = System.currentTimeMillis();
        AdManager.getInstance().showInterstitial();
    }

    /**
     * Turns a tap in grid units into a bet type, its numbers and the pile centre (x, y) in grid
     * units, then hands them to betOnType. The credit check comes first: the current stake plus
     * the selected chip must not exceed the available credits.
     */
    private void betOnPosition(float column, float row) {
        if (roulette.getBet()
                + getBottomBar().getChipsBox().getSelectedChip().getAmount() > PlayerStatus
                .getInstance().getAvailableCredits()) {

            DialogManager.getInstance().showDialog(NoMoreCoinsDialog.class);

        } else {
            BetType type = null;
            int[] nrs = null;
            float x = 0, y = 0;
            // Series row, European only; American rows start at 1, so this never matches there.
            // Example: column 5.2, row 0.5 gives SMALL_SERIES centred at (5.5, 0.5).
            if (roulette.getType() == RouletteType.EUROPEAN && row < 1 && column >= 1) {
                y = 0.5f;
                if (column < 4) {
                    type = BetType.LARGE_SERIES;
                    x = 2.5f;
                    nrs = null;
                } else if (column < 7) {
                    type = BetType.SMALL_SERIES;
                    x = 5.5f;
                    nrs = null;
                } else if (column < 10) {
                    type = BetType.ORPHANS;
                    x = 8.5f;
                    nrs = null;
                } else if (column < 13) {
                    type = BetType.ZERO_GAME;
                    x = 11.5f;
                    nrs = null;
                } else {
                    type = null;
                }
            } else if (column >= 0 && column < 0.8f && row >= 1 && row < 4) {
                type = BetType.FULL;
                if (roulette.getType() == RouletteType.EUROPEAN) {
                    y = 2.5f;
                    x = 0.5f;
                    nrs = new int[1];
                    nrs[0] = 0;
                } else {
                    // American: 2.3 to 2.7 is the line between 00 and 0 (split); above it 00 is
                    // centred at 1.75, below it 0 at 3.25, the middles of the two halves. The next
                    // test on 2.5 only ever sees rows from 2.7.
                    if (row >= 2.3f && row < 2.7f) {
                        type = BetType.SPLIT;
                        y = 2.5f;
                        x = 0.5f;
                        nrs = new int[2];
                        nrs[0] = 0;
                        nrs[1] = 37;    // double zero (00)
                    } else if (row >= 2.5f) {
                        y = 3.25f;
                        x = 0.5f;
                        nrs = new int[1];
                        nrs[0] = 0;
                    } else {
                        y = 1.75f;
                        x = 0.5f;
                        nrs = new int[1];
                        nrs[0] = 37; // double zero (00)
                    }
                }
            } else if (column >= 0.8f && column < 13 && row >= 1 && row < 4.2f) {
                // Example: column 3.5, row 2.5 gives (3 - 1) * 3 = 6 plus max(1, 4 - 2) = 2, so nr
                // 8. Left of column 1 the base is -3, so nr can be 0 or negative next to the zero
                // column.
                int nr = ((int) column - 1) * 3;
                nr += Math.max(1, 4 - (int) row);
                if (row >= 3.8f && row < 4.2f && column < 12.8f) {
                    // bottom edge of the number grid
                    y = 4f;
                    // Line between two columns on the bottom edge: the six line of both columns.
                    // Example: column 4.1 gives nr 10 and the range 7 to 12; column 3.9 gives nr 7
                    // and the same range. The line next to the zero column becomes FIRST_FOUR or
                    // FIRST_FIVE without numbers.
                    if (column % 1f < 0.2f) {
                        x = Math.round(column);
                        if (column >= 2) {
                            type = BetType.SIX_LINE;
                            nrs = new int[2];
                            nrs[0] = nr - 3;
                            nrs[1] = nr - 3 + 5;
                        } else {
                            if (roulette.getType() == RouletteType.AMERICAN) {
                                // 00, 0, 1, 2, 3
                                type = BetType.FIRST_FIVE;
                            } else {
                                // 0, 1, 2, 3
                                type = BetType.FIRST_FOUR;
                            }
                        }
                    } else if (column % 1f >= 0.8f) {
                        x = Math.round(column);
                        if (column >= 1.2f) {
                            type = BetType.SIX_LINE;
                            nrs = new int[2];
                            nrs[0] = nr;
                            nrs[1] = nr + 5;
                        } else {
                            if (roulette.getType() == RouletteType.AMERICAN) {
                                // 00, 0, 1, 2, 3
                                type = BetType.FIRST_FIVE;
                            } else {
                                // 0, 1, 2, 3
                                type = BetType.FIRST_FOUR;
                            }
                        }
                    } else if (column % 1f >= 0.4f && column % 1f < 0.6f) {
                        // Middle of a cell on the bottom edge: the street of that column's three
                        // numbers. Example: column 3.5 gives nr 7 and 7, 8, 9.
                        x = (int) column + 0.5f;
                        type = BetType.STREET;
                        nrs = new int[3];
                        nrs[0] = nr;
                        nrs[1] = nr + 1;
                        nrs[2] = nr + 2;
                    }
                } else {
                    // Interior zones: x and y round to the nearest grid line, then each branch
                    // narrows to the centre or an edge; row >= 1.2 keeps the top edge of the grid
                    // out of the edge bets.
                    x = Math.round(column);
                    y = Math.round(row);

                    // Bets touching zero use 0, or 37 for 00 above row 2.5 on American.
                    int zero = 0;
                    if (roulette.getType() == RouletteType.AMERICAN && row < 2.5f) {
                        zero = 37; // double zero (00)
                    }

                    // Upper-left corner of a cell. Example: column 4.1, row 2.1 gives nr 11 and
                    // the corner 8, 9, 11, 12. Next to the zero column (below 1.2) it is the
                    // street of zero, nr and nr + 1, e.g. 0, 2, 3 on European at row 2.1.
                    if (column % 1f < 0.2f && row % 1f < 0.2f && row >= 1.2f && column < 12.8f) {
                        if (column < 1.2f) {
                            type = BetType.STREET;
                            nrs = new int[3];
                            nrs[0] = zero;
                            nrs[1] = nr;
                            nrs[2] = nr + 1;
                        } else {
                            // upper left
                            type = BetType.CORNER;
                            nrs = new int[4];
                            nrs[0] = nr - 3;
                            nrs[1] = nr - 3 + 1;
                            nrs[2] = nr;
                            nrs[3] = nr + 1;
                        }
                    } else if (column % 1f >= 0.8f && row % 1f < 0.2f && row >= 1.2f
                            && column < 12.8f) {
                        // Left of column 1 the base is -3, so nr + 3 and nr + 4 are the same two
                        // numbers the upper-left branch finds from the other side of the line.
                        if (column < 1) {
                            type = BetType.STREET;
                            nrs = new int[3];
                            nrs[0] = zero;
                            nrs[1] = nr + 3;
                            nrs[2] = nr + 4;
                        } else {
                            // upper right
                            type = BetType.CORNER;
                            nrs = new int[4];
                            nrs[0] = nr;
                            nrs[1] = nr + 1;
                            nrs[2] = nr + 3;
                            nrs[3] = nr + 4;
                        }
                    } else if (column % 1f < 0.2f && row % 1f >= 0.8f && row >= 1.2f
                            && column < 12.8f) {
                        if (column < 1.2f) {
                            type = BetType.STREET;
                            nrs = new int[3];
                            nrs[0] = zero;
                            nrs[1] = nr - 1;
                            nrs[2] = nr;
                        } else {
                            // bottom left
                            type = BetType.CORNER;
                            nrs = new int[4];
                            nrs[0] = nr - 4;
                            nrs[1] = nr - 3;
                            nrs[2] = nr - 1;
                            nrs[3] = nr;
                        }
                    } else if (column % 1f >= 0.8f && row % 1f >= 0.8f && row >= 1.2f
                            && column < 12.8f) {
                        if (column < 1f) {
                            type = BetType.STREET;
                            nrs = new int[3];
                            nrs[0] = zero;
                            nrs[1] = nr + 2;
                            nrs[2] = nr + 3;
                        } else {
                            // bottom right
                            type = BetType.CORNER;
                            nrs = new int[4];
                            nrs[0] = nr - 1;
                            nrs[1] = nr;
                            nrs[2] = nr + 2;
                            nrs[3] = nr + 3;
                        }
                    } else if (column % 1f >= 0.4f && column % 1f < 0.6f
                            && (row % 1f < 0.2f || row % 1f >= 0.8f) && row >= 1.2f
                            && column < 12.8f) {
                        // Horizontal edge of a cell: split with the number above (row % 1 < 0.2)
                        // or below. Example: column 3.5, row 2.1 gives nr 8 and the split 8, 9.
                        x = (int) column + 0.5f;
                        type = BetType.SPLIT;
                        if (row % 1f < 0.2f) {
                            nrs = new int[2];
                            nrs[0] = nr;
                            nrs[1] = nr + 1;
                        } else {
                            nrs = new int[2];
                            nrs[0] = nr - 1;
                            nrs[1] = nr;
                        }
                    } else if (row % 1f >= 0.4f && row % 1f < 0.6f
                            && (column % 1f < 0.2f || column % 1f >= 0.8f) && column < 12.8f) {
                        // Vertical edge of a cell: split with the neighbour to the left or right,
                        // where a neighbour below 1 becomes zero. Example: column 4.1, row 2.5
                        // gives 8 and 11; column 0.9, row 2.5 gives nr -1, raised to 0, so zero
                        // and 2.
                        y = (int) row + 0.5f;

                        if (roulette.getType() == RouletteType.AMERICAN
                                && (int) row == 2 && column < 1.5f) {
                            //  00, 0, 2
                            type = BetType.STREET;
                            nrs = new int[3];
                            nrs[0] = 0;
                            nrs[1] = 2;
                            nrs[2] = 37;    // double zero (00)
                        } else {
                            type = BetType.SPLIT;
                            if (column % 1f < 0.2f) {
                                nrs = new int[2];
                                nrs[0] = Math.max(0, nr - 3);
                                nrs[1] = nr;

                                if (nrs[0] == 0) {
                                    nrs[0] = zero;
                                }

                            } else {
                                nrs = new int[2];
                                nrs[0] = Math.max(0, nr);
                                nrs[1] = nr + 3;

                                if (nrs[0] == 0) {
                                    nrs[0] = zero;
                                }
                            }
                        }
                    } else {
                        // Anywhere else in a cell: a straight bet centred in that cell; in the
                        // band left of column 1, nr is 0 or below and becomes zero.
                        x = (int) column + 0.5f;
                        y = (int) row + 0.5f;
                        type = BetType.FULL;
                        nrs = new int[1];
                        nrs[0] = Math.max(0, nr);

                        if (nrs[0] == 0) {
                            nrs[0] = zero;
                        }
                    }
                }
            } else if (column >= 13 && row >= 1 && row < 4) {
                // Column bets right of the grid: row 1.x is column 3 and row 3.x is column 1,
                // matching the grid's top-to-bottom order.
                type = BetType.COLUMN;
                nrs = new int[1];
                nrs[0] = 4 - (int) row;
                y = (int) row + 0.5f;
                x = 13.5f;
            } else {
                type = null;
            }

            // Dozens row, used only if nothing above matched. Example: column 6.3 gives (int) 5.3
            // / 4 + 1 = 2, centred at x 2 * 4 - 1 = 7.
            if (type == null && column >= 1 && column < 13 && row >= 4 && row < 5) {
                type = BetType.THIRD;
                nrs = new int[1];
                nrs[0] = (int) (column - 1) / 4 + 1;
                x = nrs[0] * 4 - 1;
                y = 4.5f;
            } else if (column >= 1 && row >= 5) {
                y = 5.5f;
                if (column < 3) {
                    type = BetType.HALF;
                    nrs = new int[1];
                    nrs[0] = 1;
                    x = 2;
                } else if (column < 5) {
                    type = BetType.EVEN;
                    x = 4f;
                } else if (column < 7) {
                    type = BetType.RED;
                    x = 6f;
                } else if (column < 9) {
                    type = BetType.BLACK;
                    x = 8f;
                } else if (column < 11) {
                    type = BetType.ODD;
                    x = 10f;
                } else if (column < 13) {
                    type = BetType.HALF;
                    nrs = new int[1];
                    nrs[0] = 2;
                    x = 12f;
                }
            }

            // Spots that match no bet, such as the empty corner cells, do nothing.
            if (type != null) {
                betOnType(getBottomBar().getChipsBox().getSelectedChip(), type, nrs, x, y);
            }
        }
    }

    /**
     * Adds one chip to the pile for this bet, creating the pile if needed, after checking the
     * table maximum and the per-type limits; x and y are the pile centre in grid units. Only when
     * every check passes is the chip recorded in the model, the bar updated, the markers flashed
     * and a sound played; otherwise a toast names the limit.
     */
    private void betOnType(Chip chip, BetType type, int[] nrs, float x, float y) {
        float minimumBet = roulette.getMinimumBet(type);
        float maximumBet = roulette.getMaximumBet(type);
        // One less than the type's chance; it is passed into the limit messages.
        int chance = type.getChance() - 1;
        // The total stake including this chip must stay within the table maximum; otherwise
        // nothing changes.
        if (roulette.getBet() + chip.getAmount() > roulette.getMaxBet()) {
            // max bet reached, toast for notification
            Toast.show(L.loc("game.table.status.bet_max",
                    NumberFormatUtils.formatCredits(roulette.getMaxBet())));
            return;
        }

        // check if pile already exists
        boolean newPile = true;
        boolean belowMin = false;
        boolean aboveMax = false;
        // At most one pile exists per type and number set, and its limits are checked against its
        // amount plus the chip.
        for (RouletteChipPile pile : chipPiles) {
            if (pile.equals(type, nrs)) {
                newPile = false;
                if (pile.getBetAmount() + chip.getAmount() < minimumBet) {
                    belowMin = true;
                } else if (pile.getBetAmount() + chip.getAmount() > maximumBet) {
                    aboveMax = true;
                } else {
                    pile.addChip(chip);
                }
                break;
            }
        }
        // The matching rebet pile grows too, so the rebet repeats each pile's final amount.
        if (!newPile) {
            if (!belowMin && !aboveMax) {
                // add the chip to the matching last bet as well
                for (RouletteChipPile pile : lastBets) {
                    if (pile.equals(type, nrs)) {
                        pile.addChip(chip);
                        break;
                    }
                }
            }
        } else {
            // check the limits of the new pile
            if (chip.getAmount() < minimumBet) {
                belowMin = true;
            } else if (chip.getAmount() > maximumBet) {
                aboveMax = true;
            } else {
                // new pile
                float chipSize = Gdx.graphics.getWidth() * 0.03f;

                // Pooled piles can carry old state, hence the reset before setup.
                RouletteChipPile pile = chipPilePool.obtain();
                pile.reset();
                pile.setup(chipSize, type, nrs);
                pile.addChip(chip);
                // American grid rows run from 1 to 6, so y is shifted by one to index its five
                // rows from the top.
                int rows = roulette.getType() == RouletteType.AMERICAN ? 5 : 6;
                if (roulette.getType() == RouletteType.AMERICAN) {
                    y--;
                }

                // Grid units to board pixels, with y flipped because rows count down from the top
                // and half a chip subtracted to centre the pile. Example: 1400x600 European board,
                // x 3.5, y 2.5, chip 30 gives (100 * 3.5 - 15, 600 - 100 * 2.5 - 15) = (335, 335).
                pile.setPosition((board.getWidth() / 14) * x - 0.5f * chipSize,
                        board.getHeight() - (board.getHeight() / rows) * y - chipSize * 0.5f);

                // The first pile of a round replaces the remembered rebet: its piles go back to
                // the pool and the bar flags change.
                if (chipPiles.size == 0) {
                    for (RouletteChipPile lastBetPile : lastBets) {
                        chipPilePool.free(lastBetPile);
                    }
                    lastBets.clear();
                    getBottomBar().setButtonsDisabled(false, true, false);
                }
                chipPiles.add(pile);

                // update last bets
                RouletteChipPile lastBet = chipPilePool.obtain();
                lastBet.reset();
                lastBet.setup(pile);
                lastBets.add(lastBet);

                board.addActor(pile);
            }
        }

        if (belowMin) {
            Toast.show(L.loc("game.table.status.bet_min_thing",
                    NumberFormatUtils.formatCredits(minimumBet),
                    L.loc("game.table.status.bet_chance", chance)));
        } else if (aboveMax) {
            Toast.show(L.loc("game.table.status.bet_max_thing",
                    NumberFormatUtils.formatCredits(maximumBet),
                    L.loc("game.table.status.bet_chance", chance)));
        } else {
            // The model is updated only on success; the markers are fetched with number markers,
            // so outside bets flash all their numbers.
            roulette.bet(chip, type, nrs);
            getBottomBar().update();

            for (BetMarker marker : getBetMarkersForType(type, nrs)) {
                marker.highlight();
            }

            AudioManager.getInstance().playSound(GameAudioTrack.ChipPlaced);
        }
    }

    /**
     * Variant that includes number markers, used to flash a placed bet.
     */
    private Array<BetMarker> getBetMarkersForType(BetType type, int... nrs) {
        return getBetMarkersForType(false, type, nrs);
    }

    /**
     * Collects the board markers that represent a bet. noFullMarkers drops the number markers of
     * group bets (colours, series, even, odd, halves, columns, dozens) and keeps only their own
     * marker, while bets made of numbers always return their number markers. A null type gives an
     * empty array.
     */
    private Array<BetMarker> getBetMarkersForType(boolean noFullMarkers, BetType type, int... nrs) {
        Array<BetMarker> markers = new Array<BetMarker>();

        if (type == null) return markers;

        switch (type) {
            case RED:
                for (BetMarker marker : betMarkers) {
                    if (!noFullMarkers) {
                        for (int nr : Bet.RED_NRS) {
                            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                                markers.add(marker);
                            }
                        }
                    }
                    if (marker.getType() == BetType.RED) {
                        markers.add(marker);
                    }
                }
                break;
            case BLACK:
                for (BetMarker marker : betMarkers) {
                    if (!noFullMarkers) {
                        for (int nr : Bet.BLACK_NRS) {
                            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                                markers.add(marker);
                            }
                        }
                    }
                    if (marker.getType() == BetType.BLACK) {
                        markers.add(marker);
                    }
                }
                break;
            // GREEN matches only number 0, not 00.
            case GREEN:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && marker.getNr() == 0) {
                        markers.add(marker);
                    }
                }
                break;
            case LARGE_SERIES:
                for (BetMarker marker : betMarkers) {
                    if (!noFullMarkers) {
                        for (int nr : Bet.LARGE_SERIES_NRS) {
                            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                                markers.add(marker);
                            }
                        }
                    }
                    if (marker.getType() == BetType.LARGE_SERIES) {
                        markers.add(marker);
                    }
                }
                break;
            case SMALL_SERIES:
                for (BetMarker marker : betMarkers) {
                    if (!noFullMarkers) {
                        for (int nr : Bet.SMALL_SERIES_NRS) {
                            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                                markers.add(marker);
                            }
                        }
                    }
                    if (marker.getType() == BetType.SMALL_SERIES) {
                        markers.add(marker);
                    }
                }
                break;
            case ORPHANS:
                for (BetMarker marker : betMarkers) {
                    if (!noFullMarkers) {
                        for (int nr : Bet.ORPHANS_NRS) {
                            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                                markers.add(marker);
                            }
                        }
                    }
                    if (marker.getType() == BetType.ORPHANS) {
                        markers.add(marker);
                    }
                }
                break;
            case ZERO_GAME:
                for (BetMarker marker : betMarkers) {
                    if (!noFullMarkers) {
                        for (int nr : Bet.ZERO_GAME_NRS) {
                            if (marker.getType() == BetType.FULL && marker.getNr() == nr) {
                                markers.add(marker);
                            }
                        }
                    }
                    if (marker.getType() == BetType.ZERO_GAME) {
                        markers.add(marker);
                    }
                }
                break;
            // EVEN excludes 0 and 37 is odd, so only 2 to 36 count; ODD excludes 37 explicitly.
            case EVEN:
                for (BetMarker marker : betMarkers) {
                    if ((!noFullMarkers && marker.getType() == BetType.FULL
                            && marker.getNr() % 2 == 0 && marker.getNr() > 0)
                            || marker.getType() == BetType.EVEN) {
                        markers.add(marker);
                    }
                }
                break;
            case ODD:
                for (BetMarker marker : betMarkers) {
                    if ((!noFullMarkers && marker.getType() == BetType.FULL
                            && marker.getNr() % 2 != 0 && marker.getNr() > 0 && marker.getNr() < 37)
                            || marker.getType() == BetType.ODD) {
                        markers.add(marker);
                    }
                }
                break;
            // Halves: nrs[0] of 1 covers 1 to 18, 2 covers 19 to 36.
            case HALF:
                for (BetMarker marker : betMarkers) {
                    if ((!noFullMarkers && marker.getType() == BetType.FULL
                            && (marker.getNr() > (nrs[0] - 1) * 18) && marker.getNr() <= nrs[0] * 18)
                            || (marker.getType() == BetType.HALF && marker.getNr() == nrs[0])) {
                        markers.add(marker);
                    }
                }
                break;
            // A number n is in column c when n + 3 - c is divisible by 3, e.g. column 1 holds 1, 4
            // ... 34; 0 and 37 are excluded.
            case COLUMN:
                for (BetMarker marker : betMarkers) {
                    if ((!noFullMarkers && marker.getType() == BetType.FULL
                            && (marker.getNr() + 3 - nrs[0]) % 3 == 0 && marker.getNr() > 0
                            && marker.getNr() < 37)
                            || (marker.getType() == BetType.COLUMN && marker.getNr() == nrs[0])) {
                        markers.add(marker);
                    }
                }
                break;
            // (n - 1) / 12 + 1 gives 1 for 1 to 12, 2 for 13 to 24 and 3 for 25 to 36.
            case THIRD:
                for (BetMarker marker : betMarkers) {
                    if ((!noFullMarkers && marker.getType() == BetType.FULL
                            && (marker.getNr() - 1) / 12 + 1 == nrs[0] && marker.getNr() > 0)
                            || (marker.getType() == BetType.THIRD && marker.getNr() == nrs[0])) {
                        markers.add(marker);
                    }
                }
                break;
            case FIRST_FIVE:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && (marker.getNr() == 0 || marker.getNr() == 1
                            || marker.getNr() == 2 || marker.getNr() == 3 || marker.getNr() == 37)) {
                        markers.add(marker);
                    }
                }
                break;
            case FIRST_FOUR:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && marker.getNr() >= 0 && marker.getNr() <= 3) {
                        markers.add(marker);
                    }
                }
                break;
            case FULL:
                for (BetMarker marker : betMarkers) {
                    if ((marker.getType() == BetType.FULL && marker.getNr() == nrs[0])) {
                        markers.add(marker);
                    }
                }
                break;
            // Every number from nrs[0] to nrs[1] inclusive.
            case SIX_LINE:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && marker.getNr() >= nrs[0]
                            && marker.getNr() <= nrs[1]) {
                        markers.add(marker);
                    }
                }
                break;
            case STREET:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && (marker.getNr() == nrs[0]
                            || marker.getNr() == nrs[1] || marker.getNr() == nrs[2])) {
                        markers.add(marker);
                    }
                }
                break;
            case CORNER:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && (marker.getNr() == nrs[0]
                            || marker.getNr() == nrs[1] || marker.getNr() == nrs[2]
                            || marker.getNr() == nrs[3])) {
                        markers.add(marker);
                    }
                }
                break;
            case SPLIT:
                for (BetMarker marker : betMarkers) {
                    if (marker.getType() == BetType.FULL && (marker.getNr() == nrs[0]
                            || marker.getNr() == nrs[1])) {
                        markers.add(marker);
                    }
                }
                break;
        }

        return markers;
    }

    /**
     * Removes all stakes from the model and slides every pile to just below the screen, where it
     * goes back to the pool and leaves the board. The target is converted to board space once, and
     * each moveTo keeps its own copy of the numbers. The slide sound plays only if there were
     * piles.
     */
    public void clearBets() {
        roulette.clearBets();
        tempVector.set(Gdx.graphics.getWidth() * 0.5f, -Gdx.graphics.getHeight() * 0.1f);
        board.stageToLocalCoordinates(tempVector);

        for (RouletteChipPile pile : chipPiles) {
            pile.addAction(Actions.sequence(Actions.moveTo(tempVector.x, tempVector.y,
                    0.3f, Interpolation.sine),
                    Actions.freePool(chipPilePool),
                    Actions.removeActor()));
        }

        getBottomBar().setButtonsDisabled(true, false, true);

        if (chipPiles.size > 0) {
            AudioManager.getInstance().playSound(GameAudioTrack.ChipSlide);
        }
        chipPiles.clear();
    }

    /**
     * Places the remembered bets again, only while the board is empty. If their total exceeds the
     * available credits the no-coins dialog shows and nothing is placed. Each remembered pile is
     * copied from the pool, starts below the screen, slides to its stored position in 0.2 s and is
     * staked in the model; lastBets itself is unchanged, so the rebet can repeat.
     */
    public void setLastBets() {
        if (lastBets.size > 0 && chipPiles.size == 0) {
            float totalAmount = 0;
            for (RouletteChipPile pile : lastBets) {
                totalAmount += Chip.getAmount(pile.getChips());
            }

            if (totalAmount > PlayerStatus.getInstance().getAvailableCredits()) {
                DialogManager.getInstance().showDialog(NoMoreCoinsDialog.class);
                return;
            }

            // Resets the model stake before restaking; with no piles on the board this moves
            // nothing and plays no sound.
            clearBets();

            board.stageToLocalCoordinates(tempVector.set(Gdx.graphics.getWidth() * 0.5f, -Gdx.graphics.getHeight() * 0.1f));

            for (RouletteChipPile pile : lastBets) {
                RouletteChipPile copy = chipPilePool.obtain();
                copy.reset();
                copy.setup(pile);

                // The copy's position after setup is the slide target; the copy then starts at the
                // off-screen point.
                float x = copy.getX();
                float y = copy.getY();
                copy.setPosition(tempVector.x, tempVector.y);
                board.addActor(copy);

                copy.addAction(Actions.moveTo(x, y, 0.2f, Interpolation.sine));

                chipPiles.add(copy);

                roulette.bet(copy.getChips(), copy.getBetType(), copy.getBetNrs());
            }

            getBottomBar().setButtonsDisabled(false, true, false);
        }
    }

    /**
     * Runs each time the screen appears: rebuilds the board for the current setting, which also
     * drops the remembered rebet, starts the looping music if it is enabled, and runs the event
     * start actions.
     */
    @Override
    public void willShow() {
        super.willShow();

        changeType();

        if (Settings.getInstance().isMusicOn()) {
            AudioManager.getInstance().playMusic(GameAudioTrack.RouletteBackground, 0.5f, true);
        }

        EventManager.getInstance().runStartActions();
    }

    @Override
    public void didShow() {
        super.didShow();

        // delays the first interstitial
        lastInterstitialTime = System.currentTimeMillis();

        // Prompts for bets and lets IncentiveDialog decide whether to appear.
        Toast.show(L.loc("game.table.status.make_bets"));
        IncentiveDialog.showIfNecessary();
    }

    /**
     * Stops the background music whatever the music setting is.
     */
    @Override
    public void willHide() {
        super.willHide();

        AudioManager.getInstance().getMusic(GameAudioTrack.RouletteBackground).stop();
    }

    /**
     * Narrows the type to the RouletteBottomBar that setupBottomBar creates.
     */
    @Override
    public RouletteBottomBar getBottomBar() {
        return super.getBottomBar();
    }

    @Override
    public GameType getGameType() {
        return GameType.Roulette;
    }

    /**
     * Bottom bar whose buttons call into the enclosing screen; update shows the current total
     * stake in the first header value.
     */
    public class RouletteBottomBar extends TableGameBottomBar {

        @Override
        protected void clearBetsAction() {
            // update refreshes the shown stake after the model changed.
            RouletteGameScreen.this.clearBets();
            update();
        }

        @Override
        protected void lastBetsAction() {
            RouletteGameScreen.this.setLastBets();
            update();
        }

        @Override
        protected void playButtonAction() {
            RouletteGameScreen.this.play();
        }

        @Override
        public void update() {
            header1Value.setText(NumberFormatUtils.formatCredits(roulette.getBet()));
        }
    }

    /**
     * Side panel listing recent numbers in three text columns, one for each colour, so each number
     * sits on its own line in its colour's column.
     */
    static class LastNumbersDisplay extends Table {

        private Roulette roulette;
        private Label red, green, black;

        public LastNumbersDisplay(Roulette roulette) {
            this.roulette = roulette;

            setBackground("roulette-display");

            red = new Label("", Align.bottomLeft, "roulette-display");
            red.setColor(Color.RED);
            addActor(red);
            green = new Label("", Align.bottom, "roulette-display");
            green.setColor(0.368f, 0.705f, 0.035f, 1);
            addActor(green);
            black = new Label("", Align.bottomRight, "roulette-display");
            black.setColor(0.984f, 0.615f, 0.039f, 1);
            addActor(black);
        }

        @Override
        public void layout() {
            super.layout();

            // Labels sit at 35% of the width, midway between that and 97%, and at 97%. Text height
            // fits ten lines between the top of the bottom bar and banner and 90% of the panel
            // height. Example: panel at y 100, 800 high, start 150 gives (720 + 100 - 150) / 10 =
            // 67.
            float spacingX = getWidth() * 0.35f;
            float endX = getWidth() * 0.97f;
            float startY = GameScreen.getBottomBarHeight()
                    + AdManager.getInstance().getBannerHeight();
            float textHeight = (getHeight() * 0.9f + getY() - startY) / 10f;
            // startY converted to panel-local coordinates, scaled by 1.035, less one line height.
            float startYLabel = (-getY() + startY) * 1.035f - textHeight;

            red.setSizeX(1, textHeight);
            red.setPosition(spacingX, startYLabel, Align.bottomLeft);
            green.setSizeX(1, textHeight);
            green.setPosition((endX - spacingX) / 2f + spacingX, startYLabel, Align.bottom);
            black.setSizeX(1, textHeight);
            black.setPosition(endX, startYLabel, Align.bottomRight);
        }

        /**
         * Writes the first ten entries of getLastNumbers into ten lines. Each line carries the
         * number in its colour's label and a blank in the other two, so the three labels stay
         * line-aligned; missing entries give blank lines, and 37 prints as 00.
         */
        public void update() {
            Array<Integer> lastNumbers = roulette.getLastNumbers();
            StringBuilder redBuilder = new StringBuilder();
            StringBuilder greenBuilder = new StringBuilder();
            StringBuilder blackBuilder = new StringBuilder();

            for (int i = 0; i < 10; i++) {
                if (i >= lastNumbers.size) {
                    redBuilder.append(" \n");
                    greenBuilder.append(" \n");
                    blackBuilder.append(" \n");
                } else {
                    int nr = lastNumbers.get(i);
                    BetType color = Bet.getColor(nr);

                    switch (color) {
                        case RED:
                            redBuilder.append(nr == 37 ? "00" : nr).append('\n');
                            greenBuilder.append(" \n");
                            blackBuilder.append(" \n");
                            break;
                        case BLACK:
                            redBuilder.append(" \n");
                            greenBuilder.append(" \n");
                            blackBuilder.append(nr == 37 ? "00" : nr).append('\n');
                            break;
                        case GREEN:
                            redBuilder.append(" \n");
                            greenBuilder.append(nr == 37 ? "00" : nr).append('\n');
                            blackBuilder.append(" \n");
                            break;
                    }
                }
            }

            red.setText(redBuilder.toString());
            green.setText(greenBuilder.toString());
            black.setText(blackBuilder.toString());
        }
    }
}
