/*
 * Standalone viewer for the template files in the directory named by the first command-line
 * argument. Its `.tpl` files are listed on the left. Selecting one loads it into a `TemplatePane`
 * at the top right, and shows the PNG with the same base name, if there is one, in an
 * `ImagePreviewPane` below it.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImposeTPLTest
{
    public static void main(String[] args)
    {
        try
        {
            // Any failure to switch to the system look and feel is only logged, and the default
            // look and feel stays in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        SystemParam.getInstance().initLocalSystemParam();
        
        // `args[0]` must be present and name an existing directory, because `listFiles` returns
        // null otherwise and the loop that fills the list model would then throw.
        final File dir = new File(args[0]);
        final JSplitPane sp1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        final JSplitPane sp2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        final JList tplFileList = new JList();
        sp1.setLeftComponent(new JScrollPane(tplFileList));
        sp1.setRightComponent(sp2);
        sp1.setDividerLocation(150);
        
        File[] tplFiles = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name)
            {
                // The match ignores case, so both "a.tpl" and "a.TPL" are listed, and each
                // accepted name ends in a four-character suffix.
                return name.toLowerCase().endsWith(".tpl");
            }
        });
        DefaultListModel m = new DefaultListModel();
        for (File tplFile : tplFiles)
        {
            m.addElement(tplFile);
        }
        tplFileList.setModel(m);
        // The model holds `File` objects, so without this renderer each row would show
        // `File.toString`, usually the full path; here only the name is shown.
        tplFileList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, 
                    int index, boolean isSelected, boolean cellHasFocus)
            {
                value = ((File)value).getName();
                return super.getListCellRendererComponent(list, 
                    value, index, isSelected, cellHasFocus);
            }
        });
        final TemplatePane prevPane = new TemplatePane();
        final ImagePreviewPane imgPrevPane = new ImagePreviewPane();
        prevPane.setZoomScale(0.2f);
        sp2.setTopComponent(prevPane);
        sp2.setBottomComponent(new JScrollPane(imgPrevPane));
        sp2.setDividerLocation(450);
        tplFileList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                // Events fired while the selection is still changing are skipped, so each settled
                // selection loads its file once.
                if (e.getValueIsAdjusting())
                    return;
                File f = (File)tplFileList.getSelectedValue();
                // The selected value is null when the selection is cleared.
                if (f == null)
                    return;
                try
                {
                    Template tpl = Template.readFromFile(f);
                    prevPane.setTemplate(tpl);
                }
                catch (Exception e1)
                {
                    // A template that fails to load is only logged, and the PNG lookup below still
                    // runs.
                    e1.printStackTrace();
                }
                // This drops the last four characters (the ".tpl" suffix the filter guarantees)
                // and adds ".png" in the same folder, e.g. "a.TPL" becomes "a.png".
                File imgFile = new File(f.getParent(), f.getName().substring(0, 
                    f.getName().length() - 4) + ".png");
                // When no PNG exists, `imgPrevPane` is not updated.
                if (imgFile.exists())
                {
                    try
                    {
                        imgPrevPane.setImage(ImageIO.read(imgFile));
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        
        });
        JFrame f = new JFrame("折手模板测试");
        f.getContentPane().add(sp1, BorderLayout.CENTER);
        f.setSize(800, 600);
        // The frame opens maximized; the 800x600 size applies only once it is restored.
        f.setExtendedState(JFrame.MAXIMIZED_BOTH);
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);        
    }
}
