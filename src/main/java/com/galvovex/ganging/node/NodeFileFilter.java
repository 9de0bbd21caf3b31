package com.galvovex.ganging.node;

/**
 * 树节点过滤器接口
 * 
 */
public interface NodeFileFilter
{
	/**
	 * @param nodeFile
	 *            文件对象
	 * @return true表示接受，否则表不接受
	 */
	public boolean accept(NodeFile nodeFile);
}
