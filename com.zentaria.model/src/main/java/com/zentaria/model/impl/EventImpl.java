/*
 * Exposes an event of the public model by forwarding to a wrapped dbimodel event. The event's
 * condition, period and start expressions can be read and set as strings, and its reinit list, or
 * a single reinit entry found by tag, can be reached. Each getter returns the delegate's string
 * unchanged. Each setter returns an Event so calls can be chained. Every method calls
 * CsPermission.checkPermission with the default permission before doing its work inside
 * AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class EventImpl
  extends ModelEntityImpl
  implements com.zentaria.model.Event
{
  /**
   * The same object passed to super, kept with the dbimodel Event type so the expression getters
   * and setters can be called on it.
   */
  private com.zentaria.model.dbimodel.Event internal;
  
  protected EventImpl(com.zentaria.model.dbimodel.Event internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  /**
   * Getter form of condition. It returns the delegate's string as is, so the result is whatever
   * the delegate returns.
   */
  public String condition()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String getCondition() {
        return EventImpl.this.internal.condition();
      }
      
      @Override
      public Object run() {
        return getCondition();
      }
    });
  }
  
  /**
   * Setter form of condition. It forwards the expression and returns an Event for chaining.
   */
  public com.zentaria.model.Event condition(final String expression)
  {
    final String capturedExpression = expression;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Event)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Event setCondition() {
        com.zentaria.model.dbimodel.Event event = EventImpl.this.internal.condition(capturedExpression);
        // When the delegate returns itself, this wrapper is returned. That keeps a chain such as
        // condition(a).period(b) on the same public object instead of going through returnObject.
        // Any other returned event is passed through returnObject and then cast.
        if (event == EventImpl.this.internal) {
          return EventImpl.this;
        }
        return (com.zentaria.model.Event)ExternalUtil.returnObject(event, false);
      }
      
      @Override
      public Object run() {
        return setCondition();
      }
    });
  }
  
  public String period()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String getPeriod() {
        return EventImpl.this.internal.period();
      }
      
      @Override
      public Object run() {
        return getPeriod();
      }
    });
  }
  
  /**
   * Setter form of period. It uses the same identity check as condition, so chaining stays on this
   * wrapper when the delegate returns itself.
   */
  public com.zentaria.model.Event period(final String expression)
  {
    final String capturedExpression = expression;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Event)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Event setPeriod() {
        com.zentaria.model.dbimodel.Event event = EventImpl.this.internal.period(capturedExpression);
        // The comparison uses reference identity (==), not equals, so only the very same delegate
        // object maps back to this wrapper.
        if (event == EventImpl.this.internal) {
          return EventImpl.this;
        }
        return (com.zentaria.model.Event)ExternalUtil.returnObject(event, false);
      }
      
      @Override
      public Object run() {
        return setPeriod();
      }
    });
  }
  
  /**
   * The no-argument reinit returns the whole init list; the overload taking a tag returns one
   * Init.
   */
  public com.zentaria.model.InitList reinit()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.InitList)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.InitList getInitList() {
        return (com.zentaria.model.InitList)ExternalUtil.returnObject(EventImpl.this.internal.reinit(), false);
      }
      
      @Override
      public Object run() {
        return getInitList();
      }
    });
  }
  
  public com.zentaria.model.Init reinit(final String tag)
  {
    final String capturedTag = tag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Init)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Init getInit() {
        // The entry found for the tag goes through returnObject and is cast to Init. A result of
        // any other type fails at the outer cast.
        return (com.zentaria.model.Init)ExternalUtil.returnObject(EventImpl.this.internal.reinit(capturedTag), false);
      }
      
      @Override
      public Object run() {
        return getInit();
      }
    });
  }
  
  /**
   * Getter form of start. It returns the delegate's string without changing it.
   */
  public String start()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (String)AccessController.doPrivileged(new PrivilegedAction() {
      public String getStart() {
        return EventImpl.this.internal.start();
      }
      
      @Override
      public Object run() {
        return getStart();
      }
    });
  }
  
  /**
   * Setter form of start. It follows the same pattern as the condition and period setters,
   * returning this wrapper when the delegate returns itself.
   */
  public com.zentaria.model.Event start(final String expression)
  {
    final String capturedExpression = expression;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Event)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Event setStart() {
        com.zentaria.model.dbimodel.Event event = EventImpl.this.internal.start(capturedExpression);
        if (event == EventImpl.this.internal) {
          return EventImpl.this;
        }
        return (com.zentaria.model.Event)ExternalUtil.returnObject(event, false);
      }
      
      @Override
      public Object run() {
        return setStart();
      }
    });
  }
}
