/*
 * Writes records as tab-separated lines to a Writer set through chained setters. doWrite writes
 * the header list first when isHeader is set, then turns each record into one line: an instance of
 * exactly clazz goes through its TxtProperty fields via PropertyMapper.write, and a List is
 * written cell by cell. writeLine joins the cells and ends every line with the platform line
 * separator. The writer is closed in a finally block unless autoClose(false) was called.
 */
package com.brinedor.file.txt.builder;

import com.brinedor.file.common.mapper.PropertyMapper;
import com.brinedor.file.txt.annotation.TxtProperty;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.ehcache.spi.serialization.UnsupportedTypeException;

/**
 * Txt写出构建器
 */
public class TxtWriterBuilder {

	/**
	 * 列分隔符，读写共用
	 */
	public static final String SEPARATOR = "\t";

	/**
	 * When set, records of exactly this class are written through their TxtProperty fields.
	 */
	private Class clazz;
	/**
	 * Must be set when isHeader is true, because writeLine reads its size.
	 */
	private List header;
	private boolean isHeader;
	private Writer writer;
	private boolean autoClose = true;

	public TxtWriterBuilder writer(Writer writer) {
		this.writer = writer;
		return this;
	}

	public TxtWriterBuilder autoClose(boolean autoClose) {
		this.autoClose = autoClose;
		return this;
	}

	/**
	 * 是否写出表头，表头由 header(List) 给出
	 */
	public TxtWriterBuilder isHeader(boolean isHeader) {
		this.isHeader = isHeader;
		return this;
	}

	public TxtWriterBuilder header(List header) {
		this.header = header;
		return this;
	}

	public TxtWriterBuilder header(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void doWrite(List data) throws Exception {

		try {
			if (isHeader) {
				writeLine(header);
			}

			for (Object record : data) {

				// PropertyMapper.write inserts each cell at its TxtProperty index, so that index
				// must not exceed the number of cells already added; for the test Person, name at
				// 0 and then birthday at 1 give [ANN, 2020-01-02].
				List<String> row = new ArrayList<>();
				// Only records whose class is exactly clazz are mapped. Anything else must be a
				// List, written as is, or UnsupportedTypeException is thrown.
				if (clazz != null && record.getClass() == clazz) {
					Field[] fields = clazz.getDeclaredFields();

					for (Field field : fields) {
						field.setAccessible(true);

						TxtProperty txtProperty = field.getAnnotation(TxtProperty.class);
						if (txtProperty != null) {
							PropertyMapper.write(row, txtProperty.index(), record, field, txtProperty.converter());
						}
					}

					writeLine(row);
				} else {
					if (record instanceof List) {
						writeLine((List<?>) record);
					} else {
						throw new UnsupportedTypeException(record.getClass().getCanonicalName());
					}
				}
			}
		} finally {
			if (autoClose) {
				writer.close();
			}
		}
	}

	/**
	 * 写出一行，各列以 SEPARATOR 连接
	 */
	private void writeLine(List<?> cells) throws IOException {
		for (int i = 0; i < cells.size(); i++) {
			if (i > 0) {
				writer.write(SEPARATOR);
			}
			writer.write(String.valueOf(cells.get(i)));
		}
		writer.write(System.lineSeparator());
	}
}
