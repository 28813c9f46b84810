/*
 * Exposes game-services features through static entry points that forward to a lazily created
 * singleton: achievements, leaderboards, scores, permissions and sign-out. Integer arguments from
 * callers become the nested enums by ordinal before they are forwarded. Initialization passes the
 * current activity from LLActivity.selfInstance, along with the server client id, to the
 * LLLocalUserGPGS singleton. hasPermission reports true for every authority type, and
 * getServerAuthCode returns an empty string.
 */
package com.beldavel.LLSocialGPGS;

import android.app.Activity;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;

public class LLSocialGPGS {
    private static final String TAG = "crazyLLSocialGPGS";

    private static LLSocialGPGS instance = null;

    /**
     * The order matters, because LLSocialGPGSLoadScores maps the caller's int by ordinal: 0 is
     * CurrentPlayer, 1 Centered and 2 Top.
     */
    enum LLLeaderboardType {
        CurrentPlayer,
        Centered,
        Top,
    }

    /**
     * Also mapped by ordinal: 0 is AllTime, 1 Daily and 2 Weekly.
     */
    enum LLTimeSpan {
        AllTime,
        Daily,
        Weekly
    }

    public static String LLSocialGPGSGetServerAuthCode() {
        return getInstance().getServerAuthCode();
    }

    public static boolean LLSocialGPGSHasPermission(int authorityType) {
        return getInstance().hasPermission(authorityType);
    }

    public static void LLSocialGPGSIncrementAchievement(String achievementId, int incrementCount,
                                                        ILLLibSetCallback successCallback) {
        getInstance().incrementAchievement(achievementId, incrementCount, successCallback);
    }

    /**
     * Call this once LLActivity.selfInstance is set, since initialize hands that activity on.
     */
    public static void LLSocialGPGSInit(String serverClientID) {
        getInstance().initialize(serverClientID);
    }

    public static void LLSocialGPGSLoadAchievements(ILLLibSetCallback jsonCallback) {
        getInstance().loadAchievements(jsonCallback);
    }

    public static void LLSocialGPGSLoadScores(String leaderboardID, int leaderboardType, int timeSpan, int numberOfRows,
                                              ILLLibSetCallback jsonCallback) {
        // An int outside 0..2 for either enum throws ArrayIndexOutOfBoundsException here, before
        // the instance method runs. For example, timeSpan 3 fails while leaderboardType 2 maps to
        // Top.
        getInstance().loadScoresJSON(leaderboardID, LLLeaderboardType.values()[leaderboardType], LLTimeSpan.values()[timeSpan],
                numberOfRows, jsonCallback);
    }

    public static void LLSocialGPGSRequestPermission(int authorityType, ILLLibSetCallback successCallback) {
        getInstance().requestPermission(authorityType, successCallback);
    }

    public static void LLSocialGPGSShowAchievementsUI() {
        getInstance().showAchievementsUI();
    }

    public static void LLSocialGPGSShowLeaderboardUI() {
        getInstance().showLeaderboardUI();
    }

    public static void LLSocialGPGSSignOut() {
        getInstance().signOut();
    }

    public static void LLSocialGPGSSubmitScore(long score, String leaderboardId, ILLLibSetCallback successCallback) {
        getInstance().submitScore(score, leaderboardId, successCallback);
    }

    public static void LLSocialGPGSUnlockAchievement(String achievementId, ILLLibSetCallback successCallback) {
        getInstance().unlockAchievement(achievementId, successCallback);
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private static LLSocialGPGS getInstance() {
        if (instance == null) {
            instance = new LLSocialGPGS();
        }

        return instance;
    }

    private String getServerAuthCode() {
        return "";
    }

    private boolean hasPermission(int authorityType) {
        return true;
    }

    private void incrementAchievement(String achievementId, int incrementCount, ILLLibSetCallback successCallback) {
    }

    private void initialize(String webClientId) {
        LLCustomDebug.logDebug(TAG, "Initialize LLSocialGPGS");

        // The web client id reaches LLLocalUserGPGS under its serverClientID parameter.
        LLLocalUserGPGS.getInstance().initialize(getCurrentActivity(), webClientId);
    }

    private void loadAchievements(ILLLibSetCallback jsonCallback) {
    }

    private void loadScoresJSON(String leaderboardID, LLLeaderboardType leaderboardType, LLTimeSpan timeSpan,
                                int numberOfRows, ILLLibSetCallback jsonCallback) {
    }

    private void requestPermission(int authorityType, ILLLibSetCallback successCallback) {
    }

    private void showAchievementsUI() {
    }

    private void showLeaderboardUI() {
    }

    private void signOut() {
    }

    private void submitScore(long score, String leaderboardId, ILLLibSetCallback success) {
    }

    private void unlockAchievement(String achievementId, ILLLibSetCallback successCallback) {
    }
}
