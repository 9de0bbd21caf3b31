/*
 * Lets the user enter a plate's parameters and its guide-line, central and punch marks, then
 * checks and returns the result. init fills both panes from the given media. It also wires the
 * parameter pane to the mark pane so the marks follow the plate size while it is edited. On OK,
 * doValidate rejects a missing or non-positive size, an empty name, or a name already held by
 * another media. getMedia then merges the mark settings into the edited media, and copyTo can
 * write that result into an existing object.
 */
package com.galvovex.ganging.manager.media;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.manager.AbstractOkCancelDialog;
import com.galvovex.ganging.manager.MediaMarkParamPane;
import com.galvovex.ganging.manager.MediaParamPane;
import com.galvovex.ganging.service.MediaService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 新建、编辑、复制印版的对话框：印版参数及印版标记
 */
public class CreateMediaDialog extends AbstractOkCancelDialog {

	private static final long serialVersionUID = 1L;

	private MediaParamPane paramPane = new MediaParamPane();

	private MediaMarkParamPane markPane = new MediaMarkParamPane();

	/**
	 * The media passed in; its name is the one an edit may keep without counting as a clash.
	 */
	private Media media;

	/** true：编辑已有印版，名称可以不变；false：新建或复制，名称不能与已有印版相同 */
	private boolean isEdit;

	private MediaService mediaService;

	public CreateMediaDialog(Dialog owner, String title, Media media, boolean isEdit,
			MediaService mediaService) {
		super(owner, title);
		init(media, isEdit, mediaService);
	}

	public CreateMediaDialog(Frame owner, String title, Media media, boolean isEdit,
			MediaService mediaService) {
		super(owner, title);
		init(media, isEdit, mediaService);
	}

	/**
	 * The media must not be null, since its marks and size are read straight away. The punch mark
	 * checkbox starts on only when a punch mark exists and is enabled.
	 */
	private void init(Media media, boolean isEdit, MediaService mediaService) {
		this.media = media;
		this.isEdit = isEdit;
		this.mediaService = mediaService;
		paramPane.setMedia(media);
		markPane.setGuideLineMark(media.getGuidelineMark());
		markPane.setCentralMark(media.getCentralMark());
		markPane.setPunchMarkEnabled(media.getPunchMark() != null && media.getPunchMark().isEnabled());
		markPane.updateMediaSize(media.getWidth(), media.getHeight());
		// Keeps the mark pane's size in step with the plate size being typed. A null media from
		// the pane, as from incomplete input, leaves the marks as they are.
		paramPane.addParamChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Media edited = paramPane.getMedia();
				if (edited != null) {
					markPane.updateMediaSize(edited.getWidth(), edited.getHeight());
				}
			}
		});
		JPanel center = new JPanel(new BorderLayout(10, 0));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(paramPane, BorderLayout.WEST);
		center.add(markPane, BorderLayout.CENTER);
		// The button returned by layoutDialog becomes the default one, so Enter triggers it.
		getRootPane().setDefaultButton(layoutDialog(center, R.DIALOG_OK));
	}

	protected boolean doValidate() {
		Media edited = paramPane.getMedia();
		String msg = null;
		if (edited == null || edited.getWidth() <= 0 || edited.getHeight() <= 0) {
			msg = R.GANGING_PLATE_SIZE;
		} else if (edited.getName().length() == 0) {
			msg = R.GANGING_PLATENAME_NULLTIP;
		} else {
			Media found = mediaService.findByName(edited.getName());
			// When editing, a found media is not a clash if the new name matches the original
			// ignoring case; for example, renaming "A2" to "a2" passes this check.
			boolean sameMedia = isEdit && edited.getName().equalsIgnoreCase(media.getName());
			if (found != null && !sameMedia) {
				msg = R.GANGING_PLATENAME_EXISTTIP;
			}
		}
		return warn(msg);
	}

	/**
	 * 返回编辑后的印版；新建或复制的印版使用新的标识
	 */
	public Media getMedia() {
		Media result = paramPane.getMedia();
		if (result != null) {
			result.setGuidelineMark(markPane.getGuideLineMark());
			result.setCentralMark(markPane.getCentralMark());
			// When the result has no punch mark, the checkbox state is dropped.
			if (result.getPunchMark() != null) {
				result.getPunchMark().setEnabled(markPane.isPunchMarkEnabled());
			}
			// New and copied media get a fresh random ID on every call, while an edit keeps the
			// existing one.
			if (!isEdit) {
				result.setElementID(UUID.randomUUID());
			}
		}
		return result;
	}

	/**
	 * 把编辑的结果复制到给定的印版（保留其标识）
	 */
	public void copyTo(Media target) {
		// Every field but the element ID is copied, so target keeps its own identity. The pane
		// must yield a media here, which is the condition doValidate checks.
		Media edited = getMedia();
		target.setName(edited.getName());
		target.setDeviceType(edited.getDeviceType());
		target.setWidth(edited.getWidth());
		target.setHeight(edited.getHeight());
		target.setGuidelineMark(edited.getGuidelineMark());
		target.setCentralMark(edited.getCentralMark());
		target.setPunchMark(edited.getPunchMark());
	}
}
