/*
 * Shows a Swing window whose right panel, once OK is pressed, gets a two-row, three-column grid
 * drawn straight onto a Graphics taken from the panel rather than in paintComponent. drwaRect
 * blanks the panel and drawGrid draws the lines, records them in verLines and horLines and builds
 * a Layout. A click near a line then marks it red as cuttingLine. Holding Ctrl with the pointer
 * right of a vertical cut line clears the grid beyond it and outlines that area in blue, and
 * releasing any key redraws the grid and the red cut line. All drawing shares the one Graphics g.
 */
package com.galvovex.elecroc.framework.origami;

import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.MouseInputListener;

public class TestFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Range 0 to 100, starting at 50; initTitleBar adds it to the toolbar hidden.
	 */
	private JSlider transparencySlider;	//透明度滑动块
	
	private JSplitPane splitPane = new JSplitPane();
    private JScrollPane leftScrollPane = null;
    
    /**
     * paintComponent only calls super, so Swing repaints just the background and border; the grid
     * and the cut line come back only through drwaRect.
     */
    private class RightPanel extends JPanel
    {
    	 protected void paintComponent(Graphics g)
    	 {
    	  super.paintComponent(g);
    	 }
    }
	private RightPanel rightPanel = new RightPanel(); 
    
    private JButton okButton = new JButton("OK");
    private JButton clearButton = new JButton("Clear");
    
    private JToolBar toolbar = new JToolBar();
    
    /*
     * 默认行距和列距
     */
    private int spaceX = 45;
    /**
     * Pixel distance between vertical lines (spaceX) and between horizontal lines (spaceY);
     * keyPressed multiplies by a literal 45 for its cleared width, which matches spaceX only at
     * this value.
     */
    private int spaceY = 70;

    /*
	 * 保存垂直和水平方向所有线的数组
	 */
    private ArrayList<Line2D> verLines = new ArrayList<Line2D>();
    /**
     * drawGrid clears these lists and refills them on every call.
     */
    private ArrayList<Line2D> horLines = new ArrayList<Line2D>();
    
    /**
     * The line picked by the last matching click, or null; drawGrid does not reset it, so
     * keyReleased can redraw it in red over a rebuilt grid.
     */
    private Line2D cuttingLine = null;
    
    /**
     * Replaced by each drawGrid call and null until then, which keyPressed checks.
     */
    private Layout layout = null;	//布局对象
    
    /**
     * Set to false when a horizontal line is chosen and to true when a vertical one is.
     */
    private boolean cutType = true;	//记录切割方向，true表示垂直方向
    /**
     * Index of the matched line in verLines, or verLines.size() when the click matched none;
     * keyPressed uses it for the cleared width.
     */
    private int verCutPos = 0;	//垂直方向切割定位
    private int horCutPos = 0;	//水平方向切割定位
    
    /**
     * Null until drwaRect runs; Clear and the Ctrl handler do nothing before OK is pressed.
     */
    Graphics2D g;	//绘图区上下文
    
    private MouseEventDispatcher evtDispatcher = new MouseEventDispatcher();
    
	public TestFrame() {
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setBackground(Color.blue);

        installComponents();
        
        setSize(600,400);
        setLocationRelativeTo(null);
        setVisible(true);
        
        // Key events reach only the focused component, so the panel must hold focus for the key
        // listener added in addListener to fire; clicks and drawGrid request it again.
        rightPanel.requestFocus();
        
        addListener();
	}
	
	/*
	 * 添加组件
	 */
    private void installComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
       
        okButton.setFocusPainted(false);

        initTitleBar();

        toolbar.add(okButton, null);
        toolbar.add(clearButton, null);
        toolbar.add(Box.createHorizontalStrut(5));
        
        ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1"); //设置工具条背景样式

        this.getContentPane().add(toolbar, BorderLayout.NORTH); //工具条作为主框架的顶部组件
        this.getContentPane().add(splitPane, BorderLayout.CENTER); //分割面板做为主框架的中部组件

        leftScrollPane = new  JScrollPane();
        leftScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));   
        
        rightPanel.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));

        splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        splitPane.setDividerSize(5);
        splitPane.add(leftScrollPane, JSplitPane.LEFT);
        splitPane.add(rightPanel, JSplitPane.RIGHT);

        // The left side starts 200 pixels wide and the right panel, which holds the grid, takes
        // the rest.
        splitPane.setDividerLocation(200);
        
        okButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		drwaRect();
        	}
        });
        
        clearButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Before the first OK there is no Graphics, so the click is ignored.
				if (null == g) return;
				g.setColor(Color.red);
				// clearRect fills with the background color, not red; the area x 20 to 65, y 20 to
				// 161 covers the first column of the default grid, since 45 is spaceX and 141 is
				// two rows of 70 plus one.
				g.clearRect(20, 20, 45, 141);
			}
        	
		});
        
    }
    
    /*
	 * 初始化工具条中的透明度滑动块
	 */
    private void initTitleBar() {
    	//初始化透明度滑动块
        transparencySlider = new JSlider(0, 100);
        transparencySlider.setValue(50);
    
        Dimension d = transparencySlider.getPreferredSize();
    
        //把滑动块的宽度设置为200，高度不变
        transparencySlider.setPreferredSize(new Dimension(200, d.height));
        transparencySlider.setMinimumSize(new Dimension(200, d.height));
        transparencySlider.setMaximumSize(new Dimension(200, d.height));
              
        toolbar.add(transparencySlider); //将此滑动块先放到工具条中
        
        transparencySlider.setVisible(false);
    }
	
    /*
     * 给“右边面板”加上鼠标监听器，
     * 表现为单击行分割线分割布局
     */
    private void addListener()
    {
    	rightPanel.addMouseListener(new MouseListener(){
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int x = e.getX();
				int y = e.getY();
				
				// Each loop increments its counter until a line matches, so a miss leaves the
				// counter equal to the list size.
				verCutPos = 0;
				horCutPos = 0;
				
				//先找垂直方向的线
				for (Line2D line : verLines)
				{
					// Testing the point and its four neighbours gives one pixel of tolerance: with
					// a vertical line at x=65, a click at x=66 matches through x - 1. Before the
					// first OK the list is empty, so g, still null, is never touched.
					if(onSegment(line, x, y) || onSegment(line, x + 1, y) || onSegment(line, x - 1, y) ||
							onSegment(line, x, y + 1) || onSegment(line, x, y - 1))
					{
						// The previous cut line is redrawn black to unmark it before the new one
						// is drawn red.
						if (null != cuttingLine)
						{
							g.setColor(Color.black);
							g.draw(cuttingLine);
						}
						
						g.setColor(Color.red);
						g.draw(line);
						
						cuttingLine = line;
						layout.cutterLine = line;
						
						cutType = true;
						
						break;
					}
					
					verCutPos++;
				}
				
				//找水平方向的线
				for (Line2D line : horLines)
				{
					// This loop runs even after a vertical match, so a click at a grid corner,
					// which lies on both kinds of line, ends with the horizontal line chosen and
					// cutType false.
					if(onSegment(line, x, y) || onSegment(line, x + 1, y) || onSegment(line, x - 1, y) ||
								onSegment(line, x, y + 1) || onSegment(line, x, y - 1))
					{
						if (null != cuttingLine)
						{
							g.setColor(Color.black);
							g.draw(cuttingLine);
						}
							
						g.setColor(Color.red);
						g.draw(line);
							
						cuttingLine = line;
						layout.cutterLine = line;
						
						cutType = false;
						
						break;
					}
					
					horCutPos++;
				}

				rightPanel.requestFocus();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				
			}

			@Override
			public void mouseExited(MouseEvent e) {
				
			}
    		
    	});
    	
    	rightPanel.addKeyListener(evtDispatcher);
    	
    }
    
    /*
     * 判断点(px, py)是否在矩形范围内
     */
    private boolean ptInRect(Rectangle2D rect, int px, int py)
    {
    	// All four edges count as inside, so a point on the grid border such as x=20 passes.
    	boolean ret = false;
    	
    	if (px >= rect.getMinX() && px <= rect.getMaxX() &&
    			py <= rect.getMaxY() && py >= rect.getMinY())
    	{
    		ret = true;
    	}
    	
    	return ret;
    }
	
	/*
	 * 在面板上画矩阵
	 */
    private void drwaRect() {
    	 if (null != g) g.dispose();
    	 g = (Graphics2D)rightPanel.getGraphics(); 
    	 // Painting the panel through this context clears it to its background, wiping the old
    	 // grid and marks before the new grid is drawn.
    	 rightPanel.paint(g);
    	 drawGrid(2, 3, g, 20, 20);
    }
    
    /*
	 * 画网格
	 * col：列数
	 * row：行数
	 * g  : 图形上下文
	 * marginX：左边X坐标
	 * marginY：顶部Y坐标
	 */
    void drawGrid(int row, int col,Graphics2D g,int marginX,int marginY)
    {
        // Both lists are emptied first, so afterwards they hold exactly row+1 horizontal lines top
        // to bottom and col+1 vertical lines left to right; the click handler's index counts
        // depend on that order.
        horLines.clear();
        verLines.clear();
        //画水平分割线
        for (int i = 0; i <= row; i++) {
        	// With row 2, col 3 and margins of 20, the horizontal lines lie at y = 20, 90 and 160
        	// and run from x=20 to x=155.
        	Line2D line2d = new Line2D.Double(marginX,
        			i * spaceY + marginY,
                    marginX + col * spaceX,
                    marginY + i * spaceY);
        	horLines.add(line2d);
            g.draw(line2d);
        }
        //画垂直分割线
        for(int i = 0;i <= col; i++)
        {
        	// By default the vertical lines lie at x = 20, 65, 110 and 155 and run from y=20 to
        	// y=160.
        	Line2D line2d=new Line2D.Double(
                    i * spaceX + marginX, 
                    marginY,
                    i * spaceX + marginX,
                    marginY + row * spaceY);
        	verLines.add(line2d);
            g.draw(line2d);
        }
        
        //测试数字
        for (int i = 0; i < col; i++)
        {
        	for (int j = 1; j <= row; j++)
            {
                // Each label sits 10 pixels in from the left and up from the lower line of its
                // cell, which is why j starts at 1; the first cell's label goes at (30, 80).
                g.drawString("1", i*spaceX + marginX + 10, j*spaceY + marginY - 10);
            }
        }
        
        // The rectangle spans the whole grid, (20, 20, 135, 140) by default, and is what
        // keyPressed tests the pointer against.
        layout = new Layout(horLines, verLines, new Rectangle(marginX, marginY, spaceX * col, spaceY * row), row, col);
        rightPanel.requestFocus();
    }

	public static void main(String[] args) {
		new TestFrame();
		
	}
	
	//快捷键监听器，监听ctrl组合键，按下时重绘切割线右侧区域，松开时重画网格和切割线
	private class MouseEventDispatcher extends KeyAdapter implements MouseInputListener
	{
		public void keyTyped(KeyEvent e)
		{
			super.keyTyped(e);
		}
		public void keyPressed(KeyEvent e)
		{
			
			// Runs for any key pressed while Ctrl is held. It uses layout and cuttingLine,
			// so it returns until a line has been chosen.
			if (e.isControlDown())
			{
				// getMousePosition is relative to the panel and null when the pointer is outside
				// it, in which case nothing is drawn.
				Point p = rightPanel.getMousePosition();
				if (null == p || null == layout || null == cuttingLine)
				{
					return;
				}
				int x = p.x;
				int y = p.y;
				
				if (cutType)
				{
					if (ptInRect(layout.getRect(), x, y))
					{
						// Only a pointer right of the cut line clears the area; on or left of it,
						// the line is redrawn cyan instead.
						if (x > cuttingLine.getX1())
						{
							// The cleared area starts at the cut line's top end and covers the
							// grid height plus one pixel; with four vertical lines and the cut at
							// index 1 its width is (4 - 1) * 45 = 135 pixels.
							g.clearRect((int)cuttingLine.getX1(), (int)cuttingLine.getY1(), 
									(verLines.size() - verCutPos) * 45, (int)layout.getRect().getHeight() + 1);
							g.setColor(Color.BLUE);
							// The outline joins the cut line's ends to the last vertical line's
							// ends pushed 10 pixels outward, a shape widening to the right: a cut
							// at x=65 on the default grid gives corners (65,20), (65,160),
							// (155,170), (155,10).
							g.drawPolygon(
									new int[]{(int)cuttingLine.getX1(), (int)cuttingLine.getX2(), 
											(int)verLines.get(verLines.size() - 1).getX2(), 
											(int)verLines.get(verLines.size() - 1).getX1()}, 
									
									new int[]{(int)cuttingLine.getY1(), (int)cuttingLine.getY2(), 
											(int)verLines.get(verLines.size() - 1).getY2() + 10,
											(int)verLines.get(verLines.size() - 1).getY1() - 10
									},
									4
									);
						}
						else
						{
							g.setColor(Color.CYAN);
							g.draw(cuttingLine);
						}
						
					}
				}
				else
				{
					if (ptInRect(layout.getRect(), x, y))
					{
						cuttingLine.getY1();
					}
				}
				
			}
		}
		public void keyReleased(KeyEvent e)
		{
			// Releasing any key, Ctrl or not, rebuilds the grid along with layout and both line
			// lists; before the first OK this creates the first Graphics.
			drwaRect();
			
			// cuttingLine survives the rebuild, so redrawing it red restores the mark over the
			// fresh grid and covers any blue or cyan drawing.
			if (null != cuttingLine)
			{
				g.setColor(Color.red);
				g.draw(cuttingLine);
			}
		}
		//鼠标监听器的方法实现
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseDragged(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) {}
	}
	
	//判断点是否在分割线上
	private boolean onSegment(Line2D line, int x, int y)
	{
		int p1x = (int)line.getX1();
		int p1y = (int)line.getY1();
		int p2x = (int)line.getX2();
		int p2y = (int)line.getY2();
		// Only the box spanned by the two end points is tested; for the grid's horizontal and
		// vertical lines that box is the segment itself, so any tolerance comes from the neighbour
		// checks in mouseClicked.
		if (x >= Math.min(p1x,p2x) && x <= Math.max(p1x,p2x) &&  //判断该点是否在线段两端点形成的矩形内
				y >= Math.min(p1y,p2y) && y <= Math.max(p1y,p2y))
		{
			return true;
		}
	    else
	    {
	        return false;
	    }
	}
	
	private int min(int x1, int x2)
	{
		return x1 > x2 ? x2 : x1;
	}
	
	private int max(int x1, int x2)
	{
		return x1 < x2 ? x2 : x1;
	}
	
}
