package com.galvovex.elecroc.common.device;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of media sizes: the items are the media names, each backed by its MediaDimension.
 */
public class MediaComboBoxModel extends DefaultComboBoxModel<String> {

	private static final long serialVersionUID = 1L;

	private List<MediaDimension> medias = new ArrayList<MediaDimension>();

	public MediaComboBoxModel(List<?> medias) {
		for (Object media : medias) {
			this.medias.add((MediaDimension) media);
			addElement(((MediaDimension) media).getMediaName());
		}
	}

	public MediaComboBoxModel(MediaDimension[] medias) {
		this(java.util.Arrays.asList(medias));
	}

	public MediaDimension getSelectedMedia() {
		int index = getIndexOf(getSelectedItem());
		return index < 0 ? null : medias.get(index);
	}
}
