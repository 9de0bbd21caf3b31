/*
 * Builds, copies and inspects imposition surfaces and templates for the ganging editor. Default
 * surfaces come from SurfaceService, and each sheet's work style is lowered to single-sided when
 * the licence lacks sheetwise or perfector. createDefaultSurface and createSurface then give the
 * result a usable name and a random element ID. Most inspection methods walk a sheet's element
 * tree with reverseVisit and an anonymous SheetElementVisitor: startSheetElement decides which
 * nodes are visited, and visitSheetElement fills a collection captured from the enclosing method.
 * applyMarkParamToAllOpenedTemplate rebuilds marks and bleeds on every sheet of the current
 * template inside one undoable operation.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.ImposeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.editor.DefaultSetting;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PDFFileType;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetElementNameService;
import com.galvovex.ganging.service.SurfaceNameService;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.util.GangingConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.prefs.Preferences;

/**
 * Static helper holder; the private constructor prevents instances.
 */
public final class SurfaceUtil {
	private SurfaceUtil() {}
	
	/**
	 * 创建默认的曲面
	 * @param gangingContext
	 * @return Surface
	 */
	public static final Surface createDefaultSurface(GangingContext gangingContext) {
		// Uses the licence-adjusted surface from the service when there is one, otherwise an empty
		// Surface carrying the default paper template from TemplateParamPane.
		Surface ret = getDefaultSurface(gangingContext);
		if(ret == null) {
			ret = new Surface();
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			
			Template initialTemplate = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
			ret.setTemplate(initialTemplate);
		}
		
		// Name and ID are set in both branches, so the object returned by getDefaultSurface is
		// renamed and given a new ID in place; no copy is made here.
		SurfaceNameService nameService = gangingContext.getSurfaceNameService();
		ret.setName(nameService.getUsableName());
		ret.setElementID(UUID.randomUUID());
		
		return ret;
	}
	
	/**
	 * 获得默认的曲面
	 * @param gangingContext
	 * @return Surface
	 */
	public static final Surface getDefaultSurface(GangingContext gangingContext) {
		// Returns the service's default surface, or null when the service has none, after
		// adjusting its sheets to what the licence allows.
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		LicenceService licenceService = serviceFactory.getLicenceService();
		
		Surface ret = surfaceService.getDefaultSurface();
		if(ret != null) {
			List<Sheet> sheetList = ret.getSheetList();
			for(Sheet sheet : sheetList) {
				WorkStyle workStyle = sheet.getWorkStyle();
				
				// A SHEETWISE sheet without the Sheetwise licence, or a PERFECTOR sheet without
				// the Perfector licence, is switched to SINGLE_SIDED on the returned surface
				// itself; other work styles are left as they are.
				if((workStyle == WorkStyle.SHEETWISE && !licenceService.validate(LicenceService.TYPE.Sheetwise)) ||
				   (workStyle == WorkStyle.PERFECTOR && !licenceService.validate(LicenceService.TYPE.Perfector))) {
					sheet.setWorkStyle(WorkStyle.SINGLE_SIDED);
				}
			}
		}
		
		return ret;
	}
	
	public static final Template getDefaultTemplate(GangingContext gangingContext) {
	    // Goes through getDefaultSurface, so the template reflects the licence-adjusted work
	    // styles.
	    Surface defaultSurface = getDefaultSurface(gangingContext);
	    if(defaultSurface != null) {
	        CopyHelper copyHelper = new CopyHelper();
            // The rename below is applied to the CopyHelper result rather than to the default
            // surface's own template.
            final Template ret = (Template)copyHelper.copy(defaultSurface.getTemplate());
            
            // Assumes the signature has at least one sheet; the first sheet gets the standard
            // default name.
            ret.getSignature().getSheet(0).setName(GangingConstants.DEFAULT_SHEET_NAME);
            
            return ret;
	    }
	    
	    // Callers receive null when no default surface exists.
	    return null;
	}
	
	/**
	 * 检查PDF文件
	 * @param sheet
	 * @param frontBackGroups
	 * @return boolean
	 */
	public static final boolean checkJobResourceType(Sheet sheet, FrontBackGroup... frontBackGroups) {
		// Checks front and back resources of the groups against the sheet; every group must return
		// non-null resources because isBlankPage is called on each.
		boolean ret = true;
		
		// For groups A and B: fronts = [A.front, B.front], backs = [A.back, B.back], and the
		// combined array interleaves them as [A.front, A.back, B.front, B.back].
		JobResource[] frontResources = new JobResource[frontBackGroups.length];
		JobResource[] backResources = new JobResource[frontBackGroups.length];
		JobResource[] frontAndBackResources = new JobResource[frontBackGroups.length * 2];
		
		int index = 0;
		for(int i=0; i<frontBackGroups.length; i++) {
			frontResources[i] = frontBackGroups[i].getFrontRes();
			backResources[i] = frontBackGroups[i].getBackRes();
			frontAndBackResources[index++] = frontBackGroups[i].getFrontRes();
			frontAndBackResources[index++] = frontBackGroups[i].getBackRes();
		}
		
		WorkStyle workStyle = sheet.getWorkStyle();
		// WORK_AND_TURN and WORK_AND_TUMBLE check all resources together against
		// Side.FRONT_AND_BACK. Other styles check fronts against FRONT and then, only if that
		// passes, backs against BACK.
		if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
			ret = checkJobResourceType(sheet, Side.FRONT_AND_BACK, frontAndBackResources);
		} else {
			ret = checkJobResourceType(sheet, Side.FRONT, frontResources);
			
			if(ret == true) {
				ret = checkJobResourceType(sheet, Side.BACK, backResources);
			}
		}
		
		return ret;
	}
	
	/**
	 * 检查PDF文件
	 * @param sheet
	 * @param side
	 * @param jobResources
	 * @return boolean
	 */
	public static final boolean checkJobResourceType(Sheet sheet, Side side, JobResource... jobResources) {
		// A null or empty resource list is accepted without looking at the sheet.
		if(jobResources != null && jobResources.length > 0) {
			// firstPageIsPreSeparation is true until the first non-blank resource is seen. That
			// resource's pre-separation flag is stored in lastPageIsPreSeparation and becomes the
			// reference for all later ones.
			boolean allBlankPage = true;
			boolean firstPageIsPreSeparation = true;
			boolean lastPageIsPreSeparation = false;
			for(JobResource jobResource: jobResources) {
				if(!jobResource.isBlankPage()) {
					if(firstPageIsPreSeparation == true) {
						lastPageIsPreSeparation = jobResource.isPreSeparation();
						firstPageIsPreSeparation = false;
					}
					
					allBlankPage = false;
					
					// Blank pages are ignored. For the sequence composite, blank, pre-separated,
					// the third resource differs from the reference and the method returns false.
					if(lastPageIsPreSeparation != jobResource.isPreSeparation()) {
						return false;
					}
				}
			}
			
			// When every resource is blank, nothing can conflict, so the sheet's existing content
			// is not examined.
			if(allBlankPage) {
				return true;
			}
			
			// The resources already agree with each other; this step compares their shared type
			// with what the sheet already holds on that side. An UNKNOWN or null sheet type means
			// the sheet has no typed sources, so the resources are accepted.
			PDFFileType surfaceFileType = getFileType(sheet, side);
			if(surfaceFileType != null && PDFFileType.UNKNOWN != surfaceFileType) {
				for(JobResource jobResource: jobResources) {
					if(jobResource.isBlankPage()) {
						continue;
					}
					
					// Each non-blank resource maps to PRESEPARATION or COMPOSITE in the same way
					// as the visitor in getFileType.
					PDFFileType fileType = jobResource.isPreSeparation() ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
					if(fileType != surfaceFileType) {
						return false;
					}
				}
				
				return true;
			}
		}
		
		return true;
	}
	
	/**
	 * 
	 * @param sheet
	 * @param side
	 * @return PDFFileType
	 */
	public static final PDFFileType getFileType(final Sheet sheet, final Side side) {
		// Reports whether a sheet side is fed by pre-separated or composite sources, or UNKNOWN
		// when no typed source is found.
		WorkStyle workStyle = sheet.getWorkStyle();
		
		// For work-and-turn and work-and-tumble sheets both page contents are read whatever side
		// is asked for.
		boolean workAndTurnOrTumble = (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE);
		
		// Holds at most the two file types; the walk stops collecting once both are present.
		final Set<PDFFileType> fileTypeSet = new HashSet<PDFFileType>();
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			private boolean isReturn = false;
			
			public PDFFileType getFileType(boolean isPreSeparation) {
				return isPreSeparation ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
			}

			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// After both types are found, every remaining element is skipped together with its
				// children. Before that, pages and custom and impose marks are visited without
				// their children, groups are descended into without being visited, and any other
				// Mark is skipped with its subtree.
				if(!isReturn) {
					if((sheetElement instanceof Page) ||
					   (sheetElement instanceof CustomMark) ||
					   (sheetElement instanceof ImposeMark)){
						return VisitControl.SKIP_CHILDREN;
					} else if(sheetElement instanceof AbstractSheetElementGroup) {
						return VisitControl.SKIP_SELF;
					} else if (sheetElement instanceof Mark) {
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					}
				} else {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				
				return VisitControl.CONTINUE;
			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(isReturn) {
					return true;
				}
				
				if(sheetElement instanceof Page) {
					Page page = (Page)sheetElement;
					
					// Front content counts for the FRONT and FRONT_AND_BACK sides, back content
					// for BACK and FRONT_AND_BACK; pages without a source add nothing.
					if(workAndTurnOrTumble || side == Side.FRONT || side == Side.FRONT_AND_BACK) {
						PageSource pageSource = page.getFrontPageContent().getPageSource();
						if(pageSource != null) {
							fileTypeSet.add(getFileType(pageSource.isPreSeparation()));
						}
					}
					
					if(workAndTurnOrTumble || side == Side.BACK || side == Side.FRONT_AND_BACK) {
						PageSource pageSource = page.getBackPageContent().getPageSource();
						if(pageSource != null) {
							fileTypeSet.add(getFileType(pageSource.isPreSeparation()));
						}
					}
				} else if(sheetElement instanceof CustomMark) {
					CustomMark customMark = (CustomMark)sheetElement;
					
					JobResource customMarkResource = customMark.getCustomMarkResource();
					if(customMarkResource != null) {
						fileTypeSet.add(getFileType(customMarkResource.isPreSeparation()));
					}
				} else if(sheetElement instanceof ImposeMark) {
					ImposeMark imposeMark = (ImposeMark)sheetElement;
					
					JobResource imposeMarkResource = imposeMark.getImposeMarkResource();
					if(imposeMarkResource != null) {
						fileTypeSet.add(getFileType(imposeMarkResource.isPreSeparation()));
					}
				}

				// Seeing both types is enough to end the walk early.
				isReturn = (fileTypeSet.size() >= 2);
				
				return true;
			}
		});

		// UNKNOWN when no source was found. When both types were found, the one returned is
		// whichever the HashSet iterates first.
		PDFFileType fileType = PDFFileType.UNKNOWN;
		
		if(!fileTypeSet.isEmpty()) {
			fileType = fileTypeSet.iterator().next();
		}
		
		return fileType;
	}
	/**
	 * 
	 * @param sheet
	 * @param side
	 * @return ColorModeEnum
	 */
	public static final ColorModeEnum getColorMode(final Sheet sheet, final Side side) {
		// Determines the dominant colour mode of a sheet side from its placed pages and custom
		// marks.
		WorkStyle workStyle = sheet.getWorkStyle();
		
		// Unlike getFileType, SINGLE_SIDED also reads both front and back contents regardless of
		// the side asked for.
		boolean singleOrWorkAndTurnOrTumble = (workStyle == WorkStyle.SINGLE_SIDED) || (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE);
		
		final Set<ColorModeEnum> colorModeSet = new HashSet<ColorModeEnum>();
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			private boolean isReturn = false;
			
			public PDFFileType getFileType(boolean isPreSeparation) {
				return isPreSeparation ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
			}

			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if(!isReturn) {
					// Pages and custom marks are visited without their children, groups are only
					// descended into, and other marks are pruned.
					if(sheetElement instanceof Page || sheetElement instanceof CustomMark){
						return VisitControl.SKIP_CHILDREN;
					} else if(sheetElement instanceof AbstractSheetElementGroup) {
						return VisitControl.SKIP_SELF;
					} else if (sheetElement instanceof Mark) {
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					}
				} else {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				
				return VisitControl.CONTINUE;
			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(isReturn) {
					return true;
				}
				
				if(sheetElement instanceof Page) {
					Page page = (Page)sheetElement;
					
					if(singleOrWorkAndTurnOrTumble || side == Side.FRONT || side == Side.FRONT_AND_BACK) {
						PageSource pageSource = page.getFrontPageContent().getPageSource();
						// Only PagePlacement sources carry a job resource; other page sources
						// contribute nothing.
						if(pageSource != null && pageSource instanceof PagePlacement) {
							JobResource jobResource = ((PagePlacement)pageSource).getJobResource();
							ColorModeEnum colorMode = jobResource.getColorMode();
							// A resource whose mode is not yet known (NONE) has it worked out
							// through the shared ColorModeManager before it is added.
							if(colorMode == ColorModeEnum.NONE) {
								colorMode = ColorModeManager.getSharedInstance().getColorMode(null, jobResource, 500);
							}
							
							colorModeSet.add(colorMode);
						}
					}
					
					if(singleOrWorkAndTurnOrTumble || side == Side.BACK || side == Side.FRONT_AND_BACK) {
						PageSource pageSource = page.getBackPageContent().getPageSource();
						if(pageSource != null && pageSource instanceof PagePlacement) {
							JobResource jobResource = ((PagePlacement)pageSource).getJobResource();
							ColorModeEnum colorMode = jobResource.getColorMode();
							if(colorMode == ColorModeEnum.NONE) {
								colorMode = ColorModeManager.getSharedInstance().getColorMode(null, jobResource, 500);
							}
							
							colorModeSet.add(colorMode);
						}
					}
				} else if(sheetElement instanceof CustomMark) {
					CustomMark customMark = (CustomMark)sheetElement;
					
					JobResource customMarkResource = customMark.getCustomMarkResource();
					if(customMarkResource != null) {
						ColorModeEnum colorMode = customMarkResource.getColorMode();
						if(colorMode == ColorModeEnum.NONE) {
							colorMode = ColorModeManager.getSharedInstance().getColorMode(null, customMarkResource, 500);
						}
						
						colorModeSet.add(colorMode);
					}
				}

				// CMYK outranks every other mode, so finding it ends the walk.
				isReturn = colorModeSet.contains(ColorModeEnum.CMYK);
				
				return true;
			}
		});

		// Priority is CMYK, then GRAY. A set holding only other modes, or an empty set, yields
		// NONE.
		ColorModeEnum colorMode = ColorModeEnum.NONE;
		
		if(!colorModeSet.isEmpty()) {
		    if(colorModeSet.contains(ColorModeEnum.CMYK)) {
		        colorMode =  ColorModeEnum.CMYK;
		    } else if (colorModeSet.contains(ColorModeEnum.GRAY)){
		        colorMode = ColorModeEnum.GRAY;
		    }
		}
		
		return colorMode;
	}
	
	/**
	 * Collects every page of every sheet in the template's signature into the caller's list (which
	 * may be null) and records the page numbers used per Part into the caller's map.
	 */
	public static void visitTemplate(Template template, final List<Page> pages, final SortedMap<Part, SortedSet<Integer>> pageNosMap) {
		List<Sheet> sheetList = template.getSignature().getSheetList();
		for(Sheet sheet : sheetList) {
			visitSheet(sheet, pages, pageNosMap);
		}
	}
	
	/**
	 * Being static synchronized, concurrent calls on any sheets run one at a time, locked on the
	 * class.
	 */
	private synchronized static void visitSheet(final Sheet sheet, final List<Page> pages, final SortedMap<Part, SortedSet<Integer>> pageNosMap) {
		final WorkStyle workStyle = sheet.getWorkStyle();
		
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Page children are not entered, groups are entered without being visited, and
				// marks are pruned, so only pages reach visitSheetElement.
				if(sheetElement instanceof Page){
					return VisitControl.SKIP_CHILDREN;
				} else if(sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_SELF;
				} else if (sheetElement instanceof Mark) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				
				return VisitControl.CONTINUE;
			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof Page) {
					Page page = (Page)sheetElement;
					
					if(pages != null) {
						pages.add(page);
					}
					
					PageContent frontPageContent = page.getFrontPageContent();
					PageContent backPageContent = page.getBackPageContent();
					
					// Creates each part's TreeSet on first use; the TreeSet keeps numbers sorted
					// and without duplicates, so pages numbered 3, 1, 3 give {1, 3}.
					SortedSet<Integer> pageNoSet = pageNosMap.get(page.getPart());
					if(pageNoSet == null) {
						pageNoSet = new TreeSet<Integer>();
						
						pageNosMap.put(page.getPart(), pageNoSet);
					}
					
					Side visibleSide = page.getVisibleSide();
					
					// Single-sided sheets record only the front page number. Other work styles
					// follow the page's visible side: FRONT_AND_BACK records both, FRONT or BACK
					// records one, and any other value records none.
					if(workStyle == WorkStyle.SINGLE_SIDED) {
						if(frontPageContent != null) {
							pageNoSet.add(frontPageContent.getPageNo());
						}
					} else {
						if(visibleSide == Side.FRONT_AND_BACK) {
							if(frontPageContent != null) {
								pageNoSet.add(frontPageContent.getPageNo());
							}
							
							if(backPageContent != null) {
								pageNoSet.add(backPageContent.getPageNo());
							}
						} else if(visibleSide == Side.FRONT) {
							if(frontPageContent != null) {
								pageNoSet.add(frontPageContent.getPageNo());
							}
						} else if(visibleSide == Side.BACK) {
							if(backPageContent != null) {
								pageNoSet.add(backPageContent.getPageNo());
							}
						}
					}
				}
				
				return true;
			}
		});
	}
	/**
	 * 获得折页信号标记列表
	 * @return ArrayList<SignatureMark>
	 */
	public static final ArrayList<SignatureMark> getSignatureMarkList(Sheet sheet, final SheetElementNameService nameService) {
		// Returns every SignatureMark in the sheet in visit order, naming any unnamed ones on the
		// way; the initial capacity of 4 is only a sizing hint.
		final ArrayList<SignatureMark> elementList = new ArrayList<SignatureMark>(4);
		
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}

			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof SignatureMark) {
					// A null or empty name counts as unnamed. The name service must be given the
					// sheet and the target element before getUsableName is called, and the mark is
					// renamed in place.
					if(sheetElement.getName() == null || sheetElement.getName().equals("")) {
						nameService.setSheet(sheet);
						nameService.setTargetElement(sheetElement);
						//对索引叠档标记自动命名
						String name = nameService.getUsableName();
							sheetElement.setName(name);
						elementList.add((SignatureMark)sheetElement);
					}else{
						elementList.add((SignatureMark)sheetElement);
					}					
				}
				return true;
			}

			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Every element is entered, including page children, so signature marks nested
				// anywhere are found.
				return VisitControl.CONTINUE;
			}
			
		});
		
		return elementList;
	}
	
	/**
	 * 获得Part列表
	 * @return ArrayList<Part>
	 */
	public static final ArrayList<Part> getPartList(Sheet sheet) {
		// Lists the distinct non-null parts of the sheet's pages in the order the walk meets them;
		// list containment keeps each part once.
		final ArrayList<Part> elementList = new ArrayList<Part>();
		
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}

			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof Page) {
					Part part = ((Page)sheetElement).getPart();
					if(part != null && !elementList.contains(part)) {
						elementList.add(part);
					}
				}
				return true;
			}

			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Page children are not entered; all other elements are, so pages inside groups
				// are still reached.
				if(sheetElement instanceof Page) {
					return VisitControl.SKIP_CHILDREN;
				}
				
				return VisitControl.CONTINUE;
			}
			
		});
		
		return elementList;
	}
	/**
	 *	根据其它的曲面创建一张新的曲面
	 * @param otherSurface
	 * @return
	 */
	public static final Surface createSurface(GangingContext gangingContext, Surface otherSurface) {
		// Returns null when there is no source surface; otherwise the copy receives a usable name
		// and a fresh random ID.
		Surface ret = null;
		
		if(otherSurface != null) {
			CopyHelper copyHelper = new CopyHelper();
			ret = (Surface)copyHelper.copy(otherSurface);
			
			//设置文件名
			SurfaceNameService nameService = gangingContext.getSurfaceNameService();
			ret.setName(nameService.getUsableName());
			//设置新的elementID
			ret.setElementID(UUID.randomUUID());
			
			//移除原有页图元
			List<Sheet> sheetList = ret.getSheetList();
			// Every child element of each sheet's Paper is removed on the copy. The sheet setup is
			// kept and the placed content is dropped, and the source surface is not touched.
			for(Sheet sheet : sheetList) {
				Paper paper = sheet.getPaper();
				paper.removeAllChildSheetElements();
			}
		}
		
		return ret;
	}
	/**
	 * 
	 * @Description: 获取当前模板页面的mark标签设置是否应用到所有已打开的模板
	 * @return
	 */
	public static boolean isApplyAll(GangingContext gangingContext){
		// Reads the boolean "ApplyAll" from the "Advanced" node under the user-root preferences;
		// an absent value counts as false.
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		Preferences preferencesService = serviceFactory.getPreferencesService().userRootNode();
		Preferences advanced = preferencesService.node("Advanced");
		boolean isApplyAll = advanced.getBoolean("ApplyAll", false);
		return isApplyAll;
	}
	/**
	 * 
	 * @Description: 把mark设置应用到当前模板的所有页面
	 * @param gangingContext
	 * @return void
	 */
	public static void applyMarkParamToAllOpenedTemplate(GangingContext gangingContext){
		// Requires an active workspace and a current working signature; both are dereferenced
		// without checks.
		WorkSpacePane wp = gangingContext.getWorkspaceContent().getActiveWorkspace();
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		Preferences userRootNode = serviceFactory.getPreferencesService().userRootNode();
		boolean isGanging = serviceFactory.getLicenceService().isGanging();
		// Mark parameters are built from the user preferences together with whether the licence is
		// a ganging one.
		MarkParams markParams = new MarkParams(userRootNode, isGanging);
		
		DefaultSetting setting = new DefaultSetting(serviceFactory, wp.getEditorSetting());
		
		Template template = gangingContext.getCurrentWorkingSignature().getTemplate();
		
		List<Sheet> sheetList = template.getSignature().getSheetList();
		// The STRUCTURE snapshot of all sheets is taken before any change and closed after the
		// loop, so one undo reverts the changes on every sheet.
		wp.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, sheetList);
		for (Sheet sheet : sheetList) {
			List<Impose> imposeList = sheet.getPaper().getImposes();
			for (Impose impose : imposeList) {
				// All existing children of each impose are replaced by the marks markParams
				// creates for it, then its gutters get the default bleed.
				impose.removeAllChildSheetElements();
				impose.addChildSheetElements(markParams.createImposeMarks(impose));
				setImposePageBleed(setting, impose);
			}
			
			setIndependentPagesParam(markParams, setting, sheet);
			
			List<SmartMark> smartMark = sheet.getSmartMarks();
			
			// Iterates over a snapshot copy because each SignatureSmartMark is removed from and
			// re-added to the list being changed.
			for (SmartMark mark : new ArrayList<SmartMark>(smartMark)) {
				if(mark instanceof SignatureSmartMark){
					sheet.removeSmartMark(mark);
					sheet.addSmartMark(mark);
				}
			}
		}
		wp.getUndoManager().finishUndoableOperation(R.COMMAND_LAYOUT_NEW); 
		// Both sides are repainted once after the whole operation instead of per sheet.
		wp.repaintBothSides();
	}
	/**
	 * 
	 * @Description: 设置外页设置
	 * @param markParams
	 * @param setting
	 * @param sheet
	 * @return void
	 */
	private static void setIndependentPagesParam(MarkParams markParams, DefaultSetting setting, Sheet sheet){
		//获得默认设置
		boolean isAddInnerMark = setting.isAddInnerMark();
		// Inner marks, page marks and the single-line choice come from the editor's default
		// settings.
		boolean isAddPageMark = setting.isAddPageMark();
		boolean isSingleLine = setting.isSingleLine();

		Paper paper = sheet.getPaper();
		List<Page> indPages = paper.getIndependentPages();
		for (Page independentPage : indPages) {
			// Every independent page gets the same default bleed on all four edges.
			independentPage.setTopBleed(setting.getBleedValue());
			independentPage.setBottomBleed(setting.getBleedValue());
			independentPage.setLeftBleed(setting.getBleedValue());
			independentPage.setRightBleed(setting.getBleedValue());
			
			// Iterates a clone of the children list so removing crop marks does not disturb the
			// iteration; the cast expects the list to be a LinkedList.
			for (SheetElement childs : (LinkedList<SheetElement>) independentPage.getChildrenList().clone()) {
				if(childs instanceof CropMark || childs instanceof InnerCropMark){
					independentPage.removeChildSheetElement(childs);
				}
			}
			
			// Existing crop and inner crop marks were removed first, so adding them again here
			// does not produce duplicates.
			independentPage.addCropMarks(isAddPageMark, markParams);
			independentPage.addInnerCropMarks(isAddInnerMark, markParams);
			
			// A fresh clone is used so that the marks just added are included. Crop marks take the
			// single-line setting, and inner crop marks show a bleed line only when single-line is
			// off.
			for (SheetElement cropMark : (LinkedList<SheetElement>) independentPage.getChildrenList().clone()) {
				if(cropMark instanceof CropMark){
					((CropMark)cropMark).setSingleLine(isSingleLine);
				}else if(cropMark instanceof InnerCropMark){
					((InnerCropMark)cropMark).setShowBleedLine(!isSingleLine);
				}
			}
		}
	}
	/**
	 * 
	 * @Description: 设置拼大版的出血
	 * @param setting
	 * @param impose
	 * @return void
	 */
	private static void setImposePageBleed(DefaultSetting setting, Impose impose){
		// A grid of rowCount rows has rowCount + 1 row gutters. For rowCount 2, gutter 0 gets a
		// top margin, gutter 1 gets top and bottom, and gutter 2 gets a bottom margin; with
		// rowCount 0 only gutter 0's top margin is set, because j == 0 is tested first.
		for (int j = 0; j <= impose.getRowCount(); j++) {
			if(j == 0){
				impose.getRowGutter(j).setTopMargin(setting.getBleedValue());
			}else if(j == impose.getRowCount()){
				impose.getRowGutter(j).setBottomMargin(setting.getBleedValue());
			}else{
				impose.getRowGutter(j).setTopMargin(setting.getBleedValue());
				impose.getRowGutter(j).setBottomMargin(setting.getBleedValue());
			}
		}
		// Column gutters follow the same 0..columnCount pattern: the first gets only a right
		// margin, the last only a left margin, and inner ones get both.
		for (int i = 0; i <= impose.getColumnCount(); i++) {
			if(i == 0){
				impose.getColumnGutter(i).setRightMargin(setting.getBleedValue());
			}else if(i == impose.getColumnCount()){
				impose.getColumnGutter(i).setLeftMargin(setting.getBleedValue());
			}else{
				impose.getColumnGutter(i).setRightMargin(setting.getBleedValue());
				impose.getColumnGutter(i).setLeftMargin(setting.getBleedValue());
			}
		}
	}
}
