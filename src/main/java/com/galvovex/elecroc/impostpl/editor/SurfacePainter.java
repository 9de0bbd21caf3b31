/*
 * Paints one surface of a sheet by walking the sheet's element tree as a visitor. paint stores the
 * graphics, zoom, active side and the sides to draw in fields and then reverse-visits from the
 * root, so the callbacks only make sense inside a paint call. Each visible view is painted with
 * its selected and primary flags, marks are skipped while marks are hidden, and grid lines are
 * drawn right after the top background element. Resize handles of selected views are collected and
 * drawn after the whole tree, and guide lines after that, so both end up above the elements.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 版面绘制器类
 * 
 */
public class SurfacePainter implements SheetElementVisitor{
	/**
	 * 绘制对象所在的组件
	 */
	private Component component;
	/**
	 * 绘制对象所在的面
	 */
	private Surface surface;
	/**
	 * 是否可以绘制正面
	 */
	private boolean paintFrontSide;
	/**
	 * 是否可以绘制反面
	 */
	private boolean paintBackSide;
	/**
	 * 呈现设置
	 */
	private RenderingSetting renderingSetting;
	/**
	 * 选择模型
	 */
	private SelectionModel selectionModel;
	/**
	 * 轴的设置,包括原点、网格线等的计算,另外也用于计算坐标点,选择框等的显示所需的信息
	 */
	private AxisSettingModel axisSettingModel;
	/**
	 * 导航线管理
	 */
	private GuideLineManager guideLineManager;
	/**
	 * 当前的活动面，当前用户想要对其进行操作的面
	 */
	private SurfaceSide activeSurfaceSide;
	/**
	 * 绘制的GDI对象
	 */
	private Graphics2D g2d;
	/**
	 * 绘制时的缩放比
	 */
	private float zoomScale;
	/**
	 * 这是保存了所有可调整大小元素的View的列表
	 */
	private List<ElementView> paintHandleViews=new ArrayList<ElementView>();
	
	/**
	 * 使用绘制的各种必要组件构造一个版面绘制器
	 * @param component
	 * @param surface
	 * @param renderingSetting
	 * @param selectionModel
	 * @param guideLineManager
	 * @param axisSettingModel
	 */
	public SurfacePainter(Component component,Surface surface,
			RenderingSetting renderingSetting,
			SelectionModel selectionModel,GuideLineManager guideLineManager,
			AxisSettingModel axisSettingModel){
		this.component=component;
		this.surface=surface;
		this.renderingSetting=renderingSetting;
		this.selectionModel=selectionModel;
		this.guideLineManager=guideLineManager;
		this.axisSettingModel=axisSettingModel;
	}
	
	/**
	 * 开始访问一个元素,不显示标记时跳过标记
	 */
	@Override
	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement) {
		if(sheetElement instanceof Mark && !renderingSetting.getBoolean(RSKey.SHOW_MARKS)){
			return VisitControl.SKIP_SELF;
		}
		return VisitControl.CONTINUE;
	}

	@Override
	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {
		//绘制正面的ElementView
		if(paintFrontSide){
			// Paints the part of each view that follows its children, using the same side,
			// visibility, selection and primary rules as visitSheetElement.
			ElementView frontView=sheetElement.getElementView(Side.FRONT);
			if(frontView!=null && frontView.isVisible()){
				//是否被选
				boolean selected=selectionModel!=null && selectionModel.isElementViewSelected(frontView);
				boolean primary=selectionModel!=null && isElementViewPrimary(frontView);
				frontView.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
			}
		}
		//绘制反面的ElementView			
		if(paintBackSide){
			ElementView backView=sheetElement.getElementView(Side.BACK);
			if(backView!=null && backView.isVisible()){
				boolean selected=selectionModel!=null && selectionModel.isElementViewSelected(backView);
				boolean primary=selectionModel!=null && isElementViewPrimary(backView);
				backView.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
			}
		}
	}
	
	/**
	 * 判断一个元素视图是否为SelectModlel选择中主选择视图
	 * @param view
	 * @return
	 */
	private boolean isElementViewPrimary(ElementView view){
		// A view is primary only when its element is the model's first selected element and the
		// view lies on the active surface side: same sheet as this surface and same side. Without
		// an active side nothing is primary, and a back view of the primary element is not primary
		// while the front is active.
		SheetElement primarySelection=selectionModel.getPrimarySelection();
		if(primarySelection!=null	//存在主选择对象
				&& primarySelection==view.getSheetElement()){	//且元素视图对象为主选对象
			
			//如果活动面-面为null
			if(activeSurfaceSide==null){
				return false;
			}
			//如果这个视图所在的面与活动面的相同
			return surface.getSheet()==activeSurfaceSide.getSurface().getSheet()
					&& view.getSide()==activeSurfaceSide.getSide();
		}
		return false;
	}

	/**
	 * 绘制网格线
	 */
	private void paintGridLines(Graphics2D g2d){
		// Drawn only when an axis model is present and GRIDLINE_VISIBLE is on; lines are laid out
		// from the user origin of this surface's side so that one line passes through the origin.
		if(axisSettingModel!=null && renderingSetting.getBoolean(RSKey.GRIDLINE_VISIBLE)){
			Side side = surface.getSide();
			AxisSetting userAxisSetting=axisSettingModel.getUserAxisSetting(side);
			Stroke oldStroke=g2d.getStroke();
			//将网格线画在相应面的所有背景的上方
			Rectangle2D bounds=surface.getSheet().getPlateBounds();
			//等分线的条数
			int subdivision=renderingSetting.getInt(RSKey.GRIDLINE_SUBDIVISION);
			//相邻线的间隔
			float interval=renderingSetting.getFloat(RSKey.GRIDLINE_INTERVAL)/subdivision;
			// The remainder puts the first line within one interval of 0, keeping the origin
			// coordinate's sign. Example: GRIDLINE_INTERVAL 10 and subdivision 5 give spacing 2;
			// origin y 7 gives start 1 and origin index round(6/2) = 3, so lines fall at 1, 3, 5,
			// 7 and indices 3, 8, 13 (y 7, 17, 27) are main lines.
			float horLineStart=userAxisSetting.getY() % interval;
			float verLineStart=userAxisSetting.getX() % interval;
			//原点所在线条相对于起始线条的序号
			int horOriginIndex=Math.round((userAxisSetting.getY()-horLineStart)/interval);
			int verOriginIndex=Math.round((userAxisSetting.getX()-verLineStart)/interval);
			//线的起始绘制位置
			float horLinePos=horLineStart;
			float verLinePos=verLineStart;
			//整个视图的宽高
			float plateWidth=(float) bounds.getWidth();
			float plateHeight=(float) bounds.getHeight();
			float[] dash={2/zoomScale};
			// Width and dash length are divided by the zoom so detail lines keep the same
			// on-screen thickness and dash at any zoom; main lines reuse the stroke in place on
			// entry.
			BasicStroke detailLineStroke=new BasicStroke(1/zoomScale,BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL,10f,dash,0);
			g2d.setColor(renderingSetting.getColor(RSKey.GRIDLINE_COLOR));
			Line2D line=new Line2D.Float();
			int index=0;
			//绘制水平方向的网格
			while(horLinePos<bounds.getHeight()){
				line.setLine(0, horLinePos, plateWidth, horLinePos);
				if((index-horOriginIndex)%subdivision==0){//为等分线
					g2d.setStroke(oldStroke);
				}else{
					g2d.setStroke(detailLineStroke);
				}
				g2d.draw(line);
				index++;//线条的个数
				// Each position is computed from the start and the index rather than by adding
				// interval repeatedly, so float rounding does not build up across many lines.
				horLinePos=horLineStart+interval*index;//下一个线条的Y的位置
			}
			
			//添加绘制垂直方向的网格线
			index=0;
			//绘制垂直方向的网格
			while(verLinePos<bounds.getWidth()){
				line.setLine(verLinePos,0,verLinePos, plateHeight);
				if((index-verOriginIndex)%subdivision==0){
					g2d.setStroke(oldStroke);
				}else{
					g2d.setStroke(detailLineStroke);
				}
				g2d.draw(line);
				index++;
				verLinePos=verLineStart+interval*index;
			}
			// Restores the entry stroke so elements painted later are unaffected; the grid colour
			// stays set.
			g2d.setStroke(oldStroke);
		}
	}
	
	/**
	 * 绘制所有导航线
	 * @param g2d
	 */
	private void paintAllGuideLines(final Graphics2D g2d,final Rectangle2D surfaceBounds){
		Side side=surface.getSide();
		g2d.setColor(renderingSetting.getColor(RSKey.GUIDELINE_COLOR));
		// Each guide line of this surface's side is drawn by paintGuideLine across the full
		// surface bounds, all in GUIDELINE_COLOR.
		guideLineManager.visitGuideLines(side, new AnchorLineVisitor() {
			
			@ImplementsInterface
			public void visit(AnchorLine guideline) {
				paintGuideLine(g2d,guideline,surfaceBounds);
			}
		});
	}
	
	/**
	 * 绘制一条导航线
	 * @param g2d		Graphics2D对象
	 * @param guideLine	导航线
	 */
	private void paintGuideLine(Graphics2D g2d,AnchorLine guideLine,Rectangle2D surfaceBounds){
		Orientation orientation=guideLine.getOrientation();
		float position=guideLine.getPosition();
		// A horizontal line spans the bounds' width at y equal to position; any other orientation
		// is drawn as vertical at x equal to position.
		if(orientation==Orientation.HORIZONTAL){
			//水平线
			Line2D line=new Line2D.Double(surfaceBounds.getMinX(),position,surfaceBounds.getMaxX(),position);
			g2d.draw(line);
		}else{
			//垂直线
			Line2D line=new Line2D.Double(position,surfaceBounds.getMinY(),position,surfaceBounds.getMaxY());
			g2d.draw(line);
		}
	}
	
	/**
	 * 从根元素开始反向访问各个Element来绘制它们
	 */
	public synchronized void paint(Graphics2D g2d,float zoomScale,Rectangle2D surfaceBounds,SurfaceSide activeSurfaceSide){
		//初始化数据
		this.g2d=g2d;
		this.zoomScale=zoomScale;
		// Handles collected in the previous pass are discarded before the tree is walked again.
		paintHandleViews.clear();
		// Code that receives renderingSetting during this pass can reach the host component
		// through it.
		renderingSetting.put(RSKey.COMPONENT, component);
		//活动面
		this.activeSurfaceSide=activeSurfaceSide;
		//判断是否要绘制正面、反面
		Side side=surface.getSide();
		// FRONT_AND_BACK draws both views of each element; FRONT or BACK draws only that side's
		// views.
		paintFrontSide=side==Side.FRONT ||
			side==Side.FRONT_AND_BACK;
		paintBackSide=side==Side.BACK ||
			side==Side.FRONT_AND_BACK;
		Sheet sheet=surface.getSheet();
		// The walk from this root drives startSheetElement, visitSheetElement and endSheetElement
		// below.
		SheetElement rootElement=sheet.getRootSheetElement();
		
		//开始绘制根元素的所有子元素
		rootElement.reverseVisit(this);
		
		/*
		 * 绘制所有要求改变大小的View的调整点
		 */
		for(ElementView view:paintHandleViews){
				// No null check on selectionModel is needed here, because a view is collected only
				// after being reported selected, which requires a model.
				view.paintHandles(g2d, zoomScale,
						isElementViewPrimary(view),renderingSetting);
		}
		
		/*
		 * 设置是否显示导航线
		 */
		if(surfaceBounds!=null
				&& renderingSetting.getBoolean(RSKey.GUIDELINE_VISIBLE)
				&& guideLineManager!=null){
			// Skipped when no surface bounds are given, guide lines are hidden, or there is no
			// guide line manager.
			paintAllGuideLines(g2d,surfaceBounds);
		}
	}

	/**
	 * 绘制元素的正反面视图,在顶层背景元素之后绘制网格线
	 */
	@Override
	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement) {
		// A view is added to paintHandleViews only when it is selected and its element is
		// resizable; a hidden view gets neither painting nor handles.
		if(paintFrontSide){
			ElementView frontView=sheetElement.getElementView(Side.FRONT);
			if(frontView!=null && frontView.isVisible()){
				//是否被选
				boolean selected=selectionModel!=null && selectionModel.isElementViewSelected(frontView);
				boolean primary=selectionModel!=null && isElementViewPrimary(frontView);
				frontView.paint(g2d, zoomScale, selected, primary, renderingSetting);
				//如果需要绘制调整点,将其放在列表中
				if(selected && sheetElement.isResizable()){
					paintHandleViews.add(frontView);
				}
			}
		}
		//绘制反面的ElementView			
		if(paintBackSide){
			ElementView backView=sheetElement.getElementView(Side.BACK);
			if(backView!=null && backView.isVisible()){
				//是否被选
				boolean selected=selectionModel!=null && selectionModel.isElementViewSelected(backView);
				boolean primary=selectionModel!=null && isElementViewPrimary(backView);
				backView.paint(g2d, zoomScale, selected, primary, renderingSetting);
				if(selected && sheetElement.isResizable()){
					paintHandleViews.add(backView);
				}
			}
		}
		
		// Grid lines follow the top background element, so they land over backgrounds painted
		// before it and under elements painted after it.
		if(sheetElement instanceof BackgroundSheetElement){
			if(((BackgroundSheetElement)sheetElement).isTopBackgroundElement()){
				paintGridLines(g2d);
			}
		}
		
		// Always returns true, whatever was painted.
		return true;
	}		
}
