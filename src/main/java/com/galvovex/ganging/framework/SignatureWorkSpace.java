/*
 * Shows the sheets of one signature one at a time, with a toolbar of sheet actions and a combo box
 * that picks which sheet is displayed. Each sheet's SheetWorkSpace is created on first lookup and
 * cached by the sheet's element ID. Picking a sheet in the combo box swaps which workspace sits in
 * the center, and the last viewed side carries over between sheetwise and perfector sheets.
 * Signature change events from the model add, remove or rebuild combo entries. State changes go
 * out to listeners, one of which is the shared event support that also forwards events from the
 * model and from each cached sheet workspace. Two flags mute the combo handler and the outgoing
 * state event while the list is being rebuilt.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.SheetWorkSpace;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SignatureStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.SetPageNumberMode;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.DeleteSheetAction;
import com.galvovex.ganging.actions.resource.DuplicateSheetAction;
import com.galvovex.ganging.actions.resource.EditSheetAction;
import com.galvovex.ganging.common.GangingComboBoxModel;
import com.galvovex.ganging.editor.PageNumberDialog;
import com.galvovex.ganging.service.NameService;
import com.galvovex.ganging.view.SheetAdjustPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;

/**
 * 单个签名的工作区
 */
public class SignatureWorkSpace extends JPanel implements StateChangeListener, SignatureChangeListener {
	private static final long serialVersionUID = -1507866557050814810L;

	public static final float PLATE_DEFAULT_ZOOM_SCALE = 0.08f;
	//程序上下文
	private GangingContext context;
	//排版模型
	private GangingModel model;
	//工作区拖放处理
	private TransferHandler workspaceTransferHandler;
	//工具条
	private JToolBar actionToolBar;
	//创建拼版操作
	private CreateSheetAction createAction;
	//删除拼版操作
	private DeleteAction deleteAction;
	//复制拼版操作
	private DuplicateAction duplicateAction;
	//编辑拼版操作
	private EditAction editAction;
	//拼版调整操作
	private SheetAdjustAction adjustAction;
	//切换UI操作
	private QuickSwitchUIModeAction switchUIAction;
	//拼版列表选择框
	private JComboBox sheetListComboBox;
	//拼版模型
	private GangingComboBoxModel<Sheet> sheetBoxModel;

	//签名下每一个拼版的工作区
	private Map<UUID, SheetWorkSpace> sheetWorkSpaceMap = new HashMap<UUID, SheetWorkSpace>();
	/**
	 * The sheet workspace currently added at CENTER. The combo handler compares it by identity
	 * with the workspace for the selected sheet to decide whether a swap is needed.
	 */
	private SheetWorkSpace activeWorkSpace;

	/**
	 * Recorded only when the outgoing sheet is sheetwise or perfector, then reused to choose the
	 * starting side of the next sheet shown.
	 */
	private Side lastViewSide;

	/**
	 * Receives this panel's state events and forwards events from the model and from every cached
	 * sheet workspace; removeListeners undoes nothing when it is null.
	 */
	private WorkspaceContextEventSupport eventSupport;

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Set only during updateData: combo selections made meanwhile still swap the workspace but
	 * fire no ALL_STATE event, since updateData fires one itself at the end.
	 */
	private boolean skipSelectEvent = false;
	/**
	 * Set by init while it empties and refills the combo model, so the combo's action handler
	 * ignores the selection changes that rebuild causes.
	 */
	private boolean skipActionEvent= false;

	/**
	 * The order of calls is required: the actions must exist before the toolbar adds them, the
	 * combo box built with the toolbar must exist before regListeners attaches to it, and
	 * updateContextState then enables the actions from the sheet count.
	 */
	public SignatureWorkSpace(GangingContext context, WorkspaceContextEventSupport eventSupport, GangingModel gangingModel) {
		this.context = context;
		this.eventSupport = eventSupport;
		this.model = gangingModel;
		initActions();
		initComponents();
		regListeners();
		updateContextState();
	}

	private void initComponents() {
		initToolBar();
		setLayout(new BorderLayout());
		// The toolbar is always built, but it is added to the panel only when the licence service
		// reports isImpose.
		if (context.getServiceFactory().getLicenceService().isImpose()) {
			add(actionToolBar, BorderLayout.NORTH);
		}

		// The combo model is filled from the signature before the center is chosen, so
		// getActiveSheetWorkSpace can resolve the selected sheet's workspace.
		init();
		add(getActiveSheetWorkSpace(), BorderLayout.CENTER);
	}

	private void initToolBar() {
		actionToolBar = new JToolBar();
		actionToolBar.setFloatable(false);
		actionToolBar.setOpaque(false);
		actionToolBar.setBorder(BorderFactory.createEmptyBorder());
		UIUtil.setCustomStyle(actionToolBar, "ToolBarWithBackgroundStyle2");

		actionToolBar.add(createAction);
		actionToolBar.add(deleteAction);
		actionToolBar.add(duplicateAction);
		actionToolBar.add(editAction);
		actionToolBar.add(adjustAction);

		sheetBoxModel = new GangingComboBoxModel<Sheet>();
		// Maximum size equals preferred size so the toolbar does not stretch the box, and the
		// preferred width is at least 150, e.g. a computed width of 90 becomes 150 while 200 stays
		// 200.
		sheetListComboBox = new JComboBox(sheetBoxModel) {
			private static final long serialVersionUID = -606692901311553405L;

			@Override
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}

			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.width = Math.max(size.width, 150);
				return size;
			}
		};
		UIUtil.setCustomStyle("RoundComboBoxStyle", sheetListComboBox);

		actionToolBar.add(Box.createHorizontalStrut(5));
		actionToolBar.add(sheetListComboBox);

		// The glue pushes the switch UI action to the right end of the toolbar.
		actionToolBar.add(Box.createHorizontalGlue());
		actionToolBar.add(switchUIAction);
		// The same action object also receives the toolbar's mouse events.
		actionToolBar.addMouseListener(switchUIAction);
	}

	private void initActions() {
		createAction = new CreateSheetAction(getContext());
		deleteAction = new DeleteAction();
		duplicateAction = new DuplicateAction();
		editAction = new EditAction();
		adjustAction = new SheetAdjustAction();
		switchUIAction = new QuickSwitchUIModeAction(this.context);
	}

	private void regListeners() {
		sheetListComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// getCurrentSheetWorkSpace creates and caches a workspace for the selected sheet
				// if none exists, so this comparison can also build one.
				if (!skipActionEvent && activeWorkSpace != getCurrentSheetWorkSpace()) {
					if (activeWorkSpace != null) {
						WorkStyle workStyle = activeWorkSpace.getSheet().getWorkStyle();
						// Only these two-sided work styles record the side being viewed; for other
						// styles the previous lastViewSide is left as it was.
						if ( WorkStyle.SHEETWISE == workStyle
								|| WorkStyle.PERFECTOR == workStyle) {
							lastViewSide = activeWorkSpace.getModel().getActiveSurfaceSide().getSide();
						}
						remove(activeWorkSpace);
					}
					activeWorkSpace = getCurrentSheetWorkSpace();
					if (activeWorkSpace != null) {
						add(activeWorkSpace, BorderLayout.CENTER);
						WorkStyle workStyle = activeWorkSpace.getSheet().getWorkStyle();
						// E.g. leaving a sheetwise sheet on BACK and switching to a perfector
						// sheet starts on BACK, while a sheet of any other style starts on FRONT.
						SurfaceSide activeSurfaceSide = createActiveSurfaceSide(lastViewSide, workStyle);
						activeWorkSpace.getModel().setActiveSurfaceSide(activeSurfaceSide);
					}
					repaint();
					// While updateData runs, the swap still happens but the ALL_STATE event is
					// deferred to updateData's own final event.
					if (!skipSelectEvent) {
						fireStateChanged(EventType.ALL_STATE);
					}
				}
			}
		});

		// These three registrations are the ones reversed in removeListeners.
		model.getSignature().addSignatureChangeListener(this);
		addStateChangeListener(eventSupport);
		eventSupport.forwardEvents(model);
	}
	
	/**
	 * Reverses regListeners and also stops forwarding for every cached sheet workspace; it does
	 * nothing when eventSupport is null.
	 */
	public void removeListeners() {
		if (eventSupport != null) {
			model.getSignature().removeSignatureChangeListener(this);
			removeStateChangeListener(eventSupport);
			eventSupport.cancelForwardEvents(model);
			List<SheetWorkSpace> workSpaces = getSheetWorkSpaces();
			for (SheetWorkSpace space : workSpaces) {
				eventSupport.cancelForwardEvents(space);
			}
		}
	}
	
	/**
	 * Returns FRONT unless lastViewSide is a single side and the work style is sheetwise or
	 * perfector. It reads the surface from activeWorkSpace, so activeWorkSpace must already be set
	 * to the new workspace.
	 */
	private SurfaceSide createActiveSurfaceSide(Side lastViewSide , WorkStyle workStyle){
		Side side = Side.FRONT;
		if( lastViewSide != null 
				&& lastViewSide != Side.FRONT_AND_BACK 
				&& ( WorkStyle.SHEETWISE == workStyle
					|| WorkStyle.PERFECTOR == workStyle)){
			side = lastViewSide;
		}
		SurfaceSide surfaceSide = new SurfaceSide( activeWorkSpace.getWorkSpacePane(side).getSurface(),side);
		return surfaceSide;
	}

	private List<SheetWorkSpace> getSheetWorkSpaces() {
		// A copy of the cached workspaces in the map's unspecified order, so callers may iterate
		// it while the map changes.
		List<SheetWorkSpace> workSpaces = new ArrayList<SheetWorkSpace>(sheetWorkSpaceMap.size());
		for (Map.Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			workSpaces.add(entry.getValue());
		}
		return workSpaces;
	}

	/**
	 * 重新初始化拼版
	 */
	private synchronized void init() {
		// The selection is saved before the model is emptied and restored afterwards, once
		// skipActionEvent is cleared, so the combo handler can react if the restored item maps to
		// a different workspace.
		Sheet selectedSheet = sheetBoxModel.getSelectedItem();
		skipActionEvent = true;
		sheetBoxModel.removeAllElements();
		Signature signature = model.getSignature();
		int sheetCount = signature.getSheetCount();
		for (int i = 0; i < sheetCount; i++) {
			Sheet sheet = signature.getSheet(i);
			String name = sheet.getName();
			// Unnamed sheets are numbered by position, e.g. an unnamed sheet at index 2 gets
			// NameService.SHEET_NAME followed by 3.
			if (null == name || "".equals(name)) {
				sheet.setName(NameService.SHEET_NAME + (i + 1));
			}
			addSheet(sheet);
		}
		skipActionEvent = false;

		if (selectedSheet != null) {
			sheetBoxModel.setSelectedItem(selectedSheet);
		}
	}

	/**
	 * 增加一个拼版
	 * 
	 * @param sheet 拼版
	 */
	private void addSheet(Sheet sheet) {
		addSheet(sheet, -1);
	}

	/**
	 * 增加一个拼版到指定位置
	 * @param sheet 拼版
	 * @param index 指定位置
	 */
	private void addSheet(Sheet sheet, int index) {
		// Any index outside 0..size-1, including -1, appends; with 3 entries, index 1 inserts
		// before the second entry and index 3 appends.
		if (index >= 0 && index < sheetBoxModel.getSize()) {
			sheetBoxModel.insertElementAt(sheet, index);
		} else {
			sheetBoxModel.addElement(sheet);
		}
	}

	/**
	 * 将拼版移除
	 * @param sheet  拼版
	 */
	private void removeSheet(Sheet sheet) {
		sheetBoxModel.removeElement(sheet);

		// The cached workspace is dropped and its event forwarding cancelled, so a later lookup of
		// the same sheet builds a fresh one.
		SheetWorkSpace space = sheetWorkSpaceMap.get(sheet.getElementID());
		if (space != null) {
			eventSupport.cancelForwardEvents(space);
			sheetWorkSpaceMap.remove(sheet.getElementID());
		}
	}

	/**
	 * 根据拼版返回工作区
	 * @param sheet  拼版
	 * @return 工作区
	 */
	private synchronized SheetWorkSpace getSheetWorkSpace(Sheet sheet) {
		// Returns null for a null sheet; otherwise lazily creates and caches by element ID, and
		// refreshes the sheet name on every call, not just on creation.
		if (sheet == null) {
			return null;
		}
		SheetWorkSpace sheetWorkSpace = sheetWorkSpaceMap.get(sheet.getElementID());
		if (sheetWorkSpace == null) {
			sheetWorkSpace = createSheetWorkSpace(sheet);
			sheetWorkSpaceMap.put(sheet.getElementID(), sheetWorkSpace);
		}
		sheetWorkSpace.updateSheetName();
		return sheetWorkSpace;
	}

	private SheetWorkSpace createSheetWorkSpace(Sheet sheet) {
		SheetWorkSpace sheetWorkSpace = new SheetWorkSpace(model, sheet);
		// New workspaces take the currently stored transfer handler and the context's popup menu,
		// not one passed to setPopupMenu.
		sheetWorkSpace.setWorkspaceTransferHandler(workspaceTransferHandler);
		sheetWorkSpace.setPopupMenu(context.getWorkspaceContent().getPopupMenu());
		eventSupport.forwardEvents(sheetWorkSpace);
		return sheetWorkSpace;
	}

	/**
	 * 选择拼版
	 * @param sheet 选择拼版
	 */
	public void select(Sheet sheet) {
		int count = sheetBoxModel.getSize();
		for (int i = 0; i < count; i++) {
			Sheet tem = sheetBoxModel.getElementAt(i);
			// Matches the first entry that is the same object or has an equal name, so an earlier
			// sheet with the same name wins; nothing is selected when no entry matches.
			if (tem == sheet || tem.getName().equals(sheet.getName())) {
				sheetBoxModel.setSelectedItem(tem);
				return;
			}
		}
	}

	/**
	 * 选中指定拼版
	 * @param index 拼版索引
	 */
	private void select(int index) {
		int count = sheetBoxModel.getSize();
		// Ignored when the list has fewer than two entries or the index is out of range.
		if (count > 1 && index >= 0 && index < count) {
			sheetBoxModel.setSelectedIndex(index);
		}
	}

	/**
	 * 选择前一个拼版
	 */
	private void selectPrev() {
		int count = sheetBoxModel.getSize();
		if (count > 1) {
			int currentIndex = sheetBoxModel.getSelectedIndex();
			// Wraps around: with 4 entries, index 0 goes to 3; with no selection (-1) nothing
			// happens.
			if (currentIndex > 0) {
				select(currentIndex - 1);
			} else if (currentIndex == 0) {
				select(count - 1);
			}
		}
	}

	/**
	 * 选择后一个拼版
	 */
	private void selectNext() {
		int count = sheetBoxModel.getSize();
		if (count > 1) {
			int currentIndex = sheetBoxModel.getSelectedIndex();
			// Wraps around: the last entry goes to 0; with no selection (-1) the index becomes 0.
			if (currentIndex < count - 1) {
				select(currentIndex + 1);
			} else if (currentIndex == count - 1) {
				select(0);
			}
		}
	}
	
	public synchronized SheetWorkSpace getActiveSheetWorkSpace() {
		// Resolved lazily from the combo selection and kept until the combo handler replaces it.
		if (activeWorkSpace == null) {
			activeWorkSpace = getCurrentSheetWorkSpace();
		}

		return activeWorkSpace;
	}

	/**
	 * 进入页码编辑模式
	 */
	private void enterSetPageNumberMode() {
		Signature signature = getSignature();
		// Covers every sheet of the signature, so workspaces are created for sheets that were
		// never shown.
		for (Sheet sheet : signature.getSheetList()) {
			SheetWorkSpace sheetWorkspace = getSheetWorkSpace(sheet);
			enterSetPageNumberMode(sheetWorkspace);
		}
	}

	private void enterSetPageNumberMode(SheetWorkSpace sheetWorkspace) {
		Window owner = SwingUtilities.windowForComponent(this);
		PageNumberDialog numberDialog = PageNumberDialog.getInstance(owner, context);
		WorkspaceEditModeManager currentModeManager = numberDialog.getCurrentModeManager();
		// Acts only when the shared page number dialog's own mode manager is already in
		// SetPageNumberMode.
		if (currentModeManager != null && currentModeManager.getCurrentMode() instanceof SetPageNumberMode) {
			WorkSpacePane activeWorkspace = sheetWorkspace.getWorkSpacePane(Side.FRONT); 
			WorkSpacePane workspaceOfOtherSide = activeWorkspace.getWorkspaceOfOtherSide();
			WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
			WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide == null ? null
					: workspaceOfOtherSide.getEditModeManager();
					
			// The other side is switched only when the front pane was not yet in the mode; panes
			// already in it keep their existing mode objects.
			if (!(modeManager.getCurrentMode() instanceof SetPageNumberMode)) {
				SetPageNumberMode frontMode = new SetPageNumberMode(numberDialog);
				modeManager.enterMode(frontMode);
				if (modeManagerOnOtherSide != null && !(modeManagerOnOtherSide.getCurrentMode() instanceof SetPageNumberMode)) {
					SetPageNumberMode modeOnOtherSide = new SetPageNumberMode(numberDialog);
					modeManagerOnOtherSide.enterMode(modeOnOtherSide);
				}
			}
		}
	}
	
	public void exitSetPageNumberMode() {
		// Only cached workspaces are visited; sheets never shown have no workspace and are
		// skipped.
		for (Map.Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkspace = entry.getValue();
			WorkSpacePane activeWorkspace = sheetWorkspace.getWorkSpacePane(Side.FRONT);
			WorkSpacePane workspaceOfOtherSide =activeWorkspace.getWorkspaceOfOtherSide();
			WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
			WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide == null ? null
					: workspaceOfOtherSide.getEditModeManager();
			if (modeManager.getCurrentMode() instanceof SetPageNumberMode) {
				modeManager.exitToDefaultModeOnBothSides();
			}
			if (modeManagerOnOtherSide != null
					&& modeManagerOnOtherSide.getCurrentMode() instanceof SetPageNumberMode) {
				modeManagerOnOtherSide.exitToDefaultModeOnBothSides();
			}
		}
		
		Window owner = SwingUtilities.windowForComponent(this);
		PageNumberDialog pageNumberDialog = PageNumberDialog.getInstance(owner, context);
		// After every side has left the mode, the shared dialog is called with a null target and
		// false.
		pageNumberDialog.showPageNumberDialog(null, false);
	}
	
	/**
	 * 获取当前拼版
	 * @return
	 */
	public Sheet getCurrentSheet() {
		// May be null when the combo has no selection, e.g. when the signature has no sheets.
		return sheetBoxModel.getSelectedItem();
	}

	/**
	 * 获取当前拼版的工作区
	 * @return
	 */
	public SheetWorkSpace getCurrentSheetWorkSpace() {
		return getSheetWorkSpace(getCurrentSheet());
	}

	/**
	 * 设置工作区拖放事件
	 * @param transferHandler  拖放事件
	 */
	public void setWorkspaceTransferHandler(TransferHandler transferHandler) {
		// Stored so that workspaces created later also receive it, then applied to those already
		// cached.
		this.workspaceTransferHandler = transferHandler;
		for (Map.Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			entry.getValue().setWorkspaceTransferHandler(transferHandler);
		}
	}

	/**
	 * 设置右键菜单
	 * @param popupMenu 右键菜单
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		// Applies only to cached workspaces; ones created later take the context's popup menu
		// instead.
		for (Map.Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkSpace = entry.getValue();
			sheetWorkSpace.setPopupMenu(popupMenu);
		}
	}

	/**
	 * 刷新工作区布局
	 */
	public void updateLayout() {
		for (Map.Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			entry.getValue().updateLayout();
		}
	}

	public GangingContext getContext() {
		return context;
	}

	public Signature getSignature() {
		return model.getSignature();
	}

	public void updateContextState() {
		int count = model.getSignature().getSheetCount();
		// E.g. 0 sheets disables every action; 1 sheet enables create, duplicate and edit but not
		// delete; 2 or more enable all four.
		boolean enabled = count > 0;
		createAction.setEnabled(enabled);
		duplicateAction.setEnabled(enabled);
		editAction.setEnabled(enabled);

		enabled = enabled && count > 1;
		deleteAction.setEnabled(enabled);
	}

	public void fireStateChanged(EventType eventType) {
		fireStateChanged(new StateChangeEvent(this, eventType));
	}

	public void fireStateChanged(StateChangeEvent event) {
		// Listeners are read into an array first, so one that adds or removes listeners while
		// being notified does not disturb this loop.
		StateChangeListener[] listeners = listenerList.getListeners(StateChangeListener.class);
		for (StateChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}

	public void addStateChangeListener(StateChangeListener listener) {
		listenerList.add(StateChangeListener.class, listener);
	}

	public void removeStateChangeListener(StateChangeListener listener) {
		listenerList.remove(StateChangeListener.class, listener);
	}

	/****************************************************************************
	 * implement StateChangeListener interface
	 * 
	 ****************************************************************************/

	public void stateChanged(StateChangeEvent e) {
		// Only structure changes for this panel's own signature are handled; the event's sheet
		// list is handed to updateData, which removes entries from it.
		if (e.getEventType() == EventType.SIGNATURE_STRUCTURE_CHANGE) {
			SignatureStructureChangeEvent event = (SignatureStructureChangeEvent)e;
			if (event.getSignature() == model.getSignature()) {
				List<Sheet> sheets = event.getSheets();
				updateData(sheets);
			}
		}
	}

	/****************************************************************************
	 * implement SignatureChangeListener interface
	 * 
	 ****************************************************************************/

	public void signatureChanged(SignatureChangeEvent e) {
		EventType type = e.getEventType();
		if (type == EventType.SIGNATURE_SHEET_ADD) {
			sheetAdded(e);
		} else if (type == EventType.SIGNATURE_SHEET_REMOVE) {
			sheetRemoved(e);
		} else if (type == EventType.SIGNATURE_SHEET_UPDATE) {
			sheetUpdated(e);
		} else if (type == EventType.SIGNATURE_STRUCTURE_CHANGE) {
			signatureStructureChanged(e);
		}

		// Runs after every signature event, handled or not, so action enablement follows the
		// current sheet count.
		updateContextState();
	}

	private void sheetAdded(SignatureChangeEvent e) {
		int index = e.getIndex();
		List<Sheet> sheets = e.getSheets();
		int size = sheets.size();
		for (int i = 0; i < size; i++) {
			Sheet sheet = sheets.get(i);
			// Sheets are inserted consecutively from the event index, e.g. index 2 with two sheets
			// places them at 2 and 3; an index past the end appends.
			addSheet(sheet, index++);
		}

		if (size >= 1) {
			// The last added sheet becomes the selection, which triggers the combo handler to show
			// its workspace.
			select(sheets.get(size - 1));
		}
	}

	private void sheetRemoved(SignatureChangeEvent e) {
		List<Sheet> sheets = e.getSheets();
		for (Sheet sheet: sheets) {
			removeSheet(sheet);
		}
	}
	
	public void sheetUpdated(SignatureChangeEvent e) {
		List<Sheet> sheets = e.getSheets();
		updateData(sheets);
	}
	
	public void signatureStructureChanged(SignatureChangeEvent e) {
		Signature signature = e.getSource();
		if (signature == model.getSignature()) {
			init();
			// After the ALL_STATE event, the call makes sure the selected sheet's workspace is
			// created and cached.
			if (!skipSelectEvent) {
				fireStateChanged(EventType.ALL_STATE);
				getCurrentSheetWorkSpace();
			}
		}
	}
	
	/**
	 * Reconciles the combo with the given list, e.g. entries [A,B,C] and sheets [B,C,D] remove A
	 * and append D, giving [B,C,D]. The passed list is modified. If the selected sheet is removed,
	 * no selection is restored here.
	 */
	public void updateData(List<Sheet> sheets) {
		skipSelectEvent = true;

		int size = sheets.size();
		List<Sheet> addSheets = new ArrayList<Sheet>(size);
		Sheet curSheet = sheetBoxModel.getSelectedItem();
		int c = sheetBoxModel.getSize();
		// Walking backwards keeps removeElementAt from shifting the indices still to be visited.
		for (int i = c - 1; i >= 0; i--) {
			Sheet sheet = sheetBoxModel.getElementAt(i);
			if (!sheets.contains(sheet)) {
				if (curSheet == sheet) {
					curSheet = null;
				}
				sheetBoxModel.removeElementAt(i);
				SheetWorkSpace space = sheetWorkSpaceMap.remove(sheet.getElementID());
				if (space != null) {
					eventSupport.cancelForwardEvents(space);
				}
			} else {
				addSheets.add(sheet);
			}
		}
		// What remains are sheets not yet in the combo; they are appended at the end regardless of
		// their position in the list.
		sheets.removeAll(addSheets);
		for (Sheet sheet: sheets) {
			addSheet(sheet);
		}
		if (curSheet != null) {
			sheetBoxModel.setSelectedItem(curSheet);
		}

		skipSelectEvent = false;
		fireStateChanged(EventType.ALL_STATE);
	}

	/****************************************************************************
	 * inner class section
	 * 
	 ****************************************************************************/

	private class DeleteAction extends DeleteSheetAction {
		private static final long serialVersionUID = 327861623693752994L;

		public DeleteAction() {
			super(SignatureWorkSpace.this.getContext());
		}

		/**
		 * Deletes only the sheet currently selected in the combo box.
		 */
		protected Sheet[] getTargetSheets() {
			return new Sheet[] { SignatureWorkSpace.this.getCurrentSheet() };
		}
	}

	private class DuplicateAction extends DuplicateSheetAction {
		private static final long serialVersionUID = 4605741112016996283L;

		public DuplicateAction() {
			super(SignatureWorkSpace.this.getContext());
		}

		/**
		 * Duplicates the sheet currently selected in the combo box.
		 */
		protected Sheet getTargetSheet() {
			return SignatureWorkSpace.this.getCurrentSheet();
		}
	}

	private class EditAction extends EditSheetAction {
		private static final long serialVersionUID = 3657147215218197918L;

		public EditAction() {
			super(SignatureWorkSpace.this.getContext());
		}

		/**
		 * Edits the sheet currently selected in the combo box.
		 */
		protected Sheet getTargetSheet() {
			return SignatureWorkSpace.this.getCurrentSheet();
		}
	}

	private class SheetAdjustAction extends AbstractUpdateAction {
		private static final long serialVersionUID = -7226938462446402944L;
		/**
		 * Created once with the action and refreshed through update() before each showing.
		 */
		private SheetAdjustPane sheetAdjustPane;

		public SheetAdjustAction() {
			putValue(Action.NAME, COMMAND_SHEET_ADJUST);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/customized_order.png"));
			putValue(Action.SHORT_DESCRIPTION, COMMAND_SHEET_ADJUST);
			sheetAdjustPane = new SheetAdjustPane(SignatureWorkSpace.this.getContext());
		}

		@ImplementsInterface	
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			// Only ALL_STATE events change enablement, via checkContext; every other event leaves
			// it as it was.
			if (eventType == EventType.ALL_STATE) {
				if (!checkContext()) {
					setEnabled(false);
					return;
				} else {
					setEnabled(true);
				}
			}
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			// The copy taken before the dialog is compared afterwards; a change in order or
			// content marks the model dirty, but only changes made before showDialog returns are
			// seen.
			List<Sheet> sheets = new ArrayList<Sheet>(SignatureWorkSpace.this.getSignature().getSheetList());
			sheetAdjustPane.update();
			sheetAdjustPane.showDialog(owner);

			if (!sheets.equals(SignatureWorkSpace.this.getSignature().getSheetList())) {
				SignatureWorkSpace.this.model.setDirty(true);
			}
			sheets.clear();
		}
	}
}
