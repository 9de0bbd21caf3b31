/*
 * Assembles the 8-bit TIFF parameter view as a tabbed pane of rip, device, output and markup
 * panels, and owns the Tiff8BitParamProxy returned by both getOutputProxy and getJTPProxy. The rip
 * panel receives this view so that its color-mode handler can reach outputProxy when an event
 * fires. showEditDialog builds the edit dialog on first use, then sizes and opens it.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * JTF 8Bit TIFF的 参数录入界面
 */

public class Tiff8Bit
    extends JtpParamView {

  RipPanel ripPanel;
  DevicePanel devicePanel;
  OutputPanel inkPanel;
  MarkParamPane markPane;
  Tiff8BitParamProxy outputProxy;

  JTabbedPane tabbedPane;

  public Tiff8Bit(JtpConfigInfo classInfo) {
    super(classInfo);
    initUI();
    // The proxy is built after the UI; RipPanel reads it through this field when an event fires,
    // not at construction.
    outputProxy = new Tiff8BitParamProxy(this);
  }

  protected JComponent createContentPane() {
    tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
    ripPanel = new RipPanel(this);
    devicePanel = new DevicePanel();
    inkPanel = new OutputPanel();

    tabbedPane.addTab(param.getResourceString("output.ripPanel"), ripPanel);
    tabbedPane.setSelectedIndex(0);
    tabbedPane.addTab(param.getResourceString("output.devicePanel"), devicePanel);
    // The output tab is added only in work mode 0, so the markup tab sits at index 3 or 2.
    if (param.getWorkMode() == 0) {
      tabbedPane.addTab(param.getResourceString("output.outputPane"), inkPanel);
    }
    markPane = new MarkParamPane();
    tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);

    return tabbedPane;
  }

  public Tiff8BitParamProxy getOutputProxy() {
    return this.outputProxy;
  }

  @Override
  public JtpParamProxy getJTPProxy() {
    return outputProxy;
  }

  /**
   * 对话框标题栏
   */
  protected JPanel createTitlePane() {
    return new JtpParamViewHeaderPane(
        param.getResourceString("output.8BitTiff.paramTitle"),
        JTPTypeIcons.getMiddleIcon(jtpType, true));
  }

  private void initUI() {
    UIUtil.setAllTransparent(tabbedPane);
  }

  /**
   * Description: 显示编辑对话框
   *
   */
  public void showEditDialog() {
    if (this.editDialog == null) {
      initEditDialog(param.getResourceString("output.8BitTiff.paramTitle"));
    }
    // Each opening starts on the rip tab, whichever tab was last selected.
    tabbedPane.setSelectedIndex(0);
    editDialog.setContentPane(Tiff8Bit.this);
    // The Chinese locale gets the tallest dialog (730) and es_ES the widest (796); otherwise the
    // size is 696 by 630.
    if (param.isChineseLocale()) {
      editDialog.setSize(696, 730);
    }
    else if(SystemParam.getInstance().getLanguage().equals("es_ES")){
      editDialog.setSize(796, 660);
    }else{
      editDialog.setSize(696, 630);
    }
    centerWindow(editDialog);
    editDialog.setResizable(false);
    editDialog.setVisible(true);
  }

}
