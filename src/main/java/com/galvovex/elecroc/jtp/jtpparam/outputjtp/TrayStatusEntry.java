/*
 * Plain holder for one tray row: name, paper size, capacity and level, all as strings.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

public class TrayStatusEntry {
  public TrayStatusEntry() {
  }
   public String TrayName;
   public String PaperSize;
   public String MaxCapacity;
   public String CurrentLevel;
}
