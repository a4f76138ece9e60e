/*
 * Builds gradient color arrays and stop arrays for a requested stop count. Each result is memoized
 * in its own ten-entry LRU cache, so a repeated request returns the same array instance, and
 * callers must treat results as read-only.
 */
package com.bririrex.app.ui.util;

import android.graphics.Color;
import android.util.LruCache;

public class ColorArrayCache {
    
    private static final LruCache<Integer, int[]> intColorCache = new LruCache<>(10);
    private static final LruCache<Integer, float[]> floatStopCache = new LruCache<>(10);
    
    public static int[] getColorArray(int color, int numStops) {
        // The key uses the unclamped count, and the clamp below runs after the lookup, so counts 1
        // and 3 get separate entries that hold equal arrays.
        int cacheKey = color * 31 + numStops;
        int[] colors = intColorCache.get(cacheKey);
        if (colors != null) return colors;
        
        // So we don't crash if only one stop (or below) is requested
        numStops = Math.max(numStops, 3);
        colors = new int[numStops];
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a = Color.alpha(color);
        // Every slot gets the same color, with its alpha kept.
        for(int i = 0; i < numStops ; i++){
            colors[i] = Color.argb(a*1,r,g,b);
        }
        intColorCache.put(cacheKey, colors);
        
        return colors;
    }
    
    public static float[] getFloatStops(float firstStopValue, int numStops) {
        // The stop value is truncated to hundredths for the key; for example, 0.257 with 5 stops
        // gives 25*31+5 = 780.
        int cacheKey = (int)(firstStopValue*100)*31 + numStops;
        float[] stops = floatStopCache.get(cacheKey);
        if (stops != null) return stops;
        
        // So we don't crash if only one stop (or below) is requested
        numStops = Math.max(numStops, 3);
        stops = new float[numStops];
        stops[0] = 0.0f;
        stops[1] = firstStopValue;
        stops[numStops - 1] = 1.0f;
        // Spaces the inner stops evenly between stops[1] and 1.0; with 0.2 and 5 stops, i=2 gives
        // 0.2+0.8/3 ≈ 0.467 and i=3 gives ≈ 0.733, yielding {0, 0.2, 0.467, 0.733, 1}.
        for(int i = 2; i < numStops - 1; i++ ){
            float indexPercent = (i-1)/((float)(numStops-2));
            stops[i] = firstStopValue + (1.0f - firstStopValue) * indexPercent;
        }
        
        floatStopCache.put(cacheKey, stops);
        
        return stops;
    }

}
