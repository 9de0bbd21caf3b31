/*
 * Service contract for deleting, emptying and listing a job's INX resources, optionally including
 * deposit templates.
 */
package com.galvovex.elecroc.resource.inx.model;

import java.util.List;

public interface IInxService
{
	public boolean delete(InxResource... files);

	public boolean empty(int jobID);

	public List<InxResource> getAll(int jobID, boolean includeDepositTemplate);

	public List<InxResource> findAll(int jobID, boolean includeDepositTemplate);

}
