/*
 * Holds the warnings a pre-submission check found and renders them as a numbered line of text.
 * Each WarnType pairs a display message with a resource key. WARNTYPE_COMPARATOR orders types by
 * declaration order.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 提交前校验警告信息
 * 
 */
public class WarnInfo {
	/**
	 * 判断警告信息类型
	 */
	public enum WarnType {
        EMPTY_SHEET(R.GANGING_BLANK_PAGE, RSKey.CHECK_EMPTY_SHEET), // 废页
        OUTOFPAPER(R.GANGING_PAPER_EXCEEDS, RSKey.CHECK_OUTOFPAPER), // 纸张超出幅面
        OUTOFPLATE(R.GANGING_PLATE_EXCEEDS, RSKey.CHECK_OUTOFPLATE), // 超出印版幅面
        FILE_NOT_EXIST(R.GANGING_CONTENT_LOST, RSKey.CHECK_FILE_EXIST);// 文件不存在

		private String info; // 提示信息
		private RSKey key;

		/**
		 * 构造函数
		 * 
		 * @param info
		 * @param key
		 */
		private WarnType(String info, RSKey key) {
			this.info = info;
			this.key = key;
		}

		/**
		 * 获取提示信息
		 */
		public String getInfo() {
			return info;
		}

		/**
		 * 获取资源key
		 */
		public RSKey getKey() {
			return key;
		}
	}

    public static final Comparator<WarnType> WARNTYPE_COMPARATOR = new Comparator<WarnType>() {
		
		@Override
		public int compare(WarnType warn1, WarnType warn2) {
			// Subtracting ordinals cannot overflow for four constants; EMPTY_SHEET sorts first and
			// FILE_NOT_EXIST last.
			return warn1.ordinal() - warn2.ordinal();
		}

    };

	private Set<WarnType> warns = new LinkedHashSet<>();

	/**
	 * 构造函数
	 * 
	 * @param warns
	 */
	public WarnInfo(Set<WarnType> warns) {
		// The caller's set is stored as it is, replacing the default LinkedHashSet, and toString
		// follows its iteration order; a null set makes toString throw.
		this.warns = warns;
	}

	/**
	 * 重载toString
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		int size = warns.size();

		// 存在警告项目
		if (size > 0) {
			int index = 0;
			for (WarnType type : warns) {
				index++;

				// With two warnings the result is "1. <info>  2. <info>  ", each entry followed by
				// two spaces, including the last.
				buf.append(index + ". ").append(type.getInfo()).append("  ");
			}
		}
		else {
			// An empty set yields only the "none" text.
			buf.append(R.WORD_NONE);
		}

		return buf.toString();
	}

}
