package com.galvovex.elecroc.model;

import com.galvovex.elecroc.resource.info.PDFInfoData;

/**
 * The page information the server gives for one page resource (resourceinfo.aspx?act=viewpage):
 * the same details as PDFInfoData.
 */
public class PageInfoData extends PDFInfoData {
}
