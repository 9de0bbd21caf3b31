/*
 * A settings panel for seven integer layout sizes: four for the main frame (width, height, a left
 * width and a bottom height) and three for the job desktop (a tree width, an editor height and a
 * run list width). setConfigData copies the values from a ConfigData into IntFields, and
 * saveConfig writes each non-empty field back to that same object. checkParam accepts any input,
 * so the limits given to each IntField in jbInit are the only bounds applied. All components are
 * placed with absolute bounds rather than a layout manager.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LayoutPanel extends JPanel implements IConfigable{
	private static final long serialVersionUID = 7163760208052556167L;
	private SystemParam param = SystemParam.getInstance();
    /**
     * Set only by setConfigData and written by saveConfig, so setConfigData must be called before
     * saveConfig or the first setter call has no target.
     */
    protected ConfigData configData;
    private JPanel mainFramePane = new JPanel();  
  private JPanel desktopPane = new JPanel();
  private JLabel jLabel1 = new JLabel();  
  private IntField wf = new IntField();
  private JLabel jLabel2 = new JLabel();  
  private IntField hf = new IntField();
  private IntField bhf = new IntField();  
  private IntField lwf = new IntField();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel5 = new JLabel();  
  private IntField twf = new IntField();
  private IntField ehf = new IntField();  
  private JLabel jLabel6 = new JLabel();
  private IntField rwf = new IntField();
  private JLabel jLabel7 = new JLabel();

  /**
   * Any exception from jbInit is printed and swallowed, so the panel is still built; if jbInit
   * fails, initUI is skipped and the panel may be only partly laid out.
   */
  public LayoutPanel() {
    try {
    	jbInit();
    	initUI();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  void jbInit() throws Exception {
    
    // A null layout means every child keeps exactly its setBounds rectangle: the main frame group
    // spans y 15 to 139 and the desktop group y 157 to 311, both 440 wide.
    this.setLayout(null);
    mainFramePane.setBorder(new TitledBorder(param.getResourceString("config.MainFrameTitle")));
    mainFramePane.setBounds(new Rectangle(15, 15, 440, 124));
    mainFramePane.setLayout(null);
    desktopPane.setBorder(new TitledBorder(param.getResourceString("config.JobDesktopTitle")));
    desktopPane.setBounds(new Rectangle(15, 157, 440, 154));
    desktopPane.setLayout(null);
    
    jLabel1.setText(param.getResourceString("config.Width"));
    jLabel1.setBounds(new Rectangle(20, 35, 109, 18));
    wf.setBounds(new Rectangle(133, 35, 63, 22));
    jLabel2.setText(param.getResourceString("config.Height"));
    jLabel2.setBounds(new Rectangle(230, 35, 107, 18));
    hf.setBounds(new Rectangle(344, 35, 63, 22));
    bhf.setBounds(new Rectangle(344, 81, 63, 22));
    lwf.setBounds(new Rectangle(133, 80, 63, 22));
    jLabel3.setBounds(new Rectangle(230, 81, 108, 18));
    jLabel3.setText(param.getResourceString("config.BH"));
    jLabel4.setBounds(new Rectangle(20, 81, 108, 18));
    jLabel4.setText(param.getResourceString("config.LW"));
    jLabel5.setText(param.getResourceString("config.JTW"));
    jLabel5.setBounds(new Rectangle(20, 32, 144, 18));
    twf.setBounds(new Rectangle(169, 32, 63, 22));
    ehf.setBounds(new Rectangle(169, 73, 63, 22));
    jLabel6.setBounds(new Rectangle(20, 73, 142, 18));
    jLabel6.setText(param.getResourceString("config.JEH"));
    rwf.setBounds(new Rectangle(169, 112, 63, 22));
    jLabel7.setBounds(new Rectangle(20, 112, 143, 18));
    jLabel7.setText(param.getResourceString("config.RLW"));
    this.add(mainFramePane, null);
    mainFramePane.add(jLabel4, null);
    mainFramePane.add(jLabel1, null);
    mainFramePane.add(lwf, null);
    mainFramePane.add(wf, null);
    mainFramePane.add(jLabel2, null);
    mainFramePane.add(jLabel3, null);
    mainFramePane.add(bhf, null);
    mainFramePane.add(hf, null);
    this.add(desktopPane, null);
    desktopPane.add(jLabel5, null);
    desktopPane.add(jLabel7, null);
    desktopPane.add(jLabel6, null);
    desktopPane.add(twf, null);
    desktopPane.add(ehf, null);
    desktopPane.add(rwf, null);
    
    // Each field gets its own range, for example width 500 to 1280 and height 300 to 1024, with
    // sign entry turned off; what the IntField does with text outside its range is up to IntField.
    wf.setMax(1280);
    wf.setMin(500);
    wf.setSignedSupport(false);
    
    hf.setMax(1024);
    hf.setMin(300);
    hf.setSignedSupport(false);
    
    lwf.setMax(200);
    lwf.setMin(0);
    lwf.setSignedSupport(false);
    
    bhf.setMax(100);
    bhf.setMin(0);
    bhf.setSignedSupport(false);
    
    twf.setMax(300);
    twf.setMin(0);
    twf.setSignedSupport(false);
    
    ehf.setMax(1280);
    ehf.setMin(0);
    ehf.setSignedSupport(false);
    
    rwf.setMax(1280);
    rwf.setMin(0);
    rwf.setSignedSupport(false);
  }
  
  private void initUI(){
		// Clearing opacity on the panel and both bordered groups lets the parent's background show
		// through.
		setOpaque(false);
		mainFramePane.setOpaque(false);
		desktopPane.setOpaque(false);
	}

	public Component getView() {
		return this;
	}
	
	public void saveConfig(){
		// Each field is trimmed, and an empty field is skipped, so the value already in configData
		// stays as it was; any other text goes to Integer.parseInt, which throws
		// NumberFormatException for non-digits and ends the save partway.
		String temp = wf.getText().trim();
		if(!temp.equals("")){
			configData.setMainFrameWidth(Integer.parseInt(temp));
		}
		temp = hf.getText().trim();
		if(!temp.equals("")){
			configData.setMainFrameHeight(Integer.parseInt(temp));
		}
		temp = lwf.getText().trim();
		if(!temp.equals("")){
			configData.setMainFrameLeftWidth(Integer.parseInt(temp));
		}
		temp = bhf.getText().trim();
		if(!temp.equals("")){
			configData.setMainFrameBottomHeight(Integer.parseInt(temp));
		}
		temp = twf.getText().trim();
		if(!temp.equals("")){
			configData.setJtTreeWidth(Integer.parseInt(temp));
		}
		temp = ehf.getText().trim();
		if(!temp.equals("")){
			configData.setJtEditorHeight(Integer.parseInt(temp));
		}
		temp = rwf.getText().trim();
		if(!temp.equals("")){
			configData.setRunListWidth(Integer.parseInt(temp));
		}
	}

	/**
	 * No cross-field checks are made here, so any set of values passes.
	 */
	public boolean checkParam(){
		return true;
	}

	public void setConfigData(ConfigData cd) {
		this.configData = cd;
		
		// Each int becomes text by concatenating it with an empty string, for example 800 becomes
		// "800".
		wf.setText(cd.getMainFrameWidth()+"");
		hf.setText(cd.getMainFrameHeight()+"");
		lwf.setText(cd.getMainFrameLeftWidth()+"");
		bhf.setText(cd.getMainFrameBottomHeight()+"");
		twf.setText(cd.getJtTreeWidth()+"");
		ehf.setText(cd.getJtEditorHeight()+"");
		rwf.setText(cd.getRunListWidth()+"");
	}


}
