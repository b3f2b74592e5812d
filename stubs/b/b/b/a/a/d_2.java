package b.b.b.a.a;

/**
 * Stand-in for the ad SDK's ad request and its builder (ads are not rebuilt here).
 */
public class d_2 {
    public d_2(a_2 builder, Object extras) {
    }

    public static class a_2 {
    }
}
