/*
 * Two colour models, each giving its partner as the next model, a numeric code (1 for CMYK, 3 for
 * LAB, the same codes MySpotColorTable uses for colorMode) and a display name. parse matches that
 * name ignoring case, and throws IllegalArgumentException for any other string, including null.
 */
package com.galvovex.elecroc.manager.spotcolor;

public enum SpotModel {
	
	CMYK {
		@Override
		public SpotModel nextModel() {
			return SpotModel.LAB;
		}
		@Override
		public int getColorModeCode() {
			return 1;
		}
		@Override
		public String spotName() {
			return "CMYK";
		}
		
	},
	
	LAB {
		@Override
		public SpotModel nextModel() {
			return SpotModel.CMYK;
		}
		@Override
		public int getColorModeCode() {
			return 3;
		}
		@Override
		public String spotName() {
			return "LAB";
		}
		
	};

	public abstract SpotModel nextModel();
	
	public abstract int getColorModeCode();
	
	public abstract String spotName();
	
	public static SpotModel parse(String spotName) {
		for (SpotModel spot : SpotModel.values()) {
			if (spot.spotName().equalsIgnoreCase(spotName)) {
				return spot;
			}
		}
		throw new IllegalArgumentException("spotName valid!");
	}
	
}
