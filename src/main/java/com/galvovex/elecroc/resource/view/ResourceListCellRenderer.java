/*
 * Renders each resource as "n. name", numbered from startID+index+1. The foreground colour comes
 * from preflight and page-replacement flags, and the icon is either the status icon alone or a
 * shared CompoundIcon that combines status, thumbnail, colour-mode and creep icons. Display
 * settings are read from SystemParam on every render, and a change triggers a deferred updateUI on
 * the list.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PageFlags;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * 资源列表渲染器
 *
 */
public class ResourceListCellRenderer extends DefaultListCellRenderer{

	private static final long serialVersionUID = 4805565026631268985L;
	
	/** 是否简化图标显示 */
	private boolean simplifyDisplay = true;
	/** 是否显示缩略图 */
	private boolean showThumbnail = false;
	/** 以此起始ID起始*/
	protected int startID = 0;
	/** 是否显示状态图标*/
	protected boolean showStatus = true;
	
	protected CompoundIcon compoundIcon = new CompoundIcon();
	
	public ResourceListCellRenderer() {
		this(true);
	}
	
	public ResourceListCellRenderer(boolean showStatus) {
		this.showStatus = showStatus;
		ControlUtil.setStyle(this, "ResourceCellRendererStyle");
	}
	
	/**
	 * One-based: returns the number shown on the first row.
	 */
	public int getStartID() {
		return startID+1;
	}
	
	protected String getDisplayName(JobResource res){
		return JobResourceUtil.getDisplayName(res);
	}
	
	protected boolean isSimplifyDisplay(){
		return SystemParam.getInstance().isSimplifyDisplay();
	}
	
	protected boolean isShowThumbnail(){
		return SystemParam.getInstance().showThumbnail();
	}
	
	protected boolean isShowStatus(){
		return showStatus;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
	        int index, boolean isSelected, boolean cellHasFocus) {  
	    //显示名称
		String text = null;
	    //图标
		Icon icon = getIcon(list, value, index);
		if(value instanceof DefaultJobResource){
			DefaultJobResource jr = (DefaultJobResource)value;
			// Only DefaultJobResource values get text; any other value renders with null text.
			text = new StringBuilder(String.valueOf(startID+index+1)).append(". ").append(getDisplayName(jr)).toString();
		}
		
		updateTreeUI(list);
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		setForeground(value);
		// Opaque only when selected, so unselected cells show what is behind the non-opaque list.
		setOpaque(isSelected);
		setToolTipText(JobResourceUtil.getDisplayToolTipText(value,text));
		setIcon(icon);
		setBorder(noFocusBorder);
		return this;
	}
	
	private void updateTreeUI(final JList list) {
		//显示是否发生变化
		boolean newSimplifyDisplay = isSimplifyDisplay();
		boolean newShowThumbnail = isShowThumbnail();
		// A change is detected against the cached flags. The UI rebuild is queued with invokeLater
		// instead of running inside the current render call.
		if(newSimplifyDisplay != this.simplifyDisplay
				|| newShowThumbnail != this.showThumbnail){
			this.showThumbnail = newShowThumbnail;
			this.simplifyDisplay = newSimplifyDisplay;
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					list.updateUI();
				}
			});
		}
	}
	
	private void setForeground(Object value){
		if(value instanceof JobResource){
			JobResource jr = (JobResource)value;
			//预检警告或错误
			if(jr.getResCharactor() == JobResourceCharactor.PREFLY_WARN){
				setForeground(Color.MAGENTA);
			}else if(jr.getResCharactor() == JobResourceCharactor.PREFLY_ERROR){
				setForeground(Color.RED);
			}
			
			if(value instanceof ImposJobResource){
				//页面被替换标识
				String replacedByName = ((ImposJobResource)value).getReplacedByName();
				if(replacedByName != null && !"".equals(replacedByName)){
					setForeground(Color.magenta);
					return ;
				}
				
			}
		}
		
		if(value instanceof PDFJobResource){//PDF各类型资源
			PDFJobResource pdfRes = (PDFJobResource)value;
			// Starts from the colour already set above, so a preflight colour survives unless a
			// page flag replaces it.
			Color color = super.getForeground();
			
			//体现各种标识
			if(pdfRes.getPageFlags() == PageFlags.Replaced){
				//相对原页面被替换
				color = Color.magenta;
			}else if(pdfRes.getPageFlags() == PageFlags.ReplacedOrigin){
				//该页面被某个页面替换
				color = Color.BLUE;
			}
			setForeground(color);
		}
	}

	private Icon getIcon(JList list, Object value, int index) {
		Icon icon = null;
		if(value instanceof DefaultJobResource){
			DefaultJobResource jr = (DefaultJobResource)value;
			// Reads the cached flag, which updateTreeUI refreshes only after this method runs, so
			// a settings change takes effect on the next render.
			if(showThumbnail){
				// One CompoundIcon instance is refilled for every cell, so its fields hold the
				// values of the most recently rendered cell.
				icon = compoundIcon;
				compoundIcon.statusIcon = isShowStatus()?jr.getStatusIcon():null;
				if(value instanceof PDFJobResource){
					PDFJobResource rs = (PDFJobResource)value;
					// Earlier rows get higher priority, e.g. row 0 gives 5000 and row 20 gives
					// 4980.
					int priority = 5000-index;
					compoundIcon.jobResIcon = rs.getIcon(this,priority);
				}else{
					compoundIcon.jobResIcon = jr.getIcon();
				}
					
				// Colour and creep icons are set only for PDFS and PDFPage resources; the creep
				// lookup casts to PDFJobResource.
				if(jr.getType() == JobResourceType.PDFS || jr.getType() == JobResourceType.PDFPage){
					compoundIcon.colorIcon = JobResourceUtil.getColorIcon(jr.getColorMode());
				}else{
					compoundIcon.colorIcon = null;
				}
				
				if(jr.getType() == JobResourceType.PDFS || jr.getType() == JobResourceType.PDFPage){
					compoundIcon.creepIcon = JobResourceUtil.getCreepIcon(((PDFJobResource)jr).getCreep());
				}else{
					compoundIcon.creepIcon = null;
				}
			}else {
				if(isShowStatus()){
					icon = jr.getStatusIcon();
				}
			}
		}else{
			icon = null;
		}
		return icon;
	}
}
