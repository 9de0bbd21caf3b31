/*
 * Parameter view for the TIFF export processor. createParamPane builds the single settings pane
 * and keeps it in dotExportPanel, and getJTPProxy returns the proxy that the constructor built for
 * this view.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.SinglePaneParamView;

import javax.swing.JPanel;

/**
 * 点阵导出处理器参数视图
 */
public class TiffExport extends SinglePaneParamView {
	private static final long serialVersionUID = 1L;

	TiffExportPanel dotExportPanel;
	private TiffExportParamProxy proxy;

	public TiffExport(JtpConfigInfo classInfo) {
		super(classInfo);
		proxy = new TiffExportParamProxy(this);
	}

	protected JPanel createParamPane() {
		return dotExportPanel = new TiffExportPanel();
	}

	protected String getTitle() {
		return param.getString("output.tiffExport.title", "TIFF Export");
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}
}
