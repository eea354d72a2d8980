/*
 * Runtime-retained field annotation that BaseDao reads through reflection to choose a column name
 * and to mark the auto-increment primary key.
 */
package cn.evledex.common.database.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段注解：columnName为空时列名即字段名；autoIncrement为"true"表示自增主键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbFields {

	String columnName() default "";

	/**
	 * A String, not a boolean: only the exact value "true" counts, and any other text is treated
	 * as false.
	 */
	String autoIncrement() default "false";
}
