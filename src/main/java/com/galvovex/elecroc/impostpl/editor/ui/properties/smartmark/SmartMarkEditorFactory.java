/*
 * Chooses and supplies the property editor panels shown for a smart mark. getEditors asks
 * getEditorClasses for an ordered list of editor classes. That list depends on the mark's type
 * and, for some types, on its mark type, the workspace edit flag and the licence service. Each
 * class is then resolved to one shared instance through editorCache, and missing instances are
 * built in createEditor. Because instances are cached per factory, a later call for another mark
 * returns the same editor objects that an earlier call returned.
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

public class SmartMarkEditorFactory implements SmartMarkPropertyEditorFactory {

	/**
	 * Keyed by editor class and kept for the factory's lifetime. It holds whatever createEditor
	 * returned, including null when creation failed.
	 */
	private Map<Class<? extends SmartMarkPropertyEditor>, SmartMarkPropertyEditor> editorCache = new HashMap<Class<? extends SmartMarkPropertyEditor>, SmartMarkPropertyEditor>();
	private ServiceFactory serviceFactory;

	public SmartMarkEditorFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	/**
	 * Result order follows getEditorClasses. Classes whose editor could not be created are
	 * dropped, so the list may be shorter than the class list, or empty.
	 */
	public List<? extends SmartMarkPropertyEditor> getEditors(SmartMark smartMark,
			boolean isWorkspaceEditMode) {
		List<Class<? extends SmartMarkPropertyEditor>> editorClasses = getEditorClasses(smartMark,
				isWorkspaceEditMode);
		List<SmartMarkPropertyEditor> editors = new LinkedList<SmartMarkPropertyEditor>();
		for (Class<? extends SmartMarkPropertyEditor> editorClass : editorClasses) {
			SmartMarkPropertyEditor editor = editorCache.get(editorClass);
			// A miss covers both a class never seen and one whose earlier creation returned null,
			// since that null was stored too. Such a class is tried again on every call.
			if (editor == null) {
				editor = createEditor(editorClass);
				editorCache.put(editorClass, editor);
			}
			if (editor != null) {
				editors.add(editor);
			}

		}
		return editors;
	}

	/**
	 * Three editor classes take the service factory in their constructor and are built directly.
	 * Any other class is made by reflection through its no-argument constructor. An
	 * InstantiationException or IllegalAccessException prints its stack trace and yields null.
	 */
	protected SmartMarkPropertyEditor createEditor(
			Class<? extends SmartMarkPropertyEditor> editorClass) {
		SmartMarkPropertyEditor editor = null;
		try {
			if (editorClass == OtherSmartMarkEditor.class) {
				editor = new OtherSmartMarkEditor(serviceFactory);
			} else if (editorClass == SmartMarkTextContentEditor.class) {
				editor = new SmartMarkTextContentEditor(serviceFactory);
			} else if (editorClass == SmartMarkCommentContentEditor.class) {
				editor = new SmartMarkCommentContentEditor(serviceFactory);
			} else {
				editor = editorClass.newInstance();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return editor;
	}

	/**
	 * Builds a fresh list on each call; the order in which classes are added here is the order of
	 * the editors returned.
	 */
	protected List<Class<? extends SmartMarkPropertyEditor>> getEditorClasses(SmartMark smartMark,
			boolean isWorkspaceEditMode) {
		LinkedList<Class<? extends SmartMarkPropertyEditor>> classList = new LinkedList<Class<? extends SmartMarkPropertyEditor>>();
		// The param is read before the switch for every type, so any mark passed in needs a
		// non-null param even though only the bar case uses its mark type. A null type makes the
		// switch throw NullPointerException.
		MarkType markType = smartMark.getParam().getMarkType();
		SmartMarkType type = smartMark.getType();
		switch (type) {
		case SignatureSmartMark: {
			classList.add(SmartMarkSignatureAnchorPointEditor.class);
			classList.add(SmartMarkFrontBackEditor.class);
			classList.add(SmartMarkSizeEditor.class);
			classList.add(SmartMarkIDEditor.class);
			classList.add(SmartMarkStyleEditor.class);
			classList.add(SignatureSmartMarkCreepEditor.class);
			classList.add(SmartMarkCommentContentEditor.class);
			classList.add(SmartMarkSignatureOtherEditor.class);
			break;
		}
		case LineSmartMark:
		case RegSmartMark: {
			classList.add(SmartMarkAnchorPointEditor.class);
			classList.add(SmartMarkFrontBackEditor.class);
			classList.add(SmartMarkLineSizeEditor.class);
			classList.add(OtherSmartMarkEditor.class);
			break;
		}
		case RectangleSmartMark: {
			classList.add(SmartMarkAnchorPointEditor.class);
			classList.add(SmartMarkRotateEditor.class);
			classList.add(SmartMarkFrontBackEditor.class);
			classList.add(SmartMarkSizeEditor.class);
			classList.add(OtherSmartMarkEditor.class);
			break;
		}
		case TextSmartMark: {
			// Workspace edit mode puts the align editor before the text content editor and,
			// without the ganging licence, also offers the bind editor. Outside that mode only the
			// sheet ID editor depends on the licence. For example, workspace mode without ganging
			// yields nine editors, and with ganging it yields seven.
			if (isWorkspaceEditMode) {
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkRotateEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				classList.add(SmartMarkSizeEditor.class);
				classList.add(SmartMarkTextAlignEditor.class);
				classList.add(SmartMarkTextContentEditor.class);
				if (!serviceFactory.getLicenceService().isGanging()) {
					classList.add(SmartMarkTextSheetIDEditor.class);
					// 动态关联
					classList.add(SmartMarkTextBindEditor.class);
				}
				classList.add(OtherSmartMarkEditor.class);
			} else {
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkRotateEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				classList.add(SmartMarkSizeEditor.class);
				classList.add(SmartMarkTextContentEditor.class);
				classList.add(SmartMarkTextAlignEditor.class);
				if (!serviceFactory.getLicenceService().isGanging()) {
					classList.add(SmartMarkTextSheetIDEditor.class);
				}
				classList.add(OtherSmartMarkEditor.class);
			}
			break;
		}
		// Bar marks get the same four editors for CMYKBarCom and for any other mark type, ending
		// with the bar-specific Other editor.
		case BarSmartMark:
			switch (markType) {
			case CMYKBarCom: {
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkRotateEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				classList.add(OtherBarSmartMarkEditor.class);
				break;
			}
			default: {
				classList.add(SmartMarkAnchorPointEditor.class);
				classList.add(SmartMarkRotateEditor.class);
				classList.add(SmartMarkFrontBackEditor.class);
				classList.add(OtherBarSmartMarkEditor.class);
				break;
			}
			}
			break;
		case CustomSmartMark: {
			classList.add(SmartMarkAnchorPointEditor.class);
			classList.add(SmartMarkRotateEditor.class);
			classList.add(SmartMarkFrontBackEditor.class);
			classList.add(OtherSmartMarkEditor.class);
			break;
		}
		case FoldSmartMark:
		case CropSmartMark: {
			classList.add(SmartMarkLineSizeEditor.class);
			classList.add(SmartMarkFrontBackEditor.class);
			classList.add(OtherSmartMarkEditor.class);
			break;
		}
		// Any other type gets no editors, so getEditors returns an empty list.
		default:
			break;
		}
		return classList;
	}
}
