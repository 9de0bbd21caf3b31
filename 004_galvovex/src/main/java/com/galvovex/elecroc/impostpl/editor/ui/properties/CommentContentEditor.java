/*
 * Edits the text, font, boldness and surface placement of selected comments and signature marks.
 * setSheetElements stores the selection and a primary view and pushes the primary element's values
 * into the inherited form. The form's fields and buttons all fire into one UpdateEventHandler,
 * which applies the change to every selected element inside a single undoable operation and
 * repaints the workspace. Text edits on Comment elements also turn on signature-mark or part
 * binding when the text contains the matching variable token. When no name is set yet, the sheet's
 * first mark or part is chosen. The workspace must be set before any event fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.Commentable;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentVar;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class CommentContentEditor extends TextContentEditor implements SheetElementPropertyEditor {
    private static final long serialVersionUID = 7204906275164312758L;
    private List<? extends SheetElement> elementList;
    private ElementView primaryView;

    private WorkSpacePane workspace;
    /**
     * Shared by every registered component, and also reached through commentField_ActionPerformed.
     */
    private UpdateEventHandler updateEvtHandler;

    /**
     * Created on first use by getNameService and reused afterwards.
     */
    private SheetElementNameService nameService;

    /**
     * Creates new form CommentContentEditor
     */
    public CommentContentEditor(ServiceFactory serviceFactory) {
        super(serviceFactory);
        initComponents();
        regListeners();
    }

    public JComponent getComponent() {
        return this;
    }

    public void setSheetElements(java.util.List<? extends SheetElement> elementlist, ElementView primaryview) {
        elementList = elementlist;
        primaryView = primaryview;

        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspacepane) {
        workspace = workspacepane;
    }

    public void updateProperties() {
        // Only the primary element's values reach the form. The selection may hold any Commentable
        // elements, because the handler casts every entry to that type.
        Commentable comment = (Commentable) primaryView.getSheetElement();

        // check instance comment or sigmark
        boolean isComment = comment instanceof Comment;
        // The flag tells the inherited form whether the element is a Comment, the only type that
        // gets the binding logic in the handler.
        updateProperties(isComment, comment.getText(), comment.isFBOrAB(), comment.isFBSwap(), comment.getFont(), comment.getFontStyle());
    }

    /**
     * register listeners.
     */
    @Override
    protected void regListeners() {
        updateEvtHandler = new UpdateEventHandler();
        commentField.addActionListener(updateEvtHandler);
        fontComboBox.addActionListener(updateEvtHandler);
        fontBoldComboBox.addActionListener(updateEvtHandler);

        surfaceFBButton.addActionListener(updateEvtHandler);
        surfaceABButton.addActionListener(updateEvtHandler);
        surfaceFBSwapBox.addActionListener(updateEvtHandler);

        // Two variable popups are built, one for Comment variables and one for SignatureMark
        // variables, each attached to its own button.
        varPopup = this.createAppendCommentVarActionGroup(Comment.class);
        varBtn.addActionListener(varPopup);
        varSigPopup = this.createAppendCommentVarActionGroup(SignatureMark.class);
        varSigBtn.addActionListener(varSigPopup);

        InputFieldEventHandler.installOnTextFields(commentField);
    }

    @Override
    protected void commentField_ActionPerformed(ActionEvent e) {
        // Forwards to the shared handler, so this path passes the same skip check and undo bracket
        // as the other components.
        updateEvtHandler.actionPerformed(e);
    }

    private SheetElementNameService getNameService() {
        // Created once; the SurfaceUtil signature-mark lookup in the handler is its only caller in
        // this class.
        if (nameService == null) {
            nameService = new SheetElementNameService(null, null);
        }
        return nameService;
    }

    // -- inner class: event handler --//
    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // While skipEvent is set the event is dropped before any undo operation opens.
            if (skipEvent) {
                return;
            }

            // Stays empty when the source matches no branch below, and the operation is then
            // finished with an empty label.
            String operName = "";

            workspace.getUndoManager().beginUndoableOperation(elementList);

            for (SheetElement element : elementList) {
                Commentable comment = (Commentable) element;

                if (e.getSource() == commentField) {
                    String newCommentText = commentField.getText();
                    // update tooltip
                    commentField.setToolTipText(newCommentText);

                    comment.setText(newCommentText);
                    operName = R.GANGING_COMMENTSTEXT_MODIFY;

                    if (comment instanceof Comment) {
                        Comment commentMark = (Comment) comment;
                        // Automatic binding distribution information
                        if (newCommentText.contains(CommentVar.SIG_MARK_ID.getValue())) {
                            String sigMarkName = commentMark.getSigMarkName();
                            if (sigMarkName == null || sigMarkName.equals("")) {
                                // This local list shadows the elementList field inside this block
                                // only; the outer loop keeps iterating the field's list.
                                ArrayList<SignatureMark> elementList = SurfaceUtil.getSignatureMarkList(commentMark.getSheet(), getNameService());
                                if (!elementList.isEmpty()) {
                                    commentMark.setSigMarkName(elementList.get(0).getName());
                                }
                            }
                            commentMark.setBindSigMark(true);
                        }
                        // Parts follow the same rule. For example, with parts P1 and P2 on the
                        // sheet and no part name set, the comment is bound to P1.
                        if (newCommentText.contains(CommentVar.PART.getValue())) {
                            String partName = commentMark.getPartName();
                            if (partName == null || partName.equals("")) {
                                ArrayList<Part> elementList = SurfaceUtil.getPartList(commentMark.getSheet());
                                if (!elementList.isEmpty()) {
                                    commentMark.setPartName(elementList.get(0).getName());
                                }
                            }
                            commentMark.setBindPart(true);
                        }
                    }
                } else if (e.getSource() == fontComboBox) {
                    FONT font = (FONT) fontComboBox.getSelectedItem();
                    comment.setFont(font.getFontName());
                    operName = R.GANGING_COMMENTSFONT_MODIFY;
                } else if (e.getSource() == fontBoldComboBox) {
                    boolean fontBold = fontBoldComboBox.isSelected();
                    // A selected box maps to Font.BOLD and a cleared one to Font.PLAIN.
                    comment.setFontStyle(fontBold ? Font.BOLD : Font.PLAIN);

                    operName = R.GANGING_COMMENTSFONT_MODIFY;
                } else if (e.getSource() == surfaceFBButton || e.getSource() == surfaceABButton) {
                    // Both surface buttons lead here, but only surfaceFBButton's state is read.
                    // The stored flag therefore matches the clicked button only while the two
                    // buttons are mutually exclusive.
                    boolean isFront = surfaceFBButton.isSelected();
                    comment.setFBOrAB(isFront);
                    operName = R.GANGING_COMMENTS_MODIFY;
                } else if (e.getSource() == surfaceFBSwapBox) {
                    comment.setFBSwap(surfaceFBSwapBox.isSelected());
                    operName = R.GANGING_COMMENTS_MODIFY;
                }
            }

            // Finishes with the label of the last branch taken, which is the same for every
            // element because the source does not change inside the loop.
            workspace.getUndoManager().finishUndoableOperation(operName);

            workspace.repaintBothSides();
        }
    }
}
