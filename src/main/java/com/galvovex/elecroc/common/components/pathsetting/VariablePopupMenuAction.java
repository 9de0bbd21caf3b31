/*
 * Arrow-button action whose popup lists a browse entry, a separator, and then one insert entry per
 * path variable, all acting on the given text field.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTextField;

public class VariablePopupMenuAction extends PopupMenuAction
{
	/**
	 * Uses the eight variables from PathVariable.getDefaultVariables.
	 */
	public VariablePopupMenuAction(JTextField textField)
	{
		this(textField, PathVariable.getDefaultVariables());
	}

	public VariablePopupMenuAction(JTextField textField, PathVariable[] pathVariables)
	{
		super();
		setIcon(new ArrowIcon(12, Color.BLACK, 7).createImageIcon());
		setToolTipText("选择路径和添加变量");

		List<Action> actionList = new ArrayList<Action>();
		
		BrowsePathAction browsePathAction = new BrowsePathAction(textField);
		browsePathAction.putValue(NAME, "选择路径");
		// As a menu item, the browse action carries a text label and no icon, replacing the arrow
		// icon set in its constructor.
		browsePathAction.putValue(SMALL_ICON, null);
		actionList.add(browsePathAction);

    	actionList.add(PopupMenuAction.SEPARATOR);
    	
        // pathVariables must not be null; an empty array leaves only the browse entry and the
        // separator.
        for (PathVariable var : pathVariables)
        	actionList.add(new InsertVariableAction(var, textField));
    	setActions(actionList.toArray(new Action[actionList.size()]));
	}
}
