package com.brinedor.file.txt.annotation;

import com.brinedor.file.common.converter.Converter;
import com.brinedor.file.common.converter.DefaultConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Txt文件属性映射
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TxtProperty {

	/**
	 * 列索引
	 */
	int index() default -1;

	/**
	 * 转换器
	 */
	Class<? extends Converter> converter() default DefaultConverter.class;

}
