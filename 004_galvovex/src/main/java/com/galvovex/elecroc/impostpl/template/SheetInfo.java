/*
 * Derives read-only facts about one sheet each time they are asked for: name and work style come
 * straight from the sheet, while media and stock are looked up through its root element (a plate
 * or a paper). PDF file type and color mode are computed by SurfaceUtil on every call, and the
 * fileType and colorMode fields only keep the most recent result. getPropertiesPane and
 * getPropertyToHTML assemble these values into a properties table or an HTML string, labelled by
 * SheetProperty constants.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.PDFFileType;
import com.galvovex.ganging.service.ServiceFactory;

/**
 * 印张信息
 */
public class SheetInfo {

	/**
	 * Overwritten by every getFileType call; it holds only the last computed text.
	 */
	private String fileType;

	/**
	 * Overwritten by every getColorMode call, which recomputes it for both sides together.
	 */
	private ColorModeEnum colorMode;//单色,多色

	private Sheet sheet;

	/**
	 * 构造函数
	 */
	public SheetInfo(final Sheet sheet) {
		this.sheet = sheet;
	}

	public Sheet getSheet() {
		return sheet;
	}

	/**
	 * 取得印张名称
	 */
	public String getName() {
		return sheet.getName();
	}

	/**
	 * 取得WorkStyle
	 */
	public WorkStyle getWorkStyle() {
		return sheet.getWorkStyle();
	}

	/**
	 * 取得印版信息
	 */
	public Media getMedia() {
		// Only a plate root carries media; a paper root gives null.
		SheetElement rootElement = sheet.getRootSheetElement();
		if (rootElement instanceof Plate) {
			return ((Plate) rootElement).getMedia();
		}
		return null;
	}

	/**
	 * 取得纸张信息
	 */
	public Stock getStock() {
		// A paper root yields its own stock, and a plate root yields its paper's stock when the
		// plate has a paper.
		SheetElement rootElement = sheet.getRootSheetElement();
		Paper paper = null;
		if (rootElement instanceof Paper) {
			paper = (Paper) rootElement;
		} else if (rootElement instanceof Plate) {
			paper = ((Plate) rootElement).getPaper();
		}

		if (paper != null) {
			return paper.getStock();
		}
		return null;
	}

	/**
	 * 取得文件类型
	 * @return 文件类型
	 */
	public synchronized String getFileType() {
		// Recomputed on every call rather than served from the field.
		fileType = getFileTypeString();
		return fileType;
	}

	public ColorModeEnum getColorMode() {
		colorMode = SurfaceUtil.getColorMode(sheet, Side.FRONT_AND_BACK);
		return colorMode;
	}

	/**
	 * 根据面(正、反、双)取得印张的pdf文件类型
	 */
	private PDFFileType getFileType(final Side side) {
		return SurfaceUtil.getFileType(sheet, side);
	}

	/**
	 * 取得PDF文件类型
	 */
	private String getFileTypeString() {
		String fileType = "";
		// The work style must not be null, because a switch on a null enum throws
		// NullPointerException.
		switch (this.getWorkStyle()) {
			case SINGLE_SIDED:
			case WORK_AND_TURN:
			case WORK_AND_TUMBLE:
				// One-surface styles report a single combined type for FRONT_AND_BACK.
				fileType = this.getFileType(Side.FRONT_AND_BACK).getName();
				break;
			default:
				// Other styles label each side and leave out sides whose type is UNKNOWN: a known
				// front with an unknown back gives "<front name>: <type>  " with two trailing
				// spaces, and two unknown sides give "".
				PDFFileType pdfFileType = this.getFileType(Side.FRONT);
				if (pdfFileType != PDFFileType.UNKNOWN)
					fileType = Side.FRONT.getDisplayName() + ": " + pdfFileType.getName() + "  ";
				pdfFileType = this.getFileType(Side.BACK);
				if (pdfFileType != PDFFileType.UNKNOWN)
					fileType += Side.BACK.getDisplayName() + ": " + pdfFileType.getName();
				break;
		}
		return fileType;

	}

	/**
	 * 取得印张信息
	 */
	public void getPropertiesPane(final ServiceFactory serviceFactory, final PropertiesPane table) {
		// Requires a non-null work style; media and stock rows appear only when they can be found.
		table.addTableRow(SheetProperty.NAME, this.getName());
		table.addTableRow(SheetProperty.WORKSTYLE, this.getWorkStyle().getName());

		Media media = this.getMedia();
		if (media != null) {
			// Size is formatted as width × height using the multiplication sign.
			String size = UnitValue.toDisplayString(	1,
														" \u00d7 ",
														null,
														new float[] { media.getWidth(),
																		media.getHeight() });
			table.addTableRow(SheetProperty.MEDIA, media.getDisplayName() + ": " + size);
		}
		Stock stock = this.getStock();

		if (stock != null) {
			String size = UnitValue.toDisplayString(	1,
														" \u00d7 ",
														null,
														new float[] { stock.getWidth(),
																		stock.getHeight() });
			table.addTableRow(SheetProperty.STOCK, stock.getDisplayName() + ": " + size);
		}

		if (serviceFactory != null) {
			// File type and color mode are computed, and their rows shown, only when a service
			// factory is given and its licence service reports ganging.
			if (serviceFactory.getLicenceService().isGanging()) {
				table.addTableRow(SheetProperty.TYPE, this.getFileType());
				table.addTableRow(SheetProperty.COLORMODE, this.getColorMode().toString());
			}
		}
		// 实时更新信息
		table.revalidate();
		table.repaint();
	}

	/**
	 * 取得印张信息
	 */
	public String getPropertyToHTML(final ServiceFactory serviceFactory) {
		String BLANK = "&nbsp;&nbsp;&nbsp;";
		String SEPARATOR = ": ";
		// Starts with a heading line, then one row per value, each indented by three non-breaking
		// spaces and ended with <br>.
		StringBuilder buf = new StringBuilder("<html>");
		buf.append(R.GANGING_SHEET_INFO).append("<br>");

		buf.append(BLANK).append(SheetProperty.NAME).append(SEPARATOR).append(this.getName()).append("<br>");
		buf.append(BLANK).append(SheetProperty.WORKSTYLE).append(SEPARATOR).append(this.getWorkStyle().getName()).append("<br>");

		if (this.getMedia() != null) {
			// Unlike the properties pane, these rows show only the size, without the media or
			// stock display name, and there are no file type or color mode rows.
			buf.append(BLANK).append(SheetProperty.MEDIA).append(SEPARATOR).append(UnitValue.toDisplayString(	1,
																												" \u00d7 ",
																												null,
																												new float[] { this.getMedia().getWidth(),
																																this.getMedia().getHeight() })).append("<br>");
		}

		if (this.getStock() != null) {
			buf.append(BLANK).append(SheetProperty.STOCK).append(SEPARATOR).append(UnitValue.toDisplayString(	1,
																												" \u00d7 ",
																												null,
																												new float[] { this.getStock().getWidth(),
																																this.getStock().getHeight() })).append("<br>");
		}
		return buf.toString();
	}

	/**
	 * 印张属性
	 */
	public enum SheetProperty {
		NAME(R.GANGING_SHEET_NAME), WORKSTYLE(R.GANGING_PRINTING_METHOD), TEMPLATE(
				R.GANGING_TEMPLATE_NAME), MEDIA(R.GANGING_PLATE_SIZE), STOCK(
				R.GANGING_PAPER_SIZE), TYPE(R.GANGING_FILE_TYPE), COLORMODE(R.GANGING_COLORMODE), STATUS(
				R.GANGING_SHEET_STATUS), SIGNATURENAME(R.WORD_SIGNATURENAME);

		private String name;

		private SheetProperty(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

	}
}
