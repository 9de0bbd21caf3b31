/*
 * Shared constants for the ganging module: unit-value limits, colours, a toolbar border, an icon,
 * file extensions, width and row limits and a client-property key. As interface fields they are
 * implicitly static and final and are initialised once, when the interface is first used. The icon
 * load and the sheet-name lookup run at that moment.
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
	 * Two independent bound pairs: 1 pt to 10000 mm, and a narrower 25 mm to 5000 mm.
	 */
	public static final UnitValue MAXVALUE = new UnitValue(10000.0F, UnitEnum.MM);
	public static final UnitValue MINVALUE = new UnitValue(1.0F, UnitEnum.PT);
	
	public static final UnitValue MAXVALUE2 = new UnitValue(5000.0F, UnitEnum.MM);
	public static final UnitValue MINVALUE2 = new UnitValue(25.0F, UnitEnum.MM);
	
	public static final Color GANGING_FG_COLOR = new Color(0,204,0);
	public static final Color NOGANGING_FG_COLOR = new Color(0,0,0);
	/**
	 * The outer empty border pads 5 at the top, 2 on the left and 1 on the right. The inner matte
	 * border draws a 1-pixel gray line along the bottom only.
	 */
	public static final Border VIEW_TOOLBAR_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 2, 0, 1),
			BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	
	public static final ImageIcon ICON_BLANK = ResourceLoader.getImageIcon("/images/ganging/icon_file_blank.png");
	
	/**
	 * ResourceService uses this extension both for file names and for its listing pattern.
	 */
	public static final String RESOURCE_EXTENSION = ".xml";
	public static final String IMPOSITION_TEMPLATE_EXTENSION = ".tplx";
	public static final String GANGING_TEMPLATE_EXTENSION = ".gang";
	public static final String SMART_MARK_EXTENSION = ".fsm";
	public static final String PREPS_JDF_EXTENSION = ".jdf";
	public static final String IMPOSITION_TPL_EXTENSION = ".tpl";
	
	public static final int TEMPLATENAME_MAXWIDTH = 15;
	public static final int FILENAME_MAXWIDTH = 100;
	public static final int NAME_MAXWIDTH = 60;
	
	public static final int MAXROW = 50;
	public static final int TABLE_ROW_HEIGHT = 25;
	
	/**
	 * 50 mm expressed in points; at 72 pt per inch that is about 141.7.
	 */
	public static final float ANCHOR_LINE_EXPAND = UnitValue.mmValue(50.0F).toPtValue();
	/**
	 * Appends "1" to the base sheet name.
	 */
	public static final String DEFAULT_SHEET_NAME = NameService.SHEET_NAME + "1";
	
	/**
	 * 3 mm in points, roughly 8.5 at 72 pt per inch.
	 */
	public static final float LOCAL_LINEWIDTH_MIN = new UnitValue(3.0F, UnitEnum.MM).toPtValue();
	public static final String CLIENTPROPERTY_GANGINGCONTEXT = "GangingContext";
}
