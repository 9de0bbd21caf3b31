/*
 * Provides the parameter editor for an imposition node as a three-tab view (parameters, templates,
 * name) with template, refresh, OK and cancel buttons, built on JtpParamView. showEditDialog
 * resets the tabs and shows a shared dialog, and closing that window goes through the same cancel
 * path as the Cancel button. On OK, when naming is enabled, the naming settings are posted to the
 * server for a conflict check before the base approval runs. On cancel, backed-up parameters are
 * written back if the change flag is set. loadJTPParamData gives the signature panel two service
 * factories, a normal one and a preps one, before the base class loads the data.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Impose extends JtpParamView{
	private static final long serialVersionUID = -6522160110090684550L;
	ImposeParamPanel imposPane;
	SignaturePanel sinaturePane;
	ImposeParamProxy imposProxy;
	NamePanel namePanel;
	JTabbedPane tabbedPane;
	private JButton refreshButton;
	
	private boolean isImposeParamChanged;
	public Impose(JtpConfigInfo classInfo) {
		super(classInfo);
		// initUI dereferences all three panels, so they must already exist when super(classInfo)
		// returns; the proxy is created only after that.
		initUI();
		imposProxy = new ImposeParamProxy(this);
	}
	
	protected JPanel createCtrlPane() {
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
        pane.setOpaque(false);
        refreshButton = createRefreshButton();
        // Starts disabled because the parameters tab is selected first; the tab change listener
        // enables it only while the templates tab is showing.
        refreshButton.setEnabled(false);
        JButton btnOK = createApprovedButton();
        JButton btnCancel = createCancelButton();
        JButton btnTpl = createParamTemplateButton();
        ControlUtil.setDialogButtonStyle(new JButton[]{btnOK,btnCancel,btnTpl,refreshButton});
        pane.add(btnTpl);
        pane.add(Box.createHorizontalGlue());
        pane.add(refreshButton);
        pane.add(Box.createHorizontalStrut(10));
        pane.add(btnOK);
        pane.add(Box.createHorizontalStrut(10));
        pane.add(btnCancel);
        pane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        return pane;
    }
	
	private JButton createRefreshButton(){
		// Assigns the field itself and returns it, so createCtrlPane's assignment stores the same
		// button.
		refreshButton = new JButton(param.getResourceString("command.refresh"));
        refreshButton.setMargin(new Insets(0, 0, 0, 0));
        ActionListener refreshAction = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				sinaturePane.refreshSignatureTPLList();
			}
        };
        // F5 refreshes the template list
        refreshButton.registerKeyboardAction(refreshAction,KeyStroke.getKeyStroke(116,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The same listener serves the click and the keystroke, so both reload the signature
        // template list.
        refreshButton.addActionListener(refreshAction);
        return refreshButton;
	}

	protected JComponent createContentPane() {
		imposPane = new ImposeParamPanel(this);   //创建第一个参数面板
		// The signature panel is given the parameter panel it works with.
		sinaturePane = new SignaturePanel(imposPane);	//创建第二个参数面板
		namePanel = new NamePanel();	//创建工作名称面板
		
		//创建选项卡
		tabbedPane=ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(param.getResourceString("word.parameters"),imposPane);
        tabbedPane.addTab(param.getResourceString("word.templates"),sinaturePane);
        tabbedPane.addTab(param.getResourceString("word.name"), namePanel); 
        tabbedPane.setSelectedIndex(0);
        tabbedPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent evt) {
				if(tabbedPane.getSelectedComponent().equals(sinaturePane))
					refreshButton.setEnabled(true);
				else
					refreshButton.setEnabled(false);
			}
        });
        return tabbedPane;
	}

	// getter of jtpproxy
    public JtpParamProxy getJTPProxy()
    {
    	// Returns the same proxy as getImposProxy, typed as the base proxy for callers of the base
    	// view.
    	return imposProxy;
    }
    
    // return propproxy
    public ImposeParamProxy getImposProxy()
    {
    	return imposProxy;
    }
    
    // action ok
    protected void approveAction(){
    	// When naming is enabled, the naming settings are re-read into the proxy, dumped as INI
    	// text with NamingType set to Business, and posted with the job and node IDs. A reply such
    	// as "Conflict:3" becomes "Node3" in the warning. The method then returns early, so the
    	// base approval never runs and the dialog stays open.
    	if(namePanel.enabledCheckBox.isSelected()){
			INIFileAccessor iniFile = new INIFileAccessor();
			imposProxy.getNamingParamData_com(); //根据用户设置，重新获取naming属性
			imposProxy.getImposParam().saveNamingParam_com(iniFile);
			iniFile.add("FZ_Naming", "NamingType", "Business");
			String aspx = "/elecroc/jtparam.aspx?act=checkImposerNaming&jobID="+getJobID()+"&curNodeID="+nodeID;
        	byte[] buf = AccessURL.getBytes(iniFile.dumpObject());
            HttpUtil.HttpResult httpResult = HttpUtil.writeByteData2(aspx, buf, buf.length);
        	String response = httpResult.getResponBuffer().toString();
        	if(response.startsWith("Conflict")){
        		String cflNode = "Node" + response.split(":")[1];
        		DialogUtil.showWarningDlg(
        			editDialog, param.getResourceString("impos.p3.namingConflict", new String[]{cflNode})
        		);
        		return;
        	}
        }
        super.approveAction();
    }
    //action cancel
    protected void cancelAction(){
    	// Restores the server-side parameters from the backup taken in resetStatus, and only while
    	// the change flag is set; resetStatus clears that flag.
    	if(isImposeParamChanged){
    		ImposeParamData data = imposProxy.getBackupParams();
    		if(data != null){
    			data.saveParamData(jobID, nodeID, jtpType);
    		}
    	}
    	super.cancelAction();
    }
    
    public boolean processTPL(String params, String action){
    	StringBuffer buf = new StringBuffer();
    	buf.append("http://").append(param.getHostName());
    	buf.append("/elecroc/job.aspx");
    	buf.append("?act=").append(action);
    	buf.append("&jobID=").append(getJobID());
    	AccessURL url = new AccessURL();
    	byte[] data = AccessURL.getBytes(params);
    	url.writeUrl(buf.toString(), data, data.length);
    	if(url.getAccessResult()==0)
    		return true;
    	else
    		return false;
    }
    
    protected int getJobID(){
    	// Editing defaults yields -1. Otherwise a jobID field of -1 falls back to the current job,
    	// so jobID -1 with current job 42 gives 42, and jobID 7 gives 7.
    	return (isEditDefaultParam() ? -1 : (jobID==-1 ? param.getCurrentJobID() : jobID));
    }
    
    private void resetStatus(){
    	isImposeParamChanged = false;
    	tabbedPane.setSelectedIndex(0);
    	if(isEditDefaultParam()){//编辑默认参数
    		if(tabbedPane.getTabCount() > 2){
    			
    		}
    	}else{//编辑作业参数
    		// With only two tabs, removing namePanel and adding templates then name restores the
    		// order parameters, templates, name. Parameters are backed up only in this branch.
    		if(tabbedPane.getTabCount() == 2){ //如果namePanel有隐藏，则显示
    			tabbedPane.remove(namePanel);
        		tabbedPane.addTab(param.getResourceString("word.templates"),sinaturePane);
        		tabbedPane.addTab(param.getResourceString("word.name"), namePanel);
        		imposProxy.backupParams();
    		}
    	}    	
    	// Reloads templates only when the templates tab is present.
    	if(tabbedPane.getTabCount() > 2){
    		sinaturePane.refreshSignatureTPLList();
    	}
    }
    
    /**
     * 显示编辑对话框
     *
     */
    public void showEditDialog(){
    	// Runs before the dialog exists so each opening starts on the parameters tab with the
    	// change flag cleared.
    	resetStatus();
        if(null==editDialog)
        {
            initEditDialog(param.getResourceString("impos.paramTitle.new"));
            // The dialog is created once, so this closing listener is registered only once and
            // reroutes closing to cancelAction.
            editDialog.addWindowListener(createWindowListener());             
        }
        editDialog.setContentPane(this);
        editDialog.pack();
        editDialog.setResizable(false);
        // These two languages get a width of 820 instead of 696, and both cases use a height of
        // 670. This fixed size replaces the size computed by pack.
        if(SystemParam.getInstance().getLanguage().equals("es_ES")
                 || SystemParam.getInstance().getLanguage().equals("english"))
  		{
                editDialog.setSize(820 , 670 );
        }else
                editDialog.setSize(696, 670);
        centerWindow(editDialog);
        editDialog.setVisible(true);
    }
    protected JPanel createTitlePane()
    {
        return new JtpParamViewHeaderPane(param.getResourceString("impos.paramTitle.new"),JTPTypeIcons.getMiddleIcon(jtpType,true));
    }
    private void initUI() {
    	   imposPane.setOpaque(false);
    	   sinaturePane.setOpaque(false);
    	   namePanel.setOpaque(false);
	}
    private WindowListener createWindowListener(){
    	return new WindowAdapter(){
 			    public void windowClosing(WindowEvent evt)
 			    {
 				cancelAction();
 			    }
 	   };
    }
	@Override
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
		ServiceFactory factory = GangingFactory.getInstance().getServiceFactory(nodeInfo);
		
		// Copies every identifying field of the node but marks the copy as a preps node, so the
		// factory lookup can return a separate preps service factory.
		JtpNodeInfo prepsNodeInfo = new JtpNodeInfo(nodeInfo.getJobID(), nodeInfo.getJtpID(), 
				nodeInfo.getJtpType(), nodeInfo.getNodeID(), nodeInfo.getNodeIDInJob(),
				nodeInfo.getNodeName(), nodeInfo.isShareObject());
		prepsNodeInfo.setPrepsNode(true);
		ServiceFactory prepsfactory = GangingFactory.getInstance().getServiceFactory(prepsNodeInfo);

		
		sinaturePane.setServiceFactory(factory);
		sinaturePane.setPrepsJDFServiceFactory(prepsfactory);
		// The factories are set first, so the signature panel has them when the base class loads
		// the parameters.
		return super.loadJTPParamData(nodeInfo);
	}
}
