/*
 * Panel that shows the property editors for one smart mark. setSmartMark fetches the editors for
 * the mark and the current mode from the factory. updateEditors then binds each editor to the mark
 * and passes the active workspace to the editors that take one. It also hides the front/back
 * editor when the active sheet is single sided. Workspace edit mode means a WorkspaceContext was
 * supplied; the single-argument constructor passes null, so a view built that way is never in this
 * mode.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SmartMarkPropertyView extends JPanel {

	private static final long serialVersionUID = 8382704313375319353L;

	protected SmartMark smartMark;
	
	protected SmartMarkEditorFactory editorFactory;
	
	protected List<? extends SmartMarkPropertyEditor> propertyEditors;
		
	//用于套打时
	protected WorkspaceContext workspaceContext;
	
	protected ServiceFactory serviceFactory;

	public SmartMarkPropertyView(ServiceFactory serviceFactory) {
		this(null,serviceFactory);
	}
	
	public SmartMarkPropertyView(WorkspaceContext workspaceContext, ServiceFactory serviceFactory) {
		this(workspaceContext, new SmartMarkEditorFactory(serviceFactory));
		// Set after delegation because the protected constructor only receives the factory, so a
		// view built through it returns null from getServiceFactory.
		this.serviceFactory = serviceFactory;
	}
	
	protected SmartMarkPropertyView(
			WorkspaceContext workspaceContext,
			SmartMarkEditorFactory editorFactory) {
		this.workspaceContext = workspaceContext;
		this.editorFactory = editorFactory;
		UIUtil.setGridPanelStyle(this);
	}
	
	public SmartMark getSmartMark() {
		return smartMark;
	}
	
	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}
	
	public boolean isWorkspaceEditMode() {
		//只有编辑套打样板时，workspaceContext才不会为空
		if ( workspaceContext != null )
			return true;
		return false;
	}

	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		
		propertyEditors = editorFactory.getEditors(smartMark, isWorkspaceEditMode());
		
		updateEditors();
	}
	
	@SuppressWarnings("unchecked")
	public <T extends SmartMarkPropertyEditor> T getEditors(Class<T> editorClasse) {
		// Matches the exact runtime class, so an instance of a subclass of the requested class is
		// not returned.
		if ( propertyEditors == null || propertyEditors.isEmpty() )
			return null;
		
		for ( SmartMarkPropertyEditor editor : propertyEditors ) {
			if ( editor.getClass() == editorClasse ){
				return (T)editor;
			}
		}
		
		return null;
	}
	
	protected void updateEditors() {
		if ( smartMark == null  || this.propertyEditors == null 
				|| this.propertyEditors.isEmpty() ) {
			// With no mark or no editors, the panel is emptied and propertyEditors is reset to
			// null, so getEditors then returns null for any class.
			removeAll();
			this.propertyEditors = null;
		} else {
			boolean isSingleSide = isSingleSide();
			// Outside workspace edit mode the editors below receive a null workspace.
			WorkSpacePane workspace = null;
			if ( isWorkspaceEditMode() ) {	
				workspace = workspaceContext.getActiveWorkspace();
			}
			for (SmartMarkPropertyEditor editor : this.propertyEditors) {
				if ( editor instanceof SmartMarkTextBindEditor ){
					((SmartMarkTextBindEditor)editor).setWorkSpacePane(workspace);
				} else if ( editor instanceof OtherBarSmartMarkEditor ){
					((OtherBarSmartMarkEditor)editor).setWorkSpacePane(workspace);
				} else if ( editor instanceof OtherSmartMarkEditor ){
					((OtherSmartMarkEditor)editor).setWorkSpacePane(workspace);
				}
				editor.setSmartMark(smartMark);
				JComponent component = editor.getComponent();
				component.setVisible(isVisibleEditor(editor, isSingleSide));
			}
		}
		
		revalidate();
		repaint();
	}
	
	/**
	 * 当前工作区的版面是否为单面印刷
	 */
	protected boolean isSingleSide() {
		// Returns true only in workspace edit mode with an active workspace whose sheet is single
		// sided. In every other case the front/back editor stays visible.
		if ( isWorkspaceEditMode() ) {
			WorkSpacePane workSpacePane = workspaceContext.getActiveWorkspace();
			if ( workSpacePane != null ) {
				Sheet sheet = workSpacePane.getSheet();
				if( sheet.getWorkStyle() == WorkStyle.SINGLE_SIDED  ){
					return true;
				}
			}
		}
		
		return false;
	}

	
	protected static final boolean isVisibleEditor(SmartMarkPropertyEditor editor, boolean isSingleSide) {
		@SuppressWarnings("unchecked")
		Class<? extends SmartMarkPropertyEditor> editorClass = (Class<? extends SmartMarkPropertyEditor>)editor.getClass();
		// Only the front/back editor is ever hidden, and only when the sheet is single sided.
		if ( isSingleSide && editorClass == SmartMarkFrontBackEditor.class ) {
			return false;
		}
		
		return true;
	}
}
