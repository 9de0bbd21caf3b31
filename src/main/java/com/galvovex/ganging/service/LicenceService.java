/*
 * Contract for licence checks: whether a licence is granted, its code number, which product kind
 * is running, and validation of the single features listed in TYPE.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.rights.Licence;

public interface LicenceService {
    /**
     * Each constant names one feature that validate can be asked about; AbstractLicenceService
     * gives every constant its own case.
     */
    public enum TYPE {
        Page, PageManage, PageMatch, Surface, Template, TemplateGanging, CreateTemplate, SaveTemplate, OpenTemplate, SaveAsTemplate, SubmitTemplate, UploadTemplate, ExtractionTemplate, SaveAsSurface, SubmitSurface, ResourceManage, Sheetwise, Perfector, Impose, SetPageNumber, StepAndRepeat, QuickStepAndRepeat, PageClip, Group, WhiteSubstrate, SignatureMark, PageScale, Part, CustomMark, SmartMark
    }
    
    /**
     * 验证该License是否被授权
     */
    boolean isLicenced(Licence licence);
    
    /**
     * 获取License的码编号
     */
    int getLicence();

    /**
     * 是否为拼大版功能
     */
    boolean isGanging();

    /**
     * 是否为拼版功能
     */
    boolean isImpose();

    /**
     * 是否为印件组版功能
     */
    boolean isComposer();

    boolean validate(TYPE type);
}
