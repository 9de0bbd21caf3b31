/*
 * Lays out a template tree above a preview pane in a vertical split. The tree view receives the
 * same preview pane at construction, and updateTemplate also writes to it. The divider is placed
 * once, on the first event where the panel becomes showing, and selection, docking and refresh
 * calls are passed on to the tree view.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.TemplateTreeView;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 模板视图.
 */
public class TemplateView extends JPanel {

	private static final long serialVersionUID = 1392042691708645263L;

	private TemplateTreeView templateTreeView;
	private TemplatePreviewView previewView;
	private JSplitPane templateSplitPane;
	
	private GangingContext gangingContext = null;
	
	public TemplateView(GangingContext gangingContext) {
		super(new BorderLayout());
		this.gangingContext = gangingContext;
		initComponents();
		regListeners();
	}
	
	private void initComponents() {
		previewView = new TemplatePreviewView(R.COMMAND_PREVIEW);
		previewView.setRenderingSetting(getServiceFactory().getRenderingSettingService().getTemplatePreviewRenderingSetting());
		templateTreeView = new TemplateTreeView(previewView, getGangingContext());
		templateSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, templateTreeView, previewView);
		templateSplitPane.setDividerSize(5);
		add(templateSplitPane, BorderLayout.CENTER);
	}

	private void regListeners() {
		addHierarchyListener(new HierarchyListener() {
			private boolean b = false;

			public void hierarchyChanged(final HierarchyEvent e) {
				if (!b && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e.getComponent().isShowing()) {
					// Places the divider 20 pixels past the value UIUtil.getDividerLocation gives
					// for this panel; b keeps later showing events from moving a divider the user
					// has dragged.
					templateSplitPane.setDividerLocation(UIUtil.getDividerLocation(TemplateView.this, 1) + 20);
					b = true;
				}
			}
		});
	}

	private GangingContext getGangingContext() {
		return gangingContext;
	}
	
	private ServiceFactory getServiceFactory() {
		return gangingContext.getServiceFactory();
	}
	
	public AbstractNode getSelectedDirNode() {
		return templateTreeView.getSelectedDirNode();
	}

	public void addDockObserver(DockObserver dockObserver) {
		// Adds to the tree view a DockAction that pairs the observer with a DockEvent of type
		// ViewTypeEnum.Template and a null first argument.
		templateTreeView.addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Template), dockObserver));
	}
	
	public void updateTemplate(Template tpl) {
		// The cast expects the tree's selected file to be a template file; the preview changes
		// only if tpl equals the template the service returns for that file, so updates to other
		// templates leave it unchanged.
		TemplateFileNode selNode = (TemplateFileNode)templateTreeView.getSelectedFileNode();
		if(selNode != null) {
			Template t = getServiceFactory().getTemplateService().getTemplate(selNode);
			if(t.equals(tpl)) {
				previewView.setTemplate(tpl);
			}
		}
	}
	
	public NodeStructureTree getNodeStructureTree()
	{
		return templateTreeView.getNodeStructureTree();
	}
	
	public void refresh() {
		templateTreeView.refresh();
	}
}
