/*
 * Base panel for views that show job resources. It keeps the shared ganging context, an optional
 * resource filter and one resource info dialog, and reaches the resource service through the
 * context's service factory. Subclasses implement the selection and popup-menu methods, and the
 * info helpers rely on getSelectedJobResources to choose what to show.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.JobResourceFilter;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.util.List;

import javax.swing.JPanel;

/**
 * 资源列表容器
 * 
 * 
 */
public abstract class JobResourcePane extends JPanel implements Moveable,
		Selectable, ResourceListener<JobResource> {
	private static final long serialVersionUID = 7494040206879582513L;
	protected GangingContext gangingContext;
	protected JobResourceFilter resourceFilter;
	protected JobResourceInfoPane infoPane; // 工作区内的资源信息对话框

	public JobResourcePane(final GangingContext gangingContext) {
		this(gangingContext, null);
	}

	public JobResourcePane(final GangingContext gangingContext,
			JobResourceFilter resourceFilter) {
		this.gangingContext = gangingContext;
		this.resourceFilter = resourceFilter;
		// One info pane is created per panel and reused for every resource shown.
		this.infoPane = new JobResourceInfoPane(getGangingContext());
	}

	public GangingContext getGangingContext() {
		return gangingContext;
	}

	public ServiceFactory getServiceFactory() {
		return gangingContext.getServiceFactory();
	}

	public WorkspaceContext getWorkspaceContext() {
		// Casts the context, so it must also be a WorkspaceContext or a ClassCastException is
		// thrown.
		return (WorkspaceContext) gangingContext;
	}

	public JobResourceService getJobResourceService() {
		return getServiceFactory().getJobResourceService();
	}

	/**
	 * 显示当前选定的资源情况
	 * 
	 * @param owner
	 *            父窗口
	 */
	public void showSelectedJobResourceInfo(Window owner) {
		List<JobResource> jobResources = getSelectedJobResources();
		// A null or empty selection shows nothing; otherwise only the first selected resource is
		// shown.
		boolean b = jobResources == null || jobResources.size() == 0;
		if (!b) {
			showSelectedJobResourceInfo(owner, jobResources.get(0));
		}
	}

	/**
	 * 显示指定的资源情况
	 * 
	 * @param owner
	 *            父窗口
	 * @param res
	 *            资源对象
	 */
	public void showSelectedJobResourceInfo(Window owner, JobResource res) {
		if (res != null) {
			infoPane.setJobResource(res);
			infoPane.showDialog(owner);
		}
	}

	public abstract int getJobResourceSize();

	public abstract int getSelectedIndex();

	public abstract JobResource getSelectedJobResource();

	public abstract List<JobResource> getSelectedJobResources();

	public abstract void setSelectedJobResources(List<JobResource> jobResources);

	public abstract void clearSelection();

	public abstract void installPopupMenu(PopupMenuAction popupMenuAction);
}
