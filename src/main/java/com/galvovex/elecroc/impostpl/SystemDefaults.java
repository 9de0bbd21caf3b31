/*
 * Holds application-wide defaults as static constants: preference keys, editing step, grid, undo
 * and zoom limits, editor drawing colours, default mark and bleed options, preflight check
 * switches, and the default media and stock sizes.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;

import java.awt.Color;

public class SystemDefaults {
	
	/**
	 * Like the language key below, this is a string key name rather than a unit value.
	 */
	public static final String SYSTEM_DEFAULT_UNIT = "SystemDefaultUnit";

	/**
	 * 设置系统默认的文档语种
	 */
	public static final String SYSTEM_DEFAULT_LANGUAGE = "SystemDefaultLanguage";
	
	/**
	 * 设置系统默认的移动、调整大小、旋转步进
	 */
	public static final UnitValue DEFAULT_STEP_SIZE = UnitValue.mmValue(1f);
	
	/**
	 * With the four subdivisions below, one 200 mm grid gap splits into 200 / 4 = 50 mm parts.
	 */
	public static final UnitValue DEFAULT_GRID_GAP = UnitValue.mmValue(200f);

	/**
	 * Default grid lines count in every grid gap
	 */
	public static final int DEFAULT_GRID_SUBDIVISION = 4;
	
	public static final int DEFAULT_MAX_UNDO_STEP = 25;
	
	/**
	 * The zoom scale range runs from 0.02 to 2.0, a factor of 100.
	 */
	public static final float DEFAULT_MAX_ZOOM_SCALE = 2.0f;
	public static final float DEFAULT_MIN_ZOOM_SCALE = 0.02f;
	/**
	 * Zoom steps are integers; the default of 5 lies inside the 1 to 100 range set by the min and
	 * max step.
	 */
	public static final int DEFAULT_ZOOM_STEP = 5;
	public static final int DEFAULT_MAX_ZOOM_STEP = 100;
	public static final int DEFAULT_MIN_ZOOM_STEP = 1;
	
	public static final Color BLEED_BOX_COLOR = Color.RED;
	public static final Color PRODUCT_BOUND_COLOR = Color.BLACK;
	public static final Color PAGECONTENT_BOUND_COLOR = new Color(44, 227, 233);
	public static final Color DEFAULT_GROUP_BOX_COLOR = new Color(255, 0, 255);
	
	public static final Color GUIDELINE_COLOR = Color.BLUE;
	public static final Color GRIDLINE_COLOR = Color.LIGHT_GRAY;
	public static final Color WORKSPACE_BACKGROUND_COLOR = Color.LIGHT_GRAY;
	public static final Color PLATE_COLOR = new Color(0xfafffa);
	public static final Color PLATE_PUNCH_AREA_COLOR =  new Color(0xeef0db);
	public static final Color PAPER_COLOR = Color.WHITE;
	/**
	 * An alpha of 96 out of 255 makes the front/back difference overlay a translucent gray.
	 */
	public static final Color FRONTANDBACK_DIFFERENCE_COLOR = new Color(192,192,192,96);
	/**
	 * With hasAlpha true the top byte is alpha, so every channel here is 0x99, giving a
	 * semi-transparent mid gray.
	 */
	public static final Color SIGMARK_BG_COLOR = new Color(0x99999999, true);
	/**
	 * Step-and-repeat and page content share the same faint green at alpha 40; target elements use
	 * alpha 80, so they show stronger.
	 */
	public static final Color STEPANDREPEAT_COLOR = new Color(0, 255, 0, 40);
	public static final Color TARGETELEMENT_COLOR = new Color(0, 255, 0, 80);
	public static final Color PAGECONTENT_COLOR = new Color(0, 255, 0, 40);

	/**
	 * Bleed margin used around pages unless changed.
	 */
	public static final UnitValue DEFAULT_BLEED = UnitValue.mmValue(3f);
	public static final boolean DEFAULT_ADD_WHITESUBSTRATE = false;
	public static final boolean DEFAULT_ADD_CROPMARK = true;
	public static final boolean DEFAULT_ADD_INNERCROPMARK = false;
	public static final boolean DEFAULT_ADD_GUIDELINE = true;
	public static final boolean DEFAULT_ADD_PUNCHMARK = true;
	public static final boolean DEFAULT_ADD_CENTRALMARK = true;
	public static final boolean DEFAULT_SHOW_CENTER_TO_CENTER = false;
	public static final boolean DEFAULT_ALIGN_TRIM_TO_TRIM = true;
	public static final ReferencePoint DEFAULT_PAGECONTENT_ORIGIN = ReferencePoint.CENTER;

	public static final boolean DEFAULT_LOCK_TOOLBARS = false;
		
	public static final boolean DEFAULT_CHECK_EMPTY_SHEET = true;
	public static final boolean DEFAULT_CHECK_OUTOFPLATE = true;
	public static final boolean DEFAULT_CHECK_OUTOFPAPER = true;
	public static final boolean DEFAULT_CHECK_FILE_EXIST = true;
	/**
	 * Media and stock both default to the same 1030 x 800 mm size.
	 */
	public static final UnitValue DEFAULT_MEDIA_WIDTH = UnitValue.mmValue(1030f);
	public static final UnitValue DEFAULT_MEDIA_HEIGHT = UnitValue.mmValue(800f);
	public static final UnitValue DEFAULT_STOCK_WIDTH = UnitValue.mmValue(1030f);
	public static final UnitValue DEFAULT_STOCK_HEIGHT = UnitValue.mmValue(800f);
}
