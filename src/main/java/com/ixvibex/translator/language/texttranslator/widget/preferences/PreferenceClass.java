/*
 * Static helpers that store and read four integer positions in the app's default
 * SharedPreferences, each under its own key from Constants. Setters write with apply, which
 * updates the in-memory values at once and saves to disk in the background, so a get right after a
 * set sees the new value. Getters return a fixed fallback when nothing is stored.
 */
package com.ixvibex.translator.language.texttranslator.widget.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;

public class PreferenceClass {

    public static void setDefaultInputLangPosition(Context context, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constants.PREF_DEFAULT_INPUT_POSITION, value);
        editor.apply();

    }

    /**
     * Returns 0 until a value has been stored under this key.
     */
    public static int getDefaultInputLangPosition(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(Constants.PREF_DEFAULT_INPUT_POSITION, 0);
    }


    public static void setDefaultOutputLangPosition(Context context, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constants.PREF_DEFAULT_OUTPUT_POSITION, value);
        editor.apply();

    }

    /**
     * Has the same fallback of 0 as the default input position.
     */
    public static int getDefaultOutputLangPosition(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(Constants.PREF_DEFAULT_OUTPUT_POSITION, 0);
    }

    public static void setInputLangPosition(Context context, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constants.PREF_INPUT_LANG_POSITON, value);
        editor.apply();

    }

    /**
     * Falls back to 8, not 0, when unset, so on a fresh install this position starts at index 8
     * while both default positions start at 0.
     */
    public static int getInputLangPosition(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(Constants.PREF_INPUT_LANG_POSITON, 8);
    }


    public static void setOutputLangPosition(Context context, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constants.PREF_OUTPUT_LANG_POSITON, value);
        editor.apply();

    }

    /**
     * Shares the fallback of 8 with getInputLangPosition, so both sides start at the same index
     * until either one is set.
     */
    public static int getOutputLangPosition(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt(Constants.PREF_OUTPUT_LANG_POSITON, 8);
    }

}
