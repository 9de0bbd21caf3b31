/*
 * Builds the tabbed parameter editor for this device family, and every page is created from one
 * shared OceFactoryManager. createContentPane gives the manager its parent view and JTP ID,
 * creates the pages and adds them as tabs. It then builds the proxy and hands the proxy's
 * parameter data to the RIP page. refresh passes the manager's current device name to the output
 * and RIP pages and refreshes the rest. checkParam accepts only when the output, RIP and advanced
 * pages all pass.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.factory.number.NumberFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanPane;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Oce VP110/120/135 数码印刷机参数视图：各页由 OceFactoryManager 登记的控件组成
 */
public class Oce extends OceTypeParamView {
	private static final long serialVersionUID = 1L;

	private OceFactoryManager factoryManager;
	private OceParamsProxy proxy;
	private OceParamsData oceData;
	OutputPane outputPane;
	private CoverPane coverPane;
	private RipPane ripPane;
	AdvancedPane advancePane;
	private NumberFactory numPane;
	private TrayStatusPanel statusPane;
	private DeviceSelectPane deviceSelPane;
	LayoutPlanPane layoutPane;
	MarkParamPane markPane;

	public Oce(JtpConfigInfo classInfo) {
		super(classInfo);
	}

	protected JComponent createContentPane() {
		factoryManager = new OceFactoryManager();
		// 父视图及JTP ID须在创建各页之前设置，各页构造时即按此ID读取设备配置
		factoryManager.setParent(this);
		factoryManager.setJtpID(getJTPID());
		ripPane = new RipPane(this, factoryManager);
		outputPane = new OutputPane(factoryManager);
		coverPane = new CoverPane(factoryManager);
		oceData = new OceParamsData(factoryManager);
		// The layout plan page works on the plan parameters of this local OceParamsData.
		layoutPane = new LayoutPlanPane(oceData.getPlanParams());
		deviceSelPane = new DeviceSelectPane(factoryManager);
		advancePane = new AdvancedPane(factoryManager);
		statusPane = new TrayStatusPanel(this);
		numPane = new NumberFactory(this, factoryManager);
		markPane = new MarkParamPane();

		SystemParam param = SystemParam.getInstance();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.addTab(param.getResourceString("cps.basicSet"), outputPane);
		tabbedPane.addTab(param.getResourceString("param.layoutPlan.Plan"), layoutPane);
		tabbedPane.addTab(param.getResourceString("cps.covers"), coverPane);
		tabbedPane.addTab(param.getResourceString("indigo.rip"), ripPane);
		tabbedPane.addTab(param.getResourceString("bizhub.AdvancedPane.Title"), advancePane);
		// The number page is always created and is still refreshed in refresh, but its tab appears
		// only with a marking licence.
		if (SystemParam.isMarkingLicenced())
			tabbedPane.addTab(param.getResourceString("number.title"), numPane);
		tabbedPane.addTab(param.getResourceString("bizhub.StatusPane.Title"), statusPane);
		tabbedPane.addTab(param.getResourceString("c650.deviceSelect"), deviceSelPane);
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		tabbedPane.setSelectedIndex(0);

		// The proxy is built after all pages exist, and the RIP page then receives its data from
		// the proxy rather than from oceData above.
		proxy = new OceParamsProxy(this);
		ripPane.setOceData((OceParamsData) proxy.getJTPParam());
		setPreferredSize(new Dimension(870, 698));
		return tabbedPane;
	}

	public boolean checkParam() {
		// && stops at the first failing page, so the later pages are not checked once one fails.
		return outputPane.checkParam() && ripPane.checkParam() && advancePane.checkParam();
	}

	protected void refresh() {
		// 输出页和RIP页按设备型号(如 Oce6250)调整可用选项
		String dev = factoryManager.getDeviceName();
		outputPane.refresh(dev);
		coverPane.refresh();
		ripPane.refresh(dev);
		advancePane.refresh();
		numPane.numberCheck__changed();
		statusPane.setAllParams();
		deviceSelPane.refresh();
	}

	public OceFactoryManager getFactory() {
		return factoryManager;
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	protected String getTitle() {
		return SystemParam.getInstance().getString("k135.type", "Oce VP110/120/135");
	}
}
