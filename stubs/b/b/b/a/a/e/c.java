package b.b.b.a.a.e;

/**
 * Stand-in for the ad SDK's start-up callback type (ads are not rebuilt here).
 */
public interface c {
    void a(b_2 result);
}
