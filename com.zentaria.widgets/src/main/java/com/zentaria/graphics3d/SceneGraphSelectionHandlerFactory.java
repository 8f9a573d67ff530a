package com.zentaria.graphics3d;

public class SceneGraphSelectionHandlerFactory
{
  public static SceneGraphSelectionHandler createSelectionHandler(SceneGraphObject paramSceneGraphObject)
  {
    SceneGraphSelectionHandler localObject = null;
    // Checks run in order and the first match wins, so a type extending an earlier-listed class
    // gets that class's handler.
    if ((paramSceneGraphObject instanceof SceneGraphPhysicsObject))
      localObject = new SceneGraphPhysicsObjectSelectionHandler((SceneGraphPhysicsObject)paramSceneGraphObject);
    else if ((paramSceneGraphObject instanceof SceneGraphDrawObjectSolid))
      localObject = new SceneGraphDrawObjectSolidSelectionHandler((SceneGraphDrawObjectSolid)paramSceneGraphObject);
    else if ((paramSceneGraphObject instanceof SceneGraphDrawObjectFace))
      localObject = new SceneGraphDrawObjectFaceSelectionHandler((SceneGraphDrawObjectFace)paramSceneGraphObject);
    else if ((paramSceneGraphObject instanceof SceneGraphDrawObjectCurve))
      localObject = new SceneGraphDrawObjectCurveSelectionHandler((SceneGraphDrawObjectCurve)paramSceneGraphObject);
    else if ((paramSceneGraphObject instanceof SceneGraphDrawObjectPoint))
      localObject = new SceneGraphDrawObjectPointSelectionHandler((SceneGraphDrawObjectPoint)paramSceneGraphObject);
    else {
      // A null argument matches no branch and fails here with NullPointerException from
      // getClass().
      throw new RuntimeException("Unknown class: " + paramSceneGraphObject.getClass().getName());
    }
    return localObject;
  }
}
