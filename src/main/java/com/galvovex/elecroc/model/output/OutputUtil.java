/*
 * Static helpers for output settings: they build and check "|"-separated lists of output
 * directories typed into text fields, map rotation choices to and from list indices, derive
 * magnification ranges from a resolution, and assemble lists of screen shapes from server
 * responses. The shape lists are filtered by licence checks in SystemParam. getBatchAvible reads a
 * Grant.ini file once and caches the grants in the shared static PATCH_CONFIG map. Later calls
 * answer from that map.
 */
package com.galvovex.elecroc.model.output;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.Obsolete;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenShape;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * 输出模块的工具方法
 * 
 */

public final class OutputUtil {

  /** SystemParam */
  private static SystemParam param = SystemParam.getInstance();
  /**
   * Filled by the first getBatchAvible call and reused afterwards. It stores only true entries, so
   * an absent key means not granted.
   */
  private static Map<String, Boolean> PATCH_CONFIG;

  /**
   * Key stored as true when a Grant.ini line ends in ":30"; LUCK_CLOUD below pairs with ":29".
   */
  public static String QUICK_PRESS = "quickpress";
  public static String LUCK_CLOUD = "luckCloud";

  /**
   * Blocks instantiation, since every member is static.
   */
  private OutputUtil() {

  }

  /**
   * 选择路径并追加到文本框中，多个路径以"|"分隔
   * 
   * @param field
   *          文本框
   * @param title
   *          对话框标题
   */
  public static void selectPath(JTextField field, String title) {
    // The chooser is owned by the field's top dialog and centred over it.
    JDialog owner = UIUtil.getTopDialog(field);
    DirectoryChooser dc = new DirectoryChooser(owner, title, true, 0);

    dc.setSize(280, 400);
    UIUtil.setCenterLocation(owner, dc);

    dc.setVisible(true);
    if (dc.getRet()) {
      // Existing text gets a trailing "|" unless it is empty or already ends with one, so the new
      // path becomes a separate entry.
      String path = field.getText().trim();
      if (path.length() > 0) {
        if (!path.endsWith("|")) {
          path += "|";
        }
      }
      String path2 = dc.getPathInfo();

      // A path that neither starts with two backslashes nor contains a drive colon is treated as
      // relative. It is prefixed with the server install directory when local, or else turned into
      // a share on the configured host. For example, "out" on host "srv" becomes two backslashes,
      // "srv", a backslash, then "out".
      if (!path2.startsWith("\\\\") && (path2.indexOf(":") == -1)) {
        if (SystemUtil.isLocal()) {
          path2 = SystemUtil.serverInstallDir() + "\\" + path2;
        } else {
          path2 = "\\\\" + param.getHostName() + "\\" + path2;
        }
      }
      path = path + path2;

      field.setText(path);
    }
  }

  /**
   * 判断是否是网络地址
   * 
   * @param path
   *          路径
   * @return 是否是网络地址
   */
  public static boolean isNetPath(String path) {
    // Starts true, so an empty string, which has no tokens, counts as a network path. The first
    // item not starting with two backslashes and ending with a backslash makes it false.
    boolean bRet = true;
    StringTokenizer token = new StringTokenizer(path, "|");
    while (token.hasMoreTokens()) {
      String item = (String) token.nextElement();
      if (!item.startsWith("\\\\") || !item.endsWith("\\")) {
        bRet = false;
        break;
      }
    }

    return bRet;
  }

  /**
   * 判断是否是TIFF文件输出路径
   * 
   * @param path
   *          路径
   * @return 是否是TIFF文件输出路径
   */
  public static boolean isTiffExportPath(String path) {
    boolean bRet = true;
    StringTokenizer token = new StringTokenizer(path, "|");
    while (token.hasMoreTokens()) {
      String item = (String) token.nextElement();
      String temp = null;
      if (item.length() > 6) {
        temp = item.substring(0, 6);
      } else {
        temp = item;
      }
      if (!temp.equalsIgnoreCase("ftp://")) {
        if (!item.startsWith("\\\\") || !item.endsWith("\\")) {
          bRet = false;
          break;
        }
      }
    }

    return bRet;
  }

  /**
   * 路径字段校验，确保每个路径以分隔符结尾
   * 
   * @param netPathStr
   *          网络路径
   */
  public static String checkPath(String netPathStr) {
    // Null or blank input is returned unchanged.
    if ((netPathStr == null) || "".equals(netPathStr.trim())) {
      return netPathStr;
    }
    // split drops trailing empty strings, so "a|" yields just "a". Input "|" yields no entries and
    // is returned as given.
    String[] paths = netPathStr.split("\\|");
    int len = 0;
    if (paths == null || (len = paths.length) <= 0) {
      return netPathStr;
    }
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < len; i++) {
      buffer.append(paths[i]);
      // Uses the platform separator. On Windows, "a|b\" becomes "a\|b\", and an empty middle entry
      // in "a||b" becomes a lone separator.
      if (!paths[i].endsWith(File.separator)) {
        buffer.append(File.separator);
      }
      if (i < len - 1) {
        buffer.append("|");
      }
    }
    return buffer.toString();
  }

  /**
   * 获取返回鹰族的放大倍率区间
   * 
   * @param resolution
   *          分辨率
   * 
   * @return 放大倍率
   */
  public static float[] getEagleFamRegion(float resolution) {

    // For 2400 the bounds are about 21.17 and 31.75 before rounding to zero places.
    float min = 50800f / resolution;
    float max = 76200f / resolution;
    float[] fam = new float[2];
    fam[0] = CalculateUtil.round(min, 0);
    fam[1] = CalculateUtil.round(max, 0);

    return fam;
  }

  /**
   * 获取返回鹰族的六档放大倍率
   * 
   * @param resolution
   *          分辨率
   * 
   * @return 放大倍率
   */
  public static float[] getEagleFamSixScale(float resolution) {

    float min = 50800f / resolution;
    float max = 76200f / resolution;
    // Step is one fifth of the range. For 2540 the values are 20, 22, 24, 26, 28 and 30.
    float step = (max - min) / 5.0f;
    float[] fam = new float[6];
    // The ends are rounded from the exact bounds rather than from summed steps. Only indices 1 to
    // 4 are interpolated.
    fam[0] = CalculateUtil.round(min, 1);
    fam[5] = CalculateUtil.round(max, 1);

    for (int i = 1; i < 5; i++) {
      fam[i] = CalculateUtil.round(min + step * i, 1);
    }

    return fam;
  }

  // 根据索引取旋转角度
  public static String getRotateByIndex(int index) {
    String value = "0";
    // Indices outside 0 to 4 fall back to "0".
    switch (index) {
      case 0 :
        value = "0";
        break;
      case 1 :
        value = "90";
        break;
      case 2 :
        value = "180";
        break;
      case 3 :
        value = "270";
        break;
      case 4 :
        value = "Auto";
        break;
      default :
        value = "0";
        break;
    }
    return value;
  }

  public static int getIndexByRotate(String rotate) {
    int value = 0;
    // Inverse of getRotateByIndex, which also accepts "false" as 0 and "true" as 1. Unknown text
    // gives 0, and a null rotate throws NullPointerException.
    if (rotate.equalsIgnoreCase("0") || rotate.equalsIgnoreCase("false")) {
      value = 0;
    } else if (rotate.equalsIgnoreCase("90") || rotate.equalsIgnoreCase("true")) {
      value = 1;
    } else if (rotate.equalsIgnoreCase("180")) {
      value = 2;
    } else if (rotate.equalsIgnoreCase("270")) {
      value = 3;
    } else if (rotate.equalsIgnoreCase("Auto")) {
      value = 4;
    }
    return value;
  }

  /**
   * 从服务器取鹰族加网family
   * 
   * @param jtpID
   *          作业模板ID
   * @return List<IShape>
   */
  @Obsolete
  public static List<IShape> getFam2ScreenFamily(int jtpID) {
    List<IShape> eagleFamShapeList = new ArrayList<IShape>();
    String aspx = "/elecroc/CurveManager.aspx?act=getEagleFamScreen&jtpID=";
    BufferedReader reader = null;
    try {
      // The job template ID is appended to the query string, and the URL is resolved through
      // SystemParam.
      URL url = SystemParam.getInstance().getURL(aspx + jtpID);
      reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
      String line = reader.readLine();
      String[] parts = null;
      IShape shape;
      // A first line of "0" marks success. Otherwise the remaining lines are echoed to standard
      // error and the list stays empty.
      if (line.equals("0")) {
        while ((line = reader.readLine()) != null) {
          parts = line.split("[|]");
          // Field 0 of each line is skipped, and fields 1 and 2 become the shape.
          shape = new ScreenShape(parts[1], parts[2], ScreenMode.EAGLE_FAM2);
          eagleFamShapeList.add(shape);
        }
      } else {
        while ((line = reader.readLine()) != null) {
          System.err.print(line);
        }
      }
    } catch (IOException ioe) {
      // On a read error, whatever shapes were parsed so far are returned.
      ioe.printStackTrace();
    } finally {
      IOStreamUtil.close(reader);
    }

    return eagleFamShapeList;
  }

  public static List<IShape> getDlFam2Family() {
    List<IShape> dlFamShapeList = new ArrayList<IShape>();
    // Without the FAM licence, no request is made and an empty list is returned.
    if (!SystemParam.isNewFAMUtilityLicenced()) {
      return dlFamShapeList;
    }
    String aspx = "/elecroc/jtpproperty.aspx?act=getFam2ScreenFamily";
    List<String> strList = HttpUtil.getHttpResponseData(aspx);
    String[] parts = null;
    IShape shape;
    for (String line : strList) {
      parts = line.split("[|]");
      // Each line must hold at least two "|"-separated fields.
      shape = new ScreenShape(parts[0], parts[1], ScreenMode.EAGLE_FAM2);
      dlFamShapeList.add(shape);
    }
    return dlFamShapeList;
  }

  public static List<IShape> getQuickPressFamily() {

    List<IShape> quickPressShapeList = new ArrayList<IShape>();
    if (param.isChineseLocale()) {
      // Both locales use the same shape ID "quickPress"; only the display name differs.
      quickPressShapeList.add(new ScreenShape("quickPress", "迅捷加网", ScreenMode.QUICK_PRESS));
    } else {
      quickPressShapeList.add(new ScreenShape("quickPress", "Speedy Screen", ScreenMode.QUICK_PRESS));
    }
    return quickPressShapeList;
  }

  /**
   * 取CTP加网family
   * 
   * @return List<IShape>
   */
  public static List<IShape> getDlctpScreenFamily() {
    List<IShape> dlctpShapeList = new ArrayList<IShape>();
    String aspx = "/elecroc/jtpproperty.aspx?act=getCtpScreenFamily";
    List<String> strList = HttpUtil.getHttpResponseData(aspx);
    IShape shape;
    String[] parts = null;
    boolean luckyCloudAvailable = true;
    boolean available = false;
    for (String line : strList) {
      // Each line is expected as name|display|mode, with the mode parsed by ScreenMode.parse.
      parts = line.split("[|]");
      // Founder_NewFM lines are dropped unless the new FM utility is licensed.
      if (parts[0].equals("Founder_NewFM")) {
        if (!SystemParam.isNewFMUtilityLicenced()) {
          continue;
        }
        shape = new ScreenShape(parts[0], parts[1], ScreenMode.parse(parts[2]));
      } else {
        // Lines whose mode text is "Amplitude" are dropped unless the new AM utility is licensed.
        if (parts[2].equals("Amplitude") && !SystemParam.isNewAMUtilityLicenced()) {
          continue;
        }
        shape = new ScreenShape(parts[0], parts[1], ScreenMode.parse(parts[2]));
      }
      // Shapes other than Founder_LuckyCloud always pass. Founder_LuckyCloud passes only while
      // luckyCloudAvailable is true.
      available = !shape.getShapeName().equals("Founder_LuckyCloud") || luckyCloudAvailable;

      if (available) {
        dlctpShapeList.add(shape);
      }
    }
    return dlctpShapeList;

  }

  /**
   * 获取补丁权限，首次调用时从Grant.ini读取
   * 
   * @param key
   *          权限名
   * @return 是否有该权限
   */
  public static boolean getBatchAvible(String key) {
    // Runs only on the first call. If Grant.ini is missing, the map stays empty and is not read
    // again, so every key answers false.
    if (PATCH_CONFIG == null) {
      PATCH_CONFIG = new HashMap<String, Boolean>();
      String path;
      // Local installs read under the server install directory; otherwise the file is read from
      // the host's Elecroc share.
      if (SystemUtil.isLocal()) {
        path = SystemUtil.serverInstallDir() + "\\SERVER\\Sysdata\\screen\\dlctp\\Grant.ini";
      } else {
        path = "\\\\" + param.getHostName() + "\\Elecroc\\Sysdata\\screen\\dlctp\\Grant.ini";
      }
      File grantFile = new File(path);
      if (grantFile.exists()) {
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
          fileReader = new FileReader(grantFile);
          reader = new BufferedReader(fileReader);
          String line;
          while ((line = reader.readLine()) != null) {
            // Matches a trimmed line with at least one character before ":30", for example "X:30".
            // Read errors keep whatever was stored before them.
            if (line.trim().matches(".+:30")) {
              PATCH_CONFIG.put(QUICK_PRESS, true);
              continue;
            }
            if (line.trim().matches(".+:29")) {
              PATCH_CONFIG.put(LUCK_CLOUD, true);
            }
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // Both readers are passed to IOStreamUtil.close together.
          IOStreamUtil.close(new Closeable[] {fileReader, reader});
        }
      }
    }
    // A missing or false entry yields false.
    Boolean available = PATCH_CONFIG.get(key);
    if (available != null && available) {
      return true;
    }
    return false;
  }

}
