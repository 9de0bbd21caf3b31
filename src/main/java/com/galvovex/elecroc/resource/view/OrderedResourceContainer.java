package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

/** A resource container whose resources keep an order the user can change. */
public interface OrderedResourceContainer extends ResourceContainer {
	public int getSelectedIndex();

	public int[] getSelectedIndices();

	public void insertData(JobResource jr, int index);

	public void moveUp();

	public void moveDown();

	public void moveTo(int pos);
}
