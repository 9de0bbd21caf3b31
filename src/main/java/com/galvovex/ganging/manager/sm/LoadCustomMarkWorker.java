/*
 * Background loader that turns each custom mark resource from the CustomMarkService into a
 * CustomMark, off the event thread. Subclasses receive the finished list in doneFinish, which
 * done() calls on the event thread unless the worker was cancelled or the load threw.
 */
package com.galvovex.ganging.manager.sm;

import javax.swing.SwingWorker;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadCustomMarkWorker 
	extends SwingWorker<List<CustomMark>, CustomMark>
	implements Runnable {

	protected CustomMarkService customMarkService;
	
	public LoadCustomMarkWorker(CustomMarkService customMarkService) {
		this.customMarkService = customMarkService;
	}
	
	@Override
	protected List<CustomMark> doInBackground() throws Exception {
		List<JobResource> customMarkResourceList = customMarkService.getCustomMarkResourceList();
		// Each resource yields one mark that is enabled, unlocked and unrotated. An empty resource
		// list gives an empty list rather than null.
		List<CustomMark> customMarks = new ArrayList<CustomMark>(customMarkResourceList.size());
		for(JobResource markResource : customMarkResourceList) {
			CustomMark customMark = new CustomMark(markResource);
			customMark.setEnabled(true);
			customMark.setLockState(LockState.NOT_LOCKED);
			customMark.setRotation(Rotation.R0);
			customMarks.add(customMark);
		}
		
		return customMarks;
	}	

	@Override
	protected void done() {
		// A cancelled worker never reaches doneFinish, and a failed load only prints its stack
		// trace, so subclasses get no callback in either case.
		if (isCancelled())
			return;
		try {
			List<CustomMark> customMarks = get();
			doneFinish(customMarks);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public abstract void doneFinish(List<CustomMark> customMarks);

}
