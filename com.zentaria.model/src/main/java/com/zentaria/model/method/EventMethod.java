/*
 * Produces element syntax for the re-initializations of an active event of a given type. It first
 * collects every dependent variable name that may be re-initialized. These come from the expanded
 * states of all ODEs and the field variables of each field shape, each also in a mesh-time form
 * from SDimType.getMeshTime. Each re-init's variable names are then checked against that set, and
 * an unknown name stops generation with an exception. Otherwise the blocks from each Init's own
 * method are concatenated.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.EVENT_TYPE;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods for {@link Event}.
 */
public class EventMethod extends ModelEntityMethod {

  // CONSTRUCTORS

  /**
   * Creates a new instance of the <code>EventMethod</code>.
   *
   * @param owner
   *            The owner object.
   */
  public EventMethod(PrimitiveModelEntity owner) {
    super(owner);
  }

  // OVERRIDES

  @Override
  public Event getMe() {
    return (Event) getEntity();
  }

  // ElementSyntax

  public List<String> toReInitElementSyntax(EVENT_TYPE type) {

    // Returns null rather than an empty list when the event is inactive or its type differs from
    // the one requested.
    if (!getMe().isActive() || (type != getMe().getType())) {
      return null;
    }

    List<String> blocks = new ArrayList<String>();

    // Gather list of legal initial condition dependant variables.
    FlStringList inivars = new FlStringList();
    for (Ode ode : getMe().getModel().ode()) {
      String[] states = FlStringUtil.getXmeshVarName(ode.expandedState());
      inivars.add(states);
      // ODE states get their mesh-time form from getMeshTime(null), since no geometry sequence is
      // involved.
      inivars.add(FlStringUtil.append(SDimType.getMeshTime(null), states));
    }
    for (Field field : getMe().getModel().field()) {
      // XMESH fields with no xmesh variables contribute no names.
      if ((field.getType() == DEPVAR_TYPE.XMESH) && (field.getXmeshVars().length == 0)) {
        continue;
      }
      for (Shape shape : field.getShapes()) {
        // Field variables get their mesh-time form from the geometry sequence of their shape's
        // selection.
        GeomSequence sequence = (GeomSequence) shape.selection().getGeomSequence();
        String[] vars = shape.fieldVariable();
        inivars.add(vars);
        inivars.add(FlStringUtil.append(SDimType.getMeshTime(sequence), vars));
      }
    }

    // Validate re-init states.
    for (Init init : getMe().reinit()) {

      // Verify that all re-init variables are known.
      String[] redepvars = FlStringUtil.getXmeshVarName(init.getFullVarnames());

      // The containsAll check runs first. The name-by-name search only runs when it fails, and it
      // reports the first unknown variable in the exception key.
      if (!FlStringUtil.containsAll(redepvars, inivars.toArray())) {
        for (String state : redepvars) {
          if (FlStringUtil.find(inivars.toArray(), state).length == 0) {
            throw new MultiphysicsException("Unknown_reinit_variable_X#" + state);
          }
        }
      }

      // Add re-inits.
      blocks.addAll(((InitMethod) ((SelectionEntity) init).method()).toInitElementSyntax());
    }

    return blocks;
  }

}
