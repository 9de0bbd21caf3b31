/*
 * A combo box whose items are display names backed by a two-way map to parameter values. putValue
 * records each pair, reInit rebuilds the items from nameMap in insertion order, and
 * getSelectedValue and setSelectedValue translate between a shown name and its value. The
 * resetColorMode methods filter nameMap by localized colour-mode names, then reselect. Several
 * flags and strings are only stored here and returned to callers, and items must be Strings
 * because the lookups cast them.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;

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
	 * Display name to value; read by getSelectedValue.
	 */
	private HashMap<String,String> valueMap = new HashMap<String,String>();
	
	/**
	 * Value to display name, in insertion order, which sets the item order on reInit.
	 */
	private LinkedHashMap<String,String> nameMap = new LinkedHashMap<String,String>();
	
	private ParamCellRenderer cellRender = null;
	
	/**
	 * True until the first setSelectedValue call clears it; only setInit sets it back.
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
	 * Exact-match scan over every item; a null argument throws when there is at least one item.
	 */
	public boolean haseItem(String item) {
		boolean isRet = false;
		int count = getItemCount();
		for(int i = 0 ; i < count ; i++){
			String tempItem = (String)getItemAt(i);
			if(item.equals(tempItem)){
				isRet = true;
			}
		}
		return isRet;
	}
	
	public boolean haseItemIgnoreCase(String item) {
		boolean isRet = false;
		int count = getItemCount();
		for(int i = 0 ; i < count ; i++){
			String tempItem = (String)getItemAt(i);
			if(item.equalsIgnoreCase(tempItem)){
				isRet = true;
			}
		}
		return isRet;
	}
	
	/**
	 * Selects the first case-insensitive match; with no match, the selection is left unchanged.
	 */
	public void setSelectedItemIgnoreCase(String item) {
		int count = getItemCount();
		for(int i = 0 ; i < count ; i++){
			String tempItem = (String)getItemAt(i);
			if(item.equalsIgnoreCase(tempItem)){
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
	 * Reusing a display name overwrites it in valueMap only. putValue("Gray","2") then
	 * putValue("Gray","4") gives valueMap Gray→4, while nameMap keeps 2→Gray and 4→Gray, so reInit
	 * lists Gray twice.
	 */
	public void putValue(String displyName,String name){
		valueMap.put(displyName,name);
		nameMap.put(name,displyName);
	}
	
	public void clearAllValues(){
		valueMap.clear();
		nameMap.clear();
	}

	/**
	 * Returns the live map, so changes made through it show up on the next reInit.
	 */
	public HashMap<String,String> getNameMap() {
		return nameMap;
	}
	
	/**
	 * Returns "" when nothing is selected or the selected name was never registered with putValue.
	 */
	public String getSelectedValue(){
		String value = "";
		String displyName = (String)getSelectedItem();
		if(valueMap.containsKey(displyName)){
			value = valueMap.get(displyName);
		}
		return value;
	}
	
	/**
	 * Rebuilds the items before selecting, so any filtering of nameMap applies; an unregistered
	 * value passes a null display name to setSelectedItem.
	 */
	public void setSelectedValue(String value){		
		isInit = false;
		String displyName = nameMap.get(value);
		reInit();
		
		setSelectedItem(displyName);
	}
	
	public void reInit(){
		removeAllItems();
		Iterator<String> keyIterator = nameMap.keySet().iterator();
		int i = 0;
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			String value = nameMap.get(key);
			insertItemAt(value, i);
			i++;
		}	
	}
	
	/**
	 * Keeps only entries whose display name matches, ignoring case, the localized gray or duotone
	 * name, then reselects, with a request for "1" replaced by "4". valueMap keeps every entry.
	 */
	public void resetColorModeForD5060(String selValue){
		removeAllItems();
		Iterator<String> keyIterator = nameMap.keySet().iterator();		
		LinkedHashMap<String,String> tempMap = new LinkedHashMap<String,String>();
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			String value = nameMap.get(key);
			
			if(value.equalsIgnoreCase(SystemParam.getInstance().getResourceString("graphic.gray"))
					||value.equalsIgnoreCase(SystemParam.getInstance().getResourceString("graphic.duotone"))){
				tempMap.put(key,value);
			}
		}
		
		nameMap = tempMap;
		
		if(selValue.equalsIgnoreCase("1")){
			setSelectedValue("4");
		}else{
			setSelectedValue(selValue);
		}		
	}
	
	/**
	 * Uses the same filter as resetColorModeForD5060, but a request for "1" is replaced by "2".
	 */
	public void resetColorModeForC2060_D5060(String selValue){
		removeAllItems();
		Iterator<String> keyIterator = nameMap.keySet().iterator();		
		LinkedHashMap<String,String> tempMap = new LinkedHashMap<String,String>();
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			String value = nameMap.get(key);
			
			if(value.equalsIgnoreCase(SystemParam.getInstance().getResourceString("graphic.gray"))
					||value.equalsIgnoreCase(SystemParam.getInstance().getResourceString("graphic.duotone"))){
				tempMap.put(key,value);
			}
		}
		
		nameMap = tempMap;
		
		if(selValue.equalsIgnoreCase("1")){
			setSelectedValue("2");
		}else{
			setSelectedValue(selValue);
		}		
	}
	
	/**
	 * Removes only the localized duotone entry and reselects the given value unchanged.
	 */
	public void resetColorModeForKMs(String selValue){
		removeAllItems();
		Iterator<String> keyIterator = nameMap.keySet().iterator();		
		LinkedHashMap<String,String> tempMap = new LinkedHashMap<String,String>();
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			String value = nameMap.get(key);
			
			if(!value.equalsIgnoreCase(SystemParam.getInstance().getResourceString("graphic.duotone"))){
				tempMap.put(key,value);
			}
		}
		
		nameMap = tempMap;
		setSelectedValue(selValue);
	}

	public boolean isDoubleName() {
		return isDoubleName;
	}

	public void setDoubleName(boolean isDoubleName) {
		this.isDoubleName = isDoubleName;
	}
	
	/**
	 * Delegates to the renderer that both constructors install.
	 */
	public void setItemEnabled(boolean enabled){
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
