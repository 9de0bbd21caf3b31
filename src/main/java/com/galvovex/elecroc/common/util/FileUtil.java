/*
 * Static helpers that copy, list, measure, delete, zip and unzip files, split path strings, open
 * files or URLs through the operating system, and format byte counts for display. Several methods
 * taking String paths wrap them in File objects and delegate to a File overload. The recursive
 * helpers listFiles, getDirSize and removeDir walk the tree depth first. clearDir and
 * clearDirExcludeFiles delete a directory's contents through removeDir but keep the directory
 * itself. Failures surface in different ways: some methods return false or -1, some print the
 * stack trace, and the zip methods throw IOException.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SystemParam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {

	private static final char EXTENSION_SEPARATOR = '.';
	private static final char DIRECTORY_SEPARATOR = '/';
	/**
	 * Binary multiples: ONE_MB is 1024 * 1024 bytes and ONE_GB is 1024 * 1024 * 1024 bytes.
	 */
	public static final long ONE_KB = 1024L;
	public static final long ONE_MB = 1048576L;
	public static final long ONE_GB = 1073741824L;

	private FileUtil() {
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFileName
	 * @param destFileName
	 * @return true if copied , false otherwise
	 */
	public static boolean copyFile(String sourceFileName, String destFileName) {
		File sourceFile = new File(sourceFileName);
		File destFile = new File(destFileName);
		return copyFile(sourceFile, destFile);
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFile
	 * @param destFile
	 * @return true if copied , false otherwise
	 */
	public static boolean copyFile(File sourceFile, File destFile) {
		// Returns false for a missing source, or for any exception during the copy, which is
		// printed. An existing destination is truncated and overwritten by FileOutputStream.
		boolean b = true;
		if (!sourceFile.exists())
			return false;
		long fileSize = sourceFile.length();
		byte[] buffer = null;
		// Buffer size grows with the source. For example, a 50 MB file falls in the 10 MB to 100
		// MB band and gets a 256 KB buffer, while a 500 KB file gets 16 KB.
		if (fileSize > (100 * 1024 * 1024)) {
			buffer = new byte[1024 * 1024];
		} else if (fileSize < (100 * 1024 * 1024)
				&& fileSize > (10 * 1024 * 1024)) {
			buffer = new byte[256 * 1024];
		} else if (fileSize < (10 * 1024 * 1024) && fileSize > (1024 * 1024)) {
			buffer = new byte[64 * 1024];
		} else {
			buffer = new byte[16 * 1024];
		}
		BufferedInputStream input = null;
		BufferedOutputStream output = null;
		try {
			input = new BufferedInputStream(new FileInputStream(sourceFile));
			output = new BufferedOutputStream(new FileOutputStream(destFile));
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} catch (Exception e) {
			b = false;
			e.printStackTrace();
		} finally {
			// Both streams go to IOStreamUtil.close whether or not the copy succeeded.
			IOStreamUtil.close(input, output);

		}
		return b;
	}

	/**
	 * 在指定的目录下罗列文件列表
	 * 
	 * @param directory
	 * @return null的情况为该路径不存在或不是目录
	 */
	public static String[] listFiles(String directory) {
		File dir = new File(directory);
		// Returns null for a missing path or a plain file. An existing directory yields its entry
		// names without their paths.
		if (dir.exists() && dir.isDirectory()) {
			return dir.list();
		}
		return null;
	}

	/**
	 * 在指定的目录下罗列文件列表,若该目录下存在子目录,则递归遍历所有子文件及目录 <br/>
	 * 若dir不是目录，则将该文件添加至files中
	 * 
	 * @param files
	 * @param dir
	 * @return 文件不为null,大小为0表示目录下无文件
	 */
	public static List<File> listFiles(List<File> files, File dir) {
		// A null list starts a new one. The same list is passed into every recursive call, so all
		// results collect in it.
		if (files == null) {
			files = new LinkedList<File>();
		}
		// Only non-directory entries are added, depth first. Directories themselves never appear,
		// and a tree with no files gives an empty list.
		if (!dir.isDirectory()) {
			files.add(dir);
			return files;
		}
		// 遍历目录下所有文件或目录
		for (File file : dir.listFiles()) {
			listFiles(files, file);
		}
		return files;
	}

	/**
	 * 获取文件夹的大小
	 * 
	 * @param directory
	 * @return
	 */
	public static long getDirSize(File directory) {
		long size;
		// Returns -1 for null or a missing path. Otherwise it sums regular file lengths through
		// all subdirectories, so an empty directory gives 0.
		if (directory != null && directory.exists()) {
			size = 0;
			File[] files = directory.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					// 对子目录递归调用本方法, 统计出子目录中文件的大小并累加
					size += getDirSize(files[i]);
				} else if (files[i].isFile()) {
					size += files[i].length();
				}
			}
		} else {
			size = -1; // 表示该对象不存在
		}
		return size;
	}

	/**
	 * 获取文件夹下直接包含的文件的大小，不包括子目录
	 * 
	 * @param path
	 * @return
	 */
	public static long getDirSize2(String path) {
		long size;
		File directory = new File(path);
		// A missing path also fails isDirectory, so it throws here as well.
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException("path is not a directory!");
		}
		if (directory != null && directory.exists()) {
			size = 0;
			File[] files = directory.listFiles();
			for (int i = 0; i < files.length; i++) {
				// Only regular files directly inside the directory are counted; subdirectories are
				// not entered.
				if (files[i].isFile()) {
					size += files[i].length();
				}
			}
		} else {
			size = -1; // 表示该对象不存在
		}
		return size;
	}

	/**
	 * 返回文件数组中所有文件的大小之和
	 * 
	 * @param files
	 * @return size
	 */
	public static long getFilesSize(File[] files) {
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		return size;
	}

	/**
	 * 获取文件名称的字符串数组，包括扩展名
	 */
	public static String[] getName(File[] files) {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		return names;
	}

	/**
	 * 获取文件名称的字符串数组，不包括扩展名
	 * 
	 * @param files
	 * @return
	 */
	public static String[] getShortName(File[] files) {
		String[] shortNames = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			int p = name.lastIndexOf('.');
			// The check p > 0 keeps names that only start with a dot whole: ".project" stays
			// ".project", while "a.b.txt" becomes "a.b".
			if (p > 0)
				shortNames[i] = name.substring(0, p);
			else
				shortNames[i] = name;
		}
		return shortNames;
	}

	/**
	 * 获取文件名，没有扩展名
	 * 
	 * @param filename
	 *            文件名或全路径
	 * @return
	 */
	public static String removeExtension(String filename) {
		if (filename == null) {
			return null;
		}
		// Example: "D:/x/a.tar.gz" gives "D:/x/a.tar". A name with no dot after the last '/' comes
		// back unchanged.
		int index = indexOfExtension(filename);
		if (index == -1) {
			return filename;
		} else {
			return filename.substring(0, index);
		}
	}

	/**
	 * 获取文件名称的扩展名，包括.；没有扩展名时返回原文件名
	 * 
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		if (filename == null) {
			return null;
		}
		int index = indexOfExtension(filename);
		// Example: "a/b.txt" gives ".txt", while "a/readme" has no extension and is returned
		// whole.
		if (index == -1) {
			return filename;
		} else {
			return filename.substring(index);
		}
	}

	/**
	 * 获取文件的扩展名位置
	 * 
	 * @param filename
	 * @return
	 */
	public static int indexOfExtension(String filename) {
		if (filename == null) {
			return -1;
		}
		int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
		// Only '/' counts as a directory separator here, so a dot in a folder name is ignored. For
		// "v1.2/readme" the dot is at 2 and the slash at 4, so the result is -1. Backslash paths
		// are not checked this way.
		int lastDirSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);
		if (lastDirSeparator > extensionPos) {
			return -1;
		} else {
			return extensionPos;
		}
	}

	/**
	 * 获取文件短名称，不包括扩展名
	 * 
	 * @param file
	 * @return
	 */
	public static String getShortName(File file) {
		String name = file.getName();
		int p = name.lastIndexOf('.');
		if (p > 0) {
			return name.substring(0, p);
		} else {
			return name;
		}
	}

	/**
	 * 获得文件名（包括扩展名）<br/>
	 * File fil= new File("D:/aaa/aa.txt"); <br/>
	 * System.out.println(fil.getName()); <br/>
	 * 输出结果(aa.txt)
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		} else {
			// Uses the platform separator, so on Windows "D:\aaa\aa.txt" gives "aa.txt". A path
			// with no separator, or ending in one, is returned unchanged.
			int p = path.lastIndexOf(File.separatorChar);

			if ((p > -1) && (p < path.length() - 1)) {
				return path.substring(p + 1);
			} else {
				return path;
			}
		}
	}

	/**
	 * 获取文件目录，按当前系统的路径分隔符截取
	 * 
	 * @param path
	 * @return
	 */
	public static String getDirectory(String path) {
		if (path == null) {
			return null;
		} else {
			// Example on Windows: "D:\aaa\aa.txt" gives "D:\aaa". As in getFileName, the whole
			// path is returned when there is no separator or it is the last character.
			int p = path.lastIndexOf(File.separatorChar);

			if ((p > -1) && (p < path.length() - 1)) {
				return path.substring(0, p);
			} else {
				return path;
			}
		}
	}

	/**
	 * 获取以"\"分隔的Windows路径中的文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getWinFileName(String path) {
		if (path == null) {
			return null;
		} else {
			// Unlike getFileName the separator is fixed, so backslash paths split the same way on
			// any platform.
			int p = path.lastIndexOf("\\");

			if ((p > -1) && (p < path.length() - 1)) {
				return path.substring(p + 1);
			} else {
				return path;
			}
		}
	}

	/**
	 * 获取以"/"分隔的mac路径中的文件名
	 * 
	 * @param path
	 * @return
	 */
	public static String getMacFileName(String path) {
		if (path == null) {
			return null;
		} else {
			int p = path.lastIndexOf("/");

			if ((p > -1) && (p < path.length() - 1)) {
				return path.substring(p + 1);
			} else {
				return path;
			}
		}
	}

	/**
	 * 递归删除目录及其中的所有文件，任一文件删除失败则返回false
	 * 
	 * @param dir
	 * @return true或false
	 */
	public static boolean removeDir(File dir) {
		boolean b = true;
		// Returns false for null, missing or non-directory input. The directory itself is deleted
		// only when every child was removed.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					// 递归删除子目录
					if (!removeDir(files[i])) {
						b = false;
						break;
					}
				} else {
					if (!files[i].delete()) {
						b = false;
						break;
					}
				}
			}
			b = b && dir.delete();
		} else {
			b = false;
		}
		return b;
	}

	/**
	 * 递归删除目录及其中的所有文件，任一文件删除失败则返回false
	 * 
	 * @param dirName
	 * @return true或false
	 */
	public static boolean removeDir(String dirName) {
		File dir = new File(dirName);
		return removeDir(dir);
	}

	/**
	 * 批量删除文件
	 * 
	 * @param files
	 */
	public static void delete(File... files) {
		// Null and missing entries are skipped, and the result of each delete is not checked.
		for (File f : files) {
			if (f != null && f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * 批量删除文件
	 * 
	 * @param fileNames
	 */
	public static void delete(String... fileNames) {
		for (String name : fileNames) {
			File f = new File(name);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * 清空指定的目录
	 * 
	 * @param dirName
	 * @return true or false
	 */
	public static boolean clearDir(String dirName) {
		File dir = new File(dirName);
		return clearDir(dir);
	}

	/**
	 * 清空指定的目录
	 * 
	 * @param dir
	 * @return true or false
	 */
	public static boolean clearDir(File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}

		if (!dir.isDirectory())
			return false;

		// 遍历子目录或文件来进行删除
		File[] subFiles = dir.listFiles();
		// Files and whole subdirectories are removed, but dir itself stays. The first failure
		// returns false with earlier deletions already done, and an empty directory returns true.
		for (int i = 0; i < subFiles.length; i++) {
			if (subFiles[i].isFile()) {
				// 删除子文件
				if (!subFiles[i].delete()) {
					return false;
				}
			} else if (subFiles[i].isDirectory()) {
				// 递归删除子目录
				if (!removeDir(subFiles[i]))
					return false;
			}
		}
		return true;
	}

	/**
	 * 清空指定的目录：但排除存在excludeFileName中的文件
	 * 
	 * @param dirName
	 * @param excludeFileName
	 *            目录中要排除不删除的子文件
	 * @return
	 */
	public static boolean clearDirExcludeFiles(String dirName,
			String[] excludeFileName) {
		File[] excludeFiles = new File[excludeFileName.length];
		for (int i = 0; i < excludeFiles.length; i++) {
			// Names become File objects as given, so a relative name resolves against the working
			// directory, not dirName, before the absolute-path comparison.
			excludeFiles[i] = new File(excludeFileName[i]);
		}
		return clearDirExcludeFiles(new File(dirName), excludeFiles);
	}

	/**
	 * 清空指定的目录：但排除存在excludeFiles中的文件
	 * 
	 * @param dir
	 * @param excludeFiles
	 *            目录中要排除不删除的子文件
	 * @return
	 */
	public static boolean clearDirExcludeFiles(File dir, File[] excludeFiles) {
		if (dir == null || !dir.exists()) {
			return false;
		}

		if (!dir.isDirectory()) {
			return false;
		}
		// With no exclusions the method deletes nothing and returns false.
		if (excludeFiles == null || excludeFiles.length < 1) {
			return false;
		}
		// 遍历子目录或文件来进行删除
		File[] subFiles = dir.listFiles();
		boolean exclude = false;
		for (int i = 0; i < subFiles.length; i++) {
			exclude = false;
			for (int j = 0; j < excludeFiles.length; j++) {
				// Matching is by exact absolute path string against direct children only, so a
				// file nested inside a subdirectory that gets removed cannot be excluded.
				if (subFiles[i].getAbsolutePath().equals(
						excludeFiles[j].getAbsolutePath())) {
					exclude = true;
					break;
				}
			}
			if (exclude) {
				continue;
			}
			if (subFiles[i].isFile()) {
				// 删除子文件
				if (!subFiles[i].delete()) {
					return false;
				}
			} else if (subFiles[i].isDirectory()) {
				// 递归删除子目录
				if (!removeDir(subFiles[i])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 将文件或目录进行压缩
	 * 
	 * @param destFile
	 *            目标zip文件名
	 * @param srcFile
	 *            待压缩的文件或目录
	 * @throws IOException
	 */
	public static void zip(String destFile, String srcFile) throws IOException,
			FileNotFoundException {
		zip(new File(destFile), new File(srcFile));
	}

	/**
	 * 将srcFile文件（夹）压缩为一个zip文件，文件（夹）的基准目录为srcFile<br/>
	 * 若srcFile为文件，则只有该文件被压缩<br/>
	 * 若srcFile为文件夹，则该目录下的所有文件/文件夹均包括在zip中
	 * 
	 * @param destFile
	 *            目标zip文件
	 * @param srcFile
	 *            待压缩的文件或目录
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void zip(File destFile, File srcFile) throws IOException,
			FileNotFoundException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destFile));
		try {
			// An empty base puts srcFile's own name at the root. Zipping "D:/data" that holds
			// "a.txt" gives the entries "data/" and "data/a.txt".
			zip(out, srcFile, "");
		} finally {
			// The stream is closed even if writing fails, which also finishes the zip file.
			out.close();
		}
	}

	/**
	 * 将srcFiles数组中的文件压缩到zip文件中，注意该数组中的文件名必须唯一<br/>
	 * 
	 * @param destFile
	 * @param srcFiles
	 */
	public static void zip(File destFile, File[] srcFiles) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destFile));
		try {
			for (File f : srcFiles) {
				// Every item is written at the root of the archive, which is why the names must be
				// unique.
				zip(out, f, "");
			}
		} finally {
			out.close();
		}
	}

	/**
	 * 将srcFile文件（夹）写入zipOutput<br/>
	 * 为能方便遍历某目录下的所有文件，作此重载方法<br/>
	 * baseDir作为条目名称的前缀写入zip中
	 * 
	 * @param zipOutput
	 *            ZipOutputStream
	 * @param srcFile
	 *            待压缩的文件或目录
	 * @param baseDir
	 * @throws IOException
	 */
	public static void zip(ZipOutputStream zipOutput, File srcFile,
			String baseDir) throws IOException {
		// "." and "./" are treated like null, so they add no prefix.
		if (baseDir == null || baseDir.equals(".") || baseDir.equals("./")) {
			baseDir = "";
		}
		if (srcFile.isDirectory()) {
			// Directory entries end in '/' and always use '/' as the separator, as the zip format
			// expects, on every platform.
			String currentDir = baseDir + srcFile.getName() + "/";
			zipOutput.putNextEntry(new ZipEntry(currentDir));
			for (File f : srcFile.listFiles()) {
				zip(zipOutput, f, currentDir);
			}
		} else {
			zipOutput.putNextEntry(new ZipEntry(baseDir + srcFile.getName()));
			FileInputStream fileIs = new FileInputStream(srcFile);
			BufferedInputStream bufIs = new BufferedInputStream(fileIs);
			try {
				byte[] buf = new byte[16 * 1024];
				int len;
				// Copies the file in 16 KB chunks into the entry opened above. Both input streams
				// are closed even on error.
				while ((len = bufIs.read(buf)) > 0) {
					zipOutput.write(buf, 0, len);
				}
			} finally {
				bufIs.close();
				fileIs.close();
			}
		}
		zipOutput.closeEntry();
	}

	/**
	 * 解压缩
	 * 
	 * @param zipFile
	 *            zip文件名
	 * @param dir
	 *            解压缩的目地目录
	 * @throws IOException
	 */
	public static void unzip(String zipFile, String dir) throws IOException {
		unzip(new File(zipFile), new File(dir));
	}

	/**
	 * 从zipFile中提取所有文件到extractDir中
	 * 
	 * @param zipFile
	 *            zip文件
	 * @param extractDir
	 *            解压缩的目地目录
	 * @throws IOException
	 */
	public static void unzip(File zipFile, File extractDir) throws IOException {
		// Returns without extracting anything when the archive is missing, the target is null or
		// cannot be created, or the target is an existing plain file.
		if (zipFile == null || !zipFile.exists()) {
			return;
		}
		if (extractDir == null) {
			return;
		}
		if (!extractDir.exists()) {
			// 路径不存在，则递归创建文件夹
			if (!extractDir.mkdirs()) {
				return;
			}
		} else if (!extractDir.isDirectory()) {
			return;
		}
		ZipInputStream zipIs = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry = null;
			while ((entry = zipIs.getNextEntry()) != null) {
				// Each file entry is streamed straight from zipIs, whose read stops at the end of
				// the current entry, so entries are written one after another.
				if (!entry.isDirectory()) {
					// 文件
					File dest = new File(extractDir, entry.getName());
					// Entries whose names resolve outside extractDir, such as "../x", are skipped.
					if (!isInsideDir(extractDir, dest)) {
						continue;
					}
					// Creates parent folders for archives that list files without separate
					// directory entries.
					dest.getParentFile().mkdirs();
					BufferedOutputStream bufOs = new BufferedOutputStream(
							new FileOutputStream(dest));
					try {
						byte[] buffer = new byte[16 * 1024];
						int len = 0;
						while ((len = zipIs.read(buffer)) > 0) {
							bufOs.write(buffer, 0, len);
						}
					} finally {
						bufOs.close();
					}
				} else {
					// 对于文件夹，单独建立
					File newDir = new File(extractDir + File.separator
							+ entry.getName());
					if (!isInsideDir(extractDir, newDir)) {
						continue;
					}
					// If a directory cannot be created, the whole extraction stops and earlier
					// entries stay on disk.
					if (!newDir.exists()) {
						if (newDir.mkdirs()) {
							continue;
						} else {
							break;
						}
					}
				}
			}
		} finally {
			zipIs.closeEntry();
			zipIs.close();
		}
	}

	// 判断target是否位于dir目录之内，防止压缩包中的条目写到目标目录之外
	private static boolean isInsideDir(File dir, File target) throws IOException {
		// Canonical paths resolve "..". The trailing separator stops a sibling such as
		// "/tmp/outside" from passing as inside "/tmp/out".
		String dirPath = dir.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * 从zipFile中提取fileName名称的文件，并保存到destFilePath路径下
	 * 
	 * @param zipFile
	 *            zip文件
	 * @param fileName
	 * @param destFilePath
	 * 
	 * @throws IOException
	 */
	public static void extractFile(String zipFile, String fileName,
			String destFilePath) throws FileNotFoundException, IOException {
		extractFile(new File(zipFile), fileName, new File(destFilePath));
	}

	/**
	 * 从zipFile中提取fileName名称的文件，并保存destination中
	 * 
	 * @param zipFile
	 *            zip文件
	 * @param fileName
	 *            压缩文件中的文件名
	 * @param destination
	 * @throws IOException
	 */
	public static void extractFile(File zipFile, String fileName,
			File destination) throws FileNotFoundException, IOException {

		ZipFile zip = new ZipFile(zipFile);
		ZipEntry entry = zip.getEntry(fileName);
		// A name not in the archive returns quietly after closing the zip, leaving destination
		// untouched. The name must match the entry exactly, including its folder part.
		if (entry == null) {
			zip.close();
			return;
		}

		File parent = destination.getParentFile();
		// Missing parent folders are created, and an existing destination is overwritten.
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream entryStream = null;
		try {
			entryStream = zip.getInputStream(entry);
			BufferedOutputStream bufOs = new BufferedOutputStream(
					new FileOutputStream(destination));
			try {
				byte[] buffer = new byte[16 * 1024];
				int len = 0;
				while ((len = entryStream.read(buffer)) > 0) {
					bufOs.write(buffer, 0, len);
				}
			} finally {
				bufOs.close();
			}
		} finally {
			if (entryStream != null) {
				entryStream.close();
			}
			zip.close();
		}
	}

	/**
	 * 复制目录文件,只针对指定目录下的文件，不包括子目录。
	 * 
	 * @param srcPath
	 *            源目录路径
	 * @param desPath
	 *            目标目录路径
	 */
	public static void copyDirectory(String srcPath, String desPath) {

		try {
			// Creates only one directory level. Only files directly in srcPath are copied;
			// subdirectories are skipped.
			new File(desPath).mkdir();
			File file = new File(srcPath);
			// 获取源文件夹当前下的文件或目录
			File[] files = file.listFiles();
			// A missing source or a plain file gives null here, so the method returns after at
			// most creating the destination folder.
			if (files == null) {
				return;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					FileInputStream is = new FileInputStream(files[i]);
					try {
						FileOutputStream os = new FileOutputStream(desPath + "/"
								+ files[i].getName());
						try {
							byte[] bt = new byte[5 * 1024];
							// 读取文件内容
							int len;
							while ((len = is.read(bt)) != -1) {
								os.write(bt, 0, len);
							}
							os.flush();
						} finally {
							os.close();
						}
					} finally {
						is.close();
					}
				}
			}

		} catch (IOException ioe) {
			// Any I/O error is printed and ends the copy, leaving the files copied so far in
			// place.
			ioe.printStackTrace();
		}
	}

	/**
	 * method description:判断dir是否在ancestorDir目录下
	 * 
	 * @param ancestorDir
	 *            参考文件夹
	 * @param dir
	 * @param deep
	 *            true:任意层级的子文件夹      false：直系子路径
	 * @return
	 */
	public static boolean isSubDir(File ancestorDir, File dir, boolean deep) {
		// Both arguments must be existing directories; otherwise the answer is false.
		if (ancestorDir.isDirectory() && dir.isDirectory()) {
			if (deep) {
				// Compares lower-cased path text plus a trailing separator, so on Windows "D:\ab"
				// is not under "D:\a" but "D:\A\b" is. Paths are not canonicalized, so relative
				// and absolute forms of the same folder do not match.
				return dir.getPath()
						.toLowerCase()
						.startsWith(
								(ancestorDir.getPath() + File.separator)
										.toLowerCase());
			} else {
				// Direct-child check: the parent path must equal ancestorDir's path ignoring case;
				// for example, "D:\a\b\c" matches ancestor "D:\a\b".
				return dir.getParentFile().getPath()
						.equalsIgnoreCase(ancestorDir.getPath());
			}
		}
		return false;
	}

	/**
	 * 打开指定路径文件
	 * 
	 * @param filePathName
	 *            访问的文件的完整路径（包含路径名）
	 */
	public static boolean openFile(String filePathName) {
		// On Windows the call goes to NativeMethodUtil; on other systems the "open" command is
		// started.
		if (SystemParam.getInstance().isWindowSystem()) {// 如果是windows系统
			return NativeMethodUtil.getInstance().openFile(filePathName);
		} else {// 如果是Mac系统
			boolean bRet = true;
			try {
				// A true result only means the process was launched; exec does not wait for it or
				// check its exit status.
				Runtime.getRuntime().exec(new String[] { "open", filePathName });
			} catch (Throwable t) {
				t.printStackTrace();
				bRet = false;
			}
			return bRet;
		}
	}

	/**
	 * 访问URL地址
	 * 
	 * @param url
	 *            访问的URL地址
	 */
	public static void browseURL(String url) {
		try {
			if (SystemParam.getInstance().isWindowSystem()) {
				// On Windows the URL goes to the same native opener used for files.
				NativeMethodUtil.getInstance().openFile(url);
			} else {// mac对应的方式
				Runtime.getRuntime().exec(new String[] { "open", url });
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 对文件大小进行的选取格式
	 */
	public static final DecimalFormat SIZE_FORMAT = new DecimalFormat(
			" #,### KB ");

	/**
	 * File (Directory)大小计算,以文件等级大小进行系数选取。 method description:File (Directory)大小计算<br/>
	 * 
	 * @param size
	 *            文件大小
	 * @return String　文件Size的视觉文字
	 */
	public static String byteCountToDisplaySize(long size) {
		// Integer division picks the largest unit with at least one whole part. For example,
		// 1,048,575 bytes gives 0 in the MB test, so the KB branch is used.
		String displaySize;
		// The value is rounded with CalculateUtil.round(..., 2). For example, 1536 bytes gives
		// 1.5 KB. A negative size gives an empty string.
		if ((size / (1024 * 1024 * 1024)) > 0) {
			double dSize = CalculateUtil.round((size / (1024.0 * 1024 * 1024)),
					2);
			displaySize = String.valueOf(dSize) + " GB";
		} else if ((size / (1024 * 1024)) > 0) {
			double dSize = CalculateUtil.round(
					(size / (1024.0 * 1024)), 2);
			displaySize = String.valueOf(dSize) + " MB";
		} else if ((size / 1024) > 0) {
			double dSize = CalculateUtil.round((size / 1024.0), 2);
			displaySize = String.valueOf(dSize) + " KB";
		} else if (size >= 0) {
			displaySize = String.valueOf(size) + " bytes";
		} else {
			displaySize = "";
		}
		return displaySize;
	}

	/**
	 * 显示 size (byte)的KB size,以1024为基准计算 method description:File (1KB)大小计算<br/>
	 * 
	 * @param size
	 *            文件大小
	 * @return String　文件Size的视觉文字
	 */
	public static String byteCountToKB(long size) {
		String displaySizeKB;
		// Zero or negative sizes show " 0 KB ", and any size from 1 to 1023 bytes shows " 1 KB ".
		if (size <= 0) {
			displaySizeKB = " 0 KB ";
		} else if (size < 1024) {
			displaySizeKB = " 1 KB ";
		} else {
			// The pattern has no fraction digits, and 0.5 is added first. For example, 1,500,000
			// bytes is 1464.84 KB, plus 0.5 is 1465.34, shown as " 1,465 KB ".
			displaySizeKB = SIZE_FORMAT.format((size / 1024.0) + 0.5);
		}
		return displaySizeKB;
	}

	/**
	 * Prints whether D:\a\b\c is a direct child of D:\a\b, which is false unless both folders
	 * exist, then opens a URL.
	 */
	public static void main(String[] args) {
		File aFile = new File("D:\\a\\b");
		File subDir = new File("D:\\a\\b\\c");
		System.out.println(isSubDir(aFile, subDir, false));

		FileUtil.browseURL("www.baidu.com");

	}
}
