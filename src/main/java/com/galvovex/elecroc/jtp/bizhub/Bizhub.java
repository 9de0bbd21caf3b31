/*
 * Builds the Bizhub parameter dialog. createContentPane creates one BizhubFactoryManager, hands it
 * to every tab so they register their controls under string keys, and assembles the tabs.
 * addAction then looks those controls up by key to tie the cover, insert and numbering checkboxes
 * to the collate checkbox, ignoring events until the factory manager reports initialization
 * finished. loadJTPParamData passes the node's ids to the proxy and the factory manager and loads
 * the data. showEditDialog refreshes every tab from that data and shows the dialog, and checkParam
 * validates the tabs and the cover/layout-plan combination.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.jtp.oce135.TrayStatusPanel;
import com.galvovex.elecroc.jtp.oce135.CoverPane;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.factory.ListAndImagePane;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Bizhub extends JtpParamView {
	private static final long serialVersionUID = 2675076775752283121L;	
	private SystemParam param = SystemParam.getInstance();
	JTabbedPane tabbedPane;
	private BizhubFactoryManager factoryManager;
	public BizhubParamsProxy proxy;
	public BizhubParamsData bizhubData;
	private ListAndImagePane listPane;
	private OutputPane outputPane;//输出设置
	private CoverPane coverPane;
	public RipPane ripPane;
	private AdvancedPane advancePane;//高级设置
	private NumberFactory numPane;
	private TrayStatusPanel statusPane;
	private DeviceSelectPane deviceSelPane;
	
    private JCheckBox collateCheck;
	private JCheckBox frontCheck;
	private JCheckBox backCheck;
	private JCheckBox insertCheck;
	private JCheckBox numberCheck;
	public LayoutPlanPane layoutPane;
	public MarkParamPane markPane;
    private BizhubLimit limit;
    
	/**
	 * initUI and addAction rely on tabbedPane and factoryManager already being set by
	 * createContentPane when they run.
	 */
	public Bizhub(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		addAction();
	}
	private  void initUI() {
		UIUtil.setAllTransparent(tabbedPane);	
	}
	/**
	 * Node name taken from loadJTPParamData and appended to the dialog title.
	 */
	String deviceName = "";
	protected JComponent createContentPane() {
		// The manager is created and given the jtpID first, because every pane below registers
		// controls in it and AdvancedPane uses the jtpID in its download request while being
		// constructed.
		factoryManager = new BizhubFactoryManager();
		// Fetched again so param is set even if this method runs before the field initializers, as
		// happens when a superclass constructor calls it.
		param = SystemParam.getInstance();
		factoryManager.setParent(this);
		factoryManager.setJtpID(getJTPID());
		ripPane = new RipPane(factoryManager);
		outputPane = new OutputPane(factoryManager);
		coverPane = new CoverPane(factoryManager);
		bizhubData = new BizhubParamsData(factoryManager);
		// layoutPane takes its plan parameters from bizhubData, so it must be built after
		// bizhubData.
		layoutPane = new LayoutPlanPane(bizhubData.getPlanParams());
     	deviceSelPane = new DeviceSelectPane(factoryManager);
     	advancePane = new AdvancedPane(factoryManager);
statusPane=	new TrayStatusPanel(this);
     	numPane = new NumberFactory(this, factoryManager);
     	
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		
		tabbedPane.addTab(param.getResourceString("cps.basicSet"), outputPane);
		tabbedPane.addTab(param.getResourceString("param.layoutPlan.Plan"), layoutPane);
		tabbedPane.addTab(param.getResourceString("cps.covers"), coverPane);
		tabbedPane.addTab(param.getResourceString("indigo.rip"), ripPane);
		tabbedPane.addTab(param.getResourceString("bizhub.AdvancedPane.Title"), advancePane);
    		// The numbering tab is added only with a marking licence, so the positions of the
    		// later tabs depend on the licence.
    		if(SystemParam.isMarkingLicenced()) 
    			tabbedPane.addTab( param.getResourceString("number.title"), numPane);
		tabbedPane.addTab(param.getResourceString("bizhub.StatusPane.Title"), statusPane);
		tabbedPane.addTab( param.getResourceString("c650.deviceSelect"), deviceSelPane);
		markPane = new MarkParamPane() ;
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"),markPane);
		// Built after all panes exist. checkParam reads its cover and insert checkboxes.
		limit = new BizhubLimit(this,factoryManager);
		limit.addLimit();
		proxy = new BizhubParamsProxy(this);
		tabbedPane.setSelectedIndex(0);
		// 切换至layoutPlan时添加对双面的控制
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				// On switching to the layout plan tab, double-face is enabled for any double-sided
				// combo index other than 0.
				Component tab = tabbedPane.getSelectedComponent();
				if( tab instanceof LayoutPlanPane){
					boolean b = (outputPane.doubleCombo.getSelectedIndex() == 0) ;
					layoutPane.setParamDoubleFace(! b);
				}
			}
		});
		// 西班牙文界面使用更宽的尺寸
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			// These are the same sizes showEditDialog uses: 970 x 698 for the Spanish interface,
			// 870 x 698 otherwise.
			setPreferredSize(new Dimension(970,698));
		}else{
			setPreferredSize(new Dimension(870,698));
		}
		return tabbedPane;
        
	}
	/**
	 * Fails if the output or RIP tab fails. A layout plan also cannot be combined with a front
	 * cover, back cover or insert, and that case shows a warning and returns false.
	 */
	public boolean checkParam() {
		if (!outputPane.checkParam())
			return false;
		if (!ripPane.checkParam())
			return false;
		boolean insertEnable = limit.insertCheck.isSelected();
		boolean frontCoverEnable = limit.frontCoverCheck.isSelected();
		boolean backCoverEnable = limit.backCoverCheck.isSelected();
		boolean isCovered = insertEnable||frontCoverEnable||backCoverEnable;
		if(isCovered){
			if(layoutPane.layoutPlanBox.isSelected()){
				DialogUtil.showWarningDlg(param.getResourceString("layout.warrning"));
				return false;
				}
		}
        
		return true;
	}
	/**
	 * Reloads each tab's controls. limit.refresh runs last, after all tabs hold their values.
	 */
	void refresh() {
		outputPane.refresh();
		coverPane.refresh();
		ripPane.refresh();
		advancePane.refresh();
		numPane.numberCheck__changed();
		statusPane.setAllParams();
		deviceSelPane.refresh();
		limit.refresh();
        
	}
	public JtpParamData getParamsData() {
		return bizhubData;
	}
	public JtpParamProxy getParamProxy() {
		return proxy;
	}
	private void addAction() {
		// These keys must already have been registered by the panes built in createContentPane.
		frontCheck = (JCheckBox) factoryManager.getComponent("Konica_FrontCoverEnable");
		backCheck = (JCheckBox) factoryManager.getComponent("Konica_BackCoverEnable");
		insertCheck = (JCheckBox) factoryManager.getComponent("Konica_InterSheetEnable");
		numberCheck = (JCheckBox) factoryManager.getComponent("JTPParams_SetNumberEnable");
        collateCheck = (JCheckBox)factoryManager.getComponent("BASIC_Collate");
     
		frontCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Events fired before isInitEnd() is true are ignored, so setting values during
				// initialization raises no conflict dialog.
				if (!(factoryManager.isInitEnd()))
					return;
				CoverConflict(frontCheck);
			}
		});

		backCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(factoryManager.isInitEnd()))
					return;
				CoverConflict(backCheck);
			}
		});

		insertCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(factoryManager.isInitEnd()))
					return;
				CoverConflict(insertCheck);
				
			}
		});

		numberCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(factoryManager.isInitEnd()))
					return;
				CoverConflict(numberCheck);
			}
		});
		// The converse of CoverConflict: unchecking collate while any cover, insert or numbering
		// box is checked shows an error and checks collate again.
		collateCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(factoryManager.isInitEnd()))
					return;
				boolean bCover = frontCheck.isSelected() || backCheck.isSelected() || insertCheck.isSelected() || numberCheck.isSelected();
				boolean bCollate = collateCheck.isSelected();
				
				if(!bCollate)
				{
					if(bCover)
					{
						JOptionPane.showConfirmDialog(Bizhub.this, param.getResourceString("bizhub.msg.CollateWithCover"), param.getResourceString("message.error"), JOptionPane.DEFAULT_OPTION);
						collateCheck.setSelected(true);
					}
					
				}
			}
		});
        
	}
    /**
     * The edit dialog is built once and reused. Its title adds the device name set by
     * loadJTPParamData.
     */
    protected void showEditDialog() {
		param = SystemParam.getInstance();
		String title = param.getResourceString("c7000.title") + "-"+deviceName;
		if (editDialog == null) {
			initEditDialog(SystemParam.getInstance().getResourceString("c7000.title"));
		}
		editDialog.setTitle(title);
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			editDialog.setSize(970, 698);
		}else{
			editDialog.setSize(870, 698);
		}
		// pack resizes the dialog to the content's preferred size, which createContentPane set to
		// the same dimensions as setSize.
		editDialog.pack();
		centerWindow(editDialog);
		editDialog.setResizable(true);
		// Refreshed just before showing so the tabs display the loaded data.
		refresh();
		editDialog.setVisible(true);	
		
	}
	public BizhubFactoryManager getFactory() {
		return factoryManager;
	}
	/**
	 * Copies the node's ids into the inherited fields. The jtpID also goes to the proxy and to the
	 * factory manager, which AdvancedPane uses in its request URL. Returns whether the proxy
	 * loaded the data.
	 */
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		this.nodeInfo = nodeInfo;
		jobID = nodeInfo.getJobID();
		nodeID = nodeInfo.getNodeID();
		jtpType = nodeInfo.getJtpType();
		jtpID = nodeInfo.getJtpID();
		shareNodeType = nodeInfo.isShareObject();	
		deviceName = nodeInfo.getNodeName();
		this.getJTPProxy().setJTPID(jtpID);
		factoryManager.setJtpID(jtpID);
		boolean b = this.getJTPProxy().loadParamData(jobID, nodeID, jtpType);
		return b;
	}
	/**
	 * Returns the same proxy as getParamProxy.
	 */
	public JtpParamProxy getJTPProxy() {
		return proxy;
	}
	protected JPanel createTitlePane() {
        	param = SystemParam.getInstance();
		return new JtpParamViewHeaderPane(param.getResourceString("c7000.title"), JTPTypeIcons.getMiddleIcon(jtpType, true));
	}
	/**
	 * Runs when a cover, insert or numbering box is toggled. If collate is off and any of the four
	 * boxes is checked, it shows an error, unchecks the box that fired and returns false;
	 * otherwise it returns true. Example: with collate off, checking front cover shows the message
	 * and leaves front cover unchecked.
	 */
	private boolean CoverConflict (JCheckBox check){
       
		boolean bCover = (frontCheck.isSelected() || backCheck.isSelected() || insertCheck.isSelected() || numberCheck.isSelected());
		boolean bCollate = collateCheck.isSelected();
		
		if(!bCollate)
		{
			if(bCover)
			{
				JOptionPane.showConfirmDialog(Bizhub.this, param.getResourceString("bizhub.msg.CoverWithCollate"), param.getResourceString("message.error"), JOptionPane.DEFAULT_OPTION);
				check.setSelected(false);
				return false;
			}
			
		}
		return true;
	}


}
