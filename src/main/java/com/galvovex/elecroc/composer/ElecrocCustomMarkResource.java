/*
 * Wraps a MarkUnit as a JobResource and ImageSource so a custom mark can be handled like a page
 * element. Image URL, name, path, size, icon, spot and separation colours and ID all come from the
 * MarkUnit; dot colours, spot colours and the icon are fetched on first request and cached in
 * fields, while the colour mode is looked up from ColorModeManager on each call. Equality and hash
 * code rest only on the MarkUnit, which ElecrocCustomMarkService uses when it removes a mark from
 * its list.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 自定义标记资源类
 */
public class ElecrocCustomMarkResource extends JobResource
    implements
        ImageSource {

    /**
     * 基本MarkUnit对象
     */
    private MarkUnit markUnit;

    /**
     * 标记图标对象
     */
    private Icon thumbIcon;

    /**
     * 标记专版颜色
     */
    private List<SpotColor> spotColorList;

    /**
     * 标记点颜色
     */
    private List<String> dotColors;

    /**
     * 标记颜色模式
     */
    private ColorModeEnum colorMode;

    /**
     * 构造函数
     * 
     * @param markID 标记ID
     */
    public ElecrocCustomMarkResource(String markID) {

        // Builds a fresh MarkUnit from the ID, so two resources made from the same ID are equal
        // only if MarkUnit.equals treats the two units as equal.
        this(new MarkUnit(markID));
    }

    /**
     * 构造函数
     * 
     * @param markUnit 标记对象
     */
    public ElecrocCustomMarkResource(MarkUnit markUnit) {

        this.markUnit = markUnit;
    }

    @Override
    @ImplementsInterface
    public URL getImageURL() {

        return markUnit.getImageURL();
    }

    /**
     * 设置标记颜色模式
     * 
     * @param colorMode 标记颜色模式
     */
    public void setColorMode(ColorModeEnum colorMode) {

        this.colorMode = colorMode;
    }

    /**
     * 获取标记颜色模式
     * 
     * @return 标记颜色模式
     */
    public synchronized ColorModeEnum getColorMode() {

        // Each call asks the shared ColorModeManager, passing this resource and 500, and stores
        // the answer in colorMode before returning it, so the field always holds the latest
        // lookup.
        this.colorMode = ColorModeManager.getSharedInstance().getColorMode(
                null, this, 500);
        return colorMode;
    }

    /**
     * 获取标记点颜色列表
     * 
     * @return 标记点颜色列表
     */
    public synchronized List<String> getDotColorList() {

        // Loaded once from the mark file path with argument 1; the method is synchronized, so two
        // threads cannot load it at the same time, and a copy is returned so callers cannot change
        // the cached list.
        if (dotColors == null) {

            dotColors = ResourceDataManager.getDotColors(getFilePath(), 1);
        }
        return new ArrayList<String>(dotColors);
    }

    /**
     * 获取标记文件路径名
     * 
     * @return 标记文件路径名
     */
    public String getFilePath() {

        return markUnit.getFilePath();
    }

    /**
     * 获取标记文件名称
     * 
     * @return 标记文件名称
     */
    public String getName() {

        return markUnit.getName();
    }

    /**
     * 获取标记预览图源
     * 
     * @return 标记图片源
     */
    @Override
    public ImageSource getPreviewImageSource() {

        return this;
    }

    /**
     * 获取标记文件大小
     * 
     * @return 标记文件大小
     */
    protected long getResourceFileSize() {

        return markUnit.getFileSize();
    }

    /**
     * 获取标记高度，单位mm
     * 
     * @return 标记高度
     */
    public float getResourceHeight() {

        return markUnit.getMarkWidth();
    }

    /**
     * 获取标记宽度，单位mm
     * 
     * @return 标记宽度
     */
    public float getResourceWidth() {

        return markUnit.getMarkHeight();
    }

    /**
     * 获取标记专版颜色
     * 
     * @return 专版颜色列表
     */
    public List<SpotColor> getSpotColorList() {

        // On first call each model spot colour is converted to the generator SpotColor, keeping
        // its name and CMYK values with 1f as the second argument; later calls return the same
        // cached list object rather than a copy.
        if (spotColorList == null) {

            spotColorList = new ArrayList<SpotColor>();
            List<com.galvovex.elecroc.model.spot.SpotColor> existSpotColorList = markUnit
                    .getSpotColorList();
            for (com.galvovex.elecroc.model.spot.SpotColor color : existSpotColorList) {

                spotColorList.add(new SpotColor(color.getSpotName(), 1f, color
                        .getCyan(), color.getMagenta(), color.getYellow(),
                        color.getBlack()));
            }
        }
        return spotColorList;
    }

    /**
     * 获取标记缩略图标
     * 
     * @return 标记图标
     */
    protected Icon getThumbnailIconImpl() {

        // The icon is read from the MarkUnit once and reused; if the unit returns null it is asked
        // again on the next call.
        if (thumbIcon == null) {

            thumbIcon = markUnit.getIcon();
        }
        return thumbIcon;
    }

    /**
     * 标记是否为分色文件
     */
    public boolean isPreSeparation() {

        // A mark counts as pre-separated when its MarkUnit lists at least one separation colour.
        return !markUnit.getSepColorList().isEmpty();
    }

    /**
     * 获取基本MarkUnit对象
     * 
     * @return MarkUnit对象
     */
    public MarkUnit getMarkUnit() {

        return markUnit;
    }

    /**
     * 保存标记ID
     * 
     * @param pageElement 标记
     */
    public void savePageIDInfo(Element pageElement) {

        // Writes the MarkUnit ID, converted with String.valueOf, as the ResID attribute of the
        // given element.
        pageElement.setAttribute("ResID", String.valueOf(markUnit.getId()));
    }

    /**
     * 判断是否为空白页面
     * 
     * @return false
     */
    public boolean isBlankPage() {

        return false;
    }

    @Override
    public int hashCode() {

        // The hash uses only markUnit, matching equals, so equal resources hash alike; a null unit
        // contributes 0, giving 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((markUnit == null) ? 0 : markUnit.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means an instance of a subclass never equals an instance of this
        // class, even with the same MarkUnit.
        if (getClass() != obj.getClass())
            return false;
        ElecrocCustomMarkResource other = (ElecrocCustomMarkResource) obj;
        if (markUnit == null) {

            if (other.markUnit != null)
                return false;
        } else if (!markUnit.equals(other.markUnit))
            return false;
        return true;
    }
}
