/*
 * Binary counterpart of CsBinaryReader: a BufferedOutputStream over any OutputStream whose write
 * and flush methods rethrow IOException as FlException with the key "Error_writing_file". close
 * catches IOException instead of rethrowing it.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;
import com.zentaria.util.exceptions.FlException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@ApiDoc.TypeDoc(value = "Helper class that is used to give a user of Application Language a class for writing binary data without need for extensive error handling (making a best effort to close the stream is handled by Application Language) or extra imports.")
public class CsBinaryWriter extends BufferedOutputStream {
	public CsBinaryWriter(OutputStream output) {
		super(output);
	}

	@Override
	public void close() {
		try {
			super.close();
		}
		catch (IOException cannotClose) {
			// We are already finished with the writer at this point if the close method was called, so there is no need
			// to care if the close fails.
		}
	}

	@Override
	public void flush() {
		try {
			super.flush();
		}
		catch (IOException ex) {
			throw new FlException("Error_writing_file", ex);
		}
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		try {
			super.write(b, off, len);
		}
		catch (IOException ex) {
			throw new FlException("Error_writing_file", ex);
		}
	}

	@Override
	public synchronized void write(int b) {
		try {
			super.write(b);
		}
		catch (IOException ex) {
			throw new FlException("Error_writing_file", ex);
		}
	}

	@Override
	public void write(byte[] b) {
		try {
			// The base write(byte[]) hands off to write(b, 0, b.length), so an empty array writes
			// nothing.
			super.write(b);
		}
		catch (IOException ex) {
			throw new FlException("Error_writing_file", ex);
		}
	}
}
