package com.brinedor.file.csv.handler;

import com.brinedor.file.csv.context.CsvReaderContext;

/**
 * CSV读取处理器
 */
public abstract class CsvReaderHandler {

	/**
	 * 读取前处理
	 * 
	 * @param context 读取上下文
	 */
	public void before(CsvReaderContext context) throws Exception {

	}

	/**
	 * 读取时处理
	 * 
	 * @param data    当前行数据
	 * @param context 读取上下文
	 */
	public void handle(Object data, CsvReaderContext context) throws Exception {

	}

	/**
	 * 读取后处理
	 * 
	 * @param context 读取上下文
	 */
	public void after(CsvReaderContext context) throws Exception {

	}

	/**
	 * 读取异常处理，默认重新抛出
	 * 
	 * @param e       {@link Exception}
	 * @param context 读取上下文
	 */
	public void excetpion(Exception e, CsvReaderContext context) throws Exception {
		// Rethrows the same exception, keeping its type and stack trace. An override that returns
		// normally swallows the failure instead.
		throw e;
	}

}
