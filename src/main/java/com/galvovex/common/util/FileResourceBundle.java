package com.galvovex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

/**
 * 文件配置读取类
 * <p>
 * 此类与ResourceBundle共同使用,增强ResourceBundle对国际化资源文件的处理能力<br>
 * 通过增加对文件路径的识别与读取,加强与工具类整合度,或支持动态加载<br>
 * 读者可在此类基础上自己扩展<br>
 * </p>
 */
public class FileResourceBundle
{
	/** 当前打开的文件数据 */
	private Properties props = new Properties();
	
	/**
	 * 构造函数
	 * <p>
	 * 通过传入的参数生成资源文件名,从资源初始化<br>
	 * 文件名按照标准生成,不用再次手动输入<br>
	 * 最终文件:dir/name_locale.properties<br>
	 * </p>
	 * 
	 * @param dir - - - - - - - - - - - - - 文件路径
	 * @param name - - - - - - - - - - - - 文件名
	 * @param locale - - - - - - - - - - - 地区及国家代码
	 * @throws IOException
	 */
	public FileResourceBundle(String dir, String name, Locale locale) throws IOException
	{
		// For dir "conf", name "msg" and Locale.CHINA this gives "conf" + separator +
		// "msg_zh_CN.properties". That name is then looked up on the classpath, not on the file
		// system.
		this(dir + "/" + name + "_" + locale.toString() + ".properties");
	}
	
	/**
	 * 构造函数
	 * <p>
	 * 根据传入的资源名,从ClassPath读取并初始化数据<br>
	 * </p>
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public FileResourceBundle(String fileName) throws IOException
	{
		// Class.getResourceAsStream resolves the name relative to this class's package unless it
		// starts with "/". A missing resource yields null, on which Properties.load throws
		// NullPointerException.
		this(FileResourceBundle.class.getResourceAsStream(fileName));
	}
	
	/**
	 * 根据传入的文件文件,初始化数据
	 * 
	 * @param f - - - - File对象
	 * @throws IOException
	 */
	public FileResourceBundle(File f) throws IOException
	{
		this(new FileInputStream(f));
	}
	
	/**
	 * 根据传入的URL文件,初始化数据
	 * 
	 * @param url - 远程URL路径
	 * @throws IOException
	 */
	public FileResourceBundle(URL url) throws IOException
	{
		this(url.openStream());
	}
	
	/**
	 * 构造函数
	 * <p>
	 * 真实工作的构造函数<br>
	 * </p>
	 * 
	 * @param inStream
	 * @throws IOException
	 */
	private FileResourceBundle(InputStream inStream) throws IOException
	{
		// Every public constructor ends here, and the stream is read as ISO 8859-1 properties
		// text.
		try (InputStream in = inStream)
		{
			this.props.load(in);
		}
	}
	
	/**
	 * 通过Key获取Value数据
	 * 
	 * @param key
	 * @return 相应Key的值
	 */
	public String getString(String key)
	{
		// Returns null for a missing key.
		return this.props.getProperty(key);
	}
	
	/**
	 * 通过Key获取Value数据,如果没有此配置数据则返回默认值
	 * 
	 * @param key
	 * @param defaultValue
	 * @return 相应Key的值;如果数据不存在,返回默认值
	 */
	public String getString(String key, String defaultValue)
	{
		return this.props.getProperty(key, defaultValue);
	}
	
	/**
	 * 通过传入的ClassPath资源名,动态添加配置数据
	 * 
	 * @param propertiesFile - 有效的资源文件名
	 * @throws IOException
	 */
	public void loadProperties(String propertiesFile) throws IOException
	{
		// Keys already loaded are overwritten by keys of the same name in the new resource.
		try (InputStream in = FileResourceBundle.class.getResourceAsStream(propertiesFile))
		{
			this.props.load(in);
		}
	}
}
