/*
 * Paints the sheet's work style name, with the surface side added for sheetwise and perfector
 * work, centred in a strip just below the plate bounds reported by the workspace. The text comes
 * from the surface given at construction, not from the workspace's current sheet.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 单面信息绘制器
 * 
 */
public class SurfaceInfoPainter implements WorkSpacePainter{

	private Component component;
	private Surface surface;
	
	public SurfaceInfoPainter(Component component,Surface surface){
		this.component=component;
		this.surface=surface;
	}
	
	@Override
	public void paintOnWorkSpace(WorkSpacePane workspace,Graphics originG, Graphics2D transformedG) {
		
		Graphics2D g2d=transformedG;
		
		Side side=surface.getSide();
		Sheet sheet=surface.getSheet();
		WorkStyle workStyle=sheet.getWorkStyle();

		/*用于显示印张与生产方式的信息*/
		String paintText=workStyle.getName();
		//生产方式为SHEETWISE或PERFECTOR时,还需要绘制当前为哪一面
		if(workStyle==WorkStyle.SHEETWISE || workStyle==WorkStyle.PERFECTOR){
			paintText=paintText+" ("+side.getDisplayName()+")";
		}

		//版面边界。这个是已经经过缩放的边界。
		Rectangle2D bounds=workspace.getPlateBounds();
		//版面到边缘的距离,由于进行了缩放.这个值也需要进行缩放
		float margin=workspace.getEditorSetting().getWorkspaceMargin();
		float scale=workspace.getRevertTransformScale();
		double workspaceWid=bounds.getWidth();
		double workspaceHei=bounds.getHeight();
		//长宽的比例
		double f=margin/workspaceHei/scale*3./4.;
		//宽乘以比例f得到文字区域的宽。为了使横着写不至于过宽，所以乘以3/4
		double w=workspaceWid*f;
		//根据版面的宽、高，文字的宽、高计算在正中间显示文字的位置
		double x=(workspaceWid-w)/2.;//左边距离部分
		// Example: margin 20, a plate 600 by 400 and scale 1 give f = 20/400/1*0.75 = 0.0375, w =
		// 22.5 and x = 288.75. The text rectangle then spans x 288.75 to 311.25 from y 400,
		// directly under the plate; x and y are measured from 0, not from the bounds' minimum
		// corner.
		Rectangle2D rect = new Rectangle2D.Double(x, bounds.getHeight(), w,margin);

		//设置绘图的字体及颜色
		g2d.setFont(Util.DEFAULT_FONT);
		g2d.setColor(Color.BLACK);
		Util.drawStringCenterInRect(g2d, paintText, rect);
		}
}
