/*
 * Scroll pane that edits one JScriptSection. Its header and tail appear as bold, read-only labels
 * above and below a JavaScript syntax-highlighting text area that holds the body. Body edits are
 * written straight into the section object given to setSection. That object is the same one
 * JScriptFileEditor reads in getScript, so changes reach the script text without a separate save
 * step. The skipUpdate flag keeps text loaded by setSection from being written back as an edit.
 */
package com.galvovex.elecroc.common.components.javascript;

import com.galvovex.elecroc.common.TextCompEventAdapter;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.common.PopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class JScriptSectionEditor extends JScrollPane {

    protected JPanel contentPane = new JPanel(new BorderLayout());

    protected JLabel headerLabel = new JLabel("", SwingConstants.LEFT);

    protected JLabel tailLabel = new JLabel("", SwingConstants.LEFT);

    protected RSyntaxTextArea bodyEditor = new RSyntaxTextArea();

    protected JScriptSection section;
    /**
     * Set only while setSection loads text, so the change listener can tell loading apart from
     * user typing.
     */
    protected boolean skipUpdate = false;

    public JScriptSectionEditor() {
        contentPane.add(headerLabel, BorderLayout.NORTH);
        contentPane.add(bodyEditor, BorderLayout.CENTER);
        contentPane.add(tailLabel, BorderLayout.SOUTH);

        bodyEditor.setSyntaxEditingStyle("text/javascript");
        bodyEditor.setFont(new Font("Monospaced", Font.PLAIN, 12));

        this.setViewportView(contentPane);

        // The text area's unit increment for a zero-size rectangle is one row height vertically
        // and one column width horizontally, so each scroll step moves by one line or one
        // character column.
        this.getVerticalScrollBar().setUnitIncrement(
                bodyEditor.getScrollableUnitIncrement(new Rectangle(), SwingConstants.VERTICAL, 1));
        this.getHorizontalScrollBar().setUnitIncrement(
                bodyEditor.getScrollableUnitIncrement(new Rectangle(), SwingConstants.HORIZONTAL, 1));

        headerLabel.setBackground(Color.WHITE);
        tailLabel.setBackground(Color.WHITE);
        headerLabel.setFont(bodyEditor.getFont().deriveFont(Font.BOLD));
        tailLabel.setFont(bodyEditor.getFont().deriveFont(Font.BOLD));

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

        // The labels stay opaque with a white fill, while the content pane, scroll pane and
        // viewport are transparent so the parent's background shows around them.
        headerLabel.setOpaque(true);
        tailLabel.setOpaque(true);
        contentPane.setOpaque(false);
        this.setOpaque(false);
        this.getViewport().setOpaque(false);

        new TextCompEventAdapter(bodyEditor, new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Changes are ignored with no section attached, because modified() would otherwise
                // call setBody on null.
                if (!skipUpdate && section != null) {
                    modified();
                }
            }
        });

        new PopupMenuAction(new CutAction(), new CopyAction(), new PasteAction()).installPopupMenuOnComponent(bodyEditor);
    }

    /**
     * Copies the whole text area into the section on every change. The header and tail are never
     * touched.
     */
    protected void modified() {
        section.setBody(bodyEditor.getText());
    }

    /**
     * 刷新显示，由于header和tail以及section的根本联系将不会改变，因此在刷新的时候不会修改section
     * 
     * @param section
     */
    public void setSection(JScriptSection section) {
        this.section = section;
        // Raised before setText so the change events from loading are not treated as edits. A null
        // section clears the body and hides both labels.
        skipUpdate = true;
        String header = section == null ? null : section.getHeader();
        String body = section == null ? null : section.getBody();
        String tail = section == null ? null : section.getTail();
        bodyEditor.setText(body);
        headerLabel.setText(header);
        tailLabel.setText(tail);
        headerLabel.setVisible(header != null);
        tailLabel.setVisible(tail != null);

        skipUpdate = false;
    }

    public JScriptSection getSection() {
        return section;
    }

    // /////////////////////////////////////////////////////////////////////////
    // Features for Component
    // /////////////////////////////////////////////////////////////////////////

    public boolean isEditable() {
        return bodyEditor.isEditable();
    }

    public void setEditable(boolean b) {
        bodyEditor.setEditable(b);
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(border);
        // Runs for the empty border set in the constructor, giving both scroll bars the border
        // from UIUtil.setFullScrollBarBorder whenever the pane has no visible border of its own.
        if (border == null || border instanceof EmptyBorder) {
            UIUtil.setFullScrollBarBorder(getVerticalScrollBar());
            UIUtil.setFullScrollBarBorder(getHorizontalScrollBar());
        }
    }

    private static final Icon CUT_ICON;

    private static final Icon COPY_ICON;

    private static final Icon PASTE_ICON;

    static {
        CUT_ICON = ResourceLoader.getImageIcon("/images/gangingplanjtp/cut.png");
        COPY_ICON = ResourceLoader.getImageIcon("/images/gangingplanjtp/copy.png");
        PASTE_ICON = ResourceLoader.getImageIcon("/images/gangingplanjtp/paste.png");
    }

    /**
     * The popup actions are inner classes so each one works on its own enclosing editor's text
     * area.
     */
    private class CutAction extends AbstractAction {
        CutAction() {
            putValue(SMALL_ICON, CUT_ICON);
            putValue(NAME, "\ufffd\ufffd\ufffd\ufffd");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            bodyEditor.cut();
        }
    }

    private class CopyAction extends AbstractAction {
        CopyAction() {
            putValue(SMALL_ICON, COPY_ICON);
            putValue(NAME, "\ufffd\ufffd\ufffd\ufffd");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            bodyEditor.copy();
        }
    }

    private class PasteAction extends AbstractAction {
        PasteAction() {
            putValue(SMALL_ICON, PASTE_ICON);
            putValue(NAME, "\u0573\ufffd\ufffd");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            bodyEditor.paste();
        }
    }
}
