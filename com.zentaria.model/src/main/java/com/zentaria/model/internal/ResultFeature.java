/*
 * Declares a result feature that is also a view. It runs and plots render post data either locally
 * or on a server, and it exposes the resulting geometry for each render group and index. The
 * accessors take a group and an index. They return vertices as float arrays, elements as int
 * arrays, and data or its minimum and maximum as floats chosen by a data type string. getDataTypes
 * lists the type strings for a group.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;

public abstract interface ResultFeature
  extends ResultBaseFeature, ViewBase, ViewFeature
{
  public abstract void plot(RenderPostData[][] data);
  
  public abstract void run();
  
  public abstract void plotOnServer();
  
  public abstract PostData[] getPostData();
  
  public abstract ResultFeatureList feature();
  
  public abstract ResultFeature feature(String tag);
  
  public abstract ResultFeature getPlotGroup();
  
  public abstract boolean isPlotGroup();
  
  /**
   * Narrows PropFeature.selection so that it returns a LocalSelection.
   */
  public abstract LocalSelection selection(String name);
  
  public abstract RenderPostData[] getRenderPostData();
  
  public abstract RenderPostData[] getRenderPostDataServer();
  
  public abstract RenderPostData[][] getGroupRenderPostData();
  
  public abstract RenderPostData[][] getGroupRenderPostDataServer();
  
  public abstract int[] getVertexElements(int group, int index);
  
  public abstract float[][] getVertices(int group, int index);
  
  public abstract int[][] getBoundaryElements(int group, int index);
  
  public abstract int[][] getElements(int group, int index);
  
  public abstract float[] getData(int group, int index, String dataType);
  
  public abstract float[] getDataMinMax(int group, int index, String dataType);
  
  public abstract String[] getDataTypes(int group);
  
  public abstract int getRenderGroups();
  
  public abstract int getGroups(int group);
  
  public abstract int getSDim();
  
  public abstract String getAutoTitle();
  
  public abstract void clearCache();
}
