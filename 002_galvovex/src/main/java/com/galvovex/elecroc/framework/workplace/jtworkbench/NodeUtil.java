/*
 * Static helpers that classify workflow nodes by their integer type code, decide whether a node
 * counts as running, and check whether a node passes validation. The current job ID comes from
 * JobDesktop, and the usable types come from the shared JTDataManager.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.util.Enumeration;

public class NodeUtil
{
	public static boolean isjtPreviewRoles()
	{
		return PolicyDataManager.isjtPreviewRoles();
	}
	
	/**
	 * Returns false only for the five codes -1, -4, -2, 301 and 401, and true for every other
	 * code. For example, isJTP(15) is true and isJTP(301) is false.
	 */
	public static boolean isJTP(int id)
	{
		boolean type = true;
		switch (id) {
		case -1: 
			type = false;
			break;
		case -4:
			type = false;
			break;
		case -2:
			type = false;
			break;
		case 301:
			type = false;
			break;
		case 401:
			type = false;
			break;
		default:
			break;
		}
		return type;
	}
	/**
	 * A type-401 node that is not in STATUS_RUN can still count as running if Composer reports it
	 * started within the job that is open on the desktop.
	 */
	public static boolean isRunning(JtpNode node)
	{
		boolean isRunning = node.getJtpStatus().getStatus() == JtpNodeStatus.STATUS_RUN;
		
		if( !isRunning && node.getJtpType() == 401)
		{
			int jobID = JobDesktop.getJobDesktop().getCurJobID();
			
			isRunning = Composer.isStart(jobID, node);
		}
		
		return isRunning;
	}
	
	/**
	 * Linear scan of the shared JTP list, stopping at the first entry whose type matches. An empty
	 * list gives false.
	 */
	public static boolean isUsableJTP(int type)
	{
		boolean bRet = false;

		Enumeration<?> jtplist = JTDataManager.getSharedInstance().getJTPList();
		
		while (jtplist.hasMoreElements()) 
		{
			JTPObject jtp = (JTPObject) jtplist.nextElement();
			if (type == jtp.getType())
			{
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * JTP nodes go through Policy.validate on their object's ID. Nodes of the excluded codes fail
	 * only while the preview-roles flag is set, and pass otherwise.
	 */
	public static boolean checkValidate(JtpNode node)
	{
		boolean result = true;
		if(isJTP(node.getJtpType()))
			result = Policy.validate(node.getJtpObject().getId(), 4, 0).isValidate();
		else
		{
			if(isjtPreviewRoles() && !isJTP(node.getJtpType()))
				result = false;
			else
				result = true;
		}
		
		return result;
	}
	
	/**
	 * True for exactly the eight listed codes, for example 42 or 54. Every other code gives false.
	 */
	public static boolean isPDFLevelJTP(int jtpType)
	{
		boolean ret = false;
		if (jtpType == 42 ||
			jtpType == 15 ||
			jtpType == 18 ||
			jtpType == 19 ||
			jtpType == 17 ||
			jtpType == 22 ||
			jtpType == 16 ||
			jtpType == 54)
		{
			ret = true;
		}
		
		return ret;
	}
}
