/*
 * Pulls a few values out of model XML without building a document tree. A character scanner walks
 * the text and tracks whether it is inside a tag, ignoring any '>' inside double quotes, and hands
 * each start and end tag to a QuickReadFilter. The filter keeps a stack of open tags to know the
 * current depth and element name, and decides through startElement and endElement which tags to
 * mine. It turns matching name="value" attributes into results through nextValue and extractValue,
 * and stops the scan by clearing its active flag. Input is a string, a stream, or the model.xml or
 * dmodel.xml entry of a zip archive, optionally read through a key stored in the archive; a
 * separate routine scans the leading lines of a generated source file for a creation time or time
 * stamp.
 */
package com.zentaria.model.util;

import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import de.schlichtherle.util.zip.ZipEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All readers are static and share the patterns and alias table below. Filters keep their stack
 * and active flag across tags, so a filter instance reused for a second scan starts with whatever
 * state the first one left.
 */
public class QuickReadUtil
{
  /**
   * Matches only double-quoted name="value" pairs; group 1 is the name, group 2 the raw value with
   * entities still escaped. nextValue applies it to the tag text after the '<'.
   */
  private static Pattern attributePattern = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
  /**
   * ModelEntityFilterEmf compares its version argument with the same number, 152, written as a
   * literal, and takes the newer layout when the version is greater.
   */
  public static final int version42 = 152;
  public static final int version52a = 663;
  /**
   * Only hexadecimal character references match, so decimal and named entities pass through
   * unescapeHexEntities unchanged.
   */
  private static final Pattern hexEntityPattern = Pattern.compile("&#x([\\da-fA-F]+);");
  // type name -> { list element (db), element (emf), list element (emf) }
  private static final Map<String, String[]> typeAliases = new HashMap<>();
  public static final boolean useJavaZip = false;
  private static final char NEWLINE = '\n';

  /**
   * Each array is read by position: [0] by ModelEntityFilterDb and MaterialsFilterDb, [1] by
   * ModelEntityFilterEmf and MaterialsFilterEmf, [2] by ModelEntityFilterEmf for older versions. A
   * type missing here makes those constructors fail with a NullPointerException.
   */
  static
  {
    typeAliases.put("ModelNode", new String[] { "ModelNodeList", "modelNode", "modelNodes" });
    typeAliases.put("GeomSequence", new String[] { "GeomList", "geom", "geoms" });
    typeAliases.put("Physics", new String[] { "PhysicsList", "physics", "physints" });
    typeAliases.put("Material", new String[] { "MaterialList", "material", "materials" });
  }

  /**
   * Copies the text between matches and replaces each reference with the char of its code, e.g.
   * "a&#x41;b" becomes "aAb", since 0x41 is 65, 'A'.
   */
  private static String unescapeHexEntities(CharSequence text)
  {
    Matcher matcher = hexEntityPattern.matcher(text);

    StringBuilder result = new StringBuilder();
    int i = 0;

    while (matcher.find())
    {
      char c = (char)Integer.parseInt(matcher.group(1), 16);
      result.append(text.subSequence(i, matcher.start())).append(c);
      i = matcher.end();
    }

    // Appends the tail after the last match; with no matches this is the whole input.
    result.append(text.subSequence(i, text.length()));
    return result.toString();
  }

  /**
   * Runs the stream scan on the model entry of the archive; args are used only for encrypted
   * archives.
   */
  public static List<String> quickReadAttribute(File file, QuickReadFilter filter, boolean isEmf, String... args)
    throws IOException
  {
    return readZipEntry(file, isEmf, stream -> quickReadAttribute(stream, filter), args);
  }

  /**
   * Opens the archive, picks the entry, may swap the entry stream for one converted with a key
   * from the archive, and hands the stream to parser. Failures leave as IOException or
   * FlException, and the stream and archive are closed on every path.
   */
  private static List<String> readZipEntry(File file, boolean isEmf, Function<InputStream, List<String>> parser, String... args)
    throws IOException
  {
    InputStream stream = null;
    ZipArchive archive = null;
    try
    {
      // A missing entry fails early with FileNotFoundException, which the IOException branch below
      // rethrows unchanged.
      String entryName = isEmf ? "model.xml" : "dmodel.xml";
      archive = new ZipArchive(file);
      if (archive.getEntry(entryName) == null) {
        throw new FileNotFoundException("Missing zip entry '" + entryName + "'.");
      }

      stream = archive.getInputStream(entryName);

      // an encrypted model is read with the password and key given in the arguments
      if (args.length == 2)
      {
        // Without a key entry the two arguments are ignored and the entry is read as stored; with
        // any other argument count no key is looked up.
        ZipEntry keyEntry = archive.getEntry(ModelType.MODEL.getKeyFileName());
        if (keyEntry != null)
        {
          // args[1] must be an integer string; a NumberFormatException here surfaces as
          // FlException("Failed_to_load_model") with its cause attached.
          int i = Integer.parseInt(args[1]);
          String password = FlStringUtil.decryptString(args[0], i);
          Object[] keyData;
          try (InputStream keyStream = archive.getInputStream(keyEntry))
          {
            // Any FlException from reading the key entry is reported as "Wrong_password", dropping
            // its cause. Four entry types are expected, and only keyData[1] is used below.
            keyData = SimpleUtil.deSerializeObject(keyStream, true, password, new Class[] { String.class, String.class, Integer.class, String.class });
          }
          catch (FlException e)
          {
            throw new FlException("Wrong_password");
          }

          if (keyData != null)
          {
            // From here stream refers to the converted stream, which is what the parser reads and
            // the finally block closes.
            stream = SimpleUtil.convertInputStream(stream, true, (String)keyData[1]);
          }
        }
      }
      return parser.apply(stream);
    } catch (IOException e) {
      throw e;
    } catch (FlException e) {
      // FlException is thrown from methods without a throws clause, so it is unchecked; catching
      // it before RuntimeException passes it on instead of wrapping it again.
      throw e;
    } catch (RuntimeException e) {
      throw new FlException("Failed_to_load_model", e);
    } catch (Exception e) {
      throw new FlException("Failed_to_load_model");
    } finally {
      // Close failures are printed and swallowed, so they cannot replace the result or an
      // exception already in flight.
      try {
        if (stream != null)
          stream.close();
        if (archive != null)
          archive.close();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Scans from the first byte and turns IOException into the unchecked FlException. The stream is
   * closed when the scan ends, so it cannot be read again afterwards.
   */
  public static List<String> quickReadAttribute(InputStream stream, QuickReadFilter filter)
  {
    try
    {
      return readAttributes(new StreamCharSource(stream, 0L), filter);
    } catch (IOException e) {
      throw new FlException(e);
    }
  }

  /**
   * StringCharSource never throws, so the empty list is returned only if an IOException escapes
   * the scan.
   */
  public static List<String> quickReadAttribute(String xml, QuickReadFilter filter)
  {
    try {
      return readAttributes(new StringCharSource(xml), filter);
    } catch (IOException e) {
    }
    return Collections.emptyList();
  }

  /**
   * Tag characters collect in tag, everything between tags in text, and each completed tag goes to
   * the filter. Text is cleared only after end tags, so what endElement sees is everything since
   * the previous end tag, including whitespace and text before nested start tags. Values come back
   * in document order.
   */
  private static List<String> readAttributes(CharSource source, QuickReadFilter filter)
    throws IOException
  {
    // i is 1 while inside a tag. j counts double quotes in the current tag, so an odd count means
    // a '>' belongs to a value, e.g. in <a t="x>y"> the first '>' keeps the tag open.
    int i = 0;
    StringBuilder tag = new StringBuilder(100);
    StringBuilder text = new StringBuilder(100);
    int j = 0;
    // l1 counts characters consumed. l2 holds l1 as it stood just after the latest end or
    // self-closing tag, and is what recordEndPosition receives; -1 until an element closes.
    long l1 = 0L;
    long l2 = -1L;
    List values = new ArrayList();
    try {
      while (source.readChunk() > 0) {
        CharBuffer chars = source.getBuffer();
        while (chars.hasRemaining()) {
          char c = chars.get();

          // Counting before dispatch makes l1 include the '>' of the tag being handled.
          l1 += 1L;

          // inside a tag until a '>' that is not within quotes
          i = ((i != 0) || (c == '<')) && ((j % 2 == 1) || (c != '>')) ? 1 : 0;
          // The opening '<' is stored but the closing '>' is not, so tag.substring(1) yields
          // exactly the text between the brackets.
          if (i != 0) {
            if (c == '"')
              j++;
            tag.append(c);
          } else if (tag.length() > 0) {
            // E.g. <Design created="5"> gives Design created="5"; end tags keep their leading '/'
            // and self-closing tags their trailing '/'.
            String tagText = tag.substring(1).trim();
            if (tagText.startsWith("/")) {
              // A true result adds the trimmed, unescaped text, e.g. "\n  12 " gives "12".
              if (filter.endElement(tagText, text))
              {
                values.add(unescapeHexEntities(text.toString().trim()));
                filter.recordEndPosition(l2);
              }
              // Position and text reset after every end tag, whether or not it produced a value.
              l2 = l1;
              text.setLength(0);
            } else if ((!tagText.startsWith("?")) && (!tagText.startsWith("!--")))
            {
              // Processing instructions (<?) and comments (<!--) never reach the filter, so they
              // leave its depth stack alone.
              if (filter.startElement(tagText))
              {
                String value;
                // Called until null so the filter's matcher is released before the next tag; one
                // tag can yield several values, each recorded with the same l2.
                while ((value = filter.nextValue(tagText)) != null)
                {
                  values.add(unescapeHexEntities(value));
                  filter.recordEndPosition(l2);
                }
              }
              // Asked after every start tag, matched or not; the early return still closes the
              // source in the finally block.
              if (!filter.shouldContinue(tagText)) {
                filter.recordEndPosition(l2);
                return values;
              }

              // A self-closing tag is opened and closed at once to keep the filter's stack
              // balanced; its endElement result is ignored here, so it never yields text.
              if (tagText.endsWith("/")) {
                l2 = l1;
                filter.endElement(tagText, text);
                text.setLength(0);
              }
            }

            // Resetting the quote count keeps an unbalanced quote in one tag from affecting the
            // next.
            tag.setLength(0);
            j = 0;
          } else {
            text.append(c);
          }
        }

      }

      return values;
    }
    finally
    {
      // Closing the source also closes the stream, on an early return or an exception too.
      source.close();
    }
  }

  /**
   * Skips startPosition bytes of the entry before scanning and returns the raw XML text of each
   * element the filter accepts.
   */
  public static List<String> quickReadElement(File file, QuickReadFilter filter, long startPosition, boolean isEmf, String... args)
    throws IOException
  {
    return readZipEntry(file, isEmf, stream -> readElements(new StreamCharSource(stream, startPosition), filter), args);
  }

  /**
   * Same tag detection as readAttributes, but it copies the source text of accepted elements: once
   * capture starts, every character up to the '>' of the end tag that finishes it goes into
   * element. text is never filled here, so endElement receives it empty.
   */
  private static List<String> readElements(CharSource source, QuickReadFilter filter)
  {
    int i = 0;
    StringBuilder tag = new StringBuilder(100);
    StringBuilder element = new StringBuilder(100);
    StringBuilder text = new StringBuilder();
    int j = 0;
    int k = 0;
    List elements = new ArrayList();
    try
    {
      while (source.readChunk() > 0) {
        CharBuffer chars = source.getBuffer();
        while (chars.hasRemaining()) {
          char c = chars.get();
          // j is the capture flag; the character is appended before the tag state changes, so the
          // closing '>' of the finishing end tag is still included.
          if (j != 0) {
            element.append(c);
          }
          i = ((i != 0) || (c == '<')) && ((k % 2 == 1) || (c != '>')) ? 1 : 0;
          if (i != 0) {
            if (c == '"')
              k++;
            tag.append(c);
          } else if (tag.length() > 0) {
            String str = tag.substring(1).trim();
            if (str.startsWith("/")) {
              if (filter.endElement(str, text)) {
                elements.add(element.toString());
                element.setLength(0);
                j = 0;
              }
            } else if ((!str.startsWith("?")) && (!str.startsWith("!--"))) {
              // Capture starts only when none is running and the start tag yields a value; matches
              // nested inside a captured element do not restart it.
              if ((filter.startElement(str)) && 
                 (j == 0) && (
                 filter.nextValue(str) != null))
              {
                j = 1;
                // The start tag was consumed before capture began, so it is rebuilt from tag plus
                // '>', e.g. <value id="a">.
                element.append(tag).append('>');
              }
              if (!filter.shouldContinue(str))
              {
                return elements;
              }
              // For a self-closing tag the filter gets the element builder itself, holding the
              // rebuilt tag when capture began on it, and an accepted element is complete at once.
              if ((str.endsWith("/")) && 
                (filter
                .endElement(str, element))) {
                elements.add(element.toString());
                element.setLength(0);
                j = 0;
              }

            }

            tag.setLength(0);
            k = 0;
          }
        }
      }
    } catch (IOException e) {
      // Read errors become FlException; close errors are only logged.
      throw new FlException(e);
    } finally {
      try {
        source.close();
      } catch (IOException e) {
        FlLogger.error(e);
      }
    }
    return elements;
  }

  /**
   * Returns the first value that parses as an int, or -1. EMF files carry it as a savedInVersion
   * attribute of the root tag; other files as the content of a savedInVersion element, read until
   * a History or DesignPhysicsList tag starts.
   */
  public static int quickReadSavedInVersion(File file, boolean isEmf, String... args)
    throws IOException
  {
    QuickReadFilter filter;
    if (isEmf)
      filter = new AttributesFilter("com\\.comsol\\.mph-v\\d+:Model", 1, new String[] { "savedInVersion" });
    else {
      filter = new ContentFilter("savedInVersion", "^(History|DesignPhysicsList)\\s", false);
    }
    for (String str : quickReadAttribute(file, filter, isEmf, args))
      try {
        // Attribute results look like name=value: in "savedInVersion=42" the '=' is at index 14,
        // so "42" is parsed. Element content is parsed whole.
        return Integer.parseInt(str.substring(isEmf ? str.indexOf('=') + 1 : 0));
      }
      catch (NumberFormatException e)
      {
        // try the next value
      }
    // Reached when nothing matched or no value parsed.
    return -1;
  }

  /**
   * Returns {creation, modification} times, each -1 when not found. EMF files are read for
   * entityCreationTime and entityModifyTime attributes of the Design tag, Db files for created and
   * modified attributes and, failing that, for child elements.
   */
  public static long[] quickReadDesignCreationTime(String fileName)
  {
    InputStream stream = null;
    long[] times = { -1L, -1L };
    try
    {
      stream = new BufferedInputStream(new FileInputStream(fileName));
      List<String> values;
      // Other file types return {-1, -1} without scanning; the stream is still closed in finally.
      switch (BuilderUtil.getBuilderFileType(new File(fileName).toURI().toURL())) {
      case EMF:
        values = quickReadAttribute(stream, new AttributesFilter("com.zentaria.mphdev-v\\d:Design", 1, new String[] { "entityCreationTime", "entityModifyTime" }));

        break;
      case Db:
        values = quickReadAttribute(stream, new AttributesFilter("Design", 1, new String[] { "created", "modified" }));

        // The first scan closed its stream, so the fallback opens a second one. The inverted
        // ContentFilter returns child elements as name=value until a DesignPhysicsList tag starts.
        if (values.size() == 0) {
          try (InputStream secondStream = new BufferedInputStream(new FileInputStream(fileName))) {
            values = quickReadAttribute(secondStream, new ContentFilter("(entityCreationTime|entityModifyTime)", "^DesignPhysicsList\\s", true));
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        break;
      default:
        return times;
      }
      // The prefix picks the slot, e.g. created=100 sets times[0] to 100; a later value for the
      // same slot overwrites an earlier one.
      for (int i = 0; i < values.size(); i++) {
        String str = values.get(i);
        if (str != null) {
          if (str.startsWith("created=")) {
            times[0] = Long.parseLong(str.substring("created=".length()));
          } else if (str.startsWith("entityCreationTime=")) {
            times[0] = Long.parseLong(str.substring("entityCreationTime=".length()));
          } else if (str.startsWith("modified=")) {
            times[1] = Long.parseLong(str.substring("modified=".length()));
          } else if (str.startsWith("entityModifyTime=")) {
            times[1] = Long.parseLong(str.substring("entityModifyTime=".length()));
          }
        }
      }
      return times;
    }
    catch (IOException e)
    {
      // FlException from the scans is not caught here and reaches the caller.
      e.printStackTrace();
      return times;
    } catch (NumberFormatException e) {
      // A bad number ends the loop early, so one slot may be filled while the other stays -1.
      e.printStackTrace();
      return times;
    } finally {
      try
      {
        if (stream != null)
          stream.close(); 
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static long quickReadCodeGenerationTime(String fileName, int maxLines)
  {
    return parseTimeFromCode(fileName, maxLines, Pattern.compile("^\\s*\\*\\s*Creation time:\\s*(\\d+)\\s*$"), true);
  }

  /**
   * Looks only for a " * Time stamp: <digits>" line; the header date is not used.
   */
  public static long quickReadCodeTimeStamp(String fileName, int maxLines) {
    return parseTimeFromCode(fileName, maxLines, Pattern.compile("^\\s*\\*\\s*Time stamp:\\s*(\\d+)\\s*$"), false);
  }

  /**
   * Reads UTF-8 lines and tests each complete line against timePattern and, for creation time, the
   * header pattern. Returns the first match as a long, or -1 on no match, a read error, or after
   * maxLines lines.
   */
  private static long parseTimeFromCode(String fileName, int maxLines, Pattern timePattern, boolean isCreationTime)
  {
    InputStream stream = null;

    // The US locale lets English month names parse under any default locale; the result is epoch
    // milliseconds in the default time zone, to the minute.
    DateFormat dateFormat = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);

    // Group 1 is month name, day, year and hour:minute, the form dateFormat expects.
    Pattern headerPattern = Pattern.compile("^\\s*/\\*\\*\\s*Code generated on ([a-zA-Z]+ \\d+ \\d+, \\d+:\\d+) by .*$");
    try
    {
      stream = new BufferedInputStream(new FileInputStream(fileName));
      Charset charset = Charset.forName("UTF-8");
      byte[] bytes = new byte[4096];
      int i = bytes.length;
      int j = 0;
      StringBuilder line = new StringBuilder();
      while ((i = stream.read(bytes, 0, i)) > 0) {
        char[] chars = charset.decode(ByteBuffer.wrap(bytes, 0, i)).array();

        // line is cleared only at a newline, so lines can span chunks; a last line with no newline
        // is never tested.
        for (int k = 0; k < i; k++) {
          if (chars[k] == NEWLINE) {
            String lineText = line.toString();

            Matcher matcher = timePattern.matcher(lineText);
            // A number too large for a long is printed, and the line is then tried against the
            // header pattern.
            if ((matcher.find()) && (matcher.groupCount() == 1)) try {
                long l1 = Long.parseLong(matcher.group(1));
                return l1;
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
            Matcher headerMatcher = headerPattern.matcher(lineText);
            if ((isCreationTime) && (headerMatcher.find()) && (headerMatcher.groupCount() == 1)) {
              try {
                String date = headerMatcher.group(1);
                long l2 = dateFormat.parse(date).getTime();
                return l2;
              } catch (ParseException e) {
                e.printStackTrace();
              }
            }
            // give up after the given number of lines
            if (++j > maxLines)
            {
              // The count is checked after a line is tested, so with maxLines 3 the fourth line is
              // still tested before -1 is returned.
              return -1L;
            }
            line.setLength(0);
          } else if (chars[k] > '\037') {
            line.append(chars[k]);
          }
        }
      }
      return -1L;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      
      return -1L;
    } finally {
      try
      {
        if (stream != null)
          stream.close(); 
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Collects the listed attributes as name=value from marker tags within maxDepth, and ends the
   * scan once a tag has yielded as many as there are names. E.g. with created and modified, the
   * first hit keeps the scan going and the second ends it after that tag.
   */
  public static class AttributesFilter extends QuickReadUtil.MaxDepthFilter
  {
    private final String[] attributeNames;
    private int attributeCount = 0;

    public AttributesFilter(String marker, int maxDepth, String... attributeNames) {
      super(marker, null, maxDepth);
      this.attributeNames = attributeNames;
    }

    @Override
    protected boolean startElement(String tag)
    {
      // Counting restarts with each start tag, so the limit applies per tag; attributes of tags
      // that do not match are never offered, since readers call nextValue only after startElement
      // returns true.
      this.attributeCount = 0;
      return super.startElement(tag);
    }

    /**
     * Subclasses return Integer.MAX_VALUE so attribute hits never end the scan.
     */
    protected int getAttributeCount() {
      return this.attributeNames.length;
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      if (matcher.groupCount() == 2) {
        String str = matcher.group(1);
        if (ArrayUtil.indexOf(this.attributeNames, str) >= 0) {
          this.active = (++this.attributeCount < getAttributeCount());
          return str + "=" + matcher.group(2);
        }
      }

      return null;
    }
  }

  /**
   * Reads the stream in chunks of up to 65536 bytes, first discarding startPosition bytes, and
   * decodes each chunk as UTF-8 into buffer.
   */
  private static class StreamCharSource extends QuickReadUtil.CharSource
  {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] buffer2 = new byte[65536];
    private final InputStream stream;
    /**
     * Bytes still to discard; the first readChunk call does all the skipping.
     */
    private long skipRemaining;

    StreamCharSource(InputStream stream, long startPosition)
    {
      this.stream = stream;
      this.skipRemaining = startPosition;
    }

    @Override
    public int readChunk() throws IOException
    {
      int i = this.buffer2.length;
      int j = 1;
      // skip up to the start position first
      while ((this.skipRemaining > 0L) && (j > 0)) {
        // E.g. startPosition 70000: the first pass reads a full buffer, leaving 4464 if all 65536
        // bytes arrive, and the second asks for exactly 4464. The loop ends early when read
        // returns 0 or -1.
        if (this.skipRemaining < i) {
          // A short read leaves the rest of the skip for the next pass of the loop.
          j = this.stream.read(this.buffer2, 0, (int)this.skipRemaining);
          this.skipRemaining -= j;
        } else {
          j = this.stream.read(this.buffer2);
          this.skipRemaining -= j;
        }
      }
      int k = this.stream.read(this.buffer2);
      // At end of stream buffer becomes null and the count is not positive, which ends the
      // readers' loops.
      this.buffer = (k > 0 ? UTF8.decode(ByteBuffer.wrap(this.buffer2, 0, k)) : null);
      return k;
    }

    @Override
    public void close() throws IOException
    {
      this.stream.close();
    }
  }

  /**
   * readChunk fills buffer and returns a positive count while data remains, getBuffer exposes that
   * chunk, and close releases the input.
   */
  private static abstract class CharSource
  {
    protected CharBuffer buffer;

    abstract int readChunk()
      throws IOException;

    CharBuffer getBuffer()
    {
      return this.buffer;
    }

    abstract void close() throws IOException;
  }

  /**
   * Presents a whole string as a single chunk.
   */
  private static class StringCharSource extends QuickReadUtil.CharSource
  {
    private int remaining;

    public StringCharSource(String text)
    {
      this.buffer = CharBuffer.wrap(text);
      this.remaining = text.length();
    }

    @Override
    public int readChunk() throws IOException {
      // remaining is -1 after the first call, so the second returns -1 and ends the loop; an empty
      // string already returns 0 on the first call.
      if (this.remaining < 0) {
        this.buffer = null;
        return this.remaining;
      }

      int i = this.remaining;
      this.remaining = -1;
      return i;
    }

    @Override
    public void close() throws IOException
    {
    }
  }

  /**
   * Returns element content instead of attributes: endElement accepts the end tag after a marker
   * start tag within depth 1, and readAttributes adds its trimmed text. The scan stops at a tag
   * matching stopPattern or, without invert, at the first non-marker start tag after a marker;
   * with invert each result becomes name=content.
   */
  public static class ContentFilter extends QuickReadUtil.MaxDepthFilter
  {
    private boolean matched = false;
    private final Pattern contentPattern;
    private final boolean inverted;

    public ContentFilter(String marker, String stopPattern, boolean invert)
    {
      super(marker, null, 1);
      this.contentPattern = Pattern.compile(stopPattern);
      this.inverted = invert;
    }

    @Override
    protected boolean startElement(String tag)
    {
      boolean markerMatched = super.startElement(tag);
      // E.g. without invert and marker savedInVersion, <savedInVersion> sets matched, and the next
      // start tag that is not a marker clears active. stopPattern is tested on every start tag.
      if (((this.matched) && (!markerMatched) && (!this.inverted)) || (this.contentPattern.matcher(tag).find()))
        this.active = false;
      // matched reflects only the latest start tag, which decides what endElement accepts.
      this.matched = markerMatched;
      return this.matched;
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      boolean wasActive = this.active;
      // The base clears active on each hit; when inverted the previous state is kept.
      String str = super.extractValue(matcher);
      if ((str != null) && (this.inverted))
        this.active = wasActive;
      return str;
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      super.endElement(tag, text);
      if (this.matched) {
        if (this.inverted) {
          String str = text.toString().trim();
          text.setLength(0);
          // E.g. end tag /entityCreationTime with text " 123 " becomes entityCreationTime=123.
          text.append(tag.substring(1)).append("=").append(str);
        }
        return true;
      }
      return false;
    }
  }

  /**
   * Selects a marker element whose attributeName value equals name, for readElements, and
   * remembers the depth at which it opened. remainingCount drops when it is found, and active
   * follows whether it is still above zero.
   */
  public static class ElementFilter extends QuickReadUtil.QuickReadFilter
  {
    private final String elementName;
    private int elementDepth = -1;
    private int remainingCount;

    public ElementFilter(String marker, String attributeName, String name, int count)
    {
      super(marker, attributeName);
      this.elementName = name;
      this.remainingCount = count;
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      // Compared before the base pops, while the closing element is still on top, matching the
      // depth stored in extractValue after its push.
      boolean atElementDepth = (this.elementDepth >= 0) && (this.elementDepth == getDepth());
      super.endElement(tag, text);
      if (atElementDepth) {
        this.active = (this.remainingCount > 0);
      }
      return atElementDepth;
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      String str = super.extractValue(matcher);
      if (str != null) {
        this.active = (this.remainingCount > 0);
        // The base cleared active on the hit; it is restored here while remainingCount is above
        // zero. elementDepth is set only while it is still -1.
        if ((this.elementDepth < 0) && (this.elementName.equals(str))) {
          this.elementDepth = getDepth();
          this.remainingCount -= 1;
          return str;
        }
      }
      return null;
    }
  }

  /**
   * Reads the p:url property of IncludeDesign operations on DesignEntity tags, stopping when
   * DesignImportsList closes.
   */
  public static class ImportedUrlQuickReadDb extends QuickReadUtil.QuickReadOperationAndSettingDb
  {
    public ImportedUrlQuickReadDb()
    {
      super("DesignEntity", "DesignImportsList", "IncludeDesign", false, new String[] { "p:url" });
    }
  }

  /**
   * Reads the url setting of IncludeDesign operations, stopping when includeList closes.
   */
  public static class ImportedUrlQuickReadEmf extends QuickReadUtil.QuickReadOperationAndSettingEmf
  {
    public ImportedUrlQuickReadEmf()
    {
      super("includeList", "IncludeDesign", "url", false);
    }
  }

  /**
   * Reads the requested settings of each operation inside the material list, plus tag, name and op
   * attributes of each operation tag, and records a position per value. Setting results take the
   * form setting=value.
   */
  public static class MaterialsFilterDb extends QuickReadUtil.QuickReadOperationAndSettingDb
  {
    private static final String[] materialTags = { "tag", "name", "op" };
    private int materialDepth = -1;
    /**
     * One l2 position per value, in the order the values were found.
     */
    List<Long> endPositions = new ArrayList<Long>();

    public MaterialsFilterDb(String... settingValues) {
      super("Material", QuickReadUtil.typeAliases.get("Material")[0], null, true, settingValues);
    }

    @Override
    protected boolean startElement(String tag)
    {
      boolean markerMatched = super.startElement(tag);
      // materialDepth is fixed when the list element first starts; before that no tag is accepted.
      if (this.materialDepth < 0) {
        this.materialDepth = (this.containerName.equals(getCurrentElementName()) ? getDepth() : this.materialDepth);
      }

      return (this.materialDepth >= 0) && (markerMatched);
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      String str = getCurrentElementName();
      super.endElement(tag, text);
      // Replaces the base's stop on any container end with a depth test after the pop; at the end
      // of the list found first the depth is one below materialDepth, so the scan stops.
      if (this.containerName.equals(str)) {
        this.active = (getDepth() > this.materialDepth);
      }

      // No text value is ever added from an end tag.
      return false;
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      String value = super.extractValue(matcher);
      // valueIndex is 1-based after a name match, e.g. settingValues {"color"} with value red
      // gives color=red.
      if (value != null)
        return this.settingValues[(this.valueIndex - 1)] + "=" + value;
      // opDepth equals the current depth only inside the operation tag itself, so tag, name and op
      // come from that tag and not its children.
      if ((this.opDepth == getDepth()) && (matcher.groupCount() == 2)) {
        String attribute = matcher.group(1);
        if (ArrayUtil.indexOf(materialTags, attribute) >= 0) {
          return attribute + "=" + matcher.group(2);
        }
      }
      return null;
    }

    @Override
    protected void recordEndPosition(long position) {
      this.endPositions.add(Long.valueOf(position));
    }

    @Override
    public long[] getEndPositions() {
      return this.endPositions.stream().mapToLong(Long::longValue).toArray();
    }
  }

  /**
   * Results for the groups setting get a groups= prefix; tag, entityName and op attributes come
   * from the tag at the recorded operation depth.
   */
  public static class MaterialsFilterEmf extends QuickReadUtil.QuickReadOperationAndSettingEmf
  {
    private static final String[] materialTags = { "tag", "entityName", "op" };
    private int materialDepth = -1;

    public MaterialsFilterEmf()
    {
      super(QuickReadUtil.typeAliases.get("Material")[1], null, "groups", true);
    }

    @Override
    protected boolean startElement(String tag)
    {
      boolean markerMatched = super.startElement(tag);
      if (this.materialDepth < 0) {
        this.materialDepth = (this.containerName.equals(getCurrentElementName()) ? getDepth() : this.materialDepth);
      }

      return (this.materialDepth >= 0) && (markerMatched);
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      String str = getCurrentElementName();
      super.endElement(tag, text);
      if (this.containerName.equals(str)) {
        this.active = (getDepth() > this.materialDepth);
      }

      return false;
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      String value = super.extractValue(matcher);
      if (value != null)
        return this.settingNames[1] + "=" + value;
      if ((this.depth == getDepth()) && (matcher.groupCount() == 2)) {
        String attribute = matcher.group(1);
        if (ArrayUtil.indexOf(materialTags, attribute) >= 0)
          return attribute + "=" + matcher.group(2);
      }
      return null;
    }
  }

  /**
   * Accepts a marker tag only if the depth before its push is within maxDepth. The root is checked
   * at -1 and its child at 0, so maxDepth 1 admits elements up to two levels below the root.
   */
  public static class MaxDepthFilter extends QuickReadUtil.QuickReadFilter
  {
    private final int maxDepth;

    public MaxDepthFilter(String marker, String attributeName, int maxDepth)
    {
      super(marker, attributeName);
      this.maxDepth = maxDepth;
    }

    protected final boolean isWithinDepth() {
      return getDepth() <= this.maxDepth;
    }

    @Override
    protected boolean startElement(String tag)
    {
      boolean withinDepth = isWithinDepth();
      boolean markerMatched = super.startElement(tag);
      return (withinDepth) && (markerMatched);
    }
  }

  /**
   * Returns the op attribute of DesignMigrationVersion tags inside DesignMigrationVersionList when
   * it equals MigrationVersion. The base clears active on the first op attribute whatever its
   * value, so the scan ends after that tag, or when the list closes.
   */
  public static class MigrationVersionFilterDb extends QuickReadUtil.MaxDepthFilter
  {
    private boolean inList = false;

    public MigrationVersionFilterDb()
    {
      super("DesignMigrationVersion", "op", 2);
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      if ("DesignMigrationVersionList".equals(getCurrentElementName())) {
        this.active = false;
      }
      return super.endElement(tag, text);
    }

    @Override
    protected boolean startElement(String tag) {
      boolean markerMatched = super.startElement(tag);
      if (!this.inList) {
        // Once the list has started, inList stays true.
        this.inList = "DesignMigrationVersionList".equals(getCurrentElementName());
      }

      return (this.inList) && (markerMatched);
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      String str = super.extractValue(matcher);
      if ("MigrationVersion".equals(str)) {
        return str;
      }
      return null;
    }
  }

  /**
   * Same as the Db variant, for the operationID of value tags inside migrationList; for design
   * files features tags qualify as well.
   */
  public static class MigrationVersionFilterEmf extends QuickReadUtil.MaxDepthFilter
  {
    private boolean inList = false;

    public MigrationVersionFilterEmf(boolean isDesignFile)
    {
      super(isDesignFile ? "(value|features)" : "value", "operationID", 3);
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      if ("migrationList".equals(getCurrentElementName())) {
        this.active = false;
      }
      return super.endElement(tag, text);
    }

    @Override
    protected boolean startElement(String tag) {
      boolean markerMatched = super.startElement(tag);
      if (!this.inList) {
        this.inList = "migrationList".equals(getCurrentElementName());
      }

      return (this.inList) && (markerMatched);
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      String str = super.extractValue(matcher);
      if ("MigrationVersion".equals(str)) {
        return str;
      }
      return null;
    }
  }

  /**
   * Reads entities of a type inside its list element: tag and name attributes (and op if names
   * contains it) from each entity tag, and the text of child elements named in names as
   * child=text. Reading stops when the list closes.
   */
  public static class ModelEntityFilterDb extends QuickReadUtil.AttributesFilter
  {
    private int depth = -1;
    private String currentKey = null;
    private final String typeName;
    private final String[] keepNames;

    public ModelEntityFilterDb(String type, String... names)
    {
      super(type, 2, ArrayUtil.contains(names, "op") ? new String[] { "tag", "name", "op" } :
        new String[] { "tag", "name" });
      this.typeName = QuickReadUtil.typeAliases.get(type)[0];
      // The child element names whose text is returned; op is read as an attribute instead.
      this.keepNames = (ArrayUtil.removeAll(names, new String[] { "op" }));
    }

    @Override
    protected int getAttributeCount()
    {
      return Integer.MAX_VALUE;
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      String str = getCurrentElementName();
      // currentKey is "element:depth" of the open entity tag, compared before the pop so the depth
      // matches the one stored after the push; clearing it detaches later children.
      if ((this.currentKey != null) && (this.currentKey.equals(str + ":" + getDepth()))) {
        this.currentKey = null;
      }
      if (this.typeName.equals(str)) {
        this.active = (getDepth() > this.depth);
      }
      super.endElement(tag, text);

      // Children count only while an entity is open and within the depth limit after the pop, e.g.
      // </label> with text "Mesh" gives label=Mesh.
      if ((this.depth >= 0) && (this.currentKey != null) && (ArrayUtil.contains(this.keepNames, str)) && (isWithinDepth()))
      {
        String content = text.toString().trim();
        text.setLength(0);
        text.append(tag.substring(1)).append("=").append(content);
        return true;
      }
      return false;
    }

    @Override
    protected boolean startElement(String tag)
    {
      boolean markerMatched = super.startElement(tag);
      if (this.depth < 0) {
        // The tag that fixes depth does not set currentKey, since the else branch runs only on
        // later tags.
        this.depth = (this.typeName.equals(getCurrentElementName()) ? getDepth() : this.depth);
      }
      else if (markerMatched) {
        this.currentKey = (getCurrentElementName() + ":" + getDepth());
      }
      return (this.depth >= 0) && (markerMatched);
    }
  }

  /**
   * Reads tag, entityName and the given attributes from entity tags inside the list element
   * typeAliases[1], stopping when that list closes.
   */
  public static class ModelEntityFilterEmf extends QuickReadUtil.AttributesFilter
  {
    private int depth = -1;
    private final String typeName;

    public ModelEntityFilterEmf(String type, int version, String... names)
    {
      // Versions above 152 use value tags with depth limit 3; older ones use the typeAliases[2]
      // name with limit 2.
      super(version > 152 ? "value" : QuickReadUtil.typeAliases
        .get(type)[2], version > 152 ? 3 : 2, ArrayUtil.concat(new String[][] { { "tag", "entityName" }, names }));

      this.typeName = QuickReadUtil.typeAliases.get(type)[1];
    }

    @Override
    protected int getAttributeCount()
    {
      return Integer.MAX_VALUE;
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      String str = getCurrentElementName();
      if (this.typeName.equals(str)) {
        this.active = (getDepth() > this.depth);
      }
      return super.endElement(tag, text);
    }

    @Override
    protected boolean startElement(String tag)
    {
      boolean markerMatched = super.startElement(tag);
      if (this.depth < 0) {
        this.depth = (this.typeName.equals(getCurrentElementName()) ? getDepth() : this.depth);
      }

      return (this.depth >= 0) && (markerMatched);
    }
  }

  /**
   * Keeps a stack of open start tags, reports whether a start tag matches marker, and returns the
   * attributeName value, which also ends the scan. Readers call startElement, then nextValue until
   * null, then shouldContinue, and endElement for each end or self-closing tag.
   */
  public static class QuickReadFilter
  {
    private final String attributeName;
    private final Pattern markerPattern;
    private Matcher attributeMatcher = null;

    /**
     * Full tag text, name plus attributes, of each open element; the root is at index 0.
     */
    private final Stack<String> markerStack = new Stack<String>();
    protected boolean active = true;
    protected long stopPosition = -1L;

    public QuickReadFilter(String marker, String attributeName) {
      this.attributeName = attributeName;
      // marker is a regular expression anchored at the start and followed by whitespace or the
      // end, e.g. Design matches Design created="1" but not DesignList.
      this.markerPattern = Pattern.compile("^" + marker + "(\\s|$)");
    }

    protected boolean shouldContinue(String tag)
    {
      return this.active;
    }

    /**
     * -1 with no open element, 0 while only the root is open.
     */
    protected final int getDepth() {
      return this.markerStack.size() - 1;
    }

    /**
     * The name up to the first space, e.g. Design created="1" gives Design; empty with no open
     * element.
     */
    protected final String getCurrentElementName() {
      if (!this.markerStack.isEmpty()) {
        String str = this.markerStack.peek();
        int i = str.indexOf(' ');
        return str.substring(0, i < 0 ? str.length() : i);
      }
      return "";
    }

    /**
     * Pops for end and self-closing tags alike, but checks only real end tags, since self-closing
     * tag text does not start with '/'. E.g. </b> while a is open throws IllegalStateException; an
     * end tag with an empty stack is ignored.
     */
    protected boolean endElement(String tag, StringBuilder text) {
      if (!this.markerStack.isEmpty()) {
        String storedType = getCurrentElementName();
        this.markerStack.pop();

        String endType = tag.substring(1).trim();
        if ((tag.startsWith("/")) && 
          (!endType.startsWith(storedType))) {
          throw new IllegalStateException(
            String.format("End type '%s' does not match stored type '%s'", new Object[] { endType, storedType }));
        }

      }

      return false;
    }

    protected boolean startElement(String tag)
    {
      // Every start tag is pushed, matched or not, so depth follows the document.
      this.markerStack.push(tag);
      return this.markerPattern.matcher(tag).find();
    }

    protected boolean matchesMarker(String tag) {
      return this.markerPattern.matcher(tag).find();
    }

    /**
     * The first hit clears active, so a plain QuickReadFilter yields one value and ends the scan
     * after that tag.
     */
    protected String extractValue(Matcher matcher)
    {
      if ((this.attributeName != null) && (matcher.groupCount() == 2) && (this.attributeName.equals(matcher.group(1)))) {
        this.active = false;
        return matcher.group(2);
      }
      return null;
    }

    /**
     * The matcher survives between calls, so each call resumes after the last attribute returned,
     * and is dropped once the tag is exhausted. extractValue may reset it to empty input to end
     * the tag early.
     */
    final String nextValue(String tag) {
      if (this.attributeMatcher == null) {
        this.attributeMatcher = QuickReadUtil.attributePattern.matcher(tag);
      }
      while (this.attributeMatcher.find()) {
        String str = extractValue(this.attributeMatcher);
        if (str != null) {
          return str;
        }
      }
      this.attributeMatcher = null;
      return null;
    }

    /**
     * A read-only view of the live stack; after an early stop it lists the tags still open.
     */
    public List<String> getMarkerTrace()
    {
      return Collections.unmodifiableList(this.markerStack);
    }

    protected void recordEndPosition(long position) {
    }

    public long[] getEndPositions() {
      return new long[0];
    }

    /**
     * stopPosition stays -1 until a subclass sets it.
     */
    protected void setStopPosition(long position) {
      this.stopPosition = position;
    }

    public long getStopPosition() {
      return this.stopPosition;
    }
  }

  /**
   * A marker tag whose op matches settingName opens an operation at opDepth; inside it,
   * propertyValue children with a name from settingValues yield their value or valueMatrix
   * attribute. The operation closes with its tag or with an entityFlags child reading DISABLED,
   * and the scan ends when containerName closes.
   */
  public static class QuickReadOperationAndSettingDb extends QuickReadUtil.MaxDepthFilter
  {
    /**
     * -1 means no open operation.
     */
    protected int opDepth = -1;

    private final String[] propertyNames;
    protected final String containerName;
    protected final String settingName;
    protected final String[] settingValues;
    /**
     * -1 while searching, 0 inside an operation before a name matched in the current tag, i+1
     * after settingValues[i] matched.
     */
    protected int valueIndex = -1;

    /**
     * Holds a value seen before the name attribute of the same tag.
     */
    private String currentValue = null;

    public QuickReadOperationAndSettingDb(String marker, String containerName, String settingName, boolean valueMatrix, String... settingValues)
    {
      super(marker, "op", 3);
      this.containerName = containerName;
      this.settingName = settingName;
      this.settingValues = settingValues;
      if (valueMatrix)
        this.propertyNames = new String[] { "name", "value", "valueMatrix" };
      else
        this.propertyNames = new String[] { "name", "value" };
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      String str = getCurrentElementName();
      if (this.containerName.equals(str)) {
        this.active = false;
      }
      else if (this.opDepth > 0)
      {
        int i = getDepth();
        // Compared before the pop, so a direct child has depth opDepth+1; its text is what
        // gathered since the previous end tag. Values already returned stay in the result.
        if ((i == this.opDepth + 1) && ("entityFlags".equals(str)) && ("DISABLED".equals(text.toString().trim()))) {
          this.opDepth = -1;
          this.valueIndex = -1;
        } else if (i == this.opDepth) {
          // Leaving at opDepth must close the operation tag itself; anything else throws
          // IllegalStateException.
          if (matchesMarker(str)) {
            this.opDepth = -1;
            this.valueIndex = -1;
          } else {
            throw new IllegalStateException("Leaving wrong type according to stored level state");
          }
        }

      }

      return super.endElement(tag, text);
    }

    @Override
    protected boolean startElement(String tag)
    {
      if (this.valueIndex < 0) {
        return super.startElement(tag);
      }

      // Compared before the push, so true only for direct children of the operation tag.
      boolean atOpDepth = getDepth() == this.opDepth;
      super.startElement(tag);

      // Each start tag inside the operation resets the match, so a name in one propertyValue never
      // carries over to the next.
      this.valueIndex = 0;
      this.currentValue = null;
      return (atOpDepth) && ("propertyValue".equals(getCurrentElementName()));
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      // The base returns op and clears active; active is set again so the scan reaches the
      // settings. The op value itself is not returned.
      if (this.valueIndex < 0) {
        String str = super.extractValue(matcher);
        if (str != null) {
          this.active = true;
        }
        // With settingName null the first attribute of an accepted tag opens the operation,
        // whatever it is; otherwise only an op equal to settingName does.
        if ((this.settingName == null) || (this.settingName.equals(str))) {
          this.opDepth = getDepth();
          this.valueIndex = 0;
        }
      }
      else if (this.opDepth > 0) {
        // Either order works: with settingValues {"color"}, name="color" value="red" returns null
        // at name and red at value; value="red" name="color" stores red first and returns it at
        // name.
        if (this.propertyNames[0].equals(matcher.group(1))) {
          int i = ArrayUtil.indexOf(this.settingValues, matcher.group(2));
          if (i >= 0) {
            this.valueIndex = (i + 1);
            return this.currentValue;
          }
        }
        else if ((this.propertyNames[1].equals(matcher.group(1))) || ((this.propertyNames.length > 2) && (this.propertyNames[2]
          .equals(matcher.group(1))))) {
          this.currentValue = matcher.group(2);
          return this.valueIndex > 0 ? this.currentValue : null;
        }
      }return null;
    }
  }

  /**
   * An operationID equal to settingNames[0] opens an operation (state 0), a properties child whose
   * key equals settingNames[1] moves to state 1, and a value element under it yields its value or
   * valueArray attribute. Operations with activeFlag="false" are skipped; the scan ends when
   * containerName closes.
   */
  public static class QuickReadOperationAndSettingEmf extends QuickReadUtil.MaxDepthFilter
  {
    /**
     * -1 searching, 0 inside the operation, 1 inside the matched properties element; it indexes
     * stateNames and keyNames.
     */
    private int state = -1;
    protected int depth = -1;
    private static final String[] stateNames = { "properties", "value" };

    /**
     * Attribute expected per state: key in state 0, value in state 1, which becomes valueArray
     * when valueArray is set.
     */
    private final String[] keyNames = { "key", "value" };
    protected final String containerName;
    protected final String[] settingNames;

    public QuickReadOperationAndSettingEmf(String containerName, String operationId, String settingName, boolean valueArray)
    {
      super("value", "operationID", 3);
      this.containerName = containerName;
      this.settingNames = new String[] { operationId, settingName };
      if (valueArray)
        this.keyNames[1] = "valueArray";
    }

    @Override
    protected boolean endElement(String tag, StringBuilder text)
    {
      String str = getCurrentElementName();
      if (this.containerName.equals(str)) {
        this.active = false;
      }
      else if (this.depth > 0) {
        if ((getDepth() == this.depth) && ("value".equals(str))) {
          this.depth = -1;
          this.state = -1;
        }
        else if ((this.state == 1) && (stateNames[1].equals(str))) {
          // When the value element under the matched properties closes, the operation is dropped
          // and the search restarts.
          this.depth = -1;
          this.state = -1;
        }

      }

      return super.endElement(tag, text);
    }

    @Override
    protected boolean startElement(String tag)
    {
      if (this.state < 0) {
        return super.startElement(tag);
      }

      // Compared before the push: state 0 accepts properties tags directly inside the operation,
      // state 1 value tags directly inside a properties element.
      boolean atStateDepth = getDepth() == this.depth + this.state;
      super.startElement(tag);
      return (atStateDepth) && (stateNames[this.state].equals(getCurrentElementName()));
    }

    @Override
    protected String extractValue(Matcher matcher)
    {
      if (this.state < 0) {
        String str = super.extractValue(matcher);
        if (str != null) {
          this.active = true;
        }
        // The base cleared active on the operationID; it is set again above so the scan continues.
        if (this.settingNames[0].equals(str)) {
          this.depth = getDepth();
          this.state = 0;
        } else if (("activeFlag".equals(matcher.group(1))) && ("false".equals(matcher.group(2)))) {
          // activeFlag="false" before any matching operationID drops the tag; matcher.reset("")
          // makes the next find fail, so nextValue ends this tag.
          this.depth = -1;
          this.state = -1;

          // skip the remaining attributes of an inactive operation
          matcher.reset("");
        }
      } else if (this.depth == getDepth()) {
        // activeFlag="false" after the operationID in the same tag undoes the opening.
        if (("activeFlag".equals(matcher.group(1))) && ("false".equals(matcher.group(2)))) {
          this.depth = -1;
          this.state = -1;

          matcher.reset("");
        }
      } else if (this.keyNames[this.state].equals(matcher.group(1))) {
        switch (this.state)
        {
        case 0:
          // E.g. key="url" for ImportedUrlQuickReadEmf moves to state 1.
          if (this.settingNames[1].equals(matcher.group(2))) {
            this.state = 1;
          }
          break;
        case 1:
          // Returned raw; readAttributes unescapes it.
          return matcher.group(2);
        }
      }
      return null;
    }
  }
}
