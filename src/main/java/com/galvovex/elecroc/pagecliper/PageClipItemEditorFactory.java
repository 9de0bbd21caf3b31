/*
 * Chooses the property editors for the current selection. There are none unless every selected
 * element is a PageClipItem; such a selection gets position and size editors, plus a split-mode
 * editor when each item has splitting enabled. The editors are created on first need, and later
 * calls return the same objects.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.ui.properties.ElementOffsetPositionEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.ElementSizeEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditorFactory;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Property editors of the clip workspace: position and size of the selected clip boxes, plus their
 * split settings when all of them can be split. The editors are made once and reused.
 */
public class PageClipItemEditorFactory extends SheetElementPropertyEditorFactory {
	private ElementOffsetPositionEditor positionEditor;
	private ElementSizeEditor sizeEditor;
	private PageClipItemSplitModeEditor splitModeEditor;

	@Override
	public List<? extends SheetElementPropertyEditor> getEditors(List<SheetElement> elements) {
		List<SheetElementPropertyEditor> editors = new ArrayList<SheetElementPropertyEditor>();
		// An empty selection gets no editors, because both flags then start false.
		boolean allClipItems = !elements.isEmpty();
		boolean allSplittable = !elements.isEmpty();
		for (SheetElement element : elements) {
			if (!(element instanceof PageClipItem)) {
				allClipItems = false;
				allSplittable = false;
				break;
			}
			// One item without splitting turns the split-mode editor off for the whole selection.
			allSplittable &= ((PageClipItem) element).isSplitEnabled();
		}
		if (!allClipItems)
			return editors;
		// The position and size editors are always created together, so checking one covers both.
		if (positionEditor == null) {
			positionEditor = new ElementOffsetPositionEditor();
			sizeEditor = new ElementSizeEditor();
		}
		editors.add(positionEditor);
		editors.add(sizeEditor);
		if (allSplittable) {
			if (splitModeEditor == null)
				splitModeEditor = new PageClipItemSplitModeEditor();
			editors.add(splitModeEditor);
		}
		return editors;
	}
}
