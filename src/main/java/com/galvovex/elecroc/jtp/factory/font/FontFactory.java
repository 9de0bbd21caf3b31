/*
 * A Swing panel for managing missing fonts and their substitutes. It loads the full font library
 * and the list of missing fonts over HTTP when it is built and when Refresh is pressed, and shows
 * them in two lists next to each other. Add, Delete and Clear send INI requests to OperFont.aspx
 * through Communication.doGet, and they change the missing-font list only when the reply's
 * OperationResult/isSuccessful reads true. Pressing a missing font and then a library font records
 * a substitution in fontSubstituteTable. setData and getData turn that table and the default-font
 * combo selection into and out of "key=value" strings.
 */
package com.galvovex.elecroc.jtp.factory.font;

import com.galvovex.elecroc.common.Communication;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.IncKeySelectionManager;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Positions every child with absolute bounds, so any layout change means editing the Rectangle
 * values in jbInit.
 */
public class FontFactory extends JPanel {
    private static final long serialVersionUID = 7773069865496763239L;

    private SystemParam param=SystemParam.getInstance();

    protected JButton refreshBtn=ComponentFactory.createRoundButton();
    protected JButton cleanBtn=ComponentFactory.createRoundButton();
    protected JButton delBtn=ComponentFactory.createRoundButton();
    protected JButton addBtn=ComponentFactory.createRoundButton();

    /**
     * The left list holds the library fonts loaded by loadFontList, and the right list holds the
     * missing fonts loaded by loadAbsenteeList.
     */
    protected MutableList fontList=new MutableList();   //系统字库列表
    protected MutableList absenteeList=new MutableList(); //缺失字体列表
    
    //滚动面板
    protected JScrollPane sp1=new JScrollPane(fontList);
    protected JScrollPane sp2=new JScrollPane(absenteeList);

    //标题、标签、内容盛放面板
    protected JCheckBox ignoreBox=new JCheckBox();
    protected JLabel fontLabel =new JLabel();
    protected JLabel absenteeLabel =new JLabel();
    protected JComboBox fontBox =new JComboBox();
    protected JLabel absentFontLabel =new JLabel();
    protected JPanel backPane=new JPanel();
    /**
     * Maps a missing font name to the library font chosen for it. fontList_mousePressed fills it,
     * SetFontSubstituteTable rebuilds it, and cleanBtn clears it.
     */
    private Hashtable fontSubstituteTable=new Hashtable();

    /**
     * Keeps the combo selection across a refresh, so setFontsInfo can select the same item again
     * after it installs a new model.
     */
    private Object selFont=null;
    private FactoryManager factory;
    private JtpParamView parent=null;

    private String  english    = "";
    private String  chinese    = "";

    /**
     * The key under which jbInit registers ignoreBox with the FactoryManager.
     */
    public static final String FZ_IgnoreAbsentChar ="FZ_IgnoreAbsentChar";

    /**
     * Any exception thrown while the panel is being built is only printed, so the panel can come
     * back partly initialised instead of failing.
     */
    public FontFactory(JtpParamView jtp,FactoryManager factory){
        try {
        	parent=jtp;
            this.factory=factory;
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the components, fills both lists from the server, then attaches the listeners.
     * Because setFontsInfo runs here, constructing the panel does network reads on the calling
     * thread.
     */
    private void jbInit() throws Exception{
        this.setLayout(null);
    	String ignorDiscribe=param.getResourceString("normalizerjtp.FontPanel.IgnoreAbsentee");
        ignoreBox.setText(ignorDiscribe);
        ignoreBox.setBounds(new Rectangle(17,14,147, 22));

        //缺失字体描述
        absentFontLabel.setText(param.getResourceString("normalizerjtp.FontPanel.ENFont"));
        absentFontLabel.setBounds(new Rectangle(20, 40, 136, 22));
        absentFontLabel.setHorizontalAlignment(SwingConstants.LEFT);

        //下拉框
        fontBox.setEnabled(true);
        fontBox.setBounds(new Rectangle(145, 40, 220, 22));
        //设置字体下拉单索引
        fontBox.setKeySelectionManager(new IncKeySelectionManager());

        //缺失字体列表标题
        absenteeLabel.setText(param.getResourceString("normalizerjtp.FontPanel.absentFontList"));
        absenteeLabel.setBounds(new Rectangle(20, 70, 227, 22));

        //字库列表标题
        fontLabel.setText(param.getResourceString("normalizerjtp.FontPanel.FontsList"));
        fontLabel.setBounds(new Rectangle(260, 70, 227, 22));

        //设置缺失字体列表尺寸
        sp2.setBounds(new Rectangle(20, 92, 188, 260));
        //设置字库列表尺寸
        sp1.setBounds(new Rectangle(228, 92, 188, 260));
        //设置为单选
        fontList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        absenteeList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        //添加按钮
        addBtn.setText(param.getResourceString("jtp.Add"));
        addBtn.setMargin(new Insets(0,0,0,0));
        addBtn.setBounds(new Rectangle(430, 100, 70, 25));
        
        //删除按钮

        delBtn.setText(param.getResourceString("jtp.Delete"));
        delBtn.setMargin(new Insets(0,0,0,0));
        delBtn.setBounds(new Rectangle(430, 150, 70, 25));
        //清空按钮

        cleanBtn.setText(param.getResourceString("jtp.Clean"));
        cleanBtn.setMargin(new Insets(0,0,0,0));
        cleanBtn.setBounds(new Rectangle(430, 200, 70, 25));
        //刷新按钮

        refreshBtn.setText(param.getResourceString("jtp.Refresh"));
        refreshBtn.setMargin(new Insets(0,0,0,0));
        refreshBtn.setBounds(new Rectangle(430, 250, 70, 25));

        backPane.setLayout(null);
        backPane.setBounds(new Rectangle(6, 14, 510, 360));
        backPane.setBorder(BorderFactory.createTitledBorder(""));
        backPane.add(sp1, null);
        backPane.add(fontBox, null);
        backPane.add(absenteeLabel, null);
        backPane.add(sp2, null);
        backPane.add(absentFontLabel, null);
        backPane.add(addBtn,null);
        backPane.add(delBtn,null);
        backPane.add(cleanBtn,null);
        backPane.add(refreshBtn,null);
        backPane.add(ignoreBox, null);
        backPane.add(fontLabel,null);

        this.add(backPane);

        // Runs before the listeners are added, so loading the lists cannot trigger any of the
        // handlers below.
        setFontsInfo();

        //添加事件监听
        addBtn.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e) {
               addBtn_actionPerformed(e);
            }
        });

        delBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
               delBtn_actionPerformed(e);
            }
        });

        cleanBtn.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e) {
               cleanBtn_actionPerformed(e);
            }
        });

        refreshBtn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
               refreshBtn_actionPerformed(e);
            }
        });

        absenteeList.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                absenteeList_mousePressed(e);
            }
        });
        fontList.addMouseListener(new MouseAdapter(){
           public void mousePressed(MouseEvent e) {
                fontList_mousePressed(e);
            }
        });

        //add comps to factory
        factory.putComp(FZ_IgnoreAbsentChar,ignoreBox);
    }

    //添加缺失字体
    void addBtn_actionPerformed(ActionEvent e) {
    	// Keeps asking until the user cancels or enters a name without a space. A name that
    	// contains a space shows an error and prompts again, and any other input ends the loop
    	// after it has been handled.
    	boolean done=false;
    	while(!done)
    	{
        	String font=JOptionPane.showInputDialog(
        			this,
        			param.getResourceString("normalizerjtp.FontPanel.AddFontMsg"),
        			param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"),JOptionPane.PLAIN_MESSAGE);
        	// A null here means the user cancelled the dialog, which ends the loop without doing
        	// anything.
        	if (font==null){
        		done=true;
        		continue;
        	}
            //验证用户输入字体是否有效
            if (font.indexOf(" ")==-1){
                done=true;
                if (font==null||font.equals(""))
                	continue;
            }
            else{
            	JOptionPane.showConfirmDialog(
                		this,
                        param.getResourceString("normalizerjtp.FontPanel.aadFontinvalidMsg"),
                        param.getResourceString("normalizerjtp.FontPanel.AddFontTitle"),JOptionPane.DEFAULT_OPTION);
            	done=false;
            	continue;
            }

            // The font is sent to the server only when it is not already listed. A duplicate is
            // just selected in the list.
            if (!absenteeList.elementIsExist(font,false)){
                                	
            	INIFileAccessor iniFile = new INIFileAccessor(true);
            	iniFile.add( "BasicParam", "act", "addlackfont");
            	iniFile.add( "BasicParam", "tableName", "LackFonts_Rip");
            	iniFile.add( "BasicParam", "newlackfont", font);
            	String aspxName="OperFont.aspx";
				try {
					String iniString=Communication.doGet(aspxName,iniFile,true);
					iniFile.reload(new StringReader(iniString));
					String result=iniFile.get("OperationResult","isSuccessful");
					// The list is updated only when the server confirms success. A failed or
					// unreadable reply leaves the list unchanged, and because done is already true
					// the dialog is not shown again.
					if (Boolean.valueOf(result))
					{
						absenteeList.addElement(font);
						absenteeList.setSelectedValue(font,true);
						fontList.clearSelection();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
                continue;
            }
            else{
                //输入字体与已掌控列表已有字体相同
            	absenteeList.setSelectedValue(font,true);
            }
    	}
    }
    
    /**
     * Deletes the selected missing font on the server first, then removes it from the list only if
     * the reply reports isSuccessful true. With nothing selected it shows a prompt instead.
     */
    void delBtn_actionPerformed(ActionEvent e) {
        Object font;
    	if ((font=absenteeList.getSelectedValue())!=null){
        	INIFileAccessor iniFile = new INIFileAccessor(true);
        	iniFile.add( "BasicParam", "act", "deleteabsentfont");
        	iniFile.add( "BasicParam", "tableName", "LackFonts_Rip");
        	// The cast assumes the missing-font list only ever holds Strings, which holds for
        	// entries added by setFontsInfo and addBtn.
        	iniFile.add( "BasicParam", "lackfontname", (String) font);
        	String aspxName="OperFont.aspx";
			try {
				String iniString=Communication.doGet(aspxName,iniFile,true);
				iniFile.reload(new StringReader(iniString));
				String result=iniFile.get("OperationResult","isSuccessful");
				if (Boolean.valueOf(result))
				{
					absenteeList.removeElement(font);
			        fontList.clearSelection();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
    	}
        else{
            JOptionPane.showConfirmDialog(
            		this,
            		param.getResourceString("normalizerjtp.FontPanel.AlertSelectFontMsg"),
            		param.getResourceString("normalizerjtp.FontPanel.DeleteFontTitle"),JOptionPane.DEFAULT_OPTION);
        }
    }
    //清空缺失字体
    void cleanBtn_actionPerformed(ActionEvent e) {
    	// Confirms with OK/Cancel. A return value of 0 is JOptionPane.OK_OPTION.
    	int result=JOptionPane.showConfirmDialog(this,
        		param.getResourceString("normalizerjtp.FontPanel.AlertCleanAbsentee"), 
        		param.getResourceString("normalizerjtp.FontPanel.DeleteFontTitle"), 
        		JOptionPane.OK_CANCEL_OPTION);
        if (result==0) {
        	String result2="true";
        	INIFileAccessor iniFile = new INIFileAccessor(true);
        	iniFile.add( "BasicParam", "act", "clearabsentfonts");
        	iniFile.add( "BasicParam", "tableName", "LackFonts_Rip");
        	
        	String aspxName="OperFont.aspx";
			try {
				String iniString=Communication.doGet(aspxName,iniFile,true);
				iniFile.reload(new StringReader(iniString));
				result2=iniFile.get("OperationResult","isSuccessful");
			} catch (Exception e2) {
				// Any exception during the request counts as failure, so the local list and table
				// are kept.
				result2="false";
				e2.printStackTrace();
			}

			if (Boolean.valueOf(result2))
			{
	        	// On success, this empties both the missing-font list and every substitution, so
	        	// the two stay consistent.
	        	absenteeList.getContents().removeAllElements();
	        	fontSubstituteTable.clear();
	        	fontList.clearSelection();
			}
        }
    }
    //刷新字库
    void refreshBtn_actionPerformed(ActionEvent e) {
        // Saves the current default font before reloading, because setFontsInfo replaces the combo
        // model and would otherwise lose the selection.
        selFont=fontBox.getSelectedItem();
    	// Both lists are cleared first because setFontsInfo appends to them. Without this, every
    	// refresh would duplicate the entries.
    	absenteeList.getContents().removeAllElements();
    	fontList.getContents().removeAllElements();
    	setFontsInfo();
    }
    //字体替换事件
    void absenteeList_mousePressed(MouseEvent e){
        // Shows the substitute already recorded for the pressed missing font, or clears the
        // library selection when no substitute is recorded.
        if (absenteeList.getSelectedValue()!=null){
            String absentee=(String)absenteeList.getSelectedValue();
            Object font=fontSubstituteTable.get(absentee);
            if (font!=null){
                fontList.setSelectedValue((String)font,true);
            }
            else{
                fontList.clearSelection();
            }
        }
    }
    //字库单击事件
    void fontList_mousePressed(MouseEvent e) {
        // A substitution is recorded only when a missing font and a library font are both
        // selected. Picking a library font with no missing font selected changes nothing.
        if (absenteeList.getSelectedValue()!=null){
            String absentee=(String)absenteeList.getSelectedValue();
            if (fontList.getSelectedValue()!=null){
                fontSubstituteTable.remove(absentee);
                fontSubstituteTable.put(absentee,(String)fontList.getSelectedValue());
            }
        }
    }
    //加载字库信息(字库、缺失字体)
    private void setFontsInfo() {
        Vector fv=loadFontList();
        Vector av=loadAbsenteeList();
        // The combo model is replaced only when at least one font was loaded, so an empty or
        // failed read leaves the previous combo contents in place.
        if (fv.size()!=0){
        	fontList.addElements(fv);
        	fontBox.setModel(new DefaultComboBoxModel(fv));
            if (selFont!=null){
            	fontBox.setSelectedItem(selFont);
            }
        }
        if (av.size()!=0){
        	absenteeList.addElements(av);
        }
    }

    //设置按钮是否可用
	public void setButtonState(boolean tf) {
    	// Refresh stays visible in every case. Add, Delete and Clear are shown only when tf is
    	// true.
    	refreshBtn.setVisible(true);//真：可刷新
		cleanBtn.setVisible(tf);//假：禁用清空掉
		delBtn.setVisible(tf);
		addBtn.setVisible(tf);
	}

	/**
	 * Get the selected font description. For example:
	 * English=SimSun&Chinese=SimSun
	 */
    private String getDefaultFont() {
        // Uses the combo selection for both the English and the Chinese value. For example, with
        // "SimSun" selected the result is "English=" + Coder.encode("SimSun") + "&Chinese=" +
        // Coder.encode("SimSun").
        String defaultFont = String.valueOf(fontBox.getSelectedItem());
        defaultFont = "English=" + Coder.encode(defaultFont) + "&" + "Chinese=" +
                      Coder.encode(defaultFont);
        return defaultFont;
    }

    public String getDefaultFont2() {
        String defaultFont = String.valueOf(fontBox.getSelectedItem());
        return defaultFont;
    }

    /**
     * 设置默认字体
     */
    private void setDefaultFont(){

    	// Reads only the chinese field. When it is empty, the first combo item is selected if
    	// there is one; otherwise the stored name is selected.
    	if (chinese.equals(""))
    	{
    		if (fontBox.getItemCount()>0)
    			fontBox.setSelectedIndex(0);
    	}
    	else
    	{
    		fontBox.setSelectedItem(chinese);
    	}
    }


    /**
     * Parses space-separated tokens as pairs of missing font and substitute. For example, "A B C
     * D" gives A→B and C→D, and a trailing odd token such as "E" in "A B E" is read but never
     * stored.
     */
    void SetFontSubstituteTable(String FZ_FontSubstituteTable) {
        fontSubstituteTable.clear();
        StringTokenizer token=new StringTokenizer(FZ_FontSubstituteTable," ");
        int count=0;
        String f1 = "", f2 = "";
        while (token.hasMoreTokens()){
            count++;
            // An odd count marks the first token of a pair, whose name is held in f1 until the
            // next token arrives to complete it.
            if (count%2!=0) {
                f1=token.nextToken();
            }
            if (count%2==0) {
                f2=token.nextToken();
                fontSubstituteTable.put(f1,f2);
            }
        }
    }
    /**
     * Writes the table back in the same space-separated pair form, with a trailing space. Keys
     * that are no longer in the missing-font list are dropped. The order follows Hashtable
     * enumeration, not insertion order.
     */
    public String GetFontSubstituteTable() {
        StringBuffer buffer=new StringBuffer();
        Enumeration keys;
        keys=fontSubstituteTable.keys();
        while (keys.hasMoreElements()){
            String key=(String)keys.nextElement();
            if (absenteeList.elementIsExist(key,false)){
                buffer.append(key);
                buffer.append(" ");
                buffer.append((String)fontSubstituteTable.get(key));
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    //加载缺失字体列表
    public static Vector<String> loadAbsenteeList(){
    	Vector<String> absenteeList=new Vector<String>();
    	// Only the first line of the response is read, as one "|"-separated list of font names.
    	String  aspFile = "/elecroc/font.aspx?act=getfonts";
        String read = null;
        BufferedReader br = null;
        try {
            URL    url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
            read = br.readLine();
            br.close();
        }
        catch (MalformedURLException e1) {
            e1.printStackTrace();
        }catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // On a malformed URL or an I/O error the exception is printed, read stays null, and an
            // empty vector is returned.
            IOStreamUtil.close(br);
        }
        if (read!=null){
        	StringTokenizer token = new StringTokenizer(read,"|");
        	while (token.hasMoreTokens()){
            	String font=token.nextToken();
                //跳过带编码后缀的字体，但保留双横线后缀的字体
                boolean norip=(!font.endsWith("-PK748")&&!font.endsWith("-GBK1-0")&&!font.endsWith("-GB1-0")&&!font.endsWith("-B51-0"));
            	if (norip){
                	absenteeList.addElement(font);
                }
                // Names ending in the double-dash form also end in the single-dash form, so the
                // first test skipped them. This test adds them back exactly once, so "Song--GB1-0"
                // is kept. A name with neither suffix passes only the first test, so it too is
                // added once.
                norip=(!font.endsWith("--PK748")&&!font.endsWith("--GBK1-0")&&!font.endsWith("--GB1-0")&&!font.endsWith("--B51-0"));
                if (!norip){
                	absenteeList.addElement(font);
                }
            }
        	return absenteeList;
        }else
        	return absenteeList;
    }

    //加载字库列表
    public static Vector<String> loadFontList(){
    	// Fetches the full font library with act=getallfonts and applies the same "|" split and
    	// suffix filter as loadAbsenteeList.
    	Vector<String> fontList=new Vector<String>();
    	String  aspFile = "/elecroc/font.aspx?act=getallfonts";
        String read = null;
        BufferedReader br = null;
        try {
            URL    url = SystemParam.getInstance().getURL(aspFile);
            // This reader decodes with UTF-8, like loadAbsenteeList.
            br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
            read = br.readLine();
            br.close();
        }
        catch (MalformedURLException e1) {
            e1.printStackTrace();
        }catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // A failed read returns an empty vector, which setFontsInfo treats as nothing to load.
            IOStreamUtil.close(br);
        }
        if (read!=null){
        	StringTokenizer token = new StringTokenizer(read,"|");
        	while (token.hasMoreTokens()){
            	String font=token.nextToken();
                //跳过带编码后缀的字体，但保留双横线后缀的字体
                boolean norip=(!font.endsWith("-PK748")&&!font.endsWith("-GBK1-0")&&!font.endsWith("-GB1-0")&&!font.endsWith("-B51-0"));
            	if (norip){
                	fontList.addElement(font);
                }
                norip=(!font.endsWith("--PK748")&&!font.endsWith("--GBK1-0")&&!font.endsWith("--GB1-0")&&!font.endsWith("--B51-0"));
                if (!norip){
                	fontList.addElement(font);
                }
            }
        	return fontList;
        }else
        	return fontList;
    }    
    
    /**
     * Handles a single "key=value" item and selects it by prefix. The value starts just after the
     * first "=".
     */
    public void setData(String param) {
        int index;
        if (param.startsWith("FZ_FontSubstituteTable")) {
            index = param.indexOf("=");
            String FZ_FontSubstituteTable = param.substring(index + 1);
            // The value is URL-decoded only when it contains "%20" after its first character. For
            // example, "A%20B" becomes "A B" before parsing.
            if (FZ_FontSubstituteTable.indexOf("%20")>0) {
                try{
                    FZ_FontSubstituteTable =
                        URLDecoder.decode(FZ_FontSubstituteTable, "UTF-8");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            SetFontSubstituteTable(FZ_FontSubstituteTable);
            return;
        }

        // Stores the English value and then calls setDefaultFont, which selects by the chinese
        // field.
        if (param.startsWith("English")) {
            index = param.indexOf("=");
            english = param.substring(index + 1);
            setDefaultFont();
            return;
        }
        if (param.startsWith("Chinese")) {
            index = param.indexOf("=");
            chinese = param.substring(index + 1);
            setDefaultFont();
            return;
        }

    }

    /**
     * Produces "FZ_FontSubstituteTable=<encoded
     * table>&FZ_DefaultSubstituteFont_Section=&English=<font>&Chinese=<font>". The table and the
     * font name are encoded with Coder.encode, and the section key has an empty value.
     */
    public String getData() {
        String data = "";
        data +=
                "FZ_FontSubstituteTable=" + Coder.encode(GetFontSubstituteTable());
        data += "&";
        data +=
                "FZ_DefaultSubstituteFont_Section=" + "&" +
                getDefaultFont();
        return data;
    }
    
    /**
	 * @return "True" if the ignore box is selected, otherwise "False"
	 */
	public String getIgnoreBoxValue() {
		// Returns the capitalised strings "True" and "False", not Java's lowercase boolean text.
		if(ignoreBox.isSelected())
			return "True";
		else
			return "False";
	}

}
