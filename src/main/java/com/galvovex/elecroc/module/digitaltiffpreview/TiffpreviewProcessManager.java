/*
 * Starts TIFF previews either as a separate program, one per info path, or as a window in this
 * process. Separate previews are tracked in a static list shared by synchronized methods: before
 * launching, any earlier preview of the same path is destroyed and dropped, and the new one is
 * added after it starts. The list is created on the first add, together with a shutdown hook that
 * destroys every tracked process when this JVM exits.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @function Tiffpreview进程管理器
 */
public class TiffpreviewProcessManager 
{
    /**
     * Null until the first successful launch; entries leave it only when a new preview of the same
     * path replaces them.
     */
    private static List<TiffpreviewProcess> processList;
    
    /**
     * 查找对应的预览进程
     * @param infoPath info文件路径
     * @return
     */
    private static synchronized TiffpreviewProcess findProcess(String infoPath)
    {
        if (processList != null)
        {
            for (TiffpreviewProcess i : processList)
            {
                // Paths are compared ignoring case, and the first match is returned.
                if (i.getInfoPath().equalsIgnoreCase(infoPath))
                {
                    return i;
                }
            }
        }
        return null;
    }
 
    private static synchronized void addProcess(TiffpreviewProcess process)
    {
        if (processList == null)
        {
            processList = new LinkedList<TiffpreviewProcess>();
            // The hook is registered once, together with the list, so
            // terminateTiffpreviewProcesses always finds a non-null list.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run()
                {
                	//系统退出时，destroy当前预览进程
                	TiffpreviewProcessManager.terminateTiffpreviewProcesses(); 
                }
            });
        }
        processList.add(process);
       
    }

    /**
     * 删除进程
     * @param process
     */
    static synchronized void removeProcess(TiffpreviewProcess process)
    {
        // Within this class it is reached only after findProcess found an entry, which means the
        // list exists.
        processList.remove(process);
    }

    /**
     * 系统退出时：销毁所有进程
     */
    private static synchronized void terminateTiffpreviewProcesses()
    {
        for (TiffpreviewProcess i : processList)
        {
            i.terminate(); 
        }
    }
   
    /**
     * 打开Tiff预览窗口
     * @param infoPath info文件路径
     * @param jobId 任务号
     */
    public static PreviewFrame createTiffPreviewFrame(String infoPath,String jobId){
        if (infoPath == null || jobId == null)
        {
        	return null;
        }
        //打开预览窗口
        PreviewFrame prevFrame = new PreviewFrame(infoPath,jobId);
        return prevFrame;
    }
     
    /**
     * 在独立进程里面预览
     * @param infoPath info文件路径
     * @param jobId 任务号
     */
    public static void invokeTiffPreviewInNewProcess(String infoPath,String jobId)
    {
    	
    	TiffpreviewProcess process = findProcess(infoPath);

        if (process != null)
        { 
        	process.terminate();
        	removeProcess(process);
        }
        
        List<String> cmdList = new ArrayList<String>();
        // On macOS the app bundle's launcher is run; elsewhere javaw starts the jar with a 100 MB
        // initial and 256 MB maximum heap. The arguments then follow in a fixed order: host name,
        // address, HTTP port, user, unit type, Base64 info path, job id.
        if(SystemParam.getInstance().isMacOS()){
        	cmdList.add("TiffPreview.app/Contents/MacOS/JavaApplicationStub");   
        }else{
        	cmdList.add("javaw");
        	cmdList.add("-ms100m");
        	cmdList.add("-mx256m");
        	cmdList.add("-jar");
        	cmdList.add("Module_DigitalTiffPreview.jar");

        }
        //--主机参数
        cmdList.add(HostUtil.getInstance().getHostName());

        //--IP地址
        cmdList.add(HostUtil.getInstance().getHostAddress());
        
        //--端口
        cmdList.add(String.valueOf(HostUtil.getInstance().getHttpPort()));
        //--用户名
        cmdList.add(HostUtil.getInstance().getCurrentUser());
        //--单位类型
        cmdList.add(String.valueOf(SystemParam.getInstance().getUnitType()));
        //路径编码
        cmdList.add(Coder.encodeBase64(infoPath));
        //--任务号
        cmdList.add(jobId);
        
        // Errors are merged into standard output so one StreamGobbler drains both; if starting
        // fails the stack trace is printed and nothing is tracked.
        try { 
        	// 启动预览进程
        	Process tiffPreviewProcess = new ProcessBuilder(cmdList).redirectErrorStream(true).start();
        	
        	//接收预览进程的标准输出、标准错误输出
			StreamGobbler outputGobbler = new StreamGobbler(tiffPreviewProcess.getInputStream());
			outputGobbler.start();
            //添加进程
            addProcess(new TiffpreviewProcess(tiffPreviewProcess,infoPath));
        } catch (Exception ex) { 
            ex.printStackTrace();
        }
    }
    
    /**
     * 在本地进程预览
     * @param parentWindow
     * @param infoPath info文件路径
     * @param jobId 任务号
     * @param exitOnClose
     */
    private static void invokeTiffPreviewLocal(Window parentWindow,String infoPath, String jobId,boolean exitOnClose)
    {
    	
    	PreviewFrame  tiffPreview = createTiffPreviewFrame(infoPath,jobId);
    	
    	// A null frame means a null path or job id; with exitOnClose the JVM then exits with
    	// status 1.
    	if(tiffPreview == null) {
    		if(exitOnClose) System.exit(1);
    	}else 
    		tiffPreview.toFront();
    }
}
