/*
 * Holds one export rule for a single file type and converts it to and from an XML Export element.
 * createXMLElement writes each field as an attribute and appends the file-name script as a CDATA
 * child. parseExportSetting reads the same attribute names back and takes the first CDATA child as
 * the script. When that script is missing or blank, it falls back to the bundled locale-specific
 * script resource. The single constructor sets every field and there are no setters, so changing a
 * setting means building a new instance; FileTypes.createDefaultExportSetting builds the starting
 * one for each type.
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
 * 每个ExportSetting具有一致的FileType
 *
 */
public class ExportSetting {
	
	//插页使用原始预览图
	public static final int USE_ORIGIN_PREVIEW_IMAGE = 0;
	// 需要生成的预览图宽度，高度自适应
	public static final int FIT_WIDTH = 1;
	// 需要生成的预览图高度，宽度自适应
	public static final int FIT_HEIGHT = 2;
	/**
	 * Computed once when the class initialises, from the locale SystemParam reports at that
	 * moment. For example, a locale printing as zh_CN gives OutputFileNameScript_zh_CN.js. The
	 * name is relative, so getResourceAsStream resolves it inside this class's package.
	 */
	public static final String OUTPUTFILENAME_SCRIPT = "OutputFileNameScript_"+SystemParam.getInstance().getLocale()+".js";
	
	//"PS","PIC","PDF","LPDF", "JPG", "OTHER"
	private String fileType;

	private String srcPaths; // 需要导出的文件所在目录路径，必须是绝对路径

	private String outputFileName; // 导出的文件名

	private String outputFileNameScript; // 导出的文件名脚本

	private boolean overwriteFile; // 当导出的文件名已经存在时，是否覆盖文件

	private boolean autoDelete; // 是否删除源文件

	private boolean decrypt; // 是否对加密文件进行解密

	/**
	 * Holds one of the three constants above; the parser falls back to USE_ORIGIN_PREVIEW_IMAGE.
	 */
	private int picProcess; // USE_ORIGIN_PREVIEW_IMAGE FIT_WIDTH FIT_HEIGHT

	/**
	 * The parser falls back to -1 when the attribute is absent, while the default setting uses 0.
	 */
	private int picSize; // 单位根据picSizeIsInPixel变量

	private boolean picSizeIsInPixel;
	
	private boolean enabled;
	
	private boolean expand;
	
	//屏蔽展开子文件夹选项 为false没有屏蔽
	private boolean isFitFile;//是否加入到FIT文件夹
	
	private boolean fitComposFile;
	
	private boolean exportPdfImg;
	
	private boolean lowResImg;
	
	/**
	 * The constructor always overwrites this initial "0", so the value comes from its caller.
	 */
	private  String exportImgType="0";
	
	private boolean compressLevel;
	
	private int compressValue;
	
	private boolean withdrawEnabled;
	
	/**
	 * Stores each argument as given with no checks. Many neighbouring parameters are booleans, so
	 * the compiler cannot catch a swap; parseExportSetting and createDefaultExportSetting must
	 * pass them in exactly this order.
	 */
	public ExportSetting(String fileType,
 String srcPaths, String outputFileName,
			String outputFileNameScript, boolean overwriteFile,
			boolean autoDelete, boolean decrypt, int picProcess, int picSize, boolean picSizeIsInPixel, boolean enabled,
			boolean expand, boolean isFitFile,boolean fitComposFile,boolean exportPdfImg,boolean lowResImg,boolean withdrawEnabled,String exportImgType,boolean compressLevel
			,int compressValue) {
		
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
		this.fitComposFile=fitComposFile;
		this.exportPdfImg=exportPdfImg;
		this.lowResImg=lowResImg;
		this.withdrawEnabled=withdrawEnabled;
		this.exportImgType=exportImgType;
		this.compressLevel=compressLevel;
		this.compressValue=compressValue;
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

	/**
	 * FIT composer export ,Compos file or not
	 * @return
	 */
	public boolean isComposFile() {
		return fitComposFile;
	}
	/**
	 * export PDF preview image or not
	 * @return
	 */
	public boolean isExportPdfImg() {
		return exportPdfImg;
	}
	
	/**
	 * replace low resolution image or not
	 * @return
	 */
	public boolean isReplaceLowRes() {
		return lowResImg;
	}
	/**
	 * withdraw enabled or not
	 * @return
	 */
	public boolean isWithdrawEnabled() {
		
		return withdrawEnabled;
	}
	/**
	 * export image type
	 * @return
	 */
	public String getImgType() {
		return exportImgType;
	}
	/**
	 * Compress DPI or not
	 * @return
	 */
	public  boolean isCompressLevel() {
		return compressLevel;
	}
	/**
	 * DPI value
	 * @return
	 */
	public  int compressValue() {
		return compressValue;
	}
	
	/**
	 * Attribute names here must match those read in parseExportSetting character for character,
	 * including DecrpytPDF, IsFit5Pic and Fit5ComposerFile; renaming one side stops saved settings
	 * from reading back. Booleans go through setAttributeT_F, while ints and strings go through
	 * setAttribute.
	 */
	public Element createXMLElement(Document doc) {
		Element exportElement = doc.createElement("Export");
		XMLUtil.setAttributeT_F(exportElement, "Enabled", enabled);
		XMLUtil.setAttributeT_F(exportElement, "Expand", expand);
		XMLUtil.setAttribute(exportElement, "FileType", fileType);
		XMLUtil.setAttribute(exportElement, "SrcPath", srcPaths);
		XMLUtil.setAttribute(exportElement, "OutputFileName", outputFileName);
		XMLUtil.setAttributeT_F(exportElement, "OverwriteFile", overwriteFile);
		XMLUtil.setAttributeT_F(exportElement, "AutoDeleteSrcFile", autoDelete);
		XMLUtil.setAttributeT_F(exportElement, "DecrpytPDF", decrypt);
		XMLUtil.setAttribute(exportElement, "PicProcessType", picProcess);
		XMLUtil.setAttribute(exportElement, "PicSize", picSize);
		XMLUtil.setAttributeT_F(exportElement, "PicSizeIsInPixel", picSizeIsInPixel);
		XMLUtil.setAttributeT_F(exportElement, "IsFit5Pic", isFitFile);
		XMLUtil.setAttributeT_F(exportElement, "Fit5ComposerFile", this.fitComposFile);
		XMLUtil.setAttributeT_F(exportElement, "ExportPdfImg", this.exportPdfImg);
		XMLUtil.setAttributeT_F(exportElement, "ReplaceLowResImg", this.lowResImg);
		XMLUtil.setAttributeT_F(exportElement, "WithdrawEnabled", this.withdrawEnabled);
		XMLUtil.setAttribute(exportElement, "ExportImgType", this.exportImgType);
		XMLUtil.setAttributeT_F(exportElement, "CompressLevel", this.compressLevel);
		XMLUtil.setAttribute(exportElement, "CompressValue", this.compressValue);
		// 文件名脚本按CDATA保存
		if (outputFileNameScript != null && !outputFileNameScript.equals("")) {
			CDATASection cdata = doc.createCDATASection(outputFileNameScript);
			exportElement.appendChild(cdata);
		}
		return exportElement;
	}
	
    /**
     * Boolean and int attributes take the last argument passed to XMLUtil as their fallback, for
     * example Enabled true, PicSize -1 and ReplaceLowResImg true. String attributes such as
     * FileType and ExportImgType come straight from DOM getAttribute, which yields an empty string
     * for an absent attribute.
     */
    public static ExportSetting parseExportSetting(Element exportElement) {
    	
    	boolean enabled = XMLUtil.parseBooleanValue(exportElement, "Enabled", true);
    	boolean expand = XMLUtil.parseBooleanValue(exportElement, "Expand", false);
		String fileType = exportElement.getAttribute("FileType");
		String srcPaths = exportElement.getAttribute("SrcPath");
		exportElement.getAttribute("ExportPath");
		String outputFilename = exportElement.getAttribute("OutputFileName"); 
		boolean overwriteFile = XMLUtil.parseBooleanValue(exportElement, "OverwriteFile",
				false);
		boolean autoDelete = XMLUtil
				.parseBooleanValue(exportElement, "AutoDeleteSrcFile", false);
		boolean decrypt = XMLUtil.parseBooleanValue(exportElement, "DecrpytPDF",
				false);
		int picProcess = XMLUtil.parseIntValue(exportElement, "PicProcessType",USE_ORIGIN_PREVIEW_IMAGE);
		int picSize = XMLUtil.parseIntValue(exportElement, "PicSize", -1);
		boolean picSizeIsInPixel = XMLUtil.parseBooleanValue(exportElement, "PicSizeIsInPixel", true);
		boolean isFitFile = XMLUtil.parseBooleanValue(exportElement, "IsFit5Pic", false);
		boolean fitComposFile=XMLUtil.parseBooleanValue(exportElement, "Fit5ComposerFile", false);
		boolean exportPdfImg=XMLUtil.parseBooleanValue(exportElement, "ExportPdfImg", false);
		boolean lowResImg=XMLUtil.parseBooleanValue(exportElement, "ReplaceLowResImg", true);
		boolean withdrawEnabled=XMLUtil.parseBooleanValue(exportElement, "WithdrawEnabled", false);
		String exportImgType=exportElement.getAttribute("ExportImgType");
		boolean compressLevel=XMLUtil.parseBooleanValue(exportElement,"CompressLevel",false);
		int compressValue=XMLUtil.parseIntValue(exportElement, "CompressValue", 0);
		// 读取CDATA节点的文本数据
		String script = null;
		// Only the first CDATA child is used; text nodes and any later CDATA sections are ignored.
		NodeList nl = exportElement.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				script = node.getTextContent();
				break;
			}
		}
		// 脚本为空时读取默认脚本
		if (script == null || "".equals(script.trim())) {
			script = IOStreamUtil.readFully(ExportSetting.class.getResourceAsStream(OUTPUTFILENAME_SCRIPT), "UTF-8");
		}

		// Arguments follow the constructor's parameter order; the parsed script, never the raw
		// attribute, becomes outputFileNameScript.
		final ExportSetting result = new ExportSetting(fileType, srcPaths,
				outputFilename, script,
				overwriteFile, autoDelete, decrypt, picProcess,
				picSize, picSizeIsInPixel, enabled,expand,isFitFile,fitComposFile,exportPdfImg,lowResImg,withdrawEnabled,exportImgType,compressLevel,compressValue);
		return result;
	}
}
