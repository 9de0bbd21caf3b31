/*
 * Tree node wrapping an OrderInfo, ordered by OrderInfoComparator so that sibling order nodes can
 * be sorted.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.ganging.model.OrderInfo;
import com.galvovex.ganging.model.OrderInfoComparator;

/**
 * 页面树中的订单结点，子结点为该订单的页面资源；按印量（大的在前）、订单名称排序
 */
class OrderInfoTreeNode extends UserObjectTreeNode implements Comparable<OrderInfoTreeNode> {
  private static final long serialVersionUID = 1L;

  public OrderInfoTreeNode(OrderInfo orderInfo) {
    super(orderInfo);
  }

  @Override
  public OrderInfo getUserObject() {
    // The cast assumes the user object is still the OrderInfo passed to the constructor.
    return (OrderInfo) super.getUserObject();
  }

  public int compareTo(OrderInfoTreeNode o) {
    // A new comparator is created for every comparison.
    return new OrderInfoComparator().compare(getUserObject(), o.getUserObject());
  }
}
