/*
 * Reports a fixed licence set for local testing on top of AbstractLicenceService. isLicenced hands
 * the constant from getLicence to the key's own check. Each feature flag is either hard-coded true
 * or false, or follows the inherited isImpose() and isGanging() results.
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
		return key.isLicenced(getLicence());
	}

	/**
	 * Always returns 0xf, that is 15, and isLicenced passes this value to every key it checks.
	 */
	public int getLicence() {
		return 0xf + 0;
	}

	public boolean isComposer() {
		return false;
	}

	protected boolean isPageManageLicenced() {
		return false;
	}

	protected boolean isPageMatchLicenced() {
		return false;
	}

	protected boolean isTemplateGangingLicenced() {
		return true;
	}

	protected boolean isResourceManageLicenced() {
		return true;
	}

	protected boolean isSheetwiseLicenced() {
		return true;
	}

	protected boolean isPerfectorLicenced() {
		return true;
	}

	protected boolean isImposeLicenced() {
		return true;
	}

	protected boolean isSetPageNumberLicenced() {
		return true;
	}

	/**
	 * Step and repeat and quick step and repeat are on when either isImpose() or isGanging() is
	 * true. Page clip, group, white substrate and page scale need isGanging(), while signature
	 * mark and part need isImpose().
	 */
	@Override
	protected boolean isStepAndRepeatLicenced() {
		return isImpose() || isGanging();
	}

	@Override
	protected boolean isQuickStepAndRepeatLicenced() {
		return isImpose() || isGanging();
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
