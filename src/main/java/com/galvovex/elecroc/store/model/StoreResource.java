/*
 * Represents one entry of a resource store, built from a map of string properties. Store-side data
 * kept in fields includes the ids, file name and path, size, dates, dimensions and who stored the
 * entry. A JobResource created from the same map supplies the rest, and most JobResource and
 * ImageSource methods forward to it. getValue serves table cells by column index and matchResource
 * tests a search string against chosen columns. equals and hashCode go by the ids and the inner
 * resource, while compareTo orders by display name.
 */
package com.galvovex.elecroc.store.model;

import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.StringWithNumberComparator;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.store.common.TableColumnItem;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 库资源
 * 
 */
public class StoreResource implements JobResource, ImageSource, Indexable, Comparable<StoreResource> {

    /**
     * 标签名
     */
    public static final String TAG_NAME = "StoreResource";

    private static WeakHashMap<PDFJobResource, ImageIcon> ICON_CACHE = new WeakHashMap<PDFJobResource, ImageIcon>();

    /**
     * Job编号
     */
    private int jobID = -1;

    /**
     * 库版面编号
     */
    private int storeID = -1;

    /**
     * 资源编号
     */
    private String resID = "";

    /**
     * Job中资源编号
     */
    private String refResID = "";

    /**
     * 原始的文件名
     */
    private String fileName = "";

    /**
     * 文件相对路径
     */
    private String filePath = "";

    /**
     * 文件大小
     */
    private long fileSize = 0;

    /**
     * 简化名字
     */
    private String simplifiedName = "";

    /**
     * 资源修改时间
     */
    private Date modifiedTime = null;

    /**
     * 宽度
     */
    private float width = -1;

    /**
     * 高度
     */
    private float height = -1;

    /**
     * 入库人
     */
    private String storedUser = null;

    /**
     * 入库时间
     */
    private Date storedTime = new Date();

    /**
     * 入库次数,初始为1
     */
    private int storedCount = 1;

    /**
     * Job资源
     */
    private JobResource jobResource = null;

    /**
     * 扩展属性列表
     */
    private HashMap<String, String> extProperties = new HashMap<String, String>();

    /**
     * 根据不同的字段的索引获取对应的属性值
     * 
     * @param index
     * @return
     */
    public Object getValue(int index) {
        // Column indexes 0 to 5 map to name, size text, modified time, dimensions, stored time and
        // stored user; any other index returns null.
        Object obj = null;

        switch (index) {
        case 0: // 名称
            // The name column comes from the inner resource's display name, not from fileName or
            // simplifiedName.
            obj = JobResourceUtil.getDisplayName(getJobResource());
            break;
        case 1: // 文件大小
            obj = getFileSizeDisplay();
            break;
        case 2: // 修改时间
            obj = getModifiedTime();
            break;
        case 3: // 尺寸
            // Float values are joined as text, so width 210 and height 297 give "210.0 X 297.0".
            obj = new StringBuilder().append(getWidth()).append(" X ").append(getHeight()).toString();
            break;
        case 4: // 入库时间
            obj = getStoredTime();
            break;
        case 5: // 入库人
            obj = getStoredUser();
            break;
        default:
            break;
        }

        return obj;
    }

    /**
     * 设置对应的字段值
     * 
     * @param value
     * @param index
     */
    public void setValue(Object value, int index) {
    }

    /**
     * 判断当前资源是否包含搜索字符串
     * 
     * @param searchTxt
     *            搜索字符串
     * @param columns
     *            需要搜索的字段列表
     * 
     * @return true=包含搜索字符串
     */
    public boolean matchResource(String searchTxt, Set<TableColumnItem> columns) {
        // The text is lower-cased once here, so every column receives lower-case text; a null
        // search string throws NullPointerException.
        searchTxt = searchTxt.toLowerCase();

        // Returns at the first column that matches, and an empty column set matches nothing.
        for (TableColumnItem column : columns) {
            if (column.matchResource(searchTxt, this)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 构造函数
     * 
     * @param properties
     *            属性列表
     */
    public StoreResource(Map<String, String> properties) {
        // JobID, StoreID, FileSize, Width, Height and StoredCount must be present and numeric, or
        // parsing throws and no object is created.
        jobID = Integer.parseInt(properties.get("JobID"));
        storeID = Integer.parseInt(properties.get("StoreID"));

        resID = properties.get("ID");
        refResID = properties.get("ResID");

        fileName = properties.get("FileName");
        filePath = properties.get("FilePath");

        fileSize = Long.parseLong(properties.get("FileSize"));

        simplifiedName = properties.get("SimplifiedName");

        // Both dates use the pattern yyyy-MM-dd HH:mm:ss, the same pattern getModifiedTimeDisplay
        // writes back.
        modifiedTime = DateUtil.parseDate(properties.get("ModifiedTime"), "yyyy-MM-dd HH:mm:ss");

        width = Float.parseFloat(properties.get("Width"));
        height = Float.parseFloat(properties.get("Height"));

        storedUser = properties.get("StoredUser");

        storedTime = DateUtil.parseDate(properties.get("StoredTime"), "yyyy-MM-dd HH:mm:ss");

        storedCount = Integer.parseInt(properties.get("StoredCount"));

        // refResID must already be set here, because createJobResource uses it as the inner
        // resource's id. The cast in the next statement then requires the created resource to be a
        // PDFJobResource, or a ClassCastException is thrown.
        jobResource = createJobResource(properties);

        ((PDFJobResource) jobResource).setModifiedTime(modifiedTime);
    }

    /**
     * 创建Job资源
     * 
     * @param properties
     * @return
     */
    private JobResource createJobResource(Map<String, String> properties) {
        // The "Type" string decides which resource class ResourceDataManager creates; the version
        // and parent id are copied from the map as given.
        JobResourceType type = JobResourceType.paser(properties.get("Type"));
        String version = properties.get("Version");
        String parentId = properties.get("ParentID");
        // Every inner resource starts with status NONE, whatever the properties say.
        JobResourceStatus status = JobResourceStatus.NONE;

        DefaultJobResource res = ResourceDataManager.createJobResource(type);

        // The inner id is refResID, the id within the Job, so getId returns it rather than resID.
        res.setId(refResID);

        res.setType(type);
        res.setVersion(version);
        res.setParentId(parentId);
        res.setStatus(status);

        return res;
    }

    /**
     * 获取Job资源
     * 
     * @return
     */
    public JobResource getJobResource() {
        return jobResource;
    }

    /**
     * 获取Data类型
     */
    public String getDataType() {
        // From here on the JobResource methods forward to the inner resource, except getJobID,
        // which reads this object's own field.
        return getJobResource().getDataType();
    }

    /**
     * 获取Icon
     */
    public Icon getIcon() {
        return getJobResource().getIcon();
    }

    /**
     * 获取资源唯一Key
     */
    public String getId() {
        return getJobResource().getId();
    }

    /**
     * 获取Job编号
     */
    public int getJobID() {
        return jobID;
    }

    /**
     * 获取显示名称
     */
    public String getName() {
        return getJobResource().getName();
    }

    /**
     * 获取父节点
     */
    public JobResource getParent() {
        return getJobResource().getParent();
    }

    /**
     * 获取父节点Key
     */
    public String getParentId() {
        return getJobResource().getParentId();
    }

    /**
     * 获取资源路径
     */
    public String getPath() {
        return getJobResource().getPath();
    }

    /**
     * 获取资源特征
     */
    public JobResourceCharactor getResCharactor() {
        return getJobResource().getResCharactor();
    }

    /**
     * 获取资源状态
     */
    public JobResourceStatus getStatus() {
        return getJobResource().getStatus();
    }

    public boolean isStamp() {
        return getJobResource().isStamp();
    }

    public int getJTPType() {
        return getJobResource().getJTPType();
    }

    public float getPixelWidth() {
        return getJobResource().getPixelWidth();
    }

    public float getPixelHeight() {
        return getJobResource().getPixelHeight();
    }

    public float getXRes() {
        return getJobResource().getXRes();
    }

    public float getYRes() {
        return getJobResource().getYRes();
    }

    public String getColorInfo() {
        return getJobResource().getColorInfo();
    }

    /**
     * 获取资源状态图标
     */
    public ImageIcon getStatusIcon() {
        return getJobResource().getStatusIcon();
    }

    /**
     * 获取资源的类型
     */
    public JobResourceType getType() {
        return getJobResource().getType();
    }

    /**
     * 获取资源版本
     */
    public String getVersion() {
        return getJobResource().getVersion();
    }

    /**
     * 表详细信息是否已经更新
     */
    public boolean isUpdatedDetail() {
        return getJobResource().isUpdatedDetail();
    }

    /**
     * 设置Job编号
     * 
     * @param jobID
     */
    public void setJobID(int jobID) {
        // Updates both copies so that getJobID and the inner resource agree.
        this.jobID = jobID;

        getJobResource().setJobID(jobID);
    }

    /**
     * 设置资源状态
     */
    public void setStatus(JobResourceStatus status) {
        getJobResource().setStatus(status);
    }

    /**
     * 更新资源详细信息
     * 
     * @param info
     *            详细信息
     */
    public void updateDetail(Map<String, String> info) {
        getJobResource().updateDetail(info);
    }

    @Override
    public URL getImageURL() {
        return getJobResource().getImageURL();
    }

    /**
     * 获取库编号
     * 
     * @return
     */
    public int getStoreID() {
        return storeID;
    }

    /**
     * 获取资源编号
     * 
     * @return
     */
    public String getResID() {
        return resID;
    }

    /**
     * 获取Job中资源编号
     * 
     * @return
     */
    public String getRefResID() {
        return refResID;
    }

    /**
     * 获取资源原始名字
     * 
     * @return
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 获取文件路径
     * 
     * @return
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 获取简化名字
     * 
     * @return
     */
    public String getSimplifiedName() {
        return simplifiedName;
    }

    /**
     * 获取资源修改时间
     * 
     * @return
     */
    public Date getModifiedTime() {
        return modifiedTime;
    }

    /**
     * 获取修改时间显示文本
     * 
     * @return
     */
    public String getModifiedTimeDisplay() {
        // A missing modified time shows as empty text instead of being formatted.
        if (modifiedTime == null) {
            return "";
        }

        return DateUtil.formatDate(modifiedTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取宽度
     * 
     * @return
     */
    public float getWidth() {
        return width;
    }

    /**
     * 获取高度
     * 
     * @return
     */
    public float getHeight() {
        return height;
    }

    /**
     * 获取入库人
     * 
     * @return
     */
    public String getStoredUser() {
        return storedUser;
    }

    /**
     * 获取入库时间
     * 
     * @return
     */
    public Date getStoredTime() {
        return storedTime;
    }

    /**
     * 获取入库次数
     * 
     * @return
     */
    public int getStoredCount() {
        return storedCount;
    }

    /**
     * 获取扩充属性
     * 
     * @return
     */
    public HashMap<String, String> getExtProperties() {
        // Returns the map itself, so changes made by callers are seen by this object.
        return extProperties;
    }

    /**
     * 获得文件大小
     * 
     * @return
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * 获得文件大小显示文本
     * 
     * @return
     */
    public String getFileSizeDisplay() {
        return FileUtil.byteCountToDisplaySize(fileSize);
    }

    @Override
    public String toString() {
        // The text form is simplifiedName, which is null if the map had no "SimplifiedName" entry.
        return simplifiedName;
    }

    @Override
    public int hashCode() {
        // The hash covers exactly the fields that equals compares (jobID, storeID, resID, refResID
        // and the inner resource), so equal objects hash alike. Names, sizes and dates play no
        // part.
        final int prime = 31;
        int result = 1;
        result = prime * result + jobID;
        result = prime * result + ((jobResource == null) ? 0 : jobResource.hashCode());
        result = prime * result + ((refResID == null) ? 0 : refResID.hashCode());
        result = prime * result + ((resID == null) ? 0 : resID.hashCode());
        result = prime * result + storeID;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a StoreResource.
        if (getClass() != obj.getClass())
            return false;

        StoreResource other = (StoreResource) obj;
        if (jobID != other.jobID)
            return false;
        // Inner resources are compared with their own equals, so equality here also depends on
        // that class.
        if (jobResource == null) {
            if (other.jobResource != null)
                return false;
        } else if (!jobResource.equals(other.jobResource))
            return false;
        if (refResID == null) {
            if (other.refResID != null)
                return false;
        } else if (!refResID.equals(other.refResID))
            return false;
        if (resID == null) {
            if (other.resID != null)
                return false;
        } else if (!resID.equals(other.resID))
            return false;
        if (storeID != other.storeID)
            return false;

        return true;
    }

    /**
     * 比较函数
     */
    public int compareTo(StoreResource o) {
        // A null argument sorts before this object.
        if (o == null) {
            return 1;
        }

        JobResource res = getJobResource();
        JobResource other = o.getJobResource();

        // Ordering uses display names only, so two resources with different ids but the same name
        // compare as 0 while equals returns false.
        return StringWithNumberComparator.DEFAULT.compare(JobResourceUtil.getDisplayName(res),
                JobResourceUtil.getDisplayName(other));
    }
}
