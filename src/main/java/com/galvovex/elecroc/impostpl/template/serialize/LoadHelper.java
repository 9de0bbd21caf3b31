/*
 * Turns an XML DOM tree back into template objects by mapping each element's tag name to a
 * registered XMLSerializable class, creating an instance and letting it read its own attributes
 * and children with this helper passed in. The static tagNameClassMap is shared by every helper
 * and filled when the class initialises. The per-instance idObjMap records each object under its
 * id attribute so that later elements carrying idref resolve to the same instance. The stream,
 * list, child and Value entry points all funnel into loadFromElement(Element, Class).
 * LoadResourceException is rethrown, while other exceptions inside a load are printed and turned
 * into null.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.AxisSetting;
import com.galvovex.elecroc.impostpl.editor.AxisSettingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.ExtProperties;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.CutLine;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.barcode.BarcodeOne;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeColumnPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposePageHeight;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposePageWidth;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposePositionParams;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeRowPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.marks.BarCodeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.ImposeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.RectangleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SpeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarBH;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldSingle;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SquareMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.TMARK;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.smartmark.BarSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.BarSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.BaseSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.CMYKBarComParam;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.CropSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.CustomSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.CustomSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.FoldSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.LineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.RectangleSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.RegSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.RegSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.CropLineXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.CropLineYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementMarginXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementMarginYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetMarginXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetMarginYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.model.Surface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class LoadHelper {
	
	/**
	 * Global registry from XML tag name to the class instantiated for it. loadFromElement(Element)
	 * looks tags up here, so an element whose tag is missing from this map loads as null unless it
	 * is an idref. Because the map is public and static, every LoadHelper and any caller of
	 * registerTagName share it and can extend it.
	 */
	public static Map<String, Class<? extends XMLSerializable>> tagNameClassMap = new HashMap<String, Class<? extends XMLSerializable>>();
	
	/**
	 * Rejects a second registration of the same tag with IllegalArgumentException instead of
	 * overwriting, so each tag maps to one class, although different tags may still share a class.
	 * The static block below calls this, so a repeated tag there would make class initialisation
	 * fail.
	 */
	public static void registerTagName(String tagName, Class<? extends XMLSerializable> clazz) {
		if (tagNameClassMap.containsKey(tagName)) {
			throw new IllegalArgumentException("TagName \"" + tagName + "\" already registered.");
		}

		tagNameClassMap.put(tagName, clazz);
	}
	
	static {
		// Registers the built-in types when LoadHelper is first initialised. Several tags differ
		// from their class names (ElementXOffsetValue for SheetElementXOffsetValue,
		// EditorGuideLine for SheetElementAnchorLinePair, PunchMark for PunchSmartMark), so the
		// tag written on save must be the registered key, not the class name.
		registerTagName("Template", Template.class);
		registerTagName("AxisSetting", AxisSetting.class);
		registerTagName("ExtProperties", ExtProperties.class);
		registerTagName("Sheet", Sheet.class);
		registerTagName("Signature", Signature.class);
		registerTagName("GuideLineManager", GuideLineManager.class);
		registerTagName("SelectionModel", SelectionModel.class);
		registerTagName("AxisSettingModel", AxisSettingModel.class);
		
		registerTagName("Media", Media.class);
		registerTagName("Surface", Surface.class);
		registerTagName("CustomSize", CustomSize.class);
		registerTagName("Part", Part.class);
		
		registerTagName("FixedValue", FixedValue.class);
		registerTagName("ScaledValue", ScaledValue.class);
		registerTagName("CompoundValue", CompoundValue.class);
		
		registerTagName("RowGutterMargin", RowGutterMargin.class);
		registerTagName("ColumnGutterMargin", ColumnGutterMargin.class);
		
		registerTagName("ElementXOffsetValue", SheetElementXOffsetValue.class);
		registerTagName("ElementYOffsetValue", SheetElementYOffsetValue.class);
		registerTagName("ElementWidthValue", SheetElementWidthValue.class);
		registerTagName("ElementHeightValue", SheetElementHeightValue.class);
		registerTagName("PageBleedValue", PageBleedValue.class);
		registerTagName("ImposePageWidth", ImposePageWidth.class);
		registerTagName("ImposePageHeight", ImposePageHeight.class);
		registerTagName("ImposeRowPosition", ImposeRowPosition.class);
		registerTagName("ImposeColumnPosition", ImposeColumnPosition.class);
		
		registerTagName("CropLineXOffsetValue", CropLineXOffsetValue.class);
		registerTagName("CropLineYOffsetValue", CropLineYOffsetValue.class);
		
		registerTagName("SheetElementMarginXOffsetValue", SheetElementMarginXOffsetValue.class);
		registerTagName("SheetElementMarginYOffsetValue", SheetElementMarginYOffsetValue.class);
		registerTagName("SheetMarginXOffsetValue", SheetMarginXOffsetValue.class);
		registerTagName("SheetMarginYOffsetValue", SheetMarginYOffsetValue.class);
		
		registerTagName("GrayBar", GrayBar.class);
		registerTagName("ColorBar", ColorBar.class);
		registerTagName("CMYKBar", CMYKBar.class);
		registerTagName("CMYKBar0", CMYKBar0.class);
		registerTagName("CMYKBarBH", CMYKBarBH.class);
		registerTagName("CMYKBarCom", CMYKBarCom.class);
		
		registerTagName("AntiCross", AntiCross.class);
		registerTagName("CircleMark", CircleMark.class);
		registerTagName("CornerMark", CornerMark.class);
		registerTagName("CrossMark", CrossMark.class);
		registerTagName("HollowCircle", HollowCircle.class);
		registerTagName("Line", Line.class);
		registerTagName("VerticalLine", VerticalLine.class);
		registerTagName("SolidMark", SolidMark.class);
		registerTagName("SquareMark", SquareMark.class);
		registerTagName("TMARK", TMARK.class);
		
		registerTagName("FoldCross", FoldCross.class);
		
		registerTagName("GuideLine", GuideLine.class);
		
		registerTagName("CenterMark", CenterMark.class);
		registerTagName("CentralMark", CentralMark.class);
		
		registerTagName("SpeMark", SpeMark.class);
		
		registerTagName("Stock", Stock.class);
		
		registerTagName("FoldThree", FoldThree.class);
		
		registerTagName("CropMark", CropMark.class);
		registerTagName("CropLine", CropLine.class);
		registerTagName("InnerCropMark", InnerCropMark.class);
		registerTagName("Comment", Comment.class);
		
		registerTagName("BarCodeMark", BarCodeMark.class);
		registerTagName("SignatureMark", SignatureMark.class);
		
		registerTagName("EditorGuideLine", SheetElementAnchorLinePair.class);
		registerTagName("WorkspaceGuideLine", WorkspaceGuideLinePair.class);
		
		registerTagName("CustomMark", CustomMark.class);
		
		registerTagName("RowGutter", RowGutter.class);
		registerTagName("ColumnGutter", ColumnGutter.class);
		
		registerTagName("Plate", Plate.class);
		registerTagName("Paper", Paper.class);
		
		registerTagName("ElementGroup", SheetElementGroup.class);
		registerTagName("Impose", Impose.class);
		
		
		registerTagName("Page", Page.class);
		registerTagName("PageContent", PageContent.class);
		registerTagName("PagePlacement", PagePlacement.class);
		
		// The key comes from CutLine's own constant, so this registration follows that constant if
		// it changes.
		registerTagName(CutLine.TAG_NAME, CutLine.class);
		
		registerTagName("ImposeCreationParams", ImposeCreationParams.class);
		registerTagName("ImposePositionParams", ImposePositionParams.class);
		
		registerTagName("ImposeMark", ImposeMark.class);
		registerTagName("FoldSingle", FoldSingle.class);
		
		registerTagName("RectangleMark", RectangleMark.class);
		registerTagName("BarcodeOne", BarcodeOne.class);

		registerTagName("SmartMarkParam", SmartMarkParam.class);
		registerTagName("BarSmartMarkParam", BarSmartMarkParam.class);
		registerTagName("CMYKBarComParam", CMYKBarComParam.class);
		registerTagName("BaseSmartMarkParam", BaseSmartMarkParam.class);
		registerTagName("TextSmartMarkParam", TextSmartMarkParam.class);
		registerTagName("RegSmartMarkParam", RegSmartMarkParam.class);
		registerTagName("CustomSmartMarkParam", CustomSmartMarkParam.class);
		registerTagName("SignatureSmartMarkParam", SignatureSmartMarkParam.class);
		
		
		registerTagName("PunchMark", PunchSmartMark.class);
		registerTagName("GuideLineMark", GuideLineSmartMark.class);
		registerTagName("CentralSmartMark", CentralSmartMark.class);
		
		registerTagName("CropSmartMark", CropSmartMark.class);
		registerTagName("FoldSmartMark", FoldSmartMark.class);
		registerTagName("LineSmartMark", LineSmartMark.class);
		registerTagName("RectangleSmartMark", RectangleSmartMark.class);
		registerTagName("RegSmartMark", RegSmartMark.class);
		registerTagName("BarSmartMark", BarSmartMark.class);
		registerTagName("CustomSmartMark", CustomSmartMark.class);
		registerTagName("TextSmartMark", TextSmartMark.class);
		registerTagName("SignatureSmartMark", SignatureSmartMark.class);
	}
	
	/**
	 * Objects loaded by this helper, keyed by the id attribute of the element that created them.
	 * It is never cleared, so one helper instance carries id resolution across every load it
	 * performs, and an idref can only resolve to an object whose element was processed earlier.
	 */
	private Map<String, XMLSerializable> idObjMap = new HashMap<String, XMLSerializable>();
	
	public LoadHelper() {
	}

	/**
	 * Turning job, custom-mark and impose-mark resource elements into JobResource or
	 * ImposeMarkResource objects is left to subclasses.
	 */
	public abstract JobResource loadJobResourceFromXMLElement(Element res);
	public abstract JobResource loadCustomMarkResourceFromXMLElement(Element customMarkRes);
	public abstract ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element imposeMarkRes);
	
	/**
	 * Parses the stream into a DOM document and loads its root element by tag. The result is cast
	 * unchecked to whatever T the caller expects, so a type mismatch only surfaces later at the
	 * caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T extends XMLSerializable> T loadFromStream(InputStream in) {
		try {
			Document doc = XMLUtil.loadXMLDocument(in);
			return (T)loadFromElement(doc.getDocumentElement());
		} catch (Exception e) {
			// LoadResourceException is rethrown untouched so the caller can read its object
			// through getLoadResource; other exceptions are printed and give null.
			if (e instanceof LoadResourceException) {
				throw (LoadResourceException)e;
			}
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Loads the single named child as the given class, skipping the tag registry, so the child's
	 * own tag need not be registered; a null lookup result gives null.
	 */
	public <T extends XMLSerializable> T loadFromChildElement(Element parent, String childElementTagName, Class<? extends T> clazz) {
		return (T)loadFromElement(XMLUtil.getSingleElementByTagName(parent, childElementTagName), clazz);
	}

	/**
	 * Same as the overload above, but the class is chosen from the child's tag through
	 * tagNameClassMap.
	 */
	public <T extends XMLSerializable> T loadFromChildElement(Element parent, String childElementTagName) {
		return loadFromElement(XMLUtil.getSingleElementByTagName(parent, childElementTagName));
	}
	
	/**
	 * Copies the loaded LinkedList into an ArrayList in the same order. It keeps the difference
	 * between a null element, which gives null, and an element with no loadable children, which
	 * gives an empty list.
	 */
	public <T extends XMLSerializable> ArrayList<T> loadArrayListFromElement(Element element) {
		LinkedList<T> objList = loadLinkedListFromElement(element);
		if (objList == null) {
			return null;
		}
		
		return new ArrayList<T>(objList);
	}
	
	/**
	 * Loads each direct child of the container in document order, each by its own tag, so one list
	 * may mix types. A null container gives null rather than an empty list.
	 */
	public <T extends XMLSerializable> LinkedList<T> loadLinkedListFromElement(Element element) {
		if (element == null) {
			return null;
		}
		
		LinkedList<T> objList = new LinkedList<T>();
		for (Element childElement : XMLUtil.getChildElements(element)) {
			T obj = loadFromElement(childElement);
			// Children that load as null, such as unregistered tags or failed loads, are dropped.
			// For example, three children where the second has an unknown tag give a two-element
			// list.
			if (obj != null) {
				objList.add(obj);
			}
		}
		
		return objList;
	}
	
	/**
	 * Finds the single named child of parent and loads it as a list container. Returns null when
	 * that lookup or the list load gives null.
	 */
	public <T extends XMLSerializable> ArrayList<T> loadArrayListFromChildElement(Element parent, String childElementTagName) {
		LinkedList<T> objList = loadLinkedListFromElement(XMLUtil.getSingleElementByTagName(parent, childElementTagName));
		if (objList == null) {
			return null;
		}
		
		return new ArrayList<T>(objList);
	}
	
	/**
	 * LinkedList counterpart of loadArrayListFromChildElement, with the same null rules.
	 */
	public <T extends XMLSerializable> LinkedList<T> loadLinkedListFromChildElement(Element parent, String childElementTagName) {
		return loadLinkedListFromElement(XMLUtil.getSingleElementByTagName(parent, childElementTagName));
	}

	@SuppressWarnings("unchecked")
	public <T extends XMLSerializable> T loadFromElement(Element element) {
		if (element == null) {
			return null;
		}

		String tagName = element.getTagName();
		Class<? extends XMLSerializable> objClass = tagNameClassMap.get(tagName);
		// An unregistered tag is only reported on standard output. The null class is still passed
		// on, so the element loads as null unless it carries an idref, which is resolved before
		// any class is needed.
		if (objClass == null) {
			System.out.println("TagName \"" + tagName + "\" not registered.");
		}

		return (T) loadFromElement(element, objClass);
	}

	/**
	 * Creates and fills one object of objClass, or returns the already loaded instance when the
	 * element is a back reference. On the idref path the cast is unchecked, so the referenced
	 * object's actual type is not compared with T.
	 */
	@SuppressWarnings("unchecked")
	public <T extends XMLSerializable> T loadFromElement(Element element, Class<? extends T> objClass) {
		if (element == null) {
			return null;
		}

		// an "idref" attribute refers to an object already loaded under that id
		String idref = element.getAttribute("idref");
		// DOM getAttribute gives an empty string for a missing attribute, hence the emptiness
		// check. An idref with no recorded object returns null.
		if ((idref != null) && (!(idref.equals("")))) {
			return (T)idObjMap.get(idref);
		}
		
		// The id must parse as a UUID below; when it does not, UUID.fromString throws, and the
		// catch removes the entry and returns null.
		String id = element.getAttribute("id");

		try {
			// newInstance needs an accessible no-argument constructor on every registered class. A
			// null objClass fails here with NullPointerException, which the catch turns into null.
			T obj = objClass.newInstance();
			// The object is recorded before its contents load. Descendant elements with an idref
			// pointing back to it, as SaveHelper writes for objects still being saved, then get
			// this same instance, and cycles resolve.
			idObjMap.put(id, obj);
			obj.setElementID(UUID.fromString(id));
			// The object reads its own attributes and children, recursing through this helper so
			// that nested objects share idObjMap.
			obj.loadFromElement(element, this);
			return obj;
		} catch (Exception e) {
			// Drops the half-built object so that later idrefs to this id return null instead of a
			// partly loaded instance.
			idObjMap.remove(id);
			if (e instanceof LoadResourceException) {
				throw (LoadResourceException)e;
			}
			
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Values are wrapped: the given element is a named holder whose first child element is the
	 * Value itself, the shape SaveHelper.createValueElement writes. The cast sits outside any try,
	 * so a child that loads as a non-Value type throws ClassCastException.
	 */
	public Value loadValueFromElement(Element element) {
		if (element == null) {
			return null;
		}
		
		return (Value)loadFromElement(XMLUtil.getFirstChildElement(element));
	}
	
	/**
	 * Finds the single holder child by tag and unwraps its Value as loadValueFromElement does.
	 */
	public Value loadValueFromChildElement(Element parent, String childTagName) {
		return loadValueFromElement(XMLUtil.getSingleElementByTagName(parent, childTagName));
	}

}
