/*
 * Shows a titled, scrollable list of text entries. The entries live in a DefaultListModel and are
 * drawn by a ColorRenderer. Entries are matched by prefix: addItem skips a new item when an
 * existing entry already starts with it, and setValue rewrites the first matching entry in the
 * form "name=value". setRootName appends an entry and also passes that text to the renderer's
 * addRootName.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InfoListPane extends JPanel {
  private JList paramList;
  private DefaultListModel model;
  private SystemParam param = SystemParam.getInstance();
  private ColorRenderer render = new ColorRenderer();

  public InfoListPane(String title) {
    try {
      jbInit(title);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit(String title) throws Exception {
    this.setLayout(new BorderLayout());
    model = new DefaultListModel();
    paramList = new JList(model);
    paramList.setCellRenderer(render);
    paramList.setEnabled(true);
    this.setBorder(BorderFactory.createTitledBorder(title));

    JScrollPane scrollPane = new JScrollPane(paramList);

    this.add(scrollPane,BorderLayout.CENTER);
  }

  /**
   * Ignores the item when any existing entry starts with it. For example, adding "Width" while
   * "Width=297" is listed adds nothing, so calling this again never duplicates an entry.
   */
  public void addItem(String item){
      int size=model.size();
      for(int i=0;i<size;i++){
        String origItem=(String)model.getElementAt(i);
        if(origItem!=null && origItem.startsWith(item)){
            return;
        }
      }
      model.addElement(item);
  }

  /**
   * Finds the first entry starting with paramName and replaces it. For example, value "300" turns
   * "Width=297" or "Width" into "Width=300". If no entry matches, the model is left unchanged.
   */
  public void setValue(String paramName, String value) {
      if(paramName==null)
        return;
      Object[] elements=model.toArray();
      for(int i=0;i<elements.length;i++){
          String element=(String)elements[i];
          if(element!=null && element.startsWith(paramName)){
              String newValue="";
              // indexOf must be greater than 0, so an entry whose first character is '=' takes the
              // else branch and gets a second "=value" appended.
              if(element.indexOf('=')>0){
                newValue=element.substring(0,element.indexOf('=')+1) +value;
              }else{
                newValue=element+"="+value;
              }
              int index=model.indexOf(element);
              model.setElementAt(newValue,index);
              return;
          }
      }
  }

  public void setRootName(String rootName){
      // Unlike addItem, this does no prefix check, so the same root name can be added twice.
      model.addElement(rootName);
      render.addRootName(rootName);
  }
    public void removeItem(String item){
        model.removeElement(item);
    }
    public  void removeAll(){
        model.removeAllElements();
    }

}
