/*
 * Plays a full-screen celebration: a stream of pooled coins, plus either a sliding banner with a
 * voice clip for slot wins or looping coin music for a level-up. startAnimation sets the coin
 * count and emission interval for the type and starts its intro. From then on, act emits one coin
 * whenever the collected frame time passes the interval. When the count reaches zero, act fades
 * the coin music and calls the listener. stopAnimation and reset end a run early through the same
 * coinsToEmit field, and getAssetsForAnimation lists the sound files each type needs so they can
 * be loaded beforehand.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Locale;

public class MegaWinAnimation extends BaseWidgetGroup {
    /**
     * SLOTS_MEGA_WIN picks one of these at random; each word is both the banner text (upper-cased)
     * and the suffix of the voice sound key, and getAssetsForAnimation lists one voice file per
     * entry.
     */
    private static final String[] SLOTS_CELEBRATION_WORDS = { "amazing", "awesome", "cool", "exciting",
            "fantastic", "great", "incredible", "legendary", "superb", "sweet", "perfect", "wonderful", "wow" };

    public enum AnimationType {
        LEVEL_UP,
        SLOTS_MEGA_WIN,
        SLOTS_5_OF_A_KIND
    }

    public interface AnimationListener {

        void onComplete();

    }

    /**
     * Coins are reused across emissions: free returns them here, and newObject runs only when no
     * idle coin is left, so the sizing and play() call happen once per coin object.
     */
    private final Pool<AnimatedCoin> coins = new Pool<AnimatedCoin>() {

        protected AnimatedCoin newObject() {
            AnimatedCoin coin = new AnimatedCoin(MegaWinAnimation.this);
            coin.setSizeX(-1, 0.15f);
            coin.play();
            return coin;
        }

    };

    private final Label winLabel;

    private AnimationType type;
    private float emitInterval;
    private float emitTime;
    /**
     * Run state: above 0 means coins remain to emit, 0 means emission is done and the finish step
     * in act is still due, and -1 means idle.
     */
    private int coinsToEmit = -1;

    private AnimationListener listener;

    public MegaWinAnimation() {
        setSizeX(-1, -1);
        setTouchable(Touchable.disabled);

        winLabel = new Label("", "win");
        resetWinLabel();
    }

    public void startAnimation(AnimationType type) {
        // Moves this group above its siblings so the coins and banner draw on top.
        toFront();

        this.type = type;

        switch (type) {
            case SLOTS_MEGA_WIN:
                coinsToEmit = 150;
                emitInterval = 0.08f;

                // MathUtils.random(int) includes its bound, so any index from 0 to 12 can be
                // picked; the English locale keeps the upper-casing independent of the device
                // language.
                String word = SLOTS_CELEBRATION_WORDS[MathUtils.random(SLOTS_CELEBRATION_WORDS.length - 1)];
                startSlotsWinAnimation(word.toUpperCase(Locale.ENGLISH) + "!", word);
                break;
            case SLOTS_5_OF_A_KIND:
                coinsToEmit = 150;
                emitInterval = 0.08f;

                startSlotsWinAnimation("5 OF A KIND", "5ofakind");
                break;
            case LEVEL_UP:
                // At 60 frames per second and one coin every second frame, this runs about 333 s,
                // so a level-up run normally ends through stopAnimation rather than by running
                // out.
                coinsToEmit = 10000;
                emitInterval = 0.02f;

                startLevelUpAnimation();
                break;
        }
    }

    /**
     * The label goes centre-aligned to the screen centre, holds for 1.5 s, then goes left-aligned
     * to the right edge. It then jumps back to right-aligned at x=0, which is just off the left
     * edge.
     */
    private void startSlotsWinAnimation(String text, String voiceWord) {
        winLabel.setText(text);
        // slide in to the center, hold, slide out, then jump back to the start position
        winLabel.addAction(Actions.sequence(
                Actions.moveToAligned(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f, Align.center, 0.6f, Interpolation.sineOut),
                Actions.delay(1.5f),
                Actions.moveToAligned(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.5f, Align.left, 0.6f, Interpolation.sineIn),
                Actions.moveToAligned(0, Gdx.graphics.getHeight() * 0.5f, Align.right)));

        AudioManager.getInstance().getSound(GameAudioTrack.MegaWinTune).play(0.5f);
        AudioManager.getInstance().getSound("voice-" + voiceWord).play(1f);
    }

    private void startLevelUpAnimation() {
        AudioManager.getInstance().playMusic(GameAudioTrack.MegaWinCoins, 0.5f, true);
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean fadeOut) {
        // Only a run that is still emitting changes: a fade-out sets 0 so the next act fades the
        // music and calls the listener, while the abrupt path sets -1 so the listener is never
        // called.
        if (coinsToEmit > 0) {
            coinsToEmit = fadeOut ? 0 : -1;
        }
        if (!fadeOut) {
            // The abrupt path skips the finish step in act, so the music is faded here instead.
            AudioManager.getInstance().getMusic(GameAudioTrack.MegaWinCoins).fadeOut(true);
        }
    }

    private void emitCoin() {
        coinsToEmit--;

        AnimatedCoin coin = coins.obtain();
        // A random start time keeps the coins' animation frames out of step with each other.
        coin.setStateTime(MathUtils.random(coin.getDuration()));

        // Inserting each coin before the label keeps every coin drawn behind the banner.
        addActorBefore(winLabel, coin);

        switch (type) {
            case SLOTS_5_OF_A_KIND:
            case SLOTS_MEGA_WIN:
                // Coins alternate sides by the parity of the remaining count: from 150, the first
                // coin leaves 149 (odd) and starts just past the right edge, and the next leaves
                // 148 and starts below the left corner. Each is pushed inward and upward.
                if (coinsToEmit % 2 == 0) {
                    coin.setPosition(-coin.getWidth(), -coin.getHeight());
                    coin.applyForce(MathUtils.random(0.4f, 0.8f), 1.8f + MathUtils.random(0.4f));
                } else {
                    coin.setPosition(getWidth(), -coin.getHeight());
                    coin.applyForce(MathUtils.random(-0.8f, -0.4f), 1.8f + MathUtils.random(0.4f));
                }
                break;
            case LEVEL_UP:
                // Level-up coins start at a random x along the top edge and are pushed straight
                // down.
                coin.setPosition(MathUtils.random(0, Gdx.graphics.getWidth()), Gdx.graphics.getHeight());
                coin.applyForce(0, -1);
                break;
        }
    }

    /**
     * Detaches the coin from this group and returns it to the pool for the next emitCoin.
     */
    public void free(AnimatedCoin coin) {
        coin.remove();
        coins.free(coin);
    }

    @Override
    public void reset() {
        // An animation still running fades its looped coin music.
        stopAnimation(false);
        // Forces idle even if a fade-out finish was still pending, so the listener is not called
        // after a reset.
        coinsToEmit = -1;
        // clearChildren also removes the label, which resetWinLabel adds back; coins.clear drops
        // the idle pooled coins.
        clearChildren();
        coins.clear();
        resetWinLabel();
    }

    /**
     * Returns the label to its start position, right-aligned at x 0, cancels any running slide and
     * re-adds it, ready for the next slots animation.
     */
    private void resetWinLabel() {
        winLabel.setAlignment(Align.center);
        winLabel.setSizeX(1, 0.2f);
        winLabel.setPositionX(0, 0.5f, Align.right);
        winLabel.clearActions();
        addActor(winLabel);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // emitTime is set back to zero rather than reduced, so at most one coin leaves per frame.
        // At 60 fps with a 0.08 s interval, the sum first exceeds it on the fifth frame (0.083 s),
        // giving about 12 coins a second and roughly 12.5 s for 150 coins.
        if (coinsToEmit > 0) {
            emitTime += delta;
            if (emitTime > emitInterval) {
                emitTime = 0;
                emitCoin();
            }
        } else if (coinsToEmit == 0) {
            AudioManager.getInstance().getMusic(GameAudioTrack.MegaWinCoins).fadeOut(true);
            // The count is set to -1 before the listener is called so this finish step runs only
            // once.
            coinsToEmit = -1;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * Returns descriptors for the sound files that each type uses, to be loaded before
     * startAnimation runs.
     */
    public static Array<AssetDescriptor<?>> getAssetsForAnimation(AnimationType type) {
        Array<AssetDescriptor<?>> assets = new Array<>();
        switch (type) {
            case SLOTS_MEGA_WIN:
                for (String word : SLOTS_CELEBRATION_WORDS) {
                    assets.add(new AssetDescriptor<>(String.format("snd/voice-%s.mp3", word), Sound.class));
                    assets.add(new AssetDescriptor<>("snd/mega-win.mp3", Sound.class));
                    assets.add(new AssetDescriptor<>("snd/mega-win-coins.mp3", Music.class));
                }
                break;
            case SLOTS_5_OF_A_KIND:
                assets.add(new AssetDescriptor<>("snd/voice-5ofakind.mp3", Sound.class));
                assets.add(new AssetDescriptor<>("snd/mega-win.mp3", Sound.class));
                assets.add(new AssetDescriptor<>("snd/mega-win-coins.mp3", Music.class));
                break;
            case LEVEL_UP:
                assets.add(new AssetDescriptor<>("snd/level-up.mp3", Music.class));
                assets.add(new AssetDescriptor<>("snd/mega-win-coins.mp3", Music.class));
                break;
        }
        return assets;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

}
