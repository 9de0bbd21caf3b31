/*
 * Decides which property editor panels to show for the current selection of sheet elements and
 * returns shared instances of them. getEditors asks getElementEditorClasses for each selected
 * element's list of editor classes and keeps only the classes common to all of them. It then
 * appends the name, group-position and spacing editors according to canEditName, the selection
 * size and canEditSpacing. Each class is turned into a panel through editorCache, so createEditor
 * builds one instance per class and that instance is reused for every later selection. Several
 * editors are offered only when the licence service, taken from the ServiceFactory at
 * construction, validates the matching licence type.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.BarCodeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 选中拼大版图元时的默认工厂类
 */
public class DefaultEditorFactory extends SheetElementPropertyEditorFactory {
    /**
     * Passed into the constructors of those editors built in createEditor that take it.
     */
    protected ServiceFactory serviceFactory;

    /**
     * Holds one editor per class for the lifetime of this factory, so the same panel object is
     * returned for every selection that needs that class.
     */
    protected Map<Class<? extends SheetElementPropertyEditor>, SheetElementPropertyEditor> editorCache = new HashMap<Class<? extends SheetElementPropertyEditor>, SheetElementPropertyEditor>();

    /**
     * Fetched once in the constructor and read by validate for the licence-gated editors.
     */
    private LicenceService licenceService;

    public DefaultEditorFactory(ServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
        this.licenceService = serviceFactory.getLicenceService();
    }

    /**
     * The result follows the order of the first element's class list, followed by the appended
     * name, group-position and spacing editors. With more than one element, each per-element list
     * is built in multi-select mode, which leaves out single-element editors such as the offset
     * editor and the page or layout position editors.
     */
    public List<? extends SheetElementPropertyEditor> getEditors(List<SheetElement> elements) {
        List<Class<? extends SheetElementPropertyEditor>> editorClasses = null;
        for (SheetElement element : elements) {
            List<Class<? extends SheetElementPropertyEditor>> classes = getElementEditorClasses(element,
                    elements.size() > 1);
            if (editorClasses == null) {
                editorClasses = new ArrayList<Class<? extends SheetElementPropertyEditor>>(classes);
            } else {
                // retainAll keeps a class only if every element offered it; for example, [A, B, C]
                // kept against [A, C, D] becomes [A, C]. This also means an editor tied to one
                // element type only ever receives elements of that type.
                editorClasses.retainAll(classes);
            }
        }
        if (canEditName(elements)) {
            editorClasses.add(ElementNameEditor.class);
        }

        // Added after the intersection and only for multi-selection, so no per-element list needs
        // to contain it.
        if (elements.size() > 1) {
            editorClasses.add(SelectedObjectsPositionEditor.class);
        }
        // 最小间距编辑接口
        if (canEditSpacing(elements)) {
            editorClasses.add(ElementSpacingEditor.class);
        }

        List<SheetElementPropertyEditor> editors = new LinkedList<SheetElementPropertyEditor>();
        for (Class<? extends SheetElementPropertyEditor> cls : editorClasses) {
            SheetElementPropertyEditor editor = editorCache.get(cls);
            // A failed creation puts null into the cache. Because a null lookup is treated as
            // absent, creation is tried again on the next call, and the null editor is left out of
            // the result.
            if (editor == null) {
                editor = createEditor(cls);
                editorCache.put(cls, editor);
            }
            if (editor != null) {
                editors.add(editor);
            }
        }

        return editors;
    }

    /**
     * Classes whose constructors need the ServiceFactory are matched by identity and built
     * directly. Any other class is created by reflection, so it needs an accessible no-argument
     * constructor. Reflection failures are printed and the method returns null.
     */
    protected SheetElementPropertyEditor createEditor(Class<? extends SheetElementPropertyEditor> cls) {
        SheetElementPropertyEditor editor = null;
        try {
            if (cls == PlateEditor.class) {
                editor = new PlateEditor(serviceFactory);
            } else if (cls == PaperEditor.class) {
                editor = new PaperEditor(serviceFactory);
            } else if (cls == ImposePropEditor.class) {
                editor = new ImposePropEditor(serviceFactory);
            } else if (cls == OtherPagePropEditor.class) {
                editor = new OtherPagePropEditor(serviceFactory);
            } else if (cls == OtherCommentMarkEditor.class) {
                editor = new OtherCommentMarkEditor(serviceFactory);
            } else if (cls == CommentContentEditor.class) {
                editor = new CommentContentEditor(serviceFactory);
            } else if (cls == PartEditor.class) {
                editor = new PartEditor(serviceFactory);
            } else if (cls == BarCodeContentEditor.class) {
                editor = new BarCodeContentEditor(serviceFactory);
            } else if (cls == BarCodeSheetIDEditor.class) {
                editor = new BarCodeSheetIDEditor();
            } else if (cls == PagePositionEditor.class) {
                editor = new PagePositionEditor(serviceFactory);
            } else if (cls == LayoutPositionEditor.class) {
                editor = new LayoutPositionEditor(serviceFactory);
            } else if (cls == SelectedObjectsPositionEditor.class) {
                editor = new SelectedObjectsPositionEditor(serviceFactory);
            } else {
                editor = cls.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return editor;
    }

    protected List<Class<? extends SheetElementPropertyEditor>> getElementEditorClasses(SheetElement element,
                                                                                        boolean isMultiElement) {
        LinkedList<Class<? extends SheetElementPropertyEditor>> classList = new LinkedList<Class<? extends SheetElementPropertyEditor>>();

        Sheet sheet = element.getSheet();
        // An element generated from a smart mark returns early with at most the offset editor, and
        // a non-Mark element from a smart mark gets an empty list.
        if (element.isFromSmartMark()) {
            if (element instanceof Mark) {
                SmartMark smartMark = ((Mark) element).getOriginalSmartMark();
                SmartMarkType type = smartMark.getType();
                // 折页线，裁切线不能移动
                if (type != SmartMarkType.FoldSmartMark && type != SmartMarkType.CropSmartMark) {
                    classList.add(ElementOffsetPositionEditor.class);
                }
            }
            return classList;
        }

        // Offset editing applies to one element at a time, so it is skipped in multi-select.
        if (!isMultiElement) {
            classList.add(ElementOffsetPositionEditor.class);
        }


        // A frozen element gets neither rotation nor the front/back choice.
        if (element.getLockState() != LockState.FROZEN) {
            classList.add(ElementRotateEditor.class);

            // 非单面印刷时增加正反面选择
            if (sheet != null && sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED) {
                classList.add(ElementFrontBackEditor.class);
            }
        }
        // 折页标记、印张裁切线、印张钩型线编辑
        if (element.getParent() instanceof Impose
                && (element instanceof FoldMark || element instanceof CropMark || element instanceof InnerCropMark)) {
            // Applies to fold, crop and inner crop marks whose parent is an Impose. This check is
            // separate from the chain below, so such an element still continues into the else-if
            // branches.
            classList.add(ElementLineSizeEditor.class);
            // 非单面印刷时增加正反面选择
            if (sheet != null && sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED) {
                classList.add(ElementFrontBackEditor.class);
            }
            if (element instanceof FoldThree) {
                classList.add(FoldMarkTypeEditor.class);
            }
            classList.add(OtherImposeMarkEditor.class);
        }
        // This starts the type chain, where only the first matching branch runs. An element that
        // passes several instanceof tests gets the editors of the earliest one.
        if (element.getParent() instanceof Page && (element instanceof CropMark || element instanceof InnerCropMark)) {
            classList.add(ElementLineSizeEditor.class);
            // 非单面印刷时增加正反面选择
            if (sheet != null && sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED) {
                classList.add(ElementFrontBackEditor.class);
            }
            classList.add(OtherImposeMarkEditor.class);
        } else if (element instanceof RowGutter) {
            classList.add(RowGutterEditor.class);
            classList.add(OtherImposeMarkEditor.class);
        } else if (element instanceof ColumnGutter) {
            classList.add(ColumnGutterEditor.class);
            classList.add(OtherImposeMarkEditor.class);
        } else if (element instanceof RegMark) {
            classList.add(ElementLineSizeEditor.class);
            classList.add(OtherRegMarkEditor.class);
        }// RectangleMark对应的『标记』
        else if (element instanceof RectangleMark) {
            classList.add(ElementSizeEditor.class);
            classList.add(OtherRegMarkEditor.class);
        } else if (element instanceof BarMark) {
            classList.add(OtherBarMarkEditor.class);
        }
        // 线性标记编辑
        else if (element instanceof CustomMark) {
            classList.add(ElementMirrorEditor.class);

            classList.add(OtherCustomMarkEditor.class);
        } else if (element instanceof Comment) {
            classList.add(ElementSizeEditor.class);
            classList.add(CommentContentEditor.class);
            if (sheet != null && sheet.getWorkStyle() != WorkStyle.SINGLE_SIDED) {
                classList.add(CommentAlignEditor.class);
            }
            // The sheet-ID and binding editors for comments require the SignatureMark licence.
            if (validate(LicenceService.TYPE.SignatureMark)) {
                classList.add(CommentSheetIDEditor.class);
                classList.add(CommentBindEditor.class);
            }

            classList.add(OtherCommentMarkEditor.class);
        } else if (element instanceof BarCodeMark) {
            classList.add(ElementSizeEditor.class);
            classList.add(BarCodeContentEditor.class);
            classList.add(BarCodeSheetIDEditor.class);
        } else if (element instanceof SignatureMark) {
            classList.add(SigMarkSizeEditor.class);
            classList.add(SigMarkDirectionEditor.class);
            classList.add(SigMarkIDEditor.class);
            classList.add(SigMarkStyleEditor.class);
            classList.add(SigMarkCreepEditor.class);
            classList.add(CommentContentEditor.class);
            classList.add(OtherSigMarkEditor.class);
        } else if (element instanceof Page) {
            if (element.getParent() instanceof Impose) {// 在拼大版面上的版面
                // A page placed on an Impose drops the general rotate and front/back editors. It
                // gets the offset editor back even in multi-select.
                classList.clear();
                classList.add(ElementOffsetPositionEditor.class);
                if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
                    classList.add(OtherPagePropEditor.class);// 白底设定，需要授权
                }
                classList.add(PageContentPropEditor.class);
                if (validate(LicenceService.TYPE.PageScale)) {
                    classList.add(ElementScaleEditor.class);// 缩放设定，需要授权
                }
                classList.add(PageNoEditor.class);
                if (validate(LicenceService.TYPE.Part)) {
                    classList.add(PartEditor.class);// 需要授权
                }

                if (!isMultiElement) {
                    classList.add(PagePositionEditor.class);
                }
            } else {// 在其他版面上的版面
                // A page under any other parent keeps the general editors and adds size and bleed
                // editing; its white-substrate editor is not licence-gated here.
                classList.add(ElementSizeEditor.class);
                classList.add(ElementBleedEditor.class);
                classList.add(OtherPagePropEditor.class);
                classList.add(PageContentPropEditor.class);
                if (validate(LicenceService.TYPE.PageScale)) {
                    classList.add(ElementScaleEditor.class);// 缩放设定，需要授权
                }
                classList.add(PageNoEditor.class);
                if (validate(LicenceService.TYPE.Part)) {
                    classList.add(PartEditor.class);// 需要授权
                }

                if (!isMultiElement) {
                    classList.add(PagePositionEditor.class);
                }
            }
        } else if (element instanceof SheetElementGroup) {
        } else if (element instanceof Impose) {
            classList.add(ImposePropEditor.class);
            classList.add(ImposePageSizeEditor.class);
            if (validate(LicenceService.TYPE.Part)) {
                classList.add(PartEditor.class);
            }
            // Removes the first front/back entry that the lock-state step may have added, so of
            // the general editors an Impose keeps only offset and rotate.
            classList.remove(ElementFrontBackEditor.class);
            if (!isMultiElement) {
                classList.add(LayoutPositionEditor.class);
            }
        } else if (element instanceof FoldThree) {
            classList.add(FoldThreeMarkEditor.class);
        } else if (element instanceof Plate) {
            // Plate and Paper discard everything collected above and show only their own editor.
            classList.clear();
            classList.add(PlateEditor.class);
        } else if (element instanceof Paper) {
            classList.clear();
            classList.add(PaperEditor.class);
        }

        return classList;
    }

    // 标签名称编辑禁用或出现
    private boolean canEditName(List<SheetElement> elements) {
        // Only a selection of exactly one SignatureMark gets the name editor; a null list or any
        // other size returns false.
        if (null != elements && elements.size() == 1) {
            if (elements.get(0) instanceof SignatureMark) {
                return true;
            }
        }
        return false;
    }

    // 最小间距编辑禁用或出现
    private boolean canEditSpacing(List<SheetElement> elements) {
        // Spacing needs exactly two elements. Both must have a parent, neither may come from a
        // smart mark or be a BottomSheetElement, and neither parent may be a SheetElementGroup.
        if (null != elements && elements.size() == 2) {
            SheetElement baseElement = elements.get(0);
            SheetElement destElement = elements.get(1);
            SheetElement baseParent = baseElement.getParent();
            SheetElement destParent = destElement.getParent();
            // 当被选取的图元不是同一图层（大板和小版）时或者在智能标记内时或其他特殊情况 时不能编辑间距
            if (baseParent == null || destParent == null || baseElement.isFromSmartMark()
                    || destElement.isFromSmartMark() || baseElement instanceof BottomSheetElement
                    || destElement instanceof BottomSheetElement || baseParent instanceof SheetElementGroup
                    || destParent instanceof SheetElementGroup) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Thin wrapper over the licence service fetched at construction.
     */
    private boolean validate(LicenceService.TYPE type) {
        return licenceService.validate(type);

    }
}
