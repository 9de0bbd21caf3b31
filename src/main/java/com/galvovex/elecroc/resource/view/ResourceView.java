package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The ResourceView Class. Extend from JPanel
 * 
 */
public abstract class ResourceView extends JPanel {

	private static final long serialVersionUID = 8278494971953924630L;
	protected ResourceViewContext context = null;
	
	public ResourceViewContext getContext() {
		return this.context;
	}

	/** Builds the view; JtpResourceView overrides it. The default builds nothing. */
	protected void initialize() {
	}
	
	/**
	 * 准备资源面板数据.
	 *
	 */
	public abstract void setData();
	
	/**
	 * 更新资源面板.
	 */
	public abstract void updateData();
	
	/**
	 * 取消所有更新操作.
	 */
	public abstract void cancelUpdateData();
	
	/**
	 * Save data to resource file.
	 */
	public abstract void saveData();
	
	/**
	 * get data to submit ,depend on the support action of the panel .
	 */
	public abstract List<JobResource> getSubmitData();
	
	
	/**
	 * Get JobResource data which are previewable.
	 */
	public abstract List<JobResource> getPreviewableData();
	
	/**
     * 向资源面板添加印刷发布文件。
     * @param resList 文件列表
     */
	public List<JobResource> addPdlResource(List<JobResource> resList) {
		return null;
	}
	
	/**
	 * 清除当前资源面板数据.
	 */
	public abstract void clearData();
	
	/**
	 * Save resource data to cache folder.
	 */
	public abstract void saveCache();
	
	/**
	 * 从缓存目录中读取资源面板数据.
	 */
	public abstract void loadCache();
	
	/**
     * 显示资源面板的弹出菜单
     * @param menu 弹出菜单
     * @param evt 鼠标事件
     */
    protected void showPopupMenu(JPopupMenu menu, MouseEvent evt) {
        // On Windows the menu opens exactly at the click point. Elsewhere it may be shifted to
        // stay on screen.
        if (SystemParam.getInstance().isWindowSystem()) {
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            Point p = getPreferredMenuLocation(menu, evt, evt.getComponent());
            menu.show(evt.getComponent(), p.x, p.y);
        }
    }
    
    /**
     * Screen position is approximated by adding up the locations of the component and all its
     * ancestors. If the menu would cross the right or bottom screen edge, it opens to the left of
     * or above the click instead. Example: screen width 1920, click at screen x 1800, menu 200
     * wide gives 2000 > 1920, so x moves 200 left.
     */
    private Point getPreferredMenuLocation(JPopupMenu pMenu, MouseEvent evt, Component parent) {
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension menusize = pMenu.getPreferredSize();
        
        int posX = evt.getX();
        int posY = evt.getY();
        
        Point p = evt.getPoint(); 
        for(Component comp = parent; comp != null;  comp = comp.getParent()) { 
          Point cp = comp.getLocation(); 
          p.translate(cp.x, cp.y); 
        } 
        
        if ((p.x+menusize.width) > screensize.width) {
            posX -= menusize.width;
        }
        
        if ((p.y+menusize.height) > screensize.height) {
            posY -= menusize.height;
        }
        
        return new Point(posX, posY);
    }
}
