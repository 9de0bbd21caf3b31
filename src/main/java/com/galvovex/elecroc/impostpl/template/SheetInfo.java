/*
 * Derives display information for one Sheet on demand, reading name, work style, plate media and
 * paper stock through the sheet rather than storing copies. File type and colour mode come from
 * SurfaceUtil and are recomputed on every call, with the result also kept in a field. The results
 * are shown either as rows in a PropertiesPane or as an HTML fragment. Row labels come from
 * SheetProperty, whose toString yields a resource text.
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
 * Sheet基本信息
 *
 */
public class SheetInfo {

	/**
	 * Last computed values; each getter overwrites its field before returning it, so these fields
	 * never serve as a cache here.
	 */
	private String fileType;
	private ColorModeEnum colorMode;
	private Sheet sheet;

	/**
	 * Sheet基本参数
	 *
	 */
	public enum SheetProperty {
		/**
		 * name
		 */
		NAME(R.GANGING_SHEET_NAME),
		/**
		 * work style
		 */
		WORKSTYLE(R.GANGING_PRINTING_METHOD),
		/**
		 * template name
		 */
		TEMPLATE(R.GANGING_TEMPLATE_NAME),
		/**
		 * plate size
		 */
		MEDIA(R.GANGING_PLATE_SIZE),
		/**
		 * paper size
		 */
		STOCK(R.GANGING_PAPER_SIZE),
		/**
		 * file type
		 */
		TYPE(R.GANGING_FILE_TYPE),
		/**
		 * color mode
		 */
		COLORMODE(R.GANGING_COLORMODE),
		/**
		 * status
		 */
		STATUS(R.GANGING_SHEET_STATUS),
		/**
		 * signature name
		 */
		SIGNATURENAME(R.WORD_SIGNATURENAME);

		private String name;

		private SheetProperty(String name) {
			this.name = name;
		}

		/**
		 * toString
		 */
		public String toString() {
			// Returns the resource label, so appending a constant to text yields its display
			// label.
			return name;
		}
	}

	/**
	 * 构造Sheet信息
	 *
	 * @param sheet
	 */
	public SheetInfo(Sheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * getSheet
	 */
	public Sheet getSheet() {
		return sheet;
	}

	/**
	 * 获得sheet名称
	 *
	 * @return sheetName
	 */
	public String getName() {
		return sheet.getName();
	}

	/**
	 * 获得sheet印刷类型
	 *
	 * @return sheet印刷类型
	 */
	public WorkStyle getWorkStyle() {
		return sheet.getWorkStyle();
	}

	/**
	 * 获得sheet印刷板
	 *
	 * @return sheet印刷板
	 */
	public Media getMedia() {
		SheetElement rootElement = sheet.getRootSheetElement();
		if (rootElement instanceof Plate) {
			// Media is reachable only through a Plate root; a paper-only sheet has none.
			return ((Plate) rootElement).getMedia();
		}
		return null;
	}

	/**
	 * 获得sheet印张
	 *
	 * @return sheet印张
	 */
	public Stock getStock() {
		SheetElement rootElement = sheet.getRootSheetElement();
		Paper paper;
		// Stock comes from a Paper root directly or from the plate's child paper, and is null when
		// neither exists.
		if (rootElement instanceof Paper) {
			paper = (Paper) rootElement;
		} else if (rootElement instanceof Plate) {
			paper = ((Plate) rootElement).getPaper();
		} else {
			paper = null;
		}
		if (paper != null) {
			return paper.getStock();
		}
		return null;
	}

	/**
	 * 获得sheet类别
	 *
	 * @return 文件类型fileType
	 */
	public synchronized String getFileType() {
		fileType = getFileTypeString();
		return fileType;
	}

	/**
	 * 获得sheet颜色模式
	 *
	 * @return colorMode
	 */
	public ColorModeEnum getColorMode() {
		// Always measured over both sides, whatever the work style.
		colorMode = SurfaceUtil.getColorMode(sheet, Side.FRONT_AND_BACK);
		return colorMode;
	}

	/**
	 * 获得文件类型
	 *
	 * @param side
	 * @return
	 */
	private PDFFileType getFileType(Side side) {
		return SurfaceUtil.getFileType(sheet, side);
	}

	/**
	 * getFileTypeString
	 *
	 * @return
	 */
	private String getFileTypeString() {
		String fileType = "";
		// Switching on a null work style throws NullPointerException, so the sheet must have a
		// work style set.
		switch (this.getWorkStyle()) {
			case SINGLE_SIDED:
			case WORK_AND_TURN:
			case WORK_AND_TUMBLE:
				// One-plate styles report a single type for both sides together.
				fileType = (getFileType(Side.FRONT_AND_BACK)).getName();
				break;
			default:
				// Other styles list each side with its label and skip sides whose type is UNKNOWN;
				// two known sides give the front text, two spaces, then the back text, and two
				// unknown sides give an empty string.
				PDFFileType pdfFileType = getFileType(Side.FRONT);
				if (pdfFileType != PDFFileType.UNKNOWN) {
					fileType = Side.FRONT.getDisplayName() + ": "
							+ pdfFileType.getName() + "  ";
				}
				pdfFileType = getFileType(Side.BACK);
				if (pdfFileType != PDFFileType.UNKNOWN) {
					fileType = fileType + Side.BACK.getDisplayName()
							+ ": " + pdfFileType.getName();
				}
		}
		return fileType;
	}

	/**
	 * getPropertiesPane
	 *
	 * @param table
	 */
	public void getPropertiesPane(ServiceFactory serviceFactory,
			PropertiesPane table) {
		table.addTableRow(SheetProperty.NAME, this.getName());
		// The work style must be non-null here, unlike the media and stock rows, which are
		// guarded.
		table.addTableRow(SheetProperty.WORKSTYLE, this.getWorkStyle().getName());
		Media media = this.getMedia();
		if (media != null) {
			String size = UnitValue.toDisplayString(1,
					" × ", null, new float[] { media.getWidth(),
							media.getHeight() });
			table.addTableRow(SheetProperty.MEDIA, media.getDisplayName()
					+ ": " + size);
		}
		Stock stock = getStock();
		if (stock != null) {
			String size = UnitValue.toDisplayString(1,
					" × ", null, new float[] { stock.getWidth(),
							stock.getHeight() });
			table.addTableRow(SheetProperty.STOCK, stock.getDisplayName()
					+ ": " + size);
		}
		// File type and colour mode rows appear only when a service factory is given and its
		// licence reports ganging.
		if (serviceFactory != null && serviceFactory.getLicenceService()
				.isGanging()) {
			table.addTableRow(SheetProperty.TYPE, this.getFileType());
			table.addTableRow(SheetProperty.COLORMODE, this.getColorMode()
					.toString());
		}
		// Revalidate and repaint so the rows just added become visible.
		table.revalidate();
		table.repaint();
	}

	/**
	 * Escapes markup characters for HTML text.
	 */
	public static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Ampersands are replaced first so the entities added by the later replacements are not
		// escaped again; for example, a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * getPropertyToHTML
	 */
	public String getPropertyToHTML(ServiceFactory serviceFactory) {
		final String BLANK = "&nbsp;&nbsp;&nbsp;";
		final String SEPARATOR = ": ";
		StringBuilder buf = new StringBuilder("<html>");
		buf.append(R.GANGING_SHEET_INFO);
		buf.append("<br>");
		// Only the name is escaped; for a null name, escapeHtml returns null and StringBuilder
		// appends the text "null".
		buf.append(BLANK).append(SheetProperty.NAME).append(SEPARATOR).append(
				escapeHtml(this.getName())).append("<br>");
		buf.append(BLANK).append(SheetProperty.WORKSTYLE).append(SEPARATOR)
				.append(this.getWorkStyle().getName()).append("<br>");
		if (this.getMedia() != null) {
			// Unlike the properties pane, the HTML rows show only the size, without the media or
			// stock display name.
			buf.append(BLANK).append(SheetProperty.MEDIA).append(SEPARATOR)
					.append(
							UnitValue.toDisplayString(1,
									" × ", null,
									new float[] { this.getMedia().getWidth(),
											this.getMedia().getHeight() }))
					.append("<br>");
		}
		if (this.getStock() != null) {
			buf.append(BLANK).append(SheetProperty.STOCK).append(SEPARATOR)
					.append(
							UnitValue.toDisplayString(1,
									" × ", null,
									new float[] { this.getStock().getWidth(),
											this.getStock().getHeight() }))
					.append("<br>");
		}
		return buf.toString();

	}
}
