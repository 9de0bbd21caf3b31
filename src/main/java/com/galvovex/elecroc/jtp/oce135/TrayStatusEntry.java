/*
 * Plain holder for one tray's four display strings, used as a table row.
 */
package com.galvovex.elecroc.jtp.oce135;

public class TrayStatusEntry{
  public String TrayName;
  public String PaperSize;
  public String MaxCapacity;
  public String CurrentLevel;
  public TrayStatusEntry(){
    
  }
}
