/*
 * Annotation for package declarations that carries a required edition and creation date and an
 * optional description; with source retention it is dropped at compilation.
 */
package com.galvovex.elecroc.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Edition and creation date of a package.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
public @interface PackageInfo {

	String edition();

	String createDate();

	// Empty when the annotation omits it.
	String description() default "";
}
