/*
 * Provides the parameter view for the export processor. createParamPane builds an ExportPanel and
 * keeps it in exportPane, and getJTPProxy returns the ExportParamProxy made in the constructor.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.SinglePaneParamView;

import javax.swing.JPanel;

/**
 * 导出处理器参数视图
 */
public class Export extends SinglePaneParamView {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private so ExportParamProxy can reach the panel through the view it is given.
	 */
	ExportPanel exportPane;
	private ExportParamProxy proxy;

	public Export(JtpConfigInfo classInfo) {
		super(classInfo);
		proxy = new ExportParamProxy(this);
	}

	protected JPanel createParamPane() {
		return exportPane = new ExportPanel();
	}

	protected String getTitle() {
		return param.getString("jtpmanager.jtptable.export", "Export");
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}
}
