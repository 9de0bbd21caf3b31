/*
 * Event that carries a copied list of resources and an optional index. The list is copied once in
 * the constructor and again on every read, so neither the sender nor any receiver can change what
 * other listeners see.
 */
package com.galvovex.elecroc.store.service.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

public class ResourceEvent<T> extends EventObject
{
	private static final long serialVersionUID = 2769775343437301650L;

	private List<T> resources;
	
	private int index;
	
	public ResourceEvent(Object source, List<T> resources, int index)
	{
		super(source);
		// Copies the list, so later changes to the caller's list do not reach the event; a null
		// list throws here.
		this.resources = new ArrayList<T>(resources);
		this.index = index;
	}
	
	public ResourceEvent(Object source, List<T> resources)
	{
		// Uses -1 as the index when no position is given.
		this(source, resources, -1);
	}
	
	public ResourceEvent(Object source)
	{
		this(source, Collections.<T> emptyList());
	}
	
	public List<T> getResources()
	{
		// Returns a fresh copy on each call, so callers may change it freely.
		return new ArrayList<T>(resources);
	}
	
	public int getIndex()
	{
		return index;
	}

}
