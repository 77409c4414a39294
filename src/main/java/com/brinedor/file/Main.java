/*
 * Builds a header of three names and three rows of three strings each, then passes them to the Txt
 * writer chain for t.txt in UTF-8 with autoClose and isHeader turned on.
 */
package com.brinedor.file;

import com.brinedor.file.txt.Txt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Main {

	public static void main(String[] args) throws Exception {

		List h = new ArrayList();
		h.add("header1");
		h.add("header2");
		h.add("header3");

		List<List> l = new ArrayList<>();

		List l1 = new ArrayList();
		l1.add("1.1");
		l1.add("1.2");
		l1.add("1.3");
		l.add(l1);
		
		List l2 = new ArrayList();
		l2.add("2.1");
		l2.add("2.2");
		l2.add("2.3");
		l.add(l2);
		
		List l3 = new ArrayList();
		l3.add("3.1");
		l3.add("3.2");
		l3.add("3.3");
		l.add(l3);
		// The rows are raw Lists of strings, and h supplies the header values for the isHeader
		// option.
		Txt.write(new File("t.txt"),"utf-8")
		.autoClose(true)
		.isHeader(true)
		.header(h)
		.doWrite(l);

	}
}
