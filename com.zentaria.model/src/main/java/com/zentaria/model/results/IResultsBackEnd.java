/*
 * Declares a results back end that runs a ResultBaseFeature and keeps a mute flag. Its other
 * operations have default bodies that do nothing or return null, so an implementation needs to
 * supply only run, setMute and isMute.
 */
package com.zentaria.model.results;

import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.nativeutil.properties.IAnnotation;

import java.util.List;

public interface IResultsBackEnd {

  void run( ResultBaseFeature feature );

  default void showPlayerFrame(ResultBaseFeature feature) {
  }

  void setMute( boolean mute );

  boolean isMute();

  default void setWriteInfo( IResultsBackEnd.IResultsWriteInfo info ) {
  }

  default IResultsBackEnd.IResultsWriteInfo getWriteInfo() {
    return null;
  }

  default List<IAnnotation.AdvancedType> getHiddenTypes() {
    return null;
  }

  public interface IResultsWriteInfo {

  }
}
