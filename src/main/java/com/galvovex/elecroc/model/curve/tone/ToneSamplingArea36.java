/*
 * Shows 36 editable tone sample values, each labelled with its x percent. It also keeps a short
 * list of control nodes in perX, perY and iCount, which starts as the endpoints (0,0) and
 * (100,100). Leaving a field or pressing Enter in it stores the value through the delegate, adds a
 * node on the delegate's canvas and asks the delegate to redraw. Node edits here (addNode,
 * delNode) place nodes by x and rerun the spline through JSanCiYangTiao36. The sampled values and
 * an "x,y x,y" control-point string then go back to the delegate. redraw copies a sampling value
 * object back into the fields.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveSamplingValue36;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.ICoordinate;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ToneSamplingArea36 extends DrawablePane implements ActionListener, ICoordinate {

	private JLabel[] pointLabel;
	private SamplingValueEditor[] pointField;

	final int MAXIMUM_NODES = 36;
	final int MINIMUM_LAPSE = 1;
	final int PANE_WIDTH = 240;
	final int PANE_HEIGHT = 240;
	/**
	 * Maps a 0..100 percent onto the 240-pixel pane, e.g. 50 becomes 120.
	 */
	final float SCALE = 2.4f; // the scale of every coordinate
	final int ROWS = 9;
	final int COLS = 4;
	final int HGAP = 10;
	final int VGAP = 8;

	private FloatField[] myTextField;

	/**
	 * Only the first iCount entries are nodes; perX[0] stays 0 from array initialisation and
	 * initialize sets perX[1] to 100.
	 */
	private int perX[] = new int[MAXIMUM_NODES]; // node x
	private float perY[] = new float[MAXIMUM_NODES]; // node y
	private int iCount = 2; // node number

	private IEventNotifyDelegate delegate;

	public ToneSamplingArea36(IEventNotifyDelegate delegate) {
		this.delegate = delegate;
		// initialize replaces this GridLayout with a GridBagLayout as its first step.
		setLayout(new GridLayout(ROWS, COLS * 1 + 2, HGAP, VGAP));

		initialize();
		regListeners();
	}

	private void initialize() {
		this.setLayout(new GridBagLayout());

		pointLabel = new JLabel[MAXIMUM_NODES];
		pointField = new SamplingValueEditor[MAXIMUM_NODES];

		Dimension editorSize = new Dimension(35, 22);
		// Label text and starting field value both come from the default x set, so each field
		// starts out equal to its own x percent.
		int xPosArray[] = PointCalcInterface.getDefautlXset();
		String tipText = "0.00--100.00";
		// 组件属性的创建
		for (int i = 0; i < MAXIMUM_NODES; i++) {
			pointLabel[i] = new JLabel(String.valueOf(xPosArray[i]) + "%");
			pointLabel[i].setHorizontalAlignment(SwingConstants.RIGHT);

			pointField[i] = new SamplingValueEditor();
			pointField[i].setPreferredSize(editorSize);
			pointField[i].setLimitedSupport(true);
			pointField[i].setMin(0f);
			pointField[i].setMax(100f);
			pointField[i].setToolTipText(tipText);
			pointField[i].setMaximumFractionDigits(2);
			pointField[i].setFloatValue(xPosArray[i]);

			pointField[i].setID(i);

			pointField[i].setColumns(3);

		}

		// 交错布局
		int index = 0;
		// Walks the fields from last to first, with four label/field pairs per row: labels go in
		// columns 7, 5, 3, 1 and each field one column to the right. Row 0 thus shows fields
		// 32..35 left to right, and row 8 shows 0..3.
		for (int i = pointLabel.length - 1; i >= 0; i--) {
			int gx = 7 - (index % 8);
			int gy = (index / 8);
			this.add(pointLabel[i], new GridBagConstraints(gx, gy, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 3, 0, 3), 0, 0));
			gx++;
			this.add(pointField[i], new GridBagConstraints(gx, gy, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, -2, 0, 0), 0, 0));
			index += 2;
		}

		perX[1] = 100;
		perY[1] = 100f;

	}

	private void regListeners() {
		for (int i = 0; i < MAXIMUM_NODES; i++) {
			final int index = i;
			final FocusListener commit = new FocusListener() {

				@Override
				public void focusLost(FocusEvent e) {
					float f = pointField[index].getFloatValue();
					if (f == 0f) {
						pointField[index].setFloatValue(0f);
					}

					float olddata = delegate.getSamplingValue36().getSamplingData()[index];
					// Changes under 0.1 from the delegate's stored sample are ignored with no
					// canvas work, e.g. typing 50.05 over 50.0 changes nothing.
					if (Math.abs(olddata - f) < 0.1f) {
						return;
					}

					delegate.setSamplingValue(index, f);

					// Canvas coordinates are in pane pixels, rounded to whole numbers: for field
					// 12 holding 50.3, x = (int)(25*2.4+0.5) = 60 and y = (int)(120.72+0.5) =
					// 121.0.
					delegate.getToneCanvas36().addNode((int) (getCoorX(index) * SCALE + 0.5f),
							(float) (int) (f * SCALE + 0.5f));
					delegate.getToneCanvas36().updateSamplingValue();

					delegate.redrawCanvas();
					delegate.redrawSamplingArea();
				}

				@Override
				public void focusGained(FocusEvent e) {

				}
			};
			pointField[i].addFocusListener(commit);
			// Enter takes the typed value as leaving the field does.
			pointField[i].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					float f = pointField[index].getFloatValue();
					if (f == 0f) {
						pointField[index].setFloatValue(0f);
					}
					// Reuses the focus handler so Enter and leaving the field share one commit
					// path; it is given null because focusLost never reads its event.
					commit.focusLost(null);
				}
			});
		}
	}

	/**
	 * Maps a field index to its x percent in three runs: 0..9 give 1..10, 10..25 give 15..90 in
	 * steps of 5 (10 gives 15, 25 gives 90), and 26..35 give 91..100.
	 */
	int getCoorX(int i) {

		if (i <= 9) {
			return i + 1;
		}

		if (i > 9 && i < 26) {
			return (i - 7) * 5;

		}

		if (i >= 26) {
			return i + 65;
		}
		return 0;
	}

	// index of the nearest node whose x percent is not bigger than percent
	private int leftNodeIndex(int percent) {
		int i;
		// Needs perX sorted over the first iCount entries; returns the last node whose x is at or
		// below percent, e.g. nodes 0,40,100 and percent 40 give 1.
		for (i = 1; i < iCount && percent >= perX[i]; i++);
		return i - 1;
	}

	// index of the nearest node whose x percent is bigger than percent
	private int rightNodeIndex(int percent) {
		int i;
		// Returns the first node whose x is above percent, or iCount when there is none, e.g.
		// nodes 0,40,100 and percent 40 give 2.
		for (i = 0; i < iCount && percent >= perX[i]; i++);
		return i;
	}

	// if there is already a node which is x-close to specified point,
	// return its index, else return -1
	private int mostClose(int percent) {
		int i = leftNodeIndex(percent);
		// Because x values are ints and MINIMUM_LAPSE is 1, this test only matches a node at
		// exactly the same x.
		if (percent - perX[i] < MINIMUM_LAPSE)
			return i;
		i = rightNodeIndex(percent);
		if (perX[i] - percent < MINIMUM_LAPSE)
			return i;
		return -1;
	}

	private boolean fixableNode(int i) {
		// Only the first and last nodes count here; addNode keeps their x fixed.
		if (i == 00 || i == iCount - 1)
			return true;
		return false;
	}

	private void updateSamplingValue() {

		updateCubicSplineParam();

		int[] xSet = this.getCoordinateX();
		float[] ySet = this.getCoordinateY();

		int total = this.getTotalNumber();

		// calc24Y works on the raw node coordinates, while calcParam was given them doubled.
		float[] vals = JSanCiYangTiao36.calc24Y(xSet, ySet, total);

		String controlPoints = this.getCoordinate();
		delegate.updateCurveSampling(vals, controlPoints);
	}

	private void updateCubicSplineParam() {
		int x[] = new int[MAXIMUM_NODES];
		float y[] = new float[MAXIMUM_NODES];

		int tempX[] = this.getCoordinateX();
		for (int i = 0; i < tempX.length; i++) {
			// Doubles into fresh arrays, so perX and perY keep their percent values.
			x[i] = (int) (tempX[i] * 2.0f);
		}

		float tempY[] = this.getCoordinateY();
		for (int i = 0; i < tempY.length; i++) {
			y[i] = tempY[i] * 2.0f;
		}

		JSanCiYangTiao36.calcParam(this.getTotalNumber(), x, y);
	}

	private void addNode(int percentx, float percenty) { // x percent,y value
		int n = mostClose(percentx);

		// A match on an endpoint keeps that node's x, so only its y changes.
		if (fixableNode(n))
			percentx = perX[n];

		if (n >= 0) // 有最大，最小值，如果不存在，则肯定能找到，因为已经初始化
		{
			perX[n] = percentx;
			perY[n] = percenty;

		} else if (iCount < MAXIMUM_NODES) {
			// Inserting before the first node with a greater x keeps perX ordered: with nodes
			// 0,100 and percentx 40, the 100 node moves to index 2 and iCount becomes 3.
			int i = rightNodeIndex(percentx);

			for (int k = iCount; k > i; k--) {
				perX[k] = perX[k - 1];
				perY[k] = perY[k - 1];
			}
			iCount++;

			perX[i] = percentx;
			perY[i] = percenty;
		}

		// Runs even when a new x was dropped because all 36 node slots were in use.
		updateSamplingValue();

	}

	// iNodeDeleted is node to be deleted,0 <= iNodeDeleted <= iCount
	// the monotonous of node,x percent,y percent can be guaranteed
	private void delNode(int iNodeDeleted) {
		// Shifts every later node down one slot; the old last slot keeps its value but falls
		// outside the counted nodes.
		for (int i = iNodeDeleted; i < iCount - 1; i++) {
			perX[i] = perX[i + 1];
			perY[i] = perY[i + 1];
		}

		iCount--;

	}

	private void inputAction(Object textField) {
		int i, percentx = 0;
		float percenty = 0f;
		// Finds the source field starting at index 1. Even indices hold an x and the next odd
		// index its y, so one node spans a pair. Indices from 32 up are left alone.
		for (i = 1; textField != myTextField[i]; i++);
		if (i >= MAXIMUM_NODES - 4)
			return;

		boolean isCoordX = (i % 2 == 0 ? true : false);

		if (isCoordX) {
			percentx = doubleToInt(myTextField[i].getFloatValue());
			percenty = myTextField[i + 1].getFloatValue();

			if (percentx == 0) {
				myTextField[i].setText("0");
			}
			if (percenty == 0) {
				myTextField[i + 1].setFloatValue(0f);
			}
		} else {
			percentx = doubleToInt(myTextField[i - 1].getFloatValue());
			percenty = myTextField[i].getFloatValue();

			if (percentx == 0) {
				myTextField[i - 1].setText("0");
			}
			if (percenty == 0) {
				myTextField[i].setFloatValue(0f);
			}
		}

		if (i > 0 && i < iCount * 2) {
			// Fields 1 and iCount*2-1 hold the endpoint y values, set in place with x unchanged.
			// Other existing pairs are deleted and re-added so the node can move in x, and pairs
			// past the last node add a new node.
			if ((i == 1) || (i == iCount * 2 - 1)) {
				float yVal = myTextField[i].getFloatValue();
				if (i == 1) {
					perY[0] = yVal;
				} else {
					perY[iCount - 1] = yVal;
				}

				updateSamplingValue();

			} else {

				delNode(i / 2);
				addNode(percentx, percenty);
			}
		} else {
			addNode(percentx, percenty);
		}

		delegate.redrawCanvas();

		refreshFocusNode(i);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		inputAction(e.getSource());
	}

	public int doubleToInt(double d) {
		// Rounds half up for non-negative input, e.g. 2.5 to 3 and 2.49 to 2, while -2.7 gives -2.
		return (int) (d + 0.5);
	}

	private void refreshFocusNode(int iNodeFocused) {

	}

	// set textfields display according to y
	public void refreshTextField(int iTotalNumber, int[] x, float[] y, int iNodeFocused) {
		// Writes y[i] into each of the 36 fields, so y must hold at least 36 values.
		for (int i = 0; i < MAXIMUM_NODES; i++) {
			pointField[i].setFloatValue(y[i]);
		}
	}

	public void setDefault() {
		int totalNode = 2;
		int[] x = new int[2];
		x[0] = 0;
		x[1] = PANE_WIDTH;
		float[] y = new float[2];
		y[0] = 0;
		y[1] = PANE_HEIGHT;

		// The fields show the default samples, the same values initialize() puts in them.
		int xPosArray[] = PointCalcInterface.getDefautlXset();
		float[] samples = new float[MAXIMUM_NODES];
		for (int i = 0; i < MAXIMUM_NODES; i++) {
			samples[i] = xPosArray[i];
		}

		refreshTextField(totalNode, x, samples, -1);
	}

	@Override
	@ImplementsInterface
	public int[] getCoordinateX() {

		// Copies all 36 slots; only the first getTotalNumber() of them are nodes.
		int xSet[] = new int[perX.length];
		System.arraycopy(perX, 0, xSet, 0, perX.length);

		return xSet;
	}

	@Override
	@ImplementsInterface
	public float[] getCoordinateY() {
		float ySet[] = new float[perY.length];
		System.arraycopy(perY, 0, ySet, 0, perY.length);
		return ySet;
	}

	@Override
	@ImplementsInterface
	public int getTotalNumber() {
		return iCount;
	}

	@Override
	@ImplementsInterface
	public String getCoordinate() {

		StringBuffer szStr = new StringBuffer();

		for (int i = 0; i < iCount; i++) {
			// With the two starting nodes this yields "0,0.0 100,100.0", since x is an int and y a
			// float.
			szStr.append(perX[i] + "," + perY[i] + " ");
		}

		return szStr.toString().trim();

	}

	private void setTextField(float[] fValue) {
		for (int i = 0; i < fValue.length; i++) {
			try {
				// Rounds to the fields' two decimals; an entry past the 36 fields throws inside
				// the try and is only printed.
				float fTemp = CalculateUtil.round(fValue[i], 2);
				pointField[i].setFloatValue(fTemp);
			} catch (Exception e) {
				System.out.println("===" + fValue[i]);
			}
		}
	}

	public float[] getSamplingValue() {

		// Reads only the first 24 fields, not all 36.
		float[] fValue = new float[24];

		for (int i = 0; i < 24; i++) {
			fValue[i] = pointField[i].getFloatValue();
		}

		return fValue;

	}

	@Override
	public void redraw(CurveSamplingValue samplingValue) {

	}

	public void redraw(CurveSamplingValue36 samplingValue) {

		this.setTextField(samplingValue.getSamplingData());
		// After the fields are filled, the control-node status value goes to CurveSamplingValue's
		// static parser.
		CurveSamplingValue.parseCtrlNodeStatus(samplingValue.getCtrlNodeStatusVal());
	}

}
