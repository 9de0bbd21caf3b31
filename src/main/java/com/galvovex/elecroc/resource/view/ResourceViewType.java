/*
 * Lists the kinds of resource view; each constant pairs a display label, which toString returns,
 * with a short type name used to identify the view in XML configuration.
 */
package com.galvovex.elecroc.resource.view;

/**
 * 资源视图类型枚举。
 */
public enum ResourceViewType {
    LOCAL("局部资源视图", "Local"),
    SOURCE("源文件视图", "Source"),
    PAGE("页面视图", "Page"),
    SURFACE("大版视图", "Signature"),
    FILE("全局资源视图", "File"),
    STORE("校样库资源视图", "Store"),
    INX("可变数据视图", "Inx");
    
    private String viewName;
    /** 供Xml配置文件使用 */
    private String viewTypeName;
    
    private ResourceViewType(String viewName, String viewTypeName) {
        this.viewName = viewName;
        this.viewTypeName = viewTypeName;
    }
    
    public String toString() {
        return viewName;
    }
    
    public String getViewTypeName() {
        return viewTypeName;
    }
}
