// Stand-in for MPAndroidChart 3.0 (not served, own small implementation): easing curves for chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear,
        EaseInCubic;

        float apply(float t) {
            return this == EaseInCubic ? t * t * t : t;
        }
    }
}
