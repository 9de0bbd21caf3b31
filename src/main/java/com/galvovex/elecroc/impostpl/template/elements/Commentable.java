/*
 * Declares accessors for an element's comment text and its presentation settings: font name,
 * integer font style, and the FBOrAB and FBSwap flags, each exposed as a getter paired with a
 * setter.
 */
package com.galvovex.elecroc.impostpl.template.elements;

/**
 * 表示可以具有描述性注释文本的元素
 */
public interface Commentable {
    /**
     * 获取Comment文本。
     * 
     * @return 注释文本信息
     */
    public String getText();
    
    /**
     * 设置注释文本
     * 
     * @param text
     *            注释文本信息
     */
    public void setText(String text);
    
    public boolean isFBOrAB();
    
    public void setFBOrAB(boolean fbOrAB);
    
    public boolean isFBSwap();
    
    public void setFBSwap(boolean fbSwap);
    
    public String getFont();
    
    public void setFont(String font);
    
    public int getFontStyle();
    
    public void setFontStyle(int fontStyle);
}
