/*
 * A PDF resource with a process ID and an original file name. Objects sort by procID, then
 * origFile, then name. Clone, equals and hashCode each add these fields to the superclass result.
 */
package com.galvovex.elecroc.resource;

public class NormPdfResource extends PDFJobResource implements Comparable<NormPdfResource> {
	public NormPdfResource(){}
	
	private int procID = -1;
	private String origFile = "";
	
	public Object clone(){
		// Starts from the superclass copy and then copies the two fields this class adds.
		NormPdfResource normRes = (NormPdfResource)super.clone();
		normRes.procID = procID;
		normRes.origFile = origFile;		
		return normRes;
	}

	public String getOrigFile() {
		return origFile;
	}

	public void setOrigFile(String origFile) {
		this.origFile = origFile;
	}

	public int getProcID() {
		return procID;
	}

	public void setProcID(int procID) {
		this.procID = procID;
	}

	public int compareTo(NormPdfResource res2) {
		// Example: procID 2 against 5 gives -3, so the first sorts earlier, and origFile is
		// compared only when the procIDs are equal.
		int r = procID - res2.procID;
		if(r!=0) return r;
		
		r = origFile.compareTo(res2.origFile);
		if(r!=0) return r;
		
		return name.compareTo(res2.name);
	}
	
	/**
	 * Requires super.equals to hold, then compares procID, origFile and name, treating two nulls as equal.
	 */
	public boolean equals(Object obj) {
		if(!super.equals(obj)) return false;
		if(!(obj instanceof NormPdfResource)) return false;
		NormPdfResource other = (NormPdfResource)obj;
		if(procID!=other.procID) return false;
		String[] comparedStrs1=new String[]{origFile,name};
		String[] comparedStrs2=new String[]{other.origFile,other.name};
			
		for(int i=0;i<comparedStrs1.length;i++)
			if(comparedStrs1[i]!=comparedStrs2[i]&&(comparedStrs1[i]==null||comparedStrs2[i]==null||!comparedStrs1[i].equals(comparedStrs2[i]))) 
				return false;
		return true;
	}
	
	public int hashCode() {
			// Builds on super.hashCode with the same fields that equals compares, each step
			// multiplying by 31.
			int value = super.hashCode();
			value = value*31+procID;
			value = value*31+origFile.hashCode();
			value = value*31+name.hashCode();
			
			return value;
	}

	
	
}
