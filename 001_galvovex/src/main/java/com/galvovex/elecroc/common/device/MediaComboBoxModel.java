package com.galvovex.elecroc.common.device;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of media sizes.
 */
public class MediaComboBoxModel extends DefaultComboBoxModel<MediaDimension> {

	private static final long serialVersionUID = 1L;

	public MediaComboBoxModel(List<?> medias) {
		for (Object media : medias) {
			addElement((MediaDimension) media);
		}
	}

	public MediaComboBoxModel(MediaDimension[] medias) {
		super(medias);
	}

	public MediaDimension getSelectedMedia() {
		return (MediaDimension) getSelectedItem();
	}
}
