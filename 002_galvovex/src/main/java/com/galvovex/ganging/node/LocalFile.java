/*
 * Wraps a java.io.File as a NodeFile for the local file system, keeping a slash-separated path
 * string alongside the File it refers to. The path string serves getPath and parent derivation,
 * while existence, names, deletion, moving and streams go through the File object.
 */
package com.galvovex.ganging.node;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件系统的文件对象
 */
public class LocalFile implements NodeFile {
    protected String path;
    protected File file;

    public LocalFile(String path) {
    	this(path, new File(path));
    }
    
    public LocalFile(String path, File file) {
        // Backslashes become slashes so getParent and LocalDir's child paths can split and join on
        // '/' alone.
        this.path = path.replace('\\', '/');
        this.file = file;
    }

    @ImplementsInterface
    public void delete() throws IOException {
        // A null or missing file counts as already deleted; only a failed delete throws.
        if (file == null || !file.exists()) return;
        boolean result = file.delete();
        if (!result) throw new IOException();
    }

    @ImplementsInterface
    public boolean exists() throws IOException {
        return file.exists();
    }

    @ImplementsInterface
    public String getName() {
        return file.getName();
    }

    @ImplementsInterface
    public LocalDir getParent() {
        // A trailing slash is dropped first, so 'a/b/' and 'a/b' both give parent 'a'; a path with
        // no slash, such as 'a', yields null.
        String parentPath = (path.endsWith("/")) ? path.substring(0, path.length() - 1) : path;
        int separatorIndex = parentPath.lastIndexOf('/');
        if (separatorIndex != -1) {
            parentPath = parentPath.substring(0, separatorIndex);
            return new LocalDir(parentPath, file.getParentFile());
        } else
            return null;
    }

    @ImplementsInterface
    public String getPath() {
        return path;
    }

    @ImplementsInterface
    public boolean isDir() {
        return file.isDirectory();
    }

    @ImplementsInterface
    public void moveTo(NodeFile dest) throws IOException {
        // Moving works only between LocalFile objects, through File.renameTo; any other NodeFile
        // kind is refused with an IOException.
        if (dest instanceof LocalFile) {
            boolean result = file.renameTo(((LocalFile) dest).file);
            if (result) return;
            else throw new IOException();
        } else {
            throw new IOException(R.GANGING_FILE_NOSAME);
        }
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @ImplementsInterface
    public OutputStream openOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    @ImplementsInterface
    public String getRealPath() {
        return file.getAbsolutePath();
    }
}
