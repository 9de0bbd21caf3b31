/*
 * Shows the input trays in a table: the inherited tray pane and refresh button are laid out, and
 * the table is filled at once from parallel lists held by the base class. Each row takes the tray
 * name, the paper name with its size in brackets, the maximum capacity and the current level from
 * the same index in those lists.
 */
package com.galvovex.elecroc.jtp.c910;

import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.TrayStatusEntry;

import java.awt.Cursor;

public class TrayStatusPanel extends AbsTrayStatusPanel
{
    private static final long serialVersionUID = 3001183253182991963L;

    public TrayStatusPanel(C910 jtp)
    {
        super(jtp);
        jbInit();
    }

    private void jbInit()
    {
        XYLayout layout = new XYLayout();
        setLayout(layout);
        add(paneInputTray, new XYConstraints(10, 5, 745, 300));
        add(btnRefresh, new XYConstraints(600, 315, 120,22));
        UpdateUI();
    }

    /**
     * The lists are read by index up to the length of InputTrayNameList, so every other list must
     * be at least that long. The wait cursor is shown only while the rows are being rebuilt.
     */
    public void UpdateUI(){
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        dataInputModel.clearRowElements();
        java.util.Vector  data = new java.util.Vector();
        int rowNum = InputTrayNameList.size();
        for (int i = 0; i < rowNum; i ++) {
            TrayStatusEntry entry = new TrayStatusEntry();
            entry.TrayName = InputTrayNameList.get(i);
            entry.PaperSize = InputTrayPaperNameList.get(i) + getMediaType(TrayMediaSizeXList.get(i),TrayMediaSizeYList.get(i));
            entry.MaxCapacity = InputTrayMaxCapacityList.get(i);
            entry.CurrentLevel = InputTrayCurrentLevelList.get(i);
            data.addElement(entry);
        }
        dataInputModel.setRowElements(data);
        tableInputTray.clearSelection();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Treats each size as thousandths and cuts the fraction off: "210000" and "297000" give "(210
     * x 297)", and "210900" still gives 210. An empty or unparsable size gives "", so only the
     * paper name is shown.
     */
    private String getMediaType(String wid,String hei){
        if((wid.length()==0)||(hei.length()==0)) return "";
        String s=""; int x,y;
        try{
            x=(int)(Float.parseFloat(wid)/1000f); y=(int)(Float.parseFloat(hei)/1000f);
            s="("+x+" x "+y+")";
        }catch(Exception e){
            s="";
        }
        return s;
    }
}
