/*
 * Carries the state passed to each handler call for one line: its row index, the built row and the
 * source reader.
 */
package com.brinedor.file.txt.context;

import java.io.Reader;

import lombok.Data;

/**
 * txt文件读取上下文
 */
@Data
public class TxtReaderContext {

	/**
	 * txt行索引
	 */
	private long rowIndex;

	/**
	 * 当前处理行
	 */
	private Object row;

	/**
	 * 读取器
	 */
	private Reader reader;

	public TxtReaderContext() {
		super();
	}

	public TxtReaderContext(Reader reader) {
		super();
		this.reader = reader;
	}

}
