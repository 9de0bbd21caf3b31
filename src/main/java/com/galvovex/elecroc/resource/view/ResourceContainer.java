package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceEventListener;

import java.awt.Point;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A view that holds job resources and lets callers select, load, edit and copy them. One group of
 * methods manages event listeners. Another handles selection, either by list or by Vector with a
 * flag for root-node data. Data methods replace all data, update it, add or update a list or a
 * single resource, remove some or all, and cancel an update. getData and getSubmitData are
 * declared as separate calls. The interface also covers a context, key-stroke actions, copy and
 * paste, and a list filter.
 */
public interface ResourceContainer {

    /**
     * 添加事件监听者
     */
    public void addResourceEventListener(ResourceEventListener l);

    /**
     * 移除事件监听者
     */
    public void removeResourceEventListener(ResourceEventListener l);

    /**
     * 获取选中的资源集合
     * 
     * @return
     */
    public List<JobResource> getSelectedResources();

    /**
     * 根据指定位置获取资源
     * 
     * @param location
     * @return
     */
    public JobResource resourceAtPoint(Point location);

    /**
     * 选中全部资源
     */
    public void selectAll();

    /**
     * 选中指定资源
     * 
     * @param list
     *            资源
     */
    public void select(List<? extends JobResource> list);

    /**
     * 选中指定资源
     * 
     * @param list
     *            资源
     * @param showRootInfo
     *            是否显示根节点数据
     */
    public void select(Vector<JobResource> list, boolean showRootInfo);

    /**
     * 获取当前对象关联的JComponent组件
     * 
     * @return
     */
    public JComponent getComponent();

    /**
     * 设置数据
     * 
     * @param list
     */
    public void setData(List<? extends JobResource> list);

    /**
     * 仅仅更新数据
     * 
     * @param list
     */
    public void updateData(List<? extends JobResource> list);

    /**
     * 取消更新
     */
    public void cancelUpdateData();

    /**
     * 获取资源容器中的所有数据
     * 
     * @return
     */
    public List<JobResource> getData();

    /**
     * 添加或更新指定资源
     * 
     * @param list
     */
    public void addData(List<? extends JobResource> list);

    /**
     * 更新数据信息
     * 
     * @param jobResource
     */
    public void addData(JobResource jobResource);

    /**
     * 设置资源展示container上下文
     * 
     * @param context
     */
    public void setContext(ResourceViewContext context);

    /**
     * 删除指定资源
     * 
     * @param list
     */
    public void removeData(List<? extends JobResource> list);

    /**
     * 删除所有数据
     */
    public void removeAllData();

    /**
     * 移除容器中已选择的数据
     */
    public void removeSelectedResources();

    /**
     * 获得容器内元素的个数
     * 
     * @return
     */
    public int elementCount();

    /**
     * 注册资源操作控制快捷键
     * 
     * @param keyStroke
     * @param name
     * @param action
     */
    public void registerKeyStrokeAction(KeyStroke keyStroke, String name,
            Action action);

    /**
     * 获取数据源数据
     * 
     * @return
     */
    public List<JobResource> getSubmitData();

    /**
     * 判断资源是否已存在
     * 
     * @param jobResource
     * @return
     */
    public boolean existResource(JobResource jobResource);

    /**
     * 复制资源
     * 
     * @return
     */
    public boolean copyResource();

    /**
     * 粘贴资源
     * 
     * @param jobResource
     */
    public void pasteResource(List<? extends JobResource> jobResource);

    /**
     * 设置JobResourceList过滤器
     * 
     * @param filter
     */
    public void setResourceListFilter(JobResourceListFilter filter);

}
