/*
 * Static helpers that classify job ticket types and nodes for the workbench. They combine node
 * state, JtpTypeConst constants, policy checks and the current job. isRunning backs the
 * running-node check before deletion. checkValidate combines isJTP with the preview-role flag and
 * a policy validation. isUsableJTP scans the ticket list held by JTDataManager, and isPDFLevelJTP
 * is a fixed membership test on type constants. No state is held between calls.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.util.Enumeration;

/**
 * 节点工具，用于判断节点类型、节点能否运行
 */
public class NodeUtil {
	/**
	 * 判断是否为作业票预览角色
	 * 
	 * @return boolean true：是 false：否
	 */
	public static boolean isjtPreviewRoles() {
		return PolicyDataManager.isjtPreviewRoles();
	}

	/**
	 * 判断是否为作业票类型
	 * 
	 * @param id
	 *            int
	 * @return boolean true：是作业票类型 false：不是作业票类型
	 */
	public static boolean isJTP(int id) {
		// Every id counts as a job ticket type except the six listed values.
		boolean type = true;
		if (id == -1 ||
				id == -4 ||
				id == -2 ||
				id == 301 ||
				id == 401 ||
				id == 402
		) {
			type = false;
		}
		return type;
	}

	/**
	 * 判断节点是否正在运行
	 * 
	 * @param node
	 *            JtpNode
	 * @return boolean true 正在运行 false 没有运行
	 */
	public static boolean isRunning(JtpNode node) {

		// The node's own status decides first; only when that says not running and the node is of
		// the ganging type is Composer asked, using the current job's ID.
		boolean isRunning = node.getJtpStatus().getStatus() == JtpNodeStatus.STATUS_RUN;
		if (!isRunning && node.getJtpType() == JtpTypeConst.i_GANGING_JTP_TYPE) {
			int jobID = JobDesktop.getJobDesktop().getCurJobID();
			isRunning = Composer.isStart(jobID, node);
		}
		return isRunning;

	}

	/**
	 * 是否包含此标准票
	 * 
	 * @param type
	 *            int
	 * @return boolean true:包含此标准票 false:不包含此标准票
	 */
	public static boolean isUsableJTP(int type) {
		boolean bRet = false;
		// This is a linear scan that stops at the first match; an empty enumeration gives false.
		Enumeration<?> jtplist = JTDataManager.getSharedInstance().getJTPList();
		while (jtplist.hasMoreElements()) {
			JTPObject jtp = (JTPObject) jtplist.nextElement();

			if (type == jtp.getType()) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * 验证节点
	 * 
	 * @param node
	 *            JtpNode
	 * @return boolean true:验证通过 false:验证不通过
	 */
	public static boolean checkValidate(JtpNode node) {
		boolean result = true;
		// Ticket types pass or fail by the policy result for the ticket object's id. Other types
		// fail only for preview-role users and pass for everyone else.
		if (NodeUtil.isJTP(node.getJtpType())) {
			result = Policy.validate(node.getJtpObject().getId(), 4, 0).isValidate();
		} else if (NodeUtil.isjtPreviewRoles() && !NodeUtil.isJTP(node.getJtpType())) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 是否是PDF等级作业类型
	 * 
	 * @param jtpType
	 *            int
	 * @return boolean true:是PDF等级作业类型 false:不是PDF等级作业类型
	 */
	public static boolean isPDFLevelJTP(int jtpType) {
		boolean ret = false;
		// The listed types return true; any other value, including an unknown one, returns false.
		switch (jtpType) {
		case JtpTypeConst.i_MERGE_JTP:
		case JtpTypeConst.i_FOUNDER_PREFLIGHT_JTP_TYPE:
		case JtpTypeConst.i_TRAP_JTP_TYPE:
		case JtpTypeConst.i_PDF_TOOLS_JTP:
		case JtpTypeConst.i_INK_CONVERT_JTP:
		case JtpTypeConst.i_FOUNDER_TRAP_JTP_TYPE:
		case JtpTypeConst.i_MARGINCLIP_JTP_TYPE:
		case JtpTypeConst.i_PREFLIGHT_JTP:
		case JtpTypeConst.i_PDFCOLORMANAGER_JTP_TYPE:
			ret = true;
			break;
		}
		return ret;
	}
}
