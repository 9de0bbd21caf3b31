/*
 * Works out which property editor panels to show for the current selection of sheet elements.
 * getEditors asks getElementEditorClasses for each element's list of editor classes and keeps only
 * the classes that every element shares. It then adds the name and spacing editors for a few
 * special selections. Each class is turned into a panel through editorCache, and createEditor
 * builds a panel only the first time a class is needed. Later selections reuse that same panel
 * instance. Licence checks decide whether some optional editors appear at all.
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
 * 
 * 获取属性编辑面板列表 
 *
 */
public class DefaultEditorFactory extends SheetElementPropertyEditorFactory
{

	/**
	 * Passed to the editor constructors in createEditor that need services.
	 */
	protected ServiceFactory serviceFactory;
	/**
	 * Fetched once in the constructor; validate() reads from this instance.
	 */
	private LicenceService licenceService;
	
	/**
	 * 编辑面板缓存存储器
	 */
	protected Map<Class<? extends SheetElementPropertyEditor>,SheetElementPropertyEditor> editorCache =new HashMap<Class<? extends SheetElementPropertyEditor>,SheetElementPropertyEditor>();

	
	/**
	 * 构造方法
	 */
	public DefaultEditorFactory(ServiceFactory serviceFactory)
	{
		this.serviceFactory = serviceFactory;
		licenceService = serviceFactory.getLicenceService();
	}

	/**
	 * 由传入的图元信息列表，获取其对应的属性编辑列表
	 */
	public List<? extends SheetElementPropertyEditor> getEditors(List<SheetElement> elements)
	{
		//编辑类型列表组织提取
		List<Class<? extends SheetElementPropertyEditor>> editorList = null;
		// The elements list must hold at least one element, because editorList is only created
		// inside this loop. Example of the intersection: a RegMark and a RectangleMark, both not
		// frozen, on a single-sided sheet, give [Rotate, LineSize, OtherRegMark] and [Rotate,
		// Size, OtherRegMark]. After retainAll this leaves [Rotate, OtherRegMark].
		for (SheetElement element : elements)
		{
			// With more than one element selected, isMulti is true, which leaves out the
			// offset-position editor for ordinary elements.
			List<Class<? extends SheetElementPropertyEditor>> classes = getElementEditorClasses(element,elements.size() > 1);
			// The first element's classes are copied into a new ArrayList, so retainAll never
			// changes the list that getElementEditorClasses returned. The result keeps the first
			// element's order.
			if(editorList == null)
				editorList = new ArrayList<Class<? extends SheetElementPropertyEditor>>(classes);
			else
				editorList.retainAll(classes);
		}
		// The name and spacing editors are added after the intersection, so they are not filtered
		// by the other elements' lists.
		if (canEditName(elements))
		{
			editorList.add(ElementNameEditor.class);
		}
		if (canEditSpacing(elements))
		{
			editorList.add(ElementSpacingEditor.class);
		}
		
		//组织缓存编辑列表，通过编辑类型查询对应的编辑面板列表
		List<SheetElementPropertyEditor> editors = new LinkedList<SheetElementPropertyEditor>();
		// The returned panels follow the order of editorList.
		for (Class<? extends SheetElementPropertyEditor> cls : editorList)
		{
			//通过编辑类型，从缓存器中查出对应的实际编辑面板
			SheetElementPropertyEditor editor = editorCache.get(cls);
			// A null from createEditor is also stored, because HashMap accepts null values. A
			// cached null reads back as null, so creation is tried again on the next call, and the
			// null panel is never added to the result.
			if(editor == null)
			{
				editor = createEditor(cls);
				editorCache.put(cls, editor);
			}
			
			//添加列表面板，与上面共同组织了属性编辑列表，而面板列表是通过获取到的编辑类型列表获得的
			if (editor != null)
				editors.add(editor);
		}
		
		return editors;
	}

	/**
	 * 根据传入的图元编辑类型，生成对应的编辑面板
	 * @param cls
	 * @return
	 */
	protected SheetElementPropertyEditor createEditor(Class<? extends SheetElementPropertyEditor> cls)
	{
		// The listed classes are built with their specific constructors, mostly with
		// serviceFactory. Any other class is created by reflection through newInstance, which
		// needs an accessible no-argument constructor. If reflection fails, the stack trace is
		// printed and null is returned.
		SheetElementPropertyEditor editor =null;
		//逐次判断，查验传入的类型，进行实例化
		try {
			if(cls == PlateEditor.class) editor = new PlateEditor(serviceFactory);
			else if(cls == PaperEditor.class) editor = new PaperEditor(serviceFactory);
			else if(cls == ImposePropEditor.class) editor = new ImposePropEditor(serviceFactory);
			else if(cls == OtherPagePropEditor.class) editor = new OtherPagePropEditor(serviceFactory);
			else if(cls == OtherCommentMarkEditor.class) editor = new OtherCommentMarkEditor(serviceFactory);
			else if(cls == CommentContentEditor.class) editor = new CommentContentEditor(serviceFactory);
			else if(cls == PartEditor.class) editor = new PartEditor(serviceFactory);
			else if(cls == BarCodeContentEditor.class) editor = new BarCodeContentEditor(serviceFactory);
			else if(cls == BarCodeSheetIDEditor.class) editor = new BarCodeSheetIDEditor();
			else
				//如果不属于被检查的以上类型，通过反射实例化
				editor = cls.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return editor;
	}
	
	/**
	 * 由传入的图元对象与是否为多图元选择，获取其对应的属性编辑列表
	 * @param element
	 * @param isMulti
	 * @return
	 */
	protected List<Class<? extends SheetElementPropertyEditor>> getElementEditorClasses(SheetElement element,boolean isMulti)
	{
		// Classes are added in the order the panels should be listed for a single element. Some
		// later branches clear the list or remove entries from it.
		List<Class<? extends SheetElementPropertyEditor>> classList = new LinkedList<Class<? extends SheetElementPropertyEditor>>();
		
		// The sheet may be null; every getWorkStyle call below checks for that first.
		Sheet sheet = element.getSheet();
		
		//判断是否由智能标记生成
		if(element.isFromSmartMark())
		{
			{
				// Elements produced by a smart mark get at most the offset editor, and nothing
				// else applies. Non-Mark elements from a smart mark get an empty list.
				if (element instanceof Mark)
				{
					SmartMark sm = ((Mark)element).getOriginalSmartMark();
					
					//如果智能标记为折标，或者裁切标记，都不添加位置属性
					SmartMarkType smartMarkType = sm.getType();
					// Example: a mark from a FoldSmartMark or CropSmartMark returns an empty list.
					// A mark from any other smart mark type returns [ElementOffsetPositionEditor].
					if(smartMarkType != SmartMarkType.FoldSmartMark && smartMarkType != SmartMarkType.CropSmartMark)
						classList.add(ElementOffsetPositionEditor.class);
				}
			}
			
			return classList;
		}
		
		if (!isMulti)
		{
			classList.add(ElementOffsetPositionEditor.class);
		}
		//如果是非冻结模式，添加元素旋转属性
		if(element.getLockState()!= LockState.FROZEN)
		{
			// Rotation, and front/back visibility on sheets that are not single-sided, are offered
			// only when the lock state is not FROZEN.
			classList.add(ElementRotateEditor.class);
			if(sheet!=null && sheet.getWorkStyle()!= WorkStyle.SINGLE_SIDED)
				classList.add(ElementFrontBackEditor.class);
		}
		
		//如果父元素为拼版，并且为折标或裁切标记，添加线尺寸属性
		if ((element.getParent() instanceof Impose)&&((element instanceof FoldMark)||(element instanceof CropMark)||(element instanceof InnerCropMark)))
		{
			// This check stands on its own and is not part of the else-if chain below. A fold or
			// crop mark inside an Impose therefore still falls through to the type branches that
			// follow.
			classList.add(ElementLineSizeEditor.class);
			if(sheet!=null && sheet.getWorkStyle()!= WorkStyle.SINGLE_SIDED)
				classList.add(ElementFrontBackEditor.class);
			//三折标记，添加折标属性
			if(element instanceof FoldThree){
				// FoldMarkTypeEditor is added only for a FoldThree whose parent is an Impose.
				classList.add(FoldMarkTypeEditor.class);
			}
			classList.add(OtherImposeMarkEditor.class);
		}
		
		//如果父元素为页面，并且是裁切标记，添加线尺寸属性
		if ((element.getParent() instanceof Page)&&((element instanceof CropMark)||(element instanceof InnerCropMark)))
		{
			// This branch starts the else-if chain, so at most one of the following type branches
			// runs for an element.
			classList.add(ElementLineSizeEditor.class);
			if(sheet!=null && sheet.getWorkStyle()!= WorkStyle.SINGLE_SIDED)
				classList.add(ElementFrontBackEditor.class);
			
			classList.add(OtherImposeMarkEditor.class);
		}
		//如果本身为行止口，添加行止口属性
		else if (element instanceof RowGutter )
		{
			classList.add(RowGutterEditor.class);
			classList.add(OtherImposeMarkEditor.class);
		}
		//如果本身为列止口，添加列止口属性
		else if (element instanceof ColumnGutter )
		{
			classList.add(ColumnGutterEditor.class);
			classList.add(OtherImposeMarkEditor.class);
		}
		
		//如果本身为套准标记,可以添加线尺寸属性
		else if (element instanceof RegMark)
		{
			classList.add(ElementLineSizeEditor.class);
			classList.add(OtherRegMarkEditor.class);
		}
		//如果本身为矩形标记,可以添加图元尺寸属性
		else if(element instanceof RectangleMark)
		{
			classList.add(ElementSizeEditor.class);
			classList.add(OtherRegMarkEditor.class);
		}
		else if(element instanceof BarMark)//条形标记
		{
			classList.add(OtherBarMarkEditor.class);
		}
		else if(element instanceof CustomMark)//自定义标记
		{
			classList.add(ElementMirrorEditor.class);
			classList.add(OtherCustomMarkEditor.class);
		}
		else if (element instanceof Comment) //评注
		{
			classList.add(ElementSizeEditor.class);
			classList.add(CommentContentEditor.class);
			if(sheet != null && sheet.getWorkStyle()!= WorkStyle.SINGLE_SIDED)
				classList.add(CommentAlignEditor.class);
			if (validate(LicenceService.TYPE.SignatureMark))
			{
				classList.add(CommentSheetIDEditor.class);
				classList.add(CommentBindEditor.class);
			}
			classList.add(OtherCommentMarkEditor.class);
		}
		else if(element instanceof BarCodeMark)//条形码
		{
			classList.add(ElementSizeEditor.class);
			classList.add(BarCodeContentEditor.class);
			classList.add(BarCodeSheetIDEditor.class);
		}
		else if(element instanceof SignatureMark)//签字标记
		{
			classList.add(SigMarkSizeEditor.class);
			classList.add(SigMarkDirectionEditor.class);
			classList.add(SigMarkIDEditor.class);
			classList.add(SigMarkStyleEditor.class);
			classList.add(SigMarkCreepEditor.class);
			classList.add(CommentContentEditor.class);
			classList.add(OtherSigMarkEditor.class);
		}
		//如果本身为页面
		else if (element instanceof Page)
		{
			//如果父包含是拼版
			if(element.getParent() instanceof Impose)
			{
				// A page inside an Impose throws away the rotate and front/back classes collected
				// earlier. It starts again from the offset editor, even when several elements are
				// selected.
				classList.clear();
				classList.add(ElementOffsetPositionEditor.class);
				// Here OtherPagePropEditor depends on the WhiteSubstrate licence. A page that is
				// not inside an Impose always gets it, along with the size and bleed editors.
				if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
				{
					classList.add(OtherPagePropEditor.class);
				}
				classList.add(PageContentPropEditor.class);
				if (validate(LicenceService.TYPE.PageScale)){
					classList.add(ElementScaleEditor.class);
				}
				classList.add(PageNoEditor.class);
				if (validate(LicenceService.TYPE.Part)){
					classList.add(PartEditor.class);
				}
			}
			else
			{
				classList.add(ElementSizeEditor.class);
				classList.add(ElementBleedEditor.class);
				classList.add(OtherPagePropEditor.class);
				classList.add(PageContentPropEditor.class);
				if (validate(LicenceService.TYPE.PageScale)){
					classList.add(ElementScaleEditor.class);
				}
				classList.add(PageNoEditor.class);
				if (validate(LicenceService.TYPE.Part)){
					classList.add(PartEditor.class);
				}
			}
			
		}
		//如果不属于以上类型，且不是分组时，按类型添加属性
		else if (!(element instanceof SheetElementGroup))
		{
			if(element instanceof Impose)
			{
				classList.add(ImposePropEditor.class);
				classList.add(ImposePageSizeEditor.class);
				if (validate(LicenceService.TYPE.Part)){
					classList.add(PartEditor.class);
				}
				
				// LinkedList.remove takes out only the first occurrence, so an Impose ends up
				// without the front/back editor that the lock-state step may have added.
				classList.remove(ElementFrontBackEditor.class);
			}
			else if(element instanceof FoldThree)
			{
				// Reached by any FoldThree the earlier chain branches did not match, whatever its
				// parent is. A FoldThree inside an Impose can get both FoldMarkTypeEditor and
				// FoldThreeMarkEditor.
				classList.add(FoldThreeMarkEditor.class);
			}
			else if(element instanceof Plate)
			{
				// Plate and Paper clear everything collected before, so they show only their own
				// editor.
				classList.clear();
				classList.add(PlateEditor.class);
			}
			else if(element instanceof Paper)
			{
				classList.clear();
				classList.add(PaperEditor.class);
			}
		}
		
		
		// Groups skip every type branch and keep only the offset, rotate and front/back classes
		// gathered above.
		return classList;
	}

	/**
	 * The name editor is offered only when exactly one element is selected and it is a
	 * SignatureMark.
	 */
	private boolean canEditName(List<SheetElement> elements)
	{
		if (elements!=null && elements.size() ==1)
		{
			if(elements.get(0) instanceof SignatureMark)
				return true;
			
		}
		
		return false;
	}
	
	/**
	 * The spacing editor needs exactly two elements, taken in order as base and destination. Both
	 * must have a parent, neither may come from a smart mark or be a BottomSheetElement, and
	 * neither parent may be a SheetElementGroup.
	 */
	private boolean canEditSpacing(List<SheetElement> elements)
	{
		if (elements != null && elements.size() == 2)
		{
			SheetElement baseElement = elements.get(0);
			SheetElement destElement = elements.get(1);
			SheetElement baseParent = baseElement.getParent();
			SheetElement destParent = destElement.getParent();
			if (baseParent != null && destParent != null && !baseElement.isFromSmartMark() && !destElement.isFromSmartMark()
					&& !(baseElement instanceof BottomSheetElement) && !(destElement instanceof BottomSheetElement)
					&& !(baseParent instanceof SheetElementGroup)
					&& !(destParent instanceof SheetElementGroup))
				return true;
		}
		
		return false;
	}

	private boolean validate(LicenceService.TYPE type) {
		return licenceService.validate(type);
	}
}
