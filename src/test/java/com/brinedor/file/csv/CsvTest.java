/*
 * Exercises the Csv builders with files in a JUnit temporary directory and with in-memory readers:
 * lists with a header, a custom delimiter and comment lines, annotated objects through a converter
 * and a date pattern, an unsupported record type, a column index past the end of a line, and the
 * routing of handler failures.
 */
package com.brinedor.file.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brinedor.file.common.annotation.DateTimeFormat;
import com.brinedor.file.common.converter.Converter;
import com.brinedor.file.csv.annotation.CsvProperty;
import com.brinedor.file.csv.context.CsvReaderContext;
import com.brinedor.file.csv.handler.CsvReaderHandler;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ehcache.spi.serialization.UnsupportedTypeException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvTest {

	@TempDir
	File dir;

	/**
	 * Lowercases on read and uppercases on write, so "ann" is stored as ANN and read back as ann.
	 */
	public static class Upper implements Converter<Object> {
		public Object convertToJavaData(String data) {
			return data.toLowerCase();
		}

		public Object convertToFileData(Object value) {
			return String.valueOf(value).toUpperCase();
		}
	}

	public static class Person {
		@CsvProperty(index = 0, converter = Upper.class)
		private String name;
		@CsvProperty(index = 1)
		@DateTimeFormat("yyyy-MM-dd")
		private Date birthday;
	}

	/**
	 * Keeps each delivered row together with the comment from its context.
	 */
	static class Collect extends CsvReaderHandler {
		List<Object> rows = new ArrayList<>();
		List<String> comments = new ArrayList<>();

		@Override
		public void handle(Object data, CsvReaderContext context) {
			rows.add(data);
			comments.add(context.getComment());
		}
	}

	@Test
	void listsWithHeaderAndCommentsThroughPathAndHandler() throws Exception {
		File file = new File(dir, "l.csv");
		Csv.write(file, "utf-8").header(new String[] { "h1", "h2" }).delimiter(';')
				.doWrite(Arrays.asList(Arrays.asList("a", "b;c")));
		// The second cell holds the ';' delimiter, so it is written in quotes, while "a" is not.
		assertEquals(Arrays.asList("h1;h2", "a;\"b;c\""), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));

		Files.write(file.toPath(), "h1;h2\n# note\na;\"b;c\"\n".getBytes(StandardCharsets.UTF_8));
		Collect handler = new Collect();
		// The header line is skipped and the '#' line is read as a comment, so only one row
		// arrives and its context carries note.
		Csv.read(file.getPath(), "utf-8", handler).delimiter(';').commentMarker('#').skipHeaderRecord().doRead();
		Map<Integer, Object> row = new HashMap<>();
		row.put(0, "a");
		row.put(1, "b;c");
		assertEquals(Arrays.asList(row), handler.rows);
		assertEquals(Arrays.asList("note"), handler.comments);
	}

	@Test
	void objectsMapThroughConverterAndDateFormat() throws Exception {
		File file = new File(dir, "p.csv");
		Person person = new Person();
		person.name = "ann";
		person.birthday = new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02");
		Csv.write(file, "utf-8").header(Person.class).doWrite(Collections.singletonList(person));
		// No header line is written for the class, and the default comma joins the converted name
		// with the formatted date.
		assertEquals(Arrays.asList("ANN,2020-01-02"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));

		Collect handler = new Collect();
		Csv.read(file, "utf-8").header(Person.class).doRead(handler);
		Person read = (Person) handler.rows.get(0);
		assertEquals("ann", read.name);
		assertEquals(person.birthday, read.birthday);
	}

	@Test
	void otherRecordTypeIsUnsupported() {
		// With no header class set, a String record is not a List, so it is rejected.
		assertThrows(UnsupportedTypeException.class,
				() -> Csv.write(new File(dir, "u.csv")).doWrite(Collections.singletonList("row")));
	}

	@Test
	void indexBeyondColumnsThrows() {
		// The line ann has one column, while birthday asks for index 1.
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> Csv.read(new StringReader("ann\n")).header(Person.class).handler(new Collect()).doRead());
	}

	@Test
	void handleFailureGoesToExcetpionAndAfterStillRuns() throws Exception {
		List<String> calls = new ArrayList<>();
		Csv.read(new StringReader("1\n2\n")).doRead(new CsvReaderHandler() {
			@Override
			public void handle(Object data, CsvReaderContext context) {
				throw new IllegalStateException("row " + context.getRowIndex());
			}

			@Override
			public void excetpion(Exception e, CsvReaderContext context) {
				calls.add(e.getMessage());
			}

			@Override
			public void after(CsvReaderContext context) {
				calls.add("after");
			}
		});
		// Without a header the two lines get indexes 0 and 1; each failure goes to excetpion,
		// after still runs, and reading continues with the next line.
		assertEquals(Arrays.asList("row 0", "after", "row 1", "after"), calls);
	}
}
