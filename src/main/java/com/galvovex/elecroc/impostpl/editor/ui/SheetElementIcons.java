/*
 * Maps sheet elements of a print template to 16- and 24-pixel icons through one shared instance.
 * The icons are static and load when the class initialises, and several public names are aliases
 * that reuse other constants' images, such as plate reusing media. The 24-pixel lookup tests
 * element types in a fixed order, giving custom marks their own thumbnails and other marks an
 * image found by class name, which the instance caches in a map.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.barcode.BarcodeOne;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class SheetElementIcons {
	/**
	 * Created on the first getSharedInstance call; later calls return the same object, so every
	 * caller shares one mark icon cache.
	 */
	private static SheetElementIcons instance = null;
	
	public static SheetElementIcons getSharedInstance() {
		if ( instance == null )
			instance = new SheetElementIcons();
		return instance;
	}
	
	public static final Icon TEMPLATE_ICON24 = ResourceLoader.getImageIcon("/images/template/template24.png");
	public static final Icon TEMPLATE_ICON16 = ResourceLoader.getImageIcon("/images/template/template16.png");
	public static final Icon SURFACE_ICON24 = ResourceLoader.getImageIcon("/images/template/surface24.png");
	public static final Icon SURFACE_ICON16 = ResourceLoader.getImageIcon("/images/template/surface16.png");
	public static final Icon MEDIA_ICON24 = ResourceLoader.getImageIcon("/images/template/media24.png");
	public static final Icon MEDIA_ICON16 = ResourceLoader.getImageIcon("/images/template/media16.png");
	public static final Icon STOCK_ICON24 = ResourceLoader.getImageIcon("/images/template/stock24.png");
	public static final Icon STOCK_ICON16 = ResourceLoader.getImageIcon("/images/template/stock16.png");
	public static final Icon PAGE_ICON24 = ResourceLoader.getImageIcon("/images/template/page24.png");
	public static final Icon PAGE_ICON16 = ResourceLoader.getImageIcon("/images/template/page16.png");
	public static final Icon ELEMENT_ICON24 = ResourceLoader.getImageIcon("/images/template/element24.png");
	public static final Icon IMPOSE_ICON24 = ResourceLoader.getImageIcon("/images/template/impose24.png");
	public static final Icon IMPOSE_ICON16 = ResourceLoader.getImageIcon("/images/template/impose16.png");

	private static final Icon FOLD_SINGLE = ResourceLoader.getImageIcon("/images/template/FoldSingle24.png");
	private static final Icon BARCODEONE_ICON16 = ResourceLoader.getImageIcon( "/images/template/BarcodeOne16.png" );
	private static final Icon BARCODEONE_ICON24 = ResourceLoader.getImageIcon( "/images/template/BarcodeOne24.png" );

	private static final Icon BARCODETWO_ICON16 = ResourceLoader.getImageIcon( "/images/template/BarcodeTwo16.png" );
	private static final Icon BARCODETWO_ICON24 = ResourceLoader.getImageIcon( "/images/template/BarcodeTwo24.png" );

	/**
	 * These aliases refer to the same Icon objects as the surface, media and stock constants.
	 */
	public static final Icon SHEET_ICON16 = SURFACE_ICON16;
	public static final Icon PLATE_ICON16 = MEDIA_ICON16;
	public static final Icon PLATE_ICON24 = MEDIA_ICON24;
	public static final Icon PAPER_ICON16 = STOCK_ICON16;
	public static final Icon PAPER_ICON24 = STOCK_ICON24;
	
	public static final Icon SMARTMARK_ICON16 = ResourceLoader.getImageIcon( "/images/smartmark/SmartMark16.png" );
	public static final Icon SMARTMARK_ICON24 = ResourceLoader.getImageIcon( "/images/smartmark/SmartMark24.png" );
	
	public static final Icon PREPSJDF_ICON16 = ResourceLoader.getImageIcon("/images/template/JDF16.png");
	public static final Icon PREPSJDF_ICON24 = ResourceLoader.getImageIcon("/images/template/JDF24.png");
	

	private Map<Class<? extends Mark>, Icon> markClassIconMap = new HashMap<Class<? extends Mark>, Icon>();
	
	private SheetElementIcons() {
	}
	
	/**
	 * Covers only plate, paper, page, impose and BarcodeOne elements; any other element, including
	 * null, yields null, so callers must handle a missing icon.
	 */
	public Icon getSheetElementIcon16(SheetElement sheetItem) {
		if ( sheetItem instanceof Plate )
			return PLATE_ICON16;
		else if (sheetItem instanceof Paper) {
			return PAPER_ICON16;
		} else if ( sheetItem instanceof Page )
			return PAGE_ICON16;
		else if ( sheetItem instanceof Impose )
			return IMPOSE_ICON16;
		else if ( sheetItem instanceof BarcodeOne )
			return BARCODEONE_ICON16;
		
		return null;
	}
	
	/**
	 * The first matching test returns, so earlier checks such as CustomMark and FoldThree take
	 * precedence over the general Mark branch. A FoldThree not drawn as a single fold skips its
	 * branch and goes on to the later tests, and anything unmatched, including null, gets
	 * ELEMENT_ICON24.
	 */
	public Icon getSheetElementIcon( SheetElement sheetItem )
	{
		if ( sheetItem instanceof Plate )
			return PLATE_ICON24;
		if (sheetItem instanceof Paper) {
			return PAPER_ICON24;
		} else if ( sheetItem instanceof Page )
			return PAGE_ICON24;
		else if ( sheetItem instanceof Impose )
			return IMPOSE_ICON24;
		else if ( sheetItem instanceof CustomMark )
			return ((CustomMark)sheetItem).getThumbnailIcon();
		else if ( sheetItem instanceof FoldThree && ((FoldThree)sheetItem).isDrawAsFoldSingle() )
			return FOLD_SINGLE;
		else if ( sheetItem instanceof BarcodeOne )
			return BARCODEONE_ICON24;
		else if (sheetItem instanceof Mark) {
			// The runtime class keys the cache, so each Mark subclass resolves to its own image.
			return getMarkTypeIcon( ((Mark) sheetItem).getClass() );
		}
		return ELEMENT_ICON24;
	}
	
	// Icons per mark class are loaded lazily by simple class name and cached.
	private Icon getMarkTypeIcon( Class<? extends Mark> markClass ) {
		// If the loader yields null, that null is stored but get still returns null, so the load
		// is attempted again on every call.
		Icon icon = markClassIconMap.get( markClass );
		if ( icon == null ) {
			String markClassName = markClass.getSimpleName();
			// For example, a mark class whose simple name is FoldThree would load
			// /images/template/FoldThree24.png.
			icon = ResourceLoader.getImageIcon("/images/template/" + markClassName + "24.png");
			markClassIconMap.put( markClass, icon );
		}
		return icon;
	}
}
