/*
 * Serves as a JobResource and ImageSource for a page with no content, carrying only a name, a
 * width and a height. Every content query answers empty or neutral: null image URL and icon,
 * ColorModeEnum.NONE, empty dot and spot colour lists, file size 0 and not pre-separated, while
 * isBlankPage is true. setColorMode and savePageIDInfo do nothing, so the resource keeps no state
 * beyond its three fields.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.common.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 内部资源类。
 * 本类实现拼版页面元素的拼版各接口方法，是GANGING OCX正常引用页面元素的基础。
 * 本类一般用作空白页的替代资源或拼版修补页资源。
 */
public class ElecrocBlankPageResource extends JobResource implements ImageSource {

    /**
     * 页面宽度
     */
    private float width;

    /**
     * 页面高度
     */
    private float height;

    /**
     * 空白版面名称
     */
    private String name;

    /**
     * 생성자
     * 
     * @param name 空白版面名称
     * @param width 空白版面宽度
     * @param height 空白版面高度
     */
    public ElecrocBlankPageResource(String name, float width, float height) {

        // Name and sizes are stored as passed, without checks, and nothing in the class changes
        // them afterwards.
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * 空白页面的图象文件路径为null
     */
    @Override
    @ImplementsInterface
    public URL getImageURL() {

        return null;
    }

    /**
     * 设置资源颜色模式
     */
    public void setColorMode(ColorModeEnum colorMode) {

    }

    /**
     * 取得资源颜色模式<br/>
     */
    public ColorModeEnum getColorMode() {

        return ColorModeEnum.NONE;
    }

    /**
     * 获取点颜色列表
     */
    public List<String> getDotColorList() {

        return Collections.emptyList();
    }

    /**
     * 获取空白版面名称
     */
    public String getName() {

        return name;
    }

    /**
     * 获取页面预览图片源
     */
    @Override
    public ImageSource getPreviewImageSource() {

        // The resource is its own preview source, so a preview sees the null image URL returned by
        // getImageURL.
        return this;
    }

    /**
     * 获取资源的大小
     */
    protected long getResourceFileSize() {

        return 0;
    }

    /**
     * 获取资源的高度【单位:mm(毫米)】
     */
    public float getResourceHeight() {

        return height;
    }

    /**
     * 获取资源的宽度【单位:mm(毫米)】
     */
    public float getResourceWidth() {

        return width;
    }

    /**
     * 获取专版颜色列表
     */
    public List<SpotColor> getSpotColorList() {

        return Collections.emptyList();
    }

    /**
     * 空白页面缩略图标为null
     */
    protected Icon getThumbnailIconImpl() {

        return null;
    }

    /**
     * 判断资源是否为空白资源
     */
    public boolean isBlankPage() {

        // This true value separates it from ElecrocCustomMarkResource, whose isBlankPage returns
        // false.
        return true;
    }

    /**
     * 判断资源是否分色资源
     */
    public boolean isPreSeparation() {

        return false;
    }

    /**
     * 保存页面ID信息
     */
    public void savePageIDInfo(Element pageElement) {

    }
}
