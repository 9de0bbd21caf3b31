/*
 * Smart mark that generates bar marks (CMYK, CMYK0, combined CMYK, colour and gray bars) and keeps
 * them in step with a BarSmartMarkParam. createTargetMark picks the bar class from the parameter's
 * mark type and configures it through updateTargetMark. That method adds cross-surface,
 * cross-length, block-size and type-specific settings on top of the superclass update, which also
 * applies the anchor positioning. After each bar is attached, autoSetCrossLength may fill an unset
 * cross length in the parameter from that bar.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;

public class BarSmartMark extends AnchorSmartMark {
	public static final String TAG_NAME = "BarSmartMark";
	public BarSmartMark() {
		super(SmartMarkType.BarSmartMark);
	}

	@Override
	public BarMark createTargetMark() {
		MarkType type = this.param.getMarkType();
		BarMark mark = null;

		// Each supported mark type maps to its own bar class, and the new bar is then stamped with
		// the parameter's settings.
		switch (type) {
		case CMYKBar:
			mark = new CMYKBar();
			break;
		case CMYKBar0:
			mark = new CMYKBar0();
			break;
		case CMYKBarCom:
			mark = new CMYKBarCom();
			break;
		case ColorBar:
			mark = new ColorBar();
			break;
		case GrayBar:
			mark = new GrayBar();
			break;
		}
		this.updateTargetMark(mark);
		return mark;
	}

	@Override
	public synchronized void updateTargetMark(Mark targetMark) {
		super.updateTargetMark(targetMark);

		// A return inside the base update ends only that call, so the null check is repeated here
		// before the casts.
		if (param == null || targetMark == null) {
			return;
		}

		// The parameter must be a BarSmartMarkParam and the mark a BarMark. Cross length and block
		// size are passed to the bar as plain numbers via getValue.
		BarSmartMarkParam markParam = (BarSmartMarkParam) this.getParam();
		BarMark mark = (BarMark) targetMark;
		mark.setCrossSurface(markParam.isCrossSurface());
		mark.setCrossLength(markParam.getCrossLength().getValue());
		mark.setBlockSize(markParam.getBlockSize().getValue());
		
		// For combined CMYK bars the parameter must also be a CMYKBarComParam. Its C, M, Y and K
		// flags and its spot, half-colour and font options are copied onto the bar.
		if(param.getMarkType() == MarkType.CMYKBarCom){
			CMYKBarComParam cmykBarParam = (CMYKBarComParam)this.getParam();
			CMYKBarCom cmykBar = (CMYKBarCom)targetMark;
			cmykBar.setC( cmykBarParam.isC());
			cmykBar.setM( cmykBarParam.isM());
			cmykBar.setY( cmykBarParam.isY());
			cmykBar.setK( cmykBarParam.isK());
			cmykBar.setWithSpot( cmykBarParam.isWithSpot());
			cmykBar.setHalfColor( cmykBarParam.isHalfColor());
			cmykBar.setWithFont( cmykBarParam.isWithFont());
		}
		
		if(param.getMarkType() == MarkType.GrayBar){
			GrayBar cmykBar = (GrayBar)targetMark;
			cmykBar.setColor( markParam.getColor() );
		}
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	protected void addToSheetElement(Mark mark, SheetElement parent) {
		// The cross length is settled only after the bar has been attached to its parent.
		super.addToSheetElement(mark, parent);
		autoSetCrossLength(mark);
	}
}
