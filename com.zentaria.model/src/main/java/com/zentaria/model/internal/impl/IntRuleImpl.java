/*
 * Represents an integration rule: a type, a frame, a noJac flag and a lazily created list of
 * features, each naming a study whose cases it covers. The type and frame setters run directly or
 * through client.modify with history logging, as in the feature class. For element output,
 * IntRuleListImpl first calls addElMcases on every rule to split all cases into groups. It then
 * calls addElInfo on every rule to assign features to those groups. createReset copies this rule's
 * features and type onto another rule.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.element.ElGpSpec;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.IntRuleFeatureList;
import com.zentaria.model.internal.IntRuleType;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrayMethods;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class IntRuleImpl extends ModelEntityImpl
  implements IntRule
{
  protected IntRuleImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.INT_RULE;
  }

  /**
   * Creates an empty feature list on first access, attaches it to this rule's model and stores it,
   * so callers never get null; getFeatureGen reads the raw value without creating one.
   */
  public IntRuleFeatureList getFeature() {
    if (getFeatureGen() == null) {
      IntRuleFeatureList feature = ModelFactory.eINSTANCE.createIntRuleFeatureList();
      feature.setModel(getModel());
      setFeature(feature);
    }
    return getFeatureGen();
  }

  public IntRuleFeatureList getFeatureGen() {
    return ((IntRuleFeatureList)eGet(ModelPackage.Literals.INT_RULE__FEATURE, true));
  }

  public void setFeature(IntRuleFeatureList newFeature)
  {
    eSet(ModelPackage.Literals.INT_RULE__FEATURE, newFeature);
  }

  public IntRuleType getType()
  {
    return ((IntRuleType)eGet(ModelPackage.Literals.INT_RULE__TYPE, true));
  }

  public void setType(IntRuleType newType)
  {
    eSet(ModelPackage.Literals.INT_RULE__TYPE, newType);
  }

  public Frame getFrame()
  {
    return ((Frame)eGet(ModelPackage.Literals.INT_RULE__FRAME, true));
  }

  public void setFrame(Frame newFrame)
  {
    eSet(ModelPackage.Literals.INT_RULE__FRAME, newFrame);
  }

  public boolean isNoJac()
  {
    return ((Boolean)eGet(ModelPackage.Literals.INT_RULE__NO_JAC, true)).booleanValue();
  }

  public void setNoJac(boolean newNoJac)
  {
    eSet(ModelPackage.Literals.INT_RULE__NO_JAC, Boolean.valueOf(newNoJac));
  }

  /**
   * Sets the type from its name through applyVersion, which looks it up with IntRuleType.get. It
   * runs as a logged transaction when a client manager reports this object as not writable.
   */
  public IntRule type(String typeName) {
    ClientManager client = ClientServerUtil.getClientManager();
    final String typeNameArg = typeName;

    return (client != null) && (!client.isWritable(this)) ? 
      (IntRule)client.modify(this, 
      new ClientManager.TransactionalOperation<IntRuleImpl>() {
      public Object execute(IntRuleImpl c) {
        History hist = c.getModel().hist();
        MethodCall e = null;

        if (hist.shouldLog()) {
          e = new MethodCall(IntRuleImpl.this, "type", typeNameArg);
        }

        IntRule ret = c.applyVersion(typeNameArg);

        if (hist.shouldLog()) {
          e.setReturn(ret);
          ((HistoryImpl)hist).log(e);
        }

        return ret;
      }
    })
      : 
      applyVersion(typeName);
  }

  /**
   * Returns the literal of the current type via findContainingModel; frame() likewise returns the
   * frame's tag via currentTag.
   */
  public String type() {
    return findContainingModel();
  }

  public IntRuleFeatureList feature() {
    return getModifiedBy();
  }

  /**
   * Looks the feature up by tag through getEntityByTag, passing integration_rule_feature as the
   * entity kind.
   */
  public IntRuleFeature feature(String featureTag) {
    return findAttribute(featureTag);
  }

  public String frame() {
    return currentTag();
  }

  /**
   * Points the rule at the model's frame with the given tag, through stripNumberSuffix, on the
   * same transactional or direct path as type(String).
   */
  public IntRule frame(String frameName) {
    ClientManager client = ClientServerUtil.getClientManager();
    final String frameNameArg = frameName;

    return (client != null) && (!client.isWritable(this)) ? 
      (IntRule)client.modify(this, 
      new ClientManager.TransactionalOperation<IntRuleImpl>() {
      public Object execute(IntRuleImpl c) {
        History hist = c.getModel().hist();
        MethodCall e = null;

        if (hist.shouldLog()) {
          e = new MethodCall(IntRuleImpl.this, "frame", frameNameArg);
        }

        IntRule ret = c.stripNumberSuffix(frameNameArg);

        if (hist.shouldLog()) {
          e.setReturn(ret);
          ((HistoryImpl)hist).log(e);
        }

        return ret;
      }
    })
      : 
      stripNumberSuffix(frameName);
  }

  /**
   * Copies this rule onto intrule. After the shared reset step, the target's features are indexed
   * by tag, and a later duplicate tag replaces an earlier one. Each own feature that is not
   * derived is then matched by tag. When resetFlag is true, both the per-feature copy and the type
   * copy are skipped. Otherwise the order is copied only when it differs, the case list is always
   * copied, and the type is copied by name when it differs.
   */
  public void createReset(IntRule intrule, boolean resetFlag) {
    createResetCommon(intrule, resetFlag);
    HashMap newFeatureMap = new HashMap();
    for (IntRuleFeature newFeature : intrule.getFeature()) {
      newFeatureMap.put(newFeature.tag(), newFeature);
    }
    for (IntRuleFeature feature : getFeature()) {
      if (feature.getDerivedFrom() != null) {
        continue;
      }
      IntRuleFeature newFeature = (IntRuleFeature)newFeatureMap.get(feature.tag());
      if (newFeature == null) {
        newFeature = ModelFactory.eINSTANCE.createIntRuleFeature();
      }
      if (resetFlag)
        continue;
      if (feature.getOrder() != newFeature.getOrder()) {
        newFeature.order(feature.getOrder());
      }
      newFeature.mcase(feature.getMcaselist().toArray(new String[0]));
    }

    if ((!resetFlag) && (!getType().equals(intrule.getType())))
      intrule.type(getType().toString());
  }

  IntRule applyVersion(String typeName)
  {
    setType(IntRuleType.get(typeName));

    return this;
  }

  protected String getOwnModel()
  {
    return null;
  }

  protected String doGetDefaultName()
  {
    return null;
  }

  String findContainingModel() {
    return getType().getLiteral();
  }

  IntRuleFeatureList getModifiedBy()
  {
    return getFeature();
  }

  IntRuleFeature findAttribute(String tag)
  {
    return (IntRuleFeature)getEntityByTag(getFeature(), tag, "integration_rule_feature");
  }

  String currentTag()
  {
    return getFrame().tag();
  }

  /**
   * Resolves the frame by tag in the model and sets it on this rule.
   */
  IntRule stripNumberSuffix(String frametag) {
    setFrame(getModel().frame(frametag));
    return this;
  }

  /**
   * Hands each feature the case groups it covers. A feature whose study has no cases becomes the
   * fallback, and a second such feature throws. A feature whose case array is itself an entry of
   * mcaseList gets that entry's position. Otherwise it gets every entry that overlaps its cases.
   * Any position claimed twice throws, and positions no feature claimed go to the fallback at the
   * end.
   */
  public void addElInfo(ElGpSpec elinfo, List<int[]> mcaseList) {
    if (!isActive()) {
      return;
    }
    // Positions in mcaseList that already have a feature, used to detect a group claimed twice.
    List settedGp = new LinkedList();
    IntRuleFeatureImpl valLessFeat = null;

    for (IntRuleFeature f : getFeature()) {
      int[] mlp = ((ModelImpl)getModel()).getMCases(f.getStudy().get());
      if ((mlp == null) || (mlp.length == 0)) {
        if (valLessFeat != null) {
          throw new FlException("Multiple_intrules_defined");
        }
        valLessFeat = (IntRuleFeatureImpl)f;
        valLessFeat.addElInfo(elinfo, mlp, 0);
      }
      else {
        // List.indexOf and contains compare int[] elements by reference, so this finds a position
        // only when mlp is the very array instance held in mcaseList, not an equal copy.
        int mp = mcaseList.indexOf(mlp);
        if (mp > -1) {
          ((IntRuleFeatureImpl)f).addElInfo(elinfo, mlp, mp);
          if (settedGp.contains(Integer.valueOf(mp)))
            throw new FlException("Multiple_intrules_defined");
          settedGp.add(Integer.valueOf(mp));
        }
        else
        {
          for (int[] listElem : mcaseList) {
            if (IntArrayMethods.intersection(listElem, mlp).length > 0) {
              int mPos = mcaseList.indexOf(listElem);
              ((IntRuleFeatureImpl)f).addElInfo(elinfo, listElem, mPos);
              if (settedGp.contains(Integer.valueOf(mPos)))
                throw new FlException("Multiple_intrules_defined");
              settedGp.add(Integer.valueOf(mPos));
            }
          }
        }
      }
    }
    // Only when some position is still unclaimed are the remaining groups, in list order, given to
    // the fallback feature.
    if (settedGp.size() < mcaseList.size())
      for (int[] listElem : mcaseList) {
        int mPos = mcaseList.indexOf(listElem);
        if (settedGp.contains(Integer.valueOf(mPos)))
          continue;
        valLessFeat.addElInfo(elinfo, listElem, mPos);
      }
  }

  /**
   * Uses the frame's dvol name, wrapped in treatasconst(...) when noJac is set: a frame value d
   * gives treatasconst(d).
   */
  public String getDvolName()
  {
    return isNoJac() ? "treatasconst(" + ((FrameImpl)getFrame()).getDvolName() + ")" : 
      ((FrameImpl)getFrame()).getDvolName();
  }

  /**
   * Refines mcaseList into groups. Each feature's case array that is non-empty, and not already in
   * the list by reference, is split against the existing entries. Example: list [[1,2,3]] and
   * cases [2,3,4] append [2,3] and shrink the first entry to [1], giving [[1],[2,3]]. The leftover
   * 4 is then appended, giving [[1],[2,3],[4]].
   */
  public void addElMcases(List<int[]> mcaseList)
  {
    for (IntRuleFeature f : getFeature()) {
      int[] mlp = ((ModelImpl)getModel()).getMCases(f.getStudy().get());
      if ((mlp == null) || (mlp.length <= 0) || (mcaseList.contains(mlp)))
        continue;
      int[] numList = mlp;
      // Split overlapping entries so the shared cases become an entry of their own
      for (int[] listElem : new LinkedList<int[]>(mcaseList)) {
        int[] union = IntArrayMethods.intersection(listElem, numList);
        if (union.length > 0) {
          // The intersection is appended to mcaseList; the loop walks a copy, so entries added
          // here are not visited in this pass.
          mcaseList.add(union);
          int mIdx = mcaseList.indexOf(listElem);
          int[] delNodes = IntArrayMethods.difference(listElem, union);
          // An entry wholly covered by the cases is removed, since all of its cases now sit in the
          // appended intersection.
          if (delNodes.length > 0)
            mcaseList.set(mIdx, delNodes);
          else {
            mcaseList.remove(mIdx);
          }
          numList = IntArrayMethods.difference(numList, union);
        }
        // Stops early once every case of this feature has been placed; any cases left after all
        // entries become a new group of their own.
        if (numList.length == 0) {
          break;
        }
      }
      if (numList.length > 0)
        mcaseList.add(numList);
    }
  }
}
