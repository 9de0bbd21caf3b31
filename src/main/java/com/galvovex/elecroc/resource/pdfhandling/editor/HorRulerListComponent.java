/*
 * Container for a page list's horizontal rulers, laid out by its own layout manager; it keeps a
 * reference to the owning page list, which its getter exposes.
 */
package com.galvovex.elecroc.resource.pdfhandling.editor;

import javax.swing.JComponent;

public class HorRulerListComponent extends JComponent {
	private static final long serialVersionUID = -8598565041234543751L;
	private HorPageListComponent horPageListComponent;

	public HorRulerListComponent(HorPageListComponent horPageListComponent) {
		this.horPageListComponent = horPageListComponent;
		setLayout(new HorRulerListLayoutManager(this));
	}

	public HorPageListComponent getHorPageListComponent() {
		return horPageListComponent;
	}
}
