/*
 * Saves a template from a working signature, choosing the destination from the signature's
 * save-path status: a file the user picks (for save-as or a signature never saved), the remembered
 * local path, or a template node through the template service. The work is done on a copy of the
 * live template; only after a successful write are its name, and on save-as its new ID, copied
 * back to the live template and pushed to the workspace. The file chooser reopens until the user
 * cancels or gives a name free of illegal characters. Separately, a template can be rendered
 * through a SignatureIcon into a BufferedImage and written with ImageIO.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.SignatureIcon;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class TemplateSaveHelper {

    /**
     * Passes no cancel flag, so callers of this overload cannot tell a cancelled dialog from a
     * failed save.
     */
    public static final boolean saveTemplate(final Component parentComponent, final WorkingSignature workingSignature, final GangingContext gangingContext, final boolean isSaveAs) {
        return saveTemplate(parentComponent, workingSignature, gangingContext, isSaveAs, null);
    }

    /**
     * Returns true only when the template service reports a successful save. When isCancel is
     * non-null, its element 0 is set to true if the user dismisses the file chooser. A status
     * other than the three handled ones leaves the result false and shows no message.
     */
    public static final boolean saveTemplate(final Component parentComponent, final WorkingSignature workingSignature, final GangingContext gangingContext, final boolean isSaveAs, final boolean[] isCancel) {
        Template saveTemplate = null;
        if (workingSignature != null) {
            // The copy leaves out page content, and the save works only on this copy, so renaming
            // it or giving it a new ID does not touch the live template before the write succeeds.
            final CopyHelper copyHelper = new CopyHelper(false);
            copyHelper.setCopyPageContent(false);
            saveTemplate = (Template) copyHelper.copy(workingSignature.getTemplate());
        }

        // A null working signature ends here with false, before gangingContext or the signature
        // info is used.
        if (saveTemplate == null)
            return false;
        final ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        boolean r = false;
        final WorkingSignatureInfo info = workingSignature.getWorkingSheetInfo();
        // Save-as, or a signature with no recorded path, always goes through the file chooser.
        if (isSaveAs || info.getSavePathStatus() == WorkingSignatureInfo.PATH_NONE) {
            final String title = isSaveAs ? R.COMMAND_TEMPLATE_SAVEAS : R.COMMAND_TEMPLATE_SAVE;
            final File saveFile = selectSaveFile(parentComponent, title, R.COMMAND_TEMPLATE_SAVE, saveTemplate.getName(), serviceFactory);
            if (saveFile != null) {
                // The path is recorded before writing; if the write fails, it is reset to
                // PATH_NONE below so the next plain save prompts again.
                workingSignature.getWorkingSheetInfo().setSavePath(saveFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);
                if (isSaveAs) {
                    // Save-as gives the saved template a fresh random ID, so it is stored as a
                    // separate template rather than under the original's identity.
                    saveTemplate.setElementID(UUID.randomUUID());
                }
                final String extension = serviceFactory.getTemplateService().getTemplateType().getExtension();
                // The template name is the file name minus as many trailing characters as the
                // extension has; with an extension of ".abc", "cover.abc" gives "cover".
                final String tplName = saveFile.getName().substring(0, saveFile.getName().length() - extension.length());
                saveTemplate.setName(tplName);
                r = saveTemplateToFile(saveTemplate, saveFile, serviceFactory);
                // Only a successful write changes the live template's name, and its ID on save-as,
                // and updates the workspace with it.
                if (r) {
                    workingSignature.getTemplate().setName(tplName);
                    if (isSaveAs) {
                        workingSignature.getTemplate().setElementID(saveTemplate.getElementID());
                    }
                    gangingContext.getWorkspaceContent().update(workingSignature.getTemplate());
                } else {
                    workingSignature.getWorkingSheetInfo().setSavePath(null, WorkingSignatureInfo.PATH_NONE);
                    // The parent must be a JFrame here, because it is cast before the error dialog
                    // is shown.
                    JOptionPane.showMessageDialog((JFrame) parentComponent, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // A null file means the chooser was cancelled; nothing is written and the path
                // status is left unchanged.
                if (isCancel != null) {
                    isCancel[0] = true;
                }
                r = false;
            }
        } else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_LOCAL) {
            // A signature already saved locally is written straight to its remembered path, with
            // no dialog.
            final File saveFile = new File(info.getSavePath());
            r = saveTemplateToFile(saveTemplate, saveFile, serviceFactory);
            if (!r) {
                JOptionPane.showMessageDialog((JFrame) parentComponent, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
            }
        } else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_SYSTEM) {
            // A PATH_SYSTEM signature is saved into its template node instead of a local file.
            final TemplateFileNode saveFile = workingSignature.getWorkingSheetInfo().getTemplateNodeFile();
            r = saveTemplateToNodeFile(saveTemplate, saveFile, serviceFactory);
            if (!r) {
                JOptionPane.showMessageDialog((JFrame) parentComponent, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
            }
        }
        return r;
    }

    /**
     * 保存排版运行模板内容
     */
    public static final boolean saveTemplateToNodeFile(final Template saveTemplate, final TemplateFileNode fileNode, final ServiceFactory serviceFactory) {
        // The success flag comes directly from the template service's node save.
        return serviceFactory.getTemplateService().save(fileNode, saveTemplate);
    }

    /**
     * 保存到本地文件
     */
    public static final boolean saveTemplateToFile(final Template saveTemplate, final File saveFile, final ServiceFactory serviceFactory) {
        // The success flag comes directly from the template service's file save.
        return serviceFactory.getTemplateService().save(saveFile, saveTemplate);
    }

    /**
     * The chooser is built from the import/export preference node, so it picks up the stored
     * location. Only the template-type filter is offered. The method returns null when the user
     * cancels; otherwise it returns a file whose base name passed checkFileName.
     */
    public static final File selectSaveFile(final Component parent, final String title, final String approveButtonText, final String defaultFileName, final ServiceFactory serviceFactory) {
        final PreferencesService prefService = serviceFactory.getPreferencesService();
        final Preferences pref = prefService.userRootNode();
        final JFileChooser filechooser = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));
        filechooser.setAcceptAllFileFilterUsed(false);
        final String extension = serviceFactory.getTemplateService().getTemplateType().getExtension();
        final String description = R.COMMON_TEMPLATE + "(*" + extension + ")";
        // FileNameExtensionFilter wants extensions without the leading dot, so the first character
        // is dropped; for example ".abc" becomes "abc".
        final FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension.substring(1));
        filechooser.setFileFilter(filter);
        filechooser.setDialogTitle(title);
        filechooser.setSelectedFile(new File(defaultFileName));

        File destFile = null;
        String fileName = null;
        do {
            destFile = FileChooserUtil.saveToFile(filechooser, parent, approveButtonText, true, true);
            if (destFile != null) {
                // The base name is taken the same way as in saveTemplate, by cutting off the
                // extension's length from the end.
                fileName = destFile.getName().substring(0, destFile.getName().length() - extension.length());
            }
        } while ((destFile != null) && (!checkFileName(fileName, parent)));
        return destFile;
    }

    /**
     * A null name counts as valid. Otherwise every character is checked against FilterField's
     * default illegal set; the first match stops both loops and shows one error dialog listing the
     * illegal characters.
     */
    private static boolean checkFileName(final String fileName, final Component comp) {
        boolean r = true;
        if (fileName == null)
            return r;
        for (final char c : fileName.toCharArray()) {
            if (!r)
                break;
            for (final char illegalChar : FilterField.DEFAULT_ILLEGAL_CHARS) {
                if (!r)
                    break;
                if (c == illegalChar) {
                    r = false;
                }
            }
        }
        if (!r) {
            final String message = FilterField.buildIllegalMessage(FilterField.DEFAULT_ILLEGAL_CHARS);
            JOptionPane.showMessageDialog(comp, message, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
        }
        return r;
    }

    /**
     * formatName is an ImageIO format name; any IOException from the write reaches the caller.
     */
    public static final void saveTemplateToImageFile(final Template template, final float zoomScale, final String formatName, final File output) throws IOException {
        final BufferedImage imageSaved = saveTemplateToImage(template, zoomScale);
        ImageIO.write(imageSaved, formatName, output);
    }

    /**
     * The preview icon uses 50-unit gaps between surfaces and between sheets and paints sheet
     * names. The zoom is set before the width and height are read, so the image size follows the
     * zoom.
     */
    public static final BufferedImage saveTemplateToImage(final Template template, final float zoomScale) {
        final SignatureIcon prevIcon = new SignatureIcon();
        prevIcon.setTemplate(template);
        prevIcon.setSurfaceGap(50f);
        prevIcon.setSheetGap(50f);
        prevIcon.setZoomScale(zoomScale);
        prevIcon.setPaintSheetName(true);
        final int w = prevIcon.getIconWidth();
        final int h = prevIcon.getIconHeight();
        // TYPE_3BYTE_BGR has no alpha channel, so every pixel ends up opaque.
        final BufferedImage imageSaved = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
        final Graphics2D g2d = imageSaved.createGraphics();
        // The whole canvas is filled with the graphics' starting paint before the icon is drawn
        // over it.
        g2d.fill(new Rectangle2D.Double(0, 0, w, h));
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // A throwaway JLabel serves as the component argument that paintIcon requires.
        prevIcon.paintIcon(new JLabel(), g2d, 0, 0);
        g2d.dispose();
        return imageSaved;
    }
}
