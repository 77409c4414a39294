/*
 * Static entry points for text I/O: every read overload reduces a path, File or stream to a Reader
 * and ends in a new TxtReaderBuilder, and every write overload reduces its target to a Writer and
 * ends in a new TxtWriterBuilder. Overloads without an encoding use the platform default charset.
 */
package com.brinedor.file.txt;

import com.brinedor.file.txt.builder.TxtReaderBuilder;
import com.brinedor.file.txt.builder.TxtWriterBuilder;
import com.brinedor.file.txt.handler.TxtReaderHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Txt读写辅助
 */
public class Txt {

    public static TxtReaderBuilder read(String filepath) throws Exception {
        return read(new File(filepath));
    }

    public static TxtReaderBuilder read(String filepath, String encoding) throws Exception {
        return read(new File(filepath), encoding);
    }

    /**
     * Attaches the handler to the builder that the file-and-encoding overload returns.
     */
    public static TxtReaderBuilder read(String filepath, String encoding, TxtReaderHandler handler) throws Exception {
        return read(new File(filepath), encoding).handler(handler);
    }

    /**
     * Opens the file at once, so a missing file throws FileNotFoundException here, before the
     * builder is configured.
     */
    public static TxtReaderBuilder read(File file) throws Exception {
        return read(new InputStreamReader(new FileInputStream(file)));
    }

    public static TxtReaderBuilder read(File file, String encoding) throws Exception {
        return read(new InputStreamReader(new FileInputStream(file), encoding));
    }

    public static TxtReaderBuilder read(InputStream inputStream) {
        return read(new InputStreamReader(inputStream));
    }

    /**
     * An unknown encoding name makes the InputStreamReader constructor throw
     * UnsupportedEncodingException.
     */
    public static TxtReaderBuilder read(InputStream inputStream, String encoding) throws Exception {
        return read(new InputStreamReader(inputStream, encoding));
    }

    /**
     * Every read overload ends here; the builder takes the reader as it is.
     */
    public static TxtReaderBuilder read(Reader reader) {
        return new TxtReaderBuilder().reader(reader);
    }

    public static TxtWriterBuilder write(String filepath) throws Exception {
        return write(new File(filepath));
    }

    public static TxtWriterBuilder write(String filepath, String encoding) throws Exception {
        return write(new File(filepath), encoding);
    }

    /**
     * FileWriter creates or truncates the file immediately and writes in the default charset.
     */
    public static TxtWriterBuilder write(File file) throws Exception {
        return write(new FileWriter(file));
    }

    /**
     * An explicit encoding needs an OutputStreamWriter over a FileOutputStream, which also creates
     * or truncates the file at once.
     */
    public static TxtWriterBuilder write(File file, String encoding) throws Exception {
        return write(new OutputStreamWriter(new FileOutputStream(file), encoding));
    }

    public static TxtWriterBuilder write(OutputStream outputStream) {
        return write(new OutputStreamWriter(outputStream));
    }

    public static TxtWriterBuilder write(OutputStream outputStream, String encoding) throws Exception {
        return write(new OutputStreamWriter(outputStream, encoding));
    }

    /**
     * Every write overload ends here, with the writer passed to the builder.
     */
    public static TxtWriterBuilder write(Writer writer) {
        return new TxtWriterBuilder().writer(writer);
    }

}
