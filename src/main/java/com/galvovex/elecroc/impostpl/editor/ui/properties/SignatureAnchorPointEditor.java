/*
 * Builds a panel that sets how a signature is anchored: binding, bind edge, first page, offset and
 * offset origin. Choosing a binding rebuilds the origin list with only the origins that binding
 * allows, and updateProperties loads all five values at once. The constructor calls initComponents
 * and then regListeners, both of which can be overridden. Because of that, overrides run before
 * any subclass field initializers.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.impostpl.template.BindEdge;
import com.galvovex.elecroc.impostpl.template.Binding;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SignatureAnchorPointEditor extends JPanel implements R {
	private static final long serialVersionUID = 357420481085622497L;

	protected JComboBox bindingComboBox;
	protected JComboBox originComboBox;
	protected JComboBox bindEdgeComboBox;
	protected UnitValueField offsetField;
	protected IntField pageField;

	public SignatureAnchorPointEditor(boolean hasAnchor) {
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(getBorderTitle()));

		JLabel bindingLabel = new JLabel(GANGING_ANCHOR_BINDING);
		bindingLabel.setVisible(true);
		bindingComboBox = new JComboBox();
		bindingComboBox.setModel(new DefaultComboBoxModel(Binding.values()));
		bindingComboBox.setVisible(true);
		// Every selection change, whether made by the user or by updateProperties, rebuilds the
		// origin combo for the new binding.
		bindingComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetOrigin((Binding) bindingComboBox.getSelectedItem());
			}
		});

		JLabel bindEdgeLabel = new JLabel(GANGING_ANCHOR_BINDEDGE);
		bindEdgeLabel.setVisible(true);
		bindEdgeComboBox = new JComboBox();
		bindEdgeComboBox.setModel(new DefaultComboBoxModel(BindEdge.values()));
		bindEdgeComboBox.setVisible(true);

		JLabel firstPageLabel = new JLabel(GANGING_ANCHOR_FIRSTPAGE);
		// The panel's first page field, which holds a whole number.
		pageField = new IntField(1, 99, 1);
		pageField.setColumns(4);

		JLabel originLabel = new JLabel(GANGING_ANCHOR_OFFSETORIGIN);
		originLabel.setVisible(true);
		originComboBox = new JComboBox();
		// Offers every OffsetOrigin until a binding is selected and resetOrigin narrows the list.
		originComboBox.setModel(new DefaultComboBoxModel(OffsetOrigin.values()));
		originComboBox.setVisible(true);

		JLabel offsetLabel = new JLabel(GANGING_ANCHOR_OFFSET);
		offsetField = new UnitValueField(8);
		offsetField.setMinValue(null);

		add(bindingLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(bindingComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));

		add(bindEdgeLabel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));
		add(bindEdgeComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));

		// The first page label and field share row 1 with the bind edge controls, in columns 2 and
		// 3.
		add(firstPageLabel, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));
		add(pageField, new GridBagConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 5), 0, 0));

		add(offsetLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(offsetField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 0, 0));

		add(originLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(originComboBox, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 5, 5), 0, 0));
	}

	/**
	 * Can be overridden to change the border title. It is read during initComponents, so it runs
	 * from the constructor.
	 */
	protected String getBorderTitle() {
		return GANGING_RELATIVE;
	}

	protected void regListeners() {

	}

	public void updateProperties(Binding binding, UnitValue offset, OffsetOrigin origin, BindEdge edge, int page) {
		// The binding is set before the origin so that the origin list is rebuilt first. If the
		// given origin is not in that binding's list, the combo keeps the origin that resetOrigin
		// selected.
		bindingComboBox.setSelectedItem(binding);
		offsetField.setValue(offset);
		originComboBox.setSelectedItem(origin);
		bindEdgeComboBox.setSelectedItem(edge);
		pageField.setIntValue(page);
	}

	/**
	 * removeAllItems clears the selection, and DefaultComboBoxModel selects the first element
	 * added to an empty model. After a rebuild, the binding's first origin is therefore selected.
	 */
	private void resetOrigin(Binding binding) {
		originComboBox.removeAllItems();
		for (OffsetOrigin oo : binding.getOffsetOrigins())
			originComboBox.addItem(oo);
	}

}
