/*
 * Holds one compile-time switch, ENABLE_VERBOSE, fixed to true.
 */
package tv.danmaku.ijk.media.player2.pragma;

/**
 * 虚拟机全局预处理.
 */
public class Pragma {

    public final static boolean ENABLE_VERBOSE = true;
}
