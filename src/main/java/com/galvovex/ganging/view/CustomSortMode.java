/*
 * Comparator that orders job resources by their index in a copied list; resources missing from the
 * list sort after all listed ones.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.model.JobResource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 用户自定义的页面次序：按给定列表中的位置排序，不在列表中的排在最后
 */
public class CustomSortMode implements Comparator<JobResource> {

	private List<JobResource> order;

	public CustomSortMode(List<JobResource> order) {
		this.order = new ArrayList<JobResource>(order);
	}

	public List<JobResource> getOrder() {
		return order;
	}

	public void setOrder(List<JobResource> order) {
		this.order = new ArrayList<JobResource>(order);
	}

	public int compare(JobResource o1, JobResource o2) {
		int i1 = order.indexOf(o1);
		int i2 = order.indexOf(o2);
		if (i1 == -1) {
			// Unlisted resources map to Integer.MAX_VALUE, so any two of them compare as equal;
			// with order [a, b], compare(b, x) for an unlisted x returns -1.
			i1 = Integer.MAX_VALUE;
		}
		if (i2 == -1) {
			i2 = Integer.MAX_VALUE;
		}
		// Indices are compared instead of subtracted, so MAX_VALUE cannot overflow the result.
		return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
	}
}
