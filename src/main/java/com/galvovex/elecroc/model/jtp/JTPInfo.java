/*
 * Keeps the process-wide list of JTP processors and exposes each one as a row of a sortable table.
 * getJTPList builds a new list: the fixed built-in processors come first, the optional ones only
 * when SystemParam reports them licensed, and then the entries from an INI-formatted reply from
 * the server. On success it replaces the contents of the static jtpCache with that list. The
 * lookup methods lock the class, fill the cache first if it is empty, and return the first cached
 * entry that matches. getValue and setValue map table columns to fields, and type display names
 * come from a table built lazily from locale resources.
 */
package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.JtpConstants;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JTP处理器信息
 */
public class JTPInfo extends JTPObject implements Indexable {

    /**
     * Call interface that WebUtil.getHTTPProxyInstance turns into a proxy in getComposeLicense;
     * the request goes to the page and action named by the annotations.
     */
    @PageName("/elecroc/Composer.aspx")
    private interface GangingLicenceService extends IWebInvocation {
        @ActionName("getComposeLicense")
        Integer getComposeLicense();
    }

    /**
     * Licence flags, each with a label and its own bit (1, 2, 4, 8), so several can be combined in
     * one mask.
     */
    private enum Licence {
        Standard("Imposer + (Type B)", 0x01), Professional(
                "Imposer + (Type C)", 0x02), Press(
                "Imposer + (Type N)", 0x04), Pack(
                "Imposer + (Type P)", 0x08);
        private String name;
        private int value;

        private Licence(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        /**
         * True only when the mask lies in 1..15 and shares this constant's bit. For Professional
         * (2), a mask of 6 gives 6 & 2 = 2 and true, a mask of 5 gives 0 and false, and 18 fails
         * the range check even though its bit 2 is set.
         */
        public boolean isLicenced(int value) {
            if ((value > 0) && (value < 16) && ((getValue() & value) != 0)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Per-instance handle that getDisplayStatus uses to resolve the status words.
     */
    private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Maps a type code to its display name; it is built on the first getDisplayType call and kept
	 * for the rest of the run.
	 */
	private static Map<Integer, String> jtpDisplayTable;
	/**
	 * Read by isLicenced; a key with no entry counts as not licensed.
	 */
	private static Map<Licence, Boolean> licences = new HashMap<Licence, Boolean>();
    /**
     * 全局内存缓存
     */
    private static List<JTPInfo> jtpCache = new ArrayList();

    /**
     * Built-in processors, each created on the first call to its getter and reused after that, so
     * every list from getJTPList holds the same instances.
     */
    private static JTPInfo hotfolder = null;
    private static JTPInfo composer = null;
    private static JTPInfo clip = null;
    private static JTPInfo ganging = null;
    private static JTPInfo pdfhandling = null;
    
    static {
    	//Digital printers JTP IDs sorting
    	Arrays.sort(JtpConstants.Digitals);
    }

    /**
     * Used for the built-in and placeholder processors, whose fields are then filled in through
     * setters.
     */
    private JTPInfo() {
    }

    /**
     * Builds a processor from one numbered section of the server's INI reply; any parse error
     * thrown in JTPObject reaches the catch in getJTPList.
     */
    private JTPInfo(INIFileAccessor iniFile, String sec) {
        super(iniFile, sec);
    }

    /**
     * 得到所有JTP列表
     * 
     * @return List<JTPInfo>
     */
    public synchronized static List<JTPInfo> getJTPList() {

        // A new list is built on each call with the built-ins first in this fixed order, so
        // lookups that take the first match reach them before any server entry with the same type
        // or id.
        List<JTPInfo> jtpList = new ArrayList<JTPInfo>();

        // append HotFolder JTP manully
        jtpList.add(JTPInfo.getHotFolderJTP());
        // Composer, Clipper and Ganging are added only when SystemParam reports them licensed;
        // with none licensed, HotFolder is followed directly by pdfhandling.
        if (SystemParam.isComposerLicenced()) {
        	// append Composer JTP manully
        	jtpList.add(JTPInfo.getComposerJTP());
        }
        if (SystemParam.isClipperLicenced()) {
        	// append Clip JTP manully
        	jtpList.add(JTPInfo.getClipJTP());
        }
        if (SystemParam.isGangingLicenced()) {
        	// append ganging jtp manully
        	jtpList.add(JTPInfo.getGangingJTP());
        }
        jtpList.add(JTPInfo.getPdfHandlingJTP());
        // Parse jtp list from server

        try {
            StringBuffer buf = new StringBuffer();

            // The request is the base URL for jtpproperty.aspx with act=listjtp appended as the
            // query.
            buf.append(SystemParam.getInstance().getURL(
                    "/elecroc/jtpproperty.aspx"));
            buf.append("?act=").append("listjtp");

            AccessURL url = new AccessURL();
            String ret = url.readUrl(buf.toString());

            // Only a zero access result is treated as success; any other value skips parsing, and
            // the list holding just the built-ins is still cached below.
            int val = url.getAccessResult();

            if (val == 0) {
                INIFileAccessor iniFile = new INIFileAccessor();

                iniFile.reload(new StringReader(ret));

                int count = 0;
                // The JTP section's Number gives the section count and defaults to 0; with
                // Number=3 the loop reads sections JTP0, JTP1 and JTP2 and appends them in that
                // order.
                String temp = iniFile.get(
                        "JTP",
                        "Number", "0");
                count = Integer.parseInt(temp);
                for (int i = 0; i < count; ++i) {
                    JTPInfo obj = new JTPInfo(iniFile,
                            "JTP" + i);

                    jtpList.add(obj);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreachable server or a non-numeric field, is only printed.
            // The list still holds the built-ins and any server entries parsed before the failure,
            // and that partial list is returned without being cached, so a later lookup loads again.
            e.printStackTrace();
            return jtpList;
        }
        // Clearing and refilling keeps the same cache list object, which all the lookups iterate.
        // This step runs only when no exception was thrown.
        jtpCache.clear();
        jtpCache.addAll(jtpList);
        return jtpList;
    }

    /**
     * True when any cached processor has one of the listed type codes. The cache is loaded first
     * if it is empty; with no match, or an empty list, the result is false.
     */
    public synchronized static boolean hasOutputProcesses() {
        if (jtpCache.isEmpty())
            JTPInfo.getJTPList();

        Iterator iterator = jtpCache.iterator();
        JTPInfo jtpInfo = null;
        while (iterator.hasNext()) {
            jtpInfo = (JTPInfo) iterator.next();
            if (jtpInfo.getType() == 167
                    || jtpInfo.getType() == 171
                    || jtpInfo.getType() == 173
                    || jtpInfo.getType() == 169
                    || jtpInfo.getType() == 170
                    || jtpInfo.getType() == 168
                    || jtpInfo.getType() == 172
                    || jtpInfo.getType() == 174
                    || jtpInfo.getType() == 176
                    || jtpInfo.getType() == 179
                    || jtpInfo.getType() == 177
                    || jtpInfo.getType() == 178
                    ) {
                return true;
            }

        }
        return false;
    }

    /**
     * The built-in types (-1, -2, 301, 401, 402) are fixed, and every other type, including all
     * server entries, counts as editable. getJTPInfo(int, int) relies on this split to decide
     * whether the id must match.
     */
    public boolean isEditable() {
        int id = getType();
        switch (id) {
        case -1:
        case -2:
        case 301:
        case 401:
        case 402:
            return false;
        }
        return true;
    }

    /**
     * 取Clipper JTP 此JTP是手动创建的，并非从服务器取得
     * 
     * @return JTPInfo
     */
    public static JTPInfo getClipJTP() {
        // Built once on first call; the resource name is read at that moment and not re-read
        // afterwards.
        if (JTPInfo.clip == null) {
            JTPInfo.clip = new JTPInfo();
            JTPInfo.clip.setId(301);
            JTPInfo.clip.setName(SystemParam.getInstance().getResourceString(
                    "processor.Clipper.name"));
            JTPInfo.clip.setType(301);
            JTPInfo.clip.setType2(301);
            JTPInfo.clip.setStatus(JTP_ONLINE);
        }
        return (JTPInfo.clip);
    }

    @Override
    public String toString() {
        return this.getName();
    }

    @ImplementsInterface
    public Object getValue(int index) {

        // Columns 0 to 5 are id, name, display type, server, display status and balance target
        // name; any other index yields an empty string.
        Object obj = "";

        switch (index) {

        case 0:
            obj = new Integer(getId());
            break;
        case 1:
            obj = getName();
            break;
        case 2:
            obj = getDisplayType(getType());
            break;
        case 3:
            obj = getJtpServer();
            break;
        case 4:
            obj = getDisplayStatus(getStatus());
            break;
        case 5:
        	// The balance target is looked up by id only when useBlance is 1; an unknown id, or
        	// any other flag value, leaves the cell empty. findJTPInfo locks the class and may
        	// load from the server if the cache is empty.
        	JTPInfo target = (getUseBlance()==1)?findJTPInfo(getBlanceID()):null;
        	obj = (target != null)?target.getName():"";
        	break;
        }
        return obj;
    }

    @ImplementsInterface
    public void setValue(Object value, int index) {
        // The cast comes before the index is checked, so every call needs a String or null value.
        // Only column 1 can be edited; columns 0 and 2 to 5 throw, and any other index is ignored.
        String val = (String) value;
        switch (index) {
        case 0: {
            throw new RuntimeException("Can not change jtp id");
        }
        case 1: {
            setName(val);
            break;
        }
        case 2: {
            throw new RuntimeException("Can not change jtp type");
        }
        case 3: {
            throw new RuntimeException("Can not change jtp version");
        }
        case 4: {
            throw new RuntimeException("Can not change jtp server");
        }
        case 5: {
            throw new RuntimeException("Can not change jtp status");
        }
        }
    }

    /**
     * 取Hotfolder JTP 此JTP是手动创建的，并非从服务器取得
     * 
     * @return JTPInfo
     */
    private static JTPInfo getHotFolderJTP() {

        // Id and type -1 mark HotFolder as built-in for isEditable. Its type2 is 0, while Composer
        // and Clipper repeat their type in type2.
        if (JTPInfo.hotfolder == null) {
            JTPInfo.hotfolder = new JTPInfo();

            JTPInfo.hotfolder.setId(-1);
            String disName = SystemParam.getInstance().getResourceString(
                    "processor.HotFolder.name");

            JTPInfo.hotfolder.setName(disName);
            JTPInfo.hotfolder.setType(-1);
            JTPInfo.hotfolder.setType2(0);
            JTPInfo.hotfolder.setStatus(JTP_ONLINE);
        }
        return JTPInfo.hotfolder;
    }
    
    /**
     * 取pdfhandling JTP 此JTP是手动创建的，并非从服务器取得
     * 
     * @return JTPInfo
     */
    public static JTPInfo getPdfHandlingJTP() {

        if (JTPInfo.pdfhandling == null) {
            JTPInfo.pdfhandling = new JTPInfo();

            JTPInfo.pdfhandling.setId(402);
            // The name is a fixed literal here, whereas HotFolder, Composer and Clipper take
            // theirs from the resource bundle.
            String disName = "pdfhandling";

            JTPInfo.pdfhandling.setName(disName);
            JTPInfo.pdfhandling.setType(402);
            JTPInfo.pdfhandling.setType2(0);
            JTPInfo.pdfhandling.setStatus(JTP_ONLINE);
        }
        return JTPInfo.pdfhandling;
    }

    /**
     * Placeholder built fresh on every call from the given id and type, with type2 set equal to
     * type. It is neither cached nor added to jtpCache, so the lookups never return it.
     */
    public static JTPInfo getUnkownJTP(int id, int type) {
        JTPInfo jtp = new JTPInfo();
        jtp.setId(id);
        jtp.setName("Unown JTP");
        jtp.setType(type);
        jtp.setType2(type);
        jtp.setStatus(JTP_ONLINE);
        return jtp;
    }


    /**
     * 取composer JTP 此JTP是手动创建的，并非从服务器取得
     * 
     * @return JTPInfo
     */
    private static JTPInfo getComposerJTP() {

        if (JTPInfo.composer == null) {
            JTPInfo.composer = new JTPInfo();

            JTPInfo.composer.setId(-2);
            JTPInfo.composer.setName(SystemParam.getInstance()
                    .getResourceString("processor.Composer.name"));
            JTPInfo.composer.setType(-2);
            JTPInfo.composer.setType2(-2);
            JTPInfo.composer.setStatus(JTP_ONLINE);
        }
        return JTPInfo.composer;
    }

    /**
     * Asks the server for the compose licence through the proxy; a null reply is reported as 0.
     */
    public static Integer getComposeLicense() {
        GangingLicenceService service = (GangingLicenceService) WebUtil
                .getHTTPProxyInstance(GangingLicenceService.class);

        Integer licence = service.getComposeLicense();
        if (licence == null) {
            return 0;
        }
        return service.getComposeLicense();
    }

    /**
     * Reads only the in-memory licences map and makes no server call.
     */
    public static boolean isLicenced(Licence key) {
        boolean bRet = false;
        Boolean value = licences.get(key);
        if (value != null) {
            bRet = (value).booleanValue();
        }
        return bRet;
    }

    /**
     * 取Ganging JTP 此JTP是手动创建的，并非从服务器取得
     * 
     * @return JTPInfo
     */
    public static JTPInfo getGangingJTP() {

        // Type 401 also keys the Ganging entry in the display-type table and is one of the
        // non-editable types.
        if (JTPInfo.ganging == null) {

            JTPInfo.ganging = new JTPInfo();

            JTPInfo.ganging.setId(401);
            JTPInfo.ganging.setName("Ganging");
            JTPInfo.ganging.setType(401);
            JTPInfo.ganging.setType2(401);
            JTPInfo.ganging.setStatus(JTP_ONLINE);
        }
        return JTPInfo.ganging;
    }

    /**
     * 0 and 128 match JTP_ONLINE and JTP_OFFLINE. Any other value, including JTP_DELETE (-1),
     * shows the unknown word, so the initial N/A is always replaced.
     */
    private String getDisplayStatus(int status) {
        String val = "N/A";
        switch (status) {
        case 0:
            val = param.getResourceString("word.online");
            break;
        case 128:
            val = param.getResourceString("word.offline");
            break;
        default:
            val = param.getResourceString("word.unknown");
        }
        return val;
    }

    public static final boolean isDigitalPrinterJTP(int type) {
    	// binarySearch gives defined results only on a sorted array, which is why the static
    	// initializer sorts JtpConstants.Digitals once at class load. A non-negative index means
    	// the type is present.
    	if (Arrays.binarySearch(JtpConstants.Digitals, type) >= 0) {
			return true;
		}

    	return false;
    }
    
    /**
     * An editable processor must match both type and id, while a built-in matches on type alone
     * because only one exists per type. For example, type 401 with any id returns the Ganging
     * entry, if it is licensed. Returns null when nothing matches.
     */
    public synchronized static JTPInfo getJTPInfo(int type, int jtpID) {
        if (jtpCache.isEmpty())
            JTPInfo.getJTPList();

        Iterator iterator = jtpCache.iterator();
        JTPInfo jtpInfo = null;
        while (iterator.hasNext()) {
            jtpInfo = (JTPInfo) iterator.next();
            if (jtpInfo.isEditable() && jtpInfo.getType() == type
                    && jtpInfo.getId() == jtpID)
                return jtpInfo;
            else if (!jtpInfo.isEditable() && jtpInfo.getType() == type)
                return jtpInfo;
        }
        return null;
    }
    
    /**
     * Returns the first cached processor with this id, or null; built-ins are checked first
     * because they lead the list.
     */
    public synchronized static JTPInfo findJTPInfo(int jtpID) {
        if (jtpCache.isEmpty())
            JTPInfo.getJTPList();

        Iterator iterator = jtpCache.iterator();
        JTPInfo jtpInfo = null;
        while (iterator.hasNext()) {
            jtpInfo = (JTPInfo) iterator.next();
            if (jtpInfo.getId() == jtpID)
            	return jtpInfo;
        }
        return null;
    }

    /**
     * Returns the first cached processor of this type regardless of id; when several share a type,
     * the earliest one wins, with built-ins first and then server entries in reply order.
     */
    public synchronized static JTPInfo getJTPInfo(int type) {
        if (jtpCache.isEmpty())
            JTPInfo.getJTPList();

        Iterator iterator = jtpCache.iterator();
        JTPInfo jtpInfo = null;
        while (iterator.hasNext()) {
            jtpInfo = (JTPInfo) iterator.next();
            if (jtpInfo.getType() == type) {
                return jtpInfo;
            }
        }
        return null;
    }

    /**
     * Same search as findJTPInfo: it matches on id only and returns the first hit or null.
     */
    public synchronized static JTPInfo getJTPInfoByID(int JtpID) {
    	if (jtpCache.isEmpty())
    		JTPInfo.getJTPList();
    	
    	Iterator iterator = jtpCache.iterator();
    	JTPInfo jtpInfo=null;
    	while(iterator.hasNext()) {
    		jtpInfo = (JTPInfo)iterator.next();
    		if (jtpInfo.getId() == JtpID) {
    			return jtpInfo;
    		}
    	}
    	return null;
    }

    /**
     * Returns null for a type that has no entry; the table is built on the first call.
     */
    public static String getDisplayType(int type){

    	if (jtpDisplayTable == null) {
    		initJtpDisplayTable();
		}
    	return jtpDisplayTable.get(type);
    }
    
    private static void initJtpDisplayTable()
    {
    	SystemParam param = SystemParam.getInstance();
		// The locale's properties file is loaded first so that the resource lookups below resolve
		// against it.
		param.loadProperties("../resource/manager/" + param.getLocale() + "/"
				+ "mngr_jtp.properties");
    	jtpDisplayTable = new HashMap<Integer, String>();
    	// Entries added with getResourceString depend on the bundle alone, while those added with
    	// getString also pass a default text as the second argument.
    	jtpDisplayTable.put(9,param.getResourceString("jtpmanager.jtptable.impos"));
    	jtpDisplayTable.put(69,param.getResourceString("jtpmanager.jtptable.impose_new"));
    	jtpDisplayTable.put(100,param.getResourceString("jtpmanager.jtptable.normalizer"));
    	jtpDisplayTable.put(162,param.getResourceString("jtpmanager.jtptable.screen"));
    	jtpDisplayTable.put(163,param.getResourceString("jtpmanager.jtptable.screenrj"));
    	jtpDisplayTable.put(160,param.getResourceString("jtpmanager.jtptable.print"));
    	jtpDisplayTable.put(164,param.getResourceString("jtpmanager.jtptable.proof"));
    	jtpDisplayTable.put(14,param.getResourceString("jtpmanager.jtptable.replate"));
    	jtpDisplayTable.put(42,param.getResourceString("jtpmanager.jtptable.pdfmerge"));
    	jtpDisplayTable.put(41,param.getResourceString("jtpmanager.jtptable.export"));
    	jtpDisplayTable.put(43,param.getResourceString("jtpmanager.jtptable.pdf2eps"));
    	jtpDisplayTable.put(16,param.getResourceString("jtpmanager.jtptable.preflight"));
    	jtpDisplayTable.put(18,param.getResourceString("jtpmanager.jtptable.trap"));
    	jtpDisplayTable.put(233,param.getResourceString("jtpmanager.jtptable.preview"));
    	jtpDisplayTable.put(20,param.getResourceString("jtpmanager.jtptable.doubleburn"));

    	jtpDisplayTable.put(161,param.getResourceString("jtpmanager.jtptable.colorprint"));
    	jtpDisplayTable.put(165,param.getResourceString("jtpmanager.jtptable.proof2"));
    	jtpDisplayTable.put(44,param.getResourceString("jtpmanager.jtptable.tiffexport"));
    	jtpDisplayTable.put(166,param.getResourceString("jtpmanager.jtptable.export2device"));
    	jtpDisplayTable.put(19,param.getResourceString("jtpmanager.jtptable.pdftools"));
    	jtpDisplayTable.put(87,param.getResourceString("jtpmanager.jtptable.inkconvert"));
    	jtpDisplayTable.put(47,param.getResourceString("jtpmanager.jtptable.8bitetiff"));
    	// Types 17 and 18 share one resource key, so both show the same name.
    	jtpDisplayTable.put(17,param.getResourceString("jtpmanager.jtptable.trap"));
    	jtpDisplayTable.put(15,param.getResourceString("jtpmanager.jtptable.FounderPreflight"));
    	jtpDisplayTable.put(45, param.getResourceString("jtpmanager.jtptable.dotstorage"));
    	jtpDisplayTable.put(46, param.getResourceString("jtpmanager.jtptable.dotverify"));
    	jtpDisplayTable.put(49, param.getResourceString("jtpmanager.jtptable.decrypter"));
    	jtpDisplayTable.put(401,param.getResourceString("jtpmanager.jtptable.ganging"));
    	jtpDisplayTable.put(22,param.getString(
				"jtpmanager.jtptable.marginclip","边空调整"));
    	jtpDisplayTable.put(54,param.getString(
				"jtpmanager.jtptable.pdfcolormanager","色彩管理器"));
		//添加CIP,INK JTP描述
		jtpDisplayTable.put(29,param.getString(
				"jtpmanager.jtptable.cipgenerator","CIP油墨预置"));
		jtpDisplayTable.put(28,param.getString(
				"jtpmanager.jtptable.inksetting","印源油墨预置"));
		jtpDisplayTable.put(34,param.getString(
				"jtpmanager.jtptable.inksave","鸿利省墨"));
		jtpDisplayTable.put(240, param.getString(
				"jtpmanager.jtptable.inksaveReport", "省墨统计"));
		jtpDisplayTable.put(64, param.getString(
				"jtpmanager.jtptable.lowResPdf", "低精度PDF"));
		jtpDisplayTable.put(40, param.getString(
				"jtpmanager.jtptable.DataProcessExport", "资料加工导出"));
		jtpDisplayTable.put(241, param.getString(
				"jtpmanager.jtptable.print.new", "黑白打印"));
		jtpDisplayTable.put(242, param.getString(
				"jtpmanager.jtptable.colorprint.new", "彩色打印"));
		jtpDisplayTable.put(168, param.getString(
				"p5200.type", "方正桀鹰P5200"));
		jtpDisplayTable.put(170, param.getString(
				"c7000.type", "Founder C7000系列"));
		jtpDisplayTable.put(169, param.getString(
				"indigo.type", "HP Indigo"));
		jtpDisplayTable.put(171, param.getString(
				"k135.type", "Oce VP110/120/135"));
		jtpDisplayTable.put(167, param.getString(
				"k6250.type", "Oce VP6250"));
		jtpDisplayTable.put(71, param.getString(
				"barcode.type", "条码处理器"));
		jtpDisplayTable.put(173, param.getString(
				"bizhub.type", "BizHub系列"));
		jtpDisplayTable.put(172, param.getString(
				"k2110.type", "Oce VP 2110"));
		jtpDisplayTable.put(174, param.getString(
				"LSerial.type", "L_Serial"));
		jtpDisplayTable.put(175, param.getString(
				"OKI.type", "OKI C910"));
		jtpDisplayTable.put(176, param.getString(
				"KM1060.type", "KM1060"));
		jtpDisplayTable.put(179, param.getString(
				"WinPrinter.type", "WinPrinter"));
		jtpDisplayTable.put(82, param.getString(
				"PageNumber.type", "页码处理器"));
		jtpDisplayTable.put(177, param.getString(
				"v5200.type", "方正桀鹰V5200"));
		jtpDisplayTable.put(83, param.getResourceString(
				"jtpmanager.jtptable.markerjtp"));
		jtpDisplayTable.put(178, param.getString(
				"c2060.type", "C2060系列"));
    }

    
  
}
