/*
 * Draws one flow-chart node as a Swing panel: a status-dependent background icon scaled by
 * nodeSizeScale, an optional hold image, and the node's alias wrapped below it. setRect fixes the
 * node's width and height, and updateJTPLabelSize then trims the height to fit the icon and the
 * wrapped text. A selected label is moved to the front and shows its full text, while an
 * unselected one truncates it with "...". Drag-over state is stored as a client property on the
 * parent, so at most one label per parent shows it. A single static JTextArea and CellRendererPane
 * serve every instance, so text, bounds and colour are reset on each use.
 */
package com.galvovex.elecroc.model.jtp.node;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTConst;
import com.galvovex.elecroc.common.constant.JTPNodeIcons;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.ScaledIcon;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;

/**
 * 流程图节点绘示对象,此对象只用作绘示,不是真正对象,如要取此对象,请用getJtpNode()
 */
public class JtpNodeLabel extends JPanel {
	private static final long serialVersionUID = 5855602076103696315L;

	/**
	 * Drawn in the top-right corner when the node is head-held.
	 */
	public static final Image ICON_HOLD = ResourceLoader
			.getImage("/images/jtworkplace/hold.png");
	/**
	 * 复用现有组件的UI代码来渲染标签
	 */
	private static JTextArea LABEL_RENDERER;
	/**
	 * Added to this label only for the duration of one paint call, then removed again.
	 */
	private static CellRendererPane RENDERER_PANE;

	/**
	 * Pixel gap between the icon's bottom and the text's top, used in both the height and the
	 * text-area calculations.
	 */
	private static final int IMG_TEXT_GAP = 2;
	private static final Color DROP_TARGET_FILL_COLOR = new Color(138, 226, 52);
	private static final Color DROP_TARGET_EDGE_COLOR = new Color(78, 154, 6);
	static {
		LABEL_RENDERER = new JTextArea();
		LABEL_RENDERER.setLineWrap(true);
		LABEL_RENDERER.setWrapStyleWord(true);
		LABEL_RENDERER.setOpaque(false);
		RENDERER_PANE = new CellRendererPane();
	}

	// 节点动画帧数
	public static final int MAX_ANI = 5;

	private JtpNode jtpNode;
	private boolean selected = false;
	private boolean hasSetTooltip = false;
	/**
	 * Multiplies the font size, the 80x100 base node size and the background icon size.
	 */
	private float nodeSizeScale;
	/**
	 * Zero selects the static icons. A positive value selects animated icons, with fraction
	 * (aniValue + 1) / MAX_ANI; for example, 2 gives 0.6 and 4 gives 1.0.
	 */
	private int aniValue;

	/**
	 * 构造函数
	 * 
	 * @param node
	 *            JtpNode 流程节点图符
	 * @param nodeSizeScale
	 *            float
	 * @param transferHandler
	 *            TransferHandler
	 */
	public JtpNodeLabel(JtpNode node, float nodeSizeScale,
			TransferHandler transferHandler) {
		this.jtpNode = node;
		this.nodeSizeScale = nodeSizeScale;

		setOpaque(false);
		setLayout(null);
		// These insets (top 5, left 4, bottom 1, right 2) feed every layout calculation below.
		setBorder(BorderFactory.createEmptyBorder(5, 4, 1, 2));

		if (transferHandler != null) {
			setTransferHandler(transferHandler);
		}

		// Font size has a floor of 10; for example, a base size of 12 at scale 0.5 gives 6, which
		// is raised to 10.
		float fontSize = Math.max(10f,
				JTConst.JTPLABEL_FONT.getSize() * nodeSizeScale);
		setFont(JTConst.JTPLABEL_FONT.deriveFont(fontSize));
		// Registration makes Swing query the overridden getToolTipText on hover.
		ToolTipManager.sharedInstance().registerComponent(this);
		try {
			// Applies only when a drop target is already installed on this component. The listener is
			// added alongside the one used by the transfer handler.
			if (getDropTarget() != null) {
				getDropTarget().addDropTargetListener(new DropEventHandler());
			}
		} catch (TooManyListenersException e) {
			// On failure only the drag highlight is lost; the label is still usable.
			e.printStackTrace();
		}
	}

	/**
	 * setNodeSizeScale
	 * 
	 * @param nodeSizeScale
	 *            float
	 */
	public void setNodeSizeScale(float nodeSizeScale) {
		this.nodeSizeScale = nodeSizeScale;
		float fontSize = Math.max(10f,
				JTConst.JTPLABEL_FONT.getSize() * nodeSizeScale);
		setFont(JTConst.JTPLABEL_FONT.deriveFont(fontSize));
		// Passing the current bounds keeps the position but recomputes width, height and stored
		// rect for the new scale.
		setRect(getBounds());
	}

	/**
	 * isSelected
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 节点是否可用.
	 *
	 * @return boolean
	 */
	public boolean isEnable() {
		return jtpNode.isEnable();
	}

	/**
	 *设置是否选择
	 * @param selected boolean
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Recomputed because selection lifts the height cap applied to unselected labels.
		updateJTPLabelSize(jtpNode.getRect());
		if (selected) {
			// 把当前组件放到第一个位置，目的让它绘示不被其它组件覆盖
			Container parent = getParent();
			if (parent != null) {
				parent.remove(this);
				parent.add(this, 0);
			}
		}
	}

	/**
	 *当前节点组件是否成为拖动目标
	 * @return boolean
	 */
	public boolean isDropTargetNodeLabel() {
		// The drop-target label is held on the parent and compared by identity, so only one label
		// per parent can match at a time.
		JComponent jtGraph = (JComponent) getParent();
		if (jtGraph != null
				&& jtGraph.getClientProperty("elecroc.JTGraphDropTargetNodeLabel") == this)
			return true;

		return false;
	}

	/**
	 * dragEnter marks this label as the parent's drop target, and dragExit or drop clears the
	 * mark. getBgStatusIcon reads this state so the hovered node is drawn in its selected look.
	 */
	class DropEventHandler implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent dtde) {
			setDropTargetNode(JtpNodeLabel.this);
		}

		public void dragExit(DropTargetEvent dte) {
			setDropTargetNode(null);
		}

		public void dragOver(DropTargetDragEvent dtde) {

		}

		public void drop(DropTargetDropEvent dtde) {
			setDropTargetNode(null);
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {

		}

		private void setDropTargetNode(JtpNodeLabel node) {
			JComponent parent = (JComponent) JtpNodeLabel.this.getParent();
			if (parent != null) {
				parent.putClientProperty(
						"elecroc.JTGraphDropTargetNodeLabel",
						node);
				// Repainting the parent redraws both the newly marked label and any previously
				// marked one.
				parent.repaint();
			}

		}
	}
	public JtpNode getJtpNode() {
		return jtpNode;
	}

	public void setJtpNode(JtpNode jtpNode) {
		this.jtpNode = jtpNode;
	}


	/**
	 * Builds an HTML table of two rows: a localized caption with the alias, then a localized
	 * caption with the job node ID.
	 */
	public String getToolTipText() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuilder("<html><table><tr><td>")
				.append(SystemParam.getInstance().getResourceString("jt.JTGraph.tip1"))
				.append("</td><td>").toString());// 作业节点名:tip1
		buffer.append(jtpNode.getAlias());
		buffer.append("</td></tr>");
		buffer.append(new StringBuilder("<tr><td>")
				.append(SystemParam.getInstance().getResourceString("jt.JTGraph.tip2"))
				.append("</td><td>").toString());// jtNode的ID:tip2
		buffer.append(jtpNode.getJobNodeID());
		buffer.append("</td></tr>");
		buffer.append("</td></tr></table></html>");
		return buffer.toString();

	}

	/**
	 * setRect
	 * 
	 * @param rect
	 *            Rectangle
	 */
	public void setRect(Rectangle rect) {
		// The base size is 80x100 times the scale; for example, scale 1.5 gives 120x150.
		int nodeWidth = (int) (80 * nodeSizeScale);
		int nodeHeight = (int) (100 * nodeSizeScale);
		// Copied so the caller's rectangle is not modified.
		rect = new Rectangle(rect);
		rect.width = nodeWidth;
		rect.height = nodeHeight;
		setBounds(rect);
		updateJTPLabelSize(rect);
		// Stores the normalized rect on the node, where setSelected and updateJTPLabelSize() read
		// it back.
		jtpNode.setRect(rect);
	}

	/**
	 * Height = top inset + scaled icon height + gap + wrapped text height + bottom inset. For
	 * example, 5 + 48 + 2 + 30 + 1 = 86, which stays within a cap of 100 when unselected. The x, y
	 * and width come from rect unchanged.
	 */
	private void updateJTPLabelSize(Rectangle rect) {
		Insets insets = getInsets();
		JtpNodeStatus status = getJtpStatus();

		ScaledIcon bgIcon = new ScaledIcon(getBgStatusIcon(status),
				nodeSizeScale);
		bgIcon.setSmoothImage(true);
		int iconHeight = bgIcon.getIconHeight(); // 背景图片高度

		// Uses the current getWidth and getHeight, so the width must already have been set by
		// setBounds in setRect.
		Rectangle labelBounds = calcLabelRendererBounds(
				getFontMetrics(getFont()), insets, iconHeight);

		RENDERER_PANE.setSize(labelBounds.width, labelBounds.height);
		RENDERER_PANE.add(LABEL_RENDERER);
		// Bounds are set before getPreferredSize so the wrap width matches the space the text will
		// actually get.
		LABEL_RENDERER.setBounds(0, 0, labelBounds.width, labelBounds.height);

		LABEL_RENDERER.setText(jtpNode.getAlias());
		LABEL_RENDERER.setFont(getFont());
		Dimension prefSize = LABEL_RENDERER.getPreferredSize();

		// 高度随图标大小和数据项内容而变化
		int hei = insets.top + iconHeight + IMG_TEXT_GAP + prefSize.height
				+ insets.bottom;

		if (isSelected()) {
			// 为确保选中文本能显示，高度必须足够
			setBounds(rect.x, rect.y, rect.width, hei);
		} else {
			setBounds(rect.x, rect.y, rect.width, Math.min(hei, rect.height));
		}
	}

	public void updateJTPLabelSize() {
		Rectangle rect = jtpNode.getRect();
		updateJTPLabelSize(rect);
	}

	public void setJTPStatus(int status) {
		jtpNode.getJtpStatus().setStatus(status);
	}

	public JtpNodeStatus getJtpStatus() {
		return jtpNode.getJtpStatus();
	}

	@Override
	public void paintComponent(Graphics g) {
		// 绘示标签
		super.paintComponent(g);

		// Asks getBgStatusIcon for the icon again, so status, selection, drop-target or animation
		// changes appear on every paint.
		JtpNodeStatus status = getJtpStatus();
		ScaledIcon bgIcon = new ScaledIcon(getBgStatusIcon(status),
				nodeSizeScale);
		bgIcon.setSmoothImage(true);
		int imgWidth = bgIcon.getIconWidth();
		int imgHeight = bgIcon.getIconHeight();

		Insets insets = getInsets();

		// 绘示背景图标
		bgIcon.paintIcon(this, g, (getWidth() - imgWidth) / 2, insets.top);

		// 绘示节点作业头节点锁定图标
		if (jtpNode.isHeadHold()) {
			// Places the image 2 pixels in from the right and top edges.
			int holdLeft = getWidth() - ICON_HOLD.getWidth(this) - 2;
			int holdTop = 2;
			g.drawImage(ICON_HOLD, holdLeft, holdTop, this);
		}

		// 用JTextArea绘示单元格的文本
		FontMetrics fm = g.getFontMetrics(getFont());
		Rectangle labelBounds = calcLabelRendererBounds(fm, insets, imgHeight);
		// 根据作业状态设置文本颜色
		Color color = LABEL_RENDERER.getForeground();
		// Text colour follows the job object's own status code, not JtpNodeStatus: 0 is blue, -1
		// is red, anything else is black.
		int jtpStatus = jtpNode.getJtpObject().getStatus();
		if (jtpStatus == 0) {
			LABEL_RENDERER.setForeground(Color.blue);
		} else if (jtpStatus == -1) {
			LABEL_RENDERER.setForeground(Color.red);
		} else {
			LABEL_RENDERER.setForeground(Color.black);
		}

		// The pane is attached only while stamping the text area, then removed so it does not stay
		// a child.
		add(RENDERER_PANE);
		LABEL_RENDERER.setText(getLabelDisplayText(labelBounds));
		LABEL_RENDERER.setFont(getFont());
		RENDERER_PANE.paintComponent(g, LABEL_RENDERER, this, labelBounds.x,
				labelBounds.y, labelBounds.width, labelBounds.height, true);
		remove(RENDERER_PANE);

		LABEL_RENDERER.setForeground(color);
	}

	/**
	 * Selected labels get the full alias. Otherwise, if the wrapped text is more than 3 pixels
	 * taller than the area, prefixes grow one character at a time. The result is the prefix one
	 * character shorter than the first one that overflows, plus "...". For example, if "ABCDE..."
	 * is the first to overflow, "ABCD..." is returned. If no prefix overflows, the full text is
	 * returned.
	 */
	private String getLabelDisplayText(Rectangle labelBounds) {
		// 文本标签不能显示的内容均用...表示。
		String text = jtpNode.getAlias();
		if (isSelected()) {
			return text;
		}

		LABEL_RENDERER.setBounds(0, 0, labelBounds.width, labelBounds.height);
		LABEL_RENDERER.setText(text);

		int height = LABEL_RENDERER.getPreferredSize().height;
		if (height > labelBounds.height + 3) {
			// 超过文本显示区域
			for (int i = 0; i < text.length(); i++) {
				String str = text.substring(0, i) + "...";
				LABEL_RENDERER.setText(str);
				int hei = LABEL_RENDERER.getPreferredSize().height;
				if (hei > labelBounds.height + 3 && i > 0) {
					return text.substring(0, i - 1) + "...";
				}
			}
		} else {
			return text;
		}

		return text;
	}

	/**
	 * A text narrower than the content width gets a centred box 25 pixels wider than the text. For
	 * example, with content width 74 and text width 40, x = 4 + 17 = 21 and the width is 65.
	 * Otherwise the box spans the full content width, shifted 2 pixels right. The height is
	 * whatever lies below the icon and may be zero or negative.
	 */
	private Rectangle calcLabelRendererBounds(FontMetrics fm, Insets insets,
			int imgHeight) {
		// 计算用来绘示文本的合适的矩形区域
		int textWid = fm.stringWidth(jtpNode.getAlias());
		int x = insets.left;
		int y = insets.top + imgHeight + IMG_TEXT_GAP;
		int wid = getWidth() - insets.left - insets.right;
		int hei = getHeight() - insets.top - imgHeight - IMG_TEXT_GAP
				- insets.bottom;
		if (textWid < wid) {
			// 差值一半，使文本可居中，宽度在文本宽度基础上增加25
			x = insets.left + ((wid - textWid) / 2);
			wid = textWid + 25;
		} else {
			// 文本过宽时向右偏移2个像素
			x += 2;
		}
		return new Rectangle(x, y, wid, hei);
	}

	// 1,根据状态拿图片
	private Icon getBgStatusIcon(JtpNodeStatus status) {
		int type = jtpNode.getJtpObject().getType();
		// A node under a drag is drawn as if selected.
		boolean sel = selected || isDropTargetNodeLabel();
		int statusValue = status.getStatus();
		Icon nodeIcon;
		// 特定设备类型使用固定的节点类型图标
		if("D_5060".equals(jtpNode.getJtpObject().getDeviceType())){
			 type = 175;
		}
		if("D5060".equals(jtpNode.getJtpObject().getDeviceType())|| "D5100".equals(jtpNode.getJtpObject().getDeviceType())){
			 type = 175;
	
		}
		// For the invalid and idle states, animated icons are used only when aniValue is positive
		// and the node is not selected. Error and run states always use their fixed background.
		if (statusValue == JtpNodeStatus.STATUS_INVALID) {
			if (aniValue > 0 && !sel) {
				// 动画不支持选中状态
				nodeIcon = JTPNodeIcons.getCompoundIcon(type, false,
						JTPNodeIcons.BgIconType.NORMAL, false, (aniValue + 1)
								/ (float) MAX_ANI);
			} else {
				nodeIcon = JTPNodeIcons.getCompoundIcon(type, false, sel ? JTPNodeIcons.BgIconType.NORMAL : JTPNodeIcons.BgIconType.NONE, sel);
			}
		} else if (statusValue == JtpNodeStatus.STATUS_ERROR) {
			nodeIcon = JTPNodeIcons.getCompoundIcon(type, true,
					JTPNodeIcons.BgIconType.ERROR, sel);
		} else if (statusValue == JtpNodeStatus.STATUS_IDLE) {
			if (aniValue > 0 && !sel) {
				nodeIcon = JTPNodeIcons.getCompoundIcon(type, true,
						JTPNodeIcons.BgIconType.NORMAL, false, (aniValue + 1)
								/ (float) MAX_ANI);
			} else {
				nodeIcon = JTPNodeIcons.getCompoundIcon(type, true, sel ? JTPNodeIcons.BgIconType.NORMAL : JTPNodeIcons.BgIconType.NONE, sel);
			}
		} else if (statusValue == JtpNodeStatus.STATUS_RUN) {
			nodeIcon = JTPNodeIcons.getCompoundIcon(type, true,
					JTPNodeIcons.BgIconType.RUNNING, sel);
		} else {
			nodeIcon = JTPNodeIcons.getCompoundIcon(type, false, JTPNodeIcons.BgIconType.NONE, sel);
		}
		// For referenced share nodes, the icon chosen by status above is replaced by one built
		// from the referenced-node type icon.
		if (jtpNode.isShareNode()) {
			nodeIcon = JTPTypeIcons.getIconOfReferencedNode(type, JTPTypeIcons.IconType.MIDDLE, true);
			if (aniValue > 0 && !sel) {
				nodeIcon = JTPNodeIcons.getRefrenceMouseEnteredIcon(
						nodeIcon, JTPNodeIcons.BgIconType.NORMAL, false, (aniValue + 1)
								/ (float) MAX_ANI);
			} else {
				nodeIcon = JTPNodeIcons.getRefrenceCompoundIcon(nodeIcon, sel, sel ? 1 : 0);
				if (statusValue == JtpNodeStatus.STATUS_INVALID) {
					nodeIcon = JTPNodeIcons.getRefrenceCompoundIcon(type, nodeIcon, sel, sel ? 1 : 0, false);
				}
			}
		}
		// Checked last, so when both share flags are set this icon replaces the referenced-node
		// one.
		if (jtpNode.isOriginalShareNode()) {
			nodeIcon = JTPTypeIcons.getIconOfSharedNode(type, JTPTypeIcons.IconType.MIDDLE, true);

			if (statusValue == JtpNodeStatus.STATUS_INVALID) {
				nodeIcon = JTPNodeIcons.getShareCompoundIcon(
						type, nodeIcon, sel, sel ? 1 : 0, false);
			} else if (statusValue == JtpNodeStatus.STATUS_ERROR) {
				nodeIcon = JTPNodeIcons.getShareCompoundIcon(type, JTPNodeIcons.BgIconType.ERROR
						.getIcon(), sel, sel ? 1 : 0, true);
			}else if (statusValue == JtpNodeStatus.STATUS_IDLE) {
				if (aniValue > 0 && !sel) {
					nodeIcon = JTPNodeIcons.getRefrenceMouseEnteredIcon(
							nodeIcon, JTPNodeIcons.BgIconType.NORMAL, false, (aniValue + 1)
							/ (float) MAX_ANI);
				} else {
				nodeIcon = JTPNodeIcons.getShareCompoundIcon(type,
						JTPNodeIcons.BgIconType.NORMAL.getIcon(), sel, sel ? 1 : 0, true);
				}
			} else if (statusValue == JtpNodeStatus.STATUS_RUN) {
				nodeIcon = JTPNodeIcons.getShareCompoundIcon(type, JTPNodeIcons.BgIconType.RUNNING
						.getIcon(), sel, sel ? 1 : 0, true);
			} else {
				nodeIcon = JTPNodeIcons.getCompoundIcon(type, false,
						JTPNodeIcons.BgIconType.NONE, sel);
			}
		}

		return nodeIcon;
	}
	/**
	 * setAniValue
	 *
	 * @param aniValue int
	 */
	public void setAniValue(int aniValue) {
		// Repaint so the next frame's icon, chosen through getBgStatusIcon, is drawn.
		this.aniValue = aniValue;
		repaint();
	}
	/**
	 * getAniValue
	 *
	 * @return int
	 */
	public int getAniValue() {
		return aniValue;
	}
}
