/*
 * Lays out a panel with a title component sitting on a border and a content component inside it,
 * like a titled border whose title can be any component. A private layout manager places both from
 * the panel insets plus inner insets, whose top is at least the title's preferred height.
 * paintComponent draws the border shifted so that its top line runs through the title.
 */
package com.galvovex.elecroc.common.widget.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * <br>
 * 有标题和边框的JPanel，默认情况下组建最顶部的area（高度取决于标题Component的高度）不会显示下方的背景色.
 * <div>
 * 如果使用单行的JLable，为了图上好看，可以使用不宽不窄中等的个数的空格字符将Border的上部线条覆盖支队.例如：
 * <p>
 * <code>
 * componentTitledBorderPane.setBorder(BorderFactory.<br>&nbsp&nbsp&nbsp&nbsp.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "      Title  
 * <br>"));
 * </code>
 * </p>
 * 注意，JLabel的真实高度大于文字高度，当使用单行显示，当文字相对于上下边框都居中显示时，你需要处理字符间的空白符个数.
 * 
 * <br>
 * 对于JTextArea可以直接使用非编辑状态的JTextArea，注意需要去掉setbackgroundcolor(null),否则文字的背景色会被作用.
 * </div>
 * <div>
 * <br>
 * 对于JLabel可以用JTextArea配合使用，先给JTextArea设置好边框，然后JLabel的边框定义为空边框,然后再在缺省的字后面加一些空格，建议加5个左右<br>
 * 例如：<br>
 * <code>
 * JLabel titleLabel=new JLabel("  Message     ");<br>
 * JTextArea text=new JTextArea("Press button to freeze frame processing.");<br>
 * text.setFont(text.getFont().deriveFont(Font.PLAIN,11f));<br>
 * text.setEditable(false);<br>
 * text.setFocusable(false);  //So that user can't bring up the drag cursor<br>
 * text.setLineWrap(true);<br>
 * text.setWrapStyleWord(true);<br>
 * text.setAlignmentX(JTextArea.LEFT_ALIGNMENT);<br>
 * ComponentTitledBorderPane pane=new ComponentTitledBorderPane(titleLabel,text,BorderFactory.createLineBorder(Color.blue));<br>
 * </code>
 * </div>
 */
public class ComponentTitledBorderPane extends JPanel {
    private static final long serialVersionUID = 8127424419568110636L;
    
    /**
     * 相对于左边框的偏移量.
     */
    int offset = 0;
    
    /**
     * 标题.
     */
    Component titleComp;
    
    /**
     * 内容面板.
     */
    Component content;
    
    /**
     * 标题border.
     */
    Border titleBorder;
    
    /**
     * The layout reads these fields, so they are set before the layout is installed and the two
     * components are added; the layout's add and remove callbacks do nothing.
     */
    public ComponentTitledBorderPane(Component titleComp, Component content, Border titleBorder,
            int offset) {
        super(null);
        
        this.titleComp = titleComp;
        this.content = content;
        this.titleBorder = titleBorder;
        this.offset = offset;
        
        setLayout(new ComponentTitledBorderPaneLayout());
        add(titleComp);
        add(content);
    }
    
    /**
     * 构造.
     * @param titleComp
     *            标题组件
     * @param content
     *            内容组件
     * @param titleBorder
     *            边框
     */
    public ComponentTitledBorderPane(Component titleComp, Component content, Border titleBorder) {
        // The default offset puts the title 2 pixels right of the inner left edge.
        this(titleComp, content, titleBorder, 2);
    }
    
    /**
     * 获取边框的内部边空格.
     * @return insets
     */
    private Insets getInnerInsets() {
        // The inner top inset is the larger of the border's top and the title's preferred height,
        // so the content starts below the title; without a border only the title height is
        // reserved.
        if (titleBorder == null) return new Insets(titleComp.getPreferredSize().height, 0, 0, 0);
        Insets insets = titleBorder.getBorderInsets(this);
        insets.top = Math.max(insets.top, titleComp.getPreferredSize().height);
        return insets;
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Insets insets = getInsets();
        if (titleBorder != null) {
            Insets titleBorderInsets = titleBorder.getBorderInsets(this);
            
            // When the title is taller than the border's top inset, the border moves down by half
            // the difference so its top line meets the title's middle. Example: title height 20
            // and border top 1 give (20-1)/2 = 9, and the border is drawn 9 pixels lower and 9
            // shorter.
            if (titleBorderInsets.top < titleComp.getHeight()) {
                int offset = (titleComp.getHeight() - titleBorderInsets.top) / 2;
                titleBorder.paintBorder(this, g, insets.left, insets.top + offset, getWidth()
                        - insets.left - insets.right, getHeight() - insets.top - insets.bottom
                        - offset);
            }
            else {
                titleBorder.paintBorder(this, g, insets.left, insets.top, getWidth() - insets.left
                        - insets.right, getHeight() - insets.top - insets.bottom);
            }
        }
    }
    
    private class ComponentTitledBorderPaneLayout implements LayoutManager {
        @Override
        public void addLayoutComponent(String name, Component comp) {
        }
        
        @Override
        public void removeLayoutComponent(Component comp) {
        }
        
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = getInsets();
            Insets innerInsets = getInnerInsets();
            
            // Width is the wider of content and title plus both inset sets on each side; height is
            // the content's height plus both sets, the title being covered by the inner top inset.
            Dimension d = content.getPreferredSize();
            d.width = Math.max(d.width, titleComp.getPreferredSize().width);
            d.width += insets.left + insets.right + innerInsets.left + innerInsets.right;
            d.height += insets.top + insets.bottom + innerInsets.top + innerInsets.bottom;
            return d;
        }
        
        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // Minimum equals preferred, so the panel reports no size smaller than its content and
            // title need.
            return preferredLayoutSize(parent);
        }
        
        @Override
        public void layoutContainer(Container parent) {
            Insets insets = getInsets();
            Insets innerInsets = getInnerInsets();
            Dimension d = titleComp.getPreferredSize();
            // The content fills the panel minus both inset sets. The title keeps its preferred
            // size and is centred in the inner top band: with an inner top of 20 and a title
            // height of 16, it sits 2 pixels below insets.top.
            content.setBounds(insets.left + innerInsets.left, insets.top + innerInsets.top, parent
                    .getWidth() - insets.left - insets.right - innerInsets.left - innerInsets.right,
                    parent.getHeight() - insets.top - insets.bottom - innerInsets.top
                            - innerInsets.bottom);
            titleComp.setBounds(insets.left + innerInsets.left + offset, insets.top
                    + (innerInsets.top - d.height) / 2, d.width, d.height);
        }
    }
}
