/*
 * Connects the app's FacebookService interface to the Facebook Android SDK, covering login,
 * logout, profile lookup, Graph API calls and the game request dialog. The constructor wires one
 * CallbackManager to the activity's results, to LoginManager and to the GameRequestDialog. SDK
 * results therefore arrive in the callbacks registered there and are passed on to app listeners
 * through ThreadUtils.postRunnable. Login and game request listeners are held in fields, one
 * pending each, and cleared once answered. Graph requests run as a batch on the UI thread. A
 * login-recoverable error starts the SDK's login recovery and queues the request in
 * loginRecoverRequests, to be replayed when that login succeeds, and org.json responses are
 * re-serialized into libGDX JsonValue.
 */
package com.jalbevio.commons.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.ThreadUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.ActivityLifecycleListener;
import org.robovm.pods.android.AndroidConfig;

/**
 * Also ActivityConfigurable, so the host can change the activity used for UI-thread work and as
 * the login host through setActivity.
 */
class AndroidFacebookService implements FacebookService, ActivityConfigurable
{
    /**
     * One manager is shared by the login and the game request callbacks, so every activity result
     * must be forwarded to it.
     */
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private GameRequestDialog requestDialog;

    /**
     * Used to reach the UI thread and as the host of the login flow; requestDialog keeps the
     * activity that was set when the constructor ran.
     */
    Activity activity;
    /**
     * Non-null while a login started by loginWith...Permissions is in flight; while null, login
     * results are routed to the recovery queue instead.
     */
    FacebookLoginListener loginListener;
    /**
     * Requests whose Graph call failed with a LOGIN_RECOVERABLE error, waiting for the recovery
     * login to finish.
     */
    final Array<FacebookRequest> loginRecoverRequests = new Array<>();
    FacebookGameRequestListener gameRequestListener;

    AndroidFacebookService()
    {
        // Must run before requestDialog is built further down, because the dialog is constructed
        // with this activity.
        setActivity(AndroidConfig.getLaunchActivity());

        AndroidConfig.registerActivityLifecycleListener(new ActivityLifecycleListener()
        {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data)
            {
                // Forwarding every result lets the SDK route it to whichever login or dialog
                // callback is registered on this manager.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onDestroy()
            {
                dispose();
            }
        });

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(final LoginResult loginResult)
            {
                if (loginListener != null)
                {
                    // The listener is cleared inside the posted runnable, so until that runnable
                    // runs, new login calls still see a login as pending.
                    ThreadUtils.postRunnable(() ->
                    {
                        loginListener.onSuccess(getCurrentProfile(), loginResult.getRecentlyDeniedPermissions());
                        loginListener = null;
                    });
                }
                else // Recover requests!
                {
                    // pop takes the most recently queued request, so each successful recovery
                    // login replays one request.
                    FacebookRequest request = loginRecoverRequests.pop();

                    if (request != null)
                    {
                        // Replaying through request() rebuilds the GraphRequest, so it picks up
                        // the access token from the new login.
                        request(request);
                    }
                }
            }

            @Override
            public void onCancel()
            {
                if (loginListener != null)
                {
                    ThreadUtils.postRunnable(() ->
                    {
                        loginListener.onCancel();
                        loginListener = null;
                    });
                }
                else // Recover requests!
                {
                    FacebookRequest request = loginRecoverRequests.pop();

                    if (request != null && request.getListener() != null)
                    {
                        // A cancelled recovery login is reported to the waiting request's listener
                        // as a cancel, and the request is dropped.
                        ThreadUtils.postRunnable(() -> request.getListener().onCancel());
                    }
                }
            }

            @Override
            public void onError(final FacebookException error)
            {
                if (loginListener != null)
                {
                    ThreadUtils.postRunnable(() ->
                    {
                        loginListener.onError();
                        loginListener = null;
                    });
                }
                else // Recover requests!
                {
                    FacebookRequest request = loginRecoverRequests.pop();

                    if (request != null && request.getListener() != null)
                    {
                        ThreadUtils.postRunnable(() -> request.getListener().onError());
                    }
                }
            }
        });

        accessTokenTracker = new AccessTokenTracker()
        {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
            {
                Debug.log("Facebook", "Access token changed. From %s to %s.", oldAccessToken, currentAccessToken);
            }
        };

        profileTracker = new ProfileTracker()
        {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
            {
                // A null profile, as after logout, leaves the profile stored in FacebookManager
                // unchanged.
                if (currentProfile != null)
                {
                    FacebookManager.getInstance().setUserProfile(getUserProfile(currentProfile));
                }
            }
        };

        requestDialog = new GameRequestDialog(activity);

        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>()
        {
            @Override
            public void onSuccess(final GameRequestDialog.Result gameRequestResult)
            {
                if (gameRequestListener != null)
                {
                    ThreadUtils.postRunnable(() ->
                    {
                        String requestID = gameRequestResult.getRequestId();
                        List<String> recipientIDs = gameRequestResult.getRequestRecipients();
                        StringWriter stringWriter = new StringWriter();

                        // The result is written as JSON text and then parsed back, so the listener
                        // receives a JsonValue.
                        JsonWriter jsonWriter = new JsonWriter(stringWriter);

                        try
                        {
                            jsonWriter.object().set("request", requestID).array("to");

                            for (String recipientID : recipientIDs)
                            {
                                jsonWriter.value(recipientID);
                            }

                            jsonWriter.pop().pop();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            StreamUtils.closeQuietly(jsonWriter);
                        }

                        // If writing failed with an IOException, whatever text was written so far
                        // is still parsed.
                        gameRequestListener.onSuccess(new JsonReader().parse(stringWriter.toString()));
                        gameRequestListener = null;
                    });
                }
            }

            @Override
            public void onCancel()
            {
                if (gameRequestListener != null)
                {
                    ThreadUtils.postRunnable(() ->
                    {
                        gameRequestListener.onCancel();
                        gameRequestListener = null;
                    });
                }
            }

            @Override
            public void onError(FacebookException error)
            {
                if (gameRequestListener != null)
                {
                    ThreadUtils.postRunnable(() ->
                    {
                        gameRequestListener.onError();
                        gameRequestListener = null;
                    });
                }
            }
        });
    }

    @Override
    public void loginWithReadPermissions(List<String> permissions, FacebookLoginListener listener)
    {
        // When a login is already pending, the new listener is answered at once with the current
        // profile, which may be null, and null denied permissions, while the pending listener
        // stays registered.
        if (loginListener != null) // Another login is pending
        {
            listener.onSuccess(getCurrentProfile(),null);
        }
        else
        {
            loginListener = listener;

            // An existing token answers synchronously on the caller's thread, without a
            // ThreadUtils post, and no new permissions are requested.
            if (isLoggedIn())
            {
                loginListener.onSuccess(getCurrentProfile(), null);
                loginListener = null;
            }
            else
            {
                // The SDK login is started on the UI thread, and its outcome comes back through
                // the LoginManager callback registered in the constructor.
                activity.runOnUiThread(() -> LoginManager.getInstance().logInWithReadPermissions(activity, permissions));
            }
        }
    }

    @Override
    public void loginWithPublishPermissions(List<String> permissions, FacebookLoginListener listener)
    {
        if (loginListener != null) // Another login is pending
        {
            listener.onSuccess(getCurrentProfile(),null);
        }
        else
        {
            loginListener = listener;

            if (isLoggedIn())
            {
                loginListener.onSuccess(getCurrentProfile(), null);
                loginListener = null;
            }
            else
            {
                activity.runOnUiThread(() -> LoginManager.getInstance().logInWithPublishPermissions(activity, permissions));
            }
        }
    }

    @Override
    public void logout()
    {
        LoginManager.getInstance().logOut();
    }

    @Override
    public boolean isLoggedIn()
    {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // True whenever the SDK holds a current token; its expiry is not examined here.
        return accessToken != null;
    }

    @Override
    public FacebookUserProfile getCurrentProfile()
    {
        return getUserProfile(Profile.getCurrentProfile());
    }

    private FacebookUserProfile getUserProfile(Profile facebookProfile)
    {
        FacebookUserProfile profile = new FacebookUserProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Without a token the result is null, even when the SDK still holds a Profile.
        if (accessToken == null)
        {
            profile = null;
        }
        else
        {
            // The id comes from the token first; the Profile's id is used only when the token
            // reports none.
            profile.setId(accessToken.getUserId());
            profile.setAccessToken(accessToken.getToken(), formatDate(accessToken.getExpires()));

            if (facebookProfile != null)
            {
                if (profile.getId() == null) profile.setId(facebookProfile.getId());

                profile.setName(facebookProfile.getName());
                profile.setLink(facebookProfile.getLinkUri().toString());
                // The picture URI is requested at 50 by 50 pixels.
                profile.setImagePath(facebookProfile.getProfilePictureUri(50, 50).toString());
            }
        }

        return profile;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(Date date)
    {
        // Produces UTC time with millisecond precision and a literal Z suffix; a new formatter is
        // created on each call, so no formatter state is shared between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return simpleDateFormat.format(date);
    }

    @Override
    public void request(final FacebookRequest...requests)
    {
        // The batch is built and started on the UI thread, while listener callbacks are posted
        // through ThreadUtils.
        activity.runOnUiThread(() ->
        {
            GraphRequestBatch batch = new GraphRequestBatch();

            for (final FacebookRequest facebookRequest : requests)
            {
                // The access token is taken when the GraphRequest is built, and the path,
                // parameters and method come from the FacebookRequest.
                final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), facebookRequest.getPath(), convertStringMapToBundle(facebookRequest.getParameters()), convertToHttpMethod(facebookRequest.getHttpMethod()));

                request.setCallback(new GraphRequest.Callback()
                {
                    // The counter lives in this callback, which stays attached when the same
                    // request is re-executed. Transient errors are retried while the count is 0, 1
                    // or 2, so there are at most 3 retries, or 4 attempts; a fourth transient
                    // error falls through to onError.
                    private int retryCount = 0;

                    @Override
                    public void onCompleted(final GraphResponse response)
                    {
                        // Without a listener the response is ignored entirely, including any retry
                        // or recovery.
                        if (facebookRequest.getListener() != null)
                        {
                            ThreadUtils.postRunnable(() ->
                            {
                                if (response.getError() != null)
                                {
                                    FacebookRequestError error = response.getError();
                                    FacebookRequestError.Category category = error.getCategory();

                                    if (retryCount < 3 && category == FacebookRequestError.Category.TRANSIENT)
                                    {
                                        retryCount++;
                                        // The retry executes this single request on its own,
                                        // outside the original batch.
                                        request.executeAsync();
                                    }
                                    else if (category == FacebookRequestError.Category.LOGIN_RECOVERABLE)
                                    {
                                        // resolveError runs the SDK login flow, and its result
                                        // reaches the LoginManager callback. That callback pops
                                        // this request from the queue only if loginListener is
                                        // null at that moment.
                                        LoginManager.getInstance().resolveError(activity, response);
                                        loginRecoverRequests.add(facebookRequest);
                                    }
                                    else
                                    {
                                        facebookRequest.getListener().onError();
                                    }
                                }
                                else
                                {
                                    // An object result is preferred and an array is used
                                    // otherwise; if there is neither, onSuccess receives null.
                                    Object content = response.getJSONObject();

                                    if (content == null) content = response.getJSONArray();

                                    facebookRequest.getListener().onSuccess(content != null ? convertObjectDataToJson(content) : null);
                                }
                            });
                        }
                    }
                });

                batch.add(request);
            }

            batch.executeAsync();
        });
    }

    @Override
    public void requestGameDialog(FacebookGameRequest gameRequest)
    {
        activity.runOnUiThread(() ->
        {
            // This replaces any earlier game request listener, so only the latest dialog's outcome
            // reaches a listener.
            gameRequestListener = gameRequest.getListener();

            GameRequestContent content = convertGameRequestDataToContent(gameRequest);

            // If the SDK reports that it cannot show this content, the listener gets onError
            // instead.
            if (requestDialog.canShow(content))
            {
                requestDialog.show(content);
            }
            else if (gameRequestListener != null)
            {
                ThreadUtils.postRunnable(() ->
                {
                    gameRequestListener.onError();
                    gameRequestListener = null;
                });
            }
        });
    }

    private GameRequestContent convertGameRequestDataToContent(FacebookGameRequest requestData)
    {
        GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder();

        // None has ordinal 0 and sets nothing. Any other constant is shifted down by one onto the
        // SDK enum, for example Send (ordinal 1) maps to index 0 of
        // GameRequestContent.ActionType.values(). This relies on both enums listing their
        // constants in the same order.
        if (requestData.getActionType().ordinal() > 0)
        {
            contentBuilder.setActionType(GameRequestContent.ActionType.values()[requestData.getActionType().ordinal() - 1]);
        }

        contentBuilder.setData(requestData.getData());

        if (requestData.getFilter().ordinal() > 0)
        {
            contentBuilder.setFilters(GameRequestContent.Filters.values()[requestData.getFilter().ordinal() - 1]);
        }

        contentBuilder.setMessage(requestData.getMessage());
        contentBuilder.setObjectId(requestData.getObjectID());

        // Only the first recipient is passed to the SDK; any others are ignored.
        if (requestData.getRecipients() != null && requestData.getRecipients().size() > 0)
        {
            contentBuilder.setTo(requestData.getRecipients().get(0));
        }

        if (requestData.getSuggestions() != null) contentBuilder.setSuggestions(new ArrayList<>(requestData.getSuggestions()));

        contentBuilder.setTitle(requestData.getTitle());

        return contentBuilder.build();
    }

    /**
     * Any method other than GET, POST or DELETE yields null, and a null string throws
     * NullPointerException from the switch.
     */
    private HttpMethod convertToHttpMethod(String method)
    {
        HttpMethod httpMethod = null;

        switch (method)
        {
            case "GET":
                httpMethod = HttpMethod.GET;

                break;

            case "POST":
                httpMethod = HttpMethod.POST;

                break;

            case "DELETE":
                httpMethod = HttpMethod.DELETE;

                break;
        }

        return httpMethod;
    }

    private Bundle convertStringMapToBundle(Map<String, String> parameters)
    {
        Bundle bundle = new Bundle();

        // A null map gives an empty bundle, and String.valueOf turns a null key or value into the
        // text "null".
        if (parameters != null)
        {
            for (Map.Entry<String, String> entry : parameters.entrySet())
            {
                bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        return bundle;
    }

    /**
     * Recursively re-serializes org.json data.
     */
    private void writeJsonData(Object object, JsonWriter writer) throws IOException, JSONException
    {
        // Elements are written in index order; nested arrays and objects recurse.
        if (object instanceof JSONArray)
        {
            writer.array();

            for (int i = 0; i < ((JSONArray) object).length(); i++)
            {
                writeJsonData(((JSONArray) object).get(i), writer);
            }

            writer.pop();
        }
        else if (object instanceof JSONObject)
        {
            // Keys like "name[0]", "name[1]" are collected into one array called "name"
            String absoluteArrayName = null;

            writer.object();

            JSONObject json = (JSONObject) object;
            String name;

            for (Iterator it = json.keys(); it.hasNext(); )
            {
                name = String.valueOf(it.next());

                // The first bracketed key opens an array named after the part before the bracket.
                // For example, keys iterated as "name[0]", "name[1]", "id" become
                // "name":[a,b],"id":c.
                if (absoluteArrayName == null && name.contains("[") && name.contains("]"))
                {
                    absoluteArrayName = name.substring(0, name.indexOf('['));
                    writer.name(absoluteArrayName);
                    writer.array();
                    writeJsonData(json.get(name), writer);
                }
                else if (absoluteArrayName != null)
                {
                    // A later bracketed key that contains the open array's name is appended to the
                    // same array.
                    if (name.contains("[") && name.contains("]") && name.contains(absoluteArrayName))
                    {
                        writeJsonData(json.get(name), writer);
                    }
                    else
                    {
                        // A plain key closes the open array before it is written, so a later
                        // bracketed key can start a new array.
                        writer.pop();
                        writer.name(name);
                        absoluteArrayName = null;

                        writeJsonData(json.get(name), writer);
                    }
                }
                else
                {
                    writer.name(name);
                    writeJsonData(json.get(name), writer);
                }
            }

            // This closes an array that is still open because the object ended inside a bracketed
            // group.
            if (absoluteArrayName != null) writer.pop();
            writer.pop();
        }
        else if (object instanceof String)
        {
            String string = (String) object;

            // A string containing both braces is inserted as raw JSON through json(), so embedded
            // JSON text becomes structure instead of a quoted string.
            if (string.contains("{") && string.contains("}"))
            {
                writer.json(string);
            }
            else
            {
                writer.value(string);
            }
        }
        else if (object instanceof Number)
        {
            // Every number is widened to double.
            writer.value(Double.valueOf(((Number) object).doubleValue()));
        }
        else if (object instanceof Boolean)
        {
            writer.value(object);
        }
        else
        {
            // JSONObject.NULL and anything else are written as strings, for example "null".
            writer.value(String.valueOf(object));
        }
    }

    final JsonValue convertObjectDataToJson(Object responseObject)
    {
        StringWriter stringWriter = new StringWriter();

        JsonWriter jsonWriter = new JsonWriter(stringWriter);
        // With minimal output, libGDX quotes names and strings only where it needs to; JsonReader
        // parses that form back at the end of this method.
        jsonWriter.setOutputType(JsonWriter.OutputType.minimal);

        try
        {
            writeJsonData(responseObject, jsonWriter);
        }
        catch (IOException | JSONException e)
        {
            // On failure the error is printed, and the text written so far is still parsed and
            // returned.
            e.printStackTrace();
        }
        finally
        {
            StreamUtils.closeQuietly(jsonWriter);
        }

        return new JsonReader().parse(stringWriter.toString());
    }

    public void dispose()
    {
        // Called from the activity's onDestroy through the lifecycle listener registered in the
        // constructor.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    public void setActivity(Activity activity)
    {
        // This affects UI-thread posting and the login host for later calls, but not
        // requestDialog, which keeps the activity it was built with.
        this.activity = activity;
    }
}
