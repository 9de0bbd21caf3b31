/*
 * Builds and caches the ordered list of property editors shown for a smart mark. getEditors asks
 * getEditorClasses which editor classes fit the mark's type and, for text marks, whether editing
 * happens inside a workspace. It then looks each class up in editorCache and calls createEditor
 * only for classes it has not yet built. Because instances are cached per class, every mark that
 * needs the same class receives the same editor object, so callers must rebind it through
 * setSmartMark before use. The service factory given to the constructor is passed only to the
 * editors whose constructors require it.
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

public class SmartMarkEditorFactory implements SmartMarkPropertyEditorFactory{
    /** 服务工厂 */
    private ServiceFactory serviceFactory;

    /**
     * Holds one editor instance per class, filled lazily by getEditors; entries live as long as
     * the factory and are never removed.
     */
    private Map<Class<? extends SmartMarkPropertyEditor>, SmartMarkPropertyEditor> editorCache
            = new HashMap<Class<? extends SmartMarkPropertyEditor>, SmartMarkPropertyEditor>();

    public SmartMarkEditorFactory(ServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;

    }

    @Override
    public List<? extends SmartMarkPropertyEditor> getEditors(SmartMark smartMark, boolean isWorkspaceEditMode) {
        // 取得编辑器的类型集合
        List<Class<? extends SmartMarkPropertyEditor>> editorClasses = getEditorClasses(smartMark, isWorkspaceEditMode);

        List<SmartMarkPropertyEditor> editors = new LinkedList<SmartMarkPropertyEditor>();
        for (Class<? extends SmartMarkPropertyEditor> cls : editorClasses) {
            // A cached null looks the same as a missing entry, so a class whose creation failed is
            // tried again on each call.
            SmartMarkPropertyEditor editor = editorCache.get(cls);
            if (editor == null) {
                editor = createEditor(cls);
                editorCache.put(cls, editor);
            }

            // Failed creations are left out, so the returned list can be shorter than the class
            // list but keeps its order.
            if (editor != null) {
                editors.add(editor);
            }
        }

        return editors;
    }

    /**
     * Two classes need the service factory in their constructors and are built directly; every
     * other class is built reflectively through its no-argument constructor.
     */
    protected SmartMarkPropertyEditor createEditor(Class<? extends SmartMarkPropertyEditor> cls) {
        SmartMarkPropertyEditor editor = null;

        try {
            if (cls == OtherSmartMarkEditor.class) {
                editor = new OtherSmartMarkEditor(serviceFactory);
            } else if (cls == SmartMarkTextContentEditor.class) {
                editor = new SmartMarkTextContentEditor(serviceFactory);
            } else {
                // Class.newInstance needs an accessible no-argument constructor; if that is
                // missing, the checked exceptions below are raised and the result stays null.
                editor = (SmartMarkPropertyEditor) cls.newInstance();
            }
        } catch (InstantiationException e) {
            // Instantiation and access failures are only printed, and the method returns null;
            // runtime exceptions from a constructor are not caught here.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return editor;
    }

    /**
     * Maps a mark to its editor classes in the order getEditors will return them; a mark type not
     * listed in the switch yields an empty list.
     */
    protected List<Class<? extends SmartMarkPropertyEditor>> getEditorClasses(SmartMark smartMark,
            boolean isWorkspaceEditMode) {

        LinkedList<Class<? extends SmartMarkPropertyEditor>> classList =
                new LinkedList<Class<? extends SmartMarkPropertyEditor>>();

        // This is read for every mark, so getParam must not return null even for types that ignore
        // the mark type; for bar marks a null mark type makes the inner switch throw.
        MarkType markType = smartMark.getParam().getMarkType();

        // Example: a CropSmartMark yields the line size, front/back and shared other editors, with
        // no anchor or rotation editor.
        switch (smartMark.getType()) {
        case RegSmartMark:
        case LineSmartMark:
            classList.add(SmartMarkAnchorPointEditor.class);
            classList.add(SmartMarkFrontBackEditor.class);
            classList.add(SmartMarkLineSizeEditor.class);
            classList.add(OtherSmartMarkEditor.class);
            break;
        case FoldSmartMark:
        case CropSmartMark:
            classList.add(SmartMarkLineSizeEditor.class);
            classList.add(SmartMarkFrontBackEditor.class);
            classList.add(OtherSmartMarkEditor.class);
            break;
        case BarSmartMark:
            // Both branches produce the anchor, rotation, front/back and bar-specific other
            // editors, so CMYK bars get the same list as any other bar.
            switch (markType) {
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
        case RectangleSmartMark:
            classList.add(SmartMarkAnchorPointEditor.class);
            classList.add(SmartMarkRotateEditor.class);
            classList.add(SmartMarkFrontBackEditor.class);
            classList.add(SmartMarkSizeEditor.class);
            classList.add(OtherSmartMarkEditor.class);
            break;
        case TextSmartMark:
            // Only workspace edit mode adds the binding editor, and the two modes also swap the
            // order of the content and alignment editors.
            if (isWorkspaceEditMode) {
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
        case CustomSmartMark:
            classList.add(SmartMarkAnchorPointEditor.class);
            classList.add(SmartMarkRotateEditor.class);
            classList.add(SmartMarkFrontBackEditor.class);
            classList.add(OtherSmartMarkEditor.class);
            break;
        // Any other type gets an empty list, which the view's updateEditors treats as nothing to
        // edit.
        default:
            break;
        }

        return classList;
    }
}
