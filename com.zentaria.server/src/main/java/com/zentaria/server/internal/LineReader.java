package com.zentaria.server.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * Reads a single line of characters from a stream. Lines end at a line feed,
 * a carriage return or the end of the stream. Buffers that are no longer
 * used are overwritten with blanks.
 */
public class LineReader {

	/**
	 * Returns the line without its terminator, or null when the line is empty or the stream ended
	 * at once.
	 */
	public static final char[] readLine(InputStream input, String secretCookie) throws IOException {
		LineReadGuard guard = new LineReadGuard(secretCookie);

		// Start the guard thread unless running from the Eclipse launcher
		String eclipseLauncher = System.getProperty("eclipse.launcher");
		// The guard thread is not started when the launcher property ends in eclipse or
		// eclipse.exe.
		if( eclipseLauncher == null || (!eclipseLauncher.endsWith("eclipse.exe") && !eclipseLauncher.endsWith("eclipse")) )
		{
			Thread guardThread = new Thread(guard); 
			guardThread.start();
		}

		char[] cLine = new char[128];
		char[] newLine = null;

		int buflen = cLine.length;
		int count = 0;
		int in;

		w:
			while (true) {

				switch (in = input.read() ) { 
				case -1          :
				case '\n'        : break w; 
				case '\r'        :
					// A carriage return followed by something other than a line feed is stored as
					// part of the line, and the next character is pushed back.
					int next = input.read(); 
					if (next == '\n' || next == -1) break w; 
					if (!(input instanceof PushbackInputStream)) input = new PushbackInputStream(input); 
					((PushbackInputStream) input).unread(next); 
					break; 
				default          : break; 
				}

				// The buffer grows by 128 characters; buflen counts free slots left after this
				// write. The old buffer is blanked before being dropped.
				if (--buflen < 0) { 
					newLine = new char[count + 128];
					buflen = newLine.length - count - 1; 
					System.arraycopy(cLine, 0, newLine, 0, count);
					Arrays.fill(cLine, ' ');
					cLine = newLine; 
				}

				cLine[count++] = (char) in;
			}

		guard.finish();

		if (count == 0) 
			return null;

		// Copied to an exact-size array so the working buffer can be blanked.
		newLine = new char[count];
		System.arraycopy(cLine, 0, newLine, 0, count);
		Arrays.fill(cLine, ' ');

		return newLine;
	}

}
