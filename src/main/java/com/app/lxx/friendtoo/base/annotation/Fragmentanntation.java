/*
 * Declares a marker annotation for fields that has no members and is kept at runtime, so
 * reflection can detect it.
 */
package com.app.lxx.friendtoo.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Fragmentanntation {
}
