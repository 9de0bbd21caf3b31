/*
 * Modal editor for folding imposition sheets: the right pane holds one RectPanel per working
 * sheet, and the left pane stacks LeftRowPanel strips that record each step as thumbnails. The
 * constructor turns each Foldable grid into a sheet of FoldQ cells. init then builds the toolbar
 * and panes, records the starting sheets as history row 0 and selects fold mode. saveRightPanel
 * drops history rows after the current one, tags the edited page with its cutter step and appends
 * a snapshot of the right pane as a new row. OK renumbers the layer faces of the newest row and
 * hides the dialog, leaving isOkPressed for the caller.
 */
package com.galvovex.elecroc.origami;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class OrigamiDialog extends JDialog {
	private static final long serialVersionUID = 6333457381743813757L;
	private static final Icon Fold = ResourceLoader.getImageIcon("/images/origami/fold.png");
	private static final Icon Cut = ResourceLoader.getImageIcon("/images/origami/cut.png");
	private static final Icon Combine = ResourceLoader.getImageIcon("/images/origami/combine.png");
	/**
	 * Images that updateCursor draws into 32x32 cursors, one per tool.
	 */
	private static final Image CURSOR_Fold = ResourceLoader.getImage("/images/origami/fold_cursor.png");
	private static final Image CURSOR_Cut = ResourceLoader.getImage("/images/origami/cut_cursor.png");
	private static final Image CURSOR_Combine = ResourceLoader.getImage("/images/origami/combine_cursor.png");

	/**
	 * Created by initTitleBar, added to the toolbar and then hidden.
	 */
	private JSlider transparencySlider;

	private JSplitPane splitPane = new JSplitPane();

	private JScrollPane leftScrollPane = null;
	private JPanel leftPanel = new JPanel();

	/**
	 * History rows keyed 0..n-1 with no gaps; repaintLeftPanel, saveRightPanel and the OK handler
	 * all index it by position, so the keys must stay contiguous from 0.
	 */
	public HashMap<Integer, LeftRowPanel> leftRowPanelMap = new HashMap<Integer, LeftRowPanel>();

	/**
	 * One-element holders for mutable points; OperationPane.paint reads curPoint as the outline
	 * position relative to rectPanel.
	 */
	protected final Point[] startPoint = new Point[] { new Point() };
	protected final Point[] curPoint = new Point[] { new Point() };
	/**
	 * While this is false, OperationPane draws the dashed drag outline.
	 */
	public boolean isMouseReleased = true;
	protected boolean okPressed = false;

	protected boolean isCtrlDown = false;
	protected boolean isShiftDown = false;
	/**
	 * Current history row; showPanel and strip double-clicks set it, and saveRightPanel removes
	 * the rows above it.
	 */
	protected int leftRow ;
	protected int leftCol ;

	public JPanel rightPanel = new OperationPane();

	private JButton okButton = new JButton(R.DIALOG_OK);

	private JToggleButton foldButton = new JToggleButton(Fold);

	private JToggleButton cutButton = new JToggleButton(Cut);
	private JToggleButton combineButton = new JToggleButton(Combine);

	private JToolBar toolbar = new JToolBar();

	/**
	 * Pixel size of one sheet cell, shared by the outline drawing and the hit tests in ptInPanel.
	 */
	public static int spaceX = 45;
	public static int spaceY = 70;
	public static int marginX = 20;
	public static int marginY = 20;

	/**
	 * Active tool, set by the three toolbar toggles.
	 */
	public CutterType cutterType;

	/**
	 * Sheet panel being dragged; while it is null no outline is drawn and ptInPanel reports false.
	 */
	public RectPanel rectPanel;
	protected Graphics2D g2d;
	private Map<CutterType, Cursor> cursorCache = new HashMap<CutterType, Cursor>();
	/**
	 * Working sheets built by the constructor, one per Foldable grid, each a list of rows of FoldQ
	 * cells.
	 */
	protected ArrayList<LinkedList<LinkedList<FoldQ>>> sheetList = new ArrayList<LinkedList<LinkedList<FoldQ>>>();

	/**
	 * Panel under the pointer, recorded by ptInPanel.
	 */
	protected RectPanel part1Comp;

	/**
	 * Cell of part1Comp that ptInPanel hit.
	 */
	protected int combineRow;
	protected int combineCol;

	public OrigamiDialog() {
		this(null, null);

	}

	/**
	 * A null or empty list yields no sheets, so the right pane stays empty and history row 0 has
	 * no pages.
	 */
	public OrigamiDialog(Frame owner, List<? extends Foldable[][]> foldables) {
		super(owner, R.GANGING_IMPOSE_FOLDING, true);

		if (foldables != null && foldables.isEmpty() == false) {
			for (int i = 0; i < foldables.size(); i++) {
				LinkedList<LinkedList<FoldQ>> sheetRow = new LinkedList<LinkedList<FoldQ>>();
				Foldable[][] foldable = foldables.get(i);
				for (int j = 0; j < foldable.length; j++) {
					LinkedList<FoldQ> sheetCol = new LinkedList<FoldQ>();
					for (int k = 0; k < foldable[j].length; k++) {
						// Each cell copies its Foldable's numbering, position and rotation into a
						// FoldElem and wraps it in its own FoldQ.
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
		}
		init();
	}

	/**
	 * Builds the panes, fills history row 0, sizes the dialog to the full screen width and the
	 * screen height minus 40 px, wires the toolbar and starts in fold mode.
	 */
	private void init() {
		installComponents();
		initLeftPanel();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = (int) screenSize.getWidth();
		int screenHeight = (int) screenSize.getHeight();
		setSize(screenWidth, screenHeight - 40);
		setLocationRelativeTo(getParent());
		addListener();
		this.foldButton.setSelected(true);
		foldButtonAction();
	}

	/**
	 * Draws the dragged sheet's grid at the origin of the translated graphics and prints each
	 * cell's stacked element count near its lower-left corner. Example: cell row 1, column 2
	 * covers (90,70) to (135,140), and its count is drawn at (100,130).
	 */
	private void drawDashedRect(Graphics2D g2d) {
		if (this.rectPanel == null || this.rectPanel.sheet == null)
			return;

		for (int i = 0; i < this.rectPanel.sheet.size(); i++) {
			LinkedList<FoldQ> sheetRow = this.rectPanel.sheet.get(i);
			for (int j = 0; j < sheetRow.size(); j++) {
				FoldQ foldQ = sheetRow.get(j);
				g2d.drawRect(j * spaceX, i * spaceY, spaceX, spaceY);
				g2d.drawString(String.valueOf(foldQ._ord.size()), 10 + j * spaceX, (i + 1) * spaceY - 10);
			}
		}
		g2d.setColor(Color.red);
		g2d.drawLine(0, 0, 0, 0);
	}

	private void installComponents() {

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.foldButton.setFocusPainted(false);
		initTitleBar();
		this.foldButton.setToolTipText(R.GANGING_CUTTERTYPE_FOLD);
		this.cutButton.setToolTipText(R.GANGING_CUTTERTYPE_CUT);
		this.combineButton.setToolTipText(R.GANGING_CUTTERTYPE_COMBINE);
		// initTitleBar has already added the slider, so it sits before the OK button.
		this.toolbar.add(this.okButton, null);
		this.toolbar.addSeparator();
		this.toolbar.add(this.foldButton, null);
		this.toolbar.add(this.cutButton, null);
		this.toolbar.add(this.combineButton, null);
		this.toolbar.add(Box.createHorizontalStrut(5));
		UIUtil.setCustomStyle(this.toolbar, "ToolBarWithBackgroundStyle1");
		getContentPane().add(this.toolbar, "North");
		getContentPane().add(this.splitPane, "Center");
		
		leftPanel.setLayout(new GridBagLayout());
		leftScrollPane = new JScrollPane(leftPanel);
		leftScrollPane.setAutoscrolls(true);
		leftScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));
		
		this.splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.splitPane.setDividerSize(5);
		this.splitPane.add(leftScrollPane, JSplitPane.LEFT);
		this.splitPane.add(this.rightPanel, JSplitPane.RIGHT);
		// The left pane starts 200 px wide.
		this.splitPane.setDividerLocation(200);

		// Sheets flow left to right with no gaps, in the order they are added.
		this.rightPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		for (int i = 0; i < this.sheetList.size(); i++) {
			RectPanel panel = new RectPanel(this.sheetList.get(i),0,0);
			panel.setParentFrame(this);
			this.rightPanel.add(panel);
		}
	}

	/**
	 * History row 0 stores copies made by DrawUtil.sheetClone rather than the working sheets
	 * themselves.
	 */
	private void initLeftPanel(){
		ArrayList<DrawPage> drawPages = new ArrayList<DrawPage>();
		for (int i = 0; i < this.sheetList.size(); i++) {
			drawPages.add(new DrawPage(new PageRectModel(DrawUtil.sheetClone(this.sheetList.get(i)))));
		}
		// The key equals the current map size, which is 0 at this point.
		LeftRowPanel p = new LeftRowPanel(drawPages, this,leftRowPanelMap.size());
		leftRowPanelMap.put(leftRowPanelMap.size(), p);
		
		repaintLeftPanel();
	}
	
	/**
	 * Appends a sheet panel whose column index is the number of pages already in that history row,
	 * the position just past its last page; repaint and validate make it show at once.
	 */
	public void addPanel(LinkedList<LinkedList<FoldQ>> sheet,int leftRow) {
		RectPanel panel = new RectPanel(sheet,leftRow,leftRowPanelMap.get(leftRow).drawPages.size());
		panel.setParentFrame(this);
		this.rightPanel.add(panel);
		this.rightPanel.repaint();
		this.rightPanel.validate();
	}

	/**
	 * Used when a history row is restored: the caller clears the right pane first and then calls
	 * this once per page with that page's index.
	 */
	public void showPanel(LinkedList<LinkedList<FoldQ>> sheet,int leftRow,int leftCol) {
		this.leftRow = leftRow;
		RectPanel panel = new RectPanel(sheet,leftRow,leftCol);
		panel.setParentFrame(this);
		this.rightPanel.add(panel);
		this.rightPanel.repaint();
		this.rightPanel.validate();
	}
	
	
	/**
	 * The slider is fixed at 200 px wide, with a range of 0 to 100 starting at 50; it is added but
	 * kept hidden.
	 */
	private void initTitleBar() {
		this.transparencySlider = new JSlider(0, 100);

		this.transparencySlider.setValue(50);
		Dimension d = this.transparencySlider.getPreferredSize();
		this.transparencySlider.setPreferredSize(new Dimension(200, d.height));
		this.transparencySlider.setMinimumSize(new Dimension(200, d.height));
		this.transparencySlider.setMaximumSize(new Dimension(200, d.height));
		this.toolbar.add(this.transparencySlider);
		this.transparencySlider.setVisible(false);
	}

	/**
	 * Each tool action sets the type, swaps the right pane's cursor and unselects the other two
	 * toggles, so at most one toggle stays selected.
	 */
	private void foldButtonAction() {
		this.cutterType = CutterType.Fold;
		updateCursor(this.cutterType);

		this.cutButton.setSelected(false);
		this.combineButton.setSelected(false);
	}

	private void cutButtonAction() {
		this.cutterType = CutterType.Cut;
		updateCursor(this.cutterType);
		this.foldButton.setSelected(false);
		this.combineButton.setSelected(false);
	}

	private void combineButtonAction() {
		this.cutterType = CutterType.Combine;
		updateCursor(this.cutterType);
		this.foldButton.setSelected(false);
		this.cutButton.setSelected(false);
	}

	private void addListener() {

		this.foldButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				foldButtonAction();
			}
		});
		this.cutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutButtonAction();
			}
		});
		this.combineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				combineButtonAction();
			}
		});

		this.okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				okPressed = true;

				// Reads the newest history row, key size-1, which holds the latest snapshot.
				LeftRowPanel panel = leftRowPanelMap.get(leftRowPanelMap.size()-1);
			

				for (int m = 0; m < panel.drawPages.size(); m++) {
					LinkedList<LinkedList<FoldQ>> sheet = panel.drawPages.get(m).sheet;
					for (int i = 0; i < sheet.size(); i++) {
						LinkedList<FoldQ> sheetFoldQs = sheet.get(i);
						for (int j = 0; j < sheetFoldQs.size(); j++) {

							FoldQ foldQ = sheetFoldQs.get(j);
							// Layer numbers restart at 1 for each cell and rise by two for each
							// stacked element in _ord order, and a back-facing element takes its
							// back number first. Example: a front-facing element followed by a
							// back-facing one gives front 1, back 2, then back 3, front 4.
							int layer = 1;
							for (int k = 0; k < foldQ._ord.size(); k++) {
								FoldElem elem = foldQ._ord.get(k);
								if (elem.isBack()) {
									elem.setNewBackNo(layer++);
									elem.setNewFrontNo(layer++);
								} else {
									elem.setNewFrontNo(layer++);
									elem.setNewBackNo(layer++);
								}
								System.out.println(elem.getRow() + ":" + elem.getCol() + "==" + elem.getNewFrontNo()
										+ ":" + elem.getNewBackNo() + "==rotate:" + elem.getRotate());
							}
						}
					}
				}
				// Hiding ends the modal wait; the dialog is not disposed here.
				setVisible(false);
			}

		});
	}


	/**
	 * Records one tool step. Example: with rows 0..3 and leftRow 1, it removes rows 2 and 3, tags
	 * page leftCol of row 1 with the step, appends the right pane as row 2 and sets leftRow to 3.
	 */
	public void saveRightPanel(CutterType type,CutterDirection direction,int cutterRow,int cutterCol,boolean inward) {
		
		// The size is read once so that removing keys does not shrink the loop bound; nothing is
		// removed when leftRow is already the last row or beyond it.
		int mapSize = leftRowPanelMap.size();
		
		for (int i = leftRow + 1; i < mapSize; i++) {
			leftPanel.remove(leftRowPanelMap.get(i));
			leftRowPanelMap.remove(i);
		}
		
		//把当前要展现的动画存入leftRowPanelMap
		DrawPage dp = leftRowPanelMap.get(leftRowPanelMap.size()-1).drawPages.get(leftCol);
		// The step goes on the page at the dialog's leftCol in the last remaining row; a leftCol
		// outside that row's pages throws.
		dp.isAnimate = true;
		dp.cutterType = type;
		dp.direction = direction;
		dp.cutterRow = cutterRow;
		dp.cutterCol = cutterCol;
		dp.inward = inward;
		
		
		Component[] components = this.rightPanel.getComponents();
		int i=0;
		ArrayList<DrawPage> drawPages = new ArrayList<DrawPage>();
		for (Component component: components) {
		
			// Only RectPanels count, and each gets its new column index, which matches the page
			// order in the new row.
			if(component instanceof RectPanel){
				RectPanel panel = (RectPanel) component;
				panel.leftCol = i;
				DrawPage page = new DrawPage(new PageRectModel(DrawUtil.sheetClone(panel.sheet)));
				drawPages.add(page);
				i++;
			}
		}
		LeftRowPanel p = new LeftRowPanel(drawPages, this,leftRowPanelMap.size());
		// The previous row keeps the index of the page that was acted on, so its strip highlights
		// that page.
		leftRowPanelMap.get(leftRowPanelMap.size()-1).leftCol = leftCol;
		leftRowPanelMap.put(leftRowPanelMap.size(), p);
		// Set to the new size, one past the new row's key.
		leftRow = leftRowPanelMap.size();
		repaintLeftPanel();
		leftPanel.repaint();
	}
	
	/**
	 * Rebuilds the left pane: each row spans the width at the grid row equal to its key, and a
	 * glue below them takes all the vertical weight, keeping the strips packed at the top.
	 */
	public void repaintLeftPanel(){
		leftPanel.removeAll();
		for (int i = 0; i < leftRowPanelMap.size(); i++) {
			leftPanel.add(leftRowPanelMap.get(i),
					new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));
		}

		leftPanel.add(Box.createVerticalGlue(),
				new GridBagConstraints(0, leftRowPanelMap.size(), 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	public boolean isOkPressed() {
		return okPressed;
	}

	public void showMe() {
		setVisible(true);
		toFront();
	}

	/**
	 * Unlike the OK path, this clears the sheets and history and disposes the dialog.
	 */
	public void close() {
		sheetList.clear();
		leftRowPanelMap.clear();
		setVisible(false);
		dispose();
	}

	/**
	 * Hit test for dropping the dragged panel; pt is relative to rectPanel and is shifted into
	 * right-pane coordinates. The first panel, in component order, whose grid area holds the point
	 * is stored in part1Comp. A hit on a cell of another panel stores that cell in combineRow and
	 * combineCol and returns true, while a hit on a cell of the dragged panel itself returns
	 * false.
	 */
	public boolean ptInPanel(Point pt) {
		if (rectPanel == null) {
			return false;
		}
		Component[] comps = this.rightPanel.getComponents();
		for (Component component : comps) {
			if (component instanceof RectPanel) {
				RectPanel comp = (RectPanel) component;
				int r = comp.sheet.size();
				int c = comp.sheet.get(0).size();
				Point ptNew = ptTOpt(pt, rectPanel);
				if (new Rectangle2D.Double(comp.marginX + comp.getLocation().x, comp.marginY + comp.getLocation().y,
						c * OrigamiDialog.spaceX, r * OrigamiDialog.spaceY).contains(ptTOpt(pt, rectPanel))) {
					part1Comp = comp;
					for (int i = 0; i < comp.sheet.size(); i++) {
						LinkedList<FoldQ> foldQs = comp.sheet.get(i);
						for (int j = 0; j < foldQs.size(); j++) {
							Rectangle2D re = new Rectangle2D.Double(
									comp.marginX + j * OrigamiDialog.spaceX + comp.getLocation().x,
									i * OrigamiDialog.spaceY + comp.marginY + comp.getLocation().y, OrigamiDialog.spaceX,
									OrigamiDialog.spaceY);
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
					// A point inside the grid area that matches no cell still counts as a hit,
					// with combineRow and combineCol left unchanged.
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Converts a point relative to panel into the coordinates of panel's parent by adding the
	 * panel's location.
	 */
	public Point ptTOpt(Point pt1, RectPanel panel) {
		return new Point(pt1.x + panel.getLocation().x, pt1.y + panel.getLocation().y);
	}

	/**
	 * Builds each tool's cursor once, drawing its image onto a 32x32 transparent canvas with the
	 * hot spot at the top-left, and caches it. When no image exists, the default cursor is used
	 * and nothing is cached.
	 */
	private void updateCursor(CutterType type) {
		Cursor cursor = Cursor.getDefaultCursor();
		cursor = cursorCache.get(type);
		if (cursor == null) {
			if (getCursorImage(type) == null) {
				cursor = Cursor.getDefaultCursor();
			} else {
				BufferedImage cursorImg = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = cursorImg.createGraphics();
				g.drawImage(getCursorImage(type), 0, 0, OrigamiDialog.this);
				g.setColor(Color.BLACK);
				g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
				g.dispose();

				cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "");
				cursorCache.put(type, cursor);
			}
		}
		this.rightPanel.setCursor(cursor);
	}

	/**
	 * Returns null for any other type, including null.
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

	/**
	 * Right-pane container that paints its children normally and then, while a drag is active,
	 * overlays the dashed outline of rectPanel at curPoint.
	 */
	class OperationPane extends JPanel {

		private static final long serialVersionUID = 3026691421945997903L;

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			if (rectPanel == null) {
				return;
			}
			// Works on a copy of the graphics so the translation and dashed stroke do not carry
			// over to later painting.
			Graphics2D g2d = (Graphics2D) g.create();
			AffineTransform transform = g2d.getTransform();
			Point pt = ptTOpt(curPoint[0], rectPanel);
			transform.translate(pt.x, pt.y);
			g2d.setTransform(transform);
			// 3 px dash, 3 px gap.
			float[] dash = { 3.0f, 3.0f };
			if (!isMouseReleased) {
				g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f, dash, 0.0f));
				drawDashedRect(g2d);
			}
			g2d.dispose();
		}

	}

	public static void main(String[] args) {
		OrigamiDialog j = new OrigamiDialog();
		j.setVisible(true);
	}
}
