/*
 * Lists the film's colour names from the session, each drawn as a check box, and keeps the checked
 * names in a set. A click toggles a name, passes the checked names in list order to the session
 * and fires COLOR_COMPOSITE. A double click also opens a spot colour editor, which hands new CMYK
 * values to the session and fires SPOT_COLOR_CHANGED when the session accepts them. On
 * SESSION_CHANGED the view adopts the new session and passes it the current checks; the list of
 * names itself is fixed at construction.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.EventListenerList;

/**
 * The separations of the film, each with a check box: the checked ones are composed into the
 * previews (COLOR_COMPOSITE). Spot colours can be given other CMYK values (SPOT_COLOR_CHANGED).
 */
public class ColorTreeListView extends JPanel implements StateChangeListener {

	private static final long serialVersionUID = 1L;

	private static SystemParam param = SystemParam.getInstance();

	private TiffPreviewSession session;
	private DefaultListModel model = new DefaultListModel();
	private JList list = new JList(model);
	/**
	 * Holds the checked names. Checking is kept here, not in the JList selection, which only
	 * decides the highlight.
	 */
	private Set<String> selected = new LinkedHashSet<String>();
	private EventListenerList listenerList = new EventListenerList();

	public ColorTreeListView(TiffPreviewSession session, List<String> colorNameList) {
		super(new BorderLayout());
		this.session = session;
		// With a null session or no names the list stays empty and nothing is checked.
		List<String> names = session == null ? null : session.getColorNames();
		if (names != null) {
			for (String name : names) {
				model.addElement(name);
				// A null colorNameList checks every name; otherwise only the names it contains
				// start checked.
				if (colorNameList == null || colorNameList.contains(name))
					selected.add(name);
			}
		}
		list.setCellRenderer(new ListCellRenderer() {
			// One check box is reused for every cell and set up again on each call, since the list
			// only paints the component returned.
			private JCheckBox box = new JCheckBox();

			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean focus) {
				box.setText(String.valueOf(value));
				box.setSelected(selected.contains(value));
				// The box is opaque only on a selected row, so the selection background shows
				// there alone.
				box.setOpaque(isSelected);
				box.setBackground(l.getSelectionBackground());
				return box;
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int i = list.locationToIndex(e.getPoint());
				if (i < 0)
					return;
				// Swing delivers a one-click event before the two-click one, so the first click
				// has already toggled this row; the toggle here sets it back before the editor
				// opens.
				if (e.getClickCount() == 2) {
					toggle((String) model.get(i));
					editSpotColor((String) model.get(i));
				} else {
					toggle((String) model.get(i));
				}
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public void addStateChangeListener(StateChangeListener l) {
		listenerList.add(StateChangeListener.class, l);
	}

	/**
	 * Walks the model rather than the set so the result follows list order, not click order.
	 */
	private List<String> getSelectedNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.size(); i++) {
			if (selected.contains(model.get(i)))
				names.add((String) model.get(i));
		}
		return names;
	}

	private void toggle(String name) {
		// remove returns false when the name was not checked, and then it is added instead.
		if (!selected.remove(name))
			selected.add(name);
		list.repaint();
		List<String> names = getSelectedNames();
		// The session is updated before the event fires, so a listener that reads the session sees
		// the new composite.
		session.setColorComposite(names);
		StateChangeEvent.fireStateChanged(listenerList, this, StateChangeEvent.COLOR_COMPOSITE, names);
	}

	/**
	 * Lets the user give a spot colour (the named one first, if any) other CMYK values.
	 */
	public void editSpotColor(String name) {
		Map<String, CMYKColor> colors = session.GetColorCMYKValues();
		if (colors == null || colors.isEmpty()) {
			JOptionPane.showMessageDialog(this, param.getString("tiffPreview.noSpotColor", "There is no spot color."),
					param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Edits go into a copy, which reaches setSpotColors only after OK; Cancel drops them.
		final Map<String, CMYKColor> edited = new LinkedHashMap<String, CMYKColor>(colors);
		final JComboBox nameBox = new JComboBox(edited.keySet().toArray());
		// A null name, or one that is not a spot colour, leaves the first spot colour selected.
		if (name != null && edited.containsKey(name))
			nameBox.setSelectedItem(name);
		final JSpinner[] spinners = new JSpinner[4];
		JPanel pane = new JPanel(new GridLayout(5, 2, 4, 4));
		pane.add(new JLabel(param.getString("label.spotcolor", "Spot Color")));
		pane.add(nameBox);
		String[] labels = { "C", "M", "Y", "K" };
		for (int i = 0; i < 4; i++) {
			// Each spinner runs from 0 to 100 in steps of 1, the percent range of a CMYKColor.
			spinners[i] = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
			pane.add(new JLabel(labels[i]));
			pane.add(spinners[i]);
		}
		// Holds the name whose values the spinners currently show; the one-slot array lets the
		// listener below replace it.
		final Object[] current = { nameBox.getSelectedItem() };
		showValues(edited.get(current[0]), spinners);
		nameBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The spinner values are stored under the old name before switching, so several
				// colours can be edited in one dialog.
				edited.put((String) current[0], readValues(spinners));
				current[0] = nameBox.getSelectedItem();
				showValues(edited.get(current[0]), spinners);
			}
		});
		if (JOptionPane.showConfirmDialog(this, pane, param.getString("label.spotcolor", "Spot Color"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// The spinners still hold the values of the name shown last, which are not yet in the map.
		edited.put((String) current[0], readValues(spinners));
		// The event fires only when setSpotColors returns true, and it carries the whole edited
		// map.
		if (session.setSpotColors(edited)) {
			StateChangeEvent.fireStateChanged(listenerList, this, StateChangeEvent.SPOT_COLOR_CHANGED, edited);
		}
	}

	private static void showValues(CMYKColor c, JSpinner[] spinners) {
		spinners[0].setValue(c.getC());
		spinners[1].setValue(c.getM());
		spinners[2].setValue(c.getY());
		spinners[3].setValue(c.getK());
	}

	private static CMYKColor readValues(JSpinner[] s) {
		// A SpinnerNumberModel built from int bounds yields Integer values, so these casts hold.
		return new CMYKColor((Integer) s[0].getValue(), (Integer) s[1].getValue(), (Integer) s[2].getValue(),
				(Integer) s[3].getValue());
	}

	public void stateHasChanged(StateChangeEvent e) {
		if (e.getType() == StateChangeEvent.SESSION_CHANGED) {
			session = (TiffPreviewSession) e.getNewStateObject();
			// The new session gets the checks already shown, so the composite carries over.
			session.setColorComposite(getSelectedNames());
		}
	}
}
