/*
 * Picks the selection handler for a scene object by testing its runtime type against five known
 * kinds in a fixed order, wrapping it in the matching handler.
 */
package com.zentaria.graphics3d;

public class SceneGraphSelectionHandlerFactory
{
  public static SceneGraphSelectionHandler createSelectionHandler(SceneGraphObject object)
  {
    SceneGraphSelectionHandler handler = null;
    // Checks run top to bottom and the first match wins, so a class fitting two branches gets the
    // earlier one's handler.
    if ((object instanceof SceneGraphPhysicsObject))
      handler = new SceneGraphPhysicsObjectSelectionHandler((SceneGraphPhysicsObject)object);
    else if ((object instanceof SceneGraphDrawObjectSolid))
      handler = new SceneGraphDrawObjectSolidSelectionHandler((SceneGraphDrawObjectSolid)object);
    else if ((object instanceof SceneGraphDrawObjectFace))
      handler = new SceneGraphDrawObjectFaceSelectionHandler((SceneGraphDrawObjectFace)object);
    else if ((object instanceof SceneGraphDrawObjectCurve))
      handler = new SceneGraphDrawObjectCurveSelectionHandler((SceneGraphDrawObjectCurve)object);
    else if ((object instanceof SceneGraphDrawObjectPoint))
      handler = new SceneGraphDrawObjectPointSelectionHandler((SceneGraphDrawObjectPoint)object);
    else {
      // A null object also lands here and throws NullPointerException from getClass.
      throw new RuntimeException("Unknown class: " + object.getClass().getName());
    }
    return handler;
  }
}
