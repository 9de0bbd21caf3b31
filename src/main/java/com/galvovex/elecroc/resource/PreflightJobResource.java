/*
 * Adds a string resStatus, defaulting to "0", to PDFJobResource and copies it on clone. Equality
 * and hashing are redefined over id, name, path, status, index and resStatus, so the page fields
 * PDFJobResource compares no longer count.
 */
package com.galvovex.elecroc.resource;

@Deprecated
public class PreflightJobResource extends PDFJobResource {

	protected String resStatus = "0";

	@Override
	public Object clone() {
		PreflightJobResource r = (PreflightJobResource)super.clone();
		r.resStatus = this.resStatus;
		return r;
	}

	public String getResStatus() {
		return resStatus;
	}

	public void setResStatus(String s) {
		this.resStatus = s;
	}

	/**
	 * 判断相等
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof PreflightJobResource) {
			PreflightJobResource jr = (PreflightJobResource)obj;

			// Every compared field must be non-null. Because instanceof is used, a subclass
			// instance can also compare equal.
			if(this.id.equals(jr.id)
					&& this.name.equals(jr.name)
					&& this.path.equals(jr.path)
					&& this.status.equals(jr.status)
					&& this.index == jr.index
					&& this.resStatus.equals(jr.resStatus))
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses exactly the fields equals compares, so equal objects get equal hashes.
		int hash=1;
		hash=hash*31+id.hashCode();    
		hash=hash*31+name.hashCode(); 
		hash=hash*31+path.hashCode(); 
		hash=hash*31+status.hashCode(); 
		hash=hash*31+index;       
		hash=hash*31+resStatus.hashCode(); 
		return hash; 
	}

}
