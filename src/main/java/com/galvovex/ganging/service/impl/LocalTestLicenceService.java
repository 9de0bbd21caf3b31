/*
 * Licence service for local testing with fixed answers: one constant licence value, no composer,
 * no page management and no page matching. Most other features are switched on. Step and repeat,
 * page clipping, grouping, white substrate, signature marks, page scaling and parts follow the
 * base class's isImpose and isGanging answers.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.ganging.rights.Licence;
import com.galvovex.ganging.service.AbstractLicenceService;
import com.galvovex.ganging.service.ProductService;

public class LocalTestLicenceService extends AbstractLicenceService {

	public LocalTestLicenceService(ProductService productService) {
		super(productService);
	}

	public boolean isLicenced(Licence key) {
		// The key decides, from the constant below, whether it is granted.
		return key.isLicenced(getLicence());
	}

	public int getLicence() {
		// The value is the same for every call, so isLicenced depends on the key alone.
		return 0x0000000F;
	}

	@Override
	public boolean isComposer() {
		return false;
	}

	@Override
	protected boolean isPageManageLicenced() {
		return false;
	}

	@Override
	protected boolean isPageMatchLicenced() {
		return false;
	}

	@Override
	protected boolean isTemplateGangingLicenced() {
		return true;
	}

	@Override
	protected boolean isResourceManageLicenced() {
		return true;
	}

	@Override
	protected boolean isSheetwiseLicenced() {
		return true;
	}

	@Override
	protected boolean isPerfectorLicenced() {
		return true;
	}

	@Override
	protected boolean isImposeLicenced() {
		return true;
	}

	@Override
	protected boolean isSetPageNumberLicenced() {
		return true;
	}

	@Override
	protected boolean isStepAndRepeatLicenced() {
		// Both step-and-repeat checks pass when either impose or ganging is on.
		return (isImpose() || isGanging());
	}

	@Override
	protected boolean isQuickStepAndRepeatLicenced() {
		return (isImpose() || isGanging());
	}

	@Override
	protected boolean isPageClipLicenced() {
		return isGanging();
	}

	@Override
	protected boolean isGroupLicenced() {
		return isGanging();
	}

	@Override
	protected boolean isWhiteSubstrateLicenced() {
		return isGanging();
	}

	@Override
	protected boolean isSignatureMarkLicenced() {
		return isImpose();
	}

	@Override
	protected boolean isPageScaleLicenced() {
		return isGanging();
	}

	@Override
	protected boolean isPartLicenced() {
		return isImpose();
	}

	@Override
	protected boolean isSmartMarkLicenced() {
		return true;
	}

	@Override
	protected boolean isCustomMarkLicenced() {
		return true;
	}

}
