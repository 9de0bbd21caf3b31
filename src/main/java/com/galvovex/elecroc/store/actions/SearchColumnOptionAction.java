/*
 * Lets the user choose which table columns the store resource search matches against, and builds
 * the search filter from that choice. The choice is stored per user in the store preferences node
 * under "SearchColumns", as a comma-separated list of column names. `getSearchColumns` turns that
 * list back into column items by matching names against the default column set. The dialog, the
 * tooltip and the filter factory all read through it, so a saved choice takes effect the next time
 * a filter is created.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.components.ObjectSelectionPane;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;
import com.galvovex.elecroc.store.common.TableColumnItem;
import com.galvovex.elecroc.store.model.StoreResource;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 * 在库资源搜索的列选择
 *
 */
public class SearchColumnOptionAction extends AbstractAction {
	private static final long serialVersionUID = 4132056389161712236L;

	public SearchColumnOptionAction() {
		super("", ResourceLoader.getImageIcon("/images/common/magnifier16.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		Set<TableColumnItem> selectableColumns = TableColumnItem.getDefaultTableColumnSet();
		
		ObjectSelectionPane<TableColumnItem> columnSelPane = new ObjectSelectionPane<TableColumnItem>(selectableColumns);
		// The dialog opens with the currently saved columns already ticked.
		columnSelPane.setSelectedObjects(getSearchColumns());
		
		List<TableColumnItem> selectedColumns = columnSelPane.showDialog2(win, "搜索选项", "请选择要搜索的表列", false);
		
		// A null result leaves the saved columns as they were.
		if (selectedColumns != null) {
			// Copying into a set removes any duplicate picks before saving.
			Set<TableColumnItem> columns = new HashSet<TableColumnItem>();
			columns.addAll(selectedColumns);
			
			saveSearchColumns(columns);
			updateTooltip();
		}
	}
	
	/**
	 * Rebuilds the HTML tooltip so it lists the saved search columns.
	 */
	public void updateTooltip() {
		StringBuilder tooltip = new StringBuilder("<html>选择要搜索的列");
		Set<TableColumnItem> columns = getSearchColumns();
		
		// `getSearchColumns` always returns a set when it returns at all, so this branch always
		// runs; an empty set lists no columns.
		if (columns != null) {
			tooltip.append("<br>当前选中的列: ");
			
			int n=0;
			for (TableColumnItem column : columns) {
				tooltip.append(column.toString());
				// A comma follows every name but the last: with three columns, n is 0 and then 1
				// for the first two, and for the third `2 < 2` fails, giving "A, B, C".
				if (n++ < columns.size()-1)
					tooltip.append(", ");
			}
		}
		
		tooltip.append("</html>");
		
		this.putValue(SHORT_DESCRIPTION, tooltip.toString());
	}

	/**
	 * 返回搜索指定字符串的资源的过滤器
	 */
	public static JobResourceListFilter createJobResourceSearchFilter(final String searchStr) {
		// The columns are fixed when the filter is created, so changing the choice later does not
		// affect filters that already exist.
		final Set<TableColumnItem> searchColumns = getSearchColumns();
		if (searchColumns == null) return null;
		
		JobResourceListFilter filter = new JobResourceListFilter() {
			@SuppressWarnings("unchecked")
			@Override
			public <T extends JobResource> List<T> filter(List<T> resList) {
				// An empty search string or a null list returns the input list unchanged;
				// otherwise a new list is built with only the matching elements.
				if (!"".equals(searchStr) && resList != null) {
					ArrayList<T> newList = new ArrayList<T>(resList.size());
					for (T jr : resList) {
						// Every element is cast to `StoreResource`, so the filter only accepts
						// lists of store resources.
						if (((StoreResource)jr).matchResource(searchStr, searchColumns))
							newList.add(jr);
					}
					return newList;
				}
				return resList;
			}
		};
		
		return filter;
	}
	
	/**
	 * 获取要搜索的表列, 有默认的几个,用户可以选择其中的一个或者几个
	 */
	private static Set<TableColumnItem> getSearchColumns() {
		Set<TableColumnItem> availableColumns = TableColumnItem.getDefaultTableColumnSet();
		// Maps each default column's name to its item so that saved names can be turned back into
		// items.
		HashMap<String, TableColumnItem> nameTableColumnMap = new HashMap<String, TableColumnItem>();
		
		for (TableColumnItem tableColumnItem : availableColumns) {
			nameTableColumnMap.put(tableColumnItem.getColumnName(), tableColumnItem);
		}
		
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		String searchColumnsStr = pref.get("SearchColumns", null);
		
		Set<TableColumnItem> columns = new HashSet<TableColumnItem>();
		// A missing key means every default column is searched; a stored empty string gives no
		// tokens and so an empty set.
		if (searchColumnsStr != null) {
			StringTokenizer st = new StringTokenizer(searchColumnsStr, ",");
			while (st.hasMoreTokens()) {
				// Tokens are trimmed, and names that match no default column are dropped: "A, Z"
				// with no column named Z gives just A's item.
				TableColumnItem column = nameTableColumnMap.get(st.nextToken().trim());
				if (column != null) columns.add(column);
			}
		} else {
			columns = availableColumns;
		}
		
		return columns;
	}
	
	private static void saveSearchColumns(Set<TableColumnItem> columns) {
		Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.STORE);
		
		StringBuilder buf = new StringBuilder();
		int n=0;
		for (TableColumnItem column : columns) {
			// A comma goes before every name except the first; the order follows the set's
			// iteration order, not the order the user picked.
			if (n>0) buf.append(',');
			buf.append(column.getColumnName());
			n++;
		}
		
		pref.put("SearchColumns", buf.toString());
	}
}
