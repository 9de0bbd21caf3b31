/*
 * Base for smart marks that generate Mark elements in a sheet's element tree and find them again
 * through each mark's original-smart-mark link. updateTargetMark stamps a generated mark with the
 * parameter's rotation, lock state and visible side, and sets that link. getBindMarks walks the
 * tree and collects the marks whose link is this exact instance, and the remove methods detach
 * whatever it returns. Subclasses supply addToSheetElement(SheetElement), which sheetElementEvent
 * calls whenever a non-mark element is added, so new elements pick up marks. autoSetCrossLength
 * fills an unset repeat length in the parameter from a repeatable mark.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class AbstractSmartMark extends SmartMark {
    public AbstractSmartMark() {
    }

    public AbstractSmartMark(SmartMarkType type) {
        super(type);
    }

    /**
     * 把标记添加到指定图元
     * 
     * @param parent
     */
    protected abstract void addToSheetElement(SheetElement parent);

    /**
     * 把标记添加到指定图元
     * 
     * @param mark
     *            标记
     * @param parent
     *            父图元，其子图元必须包括mark
     */
    protected void addToSheetElement(Mark mark, SheetElement parent) {
        // A null mark or a null parent adds nothing and raises no error.
        if (mark == null || parent == null) {
            return;
        }

        parent.addChildSheetElement(mark);
    }

    /**
     * 自动设置mark的CrossLength，要求mark和Param都包含了Repeat属性
     * 
     * @param mark
     */
    protected void autoSetCrossLength(Mark mark) {
        // Acts only when both the mark and this smart mark's parameter implement Repeatable; in
        // every other case nothing changes.
        if (mark != null && mark instanceof Repeatable && getParam() instanceof Repeatable) {
            Repeatable repeatMark = (Repeatable) mark;
            Repeatable repeatParam = (Repeatable) this.getParam();
            // A repeat length of zero or less in the parameter counts as unset. The utility
            // computes the mark's length, and that length is copied back into the parameter.
            // Example: the parameter holds 0 and the first mark is computed to L > 0, so the
            // parameter becomes L; on later calls L is positive, so this block is skipped and the
            // parameter keeps L.
            if (repeatParam.getRepeatLength().getValue() <= 0) {
                Util.autoSetCrossLength(mark);
                repeatParam.setRepeatLength(repeatMark.getRepeatLength());
            }
        }
    }

    /**
     * 获取绑定该智能标记的所有标记
     * 
     * @param sheet
     *            要查找的sheet
     * @param filter
     *            要求返回的标记需满足的过滤器。为空则无过滤条件
     * @return
     */
    @Override
    public List<Mark> getBindMarks(Sheet sheet, final SheetElementFilter filter) {
        // Searches the whole tree, starting from the sheet's root element.
        return getBindMarks(sheet.getRootSheetElement(), filter);
    }

    /**
     * 获取绑定该智能标记的所有标记
     * 
     * @param sheetElement
     *            要查找的图元
     * @param filter
     *            要求返回的标记需满足的过滤器。为空则无过滤条件
     * @return
     */
    @Override
    public List<Mark> getBindMarks(SheetElement sheetElement, final SheetElementFilter filter) {
        // Marks are collected in reverse-visit order. A mark is kept only if it passes accept and
        // its original smart mark is this instance, compared by identity and not by equals.
        List<Mark> elements = new ArrayList<Mark>();
        sheetElement.reverseVisit(new VisitorAdapter() {
            @Override
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof Mark && accept(sheetElement)) {
                    Mark mark = (Mark) sheetElement;
                    if (mark.getOriginalSmartMark() == AbstractSmartMark.this) {
                        elements.add(mark);
                    }
                }
                return true;
            }

            @Override
            public boolean accept(SheetElement element) {
                // A null filter accepts every element.
                return filter == null || filter.accept(element);
            }
        });
        return elements;
    }

    @Override
    public void updateTargetMark(Mark mark) {
        // With no parameter there is nothing to copy, so the mark is left untouched.
        if (param == null || mark == null) {
            return;
        }

        mark.setRotation(param.getRotation());
        mark.setLockState(param.getLockState());
        mark.setVisibleSide(param.getVisibleSide());
        // The mark is always re-enabled and linked back to this smart mark; getBindMarks matches
        // on that link.
        mark.setEnabled(true);
        mark.setOriginalSmartMark(this);
    }

    @Override
    public void removeFromSheet(Sheet sheet) {
        // A sheet without a root element has no bound marks to remove.
        SheetElement rootElement = sheet.getRootSheetElement();
        if (rootElement == null) {
            return; // 尚未加入到sheet中
        }

        List<? extends Mark> marks = getBindMarks(sheet);
        for (Mark mark : marks) {
            // Clearing the link before removal also means the identity check in sheetElementEvent
            // no longer matches this mark as it is removed.
            mark.setOriginalSmartMark(null); // make sure the event does not fire;
            mark.getParent().removeChildSheetElement(mark);
        }

        marks.clear();
    }

    @Override
    public void removeFromElement(SheetElement sheetElement) {
        if (sheetElement == null) {
            return;
        }

        // A null filter means every mark bound to this smart mark under the given element is
        // detached from its parent.
        List<? extends Mark> marks = getBindMarks(sheetElement, null);
        for (Mark mark : marks) {
            mark.setOriginalSmartMark(null); // make sure the event does not
                                             // fire;
            mark.getParent().removeChildSheetElement(mark);
        }

        marks.clear();
    }

    /**
     * 图元改变影响智能标记的事件
     * 
     * @param event
     */
    public void sheetElementEvent(SheetElementEvent event) {
        // Added non-mark elements get marks through the subclass's addToSheetElement. Added marks
        // are ignored, so generated marks never cause further marks to be generated.
        if (event instanceof SheetElementAddEvent) {
            SheetElement addedElement = ((SheetElementAddEvent) event).getAddedElement();
            if (addedElement instanceof Mark) {
                // Do nothing
            } else {
                this.addToSheetElement(addedElement);
            }
        } else if (event instanceof SheetElementRemoveEvent) {
            SheetElement removedElement = ((SheetElementRemoveEvent) event).getRemovedElement();
            if (removedElement instanceof Mark) {
                Mark mark = (Mark) removedElement;
                if (mark.getOriginalSmartMark() == this) {
                    // 智能标记生成的标记，不自动删除
                }
            }
        }
    }

    @Override
    protected void saveSmartMarkToElement(Element element, SaveHelper helper) {
    }

    @Override
    protected void loadSmartMarkFromElement(Element element, LoadHelper helper) {
    }
}
