/*
 * Exposes a mesh sequence from the db layer through the public MeshSequence interface by
 * forwarding every supported call to the wrapped internal object. Each forwarding method first
 * checks a CsPermission, then makes the db call inside AccessController.doPrivileged, so the call
 * runs with this class's privileges once the caller has passed the check. Plain values such as
 * strings, numbers and arrays pass straight through, while db-layer objects are wrapped with
 * ExternalUtil.returnObject before they reach the caller. Members with no db-layer counterpart
 * throw FlException instead of delegating.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ResultFeature;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.model.GeomInfo;
import com.zentaria.model.MeshData;
import com.zentaria.model.MeshExport;
import com.zentaria.model.MeshFeature;
import com.zentaria.model.MeshFeatureList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.MeshStatistics;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Most methods share one shape: a raw anonymous PrivilegedAction whose run() calls a typed
 * execute() helper. The cast on the doPrivileged result is needed because the raw action returns
 * Object.
 */
public class MeshSequenceImpl extends ModelEntityImpl implements MeshSequence {
   /**
    * Holds the same object passed to the superclass, but typed as the db-layer MeshSequence so
    * mesh calls need no cast. The fluent methods compare results against this reference by
    * identity.
    */
   private com.zentaria.model.dbimodel.MeshSequence internal;
   /**
    * Protected, so only subclasses or classes in this package can create wrappers. Both super and
    * this field must receive the same object, or the identity checks in the fluent methods would
    * stop matching.
    */
   protected MeshSequenceImpl(com.zentaria.model.dbimodel.MeshSequence internal) {
      super(internal);
      this.internal = internal;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public String adaptationStudyFeature() {
      // The check runs before doPrivileged, so a stack-inspecting check still sees the caller's
      // frames. Inside the block, a stack walk would stop at this frame and only test this class's
      // own privileges.
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (String)AccessController.doPrivileged(new PrivilegedAction() {
         // The typed helper lets the db call return a String without a cast inside the action.
         // run() only forwards to it.
         public String execute() {
            return internal.adaptationStudyFeature();
         }

         // Inside the anonymous class, this refers to the action, so this.execute() calls the
         // helper and not any member of MeshSequenceImpl.
         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void adaptationStudyFeature(String tag) {
      // The anonymous class captures this final copy of the parameter. Later calls see no
      // reassignment of tag because the action reads only the copy.
      final String featureTag = tag;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      AccessController.doPrivileged(new PrivilegedAction() {
         public Object run() {
            // The setter has nothing to return, so the action returns null and the doPrivileged
            // result is ignored.
            internal.adaptationStudyFeature(featureTag);
            return null;
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double autoMeshSize() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      // The double crosses doPrivileged as a boxed Double, because PrivilegedAction can only
      // return an object.
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.autoMeshSize();
         }

         public Object run() {
            return this.execute();
         }
      });
      // Unboxing restores the primitive for the interface. For example, a db value of 2.5 comes
      // back as Double 2.5 and leaves here as 2.5.
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshSequence autoMeshSize(double size) {
      final double meshSize = size;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      // A fluent setter: the db call may return itself or another sequence, and the caller gets a
      // matching public object.
      MeshSequence result = (MeshSequence)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshSequence execute() {
            com.zentaria.model.dbimodel.MeshSequence sequence = internal.autoMeshSize(meshSize);
            // If the db layer returns its own object, the caller gets this same wrapper back, so a
            // chain such as autoMeshSize(0.5).run() acts on one wrapper. Any other sequence is
            // wrapped through ExternalUtil.
            return (sequence == internal?MeshSequenceImpl.this:(MeshSequence)ExternalUtil.returnObject(sequence, false));
         }

         public Object run() {
            return this.execute();
         }
      });
      return result;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void automatic(boolean enabled) {
      // Copied to a final local for capture by the anonymous action, in the same way as the other
      // parameters.
      final boolean automaticEnabled = enabled;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      AccessController.doPrivileged(new PrivilegedAction() {
         public Object run() {
            internal.automatic(automaticEnabled);
            return null;
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void clearMesh() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      AccessController.doPrivileged(new PrivilegedAction() {
         public Object run() {
            // Delegates directly. Any exception from the db layer passes out of doPrivileged
            // unchanged, since PrivilegedAction cannot throw checked exceptions.
            internal.clearMesh();
            return null;
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshSequence contribute(String tag, boolean contributes) {
      // Both arguments are captured as final copies so the action can pass them in the original
      // order: tag first, then the flag.
      final String featureTag = tag;
      final boolean contributesValue = contributes;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      MeshSequence result = (MeshSequence)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshSequence execute() {
            com.zentaria.model.dbimodel.MeshSequence sequence = internal.contribute(featureTag, contributesValue);
            // The same identity test as autoMeshSize(double): returning itself maps to this
            // wrapper, and any other sequence gets wrapped.
            return (sequence == internal?MeshSequenceImpl.this:(MeshSequence)ExternalUtil.returnObject(sequence, false));
         }

         public Object run() {
            return this.execute();
         }
      });
      return result;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean contributing(String tag) {
      final String featureTag = tag;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
         public Boolean execute() {
            // The db result is boxed to Boolean for the trip through doPrivileged and unboxed by
            // booleanValue() below.
            return internal.contributing(featureTag);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.booleanValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshFeature create(String tag, String type) {
      final String featureTag = tag;
      final String featureType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      MeshFeature result = (MeshFeature)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshFeature execute() {
            // The db layer creates the feature from tag and type. The new db feature is wrapped
            // before return, so callers only ever hold the public MeshFeature type.
            return (MeshFeature)ExternalUtil.returnObject(internal.create(featureTag, featureType), false);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public String current() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (String)AccessController.doPrivileged(new PrivilegedAction() {
         public String execute() {
            return internal.current();
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshSequence current(String tag) {
      final String featureTag = tag;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      MeshSequence result = (MeshSequence)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshSequence execute() {
            // Selects by tag and returns the sequence for chaining. The result is mapped back to
            // this wrapper when the db layer returns its own object.
            com.zentaria.model.dbimodel.MeshSequence sequence = internal.current(featureTag);
            return (sequence == internal?MeshSequenceImpl.this:(MeshSequence)ExternalUtil.returnObject(sequence, false));
         }

         public Object run() {
            return this.execute();
         }
      });
      return result;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshData data() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (MeshData)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshData execute() {
            // The db-layer data object is wrapped with the same flag used by every other wrapping
            // call in this class.
            return (MeshData)ExternalUtil.returnObject(internal.data(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshExport export() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (MeshExport)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshExport execute() {
            // The no-argument overload returns a wrapped export object. The filename overload
            // below returns the db layer's String directly.
            return (MeshExport)ExternalUtil.returnObject(internal.export(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public String export(String filename) {
      final String exportFilename = filename;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (String)AccessController.doPrivileged(new PrivilegedAction() {
         public String execute() {
            // The filename goes to the db layer unchanged, and its String result is returned
            // without wrapping.
            return internal.export(exportFilename);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshFeatureList feature() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (MeshFeatureList)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshFeatureList execute() {
            // The whole feature list is wrapped as one MeshFeatureList object. The tag overload
            // below wraps a single feature instead.
            return (MeshFeatureList)ExternalUtil.returnObject(internal.feature(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshFeature feature(String tag) {
      final String featureTag = tag;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (MeshFeature)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshFeature execute() {
            return (MeshFeature)ExternalUtil.returnObject(internal.feature(featureTag), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public String geom() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (String)AccessController.doPrivileged(new PrivilegedAction() {
         public String execute() {
            // The db layer returns a String here, so no wrapping is done.
            return internal.geom();
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[][] getElem(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[][])AccessController.doPrivileged(new PrivilegedAction() {
         public int[][] execute() {
            // The int[][] from the db layer is returned as given, with no reshaping or checking in
            // this wrapper.
            return internal.getElem(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[][] getElem(String type, int start, int end) {
      final String elemType = type;
      final int startIndex = start;
      // start and end are forwarded unchanged. Any range rules and out-of-range handling belong to
      // the db layer's getElem.
      final int endIndex = end;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[][])AccessController.doPrivileged(new PrivilegedAction() {
         public int[][] execute() {
            return internal.getElem(elemType, startIndex, endIndex);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[] getElemEntity(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[])AccessController.doPrivileged(new PrivilegedAction() {
         public int[] execute() {
            // Same forwarding as getElem, but the result is a one-dimensional int array.
            return internal.getElemEntity(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[] getElemEntity(String type, int start, int end) {
      final String elemType = type;
      final int startIndex = start;
      final int endIndex = end;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[])AccessController.doPrivileged(new PrivilegedAction() {
         public int[] execute() {
            // The index range passes through untouched, like the ranged getElem overload.
            return internal.getElemEntity(elemType, startIndex, endIndex);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[] getGeomEntities(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[])AccessController.doPrivileged(new PrivilegedAction() {
         public int[] execute() {
            // The local name elemType is reused here, but the value is simply the caller's type
            // argument.
            return internal.getGeomEntities(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMaxGrowthRate() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            // Every statistic getter from here on uses the same box-then-unbox path as
            // autoMeshSize().
            return internal.getMaxGrowthRate();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMaxVolume() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMaxVolume();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMaxVolume(String type) {
      // The type-specific overload passes the caller's type string to the matching db-layer
      // overload. The no-argument form takes no type at all.
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMaxVolume(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMeanGrowthRate() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMeanGrowthRate();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMeanQuality() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            // As with the other double getters, the boxed Double result of run() is unboxed after
            // the permission check and the privileged call.
            return internal.getMeanQuality();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMeanQuality(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMeanQuality(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMinQuality() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMinQuality();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMinQuality(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMinQuality(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMinVolume() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMinVolume();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getMinVolume(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getMinVolume(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int getNumElem() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Integer result = (Integer)AccessController.doPrivileged(new PrivilegedAction() {
         public Integer execute() {
            // The count crosses doPrivileged as an Integer and returns through intValue().
            return internal.getNumElem();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.intValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int getNumElem(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Integer result = (Integer)AccessController.doPrivileged(new PrivilegedAction() {
         public Integer execute() {
            // Forwards the type to the db-layer overload and returns its count for that type.
            return internal.getNumElem(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.intValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int getNumVertex() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Integer result = (Integer)AccessController.doPrivileged(new PrivilegedAction() {
         public Integer execute() {
            return internal.getNumVertex();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.intValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[] getQualityDistr(int bins) {
      // The bin count goes through unchanged. How many entries the returned array holds is decided
      // by the db layer, not here.
      final int binCount = bins;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[])AccessController.doPrivileged(new PrivilegedAction() {
         public int[] execute() {
            return internal.getQualityDistr(binCount);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int[] getQualityDistr(String type, int bins) {
      final String elemType = type;
      final int binCount = bins;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (int[])AccessController.doPrivileged(new PrivilegedAction() {
         public int[] execute() {
            // Passes both the element type and the bin count, in that order, to the db-layer
            // overload.
            return internal.getQualityDistr(elemType, binCount);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public int getSDim() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Integer result = (Integer)AccessController.doPrivileged(new PrivilegedAction() {
         public Integer execute() {
            // Uses the same Integer boxing path as getNumElem.
            return internal.getSDim();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.intValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public String[] getTypes() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (String[])AccessController.doPrivileged(new PrivilegedAction() {
         public String[] execute() {
            // The String array is returned exactly as the db layer gives it.
            return internal.getTypes();
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double[][] getVertex() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (double[][])AccessController.doPrivileged(new PrivilegedAction() {
         public double[][] execute() {
            // Returns the db layer's double[][] reference without any change.
            return internal.getVertex();
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double[][] getVertex(int start, int end) {
      final int startIndex = start;
      final int endIndex = end;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (double[][])AccessController.doPrivileged(new PrivilegedAction() {
         public double[][] execute() {
            // Forwards the vertex index range unchanged to the db layer.
            return internal.getVertex(startIndex, endIndex);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getVolume() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            return internal.getVolume();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public double getVolume(String type) {
      final String elemType = type;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Double result = (Double)AccessController.doPrivileged(new PrivilegedAction() {
         public Double execute() {
            // Type-specific volume, unboxed like the other double getters.
            return internal.getVolume(elemType);
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.doubleValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean hasProblems() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
         public Boolean execute() {
            // Boolean results from the db layer are unboxed after the privileged call.
            return internal.hasProblems();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.booleanValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean hasSecondOrderElements() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
         public Boolean execute() {
            return internal.hasSecondOrderElements();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.booleanValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public GeomInfo info() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (GeomInfo)AccessController.doPrivileged(new PrivilegedAction() {
         public GeomInfo execute() {
            // The info object is wrapped so that the caller receives the public GeomInfo type.
            return (GeomInfo)ExternalUtil.returnObject(internal.info(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public GeomInfo infoCurrent() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (GeomInfo)AccessController.doPrivileged(new PrivilegedAction() {
         public GeomInfo execute() {
            // Same wrapping as info(), but it reads infoCurrent() from the db layer.
            return (GeomInfo)ExternalUtil.returnObject(internal.infoCurrent(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean isAutomatic() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
         public Boolean execute() {
            // This reports the flag that automatic(boolean) sets on the db layer, returned as a
            // primitive.
            return internal.isAutomatic();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.booleanValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean isComplete() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
         public Boolean execute() {
            return internal.isComplete();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.booleanValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean isEmpty() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      Boolean result = (Boolean)AccessController.doPrivileged(new PrivilegedAction() {
         public Boolean execute() {
            return internal.isEmpty();
         }

         public Object run() {
            return this.execute();
         }
      });
      return result.booleanValue();
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public String[] problems() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (String[])AccessController.doPrivileged(new PrivilegedAction() {
         public String[] execute() {
            // The problem strings are returned as the db layer gives them, next to the
            // hasProblems() flag.
            return internal.problems();
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void run() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      AccessController.doPrivileged(new PrivilegedAction() {
         public Object run() {
            internal.run();
            return null;
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void run(String tag) {
      final String featureTag = tag;
      CsPermission.checkPermission(CsPermission.PERMISSION);
      AccessController.doPrivileged(new PrivilegedAction() {
         public Object run() {
            // The tag is passed through as a final copy, like the other tag-taking methods.
            internal.run(featureTag);
            return null;
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public void runCurrent() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      AccessController.doPrivileged(new PrivilegedAction() {
         public Object run() {
            // Delegates to runCurrent() on the db layer. Any choice made earlier through
            // current(String) lives on that db object, not in this wrapper.
            internal.runCurrent();
            return null;
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public MeshStatistics stat() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (MeshStatistics)AccessController.doPrivileged(new PrivilegedAction() {
         public MeshStatistics execute() {
            // The statistics object is wrapped in the same way as data() and export().
            return (MeshStatistics)ExternalUtil.returnObject(internal.stat(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public ModelEntityImage image() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      return (ModelEntityImage)AccessController.doPrivileged(new PrivilegedAction() {
         public ModelEntityImage execute() {
            // The image comes back wrapped as a ModelEntityImage.
            return (ModelEntityImage)ExternalUtil.returnObject(internal.image(), false);
         }

         public Object run() {
            return this.execute();
         }
      });
   }

   public boolean isLocked() {
      // Unlike the interface methods above, this method and the next two require API_PERMISSION
      // rather than PERMISSION.
      CsPermission.checkPermission(CsPermission.API_PERMISSION);
      // The lambda is cast to PrivilegedAction<Boolean>, so doPrivileged returns a Boolean that is
      // auto-unboxed to the primitive result.
      return AccessController.doPrivileged((PrivilegedAction<Boolean>) () -> internal.isLockedMesh());
   }

   /**
    * Sets the db layer's lock flag to true. This class only ever passes true to setLockedMesh.
    */
   public void lockMesh() {
      CsPermission.checkPermission(CsPermission.API_PERMISSION);
      // The cast to PrivilegedAction<Object> selects the action overload of doPrivileged for this
      // lambda. The returned null is discarded.
      AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
         internal.setLockedMesh(true);
         return null;
      });
   }

   /**
    * The measurement of the finalized geometry that this mesh is built on.
    */
   public GeomMeasureFinal measure() {
      // Requires API_PERMISSION, like isLocked and lockMesh.
      CsPermission.checkPermission(CsPermission.API_PERMISSION);
      // Reaches through the db layer's getGeom() to measureFinal(), then wraps the result for the
      // public interface.
      return AccessController.doPrivileged((PrivilegedAction<GeomMeasureFinal>) () ->
            (GeomMeasureFinal) ExternalUtil.returnObject(internal.getGeom().measureFinal(), false));
   }

   /**
   * Members the db layer has no counterpart for: they fail with a message naming the member.
   */
   public boolean autoBuildNew() {
     // Throws at once, before any permission check, so a caller gets this exception whatever
     // permissions it holds.
     throw new FlException("X_is_not_available#MeshSequence.autoBuildNew");
   }

   /**
    * The boolean argument is never read, because the method throws unconditionally.
    */
   public MeshSequence autoBuildNew(final boolean b) {
     throw new FlException("X_is_not_available#MeshSequence.autoBuildNew");
   }

   /**
    * This follows the same throwing pattern as autoBuildNew, with the member name after the '#' in
    * the message.
    */
   public boolean autoRebuild() {
     throw new FlException("X_is_not_available#MeshSequence.autoRebuild");
   }

   public MeshSequence autoRebuild(final boolean b) {
     throw new FlException("X_is_not_available#MeshSequence.autoRebuild");
   }

   /**
    * All three geometricModel overloads share one message, so the exception does not show which
    * overload was called.
    */
   public void geometricModel(final boolean b) {
     throw new FlException("X_is_not_available#MeshSequence.geometricModel");
   }

   public String geometricModel() {
     throw new FlException("X_is_not_available#MeshSequence.geometricModel");
   }

   public void geometricModel(final String tag) {
     throw new FlException("X_is_not_available#MeshSequence.geometricModel");
   }

   /**
    * Neither argument is used, and no ResultFeature is ever returned.
    */
   public ResultFeature createPlot(final String s, final String tag) {
     throw new FlException("X_is_not_available#MeshSequence.createPlot");
   }

   /**
    * Throws like the other unsupported members, with no fallback value.
    */
   public boolean isGeometry() {
     throw new FlException("X_is_not_available#MeshSequence.isGeometry");
   }

   /**
    * Unlike the unsupported members above it, this one delegates. It checks PERMISSION before
    * entering doPrivileged, like the interface methods.
    */
   public void runAuto() {
      CsPermission.checkPermission(CsPermission.PERMISSION);
      // Uses a generic PrivilegedAction<Object> instead of the raw type, so this method needs no
      // unchecked suppression.
      AccessController.doPrivileged(new PrivilegedAction<Object>() {
         public Object run() {
            // The db layer's runAuto() does the work, and the action returns null because there is
            // no result.
            internal.runAuto();
            return null;
         }
      });
   }
}
