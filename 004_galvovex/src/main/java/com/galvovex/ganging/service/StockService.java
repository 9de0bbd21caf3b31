package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;

/**
 * 纸张资源服务
 */
public abstract class StockService extends ResourceService<Stock>
{
	public StockService(FileSystemService fsService)
	{
		super(fsService, FileSystemService.STOCK_ROOT);
	}

	@Override
	protected LoadHelper createLoadHelper()
	{
		return new SimpleLoadHelper();
	}

	@Override
	protected SaveHelper createSaveHelper()
	{
		return new SimpleSaveHelper();
	}

	@Override
	protected String getResourceName(Stock stock)
	{
		return stock.getName();
	}
}
