/*
 * Base class for detail-refresh actions run by RefreshDetailWorker, with a cancel flag that the
 * loops check between resources. fillResDetail asks the subclass's getResDetail for INI data whose
 * section names are resource ids, then pushes each matching section into its resource.
 * updateResStatus posts the ids of the non-PDFPage resources, one per line, to the preflight
 * status URL. It then maps each returned line back to those resources in the same order.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.JobResourceType;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class AbstractJobResUpdateAction implements RefreshDetailWorker.JobResUpdateAction{
    
    /**
     * Volatile so that a cancel from another thread is seen by the worker's loops.
     */
    private volatile boolean canceled = false;

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
    
    public static final <T> boolean isEmpty(List<T> list) {
        if (list == null || list.isEmpty())
            return true;
        return false;
    }
    
    /**
     * Runs at once when already on the event dispatch thread; otherwise queues the task there.
     */
    public void invokeLater(Runnable doRun){
        if (SwingUtilities.isEventDispatchThread()){
            doRun.run();
        }else {
            SwingUtilities.invokeLater(doRun);    
        }
    }
    
    @Override
    public void fillResDetail(List<JobResource> resList) {
        // A cancelled action or an empty list never calls getResDetail. A resource with no section
        // in the result is left unchanged.
        if (isCanceled() || isEmpty(resList))
            return;
        INIData resInfo = getResDetail(resList);
        if (resInfo != null) {
            for (JobResource jr : resList) {
                if(isCanceled()) return;
                String id = jr.getId();
                LinkedHashMap<String, String> table = resInfo.getSection(id);
                if (table != null) {
                    jr.updateDetail(table);
                }
            }
        }
    }
    
    protected abstract INIData getResDetail(List<JobResource> resList);
    
    protected void updateResStatus(List<JobResource> data){
        if (isCanceled()||isEmpty(data)) return;
        
        // PDFPage resources are skipped both here and in the response loop, so the response index
        // lines up with the ids sent. For example, resources A, a PDFPage and B send "A\r\nB", and
        // a reply of "0\r\n1" gives A status 0 and B status 1.
        StringBuffer preflyResID = new StringBuffer();
        for (JobResource res : data) {
            if (res.getType() == JobResourceType.PDFPage)
                continue;
            if(isCanceled()) return;
            preflyResID.append(res.getId()).append("\r\n");
        }
        if (preflyResID.length() > 0) {
            try {
                URL url = SystemParam.getInstance().getURL("/elecroc/" + "local.aspx?act=getPreflightStatus");
                AccessURL au = new AccessURL();
                
                // Drops the trailing CRLF added after the last id.
                byte[] bytes = preflyResID.substring(0, preflyResID.length() - 2).getBytes("UTF-8");
                
                String result = au.writeUrl(url.toString(), bytes, bytes.length);
                String[] status = result.split("\\r\\n");
                int index = 0;
                for (JobResource res : data) {
                    if (res.getType() == JobResourceType.PDFPage)
                        continue;
                    if(isCanceled()) return;
                    // A reply with fewer lines than ids, a non-numeric line or a failed request
                    // all land in the catch, which logs the error and shows a localized error
                    // dialog on the event dispatch thread.
                    int s = Integer.parseInt(status[index++]);
                    JobResourceCharactor chractor = JobResourceCharactor.pase(s);
                    ((DefaultJobResource) res).setResCharactor(chractor);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                
                invokeLater(new Runnable() {
                    public void run() {
                        DialogUtil.showErrorDlg(SystemParam.getInstance().getResourceString(
                                "preflight.update.error"));
                    }
                });
                return;
            }
        }
    }
    

}
