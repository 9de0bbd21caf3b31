/*
 * Adapts ColorPrinter's print panel to PrintParamProxy by forwarding each hook the base class
 * calls to the panel through an anonymous PrintPaneControls, and passes the mark pane alongside.
 * Both media lists come from the ColorPrintProperties singleton.
 */
package com.galvovex.elecroc.jtp.colorprint;

import com.galvovex.elecroc.jtp.factory.ColorPrintProperties;
import com.galvovex.elecroc.jtp.print.PrintParamProxy;
import com.galvovex.elecroc.jtp.print.PrintPaneControls;

import java.util.Vector;

/**
 * 彩色打印参数代理：在打印参数与 ColorPrinter 的打印面板、标记面板之间交换参数.
 * PrintParamProxy does the work; ColorPrinter has no curve pane, and its media lists come from
 * ColorPrintProperties.
 */
public class ColorPrintParamProxy extends PrintParamProxy
{
	public ColorPrintParamProxy(final ColorPrinter jtpView) {
		super(new PrintPaneControls(jtpView.printPane) {
			// The panel is captured once, when the proxy is built, so replacing jtpView.printPane
			// later does not redirect these calls.
			final ColorPrintPanel p = jtpView.printPane;
			protected void setInit(boolean init) { p.isInit = init; }
			protected void setmediasize(String size, String paperTag) { p.setmediasize(size, paperTag); }
			protected boolean setMediaTplSize(String paperTag) { return p.setMediaTplSize(paperTag); }
			protected void setMediaVisible(boolean checked) { p.setMediaVisible(checked); }
			protected String getmediasize() { return p.getmediasize(); }
			protected void processcolormodecheck(String colorMode) { p.processColorModeCheck(colorMode); }
			protected void userdefineoverprint_itemStateChanged() { p.userdefineoverprint_itemStateChanged(); }
			protected void fitPage_itemStateChanged() { p.fitPage_itemStateChanged(); }
			protected void releatedSplitState(boolean split) { p.releatedSplitState(split); }
			protected boolean checkParam() { return p.checkParam(); }
		}, jtpView.markPane);
	}

	protected Vector getMediaListTpl() {
		// The shared singleton is pointed at this proxy's JTP ID before the template list is read.
		// getMediaList does not set the ID itself.
		ColorPrintProperties.getInstance().setJtpId(getJTPID());
		return ColorPrintProperties.getInstance().getMediaListTpl(true);
	}

	protected Vector getMediaList() {
		return ColorPrintProperties.getInstance().getMediaList();
	}
}
