/*
 * Represents a screen shape table cell: a string-valued ScreenCellData that also carries a numeric
 * id and a group strategy, both included in equals and hashCode. A static map built once from
 * ScreenShapeEnum resolves ids for the license check, and static helpers classify any cell by its
 * type and id.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 网形对象
 **/
public class ScreenShape extends ScreenCellData<String> {

	private int id; // 网形的id

	private ScreenParamConfig.GroupStrategy delegete;

	// 网形id到ScreenShapeEnum的映射
	private static Map<Integer, ScreenShapeEnum> ID_MAP = new HashMap<Integer, ScreenShapeEnum>();
	static {
		// Keyed by enum id so that isLicense can look up a shape's id directly.
		for (ScreenShapeEnum screenShapeEnum : ScreenShapeEnum.values())
			ID_MAP.put(screenShapeEnum.getId(), screenShapeEnum);
	}

	public ScreenShape(int id, String name, String value, boolean enable, boolean editable,
			ScreenDataType screenDataType, ScreenParamConfig.GroupStrategy strategy) {
		super(name, value, enable, editable, screenDataType);
		this.id = id;
		this.delegete = strategy;
	}

	public ScreenParamConfig.GroupStrategy getGroupStrategy() {
		return delegete;
	}

	public int getId() {
		return id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((delegete == null) ? 0 : delegete.hashCode());
		result = prime * result + id;
		return result;
	}

	/**
	 * 是否为授权模块
	 * 
	 * @return
	 */
	public boolean isLicense() {
		// An id with no enum entry counts as not licensed.
		ScreenShapeEnum screenShapeEnum = ID_MAP.get(getId());
		if (screenShapeEnum != null && screenShapeEnum.isLicense())
			return true;
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass comparison runs first, so cells whose base fields differ are unequal
		// before id and strategy are compared; a null delegete matches only another null.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScreenShape other = (ScreenShape) obj;
		if (delegete == null) {
			if (other.delegete != null)
				return false;
		} else if (!delegete.equals(other.delegete))
			return false;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * 根据给定的ScreenCellData,参数是否属于QuickPress网形
	 * 
	 * @param cellData
	 * @return
	 */
	public static boolean isQuickPress(ScreenCellData<?> cellData) {
		// True only for a ScreenShape with id 30; null and other cell types give false.
		if (isScreenShape(cellData) && ((ScreenShape) cellData).getId() == 30)
			return true;
		return false;
	}

	/**
	 * 根据给定的ScreenCellData,参数是否属于幸运云
	 * 
	 * @param cellData
	 * @return
	 */
	public static boolean isLuckCloud(ScreenCellData<?> cellData) {
		// True only for a ScreenShape with id 29.
		if (isScreenShape(cellData) && ((ScreenShape) cellData).getId() == 29)
			return true;
		return false;
	}

	/**
	 * 参数是否属于网形
	 * 
	 * @param cellData
	 * @return
	 */
	public static boolean isScreenShape(ScreenCellData<?> cellData) {
		// instanceof is already false for null, so the null check adds nothing.
		if (cellData != null && cellData instanceof ScreenShape)
			return true;
		return false;
	}
}
