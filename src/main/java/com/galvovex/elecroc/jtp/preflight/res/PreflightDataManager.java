/*
 * Static helpers act on the preflight results of a print job from the client UI. flyReport_pitstop
 * derives the report PDF name with getReportName. On Windows it opens that file in place; on macOS
 * it downloads the report and its source PDF to a folder the user picks. flyReport_acc and
 * saveAccReport both fetch the XML report named after the resource through param.getURL: the first
 * shows it in a PreflightReportDlg, and the second turns it into HTML with an XSLT stylesheet. The
 * two delete methods post newline-separated resource ids to a server action and treat a reply of 0
 * as success, and the only shared state is the SystemParam singleton used for platform checks,
 * URLs and localized text.
 */
package com.galvovex.elecroc.jtp.preflight.res;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.URLUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * All members are static, so no instance state is kept even though the class implements
 * IDataManager.
 */
public class PreflightDataManager implements IDataManager
{
    /**
     * This SystemParam singleton is fetched once at class load and supplies platform tests, server
     * URLs and localized strings.
     */
    private static final SystemParam param = SystemParam.getInstance();
    
    /**
     * 打开或下载预检报告
     */
    public static void flyReport_pitstop(JobResource jr, ResourceViewContext context)
    {	
    	String jrName = jr.getName();
        // Null if the resource name does not fit the preflight naming pattern, so callers should
        // pass only preflight result PDFs.
        String report = getReportName(jrName);
        String sourPath = jr.getPath() + "\\";
        
        // The real path is used to open the file locally, while the UTF-8 encoded form below is
        // used to build the download path.
        String sourFileReal = sourPath + report;
        String sourFile = sourPath + Coder.encodeUTF8(report);//转码
        
        // ### 生成预检的源PDF文件路径
        String preflightSource = sourPath + Coder.encodeUTF8(jrName); // 需要转码
        
        String msg = null;
        
        // On a platform that is neither Windows nor macOS the method does nothing.
        if (param.isWindowSystem())
        {
            // Forward slashes are turned into backslashes so that File and the native opener see a
            // Windows path.
            sourFile = sourFile.replaceAll("/", "\\\\");
            sourFileReal = sourFileReal.replaceAll("/", "\\\\");
            
            File f = new File(sourFileReal);
            if (!f.exists())
            {
                DialogUtil.showInfoDlg(param.getString( //$NON-NLS-1$
                        "jtp.preflight.noReport", "The preflight report file does not exist!")); //$NON-NLS-1$
                return;
            }
            
            NativeMethodUtil.getInstance().openFile(sourFileReal);
        }
        else if (param.isMacOS())
        {
            // ### 报告文件, 只取\Jobs\至文件结尾的字符串
            String filePath = sourFile.substring(sourFile.indexOf("\\Jobs\\"));
            // The part from \Jobs\ onward becomes a server-relative path with forward slashes,
            // which is the form passed to ResourceDataManager.downloadFile.
            filePath = filePath.replaceAll("\\\\", "/"); // 反斜杠转斜杠
            
            // ### 预检源文件路径
            String flightPath = preflightSource.substring(preflightSource.indexOf("\\Jobs\\"));
            flightPath = flightPath.replaceAll("\\\\", "/"); // 反斜杠转斜杠
            
            JFileChooser fileDlg = new JFileChooser();
            // The chooser is prefilled with the report name inside its current directory.
            File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + report);
            fileDlg.setSelectedFile(f);
            
            int selected = fileDlg.showSaveDialog(null);
            if (selected == JFileChooser.APPROVE_OPTION)
            {
                String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
                // tempstr is the last path segment, so the checks below look only at the chosen
                // file name and not at its folder.
                String tempstr = pdffile.substring(pdffile.lastIndexOf(File.separator) + 1);
                if (tempstr.length() >= 4)
                {
                    // A name without .pdf gets the extension added, for example report becomes
                    // report.pdf, while a.PDF is kept because the test ignores case.
                    if (!tempstr.toLowerCase().endsWith(".pdf"))
                    {
                        pdffile = pdffile + ".pdf";
                    }
                    else if (tempstr.length() == 4)
                    {
                        // A name that is exactly .pdf has no base name, so the save is abandoned
                        // silently.
                        return;
                    }
                }
                else
                {
                    // Names shorter than four characters cannot already end in .pdf, so .pdf is
                    // always appended.
                    pdffile = pdffile + ".pdf";
                }
                f = new File(pdffile);
                if (f.exists())
                {
                    int val = JOptionPane.showConfirmDialog(null, param.getResourceString("job.PDFPage.PDFExist"), param //$NON-NLS-1$
                            .getResourceString("message.info"), JOptionPane.YES_NO_OPTION); //$NON-NLS-1$
                    // Only an explicit No (value 1) cancels; any other result goes on and
                    // overwrites the file.
                    if (val == 1)
                    {
                        return;
                    }
                }

                String destFile = f.getAbsolutePath();
                
                // ### 保存预检pdf文件根目录
                String selectedPath = fileDlg.getSelectedFile().getAbsolutePath();
                int last = selectedPath.lastIndexOf(File.separatorChar);
                
                // The source PDF is saved under its original resource name in the same folder as
                // the report.
                String preflightDest = selectedPath.substring(0, last) + File.separator + jrName; 
                
                // Because of the short-circuit &&, the source PDF is downloaded only after the
                // report download succeeds, and either failure shows the same error message.
                if (ResourceDataManager.downloadFile(filePath, destFile)
                    && ResourceDataManager.downloadFile(flightPath,preflightDest))
                {
                    msg = param.getResourceString("job.PDFPage.DownloadReportOK") + "\n" + destFile;
                    JOptionPane.showMessageDialog(null, msg, param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    msg = param.getResourceString("job.PDFPage.DownloadReportFail");
                    JOptionPane.showMessageDialog(null, msg, param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
    
    public static void flyReport_acc(JobResource jr, ResourceViewContext context)
    {    
    	String sourPath = jr.getPath() + "\\";
        // The last four characters are dropped as an extension, so a.pdf maps to a_Report.xml.
        String fileName = jr.getName().substring(0, jr.getName().length() - 4) + "_Report.xml";
        
        InputStream in = null;
        try
        {
            // The file name is encoded for download before being joined to the job path and
            // resolved to a server URL.
            URL xmlURL = param.getURL(sourPath + Coder.encode4DownloadFile(fileName));
            in = URLUtil.openStream(xmlURL);
            
            String title = param.getResourceString("job.PDFPage.Preflight") //$NON-NLS-1$
                    + ": " //$NON-NLS-1$
                    + jr.getName();
            
            PreflightReportDlg pr = new PreflightReportDlg(title, true);
            // The finally block closes the stream once setVisible returns, so the dialog has to
            // take what it needs from the stream in setData.
            pr.setData(in);
            pr.setSize(700, 580);
            UIUtil.centerScreenLocation(pr);
            pr.setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, param.getResourceString("job.PDFPage.OpenReportFail"), //$NON-NLS-1$
                    param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
            return;
        }
        finally
        {
            IOStreamUtil.close(in);
        }
    }
    
    public static void saveAccReport(JobResource jr, ResourceViewContext context)
    {
        // The job id is rendered in hex to form the /Jobs/<id>/Pages/ folder that holds the
        // report.
        String strID = JobResourceUtil.getJobIDHexString(context.getJobID());
        String sourPath = "/Jobs/" + strID + "/Pages/"; 
        
        final String fileName = jr.getName().substring( 0,
                jr.getName().length() - 4 ) + "_Report.xml";
        String srcFileName = SystemUtil.isLocal() ? (SystemUtil.serverInstallDir()
                + sourPath + fileName) : "\\\\" + param.getHostName() + sourPath + fileName;
        srcFileName = srcFileName.replace('/', '\\'); // 转为Windows路径格式
        
        // The output name swaps the trailing .xml for .html, so a.pdf becomes a_Report.html.
        final String htmlName = fileName.substring( 0,
        	    fileName.length() - 4 ) + ".html";
        
        JFileChooser fileDlg = new JFileChooser();
        File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + htmlName); 
        fileDlg.setSelectedFile(f);
        
        int selected = fileDlg.showSaveDialog(null);                
        if (selected != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        else
        {
            String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
            String tempstr = pdffile.substring(pdffile.lastIndexOf(File.separator) + 1);
            // Same extension rule as the PDF save, but with .html: a name equal to .html aborts,
            // and any other name lacking it gets .html added.
            if( tempstr.length() >= 5)
            {
            	
            	if (!tempstr.toLowerCase().endsWith(".html"))
            	{
            		pdffile += ".html";
            	}
            	else if (tempstr.length() == 5)
            	{
            		return;
            	}
            }
            else
            {
            	pdffile += ".html";
            }
            File savefile = new File(pdffile);
            
            if(savefile.exists() )
            {
                int val = JOptionPane.showConfirmDialog(null, param.getString(
                        "message.upload.exists.confirm", "The file already exists, do you want to replace it?"), param.getResourceString("message.info"),
                        JOptionPane.YES_NO_OPTION);
                // As above, only value 1 (No) stops the overwrite.
                if (val == 1)
                {
                    return;
                }
                
            }
            
            InputStream reportIs = null;
            FileOutputStream fw = null;
            try
            {
                URL reportURL = param.getURL(sourPath + Coder.encode4DownloadFile(fileName));
                reportIs = URLUtil.openStream(reportURL);
                // The report is parsed into a DOM first, so a malformed or missing report fails
                // here before the output file is created.
                Document doc = XMLUtil.loadXMLDocument( reportIs );
                Source xml = new DOMSource(doc); 
                // The stylesheet path is relative, so it resolves against the process working
                // directory and not the install folder.
                File f2=new File("../conf/preflight/progress_info.xslt");
                Source xslt = new StreamSource(f2);
                
                File f3=new File(pdffile);
                
                // Opening a FileOutputStream would create the file anyway; the explicit create
                // only matters when the file is missing.
                if(!f3.exists())
                	f3.createNewFile();
                
                // The transformer writes bytes in the stylesheet's declared output encoding.
                fw=new FileOutputStream(f3);
                TransformerFactory transFact = TransformerFactory.newInstance();
                Transformer trans = transFact.newTransformer(xslt);
                trans.transform(xml, new StreamResult(fw));
                
                // The GIF folder is copied next to the saved HTML under the name GIF, again
                // relative to the working directory.
                String gifPath = "../conf/preflight/GIF";
                String desPath = pdffile.substring(0, pdffile.lastIndexOf(File.separator) + 1);
                FileUtil.copyDirectory(gifPath, desPath+"GIF");                
      
            }
            catch (Exception e)
            {
                e.printStackTrace();                
                JOptionPane.showMessageDialog(null, param.getString("job.PDFPage.AccReportNotFound", //$NON-NLS-1$
                		"The preflight report does not exist,please confirm!"), //$NON-NLS-1$
                		param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                return;
            }
            finally
            {
                // Both streams are closed together, whether the transform succeeded or failed.
                IOStreamUtil.close(new Closeable[]{reportIs, fw});
            }
        }
    }
    
    
    /**
     * 从预检结果的pdf名中获得报告文件名.
     * 
     * <p>将文件名中的 <code>preflight</code> 替换为 <code>Report</code>，
     * 可带 <code>_pxxxx</code> 页号及 <code>_vN</code> 版本号。</p>
     * <p>Example: <code>1_preflight.pdf --> 1_Report.pdf</code></p>.
     * 
     * @param jrName
     *            预检结果的pdf名.
     * @return report文件名, 不匹配时为null.
     */
    public static String getReportName( String jrName )
    {
    	// 支持多版本时的版本号 _v加数字
    	Pattern p = Pattern.compile("(.*)(preflight)(_p[0-9]{4})?(_v[0-9]+)?([.]pdf$)", Pattern.CASE_INSENSITIVE);
    	// Groups are prefix, the word preflight, an optional _p plus four-digit page, an optional
    	// _v plus digits version, and .pdf. Because the prefix is greedy, the last usable
    	// preflight in the name is the one replaced.
    	Matcher matcher = p.matcher( jrName );
    	if( matcher.matches() )
    	{
    		StringBuilder sb = new StringBuilder();
    		// Only group 2 is swapped for Report. Unmatched optional groups are null and skipped,
    		// so 1_preflight_p0001_v2.pdf gives 1_Report_p0001_v2.pdf and 1_PREFLIGHT.PDF gives
    		// 1_Report.PDF.
    		for ( int i = 1; i <= matcher.groupCount(); i++ )
    		{
    			String s = matcher.group( i );
    			
    			if( s != null )
    			{
    				if( i == 2 )
    					sb.append( "Report" );
    				else
    					sb.append( s );
    			}
    		}
    		
    		return sb.toString();
    	}
    	else
    		return null;
    }
    
    /**
     * 删除预检资源
     * @return 删除是否成功
     */    
    public static boolean deleteAccPreflightRes( List<JobResource> acc, int nodeID, int jobID )
    {
        boolean b = false;
        // Each id is followed by a newline, so two resources 5 and 7 produce the body 5\n7\n, and
        // an empty list posts an empty body.
        StringBuffer sb = new StringBuffer();
        int n = acc.size();
        for ( int i = 0; i < n; i++ )
        {
            JobResource jr = acc.get( i );
            sb.append( jr.getId() );
            sb.append( '\n' );
        }

        AccessURL au = new AccessURL();
        String aspx = "/elecroc/local.aspx?act=deleteAccPreflight&jobID=" + jobID + "&nodeID=" + nodeID;

        URL url;
        try
        {
            url = param.getURL( aspx );
            byte[] bytes = sb.toString().getBytes( "UTF-8" );
            // The id list goes as a UTF-8 request body to the deleteAccPreflight action, with job
            // and node passed in the query string.
            String result = au.writeUrl( url.toString(), bytes, bytes.length );
            
            // Only a reply of 0, after trimming whitespace, counts as success; any other reply or
            // any exception leaves the result false.
            if(result.trim().equals( "0" ) )
            {
            	b = true;
            }
            else
            {
            	b = false;
            }        	
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return b;
    }
    
    /**
     * 删除预检资源
     * @return 删除是否成功
     */     
    public static boolean deletePitstopPreflightRes( List<JobResource> pitstop, int nodeID, int jobID )
    {
    	boolean b = false;
        StringBuffer sb = new StringBuffer();
        int n = pitstop.size();
        for ( int i = 0; i < n; i++ )
        {
            JobResource jr = pitstop.get( i );
            sb.append( jr.getId() );
            sb.append( '\n' );
        }

        AccessURL au = new AccessURL();
        // Same protocol as deleteAccPreflightRes, but aimed at the deletePitstopPreflight server
        // action.
        String aspx = "/elecroc/local.aspx?act=deletePitstopPreflight&jobID=" + jobID + "&nodeID=" + nodeID;

        URL url;
        try
        {
            url = param.getURL( aspx );
            byte[] bytes = sb.toString().getBytes( "UTF-8" );
            String result = au.writeUrl( url.toString(), bytes, bytes.length );
            
            // The trimmed reply must be exactly 0 for the deletion to be reported as successful.
            if( result.trim().equals( "0" ) )
            {
            	b = true;
            }
            else
            {
            	b = false;
            }
            
        	
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return b;
    }        
}
