/*
 * Builds the OKI C910 parameter dialog as a tabbed pane whose pages take their widgets from one
 * shared C910FactoryManager. It then creates a C910ParamsProxy that exchanges parameters between
 * those pages and C910ParamsData. createContentPane must run first, because it sets the manager,
 * page and proxy fields that every other method reads. checkParam and refresh hand off to the
 * pages. C910ParamsProxy reads outputPane and markPane directly, and C910FactoryManager reaches
 * outputPane's paper-size combo through its parent view.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.factory.number.NumberFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.oce135.OceTypeParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * OKI C910 彩色打印机参数视图：各页由 C910FactoryManager 登记的控件组成
 */
public class C910 extends OceTypeParamView {
	private static final long serialVersionUID = 1L;

	private C910FactoryManager factoryManager;
	private C910ParamsProxy proxy;
	/**
	 * outputPane and markPane are package-private because C910FactoryManager and C910ParamsProxy
	 * reach into them directly.
	 */
	OutputPane outputPane;
	private CoverPane coverPane;
	private RipPane ripPane;
	private AdvancedPane advancePane;
	private NumberFactory numPane;
	private TrayStatusPanel statusPane;
	MarkParamPane markPane;

	public C910(JtpConfigInfo classInfo) {
		super(classInfo);
	}

	protected JComponent createContentPane() {
		factoryManager = new C910FactoryManager();
		// 父视图及JTP ID须在创建各页之前设置
		factoryManager.setParent(this);
		factoryManager.setJtpID(getJTPID());
		ripPane = new RipPane(this, factoryManager);
		outputPane = new OutputPane(factoryManager);
		coverPane = new CoverPane(factoryManager);
		advancePane = new AdvancedPane(factoryManager);
		statusPane = new TrayStatusPanel(this);
		numPane = new NumberFactory(this, factoryManager);
		markPane = new MarkParamPane();

		SystemParam param = SystemParam.getInstance();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.addTab(param.getResourceString("cps.basicSet"), outputPane);
		tabbedPane.addTab(param.getResourceString("cps.covers"), coverPane);
		tabbedPane.addTab(param.getResourceString("indigo.rip"), ripPane);
		tabbedPane.addTab(param.getResourceString("bizhub.AdvancedPane.Title"), advancePane);
		// The numbering page is shown only when marking is licensed, but numPane is still built
		// above, and refresh calls it in either case.
		if (SystemParam.isMarkingLicenced())
			tabbedPane.addTab(param.getResourceString("number.title"), numPane);
		tabbedPane.addTab(param.getResourceString("bizhub.StatusPane.Title"), statusPane);
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		tabbedPane.setSelectedIndex(0);

		// The proxy's constructor asks this view for its factory manager, so it must come after
		// the manager is set. RipPane then receives that same data object, because its check-box
		// handlers read stored values from it.
		proxy = new C910ParamsProxy(this);
		ripPane.setOceData((C910ParamsData) proxy.getJTPParam());
		setPreferredSize(new Dimension(870, 698));
		return tabbedPane;
	}

	public boolean checkParam() {
		// The checks short-circuit: the rip page is checked only if the output page passes, and
		// the advanced page only if both pass. The cover, numbering and mark pages are not checked
		// here.
		return outputPane.checkParam() && ripPane.checkParam() && advancePane.checkParam();
	}

	protected void refresh() {
		outputPane.refresh();
		coverPane.refresh();
		ripPane.refresh();
		advancePane.refresh();
		numPane.numberCheck__changed();
		statusPane.setAllParams();
	}

	public C910FactoryManager getFactory() {
		return factoryManager;
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	protected String getTitle() {
		return SystemParam.getInstance().getString("c910.type", "OKI C910");
	}
}
