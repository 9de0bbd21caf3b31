/*
 * Static helpers that load a template through the template service and let the user pick a
 * template file. The short selectOpenTemplateFile derives its filter from the service's template
 * extension and delegates to the full overload. The full overload builds the chooser with
 * createTemplateFileChooser and opens it through FileChooserUtil.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.TemplateFileChooserPreview;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * 模板加载的辅助类
 */
public final class TemplateLoadHelper {

    public static final Template loadTemplate(File file, ServiceFactory serviceFactory) throws IOException {
        TemplateService templateService = serviceFactory.getTemplateService();
        // The opened stream is handed to the template service to parse; a missing or unreadable
        // file raises the IOException from FileInputStream.
        return templateService.loadTemplate(new FileInputStream(file));
    }
    
    /**
     * 返回选中的模板文件
     * @param parent 父窗口
     * @param title 对话框标题
     * @param approveButtonText 对话框按钮
     * @param serviceFactory
     * @return
     */
    public static final File selectOpenTemplateFile(Component parent,
            String title, String approveButtonText, ServiceFactory serviceFactory) {
         
         TemplateService templateService = serviceFactory.getTemplateService();
         String extension = templateService.getTemplateType().getExtensionName();
         // For an extension of "tpl" the filter text becomes the template label followed by
         // "(*.tpl)".
         String description = R.COMMON_TEMPLATE +"(*." + extension + ")";
         String[] extensions = { extension };
         
         // Uses a preview accessory and no preselected file.
         return selectOpenTemplateFile( parent, title, approveButtonText, serviceFactory, true,
                                       null, description, extensions);
    }

    /**
     * 返回选中的模板文件
     * @param parent 父窗口
     * @param title 对话框标题
     * @param approveButtonText 对话框按钮
     * @param serviceFactory
     * @param hasPreview 是否需要模板预览图标
     * @param defaultFileName 默认选中的文件名
     * @param description 文件列表上方的说明文字
     * @param extensions 可用的文件扩展名
     * @return
     */
    public static final File selectOpenTemplateFile(Component parent,
            String title, String approveButtonText, ServiceFactory serviceFactory,
            boolean hasPreview, String defaultFileName, String description, String[] extensions) {
        JFileChooser filechooser = createTemplateFileChooser(title, serviceFactory, hasPreview, defaultFileName, description, extensions);
        
        // Returns FileChooserUtil's result for the configured chooser unchanged.
        return FileChooserUtil.openSingleFile(filechooser, parent, approveButtonText);
    }    
    
    /**
     * 创建模板文件选择对话框
     * @param title 对话框标题
     * @param serviceFactory
     * @param hasPreview 是否需要模板预览图标
     * @param defaultFileName 默认选中的文件名
     * @param description 文件列表上方的说明文字
     * @param extensions 可用的文件扩展名
     * @return
     */    
    public static final JFileChooser createTemplateFileChooser(String title,
            ServiceFactory serviceFactory, boolean hasPreview, String defaultFileName, 
            String description, String[] extensions) {
        Preferences pref = serviceFactory.getPreferencesService().userRootNode();

        // The chooser comes from FileChooserUtil, keyed by the IMPORT_EXPORT preference key and
        // node under the user's root preferences.
        JFileChooser filechooser = FileChooserUtil.getFileChooser(
                RSKey.IMPORT_EXPORT.getPrefKey(), RSKey.IMPORT_EXPORT
                        .getPrefNode(pref));
        // Turning off the accept-all filter leaves the extension filter as the only choice, so
        // only directories and files with the given extensions are listed.
        filechooser.setAcceptAllFileFilterUsed(false);

        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extensions);
        
        filechooser.setFileFilter(filter);
        filechooser.setDialogTitle(title);
        
        if ( hasPreview ) {
            // 模板预览图
            TemplateFileChooserPreview preview = new TemplateFileChooserPreview(
                    filechooser, serviceFactory);
            // The preview listens for chooser property changes, such as the selected file
            // changing, and is shown as the chooser's accessory.
            filechooser.addPropertyChangeListener(preview);
            filechooser.setAccessory(preview);
        }
        
        // Null or empty names leave the chooser's selection as it is; any other name is wrapped as
        // a File.
        if (defaultFileName != null && !defaultFileName.equals("")) {
            filechooser.setSelectedFile(new File(defaultFileName));
        }       
        
        return filechooser;
    }

}
