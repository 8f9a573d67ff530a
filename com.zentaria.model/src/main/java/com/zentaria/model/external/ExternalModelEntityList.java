/*
 * Supplies default bodies for the ModelEntityList methods listed here so that an entity list
 * outside a model can satisfy both ModelEntityList and ExternalModelEntity without holding any
 * entries. Each default throws UnsupportedOperationException, so an implementing class gets a
 * complete but inert list and must override any method it means to support. The interface keeps no
 * state and needs no call order; the first call into any of these members fails at once with the
 * unchecked exception instead of returning an empty or null result.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.method.ModelEntityListMethod;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Because this interface holds only defaults, a class can implement it next to a concrete list
 * interface and declare just the methods that interface still leaves abstract.
 */
public interface ExternalModelEntityList<T extends ModelEntity> extends ModelEntityList<T>, ExternalModelEntity {
 /*
  * interface ModelEntityList (miscellaneous)
  */
  default ModelEntityListMethod<? extends T> method() { throw new UnsupportedOperationException(); }
  
 /*
  * interface ModelEntityList (internals)
  */ 
  default void setModel(Model model) { throw new UnsupportedOperationException(); }
  
  /**
   * Even this flag query throws rather than answering false, so callers cannot use it to tell what
   * kind of list they hold.
   */
  default boolean isStaticList() { throw new UnsupportedOperationException(); }

  default ModelEntity insertNewEntity(ModelEntity feature, String initialTag, CopyPasteInfo pasteInfo) { throw new UnsupportedOperationException(); }

  default List<T> getActiveList() { throw new UnsupportedOperationException(); }

  default List<T> getListView() { throw new UnsupportedOperationException(); }

  /**
   * A traversal through iterator() fails before it yields an element, and size() and get(int)
   * throw too, so an index loop is no fallback.
   */
  default Iterator<T> iterator() { throw new UnsupportedOperationException(); }

  default String uniquetag(String tag) { throw new UnsupportedOperationException(); }

  default String uniquetag(String tag, String name) { throw new UnsupportedOperationException(); }

  default boolean isTagsInitialized() { throw new UnsupportedOperationException(); }

  default String[] tags() { throw new UnsupportedOperationException(); }

  default int size() { throw new UnsupportedOperationException(); }

  default int index(String tag) { throw new UnsupportedOperationException(); }

  default List<Map.Entry<String, Integer>> getAllTagsGen() { throw new UnsupportedOperationException(); }

  default void setTagsInitialized(boolean tagsInitialized) { throw new UnsupportedOperationException(); }

  default void setGroupAdjustOnMove(boolean value) { throw new UnsupportedOperationException(); }

  default boolean groupAdjustOnMove() { throw new UnsupportedOperationException(); }
  
  default Map<String, Integer> getAllTagsMap() { throw new UnsupportedOperationException(); }

  default T findObject(String name, String tag) { throw new UnsupportedOperationException(); }

  default boolean isTagAvailable(String tag, String name) { throw new UnsupportedOperationException(); }

  /**
   * Throws even though there is nothing to remove, so emptying an external list is reported as
   * unsupported instead of quietly succeeding.
   */
  default void clear() { throw new UnsupportedOperationException(); }

  default boolean moveRequiresNewView(Object src, int fromIndex) { throw new UnsupportedOperationException(); }

  default Map<String, T> getTag2Feature() { throw new UnsupportedOperationException(); }

  /**
   * The internal remove, add and move hooks all throw, so no element can be removed, added or
   * reordered through these defaults.
   */
  default void internalRemove(String tag) { throw new UnsupportedOperationException(); }

  default void internalAdd(int pos, T fea) { throw new UnsupportedOperationException(); }

  default void internalMove(int fromIndex, int toIndex) { throw new UnsupportedOperationException(); }
  
 /*
  * interface ModelEntityList (public API)
  */
  default boolean hasTag(String tag) { throw new UnsupportedOperationException(); }

  default void remove(String tag) { throw new UnsupportedOperationException(); }

  /**
   * The lookups hasTag, checkContains, containsName and mightContainName throw instead of
   * answering false, so a missing tag and a present one fail the same way.
   */
  default void checkContains(String tag) { throw new UnsupportedOperationException(); }

  default T get(String tag) { throw new UnsupportedOperationException(); }

  default T get(int index) { throw new UnsupportedOperationException(); }

  default T duplicate(String existingTag, String newTag) { throw new UnsupportedOperationException(); }

  default T duplicateTo(String existingTag, String newTag, String frameTag) { throw new UnsupportedOperationException(); }

  /**
   * hasCopyTo throws rather than returning false, so it cannot serve as a guard before copyTo,
   * which fails in the same way.
   */
  default boolean hasCopyTo() { throw new UnsupportedOperationException(); }

  default T copyTo(String existingTag, String frameTag, String newTag) { throw new UnsupportedOperationException(); }

  default T copyFromModel(String modelPath, String existingTag, String newTag) { throw new UnsupportedOperationException(); }

  default T copy(String existingTag, String newTag) { throw new UnsupportedOperationException(); }

  default T copy(String existingTag, String frameTag, String newTag) { throw new UnsupportedOperationException(); }

  default boolean containsName(String name) { throw new UnsupportedOperationException(); }

  default boolean containsLabel(String label) { throw new UnsupportedOperationException(); }

  default boolean mightContainName(String name) { throw new UnsupportedOperationException(); }
}
