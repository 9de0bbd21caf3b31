/*
 * Carries a SHEET_ELEMENT_CHANGE notification with the set of sheet elements it concerns, fixed at
 * construction and handed out only as a read-only view.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SheetElementChangeEvent extends StateChangeEvent {
    private static final long serialVersionUID = -563107586148074600L;
    private Set<SheetElement> parentElementSet;

    public SheetElementChangeEvent(Object source,
            Collection<? extends SheetElement> elements) {
        super(source, EventType.SHEET_ELEMENT_CHANGE);
        // Copying into a HashSet drops duplicates and the caller's order, and later changes to the
        // caller's collection do not reach the event.
        parentElementSet = new HashSet<SheetElement>(elements);
    }

    public SheetElementChangeEvent(Object source, SheetElement... elements) {
        this(source, Arrays.asList(elements));
    }

    public Set<SheetElement> getParentElementSet() {
        return Collections.unmodifiableSet(parentElementSet);
    }
}
