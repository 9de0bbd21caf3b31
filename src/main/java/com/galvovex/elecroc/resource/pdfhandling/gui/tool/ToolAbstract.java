/*
 * Gives each selectable tool on the page view its shared behaviour. It is a label that listens to
 * its own mouse events and keeps a selected flag, shown as a blue or light-gray border, and it
 * answers key events routed to it. A press selects the tool, and a right-button press opens a
 * one-item menu whose action calls removeThis; Delete also calls removeThis, and Ctrl with an
 * arrow calls move. removeThis and move only report whether the tool is selected, so subclasses
 * override them to act. The geometry getters and setters, the renew hooks and clearImage return
 * fixed defaults until overridden.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.tool;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.pdfhandling.action.KeyResponser;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * 工具条的基类,提供默认行为.如选中,取消,箭头移动元素,响应删除按钮等.
 */

abstract public class ToolAbstract extends JLabel implements
		MouseListener, MouseMotionListener, UiDataUiNotifyMessageListener,KeyResponser {
	
	private static final long serialVersionUID = 200908131103L;

	
	/**
	 * Selection flag read by removeThis and move; set by the constructor and mousePressed, cleared
	 * only by disSelected.
	 */
	private boolean focused = false;
	/**
	 * Compared with the currentTool argument of keyResponse, so keys act only when the caller's
	 * active tool equals this tool's type.
	 */
	private int toolType = -1;

	private Border normalBorder = BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1);
	private Border selectedBorder = BorderFactory.createLineBorder(Color.BLUE, 1);

	/**
	 * Returned by canJustify; false here and left for subclasses to set.
	 */
	protected boolean supportJustify = false;
	
	
	/**
	 * @param toolType 工具类型
	 */
	public ToolAbstract(int toolType) {
		super();
		this.toolType = toolType;
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		// A new tool starts selected, with the blue border.
		focused = true;
		this.setBorder(selectedBorder);
	}

	
	/**
	 * 是否可对齐
	 */
	public boolean canJustify() {
		return supportJustify;
	}
	public void notifyMessage(UiDataUiNotifyMessage message){}
    /**
     * Two gates: the component must own the keyboard focus and the active tool must equal
     * toolType.
     */
    public final void keyResponse(KeyEvent ke,int currentTool){
    	if(!this.hasFocus())
    		return;
    	if(currentTool != this.toolType)
    		return;
		switch(ke.getKeyCode()){
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
			// Arrow keys call move only when Ctrl is held; the break runs either way, so an arrow
			// never falls through to the Delete case.
			if((ke.getModifiers() & KeyEvent.CTRL_MASK) !=0)
				this.move(ke.getKeyCode());
				break;
		case KeyEvent.VK_DELETE:
			this.removeThis();
			break;
		}
    }
    public void mousePressed(MouseEvent e) {
		// Taking focus here is what lets keyResponse pass its hasFocus check for later key
		// presses.
		this.requestFocus();
		focused = true;
		this.setBorder(selectedBorder);
		// BUTTON3 is the right button; the menu is built fresh on each press and shown at the
		// press point.
		if (e.getButton() == MouseEvent.BUTTON3) {
			JPopupMenu popupMenu = new JPopupMenu();
			JMenuItem del = new JMenuItem(SystemParam.getInstance().getResourceString("word.del"));
			del.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeThis();
				}
			});
			popupMenu.add(del);
			popupMenu.show(this, e.getX(), e.getY());
		}
	}
	/**
	 * 删除自身,删除前若有清图要求,则可重载自行处理. <br>本方法只处理焦点判断
	 */
	protected boolean removeThis() {
		// Base behaviour reports true when selected and false otherwise without removing anything,
		// so overrides can call it to reuse the check.
		if (focused)
			return true;
		return false;
	}
	/**
	 * 移动自身,可重载自行处理.<br>本方法只处理焦点判断
	 */
	protected boolean move(int type) {
		if (focused)
			return true;
		return false;
	}
	
	/** 取消选中 */
	public final void disSelected() {
		focused = false;
		this.setBorder(normalBorder);
	}
	
	/**
	 *  清除缓存数据,子类可重载实现.
	 *  @return 本方法时有清数据才返回true,其他情况下不使用返回值
	 */
    public boolean clearImage(){
    	// Default reports true; ToolDisplace and ToolMerge return true only when they actually
    	// released an image.
    	return true;
    }
    
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	public void mouseDragged(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	

    /**
     * 根据坐标参数更行,待覆盖!
     */
    protected void renewLocationParameter(int x,int y){
    	
    }
    /**
     * 根据尺寸参数更行,待覆盖!
     */
    protected Dimension renewSizeParameter(int w,int h){
    	// Returns null here; ToolCut's resizing reads width and height from the result as the new
    	// cut size.
    	return null;
    }
    /**
     * 返回位置值
     */
    public int getToolX(){
    	// The getTool values default to 0 and the matching setters do nothing until overridden.
    	return 0;
    }
    /**
     * 设置位置值
     */
    public void setToolX(int value){
    	
    }
    
    /**
     * 返回位置值
     */
    public int getToolY(){
    	return 0;
    }
    /**
     * 设置位置值
     */
    public void setToolY(int value){
    	
    }
    /**
     * 返回宽度值
     */
    public int getToolW(){
    	return 0;
    }
    /**
     * 设置宽度值
     */
    public void setToolW(int value){
    	
    }
    /**
     * 返回高度值
     */
    public int getToolH(){
    	return 0;
    }
    /**
     * 设置高度值
     */
    public void setToolH(int value){
    	
    }
    /**
     * 子类可以实现这些方法用于调试和数值显示
     */
    public double getObjX(){
    	// Each getObj value defaults to -1 here.
    	return -1D;
    }
    /**
     * 子类可以实现这些方法用于调试和数值显示
     */
    public double getObjY(){
    	return -1D;
    }
    /**
     * 子类可以实现这些方法用于调试和数值显示
     */
    public double getObjW(){
    	return -1D;
    }
    /**
     * 子类可以实现这些方法用于调试和数值显示
     */
    public double getObjH(){
    	return -1D;
    }
    
}
