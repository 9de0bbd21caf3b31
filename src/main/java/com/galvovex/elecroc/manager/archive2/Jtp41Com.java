/*
 * Holds the JTP service type ids of this format and turns an id into a lower-case service name.
 * Basic services have negative ids and functional services have positive ones. getJtpTypeName is a
 * switch over these constants that falls back to "unknown" for any other id.
 */
package com.galvovex.elecroc.manager.archive2;

class Jtp41Com {
    //基础服务
    public static final int i_HOTFOLDER_41COM = -1;
    public static final int i_COMPOSER_41COM = -2;
    public static final int i_CLIPPER_41COM = -3;
    /**
     * -5 has no case in getJtpTypeName, so it reaches the default and still yields "unknown".
     */
    public static final int i_UNKNOWN_41COM = -5;

    //功能服务
    public static final int i_REPLATE_41COM = 1;
    public static final int i_NORMALIZER_41COM = 2;
    public static final int i_IMPOS_41COM = 3;
    public static final int i_PRINT_41COM = 4;
    public static final int i_PROOF_41COM = 5;
    public static final int i_MERGE_41COM = 7;
    public static final int i_PREFLIGHT_41COM = 9;
    public static final int i_EXPORT_41COM = 12;
    public static final int i_1BIT_TIFF_41COM = 13;
    public static final int i_8BIT_TIFF_41COM = 15;
    public static final int i_PDFPREVIEW_41COM = 17;
    public static final int i_COLOR_PRINT_41COM = 105;
    public static final int i_EPS_41COM = 200;
    public static final int i_DOUBLEBURN_41COM = 206;
    public static final int i_TRAP_41COM = 254;
    /**
     * These four ids have a _JTP_TYPE suffix but go through the same switch: 104 gives
     * "dot_storage", 106 gives "dot_verify", 252 gives "decrypter" and 213 gives
     * "pdf_screening_rj".
     */
    public static final int i_DOTSTORAGE_JTP_TYPE = 104;
    public static final int i_DOTVERIFY_JTP_TYPE = 106;
    public static final int i_DECRYPTER_JTP_TYPE = 252;
    public static final int i_OUTPUT_RJ_JTP = 213;

    /**
     * <p>Description:根据JTP类别Id取得JTP服务的类别名称 </p>
     *
     * @param jtpTypeId
     * @return String
     */
    public static String getJtpTypeName(int jtpTypeId) {
        // Case labels must be compile-time constants, so a new id needs its own static final int
        // above. Two constants with the same value would stop the switch from compiling.
        switch (jtpTypeId) {
            case i_REPLATE_41COM:
                return "replate";
            case i_NORMALIZER_41COM:
                return "normalizer";
            case i_IMPOS_41COM:
                return "imposer";
            case i_PRINT_41COM:
                return "printer";
            case i_PROOF_41COM:
                return "proof";
            case i_MERGE_41COM:
                return "pdf_merge";
            case i_PREFLIGHT_41COM:
                return "preflight";
            case i_EXPORT_41COM:
                return "pdf_export";
            // The returned name does not always follow the constant name: 13 (i_1BIT_TIFF_41COM)
            // yields "pdf_screening".
            case i_1BIT_TIFF_41COM:
                return "pdf_screening";
            case i_8BIT_TIFF_41COM:
                return "8_bite_tiff";
            case i_PDFPREVIEW_41COM:
                return "pdf_preview";
            case i_COLOR_PRINT_41COM:
                return "color_printer";
            case i_EPS_41COM:
                return "pdf_to_eps";
            case i_DOTVERIFY_JTP_TYPE:
                return "dot_verify";
            case i_DOTSTORAGE_JTP_TYPE:
                return "dot_storage";
            case i_DECRYPTER_JTP_TYPE:
                return "decrypter";
            case i_TRAP_41COM:
                return "trap";
            case i_OUTPUT_RJ_JTP:
                return "pdf_screening_rj";
           case i_DOUBLEBURN_41COM:
            	return "double_burn";
            case i_HOTFOLDER_41COM:
                return "hotfolder";
            case i_COMPOSER_41COM:
                return "composer";
            case i_CLIPPER_41COM:
                return "clipper";
            // Any id without a case, such as 0, 6 or -5, returns "unknown".
            default:
                return "unknown";
        }
    }
}
