/*
 * Handles drops on the main and merge page editors. dragOver keeps the latest cursor location, and
 * importData hands that location to the page before reading the transfer. A dragged FileResource
 * becomes the page's job resource unless it exceeds a configured maximum size. A dragged stamp
 * definition is cloned and added to a main page that already has a resource. The zoom model set on
 * this handler is passed along with each accepted file resource.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.gui.PageEditorMain;
import com.galvovex.elecroc.resource.pdfhandling.gui.PageEditorMerge;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

/**
 * <p>Title: OperImageTransfer</p>
 * 订单加工拖放
 * 
 */
public class OperImageTransfer extends TransferHandler implements DropTargetListener {
	
	private static final long serialVersionUID = 200904011722L;

	/**
	 * Shared settings object, used for the unit type, the size limit and the strings in the error
	 * dialog.
	 */
	private SystemParam systemParam = SystemParam.getInstance();
	
	private OperPage operPage = null;
	
	/**
	 * The last cursor position seen by dragOver. It stays null until the first dragOver call.
	 */
	private Point dropLocation = null;
	
	private ZoomModel zoomModel = null; 

	/**
	 * @return the zoomModel
	 */
	public ZoomModel getZoomModel() {
		return zoomModel;
	}
	
	/**
	 * @param zoomModel the zoomModel to set
	 */
	public void setZoomModel(ZoomModel zoomModel) {
		this.zoomModel = zoomModel;
	}

	/**
	 * 构造函数
	 * 
	 * @param operPage
	 *            页操作面板
	 */
	public OperImageTransfer(OperPage operPage) {
		super();
		this.operPage = operPage;
	}

	/**
	 * JComponent是否支持拖放的数据
	 * 
	 * @param comp
	 *            编辑面板
	 * @param transferFlavors
	 *            DataFlavor的数组
	 * @return 是否被支持
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// 仅接收主页面和合并页面的拖放
		if (comp instanceof PageEditorMain || comp instanceof PageEditorMerge) {
			// 仅在处理FileResource对象时才拖放
			for (DataFlavor flavor : transferFlavors) {
				// Flavors are compared by identity, so only the shared static flavor instances
				// match, not equal flavors created elsewhere.
				if (flavor == IOperateTransferable.IOperateObjectFlavor) {
					return true;
				}
				// 拖放模板印章生成的印章自定义对象
				if (flavor == StampDefTransferable.StampDefObjectFlavor) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 导入拖放的文件资源或印章对象
	 * 
	 * @param comp
	 *            编辑面板
	 * @param t
	 *            Transferable
	 * @return 是否被支持
	 */
	@Override
	public boolean importData(JComponent comp, Transferable t) {
		// Repeats the canImport check, so an unsupported component or flavor returns false before
		// the page is touched.
		if (!canImport(comp, t.getTransferDataFlavors())) {
			return false;
		}
		// The location is set before the data is read, so it is already in place when
		// setJobResource or addStampObj fires its notification.
		this.operPage.setDropLoc(this.dropLocation);

		try {
			for (DataFlavor df : t.getTransferDataFlavors()) {
				if (df == IOperateTransferable.IOperateObjectFlavor) {
					FileResource operObj = (FileResource) t.getTransferData(IOperateTransferable.IOperateObjectFlavor);

					boolean overSpace = false;	
					// The limit comes from the wMax setting in the pdfTools group, with a default
					// of 10000. It is treated as millimetres, converted to display units, and
					// applied to both width and height.
					double max = Unit.mmToDisplayValue(this.systemParam.getUnitType(), systemParam.getDouble("pdfTools", "wMax", "10000"));
					// Only PageFileResource and ImposFileResource are measured. Any other
					// FileResource is accepted without a size check.
					if(operObj instanceof PageFileResource){
						PageFileResource file = (PageFileResource) operObj;
						if(file.getPageWidth() > max || file.getPageHeight() > max){
							overSpace = true;
						}
					}else if(operObj instanceof ImposFileResource){
						ImposFileResource file = (ImposFileResource) operObj;
						if(file.getPageWidth() > max || file.getPageHeight() > max){
							overSpace = true;
						}		
					}				
					if(!overSpace){
						this.operPage.setJobResource(operObj, this.zoomModel);
					}else{						
						// An oversized file is refused with an error dialog, yet importData still
						// returns true.
						JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(),
								this.systemParam.getResourceString("PdfTools.Page.PageOver"),
								this.systemParam.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);										
					}
				
				} else if (df == StampDefTransferable.StampDefObjectFlavor) {
					// Stamp drops on any other page type are ignored. On a main page without a job
					// resource, the whole import returns false.
					if(this.operPage instanceof ImplMainPage){
						ImplMainPage mainPage = (ImplMainPage) this.operPage;
						if(mainPage.getJobResource() == null){
							return false;
						}
						StampObject stampObj = (StampObject) t.getTransferData(StampDefTransferable.StampDefObjectFlavor);						
						// Adds a clone of the dragged stamp rather than the transferred object
						// itself.
						mainPage.addStampObj(stampObj.clone());
					}
				}
			}
		} catch (UnsupportedFlavorException e) {
			// Either failure ends the import with false. A resource already set by an earlier
			// flavor in the loop stays set.
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * 光标进入编辑面板事件
	 * 
	 * @param dtde
	 *            DropTargetDragEvent
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	/**
	 * 光标退出编辑面板事件
	 * 
	 * @param dte
	 *            DropTargetEvent
	 */
	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * 光标位移时的事件
	 * 
	 * @param dtde
	 *            DropTargetDragEvent
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		// 记录光标当前所在的x和y坐标
		this.dropLocation = dtde.getLocation();
	}

	/**
	 * 在编辑面板上放下时的事件
	 * 
	 * @param dtde
	 *            DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent dtde) {
	}

	/**
	 * 拖放动作改变时的事件
	 * 
	 * @param dtde
	 *            DropTargetDragEvent
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}	
}
