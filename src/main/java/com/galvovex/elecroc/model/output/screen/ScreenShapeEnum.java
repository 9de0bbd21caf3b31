/*
 * Defines the screen dot shapes, and each one carries a value string, a name and a numeric id.
 * isLicense tells whether a shape may be used. It returns true unless a constant overrides it to
 * query a specific SystemParam licence flag. getDisplayName picks Chinese or English text on each
 * call, based on the current SystemParam locale. toString returns that text, so anything that
 * renders a constant through toString shows the localized label.
 */
package com.galvovex.elecroc.model.output.screen;

import com.galvovex.elecroc.common.SystemParam;

public enum ScreenShapeEnum {

	/**
	 * Ids do not follow declaration order, so ordinal() never matches getId(). For example,
	 * PureRound is 6 right after Square at 4, and Gravure is 8 but declared last.
	 */
	Round("Round", "圆形", 0), Ellipse("Ellipse", "椭圆形", 1), Rhombus("Rhombus", "菱形", 2), Diamond("Diamond", "钻石形", 3),
	Square("Square", "方形", 4), PureRound("PureRound", "纯圆形", 6), SharpEllipse("SharpEllipse", "细椭圆形", 7),
	EagleAM_Round("EagleAM_Round", "圆形(7.5度)", 64), EagleAM_PureRound("EagleAM_PureRound", "纯圆形(7.5度)", 70),
	// 调频网点
	NEW_FM("FounderFM(First Order)", "方正调频", 16) {
		// This overrides the default true, so isLicense reports whether SystemParam holds the
		// licence for this shape.
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isNewFMUtilityLicenced();
		}
	},
	LUCK_CLOUD("EagleFM (Second-Order)", "方正祥云", 29) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isLuckyCloudUtilityLicenced();
		}
	},
	NEWfAM("FAM2", "方正点睛", 21) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isNewFAMUtilityLicenced();
		}
	},
	QUICK_PRESS("Quickly Screening", "方正迅捷", 30) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isQuickPressUtilityLicenced();
		}
	},
	// 精细凹印网点
	FINECROSS("EagleAGS Pin Cushion", "精细凹印-钱币形", 17) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isFineCrossLicenced();
		}
	},
	// 精细凹印网点T形
	T_SHAPE( "EagleAGS TShape", "精细凹印-T形", 19) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isTShapeLicenced();
		}
	},
	HONEYCOMB("EagleAGS Hexagonal", "精细凹印-六角形", 18) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isHoneyCombLicenced();
		}
	},
	FlexoRound1("FlexoRound 1", "柔印圆形1", 9) {
		// FlexoRound1 and FlexoRound2 read the same SystemParam flag, so both are licensed or
		// neither is.
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isRoundDotLicenced();
		}
	},
	FlexoRound2("FlexoRound 2", "柔印圆形2", 10) {
		@Override
		/** 是否获得了License */
		public boolean isLicense() {
			return SystemParam.isRoundDotLicenced();
		}
	},
	FlexoRoundBalance1("FlexoRound Balance 1", "柔印高级圆形1", 31){
		// Both balance variants share one licence flag, so they are enabled or disabled together.
		@Override
		public boolean isLicense(){
			return SystemParam.isRoundBlanceLicenced();
		}
	},
	FlexoRoundBalance2("FlexoRound Balance 2", "柔印高级圆形2", 32){
		@Override
		public boolean isLicense(){
			return SystemParam.isRoundBlanceLicenced();
		}
	},
	EagleAM_F("EagleAM-F", "方正调幅-F", 34){
		@Override
		public boolean isLicense(){
			return SystemParam.isEagleAMFLicenced();
		}
	},
	/**
	 * Gravure has no body, so like the first nine constants it keeps the default isLicense result
	 * of true.
	 */
	Gravure("Gravure", "凹印网形", 8);

	private String value;
	// 界面上的描述
	private String displayName;
	private int id;

	private ScreenShapeEnum(String value, String name, int id) {
		this.value = value;
		this.displayName = name;
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	// 界面上显示的名字
	public String getDisplayName() {
		// The locale is read on every call rather than cached, so the returned text follows
		// whatever SystemParam currently reports.
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		switch (this) {
		case Round:
			return isChinese ? "圆形" : "Round";
		case Ellipse:
			return isChinese ? "椭圆形" : "Ellipse";
		case Rhombus:
			return isChinese ? "菱形" : "Rhombus";
		case Diamond:
			return isChinese ? "钻石形" : "Diamond";
		case Square:
			return isChinese ? "方形" : "Square";
		case PureRound:
			return isChinese ? "纯圆形" : "PureRound";
		case SharpEllipse:
			return isChinese ? "细椭圆形" : "SharpEllipse";
		case EagleAM_Round:
			return isChinese ? "圆形(7.5度)" : "EagleAM_Round";
		case EagleAM_PureRound:
			return isChinese ? "纯圆形(7.5度)" : "EagleAM_PureRound";
		case FINECROSS:
			return isChinese ? "精细凹印-钱币形" : "EagleAGS Pin Cushion";
		case T_SHAPE:
			return isChinese ? "精细凹印-T形" : "EagleAGS T-Shape";
		case HONEYCOMB:
			return isChinese ? "精细凹印-六角形" : "EagleAGS Hexagonal";
		case NEW_FM:
			return isChinese ? "方正调频" : "FounderFM(First Order)";
		case LUCK_CLOUD:
			return isChinese ? "方正祥云" : "EagleFM (Second-Order)";
		case NEWfAM:
			return isChinese ? "方正点睛" : "EagleFAM";
		case QUICK_PRESS:
			return isChinese ? "方正迅捷" : "Quickly Screening";
		case Gravure:
			return isChinese ? "凹印网形" : "Gravure";
		case FlexoRound1:
			return isChinese ? "柔印圆形1" : "FlexoRound 1";
		case FlexoRound2:
			return isChinese ? "柔印圆形2" : "FlexoRound 2";
		case FlexoRoundBalance1:
			return isChinese ? "柔印圆形高级1" : "FlexoRound Balance 1";
		case FlexoRoundBalance2:
			return isChinese ? "柔印圆形高级2" : "FlexoRound Balance 2";
		case EagleAM_F:
			return isChinese ? "方正调幅-F" : "EagleAM-F";
		// Every current constant has its own case, so the empty string is returned only for a
		// constant added later without a matching case.
		default:
			return "";
		}
	}

	public int getId() {
		return id;
	}

	/**
	 * 是否获得了License
	 */
	public boolean isLicense() {
		// This is the default for constants declared without a body. Constants with a body replace
		// it with a SystemParam licence query.
		return true;
	}

	@Override
	public String toString() {
		return this.getDisplayName();
	}

}
