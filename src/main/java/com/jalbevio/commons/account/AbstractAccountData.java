/*
 * Base for per-user account data, kept as a stored singleton of the configured account class and
 * synced with a server by AccountManager. getInstance loads the stored copy or builds one by
 * reflection, then init refreshes the app version, install time and advertising id and registers
 * for language changes. Server results are merged field by field: purchases never decrease, a
 * positive server seed replaces the local one, and a Facebook id is only filled in when none is
 * set. Each setter stores immediately, and the comparison annotations tell AccountManager which
 * numeric changes count when it computes the fields to upload.
 */
package com.jalbevio.commons.account;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.CommonsData;
import com.jalbevio.commons.ads.AdSupport;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbstractAccountData<T extends AbstractAccountData> extends Storage<AbstractAccountData> implements Localizable {
    private static AbstractAccountData instance;

    /**
     * Name of the libGDX application type, fixed at construction.
     */
    protected final String platform;
    protected String appVersion;

    /**
     * AccountManager reads this rule for numeric fields: NOT_EQUAL uploads any change, BIGGER
     * uploads only an increase.
     */
    @AccountDataComparison(value= AccountDataComparison.ComparisonType.NOT_EQUAL)
    protected long createdAt;
    protected String notificationToken;
    protected Language language;
    protected String country;
    protected String advertisingId;

    protected boolean premium;
    @AccountDataComparison(value= AccountDataComparison.ComparisonType.BIGGER)
    protected int purchases;
    @AccountDataComparison(value= AccountDataComparison.ComparisonType.NOT_EQUAL)
    protected int randomSeed;

    protected String name;
    protected String mail;
    protected String facebookId;
    protected String gender;

	/**
	 * newAccountData invokes this constructor reflectively after making it accessible, which is
	 * why it can stay protected.
	 */
	protected AbstractAccountData() {
        this.platform = Gdx.app.getType().name();
        this.appVersion = CommonsConfig.getInstance().getAppVersion();
    }

    protected void init() {
        this.appVersion = CommonsConfig.getInstance().getAppVersion();
        this.createdAt = CommonsData.getInstance().getGameInstallTime();
        this.advertisingId = AdSupport.getAdvertisingId();
        Localization.getInstance().registerLocalizable(this);
	}

    public static <T extends AbstractAccountData> T getInstance() {
        if(instance == null) {
            // StorageManager is asked for the configured account class, not this base class.
            instance = StorageManager.getInstance().get(CommonsConfig.getInstance().getAccountClass());
            if(instance == null) {
                instance = newAccountData();
            }
            // init runs once, when the singleton is first created, whether it came from storage or
            // was new, so a stored copy picks up the current app version and advertising id; if
            // reflection failed, instance stays null and the next call tries again.
            if(instance != null) {
                instance.init();
            }
        }
        return (T)instance;
    }

	public static <T extends AbstractAccountData> T newAccountData() {
		AbstractAccountData accountData = null;
		try {
			Constructor<? extends AbstractAccountData> constructor = CommonsConfig.getInstance().getAccountClass().getDeclaredConstructor();
			constructor.setAccessible(true);
			accountData = constructor.newInstance();
		} catch (InstantiationException | IllegalAccessException | NoSuchMethodException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		return (T)accountData;
	}

    /**
     * Builds a separate object for the registration request: a fresh instance passed this account
     * through update, then given the current language and advertising id; null if reflection
     * fails.
     */
    public T newDataForRegistration() {
        T data = newAccountData();
        if(data != null) {
            data.update(this);
            data.language = Localization.getInstance().getLanguage();
            data.advertisingId = AdSupport.getAdvertisingId();
        }
        return data;
    }

    /**
     * Called after the account has finished registration successfully.
     */
    public void updateFromRegistration(T data) {
        // Only the name is taken directly from the registration result; the other fields follow
        // the merge rules of updateFromServer.
        name = data.name;
        updateFromServer(data);
    }

    /**
     * Called after the account data has been loaded from the server.
     */
    public void updateFromServer(T data) {
        // A positive server seed wins, e.g. local 0 and server 4821 gives 4821, while a server
        // seed of 0 leaves the local one.
        if(data.randomSeed > 0) {
            this.randomSeed = data.randomSeed;
        }

        // Purchases take the larger count, so local 3 and server 2 stays 3.
        if(data.purchases > this.purchases) {
            this.purchases = data.purchases;
        }

        if(this.facebookId == null && data.facebookId != null) {
            this.facebookId = data.facebookId;
        }

        // Persists locally once after all merges.
        store();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        store();
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium() {
        this.premium = true;
        store();
    }

    public int getPurchases() {
        return purchases;
    }

    public void addPurchase() {
        purchases++;
        store();
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
        store();
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
        store();
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        store();
    }

    public int getRandomSeed() {
        return randomSeed;
    }

    public void setRandomSeed(int randomSeed) {
        this.randomSeed = randomSeed;
        store();
    }

    /**
     * Draws a seed only when none is set; MathUtils.random(int,int) includes both ends, so the
     * seed lies in 1 to 100,000,000 and is always positive, which is how updateFromServer tells a
     * set seed from an unset one.
     */
    public void generateRandomSeed() {
        if(randomSeed <= 0) {
            setRandomSeed(MathUtils.random(1, 100_000_000));
        }
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
        store();
    }

    /**
     * Called through the registration made in init; the country code is read fresh from
     * Localization, not derived from the language.
     */
    @Override
    public void onLanguageChanged(Language language) {
        this.language = language;
        this.country = Localization.getInstance().getCountryCode();
        store();
    }
}
