/*
 * Hosts the property editors of the selected smart mark. setSmartMark asks the editor factory for
 * editors that match the mark and the edit mode. updateEditors then binds each editor to the mark,
 * passes the active workspace to the editors that take one, and hides the front/back editor on
 * single-sided sheets. Edit mode simply means having a workspace context, so the constructor
 * without one gives a non-workspace view. Editors come from the factory's per-class cache, so the
 * same instances are rebound whenever the selection changes.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 智能唛头属性面板实现类
 *
 */
public class SmartMarkPropertyView extends JPanel{
    private static final long serialVersionUID = 8382704313375319353L;

    /** 当前元素 */
    protected SmartMark smartMark;
    /** 编辑器工厂 */
    protected SmartMarkEditorFactory editorFactory;
    /** 当前元素的属性编辑器 */
    protected List<? extends SmartMarkPropertyEditor> propertyEditors;
    /** 当前上下文 */
    protected WorkspaceContext workspaceContext;
    /** 服务工厂 */
    protected ServiceFactory serviceFactory;

    public SmartMarkPropertyView(ServiceFactory serviceFactory) {
        // A null context makes isWorkspaceEditMode false, so text marks get the list without the
        // binding editor and every editor receives a null workspace.
        this(null, serviceFactory);
    }


    public SmartMarkPropertyView(WorkspaceContext workspaceContext,  ServiceFactory serviceFactory) {
        this(workspaceContext, new SmartMarkEditorFactory(serviceFactory));
        // This is assigned after the protected constructor runs, so getServiceFactory returns null
        // for views created through that constructor directly.
        this.serviceFactory = serviceFactory;
    }

    protected SmartMarkPropertyView(WorkspaceContext workspaceContext, SmartMarkEditorFactory editorFactory) {
        this.workspaceContext = workspaceContext;
        this.editorFactory = editorFactory;

        UIUtil.setGridPanelStyle(this);
    }
    public SmartMark getSmartMark() {
        return smartMark;
    }

    public ServiceFactory getServiceFactory() {
        return serviceFactory;
    }

    public boolean isWorkspaceEditMode() {
        return workspaceContext != null;
    }

    /**
     * 编辑元素
     *
     * @param smartMark
     */
    public void setSmartMark(SmartMark smartMark) {
        // The editor list is replaced on every call; updateEditors then clears the panel when the
        // list is empty.
        this.smartMark = smartMark;

        // 取得当前元素的属性编辑器集合
        propertyEditors = editorFactory.getEditors(smartMark, isWorkspaceEditMode());

        // 更新编辑器显示
        updateEditors();
    }

    /**
     * 取得指定类型的属性编辑器
     * @param <T> 接口的具体子类
     *
     * @param editorClasse 编辑器类型
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends SmartMarkPropertyEditor> T getEditors(Class<T> editorClasse) {
        // Matching uses the exact runtime class, so a subclass of the requested type is not
        // returned; the result is null when no editors are loaded or none match.
        if (propertyEditors != null && !propertyEditors.isEmpty()) {
            // 取得匹配类型的编辑器
            for (SmartMarkPropertyEditor editor : propertyEditors) {
                if (editor.getClass() == editorClasse) {
                    return (T) editor;
                }
            }
        }
        return null;
    }

    protected void updateEditors() {
        // With no mark or no editors, the panel is emptied and the list set to null, so getEditors
        // returns null afterwards.
        if (smartMark == null || propertyEditors == null || propertyEditors.isEmpty()) {
            this.removeAll();
            this.propertyEditors = null;
            this.revalidate();
            this.repaint();
            return;
        }

        // This is computed once before the loop, because every editor uses the same answer.
        boolean isSingleSide = isSingleSide();

        WorkSpacePane workspace = null;
        if (isWorkspaceEditMode()) {
            // Outside edit mode, workspace stays null and is still passed to the editors below.
            workspace = workspaceContext.getActiveWorkspace();
        }

        // 设置每一个编辑器里的图元及其显示情况
        for (SmartMarkPropertyEditor editor : propertyEditors) {

            // Each editor that holds a workspace reference receives the current one, or null
            // outside edit mode, before it is bound to the mark.
            if (editor instanceof SmartMarkTextBindEditor) {
                ((SmartMarkTextBindEditor) editor).setWorkSpacePane(workspace);
            } else if (editor instanceof OtherBarSmartMarkEditor) {
                ((OtherBarSmartMarkEditor) editor).setWorkSpacePane(workspace);
            } else if (editor instanceof OtherSmartMarkEditor) {
                ((OtherSmartMarkEditor) editor).setWorkSpacePane(workspace);
            }

            // Binding reloads the editor's controls from the mark, because each editor's
            // setSmartMark calls updateProperties.
            editor.setSmartMark(smartMark);
            JComponent component = editor.getComponent();
            // Visibility is set again on every call, so an editor hidden for a single-sided sheet
            // becomes visible again on the next double-sided one.
            component.setVisible(isVisibleEditor(editor, isSingleSide));
        }

        this.revalidate();
        this.repaint();
    }

    /**
     * 返回当前工作空间是否为单面（其作用目前只影响到正反面属性编辑器的显示）
     *
     * @return
     */
    protected boolean isSingleSide() {
        // 工作空间模式编辑下判断是否为单面
        if (isWorkspaceEditMode()) {
            // An active workspace is assumed to have a non-null sheet; only SINGLE_SIDED counts as
            // single-sided, and having no active workspace counts as double-sided.
            WorkSpacePane workSpacePane = workspaceContext.getActiveWorkspace();
            if (workSpacePane != null) {
                Sheet sheet = workSpacePane.getSheet();
                if (sheet.getWorkStyle() == WorkStyle.SINGLE_SIDED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 返回编辑器是否显示
     *
     * @param editor 属性编辑器
     * @param singleSide 是否单面
     * @return
     */
    protected final static boolean isVisibleEditor(SmartMarkPropertyEditor editor, boolean singleSide) {
        Class<? extends SmartMarkPropertyEditor> editorClass = editor.getClass();

        // Only the exact SmartMarkFrontBackEditor class is hidden, and only when singleSide is
        // true; every other editor is shown.
        if (singleSide && editorClass == SmartMarkFrontBackEditor.class) {
            return false;
        }

        // 默认显示该属性编辑器
        return true;
    }
}
