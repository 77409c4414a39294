/*
 * Collects Commons CSV format options and an optional bean class, then prints each element of a
 * list as one CSV record to the writer. The setters replace csvFormat with modified copies, which
 * matter only when doWrite runs. Elements whose class is exactly the header class are mapped field
 * by field through PropertyMapper into a list of strings. Other elements must be Lists and are
 * printed as they are; anything else stops the write with UnsupportedTypeException.
 */
package com.brinedor.file.csv.builder;

import com.brinedor.file.common.mapper.PropertyMapper;
import com.brinedor.file.csv.annotation.CsvProperty;

import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;
import org.ehcache.spi.serialization.UnsupportedTypeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CSV写出构建器
 */
public class CsvWriterBuilder {

	private static final Logger log = LoggerFactory.getLogger(CsvWriterBuilder.class);

	private CSVFormat csvFormat = CSVFormat.DEFAULT;
	/**
	 * Only elements whose runtime class equals this class exactly, and not subclasses, are mapped
	 * through their annotations.
	 */
	private Class clazz;
	private Writer writer;
	/**
	 * With the default of true, the writer is closed after doWrite, even when it fails.
	 */
	private boolean autoClose = true;

	public CsvWriterBuilder writer(Writer writer) {
		this.writer = writer;
		return this;
	}

	public CsvWriterBuilder autoClose(boolean autoClose) {
		this.autoClose = autoClose;
		return this;
	}

	public CsvWriterBuilder allowDuplicateHeaderNames() {
		csvFormat = csvFormat.withAllowDuplicateHeaderNames();
		return this;
	}

	public CsvWriterBuilder allowMissingColumnNames() {
		csvFormat = csvFormat.withAllowMissingColumnNames();
		return this;
	}

	public CsvWriterBuilder autoFlush(boolean autoFlush) {
		csvFormat = csvFormat.withAutoFlush(autoFlush);
		return this;
	}

	public CsvWriterBuilder commentMarker(Character commentMarker) {
		csvFormat = csvFormat.withCommentMarker(commentMarker);
		return this;
	}

	public CsvWriterBuilder delimiter(char delimiter) {
		csvFormat = csvFormat.withDelimiter(delimiter);
		return this;
	}

	public CsvWriterBuilder escape(Character escapeCharacter) {
		csvFormat = csvFormat.withEscape(escapeCharacter);
		return this;
	}

	/**
	 * When headers are set and skipHeaderRecord is not called, CSVPrinter writes them as the first
	 * line as soon as it is created.
	 */
	public CsvWriterBuilder header(String[] headers) {
		csvFormat = csvFormat.withHeader(headers);
		return this;
	}

	/**
	 * This adds no header line to the output; it only chooses which elements are mapped by
	 * annotation.
	 */
	public CsvWriterBuilder header(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public CsvWriterBuilder ignoreEmptyLines() {
		csvFormat = csvFormat.withIgnoreEmptyLines();
		return this;
	}

	public CsvWriterBuilder ignoreHeaderCase() {
		csvFormat = csvFormat.withIgnoreHeaderCase();
		return this;
	}

	public CsvWriterBuilder ignoreSurroundingSpaces() {
		csvFormat = csvFormat.withIgnoreSurroundingSpaces();
		return this;
	}

	public CsvWriterBuilder nullString(String nullString) {
		csvFormat = csvFormat.withNullString(nullString);
		return this;
	}

	public CsvWriterBuilder quote(Character quoteCharacter) {
		csvFormat = csvFormat.withQuote(quoteCharacter);
		return this;
	}

	public CsvWriterBuilder quoteMode(QuoteMode quoteMode) {
		csvFormat = csvFormat.withQuoteMode(quoteMode);
		return this;
	}

	public CsvWriterBuilder recordSeparator(char recordSeparator) {
		csvFormat = csvFormat.withRecordSeparator(recordSeparator);
		return this;
	}

	/**
	 * If no header is set, an empty header array is installed; either way, the printer writes no
	 * header line.
	 */
	public CsvWriterBuilder skipHeaderRecord() {
		csvFormat = csvFormat.withSkipHeaderRecord();
		if (csvFormat.getHeader() == null) {
			csvFormat = csvFormat.withHeader(new String[0]);
		}
		return this;
	}

	public CsvWriterBuilder trailingDelimiter() {
		csvFormat = csvFormat.withTrailingDelimiter();
		return this;
	}

	public CsvWriterBuilder trim() {
		csvFormat = csvFormat.withTrim();
		return this;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void doWrite(List data) throws Exception {

		try {
			// Creating the printer may already write the header line, before any element is looked
			// at.
			CSVPrinter printer = new CSVPrinter(writer, csvFormat);

			// A null element throws NullPointerException when getClass or the error message is
			// evaluated.
			for (Object record : data) {

				// A new list is made for each element; PropertyMapper.write receives it together
				// with each field's index to place the converted value.
				List<String> row = new ArrayList<>();
				// Example: an instance of a subclass of clazz fails this test and is rejected
				// unless it is also a List.
				if (clazz != null && record.getClass() == clazz) {
					Field[] fields = clazz.getDeclaredFields();

					for (Field field : fields) {
						field.setAccessible(true);

						CsvProperty csvProperty = field.getAnnotation(CsvProperty.class);
						if (csvProperty != null) {
							PropertyMapper.write(row, csvProperty.index(), record, field, csvProperty.converter());
						}
					}

					printer.printRecord(row);
				} else {
					if (record instanceof List) {
						printer.printRecord((List<?>) record);
					} else {
						// Records printed before the bad element remain in the writer.
						throw new UnsupportedTypeException(record.getClass().getCanonicalName());
					}
				}
			}
		} finally {
			// With autoClose(false), the printer is neither flushed nor closed here, so buffered
			// output stays in the writer until the caller flushes or closes it.
			if (autoClose) {
				writer.close();
			}
		}
	}
}
