/*
 * Builds the edit view for PDF-to-EPS parameters: one tab holding a Pdf2EpsPanel, a header with a
 * title and an icon for the jtp type, and a proxy returned by getJTPProxy. showEditDialog shows
 * this view in a fixed-size, centered dialog.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Pdf2Eps extends JtpParamView {
	Pdf2EpsPanel epsPane;
	Pdf2EpsParamProxy epsProxy;
	JTabbedPane tabbedPane;
	ImageButton saveButton;

	public Pdf2Eps(JtpConfigInfo classInfo) {
		super(classInfo);
		// initUI reads tabbedPane, so the tab pane must already exist when it runs.
		initUI();
		// getJTPProxy returns null until this assignment runs.
		epsProxy = new Pdf2EpsParamProxy(this);
	}

	protected JComponent createContentPane() {
		epsPane = new Pdf2EpsPanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param
				.getResourceString("epsjtp.PDF2EPSPanel.Title"), epsPane);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return epsProxy;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param
				.getResourceString("jtp.eps.edit"), JTPTypeIcons
				.getMiddleIcon(jtpType, true));
	}

	// Makes every tab page transparent so the dialog background shows through
	private void initUI() {
		int count = tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			JComponent comp = (JComponent) tabbedPane.getComponentAt(i);
			comp.setOpaque(false);
		}
	}

	public void showEditDialog() {
		// The dialog is created on the first call only and reused on later calls.
		if (editDialog == null)
			initEditDialog(param.getResourceString("jtp.eps.edit"));
		// Each reopening starts on the first tab, whichever tab was last selected.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 530);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
