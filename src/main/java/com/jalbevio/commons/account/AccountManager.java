/*
 * Singleton that syncs the current user's AbstractAccountData with a backend, choosing a Firebase
 * or Backendless implementation from CommonsConfig. It hooks into the app lifecycle so pausing
 * saves and resuming loads, each throttled by the intervals in ServerConfig unless forced. Saves
 * send only the fields changed since the last successful save when a snapshot exists, falling back
 * to a full upload, and loads merge server data through updateFromServer. Changed fields are found
 * by reflection over the account class's instance fields, using AccountDataComparison rules for
 * numbers. Subclasses supply authentication and the three execute methods that talk to the server.
 */
package com.jalbevio.commons.account;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.ServerConfig;
import com.jalbevio.commons.account.backendless.BackendlessAccountManager;
import com.jalbevio.commons.account.firebase.FirebaseAccountManager;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.Objects;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robovm.pods.Callback1;

public abstract class AccountManager {
    public static final String TAG = AccountManager.class.getSimpleName();
    private static AccountManager instance;

    /**
     * While true, loadData and saveData return at once; volatile so a value written on another
     * thread is seen by these checks.
     */
    protected volatile boolean authenticating;

    /**
     * Times of the last successful save and load in milliseconds; as they start at 0, the first
     * unforced call passes the interval check.
     */
    private long lastSaveTime;
    private long lastLoadTime;
    /**
     * Copy of the account as of the last successful save, used as the baseline for diffs; while
     * null, saveData uploads the whole account.
     */
    protected AbstractAccountData lastSavedData;

    private volatile List<Field> accountClassFields = new ArrayList<>();

    public static AccountManager getInstance() {
        if(instance == null) {
            // Firebase takes precedence when both configs are present.
            if(CommonsConfig.getInstance().getFirebaseConfig() != null) {
                instance = new FirebaseAccountManager();
            } else if(CommonsConfig.getInstance().getBackendlessConfig() != null) {
                instance = new BackendlessAccountManager();
            } else {
                throw new RuntimeException("Need to setup firebase or backendless config in app-config.json!");
            }
            // Fields are collected once here, before any save can compare data.
            instance.findAccountClassFields();

            Gdx.app.addLifecycleListener(new LifecycleListener() {
                @Override
                public void pause() {
                    instance.saveData();
                }

                @Override
                public void resume() {
                    instance.loadData();
                }

                @Override
                public void dispose() {}
            });
        }
        return instance;
    }

    public boolean isRegistered() {
        return AuthenticationData.getInstance().getUserId() != null;
    }

    public <T extends AbstractAccountData> T getAccountData() {
        return AbstractAccountData.getInstance();
    }

    public abstract void authenticate();

    public abstract void registerWithFacebook();

    public void loadData() {
        loadData(false);
    }

    public void loadData(boolean force) {
        if(authenticating) {
            return;
        }

        // Example: a load interval of 1800 s becomes 1,800,000 ms, so with lastLoadTime at
        // 1,000,000 an unforced call loads only once the clock passes 2,800,000; a negative
        // interval turns unforced loads off, while forced loads still run.
        if(force == false) {
            double dataLoadInterval = ServerConfig.getInstance().getDataLoadInterval() * 1000f;
            if(dataLoadInterval < 0) {
                return;
            }
            force = System.currentTimeMillis() > (dataLoadInterval + lastLoadTime);
        }

        if(force) {
            loadDataExecute(data -> {
                Debug.log(TAG, "LOAD DATA: Success");
                // lastLoadTime moves only on success, so after a failed load the next unforced
                // call tries again.
                lastLoadTime = System.currentTimeMillis();
                getAccountData().updateFromServer(data);
            }, error -> {
                Debug.err(TAG, "LOAD DATA: Failed: " + error);
            });
        }
    }

    /**
     * Loads the account data from the server.
     */
    protected abstract void loadDataExecute(Callback1<AbstractAccountData> dataCallback, Callback1<Throwable> error);

    public void saveData() {
        saveData(false);
    }

    public void saveData(boolean force) {
        if(authenticating) {
            return;
        }

        if(force == false) {
            double dataSaveInterval = ServerConfig.getInstance().getDataSaveInterval() * 1000f;
            if(dataSaveInterval < 0) {
                return;
            }
            force = System.currentTimeMillis() > (dataSaveInterval + lastSaveTime);
        }

        if(force) {
            // With a baseline, only the diff is sent and force is then cleared, so no full upload
            // follows, even when the diff is empty and nothing is sent; if reading a field throws,
            // force stays true and the full upload below runs.
            if(lastSavedData != null) {
                try {
                    Map<String, Object> diff = compareData(lastSavedData, getAccountData());
                    if(diff != null && diff.size() > 0) {
                        //only send the changed fields to the server
                        updateDataExecute(diff, () -> {
                            Debug.log(TAG, "UPDATE DATA: Success");
                            lastSaveTime = System.currentTimeMillis();
                            // The baseline is rebuilt as a fresh instance filled from the account
                            // as it is when the callback runs, so the next diff starts from there.
                            lastSavedData = AbstractAccountData.newAccountData();
                            if(lastSavedData != null) {
                                lastSavedData.update(getAccountData());
                            }
                        }, error -> {
                            Debug.err(TAG, "UPDATE DATA: Failed: " + error);
                            //fall back to uploading the whole data
                            saveDataExecute(getAccountData(), () -> {
                                Debug.log(TAG, "SAVE DATA: Success");
                                lastSaveTime = System.currentTimeMillis();
                                lastSavedData = AbstractAccountData.newAccountData();
                                if(lastSavedData != null) {
                                    lastSavedData.update(getAccountData());
                                }
                            }, e -> {
                                Debug.err(TAG, "SAVE DATA: Failed: " + e);
                            });
                        });
                    }
                    force = false;
                } catch(IllegalAccessException exception) {
                    exception.printStackTrace();
                }
            }

            if(force) {
                saveDataExecute(getAccountData(), () -> {
                    Debug.log(TAG, "SAVE DATA: Success");
                    lastSaveTime = System.currentTimeMillis();
                    lastSavedData = AbstractAccountData.newAccountData();
                    if(lastSavedData != null) {
                        lastSavedData.update(getAccountData());
                    }
                }, error -> {
                    Debug.err(TAG, "SAVE DATA: Failed: " + error);
                });
            }
        }
    }

    protected abstract void saveDataExecute(AbstractAccountData data, Runnable onSuccess, Callback1<Throwable> onError);

    private void findAccountClassFields() {
        Class acctClass = CommonsConfig.getInstance().getAccountClass();

        // Only the configured class and its direct superclass are scanned; fields declared higher
        // in the hierarchy are not compared.
        Field[] fields = acctClass.getDeclaredFields();
        Field[] superFields = acctClass.getSuperclass().getDeclaredFields();

        addFields(fields);
        addFields(superFields);
    }

    private void addFields(Field[] fields) {
        for(Field f : fields) {
            // Made accessible so compareData can read protected and private fields; static and
            // transient fields are left out.
            f.setAccessible(true);
            int modifiers = f.getModifiers();
            if(!Modifier.isTransient(modifiers) && !Modifier.isStatic(modifiers)) {
                accountClassFields.add(f);
            }
        }
    }

    /**
     * Returns field name to new value for each field that counts as changed between the baseline
     * data1 and the current data2; empty when nothing changed.
     */
    private Map<String, Object> compareData(AbstractAccountData data1, AbstractAccountData data2) throws IllegalAccessException {
        Map<String, Object> changedValues = new HashMap<>();

        for (Field f : accountClassFields) {
            String key = f.getName();

            Object value1 = f.get(data1);
            Object value2 = f.get(data2);

            // The type comes from whichever value is non-null; primitive fields come back boxed,
            // so an int field is an Integer and takes the Number branch, while a boolean does not.
            Class type = null;
            if(value1 != null) {
                type = value1.getClass();
            } else if(value2 != null) {
                type = value2.getClass();
            }

            boolean valueChanged = false;
            if(type == null) {
                //values are both null
            } else if(value1 == null || value2 == null) {
                valueChanged = true;
            } else if(Number.class.isAssignableFrom(type)) {
                double doubleValue1 = ((Number)value1).doubleValue();
                double doubleValue2 = ((Number)value2).doubleValue();

                AccountDataComparison comparison = f.getAnnotation(AccountDataComparison.class);
                switch(comparison.value()) {
                    case BIGGER:
                        valueChanged = (doubleValue2 > doubleValue1);
                        break;
                    case NOT_EQUAL:
                        valueChanged = (!Objects.equals(value1, value2));
                        break;
                    case SMALLER:
                        valueChanged = (doubleValue2 < doubleValue1);
                        break;
                }
            } else {
                // Other types, such as strings, booleans and the language, are compared with
                // Objects.equals.
                valueChanged = (!Objects.equals(value1, value2));
            }

            if(valueChanged) {
                // The current value from data2 is what gets sent, under the field's name.
                changedValues.put(key, value2);
            }
        }

        return changedValues;
    }

    protected abstract void updateDataExecute(Map<String, Object> changedValues, Runnable success, Callback1<Throwable> error);
}
