/*
 * Static helpers that let the user create or edit a smart mark in a property dialog, then write it
 * to disk or place it on the active sheet. The three public edit entry points differ only in the
 * flags they pass to editSmartMark. Editing always works on a copy. Only after OK are the changes
 * copied back onto the caller's object, the name cleaned, and the mark saved or imported as the
 * flags and dialog ask. Saving goes through SmartMarkService, either into a directory node or into
 * a file picked in a chooser limited to .fsm files. When no directory node is given, the user
 * picks a folder, and the last confirmed folder is kept in lastDirNode across calls.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import javax.swing.filechooser.FileNameExtensionFilter;
import com.galvovex.common.util.FileChooserUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.BarSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.CustomSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.RectangleSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.RegSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SampleSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SignatureSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.TextSmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.common.ReflectionUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SmartMarkService;
import com.galvovex.ganging.view.MarkView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final public class SmartMarkSaveHelper {
    /**
     * Folder confirmed in the most recent SaveSmartMarkDialog, preselected the next time
     * saveToNodeFile must ask for a target. Being static, it is shared by every caller, and it
     * stays null until a first save dialog is confirmed.
     */
    private static AbstractDirNode lastDirNode = null;

    /**
     * 创建套印图示
     * 
     * @param owner
     * @param gangingContext
     * @param parentDirNode
     * @param originalSmartMark
     * @return 创建成功，返回true；否则，返回false
     */
    public static final boolean createSmartMark(Window owner,
            GangingContext gangingContext, SmartMarkDirNode parentDirNode,
            SmartMark originalSmartMark) {
        // Creation: the dialog gets the "new" title, the property view is built from the service
        // factory alone, and on OK the result is saved into parentDirNode, or into a folder the
        // user picks when that is null.
        return editSmartMark(owner, gangingContext, parentDirNode,
                originalSmartMark, false, false, true);
    }

    /**
     * 编辑存在磁盘上的套印图示
     * 
     * @param owner
     * @param gangingContext
     * @param destFileNode
     * @return 编辑成功，返回true；否则，返回false
     */
    public static final boolean editSmartMarkFileNode(Window owner,
            GangingContext gangingContext, SmartMarkFileNode destFileNode) {
        // 找到套印图示所在的父节点，为编辑后保存文件做准备
        final SmartMarkDirNode parentDirNode = (SmartMarkDirNode) destFileNode
                .getParent();

        // 获得原套印图示的SmartMark对象
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        SmartMarkService smartMarkService = serviceFactory
                .getSmartMarkService();
        // Starts the dialog from the mark as it is currently stored in the file node; on OK the
        // edited result is saved again under the node's parent folder.
        SmartMark originalSmartMark = smartMarkService.get(destFileNode);

        return editSmartMark(owner, gangingContext, parentDirNode,
                originalSmartMark, true, false, true);
    }

    /**
     * 编辑在工作区中的套印图示，该套印图示可能存在磁盘上，也可能是自创建的
     * 
     * @param owner
     * @param gangingContext
     * @param parentDirNode
     * @param originalSmartMark
     * @return origianalSmartMark被更新后，返回true；否则，返回false
     */
    public static final boolean editSmartMarkInWorkspace(Window owner,
            GangingContext gangingContext, SmartMarkDirNode parentDirNode,
            SmartMark originalSmartMark) {
        // Workspace mode builds the property view with the context as WorkspaceContext, and
        // isSaveToFile is false, so OK only updates originalSmartMark in place and writes no file.
        return editSmartMark(owner, gangingContext, parentDirNode,
                originalSmartMark, true, true, false);
    }

    /**
     * 编辑或创建套印图示，并按需写入磁盘上对应的套印图示文件中
     * 
     * @param owner
     * @param gangingContext
     * @param parentDirNode
     *            保存到磁盘上的目标文件夹
     * @param originalSmartMark
     *            传入的原套印图示对象，如果参数为null，则返回false
     * @param isEdit
     *            编辑模式
     * @param isWorkspaceEditMode
     *            是否用于编辑在工作区中的套印图示
     * @param isSaveToFile
     *            修改后，是否将修改结果保存到文件
     * @return 创建或编辑成功，返回true；否则，返回false
     */
    private static final boolean editSmartMark(Window owner,
            GangingContext gangingContext, SmartMarkDirNode parentDirNode,
            SmartMark originalSmartMark, boolean isEdit,
            boolean isWorkspaceEditMode, boolean isSaveToFile) {
        if (originalSmartMark == null)
            return false;
        CopyHelper copyHelper = new CopyHelper(false);
        // The dialog edits this copy, so Cancel leaves originalSmartMark untouched; the same
        // copyHelper is handed to copyTo below when the changes are applied.
        SmartMark copyMark = (SmartMark) copyHelper.copy(originalSmartMark);

        // 创建该图示对应的配置面板
        SmartMarkPropertyView markPropertyView = createSmartMarkPropertyView(
                gangingContext, copyMark, isWorkspaceEditMode);
        SmartMarkPropertyDialog dialog = createSmartMarkPropertyDialog(owner,
                gangingContext, parentDirNode, copyMark, isEdit,
                markPropertyView);

        dialog.showMe();

        // On Cancel or close, nothing is copied back, saved or added to a sheet.
        if (!dialog.isOkPressed())
            return false;

        // Changes reach the caller's object only here, after OK, so any other holder of that
        // reference sees the edit.
        copyMark.copyTo(originalSmartMark, copyHelper);
        String fileName = dialog.getSmartMarkName();
        fileName = fileName.trim(); // 过滤掉结尾的空白和'.'
        // The loop repeats because trimming can expose another trailing dot: "mark. ." loses its
        // dot and space to become "mark.", then becomes "mark". A name made only of dots and
        // spaces ends up empty.
        while (fileName.endsWith(".")) {
            fileName = fileName.substring(0, fileName.length() - 1);
            fileName = fileName.trim();
        }
        // The name is set before saving because saveToNodeFile takes the mark's name as the
        // default file name.
        originalSmartMark.setName(fileName);

        if (isSaveToFile)
            saveToNodeFile(owner, gangingContext, parentDirNode,
                    originalSmartMark);

        // Optionally also places the edited mark on the sheet of the active workspace; this is
        // skipped without notice when no workspace is active.
        if (dialog.isAddToSheet()) {
            WorkSpacePane workSpacePane = gangingContext.getWorkspaceContent()
                    .getActiveWorkspace();
            if (workSpacePane != null) {
                List<SmartMark> marks = new ArrayList<SmartMark>();
                marks.add(originalSmartMark);
                // Ties the mark to the template of the current working signature before
                // importSmartMark puts a copy of it on the sheet.
                originalSmartMark.setCurrentTemplate(gangingContext
                        .getCurrentWorkingSignature().getTemplate());
                SmartMarkUtil.importSmartMark(marks, workSpacePane);
            }
        }

        // Returns true whenever OK was pressed, even if the file save failed; a save failure is
        // only reported to the user in a message box.
        return true;
    }

    /**
     * 创建套印图示编辑面板
     * 
     * @param gangingContext
     * @param smartMark
     * @param isWorkspaceEditMode
     * @return 返回套印图示编辑面板
     */
    private static final SmartMarkPropertyView createSmartMarkPropertyView(
            GangingContext gangingContext, SmartMark smartMark,
            boolean isWorkspaceEditMode) {
        // Returned as null if finding or calling the constructor throws; the exception is only
        // printed, and the null view is passed on to the dialog.
        SmartMarkPropertyView markPropertyView = null;
        try {
            ServiceFactory serviceFactory = gangingContext.getServiceFactory();
            SmartMarkType type = smartMark.getType();
            Class<? extends SmartMarkPropertyView> markPropertyViewClass = getSmartMarkPropertyView(type);
            // The view class must offer a constructor taking (WorkspaceContext, ServiceFactory) in
            // workspace mode, or (ServiceFactory) otherwise.
            if (isWorkspaceEditMode) {
                Object[] args = { (WorkspaceContext) gangingContext,
                        serviceFactory };
                Class<?>[] argsClass = { WorkspaceContext.class,
                        ServiceFactory.class };
                markPropertyView = (SmartMarkPropertyView) ReflectionUtil
                        .getObjectByConstructor(markPropertyViewClass, args,
                                argsClass);
            } else {
                Object[] args = { serviceFactory };
                Class<?>[] argsClass = { ServiceFactory.class };
                markPropertyView = (SmartMarkPropertyView) ReflectionUtil
                        .getObjectByConstructor(markPropertyViewClass, args,
                                argsClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markPropertyView;
    }

    /**
     * 根据套印图示类型返回编辑面板类
     * 
     * @param smartMarkType
     * @return 编辑面板，若无，则默认返回RegSmartMarkPropertyView
     */
    private static final Class<? extends SmartMarkPropertyView> getSmartMarkPropertyView(
            SmartMarkType smartMarkType) {
        // Fold and crop marks share SampleSmartMarkPropertyView, and line marks reuse
        // RegSmartMarkPropertyView; any type not listed also falls back to
        // RegSmartMarkPropertyView.
        switch (smartMarkType) {
        case SignatureSmartMark:
            return SignatureSmartMarkPropertyView.class;
        case FoldSmartMark:
        case CropSmartMark:
            return SampleSmartMarkPropertyView.class;
        case LineSmartMark:
            return RegSmartMarkPropertyView.class;
        case RectangleSmartMark:
            return RectangleSmartMarkPropertyView.class;
        case RegSmartMark:
            return RegSmartMarkPropertyView.class;
        case TextSmartMark:
            return TextSmartMarkPropertyView.class;
        case BarSmartMark:
            return BarSmartMarkPropertyView.class;
        case CustomSmartMark:
            return CustomSmartMarkPropertyView.class;
        default:
            return RegSmartMarkPropertyView.class;
        }

    }

    /**
     * 根据套印图示类型创建套印编辑对话框
     * 
     * @param owner
     * @param gangingContext
     * @param parentDirNode
     * @param smartMark
     * @param isEdit
     * @param markPropertyView
     * @return 返回套印对话框
     */
    private static final SmartMarkPropertyDialog createSmartMarkPropertyDialog(
            Window owner, GangingContext gangingContext,
            SmartMarkDirNode parentDirNode, SmartMark smartMark,
            boolean isEdit, SmartMarkPropertyView markPropertyView) {
        String title = isEdit ? R.GANGING_SMARTMARK_EDIT
                : R.GANGING_SMARTMARK_NEW;
        SmartMarkType type = smartMark.getType();
        // Only line, Reg, bar and custom marks get a dedicated dialog subclass; every other type
        // uses the base SmartMarkPropertyDialog. Each branch casts owner to Frame.
        switch (type) {
        case LineSmartMark:
            return new LineSmartMarkPropertyDialog((Frame) owner, title,
                    gangingContext, parentDirNode, smartMark, markPropertyView,
                    isEdit);
        case RegSmartMark:
            return new RegSmartMarkPropertyDialog((Frame) owner, title,
                    gangingContext, parentDirNode, smartMark, markPropertyView,
                    isEdit);
        case BarSmartMark:
            return new BarSmartMarkPropertyDialog((Frame) owner, title,
                    gangingContext, parentDirNode, smartMark, markPropertyView,
                    isEdit);
        case CustomSmartMark:
            return new CustomSmartMarkPropertyDialog((Frame) owner, title,
                    gangingContext, parentDirNode, smartMark, markPropertyView,
                    isEdit);
        default:
            return new SmartMarkPropertyDialog((Frame) owner, title,
                    gangingContext, parentDirNode, smartMark, markPropertyView,
                    isEdit);
        }
    }

    /**
     * Save-as to a freely chosen file: the chooser proposes the mark's current name, cancelling
     * does nothing, and a failed write shows an error box. A null approveButtonText is passed on
     * to the chooser.
     */
    public static final void saveAsToFile(Component parentComponent,
            GangingContext gangingContext, SmartMark smartMark) {
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        String fileName = smartMark.getName();

        File file = selectSaveFile(parentComponent,
                R.GANGING_SMARTMARK_NEW, null,
                fileName, serviceFactory);
        if (file != null) {
            boolean r = saveToFile(smartMark, file, serviceFactory);
            if (!r) {
                String msg = R.GANGING_SMARTMARK_SAVE_FAILED;
                JOptionPane.showMessageDialog(parentComponent, msg,
                        R.GANGING_SMARTMARK_NEW, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * 将传入的套印图示对象保存到磁盘文件中
     * 
     * @param parentComponent
     * @param gangingContext
     * @param parentDirNode
     * @param smartMark
     */
    public static final void saveToNodeFile(Component parentComponent,
            GangingContext gangingContext, SmartMarkDirNode parentDirNode,
            SmartMark smartMark) {
        // A null mark is ignored: no dialog is shown and nothing is written or refreshed.
        if (smartMark == null)
            return;

        SmartMarkDirNode dirNode = parentDirNode;
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        String fileName = smartMark.getName();
        // Without a target folder, the user picks one in SaveSmartMarkDialog, which may also
        // change the file name. The dialog is parented to a Dialog when the component is one;
        // otherwise the component is cast to Frame.
        if (dirNode == null) {
            SaveSmartMarkDialog saveDialog = null;
            if (parentComponent instanceof Dialog) {
                saveDialog = new SaveSmartMarkDialog(
                        (Dialog) parentComponent, gangingContext,
                        R.GANGING_SMARTMARK_SAVE);
            } else {
                saveDialog = new SaveSmartMarkDialog(
                        (Frame) parentComponent, gangingContext,
                        R.GANGING_SMARTMARK_SAVE);
            }
            saveDialog.setDefautName(fileName);
            saveDialog.setTargetDirNode(lastDirNode);

            saveDialog.showMe();
            if (saveDialog.isOkPressed()) {
                dirNode = saveDialog.getSelectedDir();
                fileName = saveDialog.getFileName();
                // Only a confirmed choice updates the remembered folder, so cancelling keeps the
                // previous lastDirNode.
                lastDirNode = dirNode;
            }
        }

        // dirNode is still null when the save dialog was cancelled; then nothing is written and
        // the mark view is not refreshed.
        if (dirNode != null) {
            SmartMarkFileNode fileNode = new SmartMarkFileNode(dirNode,
                    fileName);
            // The mark's name is synced to the possibly edited file name, so the stored mark and
            // its file agree.
            smartMark.setName(fileName);
            boolean r = saveToNodeFile(smartMark, fileNode, serviceFactory);
            if (r) {
                String msg = R.GANGING_SMARTMARK_CREATE_SUCCEED;
            } else {
                String msg = R.GANGING_SMARTMARK_SAVE_FAILED;
                JOptionPane.showMessageDialog(parentComponent, msg,
                        R.GANGING_SMARTMARK_NEW, JOptionPane.ERROR_MESSAGE);
            }

            // The mark view is refreshed after both success and failure.
            MarkView markView = (MarkView) gangingContext.getViewManager()
                    .getView(ViewTypeEnum.Mark);
            markView.refresh();
        }
    }

    /**
     * 将传入的套印图示对象保存到磁盘文件中
     * 
     * @param smartMark
     * @param fileNode
     * @param serviceFactory
     * @return 保存成功，返回true；否则，返回false
     */
    public static final boolean saveToNodeFile(SmartMark smartMark,
            SmartMarkFileNode fileNode, ServiceFactory serviceFactory) {
        SmartMarkService smartMarkService = serviceFactory
                .getSmartMarkService();
        return smartMarkService.save(fileNode, smartMark);
    }

    /**
     * 将传入的套印图示对象保存到磁盘文件中
     * 
     * @param smartMark
     * @param file
     * @param serviceFactory
     * @return 保存成功，返回true；否则，返回false
     */
    public static final boolean saveToFile(SmartMark smartMark, File file,
            ServiceFactory serviceFactory) {
        SmartMarkService smartMarkService = serviceFactory
                .getSmartMarkService();
        return smartMarkService.save(file, smartMark);
    }

    /**
     * 打开文件选择对话框，选定一个位置和名字来保存套印图示文件
     * 
     * @param parent
     * @param title
     * @param approveButtonText
     * @param defaultFileName
     * @param serviceFactory
     * @return 用户选择的文件，如果取消，则为null
     */
    public static final File selectSaveFile(Component parent, String title,
            String approveButtonText, String defaultFileName,
            ServiceFactory serviceFactory) {
        PreferencesService prefService = serviceFactory
                .getPreferencesService();
        Preferences pref = prefService.userRootNode();
        // The chooser is obtained with the IMPORT_EXPORT preference key and its node under the
        // user root preferences.
        JFileChooser filechooser = FileChooserUtil.getFileChooser(
                RSKey.IMPORT_EXPORT.getPrefKey(),
                RSKey.IMPORT_EXPORT.getPrefNode(pref));

        // Only the .fsm filter is offered. extension.substring(1) yields "fsm" because
        // FileNameExtensionFilter takes extensions without the dot.
        filechooser.setAcceptAllFileFilterUsed(false);
        final String extension = ".fsm";
        String description = R.GANGING_SMARTMARK + "(*" + extension + ")";
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description,
                extension.substring(1));
        filechooser.setFileFilter(filter);
        filechooser.setDialogTitle(title);
        filechooser.setSelectedFile(new File(defaultFileName));

        File destFile = null;
        String fileName = null;
        // The chooser reopens until the user cancels (null) or picks a name that passes
        // checkFileName. The checked name is the file name minus as many trailing characters as
        // ".fsm" has, e.g. "logo.fsm" gives "logo".
        do {
            destFile = FileChooserUtil.saveToFile(filechooser, parent,
                    approveButtonText, true, true);
            if (destFile != null) {
                fileName = destFile.getName().substring(0,
                        destFile.getName().length() - extension.length());
            }
        } while (destFile != null
                        && !checkFileName(fileName, parent));

        return destFile;
    }

    /**
     * Returns true when fileName contains none of FilterField.DEFAULT_ILLEGAL_CHARS, and a null
     * name counts as valid. At the first illegal character both loops stop, and an error box
     * listing the illegal characters is shown over comp before false is returned.
     */
    private static boolean checkFileName(String fileName, Component comp) {
        boolean r = true;
        if (fileName == null)
            return r;
        for (char c : fileName.toCharArray()) {
            if (!r)
                break;
            for (char c2 : FilterField.DEFAULT_ILLEGAL_CHARS) {
                if (!r)
                    break;
                if (c == c2)
                    r = false;
            }
        }
        if (!r) {
            String message = FilterField
                    .buildIllegalMessage(FilterField.DEFAULT_ILLEGAL_CHARS);
            JOptionPane.showMessageDialog(comp, message,
                    R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
        }
        return r;
    }
}
