package com.cyvimex.rongyaoxian.util;

import android.content.Intent;

import java.io.Serializable;

/**
 * Reads extras from an Intent.
 */
public class IntentExtrasUtils {

    /**
     * The Serializable extra under that key, or null when the intent or the extra is missing.
     */
    public static Serializable getSerializable(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        // Callers get the same null for a missing intent and for a missing key.
        return intent.getSerializableExtra(key);
    }
}
