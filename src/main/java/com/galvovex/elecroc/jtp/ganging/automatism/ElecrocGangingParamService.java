/*
 * Supplies ganging settings and surface names for one job and node. Each getGangingParam call
 * builds a new GangingParamData holding its built-in defaults. getSurfaceName joins a settable
 * prefix with a one-based, zero-padded index.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.jtp.ganging.param.GangingParamData;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;

public class ElecrocGangingParamService implements IGangingParamService {
	private JTPObject ganging = JTPInfo.getGangingJTP();
	private String surfaceName="Surface";
	private int jobID;
	private int nodeID;
	public ElecrocGangingParamService(int jobID,int nodeID){
		this.jobID=jobID;
		this.nodeID=nodeID;
	}
	@Override
	@ImplementsInterface
	public IGangingParam getGangingParam() {
		return new GangingParamData();
	}

	@Override
	@ImplementsInterface
	public String getSurfaceName(int index) {
		// Index 0 gives Surface0001, and index 41 gives Surface0042. The padding sets only a
		// minimum width, so index 9999 gives Surface10000.
		return surfaceName+String.format("%04d",index+1);
	}

	public void setSurfaceName(String surfaceName) {
		this.surfaceName = surfaceName;
	}
}
