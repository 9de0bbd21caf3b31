/*
 * Keeps a combo box whose visible items are display names paired with internal values: putValue
 * records each pair in two maps, reInit rebuilds the item list from them, and getSelectedValue and
 * setSelectedValue translate between the selected display name and its value. A ParamCellRenderer
 * built in each constructor draws the items and receives the enabled flag. The path, index,
 * double-name and assistant settings are only stored and returned through accessors here.
 */
package com.galvovex.elecroc.common.widget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JComboBox;

public class ParamCombo extends JComboBox {
    private static final long serialVersionUID = 5741754290191223468L;
    private String path = "";
    private boolean hasPath = false;
    private boolean isIndex = false;
    private boolean isDoubleName = true;
    private boolean hasAssistantValue = false;
    private String assistantParam = "";
    /**
     * Display name to internal value, read by getSelectedValue.
     */
    private HashMap<String,String> valueMap = new HashMap<String,String>();
    /**
     * Internal value to display name; insertion order fixes the order reInit gives the items, and
     * a repeated value keeps its first position while its display name is replaced.
     */
    private LinkedHashMap<String,String> nameMap = new LinkedHashMap<String,String>();
    private ParamCellRenderer cellRender = null;
    /**
     * Starts true and is cleared by setSelectedValue; callers read it with isInit or reset it with
     * setInit.
     */
    private boolean isInit = true;

    public ParamCombo() {
        super();
        cellRender = new ParamCellRenderer(this);
        setRenderer(cellRender);
    }

    public ParamCombo(Object[] items) {
        super(items);
        cellRender = new ParamCellRenderer(this);
        setRenderer(cellRender);
    }

    public boolean isHasPath() {
        return hasPath;
    }

    public void setHasPath(boolean hasPath) {
        this.hasPath = hasPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Scans every item without stopping early and returns true if any equals item exactly; item
     * must not be null and every item must be a String or the cast fails.
     */
    public boolean haseItem(String item) {
        boolean isRet = false;
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            String tempItem = (String) getItemAt(i);

            if (item.equals(tempItem)) {
                isRet = true;
            }
        }

        return isRet;
    }

    /**
     * Same scan as haseItem but ignoring case, with the same non-null and String preconditions.
     */
    public boolean haseItemIgnoreCase(String item) {
        boolean isRet = false;
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            String tempItem = (String) getItemAt(i);

            if (item.equalsIgnoreCase(tempItem)) {
                isRet = true;
            }
        }

        return isRet;
    }

    /**
     * Selects the first item matching ignoring case, passing the item's own spelling so the
     * selection equals a list entry; with no match the selection is left as it was.
     */
    public void setSelectedItemIgnoreCase(String item) {
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            String tempItem = (String) getItemAt(i);

            if (item.equalsIgnoreCase(tempItem)) {
                setSelectedItem(tempItem);

                break;
            }
        }
    }

    public boolean isIndex() {
        return isIndex;
    }

    public void setIndex(boolean isIndex) {
        this.isIndex = isIndex;
    }

    /**
     * For example putValue("Low","0") then putValue("High","1") makes reInit list Low, High, and
     * selecting High makes getSelectedValue return 1. Only the maps change here; reInit must run
     * to show new pairs.
     */
    public void putValue(String displyName, String name) {
        valueMap.put(displyName, name);
        nameMap.put(name, displyName);
    }

    public void clearAllValues() {
        valueMap.clear();
        nameMap.clear();
    }

    /**
     * Returns the live map, so changes made through it affect later reInit and setSelectedValue
     * calls.
     */
    public HashMap<String,String> getNameMap() {
        return nameMap;
    }

    /**
     * Returns null when nothing is selected or the selected item was never registered with
     * putValue.
     */
    public String getSelectedValue() {
        String value = "";
        String displyName = (String) getSelectedItem();
        value = (String) valueMap.get(displyName);

        return value;
    }

    /**
     * Rebuilds the items before selecting, so the list reflects the current maps; a value never
     * registered yields a null display name to select.
     */
    public void setSelectedValue(String value) {
        isInit = false;

        String displyName = (String) nameMap.get(value);
        reInit();
        setSelectedItem(displyName);
    }

    /**
     * removeAllItems runs first, so items added directly with addItem are dropped; display names
     * are inserted at increasing positions, giving the nameMap order.
     */
    public void reInit() {
        removeAllItems();

        Iterator<String> keyIterator = nameMap.keySet().iterator();
        int i = 0;

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            String value = (String) nameMap.get(key);
            insertItemAt(value, i);
            i++;
        }
    }

    public boolean isDoubleName() {
        return isDoubleName;
    }

    public void setDoubleName(boolean isDoubleName) {
        this.isDoubleName = isDoubleName;
    }

    /**
     * Forwards to the renderer, which decides how the flag is used.
     */
    public void setItemEnabled(boolean enabled) {
        cellRender.setItemEnabled(enabled);
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isHasAssistantValue() {
        return hasAssistantValue;
    }

    public void setHasAssistantValue(boolean hasAssistantValue) {
        this.hasAssistantValue = hasAssistantValue;
    }

    public String getAssistantParam() {
        return assistantParam;
    }

    public void setAssistantParam(String assistantParam) {
        this.assistantParam = assistantParam;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }
}
