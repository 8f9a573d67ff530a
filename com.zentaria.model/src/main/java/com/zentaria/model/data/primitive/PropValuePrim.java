/*
 * Stores one property value of the model tree: a scalar string, a string matrix, a validity flag
 * and a sorted set of typed extra entries such as references, a selection, error arrays and cached
 * numbers. Most setters clone the object, change the clone and pass it to set, which either hands
 * it to the parent primitive or copies its state in through applyValue and then disposes the
 * clone. Extra entries are keyed by AdditionalDataTypes, and each type's ordinal serves both as
 * the child index of contained entries and as the type byte in binary data. Values are written by
 * the nested Serializer and by writeXMLSection, and read back by Serializer.fromBinary and
 * PropValueXmlReader. The first five entry types are transient: they are never saved and the
 * Property rebuilds them on demand.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IPrimitiveSerializer;
import com.zentaria.model.data.IXMLBuilder;
import com.zentaria.model.data.IXMLSerializer;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.dbmodel.PropFeatureDb;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFPropValue;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOwner;
import com.zentaria.nativeutil.properties.PropValueChanges;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.datatransfer.PrimitiveBinarySerializer;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves both as a primitive held by a Node and as the PropValue a Property works with. The
 * resolved Property is cached lazily and takes no part in equality, copying or serialization.
 */
public class PropValuePrim extends ComplexPrimitive<PropValuePrim> implements IXMLBuilder, PrimitiveParent, PropValue {
   /**
    * Element name and attribute key that match the literals written by getSectionName and
    * addNameAttribute.
    */
   public static final String PROPERTYVALUE = "propertyValue";
   public static final String ATTRIBUTENAME = "name";
   private Property property;
   private String value;
   /**
    * The matrix form of the value, independent of the scalar field: either, both or neither may be
    * set, and each is saved under its own flag bit.
    */
   private String[][] valueMatrix;
   /**
    * Starts true. In binary it is stored only as bit 4 of the header, so a header without that bit
    * reads back as false.
    */
   private boolean valid = true;
   /**
    * Null whenever no extra entry exists, because removeEntry returns null after the last pair and
    * parse returns null when nothing matched. This lets isNull and computeFlags test for null
    * alone.
    */
   PropValuePrim.AdditionalData additionalData;
   /**
    * Bit 1 (SYNCHRONIZED_FLAG) makes getProperty and setProperty register this value with its
    * Property through ensurePropValue. Bit 2 (TRANSIENT_DATA_FLAG) records that
    * refreshTransientData already ran. The code tests the literals 1 and 2 rather than the named
    * constants.
    */
   byte flags = 1;
   private static final byte SYNCHRONIZED_FLAG = 1;
   private static final byte TRANSIENT_DATA_FLAG = 2;

   /**
    * An unsynced value starts with flags 0, so resolving its Property does not call
    * ensurePropValue until setSynchronized sets bit 1.
    */
   public PropValuePrim(boolean unsynced) {
      this.flags = (byte)(unsynced ? 0 : 1);
   }

   /**
    * Copies the field references as they are, including the very same AdditionalData instance.
    * flags is not copied and keeps its initializer value 1.
    */
   protected PropValuePrim(PropValuePrim v) {
      this.property = v.property;
      this.value = v.value;
      this.valueMatrix = v.valueMatrix;
      this.valid = v.valid;
      this.additionalData = v.additionalData;
   }

   /**
    * Builds a value from a legacy EMF property. A composite index of -1 and an encryption key of 0
    * mean absent and add no entry. Every other item goes through putMigrationValue, which skips
    * nulls and stores reference paths as MigrationDReference objects that
    * getMigrationReferenceStrings can later read back as text.
    */
   public PropValuePrim(EMFPropValue oldProp, EMFAbstractSelection selFeat) {
      this.value = oldProp.getValue();
      this.valueMatrix = oldProp.getValueArray();
      this.valid = oldProp.isValid();
      int idx = oldProp.getCompositeIndex();
      if(idx != -1) {
         this.putMigrationValue(PropValuePrim.AdditionalDataTypes.CompositeIndex, Integer.valueOf(idx));
      }

      int key = oldProp.getEncryptionKey();
      if(key != 0) {
         this.putMigrationValue(PropValuePrim.AdditionalDataTypes.EncryptionKey, Integer.valueOf(key));
      }

      if(selFeat != null) {
         this.putMigrationValue(PropValuePrim.AdditionalDataTypes.Selection, AbstractSelectionPrim.extractSelection(selFeat));
      }

      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.ErrorArray, oldProp.getArrayErrorValue());
      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.ErrorMatrix, oldProp.getMatrixErrorValue());
      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.UnitError, oldProp.getUnitErrorValue());
      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.ValueRows, oldProp.getValueRows());
      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.Reference, oldProp.getReferenceEncoded());
      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.ReferenceContainerList, oldProp.getReferenceContainerListEncoded());
      this.putMigrationValue(PropValuePrim.AdditionalDataTypes.ReferenceArray, oldProp.getReferenceArrayEncoded());
   }

   /**
    * Wraps legacy reference data before storing it. A single path for Reference or
    * ReferenceContainerList becomes one MigrationDReference. The path array for ReferenceArray
    * becomes an ArrayList of them, the list type that getReferenceArrayUnfiltered casts to. Other
    * types are stored unchanged. Containers are set before the entry is put, and putAdditional is
    * used directly, so no clone or set takes place.
    */
   private void putMigrationValue(PropValuePrim.AdditionalDataTypes type, Object val) {
      if(val != null) {
         if(type != PropValuePrim.AdditionalDataTypes.Reference && type != PropValuePrim.AdditionalDataTypes.ReferenceContainerList) {
            if(type == PropValuePrim.AdditionalDataTypes.ReferenceArray) {
               String[] vl = (String[])val;
               ArrayList l = new ArrayList(vl.length);
               String[] paths = vl;
               int count = vl.length;

               for(int i = 0; i < count; ++i) {
                  String v = paths[i];
                  l.add(new MigrationDReference(v));
               }

               val = l;
            }
         } else {
            val = new MigrationDReference((String)val);
         }

         this.setContainers(type, val, false);
         this.putAdditional(type, val);
      }

   }

   public PropValuePrim(String value, boolean unsynced) {
      this.value = value;
      this.flags = (byte)(unsynced?0:1);
   }

   /**
    * Keeps the caller's array itself rather than a copy, and leaves the scalar value null.
    */
   public PropValuePrim(String[][] valueMatrix, boolean unsynced) {
      this.valueMatrix = valueMatrix;
      this.flags = (byte)(unsynced?0:1);
   }

   /**
    * Copies the clone's state into this object and re-links the extra entries to it. When the old
    * and new data both hold a Resettable under the same type, the old object is placed back into
    * the new array and receives the new value through internalSet, so the old object keeps its
    * identity. Every entry then gets this as container, and each DReference, alone or in a list,
    * registers this through addReference. The Property hears of the change through
    * updateDependence only when sendEvent is true.
    */
   @Override
   protected void applyValue(PropValuePrim v, boolean sendEvent) {
      this.value = v.value;
      this.valueMatrix = v.valueMatrix;
      this.valid = v.valid;
      PropValuePrim.AdditionalData oldData = this.additionalData;
      this.additionalData = v.additionalData;
      int i;
      int idx;
      // The swap runs before the container pass below, so the retained old objects are the ones
      // that get re-parented to this.
      if(oldData != null && oldData.entries != null && this.additionalData != null) {
         for(i = 0; i < oldData.entries.length; i += 2) {
            if(oldData.entries[i + 1] instanceof Resettable) {
               idx = this.additionalData.indexOf((PropValuePrim.AdditionalDataTypes)oldData.entries[i]);
               if(idx != -1) {
                  Object oldVal = this.additionalData.entries[idx + 1];
                  this.additionalData.entries[idx + 1] = oldData.entries[i + 1];
                  ((Resettable)this.additionalData.entries[idx + 1]).internalSet(oldVal, sendEvent);
               }
            }
         }
      }

      List l;
      // Both direct DReferences and DReferences inside a List register back to this value; other
      // list items are only given their container.
      if(this.additionalData != null) {
         for(i = 0; i < this.additionalData.entries.length; i += 2) {
            this.setContainers((PropValuePrim.AdditionalDataTypes)this.additionalData.entries[i], this.additionalData.entries[i + 1], false);
            if(this.additionalData.entries[i + 1] instanceof DReference) {
               ((DReference)this.additionalData.entries[i + 1]).addReference(this);
            } else if(this.additionalData.entries[i + 1] instanceof List) {
               l = (List)this.additionalData.entries[i + 1];

               for(idx = 0; idx < l.size(); ++idx) {
                  if(l.get(idx) instanceof DReference) {
                     ((DReference)l.get(idx)).addReference(this);
                  }
               }
            }
         }
      }

      if(sendEvent && this.property != null) {
         this.property.updateDependence(this);
      }

   }

   /**
    * Creates the AdditionalData on first use; the sorted insertion itself is done by
    * AdditionalData.put.
    */
   private void putAdditional(PropValuePrim.AdditionalDataTypes type, Object value) {
      if(this.additionalData == null) {
         this.additionalData = new PropValuePrim.AdditionalData();
      }

      this.additionalData.put(type, value);
   }

   /**
    * Stores the result of removeEntry, which is null after the last pair goes, so the
    * null-when-empty rule holds.
    */
   private void removeAdditional(PropValuePrim.AdditionalDataTypes type) {
      if(this.additionalData != null) {
         this.additionalData = this.additionalData.removeEntry(type);
      }

   }

   /**
    * Null both when no extra data exists and when the type is absent; callers cannot tell the two
    * apart.
    */
   private Object getAdditional(PropValuePrim.AdditionalDataTypes type) {
      return this.additionalData == null?null:this.additionalData.get(type);
   }

   /**
    * Copy-on-write setter behind most public setters. Null removes the entry. Otherwise the value
    * first gets this as container, then a clone carrying the new entry is passed to set. Example:
    * setIntValue(3) clones, puts IntValue=3 into the clone, and set then applies it to this
    * object.
    */
   private void setAdditionalCopy(PropValuePrim.AdditionalDataTypes type, Object value) {
      if(value == null) {
         this.removeAdditionalCopy(type);
      } else {
         this.setContainers(type, value, false);
         PropValuePrim v = this.clone();
         v.putAdditional(type, value);
         this.set(v);
      }

   }

   /**
    * In-place variant with no clone and no set. commit uses it on its own clone so that several
    * changes reach set as a single step.
    */
   private void setAdditional(PropValuePrim.AdditionalDataTypes type, Object value) {
      if(value == null) {
         this.removeAdditional(type);
      } else {
         this.setContainers(type, value, false);
         this.putAdditional(type, value);
      }

   }

   /**
    * Clones and calls set only when the type is present, so removing an absent entry causes no set
    * at all.
    */
   private void removeAdditionalCopy(PropValuePrim.AdditionalDataTypes type) {
      if(this.additionalData != null && this.additionalData.containsType(type)) {
         PropValuePrim v = this.clone();
         v.removeAdditional(type);
         this.set(v);
      }
   }

   /**
    * The AdditionalData copy constructor clones the pair array and every Resettable entry. Lists,
    * arrays and boxed values stay shared by both objects, so such values must be replaced, not
    * changed in place, to leave the original untouched.
    */
   @Override
   public PropValuePrim clone() {
      PropValuePrim v = (PropValuePrim)super.clone();
      if(this.additionalData != null) {
         v.additionalData = new PropValuePrim.AdditionalData(this.additionalData);
      }

      return v;
   }

   /**
    * With a parent, the clone is passed on to ComplexPrimitive.set. Without one, its state is
    * applied here with no event. The clone's additionalData is cleared first so that its
    * finalDispose does not dispose entries that now belong to this object.
    */
   @Override
   public void set(PropValuePrim v) {
      if(this.parent != null) {
         super.set(v);
      } else {
         this.applyValue(v, false);
         v.additionalData = null;
         v.finalDispose();
      }

   }

   /**
    * Accepts null or any PropValuePrim and rejects every other value.
    */
   @Override
   public boolean checkType(Primitives p, Object value) {
      return value != null && !(value instanceof PropValuePrim)?false:true;
   }

   @Override
   public boolean isXMLBuilder() {
      return false;
   }

   /**
    * Instances are built through Serializer.construct; this override always throws
    * UnsupportedOperationException.
    */
   @Override
   public Object construct() {
      throw new UnsupportedOperationException();
   }

   /**
    * Returns true when there is no Property, when any extra entry exists, when the default cannot
    * be read, or when the value equals the default. Returns false when the Property's annotations
    * ask for always-save. The matrix is checked before the scalar, so with both set only the
    * matrix is compared. Example: value "5" against default "5" gives true; against default "6" it
    * gives false.
    */
   public boolean isNotAlwaysSaveAndDefaultEqualToFeatureDefault() {
      if(this.property == null) {
         return true;
      } else if(this.property.getAnnotations().isAlwaysSave()) {
         return false;
      } else if(this.additionalData != null) {
         return true;
      } else if(this.valueMatrix != null) {
         try {
            String[][] std = this.property.getDefaultMatrix();
            return Arrays.deepEquals(this.valueMatrix, std);
         } catch (FlException e) {
            return true;
         }
      } else if(this.value != null) {
         try {
            String std1 = this.property.getDefault();
            return Objects.equals(this.value, std1);
         } catch (FlException e) {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * Builds a flat name/value attribute list after the caller's extra attributes: value,
    * valueMatrix, valid only when false, the name, then the persistent extra entries through
    * toStringList. The second startSection argument is false only when some entry is an
    * IXMLBuilder. In that case those entries, such as the Selection, are written as nested
    * sections named after their type, and PropValueXmlReader.startElement matches that name on
    * reading.
    */
   @Override
   public void writeXMLSection(CsXMLWriter out, String mapName, String[] extraAttributes, boolean reuse) {
      FlStringList attrs = new FlStringList(extraAttributes);
      if(this.value != null) {
         attrs.add("value");
         attrs.add(this.value);
      }

      if(this.valueMatrix != null) {
         attrs.add("valueMatrix");
         attrs.add(ModelCustomDataTypeConverter.convertStringDblArrayToString(this.valueMatrix));
      }

      if(!this.valid) {
         attrs.add("valid");
         attrs.add("false");
      }

      this.addNameAttribute(attrs, mapName);
      if(this.additionalData != null) {
         this.additionalData.toStringList(attrs);
         boolean hasXmlBuilders = this.additionalData.hasXmlBuilder();
         out.startSection(this.getSectionName(mapName), !hasXmlBuilders, attrs.toArray());
         if(hasXmlBuilders) {
            this.additionalData.writeXmlBuilders(out);
         }
      } else {
         out.startSection(this.getSectionName(mapName), true, attrs.toArray());
      }

      out.endSection();
   }

   /**
    * Ignores the map name and always returns the PROPERTYVALUE text; overriding it changes the
    * element name that is written.
    */
   protected String getSectionName(String map) {
      return "propertyValue";
   }

   /**
    * Adds the map name under the key "name" as one pair of the flat attribute list.
    */
   protected void addNameAttribute(FlStringList attributes, String mapName) {
      attributes.add("name");
      attributes.add(mapName);
   }

   /**
    * The returned reader fills this instance's fields directly while it is being constructed.
    */
   @Override
   public XmlElement getXmlReader(XmlElement parent, PrimitiveParent primParent, String name, int index, Map<String, String> atts, Node.AbstractAttributeXmlReader.XmlObjectAdder adder) throws ModelLoader.NotConvertedException {
      return new PropValuePrim.PropValueXmlReader(parent, name, atts, adder);
   }

   /**
    * Returns null instead of throwing when no parent node is found, which makes
    * AdditionalData.parse create MigrationDReference placeholders.
    */
   private Node getParentNode() {
      try {
         return this.getNodeParent();
      } catch (ComplexPrimitive.ParentNotFoundException e) {
         return null;
      }
   }

   public static IPrimitiveSerializer getSerializer() {
      return new PropValuePrim.Serializer();
   }

   /**
    * Links extra entries back to this value. With onlyPrim false, a DReference, or a collection
    * holding at least one DReference, gets defineContainer and the method returns at that point.
    * Otherwise any ContainedPrimitive, alone or inside a collection, gets setContainer with the
    * type's ordinal as its index. That is the same index that lookUpComplexPrimitive, dGet and
    * dSet use. applyTo passes onlyPrim true, which skips the DReference step.
    */
   private void setContainers(PropValuePrim.AdditionalDataTypes type, Object entries, boolean onlyPrim) {
      if(!onlyPrim) {
         if(entries instanceof DReference) {
            ((DReference)entries).defineContainer(this);
            return;
         }

         if(entries instanceof Collection) {
            boolean match = false;
            Iterator l = ((Collection)entries).iterator();

            while(l.hasNext()) {
               Object item = l.next();
               if(item instanceof DReference) {
                  ((DReference)item).defineContainer(this);
                  match = true;
               }
            }

            if(match) {
               return;
            }
         }
      }

      if(entries instanceof ContainedPrimitive) {
         ((ContainedPrimitive)entries).setContainer(this, type.ordinal());
      } else if(entries instanceof Collection) {
         Collection items = (Collection)entries;
         Iterator it = items.iterator();

         while(it.hasNext()) {
            Object item1 = it.next();
            if(item1 instanceof ContainedPrimitive) {
               ((ContainedPrimitive)item1).setContainer(this, type.ordinal());
            }
         }
      }

   }

   /**
    * Compares the persistent fields strictly, validity included. The transient cached numbers are
    * compared only when transientCheck is set.
    */
   @Override
   public boolean equalsValue(Object v, boolean transientCheck) {
      return this.equalsPersistentPart(v, false) && (!transientCheck || this.equalsTransientPart(v));
   }

   /**
    * Compares value, matrix, validity and the saved extra entries. With compareEvent true,
    * validity is ignored and skipEvents types are left out. When only one side has extra data, the
    * non-null side is compared against null, which counts as equal only if it holds nothing but
    * transient entries. Example: IntValue alone against null data is equal.
    */
   public boolean equalsPersistentPart(Object val, boolean compareEvent) {
      if(!(val instanceof PropValuePrim)) {
         return false;
      } else {
         PropValuePrim v = (PropValuePrim)val;
         if(this.value == null?v.value != null:!this.value.equals(v.value)) {
            return false;
         } else if(!Arrays.deepEquals(this.valueMatrix, v.valueMatrix)) {
            return false;
         } else if(this.valid != v.valid && !compareEvent) {
            return false;
         } else if(this.additionalData == v.additionalData) {
            return true;
         } else {
            return this.additionalData != null?this.additionalData.equalsForEvents(v.additionalData, compareEvent):v.additionalData.equalsForEvents(this.additionalData, compareEvent);
         }
      }
   }

   /**
    * Compares only the transient entries, in both directions. Unlike the persistent check, extra
    * data against null is never equal here, because equalsAdditional rejects anything that is not
    * an AdditionalData.
    */
   public boolean equalsTransientPart(Object val) {
      if(!(val instanceof PropValuePrim)) {
         return false;
      } else {
         PropValuePrim v = (PropValuePrim)val;
         if(this.additionalData == v.additionalData) {
            return true;
         } else {
            return this.additionalData != null?this.additionalData.equalsAdditional(v.additionalData):v.additionalData.equalsAdditional(this.additionalData);
         }
      }
   }

   /**
    * A true result makes equalsPersistentValues treat the pair as equal. For a non-composite
    * matrix property, a null partner counts as equal. So does a change where the matrices are
    * equal and only the scalar text differs. Every other case falls back to equalsPersistentPart
    * with validity and skipEvents types ignored.
    */
   @Override
   public boolean filterSetEvent(Resettable<?> v) {
      PropValuePrim vp = (PropValuePrim)v;
      Property prop = this.getProperty();
      return prop != null && !prop.isComposite() && prop.isMatrixType() && (v == null || !FlStringUtil.equals(vp.getValue(), this.getValue()) && Arrays.deepEquals(vp.getValueArray(), this.getValueArray()))?true:this.equalsPersistentPart(v, true);
   }

   /**
    * The name comes from the Property. If getName throws IllegalStateException, the attribute name
    * at this index without its first two characters is used, or "prop" when there is no slot. A
    * matrix shows at most the first four cells of row 0 and skips nulls: row {a, b, null, c, d}
    * prints [a, b, c].
    */
   @Override
   public String toString() {
      String s;
      try {
         s = this.getName() + " = ";
      } catch (IllegalStateException e) {
         if(this.parent != null && this.index >= 0) {
            s = this.parent.getNodeParent().getAttributeName(this.index).substring(2) + " = ";
         } else {
            s = "prop = ";
         }
      }

      if(this.value != null) {
         s = s + this.value;
      } else if(this.valueMatrix != null) {
         String f = "";
         if(this.valueMatrix.length > 0 && this.valueMatrix[0] != null) {
            for(int i = 0; i < this.valueMatrix[0].length && i < 4; ++i) {
               if(this.valueMatrix[0][i] != null) {
                  if(f.length() == 0) {
                     f = "[" + this.valueMatrix[0][i];
                  } else {
                     f = f + ", " + this.valueMatrix[0][i];
                  }
               }
            }
         }

         if(f.length() == 0) {
            f = "[]";
         } else {
            f = f + "]";
         }

         // Extra data is appended after a newline only in the matrix case; when a scalar value is
         // set, the extra data is not shown.
         if(this.additionalData != null) {
            s = s + f + "\n" + this.additionalData;
         } else {
            s = s + f;
         }
      } else if(this.additionalData != null) {
         s = s + this.additionalData;
      } else {
         s = s + "PropValue";
      }

      return s;
   }

   /**
    * Checksums come from Serializer.checkSum; this override always throws.
    */
   @Override
   public long checkSum(Primitives type, Object o) {
      throw new RuntimeException("Unsupported here");
   }

   /**
    * The first index is an AdditionalDataTypes ordinal, matching the index that setContainers
    * hands out. Further indexes are resolved by that entry, which must then be a PrimitiveParent.
    * Example: {6, 2} fetches the Selection entry (ordinal 6) and asks it for its child 2. Extra
    * data must exist.
    */
   @Override
   public Object lookUpComplexPrimitive(int[] indexes) {
      Object val = this.additionalData.get(PropValuePrim.AdditionalDataTypes.values()[indexes[0]]);
      if(indexes.length > 1) {
         val = ((PrimitiveParent)val).lookUpComplexPrimitive(ArrayUtil.subArray(indexes, 1, indexes.length));
      }

      return val;
   }

   @Override
   public PropertyOwner.Container getContainer() {
      return this.getNodeParent().getObjectEntity();
   }

   /**
    * Resolves the Property lazily from the owning PropFeature's operation, using the attribute
    * name without its first two characters. While the root is pre-initializing it returns null
    * without caching, so a later call tries again. If the feature has no operation, the field
    * stays null and the lookup repeats on each call. Once found, and only if bit 1 of flags is
    * set, the Property is told about this value through ensurePropValue.
    */
   @Override
   public Property getProperty() {
      if(this.property == null) {
         if(this.parent != null && this.index != -1) {
            Node parent = this.parent.getNodeParent();
            if(parent.getRoot().isPreInitialize()) {
               return null;
            }

            PropFeature fea = (PropFeature)parent.getObjectEntity();
            String name = this.getNameInternal();
            IOperation op = fea.getOperation();
            if(op != null) {
               this.property = op.getPropSet().getFromAllProperty(name.substring(2));
            }

            if(this.property != null && (this.flags & 1) != 0) {
               this.property.ensurePropValue(this);
            }
         }

         return this.property;
      } else {
         return this.property;
      }
   }

   /**
    * Reads the raw attribute name from the parent node at this index, so a parent must be set.
    */
   protected String getNameInternal() {
      return this.parent.getNodeParent().getAttributeName(this.index);
   }

   /**
    * Replaces any cached Property, unlike getProperty; null is stored as is and skips
    * registration.
    */
   public void setProperty(Property prop) {
      this.property = prop;
      if(this.property != null && (this.flags & 1) != 0) {
         this.property.ensurePropValue(this);
      }

   }

   /**
    * Sets bit 1. After construction, nothing in this class clears it again.
    */
   public void setSynchronized() {
      this.flags = (byte)(this.flags | 1);
   }

   /**
    * Null when no Property resolves, for example while the root is pre-initializing.
    */
   public String getName() {
      Property prop = this.getProperty();
      return prop != null?prop.getName():null;
   }

   @Override
   public String getPropertyName() {
      return this.getName();
   }

   private Model getFeatureModel() {
      return this.getFeature().getModel();
   }

   /**
    * Decrypts only when a positive key is stored and the feature's model asks for decrypted
    * attributes. Otherwise the stored text is returned as is, which may be the encrypted form.
    */
   @Override
   public String getValue() {
      return this.isEncrypted() && this.getFeatureModel().decryptAttributes()?FlStringUtil.decryptString(this.value, this.getEncryptionKey()):this.value;
   }

   /**
    * Encrypts the new text with the current key before the clone is applied, so the value field
    * always holds the stored form.
    */
   @Override
   public void setValue(String value) {
      PropValuePrim v = this.clone();
      if(this.isEncrypted()) {
         value = FlStringUtil.encryptString(value, this.getEncryptionKey());
      }

      v.value = value;
      this.set(v);
   }

   @Override
   public String[][] getValueArray() {
      return this.valueMatrix;
   }

   /**
    * Stores the caller's array itself, so later writes into that array bypass set.
    */
   @Override
   public void setValueArray(String[][] valueMatrix) {
      PropValuePrim v = this.clone();
      v.valueMatrix = valueMatrix;
      this.set(v);
   }

   @Override
   public void variableMapUpdate(String value) {
      this.setValue(value);
   }

   @Override
   public void variableMapUpdate(String[][] valueMatrix) {
      this.setValueArray(valueMatrix);
   }

   /**
    * Throws FlException unless the Property has selection type. A selection supplied by the
    * SelectionProperty itself takes precedence over the stored one. getSelectionRaw skips both the
    * type check and this external lookup.
    */
   @Override
   public AbstractSelection getSelection() {
      if(!this.getProperty().getType().equals(Property.PropertyType.SELECTION)) {
         FlException ex = new FlException("Not_a_selection_property");
         ex.addParameterPair("Property", this.getName());
         throw ex;
      } else {
         AbstractSelection sel = ((SelectionProperty)this.getProperty()).getExternalSelection();
         if(sel != null) {
            return sel;
         } else {
            sel = (AbstractSelection)this.getAdditional(PropValuePrim.AdditionalDataTypes.Selection);
            return sel;
         }
      }
   }

   @Override
   public AbstractSelection getSelectionRaw() {
      return (AbstractSelection)this.getAdditional(PropValuePrim.AdditionalDataTypes.Selection);
   }

   /**
    * Passing null removes the Selection entry; any other value goes through clone and set.
    */
   public void setSelection(AbstractSelection selection) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.Selection, selection);
   }

   @Override
   public ModelEntity getReference() {
      if(!this.getProperty().getType().equals(Property.PropertyType.REFERENCE)) {
         FlException ex = new FlException("Not_a_reference_property");
         ex.addParameterPair("Property", this.getName());
         throw ex;
      } else {
         return this.getReferenceNoCheck();
      }
   }

   /**
    * Null when no reference is stored or when the stored DReference no longer resolves to a node.
    */
   public ModelEntity getReferenceNoCheck() {
      DReference ref = (DReference)this.getAdditional(PropValuePrim.AdditionalDataTypes.Reference);
      if(ref != null) {
         Node n = ref.resolve();
         if(n != null) {
            ModelEntity me = (ModelEntity)n.getObjectEntity();
            return me;
         }
      }

      return null;
   }

   /**
    * The DReference is created against the root of this value's node, so this value must already
    * sit in a node. Null removes the entry.
    */
   @Override
   public void setReference(ModelEntity ref) {
      if(ref != null) {
         DReference dRef = new DReference(this.getNodeParent().getRoot(), ref.getNode());
         this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.Reference, dRef);
      } else {
         this.removeAdditionalCopy(PropValuePrim.AdditionalDataTypes.Reference);
      }

   }

   /**
    * Filters the resolved references by the check's allowed entities, keeping an entity only if
    * the allowed list contains an equal object. Without such a list, every resolved reference is
    * kept. The result is unmodifiable, and getReferenceArrayUnfiltered has already dropped
    * unresolved references. The Property's check must be a ReferenceArrayPropCheck.
    */
   @Override
   public List<ModelEntityDb> getReferenceArray() {
      ReferenceArrayPropCheck check = (ReferenceArrayPropCheck)this.getProperty().getCheck();
      List types = check.getAllowedEntities();
      if(types != null) {
         HashSet allowedTypes = new HashSet();
         allowedTypes.addAll(types);
         List realList = this.getReferenceArrayUnfiltered();
         ArrayList out = new ArrayList();
         Iterator it = realList.iterator();

         while(it.hasNext()) {
            ModelEntity value = (ModelEntity)it.next();
            if(allowedTypes.contains(value)) {
               out.add((ModelEntityDb)value);
            }
         }

         return Collections.unmodifiableList(out);
      } else {
         return Collections.unmodifiableList((List<ModelEntityDb>)this.getReferenceArrayUnfiltered());
      }
   }

   /**
    * The stored list must be an ArrayList, which every writer in this class produces. The returned
    * list is a fresh, modifiable one, and it is empty when nothing is stored.
    */
   public List<? extends ModelEntity> getReferenceArrayUnfiltered() {
      ArrayList dReflist = (ArrayList)this.getAdditional(PropValuePrim.AdditionalDataTypes.ReferenceArray);
      if(dReflist != null) {
         List out = new ArrayList(dReflist.size());
         Iterator it = dReflist.iterator();

         while(it.hasNext()) {
            DReference dRef = (DReference)it.next();
            Node n = dRef.resolve();
            if(n != null) {
               ModelEntity me = (ModelEntity)n.getObjectEntity();
               out.add(me);
            }
         }

         return out;
      } else {
         return new ArrayList();
      }
   }

   /**
    * Builds a new ArrayList holding one DReference per entity, in input order, on this node's
    * root, and replaces the whole entry. An empty input stores an empty list rather than removing
    * the entry.
    */
   @Override
   public void setReferenceArray(List<ModelEntity> References) {
      ArrayList newList = new ArrayList(References.size());
      Root root = this.getNodeParent().getRoot();
      Iterator it = References.iterator();

      while(it.hasNext()) {
         ModelEntity me = (ModelEntity)it.next();
         newList.add(new DReference(root, me.getNode()));
      }

      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.ReferenceArray, newList);
   }

   /**
    * Same pattern as setReference, but stored under ReferenceContainerList; null removes the
    * entry.
    */
   public void setReferenceContainerList(ModelEntityList<?> container) {
      if(container != null) {
         DReference dRef = new DReference(this.getNodeParent().getRoot(), container.getNode());
         this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.ReferenceContainerList, dRef);
      } else {
         this.removeAdditionalCopy(PropValuePrim.AdditionalDataTypes.ReferenceContainerList);
      }

   }

   public ModelEntityList<?> getReferenceContainerList() {
      DReference dRef = (DReference)this.getAdditional(PropValuePrim.AdditionalDataTypes.ReferenceContainerList);
      if(dRef != null) {
         Node n = dRef.resolve();
         if(n != null) {
            ModelEntityList me = (ModelEntityList)n.getObjectEntity();
            return me;
         }
      }

      return null;
   }

   @Override
   public boolean isValid() {
      return this.valid;
   }

   /**
    * Goes through clone and set like the other setters. internalReEvaluate calls it only when
    * validity actually changed.
    */
   public void setValid(boolean valid) {
      PropValuePrim v = this.clone();
      v.valid = valid;
      this.set(v);
   }

   /**
    * Asks the Property to rebuild the transient cached numbers at most once per instance. Bit 2 is
    * set before the call, so a later miss does not retry. Nothing happens without a Property,
    * without a parent, or when the root is not writable.
    */
   private void refreshTransientData() {
      if(this.property != null && (this.flags & 2) == 0 && this.parent != null && this.parent.getNodeParent().getRoot().isWritable()) {
         this.flags = (byte)(this.flags | 2);
         this.property.recreateTransientData();
      }

   }

   @Override
   public boolean hasIntValue() {
      return this.getAdditional(PropValuePrim.AdditionalDataTypes.IntValue) != null;
   }

   /**
    * Reads the cached IntValue. On a miss it tries one refresh and reads again, giving 0 if the
    * entry is still absent. The array and matrix getters below follow the same steps but return
    * null instead.
    */
   @Override
   public int getIntValue() {
      Integer val = (Integer)this.getAdditional(PropValuePrim.AdditionalDataTypes.IntValue);
      if(val == null) {
         this.refreshTransientData();
         val = (Integer)this.getAdditional(PropValuePrim.AdditionalDataTypes.IntValue);
         return val != null?val.intValue():0;
      } else {
         return val.intValue();
      }
   }

   /**
    * The cached numeric entries are transient: they are not written to XML or binary and take no
    * part in persistent equality.
    */
   @Override
   public void setIntValue(int intValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.IntValue, Integer.valueOf(intValue));
   }

   @Override
   public boolean hasIntArrayValue() {
      return this.getAdditional(PropValuePrim.AdditionalDataTypes.IntArray) != null;
   }

   @Override
   public int[] getIntArrayValue() {
      int[] val = (int[])this.getAdditional(PropValuePrim.AdditionalDataTypes.IntArray);
      if(val == null) {
         this.refreshTransientData();
         val = (int[])this.getAdditional(PropValuePrim.AdditionalDataTypes.IntArray);
      }

      return val;
   }

   @Override
   public void setIntArrayValue(int[] intArrayValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.IntArray, intArrayValue);
   }

   @Override
   public boolean hasDoubleValue() {
      return this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleValue) != null;
   }

   @Override
   public double getDoubleValue() {
      Double val = (Double)this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleValue);
      if(val == null) {
         this.refreshTransientData();
         val = (Double)this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleValue);
         return val != null?val.doubleValue():0.0D;
      } else {
         return val.doubleValue();
      }
   }

   @Override
   public void setDoubleValue(double doubleValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.DoubleValue, Double.valueOf(doubleValue));
   }

   @Override
   public boolean hasDoubleArrayValue() {
      return this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleArray) != null;
   }

   @Override
   public double[] getDoubleArrayValue() {
      double[] val = (double[])this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleArray);
      if(val == null) {
         this.refreshTransientData();
         val = (double[])this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleArray);
      }

      return val;
   }

   @Override
   public void setDoubleArrayValue(double[] doubleArrayValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.DoubleArray, doubleArrayValue);
   }

   @Override
   public boolean hasDoubleMatrixValue() {
      return this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleMatrix) != null;
   }

   @Override
   public double[][] getDoubleMatrixValue() {
      double[][] val = (double[][])this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleMatrix);
      if(val == null) {
         this.refreshTransientData();
         val = (double[][])this.getAdditional(PropValuePrim.AdditionalDataTypes.DoubleMatrix);
      }

      return val;
   }

   @Override
   public void setDoubleMatrixValue(double[][] doubleMatrixValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.DoubleMatrix, doubleMatrixValue);
   }

   /**
    * -1 stands for no composite index, both when reading and when setting, where -1 removes the
    * entry.
    */
   @Override
   public int getCompositeIndex() {
      Integer val = (Integer)this.getAdditional(PropValuePrim.AdditionalDataTypes.CompositeIndex);
      return val != null?val.intValue():-1;
   }

   @Override
   public void setCompositeIndex(int index) {
      if(index == -1) {
         this.removeAdditionalCopy(PropValuePrim.AdditionalDataTypes.CompositeIndex);
      } else {
         this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.CompositeIndex, Integer.valueOf(index));
      }

   }

   @Override
   public String[] getArrayErrorValue() {
      return (String[])this.getAdditional(PropValuePrim.AdditionalDataTypes.ErrorArray);
   }

   @Override
   public void setArrayErrorValue(String[] errorArrayValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.ErrorArray, errorArrayValue);
   }

   @Override
   public String[][] getMatrixErrorValue() {
      return (String[][])this.getAdditional(PropValuePrim.AdditionalDataTypes.ErrorMatrix);
   }

   @Override
   public void setMatrixErrorValue(String[][] errorMatrixValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.ErrorMatrix, errorMatrixValue);
   }

   @Override
   public String[][] getUnitErrorValue() {
      return (String[][])this.getAdditional(PropValuePrim.AdditionalDataTypes.UnitError);
   }

   @Override
   public void setUnitErrorValue(String[][] errorMatrixValue) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.UnitError, errorMatrixValue);
   }

   @Override
   public String[] getValueRows() {
      return (String[])this.getAdditional(PropValuePrim.AdditionalDataTypes.ValueRows);
   }

   @Override
   public void setValueRows(String[] valueRows) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.ValueRows, valueRows);
   }

   /**
    * 0 means no key, and setEncryptionKey(0) removes the entry. isEncrypted needs a key above 0,
    * so a negative key is stored and saved but never used by this class for encryption.
    */
   @Override
   public int getEncryptionKey() {
      Integer val = (Integer)this.getAdditional(PropValuePrim.AdditionalDataTypes.EncryptionKey);
      return val != null?val.intValue():0;
   }

   @Override
   public void setEncryptionKey(int key) {
      if(key == 0) {
         this.removeAdditionalCopy(PropValuePrim.AdditionalDataTypes.EncryptionKey);
      } else {
         this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.EncryptionKey, Integer.valueOf(key));
      }

   }

   @Override
   public boolean isEncrypted() {
      return this.getEncryptionKey() > 0;
   }

   /**
    * Each typed setter writes through the Property and then runs internalReEvaluate, which
    * recomputes validity and notifies the feature.
    */
   public void set(boolean value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   public void set(int value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   public void set(double value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   public void set(double[] value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   public void set(double[][] value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   public void set(int[] value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   public void set(int[][] value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   /**
    * String arrays and single strings go through PropValueUtil.propertySet instead of calling the
    * Property directly.
    */
   public void set(String[] value) {
      PropValueUtil.propertySet(this, value);
   }

   public void set(String[][] value) {
      this.getProperty().set(value);
      this.internalReEvaluate();
   }

   /**
    * Null without a parent or when the parent node has no existing entity. Otherwise returns the
    * entity's database for evaluation.
    */
   private IParamDatabase getParamDatabase() {
      if(this.parent == null) {
         return null;
      } else {
         ModelEntityDb param = (ModelEntityDb)this.parent.getNodeParent().getExistingObjectEntity();
         if(param != null) {
            IParamDatabase db = param.getParamDatabaseForEval();
            return db;
         } else {
            return null;
         }
      }
   }

   public void set(String value) {
      PropValueUtil.propertySet(this, value);
   }

   public void setIndex(String value, int idx) {
      this.getProperty().setIndex(value, idx);
      this.internalReEvaluate();
   }

   public void setIndex(String value, int idx1, int idx2) {
      this.getProperty().setIndex(value, idx1, idx2);
      this.internalReEvaluate();
   }

   public void setIndex(String[] values, int idx) {
      this.getProperty().setIndex(values, idx);
      this.internalReEvaluate();
   }

   /**
    * Each typed getter reads through the Property, so getProperty must resolve to a non-null value
    * first.
    */
   public boolean getBoolean() {
      return this.getProperty().getBoolean();
   }

   public double getDouble() {
      return this.getProperty().getValidDouble();
   }

   public double[] getDoubleArray() {
      return this.getProperty().getValidDoubleArray();
   }

   public double[][] getDoubleMatrix() {
      return this.getProperty().getValidDoubleMatrix();
   }

   public int getInt() {
      return this.getProperty().getValidInt();
   }

   public int[] getIntArray() {
      return this.getProperty().getValidIntArray();
   }

   public int[][] getIntMatrix() {
      return this.getProperty().getValidIntMatrix();
   }

   /**
    * Both keys are built by PropValueUtil from a wrapper around this value.
    */
   @Override
   public String getKey() {
      return PropValueUtil.getPropertyKey(new PropValueUtil.PropValueWrapper(this));
   }

   @Override
   public String getStringKey() {
      return PropValueUtil.getPropertyStringKey(new PropValueUtil.PropValueWrapper(this));
   }

   public boolean isClipboardCopy() {
      return this.parent == null?false:this.getNodeParent().isClipboardCopy();
   }

   /**
    * For reference properties, the text is the resolved entity's reference tag. For other types it
    * is the Property's own string, and with no Property the result is null.
    */
   @Override
   public String getString() {
      Property prop = this.getProperty();
      if(prop == null) {
         return null;
      } else {
         if(prop.getType().equals(Property.PropertyType.REFERENCE)) {
            ModelEntity me = this.getReference();
            String tag;
            if(me == null) {
               if(this.isClipboardCopy()) {
                  PrimitiveModelEntityDb me1 = this.getNodeParent().getExistingObjectEntity();
                  if(me1 instanceof ModelEntity) {
                     // For a clipboard copy whose reference does not resolve, the path recorded in
                     // the paste info under this property's name is turned into a tag. A null path
                     // falls through to the composite rule below.
                     tag = me1.getPasteInfo().getReferenceAsPath((ModelEntity)me1, prop.getName());
                     if(tag != null) {
                        return ModelEntityUtil.getReferenceTag(prop, tag);
                     }
                  }
               }

               // A composite keeps the text of a value that is no entity (e.g. "none"); before it
               // has any, it has its property's (the default).
               return prop.isComposite()?(this.getValue() != null ? this.getValue() : prop.getString()):null;
            }

            tag = me.method().getReferenceTag(prop);
            return tag;
         }

         return this.getProperty().getString();
      }
   }

   public String getString(int idx) {
      return this.getProperty().getString(idx);
   }

   public String getString(int idx1, int idx2) {
      return this.getProperty().getString(idx1, idx2);
   }

   @Override
   public String[] getStringArray() {
      return PropValueUtil.getPropertyStringArray(this);
   }

   @Override
   public String[][] getStringMatrix() {
      return this.getProperty().getStringMatrix();
   }

   /**
    * Structural edits go to the Property and are followed by re-evaluation, the same as the typed
    * setters.
    */
   @Override
   public void remove(int index) {
      this.getProperty().remove(index);
      this.internalReEvaluate();
   }

   @Override
   public void remove(int[] indices) {
      this.getProperty().remove(indices);
      this.internalReEvaluate();
   }

   @Override
   public void move(int[] indices, int target) {
      this.getProperty().move(indices, target);
      this.internalReEvaluate();
   }

   /**
    * Throws FlException for a non-selection property; otherwise returns the SelectionProperty's
    * filter.
    */
   @Override
   public ISelectionFilter getSelectionFilter(AbstractSelection mesh) {
      Property prop = this.getProperty();
      if(!prop.getType().equals(Property.PropertyType.SELECTION)) {
         FlException ex = new FlException("Not_a_selection_property.");
         ex.addParameterPair("Property", this.getName());
         throw ex;
      } else {
         return ((SelectionProperty)prop).getSelectionFilter();
      }
   }

   /**
    * Runs only for values owned by a PropFeature and still in place. PropValueUtil returns old and
    * new validity and a change flag; while the feature is initializing, nothing more happens.
    * Otherwise validity is stored only when it changed, the feature checks its own validity, and
    * the feature is notified when the value or the validity changed. Example: old valid, new
    * invalid and an unchanged value give setValid(false) and one notification.
    */
   @Override
   public void internalReEvaluate() {
      PrimitiveModelEntity me = (PrimitiveModelEntity)this.getContainer();
      if(!(me instanceof PropFeature)) {
         return;
      }

      PropFeatureDb fea = (PropFeatureDb)me;
      if(this.isRemoved()) {
         return;
      }

      PropValueUtil.PropValueNotification info = PropValueUtil.propValueReevaluate(this, this.getParamDatabase());
      boolean newValid = info.newValid;
      boolean oldValid = info.oldValid;
      boolean valueChanged = info.changed;
      if(!fea.isInitializing()) {
         if(oldValid != newValid) {
            this.setValid(newValid);
         }

         fea.checkValid();
         if(valueChanged || oldValid != newValid) {
            fea.notifyPropertyChanged(info);
         }
      }

   }

   /**
    * Removes this value from the parameter database if one is reachable, then disposes every
    * contained primitive among the extra entries, including those inside collections.
    */
   @Override
   public final void finalDispose() {
      IParamDatabase paramDb = this.getParamDatabase();
      if(paramDb != null) {
         paramDb.removePropValue(this);
      }

      if(this.additionalData != null) {
         this.additionalData.disposeAll();
      }

   }

   /**
    * Limbo and resurrect are only passed on to extra entries that are PrimitiveParents, whether
    * direct or inside collections.
    */
   @Override
   public final void toLimbo() {
      if(this.additionalData != null) {
         this.additionalData.toLimboAll();
      }

   }

   @Override
   public final void resurrect() {
      if(this.additionalData != null) {
         this.additionalData.resurrectAll();
      }

   }

   @Override
   public ModelEntity getFeature() {
      return (ModelEntity)this.getNodeParent().getObjectEntity();
   }

   /**
    * index is an AdditionalDataTypes ordinal. A null value removes that entry, through the same
    * copy-on-write path as the named setters.
    */
   @Override
   public void dSet(int index, Object val) {
      this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.values()[index], val);
   }

   @Override
   public Object dGet(int index) {
      if(this.additionalData != null) {
         PropValuePrim.AdditionalDataTypes key = PropValuePrim.AdditionalDataTypes.values()[index];
         return this.additionalData.get(key);
      } else {
         return null;
      }
   }

   /**
    * Turns the resolved entity into its model path. It goes through the type-checked getReference,
    * so a non-reference property throws FlException.
    */
   @Override
   public String getReferenceEncoded() {
      ModelEntity me = this.getReference();
      return me != null?me.getNode().getModelPath():null;
   }

   @Override
   public String getReferenceContainerListEncoded() {
      ModelEntity me = this.getReferenceContainerList();
      return me != null?me.getNode().getModelPath():null;
   }

   /**
    * Returns null, not an empty array, when no allowed reference resolves.
    */
   @Override
   public String[] getReferenceArrayEncoded() {
      List list = this.getReferenceArray();
      if(list.size() == 0) {
         return null;
      } else {
         String[] paths = new String[list.size()];

         for(int i = 0; i < paths.length; ++i) {
            paths[i] = ((ModelEntityDb)list.get(i)).getNode().getModelPath();
         }

         return paths;
      }
   }

   @Override
   public String getModelPath() {
      return this.parent.getModelPath() + "/@" + this.getName();
   }

   /**
    * Replaces the matrix and the row labels in one clone-and-set step. Null row values remove the
    * ValueRows entry.
    */
   public void setRowMatrixValue(String[] rowValues, String[][] valueMatrix) {
      PropValuePrim v = this.clone();
      v.valueMatrix = valueMatrix;
      if(rowValues == null) {
         v.removeAdditional(PropValuePrim.AdditionalDataTypes.ValueRows);
      } else {
         v.putAdditional(PropValuePrim.AdditionalDataTypes.ValueRows, rowValues);
      }

      this.set(v);
   }

   /**
    * Walks only the value slots (the odd indexes) and reinitializes each ComplexPrimitive entry.
    */
   @Override
   public void reinitialize() {
      if(this.additionalData != null) {
         for(int i = 1; i < this.additionalData.entries.length; i += 2) {
            if(this.additionalData.entries[i] instanceof ComplexPrimitive) {
               ((ComplexPrimitive)this.additionalData.entries[i]).reinitialize();
            }
         }

      }
   }

   /**
    * Checks by identity against each value slot and against the items of collection values.
    */
   @Override
   public boolean hasReference(DReference ref) {
      if(this.additionalData != null && this.additionalData.entries != null) {
         for(int i = 1; i < this.additionalData.entries.length; i += 2) {
            if(this.additionalData.entries[i] == ref) {
               return true;
            }

            Iterator it;
            if(this.additionalData.entries[i] instanceof Collection) {
               it = ((Collection)this.additionalData.entries[i]).iterator();

               while(it.hasNext()) {
                  Object obj = it.next();
                  if(obj == ref) {
                     return true;
                  }
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Copies this value for a new parent and clears the Property so that the copy resolves its own.
    * DReferences, direct or inside lists, are replaced by refCopier copies bound to the copy, and
    * each list becomes a new ArrayList so the original's lists stay untouched. ComplexPrimitive
    * entries are copied and given the copy as container at the index the original entry had. All
    * other entries stay shared through clone.
    */
   @Override
   public PropValuePrim copy(PrimitiveParent parent, ReferenceCopier refCopier) {
      PropValuePrim vp = this.clone();
      vp.parent = parent;
      vp.property = null;
      if(this.additionalData != null && this.additionalData.entries != null) {
         for(int i = 1; i < this.additionalData.entries.length; i += 2) {
            List oldList;
            int idx;
            if(this.additionalData.entries[i] instanceof DReference) {
               vp.additionalData.entries[i] = refCopier.copy(vp, (DReference)this.additionalData.entries[i]);
            } else if(this.additionalData.entries[i] instanceof List) {
               // After clone, vp's list is still the one shared with this object, so reading from
               // it here reads the original list.
               oldList = (List)vp.additionalData.entries[i];
               ArrayList newList = new ArrayList(oldList);
               vp.additionalData.entries[i] = newList;

               for(idx = 0; idx < oldList.size(); ++idx) {
                  if(oldList.get(idx) instanceof DReference) {
                     newList.set(idx, refCopier.copy(vp, (DReference)oldList.get(idx)));
                  }
               }
            } else if(this.additionalData.entries[i] instanceof ComplexPrimitive) {
               vp.additionalData.entries[i] = ((Resettable)this.additionalData.entries[i]).copy(vp, refCopier);
               ((ComplexPrimitive)vp.additionalData.entries[i]).setContainer(vp, ((ComplexPrimitive)this.additionalData.entries[i]).index);
            }
         }

         return vp;
      } else {
         return vp;
      }
   }

   /**
    * True when there is no parent, when the parent's slot at this index now holds another object,
    * or when the parent itself is removed.
    */
   @Override
   public boolean isRemoved() {
      return this.parent != null?this.parent.dGet(this.index) != this || this.parent.isRemoved():true;
   }

   /**
    * Reads the cached property field directly, so getProperty must already have resolved it. The
    * event carries the property name.
    */
   public void fireSideEffectsRun() {
      Node node = this.getNodeParent();
      node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.PROPERTY_SIDE_EFFECTS, this.property.getName());
   }

   /**
    * Relies on additionalData being null, not merely empty, when no entries exist.
    */
   public boolean isNull() {
      return this.additionalData == null && this.value == null && this.valueMatrix == null;
   }

   /**
    * Applies a batch of changes in a single set, touching only the items marked as set in
    * PropValueChanges. The scalar text is encrypted with the current key, as in setValue. Extra
    * entries use the in-place setAdditional on the clone, so a null from the change object removes
    * that entry. ValueRows, error arrays and the transient cached numbers can all change in the
    * same commit.
    */
   public void commit(PropValueChanges value) {
      PropValuePrim v = this.clone();
      if(value.isValueSet()) {
         String val = value.getValue();
         if(this.isEncrypted()) {
            val = FlStringUtil.encryptString(val, this.getEncryptionKey());
         }

         v.value = val;
      }

      if(value.isValueArraySet()) {
         v.valueMatrix = value.getValueArray();
      }

      if(value.isValueRowsSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.ValueRows, value.getValueRows());
      }

      if(value.isIntValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.IntValue, Integer.valueOf(value.getIntValue()));
      }

      if(value.isIntArrayValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.IntArray, value.getIntArrayValue());
      }

      if(value.isDoubleValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.DoubleValue, Double.valueOf(value.getDoubleValue()));
      }

      if(value.isDoubleArrayValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.DoubleArray, value.getDoubleArrayValue());
      }

      if(value.isDoubleMatrixValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.DoubleMatrix, value.getDoubleMatrixValue());
      }

      if(value.isCompositeIndexSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.CompositeIndex, Integer.valueOf(value.getCompositeIndex()));
      }

      if(value.isArrayErrorValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.ErrorArray, value.getArrayErrorValue());
      }

      if(value.isMatrixErrorValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.ErrorMatrix, value.getMatrixErrorValue());
      }

      if(value.isUnitErrorValueSet()) {
         v.setAdditional(PropValuePrim.AdditionalDataTypes.UnitError, value.getUnitErrorValue());
      }

      this.set(v);
   }

   /**
    * After the base class records the new container, applyTo re-points contained primitives among
    * the extra entries at this object. It passes onlyPrim true, which skips defineContainer on
    * DReferences.
    */
   @Override
   public void setContainer(PrimitiveParent container, int index) {
      super.setContainer(container, index);
      if(this.additionalData != null) {
         this.additionalData.applyTo(this);
      }

   }

   /**
    * Flattens the migration references into one array: slot 0 is Reference, slot 1 is
    * ReferenceContainerList, then one slot per ReferenceArray item; an absent entry leaves null.
    * Example: a reference, no container list and three array paths give length 5 with slot 1 null.
    * Every stored entry must be a MigrationDReference.
    */
   public String[] getMigrationReferenceStrings() {
      Object[] objs = new Object[]{this.getAdditional(PropValuePrim.AdditionalDataTypes.Reference), this.getAdditional(PropValuePrim.AdditionalDataTypes.ReferenceContainerList), this.getAdditional(PropValuePrim.AdditionalDataTypes.ReferenceArray)};
      int length = 2;
      if(objs[2] instanceof ArrayList) {
         length += ((ArrayList)objs[2]).size();
      }

      String[] res = new String[length];
      if(objs[0] != null) {
         res[0] = ((MigrationDReference)objs[0]).getStringRep();
      }

      if(objs[1] != null) {
         res[1] = ((MigrationDReference)objs[1]).getStringRep();
      }

      if(length > 2) {
         ArrayList list = (ArrayList)objs[2];

         for(int i = 0; i < list.size(); ++i) {
            res[i + 2] = ((MigrationDReference)list.get(i)).getStringRep();
         }
      }

      return res;
   }

   /**
    * Calls clear on each stored migration reference and leaves the entries themselves in place.
    */
   public void clearMigrationReferences() {
      Object[] objs = new Object[]{this.getAdditional(PropValuePrim.AdditionalDataTypes.Reference), this.getAdditional(PropValuePrim.AdditionalDataTypes.ReferenceContainerList), this.getAdditional(PropValuePrim.AdditionalDataTypes.ReferenceArray)};
      if(objs[0] != null) {
         ((MigrationDReference)objs[0]).clear();
      }

      if(objs[1] != null) {
         ((MigrationDReference)objs[1]).clear();
      }

      if(objs[2] instanceof ArrayList) {
         ((ArrayList<MigrationDReference>)objs[2]).stream().forEach((ref) -> {
            ref.clear();
         });
      }

   }

   /**
    * Reverses getMigrationReferenceStrings. Null slots 0 and 1 are skipped, and the array entry is
    * written only when the input is longer than 2. Entries are put directly, without setting
    * containers or calling set. The input needs at least two slots.
    */
   public void setMigrationReferenceStrings(String[] paths) {
      if(paths[0] != null) {
         this.putAdditional(PropValuePrim.AdditionalDataTypes.Reference, new MigrationDReference(paths[0]));
      }

      if(paths[1] != null) {
         this.putAdditional(PropValuePrim.AdditionalDataTypes.ReferenceContainerList, new MigrationDReference(paths[1]));
      }

      if(paths.length > 2) {
         ArrayList refList = new ArrayList();

         for(int i = 2; i < paths.length; ++i) {
            refList.add(new MigrationDReference(paths[i]));
         }

         this.putAdditional(PropValuePrim.AdditionalDataTypes.ReferenceArray, refList);
      }

   }

   public AbstractSelectionPrim getMigrationSelection() {
      return (AbstractSelectionPrim)this.getAdditional(PropValuePrim.AdditionalDataTypes.Selection);
   }

   /**
    * Puts the selection directly, without setting its container or calling set.
    */
   public void setMigrationSelection(AbstractSelectionPrim sel) {
      this.putAdditional(PropValuePrim.AdditionalDataTypes.Selection, sel);
   }

   /**
    * Example: an entity path P gives P:name; without an owning entity, only the name is returned.
    */
   public String getEntityPath() {
      StringBuilder sb = new StringBuilder();
      if(this.getContainer() instanceof ModelEntity) {
         sb.append(ModelEntityUtil.getEntityPath((ModelEntity)this.getContainer())).append(":");
      }

      return sb.append(this.getName()).toString();
   }

   /**
    * Falls back to root. when no parent node is found or the node holds no ModelEntity.
    */
   public String scopeDot() {
      Node n = this.getParentNode();
      if(n != null) {
         Object me = n.getObjectEntity();
         if(me instanceof ModelEntity) {
            return ((ModelEntity)me).scopeDot();
         }
      }

      return "root.";
   }

   /**
    * Scans the whole pair array, keys included; keys are enum constants and match neither branch.
    */
   @Override
   public void clearInvalidReferences() {
      if(this.additionalData != null) {
         Object[] entries = this.additionalData.entries;
         int count = entries.length;

         for(int i = 0; i < count; ++i) {
            Object obj = entries[i];
            if(obj instanceof ContainedPrimitive) {
               ((ContainedPrimitive)obj).clearInvalidReferences();
            } else if(obj instanceof Collection) {
               Iterator it = ((Collection)obj).iterator();

               while(it.hasNext()) {
                  Object col = it.next();
                  if(col instanceof ContainedPrimitive) {
                     ((ContainedPrimitive)col).clearInvalidReferences();
                  }
               }
            }
         }

      }
   }

   /**
    * Unlike hasReference, compares whole entries by identity only and does not look inside lists.
    */
   public boolean isUsed(DReference ref) {
      if(this.additionalData != null && this.additionalData.entries != null) {
         Object[] entries = this.additionalData.entries;
         int count = entries.length;

         for(int i = 0; i < count; ++i) {
            Object entry = entries[i];
            if(entry == ref) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Returns true only the first time. It then stores UpdatedDefault=true through set, so later
    * calls see the flag and return false. The flag is a persistent entry, so it survives save and
    * load, but as a skipEvents type it is left out of event comparisons.
    */
   @Override
   public boolean shouldUpdateDefault() {
      Object val = this.getAdditional(PropValuePrim.AdditionalDataTypes.UpdatedDefault);
      if(val != null && ((Boolean)val).booleanValue()) {
         return false;
      } else {
         this.setAdditionalCopy(PropValuePrim.AdditionalDataTypes.UpdatedDefault, Boolean.valueOf(true));
         return true;
      }
   }

   /**
    * Fills the enclosing PropValuePrim from the XML attributes as soon as it is constructed.
    */
   private class PropValueXmlReader extends Node.AbstractAttributeXmlReader {
      public PropValueXmlReader(XmlElement parent, String mapName, Map<String, String> attributes, Node.AbstractAttributeXmlReader.XmlObjectAdder adder) throws ModelLoader.NotConvertedException {
         super(parent, mapName, adder);
         // A value loaded from XML is always marked synchronized.
         PropValuePrim.this.flags = 1;
         String propName = attributes.get("propName");
         PropValuePrim.this.value = attributes.get("value");
         PropValuePrim.this.valueMatrix = ModelCustomDataTypeConverter.createStringDblArrayFromString(attributes.get("valueMatrix"));
         String validAtt = attributes.get("valid");
         // A missing valid attribute keeps the default true; any text other than true, in any
         // case, gives false.
         if(validAtt != null) {
            PropValuePrim.this.valid = "true".equalsIgnoreCase(validAtt);
         }

         // With a propName attribute, the value is wrapped in a DynPropValuePrim, and the wrapper
         // is added instead of this object.
         if(propName == null) {
            this.addObject(PropValuePrim.this);
         } else {
            this.addObject(new DynPropValuePrim(propName, PropValuePrim.this));
         }

         // Extra entries are parsed after the object is added. With no parent node, references
         // become MigrationDReference placeholders.
         PropValuePrim.this.additionalData = PropValuePrim.AdditionalData.parse(PropValuePrim.this.getParentNode(), PropValuePrim.this, attributes);
      }

      /**
       * A nested element named Selection is the section that writeXmlBuilders writes for the
       * Selection entry. Its reader gets this value and the Selection ordinal as container index,
       * and the resulting selection is stored directly. Other elements go to the base reader.
       */
      @Override
      public XmlElement startElement(String name, Map<String, String> attributes) {
         if(name.equals(PropValuePrim.AdditionalDataTypes.Selection.name())) {
            AbstractSelectionPrim.SelectionXmlReader data = new AbstractSelectionPrim.SelectionXmlReader(this, PropValuePrim.this, name, PropValuePrim.AdditionalDataTypes.Selection.ordinal(), attributes, (Node.AbstractAttributeXmlReader.XmlObjectAdder)null);
            AbstractSelectionPrim sData = data.getSelection();
            if(PropValuePrim.this.additionalData == null) {
               PropValuePrim.this.additionalData = new PropValuePrim.AdditionalData();
            }

            PropValuePrim.this.additionalData.put(PropValuePrim.AdditionalDataTypes.Selection, sData);
            return data;
         } else {
            return super.startElement(name, attributes);
         }
      }

      public void addChild(String name, XmlElement xmlElement) {
      }
   }

   /**
    * Each type appears at most once. Because the pairs are in ordinal order, writeTo and
    * toStringList emit equal contents in the same order.
    */
   private static final class AdditionalData {
      // Alternating type/value pairs, kept sorted by type ordinal.
      private Object[] entries;

      /**
       * Clones the pair array and every Resettable value, while other values stay shared with the
       * original. An original with null entries gives a copy with null entries.
       */
      public AdditionalData(PropValuePrim.AdditionalData original) {
         if(original.entries != null) {
            this.entries = original.entries.clone();

            for(int i = 0; i < this.entries.length; i += 2) {
               if(this.entries[i + 1] instanceof Resettable) {
                  this.entries[i + 1] = ((Resettable)this.entries[i + 1]).clone();
               }
            }
         }

      }

      /**
       * Returns the array index of the type slot, so the value sits at the result plus 1; returns
       * -1 when absent.
       */
      int indexOf(PropValuePrim.AdditionalDataTypes type) {
         if(this.entries == null) {
            return -1;
         } else {
            for(int i = 0; i < this.entries.length; i += 2) {
               if(this.entries[i] == type) {
                  return i;
               }
            }

            return -1;
         }
      }

      public AdditionalData() {
      }

      /**
       * A linear scan over the type slots, of which there are at most sixteen.
       */
      Object get(PropValuePrim.AdditionalDataTypes name) {
         if(this.entries == null) {
            return null;
         } else {
            for(int i = 0; i < this.entries.length; i += 2) {
               if(this.entries[i] == name) {
                  return this.entries[i + 1];
               }
            }

            return null;
         }
      }

      /**
       * Replaces the value when the type already exists. Otherwise it inserts the pair after the
       * last type with a smaller ordinal, keeping the order. Example: [IntValue, Selection] plus
       * DoubleValue (ordinal 2) ends with insert 2 and gives [IntValue, DoubleValue, Selection].
       */
      void put(PropValuePrim.AdditionalDataTypes name, Object value) {
         if(this.entries == null) {
            this.entries = new Object[2];
            this.entries[0] = name;
            this.entries[1] = value;
         } else {
            int insert = 0;

            for(int i = 0; i < this.entries.length; i += 2) {
               if(this.entries[i] == name) {
                  this.entries[i + 1] = value;
                  return;
               }

               if(((PropValuePrim.AdditionalDataTypes)this.entries[i]).ordinal() < name.ordinal()) {
                  insert = i + 2;
               }
            }

            Object[] newEntries = new Object[this.entries.length + 2];
            if(insert > 0) {
               System.arraycopy(this.entries, 0, newEntries, 0, insert);
            }

            newEntries[insert] = name;
            newEntries[insert + 1] = value;
            if(insert < this.entries.length) {
               System.arraycopy(this.entries, insert, newEntries, insert + 2, this.entries.length - insert);
            }

            this.entries = newEntries;
         }
      }

      /**
       * Returns null when the last pair is removed or when there were no entries, so callers must
       * store the result. Removing an absent type returns this unchanged.
       */
      public PropValuePrim.AdditionalData removeEntry(PropValuePrim.AdditionalDataTypes name) {
         if(this.entries != null && this.entries.length != 0) {
            for(int i = 0; i < this.entries.length; i += 2) {
               if(this.entries[i] == name) {
                  if(this.entries.length == 2) {
                     return null;
                  }

                  Object[] newEntries = new Object[this.entries.length - 2];
                  int j = 0;

                  for(int k = 0; k < this.entries.length; k += 2) {
                     if(k != i) {
                        newEntries[j] = this.entries[k];
                        newEntries[j + 1] = this.entries[k + 1];
                        j += 2;
                     }
                  }

                  this.entries = newEntries;
                  return this;
               }
            }

            return this;
         } else {
            return null;
         }
      }

      @Override
      public String toString() {
         if(this.entries == null) {
            return "";
         } else {
            StringBuilder res = new StringBuilder();
            res.append("Additional data: ");

            for(int i = 0; i < this.entries.length; i += 2) {
               res.append(this.entries[i] + ": " + this.entries[i + 1] + "\n");
            }

            return res.toString();
         }
      }

      /**
       * Compares transient entries in both directions, so a transient type present on only one
       * side makes the two unequal.
       */
      public boolean equalsAdditional(Object o) {
         if(o instanceof PropValuePrim.AdditionalData) {
            PropValuePrim.AdditionalData other = (PropValuePrim.AdditionalData)o;
            if(this.entries == null) {
               return other.entries == null;
            } else {
               return other.entries == null?false:this.transientPartEquals(other) && other.transientPartEquals(this);
            }
         } else {
            return false;
         }
      }

      private boolean transientPartEquals(PropValuePrim.AdditionalData other) {
         for(int i = 0; i < this.entries.length; i += 2) {
            PropValuePrim.AdditionalDataTypes type = (PropValuePrim.AdditionalDataTypes)this.entries[i];
            if(type.isTransient() && !type.primitiveEquals(this.entries[i + 1], other.get(type))) {
               return false;
            }
         }

         return true;
      }

      /**
       * Compares persistent entries in both directions. A null partner, or one with no entries, is
       * equal only when this holds no persistent entry. With skipEvents, types marked skipEvents
       * are left out, and Resettable values are compared through filterSetEvent.
       */
      public boolean equalsForEvents(Object o, boolean skipEvents) {
         if(o == null) {
            return !this.hasPersistentData();
         } else if(o instanceof PropValuePrim.AdditionalData) {
            PropValuePrim.AdditionalData other = (PropValuePrim.AdditionalData)o;
            if(this.entries == null) {
               return !other.hasPersistentData();
            } else {
               return other.entries == null?false:this.equalsPersistentValues(other, skipEvents) && other.equalsPersistentValues(this, skipEvents);
            }
         } else {
            return false;
         }
      }

      private boolean hasPersistentData() {
         if(this.entries == null) {
            return false;
         } else {
            for(int i = 0; i < this.entries.length; i += 2) {
               if(!((PropValuePrim.AdditionalDataTypes)this.entries[i]).isTransient) {
                  return true;
               }
            }

            return false;
         }
      }

      /**
       * valueEquals is reached only for non-transient types, which are the only ones its switch
       * handles.
       */
      private boolean equalsPersistentValues(PropValuePrim.AdditionalData other, boolean skipEvents) {
         for(int i = 0; i < this.entries.length; i += 2) {
            PropValuePrim.AdditionalDataTypes type = (PropValuePrim.AdditionalDataTypes)this.entries[i];
            if((!skipEvents || !type.skipEvents) && !type.isTransient()) {
               if(skipEvents && this.entries[i + 1] instanceof Resettable) {
                  if(!((Resettable)this.entries[i + 1]).filterSetEvent((Resettable)other.get(type))) {
                     return false;
                  }
               } else if(!type.valueEquals(this.entries[i + 1], other.get(type))) {
                  return false;
               }
            }
         }

         return true;
      }

      /**
       * Writes one byte with the count of persistent entries, then for each such entry its ordinal
       * byte and a payload whose form depends on the type; transient entries are skipped.
       * ReferenceArray writes an int count followed by each reference. readFrom expects this exact
       * layout, so both switches must change together. Reordering the enum would change the
       * ordinal bytes in saved data.
       */
      public void writeTo(PropValuePrim p, DataOutputStream ds) throws IOException {
         int size = 0;

         for(int i = 0; i < this.entries.length; i += 2) {
            if(!((PropValuePrim.AdditionalDataTypes)this.entries[i]).isTransient) {
               ++size;
            }
         }

         // DataOutputStream.write keeps only the low 8 bits; with eleven persistent types, the
         // count always fits.
         ds.write(size);

         for(int i = 0; i < this.entries.length; i += 2) {
            PropValuePrim.AdditionalDataTypes name = (PropValuePrim.AdditionalDataTypes)this.entries[i];
            if(!name.isTransient) {
               Object value = this.entries[i + 1];
               ds.write(name.ordinal());
               switch(name) {
               case ValueRows:
               case ErrorArray:
                  PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.STRINGARRAY, ds, value);
                  break;
               case Selection:
                  Primitives.SELECTION.toBinary(ds, this.entries[i + 1]);
                  break;
               case Reference:
               case ReferenceContainerList:
                  ((DReference)value).toBinary(Primitives.REFERENCE, ds, value);
                  break;
               case ReferenceArray:
                  List out = (List)value;
                  ds.writeInt(out.size());
                  Iterator it = out.iterator();

                  while(it.hasNext()) {
                     DReference v = (DReference)it.next();
                     v.toBinary(Primitives.REFERENCE, ds, v);
                  }
                  break;
               case CompositeIndex:
               case EncryptionKey:
                  ds.writeInt(((Integer)value).intValue());
                  break;
               case UpdatedDefault:
                  ds.writeBoolean(((Boolean)value).booleanValue());
                  break;
               case ErrorMatrix:
               case UnitError:
                  PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX, ds, value);
                  break;
               default:
                  break;
               }
            }
         }

      }

      /**
       * Reads the count byte, then each ordinal byte, and uses it as an index into
       * AdditionalDataTypes.values(). References are created on the node's root, and a read
       * Selection gets p as container at the Selection ordinal. Pairs arrive in saved order, which
       * is ordinal order because writeTo walked the sorted array.
       */
      public void readFrom(Node node, PropValuePrim p, DataInputStream ds) throws IOException {
         this.entries = new Object[ds.read() * 2];
         PropValuePrim.AdditionalDataTypes[] types = PropValuePrim.AdditionalDataTypes.values();

         for(int i = 0; i < this.entries.length; i += 2) {
            PropValuePrim.AdditionalDataTypes name = types[ds.read()];
            this.entries[i] = name;
            switch(name) {
            case ValueRows:
            case ErrorArray:
               this.entries[i + 1] = PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.STRINGARRAY, ds);
               break;
            case Selection:
               AbstractSelectionPrim output = (AbstractSelectionPrim)Primitives.SELECTION.fromBinary(node, ds);
               output.setContainer(p, PropValuePrim.AdditionalDataTypes.Selection.ordinal());
               this.entries[i + 1] = output;
               break;
            case Reference:
            case ReferenceContainerList:
               DReference ref = new DReference(node.getRoot());
               ref.fromBinary(node, Primitives.REFERENCE, ds);
               this.entries[i + 1] = ref;
               break;
            case ReferenceArray:
               int size = ds.readInt();
               ArrayList out = new ArrayList(size);

               for(int j = 0; j < size; ++j) {
                  DReference v = new DReference(node.getRoot());
                  v.fromBinary(node, Primitives.REFERENCE, ds);
                  out.add(v);
               }

               this.entries[i + 1] = out;
               break;
            case CompositeIndex:
            case EncryptionKey:
               this.entries[i + 1] = Integer.valueOf(ds.readInt());
               break;
            case UpdatedDefault:
               this.entries[i + 1] = Boolean.valueOf(ds.readBoolean());
               break;
            case ErrorMatrix:
            case UnitError:
               this.entries[i + 1] = PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX, ds);
               break;
            default:
               break;
            }
         }

      }

      /**
       * Adds a name/value pair for each persistent entry, keyed by the type name. References may
       * still be raw strings or already DReferences, and ReferenceArray may be a String[] or a
       * list. A type with no case here, such as Selection, is left to writeXmlBuilders when its
       * value is an IXMLBuilder, and otherwise throws RuntimeException.
       */
      public void toStringList(FlStringList attributes) {
         if(this.entries != null) {
            for(int i = 0; i < this.entries.length; i += 2) {
               PropValuePrim.AdditionalDataTypes name = (PropValuePrim.AdditionalDataTypes)this.entries[i];
               if(!name.isTransient) {
                  Object value = this.entries[i + 1];
                  switch(name) {
                  case ValueRows:
                  case ErrorArray:
                     attributes.add(name.name());
                     attributes.add(ModelCustomDataTypeConverter.convertStringArrayToString(value));
                     break;
                  case Reference:
                  case ReferenceContainerList:
                     attributes.add(name.name());
                     if(value instanceof String) {
                        attributes.add((String)value);
                     } else {
                        attributes.add(((DReference)value).toAttribute(Primitives.REFERENCE, value));
                     }
                     break;
                  case ReferenceArray:
                     attributes.add(name.name());
                     String[] list;
                     if(!(value instanceof String[])) {
                        List out = (List)value;
                        FlStringList val = new FlStringList(out.size());
                        Iterator it = out.iterator();

                        while(it.hasNext()) {
                           DReference v = (DReference)it.next();
                           val.add(v.toAttribute(Primitives.REFERENCE, v));
                        }

                        list = val.toArray();
                     } else {
                        list = (String[])value;
                     }

                     attributes.add(ModelCustomDataTypeConverter.convertStringArrayToString(list));
                     break;
                  case CompositeIndex:
                  case EncryptionKey:
                     attributes.add(name.name());
                     attributes.add(value.toString());
                     break;
                  case UpdatedDefault:
                     attributes.add(name.name());
                     attributes.add(Boolean.toString(((Boolean)value).booleanValue()));
                     break;
                  case ErrorMatrix:
                  case UnitError:
                     attributes.add(name.name());
                     attributes.add(ModelCustomDataTypeConverter.convertStringDblArrayToString(value));
                     break;
                  default:
                     if(!(this.entries[i + 1] instanceof IXMLBuilder)) {
                        throw new RuntimeException("Don\'t know how to serialize " + name);
                     }
                  }
               }
            }

         }
      }

      /**
       * Expects a non-null entries array; writeXMLSection calls it only when extra data exists.
       */
      public boolean hasXmlBuilder() {
         for(int i = 0; i < this.entries.length; i += 2) {
            if(this.entries[i + 1] instanceof IXMLBuilder) {
               return true;
            }
         }

         return false;
      }

      /**
       * Each builder writes a section named after its type, with no extra attributes; startElement
       * matches that name on reading.
       */
      public void writeXmlBuilders(CsXMLWriter out) {
         for(int i = 0; i < this.entries.length; i += 2) {
            if(this.entries[i + 1] instanceof IXMLBuilder) {
               PropValuePrim.AdditionalDataTypes type = (PropValuePrim.AdditionalDataTypes)this.entries[i];
               ((IXMLBuilder)this.entries[i + 1]).writeXMLSection(out, type.name(), new String[0], false);
            }
         }

      }

      /**
       * Reads one attribute per persistent type, named after the type. With a node, references
       * resolve against its root; without one they become MigrationDReference placeholders. Each
       * reference gets p as container, with the type ordinal as index. Selection has no attribute
       * form and is read from a nested element instead. Returns null when no attribute matched,
       * keeping the null-when-empty rule.
       */
      public static PropValuePrim.AdditionalData parse(Node node, PropValuePrim p, Map<String, String> attributes) throws ModelLoader.NotConvertedException {
         PropValuePrim.AdditionalData data = new PropValuePrim.AdditionalData();
         PropValuePrim.AdditionalDataTypes[] types = PropValuePrim.AdditionalDataTypes.values();
         int typeCount = types.length;

         for(int t = 0; t < typeCount; ++t) {
            PropValuePrim.AdditionalDataTypes type = types[t];
            if(!type.isTransient) {
               String value = attributes.get(type.name());
               if(value != null) {
                  switch(type) {
                  case ValueRows:
                  case ErrorArray:
                     data.put(type, ModelCustomDataTypeConverter.createStringArrayFromString(value));
                     break;
                  case Reference:
                  case ReferenceContainerList:
                     DReference newList;
                     if(node != null) {
                        newList = new DReference(node.getRoot());
                        newList.fromAttribute(Primitives.REFERENCE, value);
                     } else {
                        newList = new MigrationDReference(value);
                     }

                     newList.setContainer(p, type.ordinal());
                     data.put(type, newList);
                     break;
                  case ReferenceArray:
                     String[] val = ModelCustomDataTypeConverter.createStringArrayFromString(value);
                     Root root = null;
                     if(node != null) {
                        root = node.getRoot();
                     }

                     ArrayList newList1 = new ArrayList(val.length);
                     String[] paths = val;
                     int count = val.length;

                     for(int i = 0; i < count; ++i) {
                        String s = paths[i];
                        DReference ref;
                        if(root != null) {
                           ref = new DReference(root);
                           ref.fromAttribute(Primitives.REFERENCE, s);
                        } else {
                           ref = new MigrationDReference(s);
                        }

                        ref.setContainer(p, type.ordinal());
                        newList1.add(ref);
                     }

                     data.put(type, newList1);
                     break;
                  case CompositeIndex:
                  case EncryptionKey:
                     // Integer.parseInt throws NumberFormatException on malformed text, which
                     // aborts the whole parse.
                     data.put(type, Integer.valueOf(Integer.parseInt(value)));
                     break;
                  case UpdatedDefault:
                     data.put(type, Boolean.valueOf(Boolean.parseBoolean(value)));
                     break;
                  case ErrorMatrix:
                  case UnitError:
                     data.put(type, ModelCustomDataTypeConverter.createStringDblArrayFromString(value));
                     break;
                  default:
                     break;
                  }
               }
            }
         }

         return data.entries != null?data:null;
      }

      /**
       * Walks both keys and values; only ContainedPrimitive values, direct or inside collections,
       * are disposed.
       */
      public void disposeAll() {
         if(this.entries != null) {
            Object[] items;
            int count = (items = this.entries).length;

            for(int i = 0; i < count; ++i) {
               Object entry = items[i];
               if(entry instanceof ContainedPrimitive) {
                  ((ContainedPrimitive)entry).finalDispose();
               } else if(entry instanceof Collection) {
                  Iterator it = ((Collection)entry).iterator();

                  while(it.hasNext()) {
                     Object val = it.next();
                     if(val instanceof ContainedPrimitive) {
                        ((ContainedPrimitive)val).finalDispose();
                     }
                  }
               }
            }

         }
      }

      /**
       * Passes onlyPrim true, so DReferences are not given defineContainer here; only the
       * setContainer step runs.
       */
      public void applyTo(PropValuePrim p) {
         if(this.entries != null) {
            for(int i = 0; i < this.entries.length; i += 2) {
               p.setContainers((PropValuePrim.AdditionalDataTypes)this.entries[i], this.entries[i + 1], true);
            }

         }
      }

      /**
       * Same walk as toLimboAll: PrimitiveParent values, direct or inside collections, are
       * resurrected.
       */
      void resurrectAll() {
         if(this.entries != null) {
            Object[] items;
            int count = (items = this.entries).length;

            for(int i = 0; i < count; ++i) {
               Object obj = items[i];
               if(obj instanceof PrimitiveParent) {
                  ((PrimitiveParent)obj).resurrect();
               } else if(obj instanceof Collection) {
                  Iterator it = ((Collection)obj).iterator();

                  while(it.hasNext()) {
                     Object next = it.next();
                     if(next instanceof PrimitiveParent) {
                        ((PrimitiveParent)next).resurrect();
                     }
                  }
               }
            }

         }
      }

      void toLimboAll() {
         if(this.entries != null) {
            Object[] items;
            int count = (items = this.entries).length;

            for(int i = 0; i < count; ++i) {
               Object obj = items[i];
               if(obj instanceof PrimitiveParent) {
                  ((PrimitiveParent)obj).toLimbo();
               } else if(obj instanceof Collection) {
                  Iterator it = ((Collection)obj).iterator();

                  while(it.hasNext()) {
                     Object next = it.next();
                     if(next instanceof PrimitiveParent) {
                        ((PrimitiveParent)next).toLimbo();
                     }
                  }
               }
            }

         }
      }

      /**
       * Uses equals rather than ==, which gives the same answer for enum constants.
       */
      public boolean containsType(PropValuePrim.AdditionalDataTypes type) {
         if(this.entries == null) {
            return false;
         } else {
            for(int i = 0; i < this.entries.length; i += 2) {
               if(type.equals(this.entries[i])) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   /**
    * Binary layout: one flag byte, then the value string (bit 1), the string matrix (bit 2), the
    * persistent extra entries (bit 8) and the dynamic property name (bit 16), in that order. Bit 4
    * carries validity and has no payload. Example: a valid value with only text gives header 1|4 =
    * 5 followed by the string.
    */
   protected static class Serializer implements IBinarySerializer, IXMLSerializer {
      @Override
      public boolean checkType(Primitives p, Object value) {
         return value instanceof PropValuePrim;
      }

      @Override
      public void toBinary(Primitives p, DataOutputStream ds, Object o) throws IOException {
         PropValuePrim v = (PropValuePrim)o;
         int writeFlags = this.computeFlags(v);
         ds.write(writeFlags);
         if((writeFlags & 1) == 1) {
            Primitives.STRING.toBinary(ds, v.value);
         }

         if((writeFlags & 2) == 2) {
            PrimitiveBinarySerializer.write(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX, ds, v.valueMatrix);
         }

         if((writeFlags & 8) == 8) {
            v.additionalData.writeTo(v, ds);
         }

         if((writeFlags & 16) == 16 && v instanceof DynPropValuePrim) {
            Primitives.STRING.toBinary(ds, ((DynPropValuePrim)v).getNameInternal());
         }

         // writeExtra writes nothing here; a subclass that overrides it must also read those bytes
         // back.
         this.writeExtra(ds, v, writeFlags);
      }

      protected void writeExtra(DataOutputStream ds, PropValuePrim v, int flags) throws IOException {
      }

      /**
       * A null value yields 0. Bit 8 is set only when a persistent entry exists, so extra data
       * holding nothing but cached numbers adds nothing to the output.
       */
      protected int computeFlags(PropValuePrim v) {
         int writeFlags = 0;
         if(v != null) {
            if(v.value != null) {
               writeFlags |= 1;
            }

            if(v.valueMatrix != null) {
               writeFlags |= 2;
            }

            if(v.valid) {
               writeFlags |= 4;
            }

            if(v.additionalData != null && v.additionalData.hasPersistentData()) {
               writeFlags |= 8;
            }

            if(v instanceof DynPropValuePrim) {
               writeFlags |= 16;
            }
         }

         return writeFlags;
      }

      /**
       * Reads in the order that toBinary wrote. The new value is marked synchronized and given p
       * as parent. A header without bit 4 means invalid. When bit 16 is set, the name read last
       * wraps the value in a DynPropValuePrim, and that wrapper is returned instead.
       */
      @Override
      public Object fromBinary(Node p, Primitives type, DataInputStream ds) throws IOException {
         PropValuePrim v = (PropValuePrim)this.construct();
         v.flags = 1;
         v.parent = p;
         int writeFlags = ds.read();
         if((writeFlags & 1) == 1) {
            v.value = (String)Primitives.STRING.fromBinary(ds);
         }

         if((writeFlags & 2) == 2) {
            v.valueMatrix = (String[][])PrimitiveBinarySerializer.read(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX, ds);
         }

         v.valid = (writeFlags & 4) == 4;
         if((writeFlags & 8) == 8) {
            v.additionalData = new PropValuePrim.AdditionalData();
            v.additionalData.readFrom(p, v, ds);
         }

         if((writeFlags & 16) == 16) {
            String name = (String)Primitives.STRING.fromBinary(ds);
            DynPropValuePrim dV = new DynPropValuePrim(name, v);
            v = dV;
         }

         return v;
      }

      @Override
      public boolean isXMLBuilder() {
         return true;
      }

      /**
       * Starts unsynced, but fromBinary sets flags to 1 right afterwards.
       */
      @Override
      public Object construct() {
         return new PropValuePrim(true);
      }

      /**
       * Hashes the binary form: r starts at 0 and becomes r*641 + b for each signed byte, wrapping
       * on long overflow. Example: bytes 5 then 1 give 5, then 5*641+1 = 3206. Transient entries
       * are absent from the binary form, so they never change the sum.
       */
      @Override
      public long checkSum(Primitives p, Object v) {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();

         long r;
         try {
            this.toBinary(Primitives.PROPVALUE, new DataOutputStream(bos), v);
         } catch (IOException e) {
            throw new RuntimeException(e);
         }

         r = 0L;
         byte[] bytes;
         int count = (bytes = bos.toByteArray()).length;

         for(int i = 0; i < count; ++i) {
            byte b = bytes[i];
            r = r * 641L + (long)b;
         }

         return r;
      }

      /**
       * Only null has an attribute form, the text null; real values are written as sections by
       * writeXMLSection.
       */
      @Override
      public String toAttribute(Primitives p, Object v) {
         if(v == null) {
            return "null";
         } else {
            throw new UnsupportedOperationException();
         }
      }

      @Override
      public Object fromAttribute(Primitives p, String val) {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Each constant's ordinal is both the type byte in binary data and the container index of
    * contained entries, so existing constants must keep their positions. The first flag marks
    * transient types, which are never saved and are compared by primitiveEquals. The second flag,
    * skipEvents, leaves a type out of comparisons made for events.
    */
   private static enum AdditionalDataTypes {
      IntValue(true),
      IntArray(true),
      DoubleValue(true),
      DoubleArray(true),
      DoubleMatrix(true),
      ValueRows(false),
      Selection(false),
      Reference(false),
      ReferenceArray(false),
      ReferenceContainerList(false, true),
      CompositeIndex(false),
      EncryptionKey(false, true),
      UpdatedDefault(false, true),
      ErrorMatrix(false, true),
      ErrorArray(false, true),
      UnitError(false, true);

      private final boolean isTransient;
      private final boolean skipEvents;

      private AdditionalDataTypes(boolean isTransient) {
         this.isTransient = isTransient;
         this.skipEvents = false;
      }

      private AdditionalDataTypes(boolean isTransient, boolean skipEvents) {
         this.isTransient = isTransient;
         this.skipEvents = skipEvents;
      }

      boolean isTransient() {
         return this.isTransient;
      }

      /**
       * Handles persistent types only; a transient type throws. When exactly one side is null, the
       * non-null value is moved to o and compared against null, which is unequal. References and
       * ReferenceArray rely on the values' own equals.
       */
      public boolean valueEquals(Object o, Object p) {
         if(o == p) {
            return true;
         } else {
            if(o == null) {
               o = p;
               p = null;
            }

            switch(this) {
            case ValueRows:
            case ErrorArray:
               return Arrays.equals((String[])o, (String[])p);
            case Selection:
               return ((AbstractSelectionPrim)o).equalsValue(p, true);
            case Reference:
            case ReferenceContainerList:
            case CompositeIndex:
            case EncryptionKey:
            case UpdatedDefault:
               return o.equals(p);
            case ReferenceArray:
               return o.equals(p);
            case ErrorMatrix:
            case UnitError:
               return Arrays.deepEquals((String[][])o, (String[][])p);
            default:
               throw new UnsupportedOperationException(this.toString());
            }
         }
      }

      /**
       * Handles transient types only, and any other type throws. Arrays and matrices are compared
       * by content, boxed numbers by equals.
       */
      public boolean primitiveEquals(Object o, Object p) {
         if(o == p) {
            return true;
         } else {
            if(o == null) {
               o = p;
               p = null;
            }

            switch(this) {
            case IntValue:
            case DoubleValue:
               return o.equals(p);
            case IntArray:
               return Arrays.equals((int[])o, (int[])p);
            case DoubleArray:
               return Arrays.equals((double[])o, (double[])p);
            case DoubleMatrix:
               return Arrays.deepEquals((double[][])o, (double[][])p);
            default:
               throw new RuntimeException();
            }
         }
      }
   }
}
