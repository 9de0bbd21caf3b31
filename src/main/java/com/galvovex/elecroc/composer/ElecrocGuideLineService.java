/*
 * Guide line service that reads and writes through the Elecroc load and save helpers over the
 * given file system service, building those helpers without any job resource or custom mark
 * service behind them.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.GuideLineService;

public class ElecrocGuideLineService extends GuideLineService {

	public ElecrocGuideLineService(FileSystemService fsService) {
		super(fsService);
	}

	@Override
	protected LoadHelper createLoadHelper() {
		return new ElecrocLoadHelper(null,null);
	}

	@Override
	protected SaveHelper createSaveHelper() {
		return new ElecrocSaveHelper(null);
	}

}
