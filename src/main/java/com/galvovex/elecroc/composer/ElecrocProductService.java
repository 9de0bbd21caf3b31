/*
 * Maps the jtp type code fixed at construction to a product type, and derives the template type
 * from that product type, so the two getters stay consistent.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.ProductService;

public class ElecrocProductService implements ProductService {

    private int jtpType;

    public ElecrocProductService(int jtpType) {
        this.jtpType = jtpType;
    }

    @Override
    public TYPE getType() {
        // Only 69 selects IMPOSE. Every other value, including unknown ones, is treated as
        // Ganging.
        if (jtpType == JtpTypeConst.i_IMPOSE_NEW_JTP) {
            return TYPE.IMPOSE;
        }
        // 其他类型都当成是Ganging处理
        return TYPE.GANGING;
    }

    @Override
    public TemplateType getTemplateType() {
        // Goes through getType, so changing the IMPOSE or GANGING choice changes this result too.
        return getType().getTemplateType();
    }
}
