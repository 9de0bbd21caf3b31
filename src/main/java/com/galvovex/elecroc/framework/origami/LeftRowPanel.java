/*
 * Paints the pages of one row side by side, left to right, in a panel with a fixed preferred size
 * of 240 pixels wide, passing true as the flag only for the page whose index equals leftCol. A
 * double click rebuilds the frame's rightPanel from this row's pages and stores the row on the
 * frame.
 */
package com.galvovex.elecroc.framework.origami;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * 显示第n行的版面
 */
public class LeftRowPanel extends JPanel {
    ArrayList<DrawPage> drawPages=new ArrayList<DrawPage>();  //每页的版面
    OrigamiFrame rightFrame;    //右边可操作界面
    MouseClickAdapter adapter=new MouseClickAdapter();              //鼠标监听器
    int leftRow;           //当前行
    /**
     * Defaults to 0, so the first page gets the true flag until leftCol is changed.
     */
    int leftCol;
    int panelHeight=160;
    public LeftRowPanel(DrawPage drawPage,OrigamiFrame rightFrame,int leftRow) {
        drawPages.add(drawPage);
        this.rightFrame=rightFrame;
        this.leftRow=leftRow;
        this.addMouseListener(adapter);
        this.addMouseMotionListener(adapter);
    }

    public LeftRowPanel(ArrayList<DrawPage> drawPages, OrigamiFrame rightFrame,int leftRow) {
        // Keeps the caller's list object, so pages added later through either reference appear in
        // both.
        this.drawPages = drawPages;
        this.rightFrame = rightFrame;
        this.leftRow=leftRow;
        this.addMouseListener(adapter);
        this.addMouseMotionListener(adapter);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        this.setPreferredSize(new Dimension(240,panelHeight));
        Graphics2D g2d=(Graphics2D)g;
        int i=0,x=10;
        for(DrawPage drawPage:drawPages){
            if(i==leftCol){
                drawPage.paint(g2d,drawPage.page,i++,true,x,this);
            }
            else  drawPage.paint(g2d, drawPage.page, i++,false,x,this);
            LinkedList<LinkedList<FoldQ>> sheet=drawPage.sheet;
            int row=sheet.size();
            int col=sheet.get(0).size();
            // Cell height is panelHeight divided by the sheet's row count, capped at 40; below 40
            // the cell width shrinks to height/1.5. E.g. 5 rows give 32 and width 21, so a
            // 3-column page moves x by 21*3+10 = 73; 2 rows keep width 25.
            int spaceLeftX=25;
            //根据面板高度计算版面大小
            int spaceLeftY=panelHeight/row;
            if (spaceLeftY<40){
                spaceLeftX=(int)(spaceLeftY/1.5f);
            }else spaceLeftY=40;
            x+=spaceLeftX*col+10;
        }

    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(240,panelHeight);
    }

    public ArrayList<DrawPage> getDrawPages() {
        return drawPages;
    }

    public void setDrawPages(ArrayList<DrawPage> drawPages) {
        this.drawPages = drawPages;
    }

    public OrigamiFrame getRightFrame() {
        return rightFrame;
    }

    public void setRightFrame(OrigamiFrame rightFrame) {
        this.rightFrame = rightFrame;
    }
    public void addDrawPage(DrawPage page){
        drawPages.add(page);
    }
    class MouseClickAdapter extends MouseAdapter implements MouseInputListener
    {    @Override
        public void mouseClicked(MouseEvent e) {
            //双击任意一页版面，出现对应行局部放大窗口
            super.mouseClicked(e);
            if(e.getClickCount()>=2)
            {
                rightFrame.rightPanel.removeAll();
                // Replaces this panel's list with the one held by the panel the frame maps to
                // leftRow, then shows each page with its index, passing the result of
                // DrawUtil.sheetClone rather than the sheet itself.
                drawPages=rightFrame.leftRowPanelMap.get(leftRow).drawPages;
                for(int i=0;i<drawPages.size();i++)
                    rightFrame.showPanel(DrawUtil.sheetClone(drawPages.get(i).page.sheet),leftRow,i);
                rightFrame.leftRow=leftRow;
            }
        }
    }
}
