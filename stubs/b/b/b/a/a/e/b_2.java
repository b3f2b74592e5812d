package b.b.b.a.a.e;

/**
 * Stand-in for the ad SDK's start-up status, handed to the start-up callback (ads are not rebuilt
 * here).
 */
public class b_2 {
}
