/*
 * Declares a checked exception type with only default constructors.
 */
package tv.danmaku.ijk.media.player2.exceptions;

/**
 * 定义错误异常.
 */
public class IjkMediaException extends Exception {

    private static final long serialVersionUID = 7234796519009099506L;
}
