/*
 * Static helpers that build Swing components with a shared look: borderless scroll and split
 * panes, compact toolbar, flat, toggle and round buttons, dialog tabbed panes, bold labels and a
 * directory chooser. Several set client properties, which take effect only if the installed look
 * and feel reads them. The directory chooser is a single instance created on first use and kept in
 * a static field. Every caller therefore gets the same object, with its filter and title listener
 * attached once, and each call only moves its current directory.
 */
package com.galvovex.elecroc.common.components;

import com.galvovex.elecroc.common.UIConstants;
import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.common.util.UIFSplitPane;
import com.galvovex.elecroc.importjob.common.StringLoader;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

public final class ComponentFactory
{
    /**
     * Looked up once when the class loads; supplies the filter description and the dialog title.
     */
    private static StringLoader strLoader = StringLoader.getInstance();
    
    /**
     * One Insets object is shared by every toolbar button.
     */
    private static final Insets TOOLBAR_BUTTON_MARGIN = new Insets(1, 1, 1, 1);
    
    private static JFileChooser dirChooser = null;
    public ComponentFactory()
    {
    }
    
    public static JScrollPane createStrippedScrollPane(Component component)
    {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }
    
    /**
     * A resizeWeight of 0 gives all extra space to the second component, 1 gives it to the first,
     * and 0.5 splits it evenly.
     */
    public static JSplitPane createStrippedSplitPane(int orientation,
            Component comp1, Component comp2, double resizeWeight)
    {
        JSplitPane split = UIFSplitPane.createStrippedSplitPane(orientation,
                comp1, comp2);
        split.setResizeWeight(resizeWeight);
        return split;
    }
    
    /**
     * Clearing the text the Action supplied leaves only the Action's icon, if it has one.
     */
    public static AbstractButton createToolBarButton(Action action)
    {
        JButton button = new JButton(action);
        button.setFocusPainted(false);
        button.setMargin(TOOLBAR_BUTTON_MARGIN);
        button.setText("");
        return button;
    }
    
    public static JButton createFlatButton()
    {
        JButton button = new JButton();
        button.setFocusable(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.putClientProperty("JToolBar.isToolbarButton", Boolean.TRUE);
        return button;
    }
    
    public static JToggleButton createFlatToggleButton()
    {
        JToggleButton toggleButton = new JToggleButton();
        toggleButton.putClientProperty("CustomPaint", Boolean.TRUE);
        toggleButton.setBorder(null);
        toggleButton.setFocusPainted(false);
        toggleButton.setRequestFocusEnabled(false);
        toggleButton.setRolloverEnabled(true);
        toggleButton.setContentAreaFilled(false);
        return toggleButton;
    }
    
    public static JTabbedPane createDialogTabbedPane()
    {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.putClientProperty("IsDialogTabbedPane", Boolean.TRUE);
        tabbedPane.putClientProperty("GradientFillTabAreaBG", Boolean.TRUE);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        return tabbedPane;
    }
    
    public static JButton createRoundButton()
    {
        JButton button = new JButton();
        button.putClientProperty("IsRoundButton", Boolean.TRUE);
        return button;
    }
    
    public static JLabel createBoldFontLabel(String text)
    {
    	JLabel label = new JLabel(text);
    	
    	// With UIConstants.USE_PLAINFONT set, the label keeps its default font.
    	if (!UIConstants.USE_PLAINFONT) {
    		Font font = label.getFont();
            label.setFont(font.deriveFont(Font.BOLD));
    	}
    	
    	return label;
    }
    
    public static JFileChooser createDirectoryChooser(String currentPath)
    {
        // Filter and listener are attached only on this first call, so repeated calls never stack
        // duplicates.
        if (dirChooser == null) 
        {
            dirChooser = new JFileChooser();
            dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            dirChooser.setMultiSelectionEnabled(false);
            // With the accept-all filter removed, the directory filter below is the only choice
            // offered.
            dirChooser.setAcceptAllFileFilterUsed(false); 
      
            dirChooser.addChoosableFileFilter(new FileFilter() 
            {
                public boolean accept(File f) 
                {
                    return f.isDirectory();
                }
    
                public String getDescription()
                {
                    return strLoader.getResourceString(
                            "tools.ComponentFactory.directory");
                }
            });
    
            // keep the dialog title in sync with the selected directory
            dirChooser.addPropertyChangeListener(new PropertyChangeListener() 
            {
                public void propertyChange(PropertyChangeEvent e) 
                {
                    String prop = e.getPropertyName();
                    // The title is rebuilt on a new selection, on a directory change, and on the
                    // ancestor event fired when the chooser is placed in its dialog, so the title
                    // is already correct when the dialog opens.
                    if (prop.equals("SelectedFileChangedProperty")
                            || prop.equals("directoryChanged")
                            || prop.equals("ancestor")) 
                    {
                        File dir = null;
                        // A selection event carries the new file, which may be null when the
                        // selection is cleared; the other events use the current directory.
                        if (prop.equals("SelectedFileChangedProperty")) 
                            dir = (File) e.getNewValue();
                        else
                            dir = dirChooser.getCurrentDirectory();
                        
                        JDialog dlg = (JDialog) SwingUtilities
                            .getAncestorOfClass(JDialog.class,
                                    dirChooser);
                        // No JDialog ancestor exists until the chooser is shown in one, for
                        // example by showDialog; until then nothing is retitled.
                        if (dlg != null) 
                        {
                            String title = strLoader
                                .getResourceString("tools.ComponentFactory.chooseDirectory");
                            FileSystemView fsv = dirChooser
                                    .getFileSystemView();
                            // The path is appended only for a real file-system folder, giving for
                            // example "<title> - /tmp"; a virtual folder or no folder leaves the
                            // bare title.
                            if (dir != null && fsv.isFileSystem(dir))
                                title += " - " + dir.getPath();
                            dlg.setTitle(title);
                        }
                    }
                }
            });
        }
        // Runs on every call, so the shared chooser opens at the given path, or at the home
        // directory when StringUtil.isNull reports the path as missing.
        if (!StringUtil.isNull(currentPath))
            dirChooser.setCurrentDirectory(new File(currentPath));
        else
            dirChooser.setCurrentDirectory(FileSystemView
                    .getFileSystemView().getHomeDirectory());

        return dirChooser;
    }

}
