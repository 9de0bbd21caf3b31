/*
 * A sortable Swing table for spot colours with two layouts: an editable custom layout, with a name
 * column, integer separation columns and a swatch in the last column, and a read-only Pantone
 * layout whose swatch column depends on the colour mode. The constructors and replace set
 * spotType, colorMode and isPantoneModel before calling setModel and initialize, because both the
 * editor setup and the swatch renderer read those fields. initialize builds the shared editor
 * fields, attaches per-column editors and renderers, and registers a listener once that
 * re-attaches them whenever the "model" property changes.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.PantoneSpot;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 功能描述：自定义专色（可修改的专色）表格.
 */
public class MySpotColorTable extends SortableTable {
    /**
     * Shared settings instance, used for the localized text in the ID renderer and the popup menu
     * labels.
     */
    private SystemParam sysParam = SystemParam.getInstance();
    //自定义编辑的输入框
    protected IntField colorEditor;
    /**
     * Single text field shared by the name column's cell editor; it is enabled only for the custom
     * spot type.
     */
    protected JTextField nameEditor;
    //专色类型自定义/潘通
    protected SpotTypeEnum spotType;
    //表格的鼠标监听和模型监听，只注册一次
    private ColorTableMouseListener mouseListener;
    private PropertyChangeListener modelListener;
    //颜色模式
    protected int colorMode;
    //是否是潘通专色模型
    protected boolean isPantoneModel; 
    /**
     * Wraps the vector in a custom spot table model and runs the model constructor below.
     */
    public MySpotColorTable(Vector<IOutSpotColor> data) {     	
        this(new MyCustomSpotTableModel(data));     
    }
    /**
     * Sets no model, editors or listeners, so spotType stays null, colorMode is 0 and
     * isPantoneModel is false until replace is called.
     */
    public MySpotColorTable(){
    }
    /**
     * The fields are set before initialize because createNameEditor reads spotType and
     * updateRenderEditor reads isPantoneModel.
     */
    public MySpotColorTable(MyCustomSpotTableModel model) {
        spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
        colorMode = 1;
        isPantoneModel = false;
        setModel(model);
        initialize();
        installMouseListener();
    }
    /**
     * Unlike the custom constructor and both branches of replace, this constructor installs no
     * mouse listener.
     */
    public MySpotColorTable(Vector<PantoneSpotColor> data,int colorMode) {     	
        spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
        this.colorMode =  colorMode;
        isPantoneModel = true;
        setModel(new MyPantoneSpotTableModel(data,colorMode));
        initialize();
    }
    //替换数据
    public void replace(Vector data,int colorMode) {
    	// Code 3 selects the Pantone model. Any other code, such as 1, selects the custom model,
    	// and that code is still stored in colorMode. The fields are assigned before setModel
    	// because, once registered, the "model" listener runs updateRenderEditor immediately with
    	// whatever flags are current.
    	if(colorMode == 3){
    		spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
            this.colorMode =  colorMode;
            isPantoneModel = true;
            setModel(new MyPantoneSpotTableModel(data, colorMode));
            initialize(); 
            // The mouse listener and the "model" listener are registered only once per table.
            installMouseListener();
    	}  
    	else{
            spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
            this.colorMode =  colorMode;
            isPantoneModel = false;
            setModel(new MyCustomSpotTableModel(data));
            initialize();
            installMouseListener();
    	}
    }
    /**
     * The null check keeps repeated replace calls from attaching the same listener more than once.
     */
    private void installMouseListener(){
        if(mouseListener == null){
            mouseListener = new ColorTableMouseListener();
            addMouseListener(mouseListener);
        }
    }
    /**
     * createEditor must run before updateRenderEditor, since the cell editors built there wrap the
     * colorEditor and nameEditor fields.
     */
    private void initialize(){
        setRowHeight(20);
        enableSort();
        createEditor();
        updateRenderEditor();
        // The listener is created on the first call only, so later setModel calls re-attach
        // editors through it without stacking duplicate listeners.
        if(modelListener == null){
            modelListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    updateRenderEditor();
                }
            };
            addPropertyChangeListener("model",modelListener);
        }
    }
    //为每一列设置编辑器
    protected void updateRenderEditor() {
        // Each call builds new DefaultCellEditor wrappers, but they wrap the same field instances,
        // so one IntField serves every separation column.
        TableCellEditor separationEditor = createSeparationCellEditor();
        TableCellEditor colorNameEditor = createNameCellEditor();
        TableColumnModel colModel = getColumnModel();
        // Custom layout: column 0 holds names, columns 1 to n-2 hold separations and column n-1
        // holds the swatch. With six columns, columns 1 to 4 get the IntField editor and column 5
        // gets the renderer.
        if(!isPantoneModel){
            colModel.getColumn(0).setCellEditor(colorNameEditor);
            int lastIndex = colModel.getColumnCount() - 1;
            for(int i = 1; i < lastIndex; i++){
                colModel.getColumn(i).setCellEditor(separationEditor);
            }   
            colModel.getColumn(lastIndex).setCellRenderer(new SpotColorRenderer());
        }else{
        	// Pantone layout sets no editors. Mode 1 puts the swatch in column 6 and any other
        	// mode puts it in column 5, so the model must supply at least 7 or 6 columns
        	// respectively, or getColumn fails.
        	if(colorMode==1){
        		colModel.getColumn(6).setCellRenderer(new SpotColorRenderer());
        	}else{
        		colModel.getColumn(5).setCellRenderer(new SpotColorRenderer());        		
        	}
        }
    }
    //创建编辑框
    private void createEditor() {
        colorEditor = createSeparationEditor();
        nameEditor = createNameEditor();
    }
    //创建数值编辑器
    protected TableCellEditor createSeparationCellEditor() {
        // One click starts editing, instead of the two clicks DefaultCellEditor uses by default
        // for text fields.
        DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
        separationEditor.setClickCountToStart(1);
        return separationEditor;
    }
    //返回数值框editor---Intfiled
    protected IntField createSeparationEditor(){
        IntField colorEditor = new IntField(0, 100, 0);
        colorEditor.setTooltipEnable(true);
        colorEditor.setHorizontalAlignment(JTextField.RIGHT);
        return colorEditor;
    }
    //创建名称editor
    protected TableCellEditor createNameCellEditor(){
        DefaultCellEditor colorNameEditor = new DefaultCellEditor(nameEditor); 
        colorNameEditor.setClickCountToStart(1);
        return colorNameEditor;
    }
    //返回名称框的editor-----JtextField
    protected JTextField createNameEditor(){
        // The name field is disabled for Pantone tables; spotType must already be set when
        // initialize runs.
        boolean editable = (spotType==SpotTypeEnum.CUSTOM_SPOTCOLOR);
        JTextField nameEditor = new JTextField();
        nameEditor.setEnabled(editable);
        nameEditor.setHorizontalAlignment(JTextField.RIGHT);
        //选中所有内容
        nameEditor.addFocusListener(new java.awt.event.FocusListener(){
            public void focusGained(FocusEvent e){
                JTextField field = (JTextField)e.getSource();
                field.selectAll();
            }
            public void focusLost(FocusEvent e){
            }
        });
        return nameEditor;
    }
    //各列的renderer
    public class IdCellRenderer extends DefaultTableCellRenderer{
        public IdCellRenderer(){
        }

        public IdCellRenderer(JTable table){
        }

        public void setValue(Object value){
            if(value == null)
                setText(null);
            if(value instanceof Integer){
                int i = Integer.parseInt(value.toString());
                if(i == -1)
                    setText(sysParam.getString("word.unassigned","Unassigned"));
                else 
                    super.setValue(value);
            }
        }
    }
    //呈现专色的renderer
    public class SpotColorRenderer extends DefaultTableCellRenderer{

        /**
         * The background is captured at construction so that non-colour cells can restore it,
         * because the renderer component is reused for every cell.
         */
        private Color defaultBGColor = getBackground();
        private final MySpotColorTable owner; // its colorMode picks CMYK or Lab; null: the enclosing table's

        public SpotColorRenderer(){
            this(null);
        }

        /**
         * Any table that is not a MySpotColorTable leaves owner null, so the enclosing table's
         * colorMode is used; the no-argument form always does this.
         */
        public SpotColorRenderer(JTable table){
            this.owner = table instanceof MySpotColorTable ? (MySpotColorTable) table : null;
        }

        public void setValue(Object value){
            if(value == null){
                setIcon(null);
                setText(null);
            }   
            // The PantoneSpot branch is tested first, so a value that is also an IOutSpotColor is
            // drawn from its Lab values.
            if(value instanceof PantoneSpot){
                //按Lab值呈现
                PantoneSpot pc = (PantoneSpot)value;
                float l = pc.getL();
                float a = pc.getA();
                float b = pc.getB();
                setBackground(ColorMode.labToRGB(l, a, b));
                // The white 2-pixel matte border insets the swatch so that neighbouring coloured
                // cells stay visually separate.
                setBorder(new MatteBorder(2,2,2,2,Color.white));
            }else if(value instanceof IOutSpotColor){
                //按CMYK值呈现
            	IOutSpotColor pc = (IOutSpotColor)value;
                float c  = pc.getCyan();
                float m = pc.getMagenta();
                float y = pc.getYellow();
                float k = pc.getBlack();
                setBackground(ColorMode.cmykToRGB(c, m, y, k));
                setBorder(new MatteBorder(2,2,2,2,Color.white));
            }else if(value instanceof PantoneSpotColor){
                //呈现新潘通色盘两种颜色模式 公用cmyk   lab
                PantoneSpotColor pc = (PantoneSpotColor)value;
                float c;
                float m;
                float y;
                float k;
                Color bgColor=null;
                // Mode 1 draws from the CMYK values and any other mode draws from Lab. For
                // example, a table built with colorMode 3 takes the labToRGB branch.
                int mode = owner != null ? owner.colorMode : colorMode;
                if(mode==1){
                	c = pc.getCVal();
                	m = pc.getMVal();
                	y = pc.getYVal();
                	k = pc.getKVal();
                	bgColor = ColorMode.cmykToRGB(c, m, y, k);
                }
                else{
                	float l = pc.getLVal();
                	float a = pc.getAVal();
                	float b = pc.getBVal();
                	bgColor = ColorMode.labToRGB(l, a, b);
                }
                setBackground(bgColor);
                setBorder(new MatteBorder(2,2,2,2,Color.white));
            }else{
                // Plain values reset the background left over from a previously rendered swatch
                // before being drawn as ordinary text.
                setBackground(defaultBGColor);
                super.setValue(value);
            }
        }
    }
    
    private class ColorTableMouseListener extends MouseAdapter{
        
        /**
         * The popup menu is built once per listener, when the listener is created.
         */
        JPopupMenu popMenu = createPopMenu();
        public ColorTableMouseListener(){
            super();
        }
        public void mouseReleased(MouseEvent e){
            //不是弹出菜单触发时
            if(!KeyboardUtil.isShowPopup(e)){
                switch(e.getClickCount()){
                case 1://OnClick
                    break;
                case 2://double-click
                    break;
                case 3://triple-click
                    break;
                default:
                    break;
                }
            }
        }

        /**
         * Items are added in the order new, edit, refresh, delete, with labels read from the
         * resource strings.
         */
        private JPopupMenu createPopMenu(){
            JPopupMenu popMenu = new JPopupMenu();
            String strNew = sysParam.getResourceString("command.new");
            String strEdit = sysParam.getResourceString("command.edit");
            String strDel = sysParam.getResourceString("command.delete");
            String strRefresh = sysParam.getResourceString("command.refresh");
            JMenuItem item = new JMenuItem(strNew);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// TODO 新建专色
					
				}
			});
            popMenu.add(item);
            item = new JMenuItem(strEdit);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// TODO 编辑专色
					
				}
			});
            popMenu.add(item);
            item = new JMenuItem(strRefresh);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// TODO 刷新
					
				}
			});
            popMenu.add(item);
            item = new JMenuItem(strDel);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				}
			});
            popMenu.add(item);
            return popMenu;
        }
    }
    //获取当前的颜色模式
    public int getColorMode(){
    	// Returns the code last set by a constructor or by replace, or 0 for a table built with
    	// the no-argument constructor.
    	return this.colorMode;
    }
    //返回表格的数据是否合理有效
    public boolean isValidate(){
    	// Pantone models, and any other non-custom model, count as valid; only a custom model runs
    	// its own validation.
    	TableModel model = this.getModel();
    	if(!(this.getModel() instanceof MyCustomSpotTableModel)){
    		return true;
    	}
    	
    	MyCustomSpotTableModel customSpotModel = (MyCustomSpotTableModel)model;
    	
    	return customSpotModel.isValidate();
    }
    /*
     * 隐藏表格中的一列
     */
    protected void hiddenColumn( int columnIndex)
    {
          // The column stays in the model, so its data remains readable; only its on-screen width
          // is zeroed.
          TableColumnModel   tcm   =   this.getColumnModel();  
          TableColumn   tc   =   tcm.getColumn(columnIndex);    
          tc.setWidth(0);    
          tc.setPreferredWidth(0);    
          // Zeroing the maximum and minimum widths as well as the preferred width keeps the
          // table's layout and user resizing from widening the column again.
          tc.setMaxWidth(0);    
          tc.setMinWidth(0);          
          // The same limits are applied through the table header's column model.
          this.getTableHeader().getColumnModel().getColumn(columnIndex).setMaxWidth(0);    
          this.getTableHeader().getColumnModel().getColumn(columnIndex).setMinWidth(0);  
       }

}
