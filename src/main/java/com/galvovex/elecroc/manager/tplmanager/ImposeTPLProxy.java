/*
 * Client for server-side template management, plus launcher for the external joint.exe editor.
 * Directory add, remove and rename go through `param.getURL` with a relative `template.aspx`
 * query, and count as successful only when the reply's first line is "0". Template update, delete
 * and list exchange INI text with absolute URLs built by `getTPLManagerURL`. Editing writes a
 * six-line ticket to ../Joint/tpl.txt and then starts joint.exe with that ticket path.
 * `getSystemTPL` fills the shared static `systemTPLDir`, which `getSystemTPLDir` returns; it is
 * null until a listing has been parsed.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;

public final class ImposeTPLProxy
{
    /**
     * Shared singleton that supplies the host name, current user and user ID, and the URL builder
     * used by the directory calls.
     */
    private static final SystemParam param = SystemParam.getInstance();
    
    public static final String JOINT_PATH = "../Joint";
    
    public static final String TEMP_FILE_NAME = "tpl.txt";
    
    /**
     * Sent to the editor in the ticket, made absolute by `getAccessURL`.
     */
    public static final String REGISTER_CMD = "/elecroc/template.aspx?act=registtpl";
    
    public static final String MARK_PATH = "marks";
    
    public static final String ELECROC_PATH = "elecroc";
    
    public static final String UPLOAD_PATH = "Upload";
    
    /**
     * Holds the values of the listing's Directory section in their listed order, and is replaced
     * on each successful `getSystemTPL`.
     */
    private static String[] systemTPLDir;
    
    private ImposeTPLProxy()
    {
    }
    
    /**
     * Returns true only when the reply's first line is exactly "0"; any other line, an empty
     * reply, or an IO failure gives false.
     */
    public static boolean addTPLDir(String path)
    {
        boolean bRet = false;
        // URL
        StringBuilder str = new StringBuilder();
        str.append("/elecroc/template.aspx?act=addTPLDir");
        // The path is passed through `Coder.encodeUTF8` before it is appended as a query value.
        str.append("&path=" + Coder.encodeUTF8(path));
        BufferedReader br = null;
        try
        {
            URL url = param.getURL(str.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(),
                "utf-8"));
            String ret = br.readLine();
            if (ret != null && ret.equals("0"))
            {
                bRet = true;
            }
        }
        catch (MalformedURLException e)
        {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        }
        finally
        {
            // `br` is still null here when `getURL` or `openStream` failed.
            IOStreamUtil.close(br);
        }
        return bRet;
    }
    
    /**
     * Same request and reply rule as `addTPLDir`, with the action `removeTPLDir`.
     */
    public static boolean removeTPLDir(String path)
    {
        boolean bRet = false;
        // URL
        StringBuilder str = new StringBuilder();
        str.append("/elecroc/template.aspx?act=removeTPLDir");
        str.append("&path=" + Coder.encodeUTF8(path));
        BufferedReader br = null;
        try
        {
            URL url = param.getURL(str.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(),
                "utf-8"));
            String ret = br.readLine();
            if (ret != null && ret.equals("0"))
            {
                bRet = true;
            }
        }
        catch (MalformedURLException e)
        {
            System.out.println("删除模板目录时异常!");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            System.out.println("删除模板目录时异常!");
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(br);
        }
        return bRet;
    }
    
    /**
     * Sends both the old and the new path; true only on a first reply line of "0".
     */
    public static boolean renameTPLDir(String path, String newPath)
    {
        boolean bRet = false;
        // URL
        StringBuilder str = new StringBuilder();
        str.append("/elecroc/template.aspx?act=renameTPLDir");
        str.append("&path=" + Coder.encodeUTF8(path));
        str.append("&newPath=" + Coder.encodeUTF8(newPath));
        BufferedReader br = null;
        try
        {
            URL url = param.getURL(str.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(),
                "utf-8"));
            String ret = br.readLine();
            if (ret != null && ret.equals("0"))
            {
                bRet = true;
            }
        }
        catch (MalformedURLException e)
        {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            System.out.println("添加模板目录时异常!");
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(br);
        }
        return bRet;
    }
    
    /**
     * Writes a ticket for the current user's upload folder with an empty file name, then starts
     * joint.exe. True means the process was started, because `exec` does not wait for it to
     * finish; any exception gives false.
     */
    public static boolean createNewTPL()
    {
        boolean bRet = true;
        try
        {
            // createTicketFile throws on write failures, so joint.exe is not launched if the
            // ticket could not be written.
            File file = createTicketFile(getUploadPath(), "");
            Runtime.getRuntime().exec(
                "../joint/joint.exe " + file);
        }
        catch (Exception exp)
        {
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Like the no-argument form, but the ticket names the caller's folder instead of the upload
     * folder.
     */
    public static boolean createNewTPL(String path)
    {
        boolean bRet = true;
        try
        {
            File file = createTicketFile(path, "");
            Runtime.getRuntime().exec(
                "../joint/joint.exe " + file);
        }
        catch (Exception exp)
        {
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Puts the template's path and name in the ticket so the editor receives an existing file; any
     * failure message goes to stderr and the result is false.
     */
    public static boolean editTPL(ImposeTPL tpl)
    {
        boolean bRet = true;
        try
        {
            File file = createTicketFile(tpl.getPath(), tpl.getName());
            Runtime.getRuntime().exec(
                "../joint/joint.exe " + file);
        }
        catch (Exception exp)
        {
            System.err.println(exp.getMessage());
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Serializes one template as Number=1 plus section Template0, then posts it to the updatetpl
     * action.
     */
    public static boolean updateTPL(ImposeTPL tpl)
    {
        INIFileAccessor iniFile = new INIFileAccessor();
        iniFile.add("Template", "Number", String.valueOf(1));
        tpl.save(iniFile, "Template" + 0);
        
        AccessURL accessURL = new AccessURL();
        byte[] data = AccessURL.getBytes(iniFile.dumpObject());
        String ret = accessURL.writeUrl(getTPLManagerURL("updatetpl"),
            data,
            data.length);
        // Success needs both a zero access result and a reply that does not start with "-1".
        if (accessURL.getAccessResult() == 0 && !ret.startsWith("-1"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean deleteTPL(ImposeTPL tpl)
    {
        return deleteTPL(new ImposeTPL[] {tpl});
    }
    
    /**
     * Numbers the sections from zero, e.g. three templates give Number=3 and sections Template0,
     * Template1 and Template2; an empty array posts Number=0 with no sections.
     */
    public static boolean deleteTPL(ImposeTPL[] tpls)
    {
        INIFileAccessor iniFile = new INIFileAccessor();
        iniFile.add("Template", "Number", String.valueOf(tpls.length));
        for (int i = 0; i < tpls.length; i++)
        {
            tpls[i].save(iniFile, "Template" + i);
        }
        
        AccessURL accessURL = new AccessURL();
        byte[] data = AccessURL.getBytes(iniFile.dumpObject());
        String ret = accessURL.writeUrl(getTPLManagerURL("removetpl"),
            data,
            data.length);
        if (accessURL.getAccessResult() == 0 && !ret.startsWith("-1"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Reads the listtpl reply as INI text and turns each TemplateN section into an `ImposeTPL`,
     * for N below Number. It then copies the Directory values into `systemTPLDir`. A failed read
     * returns an empty vector. A failure while parsing returns the templates built so far, and
     * leaves `systemTPLDir` unchanged if the failure came before the assignment.
     */
    public static Vector getSystemTPL()
    {
        Vector signList = new Vector();
        AccessURL accessURL = new AccessURL();
        String ret = accessURL.readUrl(getTPLManagerURL("listtpl"));
        if (accessURL.getAccessResult() == 0)
        {
            INIFileAccessor iniFile = new INIFileAccessor();
            try
            {
                iniFile.reload(new StringReader(ret));
                // A missing Number entry counts as "0", so no templates are built.
                int count = Integer.parseInt(iniFile.get("Template",
                    "Number",
                    "0"));
                for (int i = 0; i < count; i++)
                {
                    ImposeTPL label = new ImposeTPL(iniFile.getSection("Template" + i));
                    signList.addElement(label);
                }
                
                // The section is a `LinkedHashMap`, so `values()` keeps the order in which the
                // reply listed the directories.
                LinkedHashMap table = iniFile.getSection("Directory");
                
                Collection enumer = table.values();
                Object[] src = enumer.toArray();
                systemTPLDir = new String[src.length];
                System.arraycopy(src, 0, systemTPLDir, 0, systemTPLDir.length);
                
                return signList;
            }
            catch (Exception ie)
            {
                ie.printStackTrace();
            }
        }
        return signList;
    }
    
    
    /**
     * Returns the shared array itself, not a copy, and null before the first successful
     * `getSystemTPL`.
     */
    public static String[] getSystemTPLDir()
    {
        return systemTPLDir;
    }
    
    /**
     * Overwrites the single relative-path ticket on every call with six newline-terminated lines
     * in fixed order: user, edit path, registration URL, file name, marks path and user ID. It
     * uses the platform default charset. A write failure becomes an `IllegalStateException`, so
     * the callers' catch returns false before `exec` runs.
     */
    private static File createTicketFile(String editPath, String filename)
    {
        // The relative path resolves against the process's working directory.
        File file = new File(getTicketPath());
        BufferedWriter bw = null;
        try
        {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            
            StringBuffer buf = new StringBuffer();
            buf.append(param.getCurrentUser()).append("\n");
            buf.append(editPath).append("\n");
            buf.append(getAccessURL(REGISTER_CMD)).append("\n");
            buf.append(filename).append("\n");
            buf.append(getMarksPath()).append("\n");
            buf.append(param.getCurrentUserID()).append("\n");
            
            bw.write(buf.toString());
            bw.flush();
        }
        catch (IOException ioe)
        {
            System.out.println("createTicketFile failed！");
            ioe.printStackTrace();
            throw new IllegalStateException("createTicketFile failed", ioe);
        }
        finally
        {
            // A failure to close is only logged, and the file is still returned.
            if (bw != null)
            {
                try
                {
                    bw.close();
                }
                catch (IOException ex)
                {
                    System.out.println("stream can not be closed!");
                    ex.printStackTrace();
                }
            }
        }
        return file;
    }
    
    private static String getTPLManagerURL(String action)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(param.getHostName());
        buf.append("/elecroc/template.aspx");
        buf.append("?act=").append(action);
        return buf.toString();
    }
    
    private static String getTicketPath()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(JOINT_PATH).append(File.separator).append(TEMP_FILE_NAME);
        return buf.toString();
    }
    
    /**
     * Local installs give <installDir>\SERVER\marks\; otherwise a UNC share is used, e.g. host
     * "srv" gives \\srv\elecroc\marks\ (each "\\" literal is one backslash).
     */
    private static String getMarksPath()
    {
        StringBuffer buf = new StringBuffer();
        if (SystemUtil.isLocal())
        {
            buf.append(SystemUtil.serverInstallDir());
            buf.append("\\").append("SERVER");
        }
        else
        {
            buf.append("\\\\").append(param.getHostName());
            buf.append("\\").append(ImposeTPLProxy.ELECROC_PATH);
        }
        buf.append("\\").append(ImposeTPLProxy.MARK_PATH).append("\\");
        return buf.toString();
    }
    
    private static String getAccessURL(String asp)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("http://").append(param.getHostName());
        buf.append(asp);
        return buf.toString();
    }
    
    
    private static String getUploadPath()
    {
        StringBuffer buf = new StringBuffer();
        if (SystemUtil.isLocal())
        {
            buf.append(SystemUtil.serverInstallDir()).append("\\");
        }
        else
        {
            buf.append("\\\\").append(param.getHostName()).append("\\");
        }
        buf.append(ImposeTPLProxy.UPLOAD_PATH).append("\\");
        buf.append(param.getCurrentUser()).append("\\");
        return buf.toString();
    }

	public static String getUpLoadPath() {
		return null;
	}
}
