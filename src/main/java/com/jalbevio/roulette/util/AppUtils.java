package com.jalbevio.roulette.util;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.status.PlayerStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;

import org.robovm.pods.mobile.MailComposer;

/**
 * Utility class for application purposes
 */
@SuppressWarnings({"WeakerAccess"})
public final class AppUtils {

    private static final String ITUNES_ID = "YOUR_ITUNES_APP_ID";

    /**
     * The URL of the app to distribute
     */
    public static final String APP_URL = "http://app.example/";

    /**
     * The URL of the app icon
     */
    public static final String APP_ICON_URL = "http://app.example/img/splash.png";

    /**
     * The E-Mail address for support purposes
     */
    public static final String SUPPORT_MAIL = "support@app.example";

    /**
     * A lifecycle listener used to detect when the app is put back to foreground after opening the store page,
     * so that the rating reward can be applied
     */
    private static final LifecycleListener RATE_LISTENER = new LifecycleListener() {
        @Override
        public void pause() {

        }

        @Override
        public void resume() {
            NotificationUtils.showCreditsNotification(Earnable.Rate.earn());
            // The listener removes itself, so the rating credits are paid on the first resume
            // only; a later resume earns nothing more.
            Gdx.app.removeLifecycleListener(RATE_LISTENER);
        }

        @Override
        public void dispose() {
        }
    };

    /**
     * Write an E-Mail using the available mail client
     *
     * @param recipient target address
     * @param subject   subject
     * @param content   text content
     */
    public static void writeEmail(String recipient, String subject, String content) {
        new MailComposer()
                .setTo(recipient)
                .setSubject(subject)
                .setMessage(content)
                .show();
    }

    /**
     * @return a default subject for an email
     */
    public static String getDefaultEmailSubject() {
        // The subject reads app name and version, then account name and user id in brackets.
        return String.format("%s %s Support (%s, ID: %s)", CommonsConfig.getInstance().getAppName(),
                CommonsConfig.getInstance().getAppVersion(), AccountData.getInstance().getName(),
                AuthenticationData.getInstance().getUserId());
    }

    /**
     * Rewards the player once for rating the app and, if requested, opens the rating page of the available app store
     *
     * @param fromReward        passed on to the rated-app event
     * @param openApplicationID if the application should directly jump to the rating page of the app
     */
    public static void rateApp(boolean fromReward, boolean openApplicationID) {
        final String url;
        switch (Gdx.app.getType()) {
            case Android:
                url = "market://details?id=" + CommonsConfig.getInstance().getPackageName();
                break;

            case iOS:
                url = "https://userpub.itunes.apple.com/WebObjects/MZUserPublishing.woa/wa/addUserReview?id=" + ITUNES_ID + "&type=Purple+Software";
                break;

            // Desktop and other backends open the app's web page instead of a store.
            default:
                url = APP_URL;
                break;
        }

        //reward the player once, whether or not the store page is opened
        if (!PlayerStatus.getInstance().getRewardStatus().hasRatedApp()) {
            // The flag is set before any credits are paid, so a second call in the same session
            // skips this whole block.
            PlayerStatus.getInstance().getRewardStatus().setAppRated();
            Events.ratedApp(fromReward);

            // With the store page opened, the credits wait until the app is back in the foreground
            // instead of being shown while it leaves.
            if (openApplicationID) {
                //reward on resume
                Gdx.app.addLifecycleListener(RATE_LISTENER);
            } else {
                NotificationUtils.showCreditsNotification(Earnable.Rate.earn());
            }
        }

        // The store page opens even for players already rewarded; only the reward is one-time.
        if (openApplicationID) {
            Gdx.net.openURI(url);
        }
    }
}
