/*
 * An eager singleton that reads the player id from the app's default shared preferences under the
 * key iggid. It reads the value again on each call and keeps no copy.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 *  当前登录的玩家
 */
public class RoleMainPlayer {

    private static RoleMainPlayer instance = new RoleMainPlayer();

    public static RoleMainPlayer getInstance() {
        return instance;
    }

    /**
     * 登录时保存的玩家Iggid，未登录时为空串
     */
    public String getIggidPromise(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("iggid", "");
    }
}
