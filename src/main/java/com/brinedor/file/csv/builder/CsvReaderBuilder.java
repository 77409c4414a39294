/*
 * Collects Commons CSV format options and an optional target class, then parses every record from
 * the reader and hands each one to a CsvReaderHandler. Each option setter replaces csvFormat with
 * a modified copy, so settings add up in call order and take effect only in doRead. For each
 * record, a new context receives the comment, a zero-based row index and the row, and then the
 * handler's before, handle and after run in that order. A row is either an instance of the header
 * class filled through PropertyMapper or a map from column index to string.
 */
package com.brinedor.file.csv.builder;

import com.brinedor.file.common.mapper.PropertyMapper;
import com.brinedor.file.csv.annotation.CsvProperty;
import com.brinedor.file.csv.context.CsvReaderContext;
import com.brinedor.file.csv.handler.CsvReaderHandler;

import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.csv.QuoteMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CSV读取构建器
 */
public class CsvReaderBuilder {

	private static final Logger log = LoggerFactory.getLogger(CsvReaderBuilder.class);

	/**
	 * CSVFormat is immutable and each with* call returns a new format, so every setter must assign
	 * the result back.
	 */
	private CSVFormat csvFormat = CSVFormat.DEFAULT;

	private CsvReaderHandler handler;
	private Reader reader;
	/**
	 * When set, each record becomes a new instance of this class; when null, it becomes a map
	 * keyed by column index.
	 */
	private Class clazz;
	/**
	 * With the default of true, doRead closes the reader in its finally block, so this happens
	 * after a failure too.
	 */
	private boolean autoClose = true;

	public CsvReaderBuilder reader(Reader reader) {
		this.reader = reader;
		return this;
	}

	public CsvReaderBuilder autoClose(boolean autoClose) {
		this.autoClose = autoClose;
		return this;
	}

	/**
	 * 设置 doRead() 使用的读取处理器
	 */
	public CsvReaderBuilder handler(CsvReaderHandler handler) {
		this.handler = handler;
		return this;
	}

	public CsvReaderBuilder allowDuplicateHeaderNames() {
		csvFormat = csvFormat.withAllowDuplicateHeaderNames();
		return this;
	}

	public CsvReaderBuilder allowMissingColumnNames() {
		csvFormat = csvFormat.withAllowMissingColumnNames();
		return this;
	}

	public CsvReaderBuilder autoFlush(boolean autoFlush) {
		csvFormat = csvFormat.withAutoFlush(autoFlush);
		return this;
	}

	public CsvReaderBuilder commentMarker(Character commentMarker) {
		csvFormat = csvFormat.withCommentMarker(commentMarker);
		return this;
	}

	public CsvReaderBuilder delimiter(char delimiter) {
		csvFormat = csvFormat.withDelimiter(delimiter);
		return this;
	}

	public CsvReaderBuilder escape(Character escapeCharacter) {
		csvFormat = csvFormat.withEscape(escapeCharacter);
		return this;
	}

	public CsvReaderBuilder header(String[] headers) {
		csvFormat = csvFormat.withHeader(headers);
		return this;
	}

	/**
	 * Unlike header(String[]), this leaves csvFormat alone and only chooses the row type for
	 * doRead.
	 */
	public CsvReaderBuilder header(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public CsvReaderBuilder ignoreEmptyLines() {
		csvFormat = csvFormat.withIgnoreEmptyLines();
		return this;
	}

	public CsvReaderBuilder ignoreHeaderCase() {
		csvFormat = csvFormat.withIgnoreHeaderCase();
		return this;
	}

	public CsvReaderBuilder ignoreSurroundingSpaces() {
		csvFormat = csvFormat.withIgnoreSurroundingSpaces();
		return this;
	}

	public CsvReaderBuilder nullString(String nullString) {
		csvFormat = csvFormat.withNullString(nullString);
		return this;
	}

	public CsvReaderBuilder quote(Character quoteCharacter) {
		csvFormat = csvFormat.withQuote(quoteCharacter);
		return this;
	}

	public CsvReaderBuilder quoteMode(QuoteMode quoteMode) {
		csvFormat = csvFormat.withQuoteMode(quoteMode);
		return this;
	}

	public CsvReaderBuilder recordSeparator(char recordSeparator) {
		csvFormat = csvFormat.withRecordSeparator(recordSeparator);
		return this;
	}

	/**
	 * Commons CSV skips the first record only when a header is set; an empty header array makes
	 * the parser take the column names from the first record, so that record is used up instead of
	 * being returned as data.
	 */
	public CsvReaderBuilder skipHeaderRecord() {
		csvFormat = csvFormat.withSkipHeaderRecord();
		if (csvFormat.getHeader() == null) {
			csvFormat = csvFormat.withHeader(new String[0]);
		}
		return this;
	}

	public CsvReaderBuilder trailingDelimiter() {
		csvFormat = csvFormat.withTrailingDelimiter();
		return this;
	}

	public CsvReaderBuilder trim() {
		csvFormat = csvFormat.withTrim();
		return this;
	}

	/**
	 * This uses the handler set through handler(); if none was set, the first record fails when
	 * before is called.
	 */
	public void doRead() throws Exception {
		doRead(handler);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void doRead(CsvReaderHandler handler) throws Exception {
		try {

			Object row = null;

			// getRecords loads all remaining records into memory before any handler runs.
			CSVParser csvParser = new CSVParser(reader, csvFormat);

			for (CSVRecord record : csvParser.getRecords()) {

				// A new context is built for each record, so the context holds no state from one
				// row to the next.
				CsvReaderContext context = new CsvReaderContext(csvFormat, reader);
				context.setComment(record.getComment());
				// Converts the 1-based record number to a 0-based index; for example, record
				// number 3 becomes row index 2.
				context.setRowIndex(record.getRecordNumber() - 1);

				if (clazz != null) {
					// newInstance needs an accessible no-argument constructor, and any failure
					// here leaves doRead only after the reader is closed.
					row = clazz.newInstance();

					// getDeclaredFields returns only fields declared on clazz itself, so annotated
					// fields in superclasses are not filled.
					Field[] fields = clazz.getDeclaredFields();

					for (Field field : fields) {

						field.setAccessible(true);

						CsvProperty csvProperty = field.getAnnotation(CsvProperty.class);

						if (csvProperty != null) {

							// Example: index 3 on a record with 3 columns throws here, before any
							// conversion takes place.
							if (csvProperty.index() >= record.size()) {
								throw new ArrayIndexOutOfBoundsException("index is out of range [" + record.size() + "]");
							}

							// PropertyMapper.read receives the instance, the field, the converter
							// class and the raw column string.
							PropertyMapper.read(row, field, csvProperty.converter(), record.get(csvProperty.index()));

						}
					}
				} else {
					// 未指定类型时以列下标为键
					row = new HashMap<Integer, Object>();
					// Example: the record a,b becomes {0=a, 1=b}; the values stay raw strings and
					// no converter runs.
					for (int i = 0; i < record.size(); i++) {
						((Map<Integer, Object>) row).put(i, record.get(i));

					}
				}

				context.setRow(row);

				// Only handle is guarded: an exception from it goes to excetpion and the loop goes
				// on to after and the next record, while failures in mapping, before, after or
				// excetpion end the read.
				handler.before(context);
				try {
					handler.handle(row, context);
				} catch (Exception e) {
					handler.excetpion(e, context);
				}
				handler.after(context);

			}

		} finally {
			// The caller's reader is closed on success and on failure unless autoClose(false) was
			// set.
			if (autoClose) {
				reader.close();
			}
		}
	}
}
