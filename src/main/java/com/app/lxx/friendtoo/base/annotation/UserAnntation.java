/*
 * Declares a runtime-retained method annotation with one string member, fildename, which is empty
 * when not given.
 */
package com.app.lxx.friendtoo.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UserAnntation {
    String fildename() default "";
}
