package com.galvovex.elecroc.framework.workplace.resmanage;

/**
 * Picks the files of a job folder listing; toString gives the pattern sent to the server
 * ("*.*" for all files).
 */
public interface FileNodeFilter {

	public boolean accept(FileNode fileNode);
}
