package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.manager.IProcessCommond;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.output.CountingOutputStream;
import org.xml.sax.SAXException;

/*
 * 归档任务类，负责执行归档任务
 */
public class ArchiveCommond implements IProcessCommond<Boolean>
{
	protected ArchivesType type;
	protected int jobID ;
	protected JobInfo jobInfo;
	protected List<JobInfo> jobInfos;
	
	protected String localPath;
	protected MyZipOutputStream zipOs;
	protected List<MyZipOutputStream> zipOss=new ArrayList<MyZipOutputStream>();
	protected MyCounter myCounter;
	
	protected ICancelable cancelNotifier;
	
	protected Info refInfo;//资源信息
	protected List<Info> refInfos;

	/**
	 * 构造函数
	 */
	protected ArchiveCommond()
	{
		
	}
	/**
	 * 用于创建作业归档
	 * @param jobInfos
	 * @param localPath
	 * @return
	 * @throws FileNotFoundException
	 */
	public static ArchiveCommond createJobArchiveCmd(List<JobInfo> jobInfos, String localPath) throws FileNotFoundException
	{
		ArchiveCommond cmd = new ArchiveCommond();
		cmd.jobInfos = jobInfos;
		// jobInfos must not be empty: get(0) throws on an empty list. The first job supplies jobID
		// and the name of the zipOs file.
		cmd.jobID = jobInfos.get(0).getJobID();
		cmd.localPath = localPath;
		cmd.type = ArchivesType.JOB;
		String tempPath1 = null;
		// The separator follows the platform: "/" on macOS, a backslash elsewhere. For example,
		// localPath "D:\out" and job name "A" give "D:\out\A.arc1".
		if(SystemParam.getInstance().isMacOS())
		{
			tempPath1 = "/"+jobInfos.get(0).getJobName()+".arc1";
		}
		else
		{
			tempPath1 = "\\"+jobInfos.get(0).getJobName()+".arc1";
		}
		
		// The file is opened here, so a bad localPath throws FileNotFoundException from the
		// factory. The buffer is 262144 bytes (256 KB).
		// One stream per job, added in the same order as jobInfos. Both lists are handed together
		// to archiveJobFiles.
		for(int i = 0 ; i < jobInfos.size() ; i++ )
		{
			String tempPath = null;
			if(SystemParam.getInstance().isMacOS())
			{
				tempPath = "/"+jobInfos.get(i).getJobName()+".arc1";
			}
			else
			{
				tempPath = "\\"+jobInfos.get(i).getJobName()+".arc1";
			}
			try
			{
				CountingOutputStream countStream = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(localPath+tempPath), 262144));
				cmd.zipOss.add(new MyZipOutputStream(countStream));
			}
			catch(FileNotFoundException e)
			{
				closeAll(cmd.zipOss);
				throw e;
			}
		}
		
		cmd.zipOs = cmd.zipOss.get(0); // one stream per file: a second one on the same file overwrites its start
		return cmd;
	}
	/**
	 * 用于创建点阵归档
	 * @param jobID
	 * @param localPath
	 * @return
	 */
	public static ArchiveCommond createTiffArchiveCmd(int jobID, String localPath)
	{
		// No file is opened here. Progress is reported through myCounter and cancellation through
		// cancelNotifier.
		ArchiveCommond cmd = new ArchiveCommond();
		cmd.type = ArchivesType.TIFF;
		cmd.jobID = jobID;
		cmd.localPath = localPath;
		cmd.myCounter = new MyCounter();
		cmd.cancelNotifier = new ICancelable()
		{
			// This is volatile so that a cancel() from another thread is seen by the thread that
			// polls isCanceled().
			volatile boolean bCancel;
			@Override
			public boolean isCanceled()
			{
				return bCancel;
			}
			@Override
			public void cancel()
			{
				this.bCancel = true;
			}
		};
		
		return cmd;
	}
	/**
	 * 用于创建资源归档
	 * @param refInfos
	 * @param localPath
	 * @return
	 * @throws FileNotFoundException
	 */
	public static ArchiveCommond createRefArchiveCmd(List<Info> refInfos, String localPath) throws FileNotFoundException
	{
		ArchiveCommond cmd = new ArchiveCommond();
		cmd.type = ArchivesType.RESOURCE;
		cmd.localPath = localPath;
		cmd.refInfos = refInfos;
		cmd.myCounter = new MyCounter();
		
		String tempPath1 = null;
		if(SystemParam.getInstance().isMacOS())
		{
			// refInfos must not be empty. getValue(0) of the first entry names the zipOs file.
			tempPath1 = "/"+refInfos.get(0).getValue(0)+".arc2";
		}
		else
		{
			tempPath1 = "\\"+refInfos.get(0).getValue(0)+".arc2";
		}
		
		for(int i = 0 ; i < refInfos.size() ; i++ )
		{
			
			Info ref = refInfos.get(i);
			// getValue(0) of each entry must be a RefResourceType, or the cast throws. Its
			// toString() becomes the .arc2 file name.
			RefResourceType refType = (RefResourceType) ref.getValue(0);
			String tempPath = null;
			if(SystemParam.getInstance().isMacOS())
			{
				tempPath = "/"+refType+".arc2";
			}
			else
			{
				tempPath = "\\"+refType+".arc2";
			}
			try
			{
				CountingOutputStream countStream = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(localPath+tempPath), 262144));
				cmd.zipOss.add(new MyZipOutputStream(countStream));
			}
			catch(FileNotFoundException e)
			{
				closeAll(cmd.zipOss);
				throw e;
			}
		}
		
		cmd.zipOs = cmd.zipOss.get(0); // one stream per file: a second one on the same file overwrites its start
		return cmd;
	}

	private static void closeAll(List<MyZipOutputStream> streams)
	{
		for(MyZipOutputStream os : streams)
			IOStreamUtil.close(os);
	}

	private List<File> archiveFiles()
	{
		List<File> files = new ArrayList<File>();
		String sep = SystemParam.getInstance().isMacOS() ? "/" : "\\";
		if(type == ArchivesType.JOB)
			for(JobInfo job : jobInfos)
				files.add(new File(localPath+sep+job.getJobName()+".arc1"));
		else if(type == ArchivesType.RESOURCE)
			for(Info ref : refInfos)
				files.add(new File(localPath+sep+ref.getValue(0)+".arc2"));
		return files;
	}

	@Override
	public Boolean executeCommond() throws Exception
	{
		return null;
	}
	/**
	 * 执行归档
	 * @return
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public Boolean executeCommond(List<String> errorPath) throws IOException, SAXException, ParserConfigurationException
	{
		
			
			boolean ret = true;
			
			try
			{
				if(type==ArchivesType.JOB) 
				{
					ret = ArchiveDataManager.archiveJobFiles(jobInfos, zipOss, localPath,errorPath);
				}
				else if(type == ArchivesType.RESOURCE)
				{
					ret = ArchiveDataManager.archiveRefResource(zipOss, refInfos, localPath,errorPath);	
				}
				else
				{
					ret = ArchiveDataManager.archiveTiff(jobID, localPath, myCounter, cancelNotifier);
				}
			}
			finally
			{
				// The finally block closes every stream, even when archiving throws.
				for(int m = 0 ; m < zipOss.size() ; m++ )
				{
					IOStreamUtil.close(zipOss.get(m));
				}
				// zipOs is closed when it was created, or when there are no per-item streams.
				if(zipOss.size()==0 || zipOs != null)
				{
					IOStreamUtil.close(zipOs);
				}
			}
			// Cleanup runs only on a false result. An exception skips it and propagates.
			if(!ret) // 归档失败
			{
				clear(this.type, localPath);
			}
		
		
		return ret;
	}
	/**
	 * 取消归档
	 * @throws IOException
	 */
	public void cancel() throws IOException
	{
		// For JOB and RESOURCE, zipOs is always set by the factory. The 500 ms pause lets the
		// writer stop before the archive files in localPath are deleted. File.delete returns false without throwing if
		// it cannot delete.
		if(type == ArchivesType.TIFF)
			this.cancelNotifier.cancel();
		else
		{
			for(MyZipOutputStream os : this.zipOss)
				os.cancel();
			try {
				Thread.sleep(500);//等待zipOs取消，结束后进行后续的文件处理
				
				for(File f : archiveFiles())
					f.delete();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 是否已经取消了
	 * @return
	 * @throws IOException
	 */
	public boolean isCanceled() throws IOException
	{
		if(type == ArchivesType.TIFF)
			return this.cancelNotifier.isCanceled();
		else
			return this.zipOs.isCanceled();
	}
	/**
	 * 归档失败后，清除已经创建的文件
	 * @param type
	 * @param localPath
	 */
	private void clear(ArchivesType type,String localPath)//归档失败后清除已经创建的文件
	{
		// Only a plain file is deleted, and only when localPath itself carries the extension of
		// its type: .arc1 for JOB, .arc2 for RESOURCE.
		if((type==ArchivesType.JOB&&localPath.endsWith(".arc1"))||type==ArchivesType.RESOURCE&&localPath.endsWith(".arc2"))
		{
			File file = new File(localPath);
			if(file.exists() && !file.isDirectory())
				file.delete();
		}	
	}
	/**
	 * 清除数据
	 */
	public void clear()
	{
		
	}
	/**
	 * 获取本地路径
	 * @return
	 */
	public String getLocalPath()
	{
		return localPath;
	}
	/**
	 * 获取资源类型
	 * @return
	 */
	protected RefResourceType getRefType()
	{
		return (RefResourceType) refInfo.getValue(0);
	}
	/**
	 * 获取归档大小
	 * @return
	 */
	public long getCount()//获取总的已完成归档大小
	{
		// RESOURCE and TIFF report through myCounter. JOB sums getCount() of every per-job stream,
		// and a null entry throws.
		if(type==ArchivesType.RESOURCE)
			return myCounter.getCount();
		if(type == ArchivesType.TIFF)
			return myCounter.getCount();
		long totalCount=0;
		for(int i = 0 ; i<zipOss.size();i++)
		{
			if(zipOss.get(i) == null)
				throw new RuntimeException("zipOutputStream, null reference!");
			totalCount+=zipOss.get(i).getCount();
		}
		return totalCount;
	
	}
	
	@ImplementsInterface
	public boolean isError() {
		return false;
	}
	
}
