/*
 * Converts a list of expressions to element syntax, then supports resetting, copying, duplicating
 * and pasting expressions. Expressions that decline counting are converted at once. The rest are
 * counted per variable and converted afterwards. Variables defined more than 32 times get shared
 * loop lists that those later conversions fill, and each non-empty loop becomes one ElVar block at
 * the end.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElVar;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods for the list of {@link Expr}s.
 */
public class ExprListMethod<T extends Expr> extends ModelEntityListMethod<T> {

  // CONSTRUCTORS

  /**
   * Creates a new instance of the <code>ExprListMethod</code>.
   *
   * @param owner
   *            The owner object.
   */
  public ExprListMethod(PrimitiveModelEntity owner) {
    super(owner);
  }

  // OVERRIDES

  @Override
  @SuppressWarnings("unchecked")
  public ExprList<T> getMe() {
    return (ExprList<T>) getEntity();
  }

  // ElementSyntax

  @Override
  public List<String> toElementSyntax() {

    List<String> blocks = new ArrayList<String>();

    // First lets figure out variables to be copied into a
    // large "variable for loops"! That is expression variables
    // defined 33 or more times.
    Map<String, Integer> varcounts = new HashMap<String, Integer>();
    List<Expr> inline = new ArrayList<Expr>();

    // Expressions for which addToVariableDefinitionCount returns true are deferred and counted in
    // varcounts. The others are converted at once.
    for (Expr me : getMe()) {
      if (me.method().addToVariableDefinitionCount(varcounts)) {
        inline.add(me);
      } else {
        blocks.addAll(me.toElementSyntax());
      }
    }

    Map<String, StringPair> varloops = new HashMap<String, StringPair>();
    for (Map.Entry<String, Integer> entry : varcounts.entrySet()) {
      int count = entry.getValue();
      // Only counts above 32 get a loop entry. For example, a variable defined 33 times gets a
      // loop, while one defined 32 times stays inline.
      if (count <= 32) {
        continue;
      }

      List<String> vars = new ArrayList<String>(count);
      List<String> exprs = new ArrayList<String>(count);
      // Each loop pairs a variable list with an expression list, sized to the count. The entries
      // are filled later by toElementSyntaxImpl through the varloops map.
      StringPair dataloop = new StringPair(vars, exprs);
      varloops.put(entry.getKey(), dataloop);
    }

    // Continue to convert all inline variables, that is variables
    // defined 32 or less times.
    varcounts.clear();
    for (Expr expr : inline) {
      List<? extends com.zentaria.model.dbimodel.Expression> values = expr.getExpressionValues();
      // Passing varloops lets the conversion route high-count variables into the shared loop lists
      // instead of emitting them inline.
      List<String> els = expr.method().toElementSyntaxImpl(values, (Map) varloops);
      blocks.addAll(els);
    }

    // Finally, convert the "for loop" variables to element syntax.
    inline.clear();
    for (Map.Entry<String, StringPair> entry : varloops.entrySet()) {
      ElVar elvar = new ElVar();
      StringPair loop = entry.getValue();

      // Loops that received no entries produce no block.
      if (((List) loop.first).size() == 0) {
        // Skip empty variable loops.
        continue;
      }

      // One ElVar block is emitted per loop variable, using its xmesh variable name.
      elvar.setVar(FlStringUtil.getXmeshVarName(entry.getKey()), (List) loop.first, (List) loop.second);

      ElementWriter writer = new ElementWriter();
      elvar.toElemSyntax(writer);
      blocks.add(writer.toString());
    }

    return blocks;
  }

  // BEHAVIOR

  public void createReset(ExprList<T> other, boolean isApi) {

    createResetCommon(other, isApi);

    // Reset the expressions, making sure not to copy
    // derived expressions.
    for (Expr me : getMe()) {

      // Derived expressions in this list are never copied. The same holds when the counterpart in
      // the other list is derived.
      if (me.getDerivedFrom() != null) {
        continue;
      }

      Expr that = null;
      if (other.hasTag(me.tag())) {
        that = other.get(me.tag());
      }

      // A missing counterpart is created in the other list under the same tag, and it takes this
      // expression's model when the two models differ.
      if (that == null) {
        that = (Expr) other.create(me.tag());
        if (!me.model().equals(that.model())) {
          that.model(me.model());
        }
      } else if (that.getDerivedFrom() != null) {
        continue;
      }

      me.createReset(that, isApi);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public T copy(String tag, String src, String rootnode) {
    return duplicate(tag, getMe().get(src), rootnode);
  }

  public T duplicate(String tag, T orig, String rootnode) {

    String geomtag = null;

    // A root node with a geometry makes the new expression be created on that geometry. Otherwise
    // the original's model is copied when it is not empty.
    if (!FlStringUtil.isNullOrEmpty(rootnode)) {
      ModelNode rn = orig.getModel().modelNode(rootnode);
      if (rn.getGeom() != null) {
        geomtag = rn.getGeom().tag();
      }
    }

    T expr = (T) getMe().create(tag, geomtag);

    if ((geomtag == null) && !orig.model().isEmpty()) {
      expr.model(orig.model());
    }

    // If duplication throws, the half-built expression is removed by tag before the exception is
    // rethrown.
    try {
      orig.createDuplicate(expr);
    } catch (RuntimeException e) {

      // Remove the partially created expression.
      remove(tag);
      throw e;
    }

    return expr;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected String resolvePasteTag(ModelEntity confo, String targetComp, CopyPasteInfo info) {
    if (!(confo instanceof Expr)) {
      return super.resolvePasteTag(confo, targetComp, info);
    }

    T source = (T) confo;
    String desiredTag = confo.tag();

    // On a tag collision, the numeric suffix is stripped and a unique tag is generated from the
    // rest.
    if (getMe().hasTag(desiredTag)) {
      String stripped = FlStringUtil.stripNumberSuffix(desiredTag);
      desiredTag = getMe().uniquetag(stripped);
    }

    // Create new expression from the copy.
    T target;

    // In a target component with a geometry, the expression is created on that geometry. Otherwise
    // its model is set to the component tag.
    if (targetComp != null) {
      GeomSequence geom = getModel().component(targetComp).getGeom();
      if (geom != null) {
        target = (T) getMe().create(desiredTag, geom.tag());
      } else {
        target = getMe().create(desiredTag);
        target.model(targetComp);
      }
    } else {
      target = getMe().create(desiredTag);
    }

    source.createDuplicate(target);

    return desiredTag;
  }

}
