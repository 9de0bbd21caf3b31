/*
 * Value pairing an order name with a print volume; equality and hashing use both fields.
 */
package com.galvovex.ganging.model;

/**
 * 订单信息：订单名称与印量
 */
public class OrderInfo
{
	private String orderName;

	private int printedVolume;

	public OrderInfo(String orderName, int printedVolume)
	{
		this.orderName = orderName;
		this.printedVolume = printedVolume;
	}

	public String getOrderName()
	{
		return orderName;
	}

	public int getPrintedVolume()
	{
		return printedVolume;
	}

	@Override
	public String toString()
	{
		return orderName + " (" + printedVolume + ")";
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof OrderInfo))
			return false;
		OrderInfo other = (OrderInfo) obj;
		// String.valueOf turns a null name into the text "null", so two null names compare equal
		// instead of throwing.
		return printedVolume == other.printedVolume
				&& String.valueOf(orderName).equals(String.valueOf(other.orderName));
	}

	@Override
	public int hashCode()
	{
		// Uses the same null handling as equals, so equal orders hash alike.
		return String.valueOf(orderName).hashCode() * 31 + printedVolume;
	}
}
