/*
 * Computes an x position inside an impose. It adds index page widths, then the widths of every
 * column gutter before index, then the chosen part of gutter index itself.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

/**
 * 拼版中第 n 个列间隔的左边位置（起边、中线或止边），从拼版的左边起算
 */
public class ImposeColumnPosition extends ImposeGutterPosition {

	public static final String TAG_NAME = "ImposeColumnPosition";

	public ImposeColumnPosition() {

	}

	public ImposeColumnPosition(Impose impose, int index, GutterPosition position) {

		super(impose, index, position);
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	protected String getIndexAttribute() {

		return "ColumnIndex";
	}

	@Override
	public float getValue() {

		float pos = index * impose.getPageWidth();
		for (int i = 0; i < index; i++) {
			pos += impose.getColumnGutter(i).getLocalWidth();
		}
		float gutterSize = impose.getColumnGutter(index).getLocalWidth();
		// LEFT adds nothing, CENTER adds half the gutter, and any other value adds its full width.
		// For example, with index 1, page width 100 and gutters of 3 and 6, LEFT gives 103, CENTER
		// 106 and RIGHT 109.
		if (position == GutterPosition.CENTER) {
			pos += gutterSize / 2;
		} else if (position != GutterPosition.LEFT) {
			pos += gutterSize;
		}
		return pos;
	}
}
