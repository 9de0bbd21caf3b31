/*
 * Saves a working signature's template to disk or to a template node, and renders a template to an
 * image. saveTemplate copies the template without page content and works only on that copy. It
 * then either asks for a file (on save-as or when no path is known) or reuses the stored local
 * path or system node, and shows an error dialog when writing fails. The chosen path, name and, on
 * save-as, new ID are copied back onto the live template only after a successful write.
 * selectSaveFile repeats the chooser until the name passes checkFileName or the user cancels.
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

/**
 * 保存模板的帮助类，将“保存”与“另存为”的逻辑封装在此辅助类中
 * 
 */
public final class TemplateSaveHelper {

    /**
     * @param parentComponent
     * @param workingSignature
     * @param gangingContext
     * @param isSaveAs
     *            是否另存为
     * @return
     */
    public static final boolean saveTemplate(Component parentComponent, WorkingSignature workingSignature, GangingContext gangingContext, boolean isSaveAs) {
        // Passes null for the cancel flag, so a cancelled file choice is reported only by the
        // false result.
        return saveTemplate(parentComponent, workingSignature, gangingContext, isSaveAs, null);
    }

    /**
     * @param parentComponent
     * @param workingSignature
     * @param gangingContext
     * @param isCancel
     *            传入boolean[]对象。
     *            isCancel==null，则忽略；
     *            isCancel!=null，如果取消了保存文件的选择，则isCancel[0]=true。
     * @return 保存成功，返回true，否则为false
     */
    public static final boolean saveTemplate(Component parentComponent, WorkingSignature workingSignature, GangingContext gangingContext, boolean isSaveAs,
                    boolean[] isCancel) {
        // 复制一份模板，避免模板再次编辑，破坏原始的模板
        Template saveTemplate = null;
        // A null working signature leaves the copy null, so the method returns false before any
        // dialog opens.
        if (workingSignature != null) {
        	CopyHelper copyHelper = new CopyHelper(false);
		// 模板保存时不复制页面内容
		copyHelper.setCopyPageContent(false);
	    // The edits below (name, ID) go to this copy, so a failed write leaves the open template
	    // unchanged.
	    saveTemplate = (Template) copyHelper.copy(workingSignature.getTemplate());
        }
        if (saveTemplate == null) {
            return false;
        }
        // gangingContext must be non-null here; its service factory supplies the template service,
        // preferences and extension used below.
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        boolean result = false;

        WorkingSignatureInfo info = workingSignature.getWorkingSheetInfo();
        // The file dialog opens on save-as, or on plain save when no path has been stored yet;
        // otherwise the stored path kind decides the target.
        if (isSaveAs || info.getSavePathStatus() == WorkingSignatureInfo.PATH_NONE) {
            // 如果是另存为，或者采用“保存”时，且没有保存路径
            String title = isSaveAs ? R.COMMAND_TEMPLATE_SAVEAS : R.COMMAND_TEMPLATE_SAVE;
            // 选择保存文件
            File saveFile = selectSaveFile(parentComponent, title, R.COMMAND_TEMPLATE_SAVE, saveTemplate.getName(), serviceFactory);
            if (saveFile != null) {
                if (isSaveAs) {
                    // 如果是另存为，则采用新的ID
                    saveTemplate.setElementID(UUID.randomUUID());
                }
                // 模板名不含后缀
                String extension = serviceFactory.getTemplateService().getTemplateType().getExtension();
                // Drops as many trailing characters as the extension has: with a four-character
                // extension, a ten-character file name keeps its first six characters. The chosen
                // name is expected to end with the extension.
                String tplName = saveFile.getName().substring(0, saveFile.getName().length() - extension.length());
                saveTemplate.setName(tplName);
                result = saveTemplateToFile(saveTemplate, saveFile, serviceFactory);
                // The path, the live template's new name, and on save-as the new ID, are taken
                // only after the write succeeds; a failed write keeps the path saved before.
                if (result) {
                    // 保存成功
                    workingSignature.getWorkingSheetInfo().setSavePath(saveFile.getPath(), WorkingSignatureInfo.PATH_LOCAL);
                    workingSignature.getTemplate().setName(tplName);
                    if (isSaveAs) {
                        workingSignature.getTemplate().setElementID(saveTemplate.getElementID());
                    }
                    // 通知WorkspaceContent保存了workingSignature.getTemplate()，方便以后重新打开
                    gangingContext.getWorkspaceContent().update(workingSignature.getTemplate());
                } else {
                    // 保存失败
                    JOptionPane.showMessageDialog((JFrame) parentComponent, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // A null file means the chooser was dismissed; the caller learns this through
                // isCancel[0] only when it passed an array.
                if (isCancel != null) {
                    isCancel[0] = true;
                }
                result = false;
            }

        } else {
            // 保存路径存在，则采用该路径
            if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_LOCAL) {
                // Writes over the stored local path; the working info is left unchanged, whether
                // the write succeeds or fails.
                File saveFile = new File(info.getSavePath());
                result = saveTemplateToFile(saveTemplate, saveFile, serviceFactory);
                if (!result) {
                    // 保存失败
                    JOptionPane.showMessageDialog((JFrame) parentComponent, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                }
            } else if (info.getSavePathStatus() == WorkingSignatureInfo.PATH_SYSTEM) {
                // With a null stored node, nothing is written, no dialog is shown and the result
                // stays false. Any other path status also falls through with false.
                TemplateFileNode saveFile = workingSignature.getWorkingSheetInfo().getTemplateNodeFile();
                if (saveFile != null) {
                    result = saveTemplateToNodeFile(saveTemplate, saveFile, serviceFactory);
                    if (!result) {
                        // 保存失败
                        JOptionPane.showMessageDialog((JFrame) parentComponent, R.GANGING_TEMPLATE_SAVE_FAILED, R.COMMAND_SAVE, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

        }
        // True only when the template service reported a successful write.
        return result;
    }

    /**
     * 保存模板到文件系统文件
     * 
     * @param template
     * @param serviceFactory
     * @return
     */
    public static final boolean saveTemplateToNodeFile(Template template, TemplateFileNode fileNode, ServiceFactory serviceFactory) {
        // Returns the template service's own result for writing to the node.
        return serviceFactory.getTemplateService().save(fileNode, template);
    }

    /**
     * 保存模板到本地文件
     * 
     * @param template
     * @param file
     * @return
     */
    public static final boolean saveTemplateToFile(Template template, File file, ServiceFactory serviceFactory) {
        // Returns the template service's own result for writing to the local file.
        return serviceFactory.getTemplateService().save(file, template);
    }

    /**
     * 选择保存文件
     * 
     * @param parent
     * @param title
     * @param approveButtonText
     * @param defaultFileName
     * @return
     */
    public static final File selectSaveFile(Component parent, String title, String approveButtonText, String defaultFileName, ServiceFactory serviceFactory) {
        // 打开文件选择器，增加上次操作提示
        PreferencesService prefService = serviceFactory.getPreferencesService();
        Preferences pref = prefService.userRootNode();
        // The chooser is built from the IMPORT_EXPORT preference key and its node under the user
        // root, so chooser settings are kept across sessions.
        JFileChooser filechooser = FileChooserUtil.getFileChooser(RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT.getPrefNode(pref));
        // With the accept-all filter off, the template filter below is the only one offered.
        filechooser.setAcceptAllFileFilterUsed(false);
        String extension = serviceFactory.getTemplateService().getTemplateType().getExtension();
        String description = R.COMMON_TEMPLATE + "(*" + extension + ")";
        // FileNameExtensionFilter matches the text after a file name's last dot, so the filter
        // gets the extension minus its first character, the dot in the "(*ext)" description.
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension.substring(1));
        filechooser.setFileFilter(filter);
        filechooser.setDialogTitle(title);
        // The template's current name is offered as the default file name.
        filechooser.setSelectedFile(new File(defaultFileName));
        File destFile = null;
        String fileName = null;
        // 保存文件
        do {
            destFile = FileChooserUtil.saveToFile(filechooser, parent, approveButtonText, true, true);
            if (destFile != null) {
                // Strips the extension length from the end, the same way saveTemplate later
                // derives the template name, so the check sees that same name.
                fileName = destFile.getName().substring(0, destFile.getName().length() - extension.length());
            }
        } while ((destFile != null) && !checkFileName(fileName, parent));
        return destFile;
    }

    /**
     * Returns true for a null name or when no character of the name is in
     * FilterField.DEFAULT_ILLEGAL_CHARS; on the first match it stops both loops and shows the
     * illegal-character message. For example, "a?b" fails if '?' is in that set.
     */
    private static boolean checkFileName(String fileName, Component comp) {
        boolean result = true;
        if (fileName == null) {
            return result;
        }
        for (char c : fileName.toCharArray()) {
            if (!result) {
                break;
            }
            for (char c1 : FilterField.DEFAULT_ILLEGAL_CHARS) {
                if (!result) {
                    break;
                }
                if (c == c1) {
                    result = false;
                }
            }
        }
        if (!result) {
            String message = FilterField.buildIllegalMessage(FilterField.DEFAULT_ILLEGAL_CHARS);
            JOptionPane.showMessageDialog(comp, message, R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
        }
        return result;
    }

    /**
     * 将模板保存为图像文件
     * 
     * @param template
     * @param zoomScale
     * @param formatName
     *            图像格式
     * @param output
     *            图像文件
     * @throws IOException
     */
    public static final void saveTemplateToImageFile(Template template, float zoomScale, String formatName, File output) throws IOException {
        // Renders the template with saveTemplateToImage and writes it out; ImageIO's IOException
        // passes to the caller.
        BufferedImage imageSaved = saveTemplateToImage(template, zoomScale);
        // 保存到文件
        ImageIO.write(imageSaved, formatName, output);
    }

    /**
     * 将模板绘制为图像
     * 
     * @param template
     * @param zoomScale
     * @return
     */
    public static final BufferedImage saveTemplateToImage(Template template, float zoomScale) {
        // 生成Icon
        SignatureIcon prevIcon = new SignatureIcon();
        // Surface and sheet gaps of 50 and the zoom scale set the icon's size, which in turn sets
        // the image size read below.
        prevIcon.setTemplate(template);
        prevIcon.setSurfaceGap(50);
        prevIcon.setSheetGap(50);
        prevIcon.setZoomScale(zoomScale);
        prevIcon.setPaintSheetName(true);

        // 获取Icon的尺寸，创建画布
        int w = prevIcon.getIconWidth();
        int h = prevIcon.getIconHeight();
        // TYPE_3BYTE_BGR has no alpha channel, so the saved image is fully opaque.
        BufferedImage imageSaved = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
        // The canvas is first filled with the graphics' current paint, so areas the icon leaves
        // unpainted get one solid color.
        Graphics2D g2d = imageSaved.createGraphics();

        // 在画布上绘制Icon
        g2d.fill(new Rectangle2D.Double(0, 0, w, h));
        // Hints are set before painting so they apply to the icon's shapes, images and text.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The icon is drawn at the origin; the JLabel only fills the component argument that
        // paintIcon requires.
        prevIcon.paintIcon(new JLabel(), g2d, 0, 0);
        // Releases the graphics context; the image keeps what was drawn.
        g2d.dispose();
        return imageSaved;
    }
}
