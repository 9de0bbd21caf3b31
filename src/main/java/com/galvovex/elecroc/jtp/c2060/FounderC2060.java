/*
 * Assembles and drives the tabbed parameter editor for one device node. createContentPane creates
 * a single C2060FactoryManager and hands it to every pane, so controls registered by one pane can
 * be reached by the others and by FounderC2060Limit. It then builds the tabs, applies the limits
 * and creates the proxy. loadJTPParamData copies the node's identifiers and loads its stored data
 * through the proxy. showEditDialog refreshes each pane and shows the dialog, and checkParam
 * validates the panes before the values are accepted.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.calibration.CalibrationPanel;
import com.galvovex.elecroc.jtp.factory.number.NumberFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanPane;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FounderC2060 extends JtpParamView {
	
	private static final long serialVersionUID = -1655663180556336026L; 
	
	JTabbedPane tabbedPane;
	
	public C2060ParamsData cpsData;		//所有界面选项参数数据
	
	public C2060ParamsProxy proxy;
	
	private SystemParam param = SystemParam.getInstance();
	
	public RipPane ripPane;			//RIP选项界面
	
	private CoverPane coverPane;		//封面选项界面	
	
	public CalibrationPanel colorCorrectionPane;
	
	private NumberFactory numPane;
	
	private C2060FactoryManager factoryManager;
	
	private OutputPane outputPane;
	
	private DeviceSelectPane deviceSelPane;
		
	public LayoutPlanPane layoutPane;
	
	public MarkParamPane markPane;
	
	private FounderC2060Limit limit;
    
	/**
	 * Empty until loadJTPParamData copies the node name here; showEditDialog appends it to the
	 * dialog title.
	 */
	String deviceName = "";
	
	/**
	 *构造函数
	 */
	public FounderC2060(JtpConfigInfo classInfo){
		super(classInfo);
		initUI();
	}
	
	@Override
	protected JComponent createContentPane() {
		// The manager must exist before the panes below, because each pane constructor receives
		// it.
		factoryManager = new C2060FactoryManager();
		param = SystemParam.getInstance();
		factoryManager.setParent(this);
		factoryManager.setJtpID(getJTPID());
		
		ripPane =  new RipPane(factoryManager);
		colorCorrectionPane = new CalibrationPanel(factoryManager);
		outputPane = new OutputPane(factoryManager);
		coverPane = new CoverPane(factoryManager);
		// cpsData is created before layoutPane because the layout pane is built from
		// cpsData.getPlanParams().
		cpsData = new C2060ParamsData(factoryManager);
		layoutPane = new LayoutPlanPane(cpsData.getPlanParams());
		deviceSelPane = new DeviceSelectPane(factoryManager);
		numPane = new NumberFactory(this, factoryManager);
		
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		
		//基本设置
		tabbedPane.addTab(param.getResourceString("cps.basicSet"), outputPane);
		
		tabbedPane.addTab(param.getResourceString("param.layoutPlan.Plan"), layoutPane);
		
		tabbedPane.addTab(param.getResourceString("indigo.rip"), ripPane);
		tabbedPane.addTab(param.getResourceString("indigo.calibrition"), colorCorrectionPane);
		
		tabbedPane.addTab(param.getResourceString("cps.covers"), coverPane);
		// The numbering tab is added only with a marking licence, but numPane is always
		// constructed, so refresh can call it either way.
		if(SystemParam.isMarkingLicenced()){
			tabbedPane.addTab(param.getResourceString("number.title"), numPane);
		}
		tabbedPane.addTab(param.getResourceString("c650.deviceSelect"), deviceSelPane);
		
		markPane = new MarkParamPane();
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		
		// Built after all panes so it can reach their controls through this view and the manager;
		// checkParam later reads its cover check boxes.
		limit = new FounderC2060Limit(this,factoryManager);
		limit.addLimit();
		
		proxy = new C2060ParamsProxy(this);
		tabbedPane.setSelectedIndex(0);
		
		//为tabbedPane增加事件
		tabbedPane.addChangeListener(new ChangeListener() { 
			public void stateChanged(ChangeEvent event) {
				//切换到排版页时，按双面设置更新排版
				Component tab = tabbedPane.getSelectedComponent();
				if(tab instanceof LayoutPlanPane){
					// Index 0 of the double-sided combo means single-sided, so for example index 0
					// passes false and index 1 passes true to the layout pane.
					boolean b = outputPane.doubleCombo.getSelectedIndex() == 0;
					layoutPane.setParamDoubleFace(!b);
				}
			} 
		});
		
		// The Spanish locale gets a wider preferred size, 850 instead of 800 px, at the same
		// height.
		if(param.getLanguage().equals("es_ES")){
			this.setPreferredSize(new Dimension(850,693));
		}else{
			this.setPreferredSize(new Dimension(800,693));
		}
		return tabbedPane;
	}
	
	public boolean checkParam(){
		param=SystemParam.getInstance();
		// Validation stops at the first failing check, in order: output pane, RIP pane, then the
		// cover/layout conflict.
		if (!outputPane.checkParam())
			return false;
		if (!ripPane.checkParam())
			return false;
		
		boolean insertCheck = limit.insertCheck.isSelected();
		boolean frontCheck = limit.frontCoverCheck.isSelected();
		boolean backCheck = limit.backCoverCheck.isSelected();
		// If any insert, front-cover or back-cover check is selected while the layout plan is on,
		// a warning is shown and the parameters are rejected.
		boolean insertcover = insertCheck || frontCheck || backCheck;
		if (insertcover && layoutPane.layoutPlanBox.isSelected()){
			DialogUtil.showWarningDlg(param.getResourceString("layout.warrning"));
			return false;
		}
		
		return true;
	}
	
	
	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
	}
	
	protected void showEditDialog() {
		param = SystemParam.getInstance();
		String title = param.getResourceString("c7000.title") + "-" + deviceName;
		// The dialog is created once; later calls reuse it and only reset the title, tab and size.
		if (editDialog == null)
			initEditDialog(param.getResourceString("c7000.title"));
		editDialog.setTitle(title);
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		if (param.getLanguage().equals("es_ES")){
			editDialog.setSize(850,763);
		}else{
			editDialog.setSize(850,763);
		}
		centerWindow(editDialog);
		editDialog.setResizable(true);
		// Refresh runs before setVisible, so the panes show the loaded data when the dialog
		// appears.
		refresh();
		editDialog.setVisible(true);
	}

	public JtpParamData getParamsData() {
		return cpsData;
	}

	public JtpParamProxy getParamProxy() {
		return proxy;
	}
		
	public C2060FactoryManager getFactory(){
		return factoryManager;
	}
	
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
		
		jobID			= nodeInfo.getJobID();
		nodeID			= nodeInfo.getNodeID();
		jtpType			= nodeInfo.getJtpType();
		jtpID			= nodeInfo.getJtpID();
		// Copies the node's identifiers into the inherited fields that the proxy and title pane
		// use.
		shareNodeType 	= nodeInfo.isShareObject(); //gets the share type of the node

		deviceName = nodeInfo.getNodeName();
		
		// The jtpID is pushed to the proxy and the manager before loading, so the load and any
		// later lookups use this node's ID.
		getJTPProxy().setJTPID(jtpID);
		factoryManager.setJtpID(jtpID);
		return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
	}
	
	protected JPanel createTitlePane() {
		param = SystemParam.getInstance();
		return new JtpParamViewHeaderPane(param.getResourceString("c7000.title"), JTPTypeIcons.getMiddleIcon(jtpType, true));
	}
	
	private void refresh(){
		// Re-syncs each pane with the current data in order: covers, calibration status,
		// numbering, RIP, then the limits.
		coverPane.refresh();
		colorCorrectionPane.setStatus();
		numPane.numberCheck__changed();
		ripPane.refresh();
		limit.refresh();
	}
    
	/**
	 * Returns the same proxy as getParamProxy.
	 */
	public JtpParamProxy getJTPProxy(){
		return proxy;
	}

}
