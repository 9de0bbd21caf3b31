/*
 * Receives drag-and-drop onto the imposition workspace pane and turns each dropped payload into a
 * change to the sheet: ordinary and signature marks, job pages, front/back page groups,
 * assemblies, media, stock and smart marks. While dragging, canImport hit-tests the pointer and
 * retargets the drop to the element that can hold the payload, such as a page, a background
 * element, the paper or the root plate. It hands that view to a shared painter that highlights it.
 * On drop, importData sends each recognised flavor to its import method, which repeats the hit
 * test, maps the pointer into the target's local coordinates and inserts copies or new pages
 * inside an undoable operation. The ganging mode and the auto-ganging parameters decide whether
 * pages may be replaced and how new pages are added, and the licence service chooses between page
 * creation and automatic plating.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.TargetSheetElementPainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.editor.DefaultSetting;
import com.galvovex.ganging.editor.PageNumberManager;
import com.galvovex.ganging.editor.PageReplaceManager;
import com.galvovex.ganging.editor.auto.AutoGanging;
import com.galvovex.ganging.editor.auto.AutoGangingContext;
import com.galvovex.ganging.editor.auto.AutoGangingParams;
import com.galvovex.ganging.editor.auto.AutoPlate;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.GangingMode;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.view.AssemblyTransferable;
import com.galvovex.ganging.view.FrontBackTransferable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Acts as the Swing TransferHandler that decides acceptance and imports data, and as a
 * DropTargetListener whose callbacks attach and detach the highlight painter on the workspace.
 */
public class SheetElementDropHandler extends TransferHandler implements
		DropTargetListener {
	private static final long serialVersionUID = -4331708715438616699L;
	/**
	 * One painter instance serves every drag; canImport sets its target view, and dragExit, drop
	 * and any rejection reset it to null.
	 */
	private TargetSheetElementPainter targetElementPainter = new TargetSheetElementPainter();
	/**
	 * Supplies the auto-ganging parameters consulted for rotation, page-replace permission and
	 * validation in the AUTO_ARRAY and AUTO_INCREASE modes.
	 */
	private AutoGangingContext autoGangingContext;
	private GangingContext context;
	private PreferencesService prefService;
	/**
	 * Its isComposer answer selects, in importJobResource, between creating pages on the hit
	 * background and running automatic plating into new surfaces.
	 */
	private LicenceService licenceService;

	/**
	 * Pulls the preference and licence services and the auto-ganging context from the ganging
	 * context once, so every later drag reuses them.
	 */
	public SheetElementDropHandler(GangingContext context, Preferences prefRootNode) {
		this.context = context;
		prefService = context.getServiceFactory().getPreferencesService();
		licenceService = context.getServiceFactory().getLicenceService();
		autoGangingContext = context.getAutoGangingContext();
	}

	/**
	 * Only copy is offered as a source action.
	 */
	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	/**
	 * Returning null means no data is exported through this handler; it only receives drops.
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		return null;
	}

	/**
	 * Only WorkSpacePane targets qualify. On Java 5 on macOS the lighter canImportOnMac check is
	 * used, and the highlight is then refreshed from dragOver instead.
	 */
	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		if (!(comp instanceof WorkSpacePane)) {
			return false;
		}
		WorkSpacePane workspace = (WorkSpacePane) comp;
		if (UIUtil.isJava5OnMacOS())
			return canImportOnMac(workspace, transferFlavors);
		return canImport(workspace, transferFlavors);
	}

	/**
	 * Accepts as soon as any flavor passes, without hit-testing or painting. A job-resource flavor
	 * passes only when the mode is DEFAULT or the auto-ganging parameters validate; every other
	 * flavor passes unconditionally, so a stock flavor listed beside a refused page flavor still
	 * makes the whole drag acceptable.
	 */
	private boolean canImportOnMac(WorkSpacePane workspace,
			DataFlavor[] transferFlavors) {
		for (DataFlavor df : transferFlavors) {
			boolean canImport = true;
			if (isImportJobResource(df) ) {
				GangingMode mode = workspace.getGangingModel().getGangingMode();
				//非默认拼版模式下，自动拼版参数须通过校验
				if(mode != GangingMode.DEFAULT){
					boolean validate = autoGangingContext.doValidateParams();
					if(!validate){
						canImport = false;
					}
				}
			}
			if (canImport)
				return true;
		}
		return false;
	}
	/**
	 * True only when the element can take an ordinary mark as a child: a plate, paper, page,
	 * impose block, row gutter or column gutter. Null and every other type, bottom sheet elements
	 * included, give false, and callers then fall back to a background element or the paper.
	 */
	private boolean canImportSimpleMark(SheetElement targetElement){
		if(targetElement!=null){
			if(targetElement instanceof Plate || targetElement instanceof Paper  || targetElement instanceof Page || targetElement instanceof Impose || targetElement instanceof RowGutter || targetElement instanceof ColumnGutter){
				return true;
			}
			else if(targetElement instanceof BottomSheetElement){
				return false;
			}else
				return false;
		}
		return false;
	}
	/**
	 * Full acceptance check that also drives the highlight. It starts from the view under the
	 * pointer, lets the ganging mode retarget it, then checks each flavor in turn. The first
	 * accepted flavor paints its possibly retargeted view and returns true. A retarget made inside
	 * the loop carries over to later flavors because the same variable is reused.
	 */
	private boolean canImport(WorkSpacePane workspace,
			DataFlavor[] transferFlavors) {
		ElementView targetElementView = getTargetSheetElement(workspace,
				transferFlavors);
		// Nothing droppable under the pointer clears the highlight before rejecting.
		if (targetElementView == null) {
			targetElementPainter.setTargetElementView(null);
			workspace.repaint();
			return false;
		}
		GangingMode mode = workspace.getGangingModel().getGangingMode();
		// In the auto modes a page-carrying payload may replace an existing page only if the
		// parameters allow it; otherwise updateTargetSheetElement redirects the target to the
		// paper.
		switch (mode) {
		case AUTO_ARRAY:
		case AUTO_INCREASE:
			for (DataFlavor df : transferFlavors) {
				if (isImportJobResource(df)) {
					targetElementView = updateTargetSheetElement(workspace,
							targetElementView);
					break;
				}
			}
			break;
		case DEFAULT:
		default:
			break;
		}
		// Read after the mode retargeting, so the type checks below see the redirected element;
		// later reassignments inside the loop do not update it.
		SheetElement targetElement = targetElementView.getSheetElement();
		Side side = workspace.getGangingModel().getActiveSurfaceSide()
				.getSide();
		for (DataFlavor df : transferFlavors) {
			// A flavor matched by no branch below, such as the smart-mark flavor, keeps canImport
			// true and is accepted on the current target.
			boolean canImport = true;
			// Ordinary marks stay on their target only if it can hold them; otherwise the
			// highlight moves to the paper of the active surface side.
			if (df == SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR) {
				if (!canImportSimpleMark(targetElementView
						.getSheetElement())) {
					targetElementView = workspace.getSheet().getPaper()
							.getElementView(side);
				}
			} else if (df == SheetElementTransferable.SIGNATUREMARK_DATA_FLAVOR) {
				// Signature marks are refused on the plate and kept on paper, gutters and
				// background elements; any other hit, such as a page, is redirected to the paper.
				if (targetElementView.getSheetElement() instanceof Plate) {
					canImport = false;
				} else if (!(targetElement instanceof Paper)
						&& !(targetElement instanceof RowGutter)
						&& !(targetElement instanceof ColumnGutter)
						&& !(targetElementView.getSheetElement() instanceof BackgroundSheetElement)) {
					targetElementView = workspace.getSheet().getPaper()
							.getElementView(side);
				}

			}
			else if (isImportJobResource(df) || df == SurfaceTransferable.SURFACE_DATA_FLAVOR) {
				// Pages and surfaces cannot be dropped directly on the plate.
				if (targetElementView.getSheetElement() instanceof Plate) {
					canImport = false;
				}
				// Outside DEFAULT mode the auto-ganging parameters must pass validation before
				// pages are accepted, the same rule canImportOnMac applies.
				if (canImport && isImportJobResource(df)) {
					GangingMode currentMode = workspace.getGangingModel().getGangingMode();
					if(currentMode != GangingMode.DEFAULT){
						boolean validate = autoGangingContext.doValidateParams();
						if(!validate){
							canImport = false;
						}
					}
				}
				
				// A front/back group needs a sheet printed on two sides, so single-sided work
				// styles refuse it.
				if (canImport && df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR) {
					WorkStyle workStyle = workspace.getSheet().getWorkStyle();
					if (workStyle == WorkStyle.SINGLE_SIDED) {
						canImport = false;
					}
				}
			} else if (df == MediaTransferable.MEDIA_DATA_FLAVOR) {
				// Media belongs to the plate. Any other hit moves the target to the sheet's root
				// element, and the drop is refused if that root is not a plate either.
				if (!(targetElement instanceof Plate)) {
					targetElementView = workspace.getSheet()
							.getRootSheetElement().getElementView(side);
					if (!(targetElementView.getSheetElement() instanceof Plate)) {
						canImport = false;
					}
				}
			} else if (df == StockTransferable.STOCK_DATA_FLAVOR) {
				// Stock always goes to the paper, so any other hit is redirected to it.
				if (!(targetElement instanceof Paper)) {
					targetElementView = workspace.getSheet().getPaper()
							.getElementView(side);
				}
			}

			// Control leaves at the first accepted flavor. A refused flavor only clears the
			// highlight, and the next flavor is then tried.
			if (canImport) {
				targetElementPainter.setTargetElementView(targetElementView);
			} else {
				targetElementPainter.setTargetElementView(null);
			}
			if (canImport) {
				workspace.repaint();
				return true;
			}
		}
		// Reached only when every flavor was refused.
		targetElementPainter.setTargetElementView(null);
		workspace.repaint();
		return false;
	}

	/**
	 * These three flavors bring job pages into the sheet: single resources, front/back groups and
	 * assemblies. Comparison is by reference, so only these exact flavor instances count.
	 */
	private static final boolean isImportJobResource(DataFlavor df) {
		boolean b = df == JobResourceTransferable.PDFPAGES_DATA_FLAVOR
				|| df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR
				|| df == AssemblyTransferable.ASSEMBLY_DATA_FLAVOR;
		return b;
	}

	/**
	 * Runs each recognised flavor of the transferable through its import method in flavor order,
	 * and bRet keeps only the result of the last recognised one. The wait cursor stays up for the
	 * whole import and the original cursor is put back before returning. A successful drop moves
	 * keyboard focus to the workspace.
	 */
	@Override
	public boolean importData(JComponent comp, Transferable t) {
		boolean bRet = false;
		Cursor originalCursor = comp.getCursor();
	    // Make the cursor the Wait cursor (akin to Hourglass cursor) 
	    comp.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (comp instanceof WorkSpacePane) {
			WorkSpacePane workspace = (WorkSpacePane) comp;
			for (DataFlavor df : t.getTransferDataFlavors()) {
				if (df == SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR
						|| df == SheetElementTransferable.SIGNATUREMARK_DATA_FLAVOR) {
					bRet = importSheetElement(t, df, workspace);
				} else if (df == JobResourceTransferable.PDFPAGES_DATA_FLAVOR) {
					bRet = importJobResource(t, workspace);
				} else if (df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR) {
					bRet = importFrontBackRes(t, workspace);
				} else if (df == AssemblyTransferable.ASSEMBLY_DATA_FLAVOR) {
					bRet = importAssembly(t, workspace);
				} else if (df == MediaTransferable.MEDIA_DATA_FLAVOR) {
					bRet = importMedia(t, workspace);
				} else if (df == StockTransferable.STOCK_DATA_FLAVOR ) {
					bRet = importStock(t, workspace);
				} else if( df == SmartMarkTransferable.SMARTMARK_DATA_FLAVOR  ){
					bRet = importSmartMark(t, workspace);
				}
			}
			if(bRet)
				workspace.requestFocusInWindow();
		}
		comp.setCursor(originalCursor);
		return bRet;
	}

	/**
	 * Hit-tests the pointer, converted to plate coordinates, on the workspace's current side, and
	 * returns a hit page as is. When the first flavor is neither the ordinary nor the signature
	 * mark flavor, a non-background element is swapped for its background element via
	 * Util.getBackgroundElement. Returns null when nothing is hit or no background is found. The
	 * flavor array must hold at least one entry.
	 */
	private ElementView getTargetSheetElement(WorkSpacePane workspace,
			DataFlavor[] transferFlavors) {
		Point p = Util.getMousePointerLocationRevelateTo(workspace);
		Point2D insertPointOnPlate = workspace.transformPoint(p);
		ElementView view = workspace.getSheet().elementViewAtPoint(
				insertPointOnPlate, workspace.getSide(),
				SheetElementVisitor.VisitControl.CONTINUE);
		if (view != null) {
			Side side = view.getSide();
			SheetElement element = view.getSheetElement();
			if (element != null) {
				if (element instanceof Page) {
					return view;
				}
				if (transferFlavors[0] != SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR && transferFlavors[0] != SheetElementTransferable.SIGNATUREMARK_DATA_FLAVOR
						&& !(element instanceof BackgroundSheetElement)) {
					element = Util.getBackgroundElement(element);
				}
				if (element != null)
					return element.getElementView(side);
			}
		}
		return null;
	}

	/**
	 * In AUTO_ARRAY and AUTO_INCREASE, when the parameters do not accept page replacement, any
	 * hit, page or not, becomes the paper view on the same side, so dropped pages are added rather
	 * than swapped in. In DEFAULT mode, or when replacement is allowed, the view is returned
	 * unchanged, and null stays null.
	 */
	private ElementView updateTargetSheetElement(WorkSpacePane workspace,
			ElementView view) {
		if (view != null) {
			
			GangingMode mode = workspace.getGangingModel().getGangingMode();
			switch (mode) {
			case AUTO_ARRAY:
			case AUTO_INCREASE:
				Side side = view.getSide();
				AutoGangingParams gangingParams = autoGangingContext.getAutoGangingParams();
				if (!gangingParams.isAcceptPageReplace()) {
					return workspace.getSheet().getPaper()
							.getElementView(side);
				}
				break;
			case DEFAULT:
			default:
				break;
			}
		}
		return view;
	}

	/**
	 * The shared drag icon is hidden first so it is not left showing over the modal warning about
	 * mismatched resource types.
	 */
	private void showCheckMessageDialog(Window win) {
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();
		JOptionPane.showMessageDialog(win,
				R.GANGING_LAYOUT_CANNOT, R.MESSAGE_WARN,
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * 导入资源
	 */
	private boolean importJobResource(Transferable transferable,
			WorkSpacePane workspace) {
		// Flavor or I/O failures are printed and reported as a failed drop.
		try {
			JobResource[] resources = (JobResource[]) transferable
					.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
			return importJobResource(workspace, resources);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Core page import shared by single resources and assemblies. A hit page is replaced in place
	 * once the resources pass the type check. Otherwise the hit is lifted to a background element
	 * and the new content is placed at the drop point. Non-composer licences create pages and gang
	 * them, while composer licences run automatic plating into new surfaces.
	 */
	private boolean importJobResource(WorkSpacePane workspace,
			JobResource... resources) {
		Window win = SwingUtilities.getWindowAncestor(workspace);
		// A null or empty array is a failed drop.
		if (resources == null || resources.length <= 0) {
			return false;
		}
		Sheet sheet = workspace.getSheet();
		Point p = Util.getMousePointerLocationRevelateTo(workspace);
		Point2D insertPointOnPlate = workspace.transformPoint(p);

		ElementView view = workspace.getSheet().elementViewAtPoint(
				insertPointOnPlate, workspace.getSide(),
				SheetElementVisitor.VisitControl.CONTINUE);
		// The side comes from the raw hit before retargeting and is the one later passed to page
		// creation, ganging and plating.
		Side side = view == null ? null : view.getSide();
		view = updateTargetSheetElement(workspace, view);
		if (view == null) {
			return false;
		}
		SheetElement element = view.getSheetElement();
		// Replacing a page requires the resources to match the sheet's job type on the front and,
		// only if that passes, on the back.
		if (element instanceof Page) {
			boolean isSameType = SurfaceUtil.checkJobResourceType(sheet,
					Side.FRONT, resources);
			if (isSameType) {
				isSameType = SurfaceUtil.checkJobResourceType(sheet, Side.BACK,
						resources);
			}
			if (!isSameType) {
				showCheckMessageDialog(win);
				return false;
			}
			Page currentPage = (Page) element;
			PageReplaceManager.replacePage(workspace, view.getSide(),
					currentPage, resources);
			workspace.repaintBothSides();
			return true;
		} else {
			// A non-background hit is lifted to its background element, which becomes the parent
			// of the new pages and is type-checked against the current side only.
			if (!(element instanceof BackgroundSheetElement))
				element = Util.getBackgroundElement(element);
			if (element == null) {
				return false;
			}
			boolean isSameType = SurfaceUtil.checkJobResourceType(workspace
					.getSheet(), workspace.getSide(), resources);
			if (!isSameType) {
				showCheckMessageDialog(win);
				return false;
			}
		}
		// bgView takes the side of the retargeted view.
		ElementView bgView = element.getElementView(view.getSide());
		Point2D insertPoint = new Point2D.Double();
		// On the back side the x coordinate is reflected across the plate width before mapping: on
		// a plate 1000 wide, a drop at x 300 becomes x 700.
		if(workspace.getSide() == Side.BACK){
			Rectangle2D plateBounds = workspace.getPlateBounds();
			insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(), insertPointOnPlate.getY());
		}
		// The background view's inverse transform turns the plate point into that background's
		// local coordinates, which become the page offsets.
		bgView.getInverseTransform().transform(insertPointOnPlate, insertPoint);
		float firstPageHeight = resources[0].getResourceHeight();
		insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
		// New pages cascade by a fifth of the first resource's height. With height 500 the step is
		// 100, so pages sit at (x, y), (x+100, y-100) and (x+200, y-200). Both offsets use the
		// same n because it is post-incremented only in the y call.
		float offset = firstPageHeight / 5;
		int n = 0;
		// Each created page takes its page number from this one manager, in list order.
		PageNumberManager pageNumberManager = new PageNumberManager(workspace);
		boolean isComposer = licenceService.isComposer();
		if (!isComposer) {
			// DefaultSetting builds the pages from the resources for the side read from the raw
			// hit, using the workspace's editor setting.
			DefaultSetting defaultSetting = new DefaultSetting(context.getServiceFactory(),workspace.getEditorSetting());
			List<Page> pages = defaultSetting.createGangingPages(side, resources);
			for (Page page : pages) {
				page.setXOffset((float) insertPoint.getX()+ offset * n);
				page.setYOffset((float) insertPoint.getY()- offset * n++);
				pageNumberManager.setPageNo(page);
			}
			// The snapshot covers properties as well as structure of the parent, since autoGanging
			// may rotate the new pages and registers the parent's children as extra undo targets.
			workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, element);
			autoGanging(workspace, element, side, pages);
			// The new pages become the selection before the undo operation is finished.
			workspace.getSelectionModel().setSelectedElements(pages);
			workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGE_ADD);
			return true ;
		} else if(isComposer){
			// AutoPlate computes surfaces for the resources on this sheet and side, and each one
			// is opened in the workspace content. A structure-change event with an empty element
			// list then tells listeners the sheet changed.
			List<Surface> surfacesList = new AutoPlate(context,workspace).autoPlate(element.getSheet(), side, resources);
			for (Surface surface : surfacesList) {
				context.getWorkspaceContent().open(surface);
			}
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), Collections.<SheetElement> emptyList()));
		}
		return true;
	}

	/**
	 * Adds new pages under the parent. In the auto modes each page first takes the parameters'
	 * rotation unless it is R0, the parent's current children join the open undo operation, and
	 * the pages and parameters go to AutoGanging.ganging, whose result is returned. In DEFAULT
	 * mode the pages are appended and true is returned.
	 */
	private boolean autoGanging(WorkSpacePane workspace,
			SheetElement parentElement, Side side, List<? extends SheetElement> newPages) {
		GangingMode mode = workspace.getGangingModel().getGangingMode();
		switch (mode) {
		case AUTO_ARRAY:
		case AUTO_INCREASE:
			AutoGangingParams gangingParams = autoGangingContext.getAutoGangingParams();
			if (gangingParams.getRotation() != Rotation.R0)
				for (SheetElement sheetElement : newPages) {
					sheetElement.setRotation(gangingParams.getRotation());
				}
			workspace.getUndoManager().addOperationTargets(
					AutoGanging.getGangingChildrenElement(parentElement));
			return AutoGanging.ganging(parentElement, side, newPages, gangingParams);
		case DEFAULT:
		default:
			parentElement.addChildSheetElements(newPages);
			return true;
		}

	}

	/**
	 * 导入印张元素
	 */
	private boolean importSheetElement(Transferable transferable,
			DataFlavor dataFlavor, WorkSpacePane workspace) {
		// Checks the dragged element before insertion: a custom mark's resource must match the
		// sheet's job type on the front and then the back. A null payload is a failed drop.
		Window win = SwingUtilities.getWindowAncestor(workspace);
		SheetElement sheetElement;
		try {
			sheetElement = (SheetElement) transferable.getTransferData(dataFlavor);
			if(sheetElement==null) return false;
			if (sheetElement instanceof CustomMark) {
				Sheet sheet = workspace.getSheet();
				JobResource customMarkResource = ((CustomMark) sheetElement).getCustomMarkResource();
				boolean isSameType = SurfaceUtil.checkJobResourceType(sheet,Side.FRONT, customMarkResource);
				if (isSameType) {
					isSameType = SurfaceUtil.checkJobResourceType(sheet,	Side.BACK, customMarkResource);
				}
				if (!isSameType) {
					showCheckMessageDialog(win);
					return false;
				}
			}
			// Any mark gets default parameters for this sheet on the dragged instance, before
			// importSheetElement copies it.
			if (sheetElement instanceof Mark){
				DefaultSetting defaultSetting = new DefaultSetting(context
						.getServiceFactory(), workspace.getEditorSetting());
				defaultSetting.initMarkParams((Mark)sheetElement,workspace.getSheet());
			}
			return importSheetElement(sheetElement, workspace);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Inserts a copy of the element at the drop point. The back-side mirroring happens here before
	 * the hit test, and a work-and-tumble sheet is always hit-tested on the front. Anything but a
	 * signature mark goes to the background element when the hit element cannot hold simple marks.
	 */
	private boolean importSheetElement(SheetElement sheetElement,
			WorkSpacePane workspace) {
		Point p = Util.getMousePointerLocationRevelateTo(workspace);
		Point2D insertPointOnPlate = workspace.transformPoint(p);
		if(workspace.getSide() == Side.BACK){
			Rectangle2D plateBounds = workspace.getPlateBounds();
			insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(), insertPointOnPlate.getY());
		}
		Side side = workspace.getSide();
		if(workspace.getSheet().getWorkStyle()==WorkStyle.WORK_AND_TUMBLE)
			side = Side.FRONT;
		ElementView view = workspace.getSheet().elementViewAtPoint(
				insertPointOnPlate, side,workspace);
		if(view==null)
			return false;
		SheetElement element = view.getSheetElement();
		// 目标元素不能容纳标记时，改为放入其背景元素
		if (!(sheetElement instanceof SignatureMark)){
			if (!canImportSimpleMark(element)) {
				element = Util.getBackgroundElement(element);
			} else if (element.getParent() instanceof Impose) {
			}
		}
		if(element==null)
			return false;
		ElementView bgView = element.getElementView(view.getSide());
		Point2D insertPoint = new Point2D.Double();
		bgView.getInverseTransform().transform(insertPointOnPlate, insertPoint);
		// The element is copied, so each drop adds a distinct element and the transferable's
		// instance is not placed in the sheet.
		CopyHelper helper = new CopyHelper(true);
		sheetElement = (SheetElement) helper.copy(sheetElement);
		sheetElement.setXOffset((float) insertPoint.getX());
		// The y offset is the drop point minus the element's local height: a mark 40 high dropped
		// at local y 300 gets y offset 260.
		sheetElement.setYOffset((float) insertPoint.getY() - sheetElement.getLocalHeight());
		// The operation is opened on the parent and the selection model before the child is added,
		// and finished after selection, so the add and its selection form one step.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, element,workspace.getSelectionModel());
		element.addChildSheetElement(sheetElement);
		// The new element is selected only if the workspace accepts it.
		if(workspace.accept(sheetElement))
			workspace.getSelectionModel().setSelectedElements(sheetElement);
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGEELEMENT_ADD);
		workspace.repaintBothSides();
		return true;
	}

	/**
	 * Works like importJobResource but for front/back groups. The groups are type-checked against
	 * the sheet as a whole, a hit page is replaced with the groups, and otherwise pages built from
	 * all groups go on the background element at the drop point. Single-sided sheets are refused
	 * once the target is resolved, before anything changes.
	 */
	private boolean importFrontBackRes(Transferable transferable,
			WorkSpacePane workspace) {
		Window win = SwingUtilities.getWindowAncestor(workspace);
		FrontBackGroup[] groups;
		try {
			groups = (FrontBackGroup[]) transferable
					.getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
			boolean isSameType = SurfaceUtil.checkJobResourceType(workspace.getSheet(), groups);
			if (!isSameType) {
				showCheckMessageDialog(win);
				return false;
			}
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		Point p = Util.getMousePointerLocationRevelateTo(workspace);
		Point2D insertPointOnPlate = workspace.transformPoint(p);
		ElementView view = workspace.getSheet().elementViewAtPoint(
				insertPointOnPlate, workspace.getSide(),
				SheetElementVisitor.VisitControl.CONTINUE);
		Side side = view == null ? null : view.getSide();
		view = updateTargetSheetElement(workspace, view);
		if (view == null) {
			return false;
		}
		SheetElement element = view.getSheetElement();
		if (element instanceof Page) {
			Page currentPage = (Page) element;
			PageReplaceManager.replaceFrontBack(workspace, view.getSide(), currentPage, groups);
			workspace.repaintBothSides();
			return true;
		} else {
			if (!(element instanceof BackgroundSheetElement))
				element = Util.getBackgroundElement(element);
			if (element == null) {
				return false;
			}
		}
		ElementView bgView = element.getElementView(view.getSide());
		Point2D insertPoint = new Point2D.Double();
		if(workspace.getSide() == Side.BACK){
			Rectangle2D plateBounds = workspace.getPlateBounds();
			insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(), insertPointOnPlate.getY());
		}
		bgView.getInverseTransform().transform(insertPointOnPlate, insertPoint);
		PageNumberManager pageNumberManager = new PageNumberManager(workspace);
		WorkStyle workStyle = workspace.getSheet().getWorkStyle();
		if (workStyle == WorkStyle.SINGLE_SIDED) {
			return false;
		}
		// The cascade uses the first group's front resource height on the front and its back
		// resource height otherwise. The start point is moved down by that height: height 300 at
		// local y 900 starts at y 600 with steps of 60.
		float firstPageHeight = groups[0].getFrontRes().getResourceHeight();
		if (side != Side.FRONT) {
			firstPageHeight = groups[0].getBackRes().getResourceHeight();
		}
		insertPoint.setLocation(insertPoint.getX(), insertPoint.getY() - firstPageHeight);
		float offset = firstPageHeight / 5;
		int n = 0;
		DefaultSetting defaultSetting = new DefaultSetting(context.getServiceFactory(),workspace.getEditorSetting());
		List<Page> pages = defaultSetting.createGangingPages(groups);
		for (Page page : pages) {
			page.setXOffset((float) insertPoint.getX() + offset * n);
			page.setYOffset((float) insertPoint.getY() - offset * n++);
			pageNumberManager.setPageNo(page);
		}
		// This is a structure snapshot of the parent plus the selection model, finished under its
		// own command label once the pages are selected.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, element,workspace.getSelectionModel());
		autoGanging(workspace, element, side, pages);
		workspace.getSelectionModel().setSelectedElements(pages);
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGE_BOTH);
		return true;
	}

	/**
	 * Only the first assembly is imported. Its resource list becomes the array passed to
	 * importJobResource, so an empty list is a failed drop.
	 */
	private boolean importAssembly(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			Assembly[] assemblies = (Assembly[]) transferable
					.getTransferData(AssemblyTransferable.ASSEMBLY_DATA_FLAVOR);
			JobResource[] resources = assemblies[0].getResourceList().toArray(new JobResource[assemblies[0].getResourceList().size()]);
			return importJobResource(workspace, resources);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Media applies to the whole sheet, not to the hit element, and is set on the root plate. Each
	 * of its guideline, central and punch marks that is not null replaces the sheet's matching
	 * mark, and a null one leaves the existing mark. A null media or a root that is not a plate
	 * fails the drop.
	 */
	private boolean importMedia(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			Media media = (Media) transferable
					.getTransferData(MediaTransferable.MEDIA_DATA_FLAVOR);
			if (media == null)
				return false;
			
			Sheet sheet = workspace.getSheet();
			SheetElement rootSheetElement = sheet.getRootSheetElement();
			if( !(rootSheetElement instanceof Plate ))
				return false;
			
			Plate plate = (Plate) rootSheetElement;
			plate.setMedia(media);
			
			GuideLineSmartMark guidelineMark = media.getGuidelineMark();
			if(guidelineMark != null)
				sheet.setGuideLineMark(guidelineMark);
			
			CentralSmartMark centralMark = media.getCentralMark();
			if(centralMark != null)
				sheet.setCentralMark(centralMark);
			
			PunchSmartMark punchMark = media.getPunchMark();
			if(punchMark != null)
				sheet.setPunchMark(punchMark);
			
			workspace.repaintBothSides();
			
			return true;
			
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The stock is set on the sheet's paper wherever it was dropped; unlike importMedia, no
	 * repaint is requested here.
	 */
	private boolean importStock(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			Stock stock = (Stock) transferable
					.getTransferData(StockTransferable.STOCK_DATA_FLAVOR);
			if (stock == null)
				return false;
			
			Sheet sheet = workspace.getSheet();
			Paper paper = sheet.getPaper();
			paper.setStock(stock);
			
			return true;
			
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The payload is read as a list of smart marks, and SmartMarkUtil.importSmartMark both places
	 * them and decides success.
	 */
	private boolean importSmartMark(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			@SuppressWarnings("unchecked")
			List<SmartMark> marks = (List<SmartMark>)transferable.getTransferData(SmartMarkTransferable.SMARTMARK_DATA_FLAVOR);
			return SmartMarkUtil.importSmartMark(marks, workspace);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Attaches the shared highlight painter when a drag enters; the cast requires the drop target
	 * component to be a WorkSpacePane.
	 */
	@ImplementsInterface
	public void dragEnter(DropTargetDragEvent dtde) {
		WorkSpacePane workspace = (WorkSpacePane)dtde.getDropTargetContext().getComponent();
		workspace.addPainter(targetElementPainter);
	}
	
	/**
	 * The target view is cleared before the painter is removed, so the same instance starts the
	 * next drag with no stale highlight.
	 */
	@ImplementsInterface
	public void dragExit(DropTargetEvent dte) {
		WorkSpacePane workspace = (WorkSpacePane)dte.getDropTargetContext().getComponent();
		targetElementPainter.setTargetElementView(null);
		workspace.removePainter(targetElementPainter);
	}

	/**
	 * Runs only on Java 5 on macOS, where the Swing canImport path uses the lighter check that
	 * paints nothing. The full check then runs on every move so the highlight follows the pointer,
	 * and its result is discarded.
	 */
	@ImplementsInterface
	public void dragOver(DropTargetDragEvent dtde) {
		if (UIUtil.isJava5OnMacOS()) {
			WorkSpacePane workspace = (WorkSpacePane) dtde
					.getDropTargetContext().getComponent();
			DataFlavor[] transferFlavors = dtde.getCurrentDataFlavors();
			canImport(workspace, transferFlavors);
		}
		
	}
	
	@ImplementsInterface
	public void dropActionChanged(DropTargetDragEvent dtde) {
		//只支持复制
	}

	/**
	 * Removes the highlight once the drop lands; the data itself is not imported in this method.
	 */
	@ImplementsInterface
	public void drop(DropTargetDropEvent dtde) {
		WorkSpacePane workspace = (WorkSpacePane)dtde.getDropTargetContext().getComponent();
		targetElementPainter.setTargetElementView(null);
		workspace.removePainter(targetElementPainter);
	}

	
}
