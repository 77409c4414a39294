/*
 * Static entry points that turn a path, File, stream or Reader/Writer into a CSV reader or writer
 * builder. Each overload passes its source down the chain until it reaches read(Reader) or
 * write(Writer), which create a new builder and store the stream in it. The caller then configures
 * the builder and calls doRead or doWrite. Overloads without an encoding use the platform default
 * charset. File overloads open the file at once, so a missing input file or an unsupported
 * encoding name throws here and not later in doRead.
 */
package com.brinedor.file.csv;

import com.brinedor.file.csv.builder.CsvReaderBuilder;
import com.brinedor.file.csv.builder.CsvWriterBuilder;
import com.brinedor.file.csv.handler.CsvReaderHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * CSV读写
 */
public class Csv {

	// ---------------------------------- Read ----------------------------------
	public static CsvReaderBuilder read(String filepath) throws Exception {
		return read(new File(filepath));
	}

	public static CsvReaderBuilder read(String filepath, String encoding) throws Exception {
		return read(new File(filepath), encoding);
	}

	public static CsvReaderBuilder read(String filepath, String encoding, CsvReaderHandler handler) throws Exception {
		// The handler is stored on the builder so that the no-argument doRead() can use it.
		return read(new File(filepath), encoding).handler(handler);
	}

	public static CsvReaderBuilder read(File file) throws Exception {
		return read(new InputStreamReader(new FileInputStream(file)));
	}

	public static CsvReaderBuilder read(File file, String encoding) throws Exception {
		// An unknown encoding name throws UnsupportedEncodingException, but only after the
		// FileInputStream has already been opened.
		return read(new InputStreamReader(new FileInputStream(file), encoding));
	}

	public static CsvReaderBuilder read(InputStream inputStream) {
		return read(new InputStreamReader(inputStream));
	}

	public static CsvReaderBuilder read(InputStream inputStream, String encoding) throws Exception {
		return read(new InputStreamReader(inputStream, encoding));
	}

	/**
	 * Whether this reader gets closed depends on the builder's autoClose setting, which defaults
	 * to true.
	 */
	public static CsvReaderBuilder read(Reader reader) {
		return new CsvReaderBuilder().reader(reader);
	}

	// ---------------------------------- Write ----------------------------------
	public static CsvWriterBuilder write(String filepath) throws Exception {
		return write(new File(filepath));
	}

	public static CsvWriterBuilder write(String filepath, String encoding) throws Exception {
		return write(new File(filepath), encoding);
	}

	public static CsvWriterBuilder write(File file) throws Exception {
		// Building the FileOutputStream creates or truncates the file right away, before any
		// record is written.
		return write(new OutputStreamWriter(new FileOutputStream(file)));
	}

	public static CsvWriterBuilder write(File file, String encoding) throws Exception {
		return write(new OutputStreamWriter(new FileOutputStream(file), encoding));
	}

	public static CsvWriterBuilder write(OutputStream outputStream) {
		return write(new OutputStreamWriter(outputStream));
	}

	public static CsvWriterBuilder write(OutputStream outputStream, String encoding) throws Exception {
		return write(new OutputStreamWriter(outputStream, encoding));
	}

	public static CsvWriterBuilder write(Writer writer) {
		return new CsvWriterBuilder().writer(writer);
	}

}
