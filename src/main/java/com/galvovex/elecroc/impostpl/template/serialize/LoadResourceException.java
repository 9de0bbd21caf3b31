/*
 * Unchecked exception carrying an arbitrary object, returned by getLoadResource; LoadHelper
 * rethrows it instead of returning null.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

public class LoadResourceException extends RuntimeException {
	private static final long serialVersionUID = 7389464398550337230L;
	
	private Object obj = null;
	
	public LoadResourceException(Object obj) {
		this.obj = obj;
	}
	
	public Object getLoadResource() {
		return obj;
	}
	
}
