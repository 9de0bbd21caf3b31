/*
 * Edits a tone curve's control points as up to 16 x/y percent pairs in a grid of 32 FloatField
 * boxes. Typing in a box fires actionPerformed, which turns the change into inserting, moving or
 * reshaping a node in perX/perY, recomputes the spline and 24 sampled values through
 * JSanCiYangTiao and passes them with the point string to the delegate, then rewrites the boxes.
 * redraw and setDefault go the other way, loading points on a 0–200 scale and halving them to
 * percent through refreshTextField.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.ICoordinate;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class ToneSamplingArea extends DrawablePane implements ICoordinate,
		ActionListener{

	final int MAXIMUM_NODES = 16;
	final int MINIMUM_LAPSE = 1;
	
	final int PANE_WIDTH = 200;
	final int PANE_HEIGHT = 200;

	final int ROWS = 8;
	final int COLS = 4;
	final int HGAP = 10;
	final int VGAP = 8;

	/**
	 * Fields 2k and 2k+1 hold the x and y of node k, so even indexes are x boxes.
	 */
	private FloatField[] myTextField;
	/**
	 * Only the first iCount slots are live; addNode inserts in x order and slots past iCount keep
	 * stale values.
	 */
	private int[] perX = new int[ MAXIMUM_NODES ];
	private float[] perY = new float[ MAXIMUM_NODES ];
	private int iCount = 2;

	private IEventNotifyDelegate delegate;

	public ToneSamplingArea(IEventNotifyDelegate editPane) {
		this.delegate = editPane;
		// With a non-zero row count GridLayout derives the columns, so the 32 fields land as 8
		// rows of 4.
		setLayout(new GridLayout(ROWS, 6, HGAP, VGAP));
		initialize();
		setDefault();
	}

	private void initialize() {
		myTextField = new FloatField[2 * MAXIMUM_NODES];

		int j = 0;
		String tipText = SystemParam.getInstance().getString("param.Output.confineRange", "0.00--100.00");
		// Each grid row holds two x/y pairs: one from the first half of the array, one from the second half
		for (int i = 0; i < MAXIMUM_NODES; i++) {
			// Even passes fill fields i and i+1, odd passes fill i+15 and i+16: i=0 gives 0,1, i=1
			// gives 16,17, i=2 gives 2,3, so grid row r shows node r beside node r+8.
			int index = i % 2;
			if (index == 0) {
				myTextField[j / 2] = new FloatField();
				myTextField[j / 2].setSignedSupport(false);
				myTextField[j / 2].setMax(100.0F);
				myTextField[j / 2].setMin(0.0F);
				myTextField[j / 2].setMaximumFractionDigits(2);
				myTextField[j / 2].setToolTipText(tipText);
				add(myTextField[j / 2]);
				myTextField[j / 2].addActionListener(this);

				myTextField[j / 2 + 1] = new FloatField();
				myTextField[j / 2 + 1].setSignedSupport(false);
				myTextField[j / 2 + 1].setMax(100.0F);
				myTextField[j / 2 + 1].setMin(0.0F);
				myTextField[j / 2 + 1].setMaximumFractionDigits(2);
				myTextField[j / 2 + 1].setToolTipText(tipText);
				add(myTextField[j / 2 + 1]);
				myTextField[j / 2 + 1].addActionListener(this);
			} else {
				myTextField[j / 2 + 15] = new FloatField();
				myTextField[j / 2 + 15].setSignedSupport(false);
				myTextField[j / 2 + 15].setMax(100.0F);
				myTextField[j / 2 + 15].setMin(0.0F);
				myTextField[j / 2 + 15].setMaximumFractionDigits(2);
				myTextField[j / 2 + 15].setToolTipText(tipText);
				add(myTextField[j / 2 + 15]);
				myTextField[j / 2 + 15].addActionListener(this);

				myTextField[j / 2 + 16] = new FloatField();
				myTextField[j / 2 + 16].setSignedSupport(false);
				myTextField[j / 2 + 16].setMax(100.0F);
				myTextField[j / 2 + 16].setMin(0.0F);
				myTextField[j / 2 + 16].setMaximumFractionDigits(2);
				myTextField[j / 2 + 16].setToolTipText(tipText);
				add(myTextField[j / 2 + 16]);
				myTextField[j / 2 + 16].addActionListener(this);
			}
			j += 2;
		}

		// Focus moves in index order 0 to 31, so tabbing walks nodes 0 to 15 rather than along
		// grid rows.
		for (int index = 0; index < 2 * MAXIMUM_NODES; index++) {
			if (index + 1 < 2 * MAXIMUM_NODES) {
				myTextField[index].setNextFocusableComponent(myTextField[index + 1]);
			}
		}
	}
	
	/**
	 * Last live node with x at or below percent, else 0; with x {0,50,100}, 60 gives 1.
	 */
	private int leftNodeIndex(int percent) {
		int i;
		for (i = 1; i < iCount && percent >= perX[i]; ++i)
			;
		return i - 1;
	}

	/**
	 * First live node with x above percent, else iCount; with x {0,50,100}, 60 gives 2.
	 */
	private int rightNodeIndex(int percent) {
		int i;
		for (i = 0; i < iCount && percent >= perX[i]; ++i)
			;
		return i;
	}

	/**
	 * Checks the left then the right neighbour and returns -1 when neither is within
	 * MINIMUM_LAPSE: with x {0,50,100}, 50 returns 1, while 60 finds gaps of 10 and 40 and returns
	 * -1.
	 */
	private int mostClose(int percent) {
		int i = leftNodeIndex(percent);
		if (percent - perX[i] < MINIMUM_LAPSE) {
			return i;
		} else {
			i = rightNodeIndex(percent);
			if (perX[i] - percent < MINIMUM_LAPSE) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * First and last nodes are endpoints whose x is locked.
	 */
	private boolean fixableNode(int i) {
		if (i == 0 || i == iCount - 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Spline parameters are refreshed from doubled coordinates first, then the 24 values are
	 * computed from the percent coordinates.
	 */
	private void updateSamplingValue() {
		updateCubicSplineParam();

		int[] xSet = getCoordinateX();
		float[] ySet = getCoordinateY();
		int total = getTotalNumber();
		float[] vals = JSanCiYangTiao.calc24Y(xSet, ySet, total);
		String controlPoints = getCoordinate();
		delegate.updateCurveSampling(vals, controlPoints);
	}

	/**
	 * Scales to the 0–200 range redraw uses, e.g. node (50, 40.5) becomes (100, 81.0); all 16
	 * slots are copied but only getTotalNumber() count as live.
	 */
	private void updateCubicSplineParam() {
		int[] x = new int[MAXIMUM_NODES];
		float[] y = new float[MAXIMUM_NODES];
		int[] tempX = getCoordinateX();
		for(int i=0; i<tempX.length; i++) {
			x[i] = (int) (tempX[i] * 2f);
		}
		float[] tempY = getCoordinateY();
		for(int i=0; i<tempY.length; i++) {
			y[i] = tempY[i] * 2f;
		}
		JSanCiYangTiao.calcParam(getTotalNumber(), x, y);
	}
	
	/**
	 * A matching node is overwritten, an endpoint keeping its old x so only y moves; otherwise a
	 * new node is inserted in x order while fewer than 16 exist, e.g. x {0,50,100} plus 30 shifts
	 * 50 and 100 right and puts 30 at index 1. A full array drops the new x but still recomputes.
	 */
	private void addNode(int percentx, float percenty) {
		int n = mostClose(percentx);
		if (fixableNode(n)) {
			percentx = perX[n];
		}
		
		if (n >= 0) {
			perX[n] = percentx;
			perY[n] = percenty;
		} else if (iCount < MAXIMUM_NODES) {
			int i = rightNodeIndex(percentx);
			for (int k = iCount; k > i; k--) {
				perX[k] = perX[k - 1];
				perY[k] = perY[k - 1];
			}
			iCount++;
			perX[i] = percentx;
			perY[i] = percenty;
		}

		updateSamplingValue();
	}

	/**
	 * Shifts later nodes left; the vacated last slot keeps its old value.
	 */
	private void delNode(int iNodeDeleted) {
		for (int i = iNodeDeleted; i < iCount - 1; i++) {
			perX[i] = perX[i + 1];
			perY[i] = perY[i + 1];
		}
		iCount--;
	}

	/**
	 * Field 0 is the first endpoint's x, disabled by refreshFocusNode, so the search starts at 1;
	 * the index gives node i/2 and x or y by parity.
	 */
	private void inputAction(Object textField) {
		int i = 0;
		for (i = 1; textField != myTextField[i]; ++i) {
		}
		if (i >= MAXIMUM_NODES * 2) {
			return;
		}

		boolean bIsCoorX = false;
		int percentx = 0;
		float percenty = 0;

		if (i % 2 == 0) {
			bIsCoorX = true;
		} else {
			bIsCoorX = false;
		}

		if (bIsCoorX) {
			percentx = doubleToInt(myTextField[i].getFloatValue());
			percenty = myTextField[i + 1].getFloatValue();
			// Writes the zero back so the box shows an explicit 0.
			if (percentx == 0) {
				myTextField[i].setText("0");
			}
			if (percenty == 0) {
				myTextField[i + 1].setFloatValue(0.0F);
			}
		} else {
			percentx = doubleToInt(myTextField[i - 1].getFloatValue());
			percenty = myTextField[i].getFloatValue();
			if (percentx == 0) {
				myTextField[i - 1].setText("0");
			}
			if(percenty == 0) {
				myTextField[i].setFloatValue(0.0F);
			}
		}

		// Indexes below iCount*2 edit a node and the pair after the last node adds one; with
		// iCount 3, fields 0 to 5 are live and 6, 7 are the entry pair.
		if ((i > 0) && (i < iCount*2)) {
			// Interior nodes are removed and re-added so a changed x moves them to their sorted
			// place; endpoint y boxes 1 and iCount*2-1 change only perY.
			if (i != 1 && i != iCount*2 - 1) {
				delNode(i / 2);
				addNode(percentx, percenty);
			} else {
				FloatField textField1 = myTextField[i];
				float yVal = textField1.getFloatValue();
				if (i == 1) {
					perY[0] = yVal;
				} else {
					perY[iCount - 1] = yVal;
				}	
				
				updateSamplingValue();
			}
		} else {
			addNode(percentx, percenty);
		}
		
		delegate.redrawCanvas();
		// Highlights in red the node now at the entered x, if mostClose finds one.
		refreshFocusNode(mostClose(percentx));
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		inputAction(e.getSource());
	}

	/**
	 * Rounds half up for the non-negative values the fields allow, e.g. 49.5 gives 50.
	 */
	public int doubleToInt(double value) {
		return (int) (value + 0.5);
	}

	/**
	 * Needs iCount of at least 1, since the last node's x box is found at nx-2.
	 */
	private void refreshFocusNode(int iNodeFocused) {
		int MAX_TEXTNUMBER = 2 * MAXIMUM_NODES;
		String temp = "";
		int mx = 0, nx = 0;

		for (; mx < iCount; mx++) {
			if (mx == iNodeFocused) {
				myTextField[nx].setForeground(Color.red);
				myTextField[nx + 1].setForeground(Color.red);
			} else {
				myTextField[nx].setForeground(Color.black);
				myTextField[nx + 1].setForeground(Color.black);
			}
			myTextField[nx].setBackground(Color.white);
			myTextField[nx].setEnabled(true);
			temp = Integer.toString(perX[mx]);
			myTextField[nx].setText(temp);

			myTextField[nx + 1].setBackground(Color.white);
			myTextField[nx + 1].setEnabled(true);
			temp = Float.toString(perY[mx]);
			myTextField[nx + 1].setText(temp);

			nx += 2;
		}
		// Endpoint x boxes are disabled so only their y can be edited.
		myTextField[0].setEnabled(false);
		myTextField[nx - 2].setEnabled(false);
		int tmp = nx;

		// The pair after the last node stays blank and enabled as the slot for a new point and
		// takes focus; with 16 nodes there is none.
		if (nx <= MAX_TEXTNUMBER - 2) {
			myTextField[nx].setText("");
			myTextField[nx].setBackground(Color.white);
			myTextField[nx].setEnabled(true);

			myTextField[nx + 1].setText("");
			myTextField[nx + 1].setBackground(Color.white);
			myTextField[nx + 1].setEnabled(true);
		}

		// The rest are cleared, greyed and disabled, e.g. fields 8 to 31 when iCount is 3.
		if (nx <= MAX_TEXTNUMBER - 4) {
			nx = nx + 2;
			for (; nx < MAX_TEXTNUMBER; nx++) {
				myTextField[nx].setText("");
				myTextField[nx].setBackground(new Color(0xf5, 0xf5, 0xf5));
				myTextField[nx].setEnabled(false);
			}
		}

		if (tmp <= MAX_TEXTNUMBER - 2) {
			myTextField[tmp].requestFocus();
		}
	}

	/**
	 * Takes 0–200 coordinates: x 101 becomes 50.5 and rounds to 51, y is halved and rounded to two
	 * decimals; iNodeFocused -1 highlights nothing.
	 */
	public void refreshTextField(int iTotalNumber, int[] x, float[] y,
			int iNodeFocused) {
		iCount = iTotalNumber;
		for (int i = 0; i < iTotalNumber; i++) {
			perX[i] = doubleToInt(x[i] / 200.0 * 100);
			perY[i] = CalculateUtil.round(y[i] / 200.0f * 100, 2);
		}

		refreshFocusNode(iNodeFocused);
	}

	/**
	 * Reads the "x,y" pairs getCoordinate writes, e.g. "0,0.0 50,40.5 100,100.0" gives x
	 * {0,100,200} and y {0,81,200}; x must be integer text. An empty string throws
	 * NoSuchElementException and pairs past 16 are ignored.
	 */
	@Override
	public void redraw(CurveSamplingValue samplingValue) {	
		String ctrlNodeStr = samplingValue.getUICtrlPoints();
		
		ctrlNodeStr = ctrlNodeStr.replaceAll(",", " ").trim();
		
		StringTokenizer szStr = new StringTokenizer(ctrlNodeStr, " ");

		int iTotalNumber = 0;
		int[] x = new int[MAXIMUM_NODES];
		float[] y = new float[MAXIMUM_NODES];
		do {
			x[iTotalNumber] = Integer.parseInt(szStr.nextToken()) * 2;
			y[iTotalNumber] = Float.parseFloat(szStr.nextToken()) * 2;
		} while((++iTotalNumber) < MAXIMUM_NODES && szStr.hasMoreTokens());

		refreshTextField(iTotalNumber, x, y, -1);

		this.repaint();
	}

	/**
	 * Nodes (0,0) and (200,200) on the 0–200 scale, shown as (0,0) and (100,100).
	 */
	public void setDefault() {
		int totalNode = 2;
		int[] xs = new int[2];
		xs[1] = 200;
		int[] x = xs;
		float[] y = new float[2];
		y[1] = 200f;
		refreshTextField(totalNode, x, y, -1);
	}

	@Override
	@ImplementsInterface
	public int[] getCoordinateX() {
		int[] xSet = new int[perX.length];
		System.arraycopy(perX, 0, xSet, 0, perX.length);
		
		return xSet;
	}

	@Override
	@ImplementsInterface
	public float[] getCoordinateY() {
		float[] ySet = new float[perY.length];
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
			szStr.append(perX[i] + "," + perY[i] + " ");
		}
		
		return szStr.toString().trim();
	}
}
