/*
 * Holds a job's name and ID and, for each of five file kinds (source, PDF, imposition, epx, tiff),
 * a main list plus a parallel run list. Only addSourceFile and addPdfFile reject an entry already
 * present, judged by JobFile.equals (name and location, ignoring case). Run lists accept repeats,
 * and their remove methods clear every copy. Each remove method of the main lists also empties the
 * matching run list of that object. Getters return the live vectors, so callers that change them
 * change this object's state.
 */
package com.galvovex.elecroc.importjob;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * 
 * 设定一个JobParamData类,用于存放一个作业的名字,ID和它的"图纸列表"
 * 
 */
public class JobParamData implements JobDataHelper {
	/**
	 * Each kind has a pair: the main list, and a run list that may hold the same object several
	 * times.
	 */
	private Vector<IOperateObject> sourceFileList = new Vector<IOperateObject>();
	private Vector<IOperateObject> runSourceFileList = new Vector<IOperateObject>();

	private Vector<IOperateObject> pdfFileList = new Vector<IOperateObject>();
	private Vector<IOperateObject> runPdfFileList = new Vector<IOperateObject>();

	private Vector<IOperateObject> imposFileList = new Vector<IOperateObject>();
	private Vector<IOperateObject> runImposFileList = new Vector<IOperateObject>();

	private Vector<IOperateObject> epxFileList = new Vector<IOperateObject>();
	private Vector<IOperateObject> runEpxFileList = new Vector<IOperateObject>();

	private Vector<IOperateObject> tiffFileList = new Vector<IOperateObject>();
	private Vector<IOperateObject> runTiffFileList = new Vector<IOperateObject>();

	private String jobName;
	private int jobID;

	/**
	 * Every list starts empty and exists before any add or remove is called.
	 */
	public JobParamData(String jobName, int jobID) {
		this.jobName = jobName;
		this.jobID = jobID;
	}

	public String getJobName() {
		return jobName;
	}

	public int getJobID() {
		return jobID;
	}

	public Vector<IOperateObject> getSourceFileList() {
		return sourceFileList;
	}

	// 返回该作业的PDF列表
	@Override
	public Vector<IOperateObject> getPdfFileList() {
		return pdfFileList;
	}

	@Override
	public Vector<IOperateObject> getImposFileList() {
		return imposFileList;
	}

	public Vector<IOperateObject> getEpxFileList() {
		return epxFileList;
	}

	public Vector<IOperateObject> getTiffFileList() {
		return tiffFileList;
	}

	/**
	 * Replaces the reference, so later adds and removes act on the caller's vector.
	 */
	public void setSourceFileList(Vector<IOperateObject> v) {
		sourceFileList = v;
	}

	public void setPdfFileList(Vector<IOperateObject> v) {
		pdfFileList = v;
	}

	public void setImposFileList(Vector<IOperateObject> v) {
		imposFileList = v;
	}

	public void setEpxFileList(Vector<IOperateObject> v) {
		epxFileList = v;
	}

	public void setTiffFileList(Vector<IOperateObject> v) {
		tiffFileList = v;
	}

	public boolean addSourceFile(IOperateObject obj) {
		// Each element is cast to JobFile, so the main list must hold only JobFile objects or a
		// ClassCastException follows. For example, "A.pdf" at "\Jobs" matches "a.PDF" at "\JOBS",
		// and the call returns false without adding anything.
		int n = sourceFileList.size();
		JobFile job;
		for (int i = 0; i < n; i++) {
			job = (JobFile) sourceFileList.elementAt(i);
			if (job.equals(obj))
				return false;
		}
		sourceFileList.addElement(obj);
		return true;
	}

	public boolean addPdfFile(IOperateObject obj) {
		int n = pdfFileList.size();
		JobFile job;
		for (int i = 0; i < n; i++) {
			job = (JobFile) pdfFileList.elementAt(i);
			if (job.equals(obj))
				return false;
		}
		pdfFileList.addElement(obj);
		return true;
	}

	public boolean removeSourceFile(IOperateObject obj) {
		// Both removals always run. The result is true only if the main list held the object and
		// the run list held at least one copy of it; a file never added to the run list is still
		// removed from the main list, but the call returns false.
		boolean b1 = sourceFileList.removeElement(obj);
		boolean b2 = removeRunSourceFile(obj);
		if (b1 && b2)
			return true;
		return false;
	}

	public boolean removePdfFile(IOperateObject obj) {
		boolean b1 = pdfFileList.removeElement(obj);
		boolean b2 = removeRunPdfFile(obj);
		if (b1 && b2)
			return true;
		return false;
	}

	public boolean removeImposFile(IOperateObject obj) {
		boolean b1 = imposFileList.removeElement(obj);
		boolean b2 = removeRunImposFile(obj);
		if (b1 && b2)
			return true;
		return false;
	}

	public boolean removeEpxFile(IOperateObject obj) {
		boolean b1 = epxFileList.removeElement(obj);
		boolean b2 = removeRunEpxFile(obj);
		if (b1 && b2)
			return true;
		return false;
	}

	public boolean removeTiffFile(IOperateObject obj) {
		boolean b1 = tiffFileList.removeElement(obj);
		boolean b2 = removeRunTiffFile(obj);
		if (b1 && b2)
			return true;
		return false;
	}

	/**
	 * There is no duplicate check, which is why the remove methods for run lists loop.
	 */
	public void addRunSourceFile(IOperateObject obj) {
		runSourceFileList.addElement(obj);
	}

	public void addRunPdfFile(IOperateObject obj) {
		runPdfFileList.addElement(obj);
	}

	public void addRunImposFile(IOperateObject obj) {
		runImposFileList.addElement(obj);
	}

	public void addRunEpxFile(IOperateObject obj) {
		runEpxFileList.addElement(obj);
	}

	public void addRunTiffFile(IOperateObject obj) {
		runTiffFileList.addElement(obj);
	}

	public boolean removeRunSourceFile(IOperateObject obj) {
		boolean b = false;
		// Repeats until no equal entry is left, so every copy goes; returns true if at least one
		// was removed.
		while (runSourceFileList.removeElement(obj))
			b = true;
		return b;
	}

	/**
	 * The index must be in range, or Vector throws ArrayIndexOutOfBoundsException.
	 */
	public void removeRunSourceFileAt(int index) {
		runSourceFileList.removeElementAt(index);
	}

	public boolean removeRunPdfFile(IOperateObject obj) {
		boolean b = false;
		while (runPdfFileList.removeElement(obj))
			b = true;
		return b;
	}

	public void removeRunPdfFileAt(int index) {
		runPdfFileList.removeElementAt(index);
	}

	public boolean removeRunImposFile(IOperateObject obj) {
		boolean b = false;
		while (runImposFileList.removeElement(obj))
			b = true;
		return b;
	}

	public void removeRunImposFileAt(int index) {
		runImposFileList.removeElementAt(index);
	}

	public boolean removeRunEpxFile(IOperateObject obj) {
		boolean b = false;
		while (runEpxFileList.removeElement(obj))
			b = true;
		return b;
	}

	public void removeRunEpxFileAt(int index) {
		runEpxFileList.removeElementAt(index);
	}

	public boolean removeRunTiffFile(IOperateObject obj) {
		boolean b = false;
		while (runTiffFileList.removeElement(obj))
			b = true;
		return b;
	}

	public void removeRunTiffFileAt(int index) {
		runTiffFileList.removeElementAt(index);
	}

	/**
	 * Returns the live run list as a raw Vector.
	 */
	public Vector getRunSourceFileList() {
		return runSourceFileList;
	}

	public Vector getRunPdfFileList() {
		return runPdfFileList;
	}

	public Vector getRunImposFileList() {
		return runImposFileList;
	}

	public Vector getRunEpxFileList() {
		return runEpxFileList;
	}

	public Vector getRunTiffFileList() {
		return runTiffFileList;
	}

	public void setRunSourceFileList(Vector<IOperateObject> v) {
		runSourceFileList = v;
	}

	public void setRunPdfFileList(Vector<IOperateObject> v) {
		runPdfFileList = v;
	}

	public void setRunImposFileList(Vector<IOperateObject> v) {
		runImposFileList = v;
	}

	public void setRunEpxFileList(Vector<IOperateObject> v) {
		runEpxFileList = v;
	}

	public void setRunTiffFileList(Vector<IOperateObject> v) {
		runTiffFileList = v;
	}
	/**
	 * Releases the cached image data of each PDF entry's icon. Each icon must be an ImageIcon. A
	 * null or other icon throws, and the catch ends the loop at that entry, so later entries are
	 * not flushed.
	 */
	public void flushPDFPageData() {
		try {
			for (int i = 0; i < pdfFileList.size(); i++) {
				JobFile jf = (JobFile) pdfFileList.elementAt(i);
				ImageIcon ic = (ImageIcon) jf.getIcon();
				ic.getImage().flush();

			}
		} catch (Exception e) {
			System.out.println("JobParamData::flushPDFPageData:flush error!\n");
		}
	}

}
