/*
 * Tabbed pane of management tools that defers building each tool. Every top-level tab first holds
 * an empty placeholder panel, and the real pane is fetched from ManagerFactory and inserted only
 * when that tab is first selected. The policy and archive tabs hold second-level tabbed panes,
 * which are also built on first selection and have their own change listeners. The constructor
 * flags and the administrator check decide which tabs exist, and identity comparison with the
 * placeholders routes each selection to the right pane.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MyTabbedPaneUtil;
import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ManagerToolTab extends JTabbedPane {

	private static final long serialVersionUID = 1164599447609824492L;
	private SystemParam param = SystemParam.getInstance();
	private ManagerFactory factory = ManagerFactory.getInstance();

	/* ------------------------------------------------------ */
	private JPanel proxy_PolicyPane;// for proxy
	/**
	 * Nested Users/Groups tabs; null until the policy tab is first shown, and built only once
	 * after that.
	 */
	private JTabbedPane proxyTabbedPane_Policy;
	private JPanel subproxy_UserPane;// for proxy
	private JPanel subproxy_RolePane;// for proxy
	/**
	 * Real panes stay null until their placeholder is first shown, then the same instance is
	 * reused and refreshed.
	 */
	private AbstractManagePane real_UserPane;// for real
	private AbstractManagePane real_RolePane;// for real
	/* ------------------------------------------------------ */
	private JPanel proxy_JtpManagerPane;// for proxy
	private AbstractManagePane real_ProcessorPane;// for real
	/*********************** Backup Manage Tab Panel *********************/
	private JPanel proxy_BackPanel;// for proxy
	private AbstractManagePane real_BackPane;// for manager
	/*********************** Archive Manager Panel *********************/
	private JPanel proxy_ArchivePanel;
	/**
	 * Nested archive tabs; built on first selection of the archive tab, like the policy pair.
	 */
	private JTabbedPane proxyTabbedPane_Archive;
	private JPanel subproxy_OperationPanel;
	private JPanel subproxy_ZippedFilePanel;
	private AbstractManagePane real_OperationPane;
	private AbstractManagePane real_ZippedFilePane;
	/********************** Client Manager panel *************************/
	private JPanel proxy_ClientManagerPanel;
	private AbstractManagePane real_ClientPane;// for real

	/**
	 * Copied from the constructor and read both when tabs are added and when nested tabs are built
	 * later.
	 */
	private boolean isUsersMngr;
	private boolean isGroupMngr;
	private boolean isProcessorMngr;
	private boolean isBackMngr;
	private boolean isArchiveMngr;

	public ManagerToolTab(boolean bPolicy, boolean bProcessor, boolean bGroup,
						  boolean isBackMngr, boolean isArchiveMngr) {
		super();
		this.isUsersMngr = bPolicy;
		this.isProcessorMngr = bProcessor;
		this.isGroupMngr = bGroup;
		this.isBackMngr = isBackMngr;
		this.isArchiveMngr = isArchiveMngr;

		// initialize runs before regListeners, so adding the first tab does not reach the
		// listener; initialize builds the selected tab's content itself.
		initialize();

		regListeners();

		ControlUtil.setStyle(this, "ManagerTabbedPaneStyle");
	}

	private void initialize() {
		// proxy_PolicyPane

		if (isUsersMngr || isGroupMngr) {
			// One shared tab serves users and groups, shown if either flag is set; the nested tabs
			// are chosen later by each flag.
			proxy_PolicyPane = new JPanel(new BorderLayout());

			String title = param.getString(
					"framework.managerToolTab.UserAndGroup", "Users & Groups");
			String iconFilePath = "/images/manager/user_role_mgr.png";
			addManagerTab(title, iconFilePath, proxy_PolicyPane);

		}
		// proxy_JtpManagerPane
		if (isProcessorMngr) {

			proxy_JtpManagerPane = new JPanel(new BorderLayout());

			String title = param.getString("framework.managerToolTab.jtp",
					"Processors");
			String iconFilePath = "/images/manager/jtp_mgr.png";
			addManagerTab(title, iconFilePath, proxy_JtpManagerPane);
		}
		if (isArchiveMngr) {
			proxy_ArchivePanel = new JPanel(new BorderLayout());
			String title = param.getString("framework.managerToolTab.Archive",
					"Archive");
			String iconFilePath = "/images/manager/archive_mgr.png";
			addManagerTab(title, iconFilePath, proxy_ArchivePanel);
		}
		if (isBackMngr) {
			proxy_BackPanel = new JPanel(new BorderLayout());
		}

		// Current user must be administrator
		if (PolicyDataManager.isAdministratorRole()) {
			// For client manager
			proxy_ClientManagerPanel = new JPanel(new BorderLayout());
			// Unlike the other titles, this one has no fallback text and comes from the resource
			// strings.
			String title = param.getResourceString("client.manage");
			String iconFilePath = "/images/manager/output_mgr.png";
			addManagerTab(title, iconFilePath, proxy_ClientManagerPanel);
		}

		// The first tab added becomes selected without any listener, so its content is built here;
		// with no tabs at all, this passes null and initSelectedTab returns at once.
		initSelectedTab((JComponent) getSelectedComponent());
	}

	private void addManagerTab(String title, String iconFilePath,
			JPanel tabComponent) {
		Icon icon = ResourceLoader.getImageIcon(iconFilePath);
		addTab(title, icon, tabComponent);
		// The same-width tab UI is installed again after each addTab.
		setUI(ControlUtil.createSameWidthTabbedPaneUI());
	}

	private void regListeners() {
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JComponent comp = (JComponent) getSelectedComponent();
				initSelectedTab(comp);
			}
		});
	}

	/**
	 * Chooses the branch by identity with the placeholder panels and shows a busy cursor while
	 * panes are built. Tabs that are not listed (or placeholders never created) fall through
	 * without work.
	 */
	private void initSelectedTab(JComponent comp) {
		if (comp == null) {
			return;
		}
		setCursor(CursorUtil.CURSOR_BUSY);
		if (proxy_PolicyPane == comp) { // Policy Manager
			// Nested tabs are added before the listener, so adding them does not call
			// initPolicyManagerPane; the selection below does the first build.
			if (proxyTabbedPane_Policy == null) {
				proxyTabbedPane_Policy = MyTabbedPaneUtil.createTabbedPane();
				if (isUsersMngr) {
					subproxy_UserPane = new JPanel(new BorderLayout());
					proxyTabbedPane_Policy.addTab(
							param.getString("policy.UserManage", "Users"),
							subproxy_UserPane);
				}
				if (isGroupMngr) {
					subproxy_RolePane = new JPanel(new BorderLayout());
					proxyTabbedPane_Policy.addTab(
							param.getString("policy.RoleManage", "Groups"),
							subproxy_RolePane);
				}

				proxyTabbedPane_Policy.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent) proxyTabbedPane_Policy
								.getSelectedComponent();
						initPolicyManagerPane(myComp);
					}

				});
				proxy_PolicyPane.add(proxyTabbedPane_Policy, BorderLayout.CENTER);
			}
			// Users wins: when both flags are set, each return to the policy tab selects and
			// refreshes Users, and Groups is shown here only when the users flag is off.
			if (subproxy_UserPane != null) {
				proxyTabbedPane_Policy.setSelectedComponent(subproxy_UserPane);
				if (real_UserPane == null) {
					real_UserPane = factory
							.createManagePane(ManagerType.User);
					subproxy_UserPane.add(real_UserPane, BorderLayout.CENTER);
				}
				real_UserPane.refreshTable();
			} else if (subproxy_RolePane != null) {
				proxyTabbedPane_Policy.setSelectedComponent(subproxy_RolePane);
				if (real_RolePane == null) {
					real_RolePane = factory
							.createManagePane(ManagerType.Role);
					subproxy_RolePane.add(real_RolePane, BorderLayout.CENTER);
				}
				real_RolePane.refreshTable();
			}

		} else if (proxy_JtpManagerPane == comp) { // JTP Manager
			if (real_ProcessorPane == null) {
				real_ProcessorPane = factory
						.createManagePane(ManagerType.Processor);
				proxy_JtpManagerPane.add(real_ProcessorPane,
						BorderLayout.CENTER);
			}
			// The processor table is refreshed on every selection, not only the first.
			real_ProcessorPane.refreshTable();
		} else if (proxy_ClientManagerPanel == comp) {// Client Manager
			// The client pane is created on first selection but is not refreshed here.
			if (real_ClientPane == null) {
				real_ClientPane = factory.createManagePane(ManagerType.Client);
				proxy_ClientManagerPanel.add(real_ClientPane,
						BorderLayout.CENTER);
			}
		}

		else if (proxy_ArchivePanel == comp) {
			if (proxyTabbedPane_Archive == null) {
				proxyTabbedPane_Archive = MyTabbedPaneUtil.createTabbedPane();
				// This is always true here, because the archive placeholder exists only when the
				// flag was set, so both nested tabs are always added.
				if (isArchiveMngr) {
					subproxy_OperationPanel = new JPanel(new BorderLayout());
					proxyTabbedPane_Archive
							.addTab(
									param
											.getResourceString("Archive.frame.joblist"),
									subproxy_OperationPanel);
					subproxy_ZippedFilePanel = new JPanel(new BorderLayout());
					proxyTabbedPane_Archive.addTab(param
							.getResourceString("Archive.frame.information"),
							subproxy_ZippedFilePanel);
				}

				proxy_ArchivePanel.add(proxyTabbedPane_Archive, BorderLayout.CENTER);

				// The listener is added after the nested tabs, as in the policy branch, so only
				// later user switches reach initArchiveManagerPane.
				proxyTabbedPane_Archive.addChangeListener(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						JComponent myComp = (JComponent) proxyTabbedPane_Archive
								.getSelectedComponent();
						initArchiveManagerPane(myComp);
					}

				});
			}

			// The operation placeholder exists whenever this branch runs, so returning to the
			// archive tab selects and refreshes the operation list; the zipped-file pane is
			// reached through the nested listener.
			if (subproxy_OperationPanel != null) {
				proxyTabbedPane_Archive
						.setSelectedComponent(subproxy_OperationPanel);
				if (real_OperationPane == null) {
					real_OperationPane = factory
							.createManagePane(ManagerType.Operation);
					subproxy_OperationPanel.add(real_OperationPane,
							BorderLayout.CENTER);
				}
				real_OperationPane.refreshTable();
			} else if (subproxy_ZippedFilePanel != null) {
				proxyTabbedPane_Archive
						.setSelectedComponent(subproxy_ZippedFilePanel);
				if (real_ZippedFilePane == null) {
					real_ZippedFilePane = factory
							.createManagePane(ManagerType.ZippedFile);
					subproxy_ZippedFilePanel.add(real_ZippedFilePane,
							BorderLayout.CENTER);
				}
			}

		} else if (proxy_BackPanel == comp) { // Backup Manager
			// The backup pane is created on first selection and is not refreshed here.
			if (real_BackPane == null) {
				real_BackPane = factory.createManagePane(ManagerType.Back);
				proxy_BackPanel.add(real_BackPane, BorderLayout.CENTER);
			}
		}
		setCursor(CursorUtil.CURSOR_DEFAULT);
	}

	/**
	 * Called by the nested policy listener: it builds the chosen pane on first view and refreshes
	 * it on every switch.
	 */
	private void initPolicyManagerPane(JComponent comp) {
		if (comp == null)
			return;
		if (comp == subproxy_UserPane) {// User manager
			if (real_UserPane == null) {
				real_UserPane = factory.createManagePane(ManagerType.User);
				subproxy_UserPane.add(real_UserPane, BorderLayout.CENTER);
			}
			real_UserPane.refreshTable();
		} else if (comp == subproxy_RolePane) {// Group Manager
			if (real_RolePane == null) {
				real_RolePane = factory
						.createManagePane(ManagerType.Role);
				subproxy_RolePane.add(real_RolePane, BorderLayout.CENTER);
			}
			real_RolePane.refreshTable();
		}
	}

	/**
	 * Nested archive counterpart; unlike the top-level path, this one refreshes the zipped-file
	 * pane on each switch.
	 */
	private void initArchiveManagerPane(JComponent comp) {
		if (comp == null)
			return;
		if (comp == subproxy_OperationPanel) {// Operation manager
			if (real_OperationPane == null) {
				real_OperationPane = factory.createManagePane(ManagerType.Operation);
				subproxy_OperationPanel.add(real_OperationPane, BorderLayout.CENTER);
			}
			real_OperationPane.refreshTable();
		} else if (comp == subproxy_ZippedFilePanel) {// Job information
			if (real_ZippedFilePane == null) {
				real_ZippedFilePane = factory.createManagePane(ManagerType.ZippedFile);
				subproxy_ZippedFilePanel.add(real_ZippedFilePane,
						BorderLayout.CENTER);
			}
			real_ZippedFilePane.refreshTable();
		}
	}
}
