/*
 * Extends the local file wrapper to directories: it lists children as LocalFile or LocalDir
 * objects, creates directory trees and deletes recursively. Every listing goes through the
 * protected list method, which applies NodeFilePatternFilter to pick directories, files or both
 * and builds each child's path from this directory's path and the child's name. Stream methods
 * always throw, since a directory can't be read or written as a file.
 */
package com.galvovex.ganging.node;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地文件系统的目录对象
 */
public class LocalDir extends LocalFile implements NodeDir {

    public LocalDir(String path) {
        super(path, new File(path));
    }

    public LocalDir(String path, File dir) {
        super(path, dir);
    }
    public void delete() throws IOException {
        // Unlike LocalFile.delete, a missing directory makes removeDir return false, so this
        // throws.
        boolean result = removeDir(file);
        if (!result) throw new IOException();
    }

    public InputStream openInputStream() throws IOException {
        throw new IOException("Can not read from dir.");
    }

    public OutputStream openOutputStream() throws IOException {
        throw new IOException("Can not write to dir.");
    }

    @ImplementsInterface
    public void mkdir() throws IOException {
        // mkdirs also creates missing parents; it returns false when the directory already exists,
        // which throws here, so createDir in AbstractDirNode checks exists first.
        boolean result = file.mkdirs();
        if (!result) throw new IOException();
    }

    @ImplementsInterface
    public LocalFile[] listFiles() throws IOException {
    	return list(false, true, null);
    }

    @ImplementsInterface
    public LocalFile[] listFiles(String pattern) throws IOException {
    	return list(false, true, pattern);
    }
    
    @ImplementsInterface
    public LocalDir[] listDirs() throws IOException {
    	LocalFile[] dirs = list(true, false, null);
    	LocalDir[] localDirs = new LocalDir[dirs.length];
    	// The copy can't fail on type: with files excluded, every element was created as a
    	// LocalDir in list.
    	System.arraycopy(dirs, 0, localDirs, 0, dirs.length);
        return localDirs;
    }

    @ImplementsInterface
    public LocalFile[] list(String pattern) throws IOException {
    	return list(true, true, pattern);
    }
    
    protected LocalFile[] list(boolean isContainDir, boolean isContainFile, String pattern) throws IOException {
        File[] files = listFiles(file, new NodeFilePatternFilter(pattern, isContainDir, isContainFile));
        // A missing path or a non-directory makes listFiles return null, which becomes an empty
        // array, as does an empty directory.
        if (files == null || files.length < 1) return new LocalFile[0];
        LocalFile[] localFiles = new LocalFile[files.length];
        for (int i = 0; i < files.length; i++) {
            // A slash is added only when needed: path 'root' or 'root/' with child 'x' both give
            // 'root/x'.
            String parentPath = (path.endsWith("/")) ? path : path + "/";
            File file = files[i];
            if (file.isDirectory())
                localFiles[i] = new LocalDir(parentPath + file.getName(), file);
            else {
                localFiles[i] = new LocalFile(parentPath + file.getName(), file);
            }
        }
        return localFiles;
    }
    
    /**
     * 文件模式匹配过滤器
     *
     */
    private class NodeFilePatternFilter implements FileFilter {
    	
    	private String pattern = null;
    	
    	private boolean isContainDir = true;
    	
    	private boolean isContainFile = true;
    	
		public NodeFilePatternFilter(String pattern, boolean isContainDir, boolean isContainFile) {
			this.pattern = pattern;
			this.isContainDir = isContainDir;
			this.isContainFile = isContainFile;
		}

		/*
		 * (non-Javadoc)
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		@ImplementsInterface
		public boolean accept(File pathname) {
			// Directories pass whenever they are wanted, without being matched against the
			// pattern.
			if (isContainDir && pathname.isDirectory()) {
				return true;
			}
			if (isContainFile && !pathname.isDirectory()) {
				String name = pathname.getName();
				// A null or blank pattern accepts every file; otherwise the whole name must match
				// the regular expression, ignoring case, so 'a.*' matches 'Abc' but 'b' does not
				// match 'abc'.
				if (pattern != null && !"".equals(pattern.trim())) {
					Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(name);
					return m.matches();
				} else {
					return true;
				}
			}
			return false;
		}
    }
    
    // 内部static方法 -------------
    private static boolean removeDir(File dir) {
        // Returns false for a missing or non-directory path; deletion is depth-first and stops at
        // the first entry that can't be removed, leaving the rest in place.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return false;

        File[] files = dir.listFiles();
        if (files == null) return false;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                boolean success = removeDir(files[i]);
                if (!success) return false;
            } else {
                boolean success = files[i].delete();
                if (!success) return false;
            }
        }
        return dir.delete();
    }

    private static File[] listFiles(File dir, FileFilter fileFilter) {
        if (!dir.exists() || !dir.isDirectory()) return null;
        return dir.listFiles(fileFilter);
    }

}
