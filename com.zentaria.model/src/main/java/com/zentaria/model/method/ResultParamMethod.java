package com.zentaria.model.method;

import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultParam;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Result parameters of a model; keeps the last evaluated value of each result expression so that
 * only result features depending on a changed value are marked as edited.
 */
public class ResultParamMethod extends ParamBaseMethod implements EntityMethodInterface
{
   /** A flag indicating that the expressions were evaluated */
   private boolean evaluated = false;
   
   /** The stored expression texts, by tag. */
   private final Map<String, String> expressionTexts = new HashMap<String, String>();

   /** The evaluated values as strings, by tag; invalid expressions are stored as "". */
   private Map<String, String> valueCache = new HashMap<String, String>();

   public ResultParamMethod(PrimitiveModelEntity me)
   {
      super(me);
   }

   @Override
   public ResultParam getMe()
   {
      return (ResultParam)getEntity();
   }
   
   /**
    * This is used to temporarily store the local parameters in the parameterDatabase
    * during the process of evaluating their expressions. By having them 
    * present in the Database local parameter can reference other local parameters.
    */
   public void updateParamDatabase()
   {
      Model model = getMe().getModel();
      IParamDatabase paramDatabase = paramDatabase();

      // Set the base system.
      paramDatabase.setBaseSystem(model.baseSystem().tag());

      for (PhysicalConstant theConst : PhysicalQuantityManager.getPhysConstants())
         paramDatabase.setParameter(theConst.getVarName(), theConst.getValue(), false, false);
      
      // Add the variables:
      for (String varName : getMe().varnames())
         paramDatabase.setParameter(varName, getMe().get(varName), false, false);
   }
   
   public boolean allowEvaluationErrors()
   {
      return false;
   }

   /**
    * Unit converters of every save point model are reset and refilled before the value cache is
    * refreshed.
    */
   public void handleUpdate()
   {
      for (IModel m : getModel().getSavePointModels())
      {
         List<IUnitConverter> convs = new ArrayList<IUnitConverter>();
         convs.add(m.getConverter());
         convs.add(m.param().getConverter());
         for (IModelNode concl : m.modelNode())
            convs.add(concl.getConverter());
         for (IGeomSequence s : m.geom())
            convs.add(s.getUnitConverter());
         
         // Reset comes first so that variables removed from this list do not keep their old
         // dimension in the converter.
         for (IUnitConverter conv : convs)
         {
            conv.resetExpressionVars();
            transferTo(conv);
         }
         
      }
      //Collect all result expression
      updateExpressionCache();
   }

   /**
    * Registers each variable with its evaluated unit's dimension; a variable without a unit is
    * registered with a null vector, and one whose unit fails to evaluate is skipped.
    */
   public void transferTo(IUnitConverter conv)
   {
      for (String varName : getMe().varnames())
      {
         // Get the evaluated unit.
         try
         {
            String unit = evaluateUnit(varName);

            // Add the unit.
            int[] vector = null;
            if (unit != null)
               vector = conv.getDimension("1[" + unit + "]", -1);
            conv.hashVariable(null, varName, vector);
         }
         catch (FlException e)
         {
         }
      }
   }
   
   /**
    * Saves the current values of all expressions in the value cache, marks dependent result features as edited.
    */
   private void updateExpressionCache()
   {
      List<? extends Expression> fe = getMe().getExpressionValues();
      // Local copy: a changed expression text clears it so the whole cache is rebuilt, while
      // this.evaluated still tells whether a cache existed before this call.
      boolean evaluated = this.evaluated;
      Set<String> newExpressionTexts = new HashSet<String>();
      for (Expression e : fe)
      {
         String tag = e.getTag();
         String expr = e.getExpression(false);
         String stored = expressionTexts.get(tag);
         if (stored == null)
         {
            newExpressionTexts.add(tag);
         }
         else if (!stored.equals(expr))
         {
            evaluated = false;
            break;
         }
      }
      // Incremental mode only when no stored text changed and every current tag is either stored
      // or new; otherwise a removed tag makes the sizes differ and forces a full rebuild.
      boolean onlyAdded = evaluated && (fe.size() == expressionTexts.size() + newExpressionTexts.size());
      Set<String> edited = new HashSet<String>();
      
      // Now fill the cache with the new values.
      Map<String, String> newExpressionCache;
      // A full rebuild starts from empty maps so that removed tags drop out; in incremental mode
      // the existing cache is extended in place.
      if (! onlyAdded)
      {
         newExpressionCache = new HashMap<String, String>();
         expressionTexts.clear();
      }
      else
      {
         newExpressionCache = valueCache;
      }
      for (Expression e : fe)
      {
         String tag = e.getTag();
         // In incremental mode only newly added tags are evaluated; unchanged ones keep their
         // cached value.
         if (!onlyAdded || newExpressionTexts.contains(tag))
         {
            double[] value;
            String out;
            try
            {
               value = getMe().evaluateComplex(tag);
               String unit = getMe().evaluateUnit(tag);
               // Value is stored as "re im unit", for example "2.0 0.0 m", so a change in either
               // part or in the unit counts as an edit.
               out = "" + value[0] + " " + value[1] + " " + unit; 
            }
            catch (FlException ignored)
            {
               out = "";
            }
            String prev = valueCache.get(tag);
            // A new tag counts as edited only on the very first evaluation; a tag added later with
            // no previous value is not reported.
            if (!out.equals(prev) && (prev != null || !this.evaluated))
               edited.add(tag);
            newExpressionCache.put(tag, out);

            //Update stored Text. 
            expressionTexts.put(tag, e.getExpression(false));
         }
      }
      // Tags that were cached before but no longer exist are reported as edited so features using
      // them are touched.
      if (!onlyAdded)
      {
         for (String oldTag : valueCache.keySet())
         {
            if (!newExpressionCache.containsKey(oldTag))
               edited.add(oldTag);
         }
      }
      valueCache = newExpressionCache;
      // Set only after the cache is replaced, so the comparison above still sees the state from
      // before this call.
      this.evaluated = true;
      
      //Check all plot groups and marked updated
      if (edited.size() > 0)
      {
         Results results = getMe().getModel().result();
         // Mark all result nodes as updated if any of their result parameters have changed.
         for (PropFeature feature : results.dataset()) 
            touchDependentFeatures((ResultBaseFeature)feature, edited);
         for (PropFeature feature : results.numerical())
            touchDependentFeatures((ResultBaseFeature)feature, edited);
         for (PropFeature feature : results.evaluationGroup())
            touchDependentFeatures((ResultBaseFeature)feature, edited);
         for (PropFeature feature : results.getFeature())
            touchDependentFeatures((ResultBaseFeature)feature, edited);
         for (PropFeature feature : results.export())
            touchDependentFeatures((ResultBaseFeature)feature, edited);
      }
   }
   
   /**
    * Marks this feature and its subfeatures as edited if one of the variables in varNames are used in their expressions.
    */
   private void touchDependentFeatures(ResultBaseFeature feature, Set<String> varNames)
   {
      IPostBaseOperation operation = (IPostBaseOperation)feature.getOperation();
      if (operation.isDependsOnResultParameter(varNames))
         feature.touchResultParameters();

      for (PropFeature child : feature.feature())
         touchDependentFeatures((ResultBaseFeature)child, varNames);
   }

   @Override
   protected String objectPrefix(String tag)
   {
      return tag + ".result().param()";
   }

   @Override
   public IParamDatabase getParentDatabase()
   {
      return getMe().getModel().getParamDatabase();
   }

   @Override
   public void appendToBatchKey(StringBuilder sb)
   {
   }

   @Override
   protected boolean isExcludedFromComparison()
   {
      // A parameter set with no expressions takes no part in model comparison.
      return getMe().getExpressionValues().isEmpty();
   }
}
