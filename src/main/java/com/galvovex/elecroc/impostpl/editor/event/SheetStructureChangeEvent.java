/*
 * Carries a SHEET_STRUCTURE_CHANGE notification with the parent elements whose structure changed.
 * Both constructors lead to one that copies the elements into a set, and listeners read that set
 * back only through an unmodifiable view.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SheetStructureChangeEvent extends StateChangeEvent {
    private static final long serialVersionUID = 1918809275724110775L;
    private Set<SheetElement> parentElementSet;

    public SheetStructureChangeEvent(Object source,
            Collection<? extends SheetElement> parentElements) {
        super(source, EventType.SHEET_STRUCTURE_CHANGE);
        parentElementSet = new HashSet<SheetElement>(parentElements);
    }

    public SheetStructureChangeEvent(Object source,
            SheetElement... parentElements) {
        // Arrays.asList wraps the varargs array so the single copying constructor is reused, and
        // duplicates collapse there as well.
        this(source, Arrays.asList(parentElements));
    }

    public Set<SheetElement> getParentElementSet() {
        return Collections.unmodifiableSet(parentElementSet);
    }
}
