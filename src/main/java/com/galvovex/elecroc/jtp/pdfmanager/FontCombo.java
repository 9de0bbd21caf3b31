/*
 * Fills a combo box with font names fetched from the server, narrowed by a local font list when
 * one is configured, and maps between plain font names and combined "name:file" strings when a
 * font is selected or read. The constructor does all loading at once: it reads INI text over HTTP,
 * collects the TTFont2FileMap entries, intersects them with Font/FontList from
 * ../conf/pdfmanager/font.ini if that value is set, and adds each result as an item. The selection
 * methods then work on those items, using one map keyed by display name and one keyed by combined
 * name.
 */
package com.galvovex.elecroc.jtp.pdfmanager;

import com.galvovex.elecroc.common.ArrayUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;

public class FontCombo extends JComboBox {
    
    private static final long serialVersionUID = -2389179491563556029L;
    
    /**
     * getSelTotalFontName looks up this map by the selected display name; the other map is looked
     * up by setSelItemByName with a combined "name:file" string.
     */
    private HashMap<String, String> fontNameKeyMap = new HashMap<String, String>();// 客户端字体<键名，实际字体名>
    private HashMap<String, String> totalNameKeyMap = new HashMap<String, String>();// 字体总名<键名，字体>
    
    public FontCombo() {
        // The request parameter is also written into the accessor, and it matches the
        // act=getFontList query string sent to the server.
        INIFileAccessor iniFile = new INIFileAccessor(true);
        iniFile.add("BasicParam", "act", "getFontList");
        String aspxName = "PageNumberFontList.aspx";
        String aspFile = "/elecroc/" + aspxName + "?act=getFontList";
        StringBuffer readBuffer = new StringBuffer();
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(
                    url.openStream(), "UTF-8"));
            String line;
            // readLine strips line terminators, so each line gets a '\n' appended; this keeps the
            // INI lines apart before the text is trimmed and reloaded.
            while ((line = br.readLine()) != null) {
                readBuffer.append(line).append('\n');
            }
            iniFile.reload(new StringReader(readBuffer.toString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }
        String numberText = iniFile.get("TTFont2FileMap", "Number");
        // A missing or empty count gives zero fonts; otherwise keys Number1..NumberN fill slots
        // 0..N-1, so Number=2 reads Number1 into slot 0 and Number2 into slot 1.
        int number = StringUtil.isNull(numberText) ? 0 : Integer.parseInt(numberText);
        String[] serverFontList = new String[number];
        for (int i = 1; i <= number; i++){
            serverFontList[i - 1] = iniFile.get("TTFont2FileMap", "Number" + i);
        }
        
        INIFileAccessor conf = new INIFileAccessor("../conf/pdfmanager/font.ini",
                true);
        String fonts = conf.get("Font", "FontList");
        List<String> fontList;
        // When the local list is set, only the names that ArrayUtil.getIntersection returns for
        // the server and client arrays are offered; without it, every server font is offered in
        // server order.
        if (!StringUtil.isNull(fonts)) {
            String[] clientFontList = fonts.split(",");
            
            fontList = ArrayUtil.getIntersection(serverFontList, clientFontList);
        }else{
            fontList = Arrays.asList(serverFontList);
        }
        for(int i = 0; i < fontList.size(); i++){
            addItem(fontList.get(i));
        }
        
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Keeps the tooltip equal to the text of the current selection.
                setToolTipText(String.valueOf(getSelectedItem()));
            }
        });
    }
    
    /**
     * 得到字体名
     * @return
     */
    public String getSelFontName(){
        String fontName = "";
        // String.valueOf turns a null selection into the text "null", so callers get "null" rather
        // than null when nothing is selected.
        fontName = String.valueOf(getSelectedItem());
        return fontName;
    }
    
    /**
     * 设置当前字体名
     * @param fontName
     */
    public void setSelItemByName(String fontName){
        if(fontName == null){
            return;
        }
        String name = "";
        // A colon after the first character marks a combined "name:file" string, which is resolved
        // to its display name through totalNameKeyMap; a colon at index 0 or no colon means the
        // argument is used as the item itself.
        if(fontName.indexOf(":") > 0){
            name = this.totalNameKeyMap.get(fontName);
        }else{
            name = fontName;
        }
        setSelectedItem(name);
        setToolTipText(name);
    }
    
    /**
     * 得到字体总名称(字体名:字体文件名）
     * @return
     */
    public String getSelTotalFontName(){
        String totalFontName = "";
        String fontName = String.valueOf(getSelectedItem());
        // Returns null when the selected display name has no entry in fontNameKeyMap.
        totalFontName = this.fontNameKeyMap.get(fontName);
        return totalFontName;
    }
    
}
