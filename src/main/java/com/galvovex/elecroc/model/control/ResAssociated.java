package com.galvovex.elecroc.model.control;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Control field placed from the i18n XML; topContainer names its parent element
 * (the root element "Control" by default).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResAssociated {

    String topContainer() default "Control";
}
