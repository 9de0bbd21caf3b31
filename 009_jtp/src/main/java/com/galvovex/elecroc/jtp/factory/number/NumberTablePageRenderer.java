/*
 * Turns an Integer page selector in a table cell into localized text from SystemParam resource
 * strings. The number table uses it, inside a striped wrapper, for its first column.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.table.DefaultTableCellRenderer;

public class NumberTablePageRenderer extends DefaultTableCellRenderer
{

    private static final long serialVersionUID = -98566824381163335L;
    
    private SystemParam strLoader = SystemParam.getInstance();

    protected void setValue(Object value)
    {
        if (value instanceof Integer){
            int page = ((Integer)value).intValue();
            // -2 and below show the "all" label, -1 the "last" label and 0 the "first" label. A
            // positive value such as 3 becomes the order label, then 3, then the page label.
            if (page<=-2){
                setText(strLoader.getResourceString("number.all"));
            } else if (page < 0 && page>=-1){
                setText(strLoader.getResourceString("number.last"));
            } else if (page == 0){
                setText(strLoader.getResourceString("number.first"));
            } else {
                setText(strLoader.getResourceString("number.order") + " " + page + " " + strLoader.getResourceString("number.pageNum"));
            }
        }
        else
        {
            // Any value that is not an Integer, null included, clears both the icon and the text.
            setIcon(null);
            setText(null);
        }
    }
}
