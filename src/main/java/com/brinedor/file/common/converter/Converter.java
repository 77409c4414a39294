package com.brinedor.file.common.converter;

/**
 * 数据转换器
 *
 * @param <T> 转换类型
 */
public interface Converter<T> {

	/**
	 * 文件数据转java对象数据
	 * 
	 * @param data 需要转换的数据
	 * @return 转换后的java对象
	 */
	T convertToJavaData(String data) throws Exception;

	/**
	 * java对象数据转换文件数据
	 * 
	 * @param value java对象/转换前的数据
	 * @return 文件数据
	 */
	Object convertToFileData(T value) throws Exception;
}
