/*
 * Declares the operations a resource view offers its callers: holding the JobResource list it
 * shows, reading and changing the selection, finding the resource at a point, registering
 * listeners and key bindings, copy and paste, filtering, and handing back the Swing component that
 * displays it.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceEventListener;

import java.awt.Point;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public interface ResourceContainer {
	public void addResourceEventListener(ResourceEventListener resourceEventListener) ;
	public void removeResourceEventListener(ResourceEventListener resourceEventListener) ;
	public List<JobResource> getSelectedResources() ;
	public JobResource resourceAtPoint(Point point) ;
	public void selectAll() ;
	public void select(List<? extends JobResource> resources) ;
	public JComponent getComponent() ;
	public void setData(List<? extends JobResource> resources) ;
	public void updateData(List<? extends JobResource> resources) ;
	public void cancelUpdateData();
	public List<JobResource> getData() ;
	public void addData(List<? extends JobResource> resources);
	public void addData(JobResource resource);
	public void setContext(ResourceViewContext context) ;
	public void removeData(List<? extends JobResource> selected) ;
	public void removeAllData() ;
	public void removeSelectedResources() ;
	public int elementCount() ;
	/**
	 * Takes a keystroke, the key the action is stored under, and the action itself, which are the
	 * pieces a Swing input-map and action-map binding is built from.
	 */
	public void registerKeyStrokeAction(KeyStroke keyStroke,String actionMapKey,Action action) ;
	public List<JobResource> getSubmitData();
	public boolean existResource(JobResource r);
	public boolean copyResource();
	public void pasteResource(final List<? extends JobResource> tempList);
	public void setResourceListFilter(JobResourceListFilter filter);
}
