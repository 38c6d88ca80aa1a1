/*
 * Shows the player's level progress, with the level number on the bar, reading both from
 * PlayerStatus. The label's text also serves as the record of the last level shown, which update()
 * compares with the current level.
 */
package com.jalbevio.roulette.scene;

import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.ProgressBar;
import com.jalbevio.roulette.status.PlayerStatus;
import com.badlogic.gdx.utils.Align;

public class NavigationProgressBar extends ProgressBar {

    private final Label level;

    public NavigationProgressBar() {
        super("navigationbar");

        level = new Label(String.valueOf(PlayerStatus.getInstance().getLevel()), Align.center);
        addActor(level);

        setProgressAnimationSpeed(0.03F);
        setProgress(getCurrentProgress());
    }

    @Override
    public void layout() {
        super.layout();
        level.setSizeX(0.09F, 0.68F);
        level.setPositionX(0.1F, 0.5F, Align.center);
    }

    public void update(boolean clearOnFirstLevel) {
        if (clearOnFirstLevel) {
            int lastLevel = Integer.valueOf(level.getText().toString());
            int currentLevel = PlayerStatus.getInstance().getLevel();
            float newProgress = getCurrentProgress();
            // An unlocked new level fills the bar and leaves the label alone. Otherwise a level
            // change resets the bar before animating: label 3, level 4 and progress 0.2 jump to 0,
            // show 4, then animate to 0.2.
            if (PlayerStatus.getInstance().isNewLevelUnlocked()) {
                newProgress = 1;
            } else if (lastLevel != currentLevel) {
                setProgress(0);
                level.setText(Integer.valueOf(currentLevel));
            }
            setProgress(newProgress, true);
        } else if (getActions().size == 0 && !PlayerStatus.getInstance().isNewLevelUnlocked()) {
            level.setText(Integer.valueOf(PlayerStatus.getInstance().getLevel()));
            setProgress(getCurrentProgress());
        }
    }


    private float getCurrentProgress() {
        return PlayerStatus.getInstance().getLevelProgress();
    }
}
