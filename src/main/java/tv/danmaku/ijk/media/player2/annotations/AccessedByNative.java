package tv.danmaku.ijk.media.player2.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标明为被 JNI 所引用.
 * Marks fields which are accessed from the native c/c++ shared library by JNI.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface AccessedByNative {
}
