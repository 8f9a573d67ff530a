package com.zentaria.cluster.internal;

import com.zentaria.nativeutil.NativeEvent;
import com.zentaria.nativeutil.NativeListener;
import com.zentaria.nativeutil.NativeUpdate;
import com.zentaria.nativeutil.data.RenderPostData;

/** No-operation native listener
 */
public class NoOpNativeListener implements NativeListener
{
  /**
   * Constructor. 
   */
  public NoOpNativeListener()
  {
  }

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.NativeListener#onStart()
   */
  @Override
  public void onStart()
  {
  }

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.NativeListener#onUpdate(com.zentaria.nativeutil.NativeUpdate)
   */
  @Override
  public void onUpdate(NativeUpdate update)
  {
  }

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.NativeListener#onEvent(com.zentaria.nativeutil.NativeEvent)
   */
  @Override
  public void onEvent(NativeEvent event)
  {
  }

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.NativeListener#onStop()
   */
  @Override
  public void onStop()
  {
  }

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.NativeListener#onRenderPostData(com.zentaria.nativeutil.data.RenderPostData[][], java.lang.String, java.lang.String)
   */
  @Override
  public void onRenderPostData(RenderPostData[][] postData, String uh, String postPrefix)
  {
  }

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.NativeListener#onStatus(java.lang.String, java.lang.String, int)
   */
  @Override
  public void onStatus(String status, String detail, int code)
  {
  }
}
