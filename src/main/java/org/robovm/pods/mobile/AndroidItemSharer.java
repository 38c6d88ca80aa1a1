/*
 * Shares a ShareItem to Facebook, Twitter, WhatsApp, SMS or a system chooser on Android, and
 * reports Done, Cancelled or Failed through the caller's callback. share moves onto the UI thread,
 * keeps the caller's callback in shareCallback and launches either the Facebook ShareDialog or an
 * intent started for result. Results come back through the lifecycle listener registered in the
 * constructor: the Facebook CallbackManager gets the first chance at them, and other results
 * carrying SOCIAL_SHARE_REQUEST_CODE become Done or Cancelled. shareCallback is a single field, so
 * a new share replaces the callback of an unfinished one, and each report clears it.
 */
package org.robovm.pods.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import org.robovm.pods.Callback1;
import org.robovm.pods.Log;
import org.robovm.pods.Platform;
import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.ActivityLifecycleListener;
import org.robovm.pods.android.AndroidConfig;

public class AndroidItemSharer implements ActivityConfigurable, ItemSharing {

    /**
     * Request code passed to startActivityForResult for every Twitter, WhatsApp, SMS and Other
     * launch; onActivityResult synthesizes a result only for this code.
     */
    public static int SOCIAL_SHARE_REQUEST_CODE = 12342351;
    /**
     * Request code set on the Facebook dialog by reflection in the constructor.
     */
    public static int CUSTOM_FACEBOOK_REQUEST_CODE = 43215;

    private Activity activity;
    private CallbackManager facebookCallbackManager;
    private ShareDialog facebookShareDialog;
    /**
     * Callback of the share now in flight, or null when none is pending; clearing it after the
     * first report makes any later result for the same share a no-op.
     */
    private Callback1<ShareResult> shareCallback;

    private String getMessageWithLink(ShareItem shareItem) {
        if (shareItem.getLinks() == null || shareItem.getLinks().size() == 0)
            return shareItem.getMessage();
        else if (shareItem.getMessage() == null)
            return shareItem.getLinks().get(0).getUrl();
        else
            return shareItem.getMessage() + " " + shareItem.getLinks().get(0).getUrl();
    }

    public AndroidItemSharer() {
        setActivity(AndroidConfig.getActivity(this));

        // The listener is how share results reach this object; its onDestroy does nothing.
        AndroidConfig.registerActivityLifecycleListener(new ActivityLifecycleListener() {
            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // Logic to handle when share dialog is done and we need to synthesize callbacks
                boolean notHandledByFacebook = facebookCallbackManager == null || !facebookCallbackManager.onActivityResult(requestCode, resultCode, data);

                // The CallbackManager returns true for results it consumes, so Facebook outcomes
                // are not reported twice; only unconsumed results with the social request code
                // fall through.
                if (notHandledByFacebook &&
                        requestCode == SOCIAL_SHARE_REQUEST_CODE) {

                    // Any result code other than RESULT_CANCELED, including RESULT_OK, counts as
                    // Done; this path never reports Failed.
                    boolean canceled = resultCode == Activity.RESULT_CANCELED;
                    if (shareCallback != null) {
                        shareCallback.invoke(canceled ? ShareResult.Cancelled : ShareResult.Done);
                        shareCallback = null;
                    }
                }
            }
        });

        // The listener above tests this field for null, so results that arrive before this line
        // are not passed to Facebook.
        facebookCallbackManager = CallbackManager.Factory.create();
        facebookShareDialog = new ShareDialog(activity);
        try {

            // Give the share dialog a custom request code through reflection
            Method m = FacebookDialogBase.class.getDeclaredMethod("setRequestCode", int.class);
            // The setter is not public, so it is made accessible first; if lookup or invocation
            // fails, the stack trace is printed and the dialog keeps its default request code.
            m.setAccessible(true);
            m.invoke(facebookShareDialog, CUSTOM_FACEBOOK_REQUEST_CODE);
        }
        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // These callbacks fire when the lifecycle listener passes a result to
        // facebookCallbackManager.onActivityResult.
        facebookShareDialog.registerCallback(facebookCallbackManager,
                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (shareCallback != null) {
                            shareCallback.invoke(ShareResult.Done);
                            shareCallback = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (shareCallback != null) {
                            shareCallback.invoke(ShareResult.Cancelled);
                            shareCallback = null;
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // The error is logged before Failed is reported.
                        Log.err("Facebook share failed: " + error);
                        if (shareCallback != null) {
                            shareCallback.invoke(ShareResult.Failed);
                            shareCallback = null;
                        }
                    }
                });
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(final ShareItem shareItem, final SocialNetwork socialNetwork, final Callback1<ShareResult> onComplete) {

        // Every branch, including the immediate Failed and Cancelled reports, runs inside this
        // UI-thread task.
        Platform.getPlatform().runOnUIThread(() -> {
            switch (socialNetwork) {
                case Facebook:
                    // When the dialog cannot show link content, Failed is reported directly and
                    // shareCallback is left as it was.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {

                        shareCallback = onComplete;

                        ShareLinkContent.Builder content = new ShareLinkContent.Builder();

                        // Facebook uses only the first link, and the item's message is not sent;
                        // each link field is set only when it is non-null.
                        if (shareItem.getLinks() != null && shareItem.getLinks().size() > 0) {
                            ShareLink link = shareItem.getLinks().get(0);
                            if (link.getUrl() != null)
                                content.setContentUrl(Uri.parse(link.getUrl()));
                            if (link.getDescription() != null)
                                content.setContentDescription(link.getDescription());
                            if (link.getTitle() != null)
                                content.setContentTitle(link.getTitle());
                            if (link.getImageURL() != null)
                                content.setImageUrl(Uri.parse(link.getImageURL()));
                        }

                        facebookShareDialog.show(content.build());
                        break;
                    }
                    else {
                        onComplete.invoke(ShareResult.Failed);
                    }
                    break;

                case Twitter:
                {
                    // No resolve check is done here, unlike WhatsApp and SMS; the callback is
                    // stored before launch, so the result can find it.
                    shareCallback = onComplete;
                    TweetComposer.Builder builder = new TweetComposer.Builder(activity);
                    if (shareItem.getMessage() != null)
                        builder.text(shareItem.getMessage());

                    if (shareItem.getLinks() != null && shareItem.getLinks().size() > 0) {

                        ShareLink link = shareItem.getLinks().get(0);
                        if (link.getUrl() != null) {

                            try {
                                // A malformed URL prints its stack trace, and the tweet is
                                // composed without a URL.
                                builder.url(new URL(link.getUrl()));
                            }
                            catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Intent twitterIntent = builder.createIntent();
                    // The outcome returns through onActivityResult under
                    // SOCIAL_SHARE_REQUEST_CODE.
                    activity.startActivityForResult(twitterIntent, SOCIAL_SHARE_REQUEST_CODE);
                    break;
                }

                case WhatsApp:
                {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    // setPackage limits resolution to that one package.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, getMessageWithLink(shareItem));

                    // Without WhatsApp installed, Failed is reported and no activity starts.
                    if (whatsappIntent.resolveActivity(activity.getPackageManager()) != null) {
                        shareCallback = onComplete;
                        activity.startActivityForResult(whatsappIntent, SOCIAL_SHARE_REQUEST_CODE);
                    }
                    else
                        onComplete.invoke(ShareResult.Failed);
                    break;
                }

                case SMS:
                {
                    // "smsto:" has no recipient, and the text goes in the "sms_body" extra.
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    smsIntent.putExtra("sms_body", getMessageWithLink(shareItem));
                    // Without a messaging app, Failed is reported and no activity starts.
                    if (smsIntent.resolveActivity(activity.getPackageManager()) != null) {
                        shareCallback = onComplete;
                        activity.startActivityForResult(smsIntent, SOCIAL_SHARE_REQUEST_CODE);
                    }
                    else
                        onComplete.invoke(ShareResult.Failed);
                    break;
                }

                case Other:
                {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getMessageWithLink(shareItem));

                    // Verify the intent will resolve to at least one activity
                    Intent intent = Intent.createChooser(sendIntent, "Share");
                    // Resolution is checked on sendIntent rather than the chooser. With no handler
                    // this reports Cancelled, where WhatsApp and SMS report Failed.
                    if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
                        shareCallback = onComplete;
                        activity.startActivityForResult(intent, SOCIAL_SHARE_REQUEST_CODE);
                    }
                    else
                        onComplete.invoke(ShareResult.Cancelled);
                    break;
                }
            }
        });
    }
}
