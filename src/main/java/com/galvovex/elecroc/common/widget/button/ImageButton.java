package com.galvovex.elecroc.common.widget.button;

import javax.swing.JButton;

/**
 * Button showing only its image.
 */
public class ImageButton extends JButton
{
	private static final long serialVersionUID = 1L;
}
