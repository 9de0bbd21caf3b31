/*
 * Builds the normalizer's parameter view: a tabbed pane with PS-to-PDF, font and compression
 * pages, a header that shows the normalizer icon, and a fixed-size edit dialog. The view owns one
 * NormalizerProxy, which receives this view and is returned by getJTPProxy. The content pane is
 * built by createContentPane. The constructor then makes the tabbed pane transparent, so the pane
 * must already exist by the time super(classInfo) returns.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * 规范化处理器参数视图。页序与 NormalizerProxy 的校验一致：0 PS转PDF，1 字体，2 压缩
 */
public class Normalizer extends JtpParamView {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields have no initialisers, so anything assigned to them during the superclass
	 * constructor is not reset afterwards.
	 */
	JTabbedPane tabbedPane;
	PSToPDFPanel psToPDFPane;
	PSPanel psPanel;
	FontPanel fontPane;
	CompressPanel compressPane;
	private NormalizerProxy proxy;

	public Normalizer(JtpConfigInfo classInfo) {
		super(classInfo);
		// Expects tabbedPane to have been built by createContentPane before this line runs; a null
		// pane here would reach setAllTransparent.
		UIUtil.setAllTransparent(tabbedPane);
		proxy = new NormalizerProxy(this);
	}

	protected JComponent createContentPane() {
		psToPDFPane = new PSToPDFPanel();
		psPanel = new PSPanel();
		fontPane = new FontPanel(this);
		compressPane = new CompressPanel();

		// The PS page is placed above the PS-to-PDF form, and both share one borderless scroll
		// pane so the long form can scroll inside the fixed dialog.
		JPanel ps2pdfPane = new JPanel(new BorderLayout());
		ps2pdfPane.add(psPanel, BorderLayout.NORTH);
		ps2pdfPane.add(psToPDFPane, BorderLayout.CENTER);
		JScrollPane ps2pdfScroll = new JScrollPane(ps2pdfPane);
		ps2pdfScroll.setBorder(null);

		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		// The tabs are added in the order 0, 1, 2, which gives the index order the proxy checks.
		// Only the first title uses getResourceString; the other two fall back to English
		// defaults.
		tabbedPane.addTab(param.getResourceString("normalizerjtp.PSToPDFPanel.Title"), ps2pdfScroll);
		tabbedPane.addTab(param.getString("normalizerjtp.FontPanel.Title", "Font"), fontPane);
		tabbedPane.addTab(param.getString("normalizerjtp.CompressPanel.Title", "Compression"), compressPane);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("jtpmanager.jtptable.normalizer", "Normalizer"),
			JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected void showEditDialog() {
		// The dialog is created on first use and then reused on later calls.
		if (editDialog == null) {
			initEditDialog(param.getString("jtpmanager.jtptable.normalizer", "Normalizer"));
		}
		// Each opening starts on the first tab, whichever tab was shown last.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// The size is a fixed 760 by 640, and resizing is turned off just below.
		editDialog.setSize(760, 640);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
}
