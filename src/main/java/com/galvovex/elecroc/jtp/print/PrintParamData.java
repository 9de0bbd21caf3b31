/*
 * Holds the print processor's output settings, mostly as strings, each mapped to a key in one of
 * several INI sections such as Media, ColorantControl, SeparationControl, ImageSetter, Printer and
 * TuneCurveSet. The constructor calls reset, so a new instance starts from the same defaults
 * loadParam falls back to. saveParam first adds a Device prefix to the colour model when it is
 * missing, then writes every field, the colourant order and the mark parameters. clone copies
 * markParam on its own, because the other fields are strings, ints and booleans.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.StringTokenizer;

/**
 * 打印处理器参数，按输出参数的节(Media、ColorantControl、ImageSetter等)读写
 */
public class PrintParamData extends JtpParamData {

	public String mediaDimension;
	public String paperTag;
	public int mediaTypeID;
	public boolean isUseTpl;
	public String fz_Landscape;
	public String colorantDepth;
	public String processColorModel;
	public String resolution;
	public String fz_AntiAliasLevel;
	public String scaleX;
	public String scaleY;
	public String fz_OverprintParams;
	public String fz_UserDefinedOverprintParams;
	public String fz_EnableSpotColor;
	public String fz_OutputBlankPlane;
	public String ignoreSourceChar;
	public String centerAcross;
	public String mirrorAround;
	public String polarity;
	public String rotate;
	public String fz_CheckLine;
	public String fz_Blank;
	public String fz_IsFitPage;
	public boolean enableExceedMedia;
	public String isEnableSplit;
	public String isAutoOverlap;
	public String overlapWidth;
	public String overlapHeight;
	public String fz_Copies;
	public String fz_PrintInk;
	public String useCurve;
	public String tuneCurve;
	public String tuneCurvePath;
	/** 分色顺序，如 "C>M>Y>K" */
	public String colorantOrder;
	public MarkParameter markParam = new MarkParameter();

	public PrintParamData() {
		// Because reset runs here, no string field is null before the first loadParam call.
		reset();
	}

	protected void loadParam(INIFileAccessor iniFile) {
		mediaDimension = iniFile.get("Media", "Dimension", "595.2756 841.8898");
		paperTag = iniFile.get("Media", "UserMediaType", "A4");
		mediaTypeID = StringUtils.getInteger(iniFile.get("Media", "FZ_MediaTypeID", "9"));
		// Boolean.parseBoolean reads any text other than "true", in any letter case, as false; the
		// same holds for FZ_EnableExceedMedia.
		isUseTpl = Boolean.parseBoolean(iniFile.get("Media", "FZ_UseTemplate", "false"));
		fz_Landscape = iniFile.get("Media", "FZ_Landscape", "false");
		colorantDepth = iniFile.get("ColorantControl", "ColorantDepth", "1");
		processColorModel = iniFile.get("ColorantControl", "ProcessColorModel", "DeviceCMYK");
		resolution = iniFile.get("RenderingResolution", "Resolution", "600 600");
		fz_AntiAliasLevel = iniFile.get("Rendering", "FZ_AntiAliasLevel", "Normal");
		scaleX = iniFile.get("Rendering", "FZ_ScaleX", "100");
		scaleY = iniFile.get("Rendering", "FZ_ScaleY", "100");
		fz_OverprintParams = iniFile.get("SeparationControl", "FZ_OverprintParams", "DisableBlack");
		fz_UserDefinedOverprintParams = iniFile.get("SeparationControl", "FZ_UserDefinedOverprintParams", "false");
		fz_EnableSpotColor = iniFile.get("SeparationControl", "FZ_EnableSpotColor", "true");
		fz_OutputBlankPlane = iniFile.get("SeparationControl", "FZ_OutputBlankPlane", "false");
		ignoreSourceChar = iniFile.get("SeparationControl", "FZ_IgnoreSourceChar", "false");
		centerAcross = iniFile.get("ImageSetter", "CenterAcross", "None");
		mirrorAround = iniFile.get("ImageSetter", "MirrorAround", "None");
		polarity = iniFile.get("ImageSetter", "Polarity", "Positive");
		rotate = iniFile.get("ImageSetter", "Rotate", "0");
		fz_CheckLine = iniFile.get("ImageSetter", "FZ_CheckLine", "false");
		fz_Blank = iniFile.get("ImageSetter", "FZ_Blank", "0 0");
		fz_IsFitPage = iniFile.get("ImageSetter", "FZ_IsFitPage", "false");
		enableExceedMedia = Boolean.parseBoolean(iniFile.get("ImageSetter", "FZ_EnableExceedMedia", "false"));
		isEnableSplit = iniFile.get("ImageSetter", "FZ_EnableSplit", "false");
		isAutoOverlap = iniFile.get("ImageSetter", "FZ_AutoOverlap", "true");
		overlapWidth = iniFile.get("ImageSetter", "FZ_OverlapWidth", "0");
		overlapHeight = iniFile.get("ImageSetter", "FZ_OverlapHeight", "0");
		fz_Copies = iniFile.get("Printer", "FZ_Copies", "1");
		fz_PrintInk = iniFile.get("Printer", "FZ_PrintInk", "1");
		useCurve = iniFile.get("TuneCurveSet", "FZ_UseCurve", "false");
		tuneCurve = iniFile.get("TuneCurveSet", "Name", "");
		tuneCurvePath = iniFile.get("TuneCurveSet", "Path", "");
		// The colourant order comes from the whole ColorantOrder section, not a single key; see
		// getColorOrder.
		colorantOrder = getColorOrder(iniFile);
		markParam.loadSavedInstance(iniFile);
	}

	protected void saveParam(INIFileAccessor iniFile) {
		// A model stored as "CMYK" is written as "DeviceCMYK", while "DeviceRGB" is left as it is.
		// The field itself is changed, so the prefixed value remains after saving.
		// processColorModel must not be null here.
		if (!processColorModel.startsWith("Device")) {
			processColorModel = "Device" + processColorModel;
		}
		// String.valueOf writes a null field as the text "null" instead of failing.
		iniFile.add("Media", "Dimension", String.valueOf(mediaDimension));
		iniFile.add("Media", "UserMediaType", String.valueOf(paperTag));
		iniFile.add("Media", "FZ_MediaTypeID", String.valueOf(mediaTypeID));
		iniFile.add("Media", "FZ_UseTemplate", String.valueOf(isUseTpl));
		iniFile.add("Media", "FZ_Landscape", String.valueOf(fz_Landscape));
		iniFile.add("ColorantControl", "ColorantDepth", String.valueOf(colorantDepth));
		iniFile.add("ColorantControl", "ProcessColorModel", String.valueOf(processColorModel));
		iniFile.add("RenderingResolution", "Resolution", String.valueOf(resolution));
		iniFile.add("Rendering", "FZ_AntiAliasLevel", String.valueOf(fz_AntiAliasLevel));
		iniFile.add("Rendering", "FZ_ScaleX", String.valueOf(scaleX));
		iniFile.add("Rendering", "FZ_ScaleY", String.valueOf(scaleY));
		iniFile.add("SeparationControl", "FZ_OverprintParams", String.valueOf(fz_OverprintParams));
		iniFile.add("SeparationControl", "FZ_UserDefinedOverprintParams", String.valueOf(fz_UserDefinedOverprintParams));
		iniFile.add("SeparationControl", "FZ_EnableSpotColor", String.valueOf(fz_EnableSpotColor));
		iniFile.add("SeparationControl", "FZ_OutputBlankPlane", String.valueOf(fz_OutputBlankPlane));
		iniFile.add("SeparationControl", "FZ_IgnoreSourceChar", String.valueOf(ignoreSourceChar));
		iniFile.add("ImageSetter", "CenterAcross", String.valueOf(centerAcross));
		iniFile.add("ImageSetter", "MirrorAround", String.valueOf(mirrorAround));
		iniFile.add("ImageSetter", "Polarity", String.valueOf(polarity));
		iniFile.add("ImageSetter", "Rotate", String.valueOf(rotate));
		iniFile.add("ImageSetter", "FZ_CheckLine", String.valueOf(fz_CheckLine));
		iniFile.add("ImageSetter", "FZ_Blank", String.valueOf(fz_Blank));
		iniFile.add("ImageSetter", "FZ_IsFitPage", String.valueOf(fz_IsFitPage));
		iniFile.add("ImageSetter", "FZ_EnableExceedMedia", String.valueOf(enableExceedMedia));
		iniFile.add("ImageSetter", "FZ_EnableSplit", String.valueOf(isEnableSplit));
		iniFile.add("ImageSetter", "FZ_AutoOverlap", String.valueOf(isAutoOverlap));
		iniFile.add("ImageSetter", "FZ_OverlapWidth", String.valueOf(overlapWidth));
		iniFile.add("ImageSetter", "FZ_OverlapHeight", String.valueOf(overlapHeight));
		iniFile.add("Printer", "FZ_Copies", String.valueOf(fz_Copies));
		iniFile.add("Printer", "FZ_PrintInk", String.valueOf(fz_PrintInk));
		iniFile.add("TuneCurveSet", "FZ_UseCurve", String.valueOf(useCurve));
		iniFile.add("TuneCurveSet", "Name", String.valueOf(tuneCurve));
		iniFile.add("TuneCurveSet", "Path", String.valueOf(tuneCurvePath));
		// This writes one SeparationSpec key per token plus the Number count.
		setColorOrder(iniFile, colorantOrder);
		markParam.saveCurrentInstance(iniFile);
	}

	/**
	 * These defaults must stay equal to the fallbacks in loadParam. "C>M>Y>K" is also what
	 * getColorOrder returns when Number is 0.
	 */
	public void reset() {
		mediaDimension = "595.2756 841.8898";
		paperTag = "A4";
		mediaTypeID = 9;
		isUseTpl = false;
		fz_Landscape = "false";
		colorantDepth = "1";
		processColorModel = "DeviceCMYK";
		resolution = "600 600";
		fz_AntiAliasLevel = "Normal";
		scaleX = "100";
		scaleY = "100";
		fz_OverprintParams = "DisableBlack";
		fz_UserDefinedOverprintParams = "false";
		fz_EnableSpotColor = "true";
		fz_OutputBlankPlane = "false";
		ignoreSourceChar = "false";
		centerAcross = "None";
		mirrorAround = "None";
		polarity = "Positive";
		rotate = "0";
		fz_CheckLine = "false";
		fz_Blank = "0 0";
		fz_IsFitPage = "false";
		enableExceedMedia = false;
		isEnableSplit = "false";
		isAutoOverlap = "true";
		overlapWidth = "0";
		overlapHeight = "0";
		fz_Copies = "1";
		fz_PrintInk = "1";
		useCurve = "false";
		tuneCurve = "";
		tuneCurvePath = "";
		colorantOrder = "C>M>Y>K";
		markParam.reset();
	}

	@Override
	public Object clone() {
		// markParam is cloned on its own, so changes to the copy's marks do not reach this
		// instance.
		PrintParamData obj = (PrintParamData) super.clone();
		obj.markParam = (MarkParameter) this.markParam.clone();
		return obj;
	}

	protected String getTestFilePath() {
		return "test/jtpparam/Print.param";
	}

	/**
	 * Reads Number, then SeparationSpec0 to SeparationSpec(Number-1), maps each name with
	 * getColorOrderByName and joins the results with '>'. For example, Number=3 reads three specs
	 * and yields "a>b>c".
	 */
	private static String getColorOrder(INIFileAccessor iniFile) {
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder", "Number", "0"));
		// Only exactly 0, including a missing key, falls back to the default order. A negative
		// count skips the loop and returns an empty string.
		if (number == 0)
			return "C>M>Y>K";
		for (int i = 0; i < number; i++) {
			if (i > 0)
				buf.append('>');
			// A missing SeparationSpec key is read as "Gray" before mapping.
			buf.append(ColorMode.getColorOrderByName(iniFile.get("ColorantOrder", "SeparationSpec" + i, "Gray")));
		}
		return buf.toString();
	}

	/**
	 * Splits the order on '>' and writes each token, mapped with getColorNameByOrder, under
	 * increasing SeparationSpec indexes. For example, "C>M>Y>K" writes SeparationSpec0 to
	 * SeparationSpec3.
	 */
	private static void setColorOrder(INIFileAccessor iniFile, String order) {
		StringTokenizer token = new StringTokenizer(order, ">");
		int count = 0;
		while (token.hasMoreTokens()) {
			iniFile.add("ColorantOrder", "SeparationSpec" + count, ColorMode.getColorNameByOrder(token.nextToken()));
			count++;
		}
		// Number equals the token count. An empty order writes Number=0, which getColorOrder reads
		// back as the default "C>M>Y>K".
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}
}
