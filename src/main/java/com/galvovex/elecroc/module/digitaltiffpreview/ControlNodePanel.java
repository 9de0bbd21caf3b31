package com.galvovex.elecroc.module.digitaltiffpreview;

import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The 36 control nodes of the correction curve: a check box makes a node a fixed point of the
 * curve, its field gives the output percent. Unchecked nodes follow the curve.
 */
public class ControlNodePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int N = CurveValueCalculater.NODE_COUNT;

	/** The output values of all nodes and which of them are chosen. */
	public class ChangeData {

		private float[] ypos;

		private boolean[] selected;

		public ChangeData(float[] ypos, boolean[] selected) {
			this.ypos = ypos.clone();
			this.selected = selected.clone();
		}

		public float[] getYpos() {
			return ypos.clone();
		}

		public boolean[] getSelected() {
			return selected.clone();
		}

		/** The chosen nodes as x (Integer), y (Float) pairs. */
		public Vector getSelPoints() {
			Vector v = new Vector();
			for (int i = 0; i < N; i++) {
				if (selected[i]) {
					v.add(Integer.valueOf(CurveValueCalculater.getXPos(i)));
					v.add(Float.valueOf(ypos[i]));
				}
			}
			return v;
		}
	}

	private CurveTuneFactory factory;

	private float[] ypos = new float[N];

	private boolean[] selected = new boolean[N];

	private JCheckBox[] boxes = new JCheckBox[N];

	private FloatField[] fields = new FloatField[N];

	public ControlNodePanel(CurveTuneFactory factory) {
		super(new GridLayout(N / 2, 4, 4, 2));
		this.factory = factory;
		for (int i = 0; i < N; i++) {
			final int index = i;
			ypos[i] = CurveValueCalculater.getXPos(i);
			boxes[i] = new JCheckBox(CurveValueCalculater.getXPos(i) + "%");
			boxes[i].setOpaque(false);
			fields[i] = new FloatField(0f, 100f);
			fields[i].setMaximumFractionDigits(2);
			boxes[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selected[index] = boxes[index].isSelected();
					nodeChanged();
				}
			});
			fields[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setNode(index, fields[index].getFloatValue());
				}
			});
			fields[i].addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					if (fields[index].getFloatValue() != ypos[index])
						setNode(index, fields[index].getFloatValue());
				}
			});
			add(boxes[i]);
			add(fields[i]);
		}
		updateCoorYUI();
	}

	/** Makes node index a chosen node with the given output value. */
	public void setNode(int index, float value) {
		ypos[index] = Math.max(0, Math.min(100, value));
		selected[index] = true;
		boxes[index].setSelected(true);
		nodeChanged();
	}

	private void nodeChanged() {
		updateCoorY();
		updateCoorYUI();
		factory.getDrawCurvePanel().repaint();
	}

	float[] getYpos() {
		return ypos;
	}

	/** Recomputes the unchosen nodes from the curve through the chosen ones. */
	public void updateCoorY() {
		CurveValueCalculater calc = factory.getCurveValueCalc();
		calc.setNodes(ypos, selected);
		for (int i = 0; i < N; i++) {
			if (!selected[i])
				ypos[i] = calc.calcY(CurveValueCalculater.getXPos(i));
		}
	}

	/** Shows the node values in the fields. */
	public void updateCoorYUI() {
		for (int i = 0; i < N; i++) {
			fields[i].setFloatValue(ypos[i]);
			boxes[i].setSelected(selected[i]);
		}
	}

	public ChangeData getData() {
		return new ChangeData(ypos, selected);
	}

	/** Shows the given nodes (the straight line when data is null). */
	public void changeData(ChangeData data) {
		for (int i = 0; i < N; i++) {
			selected[i] = data != null && data.selected[i];
			ypos[i] = data == null ? CurveValueCalculater.getXPos(i) : data.ypos[i];
		}
		nodeChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < N; i++) {
			boxes[i].setEnabled(enabled);
			fields[i].setEnabled(enabled);
		}
	}
}
