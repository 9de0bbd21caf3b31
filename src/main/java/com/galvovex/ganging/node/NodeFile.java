package com.galvovex.ganging.node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 树节点文件接口
 * 
 */
public interface NodeFile
{
	/**
	 * @return 文件路径
	 */
	public String getPath();

	/**
	 * 打开输入流
	 * 
	 * @return 返回一个新的输入流
	 * @throws IOException
	 */
	public InputStream openInputStream() throws IOException;

	/**
	 * 打开输出流
	 * 
	 * @return 返回一个新的输出流
	 * @throws IOException
	 */
	public OutputStream openOutputStream() throws IOException;

	/**
	 * 移动文件到新位置
	 * 
	 * @param dest
	 *            新文件所在位置
	 * @throws IOException
	 */
	public void moveTo(NodeFile dest) throws IOException;

	/**
	 * 删除文件
	 * 
	 * @throws IOException
	 */
	public void delete() throws IOException;

	/**
	 * @return 文件是否存在
	 * @throws IOException
	 */
	public boolean exists() throws IOException;

	/**
	 * @return 是否为目录对象
	 */
	public boolean isDir();

	/**
	 * @return 文件名称
	 */
	public String getName();

	/**
	 * @return 父目录，根目录返回null
	 */
	public NodeDir getParent();

	/**
	 * @return 返回本地真实路径
	 */
	public String getRealPath();
}
