/*
 * Wraps one remote template file and turns it into a Template on demand. A .tpl file is parsed
 * once, and either the result or a failure flag is kept, so later calls do not read the file
 * again. Any other extension gets a placeholder Template named after the file. The same object
 * also builds the absolute path written to an XML FileSpec element and can be rebuilt from one.
 * Equality and hashing use only the file, so clones and loaded or unloaded copies of the same file
 * compare equal.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TemplateFileConfig implements Cloneable
{
	private RemoteFile templateFile = null;             // 模板文件
	private Template template = null;                  // 模板数据,延迟生成
	/**
	 * Set once a parse fails, so later getTemplate calls return null without retrying; nothing in
	 * the class sets it back to false.
	 */
	private boolean loadError = false;

   /**
    * 构造模板项
    * @param templateFile 模板文件
    */
	public TemplateFileConfig(RemoteFile templateFile)
	{
		super();
		this.templateFile = templateFile;
	}

    /**
     * 获得组件持有模板对象
     * 
     * 当模板对象未加载时，将先行加载该模板对象
     * 
     * @return Template 选版模板对象
     */
    public Template getTemplate()
    {
        // The renderer, the tree node and isDoubleFace all use this variant, so any of them can
        // trigger the parse.
        return getTemplate(true);
    }

    /**
     * 获得组件持有模板对象
     * 
     * @param load
     *            当模板对象未加载时，如果load=true，将先行加载该模板对象，否则将返回null
     * 
     * @return Template 选版模板对象
     */
	public Template getTemplate(boolean load)
	{
		String filename = templateFile.getName();
		// Text after the last dot, or the whole name if there is none; the "tpl" test
		// ignores case, so "A.TPL" is treated as a tpl template.
		String type = filename.substring(filename.lastIndexOf('.') + 1);

		// tpl类型模板操作
		if (type.equalsIgnoreCase("tpl"))
		{
			// 获取模板数据
			if (template == null && !loadError && load)
			{
				// Parsing runs only when nothing is cached, no earlier parse failed, and load is
				// true; otherwise the else branch returns the cached value, which may be null.
				try
				{
					template = Template.readFromStream(templateFile
							.openInputStream(), templateFile.getName(),
							templateFile.getPath());
				}
				catch (ParserConfigurationException pce)
				{
					// TODO 模板解析错误处理
					loadError = true;
					// After any of the three exceptions, template stays null and the method
					// returns null below.
					pce.printStackTrace();
				}
				catch (SAXException saxe)
				{
					// TODO 模板解析错误处理
					loadError = true;
					saxe.printStackTrace();
				}
				catch (IOException ioe)
				{
					// TODO 模板解析错误处理
					loadError = true;
					ioe.printStackTrace();
				}
			}
			else
			{
				return template;
			}
		}
		// jdf类型模板操作
		else
		{
			// For non-tpl files, every call assigns a placeholder again and sets its name and
			// path. The load flag is ignored, so getTemplate(false) still returns a Template for
			// these files.
			template = Template.getNullTPL();
			template.setName(filename);
			template.setPath(templateFile.getPath());
		}

		return template;
	}

    /**
     * 获取模板文件路径
     * 
     * @param replaceDumbHostname
     *            true: 返回的路径中主机名为目前主机名,否则服务器主机名为“%Server_Imp%”占位符
     * @return 路径字符串
     */
	public String getFilePath(boolean replaceDumbHostname)
	{
		String path = templateFile.getPath();
		// A path starting with two backslashes is already a network path and is returned
		// unchanged; any other path is treated as relative to the server share.
		if (path.startsWith("\\\\"))
			return path;

		if (replaceDumbHostname)
		{
			// Example for path "Upload\a.tpl": in local mode the result is install dir +
			// "\SERVER\Upload\a.tpl"; otherwise it is "\\" + host name + "\Elecroc\Upload\a.tpl".
			// Local mode takes precedence over the flag.
			return SystemUtil.isLocal() ? SystemUtil.serverInstallDir()
					+ "\\SERVER\\" + path : "\\\\"
					+ SystemParam.getInstance().getHostName() + "\\Elecroc\\"
					+ path;
		}
		else
		{
			// With the flag false and not in local mode, the result is
			// "\\%Server_Imp%\Elecroc\Upload\a.tpl", with the placeholder left in for the host.
			return SystemUtil.isLocal() ? SystemUtil.serverInstallDir()
					+ "\\SERVER\\" + path
					: "\\\\%Server_Imp%\\Elecroc\\" + path;
		}
	}

    /**
     * 获取模板远程文件
     * 
     * @return 模板远程文件
     */
	protected RemoteFile getTemplateFile()
	{
		return templateFile;
	}

    /**
     * 设置模板远程文件
     * 
     * @param templateFile 模板远程文件
     */
	protected void setTemplateFile(RemoteFile templateFile)
	{
		this.templateFile = templateFile;
	}

	/**
	 * Loads the template if needed, and returns true only when it exists, has exactly one sheet,
	 * and that sheet is double-faced.
	 */
	public boolean isDoubleFace()
	{
		Template tpl = getTemplate();
		if (tpl == null)
			return false;
		int n = tpl.getSheetCount();
		if (n != 1)
			return false;
		Sheet sheet = tpl.getSheet(0);
		return sheet.isDoubleFace();
	}

	public String toString()
	{
		return templateFile.getName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		// The hash uses only templateFile, matching equals, so a clone hashes the same as its
		// source.
		result = PRIME * result
				+ ((templateFile == null) ? 0 : templateFile.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass() means an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		final TemplateFileConfig other = (TemplateFileConfig) obj;
		if (templateFile == null)
		{
			if (other.templateFile != null)
				return false;
		}
		else if (!templateFile.equals(other.templateFile))
			return false;
		return true;
	}

    /**
     * 克隆该对象
     * 
     * @return TemplateFileConfig 克隆所得对象
     */
	public TemplateFileConfig clone()
	{
		try
		{
			// Object.clone copies fields shallowly: the clone shares the same RemoteFile and
			// Template objects and copies loadError.
			TemplateFileConfig cloned = (TemplateFileConfig) super.clone();
			return cloned;
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
	}

    /**
     * 创建XML描述信息
     * 
     * @param doc
     *            xml文档对象
     * @param replaceDumbHostname
     *            是否以目前主机名替换路径中的占位符
     * 
     * @return XML描述信息
     */
	public Element createXMLElement(Document doc, boolean replaceDumbHostname)
	{
		/**
		 * XML结构<FileSpec FileName="xxxxx"/>
		 */
		Element tplFileEle = doc.createElement("FileSpec");
		// The full path from getFilePath is stored here; readFromXMLElement reads this same
		// attribute back.
		tplFileEle.setAttribute("FileName", getFilePath(replaceDumbHostname));

		return tplFileEle;
	}

	public void clearTemplateObject()
	{
		// The next getTemplate(true) parses a .tpl file again, unless loadError was already set.
		template = null;
	}

    /**
     * 读取XML信息
     * 
     * @param tplEle
     *            模板文件结点
     * 
     * @return 模板文件配置
     */
	public static TemplateFileConfig readFromXMLElement(Element tplEle)
	{
		String fileName = tplEle.getAttribute("FileName");
		tplEle.getAttribute("ColorMode");

		// The rebuilt config holds a RemoteFile for the stored path string and starts with no
		// template loaded.
		TemplateFileConfig tplFileConfig = new TemplateFileConfig(
				new RemoteFile(fileName));
		return tplFileConfig;
	}
}
