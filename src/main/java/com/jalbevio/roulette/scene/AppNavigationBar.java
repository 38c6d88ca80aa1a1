/*
 * Builds the top status bar: a credits panel with a shop button, a reward-bonus panel whose button
 * enables when the bonus timer reaches zero, a sale badge placed mostly below the credits panel, a
 * progress bar and a settings button. The constructor creates and wires the widgets. layout()
 * sizes and places them against the current screen height on each pass. act() moves a shine sprite
 * and polls the bonus every half second. Balance changes reported by PlayerStatus count up through
 * an UpdateAction that drives the inner CreditsUpdater, which writes currentCredits and the label
 * text on each step.
 */
package com.jalbevio.roulette.scene;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.scene.AnimationImage;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Button;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.NavigationBar;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.jalbevio.roulette.scene.actions.UpdateAction;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;
import com.jalbevio.roulette.scene.dialogs.ShopDialog;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.RewardBonus;
import com.jalbevio.roulette.util.NumberFormatUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class AppNavigationBar extends Table implements NavigationBar {

	/**
	 * Seconds between bonus polls in act(), so the countdown label refreshes twice per second
	 * rather than every frame.
	 */
	private static final float BONUS_UPDATE_INTERVAL = 0.5f;

	/**
	 * Pixels per second for the shine, fixed from the screen width when the class is loaded.
	 */
	private static final float SHINE_SPEED = Gdx.graphics.getWidth() * 0.5f;

	private static final String SALE_STRING = "SALE: ";

	/**
	 * Deltas at or below the minimum animate for the minimum duration, and deltas at or above the
	 * maximum for the maximum duration; see updateCredits.
	 */
	private static final double ANIMATION_MIN_CREDITS = 50;
	private static final double ANIMATION_MAX_CREDITS = 10000;

	private static final float ANIMATION_MIN_DURATION = 0.75f;
	private static final float ANIMATION_MAX_DURATION = 4f;

	private final CreditsUpdater creditsUpdater;
	private final ShaderProgram shineShader;
	private final Sprite shine;
	private float shineX;

	private final Button buyButton;
	private final Table creditsTable;
	private final AnimationImage creditsImage;
	/**
	 * Value the credits label currently shows. It lags the real balance while a count-up runs and
	 * is written by CreditsUpdater.
	 */
	private double currentCredits;
	private final Label credits;

	private RewardBonus rewardBonus;
	private final Button bonusButton;
	private final Table bonusTable;
	private final Image bonusImage;
	private final Label bonus;
	private float bonusUpdateTimer;
	/**
	 * Set when act() first sees the bonus ready, so the pulse animation is added once;
	 * collectBonus clears it.
	 */
	private boolean canCollectBonus;
	
	private final BaseWidgetGroup saleGroup;
	private Image saleBackground;
	private final BaseWidgetGroup saleContent;
	private final Label offerTime;
	private long lastSaleSeconds;

	private final NavigationProgressBar progress;
	private Button settingsButton;

	public AppNavigationBar() {
		creditsUpdater = new CreditsUpdater();

		padBottom(Value.percentHeight(0.05f));

		// The bar starts transparent, hidden and untouchable; show() fades it in and allows
		// touches on children only.
		setAlpha(0);
		setVisible(false);
		setTouchable(Touchable.disabled);
		setBackground("statusbar");

		defaults().expand();

		// animated shine
		shineShader = Assets.getInstance().get("shader/overlay-blending", ShaderProgram.class);
		shine = AppSkin.getInstance().getSprite("statusbar-shine");

		// credits
		buyButton = new Button("buy");
		creditsTable = new Table();
		// Right padding of half the buy button's width leaves room for the button, which is added
		// as a free actor and placed by layout() rather than by a table cell.
		add(creditsTable).padRight(Value.percentWidth(0.5f, buyButton));
		creditsTable.setBackground("label-background-statusbar");
		creditsTable.pad(Value.zero, Value.zero, Value.zero, Value.percentHeight(0.1f));
		creditsTable.defaults().expand();

		// Coin frames share half a second in total: with 10 regions each frame lasts 0.05 s.
		Array<TextureRegion> coinRegions = AppSkin.getInstance().getRegions("small_coin", "%s_%04d");
		Animation<TextureRegion> coinAnimation = new Animation<>(
				0.5f / coinRegions.size, coinRegions.toArray(TextureRegion.class));
		creditsImage = new AnimationImage();
		creditsImage.setAnimations(coinAnimation, coinAnimation);
		creditsTable.add(creditsImage).left();
		creditsTable.addActor(buyButton);
		buyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DialogManager.getInstance()
						.showDialog(ShopDialog.class);
			}
		});

		// Seeds the displayed value from the current balance, so updateCredits animates only later
		// changes.
		currentCredits = PlayerStatus.getInstance()
				.getAvailableCredits();

		credits = new Label(Align.right, "default");
		credits.setText(NumberFormatUtils.formatCredits(currentCredits));
		creditsTable.add(credits).right()
				.padRight(Value.percentWidth(0.55f, buyButton));

		// reward bonus
		rewardBonus = PlayerStatus.getInstance()
				.getRewardStatus()
				.getBonus();

		bonusButton = new Button("bonus-statusbar");
		bonusButton.setTransform(true);
		bonusTable = new Table();
		add(bonusTable).padRight(Value.percentWidth(0.5f, bonusButton));
		bonusTable.setBackground("label-background-statusbar");
		bonusTable.pad(Value.zero, Value.zero, Value.zero, Value.percentHeight(0.1f));
		bonusTable.defaults().expand();

		bonusImage = new Image("bonus-icon");
		bonusTable.add(bonusImage).left();
		bonusTable.addActor(bonusButton);
		bonusButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				collectBonus();
			}
		});
		// Disabled while bonus time remains; act() re-evaluates this on every poll.
		bonusButton.setDisabled(rewardBonus.getRemainingBonusTime() > 0);

		bonus = new Label(Align.right, "default");
		bonus.setText(rewardBonus.getBonusText());
		bonusTable.add(bonus).right()
				.padRight(Value.percentWidth(1.05f, bonusButton));

		// sale offer
		saleGroup = new BaseWidgetGroup();
		saleGroup.setVisible(false);
		saleGroup.setTouchable(Touchable.enabled);
		saleGroup.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
			}
		});
		addActor(saleGroup);
		// toBack draws the sale group beneath the bar's other children.
		saleGroup.toBack();

		saleBackground = new Image("statusbar-sale-shine");
		saleGroup.addActor(saleBackground);
		// Pulses forever: it fades to 0.1 alpha over 0.7 s, then back to full over 0.7 s.
		saleBackground.addAction(Actions.forever(
				Actions.sequence(Actions.alpha(0.1f, 0.7f, Interpolation.sine),
						Actions.fadeIn(0.7f, Interpolation.sine))
		));

		saleContent = new BaseWidgetGroup();
		saleContent.setBackground("statusbar-sale");
		saleGroup.addActor(saleContent);

		offerTime = new Label(Align.center);
		offerTime.setColor(Color.BLACK);
		saleContent.addActor(offerTime);

		// progress bar
		progress = new NavigationProgressBar();
		add(progress);

		// settings
		settingsButton = new Button("settings");
		add(settingsButton);
		settingsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DialogManager.getInstance()
						.showDialog(SettingsDialog.class);
			}
		});

		// listen for coins/experience change
		PlayerStatus.getInstance().listenForCreditsAmountChanged((amount) -> {
			updateCredits();
		});

		PlayerStatus.getInstance().listenForExperienceAmountChanged((amount) -> {
			updateProgress();
		});
	}

	/**
	 * Recomputed on every call, so it follows the current value of Gdx.graphics.getHeight().
	 */
	public static float HEIGHT() {
		return 0.10925f * Gdx.graphics.getHeight();
	}

	@Override
	public void layout() {
		super.layout();
		// Height comes from HEIGHT() on every pass, so the bar follows the current screen height.
		setSizeX(1f, HEIGHT());
		setPositionX(0, 1f, Align.topLeft);

		float statusBarHeight = getHeight();

		// shine
		float width = statusBarHeight / shine.getRegionHeight()
				* shine.getRegionWidth();
		shine.setSize(width, statusBarHeight);
		// act() overwrites this x with shineX on every frame, so only the y placement lasts.
		shine.setPosition(-getWidth(),
				statusBarHeight * 0.08f + getY());

		creditsTable.setSizeX(0.27f, 0.58f);
		creditsImage.setSizeRelative(-1f, 1.5f, creditsTable);
		buyButton.setSizeRelative(-1f, 0.9f, this);
		buyButton.setPositionRelative(1f, 0.5f, Align.center, creditsTable);
		// The label spans 90% of the gap between the coin icon's right edge and the buy button's
		// left edge, so both must be sized and placed before it.
		credits.setSize((buyButton.getX()
				- creditsImage.getX(Align.right)) * 0.9f, creditsTable.getHeight() * 0.7f);

		bonusTable.setSizeX(0.27f, 0.58f);
		bonusImage.setSizeRelative(-1f, 1.5f, bonusTable);
		bonusImage.setOrigin(Align.center);
		bonusButton.setSizeRelative(-1f, 0.95f, bonusTable);
		bonusButton.setPositionRelative(0.99f, 0.5f, Align.right, bonusTable);
		bonusButton.setOrigin(Align.center);
		bonus.setSize((bonusButton.getX()
				- bonusImage.getX(Align.right)) * 0.9f, bonusTable.getHeight() * 0.7f);

		saleGroup.setSizeRelative(0.75f, 1.2f, creditsTable);
		// A y of -0.8 times its height puts 80% of the badge below the bar's bottom edge.
		saleGroup.setY(-saleGroup.getHeight() * 0.8f);
		
		saleBackground.setSizeRelative(1.18f, 1.3f, saleGroup);
		saleBackground.setPositionX(0.5f, 1f, Align.top);
		
		saleContent.setSizeX(1f, 1f);
		
		offerTime.setSizeX(0.6f, 0.5f);
		offerTime.setPositionX(0.5f, 0.55f, Align.center);
		
		progress.setSizeX(0.23f, 0.58f);

		settingsButton.setSizeX(-1f, 0.9f);

		// The panel's centre is converted to stage coordinates and used as the badge's local x.
		// The two match while the bar itself sits at x 0.
		Vector2 p = new Vector2(creditsTable.getWidth() * 0.5f, 0);
		Vector2 cp = creditsTable.localToStageCoordinates(p);
		saleGroup.setX(cp.x - saleGroup.getWidth() / 2);
	}

	@Override
	public void show() {
		// Clearing actions cancels a hide that is still fading, so show and hide can alternate
		// quickly.
		clearActions();
		setVisible(true);
		setTouchable(Touchable.childrenOnly);
		addAction(Actions.fadeIn(0.2f));
	}

	@Override
	public void hide() {
		clearActions();
		// Touch is disabled only after the fade ends, and the bar is hidden last; show() clears
		// this sequence if it is called mid-fade.
		addAction(
				Actions.sequence(
						Actions.fadeOut(0.2f), Actions.touchable(Touchable.disabled),
						Actions.visible(false)
				)
		);
	}

	@Override
	public void showBackButton() {
	}

	@Override
	public void hideBackButton() {
	}

	private void updateCredits() {
		double end = PlayerStatus.getInstance()
				.getAvailableCredits();
		// Only increases animate. An equal or lower balance cancels any running count-up and shows
		// the new value at once.
		if (currentCredits < end) {
			float duration;
			double delta = Math.abs(end - currentCredits);
			if (delta <= 0) {
				duration = 0;
			} else if (delta <= ANIMATION_MIN_CREDITS) {
				duration = ANIMATION_MIN_DURATION;
			} else if (delta >= ANIMATION_MAX_CREDITS) {
				duration = ANIMATION_MAX_DURATION;
			} else {
				// A delta of 5000 gives 5000 / 9950 ≈ 0.5025, times the 3.25 s range is ≈ 1.63, so
				// the count-up takes ≈ 2.38 s.
				double currentPercentage = delta / (ANIMATION_MAX_CREDITS - ANIMATION_MIN_CREDITS);

				double range = ANIMATION_MAX_DURATION - ANIMATION_MIN_DURATION;
				duration = (float) (ANIMATION_MIN_DURATION + currentPercentage * range);
			}
			if (duration > 0) {
				// The count-up starts from the displayed value, so an increase that arrives
				// mid-animation continues from wherever the label had reached.
				creditsUpdater.start = currentCredits;
				creditsUpdater.end = end;
				credits.clearActions();
				credits.addAction(UpdateAction.update(creditsUpdater, duration));
				if (currentCredits < end) {
					// Starts the coin frames alongside the count-up.
					creditsImage.play();
				}
			}
		} else {
			credits.clearActions();
			currentCredits = PlayerStatus.getInstance()
					.getAvailableCredits();
			credits.setText(NumberFormatUtils.formatCredits(currentCredits));
		}
	}

	public void updateProgress() {
		progress.update(true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The cap of 1/30 s keeps a long frame gap from jumping the shine or the bonus timer;
		// super.act above still received the uncapped delta.
		delta = Math.min(1 / 30f, delta);

		// update shine position
		shineX += SHINE_SPEED * delta;
		// The shine runs from -0.5 to 7.5 times Gdx.graphics.getWidth() at 0.5 times per second, so one
		// sweep takes (7.5 + 0.5) / 0.5 = 16 s.
		if (shineX > Gdx.graphics.getWidth() * 7.5f) {
			shineX = -Gdx.graphics.getWidth() * 0.5f;
		}
		shine.setX(shineX);
		// update bonus counter
		bonusUpdateTimer += delta;
		// The timer resets to zero instead of subtracting the interval, so polls fall slightly
		// later than every 0.5 s.
		if (bonusUpdateTimer >= BONUS_UPDATE_INTERVAL) {
			bonusUpdateTimer = 0;

			// Only a remaining time of exactly zero counts as ready. canCollectBonus lets the
			// pulse start once per availability.
			boolean bonusAvailable = rewardBonus.getRemainingBonusTime() == 0;
			if (!canCollectBonus && bonusAvailable) {
				canCollectBonus = true;
				startBonusAnimation();
			}

			bonusButton.setDisabled(!bonusAvailable);
			bonus.setText(rewardBonus.getBonusText());
		}
	}

	/**
	 * The button scales between 1.1 and 1 over 2 s per cycle, which renders because
	 * setTransform(true) was set on it. The icon turns fully every 3 s. Both run until
	 * collectBonus clears them.
	 */
	private void startBonusAnimation() {
		bonusButton.addAction(
				Actions.forever(
						Actions.sequence(
								Actions.scaleTo(1.1f, 1.1f, 1f, Interpolation.sine),
								Actions.scaleTo(1f, 1f, 1f, Interpolation.sine)
						)
				)
		);
		bonusImage.addAction(
				Actions.forever(
						Actions.rotateBy(-360f, 3f)
				)
		);
	}

	private void collectBonus() {
		// Scale and rotation are restored by hand because clearing actions leaves them mid-cycle,
		// and the flag is reset so the next availability restarts the pulse.
		canCollectBonus = false;
		bonusButton.clearActions();
		bonusButton.setScale(1f);
		bonusImage.clearActions();
		bonusImage.setRotation(0);
		rewardBonus.collectBonus();

		// Runs after collectBonus so it reads the new balance and counts up any credits just
		// added.
		updateCredits();
		AudioManager.getInstance().playSound(GameAudioTrack.BonusCollect);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// draw shine animation
		if (shineX + shine.getWidth() >= 0 && shineX < Gdx.graphics.getWidth()) {
			batch.setShader(shineShader);
			// Using the bar's alpha makes the shine fade together with show and hide.
			shine.draw(batch, getAlpha());
			batch.setShader(null);
		}
	}

	/**
	 * An inner class bound to the bar: each step writes the bar's currentCredits and its credits
	 * label.
	 */
	private class CreditsUpdater implements UpdateAction.UpdateListener {

		public double start;
		public double end;

		@Override
		public void update(float percent) {
			currentCredits = start + (end - start) * percent;

			// && binds before ||. Whole numbers are shown when both ends are whole within 0.001 or
			// the current value is. Going from 100 to 250 at half progress gives 175. The long cast
			// truncates and is stored back.
			if (start % 1F < 0.001F && end % 1F < 0.001F || currentCredits % 1F < 0.001F) {
				currentCredits = (long) currentCredits;
				credits.setText(NumberFormatUtils.formatNumber(currentCredits, 0, 0));
			} else {
				credits.setText(NumberFormatUtils.formatNumber(currentCredits, 0, 2));
			}

		}
	}
	
	// BONUS COIN ANIMATION
	private static class BonusAnimationCoin extends AnimationImage {

		private static final float SPEED = Gdx.graphics.getWidth() * 0.22f;

		private boolean first;
		private final Vector2 out = new Vector2();

		/**
		 * A value of -1 marks each phase as inactive. startAnimation arms the delay, and act()
		 * sets progress to 0 once the delay runs out.
		 */
		private float startDelay = -1;
		private float animationProgress = -1;

		private final Path<Vector2> spline;

		public BonusAnimationCoin(Path<Vector2> spline) {
			super(
					new Animation<TextureRegion>(
							0.03f, AppSkin.getInstance()
							.getRegions("coin", "%s_%04d"), Animation.PlayMode.LOOP
					)
			);
			this.spline = spline;
			setVisible(false);
			setAlpha(0);
		}

		public void setFirst() {
			first = true;
		}

		public void startAnimation(float startDelay) {
			this.startDelay = startDelay;
			// toFront draws the coin above its siblings.
			toFront();
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// check for start animation with a delay
			if (startDelay >= 0) {
				startDelay -= delta;
				// A delay of 0 starts on the next act. startDelay is then negative, so this branch
				// runs once per startAnimation call.
				if (startDelay <= 0) {
					animationProgress = 0;
					play();

					setVisible(true);
					addAction(Actions.fadeIn(0.1f));
				}
			}

			// update spline and animation progress
			if (animationProgress >= 0) {
				// Dividing by the derivative's length turns a screen distance into a step of the
				// spline parameter, which keeps the speed near constant along curved stretches.
				spline.derivativeAt(out, animationProgress);
				// The step is SPEED × delta divided by out.len(). With SPEED × delta of 6 and
				// out.len() of 300, progress advances by 0.02.
				animationProgress += SPEED * delta / out.len();
				// Past 1 the coin stops moving and stays at its last point below 1, then fades out
				// over 0.5 s and hides.
				if (animationProgress > 1) {
					animationProgress = -1;
					addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
				} else {
					spline.valueAt(out, animationProgress);
					setPosition(out.x, out.y, Align.center);
				}
			}
		}
	}
}
