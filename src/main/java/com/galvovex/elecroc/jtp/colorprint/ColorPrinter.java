/*
 * Builds the parameter editor for a color print step: a tabbed pane with print settings and
 * watermark tabs, a header whose title depends on the step type, and an edit dialog sized by
 * locale. The constructor lets the superclass build the view, then clears tab opacity, then
 * creates the proxy that getJTPProxy returns. showEditDialog builds its dialog once and reopens it
 * on the first tab.
 */
package com.galvovex.elecroc.jtp.colorprint;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ColorPrinter extends JtpParamView {

	ColorPrintPanel printPane;
	
	//水印设置
	MarkParamPane markPane;
	
	ColorPrintParamProxy printProxy;
	JTabbedPane tabbedPane;
	
	ImageButton saveButton;
	
	public ColorPrinter(JtpConfigInfo classInfo) {
		super(classInfo);
		this.initUI();
		// Assigned after super returns, so getJTPProxy yields null for any call made during
		// superclass construction.
		printProxy = new ColorPrintParamProxy(this);
	}
	
	@Override
	protected JComponent createContentPane() {
		printPane = new ColorPrintPanel();
		
		markPane = new MarkParamPane();
		
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("printjtp.PrintPanelTitle"), printPane);
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		
		tabbedPane.setSelectedIndex(0);
		
		// Spanish gets 90 more pixels of width (760 against 670), the same margin its edit dialog
		// gets in showEditDialog (786 against 696).
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
            tabbedPane.setPreferredSize(new Dimension(760, 300));
		}else{
			tabbedPane.setPreferredSize(new Dimension(670, 300));
		}
		
		return tabbedPane;
	}

	@Override
	public JtpParamProxy getJTPProxy() {
		return printProxy;
	}

	@Override
	protected JPanel createTitlePane() {
		// type 242 uses the "new" color print title
		if (jtpType == JtpTypeConst.i_COLOR_PRINTNEW_JTP) {
			return new JtpParamViewHeaderPane(param.getResourceString("colorPrint.new.paramTitle"), JTPTypeIcons.getMiddleIcon(jtpType, true));
		} else {
			return new JtpParamViewHeaderPane(param.getResourceString("colorPrint.paramTitle"), JTPTypeIcons.getMiddleIcon(jtpType, true));
		}
	}
	
	private void initUI() {
		// This dereferences tabbedPane, so createContentPane must already have run before initUI
		// is called.
		int count = tabbedPane.getTabCount();
		
		for (int i = 0; i < count; i++) {
			JComponent comp = (JComponent) tabbedPane.getComponentAt(i);
			// With opacity off, each tab page stops painting its own background and the container
			// behind it shows through.
			comp.setOpaque(false);
		}

	}
	
	public void showEditDialog() {
		// Built on first call only; later calls just reset content, tab and size.
		if(editDialog == null){
			if (jtpType == JtpTypeConst.i_COLOR_PRINTNEW_JTP) {
				initEditDialog(param.getResourceString("colorPrint.new.paramTitle"));
			} else {
				initEditDialog(param.getResourceString("colorPrint.paramTitle"));
			}
		}
		
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// The Chinese check wins over the Spanish one: Chinese gets 696x730, Spanish 786x630,
		// others 696x630.
		if(param.isChineseLocale()){
			editDialog.setSize(696, 730);
		}else if(SystemParam.getInstance().getLanguage().equals("es_ES")){
            editDialog.setSize(786, 630);
        }else{
			editDialog.setSize(696, 630);
		}
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
