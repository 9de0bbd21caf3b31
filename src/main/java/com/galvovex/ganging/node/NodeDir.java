/*
 * File-system view of a directory node: creating it on disk and listing its entries, either all of
 * them, files only or directories only, with optional pattern filtering.
 */
package com.galvovex.ganging.node;

import java.io.IOException;

/**
 * 目录结点文件
 */
public interface NodeDir extends NodeFile
{
	public void mkdir() throws IOException;

	public NodeFile[] list(String pattern) throws IOException;

	public NodeFile[] listFiles() throws IOException;

	public NodeFile[] listFiles(String pattern) throws IOException;

	public NodeDir[] listDirs() throws IOException;
}
