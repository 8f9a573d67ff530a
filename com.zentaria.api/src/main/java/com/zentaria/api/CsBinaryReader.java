/*
 * Wraps any InputStream in a BufferedInputStream whose read, available, skip and reset methods
 * throw the unchecked FlException with the key "Error_reading_file" in place of the checked
 * IOException, so application language code can read bytes without try blocks. close catches
 * IOException instead of rethrowing it.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;
import com.zentaria.util.exceptions.FlException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

@ApiDoc.TypeDoc(value = "Helper class that is used to give a user of Application Language a class for reading binary data without need for extensive error handling (making a best effort to close the stream is handled by Application Language) or extra imports.")
public class CsBinaryReader extends BufferedInputStream {
	public CsBinaryReader(InputStream input) {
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
	public int available() {
		try {
			return super.available();
		}
		catch (IOException ex) {
			// The IOException is kept as the cause, so the underlying failure still shows in the
			// stack trace.
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public int read(byte[] b) {
		try {
			// At end of stream this returns -1 rather than throwing, so callers must still check
			// the count.
			return super.read(b);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public int read(byte[] b, int off, int len) {
		try {
			return super.read(b, off, len);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public synchronized int read() {
		try {
			return super.read();
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public synchronized void reset() {
		try {
			// The base reset throws IOException, wrapped here, when no mark is set or the mark has
			// been invalidated, for example after reading more bytes than the mark's read limit.
			super.reset();
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}

	@Override
	public synchronized long skip(long n) {
		try {
			return super.skip(n);
		}
		catch (IOException ex) {
			throw new FlException("Error_reading_file", ex);
		}
	}
}
