package com.galvovex.elecroc.model.spot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Spot colours as tables and saved lists read and write them. */
public class SpotRulesTest {

	/** A Lab spot made without an output type is written as one to output. */
	@Test
	public void labSpotWithoutOutputTypeIsWrittenAsOutput() {
		assertEquals("Pantone,0,Red,3,null,50.0,60.0,40.0", new PantoneSpot("Pantone", "Red", 50, 60, 40).toString());
	}

	/** A table writes each column back as getValue lays it out: 6 is the colour itself, 7 its angle. */
	@Test
	public void spotColourTakesBackTheColumnsItShows() {
		SpotColor spot = new SpotColor();
		spot.setValue(spot.getValue(6), 6);
		spot.setValue("45", 7);
		assertEquals(45, spot.getAngle());
	}
}
