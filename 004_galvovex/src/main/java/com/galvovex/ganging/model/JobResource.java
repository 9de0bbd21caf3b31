/*
 * Abstract base for a page resource used in ganging. Subclasses supply its name, size, colors,
 * thumbnail and file size, while this class keeps its status, order and placement count. From
 * these it derives the file type and whether the resource counts as placed. It also formats the
 * same properties either as rows of a PropertiesPane or as an HTML string, fetching the color mode
 * each time from the shared ColorModeManager.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.image.ImageObserver;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 版单排版的图文页单元类。
 */
public abstract class JobResource {

    /**
     * Each constant's toString returns its label, so appending a constant to a StringBuilder or
     * passing it to a table row shows the label text.
     */
    public static enum JobResourceInfo {
        NAME(R.GANGING_FILE_NAME),
        DIMENSION(R.WORD_PAGESIZE),
        FILESIZE(R.WORD_FILESIZE),
        TYPE(R.GANGING_FILE_TYPE),
        COLORMODE(R.GANGING_COLORMODE),
        PLACEMENTCOUNT(R.GANGING_TIMES);

        /**
         * Holds the localized label text taken from R.
         */
        private String info;

        private JobResourceInfo(final String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return info;
        }
    }

    /** 资源的状态 */
    private PageStatus status = PageStatus.PREPARING;
    /** 订单信息 */
    private OrderInfo order = null;
    /** 该资源已经排版的次数 */
    private int pagePlacementCount = 0;

    // 资源名称
    public abstract String getName();

    // 资源类型，对于PDF资源，则是PDF文件类型（PDFFileType.getName()值）
    public String getType() {
        // Returns the display name of the derived PDFFileType, so subclasses only need to answer
        // isBlankPage and isPreSeparation.
        return getResourceFileType().getName();
    }

    /**
     * 得到一个预览用的ImageSource对象，该对象可以被用来生成图片（用于预览）
     */
    public abstract ImageSource getPreviewImageSource();

    public abstract float getResourceWidth();

    public abstract float getResourceHeight();

    public abstract boolean isBlankPage();

    public abstract List<SpotColor> getSpotColorList();

    public abstract boolean isPreSeparation();

    public PDFFileType getResourceFileType() {
        // A blank page is checked first, so it reports UNKNOWN even if it would also count as
        // pre-separated.
        if (isBlankPage())
            return PDFFileType.UNKNOWN;
        if (isPreSeparation())
            return PDFFileType.PRESEPARATION;
        return PDFFileType.COMPOSITE;
    }

    public abstract void setColorMode(ColorModeEnum colorMode);

    public abstract ColorModeEnum getColorMode();

    public abstract List<String> getDotColorList();

    public abstract void savePageIDInfo(final Element ele);

    protected abstract Icon getThumbnailIconImpl();

    protected abstract long getResourceFileSize();

    public PageStatus getStatus() {
        return status;
    }

    public void setStatus(final PageStatus status) {
        this.status = status;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(final OrderInfo order) {
        this.order = order;
    }

    /**
     * 获取资源被提交到版单上的次数。
     * 
     * @return 资源在版单上的提交次数
     */
    public int getPagePlacementCount() {
        return pagePlacementCount;
    }

    public void setPagePlacementCount(final int pagePlacementCount) {
        this.pagePlacementCount = pagePlacementCount;
    }

    /**
     * 判断该资源是否已经提交了版单
     */
    public boolean isPlaced() {
        // ALLOCATED and SUBMITTED always count as placed. Any other status falls back to the
        // count: for example, PREPARING with a count of 2 is placed, while WITHDRAWN with a count
        // of 0 is not.
        switch (status) {
            case ALLOCATED:
            case SUBMITTED:
                return true;
            default:
                return pagePlacementCount > 0;
        }
    }

    public boolean isUnPlaced() {
        return !isPlaced();
    }

    public Icon getThumbnailIcon() {
        // Blank pages share one constant icon, and the subclass thumbnail code is not called for
        // them.
        if (isBlankPage()) {
            return GangingConstants.ICON_BLANK;
        }
        return getThumbnailIconImpl();
    }

    private String getFileSizeString() {
        String fileSizeStr = "";
        final long fileSize = getResourceFileSize();
        // A size of zero or less gives an empty string. Whole kilobytes are shown by integer
        // division: 1536 bytes gives "1 KB", and 800 bytes gives "800 Byte".
        if (fileSize > 0) {
            final int kb = (int) (fileSize / 1024L);
            if (kb > 0)
                fileSizeStr = kb + " KB";
            else
                fileSizeStr = fileSize + " Byte";
        }
        return fileSizeStr;
    }

    public void getPropertiesPane(final PropertiesPane table) {
        final String type = getType();
        // The table is passed as the observer with priority 500; the returned mode's text fills
        // the color-mode row.
        final ColorModeEnum colorMode = ColorModeManager.getSharedInstance().getColorMode(table, this, 500);

        table.addTableRow(JobResourceInfo.NAME, getName());
        // Width and height are joined with a multiplication sign through UnitValue's display
        // conversion.
        table.addTableRow(JobResourceInfo.DIMENSION, UnitValue.toDisplayString(1, " \u00D7 ", null, new float[] { getResourceWidth(), getResourceHeight() }));
        table.addTableRow(JobResourceInfo.FILESIZE, getFileSizeString());
        table.addTableRow(JobResourceInfo.TYPE, type == null ? "" : type);
        table.addTableRow(JobResourceInfo.COLORMODE, colorMode.toString());

        // Revalidate and repaint run after all the rows are added, so the pane shows them.
        table.revalidate();
        table.repaint();
    }

    public String getPropertyToHTML(final ImageObserver imgObserver, final int priority) {
        return getPropertyToHTML(imgObserver, priority, R.WORD_PAGEINFO);
    }

    /**
     * Builds the title line, then one row per property indented by three non-breaking spaces,
     * separated by "<br>". Only the name is HTML-escaped; the other values are inserted as they
     * are.
     */
    public String getPropertyToHTML(final ImageObserver imgObserver, final int priority, final String title) {
        final String BLANK = "&nbsp;&nbsp;&nbsp;";
        final String SEPARATOR = ": ";

        final StringBuilder buf = new StringBuilder("<html>");
        buf.append(title + ":");
        buf.append("<br>");

        final String type = getType();
        final ColorModeEnum colorMode = ColorModeManager.getSharedInstance().getColorMode(imgObserver, this, priority);
        buf.append(BLANK).append(JobResourceInfo.NAME).append(SEPARATOR).append(SheetInfo.escapeHtml(getName())).append("<br>");
        buf.append(BLANK).append(JobResourceInfo.DIMENSION).append(SEPARATOR);
        buf.append(UnitValue.toDisplayString(1, " \u00D7 ", null, new float[] { getResourceWidth(), getResourceHeight() }));
        buf.append("<br>");
        buf.append(BLANK).append(JobResourceInfo.FILESIZE).append(SEPARATOR).append(getFileSizeString()).append("<br>");
        buf.append(BLANK).append(JobResourceInfo.TYPE).append(SEPARATOR).append(type == null ? "" : type).append("<br>");
        buf.append(BLANK).append(JobResourceInfo.COLORMODE).append(SEPARATOR).append(colorMode.toString());
        return buf.toString();
    }
}
