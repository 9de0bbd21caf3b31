/*
 * Holds one process-wide set of copied job resources, together with the ID of the job they came
 * from, for later pasting. setData accepts a selection only when all entries share one data type,
 * while setData2 stores any list. An optional map from parent resource IDs to their children
 * travels alongside. canPaste and getDataType read the stored list, and clear resets everything to
 * the empty state.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;
import java.util.Map;

public class JobClipboard {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static JobClipboard clipboard = null;
    private List<JobResource> data;
    private Map<String, List<JobResource>> parentChildMap; // 如果选择的是一个M节点对应的子节点。

    /**
     * -1 means no job is associated with the clipboard content.
     */
    private int jobID = -1;

    private JobClipboard() {
        this.data = null;
    }

    public static JobClipboard getInstance() {
        if (clipboard == null) {
            clipboard = new JobClipboard();
        }
        return clipboard;
    }

    /**
     * 复制资源信息到剪切板。必须要确保所有的数据都是同一种数据类型。
     *
     * @return true: 复制成功。 false: 复制失败。
     */
    public boolean setData(List<JobResource> adata, int jobID) {
        // On failure the previous content and job ID stay as they were.
        if (sameDataType(adata)) {
            // The list itself is stored, not a copy, so clear() also empties the list the caller
            // passed in.
            this.data = adata;
            this.jobID = jobID;
            return true;
        }
        return false;
    }

    /**
     * 复制资源信息到剪切板，不检查数据类型。
     */
    public void setData2(List<JobResource> data2, int jobID) {
        this.data = data2;
        this.jobID = jobID;
    }

    public List<JobResource> getData() {
        return this.data;
    }

    public Map<String, List<JobResource>> getParentChildMap() {
        return parentChildMap;
    }

    public void setParentChildMap(Map<String, List<JobResource>> parentChildMap) {
        this.parentChildMap = parentChildMap;
    }

    public void clear() {
        this.jobID = -1;
        if (this.data != null) {
            this.data.clear();
        }
        this.data = null;

        if (this.parentChildMap != null) {
            this.parentChildMap.clear();
        }
        this.parentChildMap = null;
    }

    public int getJobID() {
        return jobID;
    }

    public void setJobID(int jobID) {
        this.jobID = jobID;
    }

    public boolean canPaste() {
        if (this.data == null) {
            return false;
        }
        if (this.data.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 判断adata是否是统一的数据类型。
     *
     * @return true: 统一类型。 false: 非统一类型。
     */
    public static boolean sameDataType(List<JobResource> adata) {
        // Holds the type of the first element, and every later element must have an equal type
        // string. An empty list counts as uniform, so setData accepts it, though canPaste then
        // reports false.
        String dt = null;
        for (int i = 0, n = adata.size(); i < n; i++) {
            JobResource jr = adata.get(i);
            if (dt == null) {
                dt = jr.getDataType();
            } else {
                if (!jr.getDataType().equals(dt)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 返回剪切板中数据的类型，没有可粘贴的数据时返回null。
     */
    public String getDataType() {
        if (canPaste()) {
            // The first element's type stands for all of them, which holds for any list accepted
            // by setData.
            JobResource jr = this.data.get(0);
            return jr.getDataType();
        }
        return null;
    }

}
