/*
 * Builds a top-level tabbed pane whose tabs are chosen by six constructor flags; each tab holds an
 * empty proxy panel, and the manager screens behind it are created only when that tab is selected.
 * The constructor adds the enabled tabs and builds the initially selected one. It then registers a
 * listener so each later top-level selection runs initSelectedTab. initSelectedTab finds the tab
 * by reference and, on the first visit, puts a nested tabbed pane of sub-panels into the proxy,
 * filling the sub-panels with panes from ManagerFactory. The output, PDF and proof nested panes
 * also get their own listeners that fill the remaining sub-panels when chosen, and every pane is
 * cached in a field behind a null check so it is built at most once.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MyTabbedPaneUtil;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatisticToolTab extends JTabbedPane {
    /**
     * Shared settings instance that supplies the tab titles: getResourceString is called with a
     * key only, getString with a key and an English fallback.
     */
    private SystemParam param = SystemParam.getInstance();

    /**
     * Singleton factory that turns a ManagerType into the AbstractManagePane shown inside a
     * sub-panel; every real_ field in this class is filled only through it.
     */
    private ManagerFactory factory = ManagerFactory.getInstance();

    /**
     * 统计PDF处理--PDF实用工具代理
     */
    private JPanel proxy_PdfManagerPane;

    /**
     * Each group uses four levels: the proxy panel is the top-level tab content, this nested
     * tabbed pane goes into the proxy's CENTER, subproxy panels are the nested tab contents, and
     * real panes go into a subproxy's CENTER. A null here means the PDF tab has never been built.
     */
    private JTabbedPane proxyTabbedPane_Pdf;

    /**
     * Each PDF sub-panel stays null unless its tab was added; for preflight, trap and ink save
     * that also depends on a licence check, and the selection logic in initSelectedTab relies on
     * those nulls.
     */
    private JPanel subproxy_PreflyPane, subproxy_TrapPane, subproxy_iccPane,
            subproxy_SpotPreview, subproxy_inkSavePane;

    /**
     * Created lazily and kept, so revisiting a sub-tab reuses the existing pane instead of adding
     * another to the same sub-panel.
     */
    private AbstractManagePane real_PreflightPane, real_TrapPane, real_OutputIccPane,
            real_OutputSpotPane, real_OutputInkSavePane;

    /**
     * 校对色彩管理
     */
    private JPanel proxy_ProofManagerPane;

    /**
     * Nested proof pane; the shown code adds only the colour correction and tune curve tabs to it.
     */
    private JTabbedPane proxyTabbedPane_Proof;

    private JPanel subproxy_ColorCorrect, subproxy_ProofSpot, subproxy_ProofCurve,
            subproxy_ProofNaming;

    private AbstractManagePane real_ProofColorCorrectPane, real_ProofSpotPane,
            real_ProofCurvePane, real_ProofNamingPane;

    /**
     * 统计输出--输出管理代理
     */
    private JPanel proxy_OutputManagerPane;

    /**
     * Nested output pane holding the linear curve, tone curve and print curve tabs in that order,
     * so the linear curve tab is index 0.
     */
    private JTabbedPane proxyTabbedPane_Output;

    private JPanel subproxy_SpotRule, subproxy_curvePane, subproxy_linearCurvePanel,
            subproxy_printCurvePanel;

    private AbstractManagePane real_OutputSpotRulePane, real_OutputCurvePane,
            real_linearCurvePane, real_printCurvePane;

    /**
     * 数字码校准代理
     */
    private JPanel proxy_CalibrationPanel;

    /**
     * Unlike the output, PDF and proof groups, this nested pane has no change listener, because
     * both of its manage panes are created together when it is first built.
     */
    private JTabbedPane proxyTabbedPane_Calibration;

    private JPanel subproxy_Calibration;

    private AbstractManagePane real_CalibrationPane;

    private JPanel subproxy_digiCurve;

    private AbstractManagePane real_DigiCurvePane;

    /**
     * 拼版修版
     */
    private JPanel proxy_ImposeReplatePanel;

    /**
     * Like calibration, this nested pane has no listener; its three manage panes are created
     * together on the first visit.
     */
    private JTabbedPane proxyTabbedPane_ImposeReplate;

    private JPanel subproxy_ImposePane, subproxy_PrepsPane, subproxy_ReplatePane;

    private AbstractManagePane real_ImposePane, real_PrepsPane, real_ReplatePane;
    /**
     * 小票
     */
    private JPanel proxy_TicketPanel;

    /**
     * Nested pane with a single ticket sub-tab, built together with its manage pane on the first
     * visit.
     */
    private JTabbedPane proxyTabbedPane_Ticket;

    private JPanel subproxy_TicketPanel;

    private AbstractManagePane real_TicketPane;

    /**
     * Fixed at construction; they decide which top-level tabs exist, and the PDF flag is checked
     * again when PDF sub-panels and panes are created.
     */
    private boolean isPdfMngr, isProofMngr, isOutputMngr, isImposeReplateMngr, isDigitalMngr,
            isTicketMngr;

    /**
     * Parameters come in the order output, PDF, proof, imposer, digital, ticket, which is not the
     * tab order used in initialize, so callers must match them by position.
     */
    public StatisticToolTab(boolean bOutput, boolean bPDF, boolean bProof, boolean bImposer,
            boolean bDigital, boolean bTicket) {
        isOutputMngr = bOutput;
        isPdfMngr = bPDF;
        isProofMngr = bProof;
        isImposeReplateMngr = bImposer;
        isDigitalMngr = bDigital;
        isTicketMngr = bTicket;

        // Running initialize before regListeners means the selection change caused by adding the
        // first tab reaches no listener; initialize builds that first selected tab itself instead.
        initialize();
        regListeners();

        ControlUtil.setStyle(this, "ManagerTabbedPaneStyle");
    }

    /**
     * Adds one top-level tab per enabled flag in the order impose/replate, PDF, proof, output,
     * digital, ticket. JTabbedPane selects the first tab added, so with only bPDF and bOutput set
     * the PDF tab is selected and built by the final call. With no flag set there are no tabs,
     * nothing is selected, and that call returns at once.
     */
    private void initialize() {
        if (isImposeReplateMngr) {
            // 拼版修版
            proxy_ImposeReplatePanel = new JPanel(new BorderLayout());
            addManagerTab(param.getResourceString("framework.managerToolTab.imposeReplateMgr"),
                    "/images/manager/output_mgr.png", proxy_ImposeReplatePanel);

        }

        if (isPdfMngr) {
            // 统计PDF处理
            proxy_PdfManagerPane = new JPanel(new BorderLayout());
            addManagerTab(param.getResourceString("framework.managerToolTab.resourceDealMgr"),
                    "/images/manager/pdf_mgr.png", proxy_PdfManagerPane);

        }

        if (isProofMngr) {
            // 校对色彩管理
            proxy_ProofManagerPane = new JPanel(new BorderLayout());
            // Proof and output titles use getString with an English fallback, while the other tabs
            // pass only a key to getResourceString.
            addManagerTab(param
                    .getString("framework.managerToolTab.proofManager", "Proof Manage"),
                    "/images/manager/proof_mgr.png", proxy_ProofManagerPane);
        }

        if (isOutputMngr) {
            // 统计输出--输出管理
            proxy_OutputManagerPane = new JPanel(new BorderLayout());
            addManagerTab(param
                    .getString("framework.managerToolTab.outputManager", "Output Manage"),
                    "/images/manager/output_mgr.png", proxy_OutputManagerPane);
        }

        if (isDigitalMngr) {
            // 数字码校准管理
            proxy_CalibrationPanel = new JPanel(new BorderLayout());
            addManagerTab(param.getResourceString("framework.managerToolTab.DigitalPrintManager"),
                    "/images/manager/output_mgr.png", proxy_CalibrationPanel);
        }

        if (isTicketMngr) {
            proxy_TicketPanel = new JPanel(new BorderLayout());
            addManagerTab(param.getResourceString("framework.managerToolTab.TicketMgr"),
                    "/images/manager/output_mgr.png", proxy_TicketPanel);
        }
        // 默认初始化
        initSelectedTab((JComponent) getSelectedComponent());
    }

    /**
     * Loads the icon through ResourceLoader and appends the tab at the end, so the tab order
     * equals the call order in initialize.
     */
    private void addManagerTab(String title, String iconFilePath, JPanel tabComponent) {
        Icon icon = ResourceLoader.getImageIcon(iconFilePath);
        addTab(title, icon, tabComponent);
    }

    private void regListeners() {
        // 监听面板选项卡的选择事件
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Every tab added here is a JPanel, so the cast holds; the selected component is
                // null only when the pane has no tabs.
                JComponent comp = (JComponent) getSelectedComponent();
                initSelectedTab(comp);
            }
        });
    }

    /**
     * Builds the content of the given top-level tab while a busy cursor is shown; all factory
     * calls run synchronously before the default cursor returns. The component is matched by
     * reference against each proxy panel, and a proxy that was never created is null, so it cannot
     * match. Nested panes are built once behind their null field. The nested selection reset for
     * output and proof, and for PDF when preflight, trap or ink save exists, is outside that
     * check, so it repeats on every visit.
     */
    private void initSelectedTab(JComponent comp) {
        if (comp == null) {
            return;
        }
        // 将鼠标指针显示成系统忙状态
        setCursor(CursorUtil.CURSOR_BUSY);

        if (proxy_OutputManagerPane == comp) {
            // 统计输出--输出管理
            if (proxyTabbedPane_Output == null) {
                proxyTabbedPane_Output = MyTabbedPaneUtil.createTabbedPane();

                // 线性曲线
                subproxy_linearCurvePanel = new JPanel(new BorderLayout());

                subproxy_SpotRule = new JPanel(new BorderLayout());
                subproxy_curvePane = new JPanel(new BorderLayout());

                subproxy_printCurvePanel = new JPanel(new BorderLayout());

                // Adding the first tab to the empty nested pane selects it, so the linear curve
                // tab is already selected before the listener below is registered.
                proxyTabbedPane_Output.addTab(
                        param.getResourceString("framework.managerToolTab.LinearCurve"),
                        subproxy_linearCurvePanel);
                proxyTabbedPane_Output.addTab(
                        param.getResourceString("framework.managerToolTab.tonecurve"),
                        subproxy_curvePane);
                proxyTabbedPane_Output.addTab(
                        param.getResourceString("framework.managerToolTab.printCurve"),
                        subproxy_printCurvePanel);
                // Routes later nested selections to initOutputManagerPane, which shares its null
                // checks with the creation code below, so whichever path runs first creates a pane
                // and the other skips it.
                proxyTabbedPane_Output.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        Component c = proxyTabbedPane_Output.getSelectedComponent() ;
                        JComponent myComp = (JComponent) c;
                        initOutputManagerPane(myComp);
                    }
                });
                proxy_OutputManagerPane.add(proxyTabbedPane_Output, BorderLayout.CENTER);
            }
            // Runs on every visit, so the output tab always reopens on the linear curve sub-tab;
            // the nested listener fires only if another sub-tab was selected before.
            proxyTabbedPane_Output.setSelectedComponent(subproxy_linearCurvePanel);
            // All three curve panes are created on the first visit rather than per sub-tab; on
            // later visits these null checks make the block do nothing.
            if (real_OutputCurvePane == null) {
                real_OutputCurvePane = factory.createManagePane(ManagerType.Output_Curve);
                subproxy_curvePane.add(real_OutputCurvePane, BorderLayout.CENTER);
            }

            if (real_linearCurvePane == null) {
                real_linearCurvePane = factory.createManagePane(ManagerType.Linear_Curve);
                subproxy_linearCurvePanel.add(real_linearCurvePane, BorderLayout.CENTER);
            }

            if (real_printCurvePane == null) {
                real_printCurvePane = factory.createManagePane(ManagerType.Print_Curve);
                subproxy_printCurvePanel.add(real_printCurvePane, BorderLayout.CENTER);
            }
        } else if (proxy_PdfManagerPane == comp) {
            // 统计PDF--PDF实用工具
            if (proxyTabbedPane_Pdf == null) {
                proxyTabbedPane_Pdf = MyTabbedPaneUtil.createTabbedPane();
                // isPdfMngr is always true here because proxy_PdfManagerPane exists only when that
                // flag is set, so the licence check alone decides whether the preflight tab
                // appears.
                if (isPdfMngr && SystemParam.isPreflightUtilityLicenced()) {
                    subproxy_PreflyPane = new JPanel(new BorderLayout());
                    proxyTabbedPane_Pdf.addTab(
                            param.getString("framework.managerToolTab.preflighter", "Preflight"),
                            subproxy_PreflyPane);
                }
                if (isPdfMngr && SystemParam.isTrapUtilityLicenced()) {
                    subproxy_TrapPane = new JPanel(new BorderLayout());
                    proxyTabbedPane_Pdf.addTab(
                            param.getString("framework.managerToolTab.trapper", "Trap"), subproxy_TrapPane);
                }
                // ICC and spot preview tabs are always present in this pane. Their manage panes
                // are built only through initPdfManagerPane.
                if (isPdfMngr) {
                    subproxy_iccPane = new JPanel(new BorderLayout());
                    proxyTabbedPane_Pdf.addTab(
                            param.getString("framework.managerToolTab.icc", "ICC"), subproxy_iccPane);
                }
                if (isPdfMngr) {
                    subproxy_SpotPreview = new JPanel(new BorderLayout());
                    proxyTabbedPane_Pdf.addTab(
                            param.getString("framework.managerToolTab.spotPreview", "SpotPreview"),
                            subproxy_SpotPreview);
                }
                if (isPdfMngr && SystemParam.isInkSaveUtilityLicenced()) {
                    subproxy_inkSavePane = new JPanel(new BorderLayout());
                    proxyTabbedPane_Pdf.addTab(
                            param.getString("framework.managerToolTab.inkSave", "EcoInk"),
                            subproxy_inkSavePane);
                }

                // Registered after all tabs are added, so the implicit selection of the first
                // added tab does not reach it; the code after this block builds that first pane
                // explicitly.
                proxyTabbedPane_Pdf.addChangeListener(new ChangeListener() {

                    @Override
                    public void stateChanged(ChangeEvent e) {
                        Component c =  proxyTabbedPane_Pdf.getSelectedComponent();
                        JComponent myComp = (JComponent) c;
                        initPdfManagerPane(myComp);
                    }
                });

                proxy_PdfManagerPane.add(proxyTabbedPane_Pdf, BorderLayout.CENTER);
            }

            // Chooses the first licensed tool among preflight, trap and ink save, selects it and
            // builds its pane. This preference differs from the tab order, where ICC and spot
            // preview sit between trap and ink save. For example, with only ink save licensed the
            // tabs are ICC, spot preview and ink save, and ink save is selected.
            if (subproxy_PreflyPane != null) {
                proxyTabbedPane_Pdf.setSelectedComponent(subproxy_PreflyPane);
                if (real_PreflightPane == null) {
                    real_PreflightPane = factory.createManagePane(ManagerType.Pdf_Preflight);
                    subproxy_PreflyPane.add(real_PreflightPane, BorderLayout.CENTER);
                }
            } else if (subproxy_TrapPane != null) {
                proxyTabbedPane_Pdf.setSelectedComponent(subproxy_TrapPane);
                if (real_TrapPane == null) {
                    real_TrapPane = factory.createManagePane(ManagerType.Pdf_Trap);
                    subproxy_TrapPane.add(real_TrapPane, BorderLayout.CENTER);
                }
            } else if (subproxy_inkSavePane != null) {
                proxyTabbedPane_Pdf.setSelectedComponent(subproxy_inkSavePane);
                if (real_OutputInkSavePane == null) {
                    real_OutputInkSavePane = factory.createManagePane(ManagerType.Output_InkSave);
                    subproxy_inkSavePane.add(real_OutputInkSavePane, BorderLayout.CENTER);
                }
            } else {
                // With none of the three licensed, ICC is the first added tab and is already
                // selected, so this builds the ICC pane; because this branch does not reset the
                // selection, later visits keep whichever sub-tab was open.
                initPdfManagerPane((JComponent) proxyTabbedPane_Pdf.getSelectedComponent());
            }
        } else if (proxy_ProofManagerPane == comp) {
            // 校对管理
            if (proxyTabbedPane_Proof == null) {
                proxyTabbedPane_Proof = MyTabbedPaneUtil.createTabbedPane();

                subproxy_ColorCorrect = new JPanel(new BorderLayout());
                proxyTabbedPane_Proof.addTab(param.getString(
                        "framework.managerToolTab.CMFcorrection", "Color Solution"),
                        subproxy_ColorCorrect);

                subproxy_ProofSpot = new JPanel(new BorderLayout());

                subproxy_ProofCurve = new JPanel(new BorderLayout());
                proxyTabbedPane_Proof.addTab(
                        param.getString("manage.proof.tunecurve", "Tune Curve"), subproxy_ProofCurve);

                proxyTabbedPane_Proof.addChangeListener(new ChangeListener() {

                    @Override
                    public void stateChanged(ChangeEvent e) {
                        Component c =  proxyTabbedPane_Proof.getSelectedComponent();
                        JComponent myComp = (JComponent) c;
                        initProofManagerPane(myComp);
                    }
                });
                proxy_ProofManagerPane.add(proxyTabbedPane_Proof, BorderLayout.CENTER);
            }

            // Runs on every visit, so the proof tab always reopens on colour correction. That is
            // the only proof pane built here; the tune curve pane waits until its sub-tab is
            // chosen through the nested listener.
            proxyTabbedPane_Proof.setSelectedComponent(subproxy_ColorCorrect);
            if (real_ProofColorCorrectPane == null) {
                real_ProofColorCorrectPane = factory
                        .createManagePane(ManagerType.Proof_ColorCorrection);
                subproxy_ColorCorrect.add(real_ProofColorCorrectPane, BorderLayout.CENTER);
            }
        } else if (proxy_CalibrationPanel == comp) {
            // 数字码校准
            if (proxyTabbedPane_Calibration == null) {
                // Both calibration panes are created on the first visit; the nested selection is
                // left at the first added tab, which addTab selected automatically.
                proxyTabbedPane_Calibration = MyTabbedPaneUtil.createTabbedPane();

                subproxy_Calibration = new JPanel(new BorderLayout());
                proxyTabbedPane_Calibration.addTab(
                        param.getResourceString("framework.managerToolTab.CMFcorrection"),
                        subproxy_Calibration);

                real_CalibrationPane = factory.createManagePane(ManagerType.Calibration);
                subproxy_Calibration.add(real_CalibrationPane, BorderLayout.CENTER);

                // 增加 数字微调曲线
                subproxy_digiCurve = new JPanel(new BorderLayout());
                proxyTabbedPane_Calibration.addTab(
                        param.getResourceString("framework.managerToolTab.DigitalTuneCurve"),
                        subproxy_digiCurve);

                real_DigiCurvePane = factory.createManagePane(ManagerType.Digi_Curve);
                subproxy_digiCurve.add(real_DigiCurvePane, BorderLayout.CENTER);

                proxy_CalibrationPanel.add(proxyTabbedPane_Calibration, BorderLayout.CENTER);
            }
        } else if (proxy_ImposeReplatePanel == comp) {
            // 拼版修版
            if (proxyTabbedPane_ImposeReplate == null) {
                proxyTabbedPane_ImposeReplate = MyTabbedPaneUtil.createTabbedPane();

                // 拼版
                subproxy_ImposePane = new JPanel(new BorderLayout());
                proxyTabbedPane_ImposeReplate.addTab(
                        param.getResourceString("framework.managerToolTab.impose"),
                        subproxy_ImposePane);
                real_ImposePane = factory.createManagePane(ManagerType.Impose);
                subproxy_ImposePane.add(real_ImposePane, BorderLayout.CENTER);

                // 修版
                subproxy_PrepsPane = new JPanel(new BorderLayout());
                proxyTabbedPane_ImposeReplate.addTab(
                        param.getResourceString("framework.managerToolTab.preps"), subproxy_PrepsPane);
                real_PrepsPane = factory.createManagePane(ManagerType.Preps);
                subproxy_PrepsPane.add(real_PrepsPane, BorderLayout.CENTER);

                // 重拼
                subproxy_ReplatePane = new JPanel(new BorderLayout());
                proxyTabbedPane_ImposeReplate.addTab(
                        param.getResourceString("framework.managerToolTab.replate"),
                        subproxy_ReplatePane);
                // The replate sub-tab is backed by the ManagerType.Ganging pane.
                real_ReplatePane = factory.createManagePane(ManagerType.Ganging);
                subproxy_ReplatePane.add(real_ReplatePane, BorderLayout.CENTER);

                // addTab already selected the impose tab as the first tab added; this call keeps
                // that choice explicit.
                proxyTabbedPane_ImposeReplate.setSelectedComponent(subproxy_ImposePane);
                proxy_ImposeReplatePanel.add(proxyTabbedPane_ImposeReplate, BorderLayout.CENTER);
            }
        } else if (proxy_TicketPanel == comp) {
            if (proxyTabbedPane_Ticket == null) {
                proxyTabbedPane_Ticket = MyTabbedPaneUtil.createTabbedPane();
                subproxy_TicketPanel = new JPanel(new BorderLayout());
                proxyTabbedPane_Ticket.addTab(
                        param.getResourceString("framework.managerToolTab.TicketMgr"),
                        subproxy_TicketPanel);
                // The ticket pane is created inside the same null check as its nested pane, so it
                // is built exactly once on the first visit.
                real_TicketPane = factory.createManagePane(ManagerType.Ticket);
                subproxy_TicketPanel.add(real_TicketPane, BorderLayout.CENTER);
                proxyTabbedPane_Ticket.setSelectedComponent(subproxy_TicketPanel);
                proxy_TicketPanel.add(proxyTabbedPane_Ticket, BorderLayout.CENTER);
            }
        }
        // 把时钟模样光标返回为缺省指针
        setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * 初始化输出管理界面
     *
     * @param comp
     */
    private void initOutputManagerPane(JComponent comp) {
        // Called by the nested output listener with the newly selected sub-panel, which it matches
        // by reference. It shares each null check with initSelectedTab, so the two paths never add
        // a second pane to the same sub-panel, and a null component ends the call.
        if (comp == null)
            return;

        if (comp == subproxy_SpotRule) {
            if (real_OutputSpotRulePane == null) {
                real_OutputSpotRulePane = factory.createManagePane(ManagerType.Output_SpotRule);
                subproxy_SpotRule.add(real_OutputSpotRulePane, BorderLayout.CENTER);
            }
        } else if ((comp == subproxy_curvePane)) {
            if (real_OutputCurvePane == null) {
                real_OutputCurvePane = factory.createManagePane(ManagerType.Output_Curve);
                subproxy_curvePane.add(real_OutputCurvePane, BorderLayout.CENTER);
            }
        } else if ((comp == subproxy_linearCurvePanel)) {
            if (real_linearCurvePane == null) {
                real_linearCurvePane = factory.createManagePane(ManagerType.Linear_Curve);
                subproxy_linearCurvePanel.add(real_linearCurvePane, BorderLayout.CENTER);
            }
        } else if ((comp == subproxy_printCurvePanel)) {
            if (real_printCurvePane == null) {
                real_printCurvePane = factory.createManagePane(ManagerType.Print_Curve);
                subproxy_printCurvePanel.add(real_printCurvePane, BorderLayout.CENTER);
            }
        }
    }

    /**
     * 初始化PDF管理界面
     *
     * @param comp
     */
    private void initPdfManagerPane(JComponent comp) {
        // Besides the nested PDF listener, initSelectedTab calls this directly when no preflight,
        // trap or ink save tab exists.
        if (comp == null)
            return;

        if ((comp == subproxy_PreflyPane)) {
            if (real_PreflightPane == null) {
                // The flag and licence are checked again at creation; if either fails, the field
                // stays null and the sub-panel is left empty.
                if (isPdfMngr && SystemParam.isPreflightUtilityLicenced()) {
                    real_PreflightPane = factory.createManagePane(ManagerType.Pdf_Preflight);
                    subproxy_PreflyPane.add(real_PreflightPane, BorderLayout.CENTER);
                }
            }
        } else if ((comp == subproxy_TrapPane)) {
            if (real_TrapPane == null) {
                if (isPdfMngr && SystemParam.isTrapUtilityLicenced()) {
                    real_TrapPane = factory.createManagePane(ManagerType.Pdf_Trap);
                    subproxy_TrapPane.add(real_TrapPane, BorderLayout.CENTER);
                }
            }
        } else if ((comp == subproxy_inkSavePane)) {
            if (real_OutputInkSavePane == null) {
                if (isPdfMngr && SystemParam.isInkSaveUtilityLicenced()) {
                    real_OutputInkSavePane = factory.createManagePane(ManagerType.Output_InkSave);
                    subproxy_inkSavePane.add(real_OutputInkSavePane, BorderLayout.CENTER);
                }
            }
        } else if (comp == subproxy_iccPane) {
            // ICC and spot preview panes need no licence check. With preflight licensed, for
            // example, the ICC pane is first created when the user clicks the ICC sub-tab, not
            // when the PDF tab opens.
            if (real_OutputIccPane == null) {
                real_OutputIccPane = factory.createManagePane(ManagerType.Output_Icc);
                subproxy_iccPane.add(real_OutputIccPane, BorderLayout.CENTER);
            }
        } else if (comp == subproxy_SpotPreview) {
            if (real_OutputSpotPane == null) {
                real_OutputSpotPane = factory.createManagePane(ManagerType.Output_Spot);
                subproxy_SpotPreview.add(real_OutputSpotPane, BorderLayout.CENTER);
            }
        }
    }

    /**
     * 初始化校对管理界面
     *
     * @param comp
     */
    private void initProofManagerPane(JComponent comp) {
        // Called by the nested proof listener. The colour correction branch shares its null check
        // with initSelectedTab, so whichever path runs first creates that pane, while the tune
        // curve pane is created only here.
        if (comp == null)
            return;

        if (comp == subproxy_ProofCurve) {
            if (real_ProofCurvePane == null) {
                real_ProofCurvePane = factory.createManagePane(ManagerType.Proof_Curve);
                subproxy_ProofCurve.add(real_ProofCurvePane, BorderLayout.CENTER);
            }
        } else if (comp == subproxy_ColorCorrect) {
            if (real_ProofColorCorrectPane == null) {
                real_ProofColorCorrectPane = factory
                        .createManagePane(ManagerType.Proof_ColorCorrection);
                subproxy_ColorCorrect.add(real_ProofColorCorrectPane, BorderLayout.CENTER);
            }
        }
    }
}
