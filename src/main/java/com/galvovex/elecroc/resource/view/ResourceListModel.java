/*
 * Holds JobResource entries for a Swing list and reports every change to listeners through the
 * AbstractListModel fire methods. Bulk loads pass through an optional filter, compareAndUpdate
 * merges a fresh list into the current order, and the move methods reorder selected rows and
 * return their new positions so a caller can reselect them. The nested action repaints the rows of
 * resources reported back to it, locking on the model while it does so.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

public class ResourceListModel extends AbstractListModel
{
	private static final long serialVersionUID = 5825753239376529860L;
	/**
	 * Protected so the nested action can look up row positions directly.
	 */
	protected List<JobResource> resList = new ArrayList<JobResource>();
	/**
	 * A null filter lets add keep every entry.
	 */
	private JobResourceFilter filter;

	public ResourceListModel(JobResourceFilter filter)
	{
		this.filter = filter;
	}

	@Override
	public Object getElementAt(int index)
	{
		return resList.get(index);
	}

	public void insert(JobResource jr, int index)
	{
		resList.add(index, jr);
		fireIntervalAdded(this, index, index);
	}

	/**
	 * Indexes must be ascending: each removal shifts later rows left, so subtracting i corrects
	 * them, e.g. {1,3} removes 1 then 2. Objects are inserted in reverse at one clamped position
	 * so they keep their given order, and that position is returned.
	 */
	public int moveTo(int pos, Object[] objs, int[] indexes)
	{
		for(int i = 0; i < indexes.length; i++)
		{
			resList.remove(indexes[i] - i);
		}
		int length = resList.size();
		if(pos <= 0)
		{
			pos = 0;
		}
		else if(pos >= length)
		{
			pos = length;
		}
		for(int i = objs.length - 1; i >= 0; i--)
		{
			resList.add(pos, (JobResource) objs[i]);
		}
		fireContentsChanged(this, 0, resList.size() - 1);
		return pos;
	}

	/**
	 * Walks the ascending selection from the end. A row already last stays put, as does any row
	 * directly above one that stayed, so a block at the bottom is not broken up. With size 5 and
	 * {3,4}, both stay and {3,4} is returned.
	 */
	public int[] moveDown(int[] indices)
	{
		int len = indices.length;
		final int[] newIndices = new int[len];
		int max = resList.size() - 1;
		JobResource[] objs = new JobResource[len];
		int count = 0;
		for(int i = len - 1; i >= 0; i--)
		{
			if(indices[i] == max)
			{
				count++;
				objs[i] = resList.get(indices[i]);
				newIndices[i] = indices[i];
			}
			else if(count > 0)
			{
				if(resList.get(indices[i] + 1) == objs[i + 1])
				{
					count++;
					objs[i] = resList.get(indices[i]);
					newIndices[i] = indices[i];
				}
				else
				{
					objs[i] = resList.get(indices[i]);
					resList.remove(indices[i]);
					resList.add(indices[i] + 1, objs[i]);
					newIndices[i] = indices[i] + 1;
				}
			}
			else
			{
				objs[i] = resList.get(indices[i]);
				resList.remove(indices[i]);
				resList.add(indices[i] + 1, objs[i]);
				newIndices[i] = indices[i] + 1;
			}
		}
		fireContentsChanged(this, 0, resList.size() - 1);
		return newIndices;
	}

	/**
	 * Mirrors moveDown from the top: rows at index 0, and rows directly below ones that stayed,
	 * keep their place.
	 */
	public int[] moveUp(int[] indices)
	{
		int len = indices.length;
		final int[] newIndices = new int[len];
		JobResource[] objs = new JobResource[len];
		int count = 0;
		for(int i = 0; i < len; i++)
		{
			if(indices[i] == 0)
			{
				count++;
				objs[i] = resList.get(indices[i]);
				newIndices[i] = indices[i];
			}
			else if(count > 0)
			{
				if(resList.get(indices[i] - 1) == objs[i - 1])
				{
					count++;
					objs[i] = resList.get(indices[i]);
					newIndices[i] = indices[i];
				}
				else
				{
					objs[i] = resList.get(indices[i]);
					resList.remove(indices[i]);
					resList.add(indices[i] - 1, objs[i]);
					newIndices[i] = indices[i] - 1;
				}
			}
			else
			{
				objs[i] = resList.get(indices[i]);
				resList.remove(indices[i]);
				resList.add(indices[i] - 1, objs[i]);
				newIndices[i] = indices[i] - 1;
			}

		}
		fireContentsChanged(this, 0, resList.size() - 1);
		return newIndices;
	}

	public void sort(Comparator<JobResource> comparable)
	{
		Collections.sort(resList, comparable);
		int size = resList.size();
		fireContentsChanged(this, 0, size - 1);
	}

	@Override
	public int getSize()
	{
		return resList.size();
	}

	void add(List<? extends JobResource> addResList)
	{
		int size = resList.size();
		for(JobResource jr : addResList)
		{
			if(filter == null || filter.accept(jr))
			{
				resList.add(jr);
			}
		}
		// Fires only when the filter let at least one entry through.
		if(size < resList.size())
		{
			fireIntervalAdded(this, size, resList.size() - 1);
		}
	}

	/**
	 * compare the old ResourceList with the new one,insert the different
	 * element. @ param newResList the new Resource list
	 */
	void compareAndUpdate(List<? extends JobResource> newResList)
	{
		// Scans the new list once, in step with the old entries. New entries before each old match
		// are inserted ahead of it. Example: old [A,C], new [A,B,C,D]: A matches, B is inserted
		// before C, C matches, newResPosition is 3, and D is appended later.
		int newResPosition = 0;
		int oldRessize = resList.size();
		for(int i = 0; i < oldRessize; i++)
		{
			JobResource oldRes = resList.get(i);
			for(int j = newResPosition; j < newResList.size(); j++)
			{
				JobResource newRes = newResList.get(j);
				// Counts every consumed new entry; all of them now sit at the front of resList, so
				// this is also the index where unmatched old entries begin.
				newResPosition++;
				if(newRes.equals(oldRes))
				{
					break; // old Resource found in the new Resource list
				}
				resList.add(i, newRes);
				fireIntervalAdded(this, i, i);
				oldRessize++;
				// Skips past the inserted row so the old entry stays at index i.
				i++;
			}
		}

		int size = resList.size();
		// Entries from newResPosition onward are old ones with no match, e.g. old [X], new [A]
		// leaves [A,X] and X is removed here.
		if(newResPosition < size)
		{
			for(int i = size - 1; i >= newResPosition; i--)
			{
				resList.remove(i);
			}
			fireIntervalRemoved(this, newResPosition, size - 1);
		}

		// New entries past the last matched old entry are appended.
		int start = resList.size();
		for(int j = newResPosition; j < newResList.size(); j++)
		{
			resList.add(newResList.get(j));
		}
		if(start < resList.size())
		{
			fireIntervalAdded(this, start, resList.size() - 1);
		}
	}

	List<JobResource> getResourceList()
	{
		// A copy, so callers cannot change the model without firing events.
		return new ArrayList<JobResource>(resList);
	}

	void clear()
	{
		int size = resList.size();
		resList.clear();
		if(size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	void remove(List<? extends JobResource> data)
	{

		for(JobResource res : data)
		{
			// Removes only the first equal entry, firing one event per removal.
			int index = resList.indexOf(res);
			if(index != -1)
			{
				resList.remove(index);
				fireIntervalRemoved(this, index, index);
			}
		}
	}

	void remove(int index)
	{
		if(index >= 0 && index < resList.size())
		{
			resList.remove(index);
			fireIntervalRemoved(this, index, index);
		}
	}

	void remove(int[] indexs)
	{
		// Descending order keeps the remaining indexes valid; out-of-range ones are ignored.
		for(int i = indexs.length - 1; i >= 0; i--)
		{
			remove(indexs[i]);
		}
	}

	public void set(List<? extends JobResource> data)
	{
		int size = resList.size();
		resList.clear();
		if(size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
		// The filter applies to the replacement data too.
		add(data);
	}

	public abstract static class ListResUpdateAction extends AbstractJobResUpdateAction
	{
		protected final ResourceListModel model;

		public ListResUpdateAction(ResourceListModel model)
		{
			this.model = model;
		}

		@Override
		public void callBack(final List<JobResource> resList)
		{
			// Empty or cancelled callbacks are dropped before anything is scheduled.
			if(isEmpty(resList) || isCanceled())
				return;

			invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					synchronized (model)
					{
						// Cancellation is checked again because it may happen after scheduling.
						if(isCanceled())
							return;

						synchronized (model)
						{
							// Assumes the batch sits contiguously in the model, starting where its
							// first element is found.
							int index = model.resList.indexOf(resList.get(0));
							if(index >= 0)
							{
								model.fireContentsChanged(model, index, index + resList.size() - 1);
							}
						}
					}
				}
			});
		}

		@Override
		public void callBack(final JobResource res)
		{
			invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (model)
					{
						if(isCanceled())
							return;

						synchronized (model)
						{
							int index = model.resList.indexOf(res);
							if(index >= 0)
							{
								model.fireContentsChanged(model, index, index);
							}

						}
					}
				}
			});
		}
	}
}
