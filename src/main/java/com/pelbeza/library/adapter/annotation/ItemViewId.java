/*
 * Type-level annotation holding one int, kept at runtime so it can be read by reflection.
 */
package com.pelbeza.library.adapter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个是定义item布局文件的注解。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ItemViewId {

	// The single int the annotation carries; it is written as @ItemViewId(n) because the element
	// is named value.
	int value();

}
