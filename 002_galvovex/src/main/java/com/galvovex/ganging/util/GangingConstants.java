/*
 * Shared constants for the ganging module: unit-valued size bounds, foreground colours, a toolbar
 * border, a blank icon, file extensions, name-width and row limits, and a string key. The fields
 * are built once, when the interface is first initialized. At that point ICON_BLANK loads its
 * image through ResourceLoader, and ANCHOR_LINE_EXPAND and LOCAL_LINEWIDTH_MIN are computed
 * through UnitValue.toPtValue.
 */
package com.galvovex.ganging.util;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.service.NameService;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

public interface GangingConstants {
	
	/**
	 * The two bounds are stated in different units: the upper bound is 10000 millimetres and the
	 * lower bound is 1 point.
	 */
	public static final UnitValue MAXVALUE = new UnitValue(10000.0f,UnitEnum.MM);
	public static final UnitValue MINVALUE = new UnitValue(1.0f,UnitEnum.PT);

	/**
	 * Green is used where ganging applies and plain black where it does not.
	 */
	public static final Color  GANGING_FG_COLOR = new Color(0, 204, 0);
	public static final Color  NOGANGING_FG_COLOR = new Color(0, 0, 0);
	/**
	 * The outer empty border pads 5 top, 2 left, 0 bottom and 1 right; the inner matte border
	 * draws only a 1-pixel gray line along the bottom.
	 */
	public static final Border VIEW_TOOLBAR_BORDER = BorderFactory
			.createCompoundBorder(BorderFactory.createEmptyBorder(5, 2, 0, 1),
					BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));

	public static final ImageIcon ICON_BLANK = ResourceLoader
			.getImageIcon("/images/ganging/icon_file_blank.png");

	public static final String RESOURCE_EXTENSION = ".xml";
	
	public static final String IMPOSITION_TEMPLATE_EXTENSION = ".tplx";

	public static final String GANGING_TEMPLATE_EXTENSION = ".gang";

	public static final String SMART_MARK_EXTENSION = ".fsm";
	public static final String PREPS_JDF_EXTENSION = ".jdf";
	public static final String IMPOSITION_TPL_EXTENSION = ".tpl";
	/** the max width of a template name */
	public static final int TEMPLATENAME_MAXWIDTH = 15;
	/** the max width of a file name */
	public static final int FILENAME_MAXWIDTH = 100;
	/** the max width of a name */
	public static final int NAME_MAXWIDTH = 30;
	/** the max rows to show. */
	public static final int MAXROW = 50;
	
	public static final int TABLE_ROW_HEIGHT = 25;
	
	/**
	 * 50 mm is turned into a float through toPtValue, so users of this field get the converted
	 * number, not a UnitValue.
	 */
	public static final float ANCHOR_LINE_EXPAND = UnitValue
			.mmValue(50.0f).toPtValue();

	/**
	 * The default sheet name is NameService.SHEET_NAME with the digit 1 appended.
	 */
	public static final String DEFAULT_SHEET_NAME = NameService.SHEET_NAME
			+ "1";
	
	/**
	 * The 3 mm minimum line width is likewise stored as the float returned by toPtValue.
	 */
	public static final float LOCAL_LINEWIDTH_MIN = new UnitValue(3.0f, UnitEnum.MM).toPtValue();
	
	public static final String CLIENTPROPERTY_GANGINGCONTEXT = "GangingContext";
}
