/*
 * Builds one "elevent" element record for a list of events. Active ODEs supply discrete state
 * names and quadrature indicator names. Active IMPLICIT events supply conditions and condition
 * tags, and active EXPLICIT events supply start and period expressions. Every expression is
 * expanded to complete names in its owner's scope and has its root removed, and event expressions
 * are also converted to the event's units. An inactive list produces an empty block list.
 * Otherwise the result holds exactly one serialized record.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.EventList;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElemArrayField;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods for {@link EventList}.
 */
public class EventListMethod<T extends Event> extends ModelEntityListMethod<T> {

  // CONSTRUCTORS

  /**
   * Creates a new instance of the <code>EventListMethod</code>.
   *
   * @param owner
   *            The owner object.
   */
  public EventListMethod(PrimitiveModelEntity owner) {
    super(owner);
  }

  // OVERRIDES

  @Override
  @SuppressWarnings("unchecked")
  public EventList<T> getMe() {
    return (EventList<T>) getEntity();
  }

  // ElementSyntax

  @Override
  public List<String> toElementSyntax() {

    // An inactive event list contributes no element blocks.
    if (!isActive()) {
      return new ArrayList<String>(0);
    }

    // Event element record
    ElemRecordField elev = new ElemRecordField();
    elev.set("elemaux", new ElemStringField("elevent"));

    // Add discrete states and event indicators list
    IVariableData vdata = getModel().physics().getVarData();
    ElemArrayField discrete = new ElemArrayField();
    ElemArrayField indicators = new ElemArrayField();
    // The scope is read before the activity check, but inactive ODEs are skipped before it is
    // used.
    for (Ode origin : getMe().getModel().ode()) {
      String scope = origin.shortScopeDot();
      if (!origin.isActive()) {
        continue;
      }
      // DISCRETE states go to "discrete" and QUADRATURE states go to "indicator". ODEs of any
      // other type add nothing.
      if (DEPVAR_TYPE.DISCRETE == origin.getType()) {
        for (String var : origin.state()) {
          var = vdata.replaceWithCompleteNames(var, scope);
          var = vdata.checkRemoveRoot(var);
          discrete.add(new ElemStringField(var));
        }
      } else if (DEPVAR_TYPE.QUADRATURE == origin.getType()) {
        for (String var : origin.state()) {
          var = vdata.replaceWithCompleteNames(var, scope);
          var = vdata.checkRemoveRoot(var);
          indicators.add(new ElemStringField(var));
        }
      }
    }
    // Empty arrays are left out of the record, so a model without discrete or quadrature ODEs
    // produces no such keys.
    if (discrete.length() > 0) {
      elev.set("discrete", discrete);
    }
    if (indicators.length() > 0) {
      elev.set("indicator", indicators);
    }

    // Starts, periods, conditions and condition tags
    ElemArrayField starts = new ElemArrayField();
    ElemArrayField periods = new ElemArrayField();
    ElemArrayField conditions = new ElemArrayField();
    ElemArrayField ctags = new ElemArrayField();
    for (Event event : getActiveList()) {
      IUnitConverter cnv = event.getConverter();
      String itscope = event.shortScopeDot();
      // Only the IMPLICIT and EXPLICIT types are handled. Events of any other type add nothing to
      // the record.
      switch (event.getType()) {
        case IMPLICIT:
          String cond = event.condition();
          // The condition is expanded to complete names in the event's scope, then converted with
          // the event's unit converter, and only then has its root removed.
          cond = vdata.replaceWithCompleteNames(cond, itscope);
          cond = ExpressionUtil.convertUnits(cond, cnv);
          cond = vdata.checkRemoveRoot(cond);
          // Blank conditions are skipped together with their tag, so conditions and condition tags
          // stay aligned by index.
          if (cond.length() > 0) {
            conditions.add(new ElemStringField(cond));
            String ctag = "";
            // The tag is the key of the first ImplicitEvent shared quantity whose only provider
            // equals the event's derivedFrom entity. If no quantity matches, the tag stays empty
            // but is still added to keep the alignment.
            java.util.Collection<SharedQuantityContainer> relvars = vdata.getSharedQuantityVariables(SharedQuantities.ImplicitEvent, getModel());
            for (SharedQuantityContainer quant : relvars) {
              List<IModelEntity> sources = quant.getProviders();
              if ((sources != null) && (sources.size() == 1) && (sources.get(0) != null) && sources.get(0).equals(event.getDerivedFrom())) {
                ctag = vdata.checkRemoveRoot(quant.getKey());
                break;
              }
            }
            ctags.add(new ElemStringField(ctag));
          }
          break;
        case EXPLICIT:
          String start = event.start();
          start = vdata.replaceWithCompleteNames(start, itscope);
          start = ExpressionUtil.convertUnits(start, cnv);
          start = vdata.checkRemoveRoot(start);
          String period = event.period();
          period = vdata.replaceWithCompleteNames(period, itscope);
          period = ExpressionUtil.convertUnits(period, cnv);
          period = vdata.checkRemoveRoot(period);
          // An empty period becomes "inf".
          if (period.isEmpty()) {
            period = "inf";
          }
          // A blank start adds neither a start nor a period, so starts and periods stay the same
          // length and aligned by index.
          if (start.length() > 0) {
            starts.add(new ElemStringField(start));
            periods.add(new ElemStringField(period));
          }
      }
    }
    // Condition tags always have the same length as conditions, so the two keys are either both
    // present or both absent.
    if (conditions.length() > 0) {
      elev.set("condition", conditions);
    }
    if (ctags.length() > 0) {
      elev.set("conditiontag", ctags);
    }
    if (starts.length() > 0) {
      elev.set("start", starts);
    }
    if (periods.length() > 0) {
      elev.set("period", periods);
    }

    // The whole record is serialized as a single block.
    List<String> blocks = new ArrayList<String>();
    ElementWriter writer = new ElementWriter();
    elev.toElemSyntax(writer);
    blocks.add(writer.toString());
    return blocks;
  }

}
