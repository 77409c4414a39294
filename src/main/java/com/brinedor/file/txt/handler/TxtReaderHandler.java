package com.brinedor.file.txt.handler;

import com.brinedor.file.txt.context.TxtReaderContext;

/**
 * 文本读取处理器
 */
public abstract class TxtReaderHandler {

	/**
	 * 读取前处理
	 * 
	 * @param context 读取上下文
	 */
	public void before(TxtReaderContext context) throws Exception {

	}

	/**
	 * 读取时处理
	 * 
	 * @param data    当前行数据
	 * @param context 读取上下文
	 */
	public void handle(Object data, TxtReaderContext context) throws Exception {

	}

	/**
	 * 读取后处理
	 * 
	 * @param context 读取上下文
	 */
	public void after(TxtReaderContext context) throws Exception {

	}

	/**
	 * 读取异常处理，默认重新抛出
	 * 
	 * @param e       {@link Exception}
	 * @param context 读取上下文
	 */
	public void excetpion(Exception e, TxtReaderContext context) throws Exception {
		// Rethrows the same exception, keeping its type and stack trace. An override that returns
		// normally swallows the failure instead.
		throw e;
	}

}
