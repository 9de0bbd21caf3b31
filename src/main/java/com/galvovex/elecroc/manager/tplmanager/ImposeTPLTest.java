/*
 * Standalone Swing harness. It lists the .tpl files in the folder given as the first argument.
 * Selecting one reads it and shows it in a TemplatePane. It then converts it with
 * ImposeTPLConvertUtil, writes two converted files and a PNG preview next to the source, and shows
 * that image below. The services come from a local ganging service factory after the local system
 * parameters are set up.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.impl.LocalGangingServiceFactory;

import java.awt.Component;
import java.awt.image.BufferedImage;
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

/**
 * 
 * 折手模板转换及预览测试
 * 
 */
public class ImposeTPLTest {

    /**
     * Needs a folder path in args[0]; with no arguments this throws
     * ArrayIndexOutOfBoundsException. A failure to set the Nimbus look and feel is only printed,
     * and the default look stays.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // System parameters are initialized before the service factory is built from them.
        SystemParam.getInstance().initLocalSystemParam();

        ServiceFactory serviceFactory = new LocalGangingServiceFactory(1, 401, "administrator");

        imposeTPLTest(serviceFactory, args[0]);
    }

    private static final void imposeTPLTest(final ServiceFactory serviceFactory, String dirRoot) {
        File dir = new File(dirRoot);
        JSplitPane sp1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JSplitPane sp2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        final JList tplFileList = new JList();

        sp1.setLeftComponent(new JScrollPane(tplFileList));
        sp1.setRightComponent(sp2);
        sp1.setDividerLocation(150);

        // Matches ".tpl" without regard to case. If dirRoot is not a readable directory, listFiles
        // returns null and the loop below throws.
        File[] tplFiles = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".tpl");
            }
        });

        DefaultListModel m = new DefaultListModel();
        for (File tplFile : tplFiles) {
            m.addElement(tplFile);
        }
        tplFileList.setModel(m);
        tplFileList.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = -4414232206367161266L;

            // Replaces the File with its name before delegating, so the list shows "a.tpl" rather
            // than the full path.
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                value = ((File) value).getName();

                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                return c;
            }
        });

        final TemplatePane prevPane = new TemplatePane();
        final ImagePreviewPane imgPrevPane = new ImagePreviewPane();
        prevPane.setZoomScale(0.2f);
        sp2.setTopComponent(new JScrollPane(prevPane));
        sp2.setBottomComponent(new JScrollPane(imgPrevPane));
        sp2.setDividerLocation(450);

        tplFileList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so each selection change is handled once. Every
                // selection reads the file again and overwrites its output files.
                if (!e.getValueIsAdjusting()) {
                    File f = (File) tplFileList.getSelectedValue();
                    if (f != null) {
                        try {
                            Template tpl = Template.readFromFile(f);
                            // The top pane is set before conversion, so if conversion throws, it
                            // shows the new template while the image pane keeps the previous
                            // image.
                            prevPane.setTemplate(tpl);
                            BufferedImage imageSaved = convertAndSaveTemplate(tpl, f, serviceFactory);
                            imgPrevPane.setImage(imageSaved);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });

        JFrame f = new JFrame("折手模板测试");
        f.getContentPane().add(sp1, "Center");
        f.setSize(800, 600);
        f.setExtendedState(JFrame.MAXIMIZED_BOTH);
        f.setLocationRelativeTo(null);
        // Closing the frame exits the JVM only for a local service factory.
        if (serviceFactory instanceof LocalGangingServiceFactory) {
            f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        f.setVisible(true);
    }

    /**
     * Saves the same converted template twice and ignores both save results. It goes first as
     * IMPOSE to the path plus "x", then as GANGING to the path plus "x.gang"; "a.tpl" gives
     * "a.tplx" and "a.tplx.gang".
     */
    private static BufferedImage convertAndSaveTemplate(Template tpl, File tplFile, ServiceFactory serviceFactory) throws IOException {
        com.galvovex.elecroc.impostpl.template.Template template = ImposeTPLConvertUtil.convertTPL(tpl);
        template.setType(TemplateType.IMPOSE);
        serviceFactory.getTemplateService().save(new File(tplFile.getAbsolutePath() + "x"), template); // 保存.tplx文件

        template.setType(TemplateType.GANGING);
        serviceFactory.getTemplateService().save(new File(tplFile.getAbsolutePath() + "x.gang"), template); // 保存.tplx.gang文件

        // Cuts the last four characters, the ".tpl", so "a.tpl" gives "a.png" in the same folder.
        // The image is drawn at scale 0.2 from the template while it is typed GANGING.
        File imgFile = new File(tplFile.getParent(), tplFile.getName().substring(0, tplFile.getName().length() - 4) + ".png"); // 保存预览图片
        BufferedImage imageSaved = TemplateSaveHelper.saveTemplateToImage(template, 0.2f);
        ImageIO.write(imageSaved, "png", imgFile);
        return imageSaved;
    }
}
