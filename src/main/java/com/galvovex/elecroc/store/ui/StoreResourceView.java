/*
 * A Swing view that lists the resources of one chosen store, with a title toolbar holding store
 * actions, a store selector, a user selector, a search field and a table/list switch. The resource
 * container for the current view type is built lazily, cached per type, and placed in the content
 * pane through its ancestor named "ResListContainer". setData remembers the resource list, so
 * search edits, user changes and view switches can show it again with a freshly built filter.
 * Events from the container reach this view as a ResourceEventListener and are passed on to
 * listeners registered here. The skipActionEvent flag mutes the combo box handlers while the code
 * itself refills their models.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MoveableComboBoxModel;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.CompoundJobResourceListFilter;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.store.actions.CreateStoreAction;
import com.galvovex.elecroc.store.actions.DeleteStoreAction;
import com.galvovex.elecroc.store.actions.EditStoreAction;
import com.galvovex.elecroc.store.actions.ExportStorePopupMenuAction;
import com.galvovex.elecroc.store.actions.LockStoreAction;
import com.galvovex.elecroc.store.actions.RefreshAction;
import com.galvovex.elecroc.store.actions.SearchColumnOptionAction;
import com.galvovex.elecroc.store.actions.StoredUserFilter;
import com.galvovex.elecroc.store.common.SearchField;
import com.galvovex.elecroc.store.common.TitleComboBox;
import com.galvovex.elecroc.store.common.View;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Acts as the ResourceEventListener of every container it creates, as the ChangeListener for
 * search text edits and as the ActionListener for Enter in the search field.
 */
public class StoreResourceView extends View implements ResourceEventListener,ChangeListener, ActionListener{

	private static final long serialVersionUID = -2164689239407762484L;
	
	/**
	 * These values are the keys of resContainerCache and the integer saved under the "ViewType"
	 * preference.
	 */
	private static final int TABLE_VIEW = 0;
	private static final int LIST_VIEW = 1;
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Read from the user preference in the constructor and changed only by SwitchViewTypeAction.
	 */
	private int viewType = TABLE_VIEW;
	
	private RefreshAction refreshAction;		
   
	private CreateStoreAction createAction;	
		
	private DeleteStoreAction deleteAction;
  
	private EditStoreAction editAction;
	
	private ExportStorePopupMenuAction exportAction;
	
	private LockStoreAction lockAction;
    
	private JComboBox storeBox;	
	private  MoveableComboBoxModel<Store> storeBoxModel;	
	
	private SearchField searchField;	
	
	private SearchColumnOptionAction searchOptionAction;
	private JButton searchOptionBtn;
	 
	private JComboBox userBox;	
	private  MoveableComboBoxModel<String> userBoxModel;
	private SwitchStoredUserAction switchUserAction;	
		
	/**
	 * Holds one container per view type, so switching back to a type reuses the container built
	 * earlier, along with its listeners and context.
	 */
	private Map<Integer, ResourceContainer> resContainerCache = new LinkedHashMap<Integer, ResourceContainer>();
	
	/**
	 * Stays null until the first setData call; updateData and view switching show this list again.
	 */
	private List<StoreResource> resourceList;
	
	private boolean skipSelectEvent = false;
	
	/**
	 * Set to true while setStores, setUsers and removeStore change the combo models in code, so
	 * the storeBox and userBox handlers skip their refresh.
	 */
	private boolean skipActionEvent = false;
	
	public StoreResourceView(){
		super("", null);
		Preferences userPref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		//视图类型
		this.viewType = userPref.getInt("ViewType", TABLE_VIEW);	
		// createTitle must run first: it creates the combo boxes, their models and the search
		// field that regListeners and the container's filter use.
		createTitle();
		
		this.getContentPane().removeAll();		
		// Order matters here: the container is built before regListeners assigns switchUserAction,
		// and setData later installs a newly built filter.
		this.getContentPane().add(getResourceContainerParent(), BorderLayout.CENTER);		
		regListeners();
	}
	
	/**
	 * The content pane holds the ancestor named "ResListContainer", not the container's own
	 * component; SwingUtilities returns null when no ancestor has that name.
	 */
	private JComponent getResourceContainerParent() {
		ResourceContainer resContainer = getResourceContainer();
		JComponent resContainerParent = (JComponent) SwingUtilities.getAncestorNamed("ResListContainer", resContainer.getComponent());
		return resContainerParent;
	}
	
	/**
	 * Creates a container for the current viewType on the first request and caches it. Example:
	 * the first call under TABLE_VIEW (0) builds a table; after a switch to LIST_VIEW (1) a list
	 * is built; switching back to 0 returns the cached table.
	 */
	public synchronized ResourceContainer getResourceContainer() {
		ResourceContainer resourceContainer = resContainerCache.get(viewType);
		if(resourceContainer == null) {
			resourceContainer = createResourceContainer();
			resContainerCache.put(viewType, resourceContainer);
		}
		return resourceContainer;
	}
	/**
	 * Only the container of the current view type receives the context.
	 */
	public void setContext(ResourceViewContext context) {
		getResourceContainer().setContext(context);
	}
		
	
	private void createTitle(){
		 refreshAction = new RefreshAction(this);
		    
		 createAction = new CreateStoreAction(this);	
			
		 deleteAction = new DeleteStoreAction(this);	
			
		 editAction = new EditStoreAction(this);
		
		 exportAction = new ExportStorePopupMenuAction(this);	
			
		 // After the base action toggles the lock, action states are recomputed so edit and delete
		 // follow the new lock state.
		 lockAction = new LockStoreAction(this){

				private static final long serialVersionUID = 7801910834731815239L;

				@Override
				public void actionPerformed(ActionEvent e){
					super.actionPerformed(e);
					updateActionStatus();
				}
			}; 
			
		 storeBoxModel = new  MoveableComboBoxModel<Store>();
		 storeBox = new  TitleComboBox(storeBoxModel);			
		 ControlUtil.setStyle(storeBox, "RoundComboBoxStyle");
			
		 searchOptionAction = new SearchColumnOptionAction();
		 searchOptionBtn = new JButton(searchOptionAction);
		
			searchField = new SearchField();
	
				
		 userBoxModel = new  MoveableComboBoxModel<String>();
		 userBox = new  TitleComboBox(userBoxModel);
		 ControlUtil.setStyle(userBox, "RoundComboBoxStyle");	
		
		// The fixed indices place the five action buttons in order, each followed by a 3-pixel
		// strut, with the store box at index 12; the next components are appended after it.
		titleBar.add(new JButton(refreshAction), 0);
		titleBar.add(Box.createHorizontalStrut(3), 1);
		titleBar.add(new JButton(createAction), 2);
		titleBar.add(Box.createHorizontalStrut(3), 3);
		titleBar.add(new JButton(deleteAction), 4);
		titleBar.add(Box.createHorizontalStrut(3), 5);
		titleBar.add(new JButton(editAction), 6);
		titleBar.add(Box.createHorizontalStrut(3), 7);
		titleBar.add(new JButton(exportAction), 8);
		titleBar.add(Box.createHorizontalStrut(3), 9);
		titleBar.add(new JButton(lockAction), 10);
		titleBar.add(Box.createHorizontalStrut(3), 11);
		titleBar.add(storeBox,12);
		titleBar.add(userBox);
		titleBar.add(searchOptionBtn);
		titleBar.add(searchField);
		
		titleBar.addSeparator(new Dimension(5, 0));	

		titleBar.add(createSwitchViewTypeAction());
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16));
		
		// Text edits re-filter through stateChanged and updateData; Enter goes to actionPerformed,
		// which moves focus to the results.
		searchField.addTextChangeListener(this);
		searchField.addActionListener(this);
	}
	
	@Override
	protected JToolBar createTitleToolBar() {
		PlainToolBar toolbar = new PlainToolBar();
		toolbar.setBorder(BorderFactory.createEmptyBorder(4, 5, 4, 5));
		UIUtil.appendBorder(toolbar, BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR));
		ControlUtil.setStyle(toolbar,"ToolBarWithBackgroundStyle7");
		return toolbar;
	}

	private void regListeners() {
		this.addResourceEventListener(new ResourceEventAdapter(){
			public void selectionChanged(ResourceSelectionEvent e) {
			}
		});
			
		// When a store is picked, the refresh action runs with a null event only if a store is
		// selected; action states are recomputed in both cases.
		storeBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if (!skipActionEvent) {
					Store selectedStore = getSelectedStore();
					if (selectedStore != null) {
						refreshAction.actionPerformed(null);
					}
					repaint();
					updateActionStatus();
				}
			}				
		});
		
		// Any add, remove or change in the store model recomputes the enabled state of the
		// actions.
		storeBoxModel.addListDataListener(new ListDataListener(){
			public void intervalRemoved(ListDataEvent e) {
				if (!skipSelectEvent) {
					updateActionStatus();
				}
			}
			public void intervalAdded(ListDataEvent e) {
				if (!skipSelectEvent) {
					updateActionStatus();
				}
			}

			public void contentsChanged(ListDataEvent e) {
				if (!skipSelectEvent) {
					updateActionStatus();
				}
			}			
		});
		
		// The same object listens to the user box and serves as the user filter inside every
		// compound filter.
		switchUserAction = new SwitchStoredUserAction();
		userBox.addActionListener(switchUserAction);
	}
	
	public Store getSelectedStore() {
		return storeBoxModel.getSelectedItem();
	}
	
	public String getSelectedUser() {
		return userBoxModel.getSelectedItem();
	}
	
	public void stateChanged(ChangeEvent e) {
		updateData();
	}

	/**
	 * Does nothing before the first setData; after that it rebuilds the filter from the current
	 * search text and user and shows the remembered list again.
	 */
	public void updateData(){
		if(resourceList != null)
			setData(resourceList);
	}
	
	/**
	 * Enter in the search field focuses the container and selects its first item, as a one-element
	 * sublist; an empty result selects nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		ResourceContainer rc = getResourceContainer();
		if(rc != null){
			rc.getComponent().requestFocusInWindow();
			List<JobResource> data = rc.getData();
			if(data != null && !data.isEmpty()){
				rc.select(data.subList(0, 1));
			}
		}
	}

	public void clearSearchField() {
		searchField.setText("", false);
	}
	
	public void focusSearchField() {
		// Focuses and selects the search text only when the field is visible and enabled.
		if(searchField.isVisible() && searchField.isEnabled()) {
			searchField.focus();
			searchField.selectAll();
		}			
	}	
	
	/**
	 * Built fresh on each call so it captures the current search text; the compound filter pairs
	 * it with the user filter.
	 */
	private JobResourceListFilter createResourceListFilter(){
		String searchStr = searchField.getText();
		JobResourceListFilter filter = SearchColumnOptionAction.createJobResourceSearchFilter(searchStr);
		return new CompoundJobResourceListFilter(switchUserAction, filter);
	}
	
	//切换视图类型 table/list
	private Action createSwitchViewTypeAction(){
		final JPopupMenu popup = new JPopupMenu();
		// The ButtonGroup makes the two items exclusive; which starts checked comes from
		// SELECTED_KEY in SwitchViewTypeAction.
		ButtonGroup bg = new ButtonGroup();
		JRadioButtonMenuItem mi1 = new JRadioButtonMenuItem(new SwitchViewTypeAction(LIST_VIEW));
		JRadioButtonMenuItem mi2 = new JRadioButtonMenuItem(new SwitchViewTypeAction(TABLE_VIEW));
		
		bg.add(mi1);
		bg.add(mi2);
		
		popup.add(mi1);
		popup.add(mi2);
	
		Action act = new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				Component c = (Component)e.getSource();
				// Shows the menu just below the clicked button, at y equal to its height.
				popup.show(c, 0, c.getHeight());
			}
		};	
		act.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/switch_view.png"));
		act.putValue(Action.SHORT_DESCRIPTION, "切换视图");
		return act;
	}	
	
	private ResourceContainer createResourceContainer(){
		ResourceContainer resContainer = null;
		// Any viewType other than TABLE_VIEW gets a list container.
		if(viewType == TABLE_VIEW){
			resContainer = new StoreResourceTable(new  StoreResourceTableModel());
		}
		else {
			resContainer = new StoreResourceList(false, 3);
		}
		
		// Registering this view routes container events through doubleClicked, selectionChanged
		// and showPopupMenu to this view's own listeners.
		resContainer.addResourceEventListener(this);			
		JobResourceListFilter filter = createResourceListFilter();
		resContainer.setResourceListFilter(filter);
		return resContainer;
	}	
	
	/**
	 * Example: with no store selected, export, lock, edit and delete are all disabled, the lock
	 * status is false and checkStore is skipped by short-circuit. With an unlocked store that has
	 * resources and passes checkStore, all four are enabled. A locked store disables edit and
	 * delete whatever checkStore returns.
	 */
	private void updateActionStatus() {
		Store selectedStore = getSelectedStore();	
		boolean isEmpty = selectedStore == null || storeBoxModel.getSize() == 0;
		
		exportAction.setEnabled(!isEmpty);
		if(!isEmpty){
			// Export stays enabled only when the selected store has at least one resource, and
			// only then are its sub-actions updated.
			List<StoreResource> resourceList = selectedStore.getResources(false);
			exportAction.setEnabled(!resourceList.isEmpty());
			if(!resourceList.isEmpty()){
				exportAction.updateActions();
			}
		}
		
		// The service check on the current job ID and store ID gates the lock action and also edit
		// and delete.
		boolean isChecked = !isEmpty && StoreServiceFactory.getInstance().getStoreService()
									.checkStore(SystemParam.getInstance().getCurrentJobID(), selectedStore.getId());
		lockAction.setEnabled(isChecked);
		if(isChecked){
			lockAction.setStatus(selectedStore.isLocked());
		}
		else {
			lockAction.setStatus(false);			
		}
		if(isEmpty || selectedStore.isLocked()){
			editAction.setEnabled(false);
			deleteAction.setEnabled(false);			
		}
		else {
			editAction.setEnabled(isChecked);
			deleteAction.setEnabled(isChecked);
			// The tooltip reads "name : description" when the description is non-empty and just
			// the name otherwise; it is left unchanged when no store is selected or the store is
			// locked.
			String toolTip = selectedStore.getDescription() != null && !"".equals(selectedStore.getDescription()) ? 
									selectedStore.getName() + " : " + selectedStore.getDescription() : selectedStore.getName();
			storeBox.setToolTipText(toolTip);
		}

	}

	private void updateFileCount() {
		String text = "";
		int size = 0;
		text += "  (" + size + "个文件)";

	}

	private void updateStatusBar() {
		StatusBar statusBar = new StatusBar();
		setStatusBar(statusBar);
	}

	private void updateStatus(StatusBar statusBar) {
		if(statusBar != null) {
			List<JobResource> data = null;
			ResourceContainer rc = getResourceContainer();
			if(rc != null){
				data = rc.getData();
			}
		}
	}
	

	/**
	 * A null or empty list is ignored; after selecting, the event is fired so this view's
	 * listeners see the new selection.
	 */
	public void selectResource(List<JobResource> resList){
		if(resList != null && resList.size() > 0) {
		    ResourceContainer rc = getResourceContainer();
			if(rc != null){
				rc.select(resList);
				fireResourceSelectionEvent();
			}
		}
	}
	
	/**
	 * Builds the event from the container's current selection and sends it through
	 * selectionChanged to every listener registered on this view.
	 */
	public void fireResourceSelectionEvent() {
		ResourceContainer container = getResourceContainer();
		ResourceSelectionEvent evt = null;
		if(container != null){
			evt = new ResourceSelectionEvent(container, container.getSelectedResources());
		}
		selectionChanged(evt);
	}
	
	/**
	 * Keeps the previous selection when the new list contains it, else selects the last store,
	 * else clears the model. Example: B was selected and the new list is [A, C], so C (index 1) is
	 * selected.
	 */
	public void setStores(List<Store> stores){
		skipActionEvent=true;
		Store selectedStore = storeBoxModel.getSelectedItem();
		storeBoxModel.setData(stores);
		if(selectedStore != null && stores.contains(selectedStore)){
			storeBoxModel.setSelectedItem(selectedStore);
		}
		else if(!stores.isEmpty()){
			storeBoxModel.setSelectedIndex(stores.size() - 1);
		}
		else {
			storeBoxModel.removeAllElements();
		}
		skipActionEvent=false;
	}

	/**
	 * Keeps the previous user when still present, else prefers the current system user, else takes
	 * the first entry. The collection is copied into a list for the model.
	 */
	public void setUsers(Collection<String> users) {
		skipActionEvent=true;	
		String selectedUser = userBoxModel.getSelectedItem();
		userBoxModel.setData(new ArrayList<String>(users));
		if(selectedUser != null && users.contains(selectedUser)){
			userBoxModel.setSelectedItem(selectedUser);
		}
		else if(!users.isEmpty()){
			if(users.contains(SystemParam.getInstance().getCurrentUser())){
				userBoxModel.setSelectedItem(SystemParam.getInstance().getCurrentUser());
			}
			else {
				userBoxModel.setSelectedIndex(0);
			}
		}	
		else {
			userBoxModel.removeAllElements();
		}
		skipActionEvent=false;
	}
	
	/**
	 * The filter is replaced before the data is set, so the container shows the list filtered by
	 * the current search text and selected user.
	 */
	public void setData(List<StoreResource> resourceList){	
		this.resourceList=resourceList;
		setTitleText("");		
		searchOptionAction.updateTooltip();
		
		ResourceContainer resContainer = getResourceContainer();
		resContainer.setResourceListFilter(createResourceListFilter());
		resContainer.setData(resourceList);

		revalidate();

		updateActionStatus();
		updateFileCount();
		updateStatusBar();
		updateSearchOption();
		repaint();
	}
	
	private void updateSearchOption() {

	}

	/**
	 * Listeners are kept in the inherited listenerList under the ResourceEventListener key, the
	 * same key the re-broadcast methods read.
	 */
	public void addResourceEventListener(ResourceEventListener l) {
		this.listenerList.add(ResourceEventListener.class, l);
	}
	
	public void removeResourceEventListener(ResourceEventListener l) {
		this.listenerList.remove(ResourceEventListener.class, l);
	}
	
	/**
	 * 双击事件
	 * */
	public void doubleClicked(ResourceDoubleClickEvent e) {
		// Forwards the container's double-click to every listener registered on this view.
		for(ResourceEventListener listener : listenerList.getListeners(ResourceEventListener.class)) {
			listener.doubleClicked(e);
		}
	}
	
	/**
	 * 选中事件
	 * */	
	public void selectionChanged(ResourceSelectionEvent e) {
		for(ResourceEventListener listener : listenerList.getListeners(ResourceEventListener.class)) {
			listener.selectionChanged(e);
		}
	}

	public void showPopupMenu(ResourcePopupMenuEvent e) {
		for(ResourceEventListener listener : listenerList.getListeners(ResourceEventListener.class)) {
			listener.showPopupMenu(e);
		}
	}
	
	public void repaintStoreView(){
		// Repaints the enclosing JLayeredPane, if there is one, so that layers above the view are
		// redrawn too.
		JLayeredPane layeredPane = (JLayeredPane)SwingUtilities.getAncestorOfClass(JLayeredPane.class, this);
		if(layeredPane != null) {
			layeredPane.repaint();
		}
	}

	/**
	 * The index -1 makes the private overload append; the new store is then selected by identity
	 * or name.
	 */
	public void addStore(Store store){	
		addStore(store, -1);
		select(store);
	}
	private void addStore(Store store, int index){
		// An index outside 0 to size-1 appends the store at the end.
		if (index >= 0 && index < storeBoxModel.getSize()) {
			storeBoxModel.insertElementAt(store, index);
		}
		else {
			storeBoxModel.addElement(store);
		}
	}
	
	/**
	 * The removal runs with the action handler muted; the last remaining store is then selected
	 * with the handler active, and the refresh action runs afterwards whether or not any store is
	 * left.
	 */
	public void removeStore(Store store){
		skipActionEvent=true; 	
		storeBoxModel.removeElement(store);
		skipActionEvent=false;
		if(storeBoxModel.getSize() > 0){	
			storeBoxModel.setSelectedIndex(storeBoxModel.getSize() - 1);
		}
		refreshAction.actionPerformed(null);
	}
	
	
	/**
	 * Selects the first entry that is the same object or has an equal name; with no match the
	 * selection is unchanged.
	 */
	public void select(Store store){
		int count = storeBoxModel.getSize();
		for(int i = 0; i < count; i++){
			Store tem = storeBoxModel.getElementAt(i);
			if(tem == store || tem.getName().equals(store.getName())){
				storeBoxModel.setSelectedItem(tem);
				break;
			}
		}
		
	}
	private void select(int index){
		int count = storeBoxModel.getSize();
		// Changes selection only when there are at least two stores and the index is in range.
		if (count > 1 && index >= 0 && index < count ) {
			storeBoxModel.setSelectedIndex(index);
		}
	}
	
	/**
	 * Steps backward with wraparound: with 3 stores, index 0 goes to 2. With nothing selected
	 * (index -1) nothing happens.
	 */
	private void selectPrev() {
		int count = storeBoxModel.getSize();
		if (count > 1) {
			int currentIndex = storeBoxModel.getSelectedIndex();
			if(currentIndex > 0){
				select(currentIndex - 1);
			}
			else if(currentIndex == 0){
				select(count - 1);
			}
		}
	}	
	
	/**
	 * Steps forward with wraparound: with 3 stores, index 2 goes to 0.
	 */
	private void selectNext() {
		int count = storeBoxModel.getSize();
		if (count > 1) {
			int currentIndex = storeBoxModel.getSelectedIndex();
			if(currentIndex < count - 1){
				select(currentIndex + 1);
			}
			else if(currentIndex == count - 1){
				select(0);
			}
		}
	}	
	
	/**
	 * An icon-only action whose tooltip comes from a resource string; it steps the store selection
	 * backward.
	 */
	private class PrevAction extends AbstractAction {
		private static final long serialVersionUID = -7226938462446402944L;

		public PrevAction() {
			putValue(NAME, "");
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/prev.png"));
			putValue(SHORT_DESCRIPTION, param.getResourceString("word.previtem"));
		}
	
		@ImplementsInterface
		@Override
		public void actionPerformed(ActionEvent e) {
			selectPrev();
		}
	}

	/**
	 * An icon-only action whose tooltip comes from a resource string; it steps the store selection
	 * forward.
	 */
	private class NextAction extends AbstractAction {
		private static final long serialVersionUID = -7226938462446402944L;

		public NextAction() {
			putValue(NAME, "");
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/next.png"));
			putValue(SHORT_DESCRIPTION, param.getResourceString("word.nextitem"));
		}
		
		@ImplementsInterface
		@Override
		public void actionPerformed(ActionEvent e) {
			selectNext();
		}
	}		
	
	class SwitchViewTypeAction extends AbstractAction {

		private static final long serialVersionUID = -3780595198753934036L;
		
		/**
		 * Shadows the outer field, so the view's current type is reached through
		 * StoreResourceView.this.
		 */
		private int viewType;
		private Preferences userPref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		
		public SwitchViewTypeAction(int viewType){
			this.viewType = viewType;
			String name = "";
			if(viewType == TABLE_VIEW){				
				name = param.getResourceString("word.details");
			}
			else if(viewType == LIST_VIEW){
				name = param.getResourceString("word.list");
			}
			putValue(NAME, name);
			// The item starts checked when its type matches the view's current type.
			if (StoreResourceView.this.viewType == this.viewType) {
				putValue(SELECTED_KEY, true);
			}
			else {
				putValue(SELECTED_KEY, false);
			}
		}
		
		public void actionPerformed(ActionEvent e){
			// Choosing the type already shown does nothing.
			if (StoreResourceView.this.viewType == this.viewType) {
				return;
			}		
			StoreResourceView.this.viewType = this.viewType;
			// Saved so the next constructed view opens with the same type.
			userPref.putInt("ViewType", this.viewType);
			putValue(SELECTED_KEY, true);
			
			   // Swaps in the new container's parent, building the container if needed; setData
			   // then shows the remembered list in it.
			   StoreResourceView.this.getContentPane().removeAll();
				StoreResourceView.this.getContentPane().add(getResourceContainerParent(), BorderLayout.CENTER );
				
				StoreResourceView.this.revalidate();
				StoreResourceView.this.setData(resourceList);
	    }
	}
	
	/**
	 * Filters by the user in the user box; getUser reads the live selection, so running updateData
	 * again applies a new choice.
	 */
	class SwitchStoredUserAction extends StoredUserFilter implements ActionListener {
		public void actionPerformed(ActionEvent e){
			// Ignored while setUsers refills the model; otherwise the list is shown again only
			// when a user is selected.
			if(!skipActionEvent){
				String selectedUser = getSelectedUser();
				if(selectedUser != null){
					updateData();
				}
				repaint();
				updateActionStatus();
			}
		}

		@Override
		public String getUser() {
			return getSelectedUser();
		}
	}
	
}
