/*
 * Provides ready-made FileFilter instances for file choosers, one per kind of data file, each
 * accepting directories and files whose names end with one of its suffixes. Some descriptions are
 * fixed text; the others are localized resource strings looked up once, when the class
 * initialises. Every filter is built by the same factory, so matching behaves alike across them.
 */
package com.galvovex.elecroc.model;

import com.galvovex.elecroc.common.SystemParam;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件过滤类
 */
public class RefFileFilter {

    /**
     * This must stay above the filters: static fields are set in the order written, and the
     * filters that call param.getResourceString would otherwise see null here.
     */
    private static SystemParam param = SystemParam.getInstance();
    /**********************************************************************************
     * ****************************出版*************************************************
     **********************************************************************************/
    /**
     * 批量打印数据文件过滤类
     */
    public static FileFilter pppFilter = createFileFilter(new String[] {
            ".ppp", ".pppz" }, "PPP(*.ppp, *.pppz)");

    /**
     * 陷印说明文件过滤类
     */
    public static FileFilter tfcFilter = createFileFilter(new String[] {
            ".tfc" }, "Trap Profile File(*.tfc)");

    /**
     * 拖放数据文件过滤类
     */
    public static FileFilter ealFilter = createFileFilter(new String[] {
            ".eal", ".ealz" }, "EAL(*.eal, *.ealz)");
    
    /**
     * Preflight profile文件过滤类
     */
    public static FileFilter pfcFilter = createFileFilter(new String[] {
            ".pfc" }, "Preflight Profile File(*.pfc)");
    
    /**********************************************************************************
     * ****************************数据字典*************************************************
     **********************************************************************************/
    /**
     * 油墨文件结构类型
     */
    public static FileFilter inkFilter = createFileFilter(new String[] {
            ".ink", ".inkz" }, param.getResourceString("inkFile.founderInkFile"));
    
    /**
     * ICC文件结构类型
     */
    public static FileFilter iccFilter = createFileFilter(new String[] {
            ".icc", ".icm", ".iccz" },
            param.getResourceString("icc.founderIccFile"));
    
	/**
	 * SPOT文件结构类型
	 */
	public static FileFilter spotFilter = createFileFilter(new String[] {
            ".spt", ".sptz" }, param.getResourceString("spotFile.founderSpotFile"));
	
	/**
     * CMF文件结构类型
     */
    public static FileFilter cmfFilter  = createFileFilter(new String[] {
            ".cmf",  ".cmfz" },
            param.getResourceString("calibration.founderCmfFile"));

    /**
     * PLC文件结构类型、远程管理校正文件格式
     * 远程校正管理界面
     */
    public static FileFilter plcFilter  = createFileFilter(new String[] {
            ".plc"},
            param.getResourceString("calibration.founderRemoteCmfFile"));
    
    /**
     * Tone文件结构类型
     */
    public static FileFilter pcrvFilter = createFileFilter(new String[] {
            ".pcrv", ".pcvz" },
            param.getResourceString("proofMgr.founderProofToneFile"));
    
    /**
     * 加网曲线文件结构类型
     */
    public static FileFilter crvFilter  = createFileFilter(new String[] {
            ".crv",".crvz" },
            param.getResourceString("digitalCurve.ToneFile"));

    /**
     * 线性化曲线文件结构类型
     */
    public static FileFilter linearcrvFilter    = createFileFilter(new String[] {
            ".luv",".luvz" },
            param.getResourceString("digiLinearcurve.import.explain"));
    /**
     * jt文件压缩类型
     */
    public static FileFilter jtFilter = createFileFilter(new String[] {
            ".jt", ".jtz" }, param.getResourceString("ticketMgr.zipFileFilterDesc"));
    
    /**
     * Both arguments are captured by the anonymous filter, so the suffixes and the description are
     * fixed once it is made.
     */
    private static FileFilter createFileFilter(final String[] suf, final String desc) {
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Folders are always accepted so the user can still browse into them.
                if (f.isDirectory()) {
                    return true;
                }
                boolean bRet = false;
                // Both the name and each suffix are lower-cased, so Job.PPPZ matches .pppz; a name
                // matching none of the suffixes is rejected.
                String name = f.getName().toLowerCase();
                for (int i = 0; i < suf.length; i++) {
                    // The first suffix that matches ends the search.
                    if (name.endsWith(suf[i].toLowerCase())) {
                        bRet = true;
                        break;
                    }
                }
                return bRet;
            }

            @Override
            public String getDescription() {
                // The text was resolved when the class initialised, so it keeps the language in
                // effect at that time.
                return desc;
            }
        };
        return filter;
    }
}
