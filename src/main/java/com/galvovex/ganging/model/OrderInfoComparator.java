/*
 * Orders OrderInfo by printed volume and then by order name, and the isAscent flag negates the
 * result.
 */
package com.galvovex.ganging.model;

import java.util.Comparator;

/**
 * OrderInfo的比较器.
 * 
 */
public class OrderInfoComparator implements Comparator<OrderInfo> {

	//是否为升序:true表示升
	private boolean isAscent = true;
	
	public OrderInfoComparator(){
		
	}
	
	public OrderInfoComparator(boolean isAscent){
		this.isAscent = isAscent;
	}
	
	@Override
	public int compare(OrderInfo o1, OrderInfo o2) {
		if(o1==null || o2==null) return 1;
		int r = o1.getPrintedVolume() - o2.getPrintedVolume();
		// 印量相同时按订单名称比较
		if(r==0){
			r = o1.getOrderName().compareTo(o2.getOrderName());
		}
		
		if(isAscent){
			// With isAscent true, volumes 500 and 300 give r=200 and a return of -200, so 500
			// sorts first.
			return -r;
		}
		return r;
	}

}
