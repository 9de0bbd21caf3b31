/*
 * Abstract resource service for stock stored under the file system's stock root, naming each
 * resource by the stock name.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

/**
 * 纸张资源服务
 */
public abstract class StockService extends SimpleResourceService<Stock>
{
	public StockService(FileSystemService fsService)
	{
		super(fsService, FileSystemService.STOCK_ROOT);
	}

	@Override
	protected String getResourceName(Stock stock)
	{
		return stock.getName();
	}
}
