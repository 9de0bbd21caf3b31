/*
 * Holds the client's shared settings and session state in one lazily created instance: locale and
 * localized strings, fonts and layout sizes kept in a ConfigData, the current user and job,
 * version data, and feature licence flags kept in static maps. Callers first obtain the instance
 * with getInstance and then call initLocalSystemParam. That call reads system.ini, derives the
 * locale, builds the resource bundle and merges the per-module property files into it. It also
 * pushes localized dialog texts into UIManager. The string lookups and the static
 * getIllegalCharsMsg depend on the bundle, and on the static instance, that this sequence sets up.
 * The INI paths are relative, so they resolve against the process's working directory.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.FileResourceBundle;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

/**
 * Has a private constructor, so the only instance is the one held in param.
 */
public final class SystemParam {
    /**
     * Stays null until the first getInstance call; the static helpers that read it need that call
     * to have happened.
     */
    private static SystemParam param = null;
    public static final String ENGLISH = "english";
    public static final String SIMPLIFIED_CHINESE = "simplified_chinese";
    public static final String TRADITIONAL_CHINESE = "traditional_chinese";
    public static final String JAPANESE = "japanese";
    public static final String SPANISH = "spanish";
    public static final int WORKMODE_PDF = 0;
    public static final int WORKMODE_TIFF = 1;
    public static final int REFRESH_INTERVAL = 60;
    /**
     * Default list that the no-argument getIllegalCharsMsg prints.
     */
    public static final char[] ILLEGAL_CHARS_IN_WINDOWS = {'/', '\\', ':',
            '*', '?', '"', '<', '>', '|'};

    /**
     * Built when the class loads, with a path relative to the working directory.
     */
    public static INIFileAccessor JOBCONFIG = new INIFileAccessor(
            new File("../conf/system/jobdesktop.ini"), false);

    /**
     * Fixed to the value of WORKMODE_PDF; getWorkMode returns it and nothing assigns it.
     */
    private static final int WORKMODE = 0;

    /**
     * Free-form object store reached through putProperty, getProperty and getProperties; it is
     * separate from the localized string bundle.
     */
    private Properties properties = new Properties();

    /**
     * Host used by both getURL methods; setHostName also refreshes serverOSVersion from it.
     */
    private String hostName = "localhost";

    private String serverEncoding = "gb2312";

    /**
     * Backs the font, colour, unit and frame-size accessors below; setConfigData swaps the whole
     * object, so later reads go to the new one.
     */
    private ConfigData configData = new ConfigData();

    private Locale locale = Locale.US;

    private String language = ENGLISH;

    private String laf = null;

    private String currentUser = null;

    /**
     * Stays -1 until setCurrentUserID runs; getURL appends this value to query strings.
     */
    private int currentUserID = -1;

    private int currentJobID = -1;

    private int currentNodeID = -1;

    public int getCurrentNodeID() {
        return currentNodeID;
    }

    public void setCurrentNodeID(int currentNodeID) {
        this.currentNodeID = currentNodeID;
    }

    private String currentJobName = null;

    private String installPath = null;

    private boolean debugMode = false;

    private boolean enableWin7Mode = true;

    private boolean fakeMode = false;

    /**
     * Guarded by its own monitor in setJTPListData and getJTPListData rather than by the instance
     * lock.
     */
    private List<Object> jtpList = new ArrayList<Object>();

    private Hashtable jtpTypeList;

    /**
     * Replaced in the constructor by the value parsed from the java.version property;
     * isJava5OnMacOS compares against it.
     */
    private float javaVersion = 1.5F;

    private boolean isWin32System = true;

    private int nPDFPageSortType = 1;


    private String pwd = "";

    private boolean desktopInited = false;

    private boolean mbShowThumbnail = false;

    private boolean simplifyDisplay = true;


    /**
     * Created in initLocalSystemParam and null before that, or null if creation failed; every
     * string lookup and loadProperties go through it.
     */
    private FileResourceBundle bundle = null;
    /**
     * Paths already merged into the bundle, so that loadProperties merges each file at most once.
     */
    private ArrayList<String> bundledFileList = new ArrayList<String>();
    /**
     * When false, initLocalSystemParam skips laterLoad, and a caller can run it later itself.
     */
    private boolean isLoadResource = true;

    private boolean autoSort = false;

    private String version = "6";

    private String buildNum;

    private boolean autoUpdate = true;

    public static final int VERSION_BUSINESS = 0;

    public static final int VERSION_NEWS = 1;

    public static final int VERSION_BUSINESS_NEWS = 2;

    /**
     * Set by loadVersion to one of the VERSION_ constants.
     */
    private int versionType = VERSION_BUSINESS;

    /**
     * Keys are the feature names declared below, and a missing key counts as unlicensed;
     * isLicenced reads this map when isExt is false.
     */
    public static HashMap<String, Boolean> licence = new HashMap<String, Boolean>();

    /**
     * Second flag map, read by isLicenced when isExt is true; a feature must be stored in the map
     * its checker reads.
     */
    public static HashMap<String, Boolean> licenceExt = new HashMap<String, Boolean>();

    /**
     * Map keys for the licence flags. Lookups match exactly, so several values that end in a space
     * only match keys stored with that space.
     */
    public static final String GANGING = "Ganging",
	CLIPPER = "Clipper", IMPOS_NAME_UTILITY = "ImposNameUtility",
            HIFI = "HiFi",
            PREFLIGHT = "Preflight", TRAP = "Trap", ARCHIVE = "Archive",
            BABKUP = "Babkup", PAGERE_PLACE = "PageRePlace",
            TiffExportHighRes = "TiffExport", NewFM = "NewFM",
            NewFAM = "NewFAM", NEWAM = "AM", HOTFOLDER2 = "HotFolder2",
            InkSave = "InkSave", PdfCompare = "PdfCompare",
            SingleSurface = "SingleSurface", MultiSurface = "MultiSurface",
            ComposePage = "ComposePage", RemoteProof = "RemoteProof",
            QUICK_PRESS = "QuickPress", LUCKY_CLOUD = "LuckyCloud",
            AGS = "AGS", POSTCOATEDPROOF = "PostCoatedProof ",
            PART_SCREEN = "PartScreen ", WFINTERCONN = "WFInterConn",
            BOOKPREVIEW = "BookPreview", SCREENGRAPH = "ScreenGraph",
            TIFFEXPORTLOWRES = "TiffExportLowRes",
            COATEDPROOF = "CoatedProof ", FINECROSS = "FineCross",
            T_SHAPE = "T_Shape", HONEYCOMB = "HoneyComb", REGTRAP = "RegTrap",
            SCREEN_INKSAVE = "ScreenInkSave", INX = "Inx",
            TIFFHIGH_NEW = "TiffHigh_new", ROUNDDOT = "RoundDot",
            ROUNDDOTBLANCE = "RoundDotBlance", DOTVIEWER = "DotViewer",
            FZL1400 = "FZL1400", DOTVIEWEXE = "RealDot Viewer.exe",
            MARKING = "Marking", MIRACLEC = "MiracleCell",
            EAGLEAMF = "EagleAM-F", PAGENUMBER = "PageNumber",
            RESOURCE_STORE = "ResourceStore", STAMP = "Stamp",
            SECURITY_PRINT = "SecurityPrint";

    UUID uuid = UUID.randomUUID();
    /**
     * A random UUID created once per instance; getURL embeds it in the paths of aspx pages.
     */
    private String sessionID = uuid.toString();

    /**
     * Keyed by integers; getGangingName and getGangingLicence read only key 401.
     */
    private static Map<Integer, String> gangingCache = new HashMap<Integer, String>();
    private static Map<Integer, Integer> gangingLicence = new HashMap<Integer, Integer>();
    private String serverOSVersion = "2003";

    private int maxThreadCount = 5;

    private boolean asynDelJob = false;

    private boolean isLine = true;
    private String bitMapViewerPath;
    private String bitMapViewerName;
    private boolean isMHI = false;

    private SystemParam() {
        // e.g. "1.6.0_20" becomes 1.60
        String ver = System.getProperty("java.version", "1.5");
        // A version without the "1." prefix keeps only its leading digits, so "11.0.2" becomes
        // "11" and then 11.0.
        String tmp = ver.startsWith("1.") ? ver.substring(0, 3) : ver.replaceAll("^(\\d+).*", "$1");

        // Appends the digit after the second dot so the minor version becomes the second decimal
        // place.
        if (ver.startsWith("1.") && ver.length() >= 5) {
            tmp += ver.charAt(4);
        }

        javaVersion = Float.valueOf(tmp);

        String os = System.getProperty("os.name", "Window 2000");
        // The test ignores case, and the fallback "Window 2000" used when os.name is unset also
        // counts as Windows.
        if (os.toLowerCase().startsWith("win")) {
            isWin32System = true;
        } else {
            isWin32System = false;
        }
        // The bitmap viewer path is looked up only on Windows and stays null on other systems.
        if (isWin32System)
            this.setBitMapViewerPath(SystemUtil.getBitmapViewerPath());
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static SystemParam getInstance() {
        if (param == null) {
            param = new SystemParam();
        }

        return param;
    }

    /**
     * Steps run in order, and any exception, such as a non-numeric font size, stops the remaining
     * steps. Settings applied before the failure stay, and later fields keep their defaults; for
     * example, maxThreadCount stays 5.
     */
    public synchronized void initLocalSystemParam() {
        try {
            INIFileAccessor conf = new INIFileAccessor(
                    "../conf/system/system.ini", true);

            // On macOS the language comes from the JVM's user.language property and system.ini's
            // language key is ignored.
            if (isMacOS()) {
                language = System.getProperty("user.language");

                if (language.equalsIgnoreCase("zh")) {
                    language = SIMPLIFIED_CHINESE;
                } else if (language.contains("es")) {
                    // The underscore form lets createLocale split it into language "es" and
                    // country "ES".
                    language = "es_ES";
                } else {
                    language = ENGLISH;
                }
            } else {
                language = conf.get("ui", "language", ENGLISH);
            }

            isLine = conf.getBoolean("ui", "isLine", true);
            // The locale must be set before the bundle is built and before the file names are
            // formed, because both use it.
            locale = createLocale(language);
            Locale.setDefault(locale);
            bundle = createBundle(locale);

            // Locale.toString forms the file suffix, e.g. Locale.US gives common_en_US.properties;
            // loadProperties silently skips missing files.
            loadProperties("../resource/" + "common_" + locale + ".properties");
            loadProperties("../resource/" + "workbench_" + locale + ".properties");
            loadProperties("../resource/" + "check_" + locale + ".properties");

            // Locale-specific date formats are stored in UIManager under custom keys; other
            // locales keep the existing entries.
            if (isLoadResource) {
                laterLoad();
            }

            param.setLAF(conf.get("ui", "laf",
                    "javax.swing.plaf.metal.MetalLookAndFeel"));

            if (isChineseLocale()) {
                UIManager.put("SystemDate.longFormat", "EEE yyyy-MM-dd");
                UIManager.put("SystemDate.mediumFormat", "yyyy-MM-dd");
                UIManager.put("SystemDate.shortFormat", "MM-dd");
            }

            // Makes the standard Swing option-pane buttons show the bundle's localized Yes, No, OK
            // and Cancel texts.
            UIManager.put("OptionPane.yesButtonText", param
                    .getResourceString("dialog.Yes"));
            UIManager.put("OptionPane.noButtonText", param
                    .getResourceString("dialog.No"));

            UIManager.put("OptionPane.okButtonText", param
                    .getResourceString("dialog.OK"));
            UIManager.put("OptionPane.cancelButtonText", param
                    .getResourceString("dialog.Cancel"));

            // Sizes come from system.ini as strings, and a value that does not parse as an integer
            // throws and aborts the rest of the method.
            param.setDefaultFont(new Font(conf.get("ui", "defaultfontfamily",
                    "Dialog"), Font.PLAIN, Integer.parseInt(conf.get("ui",
                    "defaultfontsize", "12"))));
            param.setSmallFont(new Font(conf.get("ui", "smallfontfamily",
                    "Dialog"), Font.PLAIN, Integer.parseInt(conf.get("ui",
                    "smallfontsize", "11"))));
            param.setBigFont(new Font(conf.get("ui", "bigfontfamily", "Dialog"),
                    Font.PLAIN, Integer.parseInt(conf.get("ui", "bigfontsize",
                            "13"))));
            param.setAutoUpdate(conf.getBoolean("ui", "autoupdate", true));
            // Reads the win7debug key with a default of false, so after initialization the flag is
            // false unless the key enables it.
            param.setEnableWin7Mode(conf.getBoolean("ui", "win7debug", false));
            maxThreadCount = Integer.parseInt(conf.get("backup",
                    "MaxThreadCount", "5"));
        } catch (Exception e) {
            // Failures are only printed; callers get no signal that initialization stopped
            // partway.
            e.printStackTrace();
        }
    }


    /**
     * Merges the remaining module property files into the bundle, then reads version.cfg. The
     * bundle must already exist, so this runs after initLocalSystemParam has created it.
     */
    public void laterLoad() {
        try {
            loadProperties("../resource/" + "resource_" + locale + ".properties");
            loadProperties("../resource/" + "monitor_" + locale + ".properties");
            loadProperties("../resource/" + "output_" + locale + ".properties");
            loadProperties("../resource/" + "digital_" + locale + ".properties");
            loadProperties("../resource/" + "manager/" + locale + "/"
                    + "policy.properties");
            loadProperties("../resource/" + "mark_" + locale
                    + ".properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "normalizer.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "imposer.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "pdf_screening.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "margin_clip.properties");
            loadProperties("../resource/" + "manager/" + locale + "/"
                    + "configure.properties");
            loadProperties("../resource/" + "manager/" + locale + "/"
                    + "archivement.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "dot_storage.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "cip_genertor.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "ink_setting.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "inkstatistics.properties");
            loadProperties("../resource/" + "processors/" + locale + "/"
                    + "pdf_merge.properties");
            loadProperties("../resource/" + "pagecompare_" + locale + ".properties");
            loadProperties("../resource/" + "manager/" + locale + "/"
                    + "mngr_output.properties");
            loadProperties("../resource/" + "curvetools_" + locale + ".properties");
            loadProperties("../resource/" + "pdfcompare_" + locale + ".properties");
            loadProperties("../resource/" + "modules/" + locale + "/"
                    + "template.properties");
            loadProperties("../resource/" + "modules/" + locale + "/"
                    + "store.properties");

            // Runs only when laterLoad runs, so version, buildNum and versionType keep their
            // defaults when resources are not loaded.
            loadVersion();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the [Client] section of version.cfg. Defaults apply to missing keys: version "6" and
     * build "6031".
     */
    private synchronized void loadVersion() {
        INIFileAccessor versionConf = new INIFileAccessor("../conf/version.cfg",
                true);
        version = versionConf.get("Client", "version", "6");
        buildNum = versionConf.get("Client", "build", "6031");

        // Compared ignoring case, so "mhi" also sets the flag.
        isMHI = "MHI".equalsIgnoreCase(versionConf.get("Client", "customer", ""));

        String value = versionConf.get("Client", "type", "business");

        // Exact, case-sensitive match: "news" gives VERSION_NEWS, "business/news" gives
        // VERSION_BUSINESS_NEWS, and anything else, including "business", gives VERSION_BUSINESS.
        if (value.equals("news"))
            versionType = 1;
        else if (value.equals("business/news"))
            versionType = 2;
        else
            versionType = 0;
    }

    /**
     * Uses the default Windows list of illegal characters.
     */
    public static String getIllegalCharsMsg() {
        return getIllegalCharsMsg(ILLEGAL_CHARS_IN_WINDOWS);
    }

    /**
     * Builds the localized header, a newline, then an HTML block listing each character in red
     * followed by a space. For example, {'/', ' '} gives header, newline, "<html><P><font
     * color=red>/ " plus the localized Blank word, " </font></P></html>". A null array yields only
     * the header and newline.
     */
    public static String getIllegalCharsMsg(char[] illegalChars) {
        StringBuffer sb = new StringBuffer();
        sb
                .append(param.getResourceString("message."
                        + "IllegalChar"));
        sb.append("\n");

        if (illegalChars != null) {
            sb.append("<html><P><font color=red>");
            int len = illegalChars.length;

            for (int i = 0; i < len; i++) {
                // A space would be invisible in the list, so it is shown as the localized word for
                // blank instead.
                if (illegalChars[i] == ' ') {
                    sb .append( param.getResourceString("message."
                                + "Blank"))
                            .append(" ");
                } else {
                    sb.append(illegalChars[i]).append(" ");
                }
            }

            sb.append("</font></P></html>");
        }

        return sb.toString();
    }

    /**
     * Stores into the map that the isLicenced checkers read with isExt false.
     */
    public static void putLicence(String key, boolean value) {
        licence.put(key, value);
    }

    /**
     * Stores into the map that the checkers read with isExt true, such as FineCross and Stamp.
     */
    public static void putLicenceExt(String key, boolean value) {
        licenceExt.put(key, value);
    }


    /**
     * Shared static cache; getGangingName reads only entry 401.
     */
    public static void putGangingcache(Integer key, String value) {
        gangingCache.put(key, value);
    }

    /**
     * Shared static map; getGangingLicence reads only entry 401.
     */
    public static void putGangingLicence(Integer key, Integer value) {
        gangingLicence.put(key, value);
    }


    /**
     * Uses the local machine's name from InetAddress and falls back to "localhost" when it cannot
     * be resolved.
     */
    public static String getClientHostName() {
        String clientName = "";
        try {
            clientName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            clientName = "localhost";
        }
        return clientName;
    }

    public static boolean isClipperLicenced() {
        return isLicenced(CLIPPER, false);
    }

    /**
     * Fixed result; no licence map is consulted.
     */
    public static boolean isComposerLicenced() {
        return false;
    }

    public static boolean isGangingLicenced() {
        return isLicenced(GANGING, false);
    }

    public static boolean isImposNameUtilityLicenced() {
        return isLicenced(IMPOS_NAME_UTILITY, false);
    }

    public static boolean isPreflightUtilityLicenced() {
        return isLicenced(PREFLIGHT, false);
    }

    public static boolean isTrapUtilityLicenced() {
        return isLicenced(TRAP, false);
    }

    public static boolean isArchiveUtilityLicenced() {
        return isLicenced(ARCHIVE, false);
    }

    public static boolean isBakupUtilityLicenced() {
        return isLicenced(BABKUP, false);
    }

    public static boolean isPageReplaceLicenced() {
        return isLicenced(PAGERE_PLACE, false);
    }


    public static boolean isPartScreenUtilityLicenced() {
        return isLicenced(PART_SCREEN, false);
    }

    public static boolean isScreenGraphUtilityLicenced() {
        return isLicenced(SCREENGRAPH, false);
    }

    public static boolean isBookPreviewUtilityLicenced() {
        return isLicenced(BOOKPREVIEW, false);
    }

    public static boolean isWfinterConnUtilityLicenced() {
        return false;
    }

    public static boolean isHotFolder2Licenced() {
        return isLicenced(HOTFOLDER2, false);
    }

    public static boolean isTiffExportHighResLicenced() {
        return isLicenced(TiffExportHighRes, false);
    }

    public static boolean isTiffExportLowResLicenced() {
        return isLicenced(TIFFEXPORTLOWRES, false);
    }

    public static boolean isNewFMUtilityLicenced() {
        return isLicenced(NewFM, false);
    }

    public static boolean isQuickPressUtilityLicenced() {
        return isLicenced(QUICK_PRESS, false);
    }

    public static boolean isLuckyCloudUtilityLicenced() {
        return isLicenced(LUCKY_CLOUD, false);
    }

    public static boolean isAGSUtilityLicenced() {
        return isLicenced(AGS, false);
    }

    public static boolean isNewFAMUtilityLicenced() {
        return isLicenced(NewFAM, false);
    }

    public static boolean isInkSaveUtilityLicenced() {
        return isLicenced(InkSave, false);
    }

    public static boolean isNewAMUtilityLicenced() {
        return isLicenced(NEWAM, false);
    }

    public static boolean isHiFiUtilityLicenced() {
        return isLicenced(HIFI, false);
    }

    public static boolean isPdfCompareLicenced() {
        return isLicenced(PdfCompare, false);
    }

    public static boolean isMultiSurfaceLicenced() {
        return isLicenced(MultiSurface, false);
    }

    public static boolean isSingleSurfaceLicenced() {
        return isLicenced(SingleSurface, false);
    }

    public static boolean isComposePageLicenced() {
        return true;
    }

    /**
     * Looks up the ComposePage key, while isComposePageLicenced itself returns a fixed true.
     */
    public static boolean isMergePageExportLicenced() {
        return isLicenced(ComposePage, false);
    }

    public static boolean isRemoteProofLicenced() {
        return isLicenced(RemoteProof, false);
    }

    public static boolean isPostCoatedProofLicenced() {
        return isLicenced(POSTCOATEDPROOF, false);
    }

    /**
     * From here on, a true second argument routes the lookup to licenceExt instead of licence.
     */
    public static boolean isFineCrossLicenced() {
        return isLicenced(FINECROSS, true);
    }

    public static boolean isTShapeLicenced() {
        return isLicenced(T_SHAPE, true);
    }

    public static boolean isHoneyCombLicenced() {
        return isLicenced(HONEYCOMB, true);
    }

    public static boolean isRegTrapLicenced() {
        return isLicenced(REGTRAP, true);
    }

    public static boolean isCoatedProofLicenced() {
        return isLicenced(COATEDPROOF, false);
    }

    /**
     * Null if nothing was cached under 401.
     */
    public static String getGangingName() {
        return gangingCache.get(401);
    }

    public static Integer getGangingLicence() {
        return gangingLicence.get(401);
    }

    public static boolean isScreenInkSaveLicenced() {
        return isLicenced(SCREEN_INKSAVE, false);
    }

    public static boolean isStampLicenced() {
        return isLicenced(STAMP, true);
    }

    public static boolean isSecurityPrintLicenced() {
        return isLicenced(SECURITY_PRINT, true);
    }

    /**
     * True for the MHI edition: version.cfg names "MHI" as [Client] customer.
     */
    public boolean isMHI() {
        return isMHI;
    }

    public static boolean isStoreLicenced() {
        return isLicenced(RESOURCE_STORE, false);
    }

    public static boolean isInxLicenced() {
        return isLicenced(INX, true);
    }

    public static boolean isRoundDotLicenced() {
        return isLicenced(ROUNDDOT, true);
    }

    public static boolean isRoundBlanceLicenced() {
        return isLicenced(ROUNDDOTBLANCE, true);
    }

    public static boolean isMiracleCellLicenced() {
        return isLicenced(MIRACLEC, true);
    }

    public static boolean isEagleAMFLicenced() {
        return isLicenced(EAGLEAMF, true);
    }

    public static boolean isDotViewerLicenced() {
        return isLicenced(DOTVIEWER, true);
    }

    public static boolean isL1400Licenced() {
        return isLicenced(FZL1400, true);
    }

    public static boolean isMarkingLicenced() {
        return isLicenced(MARKING, true);
    }

    public static boolean isTiffHighNewLicenced() {
        return isLicenced(TIFFHIGH_NEW, true);
    }

    public static boolean isPageNumberNewLicenced() {
        return isLicenced(PAGENUMBER, true);
    }

    public static boolean isPartLicenced() {
        return true;
    }

    /**
     * Picks the map by isExt; an absent key and an explicit false both give false.
     */
    private static boolean isLicenced(String key, boolean isExt) {
        boolean bRet = false;
        Boolean value = isExt ? licenceExt.get(key) : licence.get(key);
        if (value != null) {
            bRet = value.booleanValue();
        }
        return bRet;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * Converts a byte count given as a string into KB, MB or plain bytes, ignoring case on the
     * unit. For example, "1536" with "KB" is 1536/1024 = 1.5, shown as "1.5 KB" through the
     * default-locale NumberFormat, which keeps up to three fraction digits.
     */
    public static String parseFileSizeToDiaplayData(String fileSize,
                                                    String unitType) {
        String display = fileSize;
        double value = 0;
        try {
            // On a parse failure the value stays 0, so the result reads e.g. "0 MB" instead of
            // failing.
            value = Double.parseDouble(fileSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (unitType.equalsIgnoreCase("KB")) {
            value = value / 1024.0;
            display = NumberFormat.getNumberInstance().format(value) + " KB";
        } else if (unitType.equalsIgnoreCase("MB")) {
            value = value / 1048576.0;
            display = NumberFormat.getNumberInstance().format(value) + " MB";
        } else {
            display = NumberFormat.getNumberInstance().format(value) + " Bytes";
        }

        return display;
    }

    /**
     * A leading "5" short-circuits to true; otherwise the whole string must parse as a float, so
     * "6.1" gives true and "4" gives false, while non-numeric text throws NumberFormatException.
     */
    public static final boolean is5OrLaterVersion(String version) {
        if (version.startsWith("5") || Float.parseFloat(version) >= 5) {
            return true;
        } else {
            return false;
        }
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * Also recomputes serverOSVersion through Verify for the new host.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;

        setServerOSVersion(hostName);
    }

    public String getServerEncoding() {
        return this.serverEncoding;
    }

    public void setServerEncoding(String encoding) {
        this.serverEncoding = encoding;
    }

    /**
     * Null or "systemdefault" maps to the platform's look-and-feel class name.
     */
    public String getLAF() {
        return (laf != null && !laf.equals("systemdefault")) ? laf : UIManager
                .getSystemLookAndFeelClassName();
    }

    public void setLAF(String laf) {
        this.laf = laf;
    }

    public int getUnitType() {
        return configData.getUnitType();
    }

    public void setUnitType(int unitType) {
        configData.setUnitType(unitType);
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLanguage() {
        return language;
    }

    public int getUiWidth() {
        return configData.getMainFrameWidth();
    }

    public void setUiWidth(int uiWidth) {
        configData.setMainFrameWidth(uiWidth);
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean isLine) {
        this.isLine = isLine;
    }

    public int getUiHeight() {
        return configData.getMainFrameHeight();
    }

    public void setUiHeight(int uiHeight) {
        configData.setMainFrameHeight(uiHeight);
    }

    public int getUiLeftWidth() {
        return configData.getMainFrameLeftWidth();
    }

    public void setUiLeftWidth(int uiLeftWidth) {
        configData.setMainFrameLeftWidth(uiLeftWidth);
    }

    public String getUnitLabel() {
        return configData.getUnitLabel();
    }

    public void setUnitLabel(String s) {
        configData.setUnitLabel(s);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public int getCurrentUserID() {
        return currentUserID;
    }

    public void setCurrentUserID(int id) {
        this.currentUserID = id;
    }

    public int getCurrentJobID() {
        return this.currentJobID;
    }

    public void setCurrentJobID(int jobID) {
        this.currentJobID = jobID;
    }

    public String getCurrentJobName() {
        return this.currentJobName;
    }

    public void setCurrentJobName(String jobName) {
        this.currentJobName = jobName;
    }

    public Font getDefaultFont() {
        return configData.getDefaultFont();
    }

    public void setDefaultFont(Font defaultFont) {
        configData.setDefaultFont(defaultFont);
    }

    public Color getBackground() {
        return configData.getBgColor();
    }

    public void setBackground(Color background) {
        configData.setBgColor(background);
    }

    public Color getForeground() {
        return configData.getFgColor();
    }

    public void setForeground(Color foreground) {
        configData.setFgColor(foreground);
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return this.installPath;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isAsynDelJob() {
        return asynDelJob;
    }

    public void setAsynDelJob(boolean asynDelJob) {
        this.asynDelJob = asynDelJob;
    }

    public void setFakeMode(boolean fakeMode) {
        this.fakeMode = fakeMode;
    }

    public boolean isFakeMode() {
        return fakeMode;
    }

    /**
     * A null from the bundle becomes def, or "" when def is null. The bundle must exist before
     * this is called.
     */
    public String getString(String key, String def) {
        String value = bundle.getString(key);
        if (value == null) {
            value = (def == null) ? "" : def;
        }
        // Turns the two-character sequence backslash-n stored in property text into a real line
        // break.
        value = value.replaceAll("\\\\n", "\n");
        return value;
    }

    public String getResourceString(String key) {
        return bundle.getString(key);
    }

    /**
     * Fills {0}-style placeholders in order, e.g. "Job {0} done" with ["A"] gives "Job A done".
     */
    public String getResourceString(String key, String[] args) {
        String str = getResourceString(key);
        return MessageFormat.format(str, args);
    }

    public void setSmallFont(Font smallFont) {
        configData.setSmallFont(smallFont);
    }

    public java.awt.Font getSmallFont() {
        return configData.getSmallFont();
    }

    public void setBigFont(Font bigFont) {
        configData.setBigFont(bigFont);
    }

    public java.awt.Font getBigFont() {
        return configData.getBigFont();
    }

    public Toolkit getToolkit() {
        return Toolkit.getDefaultToolkit();
    }

    /**
     * Builds an http URL on port 80 of hostName, then rebuilds it only for paths that end in aspx.
     * Other paths are returned as built, with their original query and no user ID added.
     */
    public URL getURL(String file) throws MalformedURLException {
        URL url = new URL("http", this.hostName, 80, file);

        String query;
        // For example, "/a/list.aspx?x=1" with user ID 7 gives a query of "?x=1&CurrentUserID=7"
        // and a path "/a/list.aspx//<sessionID>//?x=1&CurrentUserID=7"; with no query the path
        // ends in "//".
        if (url.getQuery() == null) {
            query = "";
        } else {
            query = "?" + url.getQuery() + "&CurrentUserID="
                    + getCurrentUserID();
        }
        // aspx pages get the session id embedded in the path
        if (url.getPath().endsWith("aspx")) {
            url = new URL("http", this.hostName, 80, url.getPath() + "//"
                    + sessionID + "//" + query);
        }
        return url;
    }

    /**
     * Root URL of the host on port 80.
     */
    public URL getURL() throws MalformedURLException {
        return new URL("http://" + hostName + ":" + 80);
    }

    public String getPublicImagePath() {
        return "images/public/";
    }

    public boolean isChineseLocale() {
        return locale.getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    /**
     * Any Chinese locale whose country is not CN counts, including zh_TW and a plain "zh" with no
     * country.
     */
    public boolean isTraditionalChinese() {
        if (isChineseLocale())
            return !locale.getCountry().equals("CN");
        else
            return false;
    }

    /**
     * True for every non-Chinese locale, so Japanese or Spanish also return true.
     */
    public boolean isEnglishLocale() {
        return !isChineseLocale();
    }

    public boolean isGermanyLocale() {
        return locale.getLanguage().equals(Locale.GERMANY.getLanguage());
    }

    public void setUiButtomHeight(int uiButtomHeight) {
        configData.setMainFrameBottomHeight(uiButtomHeight);
    }

    public int getUiButtomHeight() {
        return configData.getMainFrameBottomHeight();
    }

    /**
     * Replaces the contents under the list's lock; null leaves the list empty.
     */
    public void setJTPListData(List<?> jtpLabelList) {
        synchronized (jtpList) {
            jtpList.clear();

            if (jtpLabelList != null) {
                jtpList.addAll(jtpLabelList);
            }
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while another thread sets new
     * data.
     */
    public List<Object> getJTPListData() {
        List<Object> list;

        synchronized (jtpList) {
            list = new ArrayList<Object>(jtpList);
        }

        return list;
    }

    public void setJtpTypeList(Hashtable jtpTypeList) {
        this.jtpTypeList = jtpTypeList;
    }

    public Hashtable getJtpTypeList() {
        return this.jtpTypeList;
    }

    /**
     * Returns the live store, not a copy.
     */
    public Hashtable getProperties() {
        return properties;
    }

    public void putProperty(Object key, Object val) {
        properties.put(key, val);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public boolean isWindowSystem() {
        return isWin32System;
    }

    public float getJDKVersion() {
        return javaVersion;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;

    }

    public int getUnitPrecision() {
        return configData.getUnitPrecision();
    }

    public void setUnitPrecision(int n) {
        configData.setUnitPrecision(n);
    }

    public float getPDFScale() {
        return configData.getPdfScale();
    }

    public void setPDFScale(int scale) {
        configData.setPdfScale(scale);
    }

    public float getImposScale() {
        return configData.getImposScale();
    }

    public void setImposScale(int scale) {
        configData.setImposScale(scale);
    }

    public void setPDFPageSortType(int type) {
        nPDFPageSortType = type;
    }

    public int getPDFPageSortType() {
        return nPDFPageSortType;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


    /**
     * Always returns the value of WORKMODE_PDF.
     */
    public int getWorkMode() {
        return WORKMODE;
    }

    /**
     * Read on each call from os.name; the version checks below further match os.version prefixes.
     */
    public boolean isMacOS() {
        return System.getProperty("os.name").startsWith("Mac");
    }

    public boolean isMacOS9() {
        if (isMacOS() && System.getProperty("os.version").startsWith("9")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMacOS10_3() {
        if (isMacOS() && System.getProperty("os.version").startsWith("10.3")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the version parsed in the constructor, so 1.5 is below 1.6 and gives true on macOS.
     */
    public boolean isJava5OnMacOS() {
        if (isMacOS() && getJDKVersion() < 1.6f) {
            return true;
        } else {
            return false;
        }
    }

    public void setDesktopInited(boolean desktopInited) {
        this.desktopInited = desktopInited;
    }

    public boolean isDesktopInited() {
        return desktopInited;
    }


    /**
     * This getter and loadShowThumbnail both return the in-memory flag; unlike simplifyDisplay, it
     * is not persisted.
     */
    public boolean showThumbnail() {
        return mbShowThumbnail;
    }

    public boolean loadShowThumbnail() {
        return mbShowThumbnail;
    }

    public void setShowThumb(boolean showThumb) {
        mbShowThumbnail = showThumb;
    }

    public boolean isSimplifyDisplay() {
        return simplifyDisplay;
    }

    /**
     * Reads the user Preferences node for this package's path, child "show", key "simplifyname"
     * with a default of true, and caches it in the field that isSimplifyDisplay returns.
     */
    public boolean loadSimplifyDisplay() {
        Preferences pref = Preferences.userNodeForPackage(SystemParam.class)
                .node("show");
        simplifyDisplay = pref.getBoolean("simplifyname", true);
        return simplifyDisplay;
    }

    /**
     * Writes to the same preference node, so the choice is kept across restarts.
     */
    public void setSimplifyDisplay(boolean simplifyDisplay) {
        this.simplifyDisplay = simplifyDisplay;
        Preferences pref = Preferences.userNodeForPackage(SystemParam.class)
                .node("show");
        pref.putBoolean("simplifyname", simplifyDisplay);
    }

    public boolean isAutoSort() {
        return autoSort;
    }

    /**
     * Flips the flag in memory only; nothing stores it.
     */
    public void invertAutoSort() {
        autoSort = !autoSort;
    }

    /**
     * Returns null when the base bundle cannot be read, which leaves bundle null for later
     * lookups.
     */
    private FileResourceBundle createBundle(Locale lc) {
        try {
            return new FileResourceBundle("../resource", "elecroc", lc);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Merges a file only if it exists as a regular file and has not been merged before; read
     * errors are printed and the path is not recorded, so a later call retries it.
     */
    public synchronized void loadProperties(String fileName) {
        if (new File(fileName).exists() && new File(fileName).isFile()) {
            try {
                if (!bundledFileList.contains(fileName)) {
                    bundle.loadProperties(fileName);
                    bundledFileList.add(fileName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Known names match ignoring case; ENGLISH maps to Locale.US and JAPANESE to Locale.JAPAN.
     */
    private Locale createLocale(String loc) {
        Locale lc = null;
        if (loc.equalsIgnoreCase(ENGLISH)) {
            lc = Locale.US;
        } else if (loc.equalsIgnoreCase(TRADITIONAL_CHINESE)) {
            lc = Locale.TRADITIONAL_CHINESE;
        } else if (loc.equalsIgnoreCase(SIMPLIFIED_CHINESE)) {
            lc = Locale.SIMPLIFIED_CHINESE;
        } else if (loc.equalsIgnoreCase(JAPANESE)) {
            lc = Locale.JAPAN;
        } else {
            // Splits at the first underscore, so "es_ES" gives new Locale("es", "ES"). A name with
            // no underscore, or one starting with it, such as "spanish", becomes Locale.ENGLISH.
            int index = loc.indexOf('_');
            if (index > 0) {
                lc = new Locale(loc.substring(0, index), loc
                        .substring(index + 1));
            } else {
                lc = Locale.ENGLISH;
            }
        }

        return lc;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildNum() {
        return buildNum;
    }

    public int getVersionType() {
        return versionType;
    }

    public String getServerOSVersion() {
        return serverOSVersion;
    }

    /**
     * Reached only through setHostName.
     */
    private void setServerOSVersion(String serverName) {
        serverOSVersion = Verify.getServerOSVersion(serverName);
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isEnableWin7Mode() {
        return this.enableWin7Mode;
    }

    public String getBitMapViewerPath() {
        return bitMapViewerPath;
    }

    public void setBitMapViewerPath(String bitMapViewerPath) {
        this.bitMapViewerPath = bitMapViewerPath;
    }

    public String getBitMapViewerName() {
        return bitMapViewerName;
    }

    public void setBitMapViewerName(String bitMapViewerName) {
        this.bitMapViewerName = bitMapViewerName;
    }

    public void setEnableWin7Mode(boolean enableWin7Mode) {
        this.enableWin7Mode = enableWin7Mode;
    }

    public void setLoadResource(boolean isLoadResource) {
        this.isLoadResource = isLoadResource;
    }

    public Color getTextColor1() {
        return configData.getTextColor1();
    }

    public Color getTextColor2() {
        return configData.getTextColor2();
    }

    public Color getTextColor3() {
        return configData.getTextColor3();
    }

    public int getMaxThreadCount() {
        return this.maxThreadCount;
    }

    /**
     * Unit type 0 gives the mm word and 1 gives the inch word; every other value gives the pound
     * word.
     */
    public String getUnitLocationText() {

        if (param.getUnitType() == 0) {
            return getResourceString("word.mm");
        } else if (param.getUnitType() == 1) {
            return getResourceString("word.inch");
        } else {
            return getResourceString("word.pound");
        }
    }

    /**
     * Changes StyleManager's static default bold font, so every user of StyleManager sees the new
     * font.
     */
    public void updateStyleManager(Font font) {
        StyleManager.setDefaultBoldFont(font);
    }

    /**
     * Opened when the instance is constructed and shared by the typed getters below.
     */
    INIFileAccessor conf = new INIFileAccessor("../conf/limits.ini", true);

    /**
     * The stored value, or defaultVal when the key is absent, is parsed as a string; malformed
     * text throws NumberFormatException to the caller, and the float and double getters behave the
     * same way.
     */
    public int getInt(String section, String key, String defaultVal) {
        return Integer.parseInt(conf.get(section, key, defaultVal));
    }

    public float getFloat(String section, String key, String defaultVal) {
        return Float.parseFloat(conf.get(section, key, defaultVal));
    }

    public double getDouble(String section, String key, String defaultVal) {
        return Double.parseDouble(conf.get(section, key, defaultVal));
    }

    public String getString(String section, String key, String defaultVal) {
        return conf.get(section, key, defaultVal);
    }

}
