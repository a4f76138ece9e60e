// Stand-in for AndroidAutoSize (not served): marker for screens that opt out of size adaptation; this build adapts nothing.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
