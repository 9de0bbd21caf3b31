/*
 * Swing action that disposes the Dialog or Frame owning the event source, and can bind itself to
 * the Escape key on a JDialog or JFrame root pane. The no-argument constructor labels the action
 * with SystemParam's resource string word.cancel, read through a static SystemParam instance
 * fetched when the class loads. main opens an empty frame wired this way.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 对Dialog 和 Frame 非常有用的Action. 当installOnXXXX时,ESC 按键会被绑定成有效的快捷键.
 *
 */
public class DisposeAction extends AbstractAction {
    
    
    static SystemParam param = SystemParam.getInstance();
    
    
    public DisposeAction(String name) {
        super(name);
    }
    
    
    public DisposeAction() {
        super(param.getResourceString("word.cancel"));
    }
    
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Window win = UIUtil.windowForEvent(e);
        if (win instanceof Dialog) {
            Dialog dialog = (Dialog) win;
            dialog.dispose();
        } else if (win instanceof Frame) {
            Frame frame = (Frame) win;
            frame.dispose();
        } else {
            // A window that is neither a Dialog nor a Frame, or no window at all, throws instead
            // of being silently ignored.
            throw new UnsupportedOperationException("Cannot find Frame or Dialog ancestor.");
        }
    }
    
    
    public void installOnDialog(JDialog dialog) {
        // WHEN_IN_FOCUSED_WINDOW lets Escape fire even when a child component, not the root pane,
        // holds focus; the key name must match the ActionMap entry on the next line.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
        dialog.getRootPane().getActionMap().put("_DisposeAction_", this);
    }
    
    
    /**
     * Same binding as installOnDialog; one action instance can be installed on several windows
     * because it finds the window from each event.
     */
    public void installOnFrame(JFrame frame) {
        frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
        frame.getRootPane().getActionMap().put("_DisposeAction_", this);
    }
    
    
    /**
     * Just a test.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame();
        
        new DisposeAction().installOnFrame(f);
        
        
        f.getContentPane().add(new JPanel(), BorderLayout.CENTER);
        f.setSize(800, 600);
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        f.setVisible(true);
    }
    
    
}
