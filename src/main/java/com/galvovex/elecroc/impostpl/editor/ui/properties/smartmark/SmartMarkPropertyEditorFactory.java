/*
 * Produces the property editors matching a smart mark and whether editing happens in a workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.util.List;

public interface SmartMarkPropertyEditorFactory {
    List<? extends SmartMarkPropertyEditor> getEditors(SmartMark smartMark, boolean isWorkspaceEditMode);
}
