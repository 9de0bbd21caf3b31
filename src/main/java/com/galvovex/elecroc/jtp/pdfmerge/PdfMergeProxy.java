/*
 * Copies PDF merge settings between a PdfMergeParamData object and the PdfMergePanel owned by a
 * PdfMerge, reading and setting the panel's package-visible widgets directly. setParamDataToUI
 * pushes the stored values into the widgets. getParamDataFromUI pulls them back and rejects an
 * empty custom name. getJTPParam hands out this same data object, so loading and saving both go
 * through one instance.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class PdfMergeProxy extends JtpParamProxy
{
	///////////////////////////////////////////////////////////////////
	//
	//	Class data members
	//
	///////////////////////////////////////////////////////////////////	
	private PdfMergeParamData pdfMergeParam    ;
	private PdfMerge pdfMerge;
	private PdfMergePanel pdfMergePane;
	
	SystemParam param = SystemParam.getInstance();

	
	public PdfMergeProxy(PdfMerge pdfMerge)
	{
        this.pdfMerge = pdfMerge;
		// The panel is captured once, so pdfMerge.pdfMergePanel must already exist when the proxy
		// is built.
		pdfMergePane = pdfMerge.pdfMergePanel;
		// fz_OutputRule and fz_OutputName have no initializer, so they stay null until the data is
		// loaded or reset.
		pdfMergeParam = new PdfMergeParamData();
	}

   /**
	 * Get the param parameters from the UI
	 * 
	 * @return true   The UI is valid
	 * @return false  The UI is not valid
	 */
	public boolean getParamDataFromUI( )
	{
        if (pdfMergeParam != null)
        {
            // Index 1 gives ADDPOSTFIX. Index 0, or -1 when nothing is selected, gives OVERWRITE.
            switch (pdfMergePane.overwriteBox.getSelectedIndex())
            {
                case 1:
                    pdfMergeParam.fz_OutputRule = PdfMergeParamData.ADDPOSTFIX;
                    break;
                default:
                    pdfMergeParam.fz_OutputRule = PdfMergeParamData.OVERWRITE;
                    break;
            }
            // A custom name is kept only for type 1. The other types clear fz_OutputName, so
            // choosing them drops the typed name from the data.
            if (pdfMergePane.useFirstFileName.isSelected())
            {
                pdfMergeParam.fz_OutputNameType = 0;
                pdfMergeParam.fz_OutputName = "";
            } else if (pdfMergePane.rename.isSelected())
            {
                pdfMergeParam.fz_OutputNameType = 1;
                pdfMergeParam.fz_OutputName = pdfMergePane.renameField.getText();
            } else
            {
                pdfMergeParam.fz_OutputNameType = 2;
                pdfMergeParam.fz_OutputName = "";

            }
            pdfMergeParam.fz_SplitPDF = pdfMergePane.splitPDF.isSelected();
            if (pdfMergePane.mergePages.isSelected()) {
                pdfMergeParam.fz_MergeRule = PdfMergeParamData.PAGE;
            } else if (pdfMergePane.merge2Single.isSelected()) {
                pdfMergeParam.fz_MergeRule = PdfMergeParamData.SSHEET;
            } else {
                pdfMergeParam.fz_MergeRule = PdfMergeParamData.MSHEET;
            }


            pdfMergeParam.fz_SigNumMerge = pdfMergePane.mergeIndividualPDF.isSelected() ? "1" : "0";
        }
        // This check runs after the data object has been updated, so on false the object already
        // holds the rejected values. Example: a name of three spaces trims to empty, which shows
        // the alert, switches to tab 0 and focuses the field.
        if (pdfMerge.pdfMergePanel.rename.isSelected())
        {
            if (pdfMerge.pdfMergePanel.renameField.getText().trim().equals(""))
            {
                JOptionPane.showConfirmDialog(null,param.getResourceString("output.p2.noneName"),param.getResourceString("param.AlertTitle"),JOptionPane.DEFAULT_OPTION);//选中重命名，命名不能为空
                pdfMerge.tabbedPane.setSelectedIndex(0);
                pdfMerge.pdfMergePanel.renameField.requestFocus();
                return false;
            }

        }
        return true;

    }
	
   /**
	 * Load the param parameters to the UI
	 * 
	 * @return true   always
	 */
	public boolean setParamDataToUI( )
	{
        // fz_OutputRule must be non-null here. Any value other than the two rules leaves the combo
        // selection unchanged.
        if (pdfMergeParam.fz_OutputRule.equalsIgnoreCase("overwrite"))
        {
            pdfMergePane.overwriteBox.setSelectedIndex(0);
        }
        else if (pdfMergeParam.fz_OutputRule.equalsIgnoreCase("addpostfix"))
        {
            pdfMergePane.overwriteBox.setSelectedIndex(1);

        }
        int nType = pdfMergeParam.fz_OutputNameType;
        switch (nType)
        {
            case 0:
            {
                pdfMergePane.useFirstFileName.setSelected(true);
                pdfMergePane.rename.setSelected(false);
                pdfMergePane.useSurfaceName.setSelected(false);
                break;
            }
            case 1:
            {
                pdfMergePane.useFirstFileName.setSelected(false);
                pdfMergePane.rename.setSelected(true);
                pdfMergePane.useSurfaceName.setSelected(false);
                break;
            }
            case 2:
            {
                pdfMergePane.useFirstFileName.setSelected(false);
                pdfMergePane.rename.setSelected(false);
                pdfMergePane.useSurfaceName.setSelected(true);

                break;
            }
            // Unknown name types fall back to the first-file-name option, the same as type 0.
            default:
            {
                pdfMergePane.useFirstFileName.setSelected(true);
                pdfMergePane.rename.setSelected(false);
                pdfMergePane.useSurfaceName.setSelected(false);
                break;
            }
        }

        pdfMergePane.renameField.setText(pdfMergeParam.fz_OutputName);

        // Visibility is set again from the licence checks each time settings are loaded.
        pdfMergePane.mergePages.setVisible(SystemParam.isComposePageLicenced());
        pdfMergePane.merge2Single.setVisible(SystemParam.isSingleSurfaceLicenced());
        pdfMergePane.merge2Multiple.setVisible(SystemParam.isMultiSurfaceLicenced());
        pdfMergePane.mergeIndividualPDF.setVisible(SystemParam.isMultiSurfaceLicenced());


        pdfMergePane.splitPDF.setSelected(pdfMergeParam.fz_SplitPDF);

        // Only the PAGE rule disables the other merge options. These equals checks are
        // case-sensitive, while setMergeRule below ignores case.
        pdfMergePane.mergePages.setSelected(PdfMergeParamData.PAGE.equals(pdfMergeParam.fz_MergeRule));
        pdfMergePane.merge2Single.setEnabled(!PdfMergeParamData.PAGE.equals(pdfMergeParam.fz_MergeRule));
        pdfMergePane.merge2Multiple.setEnabled(!PdfMergeParamData.PAGE.equals(pdfMergeParam.fz_MergeRule));
        pdfMergePane.mergeIndividualPDF.setEnabled(!PdfMergeParamData.PAGE.equals(pdfMergeParam.fz_MergeRule));
        pdfMergePane.merge2Single.setSelected(PdfMergeParamData.SSHEET.equals(pdfMergeParam.fz_MergeRule));
        pdfMergePane.merge2Multiple.setSelected(PdfMergeParamData.MSHEET.equals(pdfMergeParam.fz_MergeRule));
        // doClick fires actionPerformed, which decides mergeIndividualPDF visibility again from
        // merge2Multiple. This replaces the licence-based visibility set above.
        pdfMergePane.setMergeRule(pdfMergeParam.fz_MergeRule);

        // Only the exact string "1" checks the per-signature box. A null value would throw here.
        boolean b = pdfMergeParam.fz_SigNumMerge.equals("1");

        pdfMergePane.mergeIndividualPDF.setSelected(b);

        return true;


    }
	
	
	public JtpParamData getJTPParam(){
		// Returns the live instance, so callers see the values written by later calls to
		// getParamDataFromUI.
		return pdfMergeParam;
	}
}
