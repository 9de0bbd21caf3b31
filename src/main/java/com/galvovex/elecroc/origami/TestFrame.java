/*
 * Shows a frame with a toolbar and a split pane. When OK is pressed, the right panel gets a grid
 * of lines with 2 rows and 3 columns, and a click can pick one grid line to highlight in red. All
 * drawing goes straight to the panel's Graphics, kept in the field g, which the OK, Clear, click
 * and key handlers share; nothing is drawn through paintComponent. drawGrid records each line in
 * verLines or horLines, and the click handler searches those lists, so clicks find lines only
 * after a grid has been drawn. Any key released on the focused panel redraws the grid and the
 * current highlight.
 */
package com.galvovex.elecroc.origami;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.MouseInputListener;

public class TestFrame extends JFrame {

	private static final long serialVersionUID = 1L;



	/**
	 * Range 0 to 100, starting at 50; initTitleBar builds it and then hides it, and no drawing
	 * reads it.
	 */
	private JSlider transparencySlider;

	private JSplitPane splitPane = new JSplitPane();
	
	private JScrollPane leftScrollPane =null;
	
	/**
	 * Its paintComponent only paints the background, so anything drawn through g is wiped whenever
	 * Swing repaints the panel.
	 */
	private class RightPanel extends JPanel {

		

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			

		}
	
	}
	
	private RightPanel rightPanel = new RightPanel();

	private JButton okButton = new JButton("OK");

	private JButton clearButton = new JButton("Clear");

	private JToolBar toolbar = new JToolBar();
	
	/**
	 * Horizontal pitch of the grid in pixels: the vertical line of column i sits at marginX +
	 * i*45.
	 */
	private int spaceX=45;
	
	/**
	 * Vertical pitch: the horizontal line of row i sits at marginY + i*70.
	 */
	private int spaceY=70;

	/**
	 * Every line drawGrid has drawn. drawGrid appends to these lists on each call and nothing
	 * clears them, so each OK press or key release adds another copy of the grid's lines.
	 */
	private ArrayList<Line2D> verLines = new ArrayList<Line2D>();
	private ArrayList<Line2D> horLines = new ArrayList<Line2D>();

	/**
	 * Line currently shown in red. The click handler repaints it black before highlighting
	 * another, and keyReleased redraws it in red after the grid is repainted.
	 */
	private Line2D cuttingLine=null;
	/**
	 * True until a click picks a horizontal line.
	 */
	private boolean cutType=true;
	/**
	 * Position within verLines or horLines of the line picked by the last click, counted by the
	 * loops in mouseClicked; when no line matched, it equals the size of that list.
	 */
	private int verCutPos=0,horCutPos=0;
	
	public TestFrame() {
		// installComponents later sets DISPOSE_ON_CLOSE, which replaces this setting.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		installComponents();
		setSize(600, 400);
		setLocationRelativeTo(null);
		setVisible(true);
		// Focus can only reach a showing component, so this follows setVisible; the panel needs
		// focus for its key listener to receive key releases.
		rightPanel.requestFocus();
		addListener();
	}

	private void installComponents() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		okButton.setFocusPainted(false);
		// Adds the hidden slider to the toolbar ahead of the two buttons.
		initTitleBar();
		toolbar.add(okButton, null);
		toolbar.add(clearButton, null);
		toolbar.add(Box.createHorizontalStrut(5));
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		leftScrollPane =new JScrollPane();
		leftScrollPane.setBorder(BorderFactory.createLineBorder(SystemColor.control.darker()));
		rightPanel.setBorder(BorderFactory
				.createLineBorder(SystemColor.control.darker()));
		splitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		splitPane.setDividerSize(5);
		splitPane.add(leftScrollPane, "left");
		splitPane.add(rightPanel, "right");
		splitPane.setDividerLocation(200);

		setBackground(new Color(0.5f, 0.5f, 0.5f));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				drwaRect();

			}
		});
		clearButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// g is assigned only by drwaRect, so it is null until OK has been pressed.
				if (g == null) {
					return;
				}
				g.setColor(Color.red);
				// Clears a 136 by 141 pixel area at (20,20), covering the whole 2 by 3 grid.
				g.clearRect(20, 20, spaceX * 3 + 1, 141);
			}
		});
		
	}

	private void initTitleBar() {
		transparencySlider = new JSlider(JSlider.HORIZONTAL, 0, 100);
		transparencySlider.setValue(50);
		Dimension d = transparencySlider.getPreferredSize();
		transparencySlider.setPreferredSize(new Dimension(200, d.height));
		transparencySlider.setMinimumSize(new Dimension(200, d.height));
		transparencySlider.setMaximumSize(new Dimension(200, d.height));
		toolbar.add(transparencySlider);

		transparencySlider.setVisible(false);

	}
	private void addListener(){
		rightPanel.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			

			@Override
			public void mouseClicked(MouseEvent e) {
				// A line counts as hit when the click point, or the point one pixel left, right,
				// up or down of it, lies on the line. Example: for the vertical line at x=65, a
				// click at (66,50) matches through x-1.
				int x = e.getX(), y = e.getY();
				// Both counters restart on every click.
				verCutPos = horCutPos = 0;
				// Highlight the grid line under the click (with one pixel of tolerance)
				for (Line2D line : verLines) {
					if (!onSegment(line, x, y)
							&& !onSegment(line, x + 1, y)
							&& !onSegment(line, x - 1, y)
							&& !onSegment(line, x, y + 1)
							&& !onSegment(line, x, y - 1)) {
						verCutPos++;
					} else {
						// Repaints the previous highlight in black so only one line is red at a
						// time.
						if (cuttingLine != null) {
							g.setColor(Color.black);
							g.draw(cuttingLine);
						}
						g.setColor(Color.red);
						g.draw(line);
						cuttingLine = line;
						break;
					}
				}
				// This loop runs even after a vertical hit. A click on the crossing of two lines
				// therefore ends with the horizontal one as cuttingLine and the vertical one
				// repainted black.
				for (Line2D line : horLines) {
					if (!onSegment(line, x, y)
							&& !onSegment(line, x + 1, y)
							&& !onSegment(line, x - 1, y)
							&& !onSegment(line, x, y + 1)
							&& !onSegment(line, x, y - 1)) {
						horCutPos++;
					} else {
						if (cuttingLine != null) {
							g.setColor(Color.black);
							g.draw(cuttingLine);
						}
						g.setColor(Color.red);
						g.draw(line);
						cuttingLine = line;
						cutType = false;
						break;
					}
				}
				// Keeps keyboard focus on the panel so the key listener still receives key
				// releases.
				rightPanel.requestFocus();
			}
		});
		// evtDispatcher is added only as a key listener, so only its key methods ever run.
		rightPanel.addKeyListener(evtDispatcher);
	}
	
	/**
	 * The test is inclusive on all four edges, so a point on the border counts as inside.
	 */
	private boolean ptInRect(Rectangle2D rect,int px, int py){
		boolean ret=false;
		if(px>=rect.getMinX() && px<=rect.getMaxX() && py<=rect.getMaxY() && py>=rect.getMinY()){
			ret=true;
		}
		return ret;
	}
	
	/**
	 * Graphics of rightPanel fetched by drwaRect; each call replaces it, and the handlers draw
	 * through it until then.
	 */
	Graphics2D g;
	private MouseEventDispatcher evtDispatcher = new MouseEventDispatcher();

	private void drwaRect(){
		 // Fetches a fresh Graphics and repaints the panel into it, which wipes earlier grid lines
		 // and highlights before the grid is drawn again.
		 g= (Graphics2D)rightPanel.getGraphics();
		rightPanel.paint(g);
		// Grid of 2 rows and 3 columns with its top-left corner at (20,20).
		drawGrid(2, 3, g,20,20);

	}
	/**
	 * Draws row+1 horizontal lines, col+1 vertical lines and a "1" in each cell. With row 2, col 3
	 * and margins of 20: horizontal lines at y 20, 90 and 160 running from x 20 to 155; vertical
	 * lines at x 20, 65, 110 and 155 running from y 20 to 160; labels at x 30, 75 and 120 on
	 * baselines 80 and 150.
	 */
	void drawGrid(int row,int col,Graphics2D g,int marginX,int marginY){
		for (int i = 0; i <= row; i++) {
			Line2D line2d =new Line2D.Double(marginX, marginY+i*spaceY, marginX+spaceX*col,
					marginY+i*spaceY);
			// Recorded so mouseClicked can hit-test the line later.
			TestFrame.this.horLines.add(line2d);
			g.draw(line2d);
			
		}
		for (int i= 0; i<=col; i++) {
			Line2D line2d = new Line2D.Double(marginX+i*spaceX, marginY, marginX+i*spaceX, marginY
					+ row* spaceY);
			TestFrame.this.verLines.add(line2d);
			g.draw(line2d);
		}
		for (int i = 0; i < col; i++) {
			// Each label sits 10 pixels right of its cell's left line and 10 pixels above the
			// bottom line of row j.
			for (int j = 1; j <= row; j++) {
				g.drawString("1", i * spaceX + marginX + 10, j * spaceY
						+ marginY - 10);
			}
		}
		rightPanel.requestFocus();
	}

	public static void main(String[] args) {
		new TestFrame();
	}
	/**
	 * Registered only as a key listener on rightPanel; its mouse methods are empty.
	 */
	private class MouseEventDispatcher extends KeyAdapter implements MouseInputListener{

		@Override
		public void mouseDragged(MouseEvent e) {
			
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}
		 public void keyTyped(KeyEvent e) {
			super.keyTyped(e);
		}
		 public void keyPressed(KeyEvent e) {
		}
		 /**
		  * Any key release redraws the grid, which wipes the panel, and then repaints the stored
		  * highlight in red.
		  */
		 public void keyReleased(KeyEvent e) {
				drwaRect();
				if (cuttingLine != null) {
					g.setColor(Color.red);
					g.draw(cuttingLine);
				}
		}
		
	}
	/**
	 * Checks whether the point lies in the bounding box of the line's endpoints, truncated to int.
	 * For the grid's horizontal and vertical lines that box is the line itself, endpoints
	 * included.
	 */
	private boolean onSegment(Line2D line, int x, int y) {
		int p1x = (int) line.getX1(),p1y = (int) line.getY1(),p2x = (int) line.getX2(),p2y = (int) line.getY2();

		if (x >= min(p1x, p2x) && x <= max(p1x, p2x) && y >= min(p1y, p2y)
				&& y <= max(p1y, p2y))
			return true;
		else
			return false;
	}
	private int min(int x1, int x2) {
		if (x1 > x2)
			return x2;
		return x1;
	}

	private int max(int x1, int x2) {
		if (x1 < x2)
			return x2;
		return x1;
	}

	
}
