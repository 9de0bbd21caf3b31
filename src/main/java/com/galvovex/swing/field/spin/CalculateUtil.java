package com.galvovex.swing.field.spin;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Title: CalculateUtil
 * <p>Description:  数制转换、保留位数计算、判断是否近似相等、若干种转换</p>
 */
public class CalculateUtil {

  private CalculateUtil() {
  }

  /**
   * 四舍五入的double到int转换，数据类型转换
   * @param d：要转换值
   * @return：四舍五入转换后的值
   */
  public static int doubleToInt(double d) {
    if (d > 0) {
      // Casting truncates toward zero, so 0.5 is added or subtracted by sign to round half away
      // from zero: 2.5 gives 3 and -2.5 gives -3. Values beyond the int range saturate at
      // Integer.MAX_VALUE or MIN_VALUE.
      return (int) (d + 0.5);
    }
    else if (d < 0) {
      return (int) (d - 0.5);
    }
    // Both zero and NaN reach this line, because NaN fails both comparisons.
    return 0;
  }

  /**
   * 四舍五入的float到int转换，数据类型转换
   * @param f：要转换值
   * @return：四舍五入转换后的值
   */
  public static int floatToInt(float f) {
    if (f > 0) {
      return (int) (f + 0.5);
    }
    else if (f < 0) {
      return (int) (f - 0.5);
    }
    return 0;
  }

  /**
   * 像素数转换为毫米数
   * @param pixel：需要转换的像素数
   * @param resolution：设备分辨率(每英寸像素数)
   * @return：相应的毫米数
   */
  public static float pixelToMM(int pixel, int resolution) {
    // There are 25.4 mm per inch, so 96 px at 96 dpi gives 25.4 mm. A resolution of zero yields
    // Infinity, or NaN when pixel is also zero.
    return (float) (pixel * 25.4 / resolution);
  }
  /**
   * 像素数转换为毫米数
   * @param pixel：需要转换的像素数
   * @param resolution：设备分辨率(每英寸像素数)
   * @param scale:小数点后保留几位
   * @return：相应的毫米数
   */
  public static float pixelToMM(int pixel, int resolution, int scale) {
    return round(pixelToMM(pixel, resolution), scale);
  }

  /**
   * 毫米数转换为像素数
   * @param mm：需要转换的毫米数
   * @param resolution：设备分辨率(每英寸像素数)
   * @return：相应的像素数
   */
  public static int mmToPixel(float mm, int resolution) {
    // At 300 dpi, 25.4 mm gives 300 px.
    return doubleToInt(mm * resolution / 25.4);
  }

  /**
   * 格式化作业码为八位十六进制字符串，不足八位时前面补0
   * @param jobID：作业码
   * @return：作业码字符串
   */
  public static String formatHexJobID(int jobID) {
    // Padding and then keeping the last eight characters turns 255 into "000000ff". Negative ids
    // already have eight hex digits, so -1 gives "ffffffff".
    String ret = "00000000" + Integer.toHexString(jobID);
    return ret.substring(ret.length() - 8);
  }

  /**
   *
   * <p>Description: 提供精确的小数位舍入处理,采用四舍五入(ROUND_HALF_UP)法</p>
   * @param d:需要四五入的数字
   * @param scale:小数点后保留几位
   * @return 四舍五入后的结果
   */
  public static double round(double d, int scale) {
    return round(d, scale, BigDecimal.ROUND_HALF_UP);
  }
  /**
   * <p>Description: 提供精确的小数位舍入处理,按指定的舍入模式(银行家舍入，四舍五入，舍弃法等)处理。</p>
   * @param d:需要四五入或其它舍去法的数字
   * @param scale:小数点后保留几位
   * @param roundMode:BigDecimal的ROUND_模式
   * @return 舍入后的结果
   */
  public static double round(double d, int scale , int roundMode){
    if (scale < 0) {
         throw new IllegalArgumentException("The scale must be a positive integer or zero");
     }
    // Double.toString gives the shortest decimal text, so 2.675 rounds to 2.68. The exact binary
    // value, 2.67499..., would round to 2.67. NaN and infinities throw NumberFormatException here.
    BigDecimal b1 = new BigDecimal(Double.toString(d));
    BigDecimal b2 = new BigDecimal("1");
    // Dividing by one only applies the scale and the rounding mode. ROUND_UNNECESSARY throws
    // ArithmeticException when digits would be lost.
    return b1.divide(b2, scale, roundMode).doubleValue();
  }

  /**
    * <p>Description: 提供精确的小数位舍入处理,采用四舍五入(ROUND_HALF_UP)法</p>
    * @param f:需要四五入的数字
    * @param scale:小数点后保留几位
    * @return 四舍五入后的结果
    */
   public static float round(float f, int scale) {
     if (scale < 0) {
         throw new IllegalArgumentException("The scale must be a positive integer or zero");
     }
     BigDecimal b1 = new BigDecimal(Float.toString(f));
     BigDecimal b2 = new BigDecimal("1");
     return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
   }

   /**
    * <p>Description: 将数字转换为不带千位分隔符的字符串</p>
    * @param d:需要变换的数字
    * @param scale:小数点后最多保留几位.
    * @return 变换后的字符串
    */
   public static String double2String(double d,int scale) {
     // The formatter rounds half-even and drops trailing zeros, so 2.5 with scale 0 gives "2" and
     // 1.50 gives "1.5".
     NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);

     nf.setMaximumFractionDigits(scale);
     String strd=nf.format(d);
     strd=strd.replaceAll(",","");
     return strd;
   }

   /**
    * <p>Description: 按指定舍入模式舍入后，将数字转换为不带千位分隔符的字符串</p>
    * @param d:需要变换的数字
    * @param scale:小数点后保留几位.
    * @param roundMode:BigDecimal的ROUND_模式
    * @return 舍入后的结果
    */
   public static String double2String(double d,int scale , int roundMode) {
     NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
     // Rounding first applies the requested mode before the formatter's own half-even rounding. A
     // negative scale throws here.
     d=round(d,scale, roundMode);
     nf.setMaximumFractionDigits(scale);
     String strd=nf.format(d);
     strd=strd.replaceAll(",","");
     return strd;
   }

    /**
    *
    * @param d1
    * @param d2
    * @param precision 允许的误差
    * @return 判断是否近似相等,主要针对浮点型
    */
    public static boolean approximate(double d1, double d2, double precision) {
      // The comparison is strict, so a difference exactly equal to precision fails. A precision of
      // zero never matches, and its sign is ignored.
      if (Math.abs(d1 - d2) < Math.abs(precision))
           return true;
       return false;
    }
  /**
   * 根据指定的文件的字节数格式化文件的大小，并以合适的单位显示
   *
   * @param size 文件字节数
   * @return 带单位的文件大小，size为null时返回空串
   */
  public static String getReadableFileSize(BigDecimal size) {
    if (null == size) {
      return "";
    }
    if (0 >= size.signum()) {
      // Zero and negative sizes come back as plain numbers with no unit.
      return size.toString();
    }

    // 进一步处理文件大小
    BigDecimal sizeThreshold = null;
    // GB
    sizeThreshold = new BigDecimal(1 << 30);
    if (size.compareTo(sizeThreshold) >= 0) {
      return size.divide(sizeThreshold, 2, BigDecimal.ROUND_HALF_DOWN) + " GB";
    }
    // MB
    sizeThreshold = new BigDecimal(1 << 20);
    if (size.compareTo(sizeThreshold) >= 0) {
      return size.divide(sizeThreshold, 2, BigDecimal.ROUND_HALF_DOWN) + " MB";
    }
    // KB
    sizeThreshold = new BigDecimal(1 << 10);
    if (size.compareTo(sizeThreshold) >= 0) {
      return size.divide(sizeThreshold, 2, BigDecimal.ROUND_HALF_DOWN) + " KB";
    }
    // Bytes
    return size + " Bytes";
  }

  public static String getReadableFileSize(String size) {
    // Unlike the BigDecimal overload, null or non-numeric text throws instead of giving an empty
    // string.
    return getReadableFileSize(new BigDecimal(size));
  }

  public static void main(String[] args) {
    String sizeText = "1024";
    BigDecimal size = new BigDecimal(sizeText);
    // Prints "1.00 KB".
    System.out.println(getReadableFileSize(size));
  }
}
