/*
 * Holds a start time and a scale factor that are read and written through static accessors. Each
 * setter returns the value it stored, and the constructor argument is ignored.
 */
package unnamed;

class Timing
{
    private long startTime;
    private double scale;
    
    private Timing() {
        super();
    }
    
    Timing(final AccessMarker tag) {
        this();
    }
    
    static long getStartTime(final Timing timing) {
        return timing.startTime;
    }
    
    static double setScale(final Timing timing, final double v) {
        timing.scale = v;
        return v;
    }
    
    static long setStartTime(final Timing timing, final long v) {
        timing.startTime = v;
        return v;
    }
    
    static double getScale(final Timing timing) {
        return timing.scale;
    }
}
