/*
 * Drives a ResumeCommond upload on a background thread while a second thread shows its progress in
 * a ProgressDialog and reports the outcome in dialogs. startProcess first runs preProcess, which
 * may ask the user to pick a job, and then starts UploadThread and UpdateThread. The two threads
 * share the volatile bStart, bEnd and bCancel flags and meet through wait/notifyAll on
 * progressDlg. UpdateThread polls the command's byte count every INTERVAL ms, and for 4.1-type
 * archives follows the upload with extraction and PDF conversion before closing the dialog and
 * showing the result.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ListenerableProcess;
import com.galvovex.elecroc.model.manager.ProgressDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ResumeProcessManager  implements IProcessManager
{
    private SystemParam param = SystemParam.getInstance() ;
	private JFrame owner ;
    private ProgressDialog progressDlg ;
    /**
     * Poll period in milliseconds for the progress loop in UpdateThread.
     */
    private final int INTERVAL = 200 ;
    private ResumeCommond resumeCmd ;
    private UploadThread uploadThread ;
    private UpdateThread updateThread ;

    /**
     * Written by UploadThread and read by UpdateThread on another thread, hence volatile; bStart
     * releases the waiting UpdateThread, bEnd marks a finished upload and bCancel an upload the
     * command reported as unsuccessful.
     */
    private volatile boolean  bStart ;
    private volatile boolean  bEnd ;
    private volatile boolean bCancel ;
    private ICommand refreshCmm ;
    /**
     * Share of the progress bar given to the upload of a 4.1-type archive; unpackProgress41 fills
     * the rest counting up from 70.
     */
    private final int        OLDARC_UPLOAD_PROGRESS = 70 ;
    
    public ResumeProcessManager(JFrame owner , ResumeCommond cmd , ICommand refreshCmm)
    {
    	this.owner = owner ;
    	this.resumeCmd = cmd ;
    	this.progressDlg = new ProgressDialog(owner , this);
    	progressDlg.setSize(480,125) ;
        UIUtil.setCenterLocation(owner,progressDlg);
        this.refreshCmm = refreshCmm ;
        
        // Each process event the command fires, such as TiffResumeCommond's upload failure text,
        // is shown as an info dialog.
        resumeCmd.addProcessListener(new ListenerableProcess.ProcessListener()
			{
	            public void fireProcessInfo(ListenerableProcess.ProcessEvent e)
	            {
	            	DialogUtil.showInfoDlg(e.getProcessInfo().getProcessString()) ;
	            }
			});
    }
    /**
     * With no refresh command, a finished JOB upload runs no refresh afterwards.
     */
    public ResumeProcessManager(JFrame owner , ResumeCommond cmd)
    {
    	this(owner , cmd , null) ;
    }

    /**
     * Does nothing before startProcess or once the upload thread has finished; an IOException from
     * cancelling is only printed.
     */
    public void cancelProcess()
    {
    	if( uploadThread != null && uploadThread.isAlive() )
    	{
    		try
            {
    			uploadThread.cancel() ;
            }
            catch (IOException e)
            {
    	        e.printStackTrace();
            }
    	}
    }

    public void startProcess()
    {
        // The only false result comes from closing the job chooser without a selection, and then
        // no thread is started.
        if( preProcess() == false )
        {
        	return ;
        }
    	// UpdateThread blocks until UploadThread has set bStart, so the order in which the two are
    	// started does not matter.
    	uploadThread = new UploadThread() ;
    	updateThread = new UpdateThread(uploadThread) ;

    	uploadThread.start() ;
    	updateThread.start();
    }

    public ProgressDialog getProcessDlg()
    {
    	return progressDlg ;
    }

    /**
     * 在执行时，需要更换nodeID。
     */
    private boolean preProcess()
    {
        // JOB and RESOURCE archives need no job choice; RESOURCE types other than the three listed
        // also fall through to the final return true.
        if( resumeCmd.getArchivesType() == ArchivesType.JOB )
        {
        	return true ;

        }
        else if( resumeCmd.getArchivesType() == ArchivesType.RESOURCE )
        {
        	if( resumeCmd.getRefResourceType() == RefResourceType.Proof_ColorCorrection ||
        		resumeCmd.getRefResourceType() == RefResourceType.Output_Curve ||
        		resumeCmd.getRefResourceType() == RefResourceType.Jtp_Template
               )
        	{
        		return true ;
        	}
        }
        else
        {
            Vector<JobInfo> jobData = ArchiveDataManager.getJobInfo();
            JobInfo []jobs = new JobInfo[jobData.size()];
            jobData.toArray(jobs);
            JobChooseDlg jobChooser = new JobChooseDlg(owner,  param.getString("Archive.process.selectJob", "Selectj job") ,jobs);
            jobChooser.setVisible(true);
            JobInfo selectedJob = jobChooser.getSelectedJob();
            if (selectedJob == null)
            {
                return false;
            }

            // The chosen job is handed to the command so its screen node IDs refer to that job
            // before the upload begins.
            resumeCmd.reassignScreenNodeID(selectedJob);
        }
    	return true ;
    }

    private class UploadThread extends Thread
    {
    	public void run()
    	{
            // 启动
    		synchronized (progressDlg) //同步，要对保存数据的对象加锁，这里是progressDlg
    		{
    			// Flags are reset under the dialog's lock, and notifyAll wakes UpdateThread
    			// waiting in its bStart loop.
    			bStart = true ;
    			bEnd = false ;
    			bCancel = false ;
    			progressDlg.notifyAll(); //唤醒等待的线程
			}
    		
    		// 执行上传
    		try
            {
    		   // A false result sets bCancel, which UpdateThread reports as a cancellation; an
    		   // IOException leaves both bEnd and bCancel false, which it reports as a failure.
    		   if(!resumeCmd.executeCommond())
    		   {
    			   bCancel = true ;
    			   return ;
    		   }
            }
            catch (IOException e)
            {
    	       e.printStackTrace();
    	       return ;
            }

            // 结束
    		bEnd = true ;
    		bStart = false ;
    	}

    	public void cancel()throws IOException
    	{
    		resumeCmd.cancel() ;
    	}

    	public long getCount()
    	{
    		return  resumeCmd.getCount() ;
    	}
    }

    private class UpdateThread extends Thread
    {
    	private UploadThread uploadThd ;
    	public UpdateThread(UploadThread uploadThd)
    	{
    		this.uploadThd = uploadThd ;
    	}

    	public void run()
    	{
    		// 等待start
    		synchronized(progressDlg)
    		{
    			// Testing the flag before waiting means a notifyAll sent before this thread took
    			// the lock is not missed, and the loop also absorbs spurious wakeups.
    			while( !bStart )
    			{
    				try
                    {
    				    progressDlg.wait();
                    }
                    catch (InterruptedException e)
                    {
    	                e.printStackTrace();
                    }
    			}
    		}
    		// The dialog is made visible on the Swing event thread.
    		SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
                	progressDlg.setVisible(true) ;
                }
    		});


    		progressDlg.setCurrentValue(0);
    		progressDlg.setTransFileName(resumeCmd.getArcPath());

    		// 延迟获取。如果线程没结束
    		while( uploadThd.isAlive() && !bEnd && !bCancel)
    		{
		        long count = uploadThd.getCount() ;
		        // Ratio of bytes sent to total size, rounded to two decimals half-down; 1500 of
		        // 10000 gives 0.15.
		        float f = new BigDecimal(count).divide(resumeCmd.getTotalSize(), 2, RoundingMode.HALF_DOWN).floatValue() ;
		        // Ratios below about 0.09 are multiplied by 25, so 0.02 becomes 0.5, while 0.15
		        // stays as it is.
		        if( (0.1-f)>0.01)
		            f =f*25 ;
		        // A 4.1 archive maps the upload onto 0 to 70, so 0.5 gives 35; other archives use
		        // 0 to 100, so 0.5 gives 50.
		        int percent = (int)(f *(resumeCmd.isArcType4_1() ? OLDARC_UPLOAD_PROGRESS : 100) );
				progressDlg.setCurrentValue(percent) ;

				try
                {
					Thread.sleep(INTERVAL) ;
                }
                catch (InterruptedException ie)
                {
	                ie.printStackTrace();
                }
    		}
    		
			// Stays true for archives that are not 4.1; for a 4.1 archive it ends up holding the
			// PDF conversion result.
			boolean bPostAction = true;
    		if(resumeCmd.isArcType4_1())
    		{          	
                // Extraction and conversion each show their own error dialog when they fail.
                bPostAction = unpackProgress41();
                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException interExp)
                {
                    interExp.printStackTrace();
                }
                
                bPostAction = convertPdfResource41();
    		}    		
    		
            //上传完成,隐藏对话框
            progressDlg.setVisible(false);
            progressDlg.dispose();
            // bEnd means the upload completed, bCancel means the command returned false, and
            // neither means executeCommond threw.
            if( bEnd || bCancel  )	//上传结束或中途取消
            {
                if( bEnd )
                {
                	if( bPostAction )
                	{
                		boolean reassignJtpResult = true;
                        // A finished JOB upload runs the refresh command if one was given and
                        // shows no success dialog; every other type shows the success dialog.
                        if (resumeCmd.getArchivesType() == ArchivesType.JOB && refreshCmm != null)
                        {
                        	refreshCmm.execute(null);
                        }
                		if( reassignJtpResult )
                		{
                			if( resumeCmd.getArchivesType() != ArchivesType.JOB)
                			{
                			DialogUtil.showInfoDlg(owner  ,param.getString("Archive.process.uploadSuccess", "Upload successfully!"));
                			}
                		}
                	}
                }
                else
                {
                	DialogUtil.showInfoDlg(owner  , param.getString("Archive.process.cancelop", "Operation is canceled!"));
                }
            }
            else
            {
                DialogUtil.showErrorDlg(owner  , param.getString("Archive.process.failToUpload", "Fail to upload, please stop all operations and try again!"));
            }
    	}
    }
    
    /**
     * Starts extraction under an id taken from the current time cast to int, and polls it every
     * 200 ms while showing 70 plus the reported fraction times 100, so 0.25 shows 95. Polling
     * stops once the value exceeds 99 or equals -625. A false start result or any exception shows
     * the decompress error and returns false.
     */
    private  boolean unpackProgress41() 
    {    	
		boolean r =true;
    	try
        {
            int rrcID = (int)System.currentTimeMillis();;
            r =resumeCmd.unpackArcJob41(rrcID);
            while(r)
            {
	            Thread.sleep(200) ;
				int k = ((int)(resumeCmd.getExtractProgress41(rrcID)*100))+OLDARC_UPLOAD_PROGRESS ;
				progressDlg.setCurrentValue(k) ;
				if(( k == -625 )||( k>99 ))
				{
					break;
				}
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            progressDlg.dispose();
        	r = false ;
        }
        if( !r ) 
        {
            DialogUtil.showErrorDlg(owner  , param.getString("Archive.process.failUnzip", "Fail to decompress, please stop all operations and try again!"));
        }
       
        return r;
    }
    
    /**
     * Returns the command's 4.1 PDF conversion result and shows an error dialog when it is false.
     */
    private boolean convertPdfResource41( )
    {
    	boolean r;
    	r = resumeCmd.convertPdfResource41();		
		if(!r)
		{
			     DialogUtil.showErrorDlg(owner,
			             param.getString("Archive.process.failConvert41",
			                     "Fail to convert pdf resource from 4.1 to current job!"));
		}
    	return r;
    }
    
    
}
