/*
 * A sortable Swing table that lists spot colors either as an editable custom table or as a Pantone
 * table in CMYK or Lab layout. Each constructor and replace set spotType, colorMode and
 * isPantoneModel before installing a MyPantoneSpotTableModel and calling initialize, because
 * initialize builds the editors and column renderers from those fields. On custom tables the first
 * column edits names, the middle columns edit separation values and the last column paints a
 * swatch. Pantone tables only get the swatch renderer on a fixed column. A listener on the "model"
 * property reapplies editors and renderers whenever setModel is called again.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.spotcolor.MyPantoneSpotTableModel;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MySpotColorTable extends SortableTable {
    /**
     * Supplies the localized texts for the unassigned label and the popup menu captions.
     */
    private SystemParam sysParam = SystemParam.getInstance();
    /**
     * One FloatField shared by every separation column's cell editor; rebuilt by createEditor on
     * each initialize.
     */
    protected FloatField colorEditor;  
    /**
     * Text field behind the name column; enabled only when spotType is CUSTOM_SPOTCOLOR.
     */
    protected JTextField nameEditor;
    protected SpotTypeEnum spotType;
    /**
     * 1 selects the CMYK column layout and conversion; in Pantone mode any other value is treated
     * as Lab by updateRenderEditor and SpotColorRenderer.
     */
    protected int colorMode;
    protected boolean isPantoneModel;
    
    /**
     * Builds a custom table in CMYK mode by delegating to the model constructor.
     */
    public MySpotColorTable(Vector<IOutSpotColor> data){
    	this(new MyPantoneSpotTableModel(data, 1));
    }
    /**
     * Runs none of the setup done by the other constructors, so no editors, renderers or popup
     * listener are installed.
     */
    public MySpotColorTable(){}
    /**
     * The fields must be set before initialize, since createNameEditor reads spotType and
     * updateRenderEditor reads isPantoneModel and colorMode.
     */
    public MySpotColorTable(MyPantoneSpotTableModel model){
    	spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
    	colorMode = 1;
    	isPantoneModel = false;
    	setModel(model);
    	initialize();   	
    	addMouseListener(new ColorTableMouseListener());
    }
    /**
     * Pantone tables keep the given colorMode and get no popup mouse listener.
     */
    public MySpotColorTable(Vector<PantoneSpotColor> data, int colorMode){
    	spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
    	this.colorMode = colorMode;
    	isPantoneModel = true;
    	setModel(new MyPantoneSpotTableModel(data, colorMode));
    	initialize();
    }
    /**
     * Only colorMode 3 rebuilds a Pantone table, and its swatch goes on column 5 because 3 is not
     * 1. Any other value, e.g. 2, rebuilds a custom table forced to mode 1. Each call runs
     * initialize again, adding one more model listener, and the custom path also adds one more
     * mouse listener.
     */
    public void replace(Vector<PantoneSpotColor> data, int colorMode){
    	if(colorMode == 3){
    		spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
        	this.colorMode = colorMode;
        	isPantoneModel = true;
        	setModel(new MyPantoneSpotTableModel(data, colorMode));
        	initialize();
    	}else{
    		spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
    		this.colorMode = 1;
    		isPantoneModel = false;
    	    setModel(new MyPantoneSpotTableModel(data, 1));
    	    initialize();
    	    addMouseListener(new ColorTableMouseListener());
    	}
    }

    /**
     * createEditor must run before updateRenderEditor, because the cell editors wrap colorEditor
     * and nameEditor and would otherwise wrap null.
     */
    private void initialize() {
        setRowHeight(20);
        enableSort();
        createEditor();
        updateRenderEditor();
        addPropertyChangeListener("model", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateRenderEditor();
            }
        });
    }
    
    /**
     * New DefaultCellEditor wrappers are made on each call, but they all share the same
     * colorEditor and nameEditor components.
     */
    protected void updateRenderEditor(){
        TableCellEditor separationEditor = createSeparationCellEditor();
        TableCellEditor colorNameEditor = createNameCellEditor();
        TableColumnModel colModel = getColumnModel();
        if(!isPantoneModel){
        	colModel.getColumn(0).setCellEditor(colorNameEditor);
        	// Skips column 0 (name) and the last column (swatch): with 6 columns, columns 1 to 4
        	// get the separation editor.
        	for(int i = 1, lastIndex = colModel.getColumnCount() - 1; i < lastIndex; i++){
        		TableColumn tableColumn = colModel.getColumn(i);
	            tableColumn.setCellEditor(separationEditor);
	        }
        	colModel.getColumn(colModel.getColumnCount() - 1).setCellRenderer(new SpotColorRenderer());
        }else{
        	// The swatch column index is fixed per layout and assumes the model has at least 7
        	// columns in CMYK and 6 in Lab.
        	if(colorMode == 1){
        		//cmyk pantone SpotColor table
        		colModel.getColumn(6).setCellRenderer(new SpotColorRenderer());
        	}else{
        		//lab pantone SpotColor table
        		colModel.getColumn(5).setCellRenderer(new SpotColorRenderer());
        	}
        }
    }
    
    private void createEditor() {
        colorEditor = createSeparationEditor();
        nameEditor = createNameEditor();
    }
    
    protected TableCellEditor createSeparationCellEditor() {
        DefaultCellEditor separationEditor = 
            new DefaultCellEditor(colorEditor);
        // A single click starts editing instead of the default double click.
        separationEditor.setClickCountToStart(1);
        return separationEditor;
    }
    
    protected FloatField createSeparationEditor() {
        FloatField colorEditor = new FloatField(0f, 100f, 0f);
        colorEditor.setTooltipEnable(true);
        colorEditor.setMaximumFractionDigits(2);
        // Values show right-aligned with at most two fraction digits.
        colorEditor.setHorizontalAlignment(JTextField.RIGHT);
        return colorEditor;
    }
    
    protected TableCellEditor createNameCellEditor() {
        DefaultCellEditor colorNameEditor =
            new DefaultCellEditor(nameEditor);
        colorNameEditor.setClickCountToStart(1);
        return colorNameEditor;
    }
    
    protected JTextField createNameEditor() {
        // On Pantone tables the field is disabled, though updateRenderEditor only attaches it on
        // custom tables anyway.
        boolean editable = (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR);
        JTextField nameEditor = new JTextField();
        nameEditor.setEnabled(editable);
        nameEditor.setHorizontalAlignment(JTextField.RIGHT);
        nameEditor.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                JTextField field = (JTextField) e.getSource();
                // Selecting all on focus lets typing replace the whole name.
                field.selectAll();
            }
            public void focusLost(FocusEvent e) {}
        });
        return nameEditor;
    }
    
    /**
     * Renders an Integer id of -1 as the localized "Unassigned" word and any other Integer with
     * the default text.
     */
    public class IdCellRenderer extends DefaultTableCellRenderer {
        public void setValue(Object value) {
            if(value == null)
                setText(null);
            if(value instanceof Integer) {
                int id = Integer.parseInt(value.toString());
                if(id == -1) {
                    setText(sysParam.getString("word.unassigned", "Unassigned"));
                }else{
                    super.setValue(value);
                }
            }
        }
    }
    
    /**
     * Shows a color as the cell background inside a 2-pixel white border. The background found at
     * construction is kept so non-color cells can restore it, since one renderer instance paints
     * many cells.
     */
    public class SpotColorRenderer extends DefaultTableCellRenderer{
        private Color defaultBGColor = getBackground();
        public void setValue(Object value){
            if(value == null){
                setIcon(null);
                setText(null);                
            }
            // IOutSpotColor is tested first and always converted from CMYK, whatever colorMode is.
            if(value instanceof IOutSpotColor){
                IOutSpotColor color = (IOutSpotColor)value;
                float c = color.getCyan();
                float m = color.getMagenta();
                float y = color.getYellow();
                float k = color.getBlack();
                setBackground(ColorMode.cmykToRGB(c,m,y,k));  
                setBorder( new MatteBorder(2,2,2,2,Color.white));
            }else if(value instanceof PantoneSpotColor){
                PantoneSpotColor pc = (PantoneSpotColor)value;
                Color bgColor;
                // colorMode is read from the enclosing table at paint time, so a replace changes
                // how later cells convert.
                if(colorMode == 1){
                    float c = pc.getCVal();
                    float m = pc.getMVal();
                    float y = pc.getYVal();
                    float k = pc.getKVal();
                    bgColor = ColorMode.cmykToRGB(c,m,y,k);
                }else{
                    float l = pc.getLVal();
                    float a = pc.getAVal();
                    float b = pc.getBVal();
                    bgColor = ColorMode.labToRGB(l,a,b);
                }
                setBackground(bgColor);   
                setBorder(new MatteBorder(2,2,2,2,Color.white));
            }else{
                setBackground(defaultBGColor);
                super.setValue(value);
            }
        }
    }
    /**
     * Builds a New, Edit, Refresh, Delete popup from resource strings when created; only custom
     * tables register it.
     */
    private class ColorTableMouseListener extends MouseAdapter{
        JPopupMenu popMenu = createPopMenu();
        public ColorTableMouseListener(){
        }
        public void mouseReleased(MouseEvent e){
        }
        private JPopupMenu createPopMenu(){
            JPopupMenu popMenu = new JPopupMenu();
            String strNew = sysParam.getResourceString("command.new");
            String strEdit = sysParam.getResourceString("command.edit");
            String strDel = sysParam.getResourceString("command.delete");
            String strRefresh = sysParam.getResourceString("command.refresh");
            
            JMenuItem item = new JMenuItem(strNew);
            item.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                }
            });
            popMenu.add(item);
            item = new JMenuItem(strEdit);
            item.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                }
            });
            popMenu.add(item);
            item = new JMenuItem(strRefresh);
            item.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                }
            });
            popMenu.add(item);
            item = new JMenuItem(strDel);
            item.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt){
                }
            });
            popMenu.add(item);
            
            return popMenu;
        }
    }

	/**
	 * 1 for every custom table, otherwise the Pantone mode last given.
	 */
	public int getColorMode() {
		return colorMode;
	}
}
