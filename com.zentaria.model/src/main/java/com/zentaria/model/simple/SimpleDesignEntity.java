/*
 * Keeps a design entity's compiled class byte code and class names next to its inherited feature
 * data, and carries them through cloning, equality, XML saving and loading, and Java code
 * generation. The byteCode field is shared by the XML reading callbacks: startElement sets it to a
 * StringBuilder, addChild appends the element text, and endElement decodes the Base64 text into a
 * byte array. Until that sequence ends, getClassByteCode returns null. At most one byte array is
 * held, and a list with more throws UnsupportedOperationException.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.constants.XmlPropUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

public class SimpleDesignEntity
  extends SimplePropFeature
  implements DesignEntity
{
  private static final long   serialVersionUID = -6035273752170200657L;

  /**
   * Holds null, a decoded byte array, or a builder that collects Base64 text while a ByteCode
   * element is being read.
   */
  private Object              byteCode;                               // May be a byte[] or
                                                                      // StringBuilder object.
  private List<String>        classNames;

  public SimpleDesignEntity(String tag, String type)
  {
    super(tag, type);
  }

  //
  // CLONE CONSTRUCTOR
  //
  public SimpleDesignEntity(DesignEntity source)
  {
    // A null or empty source list leaves byteCode null, and a single array is stored without being
    // copied here. Two or more arrays throw, so an entity with nested classes cannot be cloned.
    super(source, true);
    // Byte code.
    List<byte[]> sourceByteCode = source.getClassByteCode();
    if (sourceByteCode != null) {
      switch (sourceByteCode.size()) {
      case 0:
        this.byteCode = null;
        break;
      case 1:
        this.byteCode = sourceByteCode.get(0);
        break;
      default:
        throw new UnsupportedOperationException("Nested classes not supported in code editor nodes");
      }
    } else {
      this.byteCode = null;
    }
    // Class names.
    List<String> sourceClassNames = source.getClassNames();
    // The names go into a new list, so later changes to the source list do not reach this clone.
    // An empty source list leaves classNames null.
    if (sourceClassNames != null && !sourceClassNames.isEmpty()) {
      this.classNames = new ArrayList<String>(sourceClassNames);
    }
  }

  /**
   * Creates a new list of the correct type to contain children of this feature. When no source
   * list is given, the new list is named "feature".
   */
  @Override
  protected SimplePropFeatureList newChildList(PropFeatureList entities)
  {
    // With a source list, the child list is built by its clone constructor. Either way,
    // setParentList links the list back to this entity.
    if (entities != null) {
      return (SimplePropFeatureList)(new SimpleDesignEntityList(entities)).setParentList(this);
    } else {
      return (SimplePropFeatureList)(new SimpleDesignEntityList("feature")).setParentList(this);
    }
  }

  //
  // CONVENIENCE METHODS
  //
  @Override
  public void touch()
  {
    // Do nothing.
  }

  //
  // GETTERS
  //
  @Override
  public List<byte[]> getClassByteCode()
  {
    // Only a finished byte array is reported, wrapped as a fixed one-element list. A null field
    // gives null as well.
    if (byteCode instanceof byte[]) {
      return Collections.singletonList((byte[])byteCode);
    } else {
      // Note. StringBuilder means that this XML parsing is still in progress so we must return null.
      return null;
    }
  }

  /**
   * Returns the stored list itself. This is null, a cloned copy, the list given to setClassNames,
   * or the fixed-size list built by readAttributes.
   */
  @Override
  public List<String> getClassNames()
  {
    return classNames;
  }

  //
  // SETTERS
  //
  @Override
  public void setClassByteCode(List<byte[]> list)
  {
    // Null and empty lists clear the byte code, and one element is stored as the array itself.
    // Longer lists throw, the same one-class limit the clone constructor keeps.
    if (list == null || list.size() == 0) {
      byteCode = null;
    } else if (list.size() == 1) {
      byteCode = list.get(0);
    } else {
      throw new UnsupportedOperationException("Nested classes not supported in code editor nodes");
    }
  }

  @Override
  public void setClassNames(List<String> list)
  {
    // The list is kept by reference, so a caller's later changes show in getClassNames and in the
    // written classNames attribute.
    classNames = list;
  }

  @Override
  protected OperationType getOperationType()
  {
    // getIdentifierName casts the result of getOperation to IDesignOperation, so the operation
    // found for this kind must implement it or a ClassCastException follows.
    return OperationType.DESIGN;
  }

  @Override
  public String getIdentifierName()
  {
    return ((IDesignOperation)getOperation()).getIdentifierName(this);
  }

  @Override
  public boolean equals(Object other)
  {
    // Names and byte code are checked only when the inherited comparison passes and the other
    // object is a DesignEntity. Otherwise the inherited result is returned unchanged.
    boolean bWin = super.equals(other);
    if (bWin && other instanceof DesignEntity) {
      // Compare names.
      List<String> names0 = getClassNames();
      List<String> names1 = ((DesignEntity)other).getClassNames();
      // A null list counts as zero names, so null and empty compare equal. Names are compared in
      // order, so ["A","B"] against ["B","A"] is unequal.
      int count0 = names0 == null ? 0 : names0.size();
      int count1 = names1 == null ? 0 : names1.size();
      if (count0 != count1) {
        return false;
      }
      for (int idx = 0; idx < count0; idx++) {
        if (!FlStringUtil.equals(names0.get(idx), names1.get(idx))) {
          return false;
        }
      }
      // Compare byte code.
      List<byte[]> bcode0 = this.getClassByteCode();
      List<byte[]> bcode1 = ((DesignEntity)other).getClassByteCode();
      // Returning true here matches bWin, since the inherited check already passed and the names
      // matched.
      if (bcode0 == null && bcode1 == null) {
        return true;
      } else if ((bcode0 == null) != (bcode1 == null)) {
        return false;
      } else if (bcode0.size() != bcode1.size()) {
        return false;
      }
      // Arrays are compared by content, so equal bytes held in distinct arrays count as equal.
      for (int idx = 0; idx < bcode0.size(); idx++) {
        if (!Arrays.equals(bcode0.get(idx), bcode1.get(idx))) {
          return false;
        }
      }
    }
    return bWin;
  }

  //
  // XML WRITING METHODS
  //
  @Override
  protected void writeContents(CsXMLWriter xml)
  {
    // ByteCode is written as Base64 text only when a finished array is held. Null or an unfinished
    // builder writes no element.
    super.writeContents(xml);
    if (byteCode instanceof byte[]) {
      xml.writeElement("ByteCode", DatatypeConverter.printBase64Binary((byte[])byteCode));
    }
  }

  @Override
  protected String[] getAttributes(boolean saveExternalData)
  {
    // classNames is added only for a non-empty list. Each name is encoded, and the array is
    // formatted by Arrays.deepToString as text such as "[a, b]", which readAttributes turns back
    // into names.
    String attr[] = super.getAttributes(saveExternalData);
    // Save class names.
    if (classNames != null && classNames.size() > 0) {
      String names1[] = classNames.toArray(new String[classNames.size()]);
      String names2[] = XmlPropUtil.encodeValues(names1);
      String value = Arrays.deepToString(names2);
      attr = ArrayUtil.concat(new String[][] { attr, { "classNames", value } });
    }
    //
    return attr;
  }

  //
  // XML READING METHODS
  //
  @Override
  protected void readAttributes(Map<String,String> atts)
  {
    // A missing classNames attribute leaves the current list as it was rather than clearing it.
    super.readAttributes(atts);
    //
    String value = atts.get("classNames");
    if (value != null) {
      String tmp[] = ArrayUtil.parseArrayString(value);
      String names[] = XmlPropUtil.decodeValues(tmp);
      // Arrays.asList gives a fixed-size list, so names cannot be added to it or removed from it.
      classNames = Arrays.asList(names);
    }
  }

  @Override
  public XmlElement startElement(String tag, Map<String,String> atts)
  {
    XmlElement newChild;
    // Opening ByteCode replaces any earlier bytes with an empty builder and returns this entity as
    // the handler for the element.
    if ("ByteCode".equals(tag)) {
      byteCode = new StringBuilder(1000);
      newChild = this;
    } else {
      newChild = super.startElement(tag, atts);
    }
    return newChild;
  }

  @Override
  public void addChild(String content, XmlElement child)
  {
    // Whitespace-only pieces are skipped, but pieces that carry text are appended untrimmed.
    if (byteCode instanceof StringBuilder) {
      if (content.trim().length() > 0) {
        ((StringBuilder)byteCode).append(content);
      }
    } else {
      super.addChild(content, child);
    }
  }

  @Override
  public XmlElement endElement(String tag)
  {
    // Non-empty text is decoded from Base64 and an empty element clears byteCode. A field that is
    // not a builder is left as it is.
    if ("ByteCode".equals(tag)) {
      if (byteCode instanceof StringBuilder) {
        StringBuilder bldr = (StringBuilder)byteCode;
        if (bldr.length() > 0) {
          byteCode = DatatypeConverter.parseBase64Binary(bldr.toString());
        } else {
          byteCode = null;
        }
      }
      return this;
    } else {
      return super.endElement(tag);
    }
  }

  //
  // JAVA CODE GENERATION
  //
  public static final int CHUNK_SIZE = 10000;

  @Override
  public void writeJavaCode(InternalJavaBackend backend)
    throws IOException
  {
    // Byte code is generated only when a finished array is held, after the inherited code.
    super.writeJavaCode(backend);
    // Byte code.
    List<byte[]> array = getClassByteCode();
    if (array != null && array.size() == 1) {
      final byte[] byteArray = array.get(0);
      // The array is split into CHUNK_SIZE pieces, with a partial tail counted as its own chunk.
      // For example, 25000 bytes gives 2 full chunks plus one of 5000, so numChunks is 3. Exactly
      // 10000 bytes gives one chunk with lastChunkSize 0.
      int numChunks = byteArray.length / CHUNK_SIZE;
      int lastChunkSize = byteArray.length % CHUNK_SIZE;
      if (lastChunkSize != 0) {
        numChunks++;
      }
      // numChunks is zero only for an empty array, which becomes a single direct setByteCode call.
      if (numChunks > 0) {
        // Make private init methods.
        List<String> methodNames = new ArrayList<String>(numChunks);
        // The current method name is read before any chunk method starts and is used as the prefix
        // of each chunk method name.
        String startingMethod = backend.getCurrentMethod();
        for (int idx = 0; idx < numChunks; idx++) {
          // Extract chunks of data.
          int size;
          byte portion[];
          // Only the last index takes the partial length. For 25000 bytes, index 2 copies bytes
          // 20000 to 24999 and writes them at offset 20000.
          if (idx >= numChunks - 1 && lastChunkSize != 0) {
            size = lastChunkSize;
            portion = Arrays.copyOfRange(byteArray, idx * CHUNK_SIZE, idx * CHUNK_SIZE
                + lastChunkSize);
          } else {
            size = CHUNK_SIZE;
            portion = Arrays.copyOfRange(byteArray, idx * CHUNK_SIZE, (idx + 1) * CHUNK_SIZE);
          }
          // Write init method for this chunk.
          String methodName = startingMethod + "_" + tag() + "_byte_code_init_" + idx;
          // Each generated method holds one chunk as a literal and copies it into the shared
          // byteArray parameter at offset idx * CHUNK_SIZE.
          backend.startMethod("private", "void", methodName, false, "byte[] byteArray");
          backend.startLine();
          backend.writeVar("byte[] portion = ");
          backend.writeValue(portion);
          backend.endLine(true);
          backend.writeCommand("System.arraycopy(portion, 0, byteArray, " + (idx * CHUNK_SIZE)
              + ", " + size + ");");
          backend.endMethod();
          //
          methodNames.add(methodName);
        }
        // The generated code allocates the full array, fills it by calling the chunk methods in
        // index order, and then passes it to setByteCode.
        backend.writeCommand("byteArray = new byte[" + byteArray.length + "];");
        for (String name : methodNames) {
          backend.writeCommand(name + "(byteArray);");
        }
        backend.writeCommand("setByteCode(feature, byteArray);");
      } else {
        // Empty byte code, so there are no chunks to copy.
        backend.writeMethodCall(null, "setByteCode", "feature".toCharArray(), byteArray);
      }
    }
  }
}
