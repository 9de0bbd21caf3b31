/*
 * Draws each entry of the template list as a small live preview next to an HTML label showing the
 * template name and, for tpl files, its page count. The renderer is itself the preview pane: each
 * call swaps in that entry's template, and the panel holding the pane and the label is returned
 * for every cell. Because one panel, label and pane serve all cells, each call must set the text,
 * background and border again so that nothing from the last cell carries over.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class TPLPreviewCellRenderer extends TemplatePane implements ListCellRenderer
{
    private SystemParam param = SystemParam.getInstance(); 
    /**
     * A one-pixel empty border for unselected cells, so no highlight is drawn around them.
     */
    private static final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1,1,1,1);
    /**
     * The panel lays out the pane and the label left to right with 5-pixel gaps, and it is the
     * component handed back to JList.
     */
    private JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    private JLabel nameLabel = new JLabel();
    
    TPLPreviewCellRenderer()
    {
        super();
        // This is the starting preview scale; TemplateSelectDialog.setZoomScale changes it later
        // through the inherited setter.
        setZoomScale(0.04f);
        setTemplateNameVisible(false);
        setOpaque(true);
        nameLabel.setOpaque(false);
        container.setOpaque(true);
        // The renderer adds itself to its own panel, so the template set on this pane during a
        // call is what that cell paints.
        container.add(this);
        container.add(nameLabel);
    }
 
    public Component getListCellRendererComponent(JList list, 
                                                Object value, // value to display
                                                int index,    // cell index
                                                boolean isSelected, // is the cell selected
                                                boolean cellHasFocus) // the list and the cell have the focus
    {
        if(value != null)
        {
            // Any non-null value must be a TemplateFileConfig. getTemplate() loads lazily, so the
            // first paint of an unloaded .tpl entry parses its file.
            TemplateFileConfig tplFile = (TemplateFileConfig) value;
            Template tplObj = tplFile.getTemplate();
            this.setTemplate(tplObj);

            if (tplObj != null)
            {
                String pageCountStr = param.getResourceString("param.Impos.pageNumber") + tplObj.getPageCount(true);
    
                // For jdf files, TemplateFileConfig supplies a Template.getNullTPL() placeholder
                // instead of a parsed file, so only the name is shown.
                if(! tplObj.getName().toLowerCase().endsWith(".jdf"))
                {
                    nameLabel.setText("<html>"+tplObj.getName()+"<br>"+pageCountStr+"</html>");
                }
                else
                {
                    nameLabel.setText("<html>"+tplObj.getName()+"</html>");
                }
                // Background and border are set here and for unloaded templates; the null-value
                // branch keeps those of the previously drawn cell.
                container.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
    
                Border border = null;
    
                if (isSelected)
                {
                    // The look and feel may supply no such border; in that case the check below
                    // falls back to the plain focus border.
                    border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
                }
                else
                {
                    border = SAFE_NO_FOCUS_BORDER;
                }
                if (border == null)
                    border = UIManager.getBorder("List.focusCellHighlightBorder");
    
                container.setBorder(border);
    
                return container;
            }
            else
            {
                // A null template occurs when a .tpl file failed to parse;
                // TemplateFileConfig.toString() shows the file name instead.
                nameLabel.setText("<html>"+value.toString()+"</html>");
                container.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);
                Border border = isSelected ? UIManager.getBorder("List.focusSelectedCellHighlightBorder") : SAFE_NO_FOCUS_BORDER;
                if (border == null)
                    border = UIManager.getBorder("List.focusCellHighlightBorder");
                container.setBorder(border);
                return container;
            }
        }
        else
        {
            // String.valueOf on a null value makes the label read "null".
            nameLabel.setText("<html>"+String.valueOf(value)+"</html>");
            return container;
        }
    }

}
