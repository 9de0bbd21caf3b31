/*
 * Shows a modal dialog for submitting an INX resource. The user picks a target node and a page
 * range, and the caller reads the choice after the dialog closes. The constructor builds the whole
 * UI through initComponents, which calls setData to fill the node combo box. setData gets its
 * nodes from fetchOutputJtpNodes, and the node types it asks for depend on the resource's form
 * reuse type. After the modal call returns, callers check isReturn and then read getPageRange and
 * getSubmitNode; selectCommitNode can preselect a node before the dialog is shown.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.JtpConstants;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.PlatformUtil;
import com.galvovex.elecroc.resource.inx.model.InxResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Modal dialog for submitting an INX resource to a job node with a page range.
 */
public class InxSubmitDialog extends JDialog {

    private static final long serialVersionUID = 2549543133640569063L;
    /**
     * Spin editors bounded to pages 1..total pages of the resource; the OK handler asks them
     * whether the typed value is valid.
     */
    private IntSpinEditor fromeEditor;
    private IntSpinEditor toEditor;
    private SpinField fromField;
    private SpinField toField;
    /**
     * Holds InnerStruct items, so getSubmitNode and selectCommitNode cast every item to
     * InnerStruct.
     */
    private JComboBox processBox;

    /**
     * Static so the constructor can use it inside the super(...) call, where instance fields
     * cannot yet be read.
     */
    private static SystemParam strLoader = SystemParam.getInstance();

    private InxResource inxFile;
    /**
     * Becomes true only in the OK handler after every check passes; Cancel and Escape leave it
     * false.
     */
    private boolean isReturn = false;
    private int jobId = -1;

    /**
     * Creates a new instance of InxSubmitDialog.
     * 
     * @param jobId
     *        the job id
     * @param inxFile
     *        the INX resource to submit
     */
    public InxSubmitDialog(int jobId,InxResource inxFile) {
        // Modal with the application's root frame as owner, so showing the dialog blocks the
        // caller until dispose() runs.
        super(UIUtil.getRootFrame(), strLoader.getResourceString("epx.submitJob"), true); //$NON-NLS-1$
        this.inxFile = inxFile;
        this.jobId = jobId;
        // Must come after the field assignments because building the UI reads inxFile for the page
        // count and node types.
        initComponents();
    }

    /**
     * Returns user's choose
     * 
     * @return If user click "OK" button, return true, else return false
     */
    public boolean isReturn() {
        return isReturn;
    }

    /**
     * @return page range info
     */
    public String getPageRange() {
        // Joins the two spinner values with one space; for example, from 2 and to 5 gives "2 5".
        // It assumes both fields hold Integer values.
        int nFrom = (Integer) fromField.getValue();
        int nTo = (Integer) toField.getValue();
        String range = nFrom + " " + nTo;
        return range;
    }
    
    public JtpNode getSubmitNode(){
        // Throws if nothing is selected, so call it only after isReturn() is true, because OK
        // requires a non-null selection.
        return ((InnerStruct)processBox.getSelectedItem()).getJtpNode();
    }
    
    public void selectCommitNode(JtpNode node){
        
        // Matches by node ID rather than object identity and stops at the first match; if no item
        // matches, the current selection is left unchanged.
        for (int i = 0 ;i < processBox.getItemCount(); i++){
            InnerStruct struct = (InnerStruct)processBox.getItemAt(i);
            if (struct.getJtpNode().getNodeID() == node.getNodeID() ){
                processBox.setSelectedItem(struct);
                break;
            }
        }
    }

    /**
     * Initialize all components.
     */
    private void initComponents() {
        // Populate dialog pane

        this.setResizable(false);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = null;

        JPanel p1 = new JPanel(new GridBagLayout());
        // GridBagLayout copies constraints when a component is added, so one constraints object is
        // reused and mutated for each row below.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        JLabel totalPageLb = new JLabel(strLoader.getResourceString("epx.previewTotalPage"));

        p1.add(totalPageLb, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        // Shows the resource's total page count next to its label in the first row.
        p1.add(new JLabel(String.valueOf(inxFile.getTotalPage())), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(p1, gridBagConstraints);
        
        JPanel submitPane = new JPanel (new GridBagLayout());
        
        JLabel to = new JLabel(strLoader.getResourceString("epx.submitto") + ":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        submitPane.add(to,gridBagConstraints);
        
        processBox = new JComboBox();
        processBox.setPreferredSize(new Dimension(120, 22));
        // The combo box is placed in column 2; column 1 holds no component in this row.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        submitPane.add(processBox, gridBagConstraints);
        
        gridBagConstraints.gridx = 0;
        // Rows are stacked in the outer panel at gridy 0 (total pages), 1 (target node) and 2
        // (page range).
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(submitPane, gridBagConstraints);

        // Both spinners share the same 1..total range; keeping from ≤ to is checked only when OK
        // is pressed.
        fromeEditor = new IntSpinEditor(1, inxFile.getTotalPage(), 1);
        toEditor = new IntSpinEditor(1, inxFile.getTotalPage(), 1);

        fromField = new SpinField(fromeEditor);
        toField = new SpinField(toEditor);

        JPanel rangePane = new JPanel(new GridBagLayout());
        JLabel rangeLb = new JLabel(strLoader.getResourceString("epx.rangeFromTo") + ":");

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        rangePane.add(rangeLb, gridBagConstraints);

        fromField.setPreferredSize(new Dimension(70, 22));
        // Both fields start at 1, so the default range is just the first page, which getPageRange
        // reports as "1 1".
        fromField.setValue(1);
        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.insets = new Insets(3, 3, 3, 3);
        gridBag.anchor = GridBagConstraints.WEST;

        gridBag.gridx = 1;
        gridBag.gridy = 0;
        rangePane.add(fromField, gridBag);

        JLabel lb = new JLabel(" - ");
        gridBag.gridx = 2;
        gridBag.gridy = 0;
        rangePane.add(lb, gridBag);

        toField.setPreferredSize(new Dimension(70, 22));
        toField.setValue(1);
        gridBag.gridx = 3;
        gridBag.gridy = 0;
        rangePane.add(toField, gridBag);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;

        panel.add(rangePane, gridBagConstraints);


        JPanel ctrlPane = new JPanel(new FZFlowLayout(true,20));

        JButton okBtn = ComponentFactory.createRoundButton();
        JButton cancelBtn = ComponentFactory.createRoundButton();

        okBtn.setText(strLoader.getResourceString("dialog.OK"));
        okBtn.putClientProperty("IsRoundButton", Boolean.TRUE);
        cancelBtn.setText(strLoader.getResourceString("dialog.Cancel"));
        cancelBtn.putClientProperty("IsRoundButton", Boolean.TRUE);
        
        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(cancelBtn);
        myUI.installButtonUI(okBtn);
        
        ctrlPane.setOpaque(false);
       
        ctrlPane.add(okBtn);
        ctrlPane.add(cancelBtn);

        // Add Action Listener
        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Check values
                // Check if "from" value is greater than "to" value
                int nFrom = (Integer) fromField.getValue();
                int nTo = (Integer) toField.getValue();

                // A reversed range such as from 5, to 3 shows an error and keeps the dialog open.
                // Otherwise a missing node selection or an invalid editor value does nothing and
                // leaves the dialog open without a message.
                if (nFrom > nTo) {
                    // Focus moves to the "to" field so the user can correct it after closing the
                    // message.
                    toField.requestFocus();
                    JOptionPane.showMessageDialog(InxSubmitDialog.this,
                    		strLoader.getResourceString("epx.msg.outRangeError"), strLoader.getResourceString("message.error"), //$NON-NLS-1$ //$NON-NLS-2$
                            JOptionPane.ERROR_MESSAGE);
                } else if (processBox.getSelectedItem() != null && fromeEditor.isValueValid() && toEditor.isValueValid()) {// Check if "from" value's format is correct
                    // Set before dispose() so the caller sees true once the modal call returns.
                    isReturn = true;
                    dispose();
                }
            }
        });

        // Add Action Listener
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                dispose();
            }
        });

        // Key code 27 is Escape; WHEN_IN_FOCUSED_WINDOW makes it close the dialog from any focused
        // component, with isReturn left false.
        cancelBtn.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }

        }, KeyStroke.getKeyStroke(27, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Enter triggers the OK handler, including its range check.
        this.getRootPane().setDefaultButton(okBtn);

        // Populate dilog pane
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        content.add(panel, BorderLayout.NORTH);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(ctrlPane, BorderLayout.SOUTH);
        
        // Filled before pack() so the final layout includes the populated combo box.
        setData();
        pack();
    }
    
    /**
     * Pairs a node with its display label; JComboBox renders items through toString, so the label
     * is what the user sees.
     */
    class InnerStruct {
        
        JtpNode _node;
        String _display ;
        
        InnerStruct (JtpNode node,String display){
            _display = display;
            _node = node;
        }
        
        public String toString(){
            return _display;
        }
        
        public JtpNode getJtpNode(){
            return _node;
        }
    }

    /**
     * @return JtpNode liests which can get input inx file
     */
    public List<JtpNode> fetchOutputJtpNodes() {
        List<JtpNode> jtpNodes = new ArrayList<JtpNode>();

        int[] jtpType = JtpConstants.Digitals;
        int[] jtpType1 = JtpConstants.DeviceInxs;

        Map<Integer, List<JtpNode>> nodeMap = null;
        // Device form reuse asks for the DeviceInxs node types; every other reuse type asks for
        // Digitals.
        if(inxFile.getFormReuseType() == InxResource.FormReuseType.Device){
            nodeMap = PlatformUtil.getCurrentJobJtpNodeList (jtpType1);
        }else{
            nodeMap = PlatformUtil.getCurrentJobJtpNodeList (jtpType);
        }
        List<Integer> keys = Collections.emptyList();

        // Flattens the map's lists in key-set order into one list; an empty map gives an empty
        // list, and both branches return the same list.
        if (!nodeMap.isEmpty()) {
            keys = new ArrayList<Integer>(nodeMap.keySet());
            for (Integer id : keys) {
                jtpNodes.addAll(nodeMap.get(id));
            }
        } else {
            return jtpNodes;
        }
        return jtpNodes;
    }
    
    private void setData(){
        // Cleared first, so the combo box never shows stale items; with no nodes it stays empty
        // and OK cannot complete.
        processBox.removeAllItems();

        List<JtpNode> jtpNodes = fetchOutputJtpNodes();
        
        if (jtpNodes == null || jtpNodes.isEmpty()){
            return;
        }
        
        for (JtpNode node : jtpNodes){
            // Label is alias plus job node ID in parentheses; for example, alias "Print" with ID 7
            // gives "Print(7)".
            String item = node.getAlias() +  "(" + node.getJobNodeID() + ")";
            processBox.addItem(new InnerStruct(node, item));
        }
    }

}
