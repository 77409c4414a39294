/*
 * Holds the state of one CSV read: the format and source reader, plus the current row, its index
 * and comment, exposed through getters and setters generated by Lombok's @Data.
 */
package com.brinedor.file.csv.context;

import java.io.Reader;

import org.apache.commons.csv.CSVFormat;

import lombok.Data;

/**
 * csv文件读取上下文
 */
@Data
public class CsvReaderContext {

	/**
	 * csv格式
	 */
	private CSVFormat csvFormat;

	/**
	 * 注释信息
	 */
	private String comment;

	/**
	 * csv行索引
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

	public CsvReaderContext() {
		super();
	}

	/**
	 * Sets only format and reader; rowIndex stays 0, and row and comment stay null until set.
	 */
	public CsvReaderContext(CSVFormat csvFormat, Reader reader) {
		super();
		this.csvFormat = csvFormat;
		this.reader = reader;
	}

}
