/*
 * Writes two City rows to an xlsx sheet and reads them back. PageReadListener passes each batch of
 * rows to read::addAll, and the Lombok-made equals lets the two lists compare by their field
 * values.
 */
package com.brinedor.file.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.excel.read.listener.PageReadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelTest {

	@TempDir
	File dir;

	@Data
	@NoArgsConstructor
	@AllArgsConstructor
	public static class City {
		private String name;
		private Integer people;
	}

	@Test
	void writesAndReadsXlsx() {
		File file = new File(dir, "c.xlsx");
		List<City> cities = Arrays.asList(new City("Oslo", 700000), new City("Bergen", 290000));
		Excel.write(file, City.class).sheet("cities").doWrite(cities);

		List<City> read = new ArrayList<>();
		Excel.read(file, City.class, new PageReadListener<City>(read::addAll)).sheet().doRead();
		assertEquals(cities, read);
	}
}
