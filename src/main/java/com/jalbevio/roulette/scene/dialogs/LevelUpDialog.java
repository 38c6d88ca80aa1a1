/*
 * Shows the level-up reward as a full-screen dialog: a star with the new level, the coins earned,
 * the new max bet and bonus caps, a collect button and a share-on-Facebook checkbox. Each time it
 * opens, willShow refreshes every label from PlayerStatus, and didShow starts a timed animation
 * plus, on the game screen, the shared coin animation. Pressing collect may post to Facebook and
 * then hides the dialog. Hiding grants the level reward, updates the navigation bar's progress,
 * stops the coin animation and, after a delay, shows an incentive dialog or an interstitial ad.
 */
package com.jalbevio.roulette.scene.dialogs;

import static com.jalbevio.commons.scene.actions.Actions.*;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.facebook.FacebookSettings;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.CheckBox;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.AbstractScreen;
import com.jalbevio.commons.screens.Navigation;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.commons.util.TimerUtils;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.AppNavigationBar;
import com.jalbevio.roulette.screen.game.GameScreen;
import com.jalbevio.roulette.screen.game.MegaWinAnimation;
import com.jalbevio.roulette.social.SocialManager;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.Settings;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import org.robovm.pods.mobile.ShareResult;
import org.robovm.pods.mobile.SocialNetwork;

public class LevelUpDialog extends RealCenteredDialog {

	private EarnSection earnSection;
	private Benefits benefits;
	private TextButton button;
	/**
	 * Package-private, unlike the other sections; the collect button's listener reads it when
	 * pressed.
	 */
	ShareSection shareSection;
	private BaseWidgetGroup background;
	private Table backgroundContent;
	private Star star;
	/**
	 * Taken from the active GameScreen when the dialog opens and cleared in didHide; stays null on
	 * other screens, so the act and didHide checks skip it.
	 */
	private MegaWinAnimation coinAnimation;

	public LevelUpDialog() {
		super("levelup");
	}

	@Override
	protected void setup() {
		// The dialog draws no background of its own; the "levelup-bg" image lives on the separate
		// background group so that group can be scaled from its centre.
		setBackground((Drawable)null);
		setupBackground();
		setupStar();
		setupEarnAmount();
		setupBenefits();
		setupButton();
		setupShareSection();
	}
	private void setupBackground() {
		background = new BaseWidgetGroup();
		background.setTransform(true);
		background.setBackground("levelup-bg");
		background.setSizeX(-1, .95f);
		background.setPositionX(.5f, .5f, Align.center);
		background.setOrigin(Align.center);

		backgroundContent = new Table();
		background.addActor(backgroundContent);
		backgroundContent.setSizeX(-1, -1);
		backgroundContent.setPositionX(.5f, .5f, Align.center);
		// The pad and expandY spread the four content rows over the background image, below its
		// top 30% and above its bottom 15%.
		backgroundContent.defaults().expandY();
		backgroundContent.pad(Value.percentHeight(.3f), Value.zero, Value.percentHeight(.15f), Value.zero);
		addActor(background);
	}
	private void setupEarnAmount() {
		earnSection = new EarnSection();
		backgroundContent.add(earnSection);
		backgroundContent.row();
	}
	private void setupBenefits() {
		benefits = new Benefits();
		backgroundContent.add(benefits);
		backgroundContent.row();
	}
	private void setupButton() {
		button = new TextButton(null, "levelup");
		backgroundContent.add(button);
		backgroundContent.row();
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The share runs only when the box is ticked. The dialog is hidden right after the
				// share call, without waiting for its result.
				if (shareSection.isChecked()) {
					int level = PlayerStatus.getInstance().getLevel();

					final String title = L.loc("facebook.share.levelup.title");
					String description = L.loc("facebook.share.levelup.description", FacebookSettings.getInstance().getUserProfile().getShortName(), level, PlayerStatus.getCreditsForLevelUp(level));
					SocialManager.getInstance().share(SocialNetwork.Facebook, title, description, false, (result)-> {
						// A failed or cancelled share unticks the box for the rest of this
						// showing. The stored default is left alone, because only ShareSection's
						// click listener writes it.
						if (result == ShareResult.Failed || result == ShareResult.Cancelled)
							shareSection.setChecked(false);
					});
				}
				DialogManager.getInstance().hideDialog(LevelUpDialog.class);
			}
		});
	}
	private void setupShareSection() {
		shareSection = new ShareSection();
		backgroundContent.add(shareSection);
	}

	/**
	 * The star is added to the dialog itself, not to backgroundContent, so it can start in the
	 * middle and move on its own path above the background.
	 */
	private void setupStar() {
		addActor(star = new Star());
	}

	private void updateLabels() {
		earnSection.update();
		benefits.update();
		star.update();
	}

	/**
	 * The timeline is staggered: the star waits 0.6, then shows the shadow and music and grows
	 * until 1.1. It holds until 1.4, then moves up to 85% height until 2.7. The background grows
	 * from 1.5 to 2.8, and the content fades in from 2.1 to 3.1.
	 */
	private void startAnimation() {
		AbstractScreen activeScreen = ScreenManager.getInstance().getActiveScreen();
		if (activeScreen instanceof GameScreen) {
			coinAnimation = ((GameScreen)activeScreen).getMegaWinAnimation();
			coinAnimation.startAnimation(MegaWinAnimation.AnimationType.LEVEL_UP);
		}

		// Position, scale and alpha are reset first on each run, because the previous showing left
		// the star moved and the groups at full size.
		star.setPositionX(.5f, .6f, Align.center);
		star.setScale(0);
		star.addAction(sequence(delay(.6f), run(() -> {
				showShadow();
				AudioManager.getInstance().playMusic(GameAudioTrack.LevelUp, .5f);
			}), scaleTo(1, 1, .5f, Interpolation.circle), delay(.3f), relative(moveToAligned(.5f, .85f, Align.center, 1.3f, Interpolation.sine), this)));

		background.setPositionX(.5f, .5f, Align.center);
		background.setScale(0);
		background.addAction(sequence(delay(1.5f), scaleTo(1, 1, 1.3f, Interpolation.sine)));

		backgroundContent.setAlpha(0);
		backgroundContent.addAction(sequence(delay(2.1f), fadeIn(1)));
	}

	@Override
	public void layout() {
		super.layout();
		// Sizes are set after super.layout() on every layout pass, so they track the current
		// dialog size.
		earnSection.setSizeX(.7f, .15f);
		benefits.setSizeX(.5f, .18f);
		shareSection.setSizeX(.15f, .04f);
		button.setSizeX(.3f, -1f);
		star.setSizeX(-1f, .36f);
		star.setOrigin(Align.center);
	}

	@Override
	public void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		button.setText(L.locU("dialog.levelup.collect"));
	}

	@Override
	protected void willShow() {
		// No dialog animation on the way in, since startAnimation supplies the entrance; willHide
		// switches it to "fade" for the way out.
		style.animation = "none";
		// The checkbox starts from the stored default each time, undoing any untick made by a
		// failed share in an earlier showing.
		shareSection.setChecked(Settings.getInstance().sharesByDefault());
		// Labels are filled before super.willShow() so the first frame shows the current level and
		// amounts, not the placeholder texts.
		updateLabels();
		super.willShow();
	}

	/**
	 * Returns a fixed value instead of RealCenteredDialog's calculation, which reads the dialog
	 * background that setup clears.
	 */
	@Override
	public float getDialogWidth() {
		return .8f;
	}
	@Override
	public float getDialogHeight() {
		return .95f;
	}

	@Override
	protected void didShow() {
		super.didShow();
		startAnimation();
	}

	@Override
	protected void willHide() {
		style.animation = "fade";
		super.willHide();
		// The reward is granted on hide, after the dialog has shown the amounts, and the
		// navigation bar is refreshed right after it so its progress shows the new state.
		PlayerStatus.getInstance().rewardNewLevel();
		((AppNavigationBar)Navigation.getInstance().getNavigationBar()).updateProgress();

	}

	@Override
	protected void didHide() {
		super.didHide();
		if (coinAnimation != null)
			coinAnimation.stopAnimation();
		coinAnimation = null;

		// show the incentive dialog or an interstitial a second after hiding
		TimerUtils.schedule(()->showAds(), 1);
	}
	/**
	 * The incentive dialog takes priority; the interstitial is shown only when showIfNecessary
	 * returns false.
	 */
	final void showAds() {
		if (!IncentiveDialog.showIfNecessary())
			AdManager.getInstance().showInterstitial();
	}

	@Override
	protected boolean isCloseEnabled() {
		// No close control, so the collect button is the way out offered here, and pressing it
		// triggers the reward path in willHide.
		return false;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The coin animation belongs to GameScreen, but while this dialog is open it is advanced
		// here each frame.
		if (coinAnimation != null)
			coinAnimation.act(delta);
	}

	private static class Star extends BaseWidgetGroup {
		private Image shine, starImage;
		private Label levelUpText;
		private Label newLevel;

		public Star() {
			setTransform(true);
			shine = new Image("levelup-star-shine");
			addActor(shine);
			// The shine spins 360 degrees every 15 units of time for as long as the star exists.
			// Its origin is centred in layout so it turns in place.
			shine.addAction(forever(Actions.rotateBy(360, 15)));
			starImage = new Image("levelup-star");
			addActor(starImage);

			levelUpText = new Label(null, Align.center, Color.BLACK, "fancy");
			addActor(levelUpText);
			// The "2" is a placeholder until update() writes the player's current level.
			newLevel = new Label("2", Align.center, Color.BLACK, "fancy");
			addActor(newLevel);
		}
		public void update() {
			newLevel.setText(PlayerStatus.getInstance().getLevel());
		}
		@Override
		public void layout() {
			super.layout();
			shine.setSizeX(1.3f, 1.3f);
			shine.setPositionX(.5f, .5f, Align.center);
			shine.setOrigin(Align.center);
			starImage.setSizeX(1, 1);
			starImage.setPositionX(.5f, .5f, Align.center);

			levelUpText.setSizeX(.8f, .15f);
			levelUpText.setPositionX(.5f, .58f, Align.center);
			newLevel.setSizeX(.8f, .21f);
			newLevel.setPositionX(.5f, .36f, Align.center);
		}
		@Override
		public void onLanguageChanged(Language language) {
			super.onLanguageChanged(language);
			levelUpText.setText(L.loc("dialog.levelup.star"));
		}
	}
	private static class Benefits extends Table {
		private Image maxBetIcon, specialBonusIcon, megaBonusIcon;
		private Label maxBet;
		private Label specialBonus;
		private Label megaBonus;

		public Benefits() {
			setBackground("levelup-benefits-bg");
			defaults().expand();
			maxBetIcon = new Image("levelup-max-bet");
			add(maxBetIcon);
			specialBonusIcon = new Image("levelup-special-bonus");
			add(specialBonusIcon);
			megaBonusIcon = new Image("levelup-mega-bonus");
			add(megaBonusIcon);
			// Icons form the first row and their labels the second, each label sitting under its
			// icon.
			row().padBottom(Value.percentHeight(.08f));

			// The three texts are placeholders; update() replaces them with localized values from
			// PlayerStatus and the reward bonus status.
			maxBet = new Label("MAX BET\n200", Align.center);
			add(maxBet);
			specialBonus = new Label("SPECIAL BONUS\nUp to 500", Align.center);
			add(specialBonus);
			megaBonus = new Label("MEGA BONUS\nUp to 1,700", Align.center);
			add(megaBonus);
		}
		public void update() {
			maxBet.setText(L.loc("dialog.levelup.maxbet", PlayerStatus.getInstance().getNewMaxBet()));
			specialBonus.setText(L.loc("dialog.levelup.specialbonus", PlayerStatus.getInstance().getRewardStatus().getBonus().getMaxSpecialBonus()));
			megaBonus.setText(L.loc("dialog.levelup.megabonus", PlayerStatus.getInstance().getRewardStatus().getBonus().getMaxMegaBonus()));
		}
		@Override
		public void layout() {
			super.layout();
			maxBetIcon.setSizeX(-1, .38f);
			specialBonusIcon.setSizeX(-1, .48f);
			megaBonusIcon.setSizeX(-1, .43f);
			maxBet.setSizeX(.3f, .15f);
			specialBonus.setSizeX(.3f, .15f);
			megaBonus.setSizeX(.3f, .15f);
		}

	}
	private static class EarnSection extends Table {
		private Label earn;
		private Label earnAmount;
		public EarnSection() {
			defaults().expand();
			earn = new Label(null, Align.center, "fancy");
			add(earn);
			row();
			earnAmount = new Label("200 Coins", Align.center, "fancy");
			add(earnAmount);
		}
		public void update() {
			int level = PlayerStatus.getInstance().getLevel();
			// Uses the same credit amount that the Facebook share description reports for this
			// level.
			earnAmount.setText(L.loc("dialog.levelup.credits", PlayerStatus.getCreditsForLevelUp(level)));
		}
		@Override
		public void layout() {
			super.layout();
			earn.setSizeX(1, .32f);
			earnAmount.setSizeX(1, .52f);
		}
		@Override
		public void onLanguageChanged(Language language) {
			super.onLanguageChanged(language);
			earn.setText(L.loc("dialog.levelup.earn"));
		}
	}

	static class ShareSection extends Table {
		private CheckBox checkBox;
		private Label label;
		public ShareSection() {
			setTouchable(Touchable.enabled);
			checkBox = new CheckBox("levelup");
			// The checkbox ignores touches, so a tap anywhere on the row reaches the table's
			// ClickListener; otherwise the box could toggle without the setting being saved.
			checkBox.setTouchable(Touchable.disabled);
			add(checkBox).space(Value.percentHeight(.5f));
			label = new Label(null, "fancy");
			label.setAlpha(.7f);
			add(label);

			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					checkBox.setChecked(!checkBox.isChecked());
					// Each tap stores the new state as the default that willShow applies next
					// time.
					Settings.getInstance().setSharesByDefault(checkBox.isChecked());
				}
			});
		}
		public boolean isChecked() {
			return checkBox.isChecked();
		}
		public void setChecked(boolean checked) {
			checkBox.setChecked(checked);
		}
		@Override
		public void layout() {
			super.layout();
			checkBox.setSizeX(-1, 1);
			label.setSizeX(.5f, 1);
		}
		@Override
		public void onLanguageChanged(Language language) {
			super.onLanguageChanged(language);
			label.setText(L.loc("dialog.share.short"));
		}
	}
}
