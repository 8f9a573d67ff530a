/*
 * Declares the contract for a global equation: a vector of named states, each with its own
 * equation and description, plus weak expressions, a value type, a solver-facing type and several
 * flags. Two access styles sit side by side. Bean getters and setters such as getType/setType use
 * the DEPVAR_TYPE enum. Scripting-style overloads use a no-argument form to read and a
 * one-argument form to write, returning an Ode so calls can be chained; type(String) takes the
 * string form. MethodDoc annotations tag each scripting method as READ or WRITE. createReset and
 * the deriving-study methods link an Ode to other entities.
 */
package com.zentaria.model.dbimodel;

import java.util.List;

@PrimitiveModelEntity.TypeDoc(value = "Global equation")
public interface Ode
  extends ModelEntity
{
  /**
   * The same HTML help text also appears in the MethodDoc of both type() overloads, so an edit to
   * one copy has to be repeated in the other two.
   */
  public static final String typeGlobal = "The <code>control</code> type is used to mark an ode as intended only for use by the optimization and sensitivity solvers. A control variable ode should never actually be solved for by the basic solvers, while an optimization solver will modify them in its outer loop.<br> The <code>discrete</code> type is only used for events, and represents variables that can change by the re-initialization of a triggered event.<br> The <code>quadrature</code> type is used by events to define indicator states that indicates when an event will be triggered.";
  
  /**
   * Returns a List of strings, while weak() returns an array; callers that mutate the result
   * should check which of the two they hold.
   */
  public abstract List<String> getWeakequations();
  
  /**
   * Bean-style flag with no MethodDoc, so it has no READ/WRITE tag like the scripting methods
   * around it.
   */
  public abstract boolean isSolveFor();
  
  public abstract void setSolveFor(boolean solveFor);
  
  public abstract String[] getXmeshVars();
  
  public abstract void setXmeshVars(String[] xmeshVars);
  
  public abstract String[] getXmeshVarsStatic();
  
  public abstract void setXmeshVarsStatic(String[] xmeshVarsStatic);
  
  /**
   * Enum-typed view of the equation type; type() and type(String) expose it as a string (normal,
   * control, discrete or quadrature).
   */
  public abstract DEPVAR_TYPE getType();
  
  public abstract void setType(DEPVAR_TYPE type);
  
  public abstract boolean isCreateTimeVars();
  
  public abstract void setCreateTimeVars(boolean createTimeVars);
  
  /**
   * Read form of the multiplier; the overload below writes it and returns an Ode, so for example
   * timeDerivativeMultiplier("2").type("control") sets both in one chained expression.
   */
  public abstract String timeDerivativeMultiplier();
  
  public abstract Ode timeDerivativeMultiplier(String multiplier);
  
  /**
   * Replaces the whole state vector; the per-state ode and descr entries are keyed by the names
   * given here.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets the states of the global equation", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode state(@PrimitiveModelEntity.ParamDoc(name="statelist", doc="Vector of states") String[] statelist);
  
  /**
   * Writes one entry of the state vector by index, as opposed to replacing the whole array through
   * the overload above.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets a state of the the global equation", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode state(@PrimitiveModelEntity.ParamDoc(name="pos", doc="Index of state") int pos, @PrimitiveModelEntity.ParamDoc(name="state", doc="State") String state);
  
  /**
   * Keyed by state name rather than by index; hasState can confirm that the name is in the state
   * vector before calling this.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets the equation for a state", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode ode(@PrimitiveModelEntity.ParamDoc(name="state", doc="State name") String state, @PrimitiveModelEntity.ParamDoc(name="equation", doc="Equation") String equation);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets the description for the state", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode descr(@PrimitiveModelEntity.ParamDoc(name="state", doc="State name") String state, @PrimitiveModelEntity.ParamDoc(name="descr", doc="Description") String descr);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets the weak equations", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode weak(@PrimitiveModelEntity.ParamDoc(name="wlist", doc="List of weak expressions") String[] wlist);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets value type as real or complex when splitting of complex variables in real and imaginary parts has been turned on", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode valueType(@PrimitiveModelEntity.ParamDoc(name="valueType", doc="Value type: <code>real</code> or <code>complex</code>") String valueType);
  
  /**
   * Positional counterpart of weak(String[]), writing a single expression at pos.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets a weak equation at a position", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode weak(@PrimitiveModelEntity.ParamDoc(name="pos", doc="Position") int pos, @PrimitiveModelEntity.ParamDoc(name="wexpr", doc="") String wexpr);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns all weak equations", ret="List of weak expressions", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String[] weak();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns the value type", ret="Value type: <code>real</code> or <code>complex</code>", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String valueType();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns the state vector", ret="List of state variables", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String[] state();
  
  /**
   * Name-based membership test with no MethodDoc, useful before the per-state lookups ode(String)
   * and descr(String).
   */
  public abstract boolean hasState(String state);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns the description for a state", ret="Description", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String descr(@PrimitiveModelEntity.ParamDoc(name="state", doc="State") String state);
  
  /**
   * Returns the equation string for one state, even though the annotation marks it as WRITE.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns the ode for a state", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract String ode(@PrimitiveModelEntity.ParamDoc(name="state", doc="State") String state);
  
  /**
   * Takes another Ode as source plus a reset flag; OdeList.createReset has the same shape at list
   * level.
   */
  public abstract void createReset(Ode source, boolean reset);
  
  public abstract String[] expandedState();
  
  /**
   * String-valued read of the type; getType() returns the same kind of value as the DEPVAR_TYPE
   * enum.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Returns the type of global equation, which can be <code>normal</code>,<code>control</code>, <code>discrete</code>, or <code>quadrature</code>.<br>The <code>control</code> type is used to mark an ode as intended only for use by the optimization and sensitivity solvers. A control variable ode should never actually be solved for by the basic solvers, while an optimization solver will modify them in its outer loop.<br> The <code>discrete</code> type is only used for events, and represents variables that can change by the re-initialization of a triggered event.<br> The <code>quadrature</code> type is used by events to define indicator states that indicates when an event will be triggered.", ret="Type of global equation", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String type();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns the type of global equation, which can be <code>normal</code>,<code>control</code>, <code>discrete</code>, or <code>quadrature</code>.<br>The <code>control</code> type is used to mark an ode as intended only for use by the optimization and sensitivity solvers. A control variable ode should never actually be solved for by the basic solvers, while an optimization solver will modify them in its outer loop.<br> The <code>discrete</code> type is only used for events, and represents variables that can change by the re-initialization of a triggered event.<br> The <code>quadrature</code> type is used by events to define indicator states that indicates when an event will be triggered.", ret="Global equation", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Ode type(@PrimitiveModelEntity.ParamDoc(name="type", doc="Type of global equation") String type);
  
  /**
   * Takes a PropFeature object, while getDerivingStudy returns strings, so the read side does not
   * hand back the objects passed in here.
   */
  public abstract void addDerivingStudy(PropFeature study);
  
  /**
   * Returns a boolean, so a caller can tell whether the study was actually removed.
   */
  public abstract boolean removeDerivingStudy(PropFeature study);
  
  public abstract String[] getDerivingStudy();
  
  public abstract String getPhysicsFieldID();
  
  /**
   * Returns an Ode, unlike the void bean setters above, so it can start or continue a chain.
   */
  public abstract Ode setPhysicsFieldID(String physicsFieldID);
}
