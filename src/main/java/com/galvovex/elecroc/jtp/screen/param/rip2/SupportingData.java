/*
 * Describes the allowed values of a cell: a list of choices, whether custom input is allowed,
 * optional bounds and a maximum number of decimal places. It also holds an optional Condition that
 * says when this description applies.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;

import java.util.List;
import java.util.Map;

public class SupportingData<T> implements Condition {
	
	
	private boolean customable;
	private List<ScreenCellData<T>> itemList;
	private T maxValue;
	private T minValue;
	/**
	 * -1 when set through either shorter constructor.
	 */
	private int maximumFraction; //小数最大位数
	//定义符合什么条件下
	private Condition condition;
	
	public SupportingData(boolean customable,List<ScreenCellData<T>> itemList) {
		// Leaves the bounds and the condition null, so Match always returns true.
		this(customable, itemList, null, null, -1, null);
	}
	
	
	public SupportingData(boolean customable,List<ScreenCellData<T>> itemList,T max,T min,int fractionNum,Condition condition) {
		this.customable = customable;
		this.itemList = itemList;
		this.maxValue = max;
		this.minValue = min;
		this.maximumFraction = fractionNum;
		this.condition = condition;
	}
	
	public SupportingData(boolean customable, List<ScreenCellData<T>> collection,Condition condition) {
		
		this(customable, collection, null, null, -1, condition);
		
	}


	public List<ScreenCellData<T>> getItemList() {
		return itemList;
	}
	
	public boolean isCustomable() {
		return customable;
	}

	
	/**
	 * Equality looks only at customable and the item list; bounds, fraction digits and condition
	 * are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof SupportingData) {
			SupportingData<?> other = (SupportingData<?>) obj;
			if (isCustomable() == other.isCustomable()) {
				if (getItemList().equals(other.getItemList())) {
					return true;
				}
			}
		}
		return false;
	}


	public T getMaxValue() {
		return maxValue;
	}


	public T getMinValue() {
		return minValue;
	}


	public int getMaximumFraction() {
		return maximumFraction;
	}


	@Override
	public boolean Match(Map<ScreenDataType, ScreenCellData<?>> condition) {
		// Without a condition it applies to every input; otherwise the condition's own result is
		// returned.
		if (this.condition == null || this.condition.Match(condition)) {
			return true;
		}
		return false;
	}
	
}
