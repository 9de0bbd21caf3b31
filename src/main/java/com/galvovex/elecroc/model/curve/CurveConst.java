/*
 * Defines the file extensions for saved curve, press-curve, proof, digital calibration, ticket and
 * CMF data files; most plain extensions have a compressed twin that ends in z.
 */
package com.galvovex.elecroc.model.curve;

public class CurveConst {
	
	public static final String CURVE_FILE_POSTFIX = ".crv";
	public static final String CURVE_FILE_ZIP_POSTFIX = ".crvz";
	/*压印曲线后缀*/
	public static final String CURVE_FILE_DUV_FORMAT = ".duv";
	/**
	 * 打样网点曲线文件扩展名
	 */
	public static final String PROOF_TONECURVE_FILE_POSTFIX = ".pcrv";
	public static final String PROOF_CURVE_ZIP_POSTFIX = ".pcvz";
	/**
	 * 数字化网点曲线的扩展名
	 */
	public static final String DIGITAL_CURVE_FILE_POSTFIX = ".crv";
	/**
	 * Digital tone curves reuse the same .crv and .crvz strings as the plain curve constants, so
	 * an extension alone cannot tell the two kinds apart.
	 */
	public static final String DIGITAL_CURVE_ZIP_POSTFIX = ".crvz";
	/*
	 * 数字化校准曲线的扩展名
	 */
	public static final String DIGITAL_CALIB_FILE_POSTFIX = ".luv";
	public static final String DIGITAL_CALIB_ZIP_POSTFIX = ".luvz";
	
	public static final String TICKET_FILE_POSTFIX = ".jt";
	public static final String TICKET_ZIP_POSTFIX = ".jtz";
	
	//CMF数据文件扩展名
	public static final String CMF_FILE_POSTFIX = ".cmf";
	public static final String CMF_ZIP_POSTFIX = ".cmfz";
}
