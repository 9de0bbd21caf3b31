/*
 * Table model that lists templates with file name, creation date, creator, page count and comment,
 * and lets only the comment be edited. An edit writes the new comment into the Template object,
 * then saves it through the TemplateService given at construction. If saving fails, the old
 * comment is put back and the cell is refreshed, so the table does not show a value that was not
 * stored.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.service.TemplateService;

import java.util.Date;

/**
 * 模板列表模型类
 */
public class TemplateInfoTableModel extends GangingTableModel<TemplateInfo> {

    private static final long serialVersionUID = 2993858008713699196L;

    /**
     * 模板列表列类型
     */
    private static final Class<?>[] COLUMN_CLASSES = { String.class, Date.class, String.class, String.class,
                                                      String.class };


    /**
     * 模板列表列名称
     */
    private static final String[] COLUMN_NAMES = { WORD_NAME, WORD_CREATEDATE, WORD_CREATOR, WORD_PAGECOUNT,
                                                  WORD_COMMENT };


    private TemplateService templateService;


    public TemplateInfoTableModel(TemplateService templateService) {
        this.templateService = templateService;
    }


    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }


    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }


    @Override
    public int[] getFixedColumnIndexs() {
        return new int[] { 0, 3 };
    }


    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] {};
    }


    @Override
    protected Object getValueAtColumn(TemplateInfo info, int col) {
        // Every column except 0 reads from the Template, so info must hold one.
        Template template = info.getTemplate();
        switch (col) {
        case 0:
            return info.getTemplateFileNode().getName();
        case 1:
            return template.getCreateDate();
        case 2:
            return template.getCreator();
        case 3:
            // Impose templates show the value from getPartMaxPageNos; all other types show the
            // value from getTotalMaxPageNo.
            if (template.getType() == TemplateType.IMPOSE) {
                return info.getPartMaxPageNos();
            }
            else {
                return info.getTotalMaxPageNo();
            }
        case 4:
            return template.getComment();
        }
        return null;
    }


    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the comment column accepts edits.
        if (col == 4) {
            return true;
        }
        else {
            return false;
        }
    }


    @Override
    public void setValueAt(Object newValue, int row, int col) {
        TemplateInfo info = get(row);
        String oldValue = info.getTemplate().getComment();
        // A null value keeps the current comment but still triggers a save. The col argument is
        // not checked here.
        if (newValue != null) {
            info.getTemplate().setComment(newValue.toString());
        }
        if (!save(info)) {
            info.getTemplate().setComment(oldValue);
            // The model changed and then changed back, so the view is told to redraw the restored
            // value.
            fireTableCellUpdated(row, col);
        }
    }


    private boolean save(TemplateInfo info) {
        return templateService.save(info.getTemplateFileNode(), info.getTemplate());
    }
}
