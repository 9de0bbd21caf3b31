/*
 * Shows the input tray table and a refresh button, both inherited from the superclass, at fixed
 * positions on an absolute layout. UpdateUI rebuilds the table with one TrayStatusEntry per tray,
 * reading the superclass's parallel tray lists at the same index. The constructor fills the table
 * once, and UpdateUI can be called again later.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;

import java.awt.Cursor;
import java.util.Vector;

public class TrayStatusPanel extends AbsTrayStatusPanel{
  
	private static final long serialVersionUID = 3001183253182991963L;

	public TrayStatusPanel(JtpParamView jtp){
    super(jtp);
    this.jbInit();
  }

  private void jbInit() {
    XYLayout xYLayout1 = new XYLayout();
    this.setLayout(xYLayout1);
    this.add(paneInputTray, new XYConstraints(10,5,745,300));
    this.add(btnRefresh, new XYConstraints(600,315,120,22));
    // Running this from the constructor means the inherited tray lists must be non-null by the
    // time the superclass constructor returns.
    UpdateUI();
  }


  //根据当前托盘数据刷新表格
  public void UpdateUI(){
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // Clearing first keeps old rows from staying in the table next to the new ones.
    dataInputModel.clearRowElements();
    com.galvovex.elecroc.jtp.jtpparam.outputjtp.TrayStatusEntry tmp;
    Vector data = new Vector();
    
    // Only the name list sets the row count, so every other list must be at least that long.
    int      rowNum = InputTrayNameList.size();
    for(int i=0;i<rowNum;i++){
      tmp = new com.galvovex.elecroc.jtp.jtpparam.outputjtp.TrayStatusEntry();
      tmp.TrayName  = InputTrayNameList.get(i);
      // The size suffix is appended with no separator, so a name plus "(210 x 297)" reads as one
      // string.
      tmp.PaperSize = InputTrayPaperNameList.get(i) + getMediaType(TrayMediaSizeXList.get(i),TrayMediaSizeYList.get(i));
      tmp.MaxCapacity = InputTrayMaxCapacityList.get(i);
      tmp.CurrentLevel = InputTrayCurrentLevelList.get(i);
      data.addElement(tmp);
    }
    
    dataInputModel.setRowElements(data);
    this.tableInputTray.clearSelection();
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));    
  }

  /**
   * Sizes are divided by 1000 and truncated, so "210000" and "297500" give "(210 x 297)". Empty or
   * unparsable input gives "".
   */
  private String getMediaType(String wid,String hei){
    if(wid.length() == 0 || hei.length() == 0)
      return "";
    String s = "";
    try{
      int x = (int)( Float.parseFloat(wid) / 1000f);
      int y = (int)( Float.parseFloat(hei) / 1000f);
      s = "(" + x + " x " + y + ")";
    }catch(Exception e){
      s = "";
    }
    return s;
  }

}
