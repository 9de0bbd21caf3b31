/*
 * Restores one archived job on the server and then pushes its image files to the processing nodes
 * that the server reports for the new job. The constructor sets up a JobResumeCommand whose
 * callback maps node ids to replacement resource ids through jtpMap. executeCommond runs that
 * command first and reads back the new job id and name, then fetches node info and uploads each
 * matching file. A volatile cancel flag is checked between steps, and cancel() also asks the
 * server to remove the partly uploaded job. Progress is the job command's count plus the bytes of
 * fully uploaded image files.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobResumeCommand;
import com.galvovex.elecroc.manager.archive2.JtpIdReassignTableModel;
import com.galvovex.elecroc.manager.archive2.TiffNodeInfo;
import com.galvovex.elecroc.manager.backup.upload.PolicyPane;
import com.galvovex.elecroc.model.manager.ITask;
import com.galvovex.elecroc.model.manager.ListenerableProcess;
import com.galvovex.elecroc.model.manager.ListenerableTask;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobUploadTask extends ListenerableTask<Boolean> implements ITask<Boolean>
{
	private PolicyPane.UploadPolicy uploadProperty;
	private String tiffDirPath;
	private Map<Integer, Integer> jtpMap;//关联资源替换信息。初始化时传入。
	private MyCounter myCounter;

	private long oldJobSize;// 原来作业占的空间
	private long oldTifSize;// 原来tiff占的空间

	private boolean isSkip=false;//是否已经上传成功。
	private int newJobID=-1;//新ID。上传成功之后的。
	private String jobName;//上传后的作业名。
	
	private ICancelable cancelNotifier;
	private static final SystemParam param=SystemParam.getInstance();
	/**
	 * Static pool shared by every instance; it only runs the delayed server-side job removal from
	 * cancel(), so the canceling thread does not wait on that request.
	 */
	private static ExecutorService cancelService=Executors.newScheduledThreadPool(param.getMaxThreadCount());
	
   /*
    * jobArcFile是作业归档文件，tiffDirPath是tiff的文件夹，
    * property是上传时的目标目录、是否覆盖的属性设置，jtpsMap是关联资源替换信息。
    */
	private JobResumeCommand jobcmm;
	
	public JobUploadTask(String jobArcFile, long jobSize, String tiffDirPath, long tifSize, PolicyPane.UploadPolicy property,
			Map<Integer, Integer> jtpsMap,ICommand refreshCmm,boolean hasPdf)
			throws FileNotFoundException
	{
		
		jtpMap=jtpsMap;
		// The anonymous callback reads the jtpMap and uploadProperty fields when it is invoked,
		// not when it is created, so it sees the values assigned further down in this constructor.
		jobcmm=new JobResumeCommand(jobArcFile, null, hasPdf, new JobResumeCommand.JobResumeSevice() {//用于反查  非resume Task
			
			@Override
			public String getJtpMapStr(int id, Vector<JtpIdReassignTableModel.JobReassignInfo> datas) {
				// Builds "nodeId=newJtpId" pairs joined by commas, looking up each old resource id
				// in jtpMap; e.g. one info with node 3 and old id 5, with jtpMap {5→9}, gives
				// "3=9". An id absent from the map is appended as "null".
				StringBuffer sb=new StringBuffer();
				for(JtpIdReassignTableModel.JobReassignInfo info:datas){
					Integer jtpID=jtpMap.get(info.getOldJtpID());
					sb.append(info.getNodeId()).append("=").append(jtpID);
					sb.append(",");//2=70051617,4=70051617,5=70051617公2的tiff 流水号
				}
				// Drops the trailing comma left by the loop; the length check avoids
				// substring(0,-1) on an empty buffer and returns "" instead.
				String ret=sb.length()>0?sb.substring(0,sb.length()-1):"";
				return ret;
			}
		
			@Override
			public boolean removeExsitJob() {
				// The overwrite setting of the upload policy decides whether an existing job is
				// removed.
				return uploadProperty.isOverwrite();
			}
		});
		
		this.tiffDirPath = tiffDirPath;
		this.uploadProperty = property;

		oldJobSize = jobSize;
		oldTifSize = tifSize;
		
		// The volatile flag lets a cancel() made on another thread be seen by the upload loop and
		// by HttpUtil.uploadChunkFile, which receives this notifier.
		cancelNotifier=new ICancelable() {
			private volatile boolean bCanceled=false;
			@Override
			public boolean isCanceled() {
				return bCanceled;
			}
			@Override
			public void cancel() {
				 bCanceled=true;
			}
		};
	}

	@Override
	public Boolean executeCommond() throws Exception
	{
		// Reset so that the finally block reports failure for every early exit, including
		// exceptions.
		isSuccess=false;
		try
		{
			// The job restore must succeed first, because the new job id and name it produces are
			// needed by every later server call.
			if(!jobcmm.executeCommond())return isSuccess=false;//失败。
			//获取最新的newid
			newJobID=jobcmm.getNewJobID();
			jobName=jobcmm.getJobName();
			// Without a TIFF folder there is nothing to upload: the restore record for the new job
			// is deleted and the task still counts as successful.
			if (tiffDirPath == null || !new File(tiffDirPath).exists())
			{//如果文件夹不存在。 删除记录。
				ArchiveDataManager.delRestoreRes(newJobID, 12);
				return isSuccess=true;
			}
			
			ArrayList<TiffNodeInfo> scnNodeList = getTiffNodes();
			// A null server response also gives an empty list, so a failed node query is treated
			// as nothing to upload.
			if (scnNodeList.size() == 0)
			{//没有有效的tiff节点
				return isSuccess=true;
			}
			
			isSuccess = uploadTiff(tiffDirPath, newJobID, scnNodeList);

			return isSuccess;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(!isSuccess){
				fireProcessInfo(new ListenerableProcess.ProcessInfo(){
					
					@Override
					public String getProcessString() {
						// jobName is read when the listener asks for the text; it is still null if
						// the job command failed before a name was read.
						return param.getResourceString("backup.error.jobupload",new String[]{jobName});
					}
					
				});
			}
		}
	}

	/**
	 * 获取scnnode
	 * 
	 * @return
	 */
	private ArrayList<TiffNodeInfo> getTiffNodes()
	{
		String url = new StringBuilder("/elecroc/archive/TiffArchive.aspx?act=getTiffNodes&jobID=")
				.append(newJobID).append("&jobName=").append(Coder.encodeUTF8(jobName)).toString();

		// Each response line holds colon-separated fields, with the node id first.
		List<String> strList = HttpUtil.getHttpResponseData(url);
		if (strList == null)
			return new ArrayList<TiffNodeInfo>();

		ArrayList<TiffNodeInfo> tiffNodeList = new ArrayList<TiffNodeInfo>(strList.size());

		for (String str : strList)
		{
			String[] parts = str.split(":");
			// In local mode the third field itself contained a colon that split broke apart, so
			// the fourth field is rejoined to it.
			if (SystemUtil.isLocal())//local 时拼接localhost
			{
				parts[2] += ":" + parts[3];
			}
			TiffNodeInfo scnNode = new TiffNodeInfo(Integer.parseInt(parts[0]), parts[1], parts[2]);
			tiffNodeList.add(scnNode);
		}

		return tiffNodeList;
	}

	/**
	 * 上传tiff为新的Id。
	 * 
	 * @param newJobID
	 * @return
	 * @throws Exception
	 */
	private boolean uploadTiff(String tiffDir, int newJobID, ArrayList<TiffNodeInfo> scnNodeList) throws Exception
	{
		// A cancel before any file is sent returns false without creating the counter, so getCount
		// keeps reporting only the job command's count.
		if(cancelNotifier.isCanceled())return false;
		myCounter=new MyCounter();
		// Nodes are indexed by id so each file can find its target output path from its name.
		HashMap<Integer, TiffNodeInfo> scnMap = new HashMap<Integer, TiffNodeInfo>(scnNodeList.size());
		for (TiffNodeInfo scn : scnNodeList)
		{
			scnMap.put(scn.getNodeID(), scn);
		}
		return uploadTiff(tiffDir, newJobID, scnMap);

	}

	private boolean uploadTiff(String tiffDir, int newJobID, Map<Integer, TiffNodeInfo> scnNodeMap)
			throws IOException
	{
		File[] empFiles = new File(tiffDir).listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				String name = pathname.getName().toLowerCase();

				// The Chinese locale selects .emp files and other locales select .tif files; .jpg
				// is accepted in both, and lowercasing makes the suffix match case-insensitive.
				if (param.isChineseLocale())
				{
					if (name.endsWith(".emp") || name.endsWith(".jpg"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					if (name.endsWith(".tif") || name.endsWith(".jpg"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		});
		String uploadAspx = "/elecroc/archive/TiffArchive.aspx?act=uploadTiff&fileName=";
		for (File uploadFile : empFiles)
		{
			// Cancel is checked before each file and again after the server copy, so it takes
			// effect at the next file boundary unless the chunked upload stops on the notifier
			// itself.
			if(cancelNotifier.isCanceled())return false;
			// 第一步：上传文件。
			String fileName = uploadFile.getName();

			String urlStr = (new StringBuilder(uploadAspx)).append(Coder.encodeUTF8(fileName)).append("&tifDirName=")
					.append(Coder.encodeUTF8(jobName)).toString();

			if(!HttpUtil.uploadChunkFile(urlStr, uploadFile, cancelNotifier))
			{
				return false;
			}
			// 第二步：根据文件的名字获取scn节点的目录。
			//上传后的文件名。
			String tifName = fileName;
			// The node id is the leading digits of the file name: "3_a.tif" is replaced by "3". A
			// name starting with a non-digit becomes "" and parseInt throws. The id must be one of
			// the nodes from getTiffNodes for the output-path lookup.
			int nodeId = Integer.parseInt(fileName.replaceAll("(\\d?)\\D.*", "$1"));
			// 第三步：调用后台接口把文件复制到node目录
			urlStr = (new StringBuilder("/elecroc/archive/TiffArchive.aspx?act=copyTiffToProcesser&tiffName="))
					.append(Coder.encodeUTF8(tifName))
					.append("&destPath=").append(Coder.encodeUTF8(scnNodeMap.get(nodeId).getOutputPath()))
					.append("&tifDirName=").append(Coder.encodeUTF8(jobName)).toString();

			// A failed copy throws instead of returning false; executeCommond catches it and
			// reports failure, and files already copied stay on their nodes.
			if (!HttpUtil.getHttpRequest(urlStr))
			{
				// TODO://回滚
				throw new RuntimeException("Server Copy Error！");
			}

			if(cancelNotifier.isCanceled())
			{
				return false;
			}
			// Progress advances by the whole file length only after both the upload and the copy
			// succeed.
			myCounter.setCount(myCounter.getCount() + uploadFile.length());
		}
		return true;

	}

	@Override
	public Boolean call() throws Exception
	{
		return executeCommond();
	}

	@Override
	@ImplementsInterface
	public boolean isError()
	{
		return false;
	}

	/**
	 * The order is: stop the job command, raise the transfer flag, then, if a new job id was
	 * already set, schedule the server-side removal on the shared pool.
	 */
	@Override
	public void cancel() throws Exception
	{
		//下次如果以这个作业名上传可能会有问题，上传的数据一定要尽快删除
		//通知jobup取消
		jobcmm.cancel();
		//取消tiff传输
		cancelNotifier.cancel();
		//通知服务器删除作业。
		if(newJobID!=-1)
		{
			cancelService.submit(new Runnable()
			{
				public void run()
				{
					// A short pause before the removal request; an interruption is only printed,
					// and the removal still runs.
					try{Thread.sleep(10);}catch(InterruptedException e){e.printStackTrace();}
					ArchiveDataManager.removeJob(jobName,newJobID);
				}
			});
		}
	}

	@Override
	public long getCount()//底片传输的进度也算上。
	{
		if (isSkip)
			return oldJobSize + oldTifSize;

		// myCounter stays null until the TIFF upload starts, so before that only the job command's
		// count is reported.
		if (myCounter != null)
		{
			return jobcmm.getCount() + myCounter.getCount();
		}
		else
		{
			return jobcmm.getCount();
		}
	}

	/**
	 * Reads the id from the command rather than from the newJobID field, which is set only after
	 * the command succeeds.
	 */
	public int getNewJobID()
	{
		return jobcmm.getNewJobID();
	}

}
