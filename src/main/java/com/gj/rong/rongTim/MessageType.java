package com.gj.rong.rongTim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tags a {@link MessageContent} class with the object name it travels under (the custom elem extension,
 * e.g. "GJ:TxtCustom") and its flag (1 = stored, 3 = stored and counted as unread).
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageType {
    String value();

    int flag() default 1;
}
