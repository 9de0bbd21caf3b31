/*
 * Builds the PDF merge settings form as three stacked titled sections: output file naming with the
 * handling of name clashes, splitting of large output, and the merge mode. Label text comes from
 * the shared SystemParam instance, some with built-in fallback text. The widgets are
 * package-visible so that PdfMergeProxy can read and set them directly. The panel keeps two small
 * UI rules itself: focusing the name field selects the rename option, and the per-signature
 * checkbox appears only while the multiple-sheet mode is chosen. The licence checks decide which
 * merge buttons are hidden.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class PdfMergePanel  extends JPanel
            implements ActionListener,FocusListener
{
    /**
     * Used here only for label text. The getString calls pass fallback text, while the
     * getResourceString calls pass only the key.
     */
    private SystemParam param = SystemParam.getInstance();

    private JPanel renamePane = new JPanel();
    JLabel overwriteLab   = new JLabel();
    /**
     * Item order is part of the contract with PdfMergeProxy: index 0 means overwrite and index 1
     * means add a postfix.
     */
    JComboBox overwriteBox     = new JComboBox();
    ButtonGroup renameGroup = new ButtonGroup();
    JRadioButton useFirstFileName = new JRadioButton();
    JRadioButton useSurfaceName = new JRadioButton();
    JRadioButton rename   = new JRadioButton();
    /**
     * Its text matters only while rename is selected. This panel listens to its focus.
     */
    FilterField renameField = new FilterField(true);

    private JPanel outputPane = new JPanel();
    JCheckBox splitPDF = new JCheckBox();

    private JPanel mergePane = new JPanel();
    /**
     * Holds all three merge radio buttons, including the two declared below, so at most one merge
     * mode is selected at a time. merge2Multiple starts selected.
     */
    ButtonGroup mergeGroup = new ButtonGroup();
    JRadioButton mergePages   = new JRadioButton();

    ButtonGroup mergeSfGroup = new ButtonGroup();
    JRadioButton merge2Single   = new JRadioButton();
    JRadioButton merge2Multiple   = new JRadioButton();
    /**
     * Shown only while merge2Multiple is both visible and selected; see actionPerformed.
     */
    JCheckBox    mergeIndividualPDF = new JCheckBox();

    public PdfMergePanel()
    {
        // This is only a preferred size. The GridBag weights set in jbInit decide how extra space
        // is shared.
        this.setPreferredSize(new Dimension(350, 220));

        try {
            // Any exception thrown while building is printed and swallowed, so the panel can come
            // up partly built.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void jbInit() throws Exception
    {

        // 相同文件名处理 
        overwriteLab.setText(param.getString("pdf_merge.same","处理同名文件:"));
        overwriteLab.setOpaque(false);
	    
        overwriteBox.addItem(param.getResourceString("pdf_merge.override"));
        overwriteBox.addItem(param.getString("pdf_merge.append","增加后缀"));
        overwriteBox.setOpaque(false);
 
	    
        useFirstFileName.setText(param.getString("output.p2.useFirstFileName","Use first page name"));
        useFirstFileName.setOpaque(false);
        useFirstFileName.setSelected(true);
 
        rename.setText(param.getString("pdf_merge.rename","Rename:"));
        rename.setOpaque(false);

        
        useSurfaceName.setText(param.getString("output.p2.useSurfaceName", "Use surface name"));
	useSurfaceName.setOpaque(false);
	useSurfaceName.setSelected(true);
	    
        // Both useFirstFileName and useSurfaceName were set selected above. ButtonGroup.add
        // deselects a selected button when the group already has a selection, so after these adds
        // useFirstFileName, added first, is the default.
        renameGroup.add(useFirstFileName);
        renameGroup.add(rename);
        renameGroup.add(useSurfaceName);

        renameField.setText("");
        // Lets focusGained switch the naming choice to rename as soon as the user enters the
        // field.
        renameField.addFocusListener(this);

        renamePane.setBorder(new TitledBorder(param.getResourceString("output.p2.setfilename")));
        renamePane.setOpaque(false);
        renamePane.setLayout(new GridBagLayout());
        
        renamePane.add(overwriteLab, new GridBagConstraints(0 ,0 ,1, 1, 1.0,1.0,
        							 GridBagConstraints.WEST, GridBagConstraints.NONE,
        							 new Insets(10,20,0,10),0,0));
        renamePane.add(overwriteBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				 GridBagConstraints.WEST, GridBagConstraints.NONE,
				 new Insets(10,0,0,20), 0, 0));
        // Rows are: 0 for the clash label and combo, 1 for the first-name option, 2 for the rename
        // option with its field, and 3 for the surface-name option. Rows 1 and 3 span five
        // columns, so their long labels are not squeezed into column 0.
        renamePane.add(useFirstFileName, new GridBagConstraints(0, 1, 5, 1, 5.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 20, 0, 20), 0, 0));
        renamePane.add(rename, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				 new Insets(0, 20, 0, 0), 0, 0));
        renamePane.add(useSurfaceName, new GridBagConstraints(0, 3, 5, 1, 5.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 20, 10, 20), 0, 0));

        // A weight of 99 against 1 for the combo gives the field nearly all extra width across
        // columns 1 to 4, and HORIZONTAL fill stretches it into that width.
        renamePane.add(renameField, new GridBagConstraints(1, 2, 4, 1, 99.0, 1.0,
				 GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				 new Insets(0, 0, 0, 20), 0, 0));

	    
         splitPDF.setText(param.getString("output.p2.splitPDF","Split the PDF file if the file size exceeds 2 Gigabyte"));
         splitPDF.setOpaque(false);
         // Checked by default, which matches the default of fz_SplitPDF in PdfMergeParamData.
         splitPDF.setSelected(true);
		    
         outputPane.setBorder(new TitledBorder(param.getResourceString("output.p2.outputSetup")));
         outputPane.setOpaque(false);
         outputPane.setLayout(new GridBagLayout());

         outputPane.add(splitPDF, new GridBagConstraints(0 ,0 ,1, 1, 0.0,1.0,
                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                     new Insets(10,20,10,20),0,0));
         outputPane.add(Box.createGlue(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                      GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                      new Insets(10,20,10,20), 0, 0));

        mergePages.setText(param.getResourceString("pdf_merge.page"));
	    
        merge2Single.setText(param.getResourceString("pdf_merge.single"));
        merge2Multiple.setText(param.getResourceString("pdf_merge.multi"));

        mergePages.setOpaque(false);
        merge2Single.setOpaque(false);
        merge2Multiple.setOpaque(false);

        mergeGroup.add(mergePages);
        mergeGroup.add(merge2Single);
        mergeGroup.add(merge2Multiple);

        // The default mode matches MSHEET, the default merge rule of PdfMergeParamData.
        merge2Multiple.setSelected(true);
        // Every merge button reports to actionPerformed. doClick in setMergeRule also goes through
        // these listeners.
        mergePages.addActionListener(this);
        merge2Single.addActionListener(this);
        merge2Multiple.addActionListener(this);

        mergeIndividualPDF.setText(param.getString("output.p2.mergeIndividualPdf","Merge individual PDF file for each Signature"));
        mergeIndividualPDF.setOpaque(false);

        mergePane.setBorder(new TitledBorder(param.getString("output.p2.mergingoption","合并")));
        mergePane.setOpaque(false);
        mergePane.setLayout(new GridBagLayout());

        mergePane.add(mergePages, new GridBagConstraints(0, 0, 2, 1, 0, 1.0,
                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                 new Insets(10, 20, 0, 20), 0, 0));

        // merge2Multiple and its checkbox share row 1. Glue in column 2 absorbs spare width, so
        // the checkbox sits right beside the radio button.
        mergePane.add(merge2Multiple, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0, 20, 0, 0), 0, 0));

        mergePane.add(mergeIndividualPDF, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                         new Insets(0, 0, 0, 20), 0, 0));

        mergePane.add(Box.createGlue(), new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
                                                          GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 0, 20), 0, 0));

        mergePane.add(merge2Single, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                       new Insets(0, 20, 10, 20), 0, 0));



        this.setLayout(new GridBagLayout());
        // The three sections stack in one column with equal weights, so extra height is split
        // evenly between them.
        this.add(renamePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				        	  new Insets(10, 10, 5, 10), 0, 0));
	    
         this.add(outputPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
							  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				        	  new Insets(5, 10, 5, 10), 0, 0));

        this.add(mergePane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                  new Insets(5, 10, 10, 10), 0, 0));


        // Hidden buttons stay in their group and can still be selected by code.
        this.mergePages.setVisible(SystemParam.isComposePageLicenced());
        this.merge2Single.setVisible(SystemParam.isSingleSurfaceLicenced());
        this.merge2Multiple.setVisible(SystemParam.isMultiSurfaceLicenced());
        // The initial visibility follows only the multi-surface licence. actionPerformed later
        // narrows it to the times when merge2Multiple is selected.
        this.mergeIndividualPDF.setVisible(SystemParam.isMultiSurfaceLicenced());
	   
        
    }

    public void actionPerformed(ActionEvent e){

        if ((e.getSource()==merge2Single) ||
                (e.getSource()==mergePages) ||
                (e.getSource()==merge2Multiple)){

             // Example: clicking merge2Single leaves merge2Multiple unselected, so the checkbox
             // hides. Clicking merge2Multiple shows it again if that button is visible. The
             // checkbox keeps its checked state while hidden.
             mergeIndividualPDF.setVisible(merge2Multiple.isVisible() && merge2Multiple.isSelected());

      }
    }
    
    // Entering the name field selects the rename option
    public void focusGained(FocusEvent e){
      // Because rename is in renameGroup, selecting it deselects whichever naming option was
      // chosen before.
      rename.setSelected(true);
    }
    /**
     * Does nothing on leaving the field; the method exists only to complete the FocusListener
     * interface.
     */
    public void focusLost(FocusEvent e){
    }

    public void setMergeRule(String rule)
    {
        // Matching ignores case, and any other value, MSHEET included, goes to merge2Multiple.
        // rule must not be null. On an enabled button, doClick fires the action listeners, so the
        // visibility of mergeIndividualPDF is refreshed too.
        if (rule.equalsIgnoreCase(PdfMergeParamData.PAGE))
            mergePages.doClick();
        else if (rule.equalsIgnoreCase(PdfMergeParamData.SSHEET))
            merge2Single.doClick();
        else
            merge2Multiple.doClick();
    }

    private void setMultiOptionEnabled(boolean bValue)
    {
        // Switches the single, multiple and per-signature options together and leaves mergePages
        // as it is.
        merge2Single.setEnabled(bValue);
        merge2Multiple.setEnabled(bValue);
        mergeIndividualPDF.setEnabled(bValue);
    }
}
