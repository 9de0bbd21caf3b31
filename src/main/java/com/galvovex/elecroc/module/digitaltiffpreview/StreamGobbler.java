/*
 * Reads a child process's output line by line on its own thread until the stream ends, so the
 * process is not held up by a full output pipe; the lines are read but not kept.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @function 读取进程的输出流
 */
class StreamGobbler extends Thread
{
    InputStream is;
 
    StreamGobbler(InputStream is)
    {
        this.is = is;
    }
    
    public void run()
    {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        try
        {
            String line=null;
            while ( (line = br.readLine()) != null){
    	    		
            		if(line.equalsIgnoreCase("TiffPreview Finished!")){
    	    	}
            		if(line.equalsIgnoreCase("TiffPreview Error!")){
    	    	}
            }
            
        } catch (IOException ioe)
          {
            ioe.printStackTrace();  
          } finally{
        	  // Both readers are closed whether reading ended normally or failed.
        	  try {
        		  br.close();
        		  isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
          }
    }
}
