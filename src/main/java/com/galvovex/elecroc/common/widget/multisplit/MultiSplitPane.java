package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 一个带有分隔区域的面板. 该区域可随意调整, 以调整被分隔的两个 Component 的宽度与高度.<br>
 * Orientation.HORIZONTAL 水平分隔, 每个 Component 占据水平高度与父容器相等, 水平宽度之和与父容器相等.<br>
 * Orientation.VERTICAL 垂直分隔, 每个 Component 占据垂直宽度与父容器相等, 垂直高度之和与父容器相等.
 */
@SuppressWarnings("serial")
public class MultiSplitPane extends JPanel implements SwingConstants {

	/** 分隔区的宽度 */
	protected int dividerSize = 5;

	/** 水平或垂直 */
	protected Orientation orientation;

	/** KEY: 分隔的组件. VALUE: 在总的空间的所占的比例 */
	protected Map<Component, Float> compWeightMap = new HashMap<>();

	protected List<Component> components = new ArrayList<>();

	/** 取值仅可能是 {@link Divider} */
	protected List<Divider> dividers = new ArrayList<>();

	protected Border dividerBorder = null;
	protected boolean dividerOpaque = false;
	protected Color dividerBackground = Color.WHITE;

	public MultiSplitPane(Orientation orientation) {
		super(new MultiSplitLayout());
		this.orientation = orientation;
	}

	public int getDividerSize() {
		return dividerSize;
	}

	/** 设置分隔槽宽度 */
	public void setDividerSize(int dividerSize) {
		this.dividerSize = dividerSize;

		revalidate();
		repaint();
	}

	public Orientation getOrientation() {
		return orientation;
	}

	/**
	 * 增加一个分隔开的组件
	 * 
	 * @param c
	 *            组件
	 * @param weight
	 *            在 {@link MultiSplitPane} 总的空间中所占的比例
	 * @param index
	 *            插入位置, 小于 0 时追加到末尾
	 */
	public void add(Component c, float weight, int index) {
		if (index >= 0) {
			components.add(index, c);
		} else {
			components.add(c);
		}
		// 便于后面计算
		compWeightMap.put(c, weight);
		// The container holds the dividers too, so c goes before the component that follows it
		// in the list.
		add(c, index >= 0 && index + 1 < components.size() ? getComponentZOrder(components.get(index + 1)) : -1);

		if (components.size() > 1) {
			Divider divider = new Divider(this.orientation);
			divider.setBorder(dividerBorder);
			divider.setOpaque(dividerOpaque);
			divider.setBackground(dividerBackground);
			add(divider);
			dividers.add(divider);
		}
	}

	@Override
	public void remove(int index) {
		Component comp = getComponent(index);
		if (comp instanceof Divider) {
			super.remove(index);
		} else {
			super.remove(index);
			components.remove(comp);
			compWeightMap.remove(comp);
			if (!dividers.isEmpty()) {
				Divider divider = dividers.remove(dividers.size() - 1);
				super.remove(divider);
			}
		}
	}

	@Override
	public void removeAll() {
		super.removeAll();
		compWeightMap.clear();
		dividers.clear();
		components.clear();
	}

	public void setOrientation(Orientation orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;

			for (Divider divider : dividers) {
				divider.setOrientation(orientation);
			}
			revalidate();
			repaint();
		}
	}

	/**
	 * Returns the component at the specified index.
	 * 
	 * @param index
	 *            an integer specifying the position where the component is located
	 */
	public Component getComponentAt(int index) {
		return components.get(index);
	}

	public Border getDividerBorder() {
		return dividerBorder;
	}

	public void setDividerBorder(Border dividerBorder) {
		this.dividerBorder = dividerBorder;
		for (Divider divider : dividers) {
			divider.setBorder(dividerBorder);
		}
	}

	public boolean isDividerOpaque() {
		return dividerOpaque;
	}

	public void setDividerOpaque(boolean dividerOpaque) {
		this.dividerOpaque = dividerOpaque;
		for (Divider divider : dividers) {
			divider.setOpaque(dividerOpaque);
		}
	}

	public Color getDividerBackground() {
		return dividerBackground;
	}

	public void setDividerBackground(Color dividerBackground) {
		this.dividerBackground = dividerBackground;
		for (Divider divider : dividers) {
			divider.setBackground(dividerBackground);
		}
	}
}
