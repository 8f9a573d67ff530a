/*
 * Holds one named parameter value as a string matrix, with a matching double matrix kept as a
 * cache, and places it in the model tree through ComplexPrimitive. The typed set overloads use
 * ParamValueUtil.construct to build a new instance from the caller's strings and pass it to
 * set(ParamValuePrim). That method either hands it to super.set, when the primitive sits in a
 * parent at a non-negative index, or copies the fields directly with applyValue. When a param spec
 * container exists, the write is wrapped in a MultiphysicsUtil closeable that is told whether the
 * strings changed. getDoubleArray and getDoubleMatrix fill the double cache lazily, and
 * internalReEvaluate drops it. The same class is also its own binary serializer and XML builder,
 * and both persist only the tag and the string matrix.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IXMLBuilder;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.method.ParamValueUtil;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativeutil.properties.NativePropertyValue;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class ParamValuePrim extends ComplexPrimitive<ParamValuePrim> implements IBinarySerializer, IXMLBuilder, ParamValue, NativePropertyValue {
   private String tag;
   private String[][] value;
   private double[][] doubleValues;
   /**
    * Only stored and returned by its accessors; nothing else in this class reads it.
    */
   private boolean evaluatingDefault = false;

   public ParamValuePrim(PrimitiveModelEntity petree, String param, String[][] value, double[][] doubleArrayValue) {
      // Only a PrimitiveModelEntityDb attaches the container, and it uses index -1. A later
      // set(ParamValuePrim) therefore takes the applyValue branch rather than super.set, since
      // that branch needs index >= 0. Other entities, and the null passed by fromBinary, leave the
      // parent unset.
      if (petree instanceof PrimitiveModelEntityDb) {
         this.setContainer(petree.getNode(), -1);
      }

      this.tag = param;
      this.value = value;
      this.doubleValues = doubleArrayValue;
   }

   /**
    * Leaves every field null. construct and getSerializer use it, and the XML reader fills in tag
    * and value afterwards.
    */
   private ParamValuePrim() {
   }

   /**
    * Compares only the string matrices, deeply. The tag and the double cache are ignored, and the
    * physicsHasChanged flag is not consulted.
    */
   public boolean equalsValue(Object otherObj, boolean physicsHasChanged) {
      return otherObj instanceof ParamValuePrim ? Arrays.deepEquals(this.value, ((ParamValuePrim)otherObj).value) : false;
   }

   public String getModelPath() {
      throw new UnsupportedOperationException();
   }

   /**
    * Assigns the array references, so this instance and the source share the same arrays
    * afterwards.
    */
   @Override
   protected void applyValue(ParamValuePrim value, boolean physicsChanged) {
      this.tag = value.tag;
      this.value = value.value;
      this.doubleValues = value.doubleValues;
   }

   /**
    * Returns null when no node parent is found. Many callers below pass this result straight to
    * ParamValueUtil, which then sees a null container.
    */
   public ModelEntity getContainer() {
      try {
         return (ModelEntity)this.getNodeParent().getObjectEntity();
      } catch (ComplexPrimitive.ParentNotFoundException e) {
         return null;
      }
   }

   public String[][] getValue() {
      return this.value;
   }

   /**
    * Replaces the strings without the set path, so no multiphysics notification is sent and the
    * double cache is not cleared.
    */
   public void setValue(String[][] value) {
      this.value = value;
   }

   /**
    * Like setValue, this bypasses set entirely and leaves doubleValues as it was.
    */
   public void variableMapUpdate(String[][] value) {
      this.value = value;
   }

   public double[][] getDoubleArrayValue() {
      return this.doubleValues;
   }

   public ParamValue set(String[] value, ParamSpec type) {
      this.set(ParamValueUtil.construct(this.getContainer(), this, this.tag, value, type));
      return this;
   }

   public ParamValue set(String[][] value, ParamSpec type) {
      this.set(ParamValueUtil.construct(this.getContainer(), this, this.tag, value, type));
      return this;
   }

   public ParamValue set(int line, String[] value, ParamSpec type) {
      this.set(ParamValueUtil.construct(this.getContainer(), this, line, value, type));
      return this;
   }

   public ParamValue set(String value, ParamSpec type) {
      this.set(ParamValueUtil.construct(this.getContainer(), this, this.getTag(), value, type));
      return this;
   }

   public ParamValue set(int line, String value, ParamSpec type) {
      // A null value becomes the empty string, then is written to column 0 of the given line.
      if (value == null) {
         value = "";
      }

      return this.set(line, 0, value, type);
   }

   public ParamValue set(int line, int col, String value, ParamSpec type) {
      this.set(ParamValueUtil.construct(this.getContainer(), this, line, col, value, type));
      return this;
   }

   public String get() {
      return ParamValueUtil.get(this, 0, 0);
   }

   public String get(int line) {
      return ParamValueUtil.get(this, line, 0);
   }

   public String get(int line, int col) {
      return ParamValueUtil.get(this, line, col);
   }

   public int length() {
      return this.getValue().length;
   }

   public int length(int line) {
      // Throws ArrayIndexOutOfBoundsException when line is outside the rows, and
      // NullPointerException when value is null.
      return this.getValue()[line].length;
   }

   public int getInt() {
      // parseInt accepts only integer text, so a cell such as "2.5" throws NumberFormatException.
      return Integer.parseInt(this.get(0, 0));
   }

   public int getInt(int line) {
      return Integer.parseInt(this.get(line, 0));
   }

   public int getInt(int line, int col) {
      return Integer.parseInt(this.get(line, col));
   }

   public boolean isZero() {
      return ParamValueUtil.isZero(this);
   }

   public boolean isZero(int line) {
      return ParamValueUtil.isZero(this, line);
   }

   public String getString() {
      // Guards only a matrix with zero rows. A first row that exists but is empty is left to
      // ParamValueUtil.get.
      if (this.length() == 0) {
         throw new FlException("Value_has_length_zero");
      } else {
         return this.get();
      }
   }

   public String[] getStringArray(ParamSpec type) {
      // Takes the first column of each row of the shrunk matrix. For example, {{"a","b"},{"c"}}
      // gives {"a","c"}, while a row of length 0 throws "Not_a_vector".
      String[][] tmpsa = this.getShrinked(type);
      String[] sa = new String[tmpsa.length];

      for(int k = 0; k < sa.length; ++k) {
         if (tmpsa[k].length == 0) {
            throw new FlException("Not_a_vector");
         }

         sa[k] = tmpsa[k][0];
      }

      return sa;
   }

   public String[][] getDblStringArray(ParamSpec type) {
      return ParamValueUtil.arrayCopy(this.getShrinked(type));
   }

   public String[][] getShrinked(ParamSpec type) {
      // pc stays null when the container is missing or is not a ParameterContainer, and shrink is
      // still called with that null.
      ParameterContainer pc = null;
      if (this.getContainer() instanceof ParameterContainer) {
         pc = (ParameterContainer)this.getContainer();
      }

      return type.shrink(this.getValue(), pc);
   }

   public double[] getDoubleArray(ParamSpec type) {
      return this.getDoubleArray(0, type);
   }

   public double[] getDoubleArray(int line, ParamSpec type) {
      double[][] tmp = this.getDoubleArrayValue();
      // The current cache, possibly null, is handed to checkDoubleArray, and whatever it returns
      // replaces the cache before row line is read from it.
      this.doubleValues = ParamValueUtil.checkDoubleArray(this.getContainer(), this, tmp, line, type);
      return this.doubleValues[line];
   }

   public double[][] getDoubleMatrix(ParamSpec type) {
      double[][] tmp = this.getDoubleArrayValue();
      // Same pattern as getDoubleArray, but the whole checked matrix is cached and returned.
      this.doubleValues = ParamValueUtil.checkDoubleMatrix(this.getContainer(), this, tmp, type);
      return this.doubleValues;
   }

   public String[][] getMatrix(int[] size) {
      return ParamValueUtil.getMatrix(this, size);
   }

   public String[][] getMatrix(int line, int[] size) {
      return ParamValueUtil.getMatrix(this, line, size);
   }

   public ParamValue updateValue(ParamSpec type) {
      // Only ParameterContainer owners can supply the spec context that getUpdatedValue needs.
      if (!(this.getContainer() instanceof ParameterContainer)) {
         throw new RuntimeException("Internal error: only a ParamValue owned by a ParameterContainer can be automatically updated.");
      } else {
         String[][] newValue = ParamValueUtil.getUpdatedValue((ParameterContainer)this.getContainer(), type, this.getValue());
         // A null result means no update is needed, and the instance is left untouched. Otherwise
         // the new instance carries null doubles, so the cache is rebuilt on the next numeric
         // read.
         if (newValue != null) {
            this.set(new ParamValuePrim(this.getContainer(), this.tag, newValue, null));
         }

         return this;
      }
   }

   public String getTag() {
      return this.tag;
   }

   public void set(ParamValuePrim value) {
      // Without a param spec container the write is done directly; with one it goes through
      // setChecked so the multiphysics layer is notified.
      if (MultiphysicsUtil.getParamSpecContainer(this.getContainer()) == null) {
         if (this.parent != null && this.index >= 0) {
            super.set(value);
         } else {
            this.applyValue(value, false);
         }
      } else {
         this.setChecked(value);
      }
   }

   private void setChecked(ParamValuePrim newValue) {
      try {
         // Must be computed before the write, because after applyValue or super.set the two values
         // would compare equal.
         boolean physicsHasChanged = !this.equalsValue(newValue, false);
         // The closeable is opened before the write and closed in the finally block whether or not
         // the write fails.
         MultiphysicsUtil.SetParamValueCloseable c = new MultiphysicsUtil.SetParamValueCloseable(newValue, physicsHasChanged, true);
         Throwable primaryException = null;

         try {
            if (this.parent != null && this.index >= 0) {
               super.set(newValue);
            } else {
               this.applyValue(newValue, false);
            }
         } catch (Throwable thrown) {
            primaryException = thrown;
            throw thrown;
         } finally {
            if (c != null) {
               // If the write threw and close also throws, the close failure is attached as
               // suppressed so the write's exception stays primary.
               if (primaryException != null) {
                  try {
                     c.close();
                  } catch (Throwable closeException) {
                     primaryException.addSuppressed(closeException);
                  }
               } else {
                  c.close();
               }
            }

         }

      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves unchanged through sneakyThrow, so callers see the
         // original exception type.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable unchanged, including checked ones, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public boolean checkType(Primitives prim, Object value) {
      // Accepts null or a ParamValuePrim and rejects anything else.
      return value != null && !(value instanceof ParamValuePrim) ? false : true;
   }

   public boolean isXMLBuilder() {
      return true;
   }

   public Object construct() {
      return new ParamValuePrim();
   }

   public long checkSum(Primitives prim, Object value) {
      // Checksums the passed value, not this instance.
      return ((ParamValuePrim)value).computeChecksum();
   }

   private long computeChecksum() {
      // The seed 5 is used only when tag is null; otherwise the tag's hash code is used. For
      // example, with a null tag and a matrix checksum of 2, the result is 2*31+5 = 67.
      int csum = 5;
      if (this.tag != null) {
         csum = this.tag.hashCode();
      }

      return Primitives.STRINGMATRIX.getChecksum(this.value) * 31L + csum;
   }

   public void writeXMLSection(CsXMLWriter sw, String tag, String[] attrib, boolean attribute) {
      FlStringList attrList = new FlStringList(attrib);
      // When attribute is false, the section is named "propertyValue" and tag travels as the
      // "name" attribute. When it is true, tag itself names the section. Null tag or value pairs
      // are omitted.
      if (!attribute) {
         attrList.add("name");
         attrList.add(tag);
      }

      if (this.tag != null) {
         attrList.add("param");
         attrList.add(this.tag);
      }

      if (this.value != null) {
         attrList.add("value");
         attrList.add(ModelCustomDataTypeConverter.convertStringDblArrayToString(this.value));
      }

      sw.startSection(attribute ? tag : "propertyValue", true, attrList.toArray());
      sw.endSection();
   }

   public XmlElement getXmlReader(XmlElement parent, PrimitiveParent prim, String qName, int depth, Map<String, String> attrs, Node.AbstractAttributeXmlReader.XmlObjectAdder adder) throws ModelLoader.NotConvertedException {
      // The reader writes straight into this instance's fields, which suits the empty instance
      // made by construct.
      return new ParamValueReader(parent, qName, attrs, adder);
   }

   public void toBinary(Primitives prim, DataOutputStream output, Object value) throws IOException {
      // The layout is tag then string matrix, and fromBinary reads in the same order. The double
      // cache is not written and comes back as null.
      Primitives.STRING.toBinary(output, ((ParamValuePrim)value).tag);
      Primitives.STRINGMATRIX.toBinary(output, ((ParamValuePrim)value).value);
   }

   public Object fromBinary(Node parent, Primitives prim, DataInputStream input) throws IOException {
      String valueTag = (String)Primitives.STRING.fromBinary(input);
      String[][] valueValue = (String[][])Primitives.STRINGMATRIX.fromBinary(input);
      // A null entity means the constructor attaches no container here.
      return new ParamValuePrim(null, valueTag, valueValue, null);
   }

   public static IBinarySerializer getSerializer() {
      return new ParamValuePrim();
   }

   public String toString() {
      return this.tag + " = " + Arrays.deepToString(this.value);
   }

   public ParamValuePrim copy(PrimitiveParent parent, ReferenceCopier rc) {
      // Only the parent is replaced; rc is not consulted.
      ParamValuePrim copy = (ParamValuePrim)this.clone();
      copy.parent = parent;
      return copy;
   }

   public void internalReEvaluate() {
      // Clearing the cache makes the next getDoubleArray or getDoubleMatrix recompute through
      // ParamValueUtil's check methods.
      this.doubleValues = null;
   }

   public void clearInvalidReferences() {
   }

   public boolean isEvaluatingDefault() {
      return this.evaluatingDefault;
   }

   public void setEvaluatingDefault(boolean evaluatingDefault) {
      this.evaluatingDefault = evaluatingDefault;
   }

   public void rename(String nextParam) {
      // Changes the tag directly, without the set path or any notification.
      this.tag = nextParam;
   }

   public String getEntityPath() {
      StringBuilder sb = new StringBuilder();
      ModelEntity mEnt = this.getContainer();
      // Produces "entityPath:tag" when there is a container, and just the tag when there is none.
      if (mEnt != null) {
         sb.append(ModelEntityUtil.getEntityPath(mEnt)).append(":");
      }

      sb.append(this.tag);
      return sb.toString();
   }

   /**
    * A non-static inner class, so its constructor fills the enclosing ParamValuePrim and then
    * registers that instance through addObject.
    */
   private class ParamValueReader extends Node.AbstractAttributeXmlReader {
      public ParamValueReader(XmlElement parent, String tag, Map<String, String> attrs, Node.AbstractAttributeXmlReader.XmlObjectAdder adder) throws ModelLoader.NotConvertedException {
         super(parent, tag, adder);
         ParamValuePrim.this.tag = attrs.get("param");
         String tmp = attrs.get("value");
         // A missing "value" attribute passes null to the converter.
         ParamValuePrim.this.value = ModelCustomDataTypeConverter.createStringDblArrayFromString(tmp);
         this.addObject(ParamValuePrim.this);
      }

      /**
       * Child elements are ignored; the element is read entirely from its attributes.
       */
      public void addChild(String tag, XmlElement element) {
      }
   }
}
