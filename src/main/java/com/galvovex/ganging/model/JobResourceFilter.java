package com.galvovex.ganging.model;

/**
 * 图文资源过滤器。常见的应用是：根据资源的某些属性值，对图文资源进行过滤，只显示accept()返回true的资源。
 */
public interface JobResourceFilter {

    /**
     * 
     * @param jobRes
     * @return 如果返回true，则表示接收该资源（资源将被显示等后操作），否则，将过滤该资源。
     */
    public boolean accept(JobResource jobRes);
}
