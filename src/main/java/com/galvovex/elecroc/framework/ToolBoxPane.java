/*
 * Builds a strip of navigation buttons for jobs, the process monitor, reference resources, manager
 * tools and, when licensed, statistics, and switches the main frame's work view when one is
 * clicked. All buttons share one ButtonGroup, and each listener also sets the selection states by
 * hand. The manager, statistics and reference buttons first check policies. If none is granted,
 * they show a denial dialog and use selIndex to move the highlight back to the job or process
 * button. Their panels are built on the first allowed click and reused after that.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.widget.button.NavButton;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.manager.ManagerPanel;
import com.galvovex.elecroc.manager.RefFilePanel;
import com.galvovex.elecroc.manager.StatisticsPanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ToolBoxPane extends JPanel {
    private static final long serialVersionUID = 8669948325254130041L;

    /**
     * Every listener goes through this frame for cursor changes and view switches.
     */
    private MainFrame mainFrame = MainFrame.getInstance();
    
    private static SystemParam param = SystemParam.getInstance();

    private String imgPath = "/images/framework/";
    
    private NavButton jobButton;
    private NavButton processButton;
    private NavButton statisticalButton;
    private NavButton refResourceButton;
    private NavButton managerButton;
    private JRadioButton extendButton;
    
    private ProcessMonitorPanel monitorPane;
    private ManagerPanel managerPane;
    private RefFilePanel refFilePane;
    private StatisticsPanel statisticsPanel;
    
    /**
     * Set only by the job listener (0) and the process listener (1); the denial branches read it
     * to restore the highlight. Example: after opening the monitor, selIndex is 1, so a denied
     * manager click reselects processButton.
     */
    private int selIndex = 0;
    
    public ToolBoxPane() {
        initialize();
        setLocalization();
        installListener();
    }
    
    /**
     * Selecting the hidden extendButton is what clears the visible buttons. Inside a ButtonGroup a
     * selected button cannot simply be switched off, but selecting another member deselects it.
     */
    public void clearSelection() {
        extendButton.setSelected(true);
        jobButton.setSelected(false);
        processButton.setSelected(false);
        managerButton.setSelected(false);
        statisticalButton.setSelected(false);
        refResourceButton.setSelected(false);
    }
    
    private void initNavButton() {
    	jobButton = new NavButton(imgPath + "job");
        processButton = new NavButton(imgPath + "monitor");
        managerButton = new NavButton(imgPath + "tools");
        statisticalButton = new NavButton(imgPath + "statistical");
        refResourceButton = new NavButton(imgPath + "refResource");
        
        // Never added to the panel; it exists only as an invisible group member that
        // clearSelection can select.
        extendButton = new JRadioButton();
        
        // single selection group
        ButtonGroup group = new ButtonGroup();
        group.add(jobButton);
        group.add(processButton);
        group.add(statisticalButton);
        group.add(refResourceButton);
        group.add(managerButton);
        group.add(extendButton);
        
        // Jobs is the first view shown, which matches selIndex starting at 0.
        jobButton.setSelected(true);
    }
    
    private void initialize() {
        setLayout(new ToolBoxLayoutManager(5));
        initNavButton();

        add(jobButton);
        add(processButton);
        add(refResourceButton);
        add(managerButton);
        // The statistics button is created and grouped either way, but only placed on the panel
        // when the licence is present.
        if(SystemParam.isScreenInkSaveLicenced())
        	add(statisticalButton);
    }
    
    private void setLocalization() {
    	SystemParam param = SystemParam.getInstance();
    	
    	jobButton.setText(param.getResourceString("framework.Tree.JobManager"));
    	jobButton.setToolTipText(param.getResourceString("framework.JobList.Title"));
        processButton.setText(param.getResourceString("framework.Tree.OperationMonitor"));
        processButton.setToolTipText(param.getResourceString("framework.OperationMonitor.title"));
        managerButton.setText(param.getResourceString("framework.Tree.ManagerTools"));
        managerButton.setToolTipText(param.getResourceString("framework.Administrator.title"));
        statisticalButton.setText(param.getResourceString("framework.Tree.Statistical"));
        statisticalButton.setToolTipText(param.getResourceString("framework.Statistics.title"));
        refResourceButton.setText(param.getResourceString("framework.Tree.refResource"));
        refResourceButton.setToolTipText(param.getResourceString("framework.Resource.title"));
    }
    
    private void installListener() {
    	jobButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mainFrame.setCursor(CursorUtil.CURSOR_BUSY);
				
				//初始化为显示列表
				if(mainFrame.isJobWorkpaceShowing()){
					mainFrame.showJobListPane();
				}else{
					if(JobDesktop.hasJobOpended()){
						mainFrame.showJobWorkplace();
					}else{
						mainFrame.showJobListPane();
					}
				}
				// The list is refreshed on every click, even when the workplace is shown instead.
				mainFrame.jobListPanel.refreshBtn_actionPerformed();
				// Sets the monitor's shared info type back to "current" whenever the job view is
				// chosen.
				ProcessDataManager.infoType = "current";
				mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
				selIndex = 0;
				jobButton.setSelected(true);
				processButton.setSelected(false);
				managerButton.setSelected(false);
				statisticalButton.setSelected(false);
				refResourceButton.setSelected(false);
			}
        });
    	
    	processButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    mainFrame.setCursor(CursorUtil.CURSOR_BUSY);
			    
				// The first click builds the monitor panel. Later clicks reuse it and refresh its
				// current info, and they reset its info type only when the monitor is not already
				// on screen.
				if(monitorPane == null) {
					monitorPane = new ProcessMonitorPanel();
				}
				else {
				    monitorPane.setCurrentInfo();
				    if (!mainFrame.isShowMonitor()) {
				    	monitorPane.resetInfoType();
				    }
				}
				mainFrame.setWorkView(monitorPane);
				
				mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
				selIndex = 1;
				jobButton.setSelected(false);
				managerButton.setSelected(false);
				statisticalButton.setSelected(false);
				refResourceButton.setSelected(false);
			}
        });
    	
    	managerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			    // Pushes freshly fetched user policies into Policy before any validate call, so
			    // the checks below work on them.
			    Policy.setUsersPoliys(MainDataManager.getInstance().getUserPolicys(true));
			    mainFrame.setCursor(CursorUtil.CURSOR_BUSY);
			    
			    boolean bUsersMngr = false;
			    boolean bGroupsMngr = false;
			    boolean bProcessorsMngr = false;
			    boolean bPdfMngr = false;
			    boolean bOutputMngr = false;
			    boolean bProofMngr = false;
			    boolean bImposer = false;
			    boolean bDigital = false;
			    boolean bTicket = false;   
			    boolean bBack = false;
			    boolean bArchive = false;
			    
			    // Each right is granted when Policy.validate for its id, with 2 as the second
			    // argument, reports valid. The PDF and archive rights also need a licence.
			    if(Policy.validate(1,
                           2).isValidate())
                	bUsersMngr = true;
			    if(Policy.validate(4,
			    			   2).isValidate())
                	bProcessorsMngr = true;
			    if(Policy.validate(6,
	    			   2).isValidate())
	            	bOutputMngr = true;
			    if(Policy.validate(8,
			    				2).isValidate())
	            	bGroupsMngr = true;
			    if((SystemParam.isTrapUtilityLicenced() || SystemParam.isPreflightUtilityLicenced() || SystemParam.isInkSaveUtilityLicenced()) && 
			       Policy.validate(10,
			    		   		   2).isValidate())
			    	bPdfMngr = true;
			    if(Policy.validate(19,
			    		   		   2).isValidate())
			    	bProofMngr = true;
                if(Policy.validate(100,
    		   		   2).isValidate())
	    	        bImposer = true;
		    	if(Policy.validate(101,
	    		   		   2).isValidate())
		    		bDigital = true;
		    	if(Policy.validate(102,
	    		   		   2).isValidate())
		    		bTicket = true;
		    	if(Policy.validate(14,
	    		   		   2).isValidate())
		    		bBack = true;
		    	
		    	if(Policy.validate(13,
		    			           2).isValidate() && SystemParam.isArchiveUtilityLicenced())
		    		bArchive = true;
	        	
	        	// Example: a user who holds only policy 14 gets bBack true, yet this test sees
	        	// nothing granted, so the dialog is shown.
	        	if(!bUsersMngr && !bProcessorsMngr && !bOutputMngr && !bGroupsMngr && !bPdfMngr && !bProofMngr && !bImposer && !bDigital && !bTicket) {
	        		showUnauthorizedDlg();
	        		// Moves the highlight back to the view that is still showing, based on
	        		// selIndex.
	        		if(selIndex == 0) {
                    	jobButton.setSelected(true);
                    	managerButton.setSelected(false);
                    	processButton.setSelected(false);
                    }
                    if(selIndex == 1) {
                    	processButton.setSelected(true);
                    	jobButton.setSelected(false);
                    	managerButton.setSelected(false);
                    }
	        	}
	        	else {
	        		if(managerPane == null) {
	        			// Only five of the flags reach ManagerPanel. Later clicks reuse the pane
	        			// and pass no new flags, so it keeps the values from the first allowed
	        			// click.
	        			managerPane = new ManagerPanel(bUsersMngr, bProcessorsMngr, bGroupsMngr, bBack, bArchive);
	        		}
				    mainFrame.setWorkView(managerPane);
				    processButton.setSelected(false);
				    jobButton.setSelected(false);
				    statisticalButton.setSelected(false);
				    refResourceButton.setSelected(false);
	        	}
	        	
	        	mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
	        }
	    });
    	
    	statisticalButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mainFrame.setCursor(CursorUtil.CURSOR_BUSY);

                boolean bInkSave = false;
				// Both the screen ink save licence and a valid policy 103 are needed. Either one
				// alone leads to the denial branch.
				if (SystemParam.isScreenInkSaveLicenced()) {
					if (Policy.validate(103,
			    		   		   2).isValidate()) {
						bInkSave = true;	
					}
				}
				
				if(!bInkSave) { 
					// unauthorized
					showUnauthorizedDlg();
					if (selIndex == 0) {
						jobButton.setSelected(true);
						statisticalButton.setSelected(false);
						processButton.setSelected(false);
					}
					if (selIndex == 1) {
						processButton.setSelected(true);
						jobButton.setSelected(false);
						statisticalButton.setSelected(false);
					}
					mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
					return;
				}
				
				// bInkSave is always true at this point, since the denied case returned above.
				if (statisticsPanel == null) {
					statisticsPanel = new StatisticsPanel(bInkSave);
				}
				mainFrame.setWorkView(statisticsPanel);
				
				processButton.setSelected(false);
				jobButton.setSelected(false);
				statisticalButton.setSelected(true);
				refResourceButton.setSelected(false);
				mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
			}
    	});
    	
    	refResourceButton.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    				
    			// Same refresh as in the manager listener, so the six checks below see current
    			// policies.
    			Policy.setUsersPoliys(MainDataManager.getInstance().getUserPolicys(true));
    				
    		    mainFrame.setCursor(CursorUtil.CURSOR_BUSY);

    			boolean bPdfMngr = false;
    			boolean bOutputMngr = false;
    			boolean bProofMngr = false;
    			boolean bImposer = false;
    			boolean bDigital = false;
    			boolean bTicket = false;
    			
    			if (Policy.validate(6,
    					2).isValidate()) {
    				bOutputMngr = true;
    			} 
    			if (Policy.validate(10,
    					2).isValidate()) {
    				bPdfMngr = true;
    			}
    			if (Policy.validate(19,
    					2).isValidate()) {
    				bProofMngr = true;
    			}

				if (Policy.validate(100,
						2).isValidate()) {
		        	bImposer = true;
				}
				if (Policy.validate(101,
						2).isValidate()) {
					bDigital = true;
				}
    			if (Policy.validate(102,
						2).isValidate()) {
					bTicket = true;
				}
    			
    			// Any one of these six rights is enough to open the reference file panel. All six
    			// flags go to RefFilePanel when it is first created.
    			if (!bOutputMngr && !bPdfMngr && !bProofMngr && !bImposer
    					&& !bDigital && !bTicket) {
    				showUnauthorizedDlg();
    				
					if (selIndex == 0) {
						jobButton.setSelected(true);
						managerButton.setSelected(false);
						processButton.setSelected(false);
					}
					if (selIndex == 1) {
						processButton.setSelected(true);
						jobButton.setSelected(false);
						managerButton.setSelected(false);
					}
    			} else {
    				
    				if (refFilePane == null) {
    					refFilePane = new RefFilePanel(bOutputMngr, bPdfMngr, bProofMngr, bImposer, bDigital, bTicket);
    				}
    				mainFrame.setWorkView(refFilePane);
    				
    				processButton.setSelected(false);
    				jobButton.setSelected(false);
    				statisticalButton.setSelected(false);
    				refResourceButton.setSelected(true);
    			}
    			mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);	
    		}
    	});
    }
    
    /**
     * Shows a localized title and message with OK and Cancel. The chosen option is not read, so
     * both buttons just close the dialog.
     */
    private void showUnauthorizedDlg() {
    	JOptionPane.showConfirmDialog(mainFrame,			
				   param.getResourceString("policy.unauthorized"),
				   param.getResourceString("policy.InvalidTitle"),
				   JOptionPane.OK_CANCEL_OPTION);
    }
}
