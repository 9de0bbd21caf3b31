/*
 * Splits a script into marked sections and shows each one as a named group with its own
 * JScriptSectionEditor. setScript parses the text section by section with
 * JScriptSection.parseNextSection. getScript rebuilds the whole text by joining each editor's
 * section content, so edits made in the section editors flow back out.
 */
package com.galvovex.elecroc.common.components.javascript;

import com.galvovex.elecroc.common.widget.GroupPanel;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.swing.BorderFactory;

public class JScriptFileEditor extends GroupPanel {

    private static final long serialVersionUID = -6477159287076197323L;
    private ArrayList<JScriptSectionEditor> sectionEditorList;

    private boolean editable = true;

    public void setEditable(boolean editable) {
        // The flag is stored so that editors created by a later setScript call start with the same
        // editability.
        this.editable = editable;

        if (sectionEditorList != null)
            for (JScriptSectionEditor sectionEditor : sectionEditorList) {
                sectionEditor.setEditable(editable);
            }

    }

    public String getScript() {
        StringBuilder sb = new StringBuilder();
        // sectionEditorList is created only in setScript, so setScript must run before this loop.
        for (JScriptSectionEditor editor : sectionEditorList) {
            sb.append(editor.getSection().getContent());

        }

        return sb.toString();
    }

    public void setScript(String script) {

        // Drops the previous editors and groups before parsing, so repeated calls replace the
        // content rather than append to it.
        sectionEditorList = new ArrayList<JScriptSectionEditor>();
        removeAllGroup();

        StringReader sr = new StringReader(script);
        BufferedReader br = new BufferedReader(sr);
        JScriptSection section = null;

        // Parsing stops when parseNextSection finds no further begin marker.
        while ((section = JScriptSection.parseNextSection(br)) != null) {

            JScriptSectionEditor editor = new JScriptSectionEditor();
            editor.setEditable(editable);
            editor.setSection(section);
            editor.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));

            sectionEditorList.add(editor);
            addGroup(section.getSectionName(), editor);
        }
    }
}
