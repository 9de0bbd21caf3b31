/*
 * Builds and drives the proof-output parameter dialog, a tab set of color, device, mark, comment
 * and device-specific advanced panes that all share one ProofParamProxy. loadJTPParamData copies
 * node identity into the view and proxy, then loads the data. setParamDataToUI rebuilds the
 * advanced tab for the device type, detaches listeners, fills every pane and reattaches them. On
 * approve, UPDATE mode saves through the superclass. Other modes read the UI, refuse if the
 * server's node XML reports proofing in progress, and otherwise write an INI, save and launch an
 * external executable. The reset button asks the server to reset the node.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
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

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * @ClassName: ProofParamView
 * @Description: 打样输出参数配置界面类
 */
public class ProofParamView extends JtpParamView implements IParamUI
{
	/**
	 * Each constant pairs an id sent to the server with a localized label, which is read from the
	 * outer class's static param when the enum is first initialized.
	 */
	public static enum Mode{
		UPDATE (0, param.getResourceString("command.update")),
		PROOF (1, param.getResourceString("command.proof")),
		EDIT (2, param.getResourceString("command.edit"));
		
		private int idOnServer;
		private String name;
		private Mode(int idOnServer,String name){
			this.idOnServer = idOnServer;
			this.name = name;
		}
		
		public int getIdOnServer() {
			return idOnServer;
		}
		public void setIdOnServer(int idOnServer) {
			this.idOnServer = idOnServer;
		}
		public String getName(){
			return this.name;
		}
		public void setName(String name){
			this.name = name;
		}
		
		/**
		 * Maps 0, 1 and 2 to UPDATE, PROOF and EDIT; any other value, e.g. 5 or -1, falls back to
		 * UPDATE.
		 */
		public static Mode getMode(int type){
			if(type == 0){
				return UPDATE;
			}
			if(type == 1){
				return PROOF;
			}
			if(type == 2){
				return EDIT;
			}
			return UPDATE;
		}
	}

    // 数据模型
    private ProofParamProxy proxy;

    // 选项卡面板
    private JTabbedPane tabbedPane;

    // 颜色管理面板
    private ColorManagePane colorManagePane;

    // 设备面板
    private DevicePane devicePane;
    /**
     * Mark pane is built for every type but only shown as a tab for the proof type; checkParam,
     * getParamDataFromUI and the listener methods still call it unconditionally.
     */
    private MarkParamPane markPane;

    // 备注面板
    private CommentPane commentPane;

    // 高级面板
    private AdvancedPane advancedPane;
    
    // 设备类型
    private ProofDeviceType deviceType = ProofDeviceType.None;

    // 系统参数配置
    private static SystemParam param = SystemParam.getInstance();
    /** 加载参数时的标志位：1 不在打样，2 正在打样，其他按节点判断；加载后重置为0 */
    public static int bMngr = 0;

    public static int ProofJobId = -1;

    // 输出配置名称
    private String jtpName = "";
    
    // 打样模式
    private Mode eMode = Mode.UPDATE;
    
    /**
     * Set by setPrintPath and copied onto the parameter data before the non-update approve path
     * saves.
     */
    private String printPath = "";
    
    /**
     * Each constant maps a colorant set to a numeric id, e.g. CMYK to 4, CMYKCLMLKLLKGO to 10 and
     * GRAY to -1.
     */
    public enum DEVICECOLORMODE{
    	GRAY(-1),
    	CMYK(4),
    	CMYLCLM(6),
    	CMYKCLMLK(7),
    	CMYKCLMLKLLK(8),
    	CMYKCLMLKLLKGO(10);
    	
    	private int idOnServer;
    	private DEVICECOLORMODE(int id){
    		this.idOnServer =id;
    	}
    	public int getID(){
    		return this.idOnServer;
    	}
    }

    /**
     * 构造方法
     * 
     * @param classInfo
     */
    public ProofParamView(JtpConfigInfo classInfo)
    {
        super(classInfo);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#createContentPane()
     */
    @Override
    protected JComponent createContentPane()
    {
        // 为视图添加参数模型类
        proxy = new ProofParamProxy(this);
        // The proxy was just created so every pane built below receives the same model instance.
        Locale locale = param.getLocale();

        // 创建颜色管理面板
        colorManagePane = new ColorManagePane(proxy, locale, super.jtpType);

        // 创建设备面板
        devicePane = new DevicePane(proxy, locale, super.jtpType);
        // A fresh MarkParameter seeds the pane; the last argument is true only for the proof type.
        markPane = new MarkParamPane(new MarkParameter(),
				false,jtpType == JtpTypeConst.i_PROOF_JTP);

        // 创建备注面板
        commentPane = new CommentPane(proxy, locale, super.jtpType);

        // Tabs are added as color, device, mark (proof type only), comment; buildAdvancedPane
        // appends the advanced tab later, so it lands after these.
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

        tabbedPane.addTab(param.getResourceString("word.color"), colorManagePane);
        tabbedPane.addTab(param.getResourceString("output.p2.device"), devicePane);
        if(jtpType == JtpTypeConst.i_PROOF_JTP){
        	tabbedPane.addTab(param.getResourceString("param.mark.mark"), markPane);
        	// The proof type additionally hides the smoothing option on the device pane.
        	devicePane.hideSmooth();
        } 
        tabbedPane.addTab(param.getResourceString("proofjtp.ProofCommentPanel.Comment"),
                commentPane);

        return tabbedPane;
    }

    /**
     * Only the title resource key depends on the type: the proof2 type uses its own key, and the
     * icon call is identical in both branches.
     */
    @Override
    protected JPanel createTitlePane()
    {
        // 参数窗口标题面板
        boolean isPostRip = (jtpType == JtpTypeConst.i_PROOF2_JTP);
        if (isPostRip)
        {
            return new JtpParamViewHeaderPane(
                    param.getResourceString("proofjtp2.paramTitle"),
                    JTPTypeIcons.getMiddleIcon(super.jtpType, true));
        }
        else
        {
            return new JtpParamViewHeaderPane(
                    param.getResourceString("proofjtp.paramTitle"),
                    JTPTypeIcons.getMiddleIcon(super.jtpType, true));
        }

    }

    /**
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#getJTPProxy()
     */
    public JtpParamProxy getJTPProxy()
    {
        return proxy;
    }

    /**
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#getOkBtn()
     */
    public JButton getOkBtn()
    {
        return btnOK;
    }

    /**
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#loadJTPParamData(com.galvovex.elecroc.model.jtp.node.JtpNodeInfo)
     */
    public boolean loadJTPParamData(JtpNodeInfo nodeInfo)
    {
        // 保存输出配置节点信息
        this.nodeInfo = nodeInfo;

        // 取作业ID
        jobID = nodeInfo.getJobID();

        // 取节点ID
        nodeID = nodeInfo.getNodeID();

        // 取输出类型
        jtpType = nodeInfo.getJtpType();

        // 取输出配置ID
        jtpID = nodeInfo.getJtpID();

        // 是否为共享节点
        shareNodeType = nodeInfo.isShareObject();

        // 取输出配置名称
        jtpName = nodeInfo.getNodeName();

        // 设置输出配置ID
        getJTPProxy().setJTPID(jtpID);

        // 设置输出配置节点
        if (nodeInfo.getJtpNode() != null)
        {
            ( (ProofParamProxy) getJTPProxy() ).setJTPNode(nodeInfo.getJtpNode());
        }

        // Identity fields are copied before loading because loadParamData takes job, node and
        // type, and the proxy needs its jtp ID and node set first; a null node leaves whatever
        // node the proxy already held.
        return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
    }

    /**
     * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#showEditDialog()
     */
    protected void showEditDialog()
    {
        // Title is the type-specific heading plus a suffix: the node name if non-empty (e.g. "A3"
        // gives "<heading> - A3"), else the registered JTPInfo name, else the display type.
        boolean isPostRip = (jtpType == JtpTypeConst.i_PROOF2_JTP);
        // 设置标题
        String title = isPostRip ? param.getResourceString("proofjtp2.paramTitle") : param
                .getResourceString("proofjtp.paramTitle");
        if ( (jtpName != null) && !"".equals(jtpName))
        {
            title += " - " + jtpName;
        }
        else if (JTPInfo.getJTPInfo(super.jtpType) != null)
        {
            title += " - " + JTPInfo.getJTPInfo(super.jtpType).getName();
        }
        else
        {
            title += " - " + JTPInfo.getDisplayType(super.jtpType);
        }

        // The dialog is built once and reused; the title is refreshed on every show.
        if (editDialog == null)
        {
            initEditDialog(title);
        }
        editDialog.setTitle(title);
        // Each show starts on the first (color) tab regardless of where the user left off.
        tabbedPane.setSelectedIndex(0);

        editDialog.setContentPane(this);
        int dh = 0;
        if(jtpType == JtpTypeConst.i_PROOF_JTP){
        	dh += 25;
        }
        if(proxy.isCoatedProof(jtpType)){
        	dh += 25;
        }
        if(param.isChineseLocale()){
        	if(jtpType == JtpTypeConst.i_PROOF_JTP){
        		dh+=25;
        	}
        }
        // Fixed 696x675 size, centered and made non-resizable before becoming visible.
        editDialog.setSize(696, 675);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

    /**
     * 数据检查
     */
    boolean checkParam()
    {
    	// Checks run in order color, black resolution, device, advanced (only if present), mark;
    	// the first failure returns false, so later panes are not checked.
    	boolean b1=colorManagePane.checkColorParam();
    	if(!b1){
    		return false;
    	}
    	b1=colorManagePane.checkBlackRes();
    	if(!b1){
    		return false;
    	}
        boolean b2= devicePane.checkParam();
        if(!b2){
        	return false;
        }
        if((advancedPane!=null) && !advancedPane.checkParam()){
        	return false;
        }
        if(!markPane.checkParam()){
        	return false;
        }
        return true;
    }
    
    /**
     * 从页面获取参数数据
     * 
     * @param paramData
     */
    @ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
    {
        // paramData must be an OutputParamData, since it is cast below to reach the mark
        // parameter.
        colorManagePane.getParamDataFromUI(paramData,
                proxy.getProperties());
        devicePane.getParamDataFromUI(paramData);
        commentPane.getParamDataFromUI(paramData);
        // 取出标记参数
        OutputParamData data  = (OutputParamData)paramData;
        MarkParameter mp = data.getMarkParameter();
        markPane.getParamDataFromUI(mp);
        // 取出高级选项卡参数，放在设备面板取值之后
        if (advancedPane != null) {
            advancedPane.getParamDataFromUI(paramData,
                    proxy.getProperties());
        }
    }

    /**
     * 界面数据初始化
     */
    @ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties){
        // Caches the device type in a field that setColorCorrection and setColModeNum consult
        // later, and rebuilds the advanced tab before any pane is filled.
        ProofParamData pd = (ProofParamData)paramData;
    	deviceType = pd.getDeviceType();
        buildAdvancedPane(deviceType);  //构造“高级”选项卡界面
       
        // 父节点类型为-1时视为正在打样
        if ( (proxy.getJTPNode() != null)
                && ( (JtpNode) (proxy.getJTPNode().getParent())).getJtpObject() != null
                && ( ( (JtpNode) (proxy.getJTPNode().getParent())).getJtpType() == JtpTypeConst.i_HOTFOLDER_JTP))
        {
            // Proofing is flagged only when the proxy has a node whose parent carries a jtp object
            // of the hotfolder type; a null node or any other parent clears the flag.
            pd.isProofing = true;
        }
        else
        {
            pd.isProofing = false;
        }

        // Listeners are detached while the panes are filled programmatically so value changes fire
        // no handlers; regListeners reattaches them at the end.
        removeListeners();
      
        commentPane.setParamDataToUI(paramData, properties);
        
        // 标记参数
        MarkParameter mp = pd.getMarkParameter();
        markPane.setParamDataToUI(mp, properties);
        // 根据设备类型，初始高级面板
        if ( (advancedPane != null) && (tabbedPane.indexOfComponent(advancedPane) != -1))
        {        
            // The advanced pane is filled before the device and color panes, and only when it is
            // actually present among the tabs.
            advancedPane.setParamDataToUI(pd, properties);
        }
        devicePane.setParamDataToUI(pd, properties);
        
        colorManagePane.setParamDataToUI(pd, properties);
        //重置按钮只在打样时显示
        btnRest.setVisible(pd.isProofing);
        
        regListeners();  //注册事件监听器
    }

    /**
     * 根据设备类型构造“高级”选项卡界面
     * @param type
     */
    private void buildAdvancedPane(ProofDeviceType type){
        // Three cases: None or Winprint drops the advanced tab entirely; an existing pane of the
        // same type is reused and re-added if missing; any other type (e.g. switching Epson to
        // HP3) replaces it with a new pane.
        if ((type == ProofDeviceType.None) || (type == ProofDeviceType.Winprint)) {
            tabbedPane.remove(advancedPane);
            advancedPane = null;
        } else if (advancedPane != null && advancedPane.getDeviceType() == type) {
            if (tabbedPane.indexOfComponent(advancedPane) == -1) {
                // 将其添加到面板
                tabbedPane.addTab(param.getResourceString("word.advanced"),
                        advancedPane);
            }	
    	} else {
            tabbedPane.remove(advancedPane);
            advancedPane = new AdvancedPane(this, param.getLocale(), type);
            // 将其添加到面板
            tabbedPane.addTab(param.getResourceString("word.advanced"),
                    advancedPane);
    	}
        // Transparency is reapplied to the whole tab set so a newly added advanced tab matches the
        // rest.
        UIUtil.setAllTransparent(tabbedPane);
    }
    
    /**
     * 设置色彩校正表
     */
    public void setColorCorrection(INIFileAccessor iniFile, String corName)
    {
        // The device pane is skipped for Winprint, and the advanced pane is updated only when one
        // exists.
        colorManagePane.setColorCorrection(iniFile, corName);
        if (deviceType != ProofDeviceType.Winprint){
        	devicePane.setColorCorrection(iniFile);
        }
        if (advancedPane != null) {
            advancedPane.setColorCorrection(iniFile);
        }
    }

    /**
     * 将色彩校正表写入到属性文件中
     */
    public void setColorCorrection(INIFileAccessor colorSetIniFile,
            INIFileAccessor tempIniFile)
    {
        // Writes the selected correction into the property file through the color pane, passing
        // the jtp type.
        colorManagePane.setColorCorrection(colorSetIniFile, tempIniFile,
                super.jtpType);
    }

    /**
     * 重置色彩校正
     */
    public void resetColorCorrection()
    {
        // Resets each pane from the proxy's current parameter data and properties; the advanced
        // pane only when present.
        ProofParamData pd = (ProofParamData) proxy.getJTPParam();
        ProofProperties prop = proxy.getProperties();
        colorManagePane.resetColorCorrection(pd, prop);
        devicePane.resetColorCorrection(pd, prop);
        if(advancedPane!=null)
        {
        	advancedPane.resetColorCorrection(pd, prop);
        }
    }

    /**
     * 根据分辨率修改高级参数
     */
    public void setAdvancedParamByResolution(String resolution, String name)
    {
        // Precondition: an advanced pane must exist and its second delegate must be an HP3
        // controller, otherwise the cast or dereference throws.
        Hp3ParamCtrl hp3ctrl = (Hp3ParamCtrl) advancedPane.getDelegate2();
        hp3ctrl.setAdvancedParamByResolution(resolution, name);
    }
    
    //根据是否涂层纸进行色彩校正表筛选
    public void setCorrectionByCoatedProof(boolean coated){
    	// Filters the correction list first, then updates media types; the second argument is true
    	// only in PROOF mode. Requires an Epson controller as the advanced pane's second delegate.
    	colorManagePane.filterCorrectionByCoatedProof(coated);
    	//更新打样机纸型
    	EpsonParamCtrl ctrl = (EpsonParamCtrl)advancedPane.getDelegate2();
    	ctrl.resetMediaTypeByCoated(coated,eMode==Mode.PROOF);
    }
    //根据“叠假网”选项改变 “高级参数” 黑版打样方式
    public void setCoatedProofParam(int coated){
    	 EpsonParamCtrl ctrl = (EpsonParamCtrl)advancedPane.getDelegate2();
    	 // The integer option is parsed into a CoatedProofMode before the Epson controller resets
    	 // the black printing type.
    	 CoatedProofMode proofMode = CoatedProofMode.parse(coated);
    	 ctrl.resetBlackTypeByCoated(proofMode);
    }
    
   //更新对应的打印介质
   public void resetMediaType(){
	   // Rebuilds the Canon2 paper-type list from the device pane's current x resolution; requires
	   // a Canon2 controller as the second delegate.
	   Canon2ParamCtrl canon2ctrl = (Canon2ParamCtrl) advancedPane.getDelegate2();
		canon2ctrl.resetPaperTypeBoxd(devicePane.getRes_x());
   }

    /**
     * 注册事件监听器
     */
    @ImplementsInterface
	public void regListeners()
    {
        // Covers the same panes as removeListeners, so the two calls stay symmetric; the advanced
        // pane only when present.
        colorManagePane.regListeners();
        devicePane.regListeners();
        markPane.regListeners();
        commentPane.regListeners();
        if (advancedPane != null) {
            advancedPane.regListeners();
        }
    }

    /**
     * 去除事件监听器
     */
    @ImplementsInterface
	public void removeListeners()
    {
        colorManagePane.removeListeners();
        devicePane.removeListeners();
        markPane.removeListeners();
        commentPane.removeListeners();
        if (advancedPane != null) {
            advancedPane.removeListeners();
        }
    }

    /**
     * 根据彩色模式数重置Mediapass
     */
    public void setColModeNum(int num)
    {
        // Only HP3 devices react; for every other device type the call does nothing.
        if (deviceType == ProofDeviceType.HP3)
        {
            advancedPane.getDelegate().setMediaPass(num);
        }
    }

    public void setColorMode(IParamData paramData, Object object)
    {
        // Delegates straight to the color pane.
        colorManagePane.setColorMode(paramData, object);
    }
    
    public void setMode( Mode mode){
    	this.eMode = mode;
    }
    
    public Mode getMode(){
    	return this.eMode;
    }
    
    public String getPrintPath() {
		return printPath;
	}

	public void setPrintPath(String printPath) {
		this.printPath = printPath; 
	}
    
    public AdvancedParam getAdvancedParam(ProofDeviceType type){
    	// Returns a fresh data object per device type; types without a case, such as None or
    	// Winprint, get Epson data.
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
    	default:
    		return new EpsonParamData();
    	}
    }
    
    public boolean IsProofing(Document doc){
    	// Reads the CMFIsInUse attribute of the General_Infor element under JDF/ResourcePool: "1"
    	// gives true, "0" gives false. A missing element or non-numeric value such as "" throws,
    	// is printed, and yields false.
    	boolean real = false;
    	try{
    		Element root = doc.getDocumentElement();
    		String xpath = "//JDF/ResourcePool/General_Infor";
    		Element element = XMLUtil.selectSingleElement(root, xpath);
    		int isinUse = Integer.parseInt(element.getAttribute("CMFIsInUse"));
    		real = isinUse==1?true:false;
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	return real;
    }
    
    /**
     * 构建控制面板
     * @return 面板
     */
    @Override
    protected JPanel  createCtrlPane()
    {
        //创建控制面板
        JPanel  pane  =  new JPanel();
        // The template button sits left; horizontal glue pushes OK, reset and cancel to the right
        // with 10-pixel gaps.
        pane.setLayout (new BoxLayout(pane, BoxLayout.X_AXIS));
        pane.setOpaque(false);
        
        //创建确定、取消、套用、重置按钮
        btnOK       = createApprovedButton();
        btnCancel   = createCancelButton();
         btnTpl     = createParamTemplateButton();
         // These assign the inherited button fields; the reset button's visibility is later
         // toggled by setParamDataToUI.
         btnRest = createRestButton();
         //设置按钮风格
        ControlUtil.setDialogButtonStyle(new JButton[]{btnOK,btnRest, btnCancel, btnTpl });
        
        //组织面板
        pane.add(btnTpl);
        pane.add(Box.createHorizontalGlue());
        
        pane.add(btnOK);
        pane.add(Box.createHorizontalStrut(10));
        
        pane.add(btnRest);
        pane.add(Box.createHorizontalStrut(10));
        
        pane.add(btnCancel);
        pane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        return  pane;
    }
    
    protected JButton createRestButton() {
   	 // The reset request sends the job ID and the node's in-job ID to the server page. If the
   	 // reply's first line is "0", the dialog closes; any other reply (e.g. "1") shows the error
   	 // dialog.
   	 JButton resetButton = new JButton(param.getResourceString("command.reset"));
   	 resetButton.setMargin(new Insets(0, 0, 0, 0));
   	 resetButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				URLBufferedReader br=null;
				try
	       	 {
	       		// Uses the node's ID within the job, not the nodeID field copied in
	       		// loadJTPParamData.
	       		int nodeID=ProofParamView.this.nodeInfo.getNodeIDInJob();
	       		String aspx="/elecroc/proofManager.aspx?act=reset&jobID="+jobID+"&nodeID="+nodeID;
	       		URL url=SystemParam.getInstance().getURL(aspx);
	       		br=new URLBufferedReader(url);
	       		String line= br.readLine();
	       		 boolean isOK=false;
	       		 if(line.equals("0")){
	       			isOK=true;
	       		 }
	       		 if(isOK){
	       			ProofParamView.this.dispose();
	       		 }else{
	       			DialogUtil.showErrorDlg(ProofParamView.this, "");
	       		 }
	       		
	       	 }
	       	 catch(Exception ex)
	       	 {
	       		 ex.printStackTrace();
	       	 }
	       	 finally{
	       		 // The reader is closed whether or not the request failed; exceptions from close
	       		 // are swallowed.
	       		 try{
		         		 if(br!=null){
		         			br.close();
		         		 }
	         		 }
	         		 catch(Exception ex1){
	         		 }
	       	 }
	       	 
			}
		});
   	 return resetButton;
    }

	@Override
	protected void approveAction() {
		// UPDATE mode only stamps the jtp ID and uses the superclass save. PROOF and EDIT go
		// through the server check and external launch below.
		if(eMode !=Mode.UPDATE){
			// 先复制到服务器的之后启动colortools
			try{
				// Stops silently if the proxy cannot read valid data from the UI.
				if(!getJTPProxy().getParamDataFromUI()){
					return;
				}
				// The same node XML is addressed two ways: a UNC path on the server host, passed
				// to the external tool, and a server URL fetched here to check proofing status.
				String xmlFileName = "\\\\"+param.getHostName()
                +"\\jobs\\"+StringUtils.getElecrocJobStr(param.getCurrentJobID())+"\\"
                + "Node" + nodeInfo.getNodeIDInJob() + ".xml";
				URL url = param.getURL("/jobs/"+StringUtils.getElecrocJobStr(param.getCurrentJobID())+"\\"
		                + "Node" + nodeInfo.getNodeIDInJob() + ".xml");
				Document document=XMLUtil.loadXMLDocument(url.openStream(), "UTF-8",false);
				// 判断是否正在打样
				if(IsProofing(document)){
					// When the node is already being proofed, an error is shown and the dialog
					// stays open.
					String ErrorMsg1=param.getResourceString("proof.doing");
					DialogUtil.showErrorDlg(ErrorMsg1);
					return;
				}else{
					ProofParamData pd=(ProofParamData) getJTPProxy().getJTPParam();
					// Parameters are written into a fresh INI accessor. setColorToolsProfileValue
					// then reads resolution and device type back from it and adds the device name.
					INIFileAccessor iniFile = new INIFileAccessor(true);
					pd.setJtpType(jtpType);
					pd.saveParam(iniFile);
					INIFileAccessor dongle = Verify.getDongleServer();
			           // 注册加密狗
					Verify.procDongleReg(dongle);
					// The jtp ID and print path are set on the data before it is saved by
					// saveJTPParamData.
					pd.setJtpID(getJTPProxy().getJTPID());
					pd.setPrintPath(printPath);
					// The colorant depth is computed before saveJTPParamData so the saved data
					// includes it.
					setColorToolsProfileValue(pd,iniFile);
					this.saveJTPParamData();
					
					String value = "";
		    		try {
						// The install directory is read from the registry; on any reflective
						// failure it stays empty, which leads to the error dialog below instead of
						// a launch.
						value = WinRegistryUtil.readString(
									-2147483646, "SOFTWARE\\Founder\\ColorTools", "InstallDir", 512);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
		    		
					if (value.length() != 0) {
						// The dialog closes only after ColorTools has been launched; any exception
						// leaves it open.
						// The executable and the parameter go as separate arguments, so the
						// install directory may contain spaces.
						Runtime.getRuntime().exec(new String[] { value + "/Bin/ColorTools.exe",
								"IniPath=" + Coder.simpleUrlEncode(xmlFileName) });
						this.dispose();
					} else {
						DialogUtil.showErrorDlg(this, "");		
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}else{
			((ProofParamData) getJTPProxy().getJTPParam()).setJtpID(getJTPProxy().getJTPID());
			// The standard save path; the jtp ID is set first so it is stored with the data.
			super.approveAction();
		}
	}
	
	//获取设备真实的名字
	public String getDeviceRealName(String alias){
		// Loads "<alias>_Para.xml" from the server's jtp folder, UTF-8 URL-encoded, and returns
		// the root's Device attribute. An empty string is returned on any failure, e.g. an
		// unreachable server or missing file.
		String real ="";
		try{
			URL url = param.getURL("/jtp/"+Coder.encodeUTF8(alias+"_Para"+".xml"));
	        Document document=XMLUtil.loadXMLDocument(url.openStream(), "UTF-8",false);
	        Element root = document.getDocumentElement();
	        real = root.getAttribute("Device");
		}	
		catch(Exception e){
			e.printStackTrace();
		}
		return real;
	}
	
	
    //记录并传递给colortools的信息
	private void setColorToolsProfileValue(ProofParamData pd,INIFileAccessor iniFile){
		// Resolution defaults to "300 300". The first and last space-separated numbers become x
		// and y, e.g. "720 1440" gives 720 and 1440.
		String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
		float fResX = DeviceResolution.getFirstNumber(res, 0, ' ');
		float fResY = DeviceResolution.getLastNumber(res, 0, ' ');
		
		// The device-type key from the advanced section is later mapped to a driver name by
		// ProofUtil.
		String str = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceType");
		List<JTPInfo> jtpInfoList=JTPInfo.getJTPList(); 
		JTPInfo infos = null;
		String real = "";
		// Finds the JTPInfo whose ID matches this view's jtpID; its name is the alias used to look
		// up the real device name, which stays empty if no entry matches.
		for(JTPInfo info:jtpInfoList){
			if(info.getId() == jtpID){
				infos = info;
				break;
			}
		}
		if(infos !=null){
			real = getDeviceRealName(infos.getName());
		}
		// The real device name is written back into the INI's general section alongside the other
		// parameters.
		iniFile.add("General_Infor", "DeviceName", real);
		String driverType = ProofUtil.getDriver(str);
		// Resolutions are truncated to integer strings, e.g. 720.0 becomes "720", before the proxy
		// computes the colorant depth.
		int colorantDepth = proxy.getDeviceBitFM(driverType, real, String.valueOf((int)fResX), String.valueOf((int)fResY));
		pd.setColorantDepth(colorantDepth);
	
	}
	
	

    /**
     * 保存当前界面参数(与点击确定相同)
     */
    public void saveUIParam() {
        // Goes straight to the superclass save, skipping this class's mode check and the jtp-ID
        // stamping done in approveAction.
        super.approveAction();
    }
}
