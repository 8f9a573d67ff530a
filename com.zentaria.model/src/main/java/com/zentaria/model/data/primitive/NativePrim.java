/*
 * Acts as a handle to a native binary resource, identified by type, tag, index and version, and is
 * also its own XML and binary serializer. Every access goes through a BinaryFileHandle obtained
 * from a BinaryResourceProvider. A provider must therefore be set (directly, through
 * takeOwnership, or from the root when read from binary) before saving, loading or fetching data.
 * Saving locks the resource for saving; loading locks it and marks this handle locked, and
 * finalDispose releases that lock once.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IXMLBuilder;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.Map;
import java.util.Random;

public class NativePrim implements IBinarySerializer, IXMLBuilder, ContainedPrimitive {
   private BinaryResourceProvider resourceProvider;
   /**
    * Index and version default to 0; a zero index is left out of the XML attributes.
    */
   private int index = 0;
   private int version = 0;
   private long tag;
   private boolean locked = false;
   private BinaryType type;

   public NativePrim() {
   }

   public NativePrim(BinaryType type, long tag, int index) {
      this.type = type;
      this.tag = tag;
      this.index = index;
   }

   public NativePrim getCopy() {
      // The copy keeps type, tag, index and version but has no provider and is unlocked, so
      // getManager throws until a provider is set.
      NativePrim np = new NativePrim(this.type, this.tag, this.index);
      np.version = this.version;
      return np;
   }

   public NativePrim getNewVersion(int version) {
      NativePrim np = new NativePrim(this.type, this.tag, this.index);
      // Unlike getCopy, the new version shares this handle's provider and lock flag.
      np.resourceProvider = this.resourceProvider;
      np.locked = this.locked;
      np.version = version;
      return np;
   }

   @Override
   public boolean checkType(Primitives type, Object obj) {
      return obj instanceof NativePrim;
   }

   @Override
   public boolean isXMLBuilder() {
      return true;
   }

   @Override
   public Object construct() {
      return new NativePrim();
   }

   BinaryFileHandle getManager() {
      if(this.resourceProvider == null) {
         throw new NullPointerException("No provider for: " + this.type);
      } else {
         return this.resourceProvider.getManager();
      }
   }

   public void setResourceProvider(BinaryResourceProvider resourceProvider) {
      this.resourceProvider = resourceProvider;
   }

   @Override
   public long checkSum(Primitives prim, Object instance) {
      return ((NativePrim)instance).keyHash();
   }

   private long keyHash() {
      // For tag 10, index 2 and type ordinal 1 this gives 10 + 33550336*2 + 1 = 67100683.
      return this.tag + 33550336L * (long)this.index + (long)this.type.ordinal();
   }

   @Override
   public void writeXMLSection(CsXMLWriter cxw, String elementName, String[] attributeNames, boolean isPrimitiveTag) {
      BinaryFileHandle manager = this.getManager();
      // A null result means the resource could not be locked for saving, and then no element is
      // written.
      BinaryFileHandle.SavedResource resource = manager.lockResourceForSaving(this.type, this.tag, this.index, this.version);
      if(resource != null) {
         // Attributes are appended as name/value pairs after any names passed in.
         FlStringList attributes = new FlStringList(attributeNames);
         attributes.add("class");
         attributes.add(this.type.name());
         attributes.add("resource");
         attributes.add(resource.name);
         attributes.add("id");
         // Written as unsigned hex; the reader parses it with BigInteger, so a tag of -1
         // ("ffffffffffffffff") comes back as -1 where Long.parseLong would throw.
         attributes.add(Long.toHexString(this.tag));
         if(this.index != 0) {
            attributes.add("index");
            attributes.add(Integer.toString(this.index));
         }

         attributes.add("fileid");
         attributes.add(Long.toHexString(resource.fileId));
         cxw.writeElement(elementName, attributes.toArray());
      }
   }

   @Override
   public XmlElement getXmlReader(XmlElement parent, PrimitiveParent model, String name, int version, Map<String, String> attributes, Node.AbstractAttributeXmlReader.XmlObjectAdder callback) throws ModelLoader.NotConvertedException {
      return new NativePrim.ResourceXmlReader(parent, name, attributes, callback);
   }

   @Override
   public void toBinary(Primitives prim, DataOutputStream out, Object obj) throws IOException {
      NativePrim nat = (NativePrim)obj;
      if(nat != null) {
         // The resource is locked for saving before its key is written; the returned value is not
         // used here.
         nat.getManager().lockResourceForSaving(nat.type, nat.tag, nat.index, nat.version);
         // Layout: type ordinal, tag, index, version; a lone -1 means null. fromBinary reads the
         // same order, and storing the ordinal ties saved data to the order of BinaryType
         // constants.
         out.writeInt(nat.type.ordinal());
         out.writeLong(nat.tag);
         out.writeInt(nat.index);
         out.writeInt(nat.version);
      } else {
         out.writeInt(-1);
      }

   }

   @Override
   public Object fromBinary(Node parent, Primitives prim, DataInputStream in) throws IOException {
      int typeIndex = in.readInt();
      if(typeIndex >= 0) {
         NativePrim np = new NativePrim();
         np.type = BinaryType.values()[typeIndex];
         np.tag = in.readLong();
         np.index = in.readInt();
         np.version = in.readInt();
         // The provider comes from the root of the parent node; without one the handle is returned
         // unlocked.
         np.resourceProvider = parent.getRoot().getResourceProvider();
         if(np.resourceProvider != null) {
            np.getManager().lockResource(np.type, np.tag);
            // The lock flag is set on the new np, so its dispose releases the lock taken here.
            np.markLocked();
         }

         return np;
      } else {
         return null;
      }
   }

   public NativeResource getNative() {
      try {
         // IOException or FlException is logged and turned into null; getNativeOrThrow lets the
         // IOException through instead.
         return this.getManager().getResource(this.type, this.tag, this.index, this.version);
      } catch (IOException | FlException e) {
         FlLogger.d("Failed to load resource: " + this.type + ", " + this.tag);
         FlLogger.d(e.toString());
         return null;
      }
   }

   public NativeResource getNativeOrThrow() throws IOException {
      return this.getManager().getResource(this.type, this.tag, this.index, this.version);
   }

   public boolean hasNative() {
      return this.getManager().hasResource(this.type, this.tag);
   }

   @Override
   public void finalDispose() {
      if(this.locked) {
         // Only a lock held by this handle is released, and the flag is cleared so a second call
         // releases nothing.
         this.getManager().releaseResource(this.type, this.tag, this.version);
      }

      this.locked = false;
   }

   @Override
   public String toString() {
      String state = this.locked?"Locked ":"Unlocked ";
      String ret = state + this.type + ":" + this.tag + " (" + this.index + ")";
      if(this.version != 0) {
         ret = ret + ", version:" + this.version + "\n";
      } else {
         ret = ret + "\n";
      }

      // The native resource is included only when a provider exists, since getManager would
      // otherwise throw.
      if(this.resourceProvider != null) {
         NativeResource native_ = this.getNative();
         if(native_ != null) {
            ret = ret + native_.toString();
         }
      }

      return ret;
   }

   public void takeOwnership(BinaryResourceProvider provider) {
      this.resourceProvider = provider;
      // On failure the handle keeps the provider but stays unlocked, so finalDispose releases
      // nothing.
      if(this.getManager().lockResource(this.type, this.tag)) {
         this.markLocked();
      } else {
         FlLogger.d("Failed to lock resource: " + this.type + ":" + Long.toHexString(this.tag));
      }

   }

   public void markLocked() {
      this.locked = true;
   }

   public long getNativeTag() {
      return this.tag;
   }

   public int getNativeIndex() {
      return this.index;
   }

   public int getNativeVersion() {
      return this.version;
   }

   public BinaryType getType() {
      return this.type;
   }

   public BinaryResourceProvider getProvider() {
      return this.resourceProvider;
   }

   @Override
   public void setContainer(PrimitiveParent p, int index) {
   }

   @Override
   public String getModelPath() {
      throw new UnsupportedOperationException();
   }

   public String getKey() {
      // Builds the type name, decimal tag and index separated by commas; GEOM_MANAGER adds the
      // geometry manager's key id and one other type adds the cluster key id.
      StringWriter sw = new StringWriter();
      sw.append(this.type.name());
      sw.append(",");
      sw.append(Long.toString(this.tag));
      sw.append(",");
      sw.append(Integer.toString(this.index));
      if(this.type == BinaryType.GEOM_MANAGER) {
         sw.append(",");
         sw.append(Long.toString(((GeomManager)this.getNative()).getKeyId()));
      } else if(this.type == BinaryType.f) {
         sw.append(",");
         sw.append(ClusterFileUtil.getKeyId());
      }

      return sw.toString();
   }

   public static NativePrim getNativePrim(String key) {
      String[] tokens = FlStringUtil.splitIntoTokens(key, ",");
      // Only the first three tokens are read, so an extra key id is ignored; the result has
      // version 0, no provider and no lock.
      return new NativePrim(BinaryType.valueOf(tokens[0]), Long.parseLong(tokens[1]), Integer.parseInt(tokens[2]));
   }

   @Override
   public void clearInvalidReferences() {
   }

   /**
    * Fills the enclosing NativePrim from the element's attributes, then passes it to the callback
    * through addObject.
    */
   private class ResourceXmlReader extends Node.AbstractAttributeXmlReader {
      public ResourceXmlReader(XmlElement parent, String name, Map<String, String> attributes, Node.AbstractAttributeXmlReader.XmlObjectAdder callback) throws ModelLoader.NotConvertedException {
         super(parent, name, callback);
         NativePrim.this.type = BinaryType.valueOf(attributes.get("class"));
         // The provider must already be set on this instance, or getManager throws here.
         BinaryFileHandle manager = NativePrim.this.getManager();
         String id = attributes.get("id");
         // BigInteger accepts the full unsigned hex range written by Long.toHexString, and
         // longValue maps it back to the signed tag.
         NativePrim.this.tag = (new BigInteger(id, 16)).longValue();
         String indxStr = attributes.get("index");
         if(indxStr != null) {
            NativePrim.this.index = Integer.parseInt(indxStr);
         }

         // A missing or zero file id is replaced by a random one
         String fileidStr = attributes.get("fileid");
         long fileid;
         if(fileidStr != null && !"0".equals(fileidStr)) {
            fileid = (new BigInteger(fileidStr, 16)).longValue();
         } else {
            fileid = (new Random()).nextLong();
         }

         // Only a BinaryManager gets the resource registered; with any other manager the handle is
         // added unlocked.
         if(manager instanceof BinaryManager) {
            String resourceId = attributes.get("resource");
            BinaryResourceProvider.BinaryResource resource = NativePrim.this.resourceProvider.getResource(resourceId, NativePrim.this.type, NativePrim.this.tag, NativePrim.this.index);

            try {
               // An already locked resource just gets another lock; otherwise the resource is
               // provided from its stored name and file id, together with the chosen fileid.
               if(resource.isLocked) {
                  manager.lockResource(NativePrim.this.type, NativePrim.this.tag);
               } else {
                  ((BinaryManager)manager).provideResource(NativePrim.this.type, NativePrim.this.tag, fileid, NativePrim.this.index, resource.name, resource.fileId, true);
               }
            } catch (IllegalStateException e) {
               // On failure the callback receives null before the element is reported as not
               // converted.
               this.addObject(null);
               throw new ModelLoader.NotConvertedException();
            }

            // The handle is marked locked after either branch, so finalDispose will release the
            // resource.
            NativePrim.this.markLocked();
         }

         this.addObject(NativePrim.this);
      }

      public void addChild(String name, XmlElement value) {
      }
   }
}
