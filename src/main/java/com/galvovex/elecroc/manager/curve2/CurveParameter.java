package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.model.curve.DeviceProperties;

/** What a curve is made for: the output resolution and the screening. Tone curves have none (null parts). */
public class CurveParameter implements Cloneable {
	private ResParam resParam;
	private ScreenParam screenParam;

	public CurveParameter(ResParam resParam, ScreenParam screenParam) {
		this.resParam = resParam;
		this.screenParam = screenParam;
	}

	/** Any resolution and screening; tone curves carry no parameters. */
	public static CurveParameter getDefaultCurveParam(int deviceID) {
		if (deviceID == DeviceProperties.TONE_ID)
			return new CurveParameter(null, null);
		return new CurveParameter(new ResParam(), new ScreenParam());
	}

	public ResParam getResParam() {
		return resParam;
	}

	public ScreenParam getScreenParam() {
		return screenParam;
	}

	@Override
	public Object clone() {
		return new CurveParameter(resParam == null ? null : (ResParam) resParam.clone(), screenParam == null ? null
				: (ScreenParam) screenParam.clone());
	}
}
