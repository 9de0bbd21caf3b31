/*
 * Installs ElecrocLookAndFeel before each test and puts the previous look and feel back
 * afterwards, so other tests keep their own. One test builds a grid of common Swing components on
 * the event thread. It checks that buttons, tables and tabbed panes get the custom UI delegates
 * and that StyleManager reports and changes style names. It then lays out the tree and paints it
 * into an off-screen image. The other test checks that a text area takes its font from a style set
 * through StyleManager.
 */
package com.galvovex.elecroc.lookandfeel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextAreaStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sets the look and feel, then creates, lays out and paints the common Swing components with it
 * (no window is opened, so it also runs headless).
 */
public class ElecrocLookAndFeelTest {

	private LookAndFeel oldLookAndFeel;

	@Before
	public void setUp() throws Exception {
		// Saved so that tearDown can restore it even when the test fails.
		oldLookAndFeel = UIManager.getLookAndFeel();
		UIManager.setLookAndFeel(new ElecrocLookAndFeel());
	}

	@After
	public void tearDown() throws Exception {
		UIManager.setLookAndFeel(oldLookAndFeel);
	}

	@Test
	public void createsAndPaintsComponents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// With zero rows and three columns, GridLayout adds rows as needed: the 20
				// components below fill 7 rows.
				JPanel root = new JPanel(new GridLayout(0, 3));
				JButton button = new JButton("Button");
				root.add(button);
				root.add(new JLabel("Label"));
				root.add(new JCheckBox("Check"));
				root.add(new JRadioButton("Radio", true));
				root.add(new JTextField("Text"));
				root.add(new JPasswordField("secret"));
				root.add(new JScrollPane(new JTextArea("Area", 3, 10)));
				root.add(new JScrollPane(new JTextPane()));
				root.add(new JComboBox(new String[] { "One", "Two" }));
				root.add(new JScrollPane(new JList(new String[] { "A", "B", "C" })));
				JTable table = new JTable(new Object[][] { { "a", 1 }, { "b", 2 } }, new Object[] { "Name", "Value" });
				root.add(new JScrollPane(table));
				JTree tree = new JTree();
				// Expands a row, so the tree paints child nodes as well as the top level.
				tree.expandRow(1);
				root.add(new JScrollPane(tree));
				JTabbedPane tabs = new JTabbedPane();
				tabs.addTab("First", new JPanel());
				tabs.addTab("Second", new JPanel());
				root.add(tabs);
				JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("L"), new JLabel("R"));
				split.setOneTouchExpandable(true);
				root.add(split);
				JProgressBar progress = new JProgressBar(0, 100);
				progress.setValue(40);
				progress.setStringPainted(true);
				root.add(progress);
				root.add(new JSlider());
				JToolBar toolBar = new JToolBar();
				JButton toolButton = new JButton("Tool");
				toolBar.add(toolButton);
				toolBar.addSeparator();
				root.add(toolBar);
				root.add(new JSeparator());
				JMenuBar menuBar = new JMenuBar();
				JMenu menu = new JMenu("Menu");
				menu.add("Item");
				menu.addSeparator();
				menuBar.add(menu);
				root.add(menuBar);
				root.add(new JOptionPane("Message", JOptionPane.INFORMATION_MESSAGE));

				assertTrue(button.getUI() instanceof ElecrocButtonUI);
				assertTrue(table.getUI() instanceof ElecrocTableUI);
				assertTrue(tabs.getUI() instanceof ElecrocTabbedPaneUI);
				// A button inside a tool bar must get the toolbar style without any setStyle call.
				assertEquals(ButtonStyle.TOOLBAR_BUTTON_STYLE, StyleManager.getUI(toolButton).getStyle(toolButton).getStyleName());
				StyleManager.setStyle(button, ButtonStyle.ROUND_BUTTON_STYLE);
				assertEquals(ButtonStyle.ROUND_BUTTON_STYLE, StyleManager.getUI(button).getStyle(button).getStyleName());

				// The size is set by hand because no window packs the panel, so each grid cell
				// gets 900 / 3 = 300 pixels of width and about 900 / 7 ≈ 128 of height.
				root.setSize(900, 900);
				layout(root);
				BufferedImage image = new BufferedImage(900, 900, BufferedImage.TYPE_INT_ARGB);
				// Painting into an image runs the paint code of every UI delegate without a
				// screen.
				root.paint(image.getGraphics());
				// Reinstalls the UI delegates on the whole tree, so switching UIs after a paint
				// must not fail either.
				SwingUtilities.updateComponentTreeUI(root);
			}
		});
	}

	/** A text area takes the font of its style, as the other components do. */
	@Test
	public void textAreaTakesItsStyle() throws Exception {
		// Built as a FontUIResource, and the assert checks that this same font object reaches the
		// area.
		final Font font = new FontUIResource("Dialog", Font.BOLD, 15);
		JTextArea area = new JTextArea();
		StyleManager.setStyle(area, new TextAreaStyle() {
			public Font getFont() {
				return font;
			}
		});
		assertEquals(font, area.getFont());
	}

	/**
	 * Lays out from the top down: a parent's doLayout sets the child sizes before each child lays
	 * out its own children.
	 */
	private static void layout(Component c) {
		if (c instanceof Container) {
			((Container) c).doLayout();
			for (Component child : ((Container) c).getComponents()) {
				layout(child);
			}
		}
	}
}
