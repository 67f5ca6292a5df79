/*
 * Application subclass whose only job is to prepare SettingUtil before any screen starts.
 */
package com.talvivik.app;

import android.app.Application;

import com.talvivik.app.Utils.SettingUtil;

/**
 * The application: makes the settings store ready once, before any screen reads it.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so every later SettingUtil call finds the store
        // ready.
        SettingUtil.init(this);
    }
}
