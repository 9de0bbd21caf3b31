/*
 * Names the three archive kinds, and toString gives each a Chinese or English display label.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;

/*
 * 归档任务类型
 */
public enum ArchivesType
{
	JOB, TIFF, RESOURCE;

	@Override
	public String toString()
	{
		// The locale is read on every call, while name() and valueOf keep the constant names.
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		switch (this)
		{
			case JOB:
				return isChinese?"作业":"Jobs";
			case TIFF:
				return isChinese?"点阵文件":"Tiff";
			case RESOURCE:
				return isChinese?"特征文件":"Resource";
			default:
				return "";	
		}
	}	
}
