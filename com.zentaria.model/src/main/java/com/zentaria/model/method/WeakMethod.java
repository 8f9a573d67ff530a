/*
 * Edits the weak expressions and the integration rules of a weak-form entity and turns them into
 * element syntax. The expression and rule lists are set whole or at one-based positions, where a
 * position one past the end appends. toElementSyntax pairs each expression with its rule for every
 * selected domain, adds extra-dimension rules, and writes a single string. A static helper and an
 * event handler drop removed integration rules from every weak entity in a list.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Weak;
import com.zentaria.model.dbimodel.WeakList;
import com.zentaria.model.element.ElEqW;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class WeakMethod extends SelectionEntityMethod {
   public WeakMethod(PrimitiveModelEntity entity) {
      super(entity);
   }

   @Override
   public Weak getMe() {
      return (Weak)this.getEntity();
   }

   /**
    * Each tag is looked up before the target list is cleared, so the list is only replaced once
    * every tag has been resolved, in the order given.
    */
   public void intRule(String[] tags, List<IntRule> rules) {
      ArrayList newRules = new ArrayList(tags.length);
      IntRuleList ruleList = this.getModel().intRule();
      String[] tagArray = tags;
      int length = tags.length;

      for(int i = 0; i < length; ++i) {
         String tag = tagArray[i];
         newRules.add((IntRule)ruleList.get(tag));
      }

      if (!rules.isEmpty()) {
         rules.clear();
      }

      rules.addAll(newRules);
   }

   /**
    * Positions are one-based, from 1 to size+1. Appending a rule that is already in the list adds
    * a duplicate with a new unique tag and the same derivedFrom instead. For example, with rules
    * [r1], adding r1 at position 2 appends a copy of r1, while position 1 replaces r1 in place.
    */
   public void intRule(int position, String tag, List<IntRule> rules) {
      if (position > rules.size() + 1 || position < 1) {
         throw new IllegalArgumentException("The given position '" + position + "' is not within the list size.");
      }

      Model model = this.getModel();
      IntRule rule = model.intRule(tag);
      if (position == rules.size() + 1) {
         if (rules.contains(rule)) {
            ModelEntity derivedFrom = rule.getDerivedFrom();
            rule = (IntRule)model.intRule().duplicate(model.intRule().uniquetag("intrule"), rule.tag());
            rule.setDerivedFrom(derivedFrom);
         }

         rules.add(rule);
      } else {
         rules.set(position - 1, rule);
      }

   }

   /**
    * Returns the tags in list order; an empty list gives an empty array.
    */
   public String[] intRule(List<IntRule> rules) {
      String[] tags = new String[rules.size()];
      int index = 0;

      for(Iterator iterator = rules.iterator(); iterator.hasNext(); tags[index++] = ((IntRule)iterator.next()).getTag()) {
      }

      return tags;
   }

   /**
    * Replaces all expressions with the given array as is, without trimming or checking.
    */
   public void weak(String[] expressions) {
      List equations = this.getMe().getEquations();
      if (!equations.isEmpty()) {
         equations.clear();
      }

      equations.addAll(Arrays.asList(expressions));
   }

   /**
    * One-based like intRule. Null or empty input is rejected before trimming, and the trimmed text
    * either replaces the expression at that position or, at size+1, is appended.
    */
   public void weak(int position, String expression) {
      List equations = this.getMe().getEquations();
      int size = equations.size();
      if (position <= size + 1 && position >= 1) {
         if (expression != null && expression.length() != 0) {
            expression = expression.trim();
            if (position == size + 1) {
               equations.add(expression);
            } else {
               equations.set(position - 1, expression);
            }

         } else {
            throw new IllegalArgumentException("Illegal_input_string");
         }
      } else {
         throw new IllegalArgumentException("Index_out_of_bounds");
      }
   }

   @Override
   public List<String> toElementSyntax() {
      // An inactive entity or an empty selection produces an empty list, and so does a selection
      // that resolves to no domains.
      if (this.isActive() && !this.getMe().selection().isEmpty()) {
         Model model = this.getModel();
         ElEqW eqW = new ElEqW();
         List equations = this.getMe().getEquations();
         List intrules = this.getMe().getIntrules();
         int xdCount = this.getMe().selection().extraDimSel().length;
         List xdIntrules = this.getMe().getXdIntrules();
         int xd;
         DomainInfo[] infos;
         int xdInfoCount;
         DomainInfo[] xdDomInfos;
         int k;
         // One rule may serve every expression; otherwise the counts must match. For example,
         // three expressions with one rule pass, but three with two rules throw.
         if (equations.size() != intrules.size() && intrules.size() != 1) {
            throw new FlException("The_number_of_weak_expressions_and_the_number_of_intrules_does_not_match");
         } else if (xdCount != xdIntrules.size()) {
            throw new FlException("The_number_of_extra_dimensions_and_the_number_of_extra_dimension_intrules_does_not_match");
         } else {
            infos = this.getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
            if (infos.length == 0) {
               return new Vector(0);
            } else {
               IUnitConverter converter = this.getConverter();
               IVariableData varData = this.getModel().physics().getVarData();
               DomainInfo[] infoArray = infos;
               int infoCount = infos.length;

               // Each selected domain gets every expression. The expression is expanded to
               // complete names in this entity's scope, stripped of the root prefix and
               // unit-converted before being added with its rule's index and volume name.
               for(int i = 0; i < infoCount; ++i) {
                  DomainInfo info = infoArray[i];

                  for(int eq = 0; eq < equations.size(); ++eq) {
                     IntRule rule;
                     if (intrules.size() == 1) {
                        rule = (IntRule)intrules.get(0);
                     } else {
                        rule = (IntRule)intrules.get(eq);
                     }

                     String ruleTag = rule.tag();
                     int ruleIndex = this.findIntRuleIndex(rule);
                     String dvolName = ((IntRuleMethod)model.intRule(ruleTag).method()).getDvolName();
                     String expression = (String)equations.get(eq);
                     expression = varData.replaceWithCompleteNames(expression, this.shortScopeDot());
                     expression = varData.checkRemoveRoot(expression);
                     boolean[] flags = new boolean[]{false};
                     String converted = ExpressionUtil.convertExpression(expression, converter, flags);
                     eqW.addEq(converted, dvolName, ruleIndex, new String[0], info);
                  }
               }

               // Each extra dimension uses its own rule and adds one entry per domain of that
               // dimension's selection.
               for(xd = 0; xd < xdCount; ++xd) {
                  xdDomInfos = this.getXDDomInfos(SelectionEntityMethod.OUTDOMS.BOTH, xd);
                  IntRule xdRule = (IntRule)xdIntrules.get(xd);
                  String xdRuleTag = xdRule.tag();
                  int xdRuleIndex = this.findIntRuleIndex(xdRule);
                  String xdDvolName = ((IntRuleMethod)model.intRule(xdRuleTag).method()).getDvolName();
                  DomainInfo[] xdInfoArray = xdDomInfos;
                  xdInfoCount = xdDomInfos.length;

                  for(k = 0; k < xdInfoCount; ++k) {
                     DomainInfo xdInfo = xdInfoArray[k];
                     eqW.addExtraDimension(xdDvolName, xdRuleIndex, xdInfo);
                  }
               }

               // The absorbing case wins when both flags are set.
               if (this.getMe().getAbsorbingBCDD()) {
                  eqW.setAssemCase(ElEqW.AssemCase.absorbingBCDD);
               } else if (this.getMe().getShiftedLaplaceMain()) {
                  eqW.setAssemCase(ElEqW.AssemCase.shiftedLaplace);
               }

               ElementWriter writer = new ElementWriter();
               eqW.toElemSyntax(writer);
               Vector result = new Vector(1);
               result.add(writer.toString());
               return result;
            }
         }
      } else {
         return Collections.emptyList();
      }
   }

   // One-based position of the rule among the active integration rules; falls back to its list index.
   private int findIntRuleIndex(IntRule rule) {
      Model model = this.getModel();
      int count = 0;
      Iterator iterator = model.intRule().iterator();

      while(iterator.hasNext()) {
         IntRule other = (IntRule)iterator.next();
         if (other.isActive()) {
            ++count;
            if (((IntRuleMethod)rule.method()).isSameIntRule(other)) {
               return count;
            }
         }
      }

      return model.intRule().index(rule.tag()) + 1;
   }

   /**
    * A partial reset copies the rule, extra-dimension rule, expression and condition values to the
    * target, but only those that differ. A full reset leaves them to the common reset. The
    * selection is reset in both cases.
    */
   public void createReset(Weak weak, boolean all) {
      this.createResetCommon(weak, all);
      if (!all) {
         String[] values = this.getMe().intRule();
         if (!Arrays.equals(values, weak.intRule())) {
            weak.intRule(values);
         }

         values = this.getMe().xdIntRule();
         if (!Arrays.equals(values, weak.xdIntRule())) {
            weak.xdIntRule(values);
         }

         values = this.getMe().weak();
         if (!Arrays.equals(values, weak.weak())) {
            weak.weak(values);
         }

         String condition = this.getMe().condition();
         if (!condition.equals(weak.condition())) {
            weak.condition(condition);
         }
      }

      this.getMe().createResetSel(weak, all);
   }

   /**
    * Drops the rule from both the ordinary and the extra-dimension rule lists of every weak entity
    * in the list.
    */
   public static void handleIntRuleRemoved(WeakList<? extends Weak> weakList, IntRule rule) {
      Iterator iterator = weakList.iterator();

      while(iterator.hasNext()) {
         Weak weak = (Weak)iterator.next();
         weak.getIntrules().remove(rule);
         weak.getXdIntrules().remove(rule);
      }

   }

   /**
    * Every removed entity in the event is cast to IntRule, so this handler is only valid for
    * events from the integration rule list.
    */
   public static class HandleIntRuleRemove implements IEventHandler {
      final WeakList<? extends Weak> list;

      public HandleIntRuleRemove(WeakList<? extends Weak> list) {
         this.list = list;
      }

      @Override
      public PrimitiveModelEntity getOwner() {
         return this.list;
      }

      @Override
      public void handleEvent(NodeEvent event) {
         Iterator iterator = event.getRemovedEntities().iterator();

         while(iterator.hasNext()) {
            PrimitiveModelEntity entity = (PrimitiveModelEntity)iterator.next();
            WeakMethod.handleIntRuleRemoved(this.list, (IntRule)entity);
         }

      }
   }
}
