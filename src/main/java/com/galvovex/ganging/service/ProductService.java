/*
 * Reports which product type is running; each enum constant is tied to the TemplateType that
 * product works with.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.TemplateType;

/**
 * 产品服务：当前运行的是拼大版还是拼版模板编辑
 */
public interface ProductService
{
	public enum TYPE
	{
		GANGING(TemplateType.GANGING),
		IMPOSE(TemplateType.IMPOSE);

		private TemplateType templateType;

		private TYPE(TemplateType templateType)
		{
			this.templateType = templateType;
		}

		public TemplateType getTemplateType()
		{
			return templateType;
		}
	}

	public TYPE getType();

	public TemplateType getTemplateType();
}
