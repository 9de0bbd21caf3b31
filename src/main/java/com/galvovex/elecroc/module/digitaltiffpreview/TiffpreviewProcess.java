/*
 * Pairs a running preview process with the info path it shows, so the manager can find it by that
 * path and destroy it; terminate does nothing when no process was given.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

/**
 * @function Tiffpreview进程对象
 */
class TiffpreviewProcess {
    
    private Process process; // 预览进程
    private String infoPath; // 所预览的info文件的路径
    
    public TiffpreviewProcess(Process process,String infoPath)
    {
        this.process = process;
        setInfoPath(infoPath);
    }
    
    /**
     * 销毁进程
     */
    public synchronized void terminate()
    {
        if (process != null)
        {
            process.destroy();
        }
    }

    public void setInfoPath(String infoPath) {
		this.infoPath = infoPath;
	}

	public String getInfoPath() {
		return infoPath;
	}
}
