/*
 * Uploads the .emp and .jpg files in the directory at filePath one at a time, then asks the server
 * to copy each file's TIFF to the output path of the screen node whose id is in the file name. The
 * running byte total goes into myCounter and cancelNotifier is checked before each file and after
 * its copy, so ResumeProcessManager can show the progress and stop the upload.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.manager.ListenerableProcess;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;

public class TiffResumeCommond extends ResumeCommond
{
	public TiffResumeCommond(String filePath , JFrame owner , ArchivesType arcType )throws FileNotFoundException
	{
		super(filePath , owner , arcType) ;
	}
	/**
	 * 执行上传方法，在过程中支持取消，在过程中支持getCount方法
	 * @return 上传成功返回true ，失败返回false
	 */
	public Boolean executeCommond()
	{
		// Any exception, including the server copy error or a file name with no digits, becomes a
		// false result plus a process event carrying the localized upload failure text.
		try
        {
	        return uploadTiff();
        }
        catch (Exception e)
        {
        	fireProcessInfo(new ListenerableProcess.ProcessInfo(){
                public String getProcessString()
                {
	                return SystemParam.getInstance().getResourceString("Archive.tiff.upload.fail") ;
                }
        	});
	        return false ;
        }
	}

	private boolean uploadTiff()  throws IOException
	{
		// The extension match ignores case; if filePath is not a directory, listFiles returns null
		// and the loop throws, which executeCommond reports as a failure.
		File[] empFiles = new File(filePath).listFiles(new FileFilter(){
				public boolean accept(File pathname)
				{
					String name = pathname.getName().toLowerCase() ;
					return (name.endsWith(".emp") || name.endsWith(".jpg"));
				}
		});
		String uploadAspx = "/elecroc/archive/TiffArchive.aspx?act=uploadTiff&fileName=";
		String jobName = null;
		for( File uploadFile : empFiles )
		{
			if( cancelNotifier.isCanceled() )
			{
				return false;
			}
		    String fileName = uploadFile.getName();
		    if (jobName == null)
		    {
                // Taken from the first file, so every request names the directory being uploaded.
                jobName = uploadFile.getParentFile().getName() ;
		    }
			String urlStr = uploadAspx
					+ Coder.encodeUTF8(fileName) +"&tifDirName=" + Coder.encodeUTF8(jobName);
			if(!HttpUtil.uploadChunkFile(urlStr, uploadFile , cancelNotifier))
			{
				return false ;
			}
			// Strips the .emp or Pre.jpg ending, so "12.emp" and "12Pre.jpg" both give "12".
			String tifName = fileName.replaceAll("(.*)(\\.emp|Pre\\.jpg)", "$1");
            // Every non-digit is removed, so "12Pre.jpg" gives node id 12; a name with no digits
            // makes parseInt throw.
            int nodeId = Integer.parseInt(fileName.replaceAll("(\\d?)\\D*", "$1"));
			urlStr = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToProcesser&tiffName=" +
			            Coder.encodeUTF8(tifName) + "&destPath=" 
			            + Coder.encodeUTF8(this.scnNodeMap.get(nodeId).getOutputPath())
			            + "&tifDirName=" + Coder.encodeUTF8(jobName);
			if(!HttpUtil.getHttpRequest(urlStr))
			{
				throw new RuntimeException("Server Copy Error！") ;
			}
			if( cancelNotifier.isCanceled() )
            {
                return false;
            }
			// The count grows only after a file has been uploaded and copied, so progress advances
			// one whole file at a time.
			this.myCounter.setCount(this.myCounter.getCount() + uploadFile.length() );
		}
		return true ;
	}
}
