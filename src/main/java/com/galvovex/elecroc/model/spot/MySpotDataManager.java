/*
 * Static helpers for spot colour tables that talk to the server's SpecialColor.aspx actions
 * through HttpUtil and read local catalog, .spt and XML files into CustomSpotColor or
 * PantoneSpotColor objects. Import starts in importCustomSpotTable: chosen files pass through
 * checkFile and are then either handed to a SpotUploadManager or, for a .sptz zip, unpacked by
 * uploadFiles into ../temp/spottable/ first. The upload and uploadSpotTable methods parse each
 * file and send it as a SpotSet XML document through addCustomSpotTable or addLabSpotTable. Export
 * fetches one table, or several that zipSpotTable packs into an .sptz. The last import and export
 * directories are kept in preferences under the "Spot" key.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.RefFileFilter;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Every member is static, so callers use the class itself and no per-instance state exists.
 */
public class MySpotDataManager implements IDataManager {
	
	/**
	 * Shared resource-string source. Some methods fetch their own local SystemParam, which hides
	 * this field inside them but comes from the same getInstance call.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private MySpotDataManager() {
	}

	/**
	 * Each response line is split on ':' and every field goes into one Info as a String, e.g.
	 * "Cat:12" gives {"Cat", "12"}. A null response from HttpUtil gives an empty vector, not null.
	 */
	public static Vector<Info> getCustomCatalogInfoList() {
		// /elecroc/SpecialColor.aspx?act=getCustomTable
		String aspx = "/elecroc/SpecialColor.aspx?act=getCustomTable";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<Info>(0);
		}
		Vector<Info> data = new Vector<Info>(strList.size());
		for (String item : strList) {
			String[] sa = item.split(":");
			data.add(new Info(sa));
		}
		return data;
	}
	
	/**
	 * Same request as getCustomCatalogInfoList, but each line must be name:count, and the count
	 * becomes an Integer, so "Cat:12" gives {"Cat", 12}. A line without ':' throws
	 * ArrayIndexOutOfBoundsException and a non-numeric count throws NumberFormatException; neither
	 * is caught here.
	 */
	public static Vector<Info> getCustomCatalogInfoList2() {
		// /elecroc/SpecialColor.aspx?act=getCustomTable
		String aspx = "/elecroc/SpecialColor.aspx?act=getCustomTable";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<Info>(0);
		}
		Vector<Info> data = new Vector<Info>(strList.size());
		for (String item : strList) {
			String[] sa = item.split(":");
			data.add(new Info(new Object[]{sa[0], Integer.parseInt(sa[1])}));
		}
		return data;
	}
	
	/**
	 * Keeps only catalogs whose first row looks like Lab data. isLabSpotTableData makes one extra
	 * request per catalog, so this costs one request for the list plus one per catalog.
	 */
	public static Vector<Info> getLabCatalogInfoList() {
		Vector<Info> all = getCustomCatalogInfoList2();
		if (all.size() == 0) {
			return new Vector<Info>(0);
		}
		Vector<Info> data = new Vector<Info>();
		for (Info info : all) {
			// Info value 0 is the catalog name String set by getCustomCatalogInfoList2; the cast
			// depends on that order.
			if (isLabSpotTableData((String)info.getValue(0))) {//Info[0]=CatalogName, Info[1]=TotalCount
				data.add(info);
			}
		}
		return data;
	}
	
	/**
	 * Builds one Info per file in the local catalog directory, each owned by "administrator". The
	 * name is cut at the first dot, so "Coated.v2.sts" becomes "Coated", and a file name with no
	 * dot makes substring throw.
	 */
	public static Vector<Info> getPantoneCatalogInfoList() {
		String pantoneDir = "../conf/spotcolor/pantone/txt";
		String[] fileNames = FileUtil.listFiles(pantoneDir);
		String sysAdmin = "administrator";
		Vector<Info> data = new Vector<Info>(fileNames.length);
		for (String pf : fileNames) {
			int dot = pf.indexOf('.');
			String catalog = pf.substring(0, dot);
			data.add(new Info(new String[]{catalog, sysAdmin}));
		}
		return data;
	}
	
	/**
	 * Same naming rule as getPantoneCatalogInfoList, returning only the names, in the order
	 * FileUtil.listFiles gives them.
	 */
	public static String[] getPantoneCatalogList() {
		String pantoneDir = "../conf/spotcolor/pantone/txt";
		String[] files = FileUtil.listFiles(pantoneDir);
		String[] sa = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			int j = files[i].indexOf('.');
			sa[i] = files[i].substring(0, j);
		}
		return sa;
	}

	/**
	 * Each row is name:c:m:y:k, parsed from the right so a name containing ':' stays whole.
	 * Tracing "Sky:10:20:30:40": the last field "40" is k, then "30" is y, "20" is m, "10" is c,
	 * and "Sky" is the name; "A:B:1:2:3:4" gives the name "A:B".
	 */
	public static Vector<CustomSpotColor> getCustomSpotTableData(String catalog) {
		String aspx = new StringBuilder(
				"/elecroc/SpecialColor.aspx?act=getSpotColorList&catalog=")
				.append(Coder.encodeUTF8(catalog)).toString();
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<CustomSpotColor>(0);
		}
		Vector<CustomSpotColor> data = new Vector<CustomSpotColor>(strList
				.size());
		for (String item : strList) {
			int a = item.lastIndexOf(":");
			String temp1 = item.substring(a + 1, item.length());
			float f4 = Float.parseFloat(temp1);

			String a1 = item.substring(0, a);
			int b = a1.lastIndexOf(":");
			String temp2 = a1.substring(b + 1, a);
			float f3 = Float.parseFloat(temp2);

			String b1 = a1.substring(0, b);
			int c = b1.lastIndexOf(":");
			String temp3 = b1.substring(c + 1, b);
			float f2 = Float.parseFloat(temp3);

			String c1 = a1.substring(0, c);
			int d = c1.lastIndexOf(":");
			String temp4 = c1.substring(d + 1, c);
			float f1 = Float.parseFloat(temp4);

			String d1 = a1.substring(0, d);
			String name = d1;
			// Rows named exactly "hidden" are dropped only after their four numbers are parsed, so
			// those numbers must still be valid.
			if (name.equals("hidden")) {
				continue;
			}
			CustomSpotColor customSpot = new CustomSpotColor(catalog, name, f1,
					f2, f3, f4);
			data.add(customSpot);
		}
		return data;
	}
	
	/**
	 * A catalog counts as Lab when its first row splits into exactly four fields (name:L:a:b); a
	 * CMYK row has five. Only that first row is checked, and a failed or empty response reports
	 * false.
	 */
	public static boolean isLabSpotTableData(String catalog) {
		String aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=getSpotColorList&catalog=")
				.append(Coder.encodeUTF8(catalog)).toString();
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null || strList.isEmpty()) {
			return false;//empty catalog, not lab.
		}
		String[] sa = strList.get(0).split(":");
		if (sa.length == 4) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rows must be name:L:a:b; any fields after the fourth are ignored. As in
	 * getCustomSpotTableData, "hidden" rows are skipped only after parsing.
	 */
	public static Vector<PantoneSpotColor> getLabSpotTableData(String catalog) {
		String aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=getSpotColorList&catalog=")
				.append(Coder.encodeUTF8(catalog)).toString();
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null) {
			return new Vector<PantoneSpotColor>(0);
		}
		Vector<PantoneSpotColor> data = new Vector<PantoneSpotColor>(strList.size());
		for (String item : strList) {
			String[] sa = item.split(":");
			String name = sa[0];
			float l = Float.parseFloat(sa[1]);
			float a = Float.parseFloat(sa[2]);
			float b = Float.parseFloat(sa[3]);
			if (name.equals("hidden")) {
				continue;
			}
			PantoneSpotColor customSpot = new PantoneSpotColor(name, l, a, b);
			data.add(customSpot);
		}
		return data;
	}

	/**
	 * Writes each spot as a Spot element with SpotName and separate C, M, Y, K attributes under a
	 * CustomSpotTable root. readFromXml reads this shape back through its C/M/Y/K branch. Any
	 * exception is printed, and the file may then be missing or partial.
	 */
	public static void writeToXml(Vector<CustomSpotColor> data, File xmlFile) {
		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("CustomSpotTable");
			doc.appendChild(root);

			for (CustomSpotColor spot : data) {
				Element e = doc.createElement("Spot");

				e.setAttribute("SpotName", spot.getSpotName());
				e.setAttribute("C", new StringBuilder().append(
						spot.getCyan()).toString());
				e.setAttribute("M", new StringBuilder().append(
						spot.getMagenta()).toString());
				e.setAttribute("Y", new StringBuilder().append(
						spot.getYellow()).toString());
				e.setAttribute("K", new StringBuilder().append(
						spot.getBlack()).toString());
				root.appendChild(e);
			}

			XMLUtil.saveXml(doc, xmlFile, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any exception, whether from a missing file, bad XML or an unparsable number,
	 * and callers treat null as a file to skip. The "//Spot" path selects Spot elements at any
	 * depth.
	 */
	public static Vector<PantoneSpotColor> readFromXml(File xmlFile) {

		try {
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(
					xmlFile), "UTF-8");
			Element root = doc.getDocumentElement();

			Vector<PantoneSpotColor> data = new Vector<PantoneSpotColor>();

			FileUtil.getShortName(xmlFile);

			// Per spot, "Value" is checked first, then C/M/Y/K attributes, then L/A/B. The spot
			// name is read from "Name", or from "SpotName" as writeToXml and the archive write it.
			for (Element e : XMLUtil.selectElementList(root, "//Spot")) {
				String spotName = e.hasAttribute("Name") ? e.getAttribute("Name") : e.getAttribute("SpotName");
				if (e.hasAttribute("Value")) {
					String value = e.getAttribute("Value");
					// Four space-separated numbers mean CMYK, e.g. "0 100 100 0". Any other count
					// is read as L a b, e.g. "50 -10 20", so fewer than three values throw, and
					// the whole read then returns null.
					String[] Values = value.split(" ");
					if (Values.length == 4) {
						float c = Float.parseFloat(Values[0]);
						float m = Float.parseFloat(Values[1]);
						float y = Float.parseFloat(Values[2]);
						float k = Float.parseFloat(Values[3]);
						PantoneSpotColor spot = new PantoneSpotColor(spotName,
								c, m, y, k);
						data.add(spot);
					} else {
						float l = Float.parseFloat(Values[0]);
						float a = Float.parseFloat(Values[1]);
						float b = Float.parseFloat(Values[2]);
						PantoneSpotColor spot = new PantoneSpotColor(spotName,
								l, a, b);
						data.add(spot);
					}
				} else if (e.hasAttribute("C") && e.hasAttribute("M")
						&& e.hasAttribute("Y") && e.hasAttribute("K")) {
					float c = Float.parseFloat(e.getAttribute("C"));
					float m = Float.parseFloat(e.getAttribute("M"));
					float y = Float.parseFloat(e.getAttribute("Y"));
					float k = Float.parseFloat(e.getAttribute("K"));
					PantoneSpotColor spot = new PantoneSpotColor(spotName, c, m,
							y, k);
					data.add(spot);
				} else {
					// With neither Value nor all four C/M/Y/K attributes, L, A and B are required.
					// A missing one reads as "", fails to parse, and the method returns null.
					float l = Float.parseFloat(e.getAttribute("L"));
					float a = Float.parseFloat(e.getAttribute("A"));
					float b = Float.parseFloat(e.getAttribute("B"));
					PantoneSpotColor spot = new PantoneSpotColor(spotName, l, a,
							b);
					data.add(spot);
				}

			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads a .spt text file line by line with the platform default charset. The "[SpotColorRule]"
	 * header line is skipped. Returns null on any failure, and the reader is closed in finally.
	 */
	public static Vector<PantoneSpotColor> readFromFile(File f) {
		BufferedReader br = null;
		try {
			Vector<PantoneSpotColor> data = new Vector<PantoneSpotColor>();

			FileUtil.getShortName(f);

			FileInputStream fis = new FileInputStream(f);
			br = new BufferedReader(new InputStreamReader(fis));

			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.equals("[SpotColorRule]")) {
					continue;
				} else {
					// The name is everything before the last '=', so it may itself contain '='. A
					// line with no '=', including an empty line, makes substring throw, and the
					// read ends with null.
					int equalpos = line.lastIndexOf('=');
					String spotName = line.substring(0, equalpos);
					// The single character after '=' is a flag. Only "0" or "1" makes the CMYK
					// values get read from the text after the last '/'. For example
					// "Red=1/0:100:100:0" gives C0 M100 Y100 K0, while "Gray=2" keeps all four
					// values at zero.
					String out = line.substring(equalpos + 1, equalpos + 2);
					String[] colors = { "0", "0", "0", "0" };
					if (out.equals("0") || out.equals("1")) {
						String color = line.substring(line.lastIndexOf('/') + 1);
						String[] cmyk = color.split(":");
						colors[0] = cmyk[0];
						colors[1] = cmyk[1];
						colors[2] = cmyk[2];
						colors[3] = cmyk[3];
					}
					float c = Float.parseFloat(colors[0]);
					float m = Float.parseFloat(colors[1]);
					float y = Float.parseFloat(colors[2]);
					float k = Float.parseFloat(colors[3]);
					PantoneSpotColor spot = new PantoneSpotColor(spotName, c, m,
							y, k);
					data.add(spot);
				}
			}

			return data;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}

		return null;
	}

	/**
	 * Asks the server which of the table names already exist; it answers those, one a line.
	 */
	public static String[] checkExists(String[] files) {
		// The names are posted as character data. An empty reply still splits into one empty
		// string, so callers get a one-element array, not an empty one.
		String aspx = "/elecroc/SpecialColor.aspx?act=checkExists";
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, files);
		return result.getResponBuffer().toString().split("\n");
	}

	/**
	 * Import flow: the user picks .spt or .sptz files starting in the last import directory,
	 * checkFile filters them, the directory is remembered, and the files are uploaded. Import
	 * results and the manager's failed files are reported through RefDataManager.showImportInfo.
	 * Choosing nothing returns false with no report.
	 */
	public static boolean importCustomSpotTable(JFrame owner) {
		boolean ret = false;
		String aspx = "/elecroc/SpecialColor.aspx?act=importSpotColor";
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		SpotUploadManager uploadManager = new SpotUploadManager(owner, uploadStrategy);
		uploadManager.setRefFileType(param.getResourceString("framework.managerToolTab.spotPreview"));
		String[] suf = { ".spt", ".sptz" };
		SystemParam param = SystemParam.getInstance();
		String approveStr = param.getString("spotcolor.importFile", "Import spot color file");
		String desc = param.getString("spotcolor.elecSpotFile", "Founder Elecroc spot color file(\".sptz, .spt\")");
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = DownloadUploadUtil.chooseFileImport(owner, suf, lastOpenedDir,approveStr, desc,false);
		// checkFile returns an empty array rather than null, after warning about each missing or
		// wrongly suffixed file.
		files = checkFile(files, suf);
		if (files == null || files.length == 0) {// nothing to do.
			return false;
		}
		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		}
		List<File> okFiles = new ArrayList<File>();
		// Only the first file's name decides the path, and the test is case-sensitive. In the zip
		// path, uploadFiles unpacks only fs[0], so other chosen files are not uploaded there.
		if (files[0].getName().endsWith(".sptz")) {
			// It has been a zip file, should upload directly.
			ret = uploadFiles(owner, files, uploadManager, null);
		} else {
			ret = uploadManager.upload(files);
		}
		RefDataManager.showImportInfo(ret, uploadManager.getFailFiles());
		return ret;
	}


	/**
	 * Preferences are keyed by this class, "Spot" and the operation, so import and export each
	 * remember their own directory.
	 */
	private static String getLastOpenedDir(DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(MySpotDataManager.class,
				"Spot", op);
	}

	private static void saveCurrentDir(DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(MySpotDataManager.class,
				"Spot", op, f);
	}
	


	/**
	 * Sends each XML file as a table named by FileUtil.getShortName. When the first spot has
	 * colour mode 1 (CMYK), the table goes through addCustomSpotTable, which never appends; any
	 * other mode goes through addLabSpotTable with isAppend. A cancel seen before a file returns
	 * false. Unreadable or empty files are skipped and not counted. The server's replies are
	 * ignored, and the method returns true.
	 */
	public static boolean uploadSpotTable(File[] files, MyCounter counter,
			ICancelable notifyObj, boolean isAppend) {
		if (files == null || files.length == 0) {
			throw new RuntimeException("No file!");
		}
		int n = 0;
		for (File f : files) {
			if (notifyObj != null && notifyObj.isCanceled()) {
				return false;
			}
			String catalog = FileUtil.getShortName(f);
			Vector<PantoneSpotColor> data = MySpotDataManager.readFromXml(f);
			if (data == null || data.isEmpty()) {
				continue;
			}
			if (data.firstElement().getColorMode() == 1) {// cmyk mode.
				MySpotDataManager.addCustomSpotTable(catalog, data);
			} else {// lab mode.
				MySpotDataManager.addLabSpotTable(catalog, data, isAppend);
			}
			if (counter != null) {
				n++;
				counter.setCount(n);
			}
		}
		return true;
	}
	
	/**
	 * Unpacks the first zip file into a temporary directory and uploads its entries.
	 */
	public static boolean uploadFiles(Component owner, File[] fs, SpotUploadManager uploadManager, ICancelable notifyObj) {
		boolean ret = false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		// 512 KB copy buffer for unpacking entries.
		byte buf[] = new byte[512 * 1024];
		// zipSpotTable uses the same temp directory, and both remove it when done.
		String temDir = "../temp/spottable/";
		int len = 0;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(
					new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e = null;
			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String dirPath = dir.getCanonicalPath() + File.separator;
			while ((e = zipIs.getNextEntry()) != null) {
				// The entry name loses everything up to its first '/' and gains ".spt". So
				// "tables/Red" becomes "Red.spt", and "Red" (indexOf gives -1, plus 1 is 0) also
				// becomes "Red.spt". This matches zipSpotTable, which stores entries under the
				// bare table name.
				String name = e.getName().substring(e.getName().indexOf('/') + 1);
				name += ".spt";
				File temfile = new File(dir, name);
				// Entries whose resolved path falls outside the temp directory, such as names with
				// ".." segments, are skipped without being written.
				if (!temfile.getCanonicalPath().startsWith(dirPath)) {
					zipIs.closeEntry();
					continue;
				}
				bufOs = new BufferedOutputStream(new FileOutputStream(temfile));
				// Copies until read returns 0 or -1, the end of the current entry.
				while ((len = zipIs.read(buf)) > 0) {
					bufOs.write(buf, 0, len);
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		} finally {
			IOStreamUtil.close(zipIs, bufIs, bufOs);
		}
		// The upload runs even after an unpacking error, with whatever files are in the temp
		// directory at that point.
		File dirf = new File(temDir);
		File[] files = dirf.listFiles();
		ret = uploadManager.upload(files);
		// The temp directory is removed whatever the upload result.
		FileUtil.removeDir(temDir);
		return ret;
	}
	
	/**
	 * Uploads files one by one, asking about each name the server already has. The dialog's return
	 * index decides the action: 0 Reserve skips the file but counts it, 1 Replace sends it, 2
	 * Reserve All skips this and every later conflict without asking, 3 Replace All stops all
	 * further checks, and 4 Cancel or -1 (dialog closed) stops and returns true.
	 */
	public static boolean upload(Component owner, File[] files, MyCounter counter, ICancelable notifyObj) {
		if (files == null || files.length == 0) {
			return false;
		}
		String[] existedTables = checkExists(FileUtil.getShortName(files));
		boolean doCheck = existedTables != null && existedTables.length > 0;
		int r;
		boolean appendMode = false;
		boolean isReserveAll = false;
		int n = 0;
		for (File f : files) {
			if (notifyObj != null && notifyObj.isCanceled()) {
				return false;
			}
			String catalog = FileUtil.getShortName(f);
			if (doCheck && CollectionUtil.contains(existedTables, catalog)) {
				// After Reserve All, conflicts are answered with 0 and no dialog is shown.
				r = isReserveAll ? 0 : showOverwriteOptionDlg(owner, catalog);
				if (r == 2) {//Reserve All, do reserve
					isReserveAll = true;
					r = 0;
				}
				if (r == 1) {
					// A single Replace overwrites only this table.
					//do overwrite
				}else if (r == 3) {//Replace All, do replace
					appendMode = true;
					doCheck = false;
				}  else if (r == 0) {//Reserve
					if (counter != null) {
						n++;
						counter.setCount(n);
					}
					continue;
				} else if (r == 4 || r == -1) {//Cancel or escape
					return true;
				}
			}
			String fname = f.getName();
			Vector data = null;
			// The suffix is the text after the last dot, compared ignoring case. "a.SPOT" is read
			// as XML and "a.spt" as .spt text; any other suffix leaves data null, and the file is
			// skipped uncounted.
			String suffix = fname.substring(fname.lastIndexOf('.') + 1);
			if (suffix.equalsIgnoreCase("spot")) {
				data = MySpotDataManager.readFromXml(f);
			} else if (suffix.equalsIgnoreCase("spt")) {
				data = MySpotDataManager.readFromFile(f);
			}
			if (data == null) {
				continue;
			}
			// Before sending, one extra spot is appended, named after the file's short name with
			// all four values at 0. The table is then sent in non-append mode.
			data.add(new PantoneSpotColor(FileUtil.getShortName(f), 0.0F, 0.0F, 0.0F, 0.0F));
			MySpotDataManager.addCustomSpotTable(catalog, data);
			if (counter != null) {
				n++;
				counter.setCount(n);
			}
		}
		return true;
	}
	
	/**
	 * Returns the index of the chosen button in options, or JOptionPane.CLOSED_OPTION (-1) when
	 * the dialog is closed. upload relies on this order: 0 Reserve, 1 Replace, 2 Reserve All, 3
	 * Replace All, 4 Cancel. The message is the table label, ": ", the name, a newline, then the
	 * exists text, and Reserve is the default button.
	 */
	private static int showOverwriteOptionDlg(Component owner, String name) {
		SystemParam param =  SystemParam.getInstance();
		String[] options = new String[] {
				param.getString("Archive.process.uploadModelReserve", "Reserve"),
				param.getString("Archive.process.uploadModelReplace", "Replace"),
				param.getResourceString("Archive.process.uploadModelReserveAll"),//"Reserve All",
				param.getResourceString("Archive.process.uploadModelReplaceAll"),//"Replace All",
				param.getString("dialog.Cancel", "Cancel") };
		String title = param.getResourceString("message.Import");
		String msg = new StringBuilder(String.valueOf(param.getResourceString("framework.managerToolTab.spotPreview")))
				.append(": ").append(name).append("\n")
				.append(param.getResourceString("Archive.process.exist")).toString();
		return JOptionPane.showOptionDialog(owner, msg, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
	}

	// /elecroc/SpecialColor.aspx?act=exportSpotColor&fileName=14463.spt

	public static void exportCustomSpotTable(Component fileDlgOwner, String fileName) {
		// The user picks a destination, with fileName plus ".spt" suggested, starting in the last
		// export directory. A null path means the user cancelled, and nothing happens. Otherwise
		// the directory is remembered and exportSmallFile is given the endpoint prefix and the
		// file name.
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName,
				".spt", lastOpenedDir, RefFileFilter.spotFilter);
		if (localDestFilePath != null) {
			saveCurrentDir(DirectoryChooserOp.EXPORT, new File(localDestFilePath));
			String proofManagerAspx = "/elecroc/SpecialColor.aspx?act=exportSpotColor&fileName=";
			DownloadUploadUtil.exportSmallFile(fileDlgOwner, fileName, localDestFilePath,
					proofManagerAspx);
		}
	}
	
	/**
	 * Makes sure the shared temp directory exists before zipSpotTable downloads into it.
	 */
	private static void preZip(String[] names) {
		String path = "../temp/spottable/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

	}
	
	/**
	 * Downloads each named table to ../temp/spottable/<name>.spt and adds it to the chosen .sptz
	 * as an entry named by the bare name, which uploadFiles turns back into "<name>.spt". A failed
	 * download is skipped silently, and the success message still shows. An exception returns
	 * early, with no message, and the temp directory is left in place.
	 */
	public static void zipSpotTable(Component fileDlgOwner, String[] names) {
		preZip(names);
		SystemParam param = SystemParam.getInstance();
		String fileName = "spottable";
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName,
				".sptz", lastOpenedDir, RefFileFilter.spotFilter);
		if (localDestFilePath != null) {
			String exportAspx = "/Elecroc/SpecialColor.aspx?act=exportSpotColor&fileName=";
			String tempath = "../temp/spottable/";
			BufferedInputStream bufIs = null;
			BufferedOutputStream bufOs = null;
			ZipOutputStream zipOs = null;
			try {
				// 16 KB copy buffer for moving each downloaded file into the zip.
				byte[] buf = new byte[16 * 1024];
				bufOs = new BufferedOutputStream(new FileOutputStream(
						localDestFilePath));
				zipOs = new ZipOutputStream(bufOs);
				for (int m = 0; m < names.length; m++) {
					// The table name is UTF-8 encoded so it is valid inside the query string.
					String cmfAspx = exportAspx + Coder.encodeUTF8(names[m]);
					if (DownloadUploadUtil.downloadByHttp(cmfAspx, tempath
							+ names[m] + ".spt")) {
						FileInputStream fis = new FileInputStream(tempath + names[m] + ".spt");
						bufIs = new BufferedInputStream(fis);
						ZipEntry e = null;
						e = new ZipEntry(names[m]);
						zipOs.putNextEntry(e);
						int len = 0;
						while ((len = bufIs.read(buf)) > 0) {
							zipOs.write(buf, 0, len);
						}
						zipOs.closeEntry();
						IOStreamUtil.close(bufIs);

					}
				}
				// Closing the ZipOutputStream finishes the archive, so the file is complete before
				// the temp files are removed and success is reported. The same streams are closed
				// again in finally.
				IOStreamUtil.close(bufIs, zipOs, bufOs);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				IOStreamUtil.close(bufIs, zipOs, bufOs);
			}
			FileUtil.removeDir(tempath);
			JOptionPane.showMessageDialog(fileDlgOwner,
					param.getString("message.export.succeed", "Export succeed."), 
					param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Posts the spot names and parses each reply line as name:c:m:y:k; for example,
	 * "Red:0:100:100:0" gives CustomSpotColor(catName, "Red", 0, 100, 100, 0). A failed request or
	 * an empty body gives an empty array, and otherwise the array length equals the number of
	 * lines.
	 */
	public static CustomSpotColor[] getSpotValue(String catName, String[] spots) {
		String aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=getSpotValueFromCustom&catName=")
				.append(Coder.encodeUTF8(catName)).toString();
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, spots);
		if (!result.isSuccess()) {
			return new CustomSpotColor[0];
		}
		String dataStr = result.getResponBuffer().toString();
		if (dataStr.equals("")) {
			return new CustomSpotColor[0];
		}
		String[] lines = dataStr.split("\n");
		CustomSpotColor[] css = new CustomSpotColor[lines.length];
		int cssIndex = 0;
		for (String line : lines) {
			String[] sa = line.split(":");
			float c = Float.parseFloat(sa[1]);
			float m = Float.parseFloat(sa[2]);
			float y = Float.parseFloat(sa[3]);
			float k = Float.parseFloat(sa[4]);
			css[cssIndex++] = new CustomSpotColor(catName, sa[0], c, m, y, k);
		}
		return css;
	}
	
	//excluding the "Hidden" spot: PROOF200402041614.
	public static Vector getPantoneSpotList(String catalog) {
		// Reads the tab-separated <catalog>.sts file with the platform default charset. A catalog
		// name containing "(CMYK)" means fields 1 to 4 are C M Y K; otherwise fields 1 to 3 are L
		// a b. Unlike readFromXml, a failure returns the rows read so far, not null.
		String pantoneFile = "../conf/spotcolor/pantone/txt/" + catalog + ".sts";
		boolean isCmykColorMode = catalog.indexOf("(CMYK)") != -1;
		Vector<PantoneSpotColor> data = new Vector<PantoneSpotColor>(500);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(pantoneFile)));
			String line = null;
			int id = 1;
			while ((line = reader.readLine()) != null) {
				String[] sa = line.split("\t");
				// The row matching this marker, ignoring case, is skipped and takes no id, so ids
				// stay consecutive from 1 over the rows kept.
				if (!sa[0].equalsIgnoreCase("PROOF200402041614")) {
					PantoneSpotColor p;
					if (isCmykColorMode) {
						float c = Float.parseFloat(sa[1]);
						float m = Float.parseFloat(sa[2]);
						float y = Float.parseFloat(sa[3]);
						float k = Float.parseFloat(sa[4]);
						p = new PantoneSpotColor(sa[0], c, m, y, k);
					} else {
						float l = Float.parseFloat(sa[1]);
						float a = Float.parseFloat(sa[2]);
						float b = Float.parseFloat(sa[3]);
						p = new PantoneSpotColor(sa[0], l, a, b);
					}
					p.setId(id);
					data.add(p);
					id++;
				}
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(reader);
		}
		return data;
	}

	
	
	/**
	 * Sends in replace mode, with append false. The raw Vector is iterated as PantoneSpotColor in
	 * the three-argument overload, so any other element type throws ClassCastException.
	 */
	public static boolean addCustomSpotTable(String catalog, Vector data) {
		return addCustomSpotTable(catalog, data, false);
	}

	/**
	 * Same SpotSet request as addCustomSpotTable, but the Value text comes from CustomSpotColor's
	 * cyan, magenta, yellow and black getters.
	 */
	public static boolean addCustomSpotTable1(String catalog, Vector<CustomSpotColor> data, boolean append) {
		String aspx = "";
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("SpotSet");
			root.setAttribute("num", String.valueOf(data.size()));
			root.setAttribute("name", catalog);
			doc.appendChild(root);

			for (CustomSpotColor spot : data) {
				Element spotE = doc.createElement("Spot");
				spotE.setAttribute("Name", spot.getSpotName());
				spotE.setAttribute("Value", new StringBuilder()
					.append(spot.getCyan()).append(" ")
					.append(spot.getMagenta()).append(" ")
					.append(spot.getYellow()).append(" ")
					.append(spot.getBlack()).toString());
				root.appendChild(spotE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=addCustomSpotTable&appendMode=")
				.append(append).append("&catalog=")
				.append(Coder.encodeUTF8(catalog)).toString();
		return HttpUtil.writeXmlDocument(aspx, doc);
	}
	
	/**
	 * Builds a SpotSet root with num set to the spot count and name set to the catalog, plus one
	 * Spot per colour whose Value is "c m y k", e.g. "0.0 100.0 100.0 0.0". readFromXml reads a
	 * four-number Value back as CMYK. appendMode and the UTF-8 encoded catalog go into the query.
	 */
	public static boolean addCustomSpotTable(String catalog, Vector<PantoneSpotColor> data, boolean append) {
		String aspx = "";
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("SpotSet");
			root.setAttribute("num", String.valueOf(data.size()));
			root.setAttribute("name", catalog);
			doc.appendChild(root);

			for (PantoneSpotColor spot : data) {
				Element spotE = doc.createElement("Spot");
				spotE.setAttribute("Name", spot.getSpotName());
				spotE.setAttribute("Value", new StringBuilder()
					.append(spot.getCVal()).append(" ")
					.append(spot.getMVal()).append(" ")
					.append(spot.getYVal()).append(" ")
					.append(spot.getKVal()).toString());
				root.appendChild(spotE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=addCustomSpotTable&appendMode=")
				.append(append).append("&catalog=")
				.append(Coder.encodeUTF8(catalog)).toString();
		return HttpUtil.writeXmlDocument(aspx, doc);
	}
	
	/**
	 * Lab counterpart of addCustomSpotTable: Value holds three numbers, "L a b", which readFromXml
	 * reads back as Lab. It posts to the same addCustomSpotTable action.
	 */
	public static boolean addLabSpotTable(String catalog, Vector<PantoneSpotColor> data, boolean append) {
		String aspx = "";
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("SpotSet");
			root.setAttribute("num", String.valueOf(data.size()));
			root.setAttribute("name", catalog);
			doc.appendChild(root);

			for (PantoneSpotColor spot : data) {
				Element spotE = doc.createElement("Spot");
				spotE.setAttribute("Name", spot.getSpotName());
				spotE.setAttribute("Value", new StringBuilder()
					.append(spot.getLVal()).append(" ")
					.append(spot.getAVal()).append(" ")
					.append(spot.getBVal()).toString());
				root.appendChild(spotE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=addCustomSpotTable&appendMode=")
				.append(append).append("&catalog=")
				.append(Coder.encodeUTF8(catalog)).toString();
		return HttpUtil.writeXmlDocument(aspx, doc);
	}
	
	/**
	 * Sends the whole current list as a SpotSet with CMYK Value strings to the
	 * updateCustomSpotTable action, so the table's content is defined by oldSpotList as sent.
	 */
	public static boolean updateCustomSpotTable(String catalog,
			Vector<CustomSpotColor> oldSpotList, List<Integer> trashed) {
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("SpotSet");
			root.setAttribute("num", String.valueOf(oldSpotList.size()));
			root.setAttribute("name", catalog);
			doc.appendChild(root);

			for (CustomSpotColor spot : oldSpotList) {
				Element spotE = doc.createElement("Spot");
				spotE.setAttribute("Name", spot.getSpotName());
				spotE.setAttribute("Value", new StringBuilder()
					.append(spot.getCyan()).append(" ")
					.append(spot.getMagenta()).append(" ")
					.append(spot.getYellow()).append(" ")
					.append(spot.getBlack()).toString());
				root.appendChild(spotE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		String aspx = "/elecroc/SpecialColor.aspx?act=updateCustomSpotTable&catalog="
				+ Coder.encodeUTF8(catalog);
		boolean b = HttpUtil.writeXmlDocument(aspx, doc);
		trashed.size();
		return b;
	}

	/**
	 * Same update action as updateCustomSpotTable, with three-number "L a b" Value strings.
	 */
	public static boolean updateLabSpotTable(String catalog,
			Vector<PantoneSpotColor> data, List<Integer> trashed) {
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element root = doc.createElement("SpotSet");
			root.setAttribute("num", String.valueOf(data.size()));
			root.setAttribute("name", catalog);
			doc.appendChild(root);

			for (PantoneSpotColor spot : data) {
				Element spotE = doc.createElement("Spot");
				spotE.setAttribute("Name", spot.getSpotName());
				spotE.setAttribute("Value", new StringBuilder()
					.append(spot.getLVal()).append(" ")
					.append(spot.getAVal()).append(" ")
					.append(spot.getBVal()).toString());
				root.appendChild(spotE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		String aspx = "/elecroc/SpecialColor.aspx?act=updateCustomSpotTable&catalog="
				+ Coder.encodeUTF8(catalog);
		return HttpUtil.writeXmlDocument(aspx, doc);
	}
	
	/**
	 * Removes the table with a GET request and returns HttpUtil.getHttpRequest's result.
	 */
	public static boolean deleteCustomSpotTable(String catalog) {
		String aspx = "/elecroc/SpecialColor.aspx?act=removeCustomSpotTable&catalog="
				+ Coder.encodeUTF8(catalog);
		return HttpUtil.getHttpRequest(aspx);
	}

	/**
	 * Returns the raw response lines, which can be null on failure, as the other callers of
	 * getHttpResponseData check for.
	 */
	public static List<String> getSpotFromJob(int jobID) {
		String aspx = new StringBuilder("/elecroc/SpecialColor.aspx?act=getSpotFromJob&jobID=")
				.append(jobID).toString();
		return HttpUtil.getHttpResponseData(aspx);
	}

	/**
	 * The names are UTF-8 encoded, and the four values are appended as Java float text, e.g.
	 * "&c=0.0".
	 */
	public static int addCustomSpotColor(CustomSpotColor spot) {
		String aspx = new StringBuilder(
				"/elecroc/specialcolor.aspx?act=addCustomSpot")
				.append("&catalog=").append(Coder.encodeUTF8(spot.getCatalogName()))
				.append("&spotName=").append(Coder.encodeUTF8(spot.getSpotName()))
				.append("&c=").append(spot.getCyan())
				.append("&m=").append(spot.getMagenta())
				.append("&y=").append(spot.getYellow())
				.append("&k=").append(spot.getBlack()).toString();
		// The new spot id is read from the first response line. A failed request or an empty
		// response gives -1.
		List<String> reply = HttpUtil.getHttpResponseData(aspx);
		if (reply == null || reply.isEmpty())
			return -1;
		// A first line that is not an integer throws NumberFormatException, which reaches the
		// caller.
		return Integer.parseInt(reply.get(0));
	}
	
	/**
	 * Keeps existing files whose names end with one of the suffixes, ignoring case; a null or
	 * empty suffix list accepts any existing file. Each rejected file shows its own modal warning.
	 * The HashSet drops duplicate paths but does not keep the chosen order, so files[0] in
	 * importCustomSpotTable may not be the first file picked. The result is never null.
	 */
	public static File[] checkFile(File[] files, String[] filePostfixs) {
		if(files == null || files.length == 0) {
			return new File[0];
		}
		Set<File> fileSet = new HashSet<File>();
		SystemParam param = SystemParam.getInstance();
		for (File file : files) {
			if (!file.exists()) {
				JOptionPane.showMessageDialog(null, new StringBuilder(file
						.getName()).append(": ").append(
						param.getResourceString("message.upload.notExists"))
						.toString(), param.getResourceString("message.warn"),
						JOptionPane.WARNING_MESSAGE);
				continue;
			}
			if (filePostfixs != null && filePostfixs.length >= 1) {
				boolean flag = false;
				for (String filePostfix : filePostfixs) {
					if (file.getName().toLowerCase().endsWith(
							filePostfix.toLowerCase())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					JOptionPane.showMessageDialog(null, new StringBuilder(file
							.getName()).append(": ").append(
							param.getResourceString("message.upload.typeNotMatch"))
							.toString(), param.getResourceString("message.warn"),
							JOptionPane.WARNING_MESSAGE);
					continue;
				}
			}
			fileSet.add(file);
		}
		if (fileSet == null || fileSet.size() == 0) {
			return new File[0];
		}
		File[] files_Tems = new File[fileSet.size()];
		fileSet.toArray(files_Tems);
		return files_Tems;
	}
}
