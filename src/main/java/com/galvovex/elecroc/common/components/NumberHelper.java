package com.galvovex.elecroc.common.components;

/**
 * Helper class for common operations with numbers.
 *
 * 
 */
public class NumberHelper {

    private NumberHelper() {

    }

    /**
     * This methods returns a nice mapping for the snap positioning: depending
     * on the current {@link Unit2} and the current zoom factor a factor for
     * snapping is returned. The bigger the zoom factor, the more precisely the
     * snap position can be positioned.
     * 
     * @param unit
     *            the unit
     * @param scaleFactor
     *            the actual zoom factor
     * @return the factor that can be multiplied with the unit (e.g. point)
     *         after applying unit.convertPointsTo(value)
     */
    public static double getFactorForUnitAndScale(Unit2 unit,
            double scaleFactor) {
        // Bands are tested in ascending order with strict less-than, so a boundary value falls
        // into the next band. For example, POINTS at scale 0.5 gives 50, not 100. Higher zoom
        // gives a smaller factor and finer snapping. A null unit throws NullPointerException at
        // this switch.
        switch (unit) {
        case POINTS:
            if (scaleFactor < 0.2d) {
                return 200d;
            }
            if (scaleFactor < 0.5d) {
                return 100d;
            }
            if (scaleFactor < 2d) {
                return 50d;
            }
            if (scaleFactor < 3d) {
                return 20d;
            }
            return 10d;
        case PICA:
            if (scaleFactor < 0.2d) {
                return 20d;
            }
            if (scaleFactor < 0.5d) {
                return 10d;
            }
            if (scaleFactor < 2d) {
                return 5d;
            }
            if (scaleFactor < 3d) {
                return 2d;
            }
            return 1d;
        case MM:
            // MM uses its own thresholds: it starts at 0.5 and splits 3 to 4 into a separate band.
            if (scaleFactor < .5d) {
                return 50d;
            }
            if (scaleFactor < 1d) {
                return 20d;
            }
            if (scaleFactor < 3d) {
                return 10d;
            }
            if (scaleFactor < 4d) {
                return 5d;
            }
            return 2d;
        case CM:
            if (scaleFactor < .2d) {
                return 5d;
            }
            if (scaleFactor < .5d) {
                return 2d;
            }
            if (scaleFactor < 2d) {
                return 1d;
            }
            if (scaleFactor < 4d) {
                return .5d;
            }
            return .2d;
        case INCH:
            if (scaleFactor < 0.2d) {
                return 2d;
            }
            if (scaleFactor < 0.5d) {
                return 1d;
            }
            if (scaleFactor < 2d) {
                return 0.5d;
            }
            if (scaleFactor < 3d) {
                return 0.2d;
            }
            return 0.1d;
        default:
            // Any other unit snaps with factor 1 at every zoom.
            return 1.0d;
        }
    }

}
