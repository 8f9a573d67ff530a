/*
 * Copies entities out of the source model and pastes them under a parent list in the target model.
 * The entities are serialized through a CopyPasteInfo into a string, and that string is then
 * deserialized for the target model. The flags set by pastedObjectPrecedence and keepReferences
 * are read only while insertFeatures pastes, so they must be set before it is called.
 * insertFeatures returns localized warnings, the paths of the pasted entities and the getPasted
 * strings of references marked as pasted.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.ModelComponentEntityList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.SneakyThrows;

public class ModelEntityCopyTask {
  private final Model targetModel;
  private final Model sourceModel;
  /**
   * Passed to the deserialized CopyPasteInfo on every paste.
   */
  private boolean pasteObjectPrecedence;
  /**
   * Forwarded only when true; false leaves the deserialized info's own setting untouched.
   */
  private boolean keepReferencesWhenPasting;

  public ModelEntityCopyTask(Model sourceModel, Model targetModel) {
    this.sourceModel = sourceModel;
    this.targetModel = targetModel;
  }

  /**
   * refPaths are either all absolute source-model paths starting with '/' or all tags inside the
   * source list that corresponds to parent. Throws FlException when refPaths is empty, when the
   * two kinds are mixed, or when no source list or entity is found.
   */
  @SneakyThrows
  public String[][] insertFeatures(ModelEntityList parent, String[] refPaths, boolean isProtected) {
    CopyPasteInfo copyPasteInfo = null;
    if (refPaths.length == 0)
      throw new FlException("Nothing_to_insert");

    // Paste root is the whole target model for tag references; absolute paths paste directly under
    // parent instead.
    ModelEntity src = targetModel;
    long timestamp = System.currentTimeMillis();

    Function<String, ModelEntity> feat;
    if (refPaths[0].startsWith("/")) {
      // cross-model paths
      if (Stream.of(refPaths).anyMatch(s -> !s.startsWith("/")))
        throw new FlException("Cannot_mix_absolute_and_relative_source_paths_in_insert_operation");
      src = parent;
      Model m = sourceModel;
      // Splitting '/a/b' gives an empty first element, so the lookup starts at index 1; an
      // unresolved path throws here rather than passing null on.
      feat = s -> Optional.ofNullable(ModelEntityUtil.findEntity(null, m, s.split("/"), 1)).orElseThrow(() -> new FlException("Failed_to_find_entity_X_in_source_model#" + s));
    } else {
      String parentPathRef[];
      String mapClassName;
      // A component list is matched only through its base list's tag, which gives a one-segment
      // path.
      if (parent instanceof ModelComponentEntityList) {
        parentPathRef = new String[] { ((ModelComponentEntityList)parent).getBaseList().tag() };
        mapClassName = ModelEntityUtil.getInterfaceClassName(((ModelComponentEntityList)parent).getBaseList());
      } else {
        parentPathRef = FlStringUtil.split(ModelEntityUtil.getEntityPath(parent, "/", true), '/', false);
        mapClassName = ModelEntityUtil.getInterfaceClassName(parent);
      }
      // A source entity matches when it has the parent's last tag and the same interface class
      // name.
      Predicate<PrimitiveModelEntity> pred = t -> parentPathRef[parentPathRef.length - 1].equals(t.getTag()) && ModelEntityUtil.getInterfaceClassName(t).equals(mapClassName);

      Function<PrimitiveModelEntity, ModelEntityList> entityGetter = pred2 -> (ModelEntityList) pred2;

      // With one segment, pred already selects the list itself. With two, for example
      // 'comp1/geom', pred selects a top-level 'comp1' entity that has a matching 'geom' child,
      // and entityGetter steps down to that child; deeper parents are rejected.
      if (parentPathRef.length == 1) {
      } else if (parentPathRef.length == 2) {
        Predicate<PrimitiveModelEntity> pred2 = pred;
        entityGetter = t3 -> (ModelEntityList) t3.allChildren(true).stream().filter(pred2).findFirst().get();
        pred = t1 -> parentPathRef[0].equals(t1.getTag()) && t1.allChildren(true).stream().anyMatch(pred2);
      } else

        throw new FlException("Unable_to_insert_in_X#" + parent.getDisplayString());

      
      Optional it = sourceModel.allChildren(true).stream().filter(pred).findFirst().map(entityGetter);
      if (!it.isPresent())
        throw new FlException("Unable_to_insert_in_X#" + parent.getDisplayString());
      feat = s2 -> ((ModelEntityList)it.get()).get(s2);
    }

    // Holds the set of copied objects first, then the serialized string that replaces it.
    Object infoList = new LinkedHashSet<>();

    try {
      copyPasteInfo = sourceModel.createCopyPasteInfo();
      copyPasteInfo.setTimeStamp(timestamp);
      // Across models, the paste uses a timestamp 100 ms after the copy; the copy info keeps the
      // stamp already set.
      if (sourceModel != targetModel) {
        timestamp += 100L;
      }

      for (String n : refPaths)
        ModelEntityUtil.addCopiedObject(feat.apply(n), (LinkedHashSet) infoList, copyPasteInfo);

      infoList = ModelEntityUtil.serializeToStringForCopy((LinkedHashSet) infoList, copyPasteInfo, true, "modelType", sourceModel.getModelType().name());
    } finally {
      // The copy-side info is disposed even if collecting or serializing fails; nulling it means
      // the later finally block disposes only the info that is deserialized.
      if (copyPasteInfo != null) {
        copyPasteInfo.dispose();
        copyPasteInfo = null;
      }

    }
    

    if (infoList == null)
      throw new FlException("Nothing_to_insert");
    targetModel.coordSystem();
    String path[]; String boundArr[]; String warnings[];
    // The controller works on parent's model and is closed by try-with-resources whether pasting
    // succeeds or fails.
    try (ModelEntityUtil.IPasteController c = new ModelEntityUtil.ComponentContextPasteController(parent.model());) {
      copyPasteInfo = ModelEntityUtil.deserializeFromPastedString((String)infoList, targetModel.getModelType(), timestamp);

      if (copyPasteInfo == null) throw new FlException("Failed_to_insert_entities");
      if(isProtected) copyPasteInfo.addMessage("Warning: @Inserting_from_a_password_protected_file_etc", null);
      copyPasteInfo.pastedObjectPrecedence(pasteObjectPrecedence);
      if(keepReferencesWhenPasting) copyPasteInfo.setKeepReferencesWhenPasting(keepReferencesWhenPasting);
      // Null entries from pasteObjects are dropped before they are turned into entity paths.
      path = Stream.of(ModelEntityUtil.pasteObjects(src, copyPasteInfo, c)).filter(Objects::nonNull).map(ModelEntityUtil::getEntityPath).toArray(i -> new String[i]);
      
      boundArr = copyPasteInfo.getReferences(true).stream().filter(CopiedPrimitiveObject::isPasted).map(CopiedPrimitiveObject::getPasted).toArray(i -> new String[i]);
      
      warnings = copyPasteInfo.getMessages().stream().map(FlLocale::getString).toArray(i -> new String[i]);
      
      // Result order: warnings, pasted entity paths, pasted reference strings.
      return new String[][] {warnings, path, boundArr};
    } finally {
      if (copyPasteInfo != null)
        copyPasteInfo.dispose();
    }

  }

  /**
   * Read by the next insertFeatures call.
   */
  public void pastedObjectPrecedence(boolean b) {
    this.pasteObjectPrecedence = b;
  }
  
  public void keepReferences(boolean b) {
    this.keepReferencesWhenPasting = b;
  }
}
