/*
 * An event object that pairs a parent sheet element, held by the SheetElementEvent base through
 * the super call, with the child element that was just added to it.
 */
package com.galvovex.elecroc.impostpl.template.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * 当向一个父元素中添加元素时
 */
public class SheetElementAddEvent extends SheetElementEvent {
  private static final long serialVersionUID = 1034938538543928201L;

  /** 新添加的元素 */
  private SheetElement addedElement;

  public SheetElementAddEvent(SheetElement parent, SheetElement addedElement) {
    super(parent);
    this.addedElement = addedElement;
  }

  public SheetElement getAddedElement() {
    return addedElement;
  }
}
