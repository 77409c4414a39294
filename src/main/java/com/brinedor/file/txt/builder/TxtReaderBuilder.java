/*
 * Reads delimited text line by line and hands each line to a handler. A line becomes either a new
 * instance of the configured class or a map from column index to text. The fluent setters store
 * the reader, class, header flag, handler and close flag that doRead uses, so they must be called
 * first. Each line is split on the writer's separator, given a fresh context with a running row
 * index, and passed through before, handle and after.
 */
package com.brinedor.file.txt.builder;

import com.brinedor.file.common.mapper.PropertyMapper;
import com.brinedor.file.txt.annotation.TxtProperty;
import com.brinedor.file.txt.context.TxtReaderContext;
import com.brinedor.file.txt.handler.TxtReaderHandler;

import java.io.BufferedReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Txt读取构建器
 */
public class TxtReaderBuilder {

	private TxtReaderHandler handler;
	private Reader reader;
	/**
	 * When set, each line fills a new instance through its TxtProperty fields. When null, each
	 * line becomes a map keyed by column index.
	 */
	private Class clazz;
	private boolean isHeader;
	/**
	 * Defaults to true, so doRead closes the caller's reader even when reading throws.
	 */
	private boolean autoClose = true;

	public TxtReaderBuilder reader(Reader reader) {
		this.reader = reader;
		return this;
	}

	public TxtReaderBuilder autoClose(boolean autoClose) {
		this.autoClose = autoClose;
		return this;
	}

	/**
	 * 首行是否为表头，表头行不交给处理器
	 */
	public TxtReaderBuilder isHeader(boolean isHeader) {
		this.isHeader = isHeader;
		return this;
	}

	/**
	 * 设置 doRead() 使用的读取处理器
	 */
	public TxtReaderBuilder handler(TxtReaderHandler handler) {
		this.handler = handler;
		return this;
	}

	public TxtReaderBuilder header(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public void doRead() throws Exception {
		doRead(handler);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void doRead(TxtReaderHandler handler) throws Exception {
		try {

			Object row = null;

			BufferedReader bufferedReader = new BufferedReader(reader);
			long rowIndex = 0;
			String line;

			// As with the Csv header, the header line is consumed and not counted, so the first
			// delivered line gets row index 0.
			if (isHeader) {
				bufferedReader.readLine();
			}

			while ((line = bufferedReader.readLine()) != null) {

				// -1 keeps empty trailing columns
				String[] record = line.split(TxtWriterBuilder.SEPARATOR, -1);

				// A new context is built for each line, and it holds the original reader rather
				// than the buffered one.
				TxtReaderContext context = new TxtReaderContext(reader);
				context.setRowIndex(rowIndex++);

				if (clazz != null) {
					row = clazz.newInstance();

					// Only fields declared on the class itself are scanned, so inherited fields
					// stay unset.
					Field[] fields = clazz.getDeclaredFields();

					for (Field field : fields) {

						field.setAccessible(true);

						TxtProperty txtProperty = field.getAnnotation(TxtProperty.class);

						if (txtProperty != null) {

							// An annotated index at or past the column count stops the whole read.
							// This throw sits outside the handler's try, so it reaches the caller
							// after the reader is closed.
							if (txtProperty.index() >= record.length) {
								throw new ArrayIndexOutOfBoundsException("index is out of range [" + record.length + "]");
							}

							PropertyMapper.read(row, field, txtProperty.converter(), record[txtProperty.index()]);

						}
					}
				} else {
					// 未指定类型时以列下标为键
					row = new HashMap<Integer, Object>();
					// Example: a line whose columns are a, empty and c gives the map {0: a, 1: "",
					// 2: c}.
					for (int i = 0; i < record.length; i++) {
						((Map<Integer, Object>) row).put(i, record[i]);
					}
				}

				context.setRow(row);

				handler.before(context);
				try {
					handler.handle(row, context);
				} catch (Exception e) {
					// A failing handle call is routed to the handler's exception method, and after
					// still runs, so the loop goes on to the next line; exceptions from before or
					// after propagate.
					handler.excetpion(e, context);
				}
				handler.after(context);

			}

		} finally {
			if (autoClose) {
				reader.close();
			}
		}
	}
}
