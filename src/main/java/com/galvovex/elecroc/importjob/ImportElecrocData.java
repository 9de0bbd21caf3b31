/*
 * Singleton client for an HTTP server whose host is set by setServer and whose port comes from
 * HostUtil. loadJobs reads an INI-formatted job list into BaseJob objects and then drops those
 * that PolicyImportJob.validate rejects for the current user. getPDFData asks for a job's resource
 * IDs and makes one further request per ID, which getPDFPageInfo turns into a JobFile. The host is
 * a static field shared by every request, so setServer must run first. Each PDF-related reply
 * starts with a status line, and "0" means success.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.importjob.common.AspUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.policy.PolicyImportJob;
import com.galvovex.elecroc.model.policy.PolicyMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class ImportElecrocData
{
  
  /**
   * Created lazily by getInstance; the synchronized modifier there keeps concurrent first calls
   * from building two instances.
   */
  private static ImportElecrocData instance = null;
  
  /**
   * Static so the static helpers can build URLs too; it stays empty until setServer is called.
   */
  private static String server = "";
  
  /**
   * Cached job list; loadJobs only appends to it, so getJobs(true) clears it first to avoid
   * duplicates.
   */
  private Vector<BaseJob> jobs = new Vector<BaseJob>();
  
  private ImportElecrocData()
  {
    
  }
  
  public static synchronized ImportElecrocData getInstance()
  {
    if (instance == null)
    {
      instance = new ImportElecrocData();
    }
    return instance;
    
  }
  
  public void setServer(String address)
  {
    server = address;
  }
  
  /**
   * Sends the user name through Coder.encode and the password as Base64, then expects one reply
   * line of the form flag@name@id. For example, "0@bob@7" yields {"0","bob","7"} and "abc" yields
   * {"-1", null, "-1"}; any I/O failure sets the flag to "-2".
   */
  private static String[] checkElecrocUser(String user,String pwd)
  {
    String flag ="-1";
    String userName = null;
    String userID = "-1";
    String aspx = new StringBuilder().append("http://").append(server).append(":")
    .append(HostUtil.getInstance().getHttpPort()).append("/elecroc/login.aspx?act=login&user=")
    .append(Coder.encode(user)).append("&pwd=").append(Coder.encodeBase64(pwd))
    .toString();
    BufferedReader br = null;
    
    try
    {
      URL url = new URL(aspx);
      br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
      String line = br.readLine();
      if (line != null)
      {
        StringTokenizer token = new StringTokenizer(line, "@");
        if (token.countTokens() == 3)
        {
          flag = token.nextToken();
          userName = token.nextToken();
          if (token.hasMoreTokens())
          {
            userID = token.nextToken();
          }
        }
        // A bare "-1" reply keeps the flag at failure whatever parsing did.
        if (line.equals("-1"))
        {
          flag = "-1";
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      flag = "-2";
    }
    return new String[]
    { flag, userName, userID };
  }
  
  /**
   * Reads the section count from Job/Number and then the sections Job0 to Job(n-1). Any error,
   * including a non-numeric count, is printed and swallowed, so jobs added before the error stay
   * in the list.
   */
  public void loadJobs()
  {
  
    StringBuffer aspFile = new StringBuffer();
    aspFile.append(new StringBuilder().append("http://").append(server).append(":")
    .append(HostUtil.getInstance().getHttpPort()).toString());
    aspFile.append("/elecroc/job.aspx");
    aspFile.append("?act=").append("listjob");
    
    try
    {
      URL url = new URL(aspFile.toString());
      INIFileAccessor iniFile = new INIFileAccessor(url, "UTF-8", true);
      // A missing Number key counts as zero, so no sections are read.
      int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
      for(int i=0;i<count;i++)
      {
        LinkedHashMap<String,String> map = iniFile.getSection("Job"+i);
        BaseJob job = new BaseJob(map);
        jobs.add(job);
      }
      
      String currentUser = HostUtil.getInstance().getCurrentUser();
      
      for(int i = 0; i < jobs.size(); i++)
      {
        BaseJob bj = jobs.get(i);
        PolicyMsg pm = PolicyImportJob.validate(bj.getJobID(), 2, 1, currentUser, server);
        if(!pm.isValidate())
        {
          jobs.remove(bj);
          // Stepping back after a removal makes the loop revisit the element that shifted into
          // slot i; removing B from [A,B,C] at i=1 moves C to 1, and i-- then i++ checks index 1
          // again.
          i--;
        }
      }
      
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    
  }
  
  /**
   * With refresh false, the cached vector itself is returned, so the caller holds the same object
   * that later loads modify.
   */
  public Vector<BaseJob> getJobs(boolean refresh)
  {
    if (refresh)
    {
      jobs.removeAllElements();
      loadJobs();
    }
    return jobs;
  }
  
  /**
   * Returns an empty vector unless the first line is "0". Each later line's first "|"-separated
   * token is a resource ID that costs one extra request. Duplicates are dropped through contains,
   * which depends on JobFile's equals.
   */
  public Vector<JobFile> getPDFData(int jobID)
  {
    Vector<JobFile> data = new Vector<JobFile>();
    String aspx = new StringBuilder().append("http://").append(server).append(":")
    .append(HostUtil.getInstance().getHttpPort()).append("/elecroc/pdf.aspx?act=load&jobID=")
    .append(jobID).toString();
    BufferedReader br = null;
    try
    {
      URL url = new URL(aspx);
      br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
      String line = br.readLine();
      if ("0".equals(line))
      {
        while ((line = br.readLine()) != null)
        {
          StringTokenizer token = new StringTokenizer(line, "|");
          // Blank lines have no tokens and are skipped.
          if (token.countTokens() > 0)
          {
            String resID = token.nextToken();
            JobFile jobFile = getPDFPageInfo(resID, jobID);
            if (jobFile != null && !data.contains(jobFile))
            {
              data.add(jobFile);
            }
          }
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      IOStreamUtil.close(br);
    }
    return data;
    
  }
  
  /**
   * Returns null when the status line is not "0" or when any exception occurs. The body is
   * key=value lines; unknown keys are ignored, and PageNumber and SpotInPage are matched but not
   * stored.
   */
  private static JobFile getPDFPageInfo(String resID, int jobID)
  {
    BufferedReader br = null;
    try
    {
      String aspx = new StringBuilder().append("http://").append(server)
      .append(":").append(HostUtil.getInstance().getHttpPort())
      .append("/elecroc/resourceinfo.aspx?act=viewpage&jobID=").append(jobID)
      .append("&resID=").append(Coder.encodeUTF8(resID)).toString();
      URL url = new URL(aspx);
      br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
      String line = br.readLine();
      if (line.equals("0"))
      {
        JobFile data = new JobFile();
        data.setIcon(ImportEasiprintData.icon_pdf_color);
        while ((line = br.readLine()) != null)
        {
          if (line.startsWith("PDLFile="))
          {
            data.setPdlFileName(line.substring("PDLFile=".length()));
          }
          else if (line.startsWith("PDFFile="))
          {
            // One PDF path fills four fields: the file name, the actual name, the last path
            // segment as display name, and the location string from parseFileLocal.
            String filePath = line.substring("PDFFile=".length());
            data.setPdfFileName(filePath);
            // 设置文件原始名称
            data.setPDFActualName(filePath);
            String fileName = parseFileName(filePath);
            data.setName(fileName);
            String local = parseFileLocal(filePath);
            data.setLoc(local);
          }
          else if (line.startsWith("PageNumber="))
          {
          }
          else if (line.startsWith("PDFFileSize="))
          {
            data.setPdfFileSize(line.substring("PDFFileSize=".length()));
          }
          else if (line.startsWith("X0="))
          {
            data.setX0(line.substring("X0=".length()));
          }
          else if (line.startsWith("Y0="))
          {
            data.setY0(line.substring("Y0=".length()));
          }
          else if (line.startsWith("X1="))
          {
            data.setX1(line.substring("X1=".length()));
          }
          else if (line.startsWith("Y1="))
          {
            data.setY1(line.substring("Y1=".length()));
          }
          else if (line.startsWith("SeparateColor="))
          {
            String sepColor = line.substring("SeparateColor=".length());
            // An empty separation value is stored as "ALL".
            if (sepColor.length() == 0)
            {
              sepColor = "ALL";
            }
            
            data.setSeparateColor(sepColor);
          }
          else if (line.startsWith("SpotControl="))
          {
            data.setSpotControl(line.substring("SpotControl=".length()));
          }
          else if (line.startsWith("SpotInPage="))
          {
          }
          
          // Runs for every body line, so reserved becomes "1" whenever at least one line follows
          // the status.
          data.setReserved("1");
        }
        return data;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      IOStreamUtil.close(br);
    }
    return null;
  }
  
  /**
   * Returns the last backslash-separated segment, so "C:\jobs\a.pdf" gives "a.pdf"; a path with no
   * segments gives null.
   */
  private static String parseFileName(String path)
  {
    StringTokenizer token = new StringTokenizer(path, "\\");
    String name = null;
    while (token.hasMoreTokens())
    {
      name = token.nextToken();
    }
    return name;
  }
  
  /**
   * Returns "path|preview". The preview drops the first two characters, then everything up to and
   * including the next backslash, applies AspUtil.transfer, cuts the last four characters and
   * appends "_Pre.jpg". For "C:\jobs\x\a.pdf", substring(2) gives "\jobs\x\a.pdf", the backslash
   * at index 0 is dropped, and the cut and suffix then apply to the transferred text. A path
   * shorter than two characters throws.
   */
  private static String parseFileLocal(String s)
  {
    String text = s;
    text = text.substring(2);
    int index = text.indexOf("\\");
    text = text.substring(index + 1);
    text = AspUtil.transfer(text);
    text = text.substring(0, text.length() - 4);
    text = new StringBuilder().append(text).append("_Pre.jpg")
    .toString();
    
    return new StringBuilder().append(s).append("|").append(text).toString();
    
  }
  
}
