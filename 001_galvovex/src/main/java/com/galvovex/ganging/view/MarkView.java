/*
 * MarkView builds a dockable palette of print marks in three collapsible groups: a smart-mark
 * tree, a fixed list of built-in marks with preset defaults, and a list of user custom marks
 * loaded by a background worker. Both lists support dragging marks out through
 * SheetElementDragHandler and type-ahead search on the text returned by
 * ChineseToSpell.converterToSpell. The custom list has a popup menu for refresh, delete and info
 * whose enabled state is recomputed by setContextMenuState just before it opens, and a
 * double-click also opens the info dialog. refresh() picks which groups to reload from whichever
 * group is visible, and the loadWorker field tracks the one custom-mark load that is current.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.GroupPanel;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.composer.ElecrocCustomMarkService;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.barcode.BarcodeOne;
import com.galvovex.elecroc.impostpl.template.elements.marks.BarCodeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.TMARK;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.editor.dnd.SheetElementDragHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.LoadCustomMarkWorker;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.node.ui.SmartMarkTreeView;
import com.galvovex.ganging.service.CustomMarkService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.RefreshMarkAction;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class MarkView extends AbstractGangingView{
	private static final long serialVersionUID = 7925973872303296951L;
	
	/**
	 * Holds the smart, system and custom groups added in initComponents and becomes the view's
	 * content pane.
	 */
	private GroupPanel groupPane = new GroupPanel();

	/**
	 * Created in initSmartMarkList; refreshSmartMark and getCurrentViewType check it for null
	 * before use.
	 */
	private SmartMarkTreeView smartMarkView;
	/**
	 * Both lists start with a DefaultListModel, and the code casts getModel() back to that type,
	 * so another model type would break those casts.
	 */
	private JList sysMarkList = new JList(new DefaultListModel());
	private JList customMarkList = new JList(new DefaultListModel());
	private JScrollPane sysMarkScrollPane = new JScrollPane(sysMarkList);
	private JScrollPane customMarkScrollPane = new JScrollPane(customMarkList);
	
	/**
	 * Registered with the view through addAction and holds only the refresh action;
	 * customMarkPopupMenuAction is a separate instance installed on the custom list.
	 */
	private OptionMenuAction popupMenuAction;
	private RefreshMarkAction refreshMarkAction;
	
	private OptionMenuAction customMarkPopupMenuAction;
	private DeleteCustomMarkAction deleteCustomMarkAction;
	private ViewCustomMarkInfoAction viewMarkInfoAction;
	
	/**
	 * The custom-mark load in progress; refreshCustomMark cancels and replaces it, and the
	 * worker's doneFinish sets it back to null.
	 */
	private LoadViewCustomMarkWorker loadWorker;
	
	/**
	 * A single dialog reused for every custom mark; showSelectedCustomMarkInfo loads new data into
	 * it before each display.
	 */
	private CustomMarkInfoView infoView;
	
	
	public MarkView(GangingContext gangingContext) {
		super(ViewTypeEnum.Mark,gangingContext);
		
		initComponents();
	}

	/**
	 * The lists are filled before being added to groupPane, and initActions runs after that
	 * because it installs a popup on customMarkList.
	 */
	private void initComponents() {

		//smartMark
		initSmartMarkList();
		
		//system
		initSystemMarkList();
		
		//custom
		initCustomMarkList();
		
		sysMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		customMarkScrollPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3,  3));
		
        UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getVerticalScrollBar());
        UIUtil.setFullScrollBarBorder(customMarkScrollPane.getVerticalScrollBar());
        UIUtil.setFullScrollBarBorder(sysMarkScrollPane.getHorizontalScrollBar());
        UIUtil.setFullScrollBarBorder(customMarkScrollPane.getHorizontalScrollBar());
		
		groupPane.addGroup(ViewTypeEnum.Mark_Smart.getName(), smartMarkView);
		groupPane.addGroup(ViewTypeEnum.Mark_System.getName(), sysMarkScrollPane);
		groupPane.addGroup(ViewTypeEnum.Mark_Custom.getName(), customMarkScrollPane);
		
		initActions();
				
		setContentPane(groupPane);
		groupPane.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		
		infoView = new CustomMarkInfoView();
	}

	/**
	 * refreshMarkAction is shared by both menus, so enabling or disabling it affects both places.
	 */
	private void initActions(){
		refreshMarkAction = new RefreshMarkAction(this);
		deleteCustomMarkAction = new DeleteCustomMarkAction(); 
		viewMarkInfoAction = new ViewCustomMarkInfoAction();
		
		Action[] as = new Action[]{
				refreshMarkAction
		};
		popupMenuAction = new OptionMenuAction(as);
		addAction(popupMenuAction);
		
		
		as = new Action[]{
				refreshMarkAction,
				deleteCustomMarkAction,
				viewMarkInfoAction
		};
		customMarkPopupMenuAction = new OptionMenuAction(as);
		
		// The popup is installed only on the custom list; OptionMenuAction.prePopup updates the
		// delete and info actions before it shows.
		customMarkPopupMenuAction.installPopupMenuOnComponent(customMarkList);
	}
	
	@Override
	public void addDockObserver(DockObserver dockObserver) {
		// The DockEvent has a null first argument and names the Mark view type; the resulting
		// action is added like any other view action.
		addAction(new DockAction(new DockEvent(null,ViewTypeEnum.Mark), dockObserver));
	}
	
	private void initSmartMarkList(){
		smartMarkView = new SmartMarkTreeView(getGangingContext());
		
		
	}

	/**
	 * Adds the fixed built-in marks, then up to three licence-dependent ones, then gives every
	 * entry common defaults plus defaults that depend on its type.
	 */
	private void initSystemMarkList() {
		DefaultListModel model = (DefaultListModel) sysMarkList.getModel();
		model.addElement(new AntiCross());
		model.addElement(new CircleMark());
		model.addElement(new CornerMark());

		model.addElement(new CrossMark());
		model.addElement(new HollowCircle());
		model.addElement(new SolidMark());
		
		model.addElement(new Line());
		
		model.addElement(new VerticalLine());
		model.addElement(new RectangleMark());
		model.addElement(new TMARK());

		model.addElement(new FoldThree());
		model.addElement(new CMYKBar());
		model.addElement(new CMYKBar0());
		model.addElement(new CMYKBarCom());
		model.addElement(new ColorBar());
		model.addElement(new GrayBar());
		
		model.addElement(new Comment());
		
		// Each licence check is independent, so a licence that is both impose and composer gets
		// both BarCodeMark and BarcodeOne.
		if(getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SignatureMark)){
			model.addElement(new SignatureMark());
		}
		
		if(getServiceFactory().getLicenceService().isImpose()){
			model.addElement(new BarCodeMark());
		}
		if(getServiceFactory().getLicenceService().isComposer()){
			model.addElement(new BarcodeOne());
		}
		
		// Runs over every entry, including those added by licence, so all marks start enabled,
		// unlocked and unrotated.
		for (int i = 0; i < model.getSize(); i++) {
			Mark mark = (Mark) model.get(i);
			mark.setEnabled(true);
			mark.setLockState(LockState.NOT_LOCKED);
			mark.setRotation(Rotation.R0);
			
			new UnitValue(6.0f,UnitEnum.MM).toPtValue();
			
			// The branches are else-if, so each mark gets at most one of the type-specific
			// settings below; a RegMark gets its 0.1 mm width already converted to points.
			if(mark instanceof RegMark){
				RegMark regMark = (RegMark)mark;
				regMark.setLineWidth(new UnitValue(0.1f,UnitEnum.MM).toPtValue());
			}else if(mark instanceof Comment){
				Comment comment = (Comment)mark;
				comment.setHorizontal(true);
				comment.setFont(FONT.DEFAULT_FONT_NAME);
				
				// A ganging licence gets three placeholders; any other licence also gets the job
				// and colour-name placeholders.
				if(this.getServiceFactory().getLicenceService().isGanging()){
					comment.setText("($SURFACENAME) ($TIME) ($DATE)");
				}else{
					comment.setText("($SURFACENAME) ($TIME) ($DATE) ($JOB) ($COLORNAME)");
				}
			}else if(mark instanceof FoldThree){
				FoldThree foldThree = (FoldThree)mark;
				foldThree.setColumnIndex(-1);
				foldThree.setRowIndex(-1);
				foldThree.setMirrorOnBackSide(true);
				foldThree.setLength(new FixedValue(new UnitValue(6.0f, UnitEnum.MM)));
				foldThree.setLineWidth(new FixedValue(new UnitValue(0.1f, UnitEnum.MM)));
				foldThree.setBlackOnly(false);
				foldThree.setLeftGap(new FixedValue(new UnitValue(3.0f, UnitEnum.MM)));
				foldThree.setRightGap(new FixedValue(new UnitValue(3.0f, UnitEnum.MM)));
			}
		}
		
		sysMarkList.setCellRenderer(new MarkPaletteCellRenderer());
		sysMarkList.setTransferHandler(new SheetElementDragHandler());
		sysMarkList.setDragEnabled(true);
		sysMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		sysMarkList.setOpaque(false);
		
		// A mark matches when its converted display name, in lower case, contains the lower-cased
		// search text. For example, converted text "Cross" with search "RO" compares "cross" with
		// "ro" and matches. A mark with a null display name never matches.
		new ListQuickSearchPopup<Mark>(){
			@Override
			protected boolean matchListItem(Mark selectedItem, String newSearch) {
				String itemText = selectedItem.getTypeDisplayName() == null?null:ChineseToSpell.converterToSpell(selectedItem.getTypeDisplayName());
				if(itemText == null){
					return false;
				}
				
				return itemText.toLowerCase().contains(newSearch.toLowerCase());
			}
			
		}.install(sysMarkList);
	}
	
	private void initCustomMarkList(){
		
		// When the licence reports impose, nothing is loaded at start-up and the list stays empty
		// until refreshCustomMark runs.
		if(!getServiceFactory().getLicenceService().isImpose()){
			refreshCustomMark();
		}
		
		customMarkList.setCellRenderer(new MarkPaletteCellRenderer());
		customMarkList.setTransferHandler(new SheetElementDragHandler());
		customMarkList.setDragEnabled(true);
		customMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		customMarkList.setOpaque(false);
		
		// Matches by the same lower-case containment rule as the system list, but on
		// getCustomMarkName, so unnamed custom marks are never found.
		new ListQuickSearchPopup<CustomMark>(){
			@Override
			protected boolean matchListItem(CustomMark customMark,
					String newSearch) {
				String customMarkName = customMark.getCustomMarkName();
				
				String itemText = customMarkName == null ? null: ChineseToSpell.converterToSpell(customMarkName);
				
				if(itemText == null){
					return false;
				}
				
				return itemText.toLowerCase().contains(newSearch.toLowerCase());
			}
		}.install(customMarkList);
		
		// Reacts on mouse press, not click; a left double-click shows info for whatever is
		// selected at that moment.
		customMarkList.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				if(UIUtil.isDblclickLeftMouseButton(e)){
					Window owner = UIUtil.windowForEvent(e);
					showSelectedCustomMarkInfo(owner);
				}
				
				
			}
		});
	}
	
	/**
	 * If the smart group is visible, only smart marks reload; if the custom group is visible, only
	 * custom marks reload. If the system group is visible, or none is, both smart and custom marks
	 * reload. The built-in list is filled once and never reloaded here.
	 */
	public void refresh() {
		
		ViewTypeEnum viewType = getCurrentViewType();
		
		switch(viewType){
		case Mark_Smart:
			refreshSmartMark();
			break;
		case Mark_Custom:
			refreshCustomMark();
			break;
		default:
			refreshSmartMark();
			refreshCustomMark();
			break;
		}
	}
	
	public void refreshSmartMark(){
		if(smartMarkView != null){
			smartMarkView.refresh();
		}
	}
	public SmartMarkTreeView getSmartMarkView(){
		return smartMarkView;
	}
	
	/**
	 * Any earlier worker is cancelled with false and dropped, so loadWorker references only the
	 * newest load, whose doneFinish fills the list.
	 */
	public void refreshCustomMark(){
		if(loadWorker != null){
			loadWorker.cancel(false);
			loadWorker = null;
		}
		
		loadWorker = new LoadViewCustomMarkWorker(getServiceFactory().getCustomMarkService());
		loadWorker.execute();
	}
	
	/**
	 * Replaces the whole list content; an empty input leaves the list empty.
	 */
	private void setCustomMarkList(List<CustomMark> customMarks){
		DefaultListModel model = (DefaultListModel) customMarkList.getModel();
		model.clear();
		for (CustomMark customMark : customMarks) {
			model.addElement(customMark);
		}
	}
	
	/**
	 * Each selected mark is deleted through the service and taken off the list only if deletion
	 * returns true; the rest are collected as failures.
	 */
	private void deleteCustomMarks(Window win){
		final CustomMarkService markService = getServiceFactory().getCustomMarkService(); 
		final DefaultListModel model = (DefaultListModel) customMarkList.getModel();
		
		List<JobResource> failedResources = new ArrayList<JobResource>();
		// getSelectedValues returns an array, so removing elements from the model inside the loop
		// does not disturb the iteration.
		for (Object obj : customMarkList.getSelectedValues())
		{
			CustomMark customMark = (CustomMark)obj;
			
			if(markService.deleteCustomMarkResource(customMark.getCustomMarkResource())){
				model.removeElement(obj);
			}else{
				failedResources.add(customMark.getCustomMarkResource());
			}
		}
		
		//判断如果失败的列表不为0，说明删除失败
		if(0 != failedResources.size() && markService instanceof ElecrocCustomMarkService){
			Map<String ,String> map = ((ElecrocCustomMarkService) markService).getDeleteFailJobMap(failedResources);
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				System.out.println(entry.getKey());
				System.out.println(entry.getValue());
		        // Each map entry adds one line: "mark", the key, the in-use text, the value, a
		        // comma, the cannot-delete text and a newline.
		        sb.append("mark").append(" ").append(entry.getKey()).append(" ");
		        sb.append(R.GANGING_CUSTOMMARK_USED).append(entry.getValue()).append(",");
		        sb.append(R.GANGING_CUSTOMMARK_NODELETE).append("\n");
			}
		    JOptionPane.showMessageDialog(win,sb.toString());
		}
	}
	
	/**
	 * Uses the selected value that JList reports; with no selection it does nothing.
	 */
	private void showSelectedCustomMarkInfo(Window owner){
		final Object obj = customMarkList.getSelectedValue();
		if(obj != null){
			CustomMark customMark = (CustomMark)obj;
			infoView.setData(customMark);
			infoView.showDialog(owner);
		}
	}
	
	/**
	 * Checks smart, then system, then custom, and the first visible group wins; if none is visible
	 * it falls back to Mark_System.
	 */
	private ViewTypeEnum getCurrentViewType(){
		if(smartMarkView != null && smartMarkView.isVisible()){
			return ViewTypeEnum.Mark_Smart;
		}else if(sysMarkScrollPane.isVisible()){
			return ViewTypeEnum.Mark_System;
		}else if(customMarkScrollPane.isVisible()){
			return ViewTypeEnum.Mark_Custom;
		}else{
			return ViewTypeEnum.Mark_System;
		}
	}
	
	/**
	 * Only the Mark_Custom case changes anything; in every other case the actions keep their
	 * previous enabled state, and refresh is never disabled here.
	 */
	private void setContextMenuState(){
		ViewTypeEnum viewType = getCurrentViewType();
		
		switch(viewType){
		case Mark_Custom:
			boolean flag = customMarkList.getSelectedIndices().length > 0;
			
			// Delete needs both a selection and the CustomMark licence, while info needs only a
			// selection.
			boolean isCustomMarkLicenced = getServiceFactory().getLicenceService().validate(LicenceService.TYPE.CustomMark);
			
			deleteCustomMarkAction.setEnabled(flag && isCustomMarkLicenced);
			viewMarkInfoAction.setEnabled(flag);
			break;
		}
	}
	
	private static final String GANGING_CUSTOMMARKDEL_CONFIRM = R.GANGING_CUSTOMMARKDEL_CONFIRM;
	/**
	 * Asks for confirmation before deleting; only OK_OPTION proceeds, so both Cancel and closing
	 * the dialog leave every mark in place.
	 */
	private class DeleteCustomMarkAction extends AbstractAction{
		private static final long serialVersionUID = -7179598401889685459L;

		public DeleteCustomMarkAction(){
			putValue(Action.NAME, R.COMMAND_DEL);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
			putValue(Action.SHORT_DESCRIPTION, R.GANGING_CUSTOMMARK_DELETE);
		}
		
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			int result = JOptionPane.showConfirmDialog(
					win, 
					GANGING_CUSTOMMARKDEL_CONFIRM,
					R.GANGING_CUSTOMMARK_DELETE,
					JOptionPane.OK_CANCEL_OPTION);
			
			if(result == JOptionPane.OK_OPTION){//确定，执行
				deleteCustomMarks(win);
			}
		
		}
	}
	
	
	
	/**
	 * Hands loaded marks to the view and clears the view's worker reference once the load
	 * finishes.
	 */
	class LoadViewCustomMarkWorker extends LoadCustomMarkWorker{
		public LoadViewCustomMarkWorker(CustomMarkService customMarkService) {
			super(customMarkService);
		}

		@Override
		public void doneFinish(List<CustomMark> customMarks) {
			MarkView.this.setCustomMarkList(customMarks);
			MarkView.this.loadWorker = null;
		}
	}
	
	/**
	 * Both prePopup variants, one for keyboard or action events and one for mouse events, refresh
	 * the enabled state only when the event comes from customMarkList. They always return true.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction{
		private static final long serialVersionUID = -2458125283903563014L;
		public OptionMenuAction(Action... actions){
			super(actions);
		}
		
		@Override
		protected boolean prePopup(ActionEvent evt) {
			if(evt.getSource() == customMarkList){
				setContextMenuState();
			}
			
			return true;
		}
		
		@Override
		protected boolean prePopup(MouseEvent evt) {
			if(evt.getSource() == customMarkList){
				setContextMenuState();
			}
			
			return true;
		}
	}
	
	private class ViewCustomMarkInfoAction extends AbstractAction{
		private static final long serialVersionUID = -2159612316616248848L;

		public ViewCustomMarkInfoAction(){
			putValue(NAME, R.GANGING_CUSTOMMARK_INFO);
			// The tooltip reuses the action's name text.
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			MarkView.this.showSelectedCustomMarkInfo(owner);
			
		}
	}
}
