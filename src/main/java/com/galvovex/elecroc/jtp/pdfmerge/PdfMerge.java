/*
 * Parameter view for the PDF merge processor: it supplies a PdfMergePanel as its single parameter
 * pane and returns one PdfMergeProxy, built in the constructor around this view.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.SinglePaneParamView;

import javax.swing.JPanel;

/**
 * PDF合并处理器参数视图
 */
public class PdfMerge extends SinglePaneParamView {
	private static final long serialVersionUID = 1L;

	PdfMergePanel pdfMergePanel;
	private PdfMergeProxy proxy;

	public PdfMerge(JtpConfigInfo classInfo) {
		super(classInfo);
		proxy = new PdfMergeProxy(this);
	}

	protected JPanel createParamPane() {
		// The assignment keeps the built panel in pdfMergePanel, so the field stays null until
		// createParamPane is called.
		return pdfMergePanel = new PdfMergePanel();
	}

	protected String getTitle() {
		return param.getString("jtpmanager.jtptable.pdfmerge", "PDF Merge");
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}
}
