/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach resources and preferences.
 */
package com.privomex.xivley;

import android.app.Application;

/**
 * The application; AppSession and the other singletons reach the app's context through it.
 */
public class LuxApp extends Application {

    private static LuxApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static LuxApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
