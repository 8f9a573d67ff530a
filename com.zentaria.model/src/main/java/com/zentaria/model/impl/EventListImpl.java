/*
 * Exposes a list of events to the public model. Its only method, create, checks CsPermission's
 * default permission and then, inside AccessController.doPrivileged, asks the wrapped dbimodel
 * list for a new event. The result is passed through ExternalUtil.returnObject and cast to the
 * public Event type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EventListImpl
  extends ModelEntityListImpl<com.zentaria.model.Event, com.zentaria.model.dbimodel.Event>
  implements com.zentaria.model.EventList
{
  /**
   * The same list given to super, kept with its specific type so create can be called on it.
   */
  private com.zentaria.model.dbimodel.EventList internal;
  
  protected EventListImpl(com.zentaria.model.dbimodel.EventList internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  public com.zentaria.model.Event create(final String tag, final String type)
  {
    final String capturedTag = tag;
    final String capturedType = type;
    
    // If this check throws, no event is created.
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Event)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Event createEvent() {
        return (com.zentaria.model.Event)ExternalUtil.returnObject(EventListImpl.this.internal.create(capturedTag, capturedType), false);
      }
      
      @Override
      public Object run() {
        return createEvent();
      }
    });
  }
}
