/*
 * Supplies the localized header titles of the job list table by looking up ten fixed resource keys
 * through the shared SystemParam instance.
 */
package com.galvovex.elecroc.importjob.common;

import com.galvovex.elecroc.common.SystemParam;

public class JobInfoManager {
	/**
	 * Fetched once when the class loads and shared by every call.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * 取得JobList表格各列的标题
	 */
	public static String[] getJobColumns(){
		// The array index is the column position of each title, so adding a column means enlarging
		// the array and placing its key at the intended index.
		String[] jobColumns= new String[10];
		
		jobColumns[0] = param.getResourceString("framework.JobList.Title_ID");
		jobColumns[1] = param.getResourceString("framework.JobList.Title_Name");
		jobColumns[2] = param.getResourceString("framework.JobList.Customer");
		jobColumns[3] = param.getResourceString("framework.JobList.Title_Creator");
		jobColumns[4] = param.getResourceString("framework.JobList.Title_CreateTime");
		jobColumns[5] = param.getResourceString("framework.JobList.Title_OrderNumber");
		jobColumns[6] = param.getResourceString("framework.JobList.Title_NO");
		jobColumns[7] = param.getResourceString("framework.JobList.Title_PlanEndTime");
		jobColumns[8] = param.getResourceString("framework.JobList.Title_Description");
		jobColumns[9] = param.getResourceString("framework.JobList.Title_OrderDetails");
			
		return jobColumns;
	}
}
