/*
 * Holds the screening settings of one separation (shape, angle, frequency or frequency quality,
 * gray levels, point size, and the high and low density lines) and builds them either from a
 * slash-separated description or from fixed defaults. createScreenParam reads the same layout that
 * toString writes, and derives the shape's mode from its name through ScreenMode.parseByShape. The
 * static factories look up one shape by name in a caller-supplied list and put that same instance
 * into every entry they create, whereas clone and synchScreen give the receiver its own copy of
 * the shape. Both constructors are private, so instances come only from these factories or from
 * clone.
 */
package com.galvovex.elecroc.model.output.screen;

import com.galvovex.elecroc.common.SystemParam;

import java.io.Serializable;
import java.util.Vector;

/**
 * 一个加网参数
 */
public class ScreenParam implements Serializable, Cloneable {

    private boolean isOutput = false;

    private String sepName;

    /**
     * Starts as a blank ScreenShape that setDefault then names; setScreenShape and the factories
     * may replace it with a shared instance taken from a shape list.
     */
    private IShape shapeInfo = new ScreenShape();

    private boolean isVisible = true;

    private float dotAngle;

    private int screenFreq;

    private int freqQuality;

    private int grayScaleLevel;

    /**
     * 点大小
     */
    protected float pointSize;

    /**
     * 加深线
     */
    private float lowDensity;

    /**
     * 高光线
     */
    private float highDensity;
    /**
     * Name the quick-press factories look up in the shape list; it equals the label of
     * ScreenMode.QUICK_PRESS, though parseByShape maps this name to AMPLITUDE.
     */
    public static final String QUICK_PRESS_SHAPE_NAME = "quickPress";
    public static final String FOUNDER_LUCKY_CLOUD = "Founder_LuckyCloud";

    /**
     * 获取加网角度
     *
     * @return 加网角度
     */
    public float getDotAngle() {
        return dotAngle;
    }

    /**
     * 获取加网类型
     *
     * @return 加网类型
     */
    public String getShapeName() {
        return shapeInfo.getShapeName();
    }

    /**
     * Called only by createScreenParam; these defaults give a point size of 0, whereas the full
     * constructor gives 1.0.
     */
    private ScreenParam() {
        setDefault();
    }
    /**
     * 加网点形信息
     */
    public IShape getScreenShape() {
        return shapeInfo;
    }

    public void setScreenShape(IShape shape){
        this.shapeInfo = shape;
    }

    /**
     * The mode lives on the shape object rather than in a field here, so replacing the shape
     * changes what this and isFm, isFmAm and isFam2 report.
     */
    public ScreenMode getSceenType() {
        return shapeInfo.getType();
    }

    // 特别情况下，加网点形有自己的显示字符串（Founder_LuckyCloud）
    public String getShapeDisplayName() {
        return shapeInfo.getDisplayName();
    }

    /**
     * 获取灰阶加网频率质量
     *
     * @return 灰阶加网频率质量
     */
    public int getFreqQuality() {
        return freqQuality;
    }

    /**
     * 获取灰度等级
     *
     * @return 灰度等级
     */
    public int getGrayScaleLevel() {
        return grayScaleLevel;
    }

    /**
     * 是否出胶片
     *
     * @return 若要出胶片，返回true；否则，返回false
     */
    public boolean isOutput() {
        return isOutput;
    }

    public void setOutput(boolean isOutput) {
        this.isOutput = isOutput;
    }

    /**
     * 是否可见
     *
     * @return 若可见，返回true；否则，返回false
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
    /**
     * 获取点大小
     *
     * @return 点大小
     */
    public float getPointSize() {
        return pointSize;
    }

    public int getScreenFreq() {
        return screenFreq;
    }

    /**
     * 获取分色名
     *
     * @return 分色名
     */
    public String getSepName() {
        return sepName;
    }

    /**
     * 取得高光线
     *
     * @return 高光线
     */
    public float getHighDensity() {
        return highDensity;
    }

    /**
     * 取得加深线
     *
     * @return 加深线
     */
    public float getLowDensity() {
        return lowDensity;
    }

    /**
     * 设置角度
     *
     * @param dotAngle 欲设置的角度
     */
    public void setDotAngle(float dotAngle) {
        this.dotAngle = dotAngle;
    }

    /**
     * @param freqQuality 欲设置的频率质量值
     */
    public void setFreqQuality(int freqQuality) {
        this.freqQuality = freqQuality;
    }

    /**
     * @param grayScaleLevel 欲设置的灰度等级
     */
    public void setGrayScaleLevel(int grayScaleLevel) {
        this.grayScaleLevel = grayScaleLevel;
    }

    /**
     * 设置输出性质
     *
     * @param isOutput 输出性质值
     */
    public void setIsOutput(boolean isOutput) {
        // Writes the same field as setOutput.
        this.isOutput = isOutput;
    }
    /**
     * 设置点大小
     *
     * @param pointSize
     */
    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    /**
     * 设置频率
     *
     * @param screenFreq
     */
    public void setScreenFreq(int screenFreq) {
        this.screenFreq = screenFreq;
    }

    /**
     * @param sepName
     */
    public void setSepName(String sepName) {
        this.sepName = sepName;
    }

    /**
     * 设置高光线
     *
     * @param highlight
     */
    public void setHighDensity(float highlight) {
        this.highDensity = highlight;
    }

    /**
     * 设置加深线
     *
     * @param darkening
     */
    public void setLowDensity(float darkening) {
        this.lowDensity = darkening;
    }

    /**
     * 是否调频
     *
     * @return 是，返回true；否，返回false
     */
    public boolean isFm() {
        // A shape left at the ScreenShape default has mode AMPLITUDE, so for it this check, isFmAm
        // and isFam2 all return false.
        return shapeInfo.getType() == ScreenMode.FREQUENCY;

    }

    /**
     * 判断是否是调频调幅
     *
     * @return boolean
     */
    public boolean isFmAm() {
        return shapeInfo.getType() == ScreenMode.FM_AM;
    }

    /**
     * 获取是否是EagleFam2加网
     *
     * @return 是，返回true；否，返回false
     */
    public boolean isFam2() {
        return shapeInfo.getType() == ScreenMode.EAGLE_FAM2;
    }
    /**
     * Copies the screening values of sp, including a separate clone of its shape, but keeps this
     * object's separation name, angle, and output and visibility flags; sp's shape must be a
     * ScreenShape, or the cast throws ClassCastException.
     */
    public void synchScreen(ScreenParam sp) {
        this.shapeInfo = (IShape)((ScreenShape)sp.shapeInfo).clone();
        this.screenFreq = sp.screenFreq;
        this.freqQuality = sp.freqQuality;
        this.grayScaleLevel = sp.grayScaleLevel;
        this.pointSize = sp.pointSize;
        this.highDensity = sp.highDensity;
        this.lowDensity = sp.lowDensity;
    }
    /**
     * 设置为默认值
     */
    private void setDefault() {
        // Runs from the no-arg constructor after the field initializer has created shapeInfo, so
        // the shape named here is that fresh ScreenShape and its mode stays AMPLITUDE.
        isOutput = true;
        isVisible = true;
        sepName = "default";
        shapeInfo.setShapeName("Round");
        dotAngle = 15;
        screenFreq = 300;
        grayScaleLevel = 256;
        freqQuality = 3;
        pointSize = 0;
        highDensity = 0;
        lowDensity = 0;
    }

    @Override
    public Object clone() {
        try {
            // super.clone already copies every field; of the assignments below, only the shape one
            // gives the copy something new, a separate ScreenShape, so renaming one object's shape
            // does not reach the other.
            ScreenParam valueClone = (ScreenParam) super.clone();
            valueClone.sepName = this.sepName;
            valueClone.shapeInfo = (IShape)((ScreenShape) this.shapeInfo).clone();
            valueClone.dotAngle = this.dotAngle;
            valueClone.screenFreq = this.screenFreq;
            valueClone.grayScaleLevel = this.grayScaleLevel;
            valueClone.isOutput = this.isOutput;
            valueClone.isVisible = this.isVisible;
            valueClone.freqQuality = this.freqQuality;
            valueClone.pointSize = this.pointSize;
            valueClone.highDensity = this.highDensity;
            valueClone.lowDensity = this.lowDensity;

            return valueClone;
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because the class implements Cloneable and so super.clone
            // does not refuse.
            throw new InternalError();

        }
    }

    @Override
    public String toString() {

        // Writes (sepName)/shape/grayLevel/angle/freqOrQuality/pointSize/high/low, the eight-field
        // layout createScreenParam reads; for example, the no-arg defaults give
        // (default)/Round/256/15.0/300/0.0/0.0/0.0.
        StringBuilder buf = new StringBuilder();

        buf.append('(').append(sepName).append(')');
        buf.append('/').append(shapeInfo.getShapeName());
        buf.append('/').append(grayScaleLevel);
        buf.append('/').append(dotAngle);
        // The fifth field carries the frequency quality for FM_AM shapes and the screen frequency
        // otherwise; the parser makes the same choice from the shape name, so the round trip
        // depends on both sides deriving the same mode.
        if (isFmAm()) {
            buf.append('/').append(freqQuality);
        } else {
            buf.append('/').append(screenFreq);
        }
        buf.append('/').append(pointSize);
        buf.append('/').append(highDensity);
        buf.append('/').append(lowDensity);
        return buf.toString();

    }

    /**
     * 加网参数
     *
     * @param desc 参数
     * @return 加网参数
     */
    public static ScreenParam createScreenParam(String desc) {
        // 加网信息属性

        ScreenParam scnParam = new ScreenParam();

        // Using lastIndexOf lets the separation name itself contain parentheses, since everything
        // between the first '(' and the last ')' becomes the name.
        int index1 = desc.indexOf('(');
        int index2 = desc.lastIndexOf(')');

        // 得到分色名
        String name = desc.substring(index1 + 1, index2);
        scnParam.sepName = name;

        // 解析出值
        scnParam.setIsOutput(true);
        scnParam.setVisible(true);

        // The text after ')' begins with '/', so split yields an empty value[0] and the fields
        // start at index 1: "(Cyan)/Round/256/15.0/300/0.0" gives value[1]="Round" through
        // value[5]="0.0".
        String[] value = desc.substring(index2 + 1).split("/");

        // 设置点形
        String shapeName = value[1];

        scnParam.shapeInfo.setShapeName(shapeName);
        // The mode is derived from the name, not read from the text: "FM-AM" gives FM_AM and any
        // unlisted name gives AMPLITUDE.
        scnParam.shapeInfo.setType(ScreenMode.parseByShape(shapeName));

        scnParam.setGrayScaleLevel(Integer.parseInt(value[2]));
        scnParam.setDotAngle(Float.parseFloat(value[3]));

        // Must come after the type is set above, because the mode decides whether value[4] is the
        // frequency quality or the screen frequency.
        if (scnParam.shapeInfo.getType() == ScreenMode.FM_AM) {
            scnParam.setFreqQuality(Integer.parseInt(value[4]));
        } else {
            scnParam.setScreenFreq(Integer.parseInt(value[4]));
        }

        float size = 0;
        // A missing or unparsable point size is only logged and leaves the 0 from setDefault,
        // while the other numeric fields throw on bad input.
        try {
            size = Float.parseFloat(value[5]);
            scnParam.setPointSize(size);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        //默认长度为6,增加了高光线和加深线后长度为8
        if (value.length == 8) {
            scnParam.setLowDensity(Float.parseFloat(value[7]));
            scnParam.setHighDensity(Float.parseFloat(value[6]));
        }
        return scnParam;
    }
    /**
     * 建立一个加网界面的参数对象
     * <p/>
     * 创建当前加网信息
     *
     * @param shapeList 加网信息列表
     * @return 创建加网信息列表
     */
    public static Vector<ScreenParam> createQuickPressCmykData(IShape[] shapeList) {
        // Throws IllegalArgumentException if the list has no shape named quickPress; all four
        // entries share that one shape instance.
        IShape shapeInfo = getShapeFromName(shapeList, QUICK_PRESS_SHAPE_NAME);

        Vector<ScreenParam> cmykData = new Vector<ScreenParam>();

        cmykData.add(new ScreenParam(true, "Cyan", shapeInfo, 7.5f, 250, 1024));
        cmykData.add(new ScreenParam(true, "Magenta", shapeInfo, 67.5f, 250, 1024));
        cmykData.add(new ScreenParam(true, "Yellow", shapeInfo, 22.5f, 250, 1024));
        cmykData.add(new ScreenParam(true, "Black", shapeInfo, 37.5f, 250, 1024));

        return cmykData;
    }
	/**
     * 建立一个加网界面的参数对象
     * <p/>
     * 创建当前加网信息
     *
     * @param shapeList 加网信息列表
     * @return 创建加网信息列表
     */
    public static Vector<ScreenParam> createQuickPressGrayCmykData(IShape[] shapeList) {
        // Same lookup and the same values as the Cyan entry of createQuickPressCmykData, but as a
        // single Gray entry.
        IShape shapeInfo = getShapeFromName(shapeList, QUICK_PRESS_SHAPE_NAME);

        Vector<ScreenParam> cmykData = new Vector<ScreenParam>();
        cmykData.add(new ScreenParam(true, "Gray", shapeInfo, 7.5f, 250, 1024));

        return cmykData;
    }

    /**
     * 创建当前加网信息
     *
     * @param shapeList 加网信息列表
     * @return 创建加网信息列表
     */
    public static Vector<ScreenParam> createDefaultCmykData(IShape[] shapeList, boolean useDlCTP, boolean useEagleFam) {
        // Both flags give FAM, useDlCTP alone gives Founder_NewFM or Round depending on the
        // licence checks, and no useDlCTP gives Round; the chosen name must be present in
        // shapeList.
        String shapeName = getDefaultShapeName(useDlCTP, useEagleFam);

        IShape shapeInfo = getShapeFromName(shapeList, shapeName);

        Vector<ScreenParam> cmykData = new Vector<ScreenParam>();

        // Only the angles depend on the flag (7.5/67.5/22.5/37.5 with useDlCTP, otherwise
        // 15/45/90/75); every entry uses frequency 175 and 1024 gray levels.
        if (useDlCTP) {
            cmykData.add(new ScreenParam(true, "Cyan", shapeInfo, 7.5f, 175, 1024));
            cmykData.add(new ScreenParam(true, "Magenta", shapeInfo, 67.5f, 175, 1024));
            cmykData.add(new ScreenParam(true, "Yellow", shapeInfo, 22.5f, 175, 1024));
            cmykData.add(new ScreenParam(true, "Black", shapeInfo, 37.5f, 175, 1024));
        } else {
            cmykData.add(new ScreenParam(true, "Cyan", shapeInfo, 15, 175, 1024));
            cmykData.add(new ScreenParam(true, "Magenta", shapeInfo, 45, 175, 1024));
            cmykData.add(new ScreenParam(true, "Yellow", shapeInfo, 90, 175, 1024));
            cmykData.add(new ScreenParam(true, "Black", shapeInfo, 75, 175, 1024));
        }
        // Only the combined flags, which select the FAM shape, get density lines of 42; the gray
        // level is set to 1024 again, the same value the constructor already gave.
        if (useDlCTP && useEagleFam) {
            for (ScreenParam sp : cmykData) {
                sp.setHighDensity(42);
                sp.setLowDensity(42);
                sp.grayScaleLevel = 1024;
            }
            return cmykData;
        }

        return cmykData;
    }

    public static Vector<ScreenParam> createDefaultGrayData(IShape[] shapeList, boolean useDlCTP, boolean useEagleFam) {
        String shapeName = getDefaultShapeName(useDlCTP, useEagleFam);

        IShape shapeInfo = getShapeFromName(shapeList, shapeName);

        Vector<ScreenParam> grayData = new Vector<ScreenParam>();

        // The single Gray entry takes 37.5 with useDlCTP and 45 otherwise, at the same frequency
        // of 175 as the CMYK defaults.
        float defaultAngle = useDlCTP ? 37.5f : 45;
        int defaultFreq = 175;

        ScreenParam sp = new ScreenParam(true, "Gray", shapeInfo, defaultAngle, defaultFreq, 1024);

        // As with the CMYK and Hifi sets, density lines of 42 apply only when both flags select
        // the FAM shape.
        if (useDlCTP && useEagleFam) {
            sp.setHighDensity(42);
            sp.setLowDensity(42);
        }

        grayData.add(sp);

        return grayData;
    }

    public static Vector<ScreenParam> createDefaultHifiData(IShape[] shapeList, boolean useDlCTP, boolean useEagleFam) {
        String shapeName = getDefaultShapeName(useDlCTP, useEagleFam);

        IShape shapeInfo = getShapeFromName(shapeList, shapeName);

        Vector<ScreenParam> hifiData = new Vector<ScreenParam>();

        // In both branches Orange, Green and Blue reuse the angles of Cyan, Magenta and Black
        // respectively.
        if (useDlCTP) {
            hifiData.add(new ScreenParam(true, "Cyan", shapeInfo, 7.5f, 175, 1024));
            hifiData.add(new ScreenParam(true, "Magenta", shapeInfo, 67.5f, 175, 1024));
            hifiData.add(new ScreenParam(true, "Yellow", shapeInfo, 22.5f, 175, 1024));
            hifiData.add(new ScreenParam(true, "Black", shapeInfo, 37.5f, 175, 1024));
            hifiData.add(new ScreenParam(true, "Orange", shapeInfo, 7.5f, 175, 1024));
            hifiData.add(new ScreenParam(true, "Green", shapeInfo, 67.5f, 175, 1024));
            hifiData.add(new ScreenParam(true, "Blue", shapeInfo, 37.5f, 175, 1024));
        } else {
            hifiData.add(new ScreenParam(true, "Cyan", shapeInfo, 15, 175, 1024));
            hifiData.add(new ScreenParam(true, "Magenta", shapeInfo, 45, 175, 1024));
            hifiData.add(new ScreenParam(true, "Yellow", shapeInfo, 90, 175, 1024));
            hifiData.add(new ScreenParam(true, "Black", shapeInfo, 75, 175, 1024));
            hifiData.add(new ScreenParam(true, "Orange", shapeInfo, 15, 175, 1024));
            hifiData.add(new ScreenParam(true, "Green", shapeInfo, 45, 175, 1024));
            hifiData.add(new ScreenParam(true, "Blue", shapeInfo, 75, 175, 1024));
        }

        // Same FAM-only density lines of 42 as in createDefaultCmykData, applied here to all seven
        // entries.
        if (useDlCTP && useEagleFam) {
            for (ScreenParam sp : hifiData) {
                sp.setHighDensity(42);
                sp.setLowDensity(42);
                sp.grayScaleLevel = 1024;
            }
            return hifiData;
        }

        return hifiData;
    }

    private static String getDefaultShapeName(boolean useDlCTP, boolean useEagleFam) {
        String shapeName;

        // The licence checks are read only when useDlCTP is set and useEagleFam is not;
        // Founder_NewFM is chosen when the new FM utility is licenced and the new AM one is not.
        if (useDlCTP) {
            if (useEagleFam) {
                shapeName = "FAM";
            } else if (!SystemParam.isNewAMUtilityLicenced() && SystemParam.isNewFMUtilityLicenced()){
                // 使用深网有理加网
                shapeName = "Founder_NewFM";
            } else {
                shapeName = "Round";
            }
        } else {
            shapeName = "Round";
        }

        return shapeName;
    }

    /**
     * Full constructor used by the factories: it stores the given shape reference without copying
     * it, and fixes frequency quality at 3 and point size at 1.0, unlike the no-arg defaults.
     */
    private ScreenParam(boolean output, String sepName,
            IShape shape, float angle, int freq, int level) {
        this.isOutput = output;
        this.isVisible = true;
        this.sepName = sepName;
        this.shapeInfo = shape;
        this.dotAngle = angle;
        this.screenFreq = freq;
        this.grayScaleLevel = level;
        this.freqQuality = 3;
        this.pointSize = 1.0f;
        this.highDensity = 0;
        this.lowDensity = 0;
    }

    /**
     * Linear search by exact, case-sensitive name; among duplicates the first wins, and an empty
     * list or no match throws IllegalArgumentException.
     */
    private static IShape getShapeFromName(IShape[] shapeList, String shapeName) {
        for (IShape s : shapeList) {
            if (s.getShapeName().equals(shapeName)) {
                return s;
            }
        }

        throw new IllegalArgumentException("unknown screen shape : " + shapeName);
    }

}
