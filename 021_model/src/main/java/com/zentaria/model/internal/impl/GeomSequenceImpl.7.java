package com.zentaria.model.internal.impl;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomFeatureList;
import com.zentaria.model.internal.GeomInfo;
import com.zentaria.model.internal.GeomInfoBase;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectList;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.dependency.DependencyCache;
import com.zentaria.nativeutil.properties.DependentValue;
import com.zentaria.nativeutil.properties.PropAnnotations;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import org.eclipse.emf.common.util.EMap;

public class GeomSequenceImpl
  extends GeomContainerImpl
  implements GeomSequence
{
  private IUnitConverter unitConverter2 = null;


  private void importSequence(String sModelTag, String sFileName){
    Model src = ModelInternalUtil.model(sModelTag);
    GeomSequence geom2;

    // A source is either "geom" or "geom/workplane", the latter naming the sequence inside a work
    // plane feature; any other count of parts is rejected.
    String[] sTags = sFileName.split("/");
    if (sTags.length == 1) {
      geom2 = src.geom(sTags[0]);
    } else if (sTags.length == 2) {
      geom2 = src.geom(sTags[0]).
        feature(sTags[1]).geom();
    } else {
      FlException ex = new FlException("Invalid_sequence_tag");

      throw ex;
    }  if (isWorkPlane()) {

      WorkPlaneFeatureImpl wp = (WorkPlaneFeatureImpl)getContainer();


      wp.getSequence()
        .setUnits(geom2.getLengthUnit(), geom2.getAngularUnit());
    } else {

      setUnits(geom2.getLengthUnit(), geom2.getAngularUnit());
      setScaleUnits(((GeomSequenceImpl)geom2).
        isScaleUnits());

      // The geometry representation is only copied for 3D sequences with CAD support and a CAD
      // license.
      if (getSdim() == 3 && SystemUtil.isCadSupported(true) && LicenseUtil.hasLicense(LicenseType.CAD))
      {

        setGeomrep(geom2.getGeomrep());
      }

      setRepairtol(geom2.getRepairtol());
    }

    // Source tag -> tag given to the copy, when the copy had to be renamed
    Map<String, String> tagAdjustMap = new HashMap<String, String>();


    Set<GeomSequence> set2 = new HashSet<GeomSequence>();
    set2.add(geom2);


    Set<String> funcDeps = new HashSet<String>();
    for (String f2Tag : geom2.feature().tags()) {
      GeomFeatureImpl geomFeatureImpl1 = (GeomFeatureImpl)geom2.feature(f2Tag);


      // The finalize feature is never copied, because this sequence already has one; only its
      // settings are taken over.
      if (geomFeatureImpl1.isFinalFeature()) {

        // Only the settings of the finalize feature are taken over
        GeomFeature geomFeature1 = getFinalizeFeature();
        if (geomFeature1 != null) {
          geomFeature1.set("action", geomFeatureImpl1.getString("action"));
          geomFeature1.set("imprint", geomFeatureImpl1.getBoolean("imprint"));
          geomFeature1.set("createpairs", geomFeatureImpl1.getBoolean("createpairs"));
          geomFeature1.set("pairtype", geomFeatureImpl1.getString("pairtype"));
          geomFeature1.set("repairtol", geomFeatureImpl1.getDouble("repairtol"));
        }
      } else {


        String sFeatureSource = sFileName + "/" + f2Tag;
        String sNewFeatureTag = feature().uniquetag(com.zentaria.util.methods.TagUtil.baseTag(f2Tag));
        // The unique tag differs from the source tag only when the source tag is already in use
        // here, and only such renames are recorded.
        if (!f2Tag.equals(sNewFeatureTag)) {
          tagAdjustMap.put(f2Tag, sNewFeatureTag);
        }
        feature().copyFromModel(sNewFeatureTag, sFeatureSource, sModelTag);

        funcDeps.addAll(java.util.Arrays.<String>asList(
              ((IGeomOperation)(geomFeatureImpl1
              .getOperation())).getFunctionDependencies()));

        // Renames recorded for earlier features must be applied to references in each later copy;
        // with no renames the copy needs no update.
        if (!tagAdjustMap.isEmpty()) {
          GeomFeature geomFeature1 = feature(sNewFeatureTag);


          if (((IGeomOperation)geomFeature1.getOperation())
            .isWorkPlaneOperation())
          {

            String wp = geomFeatureImpl1.getString("workplane");
            if (tagAdjustMap.get(wp) != null) {
              geomFeature1.set("workplane", tagAdjustMap
                  .get(wp));
            }
          }

          // Point selections of the copy at the renamed features
          for (Iterator<?> iterator = geomFeature1.getProperties().iterator(); iterator.hasNext();)
          {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>)iterator.next();
            Property property = ((PropValueImpl)entry.getValue()).getProperty();
            String sPropName = (String)entry.getKey();
            PropAnnotations propContraints = property.getAnnotations();
            if (propContraints.isHidden() || propContraints.isInternal()) {
              if (!propContraints.isAlwaysCopied()) {
                continue;
              }
            }


            // Only externally set selection properties are remapped; hidden or internal ones are
            // skipped unless they are always copied.
            if (!property.hasExternalValue()) {

              continue;
            }
            if (property.getType() != Property.PropertyType.SELECTION) {

              continue;
            }


            GeomObjectSelection srcSelection = geomFeatureImpl1.selection(sPropName);
            GeomObjectSelection dest = geomFeature1.selection(sPropName);
            Vector<String> vsEnts = new Vector<String>();
            srcSelection.getNamesAndEntities(vsEnts, new Vector<>());
            String[] asNewEnts = vsEnts.<String>toArray(new String[vsEnts.size()]);


            String[] asNewNames = new String[asNewEnts.length];
            for (int i = 0; i < asNewEnts.length; i++) {
              String sEnt = asNewEnts[i];

              // Split "tag.suffix" or "tag(suffix)" into the tag and the rest
              String sName = sEnt;
              String suffix = "";
              int nPos = sEnt.indexOf('.');
              if (nPos < 0) nPos = Integer.MAX_VALUE;
              int nPos2 = sEnt.indexOf('(');
              if (nPos2 < 0) nPos2 = Integer.MAX_VALUE;
              nPos = Math.min(nPos, nPos2);


              // A tag with neither '.' nor '(' keeps both positions at MAX_VALUE, so the whole
              // string is the name and the suffix stays empty; e.g. "r1.dom" splits into "r1" and
              // ".dom".
              if (nPos < Integer.MAX_VALUE) {
                sName = sEnt.substring(0, nPos);
                suffix = sEnt.substring(nPos, sEnt.length());
              }

              String sAdjustedName = tagAdjustMap.get(sName);
              if (sAdjustedName == null) {
                asNewNames[i] = sEnt;
                continue;
              }
              asNewNames[i] = sAdjustedName + suffix;
            }


            int[] ndim = dest.dimension();
            // A selection without a fixed dimension takes names only; a one-dimension selection
            // takes per-name entities of that dimension.
            if (ndim.length == 0) {
              dest.init();
              dest.setPermissive(true);
              dest.set(asNewNames);
            }
            else if (ndim.length == 1) {
              int sdim = ndim[0];
              dest.init(sdim);
              dest.setPermissive(true);
              for (int i = 0; i < vsEnts.size(); i++) {
                dest.set(asNewNames[i], srcSelection.entities(vsEnts.get(i), sdim));
              }
            } else {
              throw new RuntimeException("Unexpected selection dimension");
            }
          }
        }
        // Functions used inside a work plane also count, and its sequence joins set2 so that
        // parameters used there are found.
        if (geomFeatureImpl1 instanceof WorkPlaneFeature) {

          GeomSequence geom3 = geom2.feature(f2Tag).geom();


          set2.add(geom3);
          for (String sFunctionTag : geom3.feature().tags()) {


            GeomFeature geomFeature = geom3.feature(sFunctionTag);
            if (!(geomFeature
              .getOperation() instanceof IGeomOperation)) continue;
            funcDeps.addAll(
                java.util.Arrays.<String>asList(
                  ((IGeomOperation)geomFeature
                    .getOperation()).getFunctionDependencies()));
          }
        }
      }
    } 

    DependencyCache depCacheTmp = ((ModelImpl)src).getDependencyCache();

    // Parameters used by any of the copied sequences
    String[] vars = src.param().varnames();
    List<String> varCopy = new ArrayList<String>();
    for (String var : vars) {
      HashSet<DependentValue> usesOfVar = new HashSet<DependentValue>();
      depCacheTmp.collectDependents(var, usesOfVar);
      boolean foundUseInFp = false;
      for (DependentValue usedIn : usesOfVar) {
        PropFeature feat = ((PropValueImpl)usedIn).getOwnModel();
        // A parameter is copied only when some feature in the source sequence or its work planes
        // uses it.
        if (feat instanceof GeomFeature && set2
          .contains(((GeomFeature)feat).getSequence())) {
          foundUseInFp = true;

          break;
        }
      }
      if (foundUseInFp) {
        varCopy.add(var);
      }
    }
    if (!varCopy.isEmpty()) {

      Set<String> existingParams = new HashSet<String>(java.util.Arrays.<String>asList(getModel().param().varnames()));


      for (String destName : varCopy) {
        String addName = destName;
        // Name clashes get the first free numeric suffix; e.g. with "w" and "w_1" taken, the copy
        // becomes "w_2".
        if (existingParams.contains(addName)) {

          int i = 1;
          while (existingParams.contains(addName + "_" + i)) {
            i++;
          }
          addName = addName + "_" + i;
        }
        getModel().param().set(addName, src
            .param().get(destName), src
            .param().descr(destName));

        existingParams.add(addName);
      }

      getModel().param().setVisible(true);
    }


    // Functions the copied features depend on
    String[] funcs = src.func().tags();
    for (String f3Tag : funcs) {
      if (funcDeps.contains(src.func(f3Tag).getString("funcname"))) {
        String sNewFuncTag = getModel().func().uniquetag(com.zentaria.util.methods.TagUtil.baseTag(f3Tag));
        // A function bound to a model is unbound before copying and rebound to this parent model
        // afterwards.
        boolean bRestore = (src.func(f3Tag).model().length() > 0);
        if (bRestore) {
          // This clears the binding on the source function and does not put it back.
          src.func(f3Tag).model("");
        }
        getModel().func().copyFromModel(sNewFuncTag, f3Tag, sModelTag);

        if (bRestore) {
          getModel().func(sNewFuncTag).model(getParentModel().tag());
        }
      } 
    } 
  }

  boolean isBuiltUpTo(String sTag) {
    if (sTag == null) {
      throw new RuntimeException("Internal error in geometry.");
    }

    if (sTag.equals(""))
    {
      return true;
    }

    GeomFeature lastFeat = getLastBuiltFeature();
    if (lastFeat == null) {
      return false;
    }
    int nIndex = getFeature().index(sTag);
    if (nIndex < 0) {
      throw new RuntimeException("Internal error in geometry.");
    }
    if (!sTag.equals(lastFeat.tag())) {

      EMap av = getFeature().getFeatures();

      int bf = getFinalizeIndex();
      int nLastIndex = getFeature().index(lastFeat.tag());
      if (nLastIndex < bf) {

        // The one extra case let through here is the feature just before finalize when the last
        // built feature sits directly before it and the finalize feature is the last entry in the
        // list, already built.
        if (nLastIndex != bf - 1 || nIndex != bf || av
          .size() != bf + 1 || 
          feature(sTag).getBuildStatus() != FEATURE_STATUS.BUILT) {

          // A Selection feature built directly after sTag does not change the geometry, so sTag
          // still counts as built.
          if (nLastIndex != nIndex + 1 || !lastFeat.getOperationID().equals("Selection")) {
            return false;
          }
        }
      }
      else if (nIndex != bf - 1) {

        // With the last built feature at or past finalize, only the feature just before finalize
        // counts, or the one two before it when the gap is filled by a Selection feature or an
        // edited, uncached feature without existing objects.
        if (nIndex != bf - 2) return false;

        GeomFeature nextFeat = (GeomFeature)((Map.Entry)av.get(nIndex + 1)).getValue();

        // An edited, uncached feature that has no objects yet does not count as built
        if (!nextFeat.getOperationID().equals("Selection"))
        {
          if (nextFeat.isEdited()) {

            if (nextFeat.getCacheTag() == 0L) {
              for (GeomObject geomObject : nextFeat.object()) {
                if (geomObject.exists()) {
                  return false;
                }
              } 
            } else {
              return false;
            } 
          } else {
            return false;
          }  }
      }
    }
    // Even with the position test passed, every feature up to sTag must be up to date.
    return allUpToDate(nIndex);
  }

  boolean allUpToDate(int nIndex) {
    EMap av = getFeature().getFeatures();

    for (int nFeat = 0; nFeat <= nIndex; nFeat++) {
      GeomFeatureImpl feat = (GeomFeatureImpl)((Map.Entry)av.get(nFeat)).getValue();

      if (!feat.isUpToDate()) {
        return false;
      }
    } 
    return true;
  }

  GeomObject[] getObjectsUpTo(String sTag) {
    if (sTag.equals("")) return new GeomObject[0];

    GeomFeatureList gfl = getFeature();
    int nIndex = gfl.index(sTag);
    if (nIndex == -1) {
      FlException grex = new FlException("Unknown_geometry_feature");


      grex.addParameterPair("Feature", sTag);
      throw grex;
    } 
    int nFirstFeature = 0;
    if (isHasFinalize()) {
      int nFinalIndex = getFinalizeIndex();
      // From the finalize feature onward only objects of finalize and later features are gathered,
      // because finalize consumes the earlier ones; e.g. with finalize at 4 and sTag at 5,
      // features 4 and 5 are scanned.
      if (nIndex >= nFinalIndex) {
        nFirstFeature = nFinalIndex;
      }
    } 

    ArrayList<GeomObject> geomObjects = new ArrayList<GeomObject>(nIndex - nFirstFeature + 1);

    EMap av = gfl.getFeatures();
    for (int nFeat = nFirstFeature; nFeat <= nIndex; nFeat++) {
      GeomFeature geomFeature = (GeomFeature)((Map.Entry)av.get(nFeat)).getValue();
      GeomObjectList gol = geomFeature.object();
      for (GeomObject geomObject : gol) {
        if (geomObject.getGeomnative().isExisting()) {
          geomObjects.add(geomObject);
        }
      } 
    } 
    return geomObjects.<GeomObject>toArray(new GeomObject[geomObjects.size()]);
  }

  String[] getObjectLabels() {
    GeomObject[] geomObjects = getObjectsUpTo(getCurrentTag());

    String[] tags = new String[geomObjects.length];
    for (int i = 0; i < geomObjects.length; i++) {
      tags[i] = geomObjects[i].getLabel();
    }
    return tags;
  }

  private String[] getCadObjectLabels() {
    GeomObject[] geomObjects = getObjectsUpTo(getCurrentTag());

    ArrayList<String> tags = new ArrayList<String>(geomObjects.length); int i;
    for (i = 0; i < geomObjects.length; i++) {
      if (geomObjects[i].getGeomnative().isCad()) {
        tags.add(geomObjects[i].getLabel());
      }
    } 
    return tags.<String>toArray(new String[tags.size()]);
  }

  GeomObject getObject(String sTag) {
    return getObject(sTag, false, -1);
  }

  boolean hasNoGeometry() {
    if (!hasNoFeatures() ||
      getGeomnative().isExisting() && !hasNoEntities()) {
      return false;
    }
    return true; }

  int countMeshes() { int countMeshes = 0;
    for (MeshSequence meshSequence : getModel().mesh()) {
      if (meshSequence.getGeom().equals(this)) {
        countMeshes++;
      }
    } 
    return countMeshes; }

  boolean hasNoGeometryAndSingleMesh() {
    if (!hasNoGeometry() || countMeshes() > 1) {
      return false;
    }
    return true;
  }

  boolean hasNoFeatures() {
    // A sequence with only the finalize feature counts as having no features.
    if (getFeature().size() != (
      isHasFinalize() ? 1 : 0)) {
      return false;
    }
    return true; }

  private boolean hasNoEntities() {
    if (com.zentaria.util.methods.ArrayUtil.sum(getNEntities()) != 0 && 
      !(info() instanceof MeshNative)) {
      return false;
    }
    return true;
  }

  List<ModelEntity> getEntities(String[] sTags, boolean bCreate, int testLvl) {
    List<ModelEntity> ents = new ArrayList<ModelEntity>(sTags.length);
    EMap av = getFeature().getFeatures();
    int nEntityLevel = testLvl;
    for (String sTag : sTags) {
      int nIndex = getFeatureIndexOf(sTag);
      ModelEntity entity;
      // -2 means the tag has no object suffix, so it names a feature and resolves to the feature
      // itself.
      if (nIndex == -2) {
        nIndex = getFeature().index(sTag);
        entity = feature(sTag);
      } else {
        if (nIndex < 0) {
          FlException e = new FlException("Unknown_geometry_object");


          e.addParameterPair("Object", sTag);
          throw e;
        } 
        GeomFeature geomFeature = (GeomFeature)((Map.Entry)getFeature().
          getFeatures().get(nIndex)).getValue();

        GeomObjectList gol = geomFeature.object();
        int nObject = gol.index(sTag);
        if (nObject == -1) {

          // Objects can only be created on demand for a feature that has not been built yet.
          if (!bCreate || geomFeature.isBuilt()) {
            FlException e = new FlException("Unknown_geometry_object");


            e.addParameterPair("Object", sTag);
            throw e;
          } 
          entity = gol.create(sTag);
        } else {

          entity = (ModelEntity)((Map.Entry)gol
            .getObjects()
            .get(nObject))
            .getValue();
        } 
      } 
      if (testLvl >= 0) {
        // Objects may only come from features strictly before testLvl; a negative testLvl turns
        // this check and the labelling below off.
        if (nIndex >= testLvl) {
          FlException e = new FlException("Object_not_allowed_in_selection");


          e.addParameterPair("Object", entity.tag());
          throw e;
        } 
        nEntityLevel = Math.min(nIndex, nEntityLevel);
      } 
      ents.add(entity);
    } 
    if (testLvl < 0)
    {
      return ents;
    }

    // Label the features below testLvl; objects still carrying the new base label are rejected
    int nNewLabel = getModel().getGeomManagerNative().getNewBaseTempLabel();
    // Start at the lowest feature index met among the tags, since nothing below it needs
    // relabelling.
    for (int i = nEntityLevel; i < testLvl; i++) {
      GeomFeatureImpl geomFeature = (GeomFeatureImpl)((Map.Entry)av.get(i)).getValue();
      geomFeature.newApi(nNewLabel);
    } 
    for (ModelEntity entity : ents) {
      assert entity != null;

      boolean bOK = false;
      if (entity instanceof GeomObject) {
        GeomObject geomObject = (GeomObject)entity;
        // newApi above gave the features in [nEntityLevel, testLvl) the new base label, so a
        // difference of 0 means the object comes from a feature below testLvl that is being
        // relabelled; 1 is accepted.
        int nLabelDiff = geomObject.getTempLabel() - nNewLabel;
        // Any other difference is only expected when testLvl is the finalize index and the object
        // belongs to the finalize feature itself.
        assert nLabelDiff == 0 || nLabelDiff == 1 || (testLvl >= 0 && getFinalizeIndex() == testLvl
          && av.get(testLvl) == geomObject.getContainer().getContainer());
        if (nLabelDiff == 0) {
          FlException e = new FlException("Object_not_allowed_in_selection");


          e.addParameterPair("Object", entity.tag());
          throw e;
        }

      }
      else {
        assert entity instanceof GeomFeature;
      } 
    } 
    return ents;
  }

  GeomFeature getFeatureOf(String sTag) {
    int nIndex = getFeatureIndexOf(sTag);
    if (nIndex == -2) {
      nIndex = getFeature().index(sTag);
    }
    if (nIndex >= 0) {
      GeomFeature geomFeature = (GeomFeature)((Map.Entry)getFeature()
        .getFeatures().get(nIndex)).getValue();


      return geomFeature;
    } 
    return null;
  }

  // Index of the feature owning an object tag such as "tag.suffix" or "tag(suffix)", -2 for a plain tag
  int getFeatureIndexOf(String sTag) {
    int nDot = sTag.indexOf('.');
    String tmp;
    if (nDot >= 0) {
      tmp = sTag.substring(0, nDot);
    } else {
      int nParenthes = sTag.indexOf('(');
      if (nParenthes < 0) {
        return -2;
      }
      tmp = sTag.substring(0, nParenthes);
    } 
    return getFeature().index(tmp);
  }

  GeomObject getObject(String sTag, boolean bCreate, int testLvl) {
    ModelEntity entity = (ModelEntity)getEntities(new String[] { sTag }, bCreate, testLvl).get(0);

    GeomObject geomObject;

    if (entity instanceof GeomFeature) {
      GeomFeature geomFeature = (GeomFeature)entity;
      if (geomFeature.object().size() != 1) {
        FlException e = new FlException("Unknown_geometry_object");


        e.addParameterPair("Object", sTag);
        throw e;
      } 

      geomObject = (GeomObject)((Map.Entry)geomFeature.object().getObjects().get(0)).getValue();
    } else {

      assert entity instanceof GeomObject;
      geomObject = (GeomObject)entity;
    } 
    return geomObject;
  }

  @Override
  GeomInfo computeInfo() {
    // Reading info while the last feature is still updating the geometry is refused.
    GeomFeatureImpl geomFeatureImpl = (GeomFeatureImpl)getLastFeature2();
    if (geomFeatureImpl != null && ((IGeomOperation)geomFeatureImpl
      
      .getOperation()).isUpdatingGeometry())
    {
      throw new RuntimeException("Trying to access info() while building geometry.");
    }
    
    GeomInfoBase geomInfo = getGeomInfo();
    // The cached info is returned as is; it is only computed when none is set.
    if (geomInfo != null) {
      return geomInfo;
    }
    // Without features the info comes from the first mesh on this geometry, if any
    if (hasNoFeatures()) {
      MeshSequence theSeq = null;
      for (MeshSequence seq : getModel().mesh()) {
        if (seq.getGeom().equals(this)) {
          theSeq = seq;
          break;
        } 
      } 
      if (theSeq != null) {
        setGeomInfo((GeomInfoBase)theSeq.info());
      } else {
        setGeomInfo(getGeomnative());
      } 
    } else {
      setGeomInfo(getGeomnative());
    }  return 

      getGeomInfo();
  }

  void createFinalizeFeature() {
    GeomFeature geomFeature = getFeature().create("fin", "Finalize");
    // The finalize feature cannot be removed, deactivated or renamed, so the fixed tag "fin" stays
    // valid for lookups.
    geomFeature.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
    geomFeature.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
    geomFeature.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral());
    setCurrent(null);
  }

  GeomFeature findFinalizeFeature() {
    if (getFeature().size() <= 0 || !isHasFinalize()) {
      return null;
    }
    return feature("fin");
  }

  int getFinalizeIndex() {
    return getFeature().index("fin");
  }

  void buildToCurrent(boolean bBuildAll) {
    int nBuildIndex = getBuildIndex(bBuildAll);
    // Build index 0 with no current feature means there is nothing to build; otherwise run is
    // called up to the feature just before the build index, or with "" when that index is 0.
    if (nBuildIndex != 0 || getCurrent() != null) {
      String sBuildTag = "";
      if (nBuildIndex > 0) {
        PropFeature geomFeature = (PropFeature)((Map.Entry)getFeature().getFeatures().get(nBuildIndex - 1)).getValue();
        sBuildTag = geomFeature.tag();
      } 
      run(sBuildTag);
    }  }

  int getBuildIndex(boolean bBuildAll) {
    GeomFeatureList gfl = getFeature();
    // An empty current tag gives index -1, so the build index becomes 0, meaning nothing built.
    int nBuildIndex = 1 + gfl.index(getCurrentTag());

    int nFinIndex = getFinalizeIndex();
    if (bBuildAll) {
      // Building all goes past finalize to the end of the list, but only when the current position
      // is at or before finalize.
      if (nBuildIndex <= nFinIndex) {
        nBuildIndex = gfl.size();
      }
    } else if (nFinIndex >= 0 && nBuildIndex > nFinIndex) {
      nBuildIndex = nFinIndex;
    } 
    return nBuildIndex;
  }
}
