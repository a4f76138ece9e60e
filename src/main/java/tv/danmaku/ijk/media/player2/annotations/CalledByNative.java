package tv.danmaku.ijk.media.player2.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps this mark in the class file only, so reflection cannot read it at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface CalledByNative {
    /**
     * 指定方法签名.
     * If present, specifies the method signature used to call this method via
     * JNI.
     */
    public String value() default "";
}
