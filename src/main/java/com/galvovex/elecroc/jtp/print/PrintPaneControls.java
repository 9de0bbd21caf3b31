package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.widget.ColorModeTable;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.lang.reflect.Field;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The controls and actions of a print pane that PrintParamProxy fills and reads: those of Print's
 * PrintPanel, or of ColorPrinter's ColorPrintPanel, which names its controls alike. A subclass, in
 * the pane's own package, hands the actions on to the pane.
 */
public abstract class PrintPaneControls
{
	JComboBox mediasize, mediaTplComboBox, resBox, processcolormode, overprint, rotateControl;
	UnitField mediawidth, mediaheight, leftEdit, topEdit, overlapWidthField, overlapHeightField;
	FloatField scalex, scaley;
	JCheckBox useTplCheckBox, centeracross, userdefineoverprint, blackSuperimposition, enablespotcolor,
		blackplane, mirroraround, polarity, checkLine, fitPage, chkboxExceedMedia, enableSplitCheckBox,
		autoOverlapCheckBox;
	SpinField copiesSpin;
	IntSpinEditor copies, printink;
	JLabel lblHorMargin, lblVerMargin;
	ColorModeTable cmt;
	JPanel mediaPane;

	/** Takes the pane's controls of the same names; the pane has built them all in its constructor. */
	protected PrintPaneControls(JPanel pane) {
		try {
			for (Field f : PrintPaneControls.class.getDeclaredFields()) {
				if (f.isSynthetic()) continue;
				Field own = pane.getClass().getDeclaredField(f.getName());
				own.setAccessible(true);
				f.set(this, own.get(pane));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the pane's isInit flag. */
	protected abstract void setInit(boolean init);
	protected abstract void setmediasize(String size, String paperTag);
	protected abstract boolean setMediaTplSize(String paperTag);
	protected abstract void setMediaVisible(boolean checked);
	protected abstract String getmediasize();
	protected abstract void processcolormodecheck(String colorMode);
	protected abstract void userdefineoverprint_itemStateChanged();
	protected abstract void fitPage_itemStateChanged();
	protected abstract void releatedSplitState(boolean split);
	protected abstract boolean checkParam();
}
