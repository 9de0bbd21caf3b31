package com.galvovex.elecroc.model.manager;

/**
 * Runs a long transfer or refresh in the background; ProgressDialog cancels it.
 */
public interface IProcessManager {

	public void startProcess();

	public void cancelProcess();
}
