/*
 * An identity converter that returns its input unchanged in both directions; CsvProperty uses it
 * as the default converter.
 */
package com.brinedor.file.common.converter;

public class DefaultConverter implements Converter<Object> {

	@Override
	public String convertToJavaData(String data) throws Exception {
		return data;
	}

	@Override
	public Object convertToFileData(Object value) throws Exception {
		return value;
	}

}
