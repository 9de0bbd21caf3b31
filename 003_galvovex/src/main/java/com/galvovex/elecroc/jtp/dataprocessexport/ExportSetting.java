/*
 * Holds one export rule: the source paths, the output file name and its naming script, the
 * overwrite, delete and decrypt flags, and the image-processing and compression options. All
 * values are fixed at construction and read through getters. createXMLElement writes them as
 * attributes of an Export element, with the script as a CDATA child. parseExportSetting reads that
 * same shape back, filling absent attributes with inline defaults and replacing a blank or missing
 * script with a bundled locale-specific script resource.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 导出设置，包括导出文件名以及导出过程中的参数
 */
public class ExportSetting {
	public static final int USE_ORIGIN_PREVIEW_IMAGE = 0;
	public final static int FIT_WIDTH = 1;
	public final static int FIT_HEIGHT = 2;

	/**
	 * Built once when the class loads, so the resource name follows the locale in effect at that
	 * moment; FileTypes reads this same name to load the default script.
	 */
	public final static String OUTPUTFILENAME_SCRIPT = "OutputFileNameScript_" + SystemParam.getInstance().getLocale()
			+ ".js";

	private boolean enabled;
	private String fileType; // ExportSetting对应的文件类型
	private String srcPaths;
	private String outputFileName;
	private String outputFileNameScript;
	private boolean overwriteFile; // 是否覆盖输出文件
	private boolean autoDelete; // 导出成功后是否自动删除源文件
	private boolean decrypt;
	private int picProcess;
	private int picSize;
	private boolean picSizeIsInPixel; // picSize值是用像素表达或是mm表达
	private boolean expand;
	private boolean isFitFile;
	private boolean fitComposFile;
	private boolean exportPdfImg;
	private boolean lowResImg;
	/**
	 * The "0" initializer never survives construction, because the constructor always assigns
	 * imgType to this field, even when imgType is null.
	 */
	private String exportImgType = "0";
	private boolean compressLevel;
	private int compressValue;

	private boolean withdrawEnabled;

	/**
	 * Parameter order differs from field order: enabled comes after picSizeIsInPixel, and
	 * replaceLowRes is stored as lowResImg. Callers pass twenty positional values, so swapping two
	 * booleans compiles without any error.
	 */
	public ExportSetting(String fileType, String srcPaths, String outputFileName, String outputFileNameScript,
			boolean overwriteFile, boolean autoDelete, boolean decrypt, int picProcess, int picSize,
			boolean picSizeIsInPixel, boolean enabled, boolean expand, boolean isFitFile, boolean fitComposFile,
			boolean exportPdfImg, boolean replaceLowRes, boolean withdrawEnabled, String imgType, boolean compress,
			int compressV) {
		this.enabled = enabled;
		this.fileType = fileType;
		this.srcPaths = srcPaths;
		this.outputFileName = outputFileName;
		this.outputFileNameScript = outputFileNameScript;
		this.overwriteFile = overwriteFile;
		this.autoDelete = autoDelete;
		this.decrypt = decrypt;
		this.picProcess = picProcess;
		this.picSize = picSize;
		this.picSizeIsInPixel = picSizeIsInPixel;
		this.expand = expand;
		this.isFitFile = isFitFile;
		this.fitComposFile = fitComposFile;
		this.exportPdfImg = exportPdfImg;
		this.lowResImg = replaceLowRes;
		this.withdrawEnabled = withdrawEnabled;
		this.exportImgType = imgType;
		this.compressLevel = compress;
		this.compressValue = compressV;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getFileType() {
		return fileType;
	}

	public String getSrcPaths() {
		return srcPaths;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public String getOutputFileNameScript() {
		return outputFileNameScript;
	}

	public boolean isOverwriteFile() {
		return overwriteFile;
	}

	public boolean isAutoDelete() {
		return autoDelete;
	}

	public boolean isDecrypt() {
		return decrypt;
	}

	public int getPicProcess() {
		return picProcess;
	}

	public int getPicSize() {
		return picSize;
	}

	public boolean isPicSizeIsInPixel() {
		return picSizeIsInPixel;
	}

	public boolean isExpand() {
		return expand;
	}

	public boolean isFitFile() {
		return isFitFile;
	}

	public boolean isComposFile() {
		return fitComposFile;
	}

	public boolean isExportPdfImg() {
		return exportPdfImg;
	}

	/**
	 * Exposes lowResImg, which holds the constructor's replaceLowRes argument and is written to
	 * XML as ReplaceLowResImg.
	 */
	public boolean isReplaceLowRes() {
		return lowResImg;
	}

	public boolean isWithdrawEnabled() {
		return withdrawEnabled;
	}

	public String getImgType() {
		return exportImgType;

	}

	public boolean isCompressLevel() {
		return compressLevel;
	}

	public int compressValue() {
		return compressValue;
	}

	/**
	 * Some attribute names differ from the field names: isFitFile is written as IsFit5Pic,
	 * fitComposFile as Fit5ComposerFile and lowResImg as ReplaceLowResImg. parseExportSetting
	 * reads these exact names, so renaming one side alone breaks the round trip.
	 */
	public Element createXMLElement(Document doc) {
		Element exportElement = doc.createElement("Export");
		XMLUtil.setAttributeT_F(exportElement, "Enabled", this.enabled);
		XMLUtil.setAttributeT_F(exportElement, "Expand", this.expand);
		XMLUtil.setAttribute(exportElement, "FileType", this.fileType);
		XMLUtil.setAttribute(exportElement, "SrcPath", this.srcPaths);
		XMLUtil.setAttribute(exportElement, "OutputFileName", this.outputFileName);
		XMLUtil.setAttributeT_F(exportElement, "OverwriteFile", this.overwriteFile);
		XMLUtil.setAttributeT_F(exportElement, "AutoDeleteSrcFile", this.autoDelete);
		XMLUtil.setAttributeT_F(exportElement, "DecrpytPDF", this.decrypt);
		XMLUtil.setAttribute(exportElement, "PicProcessType", this.picProcess);
		XMLUtil.setAttribute(exportElement, "PicSize", this.picSize);
		XMLUtil.setAttributeT_F(exportElement, "PicSizeIsInPixel", this.picSizeIsInPixel);
		XMLUtil.setAttributeT_F(exportElement, "IsFit5Pic", this.isFitFile);
		XMLUtil.setAttributeT_F(exportElement, "Fit5ComposerFile", this.fitComposFile);
		XMLUtil.setAttributeT_F(exportElement, "ExportPdfImg", this.exportPdfImg);
		XMLUtil.setAttributeT_F(exportElement, "ReplaceLowResImg", this.lowResImg);
		XMLUtil.setAttributeT_F(exportElement, "WithdrawEnabled", this.withdrawEnabled);
		XMLUtil.setAttribute(exportElement, "ExportImgType", this.exportImgType);
		XMLUtil.setAttributeT_F(exportElement, "CompressLevel", this.compressLevel);
		XMLUtil.setAttribute(exportElement, "CompressValue", this.compressValue);

		// The script is stored as element content rather than as an attribute. An empty script
		// adds no child, and on parse that absence falls back to the bundled script.
		if (this.outputFileNameScript != null && !this.outputFileNameScript.equals("")) {
			CDATASection cdata = doc.createCDATASection(this.outputFileNameScript);
			exportElement.appendChild(cdata);
		}

		return exportElement;
	}

	/**
	 * Attributes missing from the element take the defaults written inline; for example, an empty
	 * Export element gives enabled true, expand false, picSize -1, picSizeIsInPixel true and
	 * replaceLowRes true. These differ from FileTypes.createDefaultExportSetting, which uses
	 * picSize 0, expand true and withdraw true.
	 */
	public static ExportSetting parseExportSetting(Element exportElement) {
		boolean enabled = XMLUtil.parseBooleanValue(exportElement, "Enabled", true);
		boolean expand = XMLUtil.parseBooleanValue(exportElement, "Expand", false);
		// DOM getAttribute returns an empty string, not null, for an absent attribute, so these
		// string settings are never null after parsing.
		String fileType = exportElement.getAttribute("FileType");
		String srcPaths = exportElement.getAttribute("SrcPath");
		exportElement.getAttribute("ExportPath");
		String outputFilename = exportElement.getAttribute("OutputFileName");
		boolean overwriteFile = XMLUtil.parseBooleanValue(exportElement, "OverwriteFile", false);
		boolean autoDelete = XMLUtil.parseBooleanValue(exportElement, "AutoDeleteSrcFile", false);
		boolean decrypt = XMLUtil.parseBooleanValue(exportElement, "DecrpytPDF", false);
		int picProcess = XMLUtil.parseIntValue(exportElement, "PicProcessType", 0);
		int picSize = XMLUtil.parseIntValue(exportElement, "PicSize", -1);
		boolean picSizeIsInPixel = XMLUtil.parseBooleanValue(exportElement, "PicSizeIsInPixel", true);
		boolean isFitFile = XMLUtil.parseBooleanValue(exportElement, "IsFit5Pic", false);
		boolean fitComposFile = XMLUtil.parseBooleanValue(exportElement, "Fit5ComposerFile", false);
		boolean exportPdfImg = XMLUtil.parseBooleanValue(exportElement, "ExportPdfImg", false);
		boolean replaceLowRes = XMLUtil.parseBooleanValue(exportElement, "ReplaceLowResImg", true);
		boolean withdraw = XMLUtil.parseBooleanValue(exportElement, "WithdrawEnabled", false);
		String imgType = exportElement.getAttribute("ExportImgType");
		boolean compress = XMLUtil.parseBooleanValue(exportElement, "CompressLevel", false);
		int compressV = XMLUtil.parseIntValue(exportElement, "CompressValue", 0);

		String script = null;
		NodeList nl = exportElement.getChildNodes();
		// Only the first CDATA child is taken; plain text or whitespace nodes between children
		// have a different node type and are skipped.
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				script = node.getTextContent();
				break;
			}
		}
		// A script that is only whitespace counts as missing, so it is replaced by the default
		// resource, read as UTF-8.
		if (script == null || "".equals(script.trim())) {
			script = IOStreamUtil.readFully(ExportSetting.class.getResourceAsStream(OUTPUTFILENAME_SCRIPT), "UTF-8");
		}

		return new ExportSetting(fileType, srcPaths, outputFilename, script, overwriteFile, autoDelete, decrypt,
				picProcess, picSize, picSizeIsInPixel, enabled, expand, isFitFile, fitComposFile, exportPdfImg,
				replaceLowRes, withdraw, imgType, compress, compressV);
	}

}
