/*
 * Keeps a static reference to the running application so other code can reach it. It sets up the
 * image loader once when the process starts, and it reads the signed-in account and token from
 * private preferences.
 */
package com.renrator.baiou;

import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renrator.baiou.bean.User;

/** The signed-in account: SharedPreferences "user" (name, password, userId, token), read on each call. */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public User getAccount() {
        SharedPreferences sp = prefs();
        // Builds a fresh User on each call; any key not yet stored gives null in that field.
        return new User(sp.getString("name", null), sp.getString("password", null), sp.getString("userId", null));
    }
}
