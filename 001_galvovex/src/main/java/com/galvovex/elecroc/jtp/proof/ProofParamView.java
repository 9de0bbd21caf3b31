/*
 * Builds and runs the tabbed dialog that edits a proof node's parameters, and moves data between
 * its panes and a ProofParamProxy. It creates the color, device and comment tabs, plus a mark tab
 * for type 164, and adds a device-specific advanced tab once the loaded data names a device type.
 * Loading goes through loadJTPParamData into the proxy, which then fills the panes through
 * setParamDataToUI. Saving gathers each pane through getParamDataFromUI. The static bMngr flag,
 * set by callers before a load, decides the proofing state and is reset after each load. Approving
 * either saves normally or, when the "create" correction is chosen, checks the job XML's in-use
 * flag, saves, and starts an external tool whose install directory is read from the registry.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.WinRegistryUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedParam;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamData;
import com.galvovex.elecroc.jtp.proof.advanced.CanonParamData;
import com.galvovex.elecroc.jtp.proof.advanced.Epson2ParamData;
import com.galvovex.elecroc.jtp.proof.advanced.Epson3ParamData;
import com.galvovex.elecroc.jtp.proof.advanced.EpsonParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.EpsonParamData;
import com.galvovex.elecroc.jtp.proof.advanced.Hp2ParamData;
import com.galvovex.elecroc.jtp.proof.advanced.Hp3ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Hp3ParamData;
import com.galvovex.elecroc.jtp.proof.advanced.HpParamData;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.output.ProofDeviceType;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 打样参数编辑面板
 */
public class ProofParamView extends JtpParamView implements IParamUI {
	/**
	 * Created in createContentPane and passed to each pane constructor, so all panes share one
	 * proxy. It is null until the content pane has been built.
	 */
	private ProofParamProxy proxy;
	private JTabbedPane tabbedPane;
	/** 颜色管理面板 */
	private ColorManagePane colorManagePane;
	/** 输出设备面板 */
	private DevicePane devicePane;
	/** 打样标志面板 **/
	private MarkParamPane markPane;
	/** 打样任务说明面板 **/
	private CommentPane commentPane;
	/** 高级设备参数编辑面板，高级参数面板 **/
	private AdvancedPane advancedPane;
	/** 上次选择的输出设备对应的设备类型 */
	private ProofDeviceType deviceType = ProofDeviceType.None;

	/**
	 * Shared settings singleton. It is static so the Mode enum constants can read their resource
	 * strings when the class initializes.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/** 节点名称 */
	private String jtpName = "";
	/** 当前界面的编辑状态：更新或打样 */
	private Mode eMode = Mode.UPDATE;
	/** 打样路径 */
	private String printPath = "";
	/** 加载参数时的标志位：1 不在打样，2 正在打样，其他按节点判断；加载后重置为0 */
	public static int bMngr = 0;
	
	public static int ProofJobId = -1;

	public ProofParamView(JtpConfigInfo classInfo) {
		super(classInfo);

	}

	@Override
	protected JComponent createContentPane() {
		// The proxy must exist before the panes, because every pane constructor receives it.
		proxy = new ProofParamProxy(this);
		Locale locale = param.getLocale();

		// 初始化各面板
		colorManagePane = new ColorManagePane(proxy, locale, jtpType);
		devicePane = new DevicePane(proxy, locale, jtpType);
		// The mark pane is built with a fresh MarkParameter even when its tab is not shown. This
		// keeps the later calls to checkParam, regListeners and getParamDataFromUI from meeting
		// null. Its last argument is true only for type 164.
		markPane = new MarkParamPane(new MarkParameter(), false,jtpType == 164);
		commentPane = new CommentPane(proxy, locale, jtpType);

		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

		tabbedPane.addTab(param.getResourceString("word.color"),
				colorManagePane);
		tabbedPane.addTab(param.getResourceString("output.p2.device"),
				devicePane);
		// 节点类型164要加mark面板
		if (jtpType == 164) {
			tabbedPane.addTab(param.getResourceString("param.mark.mark"),markPane);
			// 去掉光滑等级面板，以免混淆
			devicePane.hideSmooth();
		}

		tabbedPane.addTab(
				param.getResourceString("proofjtp.ProofCommentPanel.Comment"),
				commentPane);
		// No advanced tab is added here; buildAdvancedPane adds one later, when setParamDataToUI
		// learns the device type.
		return tabbedPane;
	}

	/**
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#createTitlePane()
	 * @return JPanel
	 */
	@Override
	protected JPanel createTitlePane() {
		// Type 165 only changes the title resource key; the icon is built the same way in both
		// branches.
		boolean isPostRip = jtpType == 165;
		if(isPostRip){
			return new JtpParamViewHeaderPane(param.getResourceString("proofjtp2.paramTitle"),
					JTPTypeIcons.getMiddleIcon(jtpType,true));
		}else{
			return new JtpParamViewHeaderPane(param.getResourceString("proofjtp.paramTitle"),JTPTypeIcons.getMiddleIcon(jtpType,true));
		}
	}

	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	public JButton getOkBtn() {
		return btnOK;
	}

	// 根据JTP节点对象信息加载参数数据
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		// Copies the node's identity into the inherited fields before the proxy loads anything,
		// since showEditDialog, createTitlePane and approveAction later read jtpType and jtpID.
		this.nodeInfo = nodeInfo;
		jobID = nodeInfo.getJobID();
		nodeID = nodeInfo.getNodeID();
		jtpType = nodeInfo.getJtpType();
		jtpID = nodeInfo.getJtpID();
		shareNodeType = nodeInfo.isShareObject();
		jtpName = nodeInfo.getNodeName();

		getJTPProxy().setJTPID(jtpID);
		// The node is handed to the proxy only when present. The fallback proofing check in
		// setParamDataToUI tests the proxy's node for null before it walks to the parent.
		if (nodeInfo.getJtpNode() != null) {
			((ProofParamProxy) getJTPProxy()).setJTPNode(nodeInfo.getJtpNode());
		}

		return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
	}

	protected void showEditDialog() { // 增加标题
		boolean isPostRip = jtpType == 165;
		String title = isPostRip ? param.getResourceString("proofjtp2.paramTitle")
				: param.getResourceString("proofjtp.paramTitle");

		// Title suffix is chosen in order: the node name if it is non-empty, else the registered
		// JTP name for the type, else the type's display text.
		if (jtpName == null || "".equals(jtpName)) {
			JTPInfo jc = JTPInfo.getJTPInfo(jtpType);
			if (jc != null)
				title += " - " + JTPInfo.getJTPInfo(jtpType).getName();
			else
				title += " - " + JTPInfo.getDisplayType(jtpType);
		} else {
			title += " - " + jtpName;
		}
		// The dialog is built once and then reused, while the title is reset on every call because
		// the node name can change between calls.
		if (editDialog == null) {
			initEditDialog(title);
		}
		editDialog.setTitle(title);
		// Returns to the first tab each time the dialog opens, even if another tab was left
		// selected.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		int dh = jtpType == 164 ? 25:
				0;
		dh = proxy.isCoatedProof(jtpType) == true? (dh+25):dh;
		dh = (param.isChineseLocale()&&jtpType == 164) ? (dh+25):dh;
		
		// The dialog always uses this fixed size and cannot be resized.
		editDialog.setSize(696, 730);// 设置Dialog的大小
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

	// 检查各面板参数是否正确
	boolean checkParam() {
		// Checks run in a fixed order (color, black, device, advanced, mark) and stop at the first
		// failure. The advanced check runs only while that pane exists.
		boolean checked = colorManagePane.checkColorParam();
		if (!checked) {
			return false;
		}
		checked = colorManagePane.checkBlackRes();
		if (!checked) {
			return false;
		}
		// 检查并格式化输入的选项
		boolean deviceChecked = devicePane.checkParam();
		if (!deviceChecked) {
			return false;
		}
		
        if (advancedPane != null) {
            if (!advancedPane.checkParam())
                return false;
        }
       
		if (!markPane.checkParam()) {
			return false;
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// 获取ProofProperties(IProperties)对象
		ProofProperties prop = proxy.getProperties();

		// 获取打样任务各参数
		colorManagePane.getParamDataFromUI(paramData, prop);
		devicePane.getParamDataFromUI(paramData);
		commentPane.getParamDataFromUI(paramData);

		// 获取打样任务 标记设置
		MarkParameter mp = ((OutputParamData)paramData).getMarkParameter();
		
        // paramData must be an OutputParamData for the mark parameter to be read; any other type
        // throws ClassCastException.
        markPane.getParamDataFromUI(mp);

		if (advancedPane != null) {
			// 获取高级参数
			advancedPane.getParamDataFromUI(paramData, prop);
		}
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,IProperties iProperties) {

		// Reads the static flag once here; it is cleared at the end of this method.
		int mngr = ProofParamView.bMngr;

		ProofParamData pd = (ProofParamData) paramData;

		deviceType = pd.getDeviceType();

		// The advanced pane is rebuilt before any data is loaded, so the pane for the new device
		// type is there to receive it.
		buildAdvancedPane(deviceType);

		// bMngr 1 forces not proofing and 2 forces proofing. Any other value falls back to the
		// parent node: proofing only if the parent holds a JTP object whose type is -1. For
		// example, with bMngr 0 and a parent of type -1, isProofing becomes true.
		if (mngr == 1){
			pd.isProofing = false;
		}else if (mngr == 2){
			pd.isProofing = true;
		}else if (proxy.getJTPNode() != null && ((JtpNode) proxy.getJTPNode().getParent()).getJtpObject() != null && ((JtpNode)proxy.getJTPNode()
				.getParent()).getJtpType() == -1) {
			// 父节点类型为-1时视为正在打样
			pd.isProofing = true;
		}else{
			pd.isProofing = false;
		}
		/**
		 * 先移除所有的Listeners，在加载完所有的参数数据之后再统一的把Listeners加上
		 * 尽量避免不必要的Listeners被调用
		 */
		removeListeners();

		// 加载或设置各业务参数面板数据
		commentPane.setParamDataToUI(paramData, iProperties);
		// 加载MarkParameter
		MarkParameter mp = pd.getMarkParameter();
		markPane.setParamDataToUI(mp, iProperties);
		// Data is pushed only while the advanced pane is actually a tab, so a detached pane is
		// left untouched.
		if (advancedPane != null
				&& tabbedPane.indexOfComponent(advancedPane) != -1) {

			advancedPane.setParamDataToUI(pd,iProperties);
		}

		// The device and color panes are filled last, after the advanced and mark panes, just
		// before listeners come back.
		devicePane.setParamDataToUI(pd,iProperties);

		colorManagePane.setParamDataToUI(pd,iProperties);
		// Listeners are re-registered only after every pane is filled, so listeners that link
		// panes do not react to half-loaded values.
		regListeners();
		// Resets the flag so the next load uses the parent-node rule unless a caller sets the flag
		// again.
		ProofParamView.bMngr = 0;
	}

	/**
	 * 根据不同的设备类型，生成不同的参数设置面板
	 */
	private void buildAdvancedPane(ProofDeviceType type) {

		// None and Winprint devices get no advanced tab at all.
		if(type == ProofDeviceType.None || type == ProofDeviceType.Winprint){
			tabbedPane.remove(advancedPane);
			advancedPane = null;
		}else if(advancedPane != null
				&& advancedPane.getDeviceType() == type) {

			// Same device type: the existing pane is kept, and it is re-added only if it had been
			// taken off the tabs.
			if(tabbedPane.indexOfComponent(advancedPane) == -1){
				tabbedPane.addTab(param.getResourceString("word.advanced"),
						advancedPane);
			}
		}else {
			// A different device type replaces the old pane with a new one built for that type.
			tabbedPane.remove(advancedPane);
			advancedPane = new AdvancedPane(this, param.getLocale(), type);
			tabbedPane.addTab(param.getResourceString("word.advanced"), advancedPane);
		}
		// Transparency is applied again after tab changes so a newly created advanced pane matches
		// the rest.
		UIUtil.setAllTransparent(tabbedPane);
	}

	/**
	 * 所有设备的ColorCorrection设置，Winprint设备不设置设备面板
	 */
	public void setColorCorrection(INIFileAccessor iniFile, String corName) {
		// The color pane always receives the correction. The device pane is skipped for Winprint,
		// and the advanced pane is updated only if it exists.
		colorManagePane.setColorCorrection(iniFile, corName);
		if (deviceType != ProofDeviceType.Winprint)
			devicePane.setColorCorrection(iniFile);
		if (advancedPane != null)
			advancedPane.setColorCorrection(iniFile);
	}

	// ColorSet
	public void setColorCorrection(INIFileAccessor iniFile1,
			INIFileAccessor iniFile2) {
		colorManagePane.setColorCorrection(iniFile1, iniFile2, jtpType);
	}

	// 根据ColorMode重置ColorCorrection
	public void resetColorCorrection() {
		// 获取数据
		ProofParamData pd = (ProofParamData) proxy.getJTPParam();

		// 获取ProofProperties(IProperties)对象
		ProofProperties prop = proxy.getProperties();

		// 重置ColorCorrection
		colorManagePane.resetColorCorrection(pd, prop);
		devicePane.resetColorCorrection(pd, prop);

		if (advancedPane != null) {

			advancedPane.resetColorCorrection(pd, prop);
		}
	}

	// 根据分辨率设置HP3高级参数
	public void setAdvancedParamByResolution(String resolution, String colorMode) {

		// The current advanced pane must use the HP3 controller; with another device type the cast
		// fails.
		Hp3ParamCtrl hp3ctrl = (Hp3ParamCtrl) advancedPane.getDelegate2();
		hp3ctrl.setAdvancedParamByResolution(resolution, colorMode);

	}

	// 设置CoatedProof校准文件和MediaType
	public void setCorrectionByCoatedProof(boolean isCoated) {
		colorManagePane.filterCorrectionByCoatedProof(isCoated);
		// The current advanced pane must use the Epson controller. The second argument is true
		// only while the view is in PROOF mode.
		EpsonParamCtrl ctrl = (EpsonParamCtrl) advancedPane.getDelegate2();
		ctrl.resetMediaTypeByCoated(isCoated, eMode == Mode.PROOF ? true : false);
	}

	
	public void setCoatedProofParam(int coatedProofMode) {		
		EpsonParamCtrl ctrl = (EpsonParamCtrl) advancedPane.getDelegate2();
		// Converts the integer mode sent by the caller into a CoatedProofMode before passing it to
		// the Epson controller.
		CoatedProofMode blackType=CoatedProofMode.parse(coatedProofMode);
		ctrl.resetBlackTypeByCoated(blackType);
	}

	// 通过分辨率，重置canon
	public void resetMediaType() {
		// The current advanced pane must use the Canon2 controller. Paper types are rebuilt from
		// the device pane's X resolution.
		Canon2ParamCtrl ctrl = (Canon2ParamCtrl) advancedPane.getDelegate2();
		ctrl.resetPaperTypeBoxd(devicePane.getRes_x());
	}


	// 注册参数面板的所有监听器
	@ImplementsInterface
	public void regListeners() {
		// 颜色管理面板Listeners
		colorManagePane.regListeners();

		// 设备面板Listeners
		devicePane.regListeners();

		// 标记面板Listeners
		markPane.regListeners();

		// 任务说明面板Listeners
		commentPane.regListeners();

		// 高级参数面板Listeners
		if (advancedPane != null)
			advancedPane.regListeners();
	}

	// 移除参数面板的所有监听器
	@ImplementsInterface
	public void removeListeners() {

		// 颜色管理面板Listeners
		colorManagePane.removeListeners();

		// 设备面板Listeners
		devicePane.removeListeners();

		// 标记面板Listeners
		markPane.removeListeners();

		// 任务说明面板Listeners
		commentPane.removeListeners();

		// 高级参数面板Listeners
		if (advancedPane != null)
			advancedPane.removeListeners();
	}

	/**
	 * Only has an effect for HP3 devices; for any other type the call does nothing.
	 */
	public void setColModeNum(int num) {
		if (deviceType == ProofDeviceType.HP3)
			advancedPane.getDelegate().setMediaPass(num);
	}

	public void setColorMode(IParamData pd, Object model) {
		colorManagePane.setColorMode(pd, model);
	}

	public void setMode(Mode mode) {
		eMode = mode;
	}

	public Mode getMode() {
		return eMode;
	}

	public String getPrintPath() {
		return printPath;
	}

	public void setPrintPath(String printPath) {
		this.printPath = printPath;
	}

	public AdvancedParam getAdvancedParam(ProofDeviceType type){

		 // Maps a device type to a fresh parameter object. Any type not listed, such as None,
		 // falls back to Epson data.
		 switch(type){
		 case HP:
	    	   return new HpParamData();
	       case HP2:
	    	   return new Hp2ParamData();
	       case HP3:
	    	   return new Hp3ParamData();
	       case Epson:	    	   
	    	   return new EpsonParamData();
	       case Epson2:	    	   
	    	   return new Epson2ParamData();
	       case Epson3:
	    	   return new Epson3ParamData();
	       case Canon:
	    	   return new CanonParamData();
	       case Canon2:
	    	   return new Canon2ParamData();
	       default :
	    	   return new EpsonParamData();
		 }
	}

	/**
	 * Maps a device color mode to its server id, e.g. CMYK to 4 and GRAY to -1.
	 */
	public enum DEVICECOLORMODE{
		GRAY(-1),CMYK(4),CMYLCLM(6),CMYKCLMLK(7),CMYKCLMLKLLK(8),CMYKCLMLKLLKGO(10);
		private int idOnServer;
		
		DEVICECOLORMODE(int id){
			this.idOnServer = id;
		}
		
		public int getID(){
			return this.idOnServer;
		}
	}
	
	/**
	 * 当前界面的编辑状态
	 */
	public enum Mode{
		/**
		 * Labels are resolved from resource strings when the class loads. EDIT reuses the UPDATE
		 * label.
		 */
		UPDATE(0,param.getResourceString("command.update")),PROOF(1,param.getResourceString("command.proof")),
		EDIT(2,param.getResourceString("command.update"));
		
		private int idOnServer;
		private String name;
		
		Mode(int idOnServer,String name){
			this.idOnServer = idOnServer;
			this.name = name;
		}
		
		public int getIdOnServer(){
			return this.idOnServer;
		}
		
		public void setIdOnServer(int idOnServer){
			this.idOnServer = idOnServer;
		}
		
		public String getName(){
			return this.name;
		}
		
		public void setName(String name){
			this.name = name;
		}
		
		/**
		 * Unknown ids fall back to UPDATE; for example, getMode(5) returns UPDATE.
		 */
		public static Mode getMode(int type){
			if(type == 0){
				return Mode.UPDATE;
			}else if(type == 1){
				return Mode.PROOF;
			}else if(type ==2){
				return Mode.EDIT;
			}else{
				return UPDATE;
			}
		}
	}
	
	// 查询当前的流程是否正在打样  
	public boolean IsProofing(Document isOrDoc) {  
	  // Returns true only when the General_Infor element's CMFIsInUse attribute parses to 1. A
	  // missing element or a non-numeric value throws, which is caught, so the result is false.
	  boolean real = false;
	  try {
	   Element root=isOrDoc.getDocumentElement();
	         String xpath = "//JDF/ResourcePool/General_Infor";
	         Element element = XMLUtil.selectSingleElement(root, xpath);
	         real = Integer.parseInt(element.getAttribute("CMFIsInUse")) == 1;
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	  return real;
	} 
	
	@Override
	protected JPanel createCtrlPane() {
		// Layout from left to right: the template button, flexible glue, OK, a 20-pixel gap, then
		// Cancel.
		JPanel ctrlPane = new JPanel();
		ctrlPane.setLayout(new BoxLayout(ctrlPane, BoxLayout.X_AXIS));
		ctrlPane.setOpaque(false);

		btnOK = createApprovedButton();
		btnCancel = createCancelButton();
		btnTpl = createParamTemplateButton();
		ControlUtil.setDialogButtonStyle(new JButton[] { btnOK, btnCancel,
				btnTpl });
		ctrlPane.add(btnTpl);
		ctrlPane.add(Box.createHorizontalGlue());
		ctrlPane.add(btnOK); // ok-cancel
		ctrlPane.add(Box.createHorizontalStrut(10));
		ctrlPane.add(Box.createHorizontalStrut(10));
		ctrlPane.add(btnCancel);
		ctrlPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		return ctrlPane;
	}

	/**
	 * 用于用户点击"Approved"按钮后，将用户指定的参数信息传递给服务器
	 * 
	 * 打样模式下先判断流程是否正在打样，正在打样则提示错误，否则保存参数并启动ColorTools
	 */
	@Override
	protected void approveAction() {
		// The mode is decided here, overriding any earlier setMode call. It is PROOF only when the
		// selected correction equals the "proof.create" resource string, and UPDATE otherwise.
		String cmfFileName = colorManagePane.getColorCorrectionCtrl()
				.getColorCorrection();
		if (!cmfFileName.equals(param.getResourceString("proof.create"))) {
			eMode = Mode.UPDATE;
		} else {
			eMode = Mode.PROOF;
		}

		// 更新
		if (eMode == Mode.UPDATE) {
			super.approveAction();
			return;
		}
		// 打样
		else {
			try {
				// Stops without saving if the proxy fails to collect the UI data.
				if (!this.getJTPProxy().getParamDataFromUI())
					return;

				JTPInfo info = JTPInfo.getJTPInfoByID(jtpID);
				String xmlFileName;
				// Local installs read the JTP XML from the server install directory, and remote
				// ones read it from a path on the host.
				if (SystemUtil.isLocal()) {
					xmlFileName = SystemUtil.serverInstallDir()
							+ "\\SERVER\\jtp\\" + info.getName() + ".xml";
				} else {
					xmlFileName = "\\\\" + param.getHostName()
							+ "\\Elecroc\\jtp\\" + info.getName() + ".xml";
				}

				Document document = null;
				if (SystemUtil.isLocal()) {
					FileInputStream input = new FileInputStream(xmlFileName);
					document = XMLUtil.loadXMLDocument(input, "UTF-8", false);

				} else {
					URL url = new URL("file://" + param.getHostName()
							+ "/Elecroc/jtp/" + info.getName() + ".xml");
					document = XMLUtil.loadXMLDocument(url.openStream(), "UTF-8", false);
				}

				// If the flow is already proofing, an error is shown and nothing is saved.
				boolean isDoing = IsProofing(document);

				if (!isDoing) {
					ProofParamData pd = (ProofParamData) this.getJTPProxy()
							.getJTPParam();
					// Parameters are written into a new INI accessor, which
					// setColorToolsProfileValue then reads to work out resolution and device type.
					INIFileAccessor proofParam = new INIFileAccessor(true);
					
					pd.setJtpType(jtpType);
					pd.saveParam(proofParam);

					INIFileAccessor iniFile = Verify.getDongleServer();
					Verify.procDongleReg(iniFile);
					pd.setJtpID(getJTPProxy().getJTPID());
					pd.setPrintPath(printPath);
					// The colorant depth is set on pd before super.approveAction, so the saved
					// parameters include it.
					setColorToolsProfileValue(pd, proofParam);
					super.approveAction();
					String path = "";
					try {
						// Reads the tool's install directory from the registry. On a reflection
						// error the trace is printed and path stays empty.
						path = WinRegistryUtil.readString(-2147483646,
								"SOFTWARE\\Founder\\ColorTools", "InstallDir",
								512);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					if (path != null) {
						StringBuffer sb = new StringBuffer();

						sb.append(path).append("/Bin/ColorTools.exe").append(
								" ");
						JtpNodeInfo nodeInfo = proxy.getNodeInfo();
						int jobID = nodeInfo.getJobID();
						int NodeID = nodeInfo.getNodeIDInJob();
						String xmlFileName1;
						// The node XML path is built from the job id and the node's id within the
						// job. It is passed to the tool as an IniPath= argument.
						if (SystemUtil.isLocal()) {
							xmlFileName1 = SystemUtil.serverInstallDir()
									+ "\\jobs\\"
									+ StringUtils.getElecrocJobStr(jobID)
									+ "\\Node" + NodeID + ".xml";
						} else {
							xmlFileName1 = "\\\\" + param.getHostName()
									+ "\\jobs\\"
									+ StringUtils.getElecrocJobStr(jobID)
									+ "\\Node" + NodeID + ".xml";
						}
						sb.append("IniPath=").append(xmlFileName1);

						// The array form of exec passes the executable path and the argument
						// separately, so spaces in the install path do not split them.
						Runtime.getRuntime().exec(new String[] {
								path + "/Bin/ColorTools.exe",
								"IniPath=" + xmlFileName1 });
						dispose();
					} else {
						dispose();
					}// end if "ColorTools"

					return;
				}
				else {
					DialogUtil.showErrorDlg(param
							.getResourceString("proof.doing"));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} // end if
	}

	/**
	 * 将用户指定的参数信息传递给服务器
	 * 
	 * @see #approveAction()
	 */
	public void saveUIParam() {
		// Saves straight through the base class, with no mode check and no proofing check.
		super.approveAction();

	}

	// 通过外观名获取设备名
	public String getDeviceRealName(String deviceAliasName) {
		String real = "";
		try {
			// Loads the alias's "_Para.xml" file from the server URL and returns the root
			// element's Device attribute. Any failure is caught and an empty string is returned.
			URL url = param.getURL("/jtp/"
					+ Coder.encodeUTF8(deviceAliasName + "_Para.xml"));
			Document document = XMLUtil.loadXMLDocument(url.openStream(), "UTF-8", false);
			Element root = (Element) document.getDocumentElement();
			real = root.getAttribute("Device");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return real;

	}

	// 添加默认值，通过具体的打样设备获取
	private void setColorToolsProfileValue(ProofParamData pd,
			INIFileAccessor iniFile) {
		// Resolution defaults to "300 300" and is split at the space; for example, "720 360" gives
		// an X of 720 and a Y of 360.
		String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
		float fResX = DeviceResolution.getFirstNumber(res, 0, ' ');
		float fResY = DeviceResolution.getLastNumber(res, 0, ' ');
		String real = "";
		String str = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceType");
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		JTPInfo infos = null;
		// Finds the JTP entry whose id equals this view's jtpID, so the device's real name can be
		// looked up by that entry's name.
		for (JTPInfo info : jtpInfoList) {
			if (info.getId() == jtpID) {
				infos = info;
				break;
			}
		}
		// 得到真实的设备名称
		if (infos != null) {
			real = getDeviceRealName(infos.getName());
		}
		// The device name is written even when it stays empty because no entry matched.
		iniFile.add("General_Infor", "DeviceName", real);
		// 通过设备驱动类型与分辨率获取着色深度
		String driverType = ProofUtil.getDriver(str);
		// Resolutions are cut to whole numbers before use, so 720.0 is passed as "720". The depth
		// comes from the driver type, the device name and both resolutions.
		int colorantDepth = proxy.getDeviceBitFM(driverType, real, ""
				+ (int) fResX, "" + (int) fResY);
		pd.setColorantDepth(colorantDepth);
	}	
}
