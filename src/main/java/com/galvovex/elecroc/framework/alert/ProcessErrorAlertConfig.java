/*
 * Keeps the process-error alert settings (three flags, three ID filter lists and a sound file
 * path) in one shared object that loads itself from user preferences when first created. The ID
 * lists are held as string arrays in memory and stored as comma-separated preference values in an
 * "alert" node under MainFrame's package node. Callers read and change the settings through
 * synchronized accessors and must call saveAlertConfig to persist them; nothing is written back to
 * preferences automatically.
 */
package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.framework.MainFrame;

import java.util.StringTokenizer;
import java.util.prefs.Preferences;

public class ProcessErrorAlertConfig {
    /**
     * Created lazily by getSharedInstance, which runs the preference load once in the constructor;
     * later callers all share the same in-memory settings.
     */
    private static ProcessErrorAlertConfig instance = null;

    public static ProcessErrorAlertConfig getSharedInstance() {
        if (instance == null) {
            instance = new ProcessErrorAlertConfig();
        }
        return instance;
    }

    /**
     * These initializers run before the constructor body, so initAlertConifg overwrites every one
     * of them with the stored value or its own default; for example ignoreWarningMessage ends up
     * true when no preference exists, not false.
     */
    private boolean showAlertButton = true;
    private boolean popupAlertDlg = false;
    private boolean playAlertSound = true;
    private boolean ignoreWarningMessage = false;
    /**
     * Each ID array holds the tokens of a comma-separated preference value; a stored or default
     * "All" becomes the one-element array ["All"].
     */
    private String[] jobIDs = null;
    private String[] jtpIDs = null;
    private String[] userIDs = null;
    private String soundFilePath;

    private ProcessErrorAlertConfig() {
        initAlertConifg();
    }

    public synchronized boolean isIgnoreWarningMessage() {
        return ignoreWarningMessage;
    }

    public synchronized void setIgnoreWarningMessage(boolean ignoreWarningMessage) {
        this.ignoreWarningMessage = ignoreWarningMessage;
    }

    public synchronized String[] getJobIDs() {
        // Arrays are cloned on the way in and on the way out, so a caller cannot change the stored
        // selection except through a setter.
        return jobIDs.clone();
    }

    public synchronized void setJobIDs(String[] jobIDs) {
        this.jobIDs = jobIDs.clone();
    }

    public synchronized String[] getJtpIDs() {
        return jtpIDs.clone();
    }

    public synchronized void setJtpIDs(String[] jtpIDs) {
        this.jtpIDs = jtpIDs.clone();
    }

    public synchronized boolean isPlayAlertSound() {
        return playAlertSound;
    }

    public synchronized void setPlayAlertSound(boolean playAlertSound) {
        this.playAlertSound = playAlertSound;
    }

    public synchronized boolean isPopupAlertDlg() {
        return popupAlertDlg;
    }

    public synchronized void setPopupAlertDlg(boolean popupAlertDlg) {
        this.popupAlertDlg = popupAlertDlg;
    }

    public synchronized boolean isShowAlertButton() {
        return showAlertButton;
    }

    public synchronized void setShowAlertButton(boolean showAlertButton) {
        this.showAlertButton = showAlertButton;
    }

    public synchronized String[] getUserIDs() {
        return userIDs.clone();
    }

    public synchronized void setUserIDs(String[] userIDs) {
        this.userIDs = userIDs.clone();
    }

    public synchronized String getSoundFilePath() {
        return soundFilePath;
    }

    public synchronized void setSoundFilePath(String soundFilePath) {
        this.soundFilePath = soundFilePath;
    }

    public synchronized String getJobIDStr() {
        return getIDstr(jobIDs);
    }

    public synchronized String getJtpIDStr() {
        return getIDstr(jtpIDs);
    }

    public synchronized String getUserIDStr() {
        return getIDstr(userIDs);
    }

    /**
     * Writes the current fields to the same node and keys that initAlertConifg reads. An empty ID
     * array is written as "All", so it reloads as ["All"], and a null sound path is written as an
     * empty string.
     */
    public void saveAlertConfig() {
        Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
        pref = pref.node("alert");
        pref.putBoolean("IgnoreWarning", ignoreWarningMessage);
        pref.putBoolean("ShowAlertButton", showAlertButton);
        pref.putBoolean("PopupAlertDialog", popupAlertDlg);
        pref.putBoolean("PlayAlertSound", playAlertSound);
        pref.put("JobIDs", getIDstr(jobIDs));
        pref.put("JtpIDs", getIDstr(jtpIDs));
        pref.put("UserIDs", getIDstr(userIDs));
        pref.put("SoundFilePath", soundFilePath == null ? "" : soundFilePath);
    }

    private void initAlertConifg() {
        Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
        pref = pref.node("alert");
        ignoreWarningMessage = pref.getBoolean("IgnoreWarning", true);
        showAlertButton = pref.getBoolean("ShowAlertButton", true);
        popupAlertDlg = pref.getBoolean("PopupAlertDialog", false);
        playAlertSound = pref.getBoolean("PlayAlertSound", true);
        String jobIDstr = pref.get("JobIDs", "All");
        String jtpIDstr = pref.get("JtpIDs", "All");
        String userIDstr = pref.get("UserIDs", "All");
        jobIDs = splitIDstr(jobIDstr);
        jtpIDs = splitIDstr(jtpIDstr);
        userIDs = splitIDstr(userIDstr);
        soundFilePath = pref.get("SoundFilePath", "");
    }

    /**
     * Joins the IDs with commas: ["12","15"] builds "12,15," and the trailing comma is cut to give
     * "12,15". An empty array leaves the builder empty, so "All" is returned instead.
     */
    private String getIDstr(String[] ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id).append(',');
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        } else {
            sb.append("All");
        }
        return sb.toString();
    }

    /**
     * StringTokenizer skips empty tokens, so ",5,,9" yields ["5","9"] and an empty string yields
     * an empty array; countTokens sizes the array exactly before the loop fills it.
     */
    private String[] splitIDstr(String idStr) {
        StringTokenizer st = new StringTokenizer(idStr, ",");
        String[] ids = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            ids[i] = st.nextToken();
        }
        return ids;
    }

}
