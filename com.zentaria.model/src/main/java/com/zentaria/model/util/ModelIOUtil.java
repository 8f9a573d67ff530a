/*
 * Converts a FemInfo to and from text by saving it to a temporary .mphbin file, gzip-compressing
 * it and Base64-encoding the result; decoding runs the same steps in reverse. Both private streams
 * handle Base64 in fixed chunks. 6000 bytes, a multiple of 3, encode to exactly 8000 characters
 * with no padding, and the reader decodes 8000 characters, a multiple of 4, back to 6000 bytes, so
 * the writer's chunks decode cleanly.
 */
package com.zentaria.model.util;

import com.zentaria.nativemph.util.MphBinFile;
import com.zentaria.nativeutil.FemInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.bind.DatatypeConverter;

public class ModelIOUtil {
    private static class Base64OutputStream extends OutputStream {
        private StringBuilder encoded = new StringBuilder();
        private byte[] buffer = new byte[6000];
        int count = 0;
        static final int BUFFER_SIZE = 6000;

        /**
         * Encodes whatever bytes remain, so the final partial chunk is the only one that can carry
         * '=' padding.
         */
        public void close() {
            this.flushBuffer();
        }

        public void write(int b) throws IOException {
            // A full buffer is encoded at once, so every chunk except the last is exactly 6000
            // bytes.
            this.buffer[this.count++] = (byte)b;
            if (this.count == this.buffer.length) {
                this.flushBuffer();
            }

        }

        private void flushBuffer() {
            // Trims the buffer to the filled length so that only written bytes are encoded.
            if (this.count < this.buffer.length) {
                byte[] newBuffer = new byte[this.count];
                System.arraycopy(this.buffer, 0, newBuffer, 0, this.count);
                this.buffer = newBuffer;
            }

            this.encoded.append(DatatypeConverter.printBase64Binary(this.buffer));
            this.count = 0;
        }

        public String toString() {
            return this.encoded.toString();
        }
    }

  private static class Base64InputStream extends InputStream {
    private String text;
    
    int position = 0;
    
    int bufferIndex = 0;
    byte[] bytes = new byte[0];
    
    static final int CHUNK_SIZE = 8000;
    
    public Base64InputStream(String text) {
      this.text = text;
    }
    
    /**
     * Decodes the next chunk of text whenever the current bytes are used up, and returns -1 once
     * the text is exhausted.
     */
    public int read() {
      String chunk;
      if (this.bufferIndex == this.bytes.length) {
        // The last chunk may be shorter than 8000 characters; an empty chunk means end of input.
        if (this.position + CHUNK_SIZE >= this.text.length()) {
          chunk = this.text.substring(this.position);
        } else {
          chunk = this.text.substring(this.position, this.position + CHUNK_SIZE);
        } 
        this.position += chunk.length();
        if (chunk.length() == 0)
          return -1; 
        this.bytes = DatatypeConverter.parseBase64Binary(chunk);
        this.bufferIndex = 0;
      } 
      int content = this.bytes[this.bufferIndex++];
      // Java bytes are signed, so adding 256 maps, for example, -1 to 255; this keeps results in
      // the 0-255 range and leaves -1 for end of stream.
      if (content < 0)
        content += 256; 
      return content;
    }
  }
    
  /**
   * Saves feminfo with the string "g" into a temporary file, streams the file through gzip into
   * the Base64 buffer, then deletes the file.
   */
  public static String toBase64String(FemInfo feminfo) throws IOException {
      File feminfoFile = SystemUtil.createTempFile(".mphbin");
      MphBinFile ms = new MphBinFile(feminfoFile.getAbsolutePath(), new FemInfo[]{feminfo}, new String[]{"g"});
      ms.save();
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(feminfoFile));
      ModelIOUtil.Base64OutputStream encoded = new ModelIOUtil.Base64OutputStream();
      
      GZIPOutputStream zip = new GZIPOutputStream(encoded);
      byte[] b = new byte[1024];
      
      int bytesRead;
      while((bytesRead = in.read(b)) > 0) {
        zip.write(b, 0, bytesRead);
      }

      in.close();
      // Closing gzip writes its trailer and closes the Base64 stream, which encodes the last
      // chunk; the string is complete only after this.
      zip.close();
      feminfoFile.delete();
      return encoded.toString();
    }

    /**
     * Reverses toBase64String and returns the first object loaded from the decoded file.
     */
    public static FemInfo fromBase64String(String base64feminfo) throws IOException, FlException {
      File feminfoFile = File.createTempFile("base", ".mphbin");
      feminfoFile.deleteOnExit();
      GZIPInputStream unzip = null;
      BufferedOutputStream out = null;
      // Set only after the whole copy finishes, so a half-written file is deleted in finally.
      boolean copied = false;
      try {
        unzip = new GZIPInputStream(new Base64InputStream(base64feminfo));
        out = new BufferedOutputStream(new FileOutputStream(new File(feminfoFile.getAbsolutePath())));
        byte[] b = new byte[1024];

        int bytesRead;
        while((bytesRead = unzip.read(b)) > 0) {
          out.write(b, 0, bytesRead);
        }
        copied = true;
      } finally {
        if (unzip != null) {
          unzip.close();
        }
        if (out != null) {
          out.close();
        }
        if (!copied) {
          feminfoFile.delete();
        }
      }
      MphBinFile lo = new MphBinFile(feminfoFile.getAbsolutePath());
      lo.load();
      feminfoFile.delete();
      return lo.getObjects()[0];
    }
}
