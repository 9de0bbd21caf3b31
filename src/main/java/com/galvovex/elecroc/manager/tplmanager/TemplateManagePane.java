/*
 * Base Swing pane for template management, with a button toolbar on top and a TemplateTableView in
 * the center. Nearly every action is delegated to the view or to Composer's imposer. Subclasses
 * choose the visible buttons through getCtrlButtons and the JtpNodeInfo through createJtpNodeInfo.
 * That node info decides the ServiceFactory and the node given to the imposer. Construction runs
 * the field initializers, then initialize, a forced refresh of the current directory, and
 * regListeners. Overrides therefore run while the superclass is still being constructed.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.composer.GangingFactory;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.TemplateTableView;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 
 * 模板管理界面
 * 
 */
public class TemplateManagePane extends AbstractManagePane {
	
	private static final long serialVersionUID = 5101113506668892637L;
	
	/**
	 * Must stay declared before serviceFactory, whose initializer calls createJtpNodeInfo, which
	 * reads param.
	 */
	protected SystemParam param = SystemParam.getInstance();
	
	private JPanel topPane, ctrlPane;
	
	/**
	 * All seven buttons are always created, but only those returned by getCtrlButtons are placed
	 * in the toolbar. The base registers listeners on five of them.
	 */
	protected JButton addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn, convertBtn;
	/**
	 * 主面板：模板列表
	 */
	protected TemplateTableView templateView;
	
	/**
	 * Runs before the constructor body and calls the overridable createJtpNodeInfo. Overrides must
	 * not depend on subclass fields, which are not yet initialized at that point.
	 */
	protected ServiceFactory serviceFactory = getServiceFactory();
	
	public TemplateManagePane() {
		super();
		
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}
	
	/**
	 * The buttons must exist before getCtrlButtons is called, because overrides return them.
	 * Labels come from param.getString, with the English text as the default.
	 */
	private void initialize() {
		addBtn = new JButton(param.getString("command.new", "New"));
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		convertBtn = new JButton(param.getString("command.TPLCconvert", "Convert"));
		
		ctrlPane = createCtrlPane(getCtrlButtons());
		topPane = createToolBarPane();
		topPane.add(ctrlPane, BorderLayout.EAST);
		
		// The anonymous subclass routes the view's editTemplate to this pane's editTemplate, so
		// subclass overrides also apply to edits started from the view.
		templateView = new TemplateTableView(getServiceFactory()) {
			private static final long serialVersionUID = 5473841893844012684L;
			
			public void editTemplate(TemplateInfo info) {
				TemplateManagePane.this.editTemplate(info);
			}
		};
		
		setLayout(new BorderLayoutExt(5, 5));
		add(topPane, BorderLayout.NORTH);
		add(templateView, BorderLayout.CENTER);
		
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * Creates the factory on first use and then returns the cached one. The node info it was built
	 * from is not rebuilt later, even if the current job changes.
	 */
	public synchronized ServiceFactory getServiceFactory() {
		if (serviceFactory == null) {
			serviceFactory = createServiceFactory();
		}
		return serviceFactory;
	}
	
	protected ServiceFactory createServiceFactory() {
		JtpNodeInfo nodeInfo = createJtpNodeInfo();
		return GangingFactory.getInstance().getServiceFactory(nodeInfo);
	}
	
	/**
	 * Builds a fresh node info from the current job ID on each call, with 69 and false.
	 * editTemplate and newTemplate call it again, so the imposer sees the job current at that
	 * moment.
	 */
	protected JtpNodeInfo createJtpNodeInfo() {
		int jobID = param.getCurrentJobID();
		JtpNodeInfo nodeInfo = new JtpNodeInfo(jobID, 69, false);
		return nodeInfo;
	}
	
	protected JButton[] getCtrlButtons() {
		return new JButton[] { addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn };
	}
	
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}
	
	public NodeStructureTree getNodeStructureTree() {
		return templateView.getNodeStructureTree();
	}
	
	public void refresh() {
		templateView.refresh();
	}
	
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		refreshTable();
	}
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		
	}
	
	/**
	 * Sets the view's force-refresh flag before reloading the current directory.
	 */
	public void refreshTable() {
		templateView.setForceRefresh(true);
		templateView.refreshCurrentDir();
	}
	
	@ImplementsInterface
	public void removeListeners() {
		
	}
	
	@ImplementsInterface
	public void regListeners() {
		// Called once from the constructor; calling it again would add duplicate listeners.
		// Subclasses that override it must call super to keep these buttons working.
		addBtn.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				newTemplate();
			}
		});
		editBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Edit and delete act only when checkSelected reports a selection; how an empty
				// selection is reported is left to the view.
				if (checkSelected()) {
					editTemplate(getSelectedTemplate());
				}
			}
		});
		importBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent(e);
				importTemplate(owner);
				
				// The table is refreshed after the import dialog returns, whatever its outcome.
				refreshTable();
			}
		});
		exportBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				List<TemplateInfo> templateInfos = getSelectedTemplates();
				Window owner = UIUtil.windowForEvent(e);
				exportTemplate(owner);
				
				if (templateInfos.size() == 1) {
				}
			}
		});
		delBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (checkSelected()) {
					Window owner = UIUtil.windowForEvent(e);
					templateView.deleteSelectedTemplate(owner);
					refreshTable();					
				}
			}
		});
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
	}
	
	/**
	 * A null info is ignored. Otherwise the imposer opens on the template that the template service
	 * holds for the file node (the last one saved), together with the node.
	 */
	public void editTemplate(TemplateInfo templateInfo) {
		if (templateInfo != null) {
			JtpNodeInfo nodeInfo = createJtpNodeInfo();
			Template template = getServiceFactory().getTemplateService().getTemplate(templateInfo.getTemplateFileNode());
			Composer.startImposer(nodeInfo, template, templateInfo.getTemplateFileNode(), false);
		}
	}
	
	private void previewTemplate(Template template) {
		templateView.previewTemplate(template);
	}
	
	/**
	 * Opens the imposer with the current node info and true; subclasses can replace this, as the
	 * JDF pane does.
	 */
	protected void newTemplate() {
		JtpNodeInfo nodeInfo = createJtpNodeInfo();
		Composer.startImposer(nodeInfo, true);
	}
	
	private void importTemplate(Window owner) {
		templateView.importTemplate(owner);
	}
	
	private void exportTemplate(Window owner) {
		templateView.exportTemplate(owner);
	}
	
	private boolean checkSelected() {
		return templateView.checkSelected();
	}
	
	private TemplateInfo getSelectedTemplate() {
		return templateView.getSelectedTemplate();
	}
	
	private List<TemplateInfo> getSelectedTemplates() {
		return templateView.getSelectedTemplates();
	}
}
