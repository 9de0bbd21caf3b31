/*
 * Wraps native routines from the ElecRoc_Client library behind a lazily created singleton; the
 * library is loaded once, when the class initialises. Each boolean wrapper catches any Throwable,
 * including a link error after a failed load, and returns false instead.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Window;

public final class NativeMethodUtil {
	
	private static NativeMethodUtil instance = null;
	
	static {
		// A load failure is only printed, so later native calls fail and the boolean wrappers
		// report false.
		try {
			System.loadLibrary("ElecRoc_Client");
		} catch (Throwable t) {
			System.err.println("Load Library Failed");
		}
	}
	
	private NativeMethodUtil() {
		
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized NativeMethodUtil getInstance() {
		if (instance == null) {
			instance = new NativeMethodUtil();
		}
		return instance;
	}
	
	/**
	 * Button codes fit in the low three bits and icon codes in bits four to six, so one of each
	 * can be ORed without overlap.
	 */
	public final static int 	MB_OK				= 0,	MB_OKCANCEL		= 1,
								MB_ABORTRETRYIGNORE	= 2,	MB_YESNOCANCEL	= 3,
								MB_YESNO			= 4,	MB_RETRYCANCEL	= 5;
								
	public final static int   	MB_ICONHAND			= 0x00000010, 
								MB_ICONQUESTION		= 0x00000020,
								MB_ICONEXCLAMATION	= 0x00000030,
								MB_ICONASTERISK		= 0x00000040,
								MB_ICONWARNING		= MB_ICONEXCLAMATION,
								MB_ICONERROR		= MB_ICONHAND;
	
	public boolean openFile(String filename){
		boolean bRet = true;
		try {
			StringBuffer buf = new StringBuffer();
			// The name is wrapped in double quotes before it goes to the native call; its result
			// is returned unless the call throws.
			buf.append("\"").append(filename).append("\"");
			bRet = shellExecute(buf.toString());
		} catch (Throwable t) {
			t.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	public boolean initPreview(String strExeFileName){
		boolean bRet = true;
		try {
			InitPreview(strExeFileName);
		} catch (Throwable t) {
			bRet = false;
		}
		return bRet;
	}
	
	public boolean stratPreview(){
		boolean bRet = true;
		try {
			StratPreview();
		} catch (Throwable t) {
			bRet = false;
		}
		return bRet;
	}
	
	public boolean endPreview(){
		boolean bRet = true;
		try {
			EndPreview();
		} catch (Throwable t) {
			bRet = false;
		}
		return bRet;
	}
	
	private native boolean shellExecute(String command);
	
	private native void InitPreview(String exeFileName);
	
	private native void StratPreview();
	
	private native void EndPreview();

	public native static int showMessageDialog(Window owner, String message, 
											   String title, int messageType);
	
	/**
	 * Manual check that opens a fixed path and prints whether it succeeded.
	 */
	public static void main(String[] args) {
		boolean bRet = getInstance().openFile("E:/\ufffd\ufffd\ufffd\ufffd/c.pdf");
		System.out.println(bRet);
	}

}
