/*
 * Shows a dialog for folding, cutting and combining grids of paper cells, where each sheet is a
 * list of rows, each row a list of FoldQ cell stacks. The constructor turns each Foldable[][] into
 * such a sheet. init then builds a toolbar and a split pane: the right panel holds one RectPanel
 * per sheet plus two default 4x4 sheets, and the left panel stacks LeftRowPanel rows kept in
 * leftRowPanelMap under keys 0, 1, 2 and so on. saveRightPanel snapshots the right panel as a new
 * left row, and the OK button renumbers the layers of the last row's pages.
 */
package com.galvovex.elecroc.framework.origami;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class OrigamiFrame extends JDialog {

	private static final long serialVersionUID = 6333457381743813757L;
	private JSlider transparencySlider; // 透明度控制Slider

	private JSplitPane splitPane = new JSplitPane();
	private JScrollPane leftScrollPane = null;
	private JPanel leftPanel = new JPanel();
	/**
	 * Keys run from 0 to size-1 with no gaps, because each new row is put under the current size;
	 * repaintLeftPanel and the OK handler read the last row as size-1.
	 */
	public HashMap<Integer, LeftRowPanel> leftRowPanelMap = new HashMap<Integer, LeftRowPanel>();
	// 鼠标框选的起始点
	final Point startPoint[] = new Point[] { new Point() };
	// 鼠标框选的当前点
	final Point curPoint[] = new Point[] { new Point() };
	/**
	 * While false, the right panel's paint draws the dashed outline of rectPanel's grid at
	 * curPoint.
	 */
	public boolean isMouseReleased = true; // 鼠标是否已释放，用于显示纸的效果

	protected boolean okPressed = false; // 确定被按下
	/**
	 * leftRow and leftCol locate the page being edited; saveRightPanel trims rows after leftRow
	 * and marks the page at leftCol of the last row.
	 */
	int leftRow;
	int leftCol;
	public JPanel rightPanel = new JPanel() { // 右侧编辑面板
		public void paint(Graphics g) {
			super.paint(g); // This calls paintComponent() function of each
							// component one by one
			if (rectPanel == null) {
				return;
			}
			// Works on a copy of the Graphics so the translation below does not leak into later
			// painting of the panel.
			Graphics2D g2d = (Graphics2D) g.create(); // Graphics2D graphics is
														// created here

			AffineTransform transform = g2d.getTransform();
			// 坐标变换
			Point pt = ptTOpt(curPoint[0], rectPanel);
			transform.translate(pt.x, pt.y);
			g2d.setTransform(transform);

			// 鼠标拖动未释放时画虚线框
			final float dash[] = { 3f, 3f };
			if (!isMouseReleased) {
				g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 10.0f, dash, 0.0f));
				drawDashedRect(g2d);
			}
			g2d.dispose();
		}
	};
	private JButton okButton = new JButton("OK");
	private JToggleButton foldButton = new JToggleButton(
			ResourceLoader.getImageIcon("images/origami/fold.png"));
	private JToggleButton cutButton = new JToggleButton(
			ResourceLoader.getImageIcon("images/origami/cut.png"));
	private JToggleButton combineButton = new JToggleButton(
			ResourceLoader.getImageIcon("images/origami/combine.png"));
	private JToolBar toolbar = new JToolBar(); // 工具栏按钮

	/**
	 * spaceX and spaceY are the width and height of one cell; marginX and marginY offset the grid
	 * drawn by drawTest.
	 */
	public static int spaceX = 45;
	public static int spaceY = 70;
	public static int marginX = 20;
	public static int marginY = 20;
	public CutterType cutterType;
	public RectPanel rectPanel;

	Graphics2D g2d;
	private Map<CutterType, Cursor> cursorCache = new HashMap<CutterType, Cursor>();

	private static final Image CURSOR_Fold = ResourceLoader
			.getImage("images/origami/fold_cursor.png");
	private static final Image CURSOR_Cut = ResourceLoader
			.getImage("images/origami/cut_cursor.png");
	private static final Image CURSOR_Combine = ResourceLoader
			.getImage("images/origami/combine_cursor.png");

	// 传递过来的Foldable
	ArrayList<LinkedList<LinkedList<FoldQ>>> sheetList = new ArrayList<LinkedList<LinkedList<FoldQ>>>();

	/**
	 * comp1, combineRow and combineCol are set by ptInPanel to the panel and cell under the
	 * pointer.
	 */
	public RectPanel comp1;
	public int combineRow;
	public int combineCol;

	public OrigamiFrame() {
		init();
	}

	public OrigamiFrame(ArrayList<Foldable[][]> foldables) {
		// 初始化sheetList
		for (int i = 0; i < foldables.size(); i++) {
			LinkedList<LinkedList<FoldQ>> sheetRow = new LinkedList<LinkedList<FoldQ>>();
			Foldable[][] foldable = foldables.get(i);
			for (int j = 0; j < foldable.length; j++) {
				LinkedList<FoldQ> sheetCol = new LinkedList<FoldQ>();
				for (int k = 0; k < foldable[j].length; k++) {
					FoldElem elem = new FoldElem();
					elem.setFoldable(foldable[j][k]);
					elem.setFrontNo(foldable[j][k].getFrontNo());
					elem.setBackNo(foldable[j][k].getBackNo());
					elem.setRow(foldable[j][k].getRow());
					elem.setCol(foldable[j][k].getCol());
					elem.setRotate(foldable[j][k].getRotate());
					elem.setNewFrontNo(foldable[j][k].getNewFrontNo());
					elem.setNewBackNo(foldable[j][k].getNewBackNo());
					sheetCol.add(new FoldQ(elem));
				}
				sheetRow.add(sheetCol);
			}
			sheetList.add(sheetRow);
		}
		// init runs after sheetList is filled, because installComponents and initLeftPanel build
		// their panels from it.
		init();
	}

	private void init() {
		this.setTitle("Origamin");
		installComponents();
		initLeftPanel();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = (int) screenSize.getWidth();
		int screenHeight = (int) screenSize.getHeight();
		this.setSize(screenWidth, screenHeight - 30);
		setLocationRelativeTo(null);
		addListener();
	}

	/**
	 * 画虚线框
	 */
	private void drawDashedRect(Graphics2D g2d) {
		// Draws the grid from the origin of the translated Graphics, one spaceX by spaceY box per
		// cell, labelled with the FoldQ's _ord size. For example cell row 1, column 2 is boxed at
		// (90, 70) and labelled at (100, 130).
		if (rectPanel == null) {
			return;
		}
		if (rectPanel.sheet == null) {
			return;
		}
		for (int i = 0; i < rectPanel.sheet.size(); i++) {
			LinkedList<FoldQ> sheetRow = rectPanel.sheet.get(i);
			for (int j = 0; j < sheetRow.size(); j++) {
				FoldQ foldQ = sheetRow.get(j);
				g2d.drawRect(j * spaceX, i * spaceY, spaceX, spaceY);
				g2d.drawString(String.valueOf(foldQ._ord.size()), 10 + j
						* spaceX, (i + 1) * spaceY - 10);
			}
		}

		// 画交点
		g2d.setColor(Color.red);
		g2d.drawLine(0, 0, 0, 0);

	}

	private void installComponents() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		foldButton.setFocusPainted(false);// 设置按钮不绘制焦点框。
		initTitleBar();
		foldButton.setToolTipText("Fold");
		cutButton.setToolTipText("Cut");
		combineButton.setToolTipText("Combine");
		toolbar.add(okButton, null);
		toolbar.add(foldButton, null);
		toolbar.add(cutButton, null);
		toolbar.add(combineButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		leftPanel.setLayout(new GridBagLayout());
		leftScrollPane = new JScrollPane(leftPanel);
		leftScrollPane.setAutoscrolls(true);
		leftScrollPane.setBorder(BorderFactory
				.createLineBorder(SystemColor.control.darker()));
		splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		splitPane.setDividerSize(5);
		splitPane.add(leftScrollPane, JSplitPane.LEFT);
		splitPane.add(rightPanel, JSplitPane.RIGHT);
		splitPane.setDividerLocation(200);
		rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Each RectPanel starts at left row 0 and column 0; the two default sheets follow the
		// given ones, in the same order as the pages built in initLeftPanel.
		for (int i = 0; i < sheetList.size(); i++) {
			RectPanel panel = new RectPanel(sheetList.get(i), 0, 0);
			panel.setParentFrame(this);
			rightPanel.add(panel);
		}

		RectPanel panel = new RectPanel(initDate(), 0, 0);
		RectPanel panel1 = new RectPanel(initDate(), 0, 0);
		panel.setParentFrame(this);
		panel1.setParentFrame(this);
		rightPanel.add(panel);
		rightPanel.add(panel1);

	}

	private void initLeftPanel() {
		// Builds left row 0 from the same sheets as the right panel plus two default sheets, so
		// page order matches the RectPanel order.
		ArrayList<DrawPage> drawPages = new ArrayList<DrawPage>();
		for (int i = 0; i < sheetList.size(); i++) {
			drawPages.add(new DrawPage(new PageRectModel(sheetList.get(i))));
		}
		LeftRowPanel p = new LeftRowPanel(drawPages, this,
				leftRowPanelMap.size());
		p.addDrawPage(new DrawPage(new PageRectModel(initDate())));
		p.addDrawPage(new DrawPage(new PageRectModel(initDate())));
		leftRowPanelMap.put(leftRowPanelMap.size(), p);
		repaintLeftPanel();
	}

	public void addPanel(LinkedList<LinkedList<FoldQ>> sheet, int leftRow) {
		// The new panel's column index is the number of pages already in that left row, so it
		// points one past the last page.
		RectPanel panel = new RectPanel(sheet, leftRow,
				leftRowPanelMap.get(leftRow).drawPages.size());
		panel.setParentFrame(this);
		rightPanel.add(panel);
		rightPanel.repaint();
		// validate after adding is needed for the FlowLayout to place the new panel.
		rightPanel.validate();
	}

	public void showPanel(LinkedList<LinkedList<FoldQ>> sheet, int leftRow,
			int leftCol) {
		// Only leftRow is stored here; leftCol is given to the new RectPanel but not kept in the
		// field.
		this.leftRow = leftRow;
		RectPanel panel = new RectPanel(sheet, leftRow, leftCol);
		panel.setParentFrame(this);
		rightPanel.add(panel);
		rightPanel.repaint();
		rightPanel.validate();
	}

	private void initTitleBar() {
		// 添加透明度滑动条。
		transparencySlider = new JSlider(0, 100);
		// The slider spans 0 to 100, starts at 50 and is fixed at 200 pixels wide; it is added to
		// the toolbar but hidden.
		transparencySlider.setValue(50);
		Dimension d = transparencySlider.getPreferredSize();
		transparencySlider.setPreferredSize(new Dimension(200, d.height));
		transparencySlider.setMinimumSize(new Dimension(200, d.height));
		transparencySlider.setMaximumSize(new Dimension(200, d.height));
		toolbar.add(transparencySlider);
		transparencySlider.setVisible(false);
	}

	/**
	 * Returns a fresh 4x4 sheet whose cells have front number 1, back number 2 and their own row
	 * and column, so each call gives independent data.
	 */
	private LinkedList<LinkedList<FoldQ>> initDate() {
		LinkedList<LinkedList<FoldQ>> sheetRow = new LinkedList<LinkedList<FoldQ>>();
		for (int i = 0; i < 4; i++) {
			LinkedList<FoldQ> sheetCol = new LinkedList<FoldQ>();
			for (int j = 0; j < 4; j++) {
				FoldElem elem = new FoldElem();
				elem.setFrontNo(1);
				elem.setBackNo(2);
				elem.setRow(i);
				elem.setCol(j);
				elem.setNewFrontNo(1);
				elem.setNewBackNo(2);
				sheetCol.add(new FoldQ(elem));
			}
			sheetRow.add(sheetCol);
		}
		return sheetRow;
	}

	private void drawTest(LinkedList<LinkedList<FoldQ>> sheet, Graphics g) {
		// Keeps the given Graphics in the g2d field and draws the grid offset by marginX and
		// marginY, labelling each cell with its stack size.
		g2d = (Graphics2D) g;
		for (int i = 0; i < sheet.size(); i++) {
			LinkedList<FoldQ> sheetRow = sheet.get(i);
			for (int j = 0; j < sheetRow.size(); j++) {
				FoldQ foldQ = sheetRow.get(j);
				g2d.drawRect(marginX + j * spaceX, marginY + i * spaceY,
						spaceX, spaceY);
				g2d.drawString(String.valueOf(foldQ._ord.size()), marginX + 10
						+ j * spaceX, marginY - 10 + (i + 1) * spaceY);
			}
		}
	}

	private void addListener() {
		// The three toggles act as a group: each sets cutterType, swaps the cursor and clears the
		// other two by hand.
		foldButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutterType = CutterType.Fold;
				updateCursor(cutterType);
				cutButton.setSelected(false);
				combineButton.setSelected(false);
			}
		});
		cutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutterType = CutterType.Cut;
				updateCursor(cutterType);
				foldButton.setSelected(false);
				combineButton.setSelected(false);
			}
		});
		combineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutterType = CutterType.Combine;
				updateCursor(cutterType);
				foldButton.setSelected(false);
				cutButton.setSelected(false);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				// Reads the last left row, key size-1, and numbers layers from 1 through each
				// cell's _ord stack. An element that is not turned over gets front then back; a
				// turned-over one gets back then front. For example a stack of an upright element
				// then a turned one gives front 1, back 2, then back 3, front 4.
				LeftRowPanel panel = leftRowPanelMap.get(leftRowPanelMap.size()-1);
				for (int m = 0; m < panel.drawPages.size(); m++) {
					LinkedList<LinkedList<FoldQ>> sheet = panel.drawPages.get(m).sheet;
					for (int i = 0; i < sheet.size(); i++) {
						LinkedList<FoldQ> sheetFoldQs = sheet.get(i);
						for (int j = 0; j < sheetFoldQs.size(); j++) {
							FoldQ foldQ = sheetFoldQs.get(j);
							int layer = 1;
							for (int k = 0; k < foldQ._ord.size(); k++) {
								FoldElem elem = foldQ._ord.get(k);
								if (!elem.isBack()) {
									elem.setNewFrontNo(layer++);
									elem.setNewBackNo(layer++);
								} else {
									elem.setNewBackNo(layer++);
									elem.setNewFrontNo(layer++);
								}
								System.out.println(elem.getRow()+":"+elem.getCol()+"=="+elem.getNewFrontNo()+":"+elem.getNewBackNo()+"==rotate:"+elem.getRotate());
							}
						}
					}

				}
			}
		});
	}

	/**
	 * 
	 * @param type
	 *            切割类型
	 * @param direction
	 *            切割方向
	 * @param cutterRow
	 *            切割所在行
	 * @param cutterCol
	 *            切割所在列
	 * @param inward
	 *            切割方式 true=中间 false=旁边
	 */
	public void saveRightPanel(CutterType type, CutterDirection direction,
			int cutterRow, int cutterCol, boolean inward) {
		// Drops every left row after leftRow, using the size taken before removal as the bound.
		// With keys 0 to 3 and leftRow 1, rows 2 and 3 go and the new snapshot row takes key 2.
		int mapSize = leftRowPanelMap.size();
		for (int i = leftRow + 1; i < mapSize; i++) {
			leftPanel.remove(leftRowPanelMap.get(i));
			leftRowPanelMap.remove(i);
		}
		// The cut or fold settings are recorded on the page at leftCol of the row that is now
		// last.
		DrawPage dp = leftRowPanelMap.get(leftRowPanelMap.size() - 1).drawPages
				.get(leftCol);
		dp.isAnimate = true;
		dp.cutterType = type;
		dp.direction = direction;
		dp.cutterRow = cutterRow;
		dp.cutterCol = cutterCol;
		dp.inward = inward;
		Component[] components = rightPanel.getComponents();
		int i = 0;
		ArrayList<DrawPage> drawPages = new ArrayList<DrawPage>();
		for (Component component : components) {
			if (component instanceof RectPanel) {
				RectPanel panel = (RectPanel) component;
				// Each RectPanel's sheet is cloned, so later edits on the right do not change the
				// stored snapshot.
				DrawPage page = new DrawPage(new PageRectModel(
						DrawUtil.sheetClone(panel.sheet)));
				drawPages.add(page);
				i++;
			}
		}
		LeftRowPanel p = new LeftRowPanel(drawPages, this,
				leftRowPanelMap.size());
		leftRowPanelMap.get(leftRowPanelMap.size() - 1).leftCol = leftCol;
		leftRowPanelMap.put(leftRowPanelMap.size(), p);
		// leftRow becomes the new map size, one past the new row's key, so the next save removes
		// no rows.
		leftRow = leftRowPanelMap.size();
		repaintLeftPanel();
		leftPanel.repaint();
	}

	public void repaintLeftPanel() {
		// Rebuilds the column from scratch: row i goes to grid row i with horizontal fill and no
		// vertical weight. The glue below takes all spare height and keeps the rows at the top.
		leftPanel.removeAll();
		for (int i = 0; i < leftRowPanelMap.size(); i++) {
			leftPanel.add(leftRowPanelMap.get(i), new GridBagConstraints(0, i,
					1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
					0));
		}
		leftPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0,
				leftRowPanelMap.size(), 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Each paint builds a 2x4 sheet, applies three X folds and one Y fold, prints each element's
	 * turned-over flag and draws the result with drawTest.
	 */
	private class RightPanel1 extends JPanel {
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			LinkedList<LinkedList<FoldQ>> sheetRow = new LinkedList<LinkedList<FoldQ>>();
			for (int i = 0; i < 2; i++) {
				LinkedList<FoldQ> sheetCol = new LinkedList<FoldQ>();
				for (int j = 0; j < 4; j++) {
					FoldElem elem = new FoldElem();
					elem.setFrontNo(1);
					elem.setBackNo(2);
					elem.setRow(i);
					elem.setCol(j);
					elem.setNewFrontNo(1);
					elem.setNewBackNo(2);
					sheetCol.add(new FoldQ(elem));
				}
				sheetRow.add(sheetCol);
			}
			Folding.FoldX(sheetRow, 1, true, false);
			Folding.FoldY(sheetRow, 1, false, false);
			Folding.FoldX(sheetRow, 1, true, false);
			Folding.FoldX(sheetRow, 1, true, false);
			for (int i = 0; i < sheetRow.size(); i++) {
				LinkedList<FoldQ> sheetCol = sheetRow.get(i);
				for (int j = 0; j < sheetCol.size(); j++) {
					FoldQ foldQ = sheetCol.get(j);
					int layer = 1;
					for (int k = 0; k < foldQ._ord.size(); k++) {
						FoldElem elem = foldQ._ord.get(k);
						System.out.println("(" + elem.getRow() + ","
								+ elem.getCol() + "):back" + elem.isBack());
					}

				}
			}

			drawTest(sheetRow, g);
		}
	}

	public boolean ptInPanel(Point pt) {
		// Maps pt from rectPanel's coordinates into the right panel and checks the RectPanels in
		// order; the first whose grid bounds hold the point is stored in comp1. Each sheet must
		// have at least one row, since the width comes from row 0. A hit inside rectPanel itself
		// gives false.
		if (rectPanel == null) {
			return false;
		}
		Component[] comps = rightPanel.getComponents();
		for (Component component : comps) {
			if (component instanceof RectPanel) {
				RectPanel comp = (RectPanel) component;
				int r = comp.sheet.size();
				int c = comp.sheet.get(0).size();
				Point ptNew = OrigamiFrame.this.ptTOpt(pt, rectPanel);
				if (new Rectangle2D.Double(
						comp.marginX + comp.getLocation().x, comp.marginY
								+ comp.getLocation().y, c * spaceX, r * spaceY)
						.contains(OrigamiFrame.this.ptTOpt(pt, rectPanel))) {
					comp1 = comp;
					// 记录鼠标所指的组合位置，指向自身时不能组合
					for (int i = 0; i < comp.sheet.size(); i++) {
						LinkedList<FoldQ> foldQs = comp.sheet.get(i);
						for (int j = 0; j < foldQs.size(); j++) {
							// Example: with rectPanel at (0, 0), pt (250, 100) and a target at
							// (200, 0) whose margins are 20, column (250-220)/45 is 0 and row
							// (100-20)/70 is 1, so combineRow is 1 and combineCol 0.
							Rectangle2D re = new Rectangle2D.Double(comp.marginX
									+ j * spaceX + comp.getLocation().x,
									i * spaceY + comp.marginY
											+ comp.getLocation().y, spaceX,
									spaceY);
							if (re.contains(ptNew)) {
								if (comp == rectPanel) {
									return false;
								}
								combineRow = i;
								combineCol = j;
								return true;
							}
						}
					}
					// Reached when the point lies in the bounds but in no cell of a shorter row;
					// true is returned with combineRow and combineCol left unchanged.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds the panel's location, turning a point in the panel's coordinates into its parent's
	 * coordinates.
	 */
	public Point ptTOpt(Point pt1, RectPanel panel) {
		return new Point(pt1.x + panel.getLocation().x, pt1.y
				+ panel.getLocation().y);
	}

	private void updateCursor(CutterType type) {
		Cursor cursor = Cursor.getDefaultCursor();
		// Cursors are built once per type and cached; a type with no image gets the default
		// cursor, which is not cached.
		cursor = cursorCache.get(type);
		if (cursor == null) {
			if (getCursorImage(type) == null) {
				cursor = Cursor.getDefaultCursor();
			} else {
				// The image is drawn into a 32x32 ARGB buffer, with its top-left corner as the hot
				// spot.
				BufferedImage cursorImg = new BufferedImage(32, 32,
						BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = cursorImg.createGraphics();
				g.drawImage(getCursorImage(type), 0, 0, this);
				g.setColor(Color.BLACK);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
				g.dispose();
				cursor = Toolkit.getDefaultToolkit()
						.createCustomCursor(cursorImg, new Point(0, 0), "");
				cursorCache.put(type, cursor);
			}
		}
		rightPanel.setCursor(cursor);
	}

	/**
	 * Returns null for any type other than the three toolbar modes, which updateCursor treats as
	 * the default cursor.
	 */
	private Image getCursorImage(CutterType type) {
		if (type == CutterType.Fold) {
			return CURSOR_Fold;
		} else if (type == CutterType.Cut) {
			return CURSOR_Cut;
		} else if (type == CutterType.Combine) {
			return CURSOR_Combine;
		}
		return null;
	}

	public static void main(String[] args) {
		OrigamiFrame j = new OrigamiFrame();
		j.setVisible(true);
	}
}
