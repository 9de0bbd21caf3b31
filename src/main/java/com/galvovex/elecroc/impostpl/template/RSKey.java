/*
 * Keys for rendering and editor settings, each with a default value and an optional preference
 * path. Keys with a path are read and written through java.util.prefs. The text before the last
 * slash selects a child node of the given root and the text after it is the key, and load parses
 * the stored string back into the type of the default. Keys without a path never touch
 * preferences.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.SystemDefaults;

import java.awt.Color;
import java.util.prefs.Preferences;

/**
 * 绘制设置（RenderingSetting）的键，带默认值，可保存在用户首选项的 "节点/键" 路径下
 */
public class RSKey {

	/**
	 * Keys built without a path: load always yields these defaults and save does nothing.
	 */
	public static final RSKey OUTPUT_TO_XML = new RSKey("OUTPUT_TO_XML", false);
	public static final RSKey COMPONENT = new RSKey("COMPONENT", null);
	public static final RSKey SPOT_COLORS = new RSKey("SPOT_COLORS", null);
	public static final RSKey SURFACE_NAME = new RSKey("SURFACE_NAME", "");
	public static final RSKey PAINT_SURFACE_INFO = new RSKey("PAINT_SURFACE_INFO", true);
	public static final RSKey FRONT_BACK_PREVIEW_ALPHA = new RSKey("FRONT_BACK_PREVIEW_ALPHA", Float.valueOf(0.5f));
	public static final RSKey PAGE_PREV_IMAGE_ZOOMSCALE = new RSKey("PAGE_PREV_IMAGE_ZOOMSCALE", Float.valueOf(1.0f));
	public static final RSKey SELECTION_MASK_COLOR = new RSKey("SELECTION_MASK_COLOR", new Color(0, 0, 255, 40));
	public static final RSKey PRIMARY_SELECTION_MASK_COLOR = new RSKey("PRIMARY_SELECTION_MASK_COLOR", new Color(0, 0, 255, 80));

	/**
	 * Keys with a path. For example, Editor/GuideLineVisible is stored as key GuideLineVisible in
	 * node Editor under the root passed to load or save.
	 */
	public static final RSKey GUIDELINE_VISIBLE = new RSKey("GUIDELINE_VISIBLE", true, "Editor/GuideLineVisible");
	public static final RSKey GUIDELINE_COLOR = new RSKey("GUIDELINE_COLOR", SystemDefaults.GUIDELINE_COLOR, "Editor/GuideLineColor");
	public static final RSKey SHOW_MARKS = new RSKey("SHOW_MARKS", true, "Editor/ShowMarks");
	public static final RSKey PAINT_PAGE_BLEED_BOX = new RSKey("PAINT_PAGE_BLEED_BOX", true, "Editor/PaintPageBleedBox");
	public static final RSKey PAGE_BLEED_BOX_COLOR = new RSKey("PAGE_BLEED_BOX_COLOR", SystemDefaults.BLEED_BOX_COLOR, "Editor/PageBleedBoxColor");
	public static final RSKey PAINT_PAGE_PREV_IMAGE = new RSKey("PAINT_PAGE_PREV_IMAGE", true, "Editor/PaintPagePrevImage");
	public static final RSKey PAINT_PART = new RSKey("PAINT_PART", true, "Editor/PaintPart");
	public static final RSKey PAINT_PAGE_NO = new RSKey("PAINT_PAGE_NO", true, "Editor/PaintPageNo");
	public static final RSKey PAGE_PLACE_HOLDER_COLOR = new RSKey("PAGE_PLACE_HOLDER_COLOR", SystemDefaults.PAGECONTENT_BOUND_COLOR, "Editor/PagePlaceHolderColor");
	public static final RSKey PAINT_PAGE_BOX = new RSKey("PAINT_PAGE_BOX", true, "Editor/PaintPageBox");
	public static final RSKey PAGE_BOX_COLOR = new RSKey("PAGE_BOX_COLOR", SystemDefaults.PRODUCT_BOUND_COLOR, "Editor/PageBoxColor");
	public static final RSKey PAINT_PAGE_FILE_NAME = new RSKey("PAINT_PAGE_FILE_NAME", false, "Editor/PaintPageFileName");
	public static final RSKey PAINT_LOCK_STATE = new RSKey("PAINT_LOCK_STATE", true, "Editor/PaintLockState");
	public static final RSKey PAINT_IMPOSE_BOX = new RSKey("PAINT_IMPOSE_BOX", true, "Editor/PaintImposeBox");
	public static final RSKey GRIDLINE_VISIBLE = new RSKey("GRIDLINE_VISIBLE", false, "Editor/GridLineVisible");
	public static final RSKey GRIDLINE_INTERVAL = new RSKey("GRIDLINE_INTERVAL", SystemDefaults.DEFAULT_GRID_GAP.toPtValue(), "Editor/GridLineInterval");
	public static final RSKey GRIDLINE_COLOR = new RSKey("GRIDLINE_COLOR", SystemDefaults.GRIDLINE_COLOR, "Editor/GridLineColor");
	public static final RSKey GRIDLINE_SUBDIVISION = new RSKey("GRIDLINE_SUBDIVISION", SystemDefaults.DEFAULT_GRID_SUBDIVISION, "Editor/GridLineSubdivision");
	public static final RSKey GROUP_BOX_COLOR = new RSKey("GROUP_BOX_COLOR", SystemDefaults.DEFAULT_GROUP_BOX_COLOR, "Editor/GroupBoxColor");
	public static final RSKey PAPER_COLOR = new RSKey("PAPER_COLOR", SystemDefaults.PAPER_COLOR, "Editor/PaperColor");
	public static final RSKey PLATE_COLOR = new RSKey("PLATE_COLOR", SystemDefaults.PLATE_COLOR, "Editor/PlateColor");
	public static final RSKey PLATE_PUNCH_AREA_COLOR = new RSKey("PLATE_PUNCH_AREA_COLOR", SystemDefaults.PLATE_PUNCH_AREA_COLOR, "Editor/PlatePunchAreaColor");
	public static final RSKey PAGECONTENT_BOX_COLOR = new RSKey("PAGECONTENT_BOX_COLOR", SystemDefaults.PAGECONTENT_BOUND_COLOR, "Editor/PageContentBoxColor");
	public static final RSKey STEPANDREPEAT_COLOR = new RSKey("STEPANDREPEAT_COLOR", SystemDefaults.STEPANDREPEAT_COLOR, "Editor/StepAndRepeatColor");
	public static final RSKey TARGETELEMENT_COLOR = new RSKey("TARGETELEMENT_COLOR", SystemDefaults.TARGETELEMENT_COLOR, "Editor/TargetElementColor");
	public static final RSKey SELECTION_PAGECONTENT_COLOR = new RSKey("SELECTION_PAGECONTENT_COLOR", SystemDefaults.PAGECONTENT_COLOR, "Editor/SelectionPageContentColor");
	public static final RSKey CENTER_TO_CENTER = new RSKey("CENTER_TO_CENTER", SystemDefaults.DEFAULT_SHOW_CENTER_TO_CENTER, "Editor/CenterToCenter");
	public static final RSKey TRIM_TO_TRIM = new RSKey("TRIM_TO_TRIM", SystemDefaults.DEFAULT_ALIGN_TRIM_TO_TRIM, "Editor/TrimToTrim");

	public static final RSKey CHECK_EMPTY_SHEET = new RSKey("CHECK_EMPTY_SHEET", SystemDefaults.DEFAULT_CHECK_EMPTY_SHEET, "Check/EmptySheet");
	public static final RSKey CHECK_OUTOFPLATE = new RSKey("CHECK_OUTOFPLATE", SystemDefaults.DEFAULT_CHECK_OUTOFPLATE, "Check/OutOfPlate");
	public static final RSKey CHECK_OUTOFPAPER = new RSKey("CHECK_OUTOFPAPER", SystemDefaults.DEFAULT_CHECK_OUTOFPAPER, "Check/OutOfPaper");
	public static final RSKey CHECK_FILE_EXIST = new RSKey("CHECK_FILE_EXIST", SystemDefaults.DEFAULT_CHECK_FILE_EXIST, "Check/FileExist");

	public static final RSKey SYSTEM_LANGUAGE = new RSKey("SYSTEM_LANGUAGE", SystemDefaults.SYSTEM_DEFAULT_LANGUAGE, "System/Language");
	public static final RSKey SYSTEM_UNIT = new RSKey("SYSTEM_UNIT", SystemDefaults.SYSTEM_DEFAULT_UNIT, "System/Unit");
	public static final RSKey UIMODE = new RSKey("UIMODE", "FULL", "System/UIMode");
	public static final RSKey RESOURCE_IMAGE_SIZE = new RSKey("RESOURCE_IMAGE_SIZE", Integer.valueOf(1), "System/ResourceImageSize");
	public static final RSKey IMPORT_EXPORT = new RSKey("IMPORT_EXPORT", null, "System/ImportExport");

	/**
	 * Key text. It is also the preference key when there is no path, and what toString returns.
	 * RSKey keeps Object's equals and hashCode, so keys match by instance and the shared constants
	 * should be used.
	 */
	private final String name;
	private final Object defaultValue;
	/**
	 * Null means the key isn't persisted.
	 */
	private final String prefPath;

	public RSKey(String name, Object defaultValue) {
		this(name, defaultValue, null);
	}

	public RSKey(String name, Object defaultValue, String prefPath) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.prefPath = prefPath;
	}

	public String getName() {
		return name;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getPrefPath() {
		return prefPath;
	}

	/**
	 * Example: Check/OutOfPlate gives i = 5 and node Check. A null path or a path without a slash
	 * gives i = -1 and the root node itself.
	 */
	public Preferences getPrefNode(Preferences rootNode) {
		int i = prefPath == null ? -1 : prefPath.lastIndexOf('/');
		return i < 0 ? rootNode : rootNode.node(prefPath.substring(0, i));
	}

	/**
	 * Takes everything after the last slash; with no slash, lastIndexOf gives -1 and the whole
	 * path becomes the key.
	 */
	public String getPrefKey() {
		if (prefPath == null) {
			return name;
		}
		return prefPath.substring(prefPath.lastIndexOf('/') + 1);
	}

	/**
	 * 从首选项中读取值，类型同默认值；无保存值时返回默认值
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object load(Preferences rootNode) {
		if (prefPath == null || rootNode == null) {
			return defaultValue;
		}
		Preferences node = getPrefNode(rootNode);
		String key = getPrefKey();
		// A missing entry, including one removed by save with null, gives the default.
		String stored = node.get(key, null);
		if (stored == null) {
			return defaultValue;
		}
		try {
			// Boolean.valueOf never fails: any text other than true, ignoring case, reads as
			// false.
			if (defaultValue instanceof Boolean) {
				return Boolean.valueOf(stored);
			} else if (defaultValue instanceof Integer) {
				return Integer.valueOf(stored);
			} else if (defaultValue instanceof Float) {
				return Float.valueOf(stored);
			} else if (defaultValue instanceof Color) {
				// save writes a color as the signed ARGB int from getRGB. Parsing as a long and
				// then casting also accepts the unsigned form. Example: opaque blue 0xFF0000FF is
				// saved as -16776961 and read back with alpha 255, since the true flag keeps the
				// alpha byte. SELECTION_MASK_COLOR, with alpha 40, is 671088895.
				return new Color((int) Long.parseLong(stored), true);
			} else if (defaultValue instanceof Enum) {
				// The constant is looked up by name in the default's declaring class, matching
				// what save writes with name().
				return Enum.valueOf(((Enum) defaultValue).getDeclaringClass(), stored);
			}
			// Null and String defaults, such as IMPORT_EXPORT and UIMODE, get the stored text
			// unchanged.
			return stored;
		} catch (RuntimeException e) {
			// Reached when a stored number, color or enum name doesn't parse, as with
			// Integer.valueOf on abc, so the caller gets the default instead of the exception.
			return defaultValue;
		}
	}

	/**
	 * Writes the value in the text form load expects. The value's type isn't checked against the
	 * default, and text that load later can't parse reads back as the default.
	 */
	public void save(Preferences rootNode, Object value) {
		if (prefPath == null || rootNode == null) {
			return;
		}
		Preferences node = getPrefNode(rootNode);
		String key = getPrefKey();
		// Removing the entry instead of storing null makes the next load return the default.
		if (value == null) {
			node.remove(key);
		} else if (value instanceof Color) {
			node.put(key, String.valueOf(((Color) value).getRGB()));
		} else if (value instanceof Enum) {
			node.put(key, ((Enum<?>) value).name());
		} else {
			node.put(key, String.valueOf(value));
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
