/*
 * Computes a y position inside an impose, counted up from its bottom. It adds index page heights,
 * the heights of every row gutter before index, and then part of gutter index.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

/**
 * 拼版中第 n 个行间隔的下边位置（起边、中线或止边），从拼版的下边起算
 */
public class ImposeRowPosition extends ImposeGutterPosition {

	public static final String TAG_NAME = "ImposeRowPosition";

	public ImposeRowPosition() {

	}

	public ImposeRowPosition(Impose impose, int index, GutterPosition position) {

		super(impose, index, position);
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	protected String getIndexAttribute() {

		return "RowIndex";
	}

	@Override
	public float getValue() {

		float pos = index * impose.getPageHeight();
		for (int i = 0; i < index; i++) {
			pos += impose.getRowGutter(i).getLocalHeight();
		}
		float gutterSize = impose.getRowGutter(index).getLocalHeight();
		// BOTTOM adds nothing, CENTER adds half the gutter, and any other value adds its full
		// height. For example, with index 2, page height 50 and gutters of 3, 6 and 3, TOP gives
		// 112.
		if (position == GutterPosition.CENTER) {
			pos += gutterSize / 2;
		} else if (position != GutterPosition.BOTTOM) {
			pos += gutterSize;
		}
		return pos;
	}
}
