/*
 * Wraps the Backendless REST endpoints for user registration, login, token validation and reading
 * and writing the user record, behind one shared instance. Each public method builds a Retrofit
 * call from the API interface, enqueues it and turns the outcome into a success or error callback;
 * non-2xx responses become a ServerError built from the error body. Credentials, user id and token
 * are read from AuthenticationData at call time. So login needs the credentials that registration
 * stored, and the load and save calls need the id from registration and the token from login.
 * Account data travels as generic Gson maps, and fixNumberParams restores whole numbers before
 * upload.
 */
package com.jalbevio.commons.account.backendless;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.server.ServerError;
import com.jalbevio.commons.server.backendless.BackendlessService;
import com.jalbevio.commons.util.StringUtils;

import java.util.Map;

import org.robovm.pods.Callback1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class BackendlessAccountService extends BackendlessService<BackendlessAccountService.API> {

    /**
     * Created eagerly; with the constructor private, getInstance is the only way to reach it.
     */
    private static final BackendlessAccountService instance = new BackendlessAccountService();

    /**
     * Retrofit turns each annotated method into an HTTP request; the paths are relative, so they
     * resolve against the Retrofit base URL.
     */
    public interface API {
        @POST("users/login")
        Call<LoginResponse> login(@Body LoginRequest credentials);

        @GET("users/isvalidusertoken/{token}")
        Call<Boolean> validateSession(@Path("token") String userToken);

        @GET("users/{id}")
        Call<Object> loadAccountData(@Path("id") String userId);

        /**
         * This is the only call that sends the user-token header.
         */
        @PUT("users/{id}")
        Call<Void> saveAccountData(@Path("id") String userId, @Header("user-token") String userToken, @Body Map<String, Object> data);

        @POST("services/UserService/1.0.0/registerNewUser")
        Call<Object> register(@Body Map<String, Object> data);
    }

    public static BackendlessAccountService getInstance() {
        return instance;
    }

    private BackendlessAccountService() {
        // Hands the interface to BackendlessService, which supplies the api and gson fields used
        // below.
        super(API.class);
    }

    public void register(Callback1<RegistrationResponse> success, Callback1<Throwable> error) {
        // The seed is regenerated before newDataForRegistration builds the registration copy, so
        // the copy is made after the change.
        AbstractAccountData.getInstance().generateRandomSeed();
        AbstractAccountData newData = AbstractAccountData.getInstance().newDataForRegistration();
        // Round-trips the data through JSON to get a mutable map of its fields; Gson parses every
        // number into Object as a Double, hence fixNumberParams next.
        String json = gson.toJson(newData);
        Map<String, Object> data = (Map<String, Object>) gson.fromJson(json, Object.class);

        fixNumberParams(data);

        // The username is 32 characters from 0-9 and a-f, and the password 32 from 0-9 and a-z;
        // the stored credentials are read back from the response, not kept from here.
        data.put("username", StringUtils.generateRandomString("1234567890abcdef", 32));
        data.put("password", StringUtils.generateRandomString("1234567890abcdefghijklmnopqrstuvwxyz", 32));

        api.register(data).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    Map<String, Object> responseData = (Map<String, Object>) response.body();

                    RegistrationResponse registrationResponse = new RegistrationResponse();
                    // String.valueOf turns a missing key into the text "null" rather than a null
                    // reference.
                    registrationResponse.objectId = String.valueOf(responseData.get("objectId"));
                    registrationResponse.username = String.valueOf(responseData.get("username"));
                    registrationResponse.password = String.valueOf(responseData.get("password"));
                    // The whole response map is serialized again and parsed into the configured
                    // account class, so one body yields both the credentials and the account data.
                    registrationResponse.accountData = gson.fromJson(gson.toJson(response.body()), CommonsConfig.getInstance().getAccountClass());

                    success.invoke(registrationResponse);
                } else {
                    error.invoke(new ServerError(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                error.invoke(t);
            }
        });
    }

    public void login(Callback1<LoginResponse> success, Callback1<Throwable> error) {
        // Sends the username and password that registration stored; the manager keeps the
        // userToken from the response.
        api.login(new LoginRequest(AuthenticationData.getInstance().getUsername(), AuthenticationData.getInstance().getPassword())).enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    success.invoke(response.body());
                } else {
                    error.invoke(new ServerError(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                error.invoke(t);
            }
        });
    }

    public void validateSession(Runnable success, Callback1<Throwable> error) {
        api.validateSession(AuthenticationData.getInstance().getUserToken()).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {
                    // The endpoint answers a successful request with a boolean body; a missing or
                    // false body counts as an invalid session, so only true reaches success.
                    if (response.body() == null || !response.body()) {
                        error.invoke(new ServerError("Session is invalid!"));
                    } else {
                        success.run();
                    }
                } else {
                    error.invoke(new ServerError(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                error.invoke(t);
            }
        });
    }

    public void loadAccountData(Callback1<AbstractAccountData> success, Callback1<Throwable> error) {
        api.loadAccountData(AuthenticationData.getInstance().getUserId()).enqueue(new Callback<Object>() {

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    // As in register, the generic body is converted into the configured account
                    // class through a JSON round trip.
                    AbstractAccountData accountData = gson.fromJson(gson.toJson(response.body()), CommonsConfig.getInstance().getAccountClass());
                    success.invoke(accountData);
                } else {
                    error.invoke(new ServerError(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                error.invoke(t);
            }
        });
    }

    public <T extends AbstractAccountData> void saveAccountData(T data, Runnable success, Callback1<Throwable> error) {
        AuthenticationData authData = AuthenticationData.getInstance();

        String json = gson.toJson(data);
        // Same map conversion as register, so numeric fields go up as whole numbers where
        // possible.
        Map<String, Object> dataMap = (Map<String, Object>) gson.fromJson(json, Object.class);

        fixNumberParams(dataMap);

        // The user id picks the record and the token header authorizes the write; a success
        // returns no body to parse.
        api.saveAccountData(authData.getUserId(), authData.getUserToken(), dataMap).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    success.run();
                } else {
                    error.invoke(new ServerError(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                error.invoke(t);
            }
        });
    }

    // Turns whole-number doubles produced by JSON parsing back into longs
    private static void fixNumberParams(Map<String, Object> data) {
        // Only top-level values are converted, so numbers inside nested maps or lists stay Double.
        // Setting values through the entry while iterating is allowed because no keys are added or
        // removed.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof Double) {
                double val = (Double) entry.getValue();
                // For example, 42.0 % 1 is 0, so it becomes 42L, while 2.5 leaves a remainder and
                // stays a Double.
                if (val % 1 == 0) {
                    entry.setValue((long) val);
                }
            }
        }
    }
}
