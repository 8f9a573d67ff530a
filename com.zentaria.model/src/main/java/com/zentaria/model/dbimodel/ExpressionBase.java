/*
 * Declares the shared base of variable collections and parameters: an indexed set of named
 * variables, each with an expression and a description, held as Expression entries that can be
 * reached by name or by position. Every MethodDoc writer (set, remove, clear, descr, rename)
 * returns the base, so calls can chain. Raw property arrays, encryption and changed-expression
 * event registration complete the contract.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.PureInterface;
import com.zentaria.model.savepoint.interfaces.IExpressionBase;
import com.zentaria.model.util.MetaModelUtil;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Base interface for variable collections and parameters")
@PureInterface
public interface ExpressionBase extends ModelEntity, IExpressionBase{

   /**
    * The wildcard element type lets callers read entries as Expression but not add elements
    * through this list.
    */
   List<? extends Expression> getExpressionValues();

   /**
    * Raw two-dimensional property array; it and the boolean saved-flag array below have plain
    * setters with no MethodDoc.
    */
   String[][] getExprProp();

   void setExprProp(String[][] exprProp);

   boolean[] getExprSaved();

   void setExprSaved(boolean[] exprSaved);

   @MethodDoc(
      doc = "Sets a variable name and expression",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase set(@ParamDoc(name  = "var", doc = "Variable name") String varName,
                      @ParamDoc(name = "expr", doc = "Variable expression") String expr);

   /**
    * The double overload accepts set("L", 0.5) directly, while the String form takes any
    * expression text such as "2*L".
    */
   @MethodDoc(
      doc = "Sets a variable name and expression",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase set(@ParamDoc(name  = "var", doc = "Variable name") String varName,
                      @ParamDoc(name  = "expr", doc = "Variable expression") double expr);

   @MethodDoc(
      doc = "Sets a variable name and expression",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase set(@ParamDoc(name  = "var", doc = "Variable name") String var, 
                      @ParamDoc(name  = "expr", doc = "Variable expression") String expr,
                      @ParamDoc(name  = "descr", doc = "Variable description") String descr);

   @MethodDoc(
      doc = "Sets a variable name and expression",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase set(@ParamDoc(name  = "var", doc = "Variable name") String varName,
                      @ParamDoc(name  = "expr", doc = "Variable expression") double expr,
                      @ParamDoc(name  = "descr", doc = "Variable description") String descr);

   @Override
   @MethodDoc(
      doc = "Returns all variable names",
      ret = "List of variable names",
      type = MethodType.READ
   )
   String[] varnames();

   @Override
   @MethodDoc(
      doc = "Returns a variable expression",
      ret = "Variable expression",
      type = MethodType.READ
   )
   String get(@ParamDoc(name  = "var", doc = "Variable name") String varName);

   /**
    * One-argument descr is the read form; the two-argument overload below takes a description and
    * returns the base.
    */
   @MethodDoc(
      doc = "Returns a variable expression",
      ret = "Variable expression",
      type = MethodType.READ
   )
   String descr(@ParamDoc(name  = "var", doc = "Variable name") String varName);

   @MethodDoc(
      doc = "Removes a variable",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase remove(@ParamDoc(name  = "var", doc = "Variable name") String varName);

   @MethodDoc(
      doc = "Removes variables",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase remove(@ParamDoc(name  = "vars", doc = "Variable names") String[] vars);

   @MethodDoc(
      doc = "Removes all variables",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase clear();

   @MethodDoc(
      doc = "Returns a variable expression",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   ExpressionBase descr(@ParamDoc(name  = "var", doc = "Variable name") String varName,
                        @ParamDoc(name  = "descr", doc = "Variable description") String descr);

   @Override
   boolean hasVariable(String varName);

   @Override
   String getExpanded(String varName);

   @Override
   String[] getFullVarnames();

   /**
    * Looks up an entry by variable name; the int overload looks up by position, the same kind of
    * index that setExpression and move use.
    */
   Expression getExpression(String varName);

   Expression getExpression(int index);

   void setExpression(int index, Expression expression);

   /**
    * Reorders entries using an array of source positions and an array of target positions.
    */
   void move(int[] fromIndices, int[] toIndices);

   /**
    * Encrypts with a key and an integer mode whose values are not defined in this interface.
    */
   void encrypt(String key, int mode);

   @MethodDoc(
      doc = "Renames a variable without changing the expression or description.",
      ret = "Base expression",
      type = MethodType.WRITE
   )
   public ExpressionBase rename(
      @ParamDoc(name = "oldName", doc = "Old variable name") String oldName,
      @ParamDoc(name = "newName", doc = "New variable name") String newName
   );

   /**
    * Registers a changed-expression event, and the method below removes one, each keyed by a
    * source entity and a name and tagged with a META_EVENT_INFO value.
    */
   void addChangedExpressionEvent(ModelEntity source, String name, MetaModelUtil.META_EVENT_INFO eventInfo);

   void removeChangedExpressionEvent(ModelEntity source, String name, MetaModelUtil.META_EVENT_INFO eventInfo);

   /**
    * Returns a ModelEntity as the expression source, the same type that the event methods above
    * take as their source.
    */
   ModelEntity getExprSource();
}
