/*
 * Maps a smart mark to the property editors shown for it, and hands out one shared editor instance
 * per editor class. getEditors asks getEditorClasses for the classes that fit the mark's type, its
 * param's mark type and the edit mode. It then takes each editor from the cache or builds it
 * through createEditor. The cache lives as long as the factory, so the same editor object is
 * reused for every mark passed in, and the caller must rebind it with setSmartMark before use.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SmartMarkEditorFactory implements
		SmartMarkPropertyEditorFactory {

	/**
	 * Keyed by editor class, so it holds at most one editor per class; getEditors fills it lazily.
	 */
	private Map<Class<? extends SmartMarkPropertyEditor>, SmartMarkPropertyEditor> editorCache 
		= new HashMap<Class<? extends SmartMarkPropertyEditor>, SmartMarkPropertyEditor>();
	
	private ServiceFactory serviceFactory;
	
	public SmartMarkEditorFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	@Override
	public List<? extends SmartMarkPropertyEditor> getEditors(SmartMark smartMark, boolean isWorkspaceEditMode) {
		List<Class<? extends SmartMarkPropertyEditor>> editorClasses = getEditorClasses(smartMark, isWorkspaceEditMode);
		
		List<SmartMarkPropertyEditor> editors =
			new LinkedList<SmartMarkPropertyEditor>();
		
		for ( Class<? extends SmartMarkPropertyEditor> cls : editorClasses ) {
			SmartMarkPropertyEditor editor = editorCache.get(cls);
			if ( editor == null ) {
				editor = createEditor(cls);
				editorCache.put(cls, editor);
			}
			// An editor that could not be built is left out, so the returned list never holds
			// null.
			if ( editor != null ) {
				editors.add(editor);
			}
		}
		
		return editors;
	}
	
	protected SmartMarkPropertyEditor createEditor(
			Class<? extends SmartMarkPropertyEditor> cls) {
		SmartMarkPropertyEditor editor = null;
		try {
			// Only the two editor classes that take a ServiceFactory are built by hand. Every
			// other class needs an accessible no-argument constructor for newInstance.
			if ( cls == OtherSmartMarkEditor.class ) {
				editor = new OtherSmartMarkEditor(this.serviceFactory);
			} else if ( cls == SmartMarkTextContentEditor.class ) {
				editor = new SmartMarkTextContentEditor(serviceFactory);
			}
			else {
				editor = cls.newInstance();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return editor;
	}

	protected  List<Class<? extends SmartMarkPropertyEditor>> getEditorClasses(
			SmartMark smartMark, boolean isWorkspaceEditMode) {
		
		LinkedList<Class<? extends SmartMarkPropertyEditor>> classList 
			= new LinkedList<Class<? extends SmartMarkPropertyEditor>>();
		// Both values are read before the switch, so the mark must carry a param even for types
		// that ignore markType.
		MarkType markType = smartMark.getParam().getMarkType();
		SmartMarkType type = smartMark.getType();
		
		switch (type) {
			case BarSmartMark:
				// Both branches add the same four editors, so every bar mark, CMYKBarCom or not,
				// gets the anchor, rotation, front/back and bar-specific editors.
				switch ( markType ) {
					case CMYKBarCom:
						classList.add(SmartMarkAnchorPointEditor.class);
						classList.add(SmartMarkRotateEditor.class);
						classList.add(SmartMarkFrontBackEditor.class);
						classList.add(OtherBarSmartMarkEditor.class);
						break;
					default:
						classList.add(SmartMarkAnchorPointEditor.class);
						classList.add(SmartMarkRotateEditor.class);
						classList.add(SmartMarkFrontBackEditor.class);
						classList.add(OtherBarSmartMarkEditor.class);
						break;
				}
				
				break;
			// Crop and fold marks get no anchor or rotation editor; their line length and width
			// are edited through SmartMarkLineSizeEditor.
			case CropSmartMark:
			case FoldSmartMark:
				classList.add(SmartMarkLineSizeEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				
				classList.add(OtherSmartMarkEditor.class);
				break;
			case CustomSmartMark:
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkRotateEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				
				classList.add(OtherSmartMarkEditor.class);
				break;
			case LineSmartMark:				
			case RegSmartMark:
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				classList.add(SmartMarkLineSizeEditor.class);
				
				classList.add(OtherSmartMarkEditor.class);
				break;
			case RectangleSmartMark:
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkRotateEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				classList.add(SmartMarkSizeEditor.class);
				
				classList.add(OtherSmartMarkEditor.class);
				break;
			case TextSmartMark:
				// In workspace edit mode a text mark also gets the bind editor, and the alignment
				// editor comes before the content editor. Outside that mode the content editor
				// comes first and there is no bind editor.
				if ( isWorkspaceEditMode ) {
					classList.add(SmartMarkAnchorPointEditor.class);
					classList.add(SmartMarkRotateEditor.class);
					classList.add(SmartMarkFrontBackEditor.class);
					classList.add(SmartMarkSizeEditor.class);
					classList.add(SmartMarkTextAlignEditor.class);
					classList.add(SmartMarkTextContentEditor.class);
					classList.add(SmartMarkTextSheetIDEditor.class);
					classList.add(SmartMarkTextBindEditor.class);
					classList.add(OtherSmartMarkEditor.class);
				} else {
					classList.add(SmartMarkAnchorPointEditor.class);
					classList.add(SmartMarkRotateEditor.class);
					classList.add(SmartMarkFrontBackEditor.class);
					classList.add(SmartMarkSizeEditor.class);
					
					classList.add(SmartMarkTextContentEditor.class);
					classList.add(SmartMarkTextAlignEditor.class);
					classList.add(SmartMarkTextSheetIDEditor.class);
					
					classList.add(OtherSmartMarkEditor.class);
				}
				break;
		}
		// A mark type with no case above yields an empty list, which makes SmartMarkPropertyView
		// clear its editors.
		return classList;
	}
	
}
