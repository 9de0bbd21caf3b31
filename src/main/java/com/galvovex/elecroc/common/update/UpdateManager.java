/*
 * Finds patch description XML files on the remote "update" directory that are newer than the
 * newest one kept locally, then either starts an external updater process with them or downloads
 * and unzips them itself. getNewPatchInfoMap compares server files, filtered by name pattern and
 * sorted by PatchFileComparator, against the last of the sorted local PatchInfo list, and keeps
 * the newer ones in a LinkedHashMap so later steps follow that order. update drives a SplashWindow
 * through five progress steps: load info, download each info file and then its zip into the local
 * patch folder, and extract every zip into the parent directory. When download or extraction
 * fails, the downloaded info files are deleted, so the next check finds those patches new again.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.SplashWindow;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <p>
 * The UpdateManager is used to check update and download patch file.
 * </p>
 * 
 */
public class UpdateManager {

	/**
	 * Buffer size in bytes for each read and write while copying a stream to a file.
	 */
	public static final int DEFAULT_BUFSIZE = 16384;
	public static final String UPDATE_SERVER_ROOT = "update";
	/**
	 * Local folder that holds downloaded info and zip files; the info files here set the installed
	 * patch level that server files are compared against.
	 */
	public static final String UPDATE_LOCALE_ROOT = "../update/patchs/";
	/**
	 * Zip entry names are appended to this prefix, so patches extract relative to the parent of
	 * the working directory.
	 */
	public static final String UPDATE_UNCOMPRESS_ROOT = "../";
	
	/**
	 * A full name must be digits, an underscore, exactly eight digits, an underscore, digits and
	 * then the extension, e.g. "12_00000001_3.xml".
	 */
	private static final String REGEX = "\\d+_\\d{8}_\\d+.xml$";
	private static final Pattern PATTERN = Pattern.compile(REGEX, Pattern.CASE_INSENSITIVE);
	
	/**
	 * Shared singleton used for the localized progress and error messages.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * check and update.
	 */
	public static final void checkAndUpdate() {
		// A null map means the lookup threw, and an empty map means nothing is newer; in both
		// cases no process is started.
		Map<RemoteFile, PatchInfo> patchInfoMap = getNewPatchInfoMap();
		if ( (patchInfoMap == null) || patchInfoMap.isEmpty() )
			return;
		
		invokeAutoUpdateProcess(patchInfoMap);
	}
	
	/**
	 * Passes host, user and password as "Key=value" arguments, with a null value becoming an empty
	 * "Key=", followed by one remote info file path per map entry in map order.
	 */
	private static void invokeAutoUpdateProcess(Map<RemoteFile, PatchInfo> patchInfoMap) {
		SystemParam param = SystemParam.getInstance();
		
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("../update/update.exe");
		
		String hostName = param.getHostName();
		String currentUser = param.getCurrentUser();
		String pwd = param.getPwd();
		
		cmdList.add( ( hostName == null ? "HostName=" : ("HostName=" + hostName) ) );
		cmdList.add( ( currentUser == null ? "CurrentUser=" : ("CurrentUser=" + currentUser) ) );
		cmdList.add( ( pwd == null ? "Password=" : ("Password=" + pwd) ) );
		
		for ( Map.Entry<RemoteFile, PatchInfo> entry : patchInfoMap.entrySet() ) {
			RemoteFile remoteFile = entry.getKey();
			cmdList.add(remoteFile.getPath());
		}
		
		try {
			new ProcessBuilder(cmdList).redirectErrorStream(true).start();
			System.out.println("Start auto update ...");
			// The child process is not waited for; the JVM ends as soon as it starts. If it cannot
			// start, an error dialog is shown and the method returns.
			System.exit(0);
		} catch ( IOException e ) {
			e.printStackTrace();
			DialogUtil.showErrorDlg("\ufffd\ufffd\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\u00b3\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd!");
		}
	}
	
	/**
	 * With no local patches, lastInfo stays null and every valid server file counts as new. Any
	 * exception returns null rather than a partial map, so callers can tell failure apart from
	 * having nothing to update.
	 */
	private final static Map<RemoteFile, PatchInfo> getNewPatchInfoMap() {
		Map<RemoteFile, PatchInfo> patchInfoMap = new LinkedHashMap<RemoteFile, PatchInfo>();
		try {
			PatchInfo lastInfo = null;
			List<PatchInfo> oldPatchs = getLocalePatchs();
			if ( (oldPatchs.size() > 0) ) {
				lastInfo = oldPatchs.get(oldPatchs.size()-1);
			}
			
			List<RemoteFile> files =  getServerPatchInfoFile();
			for ( RemoteFile patchFile : files ) {
				if ( !patchFile.getName().toLowerCase().endsWith(".xml") )
					continue;
				
				PatchInfo patchInfo = PatchInfo.loadPatchInfo(patchFile);
				if ( patchInfo == null )
					continue; // Not a valid patch info file.
				else if ( (lastInfo == null) || patchInfo.after(lastInfo) )
					patchInfoMap.put(patchFile, patchInfo);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
		
		return patchInfoMap;
	}
	
	/**
	 * A missing remote directory is created and yields an empty list. Names must match PATTERN in
	 * full, and the result is ordered by PatchFileComparator.
	 */
	private static List<RemoteFile> getServerPatchInfoFile() throws Exception {
		List<RemoteFile> fileList = new ArrayList<RemoteFile>();
		
		RemoteDir dir = new RemoteDir(UPDATE_SERVER_ROOT);
		if ( !dir.exists() ) {
			dir.mkdir();
			return fileList;
		}
		
		RemoteFile[] files = dir.listFiles("*.xml");
		if ( (files == null) || (files.length <= 0) ) {
			return fileList;
		}
		
		for ( RemoteFile file : files ) {
			Matcher m = PATTERN.matcher(file.getName());
			if ( m.matches() ) {
				fileList.add(file);
			}
		}
		
		Collections.sort(fileList, new PatchFileComparator());
		
		return fileList;
	}
	
	/**
	 * Creates the folder if it is absent, loads each matching file, skips those loadPatchInfo
	 * rejects, and sorts ascending by PatchInfo's natural order, so the last element is the
	 * greatest.
	 */
	public static List<PatchInfo> getLocalePatchs() {
		File updateDir = new File(UPDATE_LOCALE_ROOT);
		if ( !updateDir.exists() )
			updateDir.mkdirs();
		
		File fl[] = updateDir.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				Matcher m = PATTERN.matcher(name);
				return m.matches();
			}
		});
		
		List<PatchInfo> infos = new ArrayList<PatchInfo>();
		for ( File  file : fl ) {
			PatchInfo info = PatchInfo.loadPatchInfo(file);
			if ( info != null )
				infos.add(info);
		}
		
		Collections.sort(infos);
		
		return infos;
	}
	
	/**
	 * Synchronized so only one update runs at a time. With step 5, the progress values are
	 * 100*i/5, which gives 20, 40, 60, 80 and 100. Returns true only when every downloaded zip has
	 * been extracted.
	 */
	public static synchronized boolean update(SplashWindow splashWindow) {
		boolean success = false;
		
		int step = 5;
		int i = 0;
		String s = param.getString("common.update.loadingpatch", "Loading patch information...");
		
		i++;
		splashWindow.setMessage(s, 100*i/step);
		Map<RemoteFile, PatchInfo> patchInfoMap = getNewPatchInfoMap();
		if ( patchInfoMap == null ) {
			splashWindow.setMessage(param.getString("common.update.failtodownloadpatch", "Fail to download patch file!"), 100);
			return success;
		} else if ( patchInfoMap.isEmpty() ) {
			splashWindow.setMessage(param.getString("common.update.noupdate", "Need not update!"), 100);
			return success;
		} else {
			s = param.getString("common.update.downloadingpatch", "Downloading patch file...");
			i++;
			splashWindow.setMessage(s, 100*i/step);
			List<String> patchFilePath = download(patchInfoMap, splashWindow);
			
			s = param.getString("common.update.downloadpatchok", "Download patch file ok!");
			i++;
			splashWindow.setMessage(s, 100*i/step);
			
			if ( (patchFilePath == null) || patchFilePath.isEmpty() ) {
				// Removes the info files of every entry, including those downloaded successfully,
				// so the next check fetches them all again.
				deleteInfoFiles(patchInfoMap);
				splashWindow.setMessage(param.getString("common.update.failunzippatch", "Fail to unzip patch file!"), 100);
			} else {
				try {
					i++;
					splashWindow.setMessage(param.getString("common.update.unzipingpatch", "Unziping the patch file..."), 100*i/step);
					uncompressing(patchFilePath);
					i++;
					splashWindow.setMessage(param.getString("common.update.unzipfileok", "Unzip patch file ok!"), 100*i/step);
					success = true;
				} catch ( IOException e ) {
					deleteInfoFiles(patchInfoMap);
					e.printStackTrace();
					System.out.println("Fail to unzip patch file!");
					splashWindow.setMessage("\ufffd\ufffd\u0479\ufffd\u013c\ufffd\u02a7\ufffd\ufffd!", 100);
				}
			}
		}
		
		return success;
	}
	
	/**
	 * For each entry, fetches the info file and then the zip it names, taken from the same remote
	 * directory. The first failure returns null. The failing entry's files are deleted except in
	 * the catch branch, and files from earlier entries are left to the caller.
	 */
	private static List<String> download(Map<RemoteFile, PatchInfo> patchInfoMap, SplashWindow splashWindow) {
		List<String> patchFilePaths = new ArrayList<String>();
		
		for ( Map.Entry<RemoteFile, PatchInfo> entry : patchInfoMap.entrySet() ) {
			RemoteFile remotePatchInfo = entry.getKey();
			PatchInfo info = entry.getValue();
			
			// download patch info file.
			String destFileName = UPDATE_LOCALE_ROOT + remotePatchInfo.getName();
			File infoFile = new File(destFileName);
			// Any old local copy is removed before writing.
			infoFile.delete();
			
			File localeFile = null;
			try {
				boolean result = download(remotePatchInfo, infoFile);
				if ( result ) {
					// download patch file.
					RemoteFile remotePatchFile = new RemoteFile(remotePatchInfo.getParent(), info.getFileName());
					if ( !remotePatchFile.exists() ) {
						infoFile.delete();
						splashWindow.setMessage(param.getString("common.update.filenotexist", "File doesn't exist in server!"));
						System.out.println("File doesn't exist in server!");
						return null;
					}
					
					destFileName = UPDATE_LOCALE_ROOT + remotePatchFile.getName();
					localeFile = new File(destFileName);
					localeFile.delete();
					
					result = download(remotePatchFile, localeFile);
					if ( result ) {
						patchFilePaths.add(destFileName);
					} else {
						splashWindow.setMessage(param.getString("common.update.failtodownloadpatch", "Fail to download patch file!"));
						System.out.println("Fail to download patch file!");
						infoFile.delete();
						localeFile.delete();
						return null;
					}
				} else {
					splashWindow.setMessage(param.getString("common.update.failtodownloadpatch", "Fail to download patch file!"));
					System.out.println("Fail to download patch file!");
					infoFile.delete();
					return null;
				}
			} catch ( Exception e ) {
				splashWindow.setMessage(param.getString("common.update.failtodownloadpatch", "Fail to download patch file!"));
				System.out.println("Fail to download patch file!");
				return null;
			}
			
		}
		
		return patchFilePaths;
	}
	
	/**
	 * Deletes only the local info files by name; downloaded zip files stay.
	 */
	private static void deleteInfoFiles(Map<RemoteFile, PatchInfo> patchInfoMap) {
		for ( RemoteFile remotePatchInfo : patchInfoMap.keySet() ) {
			new File(UPDATE_LOCALE_ROOT + remotePatchInfo.getName()).delete();
		}
	}
	
	/**
	 * Extracts the zips in list order, so an entry path that appears in two patches ends up with
	 * the later patch's content. Each ZipFile is closed in finally even when extraction fails. A
	 * false result becomes an IOException so update handles both kinds of failure in one catch.
	 */
	private static void uncompressing(List<String> patchFilePaths) throws IOException {	
		for ( String patchFilePath : patchFilePaths ) {
			File patchFile = new File(patchFilePath);
			ZipFile zipFile = new ZipFile(patchFile);
			try {
				if ( !uncompressing(zipFile, UPDATE_UNCOMPRESS_ROOT) )
					throw new IOException("Fail to unzip patch file: " + patchFilePath);
			} finally {
				zipFile.close();
			}
		}
	}
	
	/**
	 * Any entry whose canonical path leaves destDir, such as "../../x", is rejected with an
	 * IOException before anything is written for it. Entries extracted before a failure stay on
	 * disk.
	 */
	private static boolean uncompressing(ZipFile zipFile, String destDir) throws IOException {
		Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
		ZipEntry entry = null;
		File baseDir = new File(destDir).getCanonicalFile();
		while ( entryEnum.hasMoreElements() ) {
			entry = entryEnum.nextElement();
			File destFile = new File(destDir + entry.getName());
			if ( !isInsideDir(baseDir, destFile) )
				throw new IOException("Invalid entry path: " + entry.getName());
			
			if ( entry.isDirectory() ) {
				destFile.mkdirs();
				continue;
			} else {
				File parentFile = destFile.getParentFile();
				parentFile.mkdirs();
				
				InputStream eis = zipFile.getInputStream(entry);
				boolean result = download(eis, destFile);
				
				if ( !result )
					return false;
			}
		}
		
		return true;
	}
	
	/**
	 * baseDir must already be canonical, as the caller makes it. Comparing against the base plus a
	 * separator prevents "/a/bc" from counting as inside "/a/b".
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getPath();
		String filePath = file.getCanonicalPath();
		if ( filePath.equals(basePath) )
			return true;
		String prefix = basePath.endsWith(File.separator) ? basePath : (basePath + File.separator);
		return filePath.startsWith(prefix);
	}
	
	/* @param	remoteFile	The remote source file. */
	/* @param	destFile	The locale destination file. */
	private static boolean download(RemoteFile remoteFile, File destFile) throws Exception {
		// The remote stream is closed by the overload below when it closes the buffered wrapper.
		InputStream remoteIs = remoteFile.openInputStream();
		return download(remoteIs, destFile);
	}
	
	/**
	 * Returns false, after printing the trace, on any IOException; both streams are closed in
	 * finally, including when the output file cannot be opened.
	 */
	private static boolean download(InputStream inputStream, File destFile) {
		BufferedInputStream bufIs = null; 
		BufferedOutputStream bufOs = null;
		try {
			bufIs = new BufferedInputStream(inputStream);
			bufOs = new BufferedOutputStream(new FileOutputStream(destFile));
			
			byte buf[] = new byte[DEFAULT_BUFSIZE];
			int len = 0;
			// read returns -1 at end of stream and, with a non-empty buffer, never returns 0.
			while ( (len=bufIs.read(buf, 0, buf.length)) > 0 ) {
				bufOs.write(buf, 0, len);
			}
			return true;
		} catch (  IOException ex ) {
			ex.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(bufOs, bufIs);
		}
	}
	
	/**
	 * Runs the splash-window update path by hand against a fixed host name and then hides the
	 * window.
	 */
	public static void main(String[] args) throws Exception {
		SystemParam param = SystemParam.getInstance();
		param.setHostName("update-host.example");
		
		SplashWindow splashWindow = new SplashWindow(120 * 1000);
		
		update(splashWindow);
		
		splashWindow.setVisible(false);
	}
}
