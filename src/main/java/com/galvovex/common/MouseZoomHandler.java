/*
 * Zooms a Zoomable by dragging with the right mouse button or, when installed, by wheel units,
 * clamping each new scale to the range minScale to maxScale. A press records the screen pointer
 * position and the current scale, and each drag sets the scale from the vertical distance since
 * that press. A release restores the cursor and resets the drag state. Each zoom step revalidates
 * and repaints the component, which must be a JComponent.
 */
package com.galvovex.common;

import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 *  功能说明：通过鼠标的拖拽或滚轮放大缩小JComponenet
 *
 */
public class MouseZoomHandler extends MouseInputAdapter implements MouseWheelListener {

	protected Zoomable zoomable=null ;

	protected Point anchor=null ;
	protected float startZoomScale ;

	protected float maxScale ;
	protected float minScale ;

	protected float factor=1.0f ;

	protected boolean zoomScaleChanged=false ;

	protected Cursor oldCursor=null ;

	/**
	 * 构造方法<br>
	 *
	 * @param zoomable
	 * @param maxScale
	 * @param minScale
	 * @param factor
	 */
	public MouseZoomHandler(Zoomable zoomable,float maxScale,float minScale,float factor){
		this.zoomable=zoomable;
		this.maxScale=maxScale;
		this.minScale=minScale;
		this.factor=factor;
	}

	/**
	 * 为组件安装缩放事件的鼠标事件监听<br>
	 *
	 * @param c
	 * @param installMouseWheelListener
	 */
	public void installOnComponent(JComponent c,boolean installMouseWheelListener){
		c.addMouseListener(this);
		c.addMouseMotionListener(this);

		if(installMouseWheelListener){
			c.addMouseWheelListener(this);
		}
	}

	/**
	 * 为组件安装缩放事件的鼠标事件监听<br>
	 * 注意:<br>
	 * 默认不安装鼠标滚轮事件
	 *
	 * @param c
	 */
	public void installOnComponent(JComponent c){
		this.installOnComponent(c,false);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0){

			// Uses screen coordinates rather than component ones, so the measured drag distance is
			// unaffected when the component moves or resizes as the zoom changes its layout.
			anchor = MouseInfo.getPointerInfo().getLocation();
			startZoomScale=zoomable.getZoomScale() ;

			oldCursor=e.getComponent().getCursor() ;
		}else{
			oldCursor=Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) ;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(oldCursor!=null && anchor!=null){
			e.getComponent().setCursor(oldCursor);
		}
		if(zoomScaleChanged){
			// Consuming the release lets listeners notified after this one, such as
			// PopupMenuAction's handlers that skip consumed events, ignore a right-button release
			// that ended a zoom.
			e.consume();
		}
		anchor=null ;

		oldCursor = null ;
		zoomScaleChanged=false ;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && anchor!=null){

			zoomScaleChanged=true ;

			e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));

			Point newLoc = MouseInfo.getPointerInfo().getLocation();
			int dy=(newLoc.y-anchor.y);

			float newZoomScale;

			// Dragging down raises the scale and dragging up lowers it. With a start of 1.0,
			// factor 0.01 and a drag of 40 pixels down, the new scale is 1.4 before clamping.
			newZoomScale=startZoomScale + dy*factor;

			if(newZoomScale < minScale){
				newZoomScale=minScale;
			}else if(newZoomScale>maxScale){
				newZoomScale=maxScale ;
			}

			zoomable.setZoomScale(newZoomScale);
			((JComponent)e.getComponent()).revalidate();
			e.getComponent().repaint();
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {

		if(e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL){

			int n=e.getUnitsToScroll() ;

			// Each wheel unit moves the scale by three times factor. For example, 2 units with
			// factor 0.05 add 0.3, and negative units subtract.
			float newZoomScale=zoomable.getZoomScale() + n*3*factor ;

			if(newZoomScale < minScale){
				newZoomScale=minScale;
			}else if(newZoomScale>maxScale){
				newZoomScale=maxScale ;
			}

			zoomable.setZoomScale(newZoomScale);
			((JComponent)e.getComponent()).revalidate();
			e.getComponent().repaint();
		}
	}

	/**
	 * 判断在缩放过程中比例是否发生了变化<br>
	 *
	 * @return
	 */
	public boolean isZoomScaleChanged(){
		return zoomScaleChanged;
	}

	/**
	 *  功能说明：用于支持缩放<br>
	 *
	 */
	public interface Zoomable {
		/**
		 * 设置缩放比例
		 *
		 * @param scale
		 */
		void setZoomScale(float scale);


		/**
		 * 获得缩放比例<br>
		 *
		 * @return
		 */
		float getZoomScale();
	}
}
