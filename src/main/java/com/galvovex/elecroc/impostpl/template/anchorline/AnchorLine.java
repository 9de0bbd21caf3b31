package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * <i>设计要点: </i> <br/>
 * <ol>
 * <li>AnchorLine 是构成<b>锚点锁定系统(又称为拼版锁定系统)</b>的关键接口.</li>
 * <li>一个 AnchorLine 可以关联到多个 {@link Shape}, 这些 Shape 整体组成一个虚拟性的 Shape(<b>虚拟性</b>是指这个整体的 Shape 在拼版中可能不存在)</li>
 * <li>AnchorLine 关联到一个虚拟性的 Shape 时(以下说到 AnchorLine 时, 都表示关联到了一个 Shape 的 AnchorLine),
 * 可以根据这个虚拟性的 Shape 计算出一个线段, 水平的 {@link AnchorLine} 得到的是一个水平的线段, 反之亦然. 所以我们称这个 Shape 为该 AnchorLine
 * 的覆盖区域(ReliedShape), 而称这个得到的线段为 AnchorLine 的 {@link #getLineSection()} <b>目前一个 AnchorLine 只能关联到一个覆盖区域</b></li>
 * <li>通过得到 AnchorLine 的 <code>LineSection</code><br/>
 * {@link #getLineSection()} 可以得到 {@link #getPosition() 线的位置} (水平线的位置是指线的 Y 值, 垂直线的位置是指线的 X 值)</li>
 * <li>当两个 AnchorLine </b>平行, 并且位置大概相等</b>时(即位置没有相差很明显), 则这两个 AnchorLine
 * 能够达到组合<small>(或者说是绑定)</small>的条件, 这时, 我们通过组合两个 AnchorLine 的 {@link #getReliedShape() 覆盖区域}来得到联合后的覆盖区域, 当然组合后得到的覆盖区域是一个虚拟性的 Shape.</li>
 * </ol>
 * 
 * <i>使用方法: </i> <br/>
 * <ol>
 * <li>虽然 AnchorLine 都是通过锚点绑定的 {@link SheetElement} 来关联覆盖区域, 但并非所有使用了锚点锁定的拼版元素都会通过用户添加而产生 AnchorLine, 只有<b>设计编辑器在锁定某个 SheetElement 时,
 * 会产生 AnchorLine</b>, 该类型的 AnchorLine 必须绑定到某个 SheetElement 上(确切的说是绑定到某个 SheetElement 的覆盖区域上), 该类型的 AnchorLine 就是
 * {@link SheetElementAnchorLinePair}, 所以当遍历到 {@link SheetElement} 树的时候, 我们就可以得到此类 AnchorLine, 两条水平的 AnchorLine 或者两条垂直的 AnchorLine 可以进行组合, 这样就
 * 构成了一条新的 AnchorLine, 这条新形成的<b>联合 AnchorLine</b>称为 {@link WorkspaceGuideLine}. 该类型的 AnchorLine 是用于多个 SheetElement 相互锚点锁定时的对齐线.</li>
 * <li>既然<b>联合 AnchorLine</b>是由两条能够组合起来的 AnchorLine 相互组合而成, 那么我们也必然可以把联合 AnchorLine 派生出的两条 AnchorLine 拿出来进行分离.</li>
 * <li>AnchorLine 是一个逻辑线段, 当需要将 AnchorLine 渲染到界面上的时候, 我们需要第一逻辑线段对应到一个界面上的线段, 但该<b>界面上的线段并非原图所得到 AnchorLine</b>
 * (锁定后渲染出来的锁定线是虚线而非实线), 而是 AnchorLine 组合后得到的 WorkspaceGuideLine 所得到的线段.</li>
 * </ol>
 * 
 * <b>对于一个已经按照 AnchorLine 定位好了的拼版元素来说:</b>
 * <i>用户移动一个 AP2 所关联的已经放置在该 AP2 上的其它拼版元素时, 其它拼版元素必定会随之移动, 这种移动每次只在当前幅面的相邻元素之间进行,
 * 即, 在移动多个元素并且相互组合的时候, 是第一个移动的元素带动第二个, 第二带第三, ..., 一级一级的移动关系, 而不是同一级的元素(相对于当前幅面来说)都同时移动 <br/>
 * 
 * @see SheetElementAnchorLinePair
 * @see WorkspaceGuideLinePair
 */
public interface AnchorLine
{
	/**
	 * 把当前 AnchorLine 作为固定线时, 获取该固定线的位置.<br/>
	 * 水平的 AnchorLine 的位置是指其 Y 值, 垂直的 AnchorLine 的位置是指其 X 值
	 */
	public float getPosition();

	/**
	 * 获取 AnchorLine 的线段形状
	 * 
	 * @see AnchorLine#getReliedShape()
	 */
	public Line2D getLineSection();

	/**
	 * 获取该 AnchorLine 所关联的图形<br/>
	 * 
	 * @see AnchorLine
	 */
	public Shape getReliedShape();

	/**
	 * 获取该 AnchorLine 相对于整个工作区的方向
	 */
	public Orientation getOrientation();

	/**
	 * 获取该 AnchorLine 所在的面
	 */
	public Side getSide();
}
