/*
 * Parameter view for the PDF manager settings: it supplies a header pane, a content pane with one
 * tab that holds a pdfManpane, and a fixed-size edit dialog, and it hands moving values between
 * the form and the data object to a PdfManagerProxy. The tabbedPane and pdfManpane fields are
 * package-visible so that the proxy can reach the form controls directly.
 */
package com.galvovex.elecroc.jtp.pdfmanager;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PdfManager extends JtpParamView {

	private static final long serialVersionUID = 1L;
	
	JTabbedPane tabbedPane;
    /**
     * Assigned in createContentPane and read by PdfManagerProxy, both when the proxy is
     * constructed and later through this view.
     */
    pdfManpane pdfManpane;
    PdfManagerProxy pdfmanagerProxy;
    
    public PdfManager(JtpConfigInfo classInfo) {
        super(classInfo);
        
        initUI();
        // The proxy keeps its own copy of the pdfManpane reference, so pdfManpane must already be
        // assigned when this line runs; otherwise the proxy's cached field stays null.
        pdfmanagerProxy = new PdfManagerProxy(this);
    }

    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#createTitlePane()
     */
    @Override
    protected JPanel createTitlePane() {
        // The header shows the localized title next to the middle-sized icon for this view's
        // jtpType.
        return new JtpParamViewHeaderPane(param
                .getResourceString("pdf_manager.paramTitle"), JTPTypeIcons
                .getMiddleIcon(jtpType, true));
    }

    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#createContentPane()
     */
    @Override
    protected JComponent createContentPane() {
    	pdfManpane = new pdfManpane();
        // The tabbed pane's 650x700 preferred size sits 20 pixels inside the 670x720 dialog set in
        // showEditDialog.
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.setPreferredSize(new Dimension(650, 700));
        tabbedPane.addTab(param.getResourceString("pdf_manager.panel.title"),
                pdfManpane);
        tabbedPane.setSelectedIndex(0);
        return tabbedPane;
    }

    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#getJTPProxy()
     */
    @Override
    public JtpParamProxy getJTPProxy() {
        return pdfmanagerProxy;
    }

    /* (non-Javadoc)
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#showEditDialog()
     */
    @Override
	protected void showEditDialog() {
        // The dialog is created only on the first call and reused afterwards.
        if (editDialog == null) {
            initEditDialog(param.getResourceString("pdf_manager.paramTitle"));
        }
        
        // Each time the dialog opens, the first and only tab is selected again and this view is
        // set as its content.
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.setSize(670, 720);

        centerWindow(editDialog);
        // Fixed size and no resizing keep the form at the layout chosen above.
        editDialog.setResizable(false);
        editDialog.setVisible(true);
	}

	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
	}

}
