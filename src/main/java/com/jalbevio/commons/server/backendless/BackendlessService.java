package com.jalbevio.commons.server.backendless;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.util.ThreadUtils;
import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Backendless REST clients. The Retrofit API is built at construction against
 * &lt;backendless.url&gt;/&lt;application id&gt;/&lt;secret key&gt;/ from app-config.json; replies are
 * handed to the render thread.
 */
public abstract class BackendlessService<API> {

    protected final Gson gson;
    protected final API api;

    protected BackendlessService(Class<API> apiClass) {
        gson = new Gson();
        api = new Retrofit.Builder()
                .baseUrl(String.format("%s/%s/%s/", CommonsConfig.getInstance().getBackendlessConfig().url,
                        getApplicationId(), getSecretKey()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(ThreadUtils::postRunnable)
                .build()
                .create(apiClass);
    }

    protected String getApplicationId() {
        return CommonsConfig.getInstance().getBackendlessConfig().applicationId;
    }

    protected String getSecretKey() {
        return CommonsConfig.getInstance().getBackendlessConfig().secretKey;
    }
}
