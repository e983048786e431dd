/*
 * Supplies shared easing curves that turn linear progress into shaped progress, each as a subclass
 * overriding ease. The exponential variants share one base that precomputes an offset and a scale
 * so their curves start at exactly 0 and end at 1. The elastic and bounce variants likewise reuse
 * their base class's fields and, for the in-out and out forms, its ease method. Only the linear,
 * smoothStep and expoInDefault5 instances are kept in static fields.
 */
package game;

import com.badlogic.gdx.math.MathUtils;

/**
 * Easing functions. Each maps a linear progress in [0,1] to an eased output.
 */
public abstract class Easing {

    public abstract float ease(float p);

    /** Identity / linear easing. */
    public static final Easing linear = new Easing() {
        @Override
        public final float ease(float p) {
            return p;
        }
    };

    public static final Easing smoothStep = new Easing() {
        @Override
        public final float ease(float p) {
            // This is 6p^5 - 15p^4 + 10p^3 in nested form, and its slope is zero at both ends;
            // e.g. p = 0.5 gives (3 - 15) * 0.5 + 10 = 4, times 0.125 = 0.5.
            return (((6.0f * p) - 15.0f) * p + 10.0f) * (p * p * p);
        }
    };

    public static final ExpoIn expoInDefault5;

    static {
        new ExpoInOut(10.0f);
        new ExpoIn(10.0f);
        new ExpoOut(10.0f);
        new ExpoInOut(5.0f);
        expoInDefault5 = new ExpoIn(5.0f);
        new ExpoOut(5.0f);
        new ElasticBase(7);
        new ElasticIn(6);
        new ElasticOut(7);
        new BounceInOut();
        new BounceOut();
        new Bounce();
    }

    // =========================================================================
    // Exponential easing.
    // =========================================================================
    /**
     * Symmetric exponential: accelerates to the midpoint, then decelerates back to 1.
     */
    public static class ExpoInOut extends Easing {
        public final float exponent;
        public final float lowEnd;
        public final float normalizer;

        /**
         * @param exp exponential component; higher values = sharper curve.
         */
        public ExpoInOut(float exp) {
            this.exponent = exp;
            // lowEnd is 2^-exp, the raw curve value at p = 0; subtracting it and scaling by
            // normalizer maps the raw range [lowEnd, 1] onto [0, 1], e.g. exp 10 gives lowEnd ≈
            // 0.000977 and normalizer ≈ 1.000978.
            this.lowEnd = (float) Math.pow(2.0f, -exp);
            this.normalizer = 1.0f / (1.0f - this.lowEnd);
        }

        @Override
        public float ease(float p) {
            // Each half runs the exponential on doubled progress and the sum is halved: p = 0
            // gives 0, p = 0.5 gives (1 - lowEnd) * normalizer / 2 = 0.5, and p = 1 gives (2 - 0)
            // / 2 = 1, so the halves meet at the midpoint.
            float eased = p <= 0.5f
                    ? (((float) Math.pow(2.0f, ((2.0f * p) - 1.0f) * this.exponent) - this.lowEnd) * this.normalizer)
                    : (2.0f - (((float) Math.pow(2.0f, ((2.0f * p) - 1.0f) * -this.exponent) - this.lowEnd) * this.normalizer));
            return eased / 2.0f;
        }
    }

    public static final class ExpoIn extends ExpoInOut {
        @Override
        public final float ease(float p) {
            // p = 0 gives (lowEnd - lowEnd) * normalizer = 0, and p = 1 gives (1 - lowEnd) *
            // normalizer = 1.
            return ((float) Math.pow(2.0f, (p - 1.0f) * this.exponent) - this.lowEnd) * this.normalizer;
        }

        public ExpoIn(float exp) {
            super(exp);
        }
    }

    public static final class ExpoOut extends ExpoInOut {
        @Override
        public final float ease(float p) {
            // This mirrors ExpoIn: p = 0 gives 1 - (1 - lowEnd) * normalizer = 0, and p = 1 gives
            // 1 - 0 = 1.
            return 1.0f - (((float) Math.pow(2.0f, -this.exponent * p) - this.lowEnd) * this.normalizer);
        }

        public ExpoOut(float exp) {
            super(exp);
        }
    }

    // =========================================================================
    // Elastic easing (overshoots, then settles).
    // =========================================================================
    public static class ElasticBase extends Easing {
        public final float phase;

        public ElasticBase(int n) {
            // phase is n times pi, positive for even n and negative for odd n, e.g. n = 7 gives
            // about -21.99 and n = 6 gives about 18.85.
            this.phase = 3.1415927f * n * (n % 2 == 0 ? 1 : -1);
        }

        @Override
        public float ease(float p) {
            float out;
            // The first half uses t = 2p and the second the mirrored t = 2(1 - p). Both are scaled
            // by 2^(10(t - 1)), which is 1 at the midpoint and about 0.001 at the ends. The swing
            // therefore grows toward the middle, and the second half is the first turned about
            // (0.5, 0.5).
            if (p <= 0.5f) {
                float t = p * 2.0f;
                float pw = (float) Math.pow(2.0f, (t - 1.0f) * 10.0f);
                out = MathUtils.sin(t * this.phase) * pw * 1.0f / 2.0f;
            } else {
                float t = (1.0f - p) * 2.0f;
                float pw = (float) Math.pow(2.0f, (t - 1.0f) * 10.0f);
                out = 1.0f - MathUtils.sin(t * this.phase) * pw * 1.0f / 2.0f;
            }
            return out;
        }
    }

    public static final class ElasticIn extends ElasticBase {
        @Override
        public final float ease(float p) {
            // From 0.99 on the result is exactly 1, so the curve lands on its end value whatever
            // the oscillating term gives there.
            if (p >= 0.99) {
                return 1.0f;
            }
            float pw = (float) Math.pow(2.0f, (p - 1.0f) * 10.0f);
            return MathUtils.sin(p * this.phase) * pw * 1.0f;
        }

        public ElasticIn(int n) {
            super(n);
        }
    }

    public static final class ElasticOut extends ElasticBase {
        @Override
        public final float ease(float p) {
            // p = 0 returns exactly 0, the counterpart of ElasticIn's snap at the end.
            if (p == 0.0f) {
                return 0.0f;
            }
            float k = 1.0f - p;
            float pw = (float) Math.pow(2.0f, (k - 1.0f) * 10.0f);
            return 1.0f - MathUtils.sin(k * this.phase) * pw * 1.0f;
        }

        public ElasticOut(int n) {
            super(n);
        }
    }

    // =========================================================================
    // Bounce easing.
    // =========================================================================
    public static class Bounce extends Easing {
        public final float[] durations;
        public final float[] weights;

        public Bounce() {
            this.durations = new float[4];
            this.weights = new float[4];
            this.weights[0] = 1.0f;
            this.durations[0] = 0.34f;
            this.durations[1] = 0.34f;
            this.durations[2] = 0.2f;
            this.durations[3] = 0.15f;
            this.weights[1] = 0.26f;
            this.weights[2] = 0.11f;
            this.weights[3] = 0.03f;
            // The first segment ends up 0.68 long, giving segments 0.68, 0.34, 0.2 and 0.15 with
            // dip depths 1, 0.26, 0.11 and 0.03.
            this.durations[0] = 0.34f * 2.0f;
        }

        @Override
        public float ease(float p) {
            // Without this, p = 1 would land at r = 0.8 in the last segment and return about 0.981
            // instead of 1.
            if (p == 1.0f) {
                return 1.0f;
            }
            float[] dur = this.durations;
            // Starting half way into the first segment puts p = 0 at the bottom of its dip, so
            // ease(0) = 1 - 1 = 0, and p = 0.34 reaches 1.
            float offset = dur[0] / 2.0f + p;
            int len = dur.length;
            float k = 0.0f;
            float d = 0.0f;
            // find the bounce segment that contains the offset
            for (int i = 0; i < len; i++) {
                d = dur[i];
                if (offset <= d) {
                    k = this.weights[i];
                    break;
                }
                offset -= d;
            }
            // Within a segment the result is 1 - 4k * r * (1 - r), a dip of depth k at its middle
            // that is 0 at both edges. E.g. p = 0.5 gives offset 0.84, which passes the 0.68
            // segment with 0.16 left in the 0.34 one, so r ≈ 0.47 and the result is about 0.741.
            float r = offset / d;
            float slope = 4.0f / d * k * r;
            return 1.0f - (slope - r * slope) * d;
        }
    }

    public static final class BounceInOut extends Bounce {
        @Override
        public final float ease(float p) {
            float result;
            float[] dur = this.durations;

            // Each half maps its progress onto t in [0, 1] and calls Bounce.ease. t below 0.34
            // uses the straight ramp t / 0.34 instead of the first arc. Checks: p = 0 gives t = 1,
            // so (1 - 1) / 2 = 0; p = 0.5 gives t = 0, so 0.5; p = 1 gives 1 / 2 + 0.5 = 1.
            if (p <= 0.5f) {
                float t = 1.0f - 2.0f * p;
                float d0 = dur[0];
                result = t + d0 / 2.0f;
                if (result < d0) {
                    result = result / (d0 / 2.0f) - 1.0f;
                } else {
                    result = super.ease(t);
                }
                result = (1.0f - result) / 2.0f;
            } else {
                float t = 2.0f * p - 1.0f;
                float d0 = dur[0];
                result = t + d0 / 2.0f;
                if (result < d0) {
                    result = result / (d0 / 2.0f) - 1.0f;
                } else {
                    result = super.ease(t);
                }
                result /= 2.0f;
                result += 0.5f;
            }
            return result;
        }
    }

    public static final class BounceOut extends Bounce {
        @Override
        public final float ease(float p) {
            // Mirrors Bounce about both axes: p = 0 gives 1 - ease(1) = 0, and p = 1 gives 1 -
            // ease(0) = 1.
            float mirrored = 1.0f - p;
            float squashed = super.ease(mirrored);
            return 1.0f - squashed;
        }
    }
}
