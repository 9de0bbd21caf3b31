/*
 * Swing label that shows a JTP processor's name centred beneath an icon chosen by its type and
 * current state. setJTPStatus stores the state and progress and then repaints. Because getIcon is
 * overridden, the icon is recomputed from those fields on every paint instead of being stored.
 */
package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.constant.JTPNodeIcons;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 显示JTP图标和名称的Label
 */
public class JTPLabel extends JLabel {

    private JTPObject jtp;

    private boolean enter = false;
    
    /**
     * transient keeps the progress out of the label's serialized form.
     */
    private transient int nProgress = 0;
    private JTPStatus jtpStatus;
    private boolean selected = false;
    
    public JTPLabel(JTPObject jtp) {
		// Text, size and tooltip are set here and again in setJTP; the tooltip uses HTML line
		// breaks to list the name, type and type2.
		super(jtp.getName());
        this.jtp = jtp;
        jtpStatus = JTPStatus.UNKNOWN_STATUS;
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setSize(getPreferredSize());
        setToolTipText("<html>" + jtp.getName() + "<br>"
                + "JTPType:" + jtp.getType() +  "<br>"
                + "JTPType2:" + jtp.getType2() +  "</html>");
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Repaint is needed because the selected flag only takes effect when getIcon runs during
     * painting.
     */
    public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}
    
    public boolean isSelected() {
		return selected;
	}
    
    @Override
    public Icon getIcon() {
        // While running, the icon shows nProgress and ignores the selected flag; otherwise the
        // background comes from the status and the selection is passed through.
        if (jtpStatus == JTPStatus.RUNNING_STATUS) {
            return JTPNodeIcons.getProgressCompoundIcon(jtp.getType(), nProgress,
                    true);
        } else {
            JTPNodeIcons.BgIconType bgIcontType = jtpStatus.getStatusBgIconType();
            return JTPNodeIcons.getCompoundIcon(jtp.getType(), true, bgIcontType, selected);
        }
    }

    @Override
    public String getName() {
        return jtp.getName();
    }

    /**
     * @return the jtp
     */
    public JTPObject getJTP() {
        return jtp;
    }

    /**
     * Status and progress are not reset, so the new processor keeps the old one's icon state until
     * setJTPStatus is called.
     */
    public void setJTP(JTPObject ijtp) {
        this.jtp = ijtp;
        setText(jtp.getName());
        setSize(getPreferredSize());
        setToolTipText("<html>" + jtp.getName() + "<br>"
                + "JTPType:" + jtp.getType() +  "<br>"
                + "JTPType2:" + jtp.getType2() +  "</html>");
    }
    
    public int getJTPID() {
        return jtp.getId();
    }

    public int getJTPType() {
        return jtp.getType();
    }

    public int getJTPType2() {
        return jtp.getType2();
    }

    /**
     * The raw id is converted through JTPStatus.parse before the repaint picks up the new icon.
     */
    public void setJTPStatus(int id, int progress) {
        this.nProgress = progress;
        this.jtpStatus = JTPStatus.parse(id);
        repaint();
    }

    @Override
    public String toString() {
        return jtp.getName();
    }

}
