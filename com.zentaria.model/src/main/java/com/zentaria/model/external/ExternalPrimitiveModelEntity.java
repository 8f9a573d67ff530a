/*
 * Supplies PrimitiveModelEntity defaults for entities that are not part of a model. Most defaults
 * throw UnsupportedOperationException, but four answer quietly: getModelRef and getNode return
 * null, adaptMethodCall ignores its argument, and getFeatureTypeDescription returns a fixed label.
 * Callers that may receive such an entity should expect a null model reference or node from those
 * two getters rather than an exception.
 */
package com.zentaria.model.external;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.classes.CsStyledText;

import java.util.List;

/**
 * Default PrimitiveModelEntity methods for entities that live outside a model.
 */
public interface ExternalPrimitiveModelEntity extends PrimitiveModelEntity {

  /*
   * interface PrimitiveModelEntity (miscellaneous)
   */
  default void initialize() { throw new UnsupportedOperationException(); }

  default PrimitiveModelEntity getContainer() { throw new UnsupportedOperationException(); }

  /**
   * getModel throws while getModelRef returns null, so code can test getModelRef for null to spot
   * an entity with no model without catching an exception.
   */
  default Model getModel() { throw new UnsupportedOperationException(); }

  default Model getModelRef() { return null; }
  
  default List<PrimitiveModelEntity> allChildren(boolean recursive) { throw new UnsupportedOperationException(); }

  /**
   * Does nothing, so the MethodCall passed in is left as it was.
   */
  default void adaptMethodCall(MethodCall mc) { }

  default Node getNode() { return null; }

  default boolean isObsolete() { throw new UnsupportedOperationException(); }

  default void dispose() { throw new UnsupportedOperationException(); }

  /*
   * interface PrimitiveModelEntity (API)
   */
  default String getTag() { throw new UnsupportedOperationException(); }

  default void setTag(String tag) { throw new UnsupportedOperationException(); }

  default CsStyledText getStyledDisplayString() { throw new UnsupportedOperationException();  }

  default String getDisplayString() { throw new UnsupportedOperationException(); }

  default int getObjectID() { throw new UnsupportedOperationException(); }

  /**
   * Throws rather than returning false, so getModelRef is the membership check here that answers.
   */
  default boolean isInModel() { throw new UnsupportedOperationException(); }

  /**
   * Any implementor that does not override this reports the generic label "Feature".
   */
  default String getFeatureTypeDescription() { return "Feature"; }

  /*
   * interface PrimitiveModelEntity (internals)
   */
  default String resolveModelPath() { throw new UnsupportedOperationException(); }

  default String getEntityReferenceString() { throw new UnsupportedOperationException(); }

  default int getAttributeId(String name) { throw new UnsupportedOperationException(); }

  default IParamDatabase paramDatabase() { throw new UnsupportedOperationException(); }

  default String getAttributeName(int id) { throw new UnsupportedOperationException(); }

  /**
   * No checksum is computed for either value of includeData.
   */
  default long calculateFeatureChecksum(boolean includeData) { throw new UnsupportedOperationException(); }

  default List<PrimitiveModelEntity> getReferrers() { throw new UnsupportedOperationException(); }

}
