/*
 * Supplies the localized titles for the job list's ten table columns, read from the shared
 * SystemParam resources.
 */
package com.galvovex.elecroc.importjob.common;

import com.galvovex.elecroc.common.SystemParam;

public class JobInfoManager {
    /**
     * Taken once when the class loads, so SystemParam must be able to build its instance by the
     * time any member here is first used.
     */
    private static SystemParam param = SystemParam.getInstance();
    
    public JobInfoManager() {
    }
    
    public static String[] getJobColumns() {
        // Array positions set the column order, from ID at 0 to order details at 9.
        String[] columns = new String[10];
        
        columns[0] = param.getResourceString("framework.JobList.Title_ID");
        columns[1] = param.getResourceString("framework.JobList.Title_Name");
        columns[2] = param.getResourceString("framework.JobList.Customer");
        columns[3] = param.getResourceString("framework.JobList.Title_Creator");
        columns[4] = param.getResourceString("framework.JobList.Title_CreateTime");
        columns[5] = param.getResourceString("framework.JobList.Title_OrderNumber");
        columns[6] = param.getResourceString("framework.JobList.Title_NO");
        columns[7] = param.getResourceString("framework.JobList.Title_PlanEndTime");
        columns[8] = param.getResourceString("framework.JobList.Title_Description");
        columns[9] = param.getResourceString("framework.JobList.Title_OrderDetails");
        
        return columns;
    }
    
    public static void deleteFile(String path) {
        
    }

}
