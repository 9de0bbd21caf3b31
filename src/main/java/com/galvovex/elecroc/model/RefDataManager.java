/*
 * Static helpers that show the dialogs used when importing or removing reference data: an import
 * result, a bad-file notice, the list of failed deletions and a five-way overwrite choice. All
 * texts come from the shared SystemParam resources, and long failure lists go through UIUtil's
 * long-message dialog.
 */
package com.galvovex.elecroc.model;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class RefDataManager {
	/**
	 * Fetched once when the class loads and shared by every helper.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * ////////////////////////////////////// ///////////////
	 * 数据字典装载的通用信息///////////////////////////////////////////
	 */
	/**
	 * @Description 显示导入结果信息
	 */
	public static void showImportInfo(boolean bRet, ArrayList<File> failList) {
		// Success takes precedence; on failure an empty list shows nothing, and failList must be
		// non-null whenever bRet is false.
		if (bRet) {
			JOptionPane.showMessageDialog(null,
					param.getResourceString("message.import.succeed"),
					param.getResourceString("message.info"),
					JOptionPane.INFORMATION_MESSAGE);
		} else if (failList.size() > 0) {
			StringBuilder msg = new StringBuilder();
			msg.append(param
					.getResourceString("message.import.fail"))
					.append("\n");
			for (File info : failList) {
				// Only the file names are listed, one per line, without their directories.
				msg.append("\n").append(info.getName());
			}
			UIUtil.showLongMessageDialog(null, msg.toString(), param
					.getResourceString("message.info"),
					JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * @Description 提示导入文件异常
	 */
	public static void showFileAbnormal() {

		JOptionPane.showMessageDialog(null, param
				.getResourceString("refMgr.ImportFile.abnormal"), param
				.getResourceString("message.info"),
				JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * @Description 显示删除失败的数据项
	 */
	public static void showDelFailMsg(ArrayList<String> failList) {
		// An empty list shows no dialog at all.
		if (failList.size() > 0) {
			StringBuilder msg = new StringBuilder();
			msg.append(
					param
							.getResourceString("message.remove.fail"))
					.append("\n");
			for (String info : failList) {
				msg.append("\n").append(info);
			}
			UIUtil.showLongMessageDialog(null, msg.toString(),
					param.getResourceString("message.info"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	public static int showOverwriteOptionDlg(String type, Component frame, String name) {
	    int ret;
        String[] options = new String[] {
                param.getString("Archive.process.uploadModelReserve", "Reserve"),
                param.getString("Archive.process.uploadModelReplace", "Replace"),
                param.getResourceString("Archive.process.uploadModelReserveAll"),
                param.getResourceString("Archive.process.uploadModelReplaceAll"),
                param.getString("dialog.Cancel", "Cancel")
        };
        String overWritePrompt = param.getResourceString("Archive.process.exist");
        // The result is the index of the chosen option (0 reserve, 1 replace, 2 reserve all, 3
        // replace all, 4 cancel), or JOptionPane.CLOSED_OPTION when the dialog is closed; Reserve
        // is preselected.
        ret = JOptionPane.showOptionDialog(frame, type + ": " + name + "\r\n" + overWritePrompt, 
                param.getResourceString("message.Import"),
                JOptionPane.DEFAULT_OPTION, 
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                options, 
                options[0]);
        
        return ret;
	}
}
