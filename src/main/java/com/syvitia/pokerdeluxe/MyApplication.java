/*
 * Stores itself in a static field during onCreate so that code without a Context can get one.
 * getInstance gives null before onCreate has run.
 */
package com.syvitia.pokerdeluxe;

import android.app.Application;

/**
 *  游戏Application，提供全局Context
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
