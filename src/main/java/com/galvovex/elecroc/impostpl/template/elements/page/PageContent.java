/*
 * Represents the content slot on one side of a page in an imposition template. It holds an
 * optional PageSource (null meaning an empty slot), a page number, a Part and a load-failure flag,
 * reads and writes them as XML, and copies or snapshots them for undo. Its inner view places the
 * content inside the parent Page view from anchor points, rotation, offsets and back-side
 * mirroring. The view then paints an error icon, an empty placeholder box or the source's preview
 * image, or, in XML-output mode, only records a PDF page operation clipped to the page's bleed
 * bounds. Page-number and part labels are drawn in a separate pass using page-sized placement, so
 * the source's scaling does not affect them.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadResourceException;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.Part;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * 该类表示页面板块内容对象，具体对应于每个页面的正反页面。
 */
public class PageContent extends SheetElement
{
    /** 该元素默认的XML Element的名称。 */
    public static final String TAG_NAME = "PageContent";

    /** 为页码而使用的字体。 */
    private static final Font PAGE_NO_FONT;

    /** 为版别信息而使用的字体。 */
    private static final Font PART_FONT;
    
    /**
     * PageContent中用于占位的图标。
     */
    private static final Image PLACE_HOLDER_IMG;
    
    /**
     * PageContent中用于占位的红色图标。
     */
    private static final Image ERROR_HOLDER_IMG;

    // 静态初始化。
    static
    {
        // Both label fonts derive from this 48-point Dialog base; the text is later centred by
        // Util.drawStringCenterInRect inside a box computed from the element bounds.
        Font baseFont = new Font("Dialog", Font.PLAIN, 48);
        Map<TextAttribute, Object> fontAttributes = 
                new HashMap<TextAttribute, Object>();
        
        // The page-number font differs from the part font only by being underlined.
        fontAttributes.put(TextAttribute.UNDERLINE, 
                           TextAttribute.UNDERLINE_ON);
        PAGE_NO_FONT = baseFont.deriveFont(fontAttributes);
        
        // 为部别信息设置字体。
        fontAttributes.put(TextAttribute.UNDERLINE, -1);
        // The same map is reused, so this put replaces the underline entry with -1, the
        // TextAttribute no-underline value, giving a plain copy of the base font.
        PART_FONT = baseFont.deriveFont(fontAttributes);

        // Both icons are loaded once in the static initializer and shared by every instance; the
        // red one marks a failed load, the neutral one a missing preview image.
        PLACE_HOLDER_IMG = ImageUtil.getPlaceHolderImg();
        ERROR_HOLDER_IMG = ResourceLoader.getImage(
                "/images/common/warning_red16.png");
    }
    
    /**
     * 与此PageContent关联的PageSource对象，当PageContent为空时，
     * PageContent.getPageSource()就为null。
     */
    private PageSource pageSource = null;

    /**
     * PageContent对象的页码，除要用于导出文件外，由于要在绘图时显示出来，
     * 所以需要在绘图器中显示时保存。
     */
    private int pageNo;

    /**
     * PageContent对象的所属部别对象。
     */
    private Part part = (Part) new CopyHelper(true).copy(Part.DEFAULT_PART);
    
    /**
     * 表示PageSource是否读取失败，默认为false。
     */
    private boolean loadFailed = false;
    
    //////////////////////////////////////////////////////////////////////
    // 重载方法
    //////////////////////////////////////////////////////////////////////

    @Override
    public void copyTo(Object obj, CopyHelper helper)
    {
        // The base class copies the inherited element state before the subclass fields are handled
        // here.
        super.copyTo(obj, helper);
        
        // The target must be a PageContent, otherwise the cast throws ClassCastException.
        PageContent copied = (PageContent) obj;
        
        // pageSource and part go through the same helper as the rest of the copy, so the helper
        // decides how those objects are duplicated or shared.
        copied.pageSource = (PageSource) helper.copy(this.pageSource);
        copied.part = (Part) helper.copy(this.part);
    }

    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    /**
     * The XML element's attributes and children are read in this order: PageNo (default 1),
     * EnableObj (default true), the Part child, then the first child of a PageSource wrapper.
     */
    @Override
    public void loadFromElement(Element element, LoadHelper helper)
    {
        super.loadFromElement(element, helper);
        Element pageSourceEle = XMLUtil.getSingleElementByTagName(
                element, "PageSource");

        this.pageNo = XMLUtil.parseIntValue(element, "PageNo", 1);
        // EnableObj is stored inverted as loadFailed, so an element saved as disabled reloads as
        // disabled and paints the red error icon.
        this.loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);
        // A missing Part child yields null here and is replaced just below, so later painting and
        // saving always start from a non-null part after a load.
        this.part = helper.loadFromChildElement(element, "Part", Part.class);
        
        // 当版别数据不存在的时候，为版别属性设置一个默认值。
        if (this.part == null)
        {
            this.part = (Part) new CopyHelper(true).copy(Part.DEFAULT_PART);
        }
        
        // A missing PageSource wrapper, or a wrapper with no child element, leaves pageSource as
        // it was, null for a freshly built element, which makes the slot empty.
        if (pageSourceEle != null)
        {
            Element ele = XMLUtil.getFirstChildElement(pageSourceEle);
            
            if (ele != null)
            {
                try
                {
                    // If the source cannot be loaded, the catch marks the element disabled and
                    // pageSource keeps its previous value. paintLocal checks the disabled flag
                    // before looking at pageSource.
                    this.pageSource = (PageSource) helper.loadFromElement(ele);
                }
                catch (LoadResourceException e)
                {
                    // 读取失败时禁用该对象，绘制时显示错误占位图标。
                    this.setEnableObj(false);
                }
            }
        }
    }

    /**
     * PageNo and EnableObj are written as attributes and the Part child is always written. The
     * PageSource wrapper is written only when the helper asks for page content, and it is left
     * empty when there is no source, which loadFromElement reads back as an empty slot.
     */
    @Override
    public void saveToElement(Element element, SaveHelper helper)
    {
        // 保存PageNo等属性。
        super.saveToElement(element, helper);
        XMLUtil.setAttribute(element, "PageNo", this.pageNo);
        XMLUtil.setAttribute(element, "EnableObj", this.isEnableObj());
        
        // 保存版别属性。
        element.appendChild(helper.createElement(part, "Part"));
        
        if (helper.isSavePageContent())
        {
            Element pageSrcEle = XMLUtil.createChildElement(
                    element, "PageSource");
            
            if (this.pageSource != null)
            {
                pageSrcEle.appendChild(helper.createElement(this.pageSource));
            }
        }
    }

    /**
     * The display name comes from the shared R resource strings, not from the tag name.
     */
    @Override
    public String getTypeDisplayName()
    {
        return R.GANGING_PAGECONTENT;
    }


    //////////////////////////////////////////////////////////////////////
    // 其它方法
    //////////////////////////////////////////////////////////////////////

    public PageSource getPageSource()
    {
        return pageSource;
    }

    /**
     * Assigning a source always re-enables the element, clearing an earlier load failure, even
     * when null is passed.
     */
    public void setPageSource(PageSource pageSource)
    {
        this.pageSource = pageSource;
        
        // 直接设置为enableObj为true
        this.setEnableObj(true);
    }

    public int getPageNo()
    {
        return pageNo;
    }
    
    public void setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
    }
    
    /**
     * Each side gets its own view instance bound to this element, and the view uses that side for
     * mirroring and label selection.
     */
    @Override
    public ElementView createElementView(Side side)
    {
        return new PageContentView(side);
    }

    /**
     * The element-level size mirrors the parent (0 with no parent); the view-level size used for
     * drawing instead follows the PageSource's transformed page size when there is one.
     */
    @Override
    public float getLocalHeight()
    {
        return parent == null ? 0 : parent.getLocalHeight();
    }

    @Override
    public float getLocalWidth()
    {
        return parent == null ? 0 : parent.getLocalWidth();
    }

    /**
     * The base snapshot is chained so that a restore brings back both the inherited state and the
     * four fields held by PageContentSnapshot.
     */
    @Override
    public Snapshot createSnapshot()
    {
        return new PageContentSnapshot(this, super.createSnapshot());
    }

    
    //////////////////////////////////////////////////////////////////////
    // 内部类：针对PageContent对象的ElementView
    //////////////////////////////////////////////////////////////////////
    
    /**
     * 代表PageContent对象在对应面上的视图。
     */
    private class PageContentView extends ElementView
    {
        /**
         * 使用给定的数据构造对象。
         * 
         * @param side 所对应的面。
         */
        public PageContentView(Side side)
        {
            // Binds the view to the enclosing PageContent, so calls such as getPageSource read
            // that element's current state.
            super(PageContent.this, side);
        }
        
        
        //////////////////////////////////////////////////////////////////////
        // 重载方法
        //////////////////////////////////////////////////////////////////////

        /**
         * 由于PageSource有强制缩放，所以需要计算其在页面上的转换。
         * 同时，PlateSide还提供了镜像操作，所以，还需要额外处理一下。
         */
        @Override
        public AffineTransform getLocalTransform()
        {
            SheetElement element = this.getSheetElement();
            SheetElement parentElement = element.getParent();

            // An element with no parent has nothing to anchor to, so it gets the identity
            // transform.
            if (parentElement == null)
            {
                return new AffineTransform();
            }
            
            ElementView parentView = this.getParentView();
            float parentLocalWidth = parentView.getViewLocalWidth();
            float parentLocalHeight = parentView.getViewLocalHeight();
            float elementLocalWidth = this.getViewLocalWidth();
            float elementLocalHeight = this.getViewLocalHeight();
            ReferencePoint parentAnchorPoint = this.getViewParentAnchorPoint();
            ReferencePoint elementAnchorPoint = this.getViewElementAnchorPoint();
            Rotation localRotation = this.getViewLocalRotation();
            // The anchors are rotated by the local rotation first, so the switches below position
            // the corners as they lie after rotation.
            ReferencePoint rotatedParentAnchorPoint =
                parentAnchorPoint.rotate(localRotation, false);
            ReferencePoint rotatedElementAnchorPoint =
                elementAnchorPoint.rotate(localRotation, false);
            
            // The origin is the parent's bottom-left corner and y grows upward: top anchors move
            // up by the full parent height, centre anchors by half, and bottom anchors stay at 0.
            AffineTransform at = new AffineTransform();
            
            // 首先设置keyPoint的位置。
            switch (rotatedParentAnchorPoint)
            {
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                at.translate(0, parentLocalHeight);
                break;
                
            case CENTER_LEFT:
            case CENTER:
            case CENTER_RIGHT:
                at.translate(0, parentLocalHeight / 2);
                break;
                
            default:
                // 不处理。
            }
            
            // The horizontal step uses the same scheme: centre columns move right by half the
            // parent width, right columns by the full width, and left columns stay at 0.
            switch (rotatedParentAnchorPoint)
            {
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                at.translate(parentLocalWidth / 2, 0);
                break;
                
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                at.translate(parentLocalWidth, 0);
                break;
                
            default:
                // 不处理。
            }
            
            // 调整元素需要的偏移，等同于parent的调整。
            switch (rotatedElementAnchorPoint)
            {
            // Subtracting the element size places the element's anchor on the parent's anchor. For
            // example, in a 210x297 parent with both anchors TOP_RIGHT and a 100x150 element, the
            // parent step gives (210,297) and this step gives (110,147), the element's
            // bottom-left.
            case TOP_LEFT:
            case TOP_CENTER:
            case TOP_RIGHT:
                at.translate(0, -elementLocalHeight);
                break;
                
            case CENTER_LEFT:
            case CENTER:
            case CENTER_RIGHT:
                at.translate(0, -elementLocalHeight / 2);
                break;
                
            default:
                // 不处理。
            }
            
            switch (rotatedElementAnchorPoint)
            {
            case TOP_CENTER:
            case CENTER:
            case BOTTOM_CENTER:
                at.translate(-elementLocalWidth / 2, 0);
                break;
                
            case TOP_RIGHT:
            case CENTER_RIGHT:
            case BOTTOM_RIGHT:
                at.translate(-elementLocalWidth, 0);
                break;
                
            default:
                // 不处理。
            }
            
            // 进行旋转。
            AffineTransform rat = 
                localRotation.getRectangleTransform(rotatedElementAnchorPoint,
                                                    elementLocalWidth,
                                                    elementLocalHeight);
            // The rotation is concatenated after placement, so it acts in the element's own frame;
            // getRectangleTransform receives the rotated anchor and the element size so the
            // rotated rectangle keeps its anchor.
            at.concatenate(rat);
            
            // 进行偏移。
            float xOffset = sheetElement.getXOffset();
            // The offsets are applied after the rotation, so they are measured along the element's
            // rotated axes.
            float yOffset = sheetElement.getYOffset();

            // 对于下列情况，X偏移需要取反。
            // 1. 将要放置在右边的元素。
            // 2. 背面，并且不放在左边的元素。
            if (elementAnchorPoint.isRightColumn()
                    || ((side == Side.BACK)
                            && !elementAnchorPoint.isLeftColumn()))
            {
                // Negating makes a positive offset point inward from the right edge. On the back
                // side, centre and right anchors are also negated, so an offset of 5 becomes -5
                // there.
                xOffset = -xOffset;
            }

            // 对于需要放置在顶部的元素，Y偏移需要根据页面坐标系统取反。
            if (elementAnchorPoint.isTopRow())
            {
                // In this y-up system, negating makes a positive offset move a top-anchored
                // element down, away from the top edge.
                yOffset = -yOffset;
            }

            // Offsets of 0 leave the anchored position unchanged.
            at.translate(xOffset, yOffset);

            // Mirroring maps x to width minus x: the scale flips the axis and the translate shifts
            // it back, so x=0 lands on x=width and the mirrored page stays in the same box.
            if ((side == Side.BACK) && element.isMirrorOnBackSide())
            {
                // 如果出版面在背面需要镜像，则进行相应处理。
                at.scale(-1, 1);
                at.translate(-elementLocalWidth, 0);
            }
            
            return at;
        }

        @Override
        public float getViewLocalWidth()
        {
            // The view size drives getLocalTransform. An empty slot takes its parent element's
            // local width, while a filled one takes the source's transformed width, so a scaled
            // page is anchored by its scaled size.
            PageSource pageSource = getPageSource();
            
            // 如果PageSource为null(说明该PageContent中是空的）那么它的
            // 宽度和高度与父元素的宽度和高度相等。
            if (pageSource == null)
            {
                ElementView parentView = getParentView();
                return parentView.getSheetElement().getLocalWidth();
            }
            else
            {
                return pageSource.getTransformedPageWidth();
            }
        }

        @Override
        public float getViewLocalHeight()
        {
            // Height follows the same rule as width: the parent element's local height for an
            // empty slot, otherwise the source's transformed height.
            PageSource pageSource = getPageSource();
            
            // 如果PageSource为null(说明该PageContent中是空的）那么它的
            // 宽度和高度与父元素的宽度和高度相等。
            if (pageSource == null)
            {
                ElementView parentView = getParentView();
                return parentView.getSheetElement().getLocalHeight();
            }
            else
            {
                return pageSource.getTransformedPageHeight();
            }
        }
        
        /**
         * 获取画预览图时所用的转换。为了适应单页中的血出和裁切需要，
         * 还有强制缩放的需要。
         * 
         * @return 画预览图时所用的转换。
         */
        public AffineTransform getPreviewImagePaintTransform()
        {
            // An empty slot returns the identity transform, because there is no scale or clip to
            // apply.
            AffineTransform trans = new AffineTransform();
            
            PageSource pageSource = getPageSource();
            
            if (pageSource == null)
            {
                return trans;
            }
            
            float horScale = pageSource.getHorScale();
            float verScale = pageSource.getVerScale();
            Rectangle2D clip = pageSource.getClipRect();
            
            // 按照强制缩放和裁切矩形构造转换。
            trans.scale(horScale, verScale);
            // Because translate is concatenated after scale, a point p maps to scale times (p
            // minus clip origin). With a clip x of 10 and a horizontal scale of 0.5, x=10 maps to
            // 0 and x=30 maps to 10.
            trans.translate(-clip.getX(), -clip.getY());
            
            return trans;
        }

        @Override
        public void paint(Graphics2D g2d, float zoomScale, boolean isSelected,
                          boolean isPrimary, RenderingSetting renderingSetting)
        {
            // The clip, transform and stroke are saved here and restored at the end, so the
            // caller's Graphics2D is returned unchanged whichever branch runs.
            Shape oldClip = g2d.getClip();
            AffineTransform oldTrans = g2d.getTransform();
            Stroke oldStroke = g2d.getStroke();
            
            Page.PageView pageView = (Page.PageView) this.getParentView();
            AffineTransform transform = pageView.getTransform();
            // The clip box is the parent page's bleed bounds mapped through the page view
            // transform. It is applied before this view's own transform, so content is cut at the
            // bleed edge in the caller's space.
            Rectangle2D clipBox = pageView.getLocalBleedBounds();
            clipBox = Util.transformRectangle(transform, clipBox);
            g2d.clip(clipBox);
            // After this transform, drawing in paintLocal happens in the content's local
            // coordinates.
            g2d.transform(this.getTransform());
            
            // 绘制白色底层。
            if ((sheetElement.isWhiteSubstrate())
                  && (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)))
            {
                // The white substrate is skipped in XML-output mode, where only the page operation
                // is recorded.
                this.paintWhiteSubstrateLocal(g2d, renderingSetting);
            }
            
            this.paintLocal(g2d, zoomScale, isSelected, isPrimary,
                            renderingSetting);
            
            // The labels are drawn after the transform is reset, because
            // paintLocalOtherOnPageBounds builds its own transform from the parent. The bleed clip
            // is still active at that point.
            if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
            {
                g2d.setTransform(oldTrans);
                this.paintLocalOtherOnPageBounds(g2d, renderingSetting);
            }

            // The transform is reset again because the label pass may have changed it.
            g2d.setStroke(oldStroke);
            g2d.setTransform(oldTrans);
            g2d.setClip(oldClip);
        }
        
        /**
         * The selection mask is intentionally empty; selection of an empty slot is shown by
         * paintLocalNoContent's highlight fill instead.
         */
        @Override
        public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale,
                boolean isSelected, boolean isPrimary,
                RenderingSetting renderingSetting)
        {
            // 此方法为空，什么也不干。
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale,
                boolean isSelected, boolean isPrimary,
                RenderingSetting renderingSetting)
        {
            // 如果是输出相关的模式，则停止绘制相关界面内容，此时就只绘制
            // PageSource即可。
            if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
            {
                this.outputToXML(g2d);           
                return;
            }
            
            PageSource pageSource = PageContent.this.getPageSource();
            Rectangle2D contentLocalRect = new Rectangle2D.Float(
                 0, 0, this.getViewLocalWidth(), this.getViewLocalHeight());
            
            // 首先进行判断，如果该PageContent对象尚没有读取到合适的文件。
            if (!PageContent.this.isEnableObj())
            {
                // A disabled element shows the red icon even when it still holds a source, because
                // this check comes before the null check.
                this.paintLocalContentHolder(g2d, contentLocalRect, zoomScale, 
                                             true);            
            }
            else if (pageSource == null)
            {
                this.paintLocalNoContent(g2d, isSelected, renderingSetting);
            }
            else
            {
                this.paintLocalContent(g2d, contentLocalRect, zoomScale,
                                       isSelected, renderingSetting);
            }
        }
        
        /**
         * 将PageContent的相关信息输出到XML文件。
         * 
         * @param g2d 相关的PDF图形输出对象。
         */
        private void outputToXML(Graphics2D g2d)
        {
            // The same bleed clip box as in paint is rebuilt here and passed to the PDF operation
            // together with the source, which may be null.
            Page.PageView pageView = (Page.PageView) this.getParentView();
            Rectangle2D clipBox = pageView.getLocalBleedBounds();
            AffineTransform transform = pageView.getTransform();
            clipBox = Util.transformRectangle(transform, clipBox);
            // In XML-output mode the Graphics2D must be a PlateLayoutGraphics2D; any other kind
            // makes this cast throw.
            PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;
            
            layout.addGraphicsOperation(
                    new PDFPageOperation(PageContent.this.getPageSource(),
                            null,
                            clipBox));
        }

        /**
         * 画占位图标。
         * 
         * @param g2d 相关的图形输出对象。
         * @param contentLocalRect 页面内容的局部矩形框。
         * @param zoomScale 页面内容的当前缩放比例。
         * @param errorHolderIcon 是否显示做为错误占位标识的图标。
         */
        protected void paintLocalContentHolder(Graphics2D g2d, 
                Rectangle2D contentLocalRect, float zoomScale,
                boolean errorHolderIcon)
        {
            // The icon is centred in the content box and scaled by 1/zoomScale, so it keeps the
            // same on-screen size at any zoom; at zoom 2 it is drawn at scale 0.5.
            float wid = (float) contentLocalRect.getWidth();
            float hei = (float) contentLocalRect.getHeight();

            // 根据要求画一个占位的图标在中心位置。
            Util.drawImageCentered(g2d,
                    wid / 2, hei / 2,
                    errorHolderIcon ? ERROR_HOLDER_IMG : PLACE_HOLDER_IMG,
                    1 / zoomScale);
        }
        
        /**
         * 当pageSource对象存在的时候，就调用该方法以完成绘制。
         * 
         * @param g2d 要用来绘图的对象。
         * @param contentLocalRect 页面内容的局部矩形框。
         * @param zoomScale 页面内容的当前缩放比例。
         * @param isSelected 是否被选中。
         * @param renderingSetting 绘图时使用的RenderingSetting对象。
         */        
        protected void paintLocalContent(Graphics2D g2d, 
                Rectangle2D contentLocalRect, float zoomScale,
                boolean isSelected, RenderingSetting renderingSetting)
        {
            // When preview images are turned off, the whole content box is filled with the
            // placeholder colour instead.
            if (!renderingSetting.getBoolean(RSKey.PAINT_PAGE_PREV_IMAGE))
            {
                g2d.setPaint(renderingSetting.getColor(
                        RSKey.PAGE_PLACE_HOLDER_COLOR));
                g2d.fill(contentLocalRect);
            }
            else
            {
                ImageSource prevImageSrc = 
                    PageContent.this.pageSource.getPreviewImageSource();
                PreviewImageManager previewImageManager =
                    PreviewImageManager.getSharedInstance();
                Component comp = (Component) renderingSetting.get(
                        RSKey.COMPONENT);
                float expectScale = renderingSetting.getFloat(
                        RSKey.PAGE_PREV_IMAGE_ZOOMSCALE);
                // The image comes from the shared PreviewImageManager for the rendering component
                // at the expected preview zoom, and it may be null.
                Image prevImage =
                    previewImageManager.getPreviewImage(comp, prevImageSrc,
                            expectScale, 1000).getImage();
                
                // A missing preview image falls through to the neutral icon, not the red one.
                if ((prevImage != null) && PageContent.this.isEnableObj())
                {
                    float pageHeight = PageContent.this.pageSource.getPageHeight();
                    float prevImgHeight = prevImage.getHeight(null);
                    // This factor converts preview-image pixels to page units. For example, a page
                    // 842 units high with a 421-pixel preview gives a factor of 2, and imgTrans
                    // then applies the forced scale and the clip offset.
                    float imageScale = pageHeight / prevImgHeight;
                    AffineTransform imgTrans = this.getPreviewImagePaintTransform();

                    // 图片有可能超出页面边框，所以先将可见区域限定在
                    // contentLocalRect上。
                    Shape oldClip = g2d.getClip();

                    // The narrowed clip is undone right after drawing, so later label drawing is
                    // not confined to the content box.
                    g2d.clip(contentLocalRect);
                    Util.drawImage(g2d, 0, 0, prevImage, imageScale,
                            imgTrans);
                    g2d.setClip(oldClip);
                }
                else
                {
                    this.paintLocalContentHolder(g2d, contentLocalRect, 
                                                 zoomScale, false);
                }
            }
        }

        /**
         * 当pageSource对象不存在的时候，就调用该方法以完成绘制。由于只要画上一点
         * 东西就可以了，所以没有必要用太多的代码。
         * 
         * @param g2d 要用来绘图的对象。
         * @param isSelected 是否被选中。
         * @param renderingSetting 绘图时使用的RenderingSetting对象。
         */
        protected void paintLocalNoContent(Graphics2D g2d, boolean isSelected,
                                           RenderingSetting renderingSetting)
        {
            // getLocalBounds is assumed to return a Rectangle2D.Float; any other type makes this
            // cast fail.
            Rectangle2D.Float localBounds =
                    (Rectangle2D.Float) PageContent.this.getLocalBounds();       
            float width = localBounds.width;
            float height = localBounds.height;

            // 当被选中的时候加高亮显示。
            if (isSelected)
            {
                Color color = 
                    renderingSetting.getColor(RSKey.SELECTION_PAGECONTENT_COLOR);
                
                g2d.setColor(color);
                g2d.fill(localBounds);
            }
            
            // 画外框。
            Color color = 
                    renderingSetting.getColor(RSKey.PAGECONTENT_BOX_COLOR);
            g2d.setColor(color);
            g2d.draw(localBounds);
            
            // 画占位的文件示意符号。
            g2d.setPaint(Color.GRAY);
            // The gray bar is sized from the shorter side s. For a 200x300 box, s=200 and the bar
            // is at x=40, y=240 with a width of 120 and a height of 20.
            double s = Math.min(width, height);
            g2d.fill(new Rectangle2D.Double(s * 0.2, height - s * 0.3, 
                                            width - s * 0.4, s * 0.1));
            
            // 画页码等。
            this.paintLocalOther(g2d, localBounds, renderingSetting);
        }
        
        /**
         * 绘制面上的页码等信息。
         * 这些信息要单独绘制，以免互相衬底时翻转绘图的问题不好处理。
         * 
         * @param g2d 要用来绘图的对象。
         * @param renderingSetting 绘图时使用的RenderingSetting对象。
         */
        private synchronized void paintLocalOtherOnPageBounds(Graphics2D g2d, 
                RenderingSetting renderingSetting)
        {
            // Labels are drawn here only when a label flag is set, a source exists and preview
            // images are off, so the labels do not cover the preview.
            boolean paintPageNO = renderingSetting.getBoolean(
                    RSKey.PAINT_PAGE_NO);
            boolean paintPart = renderingSetting.getBoolean(
                    RSKey.PAINT_PART);
            PageSource source = PageContent.this.getPageSource();
            // 当PageSource不为空且显示预览图时，就不需要在画上页码了，画了
            // 会造成覆盖的现象。
            if (  (paintPageNO || paintPart) &&
                  (source != null) &&
                  (!renderingSetting.getBoolean(RSKey.PAINT_PAGE_PREV_IMAGE)))
            {
                Rectangle2D.Float localBounds = 
                    (Rectangle2D.Float) PageContent.this.getLocalBounds(); 
                // The parent transform is taken alone, since this view's own transform would
                // include the source's scaling.
                AffineTransform transform = this.getParentTransform();

                // 绘制页码等在页面上的信息。
                // 这里比较hack一点，transform为parent转换，
                // 所以平常的方法使用不成，只能如下面一般，删除pageSource，
                // 从而使得其获取到的transform只是正常的转换，然后再加上
                // 该对象的本地转换。
                PageContent.this.pageSource = null;
                // getLocalTransform runs while pageSource is temporarily null, so the view size
                // falls back to the parent size and the labels are placed on an unscaled
                // page-sized box. The source is restored on the next line, and the method is
                // synchronized on the view so that two painters using this view do not interleave
                // the swap.
                transform.concatenate(this.getLocalTransform());
                PageContent.this.pageSource = source;
                // The Graphics2D transform is left changed after this call; paint resets it
                // afterwards.
                g2d.transform(transform);
                
                // 显示页码。
                if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_NO))
                {
                    // Each flag is checked again, so only the labels that are switched on are
                    // drawn.
                    this.paintPageNo(g2d, localBounds);
                }
                
                // 显示版别信息。
                if (renderingSetting.getBoolean(RSKey.PAINT_PART))
                {
                    this.paintPagePart(g2d, localBounds);
                }

            }
        }
        
        /**
         * 绘制面上的页码等信息。
         * 这些信息要单独绘制，以免互相衬底时翻转绘图的问题不好处理，这里统一处理。
         * 
         * @param g2d 要用来绘图的对象。
         * @param localBounds 该对象的局部矩形边界对象。
         * @param renderingSetting 绘图时使用的RenderingSetting对象。
         */
        private void paintLocalOther(Graphics2D g2d, Rectangle2D localBounds,
                                     RenderingSetting renderingSetting)
        {
            // 显示页码。
            if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_NO))
            {
                this.paintPageNo(g2d, localBounds);
            }
            
            // 显示版别信息。
            if (renderingSetting.getBoolean(RSKey.PAINT_PART))
            {
                this.paintPagePart(g2d, localBounds);
            }
        }
        
        /**
         * 绘制页码。
         * 这些信息要单独绘制，以免互相衬底时翻转绘图的问题不好处理，这里统一处理。
         * 
         * @param g2d 要用来绘图的对象。
         * @param bounds 该对象的局部矩形边界对象。
         */
        private void paintPageNo(Graphics2D g2d, Rectangle2D bounds)
        {
            // The parent must be a Page, because the label is read from the page's front or back
            // content according to this view's side.
            Page page = (Page) PageContent.this.getParent();
            
            double x = bounds.getX();
            double y = bounds.getY();
            double width = bounds.getWidth();
            double height = bounds.getHeight();
            double s = Math.min(width, height);
            
            String frontPageNo = String.valueOf(
                    page.getFrontPageContent().getPageNo());
            String backPageNo = String.valueOf(
                    page.getBackPageContent().getPageNo());
            
            String str = (side == Side.FRONT) ? frontPageNo : backPageNo;
            
            if ((str == null) || "".equals(str))
            {
                return;
            }
            
            g2d.setColor(Color.BLACK);
            g2d.setFont(PAGE_NO_FONT);
            
            // The text box is half the width, centred horizontally, with a height of (height -
            // 0.3s)/2 and raised by that same height. For 200x300, s=200, so the box is at x+50,
            // y+120 and measures 100x120.
            double textBoxWidth = width / 2;
            double textBoxHeight = (height - s * 0.3) / 2;
            Rectangle2D rect = new Rectangle2D.Double(
                    x + textBoxWidth / 2, y + textBoxHeight, 
                    textBoxWidth, textBoxHeight);
            
            Util.drawStringCenterInRect(g2d, str, rect);
        }
        
        /**
         * 绘制版别信息。
         * 这些信息要单独绘制，以免互相衬底时翻转绘图的问题不好处理，这里统一处理。
         * 
         * @param g2d 要用来绘图的对象。
         * @param bounds 该对象的局部矩形边界对象。
         */
        private void paintPagePart(Graphics2D g2d, Rectangle2D bounds)
        {
            // The part label is the localized part prefix plus the part name; a null part on the
            // selected side leaves the label empty and nothing is drawn.
            Page page = (Page) PageContent.this.getParent();
            
            double x = bounds.getX();
            double y = bounds.getY();
            double width = bounds.getWidth();
            double height = bounds.getHeight();
            double s = Math.min(width, height);
            
            String frontPartStr = "";
            String backPartStr = "";
            Part frontPart = page.getFrontPageContent().getPart();
            Part backPart = page.getBackPageContent().getPart();
            if (frontPart != null )
            {
                frontPartStr = R.GANGING_TPL_PART + " " + frontPart.getName();
            }
            
            if (backPart != null )
            {
                backPartStr = R.GANGING_TPL_PART + " " + backPart.getName();
            }
            
            String str = (side == Side.FRONT) ? frontPartStr : backPartStr;            
            if ((str == null) || "".equals(str))
            {
                return;
            }
            
            g2d.setColor(Color.BLACK);
            g2d.setFont(PART_FONT);
            
            double textBoxWidth = width / 2;
            double textBoxHeight = (height - s * 0.3) / 2;
            // The part box has the same size as the page-number box but sits near the bottom,
            // raised by one eighth of its height; for 200x300 that is y+15.
            Rectangle2D rect = new Rectangle2D.Double(
                    x + textBoxWidth / 2, y + textBoxHeight / 8, 
                    textBoxWidth, textBoxHeight);
            
            Util.drawStringCenterInRect(g2d, str, rect);
        }

        @Override
        protected List<Handle> createHandles()
        {
            // No handles are returned, so the editor offers no drag handles on the content itself.
            return Collections.emptyList();
        }
    }

    public boolean isEnableObj()
    {
        // The enabled state is kept as its inverse in loadFailed, so a new element starts enabled.
        return !this.loadFailed;
    }

    public void setEnableObj(boolean enableObj)
    {
        this.loadFailed = !enableObj;
    }
    
    /**
     * 获取版别信息。
     * 
     * @return 版别信息。
     */
    protected Part getPart()
    {
        return this.part;
    }
    
      /**
     * 设置版别信息。
     * 
     * @param part 要设置的版别对象。
     */
    protected void setPart(Part part)
    {
    	// No null check is made here; a null part makes paintPagePart skip the label.
    	this.part = part;
    }
}
