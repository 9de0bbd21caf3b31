package com.galvovex.elecroc.jtp.screen.param.rip2;

/**
 * 此列定义了ScreenEditorOperator中的列类型 <br>
 * 具体版式的列类型二：COLOR_MODEL ，RESOLUTION
 */
public enum ScreenDataType {
	OUTPUT_TYPE, // 输出类型
	COLOR_MODEL,// 颜色模式
	SCREEN_SHAPE, // 网型
	RESOLUTION, // 分辨率
	SCREEN_ANGLE, // 网角
	SCREEN_DOT_SIZE, // 网点大小
	SCREEEN_LEVEL, // 灰度阶数
	FREQ, // 网目
	STANDAR_COLOR, // 标准色
	SPOT_COLOR, // 专色
	DEFAULT_SPOT, //默认专色值
	HIGH_DENSITY, // 高密度最小网点
	LOW_DENSITY, // 低密度最小网点
	POINT_SIZE, //网值
	REPLACE_BY, //代用色，是一个专色对应于另一个专色,专色名称(String) --> 专色名称(String)

	C, M, Y,
	K, // 代用色

	PREVIEW; // 预览

	/**
	 * 返回该列在配置文件中的名称
	 * 
	 * @return
	 */
	public String getXMLAttName() {
		// Each name here must match the attribute name in the config file exactly, spelling
		// included, or paseAtt will not find the type.
		switch (this) {
		case OUTPUT_TYPE:
			return "outputType";
		case COLOR_MODEL:
			return "colorModel";
		case SCREEN_SHAPE:
			return "screenShap";
		case RESOLUTION:
			return "resolution";
		case SCREEN_ANGLE:
			return "screenAngle";
		case SCREEN_DOT_SIZE:
			return "screenDotSize";
		case SCREEEN_LEVEL:
			return "screenLevel";
		case FREQ:
			return "screenFreq";
		case STANDAR_COLOR:
			return "colorPalete";
		case SPOT_COLOR:
			return "spotColor";
		case DEFAULT_SPOT:
			return "defaultSpot";
		case HIGH_DENSITY:
			return "highDensity";
		case LOW_DENSITY:
			return "lowDensity";
		// POINT_SIZE, REPLACE_BY, C, M, Y, K and PREVIEW have no config attribute and get null.
		default:
			return null;
		}
	}

	/**
	 * 解析配置文件中的列
	 * 
	 * @param attName
	 * @return
	 */
	public static ScreenDataType paseAtt(String attName) {
		// Types with a null name never match, so an unknown name returns null. A null attName
		// throws.
		for (ScreenDataType type : ScreenDataType.values()) {
			if (attName.equals(type.getXMLAttName()))
				return type;
		}
		return null;
	}
}
