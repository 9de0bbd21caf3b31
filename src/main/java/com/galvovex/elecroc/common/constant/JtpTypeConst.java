/*
 * Declares the fixed identifiers for each JTP type in two forms: a lowercase string key and an
 * integer code, all public static final with no behaviour. Both groups are compile-time constants,
 * so the compiler copies their values into every class that uses them. After changing a value,
 * each using class must be recompiled or it keeps the old one.
 */
package com.galvovex.elecroc.common.constant;

public final class JtpTypeConst {
	
	// 一些JtpType视图后缀的声明为String，一些声明为Integer

	public static final String JTP_HOTFOLDER="hotfolder";
	
	/**
	 * The string keys are all distinct, so any of them can serve as a map key or a switch case
	 * without clashing with another.
	 */
	public static final String JTP_COMPOSER="composer";
	
	public static final String JTP_CLIPPER="clipper";
	
	//新版tiff热文件夹窗口的类型
	public static final String JTP_TIFF_HOTFOLDER="tiff_hotfolder";
	
	public static final String JTP_UNKNOWN="unknown";

    public static final String JTP_REPLATE = "replate";
	
	public static final String JTP_NORMALIZER = "normalizer";
	
	public static final String JTP_IMPOSER = "imposer";
	
	public static final String JTP_PRINTER = "printer";
	
	public static final String JTP_PROOF = "proof";
	
	public static final String JTP_PDF_MERGE = "pdf_merge";
	
	public static final String JTP_PREFLIGHT = "preflight";
	
	public static final String JTP_PDF_EXPORT = "pdf_export";
	
	public static final String JTP_TIFF_EXPORT = "tiff_export";
	
	public static final String JTP_EXPORT2DEVICE = "export_to_device";
	
	public static final String JTP_8_BITE_TIFF = "8_bite_tiff";
	
	public static final String JTP_PDF_PREVIEW = "pdf_preview";

    public static final String JTP_COLOR_PRINTER = "color_printer";

    public static final String JTP_PDF_TO_EPS = "pdf_to_eps";

    public static final String JTP_DOUBLE_BURN = "double_burn";

    public static final String JTP_INK_SAVE = "ink_save";

    public static final String JTP_PDF_TOOLS = "pdf_tools";
	
	public static final String JTP_PDF_SCREENING = "pdf_screening";
	/**
	 * A separate key from JTP_PDF_SCREENING; whole-string comparison keeps the two apart.
	 */
	public static final String JTP_PDF_SCREENING_RJ = "pdf_screening_rj";

    public static final String JTP_POST_RIP_PROOF = "post_rip_proof";

    public static final String JTP_TRAP = "trap";

    public static final String JTP_DOT_STORAGE = "dot_storage";

    public static final String JTP_DOT_VERIFY = "dot_verify";

    public static final String JTP_DECRYPTER = "decrypter";

    public static final String JTP_GANGING = "ganging";

    public static final String JTP_PDFCOLORMANAGER = "pdf_color_manager";

    public static final String JTP_CIPGENERATOR = "cip_genertor";

    public static final String JTP_INKSETTING = "ink_setting";

    public static final String JTP_INK_CONVERT = "ink_convert";


	// 数字形式的jtp类型，请尽量用String形式的jtp

	public static final int i_HOTFOLDER_JTP = -1;

	/**
	 * Hotfolder, composer, the second hotfolder code and the unknown code are the only negative
	 * values; every other code is positive, so a test for code < 0 picks out exactly those four.
	 */
	public static final int i_COMPOSER_JTP = -2;

	/**
	 * Codes follow neither declaration order nor one contiguous range, and 301, 401 and 402 sit
	 * far above the rest. A lookup should map each code explicitly rather than index an array by
	 * it.
	 */
	public static final int i_CLIPPER_JTP = 301;

	public static final int i_HOTFOLDER2_JTP = -4;

	//记录未定义窗口的jtp类型
	public static final int i_UNKNOWN_JTP = -5;

	public static final int i_PDFHANDLING_JTP = 402;

	/**
	 * Every integer code in this class is distinct, so all of them can share one switch statement
	 * as case labels.
	 */
	public static final int i_REPLATE_JTP = 14;

	public static final int i_NORMALIZER_JTP = 100;

	public static final int i_IMPOS_JTP = 9;

	/**
	 * Distinct from i_IMPOS_JTP (9), so a test against one of these codes does not match the
	 * other.
	 */
	public static final int i_IMPOSE_NEW_JTP = 69;

	/**
	 * Codes 160 through 179 form an unbroken run with each value used once: print, colour print,
	 * output, output_rj, the two proof codes, export to device, then the single-name codes from
	 * 167 up.
	 */
	public static final int i_PRINT_JTP = 160;

	public static final int i_PROOF_JTP = 164;

	public static final int i_MERGE_JTP = 42;
	public static final int i_PREFLIGHT_JTP = 16;
	public static final int i_EXPORT_JTP = 41;
	public static final int i_EXPORT2DEVICE_JTP = 166;
	public static final int i_TIFFEXPORT_JTP = 44;
	public static final int i_8BIT_TIFF_JTP = 47;
	public static final int i_PDFPREVIEW_TYPE = 233;

    /**
     * 支持颜色管理和角度的打印
     */
    public static final int i_COLOR_PRINT_JTP = 161;

	public static final int i_EPS_JTP = 43;

    public static final int i_DOUBLEBURN_JTP = 20;

    public static final int i_INKSAVE_JTP = 34;

	public static final int i_PDF_TOOLS_JTP = 19;

    public static final int i_INK_CONVERT_JTP = 87;

	public static final int i_OUTPUT_JTP = 162;

	public static final int i_PROOF2_JTP = 165;

	public static final int i_TRAP_JTP_TYPE = 18;

	public static final int i_FOUNDER_TRAP_JTP_TYPE = 17;
	
	public static final int i_FOUNDER_PREFLIGHT_JTP_TYPE = 15;
	
	public static final int i_DOTSTORAGE_JTP_TYPE = 45;
	
	public static final int i_DOTVERIFY_JTP_TYPE = 46;
	
	public static final int i_DECRYPTER_JTP_TYPE = 49;

	public static final int i_OUTPUT_RJ_JTP = 163;

	public static final int i_BOOK_fLIP_JTP = 25;

	public static final int i_MARGINCLIP_JTP_TYPE = 22;

	public static final int i_GANGING_JTP_TYPE = 401;
	
	public static final int i_PDFCOLORMANAGER_JTP_TYPE = 54;
	
	public static final int i_CIPGENERATOR_JTP_TYPE = 29;
	
	public static final int i_INKSETTING_JTP_TYPE = 28;
	
	public static final int i_LOWRESOLUTIONPDF_JTP_TYPE = 64;
	
	public static final int i_BarCode = 71;
	
	public static final int i_DATA_PROCESS_EXPORT_JTP = 40;
	
	public static final int i_INKSAVEREPORT_JTP = 240;

	/**
	 * 支持颜色管理和角度的打印
	 */
	public static final int i_PRINTNEW_JTP = 241;

	/**
	 * Sits next to i_PRINTNEW_JTP (241) in the same way that i_COLOR_PRINT_JTP (161) sits next to
	 * i_PRINT_JTP (160).
	 */
	public static final int i_COLOR_PRINTNEW_JTP = 242;

	public static final int i_OCEK6250 = 167;
	public static final int i_P5200_JTP = 168;
	public static final int i_IHPIndigo = 169;
	public static final int i_FZC7000 = 170;
	public static final int i_OceK135 = 171;
	public static final int i_OceK2110 = 172;
	public static final int i_Bizhub = 173;
	public static final int i_LInject_JTP = 174;
	public static final int i_OKIC910_JTP = 175;
	public static final int i_KM1060 = 176;
	public static final int i_WinPrinter = 179;
	public static final int i_PageNumber_JTP = 82;
	public static final int i_Marker_JTP = 83;
	public static final int i_V5200_JTP = 177;
	public static final int i_C2060_JTP = 178;

}
