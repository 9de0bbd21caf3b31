/*
 * Shows one mark's details in a fixed-position Swing panel: source path, size in bytes, page size
 * in the configured unit, and its separation colours. jbInit places every component with absolute
 * bounds once, at construction, and setMark later fills the texts from a MarkInfo or blanks them
 * when given null.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.MarkInfo;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MarkInfoPanel extends JPanel {
    SystemParam param = SystemParam.getInstance();

    JLabel jLabel1 = new JLabel();

    JLabel jLabel3 = new JLabel();

    JLabel jLabel4 = new JLabel();

    JLabel sourceLabel = new JLabel();

    JLabel sizeLabel = new JLabel();

    JLabel dmLabel = new JLabel();

    JLabel jLabel9 = new JLabel();

    JScrollPane jScrollPane1 = new JScrollPane();

    MutableList sepList = new MutableList();

    /**
     * Any layout error is printed, so construction itself does not fail.
     */
    public MarkInfoPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        jLabel1.setText(param.getResourceString("job.PDFPageInfo.SourceFile"));
        jLabel1.setBounds(new Rectangle(15, 25, 100, 20));
        // With a null layout each component depends on its setBounds call; a component added
        // without bounds keeps zero size and does not show.
        this.setLayout(null);
        jLabel3.setRequestFocusEnabled(true);
        jLabel3.setText(param.getResourceString("job.PDFPageInfo.FileSize"));
        jLabel3.setBounds(new Rectangle(15, 67, 100, 20));
        jLabel4.setRequestFocusEnabled(true);
        jLabel4.setText(param.getResourceString("job.PDFPageInfo.PageSize"));
        jLabel4.setBounds(new Rectangle(15, 107, 100, 20));
        
        sourceLabel.setBounds(new Rectangle(115, 25, 500, 20));
        sizeLabel.setBounds(new Rectangle(115, 67, 160, 20));
        dmLabel.setBounds(new Rectangle(115, 107, 180, 20));

        jLabel9.setText(param.getResourceString("job.PDFPageInfo.SeparateColorList"));
        jLabel9.setBounds(new Rectangle(315, 50, 170, 20));
        jScrollPane1.setBounds(new Rectangle(315, 70, 170, 95));
        this.add(jScrollPane1, null);
        this.add(sourceLabel, null);
        this.add(jLabel1, null);
        this.add(jLabel9, null);
        this.add(jLabel3, null);
        this.add(sizeLabel, null);
        this.add(jLabel4, null);
        this.add(dmLabel, null);
        // The separation list sits in the scroll pane's viewport, so long lists scroll inside the
        // 170x95 area.
        jScrollPane1.getViewport().add(sepList, null);
        sepList.setBackground(Color.white);
    }

    public void setMark(MarkInfo info) {
        if (info != null) {
            sourceLabel.setText(info.getFilePath());
            sizeLabel.setText(info.getFileSize() + " Bytes");
            // Spans are X1-X0 by Y1-Y0; for X0=0, X1=210, Y0=0, Y1=297 the strings "210.0" and
            // "297.0" go to Unit, because String.valueOf of a double keeps the decimal.
            String pageSize = Unit.parseToDisplayData(param.getUnitType(), String.valueOf(info.getX1() - info.getX0())) + "  X  "
                    + Unit.parseToDisplayData(param.getUnitType(), String.valueOf(info.getY1() - info.getY0())) + "  "
                    + Unit.getLocaleUnitLabel(); 
            dmLabel.setText(pageSize);
            
            sepList.getContents().removeAllElements();
            sepList.addElements(info.getSepList());
        } else {
            // Null blanks every field; MarkViewer passes null after a refresh or a deletion.
            sourceLabel.setText("");
            sizeLabel.setText("");
            dmLabel.setText("");
            sepList.getContents().removeAllElements();
        }
    }
}
