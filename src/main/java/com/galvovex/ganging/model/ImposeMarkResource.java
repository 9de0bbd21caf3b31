/*
 * Abstract job resource that also serves as its own image source for previews.
 */
package com.galvovex.ganging.model;

import com.galvovex.elecroc.common.ImageSource;

/**
 * 拼版标记资源：标记本身就是它的预览图像来源
 */
public abstract class ImposeMarkResource extends JobResource implements ImageSource
{
	public ImposeMarkResource()
	{
		super();
	}
}
