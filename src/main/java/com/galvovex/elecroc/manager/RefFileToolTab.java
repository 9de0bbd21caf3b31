/*
 * Builds a tabbed manager window whose top-level tabs (PDF, impose/replate, proof, output, digital
 * output, ticket) are chosen by constructor flags, and fills each tab only when it is first shown.
 * Each top-level tab starts as an empty BorderLayout panel. initSelectedTab runs once after
 * construction and then from a change listener; it builds that tab's inner tabbed pane and its
 * management panes from ManagerFactory, then refreshes their tables. Inner tabbed panes have their
 * own listeners that route to the init*Pane methods, which create a missing pane on demand and
 * refresh the selected one. Created panes are cached in fields, so later visits only refresh.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MyTabbedPaneUtil;
import com.galvovex.elecroc.model.jtp.JTPInfo;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 参考文件管理面板（TabbedPane）
 * 包括PDF管理面板，输出管理面板，校样管理面板
 */
public class RefFileToolTab extends JTabbedPane {
	private static final long serialVersionUID = 4482305764385671014L;
	/**
	 * Shared singletons: param supplies the localized tab titles and factory creates every
	 * management pane from a ManagerType.
	 */
	private SystemParam param = SystemParam.getInstance();
	private ManagerFactory factory = ManagerFactory.getInstance();
	/**
	 * PDF group: the outer panel is the top-level tab and the inner tabbed pane sits in its
	 * centre. Each subproxy panel is one inner tab, and each real pane is created later and placed
	 * in its subproxy panel. The groups below follow the same layout, except the ticket group,
	 * whose real pane goes straight into its outer panel.
	 */
	private JPanel proxy_PdfManagerPane;
	private JTabbedPane proxyTabbedPane_Pdf;
	private JPanel subproxy_PreflyPane;
	private JPanel subproxy_TrapPane;
	private JPanel subproxy_iccPane;
	private JPanel subproxy_SpotPreview;
	private JPanel subproxy_inkSavePane;
	private AbstractManagePane real_PreflightPane;
	private AbstractManagePane real_TrapPane;
	private AbstractManagePane real_OutputIccPane;
	private AbstractManagePane real_OutputSpotPane;
	private AbstractManagePane real_OutputInkSavePane;	
	
	private JPanel proxy_ProofManagerPane;
	private JTabbedPane proxyTabbedPane_Proof;
	private JPanel subproxy_ColorCorrect;
	private JPanel subproxy_ProofSpot;
	private JPanel subproxy_ProofCurve;
	private JPanel subproxy_ProofNaming;
	private AbstractManagePane real_ProofColorCorrectPane;
	private AbstractManagePane real_ProofSpotPane;
	private AbstractManagePane real_ProofCurvePane;
	private AbstractManagePane real_ProofNamingPane;
	
	private JPanel proxy_OutputManagerPane;
	private JTabbedPane proxyTabbedPane_Output;
	private JPanel subproxy_SpotRule;
	private JPanel subproxy_curvePane;
	private JPanel subproxy_linearCurvePanel;
	private JPanel subproxy_printCurvePanel;
	private AbstractManagePane real_OutputSpotRulePane;
	private AbstractManagePane real_OutputCurvePane;
	private AbstractManagePane real_linearCurvePane;
	private AbstractManagePane real_printCurvePane;
	
	private JPanel proxy_CalibrationPanel;
	private JTabbedPane proxyTabbedPane_Calibration;
	private JPanel subproxy_Calibration;
	private AbstractManagePane real_CalibrationPane;
	private JPanel subproxy_digiCurve;
	private AbstractManagePane real_DigiCurvePane;
	private JPanel subproxy_digiCalib;
	private AbstractManagePane real_DigiCalibPane;
	
	private JPanel proxy_ImposeReplatePanel;
	private JTabbedPane proxyTabbedPane_ImposeReplate;
	private JPanel subproxy_ImposePane;
	private JPanel subproxy_PrepsPane;
	private JPanel subproxy_ReplatePane;
	private AbstractManagePane real_ImposePane;
	private AbstractManagePane real_PrepsPane;
	private AbstractManagePane real_ReplatePane;
	
	private JPanel proxy_TicketPanel;
	private AbstractManagePane real_TicketPane;
	
	/**
	 * A false flag leaves that group's outer panel null, and initSelectedTab relies on this
	 * because a null panel never equals a non-null selected component.
	 */
	private boolean isPdfMngr;
	private boolean isProofMngr;
	private boolean isOutputMngr;
	private boolean isImposeReplateMngr;
	private boolean isDigitalMngr;
	private boolean isTicketMngr;
	
	/**
	 * The argument order (output, PDF, proof, imposer, digital, ticket) differs from the order in
	 * which initialize adds the tabs.
	 */
	public RefFileToolTab(boolean bOutput, boolean bPDF, boolean bProof, boolean bImposer, boolean bDigital, boolean bTicket) {
		this.isOutputMngr = bOutput;
		this.isPdfMngr = bPDF;
		this.isProofMngr =bProof;
		this.isImposeReplateMngr = bImposer;
		this.isDigitalMngr = bDigital;
		this.isTicketMngr =bTicket;
		
		// initialize must run before regListeners. The first tab added during initialize becomes
		// selected while no listener is attached, so initialize calls initSelectedTab itself and
		// that tab is built exactly once.
		initialize();
		regListeners();
		// The style is applied last, after every tab and the UI delegate are in place.
		ControlUtil.setStyle(this, "ManagerTabbedPaneStyle");
	}
	
	private void initialize(){
		//PDF信息管理面板
		if(isPdfMngr){
			proxy_PdfManagerPane = new JPanel(new BorderLayout());
			addManagerTab(param.getResourceString("framework.managerToolTab.resourceDealMgr"),
					"/images/manager/pdf_mgr.png", proxy_PdfManagerPane);
		}
		//拼大版管理
		if(isImposeReplateMngr){
			proxy_ImposeReplatePanel = new JPanel(new BorderLayout());
			addManagerTab(param.getResourceString("framework.managerToolTab.imposeReplateMgr"),
					"/images/manager/ganging_mgr.png", proxy_ImposeReplatePanel);
		}
		//校样信息管理面板
		if(isProofMngr){
			proxy_ProofManagerPane = new JPanel(new BorderLayout());
			// Proof and output titles use getString with an English fallback, while the other
			// titles use getResourceString.
			addManagerTab(param.getString("framework.managerToolTab.proofManager", "Proof Manage"),
					"/images/manager/proof_mgr.png", proxy_ProofManagerPane);
		}
		//output管理面板
		if(isOutputMngr){
			proxy_OutputManagerPane = new JPanel(new BorderLayout());
			addManagerTab(param.getString("framework.managerToolTab.outputManager", "Output Manage"),
					"/images/manager/output_mgr.png", proxy_OutputManagerPane);
		}
		//DigitalOutputManager管理面板
		if(isDigitalMngr){
			proxy_CalibrationPanel = new JPanel(new BorderLayout());
			// The digital panel is created whenever the flag is set, but it becomes a tab only if
			// JTPInfo reports output processes. Without them it can never be selected, so its
			// contents are never built.
			if(JTPInfo.hasOutputProcesses()){
				addManagerTab(param.getResourceString("framework.managerToolTab.DigitalPrintManager"),
						"/images/manager/digital_mgr.png", proxy_CalibrationPanel);
			}		
		}
		if (isTicketMngr) {
			proxy_TicketPanel = new JPanel(new BorderLayout());
			addManagerTab(param.getResourceString("framework.managerToolTab.TicketMgr"),
					"/images/manager/ticket_mgr.png", proxy_TicketPanel);
		}
		// With no flags set there are no tabs, the selected component is null, and initSelectedTab
		// returns at once.
		initSelectedTab((JComponent)getSelectedComponent());
	}
	
	/**
	 * 添加Tab
	 * @param title
	 * @param iconFilePath
	 * @param tabComponent
	 */
	private void addManagerTab(String title, final String iconFilePath,
			JPanel tabComponent) {
		// Loads the icon by resource path and appends the tab. The tabbed-pane UI delegate is
		// replaced by a new same-width one on every call.
		Icon icon = ResourceLoader.getImageIcon(iconFilePath);
		this.addTab(title, icon, tabComponent);
		this.setUI(ControlUtil.createSameWidthTabbedPaneUI());
	}
	
	private void regListeners() {
		// Each top-level tab switch reuses the panes already cached and refreshes the tables of
		// the newly selected tab.
		this.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JComponent comp = (JComponent)RefFileToolTab.this.getSelectedComponent();
				RefFileToolTab.this.initSelectedTab(comp);
			}
		});
	}

	/**
	 * Dispatches on which outer panel is selected, comparing by identity. Each branch builds its
	 * inner tabs on the first visit and refreshes tables on every visit, and the busy cursor
	 * covers the factory and refresh work.
	 */
	private void initSelectedTab(JComponent comp) {
		// Guards against an empty tabbed pane, and it also stops the null outer panels of disabled
		// groups from matching.
		if(comp==null){ return; }
		this.setCursor(CursorUtil.CURSOR_BUSY); //设置Busy状态
		//光栅化曲线信息
		if(proxy_OutputManagerPane == comp){	
			// The output inner tabs are linear curve, tone curve and print curve, in that order.
			// Sub-tab clicks after this point go through the listener to initOutputManagerPane.
			if(proxyTabbedPane_Output==null){				
				proxyTabbedPane_Output = MyTabbedPaneUtil.createTabbedPane();
				subproxy_SpotRule = new JPanel(new BorderLayout());
				subproxy_curvePane = new JPanel(new BorderLayout());
				subproxy_linearCurvePanel = new JPanel(new BorderLayout());
				subproxy_printCurvePanel = new JPanel(new BorderLayout());
				proxyTabbedPane_Output.addTab(param.getResourceString("framework.managerToolTab.LinearCurve"),subproxy_linearCurvePanel);//线性化曲线
				proxyTabbedPane_Output.addTab(param.getResourceString("framework.managerToolTab.tonecurve"), subproxy_curvePane);
				proxyTabbedPane_Output.addTab(param.getResourceString("framework.managerToolTab.printCurve"),subproxy_printCurvePanel);//印刷曲线
				proxyTabbedPane_Output.addChangeListener(new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Output.getSelectedComponent();
						initOutputManagerPane(myComp);
					}
				});
				proxy_OutputManagerPane.add(proxyTabbedPane_Output, BorderLayout.CENTER);
			}
			// Each visit returns to the linear-curve sub-tab. On the first visit it is already
			// selected as the first tab, so no event fires. On a later visit from another sub-tab,
			// the inner listener runs initOutputManagerPane, which refreshes the linear pane
			// before the refresh below runs again.
			proxyTabbedPane_Output.setSelectedComponent(subproxy_linearCurvePanel);//设置选择的tabbledPane
			// All three curve panes are built on the first visit, so later inner-listener calls
			// find them already present.
			if(real_OutputCurvePane==null){
				real_OutputCurvePane = factory.createManagePane(ManagerType.Output_Curve);
				subproxy_curvePane.add(real_OutputCurvePane, BorderLayout.CENTER);
			}
			if(real_linearCurvePane==null){
				real_linearCurvePane = factory.createManagePane(ManagerType.Linear_Curve);
				subproxy_linearCurvePanel.add(real_linearCurvePane, BorderLayout.CENTER);
			}
			if(real_printCurvePane==null){
				real_printCurvePane = factory.createManagePane(ManagerType.Print_Curve);
				subproxy_printCurvePanel.add(real_printCurvePane, BorderLayout.CENTER);
			}
			real_linearCurvePane.refreshTable();
		}		
		//PDF信息
		else if(proxy_PdfManagerPane == comp){		
			// Sub-tabs are added as Preflight, Trap, ICC, SpotPreview and EcoInk, and Preflight,
			// Trap and EcoInk each need their own licence. ICC and SpotPreview are always added,
			// because this branch only runs when isPdfMngr is true.
			if(proxyTabbedPane_Pdf==null){
				proxyTabbedPane_Pdf = MyTabbedPaneUtil.createTabbedPane();			
				if(isPdfMngr && SystemParam.isPreflightUtilityLicenced()){//启用Preflight和Trapping
					subproxy_PreflyPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.preflighter",  "Preflight"), subproxy_PreflyPane);
				}
				if(isPdfMngr && SystemParam.isTrapUtilityLicenced()){
					subproxy_TrapPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.trapper",  "Trap"), subproxy_TrapPane);
				}
				if(isPdfMngr){
					subproxy_iccPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.icc",  "ICC"), subproxy_iccPane);
				}
				
				if(isPdfMngr){
					subproxy_SpotPreview = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.spotPreview",  "SpotPreview"), subproxy_SpotPreview);
				}
				if(isPdfMngr && SystemParam.isInkSaveUtilityLicenced()){
					subproxy_inkSavePane = new JPanel(new BorderLayout());
					proxyTabbedPane_Pdf.addTab(param.getString("framework.managerToolTab.inkSave",  "EcoInk"), subproxy_inkSavePane);
				}
				// The listener is attached after the tabs are added, so the automatic selection of
				// the first tab fires no event. That tab is built by the default-selection code
				// below.
				proxyTabbedPane_Pdf.addChangeListener(new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Pdf.getSelectedComponent();
						initPdfManagerPane(myComp);
					}
				});
				proxy_PdfManagerPane.add(proxyTabbedPane_Pdf, BorderLayout.CENTER);
			}
			// The default sub-tab falls through in this order: Preflight, then Trap, then EcoInk, then ICC.
			// Only the chosen pane is built here. The others are built on first selection through
			// initPdfManagerPane.
			if(subproxy_PreflyPane!=null){				
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_PreflyPane);
				
				if(real_PreflightPane==null){
					real_PreflightPane = factory.createManagePane(ManagerType.Pdf_Preflight);
					subproxy_PreflyPane.add(real_PreflightPane, BorderLayout.CENTER);
				}
				real_PreflightPane.refreshTable();
			}else if(subproxy_TrapPane!=null){
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_TrapPane);
				
				if(real_TrapPane==null){
					real_TrapPane = factory.createManagePane(ManagerType.Pdf_Trap);
					subproxy_TrapPane.add(real_TrapPane, BorderLayout.CENTER);
				}
				real_TrapPane.refreshTable();
			}else if(subproxy_inkSavePane!=null){
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_inkSavePane);
				
				if(real_OutputInkSavePane==null){
					real_OutputInkSavePane = factory.createManagePane(ManagerType.Output_InkSave);
					subproxy_inkSavePane.add(real_OutputInkSavePane, BorderLayout.CENTER);
				}
				real_OutputInkSavePane.refreshTable();
			}else if(subproxy_iccPane!=null){
				proxyTabbedPane_Pdf.setSelectedComponent(subproxy_iccPane);
				
				if(real_OutputIccPane==null){
					real_OutputIccPane = factory.createManagePane(ManagerType.Output_Icc);
					subproxy_iccPane.add(real_OutputIccPane, BorderLayout.CENTER);
				}
				real_OutputIccPane.refreshTable();
			}
		}		
		//校样信息部分
		else if(proxy_ProofManagerPane == comp){
			// The proof inner tabs are colour correction, then tune curve. Only the
			// colour-correction pane is built here; the tune-curve pane is built on its first
			// selection.
			if(proxyTabbedPane_Proof==null){
				proxyTabbedPane_Proof = MyTabbedPaneUtil.createTabbedPane();
				subproxy_ColorCorrect = new JPanel(new BorderLayout());
				proxyTabbedPane_Proof.addTab(param.getString("framework.managerToolTab.CMFcorrection",  "Color Solution"), subproxy_ColorCorrect);
				subproxy_ProofSpot = new JPanel(new BorderLayout());
				subproxy_ProofCurve = new JPanel(new BorderLayout());
				proxyTabbedPane_Proof.addTab(param.getString("manage.proof.tunecurve",  "Tune Curve"), subproxy_ProofCurve);//tunecurve
				proxyTabbedPane_Proof.addChangeListener(new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Proof.getSelectedComponent();
						initProofManagerPane(myComp);
					}
				});
				proxy_ProofManagerPane.add(proxyTabbedPane_Proof, BorderLayout.CENTER);
			}
			
			// Each visit returns to colour correction. Coming back from the tune-curve sub-tab
			// fires the inner listener, which refreshes the colour-correction pane as well.
			proxyTabbedPane_Proof.setSelectedComponent(subproxy_ColorCorrect);
			if(real_ProofColorCorrectPane==null){
				real_ProofColorCorrectPane = factory.createManagePane(ManagerType.Proof_ColorCorrection);
				subproxy_ColorCorrect.add(real_ProofColorCorrectPane, BorderLayout.CENTER);
			}
			real_ProofColorCorrectPane.refreshTable();
		}
		//Digital Output Manage
		else if(proxy_CalibrationPanel==comp){
			// All three digital panes are created before the listener is attached, so
			// initCalibrationPane can refresh them without null checks.
			if(proxyTabbedPane_Calibration==null){
				proxyTabbedPane_Calibration = MyTabbedPaneUtil.createTabbedPane();
				
				subproxy_Calibration = new JPanel(new BorderLayout());
				proxyTabbedPane_Calibration.addTab(param.getResourceString("framework.managerToolTab.CMFcorrection"), subproxy_Calibration);
				real_CalibrationPane = factory.createManagePane(ManagerType.Calibration);
				subproxy_Calibration.add(real_CalibrationPane, BorderLayout.CENTER);
				
				subproxy_digiCurve = new JPanel(new BorderLayout());
				proxyTabbedPane_Calibration.addTab(param.getResourceString("framework.managerToolTab.DigitalTuneCurve"), subproxy_digiCurve);
				real_DigiCurvePane = factory.createManagePane(ManagerType.Digi_Curve);
				subproxy_digiCurve.add(real_DigiCurvePane, BorderLayout.CENTER);
				
				subproxy_digiCalib = new JPanel(new BorderLayout());
				proxyTabbedPane_Calibration.addTab(param.getResourceString("framework.managerToolTab.LinearCurve"),subproxy_digiCalib );//数字化版标定
				real_DigiCalibPane = factory.createManagePane(ManagerType.Digi_Calib);
				subproxy_digiCalib.add( real_DigiCalibPane, BorderLayout.CENTER);
				proxy_CalibrationPanel.add(proxyTabbedPane_Calibration, BorderLayout.CENTER);
				proxyTabbedPane_Calibration.addChangeListener(new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_Calibration.getSelectedComponent();
						initCalibrationPane(myComp);
					}
				});
			}
			// Each visit refreshes the calibration, digital tune-curve and digital calibration
			// tables, whichever sub-tab is selected.
			real_CalibrationPane.refreshTable();
			real_DigiCurvePane.refreshTable();
			real_DigiCalibPane.refreshTable();
		}
		//Impose Replate任务管理面板
		else if(proxy_ImposeReplatePanel == comp){
			// All three impose/replate panes are created eagerly on the first visit, before the
			// inner listener exists.
			if(proxyTabbedPane_ImposeReplate==null){
				proxyTabbedPane_ImposeReplate = MyTabbedPaneUtil.createTabbedPane();
				
				subproxy_ImposePane = new JPanel(new BorderLayout());
				proxyTabbedPane_ImposeReplate.addTab(param.getResourceString("framework.managerToolTab.impose"), subproxy_ImposePane);
				real_ImposePane = factory.createManagePane(ManagerType.Impose);
				subproxy_ImposePane.add(real_ImposePane, BorderLayout.CENTER);
				
				subproxy_PrepsPane = new JPanel(new BorderLayout());
				proxyTabbedPane_ImposeReplate.addTab(param.getResourceString("framework.managerToolTab.preps"), subproxy_PrepsPane);
				real_PrepsPane = factory.createManagePane(ManagerType.Preps);
				subproxy_PrepsPane.add(real_PrepsPane, BorderLayout.CENTER);
				
				subproxy_ReplatePane = new JPanel(new BorderLayout());
				proxyTabbedPane_ImposeReplate.addTab(param.getResourceString("framework.managerToolTab.replate"), subproxy_ReplatePane);
				real_ReplatePane = factory.createManagePane(ManagerType.Ganging);
				subproxy_ReplatePane.add(real_ReplatePane, BorderLayout.CENTER);

				// The impose sub-tab is selected before the listener is registered, so this
				// selection triggers no listener call.
				proxyTabbedPane_ImposeReplate.setSelectedComponent(subproxy_ImposePane);
				proxy_ImposeReplatePanel.add(proxyTabbedPane_ImposeReplate, BorderLayout.CENTER);
				
				proxyTabbedPane_ImposeReplate.addChangeListener(new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent)proxyTabbedPane_ImposeReplate.getSelectedComponent();
						initImposeReplatePane(myComp);
					}
				});
			}
			
			// Every visit refreshes all three tables, whichever sub-tab is selected.
			real_ImposePane.refreshTable();
			real_PrepsPane.refreshTable();
			real_ReplatePane.refreshTable();
		}
		else if(proxy_TicketPanel==comp){
			// The ticket tab has no inner tabbed pane. Its single pane is built on the first visit
			// and refreshed on every visit.
			if(real_TicketPane==null){
				real_TicketPane = factory.createManagePane(ManagerType.Ticket);
				proxy_TicketPanel.add(real_TicketPane,BorderLayout.CENTER);
			}
			real_TicketPane.refreshTable();
		}
		
		// Reached after every branch, including when the selected component matches none of the
		// outer panels.
		this.setCursor(CursorUtil.CURSOR_DEFAULT);
	}	
	
	/**
	 * Output信息管理
	 * @param comp
	 */
	private void initOutputManagerPane(JComponent comp) {
		// getSelectedComponent returns null while the inner tabbed pane has no tabs.
		if(comp==null){ return; }
		if(comp==subproxy_SpotRule){
			if(real_OutputSpotRulePane==null){
				real_OutputSpotRulePane = factory.createManagePane(ManagerType.Output_SpotRule);
				subproxy_SpotRule.add(real_OutputSpotRulePane, BorderLayout.CENTER);
			}
			real_OutputSpotRulePane.refreshTable();
		}else if(comp==subproxy_curvePane) {
			if(real_OutputCurvePane==null){
				real_OutputCurvePane = factory.createManagePane(ManagerType.Output_Curve);
				subproxy_curvePane.add(real_OutputCurvePane, BorderLayout.CENTER);
			}
			real_OutputCurvePane.refreshTable();
		}else if(comp==subproxy_linearCurvePanel) {
			if(real_linearCurvePane==null){
				real_linearCurvePane = factory.createManagePane(ManagerType.Linear_Curve);
				subproxy_linearCurvePanel.add(real_linearCurvePane, BorderLayout.CENTER);
			}
			real_linearCurvePane.refreshTable();
		}else if(comp==subproxy_printCurvePanel) {
			if(real_printCurvePane==null){
				real_printCurvePane = factory.createManagePane(ManagerType.Print_Curve);
				subproxy_printCurvePanel.add(real_OutputCurvePane, BorderLayout.CENTER);
			}
			real_printCurvePane.refreshTable();
		}
	}

	/**
	 * 初始化PDF管理面板
	 */
	private void initPdfManagerPane(JComponent comp) {
		if(comp==null){ return; }
		if(comp==subproxy_PreflyPane){//Preflight
			if(isPdfMngr && SystemParam.isPreflightUtilityLicenced()){
				if(real_PreflightPane==null){
					real_PreflightPane = factory.createManagePane(ManagerType.Pdf_Preflight);
					subproxy_PreflyPane.add(real_PreflightPane, BorderLayout.CENTER);
				}
				real_PreflightPane.refreshTable();
			}
		}else if(comp==subproxy_TrapPane) {//Trap
			if(isPdfMngr && SystemParam.isTrapUtilityLicenced()){
				if(real_TrapPane==null){
					real_TrapPane = factory.createManagePane(ManagerType.Pdf_Trap);
					subproxy_TrapPane.add(real_TrapPane, BorderLayout.CENTER);
				}
				real_TrapPane.refreshTable();
			}
		}else if(comp==subproxy_inkSavePane) {//inksave
			if(isPdfMngr && SystemParam.isInkSaveUtilityLicenced()){
				if(real_OutputInkSavePane==null){
					real_OutputInkSavePane = factory.createManagePane(ManagerType.Output_InkSave);
					subproxy_inkSavePane.add(real_OutputInkSavePane, BorderLayout.CENTER);
				}
				real_OutputInkSavePane.refreshTable();
			}
		}else if(comp==subproxy_iccPane){
			if(real_OutputIccPane==null){
				real_OutputIccPane = factory.createManagePane(ManagerType.Output_Icc);
				subproxy_iccPane.add(real_OutputIccPane, BorderLayout.CENTER);
			}
			real_OutputIccPane.refreshTable();
		}else if(comp==subproxy_SpotPreview){
			if(real_OutputSpotPane==null){
				real_OutputSpotPane = factory.createManagePane(ManagerType.Output_Spot);
				subproxy_SpotPreview.add(real_OutputSpotPane, BorderLayout.CENTER);
			}
			real_OutputSpotPane.refreshTable();
		}
	}
	
	/**
	 * 初始化校样管理Tab
	 */
	private void initProofManagerPane(JComponent comp) {
		if(comp==null){ return; }
		if(comp==subproxy_ProofCurve){
			if(real_ProofCurvePane==null){
				real_ProofCurvePane = factory.createManagePane(ManagerType.Proof_Curve);
				subproxy_ProofCurve.add(real_ProofCurvePane, BorderLayout.CENTER);
			}
			real_ProofCurvePane.refreshTable();
		} else if(comp==subproxy_ColorCorrect){
			if(real_ProofColorCorrectPane==null){
				real_ProofColorCorrectPane = factory.createManagePane(ManagerType.Proof_ColorCorrection);
				subproxy_ColorCorrect.add(real_ProofColorCorrectPane, BorderLayout.CENTER);
			}
			real_ProofColorCorrectPane.refreshTable();
		}
	}
	
	/**
	 * 初始化Impose Replate Box Tab
	 */
	private void initImposeReplatePane(JComponent comp){
		if(comp==null){ return; }
		if(comp==subproxy_ImposePane){
			real_ImposePane.refreshTable();
		}else if(comp==subproxy_PrepsPane){
			real_PrepsPane.refreshTable();
		}else if(comp==subproxy_ReplatePane){
			real_ReplatePane.refreshTable();
		}
	}
	
	/**
	 * 初始化Calibration Tab
	 */
	private void initCalibrationPane(JComponent comp) {
		if(comp==null){ return; }
		if(comp==subproxy_Calibration){
			real_CalibrationPane.refreshTable();
		}else if(comp==subproxy_digiCurve){
			real_DigiCurvePane.refreshTable();
		}else if(comp==subproxy_digiCalib){
			real_DigiCalibPane.refreshTable();
		}
	}
	
}
