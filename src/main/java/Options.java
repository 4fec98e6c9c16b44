/**
 * Player options.
 */
public class Options {
    /** On level 2, hits by enemy hitters make no sound. */
    public static boolean quietHits;
}
