/*
 * Wraps a Retrofit-built CounterAPI for named server counters, exposed through one eager
 * singleton. It offers a blocking read and three asynchronous writes (reset, compare-and-set and
 * increment). Every method goes through the api field inherited from BackendlessService, whose
 * constructor is given CounterAPI.class. The writes return right away and only log or print a
 * stack trace, so callers never learn the outcome.
 */
package com.jalbevio.commons.server.backendless;

import com.jalbevio.commons.util.Debug;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class BackendlessCounters extends BackendlessService<BackendlessCounters.CounterAPI> {

    private static final String TAG = BackendlessCounters.class.getSimpleName();

    /**
     * Created when the class loads. The private constructor keeps this the only instance.
     */
    private static final BackendlessCounters instance = new BackendlessCounters();

    private BackendlessCounters() {
        super(CounterAPI.class);
    }

    public static BackendlessCounters getInstance() {
        return instance;
    }

    /**
     * Blocks: execute() runs the request on the calling thread. An unsuccessful response or an I/O
     * error returns null.
     */
    public Long getCounterValue(String name) {
        try {
            Response<Long> response = api.getCounterValue(name).execute();
            // A non-2xx status falls through to the same null as an IOException, so a caller
            // cannot tell a server error from a network failure.
            if (response.isSuccessful())
                return response.body();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void resetCounter(final String name) {
        // enqueue sends the request on Retrofit's background executor. onResponse runs for any
        // HTTP reply, including error statuses, so the log line appears even when the server
        // rejects the reset.
        api.resetCounter(name).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Debug.log(TAG, "Counter \"%s\" resetted!", name);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void updateCounter(final String name, long expectedValue, long updatedValue) {
        // The Boolean body returned by the compare-and-set endpoint is never read. The callback
        // logs on any HTTP reply, whatever that body says.
        api.updateCounter(name, expectedValue, updatedValue).enqueue(new Callback<Boolean>() {

            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Debug.log(TAG, "Counter \"%s\" updated!", name);
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void incrementCounter(final String name, long value) {
        // The endpoint path ends in /get, but the call is typed Void, so any value the server
        // sends back is discarded.
        api.incrementCounterBy(name, value).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Debug.log(TAG, "Counter \"%s\" incremented!", name);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    interface CounterAPI {

        @GET("counters/{name}")
        Call<Long> getCounterValue(@Path("name") String name);

        @PUT("counters/{name}/reset")
        Call<Void> resetCounter(@Path("name") String name);

        @PUT("counters/{name}/incrementby/get")
        Call<Void> incrementCounterBy(@Path("name") String name, @Query("value") long value);

        @PUT("counters/{name}/get/compareandset")
        Call<Boolean> updateCounter(@Path("name") String name, @Query("expected") long expectedValue, @Query("updatedvalue") long updatedValue);
    }
}
