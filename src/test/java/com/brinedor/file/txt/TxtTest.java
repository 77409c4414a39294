/*
 * Exercises the Txt builders with files in a JUnit temporary directory and with in-memory readers:
 * lists with a header, annotated objects through a converter and a date pattern, an unsupported
 * record type, a column index past the end of a line, and the routing of handler failures.
 */
package com.brinedor.file.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brinedor.file.common.annotation.DateTimeFormat;
import com.brinedor.file.common.converter.Converter;
import com.brinedor.file.txt.annotation.TxtProperty;
import com.brinedor.file.txt.context.TxtReaderContext;
import com.brinedor.file.txt.handler.TxtReaderHandler;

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

class TxtTest {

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
		@TxtProperty(index = 0, converter = Upper.class)
		private String name;
		@TxtProperty(index = 1)
		@DateTimeFormat("yyyy-MM-dd")
		private Date birthday;
	}

	static class Collect extends TxtReaderHandler {
		List<Object> rows = new ArrayList<>();
		List<Long> indexes = new ArrayList<>();

		@Override
		public void handle(Object data, TxtReaderContext context) {
			rows.add(data);
			indexes.add(context.getRowIndex());
		}
	}

	/**
	 * Builds the map the reader produces when no class is set, with cell i under key i.
	 */
	private static Map<Integer, Object> row(String... cells) {
		Map<Integer, Object> map = new HashMap<>();
		for (int i = 0; i < cells.length; i++) {
			map.put(i, cells[i]);
		}
		return map;
	}

	@Test
	void listsWithHeaderRoundTripThroughPathAndHandler() throws Exception {
		File file = new File(dir, "l.txt");
		Txt.write(file, "utf-8").isHeader(true).header(Arrays.asList("h1", "h2"))
				.doWrite(Arrays.asList(Arrays.asList("a", ""), Arrays.asList("b", "c")));
		// The empty second cell of the first row leaves a line that ends in a tab.
		assertEquals(Arrays.asList("h1\th2", "a\t", "b\tc"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));

		Collect handler = new Collect();
		Txt.read(file.getPath(), "utf-8", handler).isHeader(true).doRead();
		// Splitting with limit -1 keeps the trailing empty cell, so the first row maps 1 to an
		// empty string; the skipped header is not counted, so indexes start at 0.
		assertEquals(Arrays.asList(row("a", ""), row("b", "c")), handler.rows);
		assertEquals(Arrays.asList(0L, 1L), handler.indexes);
	}

	@Test
	void objectsMapThroughConverterAndDateFormat() throws Exception {
		File file = new File(dir, "p.txt");
		Person person = new Person();
		person.name = "ann";
		person.birthday = new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02");
		Txt.write(file, "utf-8").header(Person.class).doWrite(Collections.singletonList(person));
		// No header line is written for the class; name goes through Upper and the date through
		// yyyy-MM-dd.
		assertEquals(Arrays.asList("ANN\t2020-01-02"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));

		Collect handler = new Collect();
		Txt.read(file, "utf-8").header(Person.class).doRead(handler);
		Person read = (Person) handler.rows.get(0);
		assertEquals("ann", read.name);
		// The converter lowercases the name again, and the date column is parsed with the same
		// pattern into an equal Date.
		assertEquals(person.birthday, read.birthday);
	}

	@Test
	void otherRecordTypeIsUnsupported() {
		assertThrows(UnsupportedTypeException.class,
				() -> Txt.write(new File(dir, "u.txt")).doWrite(Collections.singletonList("row")));
	}

	@Test
	void indexBeyondColumnsThrows() throws Exception {
		File file = new File(dir, "short.txt");
		Files.write(file.toPath(), "ann\n".getBytes(StandardCharsets.UTF_8));
		// The file's only line splits into one column, so birthday's index 1 is not below the
		// length 1, and the reader throws before any handler call.
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> Txt.read(file).header(Person.class).handler(new Collect()).doRead());
	}

	@Test
	void handleFailureGoesToExcetpionAndAfterStillRuns() throws Exception {
		List<String> calls = new ArrayList<>();
		Txt.read(new StringReader("1\n2\n")).doRead(new TxtReaderHandler() {
			@Override
			public void handle(Object data, TxtReaderContext context) {
				throw new IllegalStateException("row " + context.getRowIndex());
			}

			@Override
			public void excetpion(Exception e, TxtReaderContext context) {
				calls.add(e.getMessage());
			}

			@Override
			public void after(TxtReaderContext context) {
				calls.add("after");
			}
		});
		// Each handler failure goes to excetpion with row indexes 0 and 1, after still runs, and
		// reading continues with the next line.
		assertEquals(Arrays.asList("row 0", "after", "row 1", "after"), calls);
	}
}
