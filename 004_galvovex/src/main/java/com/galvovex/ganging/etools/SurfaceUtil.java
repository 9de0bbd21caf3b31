/*
 * Utility functions for Surfaces and their Sheets. They build a new or default Surface with a
 * fresh usable name and a random UUID, reset work styles that are not licensed, and copy the
 * default template. Several methods walk a sheet's element tree through reverseVisit with an
 * anonymous SheetElementVisitor, filling local collections with file types, colour modes, page
 * numbers, signature marks or parts. checkJobResourceType combines the per-side file type from
 * getFileType with the pre-separation flags of candidate JobResources to decide whether they can
 * share a sheet side. All methods are static, and the private constructor blocks instantiation.
 */
package com.galvovex.ganging.etools;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.ImposeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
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
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * 描述Surface的工具类
 * 
 */
public final class SurfaceUtil {

    /**
     * Prevents instantiation, since every member is static.
     */
    private SurfaceUtil() {
    }

    /**
     * 创建一个Surface，包含默认的Paper
     * 
     * @param gangingContext Ganging Context
     * @return Surface
     */
    @SuppressWarnings("deprecation")
    public static final Surface createDefaultSurface(GangingContext gangingContext) {
        // getDefaultSurface may return null when the surface service has no default; only then is
        // a blank Surface with a default paper template built here.
        Surface defaultSurface = getDefaultSurface(gangingContext);
        if (defaultSurface == null) {
            // 创建一个空白的Surface
            defaultSurface = new Surface();

            // 创建一个默认的Template
            @SuppressWarnings("deprecation")
            ServiceFactory serviceFactory = gangingContext.getServiceFactory();
            // The template comes from TemplateParamPane using the context's service factory, and
            // is built only on the null path, so a configured default surface keeps its own
            // template.
            Template initialTemplate = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
            defaultSurface.setTemplate(initialTemplate);
        }

        // 给Surface指定一个不重复的名称
        SurfaceNameService nameService = gangingContext.getSurfaceNameService();
        // Naming happens after either branch, so both the service's surface and the new blank one
        // get a name from SurfaceNameService and a new UUID set on the same object.
        defaultSurface.setName(nameService.getUsableName());

        // 给Surface指定一个UUID
        defaultSurface.setElementID(UUID.randomUUID());
        return defaultSurface;
    }

    /**
     * 获得默认的Surface
     * 
     * @param gangingContext Ganging Context
     * @return 默认的Surface
     */
    public static final Surface getDefaultSurface(GangingContext gangingContext) {
        // Both services come from the same factory: the surface service supplies the stored
        // default, and the licence service decides which work styles remain allowed.
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        SurfaceService surfaceService = serviceFactory.getSurfaceService();
        LicenceService licenceService = serviceFactory.getLicenceService();

        // 获得当前默认的Surface
        Surface defaultSurface = surfaceService.getDefaultSurface();

        // A null default is passed straight back; getDefaultTemplate then returns null and
        // createDefaultSurface builds a blank surface.
        if (defaultSurface != null) {
            // 检查当前的头版的WorkStyle选择是否合法
            for (Sheet sheet : defaultSurface.getSheetList()) {
                WorkStyle workStyle = sheet.getWorkStyle();
                // A sheet set to SHEETWISE without the Sheetwise licence, or PERFECTOR without the
                // Perfector licence, is downgraded. Every other style, such as WORK_AND_TURN, is
                // left as it is.
                if ((workStyle == WorkStyle.SHEETWISE && !licenceService
                        .validate(LicenceService.TYPE.Sheetwise))
                        || ((workStyle == WorkStyle.PERFECTOR) && !licenceService
                                .validate(LicenceService.TYPE.Perfector))) {
                    // This changes the sheets of the surface object returned by the service before
                    // the caller receives it.
                    sheet.setWorkStyle(WorkStyle.SINGLE_SIDED);
                }
            }
        }
        return defaultSurface;
    }

    /**
     * 取得默认的模板（从默认的Surface中复制一份，返回它的template）<br>
     * 
     * @param gangingContext Ganging Context
     * @return 默认的模板
     */
    public static final Template getDefaultTemplate(GangingContext gangingContext) {
        // 获得当前默认的Surface
        Surface defaultSurface = getDefaultSurface(gangingContext);
        if (defaultSurface != null) {
            // 复制一份Default Surface
            CopyHelper copyHelper = new CopyHelper();
            // The result of CopyHelper.copy is cast to Template, and that returned object, not the
            // default surface's own template, has its first sheet renamed below.
            Template template = (Template) copyHelper.copy(defaultSurface.getTemplate());
            // Index 0 assumes the signature holds at least one sheet; that sheet is given the
            // constant default sheet name.
            template.getSignature().getSheet(0).setName(GangingConstants.DEFAULT_SHEET_NAME);
            return template;
        }

        return null;
    }

    /**
     * 所有的pdf文件必须是composite或者pre-sepration中的一种。
     * 
     * @param sheet 头版
     * @param groups 需要校验的对象
     * @return true表示类型相同，false表示类型不相同
     */
    public static final boolean checkJobResourceType(Sheet sheet, FrontBackGroup... groups) {
        // Stays true unless a side check below fails; with zero groups every array is empty and
        // each per-side check returns true.
        boolean isSameType = true;
        JobResource[] frontRes = new JobResource[groups.length];
        JobResource[] backRes = new JobResource[groups.length];
        JobResource[] allRes = new JobResource[2 * groups.length];

        // 分组
        int j = 0;
        // Example with two groups: frontRes becomes [f0, f1], backRes [b0, b1], and allRes
        // interleaves them as [f0, b0, f1, b1] through the separate counter j.
        for (int i = 0; i < groups.length; i++) {
            frontRes[i] = groups[i].getFrontRes();
            backRes[i] = groups[i].getBackRes();
            allRes[j++] = groups[i].getFrontRes();
            allRes[j++] = groups[i].getBackRes();
        }

        // 比较
        WorkStyle workStyle = sheet.getWorkStyle();
        // For WORK_AND_TURN and WORK_AND_TUMBLE, fronts and backs are checked as one set against
        // FRONT_AND_BACK, so a composite front and a pre-separated back fail together. Other
        // styles check the fronts against FRONT and the backs against BACK.
        if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
            isSameType = checkJobResourceType(sheet, Side.FRONT_AND_BACK, allRes);
        } else {
            // Front
            isSameType = checkJobResourceType(sheet, Side.FRONT, frontRes);
            // The back side is checked only when the front passed, so the first failure decides
            // the result.
            if (isSameType) {
                // Back
                isSameType = checkJobResourceType(sheet, Side.BACK, backRes);
            }
        }
        return isSameType;
    }

    /**
     * 所有的pdf文件必须是composite或者pre-sepration中的一种。
     * 
     * @param sheet 头版
     * @param side 签名中的哪一面
     * @param resources JobResources
     * @return true表示符合上述要求，false表示不符合
     */
    public static final boolean checkJobResourceType(Sheet sheet, Side side,
            JobResource... resources) {
        // A null or empty resource array counts as compatible and never touches the sheet.
        if (null == resources || resources.length <= 0) {
            return true;
        }

        // Stays true until a non-blank resource is met; blank resources never affect either flag.
        boolean isBlankPage = true;// 默认是空白页

        // The first non-blank resource sets the reference flag. Any later non-blank one with a
        // different flag fails at once: [blank, pre-separated, composite] returns false at the
        // third entry.
        boolean isFirstPreSeparation = true;
        boolean isPreSeparation = false;
        for (JobResource jobResource : resources) {
            if (!jobResource.isBlankPage()) {
                if (isFirstPreSeparation) {
                    isPreSeparation = jobResource.isPreSeparation();
                    isFirstPreSeparation = false;
                }

                if (isBlankPage) {
                    isBlankPage = false;
                }

                if (isPreSeparation != jobResource.isPreSeparation()) {
                    return false;
                }
            }
        }

        // When every resource is blank there is nothing to compare with the sheet, so the result
        // is true.
        if (isBlankPage) {
            return true;
        }

        // The sheet side's own type decides the second pass; a side with no sourced pages or marks
        // yields UNKNOWN.
        PDFFileType surfaceFileType = getFileType(sheet, side);
        // UNKNOWN means the side holds nothing typed yet, so any resource set that passed the
        // first pass is accepted.
        if (null == surfaceFileType || PDFFileType.UNKNOWN == surfaceFileType) {
            return true;
        }

        // Blank resources are skipped, so every non-blank resource is compared with the sheet's
        // own type. Each one must map to the same PRESEPARATION or
        // COMPOSITE value as the sheet side.
        for (JobResource jobResource : resources) {
            if (jobResource.isBlankPage()) {
                continue;
            }

            // The same flag-to-type mapping as in getFileType, so both sides of the comparison use
            // the same two values.
            PDFFileType resFileType =
                    jobResource.isPreSeparation() ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
            if (resFileType != surfaceFileType) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获得指定Surface（签名中的某一面）的文件类型<br>
     * 
     * @param sheet 头版
     * @param side 签名中的某一面
     * @return 文件类型
     */
    public static final PDFFileType getFileType(final Sheet sheet, final Side side) {
        // The visitor reads only final locals, so the work style and the side are fixed before the
        // walk.
        final WorkStyle workStyle = sheet.getWorkStyle();
        // For work-and-turn and work-and-tumble sheets, both contents of each page are counted
        // whatever side is requested.
        final boolean isWorkAndTurnOrTumble =
                workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE;

        // 构造一个visitor，统计创建的版面中所有的文件类型
        final Set<PDFFileType> fileTypeSet = new HashSet<PDFFileType>();

        // 构造visitor
        sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

            // Latches once both types have been seen. After that, visitSheetElement records
            // nothing and startSheetElement returns SKIP_CHILDREN_AND_SELF for every element.
            private boolean isReturn = false;

            public PDFFileType getFileType(boolean isPreSeparation) {
                return isPreSeparation ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
            }

            @ImplementsInterface
            public boolean visitSheetElement(SheetElement element) {
                if (isReturn) {
                    return true;
                }

                if (element instanceof Page) {
                    Page page = (Page) element;
                    // FRONT_AND_BACK reads both the front and the back content; a content whose
                    // page source is null adds no type.
                    if (isWorkAndTurnOrTumble || side == Side.FRONT || side == Side.FRONT_AND_BACK) {// front
                        PageContent pageContent = page.getFrontPageContent();
                        PageSource pageSource = pageContent.getPageSource();
                        if (pageSource != null) {
                            boolean isPreSeparation = pageSource.isPreSeparation();
                            fileTypeSet.add(getFileType(isPreSeparation));
                        }
                    }
                    if (isWorkAndTurnOrTumble || side == Side.BACK
                            || side == Side.FRONT_AND_BACK) {// back
                        PageContent pageContent = page.getBackPageContent();
                        PageSource pageSource = pageContent.getPageSource();
                        if (pageSource != null) {
                            boolean isPreSeparation = pageSource.isPreSeparation();
                            fileTypeSet.add(getFileType(isPreSeparation));
                        }
                    }
                } else if (element instanceof CustomMark) {
                    CustomMark customMark = (CustomMark) element;
                    JobResource resource = customMark.getCustomMarkResource();
                    if (resource != null) {
                        boolean isPreSeparation = resource.isPreSeparation();
                        fileTypeSet.add(getFileType(isPreSeparation));
                    }
                } else if (element instanceof ImposeMark) {
                    ImposeMark imposeMark = (ImposeMark) element;
                    JobResource resource = imposeMark.getImposeMarkResource();
                    if (resource != null) {
                        boolean isPreSeparation = resource.isPreSeparation();
                        fileTypeSet.add(getFileType(isPreSeparation));
                    }
                }

                // “发现”两种类型后，直接做好返回的准备，省了下面的逐个判断比较。
                isReturn = fileTypeSet.size() >= 2;

                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // Pages, custom marks and impose marks are tested before the generic Mark branch,
                // so while the walk is still collecting none of them receives
                // SKIP_CHILDREN_AND_SELF.
                if (!isReturn) {
                    if (sheetElement instanceof Page || sheetElement instanceof CustomMark
                            || sheetElement instanceof ImposeMark) {
                        return VisitControl.SKIP_CHILDREN;
                    } else if (sheetElement instanceof AbstractSheetElementGroup) {
                        return VisitControl.SKIP_SELF;
                    } else if (sheetElement instanceof Mark) {
                        return VisitControl.SKIP_CHILDREN_AND_SELF;
                    } else {
                        return VisitControl.CONTINUE;
                    }
                }
                return VisitControl.SKIP_CHILDREN_AND_SELF;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }
        });

        // 验证结果
        PDFFileType fileType = PDFFileType.UNKNOWN;
        if (!fileTypeSet.isEmpty()) {
            fileType = fileTypeSet.iterator().next();
        }
        return fileType;
    }
    
    /**
     * 获得指定头版某一面的颜色模式：含CMYK时为CMYK，否则含GRAY时为GRAY，否则为NONE
     * 
     * @param sheet 头版
     * @param side 签名中的某一面
     * @return 颜色模式
     */
    public static final ColorModeEnum getColorMode(final Sheet sheet, final Side side) {
        // Single-sided, work-and-turn and work-and-tumble sheets read both contents of each page
        // whatever side is requested.
        final WorkStyle workStyle = sheet.getWorkStyle();
        final boolean isAllSides = workStyle == WorkStyle.SINGLE_SIDED ||
        		workStyle == WorkStyle.WORK_AND_TURN ||
        		workStyle == WorkStyle.WORK_AND_TUMBLE;

        // 构造一个visitor，统计创建的版面中所有的颜色模式
        final Set<ColorModeEnum> colorModeSet = new HashSet<ColorModeEnum>();

        // 构造visitor
        sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

            // Latches as soon as CMYK is present, because CMYK outranks every other mode in the
            // final choice.
            private boolean isReturn = false;

            public PDFFileType getFileType(boolean isPreSeparation) {
                return isPreSeparation ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
            }

            @ImplementsInterface
            public boolean visitSheetElement(SheetElement element) {
                if (isReturn) {
                    return true;
                }

                if (element instanceof Page) {
                    Page page = (Page) element;
                    if (isAllSides || side == Side.FRONT || side == Side.FRONT_AND_BACK) {// front
                        PageContent pageContent = page.getFrontPageContent();
                        PageSource pageSource = pageContent.getPageSource();
                        // Only page sources that are PagePlacement contribute; the colour mode is
                        // read from the placement's JobResource.
                        if (pageSource != null && pageSource instanceof PagePlacement) {
                            JobResource resource = ((PagePlacement)pageSource).getJobResource();
                            ColorModeEnum cm = resource.getColorMode();
                            // A resource that reports NONE has its mode computed by the shared
                            // ColorModeManager with the arguments shown, and that computed value
                            // is added in its place.
                            if (cm == ColorModeEnum.NONE) {
                            	// 计算一下
                            	cm = ColorModeManager.getSharedInstance().getColorMode(null, resource, 500);
                            }
                            colorModeSet.add(cm);
                        } 
                    }
                    if (isAllSides || side == Side.BACK || side == Side.FRONT_AND_BACK) {// back
                        PageContent pageContent = page.getBackPageContent();
                        PageSource pageSource = pageContent.getPageSource();
                        if (pageSource != null && pageSource instanceof PagePlacement) {
                            JobResource resource = ((PagePlacement)pageSource).getJobResource();
                            ColorModeEnum cm = resource.getColorMode();
                            if (cm == ColorModeEnum.NONE) {
                            	// 计算一下
                            	cm = ColorModeManager.getSharedInstance().getColorMode(null, resource, 500);
                            }
                            colorModeSet.add(cm);
                        }
                    }
                } else if (element instanceof CustomMark) {
                    CustomMark customMark = (CustomMark) element;
                    JobResource resource = customMark.getCustomMarkResource();
                    if (resource != null) {
                    	ColorModeEnum cm = resource.getColorMode();
                        if (cm == ColorModeEnum.NONE) {
                        	// 计算一下
                        	cm = ColorModeManager.getSharedInstance().getColorMode(null, resource, 500);
                        }
                        colorModeSet.add(cm);
                    }
                }

                // 发现CMYK后，直接做好返回的准备，省了下面的逐个判断比较。
                isReturn = colorModeSet.contains(ColorModeEnum.CMYK);

                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                if (!isReturn) {
                    // Unlike in getFileType, ImposeMark is not in the first branch, so it is
                    // handled by whichever later branch matches it.
                    if (sheetElement instanceof Page || sheetElement instanceof CustomMark ) {
                        return VisitControl.SKIP_CHILDREN;
                    } else if (sheetElement instanceof AbstractSheetElementGroup) {
                        return VisitControl.SKIP_SELF;
                    } else if (sheetElement instanceof Mark) {
                        return VisitControl.SKIP_CHILDREN_AND_SELF;
                    } else {
                        return VisitControl.CONTINUE;
                    }
                }
                return VisitControl.SKIP_CHILDREN_AND_SELF;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }
        });

        // 验证结果
        ColorModeEnum colorMode = ColorModeEnum.NONE;
        if (!colorModeSet.isEmpty()) {
        	if (colorModeSet.contains(ColorModeEnum.CMYK)) {
        		colorMode = ColorModeEnum.CMYK;
        	} else if (colorModeSet.contains(ColorModeEnum.GRAY)) {
        		colorMode = ColorModeEnum.GRAY;
        	}
        }
        return colorMode;
    }

    /**
     * 遍历全部头版的所有Page
     * 
     * @param template 模板
     * @param pages Page列表，可以为空
     * @param pageNosMap Key为Part，Value为Part下已经存在的Page号的集合
     */
    public static void visitTemplate(Template template, final List<Page> pages,
            final SortedMap<Part, SortedSet<Integer>> pageNosMap) {
        // Every sheet of the signature is visited in list order. pages collects pages in visiting
        // order and may be null, while pageNosMap is filled in place and must not be null.
        for (Sheet sheet : template.getSignature().getSheetList()) {
            visitSheet(sheet, pages, pageNosMap);
        }
    }

    /**
     * static synchronized locks on the SurfaceUtil class, so concurrent calls run one sheet at a
     * time while they change the caller's list and map.
     */
    private static synchronized void visitSheet(final Sheet sheet, final List<Page> pages,
            final SortedMap<Part, SortedSet<Integer>> pageNosMap) {
        final WorkStyle workStyle = sheet.getWorkStyle();
        sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof Page) {
                    Page page = (Page) sheetElement;
                    if (pages != null) {
                        pages.add(page);
                    }

                    // 得到Page里面的两面PageContent
                    PageContent frontPageContent = page.getFrontPageContent();
                    PageContent backPageContent = page.getBackPageContent();

                    // 相同名称的Page是否已经存在
                    SortedSet<Integer> pageNoSet = pageNosMap.get(page.getPart());
                    if (pageNoSet == null) {
                        pageNoSet = new TreeSet<Integer>();
                        pageNosMap.put(page.getPart(), pageNoSet);
                    }

                    // 添加Page到相应的Part下
                    Side visibleSide = page.getVisibleSide();
                    // A single-sided sheet records only the front page number. Other styles follow
                    // the page's visible side: a double-sided page with visibleSide BACK and back
                    // page number 5 adds only 5.
                    if (workStyle == WorkStyle.SINGLE_SIDED) {
                        if (frontPageContent != null) {
                            pageNoSet.add(frontPageContent.getPageNo());
                        }
                    } else {
                        // A visible side other than the three handled records nothing, although
                        // the Part's set has already been created.
                        if (visibleSide == Side.FRONT_AND_BACK) {
                            if (frontPageContent != null) {
                                pageNoSet.add(frontPageContent.getPageNo());
                            }
                            if (backPageContent != null) {
                                pageNoSet.add(backPageContent.getPageNo());
                            }
                        } else if (visibleSide == Side.FRONT) {
                            if (frontPageContent != null) {
                                pageNoSet.add(frontPageContent.getPageNo());
                            }
                        } else if (visibleSide == Side.BACK) {
                            if (backPageContent != null) {
                                pageNoSet.add(backPageContent.getPageNo());
                            }
                        }
                    }
                }
                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // The same traversal controls as the type and colour walks, without a latch, so
                // every page is reached.
                if (sheetElement instanceof Page) {
                    return VisitControl.SKIP_CHILDREN;
                } else if (sheetElement instanceof AbstractSheetElementGroup) {
                    return VisitControl.SKIP_SELF;
                } else if (sheetElement instanceof Mark) {
                    return VisitControl.SKIP_CHILDREN_AND_SELF;
                } else {
                    return VisitControl.CONTINUE;
                }
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {

            }
        });
    }

    /**
     * 获得指定头版中签名标记的集合<br>
     * 如果获得的签名标记中出现没有名字的，为其设置一个不重名的名字
     * 
     * @param sheet 指定头版
     * @param nameService 名字生成器
     * @return 签名标记的集合
     */
    public static final ArrayList<SignatureMark> getSignatureMarkList(final Sheet sheet,
            final SheetElementNameService nameService) {
        // The capacity of 4 is only an initial size; the list grows as more signature marks are
        // found.
        final ArrayList<SignatureMark> elementList = new ArrayList<SignatureMark>(4);

        // 构造visitor，将头版中SignatureMark都搜索出来
        sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                // 获得所有的签名标记，如果其名字为null，为其设置不重复的名字
                if (sheetElement instanceof SignatureMark) {
                    // The name service is pointed at this sheet and element before getUsableName,
                    // so the new name is chosen for this sheet. The element itself is renamed, and
                    // both branches add it to the list.
                    if (sheetElement.getName() == null) {
                        nameService.setSheet(sheet);
                        nameService.setTargetElement(sheetElement);
                        sheetElement.setName(nameService.getUsableName());
                        elementList.add((SignatureMark) sheetElement);
                    } else {
                        elementList.add((SignatureMark) sheetElement);
                    }
                }
                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // CONTINUE for every element, so the search descends into groups, marks and pages
                // alike.
                return VisitControl.CONTINUE;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }
        });
        return elementList;
    }

    /**
     * 找到全部Page对应的Part
     * 
     * @param sheet 头版
     * @return Part集合
     */
    public static final ArrayList<Part> getPartList(final Sheet sheet) {
        final ArrayList<Part> elementList = new ArrayList<Part>();

        // 构造visitor，将头版中Page对应的Part都搜索出来
        sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {

            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                // 收集所有Page的Part，不重复
                if (sheetElement instanceof Page) {
                    // Null parts are skipped. contains uses equals in a linear scan, so each part
                    // appears once, in the order it was first found.
                    Part part = ((Page) sheetElement).getPart();
                    if (part != null && !elementList.contains(part)) {
                        elementList.add(part);
                    }
                }
                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // The children of a page are not walked, since only the page itself carries the
                // Part.
                if (sheetElement instanceof Page) {
                    return VisitControl.SKIP_CHILDREN;
                }

                return VisitControl.CONTINUE;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }
        });
        return elementList;
    }

    /**
     * 将一个Surface的结构复制下来供自己使用
     * 
     * @param gangingContext Ganging Context
     * @param fromSurface 一个Surface
     * @return Surface
     */
    @SuppressWarnings("deprecation")
    public static final Surface createSurface(GangingContext gangingContext, Surface fromSurface) {
        // A null source gives null, and no name is drawn from the name service.
        if (fromSurface != null) {
            // 拷贝一份Surface
            Surface surface = (Surface) new CopyHelper().copy(fromSurface);

            // 给Surface指定一个不重复的名称
            SurfaceNameService nameService = gangingContext.getSurfaceNameService();
            surface.setName(nameService.getUsableName());

            // 给Surface指定一个UUID
            surface.setElementID(UUID.randomUUID());

            // 所有的Paper中不允许有ChildSheetElement，删除
            List<Sheet> sheets = surface.getSheetList();
            // Each sheet's Paper has all child elements removed; this assumes every sheet has a
            // non-null Paper.
            for (Sheet sheet : sheets) {
                Paper paper = sheet.getPaper();
                paper.removeAllChildSheetElements();
            }
            return surface;
        }
        return null;
    }

}
