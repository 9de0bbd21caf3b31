/*
 * Builds the PDF colour-manager parameter view: a header with a title and icon, and a tabbed pane
 * that holds the conversion panel at tab 0 and the advanced panel at tab 1. The constructor
 * creates PDFColorManagerParamProxy last. That proxy reaches both panels through the getters here
 * to move data between them and a PDFColorManagerParamData. showEditDialog builds the edit dialog
 * on first use, then reuses it and resets it to the first tab on every show.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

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

public class PDFColorManager extends JtpParamView {

    private static final long serialVersionUID = -8668285445077711231L;
    private PDFColorManagerPanel pdfColorManagerPanel;//综合
    private AdvancedPanel advancedPanel;//高级
    private JTabbedPane tabbedPane;
    private PDFColorManagerParamProxy paramProxy;

    public PDFColorManager(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
        this.paramProxy = new PDFColorManagerParamProxy(this);
    }

    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.
                getResourceString("PDFColorManagerJTP.paraTitle"), 	//设置标题文本
                JTPTypeIcons.getMiddleIcon(jtpType, true)); //设置图标实例
    }

    /**
     * This is the only place that assigns tabbedPane and the two panel fields, so the getters and
     * showEditDialog work on the objects created here.
     */
    protected JComponent createContentPane() {
        pdfColorManagerPanel = new PDFColorManagerPanel(param.getLocale());
        advancedPanel = new AdvancedPanel(param.getLocale());
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(
                param.getString("PDFColorManagerJTP.CSConversionPanel.Title", "CSConversion"),
                pdfColorManagerPanel);
        tabbedPane.addTab(
                param.getString("PDFColorManagerJTP.AdvancedPanel.Title", "Advance"),
                advancedPanel);
        
        tabbedPane.setSelectedIndex(0);

        return tabbedPane;
    }

    public JtpParamProxy getJTPProxy() {
        return paramProxy;
    }

    public void showEditDialog() {
        // The dialog is created once; later calls reuse it and only reapply its content, size and
        // selected tab.
        if (editDialog == null) {
            initEditDialog(param.getResourceString("PDFColorManagerJTP.paraTitle"));
        }
        
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        // pack() computes a preferred size, but the fixed setSize below replaces it. The wider
        // non-Chinese size matches the 750-pixel content width that PDFColorManagerPanel uses
        // outside Chinese locales, against 650 otherwise.
        editDialog.pack();
        editDialog.setResizable(false);
        if (param.isChineseLocale()) {
            editDialog.setSize(new Dimension(696, 630));
        } else {
            editDialog.setSize(new Dimension(767, 640));
        }
        centerWindow(editDialog);
        editDialog.setVisible(true);
    }

    public PDFColorManagerPanel getPDFColorManagerPanel() {
        return pdfColorManagerPanel;
    }
    
    public AdvancedPanel getAdvancedPanel()
    {
    	return advancedPanel;
    }

    /**
     * Replaces only the field. The tab keeps showing the panel added in createContentPane, while
     * the proxy reads and writes through getPDFColorManagerPanel and so uses the new panel.
     */
    public void setPDFColorManagerPanel(PDFColorManagerPanel pdfColorManagerPanel) {
        this.pdfColorManagerPanel = pdfColorManagerPanel;
    }

    /**
     * Works on tabbedPane, which only createContentPane assigns.
     */
    private void initUI() {
        UIUtil.setAllTransparent(this.tabbedPane);
    }
}
