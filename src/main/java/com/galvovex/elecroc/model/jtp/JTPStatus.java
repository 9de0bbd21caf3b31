package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPNodeIcons;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Status of jtp.
 * 
 */
public enum JTPStatus {

	/**
	 * STATUS_WAITING = 0;
	 */
	WAITING_STATUS(0, STATUS.STATUS_WAITING, JTPNodeIcons.BgIconType.WAITTING,
			new Color(255, 165, 0)),

	/**
	 * STATUS_RUNNING = 1;
	 */
	RUNNING_STATUS(1, STATUS.STATUS_RUNNING, JTPNodeIcons.BgIconType.RUNNING,
			new Color(0, 100, 0)),

	/**
	 * STATUS_FINISHED = 2;
	 */
	FINISHED_STATUS(2, STATUS.STATUS_FINISHED,
			JTPNodeIcons.BgIconType.FINISHED, Color.BLACK),

	/**
	 * STATUS_CANCELLED= 3;
	 */
	CANCELED_STATUS(3, STATUS.STATUS_CANCELLED,
			JTPNodeIcons.BgIconType.CANCELED, new Color(178, 34, 34)),

	/**
	 * STATUS_ERROR = 4;
	 */
	ERROR_STATUS(4, STATUS.STATUS_ERROR, JTPNodeIcons.BgIconType.ERROR,
			Color.RED),

	/**
	 * STATUS_TERMINAL = 5; shown with the error icon and color
	 */
	TERMINAL_STATUS(5, STATUS.STATUS_TERMINAL, JTPNodeIcons.BgIconType.ERROR,
			Color.RED),

	/**
	 * other status
	 */
	UNKNOWN_STATUS(6, "N/A", JTPNodeIcons.BgIconType.NONE, new Color(119, 79,
			87));

	/**
	 * injob kernal status
	 * 
	 */
	interface STATUS {
		/**
		 * waiting status
		 */
		public static final String STATUS_WAITING = SystemParam.getInstance()
				.getResourceString("process.JTPStatus1");

		/**
		 * running status
		 */
		public static final String STATUS_RUNNING = SystemParam.getInstance()
				.getResourceString("process.ProcessMonitor.Status1");

		/**
		 * finished status
		 */
		public static final String STATUS_FINISHED = SystemParam.getInstance()
				.getResourceString("process.ProcessMonitor.Status2");

		/**
		 * cancelled status
		 */
		public static final String STATUS_CANCELLED = SystemParam.getInstance()
				.getResourceString("process.ProcessMonitor.Status3");

		/**
		 * error status
		 */
		public static final String STATUS_ERROR = SystemParam.getInstance()
				.getResourceString("process.ProcessMonitor.Status4");

		/**
		 * terminal status
		 */
		public static final String STATUS_TERMINAL = SystemParam.getInstance()
				.getResourceString("process.JTPStatus6");
	}

	/**
	 * Normal background color for JTPObject.
	 */
	@Deprecated
	private static final Color normalBgColor = UIManager
			.getColor("Panel.background");

	/**
	 * Background color for JTPObject in different status.
	 */
	@Deprecated
	private final static Color bgColors[] = { new Color(245, 236, 63),
			new Color(111, 191, 76), new Color(105, 101, 174), new Color(110,
					67, 73), new Color(238, 52, 42),
			new Color(238, 52, 42), normalBgColor };

	/**
	 * Foreground color for JTPObject in different status.
	 */
	@Deprecated
	private final static Color fgColors[] = { Color.black, Color.white,
			Color.white, Color.white, Color.white, Color.white, Color.black };

	/**
	 * Inner member.
	 */
	private int status;
	private String statusName;
	private JTPNodeIcons.BgIconType statusBgIconType;
	private Color color;

	/**
	 * Constructor.
	 * 
	 * @param status
	 *            int <br>
	 * @param statusName
	 *            String <br>
	 * @param statusBgIconType
	 *            BgIconType <br>
	 * @param color
	 *            Color <br>
	 */
	JTPStatus(int status, String statusName,
			JTPNodeIcons.BgIconType statusBgIconType, Color color) {
		// The status code also serves as the index into bgColors and fgColors. Each array has
		// seven entries, so codes must stay within 0 to 6, in the same order as the arrays.
		this.status = status;
		this.statusName = statusName;
		this.statusBgIconType = statusBgIconType;
		this.color = color;
	}

	/**
	 * Get JTPStatus(int).
	 * 
	 * @return int
	 * <br>
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Get JTPStatus Name.
	 * 
	 * @return String
	 * <br>
	 */
	public String getStatusName() {
		return statusName;
	}

	/**
	 * Get Status BgIcon Type.
	 * 
	 * @return BgIconType
	 * <br>
	 */
	public JTPNodeIcons.BgIconType getStatusBgIconType() {
		return statusBgIconType;
	}

	/**
	 * Get color.
	 * 
	 * @return Color
	 * <br>
	 */
	public Color getColor() {
		return color;
	}	
		
	/**
	 * Get background color for JTPObject in different status.
	 * 
	 * @return Color
	 * <br>
	 */
	public Color getBgColor() {
		// A constant with a code of 7 or more would throw ArrayIndexOutOfBoundsException here.
		// ERROR_STATUS (4) and TERMINAL_STATUS (5) share one colour. UNKNOWN_STATUS (6) gets
		// normalBgColor, which is read from UIManager when the class loads.
		return bgColors[this.status];
	}

	/**
	 * Get foreground color for JTPObject in different status.
	 * 
	 * @return Color
	 * <br>
	 */
	public Color getFgColor() {
		// This follows the same indexing rule as getBgColor: codes 0 and 6 give black text, and
		// codes 1 to 5 give white.
		return fgColors[this.status];
	}

	/**
	 * Get bgColors[1].
	 */
	@SuppressWarnings("unused")
	private static Color getRunningBgColor() {
		return bgColors[RUNNING_STATUS.getStatus()];
	}

	/**
	 * Get bgColors[2].
	 */
	@SuppressWarnings("unused")
	private static Color getFinishedBgColor() {
		return bgColors[FINISHED_STATUS.getStatus()];
	}

	/**
	 * Get JTPStatus by status.
	 * 
	 * @param status
	 *            int
	 * @return JTPStatus <br>
	 */
	public final static JTPStatus parse(int status) {
		// Returns the first constant whose code matches, and never returns null. For example,
		// parse(99) and parse(6) both give UNKNOWN_STATUS.
		for (JTPStatus jtpStatus : JTPStatus.values()) {
			if (jtpStatus.getStatus() == status) {
				return jtpStatus;
			}
		}
		return JTPStatus.UNKNOWN_STATUS;
	}

	/**
	 * Get JTPStatus by name.
	 * 
	 * @param statusName
	 *            String
	 * @return JTPStatus <br>
	 */
	public final static JTPStatus parse(String statusName) {
		// Names are the resource strings read when STATUS loads, plus "N/A", and they match
		// ignoring case. A null or unmatched name yields UNKNOWN_STATUS. If two names read the
		// same, the constant declared first wins.
		for (JTPStatus jtpStatus : JTPStatus.values()) {
			if (jtpStatus.getStatusName().equalsIgnoreCase(statusName)) {
				return jtpStatus;
			}
		}
		return JTPStatus.UNKNOWN_STATUS;
	}
}
