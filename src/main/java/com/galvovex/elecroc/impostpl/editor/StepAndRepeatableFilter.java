/*
 * Accepts a sheet element for step-and-repeat only when it is non-null, its lock state is not
 * FROZEN and it was not generated from a smart mark. getInstance hands out one shared, stateless
 * instance.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * 判断元素能否重复排列的过滤器
 */
public class StepAndRepeatableFilter implements SheetElementFilter {

	private static StepAndRepeatableFilter filter=new StepAndRepeatableFilter();
	
	public static StepAndRepeatableFilter getInstance(){
		return filter;
	}
	
	/**
	 * 判断元素是否可以重复排列
	 * @param element
	 * @return 如果元素能进行连晒，即可以重复，返回true
	 */
	@Override
	public boolean accept(SheetElement element) {
		// Any lock state other than FROZEN still passes.
		if(element!=null &&			//元素存在
				element.getLockState()!=LockState.FROZEN &&	//元素没有被完全加锁
				!element.isFromSmartMark()					//元素不从烫印标记生成
		){
			return true;
		}
		return false;
	}

}
