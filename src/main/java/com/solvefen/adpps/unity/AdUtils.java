/*
 * Lazily parses adpps_settings.json from the assets with Gson and caches it in a static field, so
 * every later call returns the same object. The Tappx and Parse getters read through that cache
 * and give null when the file could not be read. isOnline checks the active network, and
 * orderByPriority builds a random permutation of indexes in which higher priorities tend to come
 * first.
 */
package com.solvefen.adpps.unity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.solvefen.adpps.unity.settings.models.IParse;
import com.solvefen.adpps.unity.settings.models.ITappx;
import com.solvefen.adpps.unity.settings.models.Settings;
import com.solvefen.adpps.unity.util.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Reads the settings that the library ships (once), tells whether the device is online, and
 * orders the house ads by priority.
 */
public final class AdUtils {
    /**
     * Stays null after a failed read, so the next call tries the file again.
     */
    private static Settings settings;

    private AdUtils() {
    }

    static synchronized Settings getSettings(Context context) {
        if (settings == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("adpps_settings.json"), "UTF-8")) {
                settings = new Gson().fromJson(reader, Settings.class);
            } catch (IOException e) {
                // The failure is reported only when a log listener is set; either way callers get
                // null.
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }
        }
        return settings;
    }

    public static ITappx getTappxSettings(Context context) {
        Settings settings = getSettings(context);
        // Null when the settings file could not be read, as in getParseSettings below.
        return settings == null ? null : settings.tappx;
    }

    public static IParse getParseSettings(Context context) {
        Settings settings = getSettings(context);
        return settings == null ? null : settings.parse;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A random order of the indexes 0..size-1: each place is drawn from the indexes left, each
     * weighted by its priority.
     */
    public static int[] orderByPriority(List<Integer> priorities, int size) {
        Random random = new Random();
        List<Integer> left = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            left.add(i);
        }
        int[] order = new int[size];
        for (int place = 0; place < size; place++) {
            int total = 0;
            for (int index : left) {
                total += priorities.get(index);
            }
            // nextInt throws when total is 0, so the remaining priorities must sum above zero, and
            // priorities needs at least size entries. Worked: priorities [1, 3] give total 4; draw
            // 0 picks index 0, while draw 2 becomes 1 after subtracting 1 and picks index 1, so
            // index 1 comes first with chance 3 in 4.
            int draw = random.nextInt(total);
            int pick = 0;
            while (draw >= priorities.get(left.get(pick))) {
                draw -= priorities.get(left.get(pick));
                pick++;
            }
            // Removing the pick shrinks the pool, so each index appears exactly once in the
            // result.
            order[place] = left.remove(pick);
        }
        return order;
    }
}
