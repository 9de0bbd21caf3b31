/*
 * Builds the template manager panel: a toolbar of command buttons above a TemplateTableView.
 * Button clicks are passed to that view or to Composer.startImposer. The constructor's order
 * matters: it obtains the service factory, builds the widgets, fills the table through
 * setParamDataToUI, and only then registers listeners. The view is an anonymous subclass whose
 * editTemplate calls back into this panel, so edits started in the table and from the Edit button
 * take the same route. Each new or edit action builds a fresh JtpNodeInfo from the job that is
 * current at that moment.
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
 * template manager tool bar panel.
 * 
 */
public class TemplateManagePane extends AbstractManagePane {
	
	private static final long serialVersionUID = 5101113506668892637L;
	/**
	 * Shared singleton that supplies the button labels, with English fallbacks, and the current
	 * job ID.
	 */
	protected SystemParam param = SystemParam.getInstance();
	private JPanel topPane;
	private JPanel ctrlPane;
	protected JButton addBtn,editBtn,delBtn,importBtn,exportBtn,refreshBtn,convertBtn;	
	protected TemplateTableView templateView;
	protected ServiceFactory serviceFactory;
	
	/**
	 * Constructor.
	 */
	public TemplateManagePane() {
		// The factory must exist before initialize runs, because the table view's constructor
		// receives getServiceFactory(). The lazy getter makes this call and every later one return
		// the same instance.
		serviceFactory = getServiceFactory();
		initialize();
		
		// Both arguments are ignored, so passing nulls here only reloads the table's current
		// directory.
		setParamDataToUI(null, null);
		// Listeners can be attached only now, because the button fields stay null until initialize
		// has run.
		regListeners();
	}

	private void initialize(){
		addBtn = new JButton(param.getString("command.new", "New"));
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		convertBtn = new JButton(param.getString("command.TPLCconvert", "Convert"));
		// The convert button is created and placed in the button group but kept hidden, and
		// regListeners attaches no action to it.
		convertBtn.setVisible(false);
		
		ctrlPane = createCtrlPane(addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn, convertBtn);
		
		topPane = createToolBarPane();
		topPane.add (ctrlPane, BorderLayout.EAST);

		// Overriding editTemplate routes edit requests raised inside the view to this panel's
		// editTemplate, which opens the imposer.
		templateView = new TemplateTableView (getServiceFactory()) {

			private static final long serialVersionUID = 5473841893844012684L;

			@Override
			public void editTemplate (TemplateInfo info) {
				TemplateManagePane.this.editTemplate(info);
			}
			
		};
		
		setLayout ( new BorderLayoutExt (5, 5) ) ;
		add (topPane, BorderLayout.NORTH) ;
		add (templateView, BorderLayout.CENTER) ;
		setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
	}
	
	/**
	 * Synchronized lazy creation. The first call builds the factory through the overridable
	 * createServiceFactory, and later calls return the cached one.
	 */
	public synchronized ServiceFactory getServiceFactory () {
		if (this.serviceFactory == null) {
			this.serviceFactory = createServiceFactory ();
		}
		return this.serviceFactory;
	}
	
	protected ServiceFactory createServiceFactory () {
		JtpNodeInfo nodeInfo = createJtpNodeInfo () ;
		return GangingFactory.getInstance().getServiceFactory(nodeInfo);
	}
	
	protected JtpNodeInfo createJtpNodeInfo () {
		// The job ID is read on every call, so node info reflects the job that is current when the
		// action runs. The other constructor arguments are fixed.
		int jobID = param.getCurrentJobID();
		JtpNodeInfo nodeInfo = new JtpNodeInfo (jobID, 69, false);
		return nodeInfo;
	}
	
	private JPanel createCtrlPane (JButton... btns) {
		JPanel pane = new JPanel ( new BorderLayout() );
		// ControlUtil lays the buttons out as one group, pushed to the right edge of the toolbar.
		pane.add ( ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST );
		return pane;
	}
	/**
	 * @return the nodeStructureTree
	 */
	public NodeStructureTree getNodeStructureTree() {
		return templateView.getNodeStructureTree();
	}
	
	public void refresh () {
		templateView.refresh();
	}
	
	/**
	 * Both parameters are ignored. The method only reloads the current directory of the table.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		refreshTable () ;
	}
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}
	
	public void refreshTable () {
		// This reloads only the view's current directory, while refresh() calls the view's full
		// refresh.
		templateView.refreshCurrentDir();
	}

	@ImplementsInterface
	public void removeListeners() {
	}
	
	@ImplementsInterface
	public void regListeners() {
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				newTemplate () ;
			}
		});
		
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens unless the view reports a selection. The single selected
				// template then goes to editTemplate, which ignores null.
				if (checkSelected() ) {
					TemplateInfo info = getSelectedTemplate () ;
					editTemplate (info);
				}
			}
		});
		
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent (e) ;
				importTemplate (owner);
				// The table is reloaded right after the import call so imported templates appear
				// in the list.
				refreshTable ();
			}
		});

		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<TemplateInfo> templateInfos = getSelectedTemplates () ;
				Window owner = UIUtil.windowForEvent (e) ;
				// The export itself is left entirely to the view, with the event's window as
				// dialog owner.
				exportTemplate (owner);
				templateInfos.size();
			}
		});
		
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Delete is guarded by the same selection check as Edit, and the table is reloaded
				// afterwards.
				if (checkSelected() ) {
					Window owner = UIUtil.windowForEvent (e) ;
					templateView.deleteSelectedTemplate(owner) ;
					refreshTable ();
				}
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable ();
			}
		});
		
	}

	public void editTemplate (TemplateInfo templateInfo) {
        // A null template is silently ignored.
        if ( templateInfo != null ) {
        	JtpNodeInfo nodeInfo = createJtpNodeInfo () ;
        	// Opens the imposer on the existing template and its file node with the flag false,
        	// whereas newTemplate passes true and no template.
        	Composer.startImposer(nodeInfo, templateInfo.getTemplate(), templateInfo.getTemplateFileNode(), false);        		
		}
	}
	
	private void previewTemplate (Template template) {
		templateView.previewTemplate(template);
	}
	
	protected void newTemplate () {
		JtpNodeInfo nodeInfo = createJtpNodeInfo () ;
		Composer.startImposer(nodeInfo, true);			
	}
	private void importTemplate (Window owner) {
		templateView.importTemplate(owner);
	}
	private void exportTemplate (Window owner) {
		templateView.exportTemplate(owner);
	}
	
	private boolean checkSelected() {
		return templateView.checkSelected();
	}
	
	private TemplateInfo getSelectedTemplate () {
		return templateView.getSelectedTemplate() ;
	}
	private List<TemplateInfo> getSelectedTemplates () {
		return templateView.getSelectedTemplates() ;
	}
	
}
