// Vungle SDK stand-in (an ad service): init marks the SDK initialized and reports
// success; loadAd makes a placement playable, or reports an error when the placement id is empty
// or the SDK is not initialized; playAd reports the start, then the end, and leaves the placement
// unplayable until the next load.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean initialized;
    private static final Set<String> playable = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canPlayAd(String placementId) {
        return playable.contains(placementId);
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (!initialized) {
            callback.onError(placementId, new VungleException("SDK not initialized"));
        } else if (placementId.isEmpty()) {
            callback.onError(placementId, new VungleException("no placement id"));
        } else {
            playable.add(placementId);
            callback.onAdLoad(placementId);
        }
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        playable.remove(placementId);
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }
}
