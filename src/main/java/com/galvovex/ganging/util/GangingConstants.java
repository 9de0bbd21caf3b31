/*
 * Holds shared constants for the ganging module: sheet size limits kept as UnitValue with their
 * unit, view colours and toolbar border, a blank icon, file extensions, text widths and table
 * sizing. As interface fields, every value is implicitly public static final and is set once when
 * the interface is first initialized. The icon load and the unit conversions run at that point,
 * and implementing classes see the names unqualified.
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

/**
 * 拼版模块的常量定义.
 */
public interface GangingConstants {

	/**工作台允许的图纸最大的长宽.<br>*/
	UnitValue MAXVALUE = new UnitValue(10000f, UnitEnum.MM);
	
	/**工作台允许的图纸最小的长宽.<br>*/
	UnitValue MINVALUE = new UnitValue(1f, UnitEnum.PT);

	/**较窄的长宽范围：25mm到5000mm.<br>*/
	UnitValue MAXVALUE2 = new UnitValue(5000f, UnitEnum.MM);

	/**
	 * Lower end of the narrower range; like MAXVALUE2 it is in millimetres, while MINVALUE uses
	 * points.
	 */
	UnitValue MINVALUE2 = new UnitValue(25f, UnitEnum.MM);
	
	
	Color GANGING_FG_COLOR = new Color(0, 204, 0); //拼版的颜色（绿色）
	/**
	 * Black, used where an item is not ganged, in contrast to the green above.
	 */
	Color NOGANGING_FG_COLOR = new Color(0, 0, 0);
	
	/**视图工具栏的边框.<br>*/
	Border VIEW_TOOLBAR_BORDER = BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(5, 2, 0, 1),
		BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	
	/**
	 * Loaded through ResourceLoader from this resource path when the interface initializes, not on
	 * each use.
	 */
	ImageIcon ICON_BLANK = ResourceLoader.getImageIcon("/images/ganging/icon_file_blank.png");
	
	
	/**资源公共的后缀名.<br>*/
	String RESOURCE_EXTENSION = ".xml";
	
	/**拼大版的后缀名.<br>*/
	String IMPOSITION_TEMPLATE_EXTENSION = ".tplx";

	/**拼小版的后缀名.<br>*/
	String GANGING_TEMPLATE_EXTENSION = ".gang";

	/**智能拼版的后缀名.<br>*/
	String SMART_MARK_EXTENSION = ".fsm";

	/**Preps JDF的后缀名.<br>*/
	String PREPS_JDF_EXTENSION = ".jdf";
	
	/**生产模板的后缀名.<br>*/
	String IMPOSITION_TPL_EXTENSION = ".tpl";
	
	
	int TEMPLATENAME_MAXWIDTH = 15;

	int FILENAME_MAXWIDTH = 100;

	int NAME_MAXWIDTH = 30;
	
	/**常规最大的行数.<br>*/
	int MAXROW = 50;
	
	int TABLE_ROW_HEIGHT = 25;
	
	
	/**参考线双击后扩大的值.<br>*/
	float ANCHOR_LINE_EXPAND = UnitValue.mmValue(50f).toPtValue();

	/**默认的图纸名及图纸Tab的标题.<br>*/
	String DEFAULT_SHEET_NAME = NameService.SHEET_NAME + "1";

	/**当前的拼版缩放系数下，局部纸边最小的线宽.<br>*/
	float LOCAL_LINEWIDTH_MIN = new UnitValue(3f, UnitEnum.MM).toPtValue(); //pt
	
	/**画布运行时环境的client property.<br>*/
	String CLIENTPROPERTY_GANGINGCONTEXT = "GangingContext";
}
