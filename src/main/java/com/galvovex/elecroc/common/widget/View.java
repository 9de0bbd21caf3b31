/*
 * A panel with a title bar above a bordered content area, whose content component can be swapped
 * and whose title bar can hold action buttons. The title bar keeps the title text and icon, and
 * the view forwards those calls to it. Running main opens a demo frame holding one view.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.common.ActionSelectionKeyHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class View extends JPanel
{
  /**
   * Read when each view is built, so changing it affects only views created afterwards; its darker
   * shade draws the content border.
   */
  public static Color TITLE_COLOR = SystemColor.control;
  
  protected TitleBar titleBar = null;
  
  private JPanel contentPaneContainer = new JPanel(new BorderLayout());
  protected JComponent contentPane = null;
  
  public View()
  {
    this(" ", null);
  }
  
  public View(String text)
  {
    this(text, null);
  }
  
  public View(String text, Icon icon)
  {
    super(new BorderLayout());
    titleBar = new TitleBar(text, icon);
    contentPane = new JPanel(new BorderLayout());
    contentPaneContainer.add(contentPane, BorderLayout.CENTER);
    
    add(titleBar, BorderLayout.NORTH);
    add(contentPaneContainer, BorderLayout.CENTER);
    
    // The border covers the left, right and bottom sides only, with the title bar sitting directly
    // above.
    contentPaneContainer.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, TITLE_COLOR.darker()));  
  }
  
  /**
   * Leaves titleBar and contentPane null, so a subclass using it must set them before the title or
   * content methods are called.
   */
  protected View(BorderLayout layout)
  {
    super(layout);
  }
  
  public TitleBar getTitleBar() { return titleBar; }
  
  public void hiddenTitleBar()
  {
    titleBar.setVisible(false);
  }
  
  public String getTitleText()
  {
    return titleBar.getTitleText();
  }
  
  public void setTitleText(String titleText)
  {    
    titleBar.setTitleText(titleText);
  }
  
  public Icon getTitleIcon()
  {
    return titleBar.getTitleIcon();
  }
  
  public void setTitleIcon(Icon titleIcon)
  {
    titleBar.setTitleIcon(titleIcon);
  }
  
  public JComponent getContentPane()
  {
    return contentPane;
  }
  
  public void setContentPane(JComponent contentPane)
  {
    // The old content is removed before the new one is added at CENTER, so the container holds one
    // content component at a time.
    contentPaneContainer.remove(this.contentPane);
    this.contentPane = contentPane; 
    contentPaneContainer.add(contentPane, BorderLayout.CENTER);
  }
  
  public JButton addAction(Action action)
  {
    // Buttons from the title bar are made borderless and transparent so they blend into its
    // background.
    JButton btn = titleBar.add(action);
    btn.setBorder(null);
    btn.setOpaque(false);
    
    return btn;
  }
  
  public JToggleButton addToggleAction(Action action, ButtonGroup buttonGroup)
  {
    JToggleButton btn = new JToggleButton(action);
    btn.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
    btn.setOpaque(false);
    // Text is cleared so the toggle shows only the action's icon.
    btn.setText("");
    
    ActionSelectionKeyHandler.install(btn);

    // A null group leaves the toggle independent of the others.
    if(buttonGroup != null)
    {
      buttonGroup.add(btn);
    }
    
    titleBar.add(btn);
    return btn;
  }
  
  public void setViewHeaderVisible(boolean b)
  {
    titleBar.setVisible(b);
    // Unlike hiddenTitleBar, this revalidates, so the content area is laid out again at once.
    revalidate();
  }
  
  public static void main(String[] args)
  {
    JFrame f = new JFrame();
    JPanel p = new JPanel();
    
    p.add(new View("Hello", null));
    f.getContentPane().add(p, BorderLayout.CENTER);
    f.pack();
    f.setLocationRelativeTo(null);
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.setVisible(true);
  }
}
