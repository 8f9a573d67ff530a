/*
 * Character-stream version of the same wrapper: a BufferedReader over any Reader whose reading,
 * marking, readiness and skipping methods rethrow IOException as FlException with the key
 * "Error_reading_file", so application code needs no handling of checked exceptions. close catches
 * IOException instead of rethrowing it, and markSupported only forwards to the base class.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;
import com.zentaria.util.exceptions.FlException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

@ApiDoc.TypeDoc(value = "Helper class that is used to give a user of Application Language a class for reading character data without need for extensive error handling (making a best effort to close the stream is handled by Application Language) or extra imports.")
public class CsReader extends BufferedReader {
	public CsReader(Reader input) {
		super(input);
	}

	@Override
	public void close() {
		try {
			super.close();
		}
		catch (IOException cannotClose) {
			// We are already finished with the reader at this point if the close method was called, so there is no need
			// to care if the close fails.
		}
	}

	@Override
	public void mark(int readAheadLimit) {
		try {
			super.mark(readAheadLimit);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public boolean markSupported() {
		return super.markSupported();
	}

	@Override
	public int read() {
		try {
			return super.read();
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public int read(char[] cbuf, int off, int len) {
		try {
			return super.read(cbuf, off, len);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public boolean ready() {
		try {
			return super.ready();
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public void reset() {
		try {
			super.reset();
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public long skip(long n) {
		try {
			return super.skip(n);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public int read(char[] cbuf) {
		try {
			return super.read(cbuf);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public int read(CharBuffer target) {
		try {
			return super.read(target);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public String readLine() {
		try {
			return super.readLine();
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}
}
