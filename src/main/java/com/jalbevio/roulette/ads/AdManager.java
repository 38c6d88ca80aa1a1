/*
 * Manages banner, interstitial, rewarded-video, survey and offerwall ads for the game and turns
 * their rewards into player credits. The private constructor registers the network setup,
 * incentive, result and offerwall listeners, and setup() then starts the three network setups, so
 * every later load comes from those callbacks. A single pending incentiveListener is stored by
 * showVideo or showIncentive and is released through incentiveFinished once a result, hide or
 * error arrives. Banner visibility follows the active screen's hasBannerAd() and the premium flag
 * in AccountData, and resume() may show an interstitial after a long enough pause.
 */
package com.jalbevio.roulette.ads;

import com.jalbevio.commons.Manager;
import com.jalbevio.commons.ads.AdTracker;
import com.jalbevio.commons.ads.AdType;
import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.Objects;
import com.jalbevio.commons.util.ThreadUtils;
import com.jalbevio.commons.util.TimerUtils;
import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.scene.dialogs.IncentiveDialog;
import com.jalbevio.roulette.scene.dialogs.ShopDialog;
import com.jalbevio.roulette.status.PlayerStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.robovm.pods.Callback1;
import org.robovm.pods.Callback2;
import org.robovm.pods.Platform;
import org.robovm.pods.ads.AdListener;
import org.robovm.pods.ads.AdNetwork;
import org.robovm.pods.ads.AdNetworkSetup;
import org.robovm.pods.ads.AdNetworkSetupListener;
import org.robovm.pods.ads.BannerAd;
import org.robovm.pods.ads.BannerPosition;
import org.robovm.pods.ads.BannerTransitionType;
import org.robovm.pods.ads.IncentivizedAd;
import org.robovm.pods.ads.InterstitialAd;
import org.robovm.pods.ads.Offerwall;

public class AdManager extends Manager {
    public static final String TAG = AdManager.class.getSimpleName();
    /**
     * Created eagerly, so the constructor's listener registration and repeating offerwall reward
     * poll start when the class is first loaded, before setup() runs.
     */
    private static final AdManager instance = new AdManager();

    private static final String HEYZAP_SDK_KEY = "YOUR_HEYZAP_SDK_KEY";
    private static final String NATIVEX_ANDROID_APP_ID = null;
    private static final String NATIVEX_IOS_APP_ID = "YOUR_NATIVEX_IOS_APP_ID";
    private static final String POLLFISH_ANDROID_SDK_KEY = "YOUR_POLLFISH_ANDROID_SDK_KEY";
    private static final String POLLFISH_IOS_SDK_KEY = "YOUR_POLLFISH_IOS_SDK_KEY";

    /**
     * Stays null until the Heyzap setup succeeds while ads are on, so every banner call checks it
     * first.
     */
    private BannerAd banner;
    /**
     * Set when an interstitial or incentive is shown so that the next resume() skips its own
     * interstitial once and clears the flag.
     */
    private boolean justShowedAd;
    private long pauseTime;

    private IncentivizedActionService incentivizedActionService;
    /**
     * Holds at most one pending caller; a newer showVideo or showIncentive call replaces it, and
     * incentiveFinished clears it after invoking it once.
     */
    private Callback2<Boolean, Double> incentiveListener;
    private InterstitialOverlay interstitialOverlay;
    AdTracker tracker;

    Array<Callback1<Float>> bannerHeightChangeListeners;

    /**
     * Chosen by the latest showVideo call that found a video ready; when false, a completed video
     * grants no credits.
     */
    private boolean rewardVideo = true;

    /**
     * True while a survey is on screen, so a banner that finishes showing meanwhile is hidden
     * again.
     */
    boolean pollfishShown;

    /**
     * A full-window black layer with a spinning loading image, shown while an interstitial starts;
     * being touchable, it takes touches away from the actors beneath it while visible.
     */
    private static class InterstitialOverlay extends BaseWidgetGroup {
        private Image loading;

        public InterstitialOverlay() {
            setColor(Color.BLACK);
            setAlpha(0);
            setVisible(false);
            setTouchable(Touchable.enabled);

            loading = new Image();
            addActor(loading);
            // Endless rotation of -360 degrees every 0.8 seconds, started once here and never
            // cleared because show() only clears the group's own actions.
            loading.addAction(Actions.forever(Actions.rotateBy(-360, 0.8f)));
        }

        @Override
        public void layout() {
            // Resized on each layout so the overlay always covers the current window, including
            // after a resize.
            setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            super.layout();

            loading.setSizeX(-1, .08f);
            loading.setPositionX(0.5f, 0.5f, Align.center);
            loading.setOrigin(Align.center);
        }

        /**
         * Attaches itself to the stage lazily on first use and sets its drawables then. With
         * fadeOutDelay 1, as showInterstitial passes, it fades to 0.8 alpha over 0.5s, holds 1s,
         * fades out over 0.5s and hides, 2s in all.
         */
        public void show(float fadeOutDelay) {
            if (getParent() == null) {
                ScreenManager.getInstance().getStage().addActor(this);
                setBackground("fill");
                loading.setDrawable("dialog-loading");
            }

            toFront();
            setAlpha(0);
            setVisible(true);
            // Dropping running actions first keeps a repeated show from stacking a second fade
            // sequence on top of the first.
            clearActions();
            addAction(Actions.sequence(
                    Actions.alpha(0.8f, 0.5f),
                    Actions.delay(fadeOutDelay),
                    Actions.fadeOut(0.5f),
                    Actions.visible(false)
            ));
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
        bannerHeightChangeListeners = new Array<>();
        tracker = AdTracker.getInstance();

        // Registered before setup() starts any network, so every setup result arrives here. A
        // successful Heyzap setup loads the banner and interstitial only while ads are on, but
        // always loads the rewarded video and, after a delay of 2, the offerwall.
        AdNetworkSetup.setListener(new AdNetworkSetupListener() {
            @Override
            public void onSuccess(AdNetwork adNetwork) {
                Debug.log(TAG, "Ad network successfully setup: " + adNetwork);

                switch (adNetwork) {
                    case Heyzap:
                        if (areAdsOn()) {
                            setupBanner();
                            setupInterstitial();
                        }

                        IncentivizedAd.load(AdNetwork.Heyzap);

                        TimerUtils.schedule(() -> Offerwall.load(AdNetwork.Heyzap), 2);
                        break;
                    case NativeX:
                        Offerwall.load(AdNetwork.NativeX, "player-generated-event");
                        break;
                    case Pollfish:
                        IncentivizedAd.load(AdNetwork.Pollfish);
                        break;
                }

                // Runs after every successful setup so an open shop can list offers from the newly
                // ready network.
                updateShopDialog();
            }

            @Override
            public void onFail(AdNetwork adNetwork) {
                Debug.err(TAG, "Failed to setup ad network: " + adNetwork);
            }
        });
        setupListeners();

        // Polls both offerwalls for pending rewards on a repeating timer, first after 10 and then
        // every 30.
        TimerUtils.schedule(() -> requestOfferwallRewards(), 10, 30);
    }

    /**
     * Must run before showInterstitial, which uses the overlay created here. The transition
     * listener is added only if ads are on at this moment; it shows the banner when moving from a
     * screen without one to a screen with one, hides it when the target has none, and leaves it
     * alone between two banner screens.
     */
    public void setup() {
        if (areAdsOn())
            ScreenManager.getInstance().registerTransitionListener((from, to, transition, progress, finished) -> {
                if (!from.hasBannerAd() && to.hasBannerAd())
                    showBanner();
                else if (!to.hasBannerAd())
                    hideBanner();
            });

        setupInterstitialOverlay();
        AdNetworkSetup.setup(AdNetwork.Heyzap, HEYZAP_SDK_KEY);
        AdNetworkSetup.setup(AdNetwork.Pollfish, POLLFISH_ANDROID_SDK_KEY, POLLFISH_IOS_SDK_KEY);
        AdNetworkSetup.setup(AdNetwork.NativeX, NATIVEX_ANDROID_APP_ID, NATIVEX_IOS_APP_ID);
    }

    private void setupInterstitialOverlay() {
        interstitialOverlay = new InterstitialOverlay();
    }

    /**
     * Builds the bottom banner and loads it; the listener decides on each load whether the current
     * screen and premium state allow showing it.
     */
    final void setupBanner() {
        banner = new BannerAd(AdNetwork.Heyzap);
        banner.setPosition(BannerPosition.Bottom);
        banner.setListener(new AdListener() {
            @Override
            public void onLoad(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Banner loaded!");
                if (areAdsOn() && ScreenManager.getInstance().getActiveScreen().hasBannerAd()) {
                    // showBanner tracks the impression once the banner shows
                    showBanner();
                } else {
                    hideBanner();
                }
            }

            @Override
            public void onLoadError(AdNetwork adNetwork, String placement) {
                Debug.err(TAG, "Banner failed to load!");
            }

            @Override
            public void onShow(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Banner shown!");
                if (pollfishShown)
                    hideBanner();

                // Height listeners are told the real banner height once it has shown, since
                // getBannerHeight falls back to an estimate before then.
                ThreadUtils.postRunnable(() -> {
                    for (Callback1<Float> callback : bannerHeightChangeListeners)
                        callback.invoke(getBannerHeight());
                });
            }

            @Override
            public void onHide(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Banner hidden!");
            }

            @Override
            public void onShowError(AdNetwork adNetwork, String placement) {
                Debug.err(TAG, "Banner failed to show!");
            }

            @Override
            public void onClick(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Banner clicked!");
                tracker.trackClick(AdType.Banner);
            }
        });

        banner.load();
    }

    /**
     * The interstitial listener reloads the next ad from onShow, so one is normally preloaded for
     * the following showInterstitial call.
     */
    final void setupInterstitial() {
        InterstitialAd.setListener(new AdListener() {
            @Override
            public void onLoad(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Interstitial loaded!");
            }

            @Override
            public void onLoadError(AdNetwork adNetwork, String placement) {
                Debug.err(TAG, "Interstitial failed to load!");
            }

            @Override
            public void onShow(AdNetwork adNetwork, String placement) {
                // Marks the show so the resume that follows the ad does not trigger another
                // interstitial.
                justShowedAd = true;
                Debug.log(TAG, "Interstitial shown!");
                tracker.trackImpression(AdType.Interstitial);
                Events.showedInterstitial();
                InterstitialAd.load(AdNetwork.Heyzap);
            }

            @Override
            public void onHide(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Interstitial hidden!");
            }

            @Override
            public void onShowError(AdNetwork adNetwork, String placement) {
                Debug.err(TAG, "Interstitial failed to show!");
            }

            @Override
            public void onClick(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, "Intersitital clicked!");
                tracker.trackClick(AdType.Interstitial);
            }
        });
        InterstitialAd.load(AdNetwork.Heyzap);
    }

    private void setupListeners() {
        // One listener serves both the Heyzap video and the Pollfish survey, so loadRetries counts
        // consecutive load failures across both networks and any successful load resets it to
        // zero.
        IncentivizedAd.setListener(new AdListener() {
            private int loadRetries;

            @Override
            public void onLoad(AdNetwork adNetwork, String placement) {
                switch (adNetwork) {
                    case Heyzap:
                        Debug.log(TAG, "Heyzap video ad loaded!");
                        break;
                    case Pollfish:
                        Debug.log(TAG, "Pollfish survey ad loaded!");
                        updateShopDialog();

                        // The survey-available flag is changed only when the account's survey type
                        // is not Pollfish.
                        if (AccountData.getInstance().getSurveyType() != IncentiveDialog.SurveyType.Pollfish)
                            AccountData.getInstance().setSurveyAvailable(true);

                        break;
                }

                loadRetries = 0;
            }

            @Override
            public void onLoadError(AdNetwork adNetwork, String placement) {
                switch (adNetwork) {
                    case Heyzap:
                        Debug.err(TAG, "Heyzap video ad failed to load!");
                        break;
                    case Pollfish:
                        Debug.err(TAG, "Pollfish survey ad failed to load!");

                        if (AccountData.getInstance().getSurveyType() != IncentiveDialog.SurveyType.Pollfish)
                            AccountData.getInstance().setSurveyAvailable(false);

                        break;
                }

                // Each failure retries the same network after 10; failures 1 to 99 schedule a
                // retry, while the 100th schedules nothing and resets the count, so a later
                // outside load starts a fresh run.
                loadRetries++;
                if (loadRetries < 100)
                    TimerUtils.schedule(() -> IncentivizedAd.load(adNetwork), 10);
                else loadRetries = 0;
            }

            @Override
            public void onShow(AdNetwork adNetwork, String placement) {
                switch (adNetwork) {
                    case Heyzap:
                        Debug.log(TAG, "Heyzap video ad shown!");
                        tracker.trackImpression(AdType.Video);
                        // Requests the next video as soon as this one shows, keeping one ready for
                        // the next call.
                        IncentivizedAd.load(AdNetwork.Heyzap);
                        break;
                    case Pollfish:
                        pollfishShown = true;
                        Debug.log(TAG, "Pollfish survey ad shown!");
                        tracker.trackImpression(AdType.PollfishSurvey);
                        hideBanner();
                        break;
                }
            }

            @Override
            public void onHide(AdNetwork adNetwork, String placement) {
                // Reports failure to the pending caller on every hide; when a reward was granted,
                // the result listener's incentiveFinished(true, amount) has normally already
                // cleared the listener so this call finds nothing to invoke.
                incentiveFinished(false);

                switch (adNetwork) {
                    case Heyzap:
                        Debug.log(TAG, "Heyzap video ad hidden!");
                        break;
                    case Pollfish:
                        pollfishShown = false;
                        Debug.log(TAG, "Pollfish survey ad hidden!");
                        showBanner();
                        break;
                }
            }

            @Override
            public void onShowError(AdNetwork adNetwork, String placement) {
                incentiveFinished(false);

                switch (adNetwork) {
                    case Heyzap:
                        Debug.err(TAG, "Heyzap video ad failed to show!");
                        break;
                    case Pollfish:
                        Debug.err(TAG, "Pollfish survey ad failed to show!");

                        // A fresh survey load is scheduled after 5 only if none is ready, avoiding
                        // a reload over a survey that can still be shown.
                        if (!IncentivizedAd.isReady(AdNetwork.Pollfish))
                            TimerUtils.schedule(() -> IncentivizedAd.load(adNetwork), 5);

                        if (AccountData.getInstance().getSurveyType() != IncentiveDialog.SurveyType.Pollfish)
                            AccountData.getInstance().setSurveyAvailable(false);

                        break;
                }
            }

            @Override
            public void onClick(AdNetwork adNetwork, String placement) {
                switch (adNetwork) {
                    case Heyzap:
                        tracker.trackClick(AdType.Video);
                        break;
                    case Pollfish:
                        tracker.trackClick(AdType.PollfishSurvey);
                        break;
                }
            }
        });

        // For Heyzap with rewardVideo true, the network's reported amount is replaced by
        // Earnable.Video.getReward() and credited; with rewardVideo false, nothing is credited and
        // only the reported amount goes to Events.watchedVideo. The final amount is what the
        // pending caller receives.
        IncentivizedAd.setIncentivizedResultListener((adNetwork, placement, completed, amount) -> {
            if (completed) {
                switch (adNetwork) {
                    case Heyzap:
                        Debug.log(TAG, "Heyzap video ad rewarded: " + amount);
                        if (rewardVideo) {
                            amount = Earnable.Video.getReward();
                            rewardCredits(amount);
                            AccountData.getInstance().addEarnings(amount);
                        }
                        Events.watchedVideo(amount);
                        break;
                    case Pollfish:
                        Debug.log(TAG, "Pollfish survey ad rewarded: " + amount);
                        Events.completedOffer(AdNetwork.Pollfish, amount);
                        rewardCredits(amount);
                        AccountData.getInstance().addEarnings(amount);
                        IncentivizedAd.load(AdNetwork.Pollfish);
                        break;
                }
                incentiveFinished(true, amount);
            } else {
                // An unfinished survey triggers a reload for the same placement so another can be
                // offered.
                if (adNetwork == AdNetwork.Pollfish)
                    IncentivizedAd.load(adNetwork, placement);

                incentiveFinished(false);
            }
        });

        Offerwall.setListener(new AdListener() {
            @Override
            public void onLoad(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, adNetwork + " ad loaded!");
                updateShopDialog();
            }

            @Override
            public void onLoadError(AdNetwork adNetwork, String placement) {
                Debug.err(TAG, adNetwork + " ad failed to load!");
                incentiveFinished(false);
            }

            @Override
            public void onShow(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, adNetwork + " ad shown!");

                switch (adNetwork) {
                    case Heyzap:
                        tracker.trackImpression(AdType.FyberOfferwall);
                        break;
                    case NativeX:
                        tracker.trackImpression(AdType.NativeXOfferwall);
                        break;
                }
            }

            // Hiding an offerwall always counts as success for the caller, and any reward arrives
            // through the reward listener after requestOfferwallRewards.
            @Override
            public void onHide(AdNetwork adNetwork, String placement) {
                Debug.log(TAG, adNetwork + " ad hidden!");
                requestOfferwallRewards();
                incentiveFinished(true);
            }

            @Override
            public void onShowError(AdNetwork adNetwork, String placement) {
                Debug.err(TAG, adNetwork + " ad failed to show!");
                incentiveFinished(false);
            }

            @Override
            public void onClick(AdNetwork adNetwork, String placement) {
                switch (adNetwork) {
                    case Pollfish:
                        tracker.trackClick(AdType.PollfishSurvey);
                        break;
                    case NativeX:
                        tracker.trackClick(AdType.NativeXOfferwall);
                        break;
                    case Heyzap:
                        tracker.trackClick(AdType.FyberOfferwall);
                        break;
                }
            }
        });

        Offerwall.setRewardListener((adNetwork, placement, reward) -> {
            Debug.log(TAG, adNetwork + " offerwall rewarded: " + reward);
            if (reward > 0) {
                // Grants at least one credit for any positive reward and truncates fractions: 0.4
                // gives 1, 2.7 gives 2, and 0 or less grants nothing.
                int credits = (int) Math.max(1, reward);
                rewardCredits(credits);
                Events.completedOffer(adNetwork, credits);
                AccountData.getInstance().addEarnings(credits);
            }
        });
    }

    public void showBanner() {
        showBanner(0);
    }

    /**
     * Re-checks premium state, the active screen and the banner on each try, so leaving a banner
     * screen ends the retries. An unready banner is retried every 2 for up to 20 retries before an
     * error is logged; each successful show records one impression.
     */
    private void showBanner(int retries) {
        if (areAdsOn() && ScreenManager.getInstance().getActiveScreen().hasBannerAd() && banner != null)
            if (banner.isReady()) {
                banner.show(BannerTransitionType.FADE);
                tracker.trackImpression(AdType.Banner);
            } else if (retries < 20) {
                TimerUtils.schedule(() -> showBanner(retries + 1), 2);
            } else Debug.err(TAG, "Banner could not be shown!");
    }

    public void hideBanner() {
        if (banner != null)
            banner.hide(BannerTransitionType.FADE);
    }

    /**
     * Returns true only when a ready interstitial was shown behind the loading overlay; otherwise
     * it requests a load and returns false, so a later call may succeed.
     */
    public boolean showInterstitial() {
        boolean ready = false;

        if (areAdsOn()) {
            Debug.log(TAG, "Showing interstitial...");

            if (InterstitialAd.isReady(AdNetwork.Heyzap)) {
                interstitialOverlay.show(1);
                InterstitialAd.show(AdNetwork.Heyzap);
                ready = true;
            } else InterstitialAd.load(AdNetwork.Heyzap);
        }

        return ready;
    }

    /**
     * Asking also starts a load when no video is ready, and a ready video still counts as
     * unavailable until the Heyzap setup has succeeded.
     */
    public boolean isRewardedVideoAvailable() {
        boolean ready;

        if (!IncentivizedAd.isReady(AdNetwork.Heyzap)) {
            IncentivizedAd.load(AdNetwork.Heyzap);
            ready = false;
        } else ready = isNetworkSetup(AdNetwork.Heyzap);

        return ready;
    }

    /**
     * Worked with a daily maximum of 3: showVideo raises the counter 0 to 1 to 2, and the third
     * rewarded show stores today as the last watch day and resets the counter to 0. This method
     * then returns false for the rest of that day, because the counter is 0 and the stored day
     * equals today, and true again from the next midnight.
     */
    public boolean isVideoWaitingOver() {
        boolean videoWaitingOver = true;
        int videoWatches = PlayerStatus.getInstance().getRewardStatus().getTodaysVideoWatches();

        if (videoWatches == 0) {
            if (getCurrentDay() == PlayerStatus.getInstance().getRewardStatus().getLastVideoWatchDay())
                videoWaitingOver = false;
        } else if (videoWatches >= AppConfig.getInstance().getMaxVideoWatchesPerDay())
            videoWaitingOver = false;

        return videoWaitingOver;
    }

    public boolean showRewardedVideo(Callback2<Boolean, Double> incentiveListener) {
        return showVideo(true, incentiveListener);
    }

    public boolean showVideo(boolean reward, Callback2<Boolean, Double> incentiveListener) {
        boolean ready = isRewardedVideoAvailable();

        if (reward && ready) {
            // The daily counter is updated whenever a reward is requested and a video is ready.
            int videoWatches = PlayerStatus.getInstance().getRewardStatus().getTodaysVideoWatches();
            if (videoWatches < AppConfig.getInstance().getMaxVideoWatchesPerDay() - 1) {
                videoWatches++;
            } else {
                PlayerStatus.getInstance().getRewardStatus().setLastVideoWatchDay(getCurrentDay());
                videoWatches = 0;
            }
            PlayerStatus.getInstance().getRewardStatus().setTodaysVideoWatches(videoWatches);
        }

        // Stored even when no video is ready, so the failure below reaches this caller through
        // incentiveFinished.
        this.incentiveListener = incentiveListener;

        if (ready) {
            rewardVideo = reward;
            IncentivizedAd.show(AdNetwork.Heyzap);
            ready = true;
        } else
            incentiveFinished(false);

        return ready;
    }

    /**
     * Returns local midnight of today in epoch milliseconds, so two calls on the same calendar day
     * compare equal.
     */
    private long getCurrentDay() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime().getTime();
    }

    public boolean isNetworkSetup(AdNetwork adNetwork) {
        return AdNetworkSetup.isSetup(adNetwork);
    }

    /**
     * Pollfish is judged by its incentivized survey, while every other network is judged by its
     * offerwall.
     */
    public boolean isIncentiveAdAvailable(AdNetwork adNetwork) {
        boolean ready = isNetworkSetup(adNetwork);

        if (ready)
            if (adNetwork == AdNetwork.Pollfish)
                ready = IncentivizedAd.isReady(adNetwork);
            else ready = Offerwall.isReady(adNetwork);

        return ready;
    }

    /**
     * A null network fails at once. When the ad is available it is shown and justShowedAd is set;
     * otherwise an offerwall load is requested and the caller gets a posted failure.
     */
    public boolean showIncentive(AdNetwork adNetwork, Callback2<Boolean, Double> incentiveListener) {
        boolean ready;

        Objects.requireNonNull(adNetwork);
        this.incentiveListener = incentiveListener;

        if (isIncentiveAdAvailable(adNetwork)) {
            if (adNetwork == AdNetwork.Pollfish)
                IncentivizedAd.show(adNetwork);
            else Offerwall.show(adNetwork);
            ready = true;
            justShowedAd = true;
        } else {
            Offerwall.load(adNetwork);
            incentiveFinished(false);
            ready = false;
        }

        return ready;
    }

    /**
     * Credits are granted inside a posted runnable with at least 1 credit and fractions dropped,
     * so 0.5 gives 1 and 3.9 gives 3.
     */
    private void rewardCredits(double amount) {
        ThreadUtils.postRunnable(() -> {
            final int credits = (int) Math.max(1, amount);
            PlayerStatus.getInstance().addCredits(credits);
            NotificationUtils.showCreditsNotification(credits);
        });
    }

    /**
     * Refreshes the shop only when it exists and is on screen, posted through ThreadUtils so the
     * dialog is touched from that runnable.
     */
    final void updateShopDialog() {
        ThreadUtils.postRunnable(() -> {
            ShopDialog shopDialog = DialogManager.getInstance().getDialog(ShopDialog.class);
            if (shopDialog != null && shopDialog.isShown())
                shopDialog.populate();
        });
    }

    public void registerBannerHeightChangeListener(Callback1<Float> listener) {
        bannerHeightChangeListeners.add(listener);
    }

    private void invokeBannerHeightChangeListeners() {
        ThreadUtils.postRunnable(() -> {
            for (Callback1<Float> callback : bannerHeightChangeListeners)
                callback.invoke(getBannerHeight());
        });
    }

    /**
     * Returns 0 for premium players. Otherwise it uses the banner's reported height or, when that
     * is 0, an estimate of 50 times the screen density, for example 100 at density 2.
     */
    public float getBannerHeight() {
        float bannerHeight;

        if (!areAdsOn())
            bannerHeight = 0;
        else {
            if (banner != null)
                bannerHeight = (float) banner.getHeight();
            else bannerHeight = 0;

            // When the banner is absent or reports no height, a fixed 50 scaled by Gdx.graphics.getDensity()
            // is used.
            if (bannerHeight == 0)
                bannerHeight = 50 * Gdx.graphics.getDensity();        // Best guess
        }

        return bannerHeight;
    }

    /**
     * Marking the account premium before notifying means the listeners' getBannerHeight() call
     * returns 0.
     */
    public void removeAds() {
        hideBanner();
        AccountData.getInstance().setPremium();
        invokeBannerHeightChangeListeners();
    }

    public boolean areAdsOn() {
        return !AccountData.getInstance().isPremium();
    }

    public void requestOfferwallRewards() {
        if (Offerwall.isReady(AdNetwork.Heyzap))
            Offerwall.requestRewards(AdNetwork.Heyzap);
        if (Offerwall.isReady(AdNetwork.NativeX))
            Offerwall.requestRewards(AdNetwork.NativeX);
    }

    /**
     * Reports failure, or success with no amount, to the pending caller.
     */
    final void incentiveFinished(boolean success) {
        incentiveFinished(success, 0);
    }

    private void incentiveFinished(boolean success, double amount) {
        // Checked again inside the runnable because an earlier posted result may already have
        // invoked and cleared the listener, so each stored listener runs at most once.
        if (incentiveListener != null)
            ThreadUtils.postRunnable(() -> {
                if (incentiveListener != null) {
                    incentiveListener.invoke(success, amount);
                    incentiveListener = null;
                }
            });
    }

    /**
     * Resolves the platform's IncentivizedActionService on the first call and reuses it
     * afterwards.
     */
    public void completeIncentivizedAction(IncentivizedActionService.IncentivizedNetwork network, String actionId) {
        if (incentivizedActionService == null)
            incentivizedActionService = Platform.getPlatform().getInstance(IncentivizedActionService.class);
        incentivizedActionService.completeAction(network, actionId);
        System.out.println("Incentivized action completed: " + network + " / " + actionId);
    }

    @Override
    public void pause() {
        pauseTime = System.currentTimeMillis();
    }

    /**
     * The first resume after an ad only clears justShowedAd. Otherwise an interstitial is tried
     * once the pause lasted at least getResumeAdPauseTime seconds, for example 30 giving 30000 ms,
     * and a successful show sets the flag so the resume caused by that ad is skipped.
     */
    @Override
    public void resume() {
        if (justShowedAd)
            justShowedAd = false;
        else
        if (System.currentTimeMillis() >= pauseTime + (long) (AppConfig.getInstance().getResumeAdPauseTime() * 1000f))
            if (showInterstitial())
                justShowedAd = true;
    }
}
