package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Shape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConstrMethod extends ModelEntityMethod {
  public ConstrMethod(PrimitiveModelEntity entity) {
    super(entity);
  }

  @Override
  public Constr getMe() {
    return (Constr) getEntity();
  }

  /**
   * Validates the given <code>String</code> array of shape references and replaces the content of
   * the given list with the referenced shapes.
   */
  public void shape(String[] s, List<? extends Shape> shapes) {
    // collect the referenced shapes
    List shapelist = new ArrayList<Shape>();
    Model model = this.getModel();
    for (String shapeName : s) {
      // check for valid entry
      if (shapeName == null || shapeName.length() == 0) {
        throw new IllegalArgumentException("Illegal_argument");
      }
      Shape shape = model.shape(shapeName);
      shapelist.add(shape);
    }

    // clear old entries and set new ones
    if (!shapes.isEmpty()) {
      shapes.clear();
    }
    shapes.addAll(shapelist);
  }

  /**
   * Creates elements for the constraint features.
   *
   * @return List of resulting elements in element syntax.
   */
  @Override
  public List<String> toElementSyntax() {
    if (!this.isActive()) {
      return Collections.emptyList();
    }

    List<String> cel = new ArrayList<String>();
    // Feature elements are concatenated in feature order, and an inactive constraint yields no
    // elements even if its features are active.
    for (ConstrFeature cf : this.getMe().feature()) {
      cel.addAll(cf.toElementSyntax());
    }
    return cel;
  }
}
