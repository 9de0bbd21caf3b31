/*
 * Implements drag-and-drop into the sheet editor workspace, as a Swing TransferHandler that
 * accepts and performs drops and a DropTargetListener that shows and hides a drop-target
 * highlight. canImport finds the element under the mouse, retargets it by data flavor and ganging
 * mode, and stores the result in the shared targetElementPainter that dragEnter adds to and
 * dragExit and drop remove from the workspace. importData sends each offered flavor to its own
 * import method. PDF pages, front/back groups and assemblies either replace the page under the
 * pointer or become new cascaded pages under a background element, optionally laid out by auto
 * ganging inside an undoable operation. Marks, media, stock and smart marks are copied into or
 * applied to the sheet directly.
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
 * DragDrop import handler.
 */
public class SheetElementDropHandler extends TransferHandler implements
		DropTargetListener {
	private static final long serialVersionUID = -4331708715438616699L;
	/**
	 * Shared highlight state: canImport sets the view to outline (or null) while the listener
	 * methods add the painter to the workspace and remove it again.
	 */
	private TargetSheetElementPainter targetElementPainter = new TargetSheetElementPainter();

	/**
	 * Supplies the auto ganging parameters and their validation, used both to reject page drops in
	 * auto modes and to drive the automatic layout.
	 */
	private AutoGangingContext autoGangingContext;
	private GangingContext context;
	private PreferencesService prefService;
	private LicenceService licenceService;

	/**
	 * Takes the services and the auto ganging context from the ganging context once, so later drag
	 * callbacks do not look them up again.
	 */
	public SheetElementDropHandler(GangingContext context, Preferences prefRootNode) {
		this.context = context;
		this.prefService = context.getServiceFactory().getPreferencesService();
		this.licenceService = context.getServiceFactory().getLicenceService();
		this.autoGangingContext = context.getAutoGangingContext();
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// 不能进行拖出
		return null;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// Only a WorkSpacePane can receive drops; any other component is refused.
		if (comp instanceof WorkSpacePane) {
			WorkSpacePane workspace = (WorkSpacePane) comp;
			// On Java 5 for Mac OS the check skips target lookup and the highlight, which dragOver
			// refreshes instead.
			if (UIUtil.isJava5OnMacOS()) {
				return canImportOnMac(workspace, transferFlavors);
			}
			return canImport(workspace, transferFlavors);
		} else {
			return false;
		}
	}
	/**
	 * Returns true as soon as one flavor passes: non job-resource flavors always pass, and
	 * job-resource flavors pass in DEFAULT mode or when the auto ganging parameters validate. An
	 * empty flavor array gives false.
	 */
	private boolean canImportOnMac(WorkSpacePane workspace,
			DataFlavor[] transferFlavors) {
		for (DataFlavor df : transferFlavors) {
			boolean canImport = true; 
			if(isImportJobResource(df)){
				GangingMode mode = workspace.getGangingModel().getGangingMode();
				if(mode!=GangingMode.DEFAULT){
					if(!autoGangingContext.doValidateParams()){
						canImport = false;
					}
				}
			}
			if (canImport) {
				return true;
			} 
		}
		return false;
	}
	/**
	 * Lists the element types that a plain mark may be dropped straight into; every other type,
	 * including BottomSheetElement and a null target, yields false so callers fall back to the
	 * paper or the background element.
	 */
	private boolean canImportSimpleMark(SheetElement targetElement) {
		if (targetElement != null) {
			if (targetElement instanceof Plate
					|| targetElement instanceof Paper
					|| targetElement instanceof Page
					|| targetElement instanceof Impose
					|| targetElement instanceof RowGutter
					|| targetElement instanceof ColumnGutter) {
				return true;
			} else if (targetElement instanceof BottomSheetElement) {
				return false;
			}
		}
		return false;
	}
	/**
	 * Computes the drop target for the current pointer, adjusts it per flavor, and records it in
	 * the painter so the workspace outlines it. The first flavor that passes sets the painter and
	 * returns true; a flavor that fails clears the painter and the next flavor is tried.
	 */
	private boolean canImport(WorkSpacePane workspace,
			DataFlavor[] transferFlavors) {

		ElementView targetElementView = getTargetSheetElement(workspace,
				transferFlavors);
		// Nothing usable under the pointer, so any old highlight is cleared before refusing.
		if (targetElementView == null) {
			targetElementPainter.setTargetElementView(null);
			workspace.repaint();
			return false;
		}
		GangingMode mode = workspace.getGangingModel().getGangingMode();
		switch (mode) {
		// In auto array and auto increase modes a page-type drop may be redirected from the page
		// under the pointer to the paper, when page replacement is not accepted.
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
		}
		// Captured once before the loop, so per-flavor checks below that use targetElement see the
		// element before any retargeting done for an earlier flavor.
		SheetElement targetElement = targetElementView.getSheetElement();
		Side side = workspace.getGangingModel().getActiveSurfaceSide()
				.getSide();
		for (DataFlavor df : transferFlavors) {
			boolean canImport = true; // suppose can import
			// A plain mark over an element that cannot hold it is moved to the paper on the active
			// surface side.
			if (df == SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR) {
				//simple mark
				if (!canImportSimpleMark(targetElementView.getSheetElement())) {
					targetElementView = workspace.getSheet().getPaper()
							.getElementView(side);
				}
			} else if (df == SheetElementTransferable.SIGNATUREMARK_DATA_FLAVOR) {
				// Signature Mark
				if (targetElementView.getSheetElement() instanceof Plate) {//不能拖到版上
					// Signature marks go into paper, gutters or any background element; other
					// targets are moved to the paper view.
					canImport = false;
				} else if (!(targetElement instanceof Paper)
						&& !(targetElement instanceof RowGutter)
						&& !(targetElement instanceof ColumnGutter)
						&& !(targetElementView.getSheetElement() instanceof BackgroundSheetElement)) {
					targetElementView = workspace.getSheet().getPaper()
							.getElementView(side);
				}
			} else if (isImportJobResource(df)
					|| df == SurfaceTransferable.SURFACE_DATA_FLAVOR) {
				// Page && Surface
				if(targetElementView.getSheetElement() instanceof Plate){//不能拖到版上
					canImport = false;
				}
				if(canImport && isImportJobResource(df)){
					GangingMode mode1 = workspace.getGangingModel().getGangingMode();
					if(mode1!=GangingMode.DEFAULT){
						if(!autoGangingContext.doValidateParams()){
							canImport = false;
						}
					}
				}
				// A front/back group needs a back side, so a single-sided sheet refuses it.
				if (canImport && df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR) {// simplex 
					WorkStyle workStyle = workspace.getSheet().getWorkStyle();
					if (workStyle == WorkStyle.SINGLE_SIDED) {
						canImport = false;
					}
				}
			} else if (df == MediaTransferable.MEDIA_DATA_FLAVOR) {
				// Media
				if (!(targetElement instanceof Plate)) {
					targetElementView = workspace.getSheet()
							.getRootSheetElement().getElementView(side);
					if (!(targetElementView.getSheetElement() instanceof Plate)) {
						canImport = false;
					}
				}
			} else if (df == StockTransferable.STOCK_DATA_FLAVOR) {
				// Stock always applies to the paper, whatever is under the pointer.
				if (!(targetElement instanceof Paper)) {
					targetElementView = workspace.getSheet().getPaper()
							.getElementView(side);
				}
			}
			// The painter holds the target of the flavor checked last; a refused flavor leaves it
			// null until a later flavor passes.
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
		targetElementPainter.setTargetElementView(null);
		workspace.repaint();
		return false;

	}
	/**
	 * Groups the three flavors that carry page content, which share the page-replacement and auto
	 * ganging rules.
	 */
	private static final boolean isImportJobResource(DataFlavor df) {
		boolean b = df == JobResourceTransferable.PDFPAGES_DATA_FLAVOR
				|| df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR
				|| df == AssemblyTransferable.ASSEMBLY_DATA_FLAVOR;
		return b;
	}

	/**
	 * Shows a wait cursor for the whole import and restores the original afterwards. Every
	 * matching flavor is imported in array order and bRet keeps the result of the last one
	 * handled.
	 */
	@Override
	public boolean importData(JComponent comp, Transferable t) {
		boolean bRet = false;
		Cursor originalCursor = comp.getCursor();//original cursor.
		comp.setCursor(new Cursor(Cursor.WAIT_CURSOR));//wait cursor .every time import data show a hour glass.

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
				} else if (df == StockTransferable.STOCK_DATA_FLAVOR) {
					bRet = importStock(t, workspace);
				} else if (df == SmartMarkTransferable.SMARTMARK_DATA_FLAVOR) {
					bRet = importSmartMark(t, workspace);
				}
			}
			if (bRet) {
				// should let the workspace grab on the
				// focus upon successfully import
				workspace.requestFocusInWindow();
			}
		}

		comp.setCursor(originalCursor);//return to original cursor

		return bRet;

	}

	/**
	 * Hit-tests the sheet at the pointer in workspace coordinates. A Page is returned as is; for
	 * any flavor other than the two mark flavors a non-background element is replaced by its
	 * background element. The first flavor decides this, so the array must hold at least one entry
	 * when the hit element is not a Page. Returns null when nothing is hit or no background
	 * element exists.
	 */
	private ElementView getTargetSheetElement(WorkSpacePane workspace,
			DataFlavor[] transferFlavors) {
		Point p  = Util.getMousePointerLocationRevelateTo(workspace);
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
				} else if (transferFlavors[0] != SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR
						&& transferFlavors[0] != SheetElementTransferable.SIGNATUREMARK_DATA_FLAVOR
						&& !(element instanceof BackgroundSheetElement)) {
					element = Util.getBackgroundElement(element);
				}
				if (element != null) {
					return element.getElementView(side);
				}
			}
		}
		return null;
	}
	//when dragging a page over the plate.if dragging while  excuting auto arrange,auto increase, then show blue border outside the page .instead of plate.
	private ElementView updateTargetSheetElement(WorkSpacePane workspace,
			ElementView view) {
		// Returns the paper view on the same side only in the two auto modes when the auto ganging
		// parameters do not accept page replacement; otherwise the view passed in, which may be
		// null.
		if (view != null) {
			GangingMode mode = workspace.getGangingModel().getGangingMode();
			switch (mode) {
			case AUTO_ARRAY:				
			case AUTO_INCREASE:
				Side side = view.getSide();
				AutoGangingParams gangingParams = autoGangingContext.getAutoGangingParams();
				if (!gangingParams.isAcceptPageReplace()) { // when auto ganging not replace page then update the target plateElement
					return workspace.getSheet().getPaper().getElementView(side);
				}
				break;
			}
		}
		return view;
	}

	/**
	 * 拼版出错提示 
	 */
	private void showCheckMessageDialog(Window win){
		// The drag icon window is hidden first so it does not stay on screen over the modal
		// warning.
		DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
		iconWindow.hideDragIcon();
		JOptionPane.showMessageDialog(win, R.GANGING_LAYOUT_CANNOT,
				R.MESSAGE_WARN, JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Reads the PDF page resources from the transferable and hands them to the shared resource
	 * import; a flavor or IO failure is printed and reported as false.
	 */
	private boolean importJobResource(Transferable transferable,
			WorkSpacePane workspace) {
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
	 * Null or empty resources import nothing. The side is taken from the hit view before
	 * retargeting, and the new pages use that side.
	 */
	private boolean importJobResource(WorkSpacePane workspace,
			JobResource... resources) {
		Window win = SwingUtilities.getWindowAncestor(workspace);
		if (resources != null && resources.length > 0) {
			Sheet sheet = workspace.getSheet();
			Point p  = Util.getMousePointerLocationRevelateTo(workspace);
			Point2D insertPointOnPlate = workspace.transformPoint(p);
			ElementView view = workspace.getSheet().elementViewAtPoint(
					insertPointOnPlate, workspace.getSide(),
					SheetElementVisitor.VisitControl.CONTINUE);
			if (view == null) {
				return false;
			}
			Side side = view.getSide();
			view = updateTargetSheetElement(workspace, view);
			if (view == null) {
				return false;
			}
			SheetElement element = view.getSheetElement();
			// Dropping onto a page replaces it, which is allowed only when the resources match the
			// sheet type for both the front and the back; the back is checked only if the front
			// matched.
			if (element instanceof Page) {
				boolean isSameType = SurfaceUtil.checkJobResourceType(sheet,
						Side.FRONT, resources);
				if(isSameType)
				isSameType = SurfaceUtil.checkJobResourceType(sheet, Side.BACK,
						resources);
				if(!isSameType){
					showCheckMessageDialog(win);
					return false;
				}
				// target is a Page
				Page currentPage = (Page) element;
				PageReplaceManager.replacePage(workspace, view.getSide(), currentPage,resources);
				workspace.repaintBothSides();

				return true;
			} else {

				// Otherwise new pages are added under the background element of the hit element,
				// and the type check covers only the side shown in the workspace.
				if (!(element instanceof BackgroundSheetElement)) {
					element = Util.getBackgroundElement(element);
				}
				if (element == null) {
					return false;
				}
				boolean isSameType = SurfaceUtil.checkJobResourceType(
						workspace.getSheet(), workspace.getSide(), resources);
				if(!isSameType){
					showCheckMessageDialog(win);
					return false;
				}

				ElementView bgView = element.getElementView(view.getSide());
				Point2D insertPoint = new Point2D.Double();
				// On the back side the view is mirrored, so x is reflected across the plate width:
				// with a width of 500 and x = 120 the point becomes x = 380.
				if (workspace.getSide() == Side.BACK) {
					Rectangle2D plateBounds = workspace.getPlateBounds();
					insertPointOnPlate.setLocation(plateBounds
							.getWidth()
							- insertPointOnPlate.getX(), insertPointOnPlate
							.getY());
				}
				// Converts the plate point into the local coordinates of the background element
				// that will own the pages.
				bgView.getInverseTransform().transform(insertPointOnPlate,
						insertPoint);

				float firstPageHeight = resources[0].getResourceHeight();
				insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
				// New pages are cascaded by a fifth of the first page height: with a height of 100
				// the offset is 20, so pages sit at (x, y), (x+20, y-20), (x+40, y-40). The
				// post-increment in the y line means x and y of one page use the same index.
				float offset = firstPageHeight / 5;

				int index = 0;
				PageNumberManager pageNumberManager = new PageNumberManager(workspace);
				List<Page> pages;
				boolean isComposer = licenceService.isComposer();
				// Without the composer licence pages are created from default settings, numbered,
				// placed by autoGanging and selected, all in one undoable operation that snapshots
				// structure and properties of the parent.
				if(!isComposer){
					DefaultSetting defaultSetting = new DefaultSetting(context.getServiceFactory(),
							workspace.getEditorSetting());
					pages = defaultSetting.createGangingPages(side,resources);
					for (Page page : pages) {
						page.setXOffset((float) insertPoint.getX()
								+ (offset * index));
						page.setYOffset((float) insertPoint.getY()
								- (offset * index++));
						pageNumberManager.setPageNo(page);
					}
					workspace.getUndoManager().beginUndoableOperation(
							SnapshotType.PROPERTIES_AND_STRUCTRUE, element);
					autoGanging(workspace, element, side, pages);
					workspace.getSelectionModel().setSelectedElements(pages);
					workspace.getUndoManager().finishUndoableOperation(
							R.COMMAND_PAGE_ADD);
					return true;
				}
				// With the composer licence AutoPlate builds surfaces from the resources, each is
				// opened in the workspace content, and listeners get a structure change event with
				// an empty element list.
				if(isComposer){
					List<Surface> surfacesList = new AutoPlate(context,workspace).autoPlate(element.getSheet(), side, resources);
					for (Surface surface : surfacesList) {
						context.getWorkspaceContent().open(surface);
					}
					workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(),Collections.EMPTY_LIST));					
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * In the two auto modes the rotation from the auto ganging parameters is applied to every new
	 * page unless it is R0, then AutoGanging lays them out and its result is returned. Existing
	 * children of the parent are registered as undo targets first so the layout of the old pages
	 * is restored too. In other modes the pages are added as children and true is returned.
	 */
	private boolean autoGanging(WorkSpacePane workspace,
			SheetElement parentElement, Side side,
			List<? extends SheetElement> newPages) {
		GangingMode mode = workspace.getGangingModel().getGangingMode();
		switch (mode) {
		case AUTO_ARRAY:
		case AUTO_INCREASE:
			AutoGangingParams gangingParams = autoGangingContext.getAutoGangingParams();
			if (gangingParams.getRotation() != Rotation.R0) {
				for (SheetElement sheetElement : newPages) {
					sheetElement.setRotation(gangingParams.getRotation());
				}
			}
			workspace.getUndoManager().addOperationTargets(AutoGanging.getGangingChildrenElement(parentElement));
			return AutoGanging.ganging(parentElement, side, newPages,
					gangingParams);
		default:
			parentElement.addChildSheetElements(newPages);
		}
		return true;
	}

	/**
	 * Reads a mark from the transferable. A custom mark must match the sheet type on both the
	 * front and the back, and any Mark gets the default mark parameters before insertion.
	 */
	private boolean importSheetElement(Transferable transferable,
			DataFlavor dataFlavor, WorkSpacePane workspace) {
		Window win = SwingUtilities.getWindowAncestor(workspace);
		try {
			SheetElement sheetElement = (SheetElement) transferable
					.getTransferData(dataFlavor);
			if (sheetElement == null) {
				return false;
			}
			if (sheetElement instanceof CustomMark) {
				Sheet sheet = workspace.getSheet();
				JobResource customMarkResource = ((CustomMark) sheetElement)
						.getCustomMarkResource();
				boolean isSameType = SurfaceUtil.checkJobResourceType(sheet, Side.FRONT,
						customMarkResource);
				if(isSameType)
				isSameType = SurfaceUtil.checkJobResourceType(sheet, Side.BACK,
						customMarkResource);
				if (!isSameType) {
					showCheckMessageDialog(win);
					return false;
				}
			}
			if (sheetElement instanceof Mark) { // apply the default mark settings
				DefaultSetting defaultSetting = new DefaultSetting(context.getServiceFactory(),
						workspace.getEditorSetting());
				defaultSetting.initMarkParams((Mark) sheetElement, workspace
						.getSheet());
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
	 * Inserts a copy of the dropped element at the pointer under the element that accepts it, as
	 * one undoable structure change that also snapshots the selection.
	 */
	private boolean importSheetElement(SheetElement sheetElement,
			WorkSpacePane workspace) {
		Point p  = Util.getMousePointerLocationRevelateTo(workspace);
		Point2D insertPointOnPlate = workspace.transformPoint(p);
		// Back-side points are mirrored across the plate width, as in the page import.
		if (workspace.getSide() == Side.BACK) {
			Rectangle2D plateBounds = workspace.getPlateBounds();
			insertPointOnPlate.setLocation(plateBounds.getWidth()
					- insertPointOnPlate.getX(), insertPointOnPlate.getY());
		}
		Side side = workspace.getSide();
		// A work-and-tumble sheet is hit-tested on the front side, whatever side the workspace
		// shows.
		if (workspace.getSheet().getWorkStyle() == WorkStyle.WORK_AND_TUMBLE) {
			side = Side.FRONT; 
		}
		ElementView view = workspace.getSheet().elementViewAtPoint(
				insertPointOnPlate, side, workspace);
		if (view == null) {
			return false;
		}
		SheetElement element = view.getSheetElement();
		if (element instanceof Mark) {
			workspace.getSheet().elementViewAtPoint(
					insertPointOnPlate, side, workspace);
		}
		// Both branches send a target that cannot hold a mark to its background element; a null
		// result ends the import.
		if (sheetElement instanceof SignatureMark) {
			if (!canImportSimpleMark(element)) {
				element = Util.getBackgroundElement(element);
			}
		} else if (!canImportSimpleMark(element)) {
			element = Util.getBackgroundElement(element);
		} else { // Sheet Element
			boolean inImpose = element.getParent() instanceof Impose;
		}
		if (element == null) {
			return false;
		}
		ElementView bgView = element.getElementView(view.getSide());
		Point2D insertPoint = new Point2D.Double();
		// The drop point is mapped into the parent's local coordinates before the offsets are set.
		bgView.getInverseTransform().transform(insertPointOnPlate, insertPoint);

		CopyHelper helper = new CopyHelper(true);
		// The element inserted is the copy made here, not the transferred object.
		sheetElement = (SheetElement) helper.copy(sheetElement);
		sheetElement.setXOffset((float) insertPoint.getX());
		// The y offset is the drop y minus the element height: a drop at y = 300 with a local
		// height of 40 gives 260.
		sheetElement.setYOffset((float) insertPoint.getY()
				- sheetElement.getLocalHeight());
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.STRUCTURE, element,
				workspace.getSelectionModel());

		element.addChildSheetElement(sheetElement);
		// The new element is selected only when the workspace accepts it for selection.
		if(workspace.accept(sheetElement))
			workspace.getSelectionModel().setSelectedElements(sheetElement);

		workspace.getUndoManager().finishUndoableOperation(
				R.COMMAND_PAGEELEMENT_ADD);

		workspace.repaintBothSides();
		return true;
	}

	/**
	 * Reads front/back groups and checks their resource types against the sheet; a mismatch shows
	 * the warning, and a flavor or IO failure returns false.
	 */
	private boolean importFrontBackRes(Transferable transferable,
			WorkSpacePane workspace) {
		Window win = SwingUtilities.getWindowAncestor(workspace);
		FrontBackGroup[] groups;
		try {
			groups = (FrontBackGroup[]) transferable
					.getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
			boolean isSameType = SurfaceUtil.checkJobResourceType(
					workspace.getSheet(), groups);
			if(!isSameType){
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
		Point p  = Util.getMousePointerLocationRevelateTo(workspace);

		Point2D insertPointOnPlate = workspace.transformPoint(p);
		ElementView view = workspace.getSheet().elementViewAtPoint(
				insertPointOnPlate, workspace.getSide(),
				SheetElementVisitor.VisitControl.CONTINUE);
		if (view == null) {
			return false;
		}
		Side side = view.getSide();
		view = updateTargetSheetElement(workspace, view);
		if (view == null) {
			return false;
		}
		SheetElement element = view.getSheetElement();
		// Dropping onto a page replaces it with the groups; otherwise new pages go under the
		// background element of the hit element.
		if (element instanceof Page) {
			// target is a Page
			Page currentPage = (Page) element;
			PageReplaceManager.replaceFrontBack(workspace, view.getSide(), currentPage,groups);
			workspace.repaintBothSides();

			return true;
		} else {

			if (!(element instanceof BackgroundSheetElement)) {
				element = Util.getBackgroundElement(element);
			}
			if (element == null) {
				return false;
			}
			ElementView bgView = element.getElementView(view.getSide());
			Point2D insertPoint = new Point2D.Double();
			if (workspace.getSide() == Side.BACK) {
				Rectangle2D plateBounds = workspace.getPlateBounds();
				insertPointOnPlate.setLocation(plateBounds.getWidth()
						- insertPointOnPlate.getX(), insertPointOnPlate.getY());
			}
			bgView.getInverseTransform().transform(insertPointOnPlate,
					insertPoint);
			PageNumberManager pageNumberManager = new PageNumberManager(workspace);
			WorkStyle workStyle = workspace.getSheet()
					.getWorkStyle();
			// Front/back pages need two sides, so a single-sided sheet imports nothing here.
			if (workStyle == WorkStyle.SINGLE_SIDED) {
				return false;
			}
			// The height of the first group on the hit side sets both the start point and the
			// cascade: with a height of 100 and y = 400 the first page starts at y = 300 and each
			// following one moves 20 right and 20 down. groups must hold at least one entry.
			float firstPageHeight = groups[0].getFrontRes().getResourceHeight();
			if (side != Side.FRONT) {
				firstPageHeight = groups[0].getBackRes().getResourceHeight();
			}
			insertPoint.setLocation(insertPoint.getX(), insertPoint.getY() - firstPageHeight);
			float offset = firstPageHeight / 5;
			int index = 0;

			DefaultSetting defaultSetting = new DefaultSetting(context.getServiceFactory(),
					workspace.getEditorSetting());
			List<Page> pages = defaultSetting.createGangingPages(groups);
			
			for (Page page : pages) {
				page.setXOffset((float)insertPoint.getX() + (offset * index));
				page.setYOffset((float)insertPoint.getY() - (offset * index++));
				pageNumberManager.setPageNo(page);
				
			}
			// Unlike the single-resource path, this snapshot covers structure only, together with
			// the selection.
			workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, element, workspace.getSelectionModel());
			autoGanging(workspace, element, side, pages);
			workspace.getSelectionModel().setSelectedElements(pages);
			workspace.getUndoManager().finishUndoableOperation(R.COMMAND_PAGE_BOTH);
			return true;
		}
	}

	/**
	 * Only the resources of the first assembly in the transfer are imported, through the same path
	 * as dropped PDF pages.
	 */
	private boolean importAssembly(Transferable transferable,
			WorkSpacePane workspace) {
		Assembly[] assemblies;
		try {
			assemblies = (Assembly[]) transferable
					.getTransferData(AssemblyTransferable.ASSEMBLY_DATA_FLAVOR);
			JobResource[] resources = assemblies[0].getResourceList().toArray(
					new JobResource[assemblies[0].getResourceList().size()]);
			return importJobResource(workspace, resources);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Media replaces the plate's media only when the sheet's root element is a Plate. Each
	 * guideline, central and punch smart mark the media carries replaces the sheet's mark; a null
	 * mark leaves the sheet's current one in place.
	 */
	private boolean importMedia(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			Media media = (Media) transferable
					.getTransferData(MediaTransferable.MEDIA_DATA_FLAVOR);
			if (media == null) {
				return false;
			}
			Sheet sheet = workspace.getSheet();
			SheetElement rootSheetElement = sheet.getRootSheetElement();
			if (!(rootSheetElement instanceof Plate)) {
				return false;
			}
			Plate plate = (Plate) rootSheetElement;
			plate.setMedia(media);
			GuideLineSmartMark guidelineMark = media.getGuidelineMark();
			if (guidelineMark != null) {
				sheet.setGuideLineMark(guidelineMark);
			}
			CentralSmartMark centralMark = media.getCentralMark();
			if (centralMark != null) {
				sheet.setCentralMark(centralMark);
			}
			PunchSmartMark punchMark = media.getPunchMark();
			if (punchMark != null) {
				sheet.setPunchMark(punchMark);
			}
			workspace.repaintBothSides();
			return true;
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stock is set on the sheet's paper wherever it was dropped, matching the retargeting to paper
	 * in canImport.
	 */
	private boolean importStock(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			Stock stock = (Stock) transferable
					.getTransferData(StockTransferable.STOCK_DATA_FLAVOR);
			if (stock == null) {
				return false;
			}
			Sheet sheet = workspace.getSheet();
			Paper paper = sheet.getPaper();
			paper.setStock(stock);
			return true;
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 导入智能标识.
	 */
	private boolean importSmartMark(Transferable transferable,
			WorkSpacePane workspace) {
		try {
			// Each smart mark is bound to the template of the current working signature and to the
			// ganging context before SmartMarkUtil inserts the list.
			List<SmartMark> marks = (List<SmartMark>) transferable
					.getTransferData(SmartMarkTransferable.SMARTMARK_DATA_FLAVOR);
			for (SmartMark mark : marks) {
				mark.setCurrentTemplate(context.getCurrentWorkingSignature().getTemplate());
				mark.setGangingContext(context);
			}
			return SmartMarkUtil.importSmartMark(marks, workspace);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	@ImplementsInterface
	public void dragEnter(DropTargetDragEvent dtde) {
		// The painter is added when a drag enters and stays until dragExit or drop removes it;
		// canImport only changes the view it outlines.
		WorkSpacePane workspace = (WorkSpacePane) dtde.getDropTargetContext()
				.getComponent();
				workspace.addPainter(targetElementPainter);
	}

	@Override
	@ImplementsInterface
	public void dragExit(DropTargetEvent dte) {
		WorkSpacePane workspace = (WorkSpacePane) dte.getDropTargetContext()
				.getComponent();
		// The target is cleared before the painter is removed so a later dragEnter does not start
		// with a stale highlight.
		targetElementPainter.setTargetElementView(null);
		workspace.removePainter(targetElementPainter);
	}

	@Override
	@ImplementsInterface
	public void dragOver(DropTargetDragEvent dtde) {
		// Only on Java 5 for Mac OS, where canImport does not update the highlight, is the target
		// recomputed on each drag-over; the returned value is not used.
		if (UIUtil.isJava5OnMacOS()) {
			WorkSpacePane workspace = (WorkSpacePane) dtde
					.getDropTargetContext().getComponent();
			DataFlavor[] transferFlavors = dtde.getCurrentDataFlavors();
			canImport(workspace, transferFlavors);
		}
	}

	@Override
	@ImplementsInterface
	public void drop(DropTargetDropEvent dtde) {
		// Only the highlight is removed here; the data itself is imported in importData.
		WorkSpacePane workspace = (WorkSpacePane) dtde.getDropTargetContext()
				.getComponent();
		targetElementPainter.setTargetElementView(null);
		workspace.removePainter(targetElementPainter);
	}

	@Override
	@ImplementsInterface
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

}
