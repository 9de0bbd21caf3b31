/*
 * An event object that pairs a parent sheet element, held by the SheetElementEvent base through
 * the super call, with the child element that was just removed from it.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * 当从一个父元素中删除元素时
 */
public class SheetElementRemoveEvent extends SheetElementEvent {
  private static final long serialVersionUID = -7551785179061491033L;
  /** 删除的元素 */
  private SheetElement removedElement;

  public SheetElementRemoveEvent(SheetElement parent, SheetElement removedElement) {
    super(parent);
    this.removedElement = removedElement;
  }

  public SheetElement getRemovedElement() {
    return removedElement;
  }

}
