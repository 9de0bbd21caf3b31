/*
 * Overrides three SaveHelper hooks, one for each resource kind, and each one fills attributes on
 * the element it is given. Each hook writes only when the resource is the matching Elecroc
 * subclass; any other resource leaves the element without attributes. The attribute names written
 * here are the contract with the loading side, so renaming one means changing both.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

/**
 * Writes the resources a template refers to as the attributes ElecrocLoadHelper reads back.
 */
public class ElecrocSaveHelper extends SaveHelper {

    private ElecrocCustomMarkService customMarkService;

    public ElecrocSaveHelper(ElecrocCustomMarkService customMarkService) {
        this.customMarkService = customMarkService;
    }

    @Override
    public void saveJobResourceToXMLElement(JobResource res, Element resElement) {
        // Job resources of other classes get no attributes at all.
        if (res instanceof ElecrocPDFJobResource) {
            ElecrocPDFJobResource pdfRes = (ElecrocPDFJobResource) res;
            // The type tag is fixed. ResID comes from the wrapper, while ResName is the name of
            // the wrapped job resource.
            resElement.setAttribute("Type", "PDFJobResource");
            resElement.setAttribute("ResID", pdfRes.getResID());
            resElement.setAttribute("ResName", pdfRes.getJobResource().getName());
        }
    }

    @Override
    public void saveCustomMarkResourceToXMLElement(JobResource customMarkRes, Element customMarkResElement) {
        if (customMarkRes instanceof ElecrocCustomMarkResource) {
            // The mark unit supplies all three values: its id, its name and its file path.
            MarkUnit markUnit = ((ElecrocCustomMarkResource) customMarkRes).getMarkUnit();
            customMarkResElement.setAttribute("MarkID", markUnit.getId());
            customMarkResElement.setAttribute("MarkName", markUnit.getName());
            customMarkResElement.setAttribute("MarkFile", markUnit.getFilePath());
        }
    }

    @Override
    public void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkRes, Element imposeMarkResElement) {
        // Other impose mark resources get no attributes.
        if (imposeMarkRes instanceof ElecrocImposeMarkResource) {
            ElecrocImposeMarkResource mark = (ElecrocImposeMarkResource) imposeMarkRes;
            imposeMarkResElement.setAttribute("MarkID", mark.getMarkID());
            imposeMarkResElement.setAttribute("MarkName", mark.getMarkName());
            imposeMarkResElement.setAttribute("ImagePath", mark.getImagePath());
            // The flag and page sizes become their String.valueOf text, whatever their Java types
            // are; for example, true is written as "true".
            imposeMarkResElement.setAttribute("PreSeparation", String.valueOf(mark.isPreSeparation()));
            imposeMarkResElement.setAttribute("Width", String.valueOf(mark.getPageWidth()));
            imposeMarkResElement.setAttribute("Height", String.valueOf(mark.getPageHeight()));
        }
    }
}
