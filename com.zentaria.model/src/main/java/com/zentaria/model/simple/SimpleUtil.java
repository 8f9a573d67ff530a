/*
 * Static helpers that move designs, features and arbitrary objects between files, streams, XML and
 * Java serialization. Reads go through convertInputStream and writes through
 * wrapWithEncryptOutputStream, and these add StreamEncryption only when the encrypted flag is set,
 * so reader and writer must agree on flag and passkey. XML reading uses SAX with a root loader
 * whose startElement builds the class named by the element through createClass and returns it, so
 * nested elements reach that object. Read paths rethrow their failures as FlException, and the two
 * design loaders close their stream and raise a system signal in finally whether or not loading
 * worked.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.classes.StreamEncryption;
import com.zentaria.util.classes.XmlSaxHandler;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.XmlElement;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class SimpleUtil
{
  public static final boolean useMethodForComparison = false;

  /**
   * Writes the design's XML as UTF-8, encrypted if asked; closing the writer in finally also
   * closes the streams beneath it, even if toXML throws partway.
   */
  public static void saveSimpleDesign(SimpleDesign design, File file, boolean encrypted) throws IOException
  {
    Charset charset = Charset.forName("UTF-8");

    OutputStream os = wrapWithEncryptOutputStream(new FileOutputStream(file), encrypted, null);

    Writer writer = new BufferedWriter(new OutputStreamWriter(os, charset));
    CsXMLWriter out = new CsXMLWriter(writer);

    try {
      design.toXML(out);
    } finally {
      writer.close();
    }
  }

  /**
   * A managed location is resolved to a local file by the file manager, while any other location's
   * URL is used as it is; the root element decides which design class is built, and the location
   * is stored as its URI.
   */
  public static SimpleDesign loadSimpleDesign(ModelFileLocation loc, boolean encrypted) throws Exception {
    SimpleDesign design = null;
    InputStream inputStream = null;
    try {
      DesignLoader loader = new DesignLoader();
      XmlSaxHandler handle = new XmlSaxHandler(loader);
      SAXParserFactory spf = newParserFactory();

      URL url;
      if (loc.isManagedFile()) {
        String path = FileManagerUtil.resolvePath(loc.toString());
        File file = FileManagerUtil.findFile(path, FileOpFlags.DEFAULT, false);
        // A managed path with no file behind it fails with a FileNotFoundException naming the path
        // as the cause.
        if (file == null) {
          throw new FlException("Failed_to_load_physics", new FileNotFoundException(path));
        }
        url = file.toURI().toURL();
      } else {
        url = loc.getUrl();
      }

      inputStream = convertInputStream(url.openStream(), encrypted, null);

      SAXParser parser = spf.newSAXParser();
      parser.parse(new InputSource(inputStream), handle);

      design = loader.design;
      loader.design.setUri(loc);
    } catch (ParserConfigurationException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (SAXException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (IOException e) {
      throw new FlException("Failed_to_load_physics", e);
    }
    finally
    {
      // The stream is closed here and not by the parser, so it is released on both success and
      // failure.
      if (inputStream != null) {
        inputStream.close();
      }
      com.zentaria.systemutils.SystemUtils.signal(2);
    }

    return design;
  }

  // A serialized design holds only the classes of this package, its properties' types and the values,
  // arrays and collections they keep; any other class in the stream is refused before it is made.
  private static final ObjectInputFilter DESIGN_FILTER = ObjectInputFilter.Config.createFilter(
    "com.zentaria.model.simple.*;com.zentaria.nativeutil.properties.Property$PropertyType;java.lang.Enum;"
    + "java.lang.String;java.lang.Number;java.lang.Integer;java.lang.Double;java.lang.Boolean;java.lang.Object;"
    + "java.util.ArrayList;java.util.Arrays$ArrayList;java.util.HashMap;java.util.LinkedHashMap;java.util.Map$Entry;!*");

  /**
   * Uses the same location handling as loadSimpleDesign, but reads one Java-serialized object
   * through DESIGN_FILTER instead of parsing XML.
   */
  public static SimpleDesign deSerializeSimpleDesign(ModelFileLocation loc, boolean encrypted)
    throws IOException
  {
    SimpleDesign design = null;
    InputStream inputStream = null;
    try
    {
      URL url;
      if (loc.isManagedFile()) {
        String path = FileManagerUtil.resolvePath(loc.toString());
        File file = FileManagerUtil.findFile(path, FileOpFlags.DEFAULT, false);
        if (file == null) {
          throw new FlException("Failed_to_load_physics", new FileNotFoundException(path));
        }
        url = file.toURI().toURL();
      } else {
        url = loc.getUrl();
      }

      inputStream = convertInputStream(url.openStream(), encrypted, null);
      ObjectInputStream objectInput = new ObjectInputStream(inputStream);
      // The filter must be set before readObject, because the stream refuses to change it once
      // reading has begun.
      objectInput.setObjectInputFilter(DESIGN_FILTER);
      Object o = objectInput.readObject();
      // A null top-level object is refused too, because instanceof is false for null.
      if (!(o instanceof SimpleDesign)) {
        throw new FlException("Failed_to_load_physics");
      }
      design = (SimpleDesign)o;
      design.setUri(loc);
    }
    catch (IOException e)
    {
      throw new FlException("Failed_to_load_physics", e);
    }
    catch (ClassNotFoundException e) {
      throw new FlException("Failed_to_load_physics", e);
    }
    finally {
      if (inputStream != null) {
        inputStream.close();
      }
      com.zentaria.systemutils.SystemUtils.signal(2);
    }

    return design;
  }

  /**
   * The file is closed after the stream overload returns or throws.
   */
  public static Object[] deSerializeObject(File loc, boolean encrypted, String passkey, Class<?>... classes) throws IOException
  {
    FileInputStream fis = new FileInputStream(loc);
    try {
      return deSerializeObject(fis, encrypted, passkey, classes);
    } finally {
      fis.close();
    }
  }

  /**
   * Put into result slots that the stream ran out before filling; callers compare by identity to
   * tell a missing object from a stored null.
   */
  public static final Object NO_OBJECT_LOADED = new Object();

  /**
   * Reads one object for each requested class, in order. For example, with classes {String,
   * Integer} and a stream that holds only a string, the result is {that string, NO_OBJECT_LOADED}.
   */
  public static Object[] deSerializeObject(InputStream is, boolean encrypted, String passkey, Class<?>... classes) throws IOException {
    ObjectInputStream istream = null;
    try {
      istream = new ObjectInputStream(convertInputStream(is, encrypted, passkey));

      Object[] objects = new Object[classes.length];
      for (int i = 0; i < classes.length; i++)
      {
        Object o;
        try
        {
          o = istream.readObject();
        } catch (EOFException e) {
          // Fewer objects in the stream than requested: mark the rest as not loaded
          Arrays.fill(objects, i, objects.length, NO_OBJECT_LOADED);
          break;
        }
        // A null is accepted for any slot, but a non-null object of the wrong class aborts the
        // whole read.
        if ((o != null) && (!classes[i].isAssignableFrom(o.getClass()))) {
          throw new FlException("Failed_to_load_object");
        }

        objects[i] = o;
      }

      return objects;
    }
    catch (IOException e) {
      throw new FlException("Failed_to_load_object", e);
    }
    catch (ClassNotFoundException e) {
      throw new FlException("Failed_to_load_object", e);
    }
    finally {
      if (istream != null)
        istream.close();
    }
  }

  public static void serializeObject(File file, boolean encrypted, String passkey, Object... objects) throws IOException
  {
    // The file stream is handed to the stream overload, which closes it through the object stream
    // once that stream exists.
    serializeObject(new FileOutputStream(file), encrypted, passkey, objects);
  }

  /**
   * Objects are written in argument order, the order deSerializeObject reads them back, with the
   * same flag and passkey needed to read.
   */
  public static void serializeObject(OutputStream os, boolean encrypted, String passkey, Object... objects) throws IOException
  {
    ObjectOutputStream ostream = null;
    try {
      os = wrapWithEncryptOutputStream(os, encrypted, passkey);
      ostream = new ObjectOutputStream(os);
      for (Object o : objects)
        ostream.writeObject(o);
    }
    finally
    {
      if (ostream != null) {
        ostream.flush();
        ostream.close();
      }
    }
  }

  /**
   * Null and an empty list count as equal: (null, null), (null, empty) and (empty, null) are true,
   * (non-empty, null) is false because equals rejects null, and otherwise list1.equals(list2)
   * decides.
   */
  public static boolean listEquals(SimplePropFeatureList list1, SimplePropFeatureList list2) {
    return ((list1 == null) && ((list2 == null) || (list2.size() == 0))) || ((list2 == null) && ((list1 == null) || (list1.size() == 0))) || ((list1 != null) && (list1.equals(list2)));
  }

  public static SimpleDesign convertToSimpleDesign(Design design) {
    // An existing SimpleDesign is returned as the same instance, not copied, so the caller shares
    // it.
    if ((design instanceof SimpleDesign)) {
      return (SimpleDesign)design;
    }

    return new SimpleDesign(design);
  }

  /**
   * The package name of this class with its trailing dot, so createClass only resolves classes in
   * this package.
   */
  private static final String packagePrefix = SimpleUtil.class.getCanonicalName().substring(0, SimpleUtil.class.getCanonicalName().lastIndexOf('.') + 1);

  /**
   * getConstructor needs parameter types that exactly match the arguments' runtime classes, so two
   * String arguments find only a (String, String) constructor, not one declared with Object.
   */
  public static <T> T createClass(String baseCanonicalName, Object... arguments)
  {
    try {
      Class clazz = Class.forName(packagePrefix + baseCanonicalName);

      Class[] classArgs = new Class[arguments.length];
      for (int i = 0; i < arguments.length; i++) {
        classArgs[i] = arguments[i].getClass();
      }
      Constructor m = clazz.getConstructor(classArgs);
      return (T)m.newInstance(arguments); } catch (ClassNotFoundException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (SecurityException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (NoSuchMethodException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (IllegalArgumentException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (InstantiationException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (IllegalAccessException e) {
      throw new FlException("Failed_to_load_physics", e);
    } catch (InvocationTargetException e) {
      // The constructor's own exception is wrapped when there is one, rather than the reflection
      // wrapper around it.
      Throwable cause = e.getCause();
      throw new FlException("Failed_to_load_physics", cause != null ? cause : e);
    }
  }

  public static boolean compareWithDesign(SimpleDesign designToCompare, Design referenceDesign, Writer modifBuilder) throws IOException
  {
    // The result is closed by try-with-resources even if compareWith throws, and in that case
    // endDocument is skipped.
    try (ComparisonResult res = new ComparisonResult(modifBuilder))
    {
      res.startDocument();
      boolean result = designToCompare.compareWith(referenceDesign, res);
      res.endDocument();
      return result;
    }
  }

  public static SimplePropFeature readFeatureFromXML(String xmlStr)
  {
    try {
      // The throwaway list is tagged tmp, so its startElement builds the feature from the element
      // name.
      SimplePropFeatureList l = new SimplePropFeatureList("tmp");
      StringReader sr = new StringReader(xmlStr);
      XmlSaxHandler handle = new XmlSaxHandler(l);
      SAXParserFactory spf = newParserFactory();
      SAXParser parser = spf.newSAXParser();
      parser.parse(new InputSource(sr), handle);
      // Returns the entry under the first tag, or null when the XML held no feature.
      return l.size() > 0 ? (SimplePropFeature)l.get(l.tags()[0]) : null;
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new FlException("Failed_to_load_physics", e);
    }
  }

  public static ModelEntityList readFeatureListFromXML(String xmlStr)
  {
    try {
      ModelListLoader l = new ModelListLoader();
      StringReader sr = new StringReader(xmlStr);
      XmlSaxHandler handle = new XmlSaxHandler(l);
      SAXParserFactory spf = newParserFactory();
      SAXParser parser = spf.newSAXParser();
      parser.parse(new InputSource(sr), handle);
      // The root element names the list class, and that list's own handlers read its contents.
      return l.list;
    } catch (ParserConfigurationException | SAXException | IOException e) {
      throw new FlException("Failed_to_load_physics", e);
    }
  }

  // Parser factory that does not resolve external entities
  private static SAXParserFactory newParserFactory() throws ParserConfigurationException, SAXException
  {
    SAXParserFactory spf = SAXParserFactory.newInstance();
    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    return spf;
  }

  /**
   * The root handler for design XML builds the design from its tag attribute, then sets the name,
   * and the version only when one is present and not empty.
   */
  private static class DesignLoader implements XmlElement
  {
    SimpleDesign design;

    private DesignLoader()
    {
    }

    public XmlElement startElement(String name, Map<String, String> attributes) {
      this.design = ((SimpleDesign)SimpleUtil.createClass(name, new Object[] { attributes.get("tag") }));
      this.design.name(attributes.get("name"));
      String version = attributes.get("version");
      if ((version != null) && (!version.isEmpty())) {
        this.design.version(version);
      }
      return this.design;
    }

    public XmlElement endElement(String name) {
      return this;
    }

    public void addChild(String name, XmlElement elem)
    {
    }
  }

  /**
   * Plays the same root-handler role for a bare list, building the class named by the root element
   * from its tag attribute.
   */
  private static class ModelListLoader
    implements XmlElement
  {
    SimpleModelEntityList<? extends ModelEntity> list;

    private ModelListLoader()
    {
    }

    public XmlElement startElement(String name, Map<String, String> attributes) {
      this.list = ((SimpleModelEntityList)SimpleUtil.createClass(name, new Object[] { attributes.get("tag") }));
      return this.list;
    }

    public XmlElement endElement(String name) {
      return this;
    }

    public void addChild(String name, XmlElement elem)
    {
    }
  }

  /**
   * Wraps the stream for decryption with a key that StreamEncryption.createKey makes from passkey;
   * when encrypted is false, the same stream comes back unchanged.
   */
  public static InputStream convertInputStream(InputStream is, boolean encrypted, String passkey)
  {
    if (encrypted) {
      return StreamEncryption.decrypt(is, StreamEncryption.createKey(passkey, 128));
    }
    return is;
  }

  /**
   * The writing counterpart of convertInputStream; data written with a given passkey can only be
   * read back through convertInputStream with the same passkey.
   */
  public static OutputStream wrapWithEncryptOutputStream(OutputStream os, boolean encrypted, String passkey) throws IOException
  {
    if (encrypted) {
      return StreamEncryption.encrypt(os, StreamEncryption.createKey(passkey, 128));
    }
    return os;
  }
}
