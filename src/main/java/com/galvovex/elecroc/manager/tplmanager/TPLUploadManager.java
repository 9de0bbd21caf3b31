/*
 * Lets the user choose .jdf and .tpl files and uploads them in chunks to a server URL built from
 * the system parameters, while a progress dialog shows bytes sent. uploadTemplate collects the
 * files and starts a worker thread. That thread runs uploadFiles, which asks the server which
 * names already exist, prompts about overwrites, and sends each file through uploadFile and
 * postData. When the worker finishes, it closes the dialog and reports success, cancellation or
 * failure. The isUploadCanceled flag and the progress dialog are shared between the worker thread
 * and cancelUpload. The progress value is advanced by bytes: sent or skipped.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class TPLUploadManager {
	
	private Component parent;
	private JFileChooser chooser;
	private SystemParam param;
	private AccessURL accessURL;
	private String uploadURL;
	private UploadProgressDlg progressDlg;
	/**
	 * Reset at the start of each uploadTemplate. It is set by cancelUpload or by the Cancel choice
	 * in the overwrite prompt, and checked between chunks and between files.
	 */
	private boolean isUploadCanceled;
	
	public TPLUploadManager(Component comp){
		parent = comp;
		param = SystemParam.getInstance();
		chooser = createFileChooser();
		// The base URL is built once. getUploadURL throws IllegalStateException if the parameter
		// lookups fail, and that exception leaves this constructor.
		uploadURL = getUploadURL();
		accessURL = new AccessURL();
		isUploadCanceled = false;
		// getParentFrame returns null when the component is neither a Frame nor inside one, and
		// the dialog is then created with that null owner.
		progressDlg = new UploadProgressDlg(getParentFrame(parent),this);
	}
    
    public void setUploadPath(String path){
        StringBuilder str = new StringBuilder();
    	str.append(getUploadURL());
    	// The URL is rebuilt from a fresh base each time, so repeated calls replace the path
    	// parameter rather than stacking several.
    	str.append ( "&path=" + Coder.encodeUTF8(path) ) ;
        uploadURL =str.toString();
    }	

	public boolean uploadTemplate(){
		boolean bRet = true;
		//get select files;
		File[] fls = getSelectedFile();
		if (fls==null || fls.length==0){
			return false;
		}
		//upload selected file;
		isUploadCanceled = false;
		// The maximum is the total byte count cast to int, so totals above Integer.MAX_VALUE
		// (about 2 GB) do not fit in the range.
		progressDlg.setMaxProgress((int)getTotalSize(fls));
		progressDlg.setCurrentValue(0); 
		UIUtil.setCenterLocation(getParentFrame(parent), progressDlg);
		// The worker starts before the dialog is shown, so the upload runs on its own thread. The
		// dialog is displayed only on Windows systems.
		Thread th = createUploadThread(fls);
		th.start();
		if (param.isWindowSystem()) {			
			progressDlg.setVisible(true);	
		}
		// This returns true whenever files were chosen. The real outcome is reported later by the
		// worker thread's message dialogs.
		return bRet;
	}

	public boolean uploadFiles(File[] fls){
		boolean bRet = true;
		// The server's reply lists which of these file names already exist there. If that request
		// fails, the list is empty and no overwrite prompts appear.
		Vector vector = checkFileExist(fls);
		for(int i=0;i<fls.length;i++){
			String name = fls[i].getName();
			boolean isUpload = true;
			if(vector.contains(name)){
				 //show message dialog to user
			     int option = showOverwriteOptionDlg(name);
			     //user click Yes option 
				 if(option == 0){
					 isUpload = true;
			     }
				 //user click YesToAll option
				 else if(option == 1){
					isUpload = true;
					// Emptying the list means no later file matches, so no further prompts appear
					// for this batch.
					vector.removeAllElements();
				 }
				 //user click No option 
				 else if(option == 2){
				     int val = progressDlg.getCurrentVal();
				     // A skipped file still advances the bar by its size so the bar can reach its
				     // maximum. For example, skipping a 3 MB file adds 3145728.
				     progressDlg.setCurrentValue(val+(int)fls[i].length());
					 isUpload = false;
				 }
				 //user click Cancel option 
				 else if(option == 3 || option == JOptionPane.CLOSED_OPTION){
					// Cancel, or closing the prompt, stops the whole batch. The flag makes the
					// worker show the cancel message instead of the failure message.
					isUploadCanceled = true;
					isUpload = false;
					bRet = false;
					return bRet;
				 }
				 else {
					throw new IllegalStateException("Illegal file overwrite option");
				 }
			}
			if(isUpload){
				 // Because && short-circuits, once any file has failed, no later file is uploaded,
				 // though the loop still runs to the end.
				 bRet = bRet && uploadFile(fls[i]);
			}
			if(isUploadCanceled){
				return false;
			}
		}
		return bRet;
	}

	public boolean uploadFile(File file){
		boolean bRet = true;
		// Files are sent in blocks of 2 MB. A 5 MB file goes out as blocks of 2, 2 and 1 MB with
		// types 0, 1 and 1.
		byte[] buf = new byte[2 * 1024 * 1024];
		BufferedInputStream in = null;
		try{
			in = new BufferedInputStream(new FileInputStream(file));
			progressDlg.setTransFile(file);
			// type 0 for the first block, 1 for the following blocks
			int type = 0;
			//if file is empty
			if(in.available()==0){
			     // When available() reports no bytes, one zero-length block of type 0 is still
			     // posted, so the server receives a first-block request.
			     bRet = postData(file.getName(),buf,0,type);
			}
			else{
				while(true){
					int len = in.read(buf,0,buf.length);
					if(len==-1){
						break;
					}
					// The check comes after a read, so a failed previous block or a cancellation
					// stops the loop before the next block is posted.
					if(bRet == false || isUploadCanceled == true){
						break;
					}
					bRet = postData(file.getName(),buf,len,type);
					type = 1;
				}
			}
		}catch(Exception exp){
			// Any exception, including a file that cannot be opened, marks this file as failed.
			// The stream is still closed in finally.
			bRet = false;			
		}finally{
			if(in != null){
				try{
					in.close();
				}
				catch(IOException ex1){
					System.out.println("stream can not be closed!");
					ex1.printStackTrace();
				}
			}
		}
		return bRet;
	}
	
	public File[] getSelectedFile(){
		File[] fls = null;
		// If the chooser is dismissed without approving, the result is an empty array, not null.
		int val = chooser.showDialog(parent,getString("command.upload"));
		if(val == JFileChooser.APPROVE_OPTION){
			fls = chooser.getSelectedFiles();
			// The chosen files are expanded with companion PDFs for any .jdf files; see
			// getUploadFile.
			Vector vector = getUploadFile(fls);
			fls = new File[vector.size()];
			for(int i=0;i<fls.length;i++){
				fls[i] = (File)vector.elementAt(i);
			}
		}
		else{
			fls = new File[0];
		}
		return fls;
	}

	public Vector checkFileExist(File[] fls){
		return processFile(fls,"checkexist");
	}

	/**
	 * Sets the shared flag so the worker stops, then asks the server to remove that file by name.
	 */
	public void cancelUpload(File file){
		isUploadCanceled = true;
		removeFiles(new File[]{file});
	}

	public Vector removeFiles(File[] fls){
		return processFile(fls,"remove");
	}	
	
	String getString(String key){
		return param.getResourceString(key);
	}
	
	private JFileChooser createFileChooser(){
		JFileChooser fc = new JFileChooser(".");
		fc.addChoosableFileFilter(createFileFilter(new String[]{".jdf"},getString("tplupload.jdfile")));
		fc.addChoosableFileFilter(createFileFilter(new String[]{".tpl"},getString("tplupload.imposefile")));
	    fc.setApproveButtonText(getString("command.upload"));
	    fc.setApproveButtonToolTipText(getString("tplupload.approvetext"));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(true);
		return fc;
	}
	private FileFilter createFileFilter(final String[] suf,final String desc){
		return new FileFilter(){
			public boolean accept(File f){
				// Directories are always accepted so the user can navigate through them.
				if(f.isDirectory()){
					return true;
				}
				boolean bRet = false;
				String name = f.getName().toLowerCase();
			    for(int i=0;i<suf.length;i++){
			    	// The suffix test ignores case, so "A.TPL" matches ".tpl".
			    	if(name.endsWith(suf[i].toLowerCase())){
			    		bRet = true;
			    		break;
			    	}
			    }
			    return bRet;			    
			}
			public String getDescription(){
				return desc;
			}
		};
	}
	/*
	 * get uploadURL
	 * 
	 */
	private String getUploadURL(){
		StringBuffer strBuf = new StringBuffer();
		try{
		      strBuf.append(param.getURL("/elecroc/template.aspx"));
              strBuf.append("?user=").append(Coder.encodeUTF8(param.getCurrentUser()));
		}
		catch(Exception exp){
			throw new IllegalStateException("Can not connect the server");
		}
		return strBuf.toString();
	}

	private boolean postData(String filename,byte[] data,int len,int type){
		boolean bRet = false;
		// Each block request adds act, filename, type and userid to the base URL, which already
		// holds the user and, if set, the path.
		StringBuffer strBuf = new StringBuffer(uploadURL);
		strBuf.append("&act=upload");
		strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
		strBuf.append("&type=").append(type);
		strBuf.append("&userid=").append(param.getCurrentUserID());
		accessURL.writeUrl(strBuf.toString(),data,len);
		// A result of 0 counts as success, and only then is the progress bar advanced by this
		// block's length.
		int result = accessURL.getAccessResult();
		if(result == 0){
		   int val = progressDlg.getCurrentVal();
		   progressDlg.setCurrentValue(val+len);
		   bRet = true;
		}
		else{
			bRet = false;
		}
		return bRet;
	}
	
	private Vector<String> processFile(File[] fls,String action){
		Vector<String> vector = new Vector<String>();
		// The request body lists the file names, one per line. A successful reply is split on
		// newlines into the returned vector, and any other result yields an empty vector.
		StringBuffer strBuf = new StringBuffer(uploadURL);
		strBuf.append("&act=").append(action);
		StringBuffer data = new StringBuffer();
		for(int i=0;i<fls.length;i++){
			data.append(fls[i].getName()).append('\n');
		}
		byte[] buffer = AccessURL.getBytes(data.toString());
		String strRes = accessURL.writeUrl(strBuf.toString(),buffer,buffer.length);
		if(accessURL.getAccessResult() == 0){
			StringTokenizer token = new StringTokenizer(strRes,"\n");
			while(token.hasMoreTokens()){
				vector.addElement(token.nextToken());
			}
		    return vector;
		}
		else{
			return vector;
		}		
	}	
	private int showOverwriteOptionDlg(String name){
		String[] options = new String[]{getString("dialog.Yes"),
										getString("dialog.YesAll"),
										getString("dialog.No"),
										getString("dialog.Cancel")};
	
		// With DEFAULT_OPTION and custom options, the return value is the index of the chosen
		// label or JOptionPane.CLOSED_OPTION.
		return JOptionPane.showOptionDialog
								(progressDlg, 
			                    getString("tplupload.overwrite.msg") + name,
						        getString("message.info"),
						        JOptionPane.DEFAULT_OPTION,
							    JOptionPane.QUESTION_MESSAGE,
						        null,
						        options,
							    options[0]);
	}
	
	private void uploadCanceled(){
		JOptionPane.showMessageDialog(parent,getString("tplupload.cancel.msg"),getString("message.warn"),JOptionPane.WARNING_MESSAGE);
	}

	private void uploadFinished(){
		if (param.isWindowSystem()) {
			JOptionPane.showMessageDialog(parent, getString("tplupload.finish.msg"), getString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
		// On macOS the parent is cast to ImposeTPLManager, so on that system this manager must be
		// built with such a component.
		if(param.isMacOS()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					((ImposeTPLManager)parent).refreshData();			
				}
			});
		}
	}
	private void uploadFailed(){
		JOptionPane.showMessageDialog(parent,getString("tplupload.failed.msg"),getString("message.error"),JOptionPane.ERROR_MESSAGE);		
	}

	private long getTotalSize(File[] fls){
		long total = 0;
		for(int i=0;i<fls.length;i++){
			total += fls[i].length();
		}
		return total;
	}

	private Vector getUploadFile(File[] fls){
		//add all select files to vector;
		Vector<File> vector = new Vector<File>();
		for(int i=0;i<fls.length;i++){
			vector.addElement(fls[i]);
		}
		//for each jdf file, add its pdf file if it is not in vector yet;
		for(int i=0;i<fls.length;i++){
			String path = fls[i].getAbsolutePath();
			// For /x/job.jdf the companion is /x/job.pdf, or, if that does not exist,
			// /x/JDFMarksFlats/job.pdf. It is added only if it is an existing file not already in
			// the list.
			if(path.toLowerCase().endsWith(".jdf")){
				int index = path.lastIndexOf('.');
				String name = path.substring(0,index)+ ".pdf";
				File file = new File(name);
				if(!file.exists()){
					int p = name.lastIndexOf(File.separator);
					String dir = name.substring(0,p);
					dir = dir + File.separator + "JDFMarksFlats"+File.separator;
					name = dir + name.substring(p+1);
					file = new File(name);
				}
				if(!vector.contains(file) && file.isFile()){
				   vector.addElement(file);
				}
			}
		}
		return vector;
	}

	private Frame getParentFrame(Component comp){
		Frame frame = null;
		// Returns the component itself if it is a Frame, otherwise its nearest Frame ancestor,
		// which may be null.
		if(comp instanceof Frame){
			frame = (Frame)comp;
		}
		else{
			frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class,comp);
		}
		return frame;
	}
	
	private Thread createUploadThread(File[] fls){
		final File[] fl = fls;
		return new Thread(){
			public void run(){
				boolean bRet = uploadFiles(fl);
				try{
					// The dialog is disposed on the event thread, and the worker waits for it, so
					// the dialog is gone before a result message appears. If that call fails, the
					// worker disposes it directly.
					SwingUtilities.invokeAndWait(new Runnable(){
						public void run(){
							progressDlg.dispose();
						}
					});
				}catch(Exception exp){
					progressDlg.dispose();
				}
				if(bRet){
					uploadFinished();
				}
				else{
					// The flag tells a cancellation apart from a failed transfer, since both leave
					// bRet false.
					if(isUploadCanceled){
						uploadCanceled();
					}
					else{
						uploadFailed();
					}
				}
			}
		};
	}
	
	public static void main(String[] args) {
		// Runs an upload from a bare frame and exits the JVM as soon as uploadTemplate returns.
		TPLUploadManager test = new TPLUploadManager (new JFrame());
		test.uploadTemplate();
		System.exit(0);
	}

}
