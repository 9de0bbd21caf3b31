/*
 * Tests whether the current screen values, keyed by data type, satisfy one configured constraint.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig;

import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;

import java.util.Map;

/**
 * 加网参数配置中的约束条件：判定当前各项取值是否满足
 */
public interface Condition {
	boolean Match(Map<ScreenDataType, ScreenCellData<?>> condition);
}
