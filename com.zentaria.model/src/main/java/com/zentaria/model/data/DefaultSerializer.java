/*
 * Converts typed model values between Java objects and two encodings: text attributes for XML and
 * a compact binary stream form. checkType tests whether a value fits a Primitives type,
 * toAttribute and fromAttribute map values to and from strings (mostly through
 * ModelCustomDataTypeConverter), and toBinary and fromBinary write or read one presence byte and
 * then hand the payload to PrimitiveBinarySerializer. CsBitSet values use their own private binary
 * layout in writeBitSet and readBitSet, and checkSum reduces any value to a long. No state is
 * shared between calls, but fromBinary must read values in the same type order in which toBinary
 * wrote them.
 */
package com.zentaria.model.data;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.datatransfer.PrimitiveBinarySerializer;
import com.zentaria.util.exceptions.FlException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Has no fields, so every result depends only on the arguments.
 */
public final class DefaultSerializer
   implements IBinarySerializer, IXMLSerializer
{
   @Override
   public boolean checkType(Primitives type, Object value)
   {
      // Null fits every type, matching the null handling in toAttribute and toBinary.
      if (value == null) {
         return true;
      }
      switch(type) {
      // Any object fits STRING because toAttribute turns non-String values into text with
      // toString.
      case STRING:
         return true;
      case STRINGARRAY:
         return value instanceof String[];
      case STRINGMATRIX:
         return value instanceof String[][];
      case BOOLEAN:
         return value instanceof Boolean;
      case BOOLEANARRAY:
         return value instanceof boolean[];
      case INT:
         return value instanceof Integer;
      case INTARRAY:
         return value instanceof int[];
      case INTMATRIX:
         return value instanceof int[][];
      case INTTRIARRAY:
         return value instanceof int[][][];
      case INTQUADARRAY:
         return value instanceof int[][][][];
      case BYTEARRAY:
         return value instanceof byte[];
      case LONG:
         return value instanceof Long;
      case DOUBLE:
         return value instanceof Double;
      case DOUBLEARRAY:
         return value instanceof double[];
      case DOUBLEMATRIX:
         return value instanceof double[][];
      case CSBITSET:
         return value instanceof CsBitSet;
      case CHAR:
         return value instanceof Character;
      case BYTEMATRIX:
         return value instanceof byte[][];
      case REFERENCE:
         return value instanceof DReference;
      }
      // A non-null value whose type has no case above, for example FLOATARRAY or BOOLEANMATRIX,
      // yields false here.
      return false;
   }

   @Override
   public String toAttribute(Primitives type, Object data)
   {
      // "$null" is the text marker for a missing value; fromAttribute turns it back into null
      // before looking at the type.
      if (data == null) {
         return "$null";
      }
      switch (type) {
         case BYTEARRAY:
         {
            return ModelCustomDataTypeConverter.writeByteArray((byte[]) data);
         }
         case INTARRAY:
         {
            return ModelCustomDataTypeConverter.convertIntArrayToString(data);
         }
         case INTMATRIX:
         {
            return ModelCustomDataTypeConverter.convertIntDblArrayToString(data);
         }
         case INTTRIARRAY:
         {
            StringBuilder b = ModelCustomDataTypeConverter.write3DIntArray((int[][][]) data);
            return b.toString();
         }
         case DOUBLEARRAY:
         {
            return ModelCustomDataTypeConverter.convertDoubleArrayToString(data);
         }
         case DOUBLEMATRIX:
         {
            return ModelCustomDataTypeConverter.convertDoubleDblArrayToString(data);
         }
         case DOUBLETRIARRAY:
         case DOUBLEQUADARRAY:
         case FLOATARRAY:
         case FLOATMATRIX:
         {
            // These types have no text form and fail at once instead of falling through to
            // toString.
            throw new UnsupportedOperationException("Not implemented for this data type.");
         }
         case STRING:
         {
            String s;
            if (data instanceof String) {
               s = (String) data;
            } else {
               s = data.toString();
            }
            // A leading '$' or '\' is escaped with one extra backslash, so a real string can never
            // be read back as the null marker: "$null" becomes "\$null", and fromAttribute strips
            // that backslash again. "\a" becomes "\\a" and also returns as "\a".
            if (s.length() > 0) {
               char first = s.charAt(0);
               if (first == '$' || first == '\\') {
                  return "\\" + s;
               }
            }
            return s;
         }
         case BYTEMATRIX:{
            return ModelCustomDataTypeConverter.writeByteDblArray((byte[][]) data);
         }
         case INTQUADARRAY:{
            return ModelCustomDataTypeConverter.write4DIntArray((int[][][][]) data);
         }
         case STRINGARRAY: {
            return ModelCustomDataTypeConverter.convertStringArrayToString(data);
         }
         case STRINGMATRIX: {
            return ModelCustomDataTypeConverter.convertStringDblArrayToString(data);
         }
         case BOOLEANARRAY: {
            return ModelCustomDataTypeConverter.convertBooleanArrayToString(data);
         }
         case CSBITSET: {
            return ModelCustomDataTypeConverter.convertCsBitSetToString(data);
         }
         case REFERENCE: {
            // References produce their own attribute text.
            return ((DReference) data).toAttribute(type, data);
         }
         case BOOLEAN:
         case INT:
         case LONG:
         case DOUBLE:
         case CHAR:
         // Scalars use toString; Boolean gives exactly "true" or "false", which is all that
         // fromAttribute accepts.
         default: {
            return data.toString();
         }
      }
   }

   @Override
   public Object fromAttribute(Primitives type, String data)
   {
      // Checked before the switch, so the marker means null for every type; escaped strings start
      // with a backslash and never match.
      if ("$null".equals(data)) {
         return null;
      }
      try {
         switch(type) {
         case BOOLEAN:
            // Only the exact lowercase words are accepted; "TRUE" or "1" ends in the exception
            // below.
            if (data.equals("true")) {
               return Boolean.TRUE;
            } else if (data.equals("false")) {
               return Boolean.FALSE;
            } else {
               throw new IllegalArgumentException("Boolan value (true/false) was: " + data);
            }
         case INT:
            // The valueOf parsers throw NumberFormatException on malformed text; it is not caught
            // here.
            return Integer.valueOf(data);
         case LONG:
            return Long.valueOf(data);
         case DOUBLE:
            return Double.valueOf(data);
         case STRINGARRAY:
            return ModelCustomDataTypeConverter.createStringArrayFromString(data);
         case STRINGMATRIX:
            return ModelCustomDataTypeConverter.createStringDblArrayFromString(data);
         case STRING:
         {
            // An empty attribute yields '\0', which is not a backslash, so the empty string is
            // returned unchanged.
            char firstCh = data.length() > 0 ? data.charAt(0) : '\0';
            if (firstCh == '\\') {
               // Strips exactly one leading backslash, undoing the escape added in toAttribute.
               return data.substring(1);
            } else {
               return data;
            }
         }
         case CSBITSET: {
            return ModelCustomDataTypeConverter.createCsBitSetFromString(data);
         }
         case BOOLEANARRAY: {
            return ModelCustomDataTypeConverter.createBooleanArrayFromString(data);
         }
         case BYTEMATRIX: {
            return ModelCustomDataTypeConverter.readByteDblArray(data);
         }
         case BYTEARRAY: {
            return ModelCustomDataTypeConverter.readByteArray(data);
         }
         case INTMATRIX: {
            return ModelCustomDataTypeConverter.createIntDblArrayFromString(data);
         }
         case INTARRAY: {
            return ModelCustomDataTypeConverter.createIntArrayFromString(data);
         }
         case DOUBLEMATRIX: {
            return ModelCustomDataTypeConverter.createDoubleDblArrayFromString(data);
         }
         case DOUBLEARRAY: {
            return ModelCustomDataTypeConverter.createDoubleArrayFromString(data);
         }
         case INTTRIARRAY: {
            return ModelCustomDataTypeConverter.read3DIntArray(data);
         }
         case INTQUADARRAY: {
            return ModelCustomDataTypeConverter.read4DIntArray(data);
         }
         case CHAR: {
            // Uses only the first character; an empty string makes charAt throw.
            return data.charAt(0);
         }
         case REFERENCE:{
            // Unlike toAttribute, which delegates to the reference, this method cannot rebuild a
            // reference from text alone.
            throw new IllegalArgumentException("References not supported here.");
         }
         case FLOATMATRIX:
         case FLOATARRAY:
         case DOUBLETRIARRAY:
         case DOUBLEQUADARRAY:
         case BOOLEANMATRIX:
         default: {
            throw new RuntimeException("Cannot convert unknown type: " + type + ", " + data);
         }
         }
      } catch (ModelLoader.NotConvertedException ex){
            throw new FlException(ex);   
      }
   }

   @Override
   public void toBinary(Primitives type, DataOutputStream out, Object data) throws IOException
   {
      // Every value starts with one presence byte: 0 for null with nothing after it, 1 when a
      // payload follows.
      if (data == null) {
         out.write(0);
         return;
      } 
      out.write(1);
      switch(type) {
      case STRING:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.STRING, out, data);
         break;
      case STRINGARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.STRINGARRAY, out, data);
         break;
      case STRINGMATRIX:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX, out, data);
         break;
      case BOOLEAN:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.BOOLEAN, out, data);
         break;
      case BOOLEANARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.BOOLEANARRAY, out, data);
         break;
      case BOOLEANMATRIX:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.BOOLEANMATRIX, out, data);
         break;
      case INT:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.INT, out, data);
         break;
      case INTARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.INTARRAY, out, data);
         break;
      case INTMATRIX:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.INTMATRIX, out, data);
         break;
      case INTTRIARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.INTTRIARRAY, out, data);
         break;
      case INTQUADARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.INTQUADARRAY, out, data);
         break;
      case BYTEARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.BYTEARRAY, out, data);
         break;
      case LONG:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.LONG, out, data);
         break;
      case DOUBLE:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.DOUBLE, out, data);
         break;
      case DOUBLEARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.DOUBLEARRAY, out, data);
         break;
      case DOUBLEMATRIX:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.DOUBLEMATRIX, out, data);
         break;
      case DOUBLETRIARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.DOUBLETRIARRAY, out, data);
         break;
      case DOUBLEQUADARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.DOUBLEQUADARRAY, out, data);
         break;
      case FLOATARRAY:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.FLOATARRAY, out, data);
         break;
      case FLOATMATRIX:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.FLOATMATRIX, out, data);
         break;
      case CSBITSET:
         // Bit sets use the custom layout in writeBitSet instead of PrimitiveBinarySerializer.
         writeBitSet(out, (CsBitSet)data);
         break;
      case CHAR:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.CHAR, out, data);
         break;
      case BYTEMATRIX:
         PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.BYTEMATRIX, out, data);
         break;
      // The reference writes its own payload; fromBinary rebuilds it with a new DReference bound
      // to the node's root.
      case REFERENCE:
            ((DReference)data).toBinary(type, out, data);
            break;
         default:
            // Any other type is written as its toString text in modified UTF-8.
            out.writeUTF(data.toString());
      }

   }

   @Override
   public Object fromBinary(Node node, Primitives type, DataInputStream in) throws IOException
   {
      // Consumes the presence byte written by toBinary; 0 means null and no payload follows.
      if (in.read() == 0) {
         return null;
      }
      switch(type) {
      case STRING:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.STRING, in);
      case STRINGARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.STRINGARRAY, in);
      case STRINGMATRIX:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX, in);
      case BOOLEAN:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.BOOLEAN, in);
      case BOOLEANARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.BOOLEANARRAY, in);
      case BOOLEANMATRIX:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.BOOLEANMATRIX, in);
      case INT:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.INT, in);
      case INTARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.INTARRAY, in);
      case INTMATRIX:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.INTMATRIX, in);
      case INTTRIARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.INTTRIARRAY, in);
      case INTQUADARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.INTQUADARRAY, in);
      case BYTEARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.BYTEARRAY, in);
      case LONG:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.LONG, in);
      case DOUBLE:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.DOUBLE, in);
      case DOUBLEARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.DOUBLEARRAY, in);
      case DOUBLEMATRIX:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.DOUBLEMATRIX, in);
      case DOUBLETRIARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.DOUBLETRIARRAY, in);
      case DOUBLEQUADARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.DOUBLEQUADARRAY, in);
      case FLOATARRAY:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.FLOATARRAY, in);
      case FLOATMATRIX:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.FLOATMATRIX, in);
      case CSBITSET:
         return readBitSet(in);
      case CHAR:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.CHAR, in);
      case BYTEMATRIX:
         return PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.BYTEMATRIX, in);
      case REFERENCE:
      {
        // The node is used only here, to give the new reference the root it is built with.
        DReference ref = new DReference(node.getRoot());
        ref.fromBinary(node, type, in);
        return ref;
      }
      default:
         throw new RuntimeException("Cannot read unknown type: " + type);
      }
   }

   /**
    * Layout: int size, one flag byte, an int start only when flag bit 4 is set, then the payload.
    * The low two flag bits pick the payload: 0 raw bits, 1 list of set indices, 2 list of clear
    * indices.
    */
   private void writeBitSet(DataOutputStream out, CsBitSet bs) throws IOException
   {
      int size = bs.size();
      out.writeInt(size);
      int start = bs.getStart();
      // Bit 4 is set only when start is nonzero, so the common case saves four bytes.
      int basicMethod = start != 0 ? 4 : 0;

      // Small sets are written as raw bits, larger ones as an int array of indices
      if (size <= 256) {
         out.write(basicMethod);
         if (start != 0) {
            out.writeInt(start);
         }
         bs.writeBits(out);
      } else if (bs.cardinality() <= size / 2) {
         out.write(1 | basicMethod);
         if (start != 0) {
            out.writeInt(start);
         }
         int[] x = bs.getSetIndices();
         PrimitiveBinarySerializer.writeValue(PrimitiveBinarySerializer.PrimitiveType.INTARRAY, out, x);
      } else {
         out.write(2 | basicMethod);
         if (start != 0) {
            out.writeInt(start);
         }
         int[] x = bs.getClearIndices();
         PrimitiveBinarySerializer.writeValue(PrimitiveBinarySerializer.PrimitiveType.INTARRAY, out, x);
      }
   }


   /**
    * Mirrors writeBitSet field for field; reading anything not written in that order breaks the
    * stream.
    */
   private static CsBitSet readBitSet(DataInputStream dis) throws IOException
   {
      int size = dis.readInt();
      int methodFlags = dis.read();
      int start = 0;
      // The start int is present only when writeBitSet set flag bit 4; otherwise start stays 0.
      if ((methodFlags & 4) > 0) {
         start = dis.readInt();
      }
      /** method bits */
      int method = methodFlags & 3;
      // The bounds are derived from the stored values: size 100 with start 10 gives new
      // CsBitSet(-10, 90); with start 0 it gives (0, size).
      CsBitSet cs = new CsBitSet(-start, size - start);

      if (method == 0) {
         cs.readBits(dis);
      } else if (method == 1) {
         int[] dat = (int[]) PrimitiveBinarySerializer.readValue(PrimitiveBinarySerializer.PrimitiveType.INTARRAY, dis);
         cs.setIndices(dat);
      } else if (method == 2) {
         int[] dat = (int[]) PrimitiveBinarySerializer.readValue(PrimitiveBinarySerializer.PrimitiveType.INTARRAY, dis);
         // Method 2 stores the clear bits, so every bit is set first and the listed ones are
         // cleared afterwards.
         cs.setAll(true);
         cs.clearIndices(dat);
      } else {
         // writeBitSet never produces method 3, so reaching this branch means the stream does not
         // hold the expected layout.
         throw new FlException("Internal_error_file_processing");
      }
      return cs;
   }

   /**
    * Always false for this serializer.
    */
   @Override
   public boolean isXMLBuilder()
   {
      return false;
   }

   /**
    * Always throws; this serializer never builds an object without input.
    */
   @Override
   public Object construct()
   {
      throw new UnsupportedOperationException();
   }

   /**
    * Null always gives 31. Scalars map almost directly to a number, int arrays, matrices and bit
    * sets are hashed element by element, and every other type hashes its attribute text.
    */
   @Override
   public long checkSum(Primitives hdrType, Object data)
   {
      if (data == null) {
         return 31L;
      }
      switch (hdrType) {
         case INT:
         {
            return (Integer) data;
         }
         case INTARRAY:
         {
            return hashIntArray((int[]) data);
         }
         case INTMATRIX:
         {
            return hashIntMatrix((int[][]) data);
         }
         case DOUBLE:
         {
            // The double is truncated toward zero, so 2.2 and 2.9 both give 2.
            return (long) (double) (Double) data;
         }
         case LONG:
         {
            return (Long) data;
         }
         case BOOLEAN:
         {
            // Fixed distinct constants keep true and false apart.
            return (Boolean) data ? 16L : 13L;
         }
         case CSBITSET: {
            // Only the set indices feed the hash, through the same function used for int arrays.
            return hashIntArray(((CsBitSet)data).getSetIndices());
         }
         case CHAR:{
            return (Character)data;
         }
         default:
         {
            // Types without a case here, such as strings, take the same path as text output and
            // throw where toAttribute throws.
            String s = toAttribute(hdrType, data);
            String h = "E" + s;
            // The text's hash fills the low half and the hash of "E" plus the text is shifted into
            // the high half. The low int is sign-extended before the add, so a negative text hash
            // also lowers the upper 32 bits.
            return s.hashCode() + (((long) h.hashCode()) << 32L);
         }
      }
   }

   private long hashIntMatrix(int[][] data)
   {
      // Seeded with 17 plus the row count, then each row mixed in with multiplier 1031; a null row
      // adds 13 after multiplying by 31. For {{}} the empty row hashes to 13, giving 18 * 1031 +
      // 13 = 18571.
      long hash = 17 + data.length;
      for (int[] x : data) {
         if (x == null) {
            hash = hash * 31 + 13;
         } else {
            hash = hash * 1031 + hashIntArray(x);
         }
      }
      return hash;
   }

   private long hashIntArray(int[] data)
   {
      // Seeded with 13 plus the length, then each element mixed in with multiplier 1019; long
      // arithmetic wraps silently on overflow. For {1, 2}: 15 * 1019 + 1 = 15286, then 15286 *
      // 1019 + 2 = 15576436.
      long hash = 13 + data.length;
      for (int x : data) {
         hash = hash * 1019 + x;
      }
      return hash;
   }
}
