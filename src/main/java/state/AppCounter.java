/*
 * A static tally that lasts until the process ends.
 */
package state;

public class AppCounter {
    /** Effects run since the app started. */
    public static int effectCount = 0;
}
