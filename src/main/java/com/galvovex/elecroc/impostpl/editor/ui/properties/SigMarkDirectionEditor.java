/*
 * Switches selected signature marks between vertical and horizontal with two radio buttons in one
 * group. setSheetElements stores the selection and checks the button matching the primary view's
 * SignatureMark. Clicking either button sets each selected mark's horizontal flag from the
 * horizontal button inside one undoable operation, then repaints both sides. setWorkSpacePane must
 * be called before any click.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SigMarkDirectionEditor extends JPanel implements SheetElementPropertyEditor {
    private static final long serialVersionUID = 9118406239666096340L;
    
    /**
     * Elements are cast to SignatureMark by the listener, so only signature marks belong here.
     */
    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;

    protected JRadioButton verButton;
    protected JRadioButton horButton;

    public SigMarkDirectionEditor() {
        initComponents();
        regListeners();
    }

    public JComponent getComponent() {
        return this;
    }

    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    private void initComponents() {
        verButton = new JRadioButton();
        horButton = new JRadioButton();

        verButton.setText( WORD_VER ); //"竖"
        horButton.setText( WORD_HOR ); //"横"

        ButtonGroup group = new ButtonGroup();
        group.add( verButton );
        group.add( horButton );

        // Vertical is checked by default until a mark is loaded.
        verButton.setSelected( true ); //默认选上

        setLayout( new GridBagLayout() );
        setBorder( BorderFactory.createTitledBorder( WORD_DIRECTION ) ); //"方向"

        // Vertical sits above horizontal in one column, with padding on the outer edges of the
        // pair.
        add( verButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 5, 5, 0, 5 ), 0, 0 ) );
        add( horButton, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets( 0, 5, 5, 5 ), 0, 0 ) );
    }

    protected void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        verButton.addActionListener( updateEventHandler );
        horButton.addActionListener( updateEventHandler );
    }

    public void updateProperties() {
        SignatureMark mark = (SignatureMark) primaryView.getSheetElement();

        // Exactly one button ends up checked, chosen by the mark's horizontal flag.
        verButton.setSelected( ! mark.isHorizontal() );
        horButton.setSelected( mark.isHorizontal() );
    }

    /**
     * Sets the buttons from a given flag without reading any mark.
     */
    protected void updateProperties(boolean horizontal) {
        verButton.setSelected( ! horizontal );
        horButton.setSelected( horizontal );
    }

    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The name stays empty unless one of the two buttons fired.
            String operName = "";

            workspace.getUndoManager().beginUndoableOperation( elementList );

            for (SheetElement element : elementList) {
                SignatureMark mark = (SignatureMark) element;

                if( e.getSource() == verButton || e.getSource() == horButton ){
                    // The flag is read from the horizontal button, so a click on the vertical
                    // button stores false.
                    boolean hor = horButton.isSelected();
                    mark.setHorizontal( hor );
                    
                    operName = GANGING_SIG_DIRECTION_MODIFY; //方向修改
                }
            }

            // One undo reverts the orientation change on all selected marks together.
            workspace.getUndoManager().finishUndoableOperation( operName );
            workspace.repaintBothSides();
        }

    }
}
