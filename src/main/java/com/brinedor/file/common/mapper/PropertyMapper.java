/*
 * Moves one column value between a text cell and an annotated object field, and builds a fresh
 * converter on every call. read converts the cell text and assigns it to the field. If the field
 * is a Date and has a non-blank DateTimeFormat pattern, read parses the converted text with that
 * pattern. write converts the field value and inserts its text into the row at the given position,
 * formatting it with the same pattern.
 */
package com.brinedor.file.common.mapper;

import com.brinedor.core.utils.StringUtils;
import com.brinedor.file.common.annotation.DateTimeFormat;
import com.brinedor.file.common.converter.Converter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 注解字段与单元格之间的转换，CSV 与 Txt 共用
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class PropertyMapper {

	/**
	 * 单元格数据经转换器写入对象字段
	 */
	public static void read(Object row, Field field, Class<? extends Converter> converterClass, String data) throws Exception {
		// A new converter is created per cell, so converter classes need an accessible no-argument
		// constructor and keep no state between cells.
		Converter converter = converterClass.newInstance();
		Object val = converter.convertToJavaData(data);

		DateTimeFormat dtf = field.getAnnotation(DateTimeFormat.class);
		// Date parsing needs all three: a pattern, a Date field and non-blank converted text;
		// otherwise the converted value is assigned as it is.
		if (dtf != null && StringUtils.isNotBlank(dtf.value()) && field.getType() == Date.class
				&& StringUtils.isNotBlank(String.valueOf(val))) {
			field.set(row, new SimpleDateFormat(dtf.value()).parse(String.valueOf(val)));
		} else {
			field.set(row, val);
		}
	}

	/**
	 * 对象字段经转换器插入行的 index 位置
	 */
	public static void write(List<String> row, int index, Object record, Field field, Class<? extends Converter> converterClass) throws Exception {
		Converter converter = converterClass.newInstance();
		// The field value goes through the converter before any date formatting, so the pattern is
		// applied to the converter's output.
		Object val = converter.convertToFileData(field.get(record));
		DateTimeFormat dtf = field.getAnnotation(DateTimeFormat.class);
		if (dtf != null && StringUtils.isNotBlank(dtf.value())) {
			if (field.getType() == Date.class)
				row.add(index, new SimpleDateFormat(dtf.value()).format(val));
		} else
			row.add(index, String.valueOf(val));
	}
}
