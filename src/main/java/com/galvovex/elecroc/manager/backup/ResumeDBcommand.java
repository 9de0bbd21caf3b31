/*
 * Restores database tables from a zip backup by unpacking each entry into ../temp and uploading it
 * to the server, one table per entry. The constructor opens the archive and executeCommond
 * consumes it, closing the stream when done. Only entries whose names match a table in
 * BackupUtils.DATA_TABLE_NAME are accepted; any other entry stops the restore.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.manager.IProcessCommond;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;

import org.apache.commons.io.input.CountingInputStream;

/**
 * <p>Title: ResumeDBcommand</p>
 * <p>Description: 恢复数据库</p>
 */
public class ResumeDBcommand implements IProcessCommond<Boolean> {

	/**
	 * Kept for the exception raised when the archive could not be opened.
	 */
	private String filePath;

	/**
	 * 进度框
	 */
	private JDialog owner;

	private MyZipInputStream inputStream;

	public ResumeDBcommand(String filePath,JDialog owner) {
		this.filePath = filePath;
		this.owner = owner;
		try {
			// If the file cannot be opened the error is only printed and inputStream stays null,
			// so uploadDBData later throws FileNotFoundException with this path.
			CountingInputStream countingIs = new CountingInputStream(
					new BufferedInputStream(new FileInputStream(filePath), 64 * 1024));
			inputStream = new MyZipInputStream(countingIs);
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}
		 initBackupInfo();
	}
	
	private void initBackupInfo() {
	}
	
	/**
	 * Cancelling does nothing here; uploadDBData checks the zip stream's own isCanceled flag
	 * instead.
	 */
	@Override
	public void cancel() throws Exception {
		
	}

	@Override
	public Boolean executeCommond() throws Exception {
		return uploadDBData();
	}

	@Override
	public long getCount() {
		return 3;
	}

	@ImplementsInterface
	public boolean isError() {
		return false;
	}
	
	/**
     * 将备份中的数据库表文件逐个上传到服务器还原。
     * @return 是否全部上传成功
     * @throws IOException 读取备份文件异常
     */
    private boolean uploadDBData() throws IOException {
        String aspx = "/elecroc/BackupDB.aspx?act=uploadDBData&tableName=";
        MyZipInputStream zipIs = inputStream;
        if (zipIs == null) {
            throw new FileNotFoundException(filePath);
        }
        ZipEntry entry = null;
        byte[] buf = new byte[BackupUtils.BUFFER_SIZE];
        boolean ret = true;
        try {
            while ((entry = zipIs.getNextEntry()) != null) {
                // Checked once per entry, before its extraction.
                if (zipIs.isCanceled()) {
                    return false;
                }
                String relativeFilePath = entry.getName().substring(entry.getName().indexOf('/') + 1);
                File tempFile = resolveTempFile(entry.getName());
                extract(zipIs, tempFile, buf);
                // The temp file's name, passed through StringUtils.trimRight with '.', must equal
                // a table name exactly.
                String fileName = StringUtils.trimRight(tempFile.getName(), '.');
                // An unknown entry stops the whole restore with false, leaving later entries
                // unread.
                if(!checkDBFile(fileName)) {
                	return false;
                }
                String aspxURL = aspx + Coder.encodeUTF8(fileName);
                try {
                    // Any upload exception is printed and turns into a false result; the temp file
                    // is still deleted before the loop stops.
                    HttpUtil.uploadSmallFile(aspxURL, tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                }
                tempFile.delete();
                if(!ret) {
                    break;
                }
            }
        } finally {
            try {
                // closeEntry runs first, and the nested finally still closes the stream if it
                // throws.
                zipIs.closeEntry();
            } finally {
                zipIs.close();
            }
        }
        return ret;
    }
    
    private boolean checkDBFile(String fileName) {
    	boolean contain = false;
    	// Exact, case-sensitive match against the table names.
    	for(String tableName : BackupUtils.DATA_TABLE_NAME) {
    		if(tableName.equals(fileName)) {
    			contain = true;
    			break;
    		}
    	}
    	return contain;
    }

    
    private static File resolveTempFile(String entryName) throws IOException {
        File tempDir = new File("../temp/");
        File tempFile = new File("../temp/" + entryName);
        String dirPath = tempDir.getCanonicalPath() + File.separator;
        // The resolved path must lie inside ../temp, otherwise IOException; the trailing separator
        // stops a sibling such as ../tempX from matching.
        if (!tempFile.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("Invalid zip entry: " + entryName);
        }
        return tempFile;
    }

    private void extract(MyZipInputStream zipIs, File tempFile, byte[] buf)
            throws IOException {
        // Parent directories are created so entries in subfolders can be written.
        tempFile.getParentFile().mkdirs();
        BufferedOutputStream bufOs = new BufferedOutputStream(new FileOutputStream(tempFile));
        try {
            int len = 0;
            // Copies until the current entry is exhausted; the output is closed even if a read
            // fails.
            while ((len = zipIs.read(buf)) > 0) {
                bufOs.write(buf, 0, len);
            }
        } finally {
            bufOs.close();
        }
    }

}
