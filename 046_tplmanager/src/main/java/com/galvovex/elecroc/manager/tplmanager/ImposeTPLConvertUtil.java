/*
 * Converts imposition templates from source files into the newer Template model and saves them
 * through the template service. A single file is read with the sheetitems Template reader, turned
 * into a sheet element tree, typed as IMPOSE, and each custom mark with a non-empty resource ID
 * gets its resource attached. The batch entry asks for a source directory and converts every
 * matching file into the selected target directory node on a background thread, advancing a modal
 * progress monitor. When the loop ends, the Swing event thread runs the callback, closes the
 * monitor and shows a summary dialog.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.composer.ElecrocCustomMarkResource;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ImposeTPLConvertUtil {
    /**
     * Reads and converts the source, then saves to the given file; the boolean from the template
     * service's save is returned unchanged.
     */
    public static final boolean convertTPL(File srcTPLFile, File desTPLXFile, ServiceFactory serviceFactory) {
        Template template = convertTPL(srcTPLFile, serviceFactory);
        return serviceFactory.getTemplateService().save(desTPLXFile, template);
    }

    public static final Template convertTPL(File srcTPLFile, ServiceFactory serviceFactory) {
        Template template = null;

        // A null or missing source file skips reading, so null is returned.
        if(srcTPLFile != null && srcTPLFile.exists()) {
            try {
                com.galvovex.elecroc.module.impostpl.sheetitems.Template tpl
                = com.galvovex.elecroc.module.impostpl.sheetitems.Template.readFromFile(srcTPLFile);

                if(tpl != null) {
                    template = convertTPL(tpl);
                    template.setType(TemplateType.IMPOSE);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return template;
    }

    public static final Template convertTPL(com.galvovex.elecroc.module.impostpl.sheetitems.Template tpl) {
        // The converted element tree is cast to Template, so the reader's root element must be a
        // Template.
        Template template = (Template) tpl.convertToSheetElement();

        for(Sheet sheet : template.getSignature().getSheetList()) {
            // 设置定制标记的资源
            setCustomMarks(sheet);
        }

        return template;
    }

    private static final void setCustomMarks(Sheet sheet) {
        // The visitor returns true for every element, whether or not it is a custom mark.
        sheet.getRootSheetElement().reverseVisit(new VisitorAdapter() {
            @Override
            @ImplementsInterface
            public boolean visitSheetElement(final SheetElement sheetElement) {
                if(sheetElement instanceof CustomMark) {
                    CustomMark customMark = (CustomMark) sheetElement;
                    // Marks whose resource ID is null or empty keep whatever resource they already
                    // had.
                    if(customMark.getMarkResID() != null && !"".equals(customMark.getMarkResID())) {
                        customMark.setCustomMarkResource(new ElecrocCustomMarkResource(customMark.getMarkResID()));
                    }
                }
                return true;
            }
        });
    }

    /**
     * Same as the public file-to-file variant, but saves into a template file node inside a
     * directory node.
     */
    private static final boolean convertTPL(File srcTPLFile, TemplateFileNode desTPLXFileNode, ServiceFactory serviceFactory) {
        Template template = convertTPL(srcTPLFile, serviceFactory);
        return serviceFactory.getTemplateService().save(desTPLXFileNode, template);
    }

    public static final void convertTPL(Component owner, TemplateDirNode desTPLXDir,
            ServiceFactory serviceFactory, Runnable callback) {
            JFileChooser filechooser = createTPLConvertFileChooser(R.GANGING_IMPOSETPL_CONVERT, serviceFactory);

        // Cancelling the chooser, or choosing a directory that no longer exists, does nothing and
        // the callback is never run.
        int result = filechooser.showOpenDialog(owner);
        if(result == JFileChooser.APPROVE_OPTION) {
            File srcTPLDir = filechooser.getSelectedFile();

            if(srcTPLDir.exists()) {
                convertTPL(owner, srcTPLDir, desTPLXDir, serviceFactory, callback);
            }
        }
    }

    private static final boolean convertTPL(final Component owner, final File srcTPLDir, final TemplateDirNode desTPLXDir,
            final ServiceFactory serviceFactory, final Runnable callback) {
        if(srcTPLDir != null && srcTPLDir.exists()) {
            // Only files accepted by TPLFileFilter are converted; an empty result returns false
            // before any monitor is shown.
            final File[] tplFiles = srcTPLDir.listFiles(new TPLFileFilter());
            if(tplFiles.length <= 0) return false;

            JLabel msgLabel = new JLabel(R.GANGING_IMPOSETPL_CONVERTING);
            Dimension d = msgLabel.getPreferredSize();
            d.width = 400;
            msgLabel.setPreferredSize(d);

            // Progress runs from 0 to the file count and is advanced by one after each file.
            final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(owner, msgLabel, " ", 0, tplFiles.length);
            progressMonitor.setMillisToDecideToPopup(0);
            progressMonitor.setMillisToPopup(0);
            progressMonitor.setProgress(0);

            // The conversions run off the calling thread, so this method returns true before any
            // file is converted.
            new Thread("SubmitSurface Therad") {
                @Override
                public void run() {
                    final List<String> succeedBlockList = new ArrayList<String>();
                    final List<String> failedBlockList = new ArrayList<String>();

                    int n = 0;
                    for(File file : tplFiles) {
                        String fileName = file.getName();
                        progressMonitor.setNote(fileName);

                        // The filter guarantees the name ends with the extension, so removing that
                        // many characters leaves the base name; a 12-character name with a
                        // 4-character extension yields its first 8 characters.
                        String desTPLXFileName = fileName.substring(0,
                                fileName.length() - TemplateType.IMPOSITION.getExtension().length());
                        TemplateFileNode desTPLXFileNode = new TemplateFileNode(desTPLXDir, desTPLXFileName);

                        // Each file's outcome is recorded under its source file name, not the
                        // target name.
                        boolean b = convertTPL(file, desTPLXFileNode, serviceFactory);
                        if(b == false) {
                            failedBlockList.add(fileName);
                        } else {
                            succeedBlockList.add(fileName);
                        }

                        progressMonitor.setProgress(++n);
                        // Cancellation is checked only after a file finishes, so the current file
                        // is always completed; later files appear in neither list.
                        if(progressMonitor.isCanceled()) {
                            break;
                        }
                    }

                    // The lists are read only after the worker loop has finished adding to them,
                    // and the callback runs before the monitor closes.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            callback.run();
                            progressMonitor.close();

                            boolean successs = !succeedBlockList.isEmpty();
                            boolean fail = !failedBlockList.isEmpty();

                            StringBuilder msg = new StringBuilder(R.GANGING_IMPOSETPL_CONVERT_COMPLETE);
                            if(successs) {
                                msg.append("\n").append(R.GANGING_IMPOSETPL_CONVERT_SUCCESS);
                                for(String fileName : succeedBlockList) {
                                    msg.append("\n    ").append(fileName);
                                }
                            }

                            if(fail) {
                                msg.append("\n").append(R.GANGING_IMPOSETPL_CONVERT_FAIL);
                                for(String fileName : failedBlockList) {
                                    msg.append("\n    ").append(fileName);
                                }
                            }

                            // At least one file is always processed, so one list is non-empty: all
                            // successes give information, mixed results a warning, only failures
                            // an error.
                            int messageType = JOptionPane.INFORMATION_MESSAGE;
                            if(successs && fail)
                                messageType = JOptionPane.WARNING_MESSAGE;
                            else if(fail)
                                messageType = JOptionPane.ERROR_MESSAGE;

                            UIUtil.showLongMessageDialog(owner,
                                    msg.toString(), R.GANGING_IMPOSETPL_CONVERT_RESULT, messageType);
                        }
                    });
                }
            }.start();
            return true;
        }

        return false;
    }

    /**
     * The chooser is built from preferences under the IMPORT_EXPORT key and set up to pick a
     * single directory.
     */
    private static final JFileChooser createTPLConvertFileChooser(String title, ServiceFactory serviceFactory) {
        Preferences pref = serviceFactory.getPreferencesService().userRootNode();
        JFileChooser filechooser = FileChooserUtil.getFileChooser(
            RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));

        filechooser.setMultiSelectionEnabled(false);
        filechooser.setDialogTitle(title);
        filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        filechooser.setDialogType(JFileChooser.OPEN_DIALOG);

        return filechooser;
    }

    /**
     * Accepts existing regular files whose lower-cased name ends with the imposition extension;
     * directories are rejected.
     */
    private static final class TPLFileFilter implements FileFilter {
        public boolean accept(File pathname) {
            if(pathname.exists() && pathname.isFile()
                    && pathname.getName().toLowerCase().endsWith(TemplateType.IMPOSITION.getExtension())) {
                return true;
            }

            return false;
        }
    }
}
