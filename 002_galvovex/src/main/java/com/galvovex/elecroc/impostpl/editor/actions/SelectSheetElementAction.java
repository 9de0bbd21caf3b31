/*
 * Offers select-all style commands for the sheet in the active workspace. Each SelectType constant
 * is a filter that decides which sheet elements a command picks and whether the command can be
 * used right now. Candidates come from one traversal of the sheet's root element. That traversal
 * gathers elements while passing over backgrounds and plate guide marks, and it does not descend
 * into pages or groups. On a state-change event the action asks its select type whether the
 * context allows it, and when triggered it replaces the workspace selection with that type's list.
 * createActionGroup bundles four of these commands into one popup menu entry.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;

@SuppressWarnings({ "FieldCanBeLocal" })
public class SelectSheetElementAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -4246407852993522036L;

    // Fixed at construction; the same constant drives both the enablement test in updateState and
    // the element list built in actionPerformed.
    private SelectType selectType;

    // Each constant supplies accept() as its element filter, and the shared checkContext and
    // getNeedToSelected build on it; SAME_TYPE replaces both so that it works from the primary
    // selection instead.
    enum SelectType implements SheetElementFilter {
        ALL (WORD_SELECTALL) {
            @Override
            @ImplementsInterface
            public boolean accept(SheetElement element) {
                return true;
            }
        },
        ALL_PAGE(COMMAND_PAGES_SELECTALL) {
            @Override
            @ImplementsInterface
            public boolean accept(SheetElement element) {
                return element instanceof Page;
            }
        },
        ALL_ACCESSORY_PAGE(COMMAND_GUTTER_SELECTALL) {
            @Override
            @ImplementsInterface
            public boolean accept(SheetElement element) {
                // TODO:待实现
                return false;
            }
        },
        ALL_MARK(COMMAND_MARKS_SELECTALL) {
            @Override
            @ImplementsInterface
            public boolean accept(SheetElement element) {
                return element instanceof Mark;
            }
        },
        SAME_TYPE(COMMAND_ELEMENTS_SLECTALL) {
            // Unlike the shared version, enablement here depends only on the primary selection,
            // not on the collected elements: with an empty selection the command is off, otherwise
            // it is on exactly when accept() admits the primary element.
            @Override
            public boolean checkContext(WorkspaceContext workspaceContext) {
                WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
                SelectionModel selectionModel = workspace.getSelectionModel();
                if (!selectionModel.isSelectionEmpty()) {
                    SheetElement primaryElement =  selectionModel.getPrimarySelection();
                    // 出血线/裁刀线/拼版标记/背景 不支持相同元素的选择
                    return accept(primaryElement);
                }
                return false;
            }

            @Override
            public List<SheetElement> getNeedToSelected(WorkspaceContext workspaceContext) {
                WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
                SheetElement primaryElement =  workspace.getSelectionModel().getPrimarySelection();
                List<SheetElement> needToSelectedList = new ArrayList<SheetElement>();
                needToSelectedList.add(primaryElement);
                List<SheetElement> childrenList = getChildrenElementList(workspaceContext);
                for (SheetElement sheetElement : childrenList) {
                    if (sheetElement.getClass() == primaryElement.getClass()) {
                        needToSelectedList.add(sheetElement);
                    }
                }
                return needToSelectedList;
            }

            @Override
            @ImplementsInterface
            public boolean accept(SheetElement primaryElement) {
                /* 出血线/裁刀线/拼版标记/背景 不支持相同元素的选择*/
                boolean accept = primaryElement != null && !(primaryElement instanceof BackgroundSheetElement)
                        && !(primaryElement instanceof GuideLine) && !(primaryElement instanceof CenterMark)
                        && !(primaryElement.getParent() instanceof AbstractSheetElementGroup)
                        && !primaryElement.isFromSmartMark();
                return accept;
            }
        };

        /**
         * Display text for the command, used for the action's name and tooltip; it is separate
         * from the enum's name(), which feeds the icon path and the command key.
         */
        private String name;

        /**
         * Enabled when at least one collected element passes accept(); a null or empty list gives
         * false, so even ALL is disabled on a sheet with nothing collectable.
         */
        public boolean checkContext(WorkspaceContext workspaceContext) {
            List<SheetElement> childrenList = getChildrenElementList(workspaceContext);
            boolean hasChild =  childrenList != null && !childrenList.isEmpty();
            if (hasChild) {
                for (SheetElement sheetElement : childrenList) {
                    if (accept(sheetElement)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Keeps the traversal order of getChildrenElementList; when nothing passes, an empty list
         * is returned and handed to setSelectedElements as is.
         */
        public List<SheetElement> getNeedToSelected(WorkspaceContext workspaceContext) {
            List<SheetElement> needToSelectedList = new ArrayList<SheetElement>();
            List<SheetElement> childrenList = getChildrenElementList(workspaceContext);
            for (SheetElement sheetElement : childrenList) {
                if (accept(sheetElement)) {
                    needToSelectedList.add(sheetElement);
                }
            }
            return needToSelectedList;
        }

        public ImageIcon getImageIcon() {
            // The path comes from the constant's name, so ALL_PAGE gives
            // "/images/template/select_all_page.png".
            return ResourceLoader.getImageIcon(new StringBuilder("/images/template/select_").append(name()
                    .toLowerCase()).append(".png").toString());
        }

        public String getActionCommandKey() {
            // For example, SAME_TYPE yields "impostpl.select.same_type".
            return new StringBuilder("impostpl.select.").append(name().toLowerCase()).toString();
        }

        SelectType(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    // Name, tooltip and command key are stored before UIUtil.installAccelerator(this) is called,
    // so that call sees an action that already carries them.
    public SelectSheetElementAction(SelectType selectType) {
        putValue(Action.NAME, selectType.getName());
        putValue(Action.SHORT_DESCRIPTION, selectType.getName());
        putValue(ACTION_COMMAND_KEY, selectType.getActionCommandKey());
        this.selectType = selectType;
        UIUtil.installAccelerator(this);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // The selection is replaced wholesale, not added to; focus then returns to the workspace
        // so that later keyboard input reaches the editor rather than the menu.
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SelectionModel selectionModel = workspace.getSelectionModel();
        List<SheetElement> needToSelectedList = selectType.getNeedToSelected(workspaceContext);
        selectionModel.setSelectedElements(needToSelectedList);
        workspace.requestFocusInWindow();
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        // Only full refreshes and selection changes re-evaluate the action; other event types
        // leave its enabled state as it was.
        EventType eventType = event.getEventType();
        if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE) {
            // The inherited no-argument checkContext is tried first; when it fails, the action is
            // disabled without consulting the select type, whose own check reads the active
            // workspace.
            if (!checkContext()) {
                setEnabled(false);
                return;
            }
            boolean enabled = selectType.checkContext(workspaceContext);
            setEnabled(enabled);
        }
    }

    // Walks the sheet tree from the root with reverseVisit and collects each element the visitor
    // is handed, so the list order follows that reverse traversal.
    private static List<SheetElement> getChildrenElementList(WorkspaceContext workspaceContext) {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SheetElement rootElement = workspace.getSheet().getRootSheetElement();
        final List<SheetElement> childrenList = new ArrayList<SheetElement>();
        rootElement.reverseVisit(new SheetElementVisitor() {
            @Override
            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                childrenList.add(sheetElement);
                return true;
            }

            @Override
            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // Backgrounds get SKIP_SELF, and guide lines and center and central marks get
                // SKIP_CHILDREN_AND_SELF. Pages and groups get SKIP_CHILDREN, which keeps the
                // commands at the level of the page or group rather than its contents.
                if (sheetElement instanceof BackgroundSheetElement) {
                    return VisitControl.SKIP_SELF;
                } else if (sheetElement instanceof GuideLine || sheetElement instanceof CenterMark
                        || sheetElement instanceof CentralMark) {
                    return VisitControl.SKIP_CHILDREN_AND_SELF;
                } else if (sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) {
                    return VisitControl.SKIP_CHILDREN;
                }
                return VisitControl.CONTINUE;
            }

            @Override
            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {

            }
        });
        return childrenList;
    }

    public static PopupMenuAction createActionGroup() {
        // The popup holds the ALL, ALL_PAGE, ALL_MARK and SAME_TYPE commands, in that menu order.
        PopupMenuAction actGroup = new PopupMenuAction(new SelectSheetElementAction(SelectType.ALL),
                new SelectSheetElementAction(SelectType.ALL_PAGE),
                new SelectSheetElementAction(SelectType.ALL_MARK),
                new SelectSheetElementAction(SelectType.SAME_TYPE));
        actGroup.setName(WORD_CHOOSE);
        actGroup.setToolTipText(WORD_CHOOSE);
        actGroup.setIcon(ResourceLoader.getImageIcon("/images/template/select.png"));
        return actGroup;
    }

}
