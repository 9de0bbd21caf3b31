/*
 * Template service for PrepsJDF that keeps no template content of its own: loading yields a copy
 * of the null template named after the file node, and the save methods return true without
 * writing. Its static newJDF hands a JDF directory to an external controller on Windows. It writes
 * a three-line request file and launches one of two controller executables, chosen by registry
 * lookups.
 */
package com.galvovex.elecroc.composer.jdf;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.WinRegistryUtil;
import com.galvovex.elecroc.composer.ResourcePermissionService;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.PrepsJDFInfo;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.common.ReflectionUtil;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.TemplateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.prefs.Preferences;

/**
 * PrepsJDF模板服务类。
 *
 */
public class PrepsJDFTemplateService extends TemplateService {

    private FileSystemService fsService = null;

	//Windows注册表相关
    final private static int HKEY_CURRENT_USER = 0x80000001;
	/**
	 * Windows registry root handles used by the registry reads in newJDF and by softwareRoot.
	 */
	final private static int HKEY_LOCAL_MACHINE = 0x80000002;

    public PrepsJDFTemplateService(FileSystemService fsService) {
        super();
        this.fsService = fsService;
    }
    /**
     * 保存模板。
     * @param fileNode TemplateFileNode 要保存的模板文件节点
     * @param template Template 要保存的模板对象
     * @return boolean 是否保存成功
     */
    public boolean save(TemplateFileNode fileNode, Template template) {
        // Returns true without writing the template anywhere.
        boolean bRet = true;

        return bRet;
    }

    public boolean save(File file, Template template) {
        return true;
    }

    /**
     * 以空模板为基础创建模板，并以文件节点名命名
     */
    public Template loadTemplate(TemplateFileNode tplFileNode) {
        // Each call copies the null template, so callers get independent objects; if the copy is
        // null, null is returned and no name is set.
        Template res = (Template)new CopyHelper().copy(PrepsJDFInfo.NULL_TEMPLATE);
        if (res != null) {
            res.setName(tplFileNode.getName());
        }
        return res;
    }

    public Template getTemplate(TemplateFileNode tplFileNode) {
        return getTemplate(tplFileNode, false);
    }

    protected boolean saveTemplate(OutputStream stream, Template template) {
        return true;
    }

    /**
     * Always returns null, so callers reading from a stream must handle a null template.
     */
    public Template loadTemplate(InputStream stream) {
        return null;
    }

    public Permission getPermission() {
        return ResourcePermissionService.getResourcePermission();
    }

    public TemplateType getTemplateType() {
        return TemplateType.PREPSJDF;
    }

    public String getTemplateRootPath() {
        return getTemplateType().getRootPath();
    }

    public TemplateInfo getTemplateInfo(TemplateFileNode templateFileNode, Template template) {
        // The info is refreshed with update() before it is returned, as the impose service's
        // loader also does.
        TemplateInfo info = new PrepsJDFInfo(templateFileNode, template);
        ((PrepsJDFInfo)info).update();
        return info;
    }

    public static final void newJDF(String jdfDirPath) {
        try{
            // Only Windows proceeds; other systems print a message and nothing is launched.
            if (SystemParam.getInstance().isWindowSystem()) {
            	String value = "";
            	value = WinRegistryUtil.readString(HKEY_LOCAL_MACHINE, "SOFTWARE\\Wow6432Node\\kodak\\Preps 6", "",512);
            	// The flag is true when the lookup returns null or that same literal; otherwise
            	// the second key is read and its result decides the flag instead.
            	boolean hasPreps6 = value == null|| value == "";
            	if(!hasPreps6) {
                	value = WinRegistryUtil.readString(HKEY_LOCAL_MACHINE, "SOFTWARE\\kodak\\Preps 6", "",512);
                	hasPreps6 = value == null|| value == "";
            	}

            	String prePSCtrl = "../PrePSCtrl/PrePSCtrl.exe";

            	// When the flag is set, PrePSCtrl2.exe is launched instead of PrePSCtrl.exe.
            	if(hasPreps6) {
            		prePSCtrl = "../PrePSCtrl/PrePSCtrl2.exe";
            	}
                 SystemParam param = SystemParam.getInstance();
                 // The request holds the current user, the JDF directory and an empty extra line.
                 // Its relative path resolves against the process working directory, and the
                 // controller is launched only if writing returned a path.
                 String file = writeJDFFile("../PrePSCtrl/sendtopreps.elc", param.getCurrentUser(), jdfDirPath, "" );
                 if (file != null) {
                     String cmd = prePSCtrl + " ../PrePSCtrl/sendtopreps.elc";
                     // Runtime.exec(String) splits the command on whitespace into the executable
                     // and the request file argument, and does not wait for the process or read
                     // its output.
                     Runtime.getRuntime().exec(cmd);
                 }
             }else {
                System.out.println("NewJDF does not support on Mac os");
            }
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("newJDF error");
        }
    }

    /**
     * Writes user, directory and extra one per line, overwriting any existing file. It returns the
     * absolute path on success, or null after an IOException, which is signalled by clearing
     * filename.
     */
    private static final String writeJDFFile(String filename, String user, String jdfDirPath, String extra) {
       File tplFile = new File(filename);
       try {
           FileOutputStream fos = new FileOutputStream(tplFile);
           PrintWriter outfile = new PrintWriter(fos);
           outfile.println(user);
           outfile.println(jdfDirPath);
           outfile.println(extra);
           // Closing the PrintWriter flushes its buffer into the stream, so this close must come
           // before the text can be counted as written.
           outfile.close();
           fos.close();
       } catch (IOException e) {
           System.out.println("writeELCFile error");
           e.printStackTrace();
           filename = null;
       }
       if( filename != null ) {
          return tplFile.getAbsolutePath();
       }
       return null;
   }

    /**
     * Creates java.util.prefs.WindowsPreferences by reflection, because that class is not public,
     * passing the local-machine handle and the root path bytes; any failure prints and yields
     * null.
     */
    private final static Preferences softwareRoot()
    {
        Object intArgs[] = {
           HKEY_LOCAL_MACHINE,
           WINDOWS_SOFTWARE_ROOT_PATH
        };

        // The parameter types must match the constructor exactly: an int and a byte array, taken
        // from the root path's own class.
        Class intArgsClass[] = {
           int.class,
           WINDOWS_SOFTWARE_ROOT_PATH.getClass()
        };

        Preferences pref=null;
        try {
            pref = (Preferences)ReflectionUtil.getObjectByConstructor("java.util.prefs.WindowsPreferences", intArgs, intArgsClass);
        }catch(Exception e) {
            System.out.println("java.util.prefs.WindowsPreferences ClassNotFoundException");
            e.printStackTrace();
        }

       return pref;
    }

    /**
     * Each char is cast to a byte, keeping only its low 8 bits, and a trailing 0 is added;
     * "Software" (8 chars) becomes a 9-byte array whose last byte is 0.
     */
    private static byte[] stringToByteArray(String str) {
       byte result[] = new byte[str.length() + 1];

       for (int i = 0; i < str.length(); i++) {
          result[i] = (byte) str.charAt(i);
       }

       result[str.length()] = 0;
       return result;
    }

   /**
    * Null-terminated bytes of the root path passed to the WindowsPreferences constructor in
    * softwareRoot.
    */
   private static final byte[] WINDOWS_SOFTWARE_ROOT_PATH = stringToByteArray("Software");
}
