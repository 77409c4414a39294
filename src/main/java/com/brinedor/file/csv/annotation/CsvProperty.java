/*
 * A runtime field annotation that both CSV builders read by reflection: index chooses the column,
 * and converter is the Converter class handed to PropertyMapper.
 */
package com.brinedor.file.csv.annotation;

import com.brinedor.file.common.converter.Converter;
import com.brinedor.file.common.converter.DefaultConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CSV 注解 ,标注读取/写出数据的 index
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CsvProperty {

	int index() default -1;

	/**
	 * The class itself is passed to PropertyMapper, not an instance of it.
	 */
	Class<? extends Converter> converter() default DefaultConverter.class;

}
