/*
 * Runtime field annotation that BaseDaoImpl and MyDBHelper read to map a field to a named column;
 * a non-empty type is upper-cased.
 */
package cn.net.prividor.android.home2school.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的数据列；type为空时按字段的Java类型取列类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	String name();

	String type() default "";
}
