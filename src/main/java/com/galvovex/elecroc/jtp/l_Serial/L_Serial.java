/*
 * Builds and runs the edit dialog for one job node's parameters. createContentPane hands one
 * shared L_SerialFactoryManager to the RIP, color-correction, advanced, numbering and output
 * panes, adds four tabs (output, RIP, color correction, mark) and then attaches the
 * color-correction limits and the parameter proxy. loadJTPParamData copies the node's identity
 * into the view, passes its JTP ID to the proxy and the factory manager, and has the proxy load
 * the stored values. showEditDialog then refreshes every pane from the proxy's data and shows the
 * dialog titled with the node name, so a load is expected before the dialog is shown.
 */
package com.galvovex.elecroc.jtp.l_Serial;

import com.galvovex.elecroc.jtp.v5200.AdvancedPane;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.calibration.CalibrationPanel;
import com.galvovex.elecroc.jtp.factory.number.NumberFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class L_Serial extends JtpParamView {

	/** 图片路径 */
	public static final String IMAGE_PATH = "/images/normalizerjtp/";

	/** 参数数据及Proxy类 */
	public L_SerialParamsData p5200Data;
	public L_SerialParamsProxy proxy;
	/**
	 * Resource lookup for the first three tab titles, taken from SystemParam.getInstance() in
	 * createContentPane.
	 */
	private SystemParam strLoader;

	private RipPane ripPane;
	public CalibrationPanel colorCorrectionPane;
	private AdvancedPane advancedPane;
	private OutputPane outputPane;
	public MarkParamPane markPane;

	private NumberFactory numPane;
	
	private L_SerialFactoryManager factoryManager;
	private L_SerialLimit limit;

	JTabbedPane tabbedPane;

	/**
	 * Node name from the last loadJTPParamData; it is appended to the dialog title and stays empty
	 * until a node is loaded.
	 */
	String deviceName = "";

	
	
	public L_Serial(JtpConfigInfo classInfo) {
		super(classInfo);
		// initUI passes tabbedPane, which only createContentPane assigns, so the content pane must
		// already be built by the time this runs.
		initUI();
	}

	@Override
	protected JComponent createContentPane() {

		factoryManager = new L_SerialFactoryManager();
		strLoader = SystemParam.getInstance();

		// The parent and the JTP ID go into the factory manager before any pane is created,
		// because every pane below is built from it.
		factoryManager.setParent(this);
		factoryManager.setJtpID(getJTPID());

		// 创建RIP面板
		ripPane = new RipPane(this, factoryManager);
		// 创建色彩校正pane
		colorCorrectionPane = new CalibrationPanel(factoryManager);
		// 创建高级pane
		advancedPane = new AdvancedPane(factoryManager);
		// advancedPane and numPane are not added as tabs, but refresh() still updates both of
		// them.
		numPane = new NumberFactory(this, factoryManager);
		outputPane = new OutputPane(factoryManager);

		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

		/** 加入基本设置 */
		tabbedPane.addTab(strLoader.getResourceString("indigo.basicSet"), outputPane);
		/** 加入rip设置 */
		tabbedPane.addTab(strLoader.getResourceString("indigo.rip"), ripPane);
		/** 加入色彩校正 */
		tabbedPane.addTab(strLoader.getResourceString("indigo.calibrition"), colorCorrectionPane);
		/** 标记选项 */
		markPane = new MarkParamPane();
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		
		// The limit object and addAction look components up by name in factoryManager, so they
		// must come after all panes are built.
		limit = new L_SerialLimit(this, factoryManager);

		// ProxyData
		p5200Data = new L_SerialParamsData(factoryManager);

		// p5200Data is the new data object given to ripPane here; refresh later replaces it with
		// the proxy's loaded parameters.
		proxy = new L_SerialParamsProxy(this);
		ripPane.setP5200Data(p5200Data);

		tabbedPane.setSelectedIndex(0);

		addAction();
		// This preferred size also fixes the dialog size, because showEditDialog packs the dialog
		// around this view.
		this.setPreferredSize(new Dimension(680, 660));
		return tabbedPane;

	}

	/**
	 * 限制条件:专色处理勾选时才可进行专色设置
	 */
	private void addAction() {
		final JCheckBox specialColorProcessingCheck = (JCheckBox) factoryManager
				.getComponent("IMAGE_SpecialColorProcessing");
		final JButton specialColorSettingButton = (JButton) factoryManager
				.getComponent("IMAGE_SpecialColorSetting");
		// The button follows the check box on every change event, whether the change comes from a
		// click or from code calling setSelected.
		specialColorProcessingCheck.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (specialColorProcessingCheck.isSelected())
					specialColorSettingButton.setEnabled(true);
				else
					specialColorSettingButton.setEnabled(false);
			}
		});
	}

	/**
	 * 设置一些边框及其他的美化操作
	 */
	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
	}

	/**
	 * 刷新各面板
	 */
	private void refresh() {

		ripPane.refresh();

		// The proxy's current parameter object replaces the one set in createContentPane; the cast
		// throws if the proxy holds another type.
		ripPane.setP5200Data((L_SerialParamsData) proxy.getJTPParam());
		colorCorrectionPane.setStatus();

		advancedPane.refresh();
		numPane.numberCheck__changed();
		outputPane.refresh();
		limit.refresh();

	}

	public L_SerialFactoryManager getFactory() {
		return this.factoryManager;
	}

	/**
	 * 获得JTP代理类
	 */
	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	/**
	 * 加载JTP参数数据
	 */
	@Override
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		// Identity fields are stored before the proxy load so that deviceName and jtpType are
		// ready for showEditDialog and createTitlePane.
		this.nodeInfo=nodeInfo;
		jobID = nodeInfo.getJobID();
		nodeID = nodeInfo.getNodeID();
		jtpType = nodeInfo.getJtpType();
		jtpID = nodeInfo.getJtpID();
		shareNodeType = nodeInfo.isShareObject();
		deviceName = nodeInfo.getNodeName();

		// The proxy and the factory manager both get the ID so they match the loaded node; the
		// proxy's load result is returned unchanged.
		getJTPProxy().setJTPID(jtpID);
		factoryManager.setJtpID(jtpID);
		return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
	}

	/**
	 * 弹出编辑框
	 */
	@Override
	protected void showEditDialog() {

		// For a deviceName of "A1" the title is the L1400.title text followed by "-A1"; an empty
		// name leaves a trailing dash.
		String title = param.getResourceString("L1400.title") +"-"+ deviceName;
		// The dialog is built only once and then reused; the title is set on every call so it
		// shows the last loaded node.
		if (editDialog == null)
			initEditDialog(param.getResourceString("L1400.title"));
		editDialog.setTitle(title);

		// Panes are refreshed from the proxy before the dialog appears, and the first tab is
		// selected again each time.
		refresh();
		tabbedPane.setSelectedIndex(0);

		editDialog.setContentPane(this);
		editDialog.setSize(600, 660);
		// pack sizes the dialog from its content's preferred size, so it replaces the 600 by 660
		// set just before.
		editDialog.pack();
		centerWindow(editDialog);
		editDialog.setResizable(true);
		editDialog.setVisible(true);
	}

	/**
	 * 创建对话框标题
	 */
	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("L1400.title"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

}
