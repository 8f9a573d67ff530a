package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.functions.Function;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.ExprParserException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 *  Abstract implementation of an {@link IFunctionOperatorInfo}.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class AbstractFunctionOperatorInfo<T extends Function> implements IFunctionOperatorInfo<T> {

  
  // Holds no duplicates, because addFunction only appends when the function is not already
  // present.
  protected List<T> functions = new ArrayList<T>(3);
  
  
  ////////////////////////////////////////////////////////
  // CONCRETE METHODS
  ////////////////////////////////////////////////////////
  
  @Override
  public boolean addFunction(T f) {
    // Uses equals, so a second equal function is rejected and the method returns false.
    if (!functions.contains(f))
      return functions.add(f);
    else
      return false;
  }
  
  @Override
  public T getFunction(int narg) {
    // Order matters: the earliest added function that accepts narg arguments wins; returns null if
    // none does.
    return functions.stream()
                    .filter(f -> f.acceptArguments(narg))
                    .findFirst()
                    .orElse(null);
  }
  
  @Override
  public void resetFunctions(T f) {
    // Despite its name, existing functions are kept; this only adds f.
    addFunction(f);
  }
  
  @Override
  public void clear(Collection<MultiphysicsContributor> mcList) {
    // Collects providers that are multiphysics contributors into mcList before clearing, so the
    // caller can update them.
    getProviders().stream()
                  .filter(e -> e instanceof MultiphysicsContributor)
                  .forEach(e -> mcList.add((MultiphysicsContributor) e));
    functions.clear();
  }
  
  @Override
  public final boolean synchronize() {
    final List<?> providers = this.getProviders();
    // Rebuilt from scratch: only contributions whose container is this object are kept.
    this.functions.clear();
    providers.stream()
             .filter(e -> e instanceof MultiphysicsContributor)
             .map(e -> (MultiphysicsContributor) e)
             .filter(e -> e.hasContribution())
             .forEach(e -> e.getContribution()
                            .stream()
                            .filter(c -> c.getContainer() == this)
                            .forEach(c -> addFunction((T) c)));
    // Returns true when nothing was found.
    return functions.isEmpty();
  }

  /**
   * <p>Builds a function signature.</p>
   * 
   * <p>Arguments that are empty or cannot be parsed are replaced by sequential names such as
   *    <tt>arg1, arg2, arg3, ..., arg<i>i</i></tt>, where <i>i</i> is the argument position.
   *    If <tt>vararg</tt> is set to true one additional argument is added:
   *    <tt>VARARG_PLACEHOLDER</tt></p>
   * 
   * @param fname name of the function
   * @param argnames original arguments (this may be <tt>null</tt>: in this case, a placeholder
   *                 will be used instead)
   * @param vararg true if this function has a vararg declaration
   * @return signature
   */
  protected final String signatureOf(String fname, String[] argnames, boolean vararg) {
    if (argnames == null)
      argnames = new String[] { "undefined" };
    
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < argnames.length; ++i) {
      if (sb.length() > 0)
        sb.append(", ");
      final String s = argnames[i];
      boolean isOk = true;
      if (s.isEmpty())
        isOk = false;
      else
        try {
          ExprParser.parse(s, true);
        }
        catch (ExprParserException e) {
          isOk = false;
        }
      if (!isOk)
        sb.append("arg" + (i + 1));
      else
        sb.append(s);
    }
    
    return fname + "(" + sb.toString() + (vararg ? ", VARARG_PLACEHOLDER" : "") + ")";
  }

  @Override
  public List<T> getFunctions() {
    // Read-only view; it still reflects later changes to the list.
    return Collections.unmodifiableList(functions);
  }

  @Override
  public boolean isVirtual() {
    return false;
  }

  public String scopeDot() {
    return null;
  }
  
  @Override
  public AbstractFunctionOperatorInfo clone() {
    try {
      // The clone gets its own functions list; the functions themselves are shared.
      AbstractFunctionOperatorInfo copy = (AbstractFunctionOperatorInfo) super.clone();
      copy.functions = new ArrayList<T>(this.functions);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public boolean equals(Object obj) {
    // A null obj throws NullPointerException here instead of returning false.
    if (this.getClass() != obj.getClass()) {
        return false;
    }
    AbstractFunctionOperatorInfo other = (AbstractFunctionOperatorInfo) obj;
    if (!this.functions.equals(other.functions))
      return false;
    return true;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName())
      .append("\n")
      .append("  Type: ")
      .append(type())
      .append("\n")
      .append("  Key: ")
      .append(getKey())
      .append("\n")
      .append("  Allowed arguments: ")
      .append(Arrays.toString(allowedNArgs()))
      .append("\n")
      .append("  Number of functions: ")
      .append(getFunctions().size())
      .append("\n");
    return sb.toString();
  }
}
