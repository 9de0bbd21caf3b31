/*
 * Shows preflight result resources as a PDF tree and colours each node by its resource
 * characteristic: magenta for a warning, red for an error. Each refresh uses UpdateStatusAction,
 * which fills details through the tree's normal action and then calls updateResStatus for the same
 * batch. The worker is kept in refreshManagerList.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.PDFTreeCellRenderer;
import com.galvovex.elecroc.resource.view.RefreshDetailWorker;
import com.galvovex.elecroc.resource.view.RefreshManagerFactory;
import com.galvovex.elecroc.resource.view.ResourceTree;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;

public class PreflyOutResourceTree extends PDFResourceContainer {
	
	public PreflyOutResourceTree() {
		PDFTreeCellRenderer render = new PDFTreeCellRenderer() {
			
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value,
					boolean sel, boolean expanded, boolean leaf, int row,
					boolean hasFocus) {
				JComponent com = (JComponent)super.getTreeCellRendererComponent(tree, value,
						sel, expanded, leaf, row, hasFocus);
				if(value instanceof JobResource){
					JobResource jr = (JobResource)value;
					// Only the two preflight states change the colour; any other characteristic
					// keeps the colour the parent renderer set.
					switch (jr.getResCharactor()) {
					case PREFLY_WARN:
						com.setForeground(new Color(255,0,255));//紫色
						break;
					case PREFLY_ERROR:
						com.setForeground(Color.RED);
						break;
					}
				}
				return com;
			}
		};
		this.setCellRenderer(render);
	}

	protected IProcessManager createRefreshManager(List<JobResource> resList) {
		RefreshDetailWorker.JobResUpdateAction action = new UpdateStatusAction();
		IProcessManager worker = RefreshManagerFactory.createRefreshManager(resList, action);
		refreshManagerList.add(worker);
		return worker;
	}
	
	class UpdateStatusAction extends ResourceTree.ResChangedAction{

		UpdateStatusAction() {
			// The qualified super call binds the inherited inner action class to this tree
			// instance.
			PreflyOutResourceTree.this.super();
		}

		@Override
		public void fillResDetail(List<JobResource> data) {
			// Cancelled or empty batches skip both the detail fill and the status update.
			if(this.isCanceled())
				return;
			if(isEmpty(data)) {
				return;
			}else {					
				super.fillResDetail(data);
				updateResStatus(data);
			}
		}
		
	}
}
