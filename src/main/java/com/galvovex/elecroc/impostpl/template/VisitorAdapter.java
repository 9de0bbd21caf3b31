package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * <i>设计要点:</i><br/>
 * 在编辑器内部, 可以联合使用本类和 {@link SheetElementFilter} 接口来实现对所有 SheetElement 中的特定 SheetElement 的特定操作.<br/>
 * 在对一个树形结构进行遍历的时候, 可以在遍历到一个 SheetElement 节点的时候判断该 SheetElement 是否可以继续遍历, 这个时候, 我们需要用到 {@link SheetElementFilter} 接口, 以便过滤掉无关的 SheetElement.<br/>
 * 当遍历到的 SheetElement 不是我们所需要的之后(或者从当前 SheetElement 开始, 下面不必继续遍历同一类型的 SheetElement 的话), 则我们返回的 {@link SheetElementVisitor.VisitControl} 操作码中就包含了该信息.<br/>
 */
public class VisitorAdapter implements SheetElementVisitor, SheetElementFilter
{

	/**
	 * By default every element is visited and traversal continues into its subtree. Override this
	 * and return another VisitControl to stop descending into that branch.
	 */
	public VisitControl startSheetElement(SheetElement sheetElement)
	{
		return VisitControl.CONTINUE;
	}

	public boolean visitSheetElement(SheetElement sheetElement)
	{
		return true;
	}

	public void endSheetElement(SheetElement sheetElement)
	{
	}

	/**
	 * The filter also accepts every element by default, so a subclass that overrides only the
	 * visitor methods filters nothing out.
	 */
	public boolean accept(SheetElement element)
	{
		return true;
	}

}
