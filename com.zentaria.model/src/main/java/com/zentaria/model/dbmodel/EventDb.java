/*
 * EventDb keeps an event's start, period and condition expressions, its type and its init method
 * as values on its Node. It also owns a "reinit" child list of initial values. The fluent start,
 * period and condition setters each wrap the plain setter in a history log and return this event,
 * while the getters read the node directly. createReset copies common state and the reinit values
 * to another event. Unless asReset is set, it also copies the start, period and condition values
 * that are non-null and differ.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.EVENT_TYPE;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.InitList;
import com.zentaria.model.method.EventMethod;
import lombok.SneakyThrows;

import java.util.List;

public class EventDb extends ModelEntityDb implements Event {

  /**
   * Constructor.
   */
  protected EventDb(Node node) {
    super(node);;
  }


  @Override
  public EventMethod method() {
    return (EventMethod) resolveMethod();
  }

  @Override
  public String getStart() {
    return (String) node.dGet("start");
  }

  @Override
  public void setStart(String expr) {
    node.dSet("start", expr);
  }

  @Override
  public String getPeriod() {
    return (String) node.dGet("period");
  }

  @Override
  public void setPeriod(String expr) {
    node.dSet("period", expr);
  }

  @Override
  public String getCondition() {
    return (String) node.dGet("condition");
  }

  @Override
  public void setCondition(String expr) {
    node.dSet("condition", expr);
  }

  @Override
  public EVENT_TYPE getType() {
    // The stored "type" value is cast to EVENT_TYPE; an unset value gives null.
    return (EVENT_TYPE) node.dGet("type");
  }

  @Override
  public void setType(EVENT_TYPE eventType) {
    node.dSet("type", eventType);
  }

  @Override
  @SneakyThrows
  public Event condition(String expr) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, expr)) {
      // withCondition stores the expression and returns this event, which completeLog passes back
      // to the caller.
      return mh.completeLog(withCondition(expr));
    }
  }

  private Event withCondition(String expr) {
    setCondition(expr);
    return (Event) this;
  }

  @Override
  public String condition() {
    return getCondition();
  }

  @Override
  public void createReset(Event other, boolean asReset) {
    // Common entity state is copied first, then the two reinit lists are reset pairwise; reinit()
    // creates either list if it is absent.
    createResetCommon(other, asReset);
    reinit().createReset(other.reinit(),asReset);
    // Period, start expr, condition
    if (!asReset) {
      var start = this.start();
      // A null expression here is never copied, so it cannot clear a value on the other event.
      // Equal values are skipped, so no setter is called for them.
      if (start != null && !start.equals(other.start())) {
        other.start(start);
      }
      var period = this.period();
      if (period != null && !period.equals(other.period())) {
        other.period(period);
      }
      var condition = this.condition();
      if (condition != null && !condition.equals(other.condition())) {
        other.condition(condition);
      }
    }
  }

  @Override
  @SneakyThrows
  public Event period(String expr) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, expr)) {
      return mh.completeLog(withPeriod(expr));
    }
  }

  @Override
  public String period() {
    return getPeriod();
  }

  private Event withPeriod(String expr) {
    setPeriod(expr);
    return (Event) this;
  }

  @Override
  public InitList<? extends Init> reinit() {
    // Returns the "reinit" child node's entity, creating it as an InitList on first access.
    return (InitList<? extends Init>) getOrCreateChild("reinit","InitList");
  }

  @Override
  public Init reinit(String tag) {
    // Looks up an initial value by tag in the reinit list, which reinit() creates if needed.
    return (Init) findEntity(reinit(),tag,"initial_value");
  }

  @Override
  @SneakyThrows
  public Event start(String expr) {
    try (var mh = ModelDbUtil.beginHistoryLog(this, expr)) {
      return mh.completeLog(withStart(expr));
    }
  }

  @Override
  public String start() {
    return getStart();
  }

  private Event withStart(String expr) {
    setStart(expr);
    return (Event) this;
  }

  @Override
  protected String docMarkerText() {
    return "Event";
  }

  @Override
  protected String doGetDefaultName() {
    // Events have no default name, so null is returned.
    return null;
  }

  @Override
  public List<String> toReInitElementSyntax(EVENT_TYPE generatedType) {
    return  method().toReInitElementSyntax(generatedType);
  }

  @Override
  public void setInitMethod(String initMethod) {
    // Written straight to the node, with no history log, unlike the fluent expression setters.
    node.dSet("initMethod",initMethod);
  }

  @Override
  public String getInitMethod() {
    return (String) node.dGet("initMethod");
  }
}
