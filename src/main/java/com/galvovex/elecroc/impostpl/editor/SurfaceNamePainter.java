/*
 * Uses a JLabel purely as a stamp. Each paint call rebuilds the text as sheet name, work style and
 * side, separated by slashes, from the workspace's current sheet and side, then sizes the label to
 * its preferred size. It paints the label onto originG, not the transformed graphics, centred
 * horizontally and 20 pixels below the top of the visible area. setOpaque(true) is what makes the
 * translucent grey background get filled.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SurfaceNamePainter extends JLabel implements WorkSpacePainter{

	private static final long serialVersionUID = 2286480122077426009L;
	
	private String sheetName="";
	
	public SurfaceNamePainter(String sheetName){
		super("",CENTER);
		
		this.sheetName=sheetName;
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		setBackground(new Color(128, 128, 128, 64));
		
		setOpaque(true);
		setFont(getFont().deriveFont(Font.BOLD,20f));
	}
	
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	
	public String getSheetName() {
		return sheetName;
	}
	
	@Override
	public void paintOnWorkSpace(WorkSpacePane workspace,
			Graphics originG, Graphics2D transformedG) {
		
		//当前选择的纸张及面
		Sheet sheet=workspace.getSheet();
		Side side=workspace.getSide();
		WorkStyle workStyle=sheet.getWorkStyle();

		//用于显示印张与生产方式的信息
		StringBuilder builder=new StringBuilder(sheetName).append(" / ");
		builder.append(workStyle.getName());
		//如果不为单张单面
		//还需要绘制当前为哪一面
		if(side!=Side.FRONT//面不为正面
				&&workStyle!=WorkStyle.SINGLE_SIDED	//生产方式不为单面单版
				&&workStyle!=WorkStyle.WORK_AND_TURN	//生产方式不为左右翻
				&&workStyle!=WorkStyle.WORK_AND_TUMBLE	//生产方式不为上下翻
			){
			//显示反面的信息
			builder.append(" / ").append(Side.BACK.getDisplayName());
		}else{
			builder.append(" / ").append(Side.FRONT.getDisplayName());
		}
		setText(builder.toString());
		
		/*
		 * 计算组件大小
		 */
		Dimension size=getPreferredSize();//获取这个label的首选大小
		// The label is painted directly rather than laid out by a container, so its size is set
		// here from the new text on every call.
		setSize(size);
		
		/*
		 * 在可见矩形的中心居中显示
		 */
		
		Rectangle rect=workspace.getVisibleRect();
		//在可见区域的中心水平居中
		int xoffset=rect.x+((rect.width)-size.width)/2;
		//在间隔20象素的位置显示
		int yoffset=rect.y+20;
		
		//移动好组件的坐标
		originG.translate(xoffset, yoffset);
		paint(originG);
		//还原组件的坐标
		originG.translate(-xoffset, -yoffset);
	}
}
