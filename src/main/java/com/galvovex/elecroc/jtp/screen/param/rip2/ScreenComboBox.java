/*
 * A combo box for screen parameters that loads its items from a SupportingData source and becomes
 * editable when the source allows custom values. The editor is chosen from the type of the first
 * item's value: a Metal text editor for strings, or an IntField, FloatField or DoubleField
 * configured by reflection with the source's limits. coach remembers the last loaded list, so
 * setSupportingData can skip an unchanged source and intersectData can drop items missing from a
 * newer one. MultiTypeComboBoxEditor returns the last item set when its field fails validation,
 * and actionPerformed pushes the selection back into the editor.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.ValidateField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxEditor;

public class ScreenComboBox extends JComboBox {
    /**
     * The list last loaded by setSupportingData, or the pruned copy made by intersectData; null
     * means nothing is loaded.
     */
    List<?> coach = null;

	ScreenComboBox() {
	    super();
	}
    /* (non-Javadoc)
     * @see javax.swing.JComboBox#setPreferredSize(java.awt.Dimension)
     */
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }
    
    /**
     *比计算交集
     * @param data 数据源
     */
    public void intersectData(SupportingData<?> data){
        // With no source, or nothing loaded yet, this reduces to a plain load, or a clear when
        // data is null.
        if(data == null || coach == null) {
            setSupportingData(data);
            return;
        }
        if(data.equals(coach))
            return;
        // Editing can only stay on or be turned off here; an intersection never turns it on.
        boolean customable =  data.isCustomable() && isEditable();
        setEditable(customable);
        List<?> itemList = data.getItemList();
        try {
            // List has no public clone, so it is called reflectively; removing from the copy
            // avoids changing coach while looping over it. Example: coach [A,B,C] and items
            // [B,C,D] remove A, leave coach [B,C], and do not add D. On any failure the trace is
            // printed and coach keeps its old list.
            List<?> coachClone = (List<?>) coach.getClass().getMethod("clone").invoke(coach);
            for(Object object: coach) {
                if(!itemList.contains(object)) {
                    removeItem(object);
                    coachClone.remove(object);
                }
            }
            coach = coachClone;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
    public void setSelectedItem(Object anObject) {
        super.setSelectedItem(anObject);
        // If a non-empty item left the editor text empty, the selection is cleared in both the box
        // and its model so the selection matches the shown text.
        if(isEditable()){
            int newLen = (anObject == null || anObject == null) ?0 : anObject.toString().length();
            int currentLen = ((JTextField)getEditor().getEditorComponent()).getText().length();
            if(newLen != 0 && currentLen == 0 ) {
                super.setSelectedItem(null);
                dataModel.setSelectedItem(null);
            }
        }
    }
    /**
     * 装配数据
     * @param data
     */
    public void setSupportingData(SupportingData<?> data) {
        if(data == null) {
            removeAllItems();
            coach = null;
            return;
        }
        // Same list and same editability: items are kept and only the selection is reset to the
        // first item.
        if(data.getItemList().equals(coach) && data.isCustomable() == isEditable()) {
            if(getItemCount() > 0) {
                setSelectedIndex(0);
            } 
            return;
        }
        removeAllItems();
        if(data.isCustomable()){
            // Needs a non-empty list of ScreenCellData when customable; the first value's type
            // picks the editor.
            Object value = ((ScreenCellData)data.getItemList().get(0)).getValue();
            if(value instanceof String){
                
                setEditor(new MetalComboBoxEditor());
            } else {
                
                Object numericField = null;
                if(value instanceof Integer)
                    numericField = new IntField();
                else if(value instanceof Float)
                    numericField = new FloatField();
                else if(value instanceof Double)
                    numericField = new DoubleField();
                if(numericField != null) {
                    
                    setEditor(new MultiTypeComboBoxEditor(( JTextField)numericField));
                    
                    // Limits are applied by method name; null limits are skipped inside
                    // tryCallHidenMethod. The tooltip is copied after setTooltipEnable so the box
                    // shows the field's tooltip.
                    tryCallHidenMethod(numericField, data.getMaxValue(), "setMax");
                    tryCallHidenMethod(numericField, data.getMinValue(), "setMin");
                    tryCallHidenMethod(numericField, true, "setTooltipEnable");
                    tryCallHidenMethod(numericField, data.getMaximumFraction(), "setMaximumFractionDigits");
                    
                    setToolTipText(((JTextField)numericField).getToolTipText());
                } else {
                    
                    // Other value types keep the current editor and only clear the tooltip.
                    setToolTipText(null);
                }
            } 
            
        }
        // Set after the editor is installed; turning editing off also clears the tooltip through
        // the override below.
        setEditable(data.isCustomable());
        for(Object object : data.getItemList().toArray()) {
            addItem(object);
        }
        // Stores the source's own list reference, so the next equals check compares against it
        // directly.
        coach = data.getItemList();
    }

    /**
     * 装配数据2
     * @param data 数据源
     */
    public void setSupportingData2(SupportingData<?> data) {
        // Same loading as setSupportingData, but it always reloads without comparing with coach,
        // then selects the first item when there is one.
        if(data == null) {
            removeAllItems();
            return;
        }
        removeAllItems();
        if(data.isCustomable()){
            Object value = ((ScreenCellData)data.getItemList().get(0)).getValue();
            if(value instanceof String){
                setEditor(new MetalComboBoxEditor());
            } else {
                Object numericField = null;
                if(value instanceof Integer)
                    numericField = new IntField();
                else if(value instanceof Float)
                    numericField = new FloatField();
                else if(value instanceof Double)
                    numericField = new DoubleField();
                if(numericField != null) {
                    setEditor(new MultiTypeComboBoxEditor(( JTextField)numericField));
                    tryCallHidenMethod(numericField, data.getMaxValue(), "setMax");
                    tryCallHidenMethod(numericField, data.getMinValue(), "setMin");
                    tryCallHidenMethod(numericField, true, "setTooltipEnable");
                    tryCallHidenMethod(numericField, data.getMaximumFraction(), "setMaximumFractionDigits");
                    setToolTipText(((JTextField)numericField).getToolTipText());
                } else {
                    setToolTipText(null);
                }
            }
        }
        setEditable(data.isCustomable());
        for(Object object : data.getItemList().toArray()) {
            addItem(object);
        }
        coach = data.getItemList();
        if(data.getItemList().equals(coach) && data.isCustomable() == isEditable()) {
            if(getItemCount() > 0) {                
                setSelectedIndex(0);
            }
        }
    }

    public void setEditable(boolean flag) {
        // The tooltip describes the numeric editor, so it is dropped when editing is off.
        if(!flag)
            setToolTipText(null);
        super.setEditable(flag);
    }
    /**
     *动态装配数据
     * @param object 数据源
     * @param param 参数
     * @param methodName 方法名
     * @return 结果
     */
    private Object tryCallHidenMethod(Object object, Object param, String methodName) {
        // Finds the first public method with the name, whatever its parameters, and invokes it
        // with the one argument; Method.invoke unboxes values such as Integer for primitive
        // parameters. Returns null when param is null, no method matches, or the call fails, in
        // which case the trace is printed.
        try {
            if(param == null)
                return null;
            Method[] methods = object.getClass().getMethods();
            Method method = null;
            for(Method m : methods) {
                if(m.getName().equals(methodName)) {
                    method = m;
                    break;
                }
            }
            if(method == null)
                return null;
            return method.invoke(object, new Object[]{param});
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
    public Object getSelectedItem(){
        Object selItem = super.getSelectedItem();
        return selItem;
    }
    /**
     * Swaps the Metal editor's text field for the given field while keeping the original border.
     */
    protected class MultiTypeComboBoxEditor<T extends JTextField> extends MetalComboBoxEditor {
        /**
         * The item last passed to setItem, used as the fallback for invalid input.
         */
        Object oldItem;
        MultiTypeComboBoxEditor(T field) {
                    Border border = editor.getBorder();

                    editor = field;
                   
                    editor.setBorder(border);
        }
        public Object getItem() {
            // A ValidateField that fails doValidate yields the previous item, so invalid typed
            // text is not committed.
            if(editor instanceof ValidateField) {
                boolean validate = ((ValidateField)editor).doValidate();
                if(!validate) {
                    return oldItem;
                }
            } 
            return super.getItem();
        }
        public void setItem(Object anObject) {
            oldItem = anObject;
            super.setItem(anObject);
            
            // isEditable is the enclosing box's. A non-empty item shown as empty text clears the
            // fallback, so a later failed validation yields null.
            if(isEditable()){
                int newLen = (anObject == null || anObject == null) ?0 : anObject.toString().length();
                int currentLen = ((JTextField)getEditorComponent()).getText().length();
                if(newLen != 0 && currentLen == 0 )                   
                    oldItem = null;
            }
        }
           
    }
    /**
     * After the box commits the editor's item, the editor is reloaded with the selection, so
     * rejected text is replaced by the value actually kept.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        getEditor().setItem(getSelectedItem());
    }
  
}
