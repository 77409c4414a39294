/*
 * Runs the program entry point with no arguments and expects t.txt in the working directory to
 * hold a tab-separated header and three rows; the file is deleted even when the check fails.
 */
package com.brinedor.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void writesTxtWithHeaderAndThreeRows() throws Exception {
		Path file = Paths.get("t.txt");
		try {
			Main.main(new String[0]);
			assertEquals(Arrays.asList("header1\theader2\theader3", "1.1\t1.2\t1.3", "2.1\t2.2\t2.3", "3.1\t3.2\t3.3"),
					Files.readAllLines(file, StandardCharsets.UTF_8));
		} finally {
			Files.deleteIfExists(file);
		}
	}
}
