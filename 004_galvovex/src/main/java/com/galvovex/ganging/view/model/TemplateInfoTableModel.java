/*
 * Table model for TemplateInfo rows with five columns: template file name, creation date, creator,
 * page count and comment. Only the comment column is editable. setValueAt writes the new comment
 * into the template and saves it through the TemplateService given to the constructor. If the save
 * fails, the old comment is put back and the cell is refreshed.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.util.DateUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateInfo;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.service.TemplateService;

import java.util.Date;

public class TemplateInfoTableModel extends GangingTableModel<TemplateInfo> {
    
    private static final long serialVersionUID = 2993858008713699196L;

    private static final Class<?>[] COLUMN_CLASSES = {String.class, String.class, String.class, String.class, String.class};
    
    private static final String[] COLUMN_NAMES = {WORD_NAME, WORD_CREATEDATE, WORD_CREATOR, WORD_PAGECOUNT, WORD_COMMENT};
    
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
        return new int[] {0,3};
    }

    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] {};
    }

    @Override
    protected Object getValueAtColumn(TemplateInfo info, int col) {
        Template template = info.getTemplate();
        switch(col) {
            case 0 :
                return info.getTemplateFileNode().getName();
            case 1 :
                return DateUtil.formatDate(template.getCreateDate());
            case 2 : 
                return template.getCreator();
            case 3 :
                // IMPOSE templates show the per-part maximum page numbers. Every other type shows
                // the single total maximum page number.
                if (template.getType() == TemplateType.IMPOSE) {
                    return info.getPartMaxPageNos();
                } else {
                    return info.getTotalMaxPageNo();
                }
            case 4 : 
                return template.getComment();
        }
        // Indices outside 0 to 4 give null.
        return null;
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 4;
    }

    /**
     * The column index is not checked, so any call writes the comment. A null value leaves the
     * comment as it was but still triggers a save.
     */
    @Override
    public void setValueAt(Object newValue, int row, int col) {
        TemplateInfo info = get(row);
        String oldValue = info.getTemplate().getComment();
        if (newValue != null) {
            info.getTemplate().setComment(newValue.toString());
        }
        // Roll back the edited comment when it could not be saved
        if (!save(info)) {
            info.getTemplate().setComment(oldValue);
            this.fireTableCellUpdated(row, col);
        }
    }

    /**
     * Writes the template to its file node. The returned flag decides whether setValueAt rolls
     * back.
     */
    private boolean save(TemplateInfo info) {
        return templateService.save(info.getTemplateFileNode(), info.getTemplate());
    }
    
}
