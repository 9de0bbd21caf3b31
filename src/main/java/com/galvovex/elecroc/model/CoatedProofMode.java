package com.galvovex.elecroc.model;

import com.galvovex.elecroc.common.SystemParam;

/**
 * ClassName: CoatedProofMode
 * 
 * @description 铜版纸打样的模式
 */
public enum CoatedProofMode {
	/**
	 * NONE has value 0, an empty name and no black type; both parse methods return it when nothing
	 * matches.
	 */
	NONE(0, "", null),
	/**
	 * Display names are read from SystemParam when this enum is first loaded, so SystemParam must
	 * be usable by then.
	 */
	TONE(11, SystemParam.getInstance().getResourceString("proofjtp.coated.tone"), BlackType.MattBlack),
	DETAIL(12, SystemParam.getInstance().getResourceString("proofjtp.coated.detail"), BlackType.PhotoBlack),
	GENERAL(13, SystemParam.getInstance().getResourceString("proofjtp.coated.general"), BlackType.PhotoBlack),
	UN_GENERAL(14, SystemParam.getInstance().getResourceString("proofjtp.coated.un_general"), BlackType.MattBlack);

	/** 旧版本中只有一个 普通铜版纸 选项 */
	public static final int OLD_VALUE = 1;

	/** 铜版纸打样模式 */
	private int value;

	/** 名称 */
	private String name;

	/** 黑点类型 */
	private BlackType blackType;

	/**
	 * Creates a new CoatedProofMode
	 * 
	 * @param0 value - 枚举类型值
	 * @param1 name - 枚举类型在系统中的名称
	 * @param2 blackType - 黑点类型
	 */
	private CoatedProofMode(int value, String name, BlackType blackType) {
		this.value = value;
		this.name = name;
		this.blackType = blackType;
	}

	/**
	 * @Title: getValue
	 * @description 获取枚举类型的值
	 * @param0
	 * @return int 铜版纸打样模式枚举类型的值
	 * @throws
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @Title: getName
	 * @description 获取枚举类型在系统中的名称
	 * @param0
	 * @return String 枚举类型名字
	 * @throws
	 */
	public String getName() {
		return name;
	}

	public BlackType getBlackType() {
		return blackType;
	}

	/**
	 * @Title: toString
	 * @description 重写toString方法
	 * @param0
	 * @return String
	 * @throws
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * @Title: isCoatedProof
	 * @description 判断该枚举类型是否是铜版纸打样模式
	 * @param0 int value - 枚举类型的值
	 * @return boolean 是否是铜版纸打样
	 * @throws
	 */
	public boolean isCoatedProof(int value) {
		// True for every mode except NONE, and NONE still counts when value equals OLD_VALUE (1).
		return !((this == NONE) && (value != OLD_VALUE));
	}

	/**
	 * @Title: parse
	 * @description 将一个枚举类型转换为CoatedProofMode中的一个枚举成员
	 * @param0 int value - 枚举类型
	 * @param1 int blackType
	 * @param2 CoatedProofMode[] modes
	 * @return CoatedProofMode
	 */
	public final static CoatedProofMode parse(int value, int blackType, CoatedProofMode[] modes) {
		// Old value 1 has no mode of its own, so the first mode in the given array with the
		// matching black type is chosen; NONE never matches because its type is null.
		if (value == OLD_VALUE) {
			BlackType type = BlackType.parse(blackType);
			for (CoatedProofMode mode : modes) {
				if (mode.getBlackType() == type) {
					return mode;
				}
			}
		} else {
			for (CoatedProofMode mode : modes) {
				if (mode.getValue() == value) {
					return mode;
				}
			}
		}
		//默认为非铜版纸打样
		return NONE;
	}

	/**
	 * Searches all constants, unlike the three-argument form, which searches only the given array.
	 */
	public final static CoatedProofMode parse(int value) {
		for (CoatedProofMode mode : values()) {
			if (mode.getValue() == value) {
				return mode;
			}
		}
		//默认为非铜版纸打样
		return NONE;
	}
}
