/*
 * Runs an archive command on a worker thread while a second thread drives a progress dialog.
 * startProcess starts ArchiveThread, which calls executeCommond with the shared errorPath list. It
 * also starts UpdateProgressThread, which waits on the progressDlg monitor until the worker
 * signals it has begun, shows the dialog, and then polls the command's completed count every
 * INTERVAL milliseconds to turn it into a percentage of totalSize. The two threads talk only
 * through the volatile flags archStart, archEnd and bCancel. When polling stops, the dialog is
 * disposed and a success or failure message follows.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ArchiveProcessManager implements IProcessManager
{
	private SystemParam param;
	private JFrame owner;
	private ProgressDialog progressDlg;
	/**
	 * Polling period, in milliseconds, of the progress loop.
	 */
	private final int INTERVAL = 200;
	private ArchiveCommond archCmd;
	/**
	 * Must be in the same unit as the command's getCount result, since the percentage is that
	 * count divided by this value.
	 */
	private BigDecimal totalSize;
	
	private ArchiveThread archThread;
	private UpdateProgressThread updateThread;
	
	/**
	 * These flags are written by the worker and read by the updater, hence volatile. archEnd
	 * becomes true only when executeCommond returns true; bCancel becomes true only when it
	 * returns false and the command reports it was canceled.
	 */
	private volatile boolean archStart = false;
	
	private volatile boolean archEnd = false;
	
	private volatile boolean bCancel = false;
	
	/**
	 * Handed to executeCommond to collect paths; after a successful run each listed file that
	 * still exists is deleted.
	 */
	public  List<String>errorPath=new ArrayList<String>();
	
	public ArchiveProcessManager(JFrame owner, ArchiveCommond archCmd, BigDecimal totalSize)
	{
		this.param = SystemParam.getInstance();
		this.owner = owner;
		this.archCmd = archCmd;
		this.totalSize = totalSize;
		this.progressDlg = new ProgressDialog(owner, this);
		this.progressDlg.setSize(480, 125);
		UIUtil.setCenterLocation(owner, this.progressDlg);
	}

	public void startProcess()
	{
		if(!preProcess())
			return ;

		archThread = new ArchiveThread(archCmd);
		updateThread = new UpdateProgressThread(archThread); 
		archThread.start();
		updateThread.start();
	}

	private boolean preProcess()
	{
		return true;
	}

	/**
	 * 取消归档线程
	 */
	public void cancelProcess()
	{
		// Does nothing before startProcess or after the worker has finished; an IOException from
		// the command's cancel is only printed.
		if(archThread == null || !archThread.isAlive())
			return ;
		try
		{
			archThread.cancel();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 归档线程类
	 */
	private class ArchiveThread extends Thread
	{
		private ArchiveCommond cmd;
		
		
		public ArchiveThread(ArchiveCommond cmd)
		{
			// A null command is rejected here rather than failing later inside run.
			if(cmd == null)
				throw new IllegalArgumentException("Error");
			this.cmd = cmd;
		}

		@Override
		public void run()
		{
			// The flags are set under the same lock the updater waits on, so the notifyAll cannot
			// be missed: if the updater takes the lock later, it sees archStart already true and
			// skips waiting.
			synchronized (progressDlg)
			{
				archStart = true;
				archEnd = false;
				bCancel = false;
				progressDlg.notifyAll();
			}
			
			try
			{
				// A false result counts as canceled only if the command says so; otherwise bCancel
				// stays false and the updater shows the failure dialog. Checked exceptions are
				// printed and also end the run with archEnd still false.
				if(!cmd.executeCommond(errorPath))
				{
					bCancel = cmd.isCanceled();
					return;
				}
				
			}
			catch(SAXException sax)
			{
				sax.printStackTrace();
				return;
			}
			catch(ParserConfigurationException pce)
			{
				pce.printStackTrace();
				return;
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
				return;
			}
			
			archEnd = true;
			archStart = false;
		}
		
		/**
		 * 取消归档
		 */
		public void cancel() throws IOException{
			this.cmd.cancel();
		}
		
		public long getCount()
		{
			return this.cmd.getCount();
		}
		
		public void clear()
		{
			this.cmd.clear();
		}
	}
	/**
	 * 更新归档线程类
	 */
	private class UpdateProgressThread extends Thread
	{
		private ArchiveThread archProc;

		public UpdateProgressThread(ArchiveThread archProc)
		{
			this.archProc = archProc;
		}
		
		@Override
		public void run()
		{
			synchronized (progressDlg)
			{
				// The flags are re-checked after each wakeup, so a spurious or interrupted wait
				// simply waits again.
				while(!archStart && !archEnd)
				{
					try
					{
						progressDlg.wait();
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}

			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					progressDlg.setVisible(true);
				}
			});
			
			progressDlg.setCurrentValue(0);
			progressDlg.setTransFileName(archCmd.getLocalPath());
			
			// Stops as soon as the worker dies, finishes or reports cancellation.
			while(this.archProc.isAlive() && !archEnd && !bCancel)
			{
				try
				{
					long count = this.archProc.getCount();
					// divide keeps two decimals with HALF_DOWN, so progress moves in whole
					// percent: a count of 512 over a totalSize of 1024 gives 0.50, shown as 50.
					int percent = (int)(new BigDecimal(count).divide(totalSize, 2, RoundingMode.HALF_DOWN).floatValue() * 100);
					progressDlg.setCurrentValue(percent);
					
					Thread.sleep(INTERVAL);
				} catch (InterruptedException ie)
				{
					ie.printStackTrace();
				}
			}
			try
			{
				// invokeAndWait blocks until the dialog is hidden and disposed on the event
				// thread, so the message dialog below appears only after that.
				SwingUtilities.invokeAndWait(new Runnable()
				{
					@Override
					public void run()
					{
						progressDlg.setVisible(false);
						progressDlg.dispose();
					}
				});
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			} catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			
			if(archEnd)	//reached end without interrupted
			{
				DialogUtil.showInfoDlg(owner,param.getString("Archive.process.archiveSuccessAndCheck","Archive completely, open ArchiveErrorInfo.txt file in selected folder for the archive result!"));
				for(int i=0;i<errorPath.size();i++)
				{
					File tempPath=new File(errorPath.get(i));
					if(tempPath.exists())
					{
						tempPath.delete();
					}
				}
			}
			else if(!bCancel)
			{
				// The run neither finished nor was canceled, so it failed through a false result
				// or an exception; the command's public clear is then called through the worker.
				DialogUtil.showErrorDlg(owner, param.getString("Archive.process.archiveFail","Fail to archive, please stop all operations and try again!"));
				this.archProc.clear();
			}
		}
		
	}
}
