/*
 * Backs a list of problem features with a model node. New entries are created as
 * GeomProblemFeature child nodes, and error and warning names come from the resolved method
 * object. create builds an initialized feature inside a history log entry, sends a
 * MODIFIED_PROBLEM event to the container, and then completes the log, closing the handle on every
 * path.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomProblemFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.method.GeomProblemFeatureListMethod;
import com.zentaria.model.method.internal.IGeomProblemFeatureListInternal;

public class GeomProblemFeatureListDb<T extends PropFeature>
  extends GeomFeatureListDb
  implements GeomProblemFeatureList<GeomFeature>, IGeomProblemFeatureListInternal<GeomFeature>
{
  public GeomProblemFeatureListDb(Node node)
  {
    super(node);
  }
  
  @Override
  public GeomProblemFeatureListMethod method()
  {
    return (GeomProblemFeatureListMethod)resolveMethod();
  }
  
  @Override
  public GeomProblemFeature createPropFeatureInstance(String tag, String featureType)
  {
    // The entity behind the new child node is cast to GeomProblemFeatureDb, so a node that yields
    // a different entity type fails here with ClassCastException.
    return (GeomProblemFeatureDb)node.createNode(tag, "GeomProblemFeature", featureType).getObjectEntity();
  }
  
  @Override
  public String[] errorNames()
  {
    return method().errorNames();
  }
  
  @Override
  public String[] warningNames()
  {
    return method().warningNames();
  }
  
  @Override
  public GeomFeature create(String tag, String featureType)
  {
    // The handle is opened with the tag and feature type as logged arguments, and the
    // try/catch/finally below closes it on every path, like try-with-resources.
    ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, featureType);Throwable primary = null;
    try
    {
      GeomFeature feature = createInitializedFeature(tag, featureType);
      // The event goes to the container, not to this list, and is sent before completeLog, so a
      // failure here leaves the log uncompleted and the exception propagates.
      getModel().metaUtil().getModelEventManager().sendNamedEvent(getContainer(), NAMED_EVENT.MODIFIED_PROBLEM);
      GeomFeature result = handle.completeLog(feature);
      return result;
    }
    catch (Throwable thrown)
    {
      primary = thrown;throw thrown;
    }
    finally
    {
      if (handle != null) {
        // If the body already threw, a failure in close is attached as suppressed, so the original
        // exception is the one the caller sees.
        if (primary != null) {
          try
          {
            handle.close();
          }
          catch (Throwable suppressed)
          {
            primary.addSuppressed(suppressed);
          }
        } else {
          handle.close();
        }
      }
    }
  }
}
