/*
 * Presents a vector of Rule objects as a seven-column Swing table: spot name, operation,
 * replacement spot, and C, M, Y, K. The CMYK columns are filled only for COERCE_TO_CMYK rules.
 * Mutators change the vector and then fire the matching table events, so views refresh. Several
 * lookups read cell values through getValueAt rather than the Rule objects, so they compare the
 * same strings the table shows.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Describe the rule table data
 */
public class RuleTableModel extends SortableTableModel
{
    private SystemParam param = SystemParam.getInstance();
    /**
     * The column order here sets the meaning of each column index in getValueAt and in the lookups
     * below that use columns 0, 1 and 2.
     */
    private final String[] columnNames = {
            param.getString("spot.name", "Spot name"),
            param.getString("word.operation", "Operation"),
            param.getString("command.replaceby", "Replace by"),
            "C", "M", "Y", "K"
    };
    
    public RuleTableModel()
    {
        super();
    }

    public RuleTableModel(Vector data)
    {
        setData(data);
    }

    @Override
    public Vector getData() { return data; }

    public void setData(Vector data) {
        // A null argument keeps the current rows, but listeners are still told that the data
        // changed.
        if (data != null){
            this.data = data;
        }
    	fireTableDataChanged();
    }
    
    public void addRule (Rule rule) {
    	if (rule == null)
    		return;
    	data.add(rule);
    	// Each new rule is appended, so it is always the last row.
    	int lastRow = data.size() - 1;
    	fireTableRowsInserted(lastRow, lastRow);
    }
    
    public void addRules (Vector<Rule> rules){
    	
    	// Any rule whose spot name is already present is skipped; rules added earlier in this loop
    	// count too, so duplicates in the argument are added once.
    	for(Rule r :rules){
    		String spotName=r.getSpotColorName();
    		boolean isExist=containsSpot(spotName);
    		if(!isExist){
    			data.add(r);
    		}
    	}
    	fireTableDataChanged();
    }
    
    private boolean containsSpot(String spotColor ){
    	Iterator iterator=data.iterator();
    	Rule r;
    	boolean isExist=false;
    	while(iterator.hasNext()){
    		Object o=iterator.next();
    		r=(Rule)o;
    		if(spotColor.equals(r.getSpotColorName())){
    			isExist=true;
    			break;
    		}
    	}
    	return isExist;
    }
    
    public void delRule (Rule rule) {
    	// The row index is taken before removal because the deletion event needs the old position.
    	int row = data.indexOf(rule);
    	data.remove(rule);
    	fireTableRowsDeleted(row, row);
    }
    
	public void delRules(ArrayList<Rule> list) {
		data.removeAll(list);
		fireTableDataChanged();
	}
    
	public void removeRow(int r) {
		data.removeElementAt(r);
		fireTableRowsDeleted(r, r);
	}
	
    @Override
    public String getColumnName(int c) {
        return columnNames[c];
    }
    
    @Override
    public Class<?> getColumnClass(int c) {
    	// 为了统一排序规则（Color默认按字符串排序），指定所有列按String处理
		return String.class;
    }
    
    @Override
    @ImplementsInterface
    public int getColumnCount() {
        
		return columnNames.length;
    }

    @Override
    @ImplementsInterface
    public Object getValueAt(int row, int col) {
        // Out-of-range rows return null, which lets the lookups below stop safely at their null
        // checks.
        if (row >= data.size() || row < 0)
            return null;
		
    	Rule rule = (Rule) data.get(row);
        Object obj = null;
        Rule.OperationEnum opEnum = rule.getOperation();
        
        switch (col) {
        case 0:
        	obj = rule.getSpotColorName();
        	break;
        case 1:
        	obj = opEnum.toString();
        	break;
        case 2:
        	obj = rule.getSubstitutedSpot();
        	break;
        case 3:
        	// Columns 3 to 6 show values only for COERCE_TO_CMYK rules; other operations show an
        	// empty string.
        	if (opEnum == Rule.OperationEnum.COERCE_TO_CMYK) {
        		obj = String.valueOf(rule.getC());
        	} else {
				obj = "";
        	}
        	break;
        case 4:
        	if (opEnum == Rule.OperationEnum.COERCE_TO_CMYK) {
				obj = String.valueOf(rule.getM());
        	} else {
				obj = "";
        	}
        	break;
        case 5:
        	if (opEnum == Rule.OperationEnum.COERCE_TO_CMYK) {
	            obj = String.valueOf(rule.getY());
        	} else {
				obj = "";
        	}
            	break;
        case 6:
        	if (opEnum == Rule.OperationEnum.COERCE_TO_CMYK) {
				obj = String.valueOf(rule.getK());
        	} else {
				obj = "";
        	}
        }
        
        return obj;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
    	if (value == null) return;
		Rule r = (Rule)data.get(row);
		// The string is handed to the rule, which decides how the column index maps to one of its
		// fields.
		r.setValue(col, (String)value);
    }
    
    /**
     * 查找指定色块是否存在
     * @param spotName 色块名称
     * @return	-1-不存在  其他-x行数据
     */
    public int existsSpotColor(String spotName){
    	String s = null;
    	for (int i=0; i<getRowCount(); i++)
    	{
    		s = (String) getValueAt(i, 0); //第一列为色块名称
    		if (s != null && s.equals(spotName))
    		    return i;
    	}
    	return -1;
    }

    public boolean existsSimulateCmykRule()
    {
        String op = null;
        for (int i=0; i<getRowCount(); i++)
        {
            op = (String) getValueAt(i, 1); //第二列为operation名称
            if (op != null && op.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString()))
                return true;
        }
        return false;
    }
    
    /**
     * Same test as existsSimulateCmykRule, but the row selRow is skipped; for example, if only row
     * 2 is a CMYK rule, selRow 2 gives false.
     */
    public boolean existsOtherCmykRule(int selRow)
    {
        String op = null;
        for (int i=0; i<getRowCount(); i++)
        {
            if (i == selRow)
                continue;
            
            op = (String) getValueAt(i, 1); //第二列为operation名称
            if (op != null && op.equals(Rule.OperationEnum.COERCE_TO_CMYK.toString()))
                return true;
        }
        return false;
    }
    
    /**
     * 检查是否被其他规则引用
     * @return true-引用 false-没被引用
     */
    public boolean isReferencedByOtherRule(String spotName) {
        return isReferencedByOtherRule(spotName, null);
    }
    
    /**
     * Looks for a row whose replacement column equals spotName; rows whose own spot name is in
     * ignoreSet do not count, and a null ignoreSet ignores nothing.
     */
    public boolean isReferencedByOtherRule(String spotName, Set<String> ignoreSet)
    {
        String sbst = null;
        String ruleName = null;
    	for (int i=0; i<getRowCount(); i++)
    	{
    		sbst = (String)getValueAt(i, 2);
    		ruleName = (String)getValueAt(i, 0);
    		if (ignoreSet != null && ignoreSet.contains(ruleName))
    		{
    		    continue;
    		}
            if (sbst != null && sbst.equals(spotName))
            {
                return true;
            }
    		    
    	}
    	return false;
    }
   
    /**
     * Returns the first rule whose spot name matches, or null when there is none.
     */
    public Rule findRule(String spotName)
    {
    	Rule r = null;
    	for (Object o : data) {
    		r = (Rule)o;
    		if (r.getSpotColorName().equals(spotName)) {
				return r;
			}
		}
    	return null;
    }
    
	public List<Rule> findRule(Rule.OperationEnum operationStyle)
	{
		List<Rule> ruleList = new ArrayList<Rule>();
		List<?> allRule = this.getData();
		for (Object object : allRule)
		{
			Rule rule = (Rule) object;
			// OperationEnum constants are compared by identity, which is valid for enum values.
			if (rule.getOperation() == operationStyle)
			{
				ruleList.add(rule);
			}
		}
		return ruleList;
	}
    
    /**
     * Find the names of all rules with the given operation
     * @param operationStyle
     * @return List<String> ruleNames
     */
	public List<String> findRuleName(Rule.OperationEnum operationStyle)
	{
		List<String> ruleList = new ArrayList<String>();
		List<?> allRule = this.getData();
		for (Object object : allRule)
		{
			Rule rule = (Rule) object;
			if (rule.getOperation() == operationStyle)
			{
				ruleList.add(rule.getSpotColorName());
			}
		}
		return ruleList;
	}
}
