/*
 * A property-sheet panel that edits a plate's media: its size and its guideline, central and punch
 * marks. updateProperties fills the combo box with every stored media plus a trailing custom entry
 * and selects the plate's media. It loads both parameter panels and leaves them editable only for
 * custom media, with skipEvent set so the listener callbacks this triggers are ignored. Picking a
 * combo entry, or changing either panel, builds a media object. Both paths end in
 * updateWorkingSpace, which applies it to the plate, its media, marks, stock and sheet in one
 * undoable operation, then fires a structure event and repaints.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.common.MediaStockComboRenderer;
import com.galvovex.ganging.manager.MediaMarkParamPane;
import com.galvovex.ganging.manager.MediaParamPane;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 印版的属性编辑器
 */
public class PlateEditor extends JPanel implements SheetElementPropertyEditor, ChangeListener, ActionListener
{
	
	private static final long serialVersionUID = -2895214553487018366L;
	
	// 特殊的纸张，表示用户自定义尺寸
	public static final Media MEDIA_CUSTOM = new Media("<CUSTOM>");
	
	// 所选元素的列表
	private List <? extends SheetElement> elementList;
	
	// 正在编辑属性的主视图
	private ElementView primaryView;
	
	// 版面工作空间
	private WorkSpacePane workspace;
	
	// 服务工厂
	private ServiceFactory serviceFactory;
	
	// 印版标签
	private JLabel mediaLabel;
	
	// 已有印版集合的下拉框
	private JComboBox mediaComboBox;
	
	// 纸张属性面板
	private MediaParamPane mediaPropertyPanel;
	
	// 纸张标记属性面板
	private MediaMarkParamPane mediaMarkPropertyPanel;
	
	// 标志更新组件状态事件时是否跳过本事件
	private boolean skipEvent = false;
	
	/**
	 * 构造函数
	 * 
	 * @param serviceFactory 服务工厂
	 */
	public PlateEditor(ServiceFactory serviceFactory)
	{
		this.serviceFactory = serviceFactory;
		initComponents();
		// Combo actions go to actionPerformed and panel parameter changes go to stateChanged; both
		// check skipEvent first.
		regListeners();
	}
	
	/**
	 * 初始化显示的用户组件
	 */
	private void initComponents()
	{
		mediaLabel = new JLabel(R.GANGING_PLATE);
		
		mediaComboBox = new JComboBox();
		
		mediaPropertyPanel = new MediaParamPane();
		// The name is hidden because it is set from the combo selection instead (see
		// stateChanged).
		mediaPropertyPanel.setNameVisible(false);
		
		mediaMarkPropertyPanel = new MediaMarkParamPane();
		
		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
		setLayout(new GridBagLayout());
		
		add(mediaLabel, new GridBagConstraints(
			0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		add(mediaComboBox, new GridBagConstraints(
			1, 2, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		
		// Both parameter panels share row 3 with weight 0.5 each, so they split the extra width
		// evenly.
		add(mediaPropertyPanel, new GridBagConstraints(
			0, 3, 2, 1, 0.5, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		add(mediaMarkPropertyPanel, new GridBagConstraints(
			2, 3, 2, 1, 0.5, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
	}
	
	/**
	 * 注册组件的事件监听器
	 */
	private void regListeners()
	{
		mediaComboBox.addActionListener(this);
		mediaPropertyPanel.setParamChangeGranularity(true);
		mediaMarkPropertyPanel.setParamChangeGranularity(true);
		mediaPropertyPanel.addParamChangeListener(this);
		mediaMarkPropertyPanel.addParamChangeListener(this);
	}
	
	/**
	 * 更新印版列表下拉框，下拉框末尾总是有一项<自定义纸张>
	 */
	private void updateMediaComboBox()
	{
		// The media list is reloaded from the service on every refresh, so the combo reflects the
		// current store.
		List <Media> mediaList = serviceFactory.getMediaService().findAll();
		
		// Removing and adding items changes the combo selection and fires action events; this runs
		// only inside updateProperties while skipEvent is true, so those events are dropped.
		mediaComboBox.removeAllItems();
		
		for (Media media : mediaList)
			mediaComboBox.addItem(media);
		
		mediaComboBox.addItem(MEDIA_CUSTOM);
		// The renderer receives the index of the custom entry, which is always last; with three
		// stored media it is index 3.
		mediaComboBox.setRenderer(new MediaStockComboRenderer(mediaComboBox.getItemCount() - 1));
	}
	
	// ------------------------------------------------------ SheetElementPropertyEditor Interfaces
	
	/**
	 * @return 印版编辑器的属性对话框
	 */
	public JComponent getComponent()
	{
		return this;
	}
	
	/**
	 * 设置印版编辑器的工作空间
	 * 
	 * @param workspace 编辑器的工作空间
	 */
	public void setWorkSpacePane(WorkSpacePane workspace)
	{
		this.workspace = workspace;
	}
	
	/**
	 * 更新编辑器中所有当前选择元素的属性
	 */
	public void updateProperties()
	{
		skipEvent = true;
		
		Plate plate = (Plate) primaryView.getSheetElement();
		Media media = plate.getMedia();
		
		// 更新已有印版列表框下拉列表内容
		updateMediaComboBox();
		
		// 检查当前媒体是否在下拉列表中
		ComboBoxModel dataModel = mediaComboBox.getModel();
		boolean found = false;
		
		// Linear search with equals, so a stored media counts as matching when it equals the
		// plate's media, not only when it is the same object.
		for (int i = 0; i < dataModel.getSize(); i++)
			if (dataModel.getElementAt(i).equals(media))
			{
				found = true;
				break;
			}
		
		if (found)
			mediaComboBox.setSelectedItem(media);
		else
		{
			// When there is no match, the plate's own media object is renamed and the combo shows
			// the custom entry.
			media.setName("<CUSTOM>");
			mediaComboBox.setSelectedItem(MEDIA_CUSTOM);
		}
		
		mediaPropertyPanel.setMedia(media);
		mediaMarkPropertyPanel.setGuideLineMark(media.getGuidelineMark());
		mediaMarkPropertyPanel.setCentralMark(media.getCentralMark());
		mediaMarkPropertyPanel.setPunchMarkEnabled(media.getPunchMark().isEnabled());
		mediaMarkPropertyPanel.updateMediaSize(media.getWidth(), media.getHeight());
		
		// Panels are editable only when the media equals the custom entry; a media matched to a
		// stored entry is shown read-only.
		boolean customMedia = media.equals(MEDIA_CUSTOM);
		mediaPropertyPanel.setEditable(customMedia);
		mediaMarkPropertyPanel.setEditable(customMedia);
		skipEvent = false;
	}
	
	/**
	 * 从已有印版列表框中选择新印版或自定义时的响应方法
	 * 
	 * @param e 事件
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Ignores the selection events caused by updateProperties repopulating the combo.
		if (skipEvent)
			return;
		
		Plate plate = (Plate) primaryView.getSheetElement();
		Media oldMedia = plate.getMedia();
		Media selectedMedia = (Media) mediaComboBox.getSelectedItem();
		
		// 从已有印版中复制选定印版
		Media newMedia;
		
		// For the custom entry, the plate's current media is copied, so its size and marks carry
		// over under the custom name. Otherwise the stored media is copied, so later edits never
		// alter the entry held by the service.
		if (selectedMedia.equals(MEDIA_CUSTOM))
		{
			CopyHelper copyHelper = new CopyHelper(false);
			newMedia = (Media) copyHelper.copy(oldMedia);
			newMedia.setName("<CUSTOM>");
		}
		else
		{
			CopyHelper copyHelper = new CopyHelper(false);
			newMedia = (Media) copyHelper.copy(selectedMedia);
		}
		
		updateWorkingSpace(newMedia);
	}
	
	/**
	 * 属性面板中的印版或标记参数改变时的响应方法
	 * 
	 * @param e 事件
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (skipEvent)
			return;
		
		// A null media from the panel means there is nothing to apply, and the event is ignored.
		Media media = mediaPropertyPanel.getMedia();
		
		if (media != null)
		{
			media.getPunchMark().setEnabled(mediaMarkPropertyPanel.isPunchMarkEnabled());
			media.setGuidelineMark(mediaMarkPropertyPanel.getGuideLineMark());
			media.setCentralMark(mediaMarkPropertyPanel.getCentralMark());
			// The media name follows the combo selection, for example the custom name when the
			// custom entry is selected.
			media.setName(mediaComboBox.getSelectedItem().toString());
			// The mark panel is told the current size, keeping its size-dependent display in step
			// with the media panel.
			mediaMarkPropertyPanel.updateMediaSize(media.getWidth(), media.getHeight());
			updateWorkingSpace(media);
		}
	}
	
	/**
	 * 设置与编辑器关联的版面元素
	 * 
	 * @param elementList 所有被选中的版面元素
	 * @param primaryView 被选元素列表中的主要元素（最后一次右击的元素）
	 */
	public void setSheetElements(List <? extends SheetElement> elementList, ElementView primaryView)
	{
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}
	
	/**
	 * 更新工作空间的状态
	 * 
	 * @param media 一个包含改变参数的印版
	 */
	private void updateWorkingSpace(Media media)
	{
		Plate plate = (Plate) primaryView.getSheetElement();
		Sheet sheet = plate.getSheet();
		Paper paper = plate.getPaper();
		Media currentMedia = plate.getMedia();
		Stock currentStock = paper.getStock();
		
		
		// 标记结构是否改变
		
		boolean structureChanged1 = media.getPunchMark().isEnabled() != currentMedia.getPunchMark().isEnabled();
		// The enabled-state comparisons must be made before the snapshot restores below overwrite
		// the current marks, after which they would always be equal.
		boolean structureChanged2 = media.getGuidelineMark().isEnabled() != currentMedia.getGuidelineMark().isEnabled();
		boolean structureChanged3 = media.getCentralMark().isEnabled() != currentMedia.getCentralMark().isEnabled();
		
		// 开始创建可撤销的操作
		
		GuideLineSmartMark currentGuidelineMark = currentMedia.getGuidelineMark();
		PunchSmartMark currentPunchMark = currentMedia.getPunchMark();
		CentralSmartMark currentCentralMark = currentMedia.getCentralMark();
		// The sheet, plate, media, stock and all three marks are snapshotted together, so one undo
		// reverts every change this method makes.
		workspace.getUndoManager().beginUndoableOperation(
			SnapshotType.PROPERTIES_AND_STRUCTRUE,
			sheet,
			plate,
			currentMedia,
			currentStock,
			currentGuidelineMark,
			currentPunchMark,
			currentCentralMark);
		
		// 更改各项参数
		
		plate.setWidth(media.getWidth());
		plate.setHeight(media.getHeight());
		
		// The plate's existing media is updated in place rather than replaced, so the objects
		// captured in the undo snapshot stay the ones the plate uses.
		currentMedia.setName(media.getName());
		currentMedia.setDeviceType(media.getDeviceType());
		currentMedia.setWidth(media.getWidth());
		currentMedia.setHeight(media.getHeight());
		
		// Each mark's state is copied into the existing mark object through a snapshot and
		// restore, keeping object identity for the sheet and the undo record.
		media.getGuidelineMark().createSnapshot(null).restore(currentGuidelineMark);
		media.getPunchMark().createSnapshot(null).restore(currentPunchMark);
		media.getCentralMark().createSnapshot(null).restore(currentCentralMark);
		
		// Only a stock carrying this marker name follows the media size; a 500×700 media then
		// gives a 500×700 stock, while other stocks keep their size.
		if ("<SAME_SIZE_WITH_MEDIA>".equals(currentStock.getName()))
		{
			currentStock.setWidth(media.getWidth());
			currentStock.setHeight(media.getHeight());
		}
		
		// The updated marks are set on the sheet again after being changed.
		sheet.setGuideLineMark(currentGuidelineMark);
		sheet.setPunchMark(currentPunchMark);
		sheet.setCentralMark(currentCentralMark);
		
		// 结束一个可撤销的操作
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_LAYOUTPROPERTIES_MODIFY);
		
		// 有标记发生变化，触发事件
		if (structureChanged2 || structureChanged3 || structureChanged1)
		{
			// The structure event names the plate as the element whose children changed. It is
			// fired only when at least one mark was switched on or off.
			List <SheetElement> parent = new ArrayList<SheetElement>();
			parent.add(plate);
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(),
				parent));
		}
		
		// Reapplying the current zoom scale about the center refreshes the view after a possible
		// size change.
		workspace.zoomOnCenterPoint(workspace.getZoomScale());
		workspace.repaintBothSides();
	}
}
