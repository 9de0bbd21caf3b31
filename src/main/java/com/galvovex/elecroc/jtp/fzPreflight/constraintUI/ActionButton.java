/*
 * Shows a preflight action choice as a small panel: an icon button, an arrow button and a text
 * label, with a popup menu listing every PreflightAction. Hovering over or clicking the icon, or
 * clicking the arrow, opens the menu, and picking an entry runs an IconAction, which calls
 * setPreflightAction. That method only fires the currentAction property change; the panel's own
 * listener on that property then updates the icon, the stored action, its text and the matching
 * radio button, so every state change goes through that event. Two separate flags gate use:
 * lock(true) stops the menu opening, while setLock(false) makes menu picks do nothing.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public class ActionButton extends JPanel implements ILockable {
	private JButton dropBtn = new JButton();
	private JLabel txtLab = new JLabel();
	private String action = "Ignore";
	private boolean unlock = true;
	private boolean enable = true;
	private JRadioButton radios[];
	private JPopupMenu menu;
	private PreflightAction currentSatus;

	public static final String ACTION_CHANGE = "currentAction";

	private boolean locked = false;

	private JButton iconBtn;

	/**
	 * Holds three icons per action, keyed by the lowercased save value alone or with a _down or
	 * _middle suffix; the static block fills it once when the class loads.
	 */
	public final static Map<String, Icon> ICON_MAP = new HashMap<String, Icon>();

	static {
		PreflightAction[] acts = PreflightAction.values();
		for (PreflightAction act : acts) {
			Icon icon = ResourceLoader.getImageIcon("/images/DropDownButton/"
					+ act.getSaveValue().toLowerCase() + ".png");

			ICON_MAP.put(act.getSaveValue().toLowerCase(), icon);

			Icon downIcon = ResourceLoader.getImageIcon("/images/DropDownButton/"
					+ act.getSaveValue().toLowerCase() + "_down.png");
			ICON_MAP.put(act.getSaveValue().toLowerCase() + "_down", downIcon);

			Icon middleIcon = ResourceLoader.getImageIcon("/images/DropDownButton/" + act.getSaveValue().toLowerCase()
					+ "_middle" + ".png");
			ICON_MAP.put(act.getSaveValue().toLowerCase() + "_middle", middleIcon);
		}
	}

	/**
	 * The listeners must exist before the first setPreflightAction, because the icon and current
	 * action are only set by the currentAction listener; currentSatus starts null, so moving to
	 * Ignore is a real change and the event fires.
	 */
	public ActionButton() {
		init();
		registListen();
		setPreflightAction(PreflightAction.Ignore);
	}

	private void init() {
		setRequestFocusEnabled(true);
		setFocusable(true);

		// While the menu is showing, the icon button shows the _down icon for the current action,
		// and it goes back to the plain icon when the menu hides.
		menu = new JPopupMenu() {
			public void setVisible(boolean b) {
				super.setVisible(b);
				Icon icon = null;
				if (b)
					icon = ICON_MAP.get(getPreflightAction().getSaveValue().toLowerCase() + "_down");
				else
					icon = ICON_MAP.get(getPreflightAction().getSaveValue().toLowerCase());
				iconBtn.setIcon(icon);
			}
		};

		PreflightAction acts[] = PreflightAction.values();

		ButtonGroup radioGroup = new ButtonGroup();

		// One radio per action in values() order, labelled by toString; that order lets
		// registListen pair radios[i] with an IconAction for the same action, and the
		// currentAction listener finds the radio to select by matching its text.
		radios = new JRadioButton[PreflightAction.values().length];

		for (int i = 0; i < radios.length; i++) {
			radios[i] = new JRadioButton(acts[i].toString());
			radioGroup.add(radios[i]);
		}

		radios[0].setSelected(true);

		setLayout(new GridBagLayout());
		setOpaque(false);
		iconBtn = new JButton();
		iconBtn.setContentAreaFilled(false);
		iconBtn.setMargin(new Insets(0, 0, 0, 0));
		iconBtn.setBorder(BorderFactory.createEmptyBorder());
		add(iconBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(dropBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 3), 0, 0));
		// Only the label has weight, so extra width goes to it and the two buttons keep their
		// preferred size at the left.
		add(txtLab, new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		dropBtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		dropBtn.setContentAreaFilled(false);
		dropBtn.setFocusable(false);

		dropBtn.setIcon(new ArrowIcon(12, Color.GRAY, 5));
		dropBtn.setRolloverIcon(new ArrowIcon(12, Color.BLACK, 5));
	}

	private void registListen() {
		// Keeps enable in step with the arrow button, so enabling or disabling that button
		// directly also decides whether the menu may open.
		dropBtn.addPropertyChangeListener("enabled", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				enable = (Boolean) evt.getNewValue();
			}
		});

		iconBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMenu();
			}
		});
		iconBtn.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				showMenu();
			}
		});

		iconBtn.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {
				showMenu();
			}
		});

		dropBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMenu();
			}
		});

		addPropertyChangeListener(ACTION_CHANGE, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				PreflightAction newValue = (PreflightAction) evt.getNewValue();

				// A null action, for example from setPreflightAction(null), leaves the current
				// state as it was.
				if (newValue == null)
					return;

				iconBtn.setIcon(ICON_MAP.get(newValue.getSaveValue().toLowerCase()));
				currentSatus = newValue;
				action = newValue.toString();

				for (JRadioButton radio : radios) {
					if (radio.getText().equals(newValue.toString()))
						radio.setSelected(true);
				}
			}
		});

		PreflightAction acts[] = PreflightAction.values();
		for (int i = 0; i < acts.length; i++) {
			AbstractAction act = new IconAction(this, acts[i]);
			menu.add(act);
			radios[i].addActionListener(act);
		}
	}

	/**
	 * Opens just below the panel, centred on the two buttons: with an icon 20 px wide, an arrow 22
	 * px wide and a menu 100 px wide, x is 42 / 2 - 50 = -29.
	 */
	private void showMenu() {
		if (enable) {
			if (!locked) {
				Dimension d = menu.getPreferredSize();
				menu.show(this, (dropBtn.getWidth() + iconBtn.getWidth()) / 2 - d.width / 2, getHeight());
			}
		}
	}

	public void setname(String s) {
		if (txtLab != null)
			txtLab.setText(s);
	}

	public String getname() {
		String s = "";
		if (txtLab != null)
			s = txtLab.getText();
		return s;
	}

	/**
	 * Reports true for every action except Ignore, compared by display text.
	 */
	public boolean isSelected() {
		boolean res = true;
		if (action.equals(PreflightAction.Ignore.toString()))
			res = false;
		return res;
	}

	public class IconAction extends AbstractAction {
		private ActionButton btn;

		private PreflightAction act;

		public IconAction(ActionButton btn, PreflightAction action) {
			this.btn = btn;
			this.act = action;
			putValue(NAME, action.toString());
			putValue(SMALL_ICON, ICON_MAP.get(action.getSaveValue().toLowerCase() + "_middle"));
		}

		/**
		 * The pick is ignored while setLock(false) is in effect, even though the menu itself can
		 * still open.
		 */
		public void actionPerformed(ActionEvent e) {
			if (unlock) {
				btn.setPreflightAction(act);
			}
		}

	}

	public PreflightAction getPreflightAction() {
		return currentSatus;
	}

	/**
	 * firePropertyChange sends nothing when the new action equals the current one, so setting the
	 * same action again does not run the listener.
	 */
	public void setPreflightAction(PreflightAction act) {
		firePropertyChange(ACTION_CHANGE, currentSatus, act);
	}

	@Override
	public void setEnabled(boolean b) {
		enable = b;
		super.setEnabled(b);
		dropBtn.setEnabled(b);
		if (b) {
			// Enabled, the arrow turns light blue with a black rollover; disabled, only the normal
			// arrow turns gray and the rollover icon is left as it was.
			dropBtn.setIcon(new ArrowIcon(12, new Color(125, 183, 233), 5));
			dropBtn.setRolloverIcon(new ArrowIcon(12, Color.BLACK, 5));
		} else {
			dropBtn.setIcon(new ArrowIcon(12, Color.GRAY, 5));
		}
		txtLab.setEnabled(b);
		iconBtn.setEnabled(b);
	}

	public void setLock(boolean b) {
		unlock = b;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void lock(boolean lock) {
		this.locked = lock;
	}

}
