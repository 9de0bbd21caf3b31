/*
 * A static lookup from a tree node class to the Swing icon drawn for it. The icons are filled in
 * when the class loads. Directory icons come from the look-and-feel "Tree.openIcon" entry, while
 * file icons come from SheetElementIcons.
 */
package com.galvovex.ganging.node;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.UIManager;

public class NodeIcons
{
	public static final Icon TEMPLATE_SMALL_ICON = SheetElementIcons.TEMPLATE_ICON16;
	/**
	 * UIManager is read once at class load, so a later look-and-feel change does not update these
	 * icons.
	 */
	public static final Icon TEMPLATE_DIR_SMALL = UIManager
			.getIcon("Tree.openIcon");

	public static final Icon SMARTMARK_SMALL_ICON = SheetElementIcons.SMARTMARK_ICON16;
	public static final Icon SMARTMARK_DIR_SMALL = UIManager
			.getIcon("Tree.openIcon");

	public static final Icon TREE_OPENICON = UIManager.getIcon("Tree.openIcon");

	public static final Icon TREE_CLOSEDICON = UIManager
			.getIcon("Tree.closedIcon");

	/**
	 * Keys are exact classes, so a subclass that is not registered here has no icon of its own.
	 */
	private static Map<Class<? extends AbstractNode>, Icon> classTreeIconMap;
	static
	{
		classTreeIconMap = new HashMap<Class<? extends AbstractNode>, Icon>();

		classTreeIconMap.put(TemplateFileNode.class, TEMPLATE_SMALL_ICON);
		classTreeIconMap.put(TemplateDirNode.class, TEMPLATE_DIR_SMALL);
		classTreeIconMap.put(TemplateRootNode.class, TEMPLATE_DIR_SMALL);

		classTreeIconMap.put(SmartMarkFileNode.class, SMARTMARK_SMALL_ICON);
		classTreeIconMap.put(SmartMarkDirNode.class, SMARTMARK_DIR_SMALL);
		classTreeIconMap.put(SmartMarkRootNode.class, SMARTMARK_DIR_SMALL);
	}

	/**
	 * Returns null for any class not registered in the static block, as HashMap.get does for a
	 * missing key.
	 */
	public static Icon getTreeNodeIcon(Class<? extends AbstractNode> nodeClass)
	{
		return classTreeIconMap.get(nodeClass);
	}
}
