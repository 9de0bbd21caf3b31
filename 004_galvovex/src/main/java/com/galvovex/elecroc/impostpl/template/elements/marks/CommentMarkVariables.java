/*
 * Holds, in one bundle, the values behind the comment mark's special variables: an orientation
 * flag, two front/back flags, the signature, sheet and mark ids, a timestamp, and the surface,
 * sheet, color, part and free-text names. The constructor sets every field and the class offers
 * getters only, so the values stay as they were at construction, apart from the Date object
 * itself.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import java.util.Date;

/***
 * 用于信息水印中的特殊变量
 * @see CommentVar
 */
public class CommentMarkVariables {

    /**水平或垂直**/
    private boolean horizontal = true;

    /**正反或后前**/
    private boolean FBOrAB = true;

    /**正反转或后前转**/
    private boolean FBSwap = false;

    /**印张标识**/
    private int sigID;

    /**版式标识**/
    private int sheetID;

    /**日期时间**/
    private Date dateTime;

    /**Surface名称**/
    private String surfaceName;

    private String sheetName;

    /**printOut中的Color名称**/
    private String colorName;

    /**其他信息**/
    private String other;

    /** 印刷标记id */
    private int sigMarkID;

    /** 部件名称 */
    private String partName;

    /**
     * Each argument is assigned to the field of the same name. The Date reference is stored as
     * passed, without a copy, and a null argument is kept as null.
     */
    public CommentMarkVariables(boolean horizontal, boolean FBOrAB, boolean FBSwap, int sigID, int sheetID, Date dateTime,
                                String surfaceName, String sheetName, String colorName, String other, int sigMarkID, String partName) {
        super();
        this.horizontal = horizontal;
        this.FBOrAB = FBOrAB;
        this.FBSwap = FBSwap;
        this.sigID = sigID;
        this.sheetID = sheetID;
        this.dateTime = dateTime;
        this.surfaceName = surfaceName;
        this.sheetName = sheetName;
        this.colorName = colorName;
        this.other = other;
        this.sigMarkID = sigMarkID;
        this.partName = partName;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isFBOrAB() {
        return FBOrAB;
    }

    public boolean isFBSwap() {
        return FBSwap;
    }

    public int getSigID() {
        return sigID;
    }

    public int getSheetID() {
        return sheetID;
    }

    public String getOther() {
        return other;
    }

    /**
     * Returns the stored Date instance itself. A caller that calls a setter on it changes the time
     * that this object reports.
     */
    public Date getDateTime() {
        return dateTime;
    }

    public String getSurfaceName() {
        return surfaceName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public String getColorName() {
        return colorName;
    }

    public int getSigMarkID() {
        return sigMarkID;
    }

    public String getPartName() {
        return partName;
    }

}
