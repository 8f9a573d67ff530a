/*
 * Holds one feature of an integration rule: an order value, a link to its owning rule and a list
 * of case-name strings, all kept as EMF features through eGet and eSet. The mcase setters either
 * run directly or go through client.modify. They take the second path when a client manager exists
 * and reports this object as not writable, and there the call and its result are logged in the
 * model history when logging is on. When element output is built, addElInfo passes the stored
 * order to the spec once for each geometric index.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.element.ElGpSpec;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.GeomIndexMethods;

import java.util.Arrays;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class IntRuleFeatureImpl extends ModelEntityImpl
  implements IntRuleFeature
{
  protected IntRuleFeatureImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.INT_RULE_FEATURE;
  }

  public int getOrder() {
    return ((Integer)eGet(ModelPackage.Literals.INT_RULE_FEATURE__ORDER, true)).intValue();
  }

  public void setOrder(int newOrder)
  {
    eSet(ModelPackage.Literals.INT_RULE_FEATURE__ORDER, Integer.valueOf(newOrder));
  }

  public IntRule getIntrule()
  {
    return ((IntRule)eGet(ModelPackage.Literals.INT_RULE_FEATURE__INTRULE, true));
  }

  public void setIntrule(IntRule newIntrule)
  {
    eSet(ModelPackage.Literals.INT_RULE_FEATURE__INTRULE, newIntrule);
  }

  /**
   * The list returned by eGet is the stored many-valued feature itself, so replaceMcases and
   * setMcaseAt change the feature by editing it in place.
   */
  public EList<String> getMcaselist()
  {
    return ((EList)eGet(ModelPackage.Literals.INT_RULE_FEATURE__MCASELIST, true));
  }

  /**
   * Reads the order through findContainingModel, which only returns getOrder; order(int) likewise
   * only calls setOrder through storeOrder.
   */
  public int order()
  {
    return findContainingModel();
  }

  public void order(int order) {
    storeOrder(order);
  }

  /**
   * Replaces the whole case list with study through replaceMcases. On the transactional path the
   * change is applied to the object c handed in by client.modify, and a MethodCall with its return
   * value is logged when hist.shouldLog() holds. On the direct path nothing is logged.
   */
  public IntRuleFeature mcase(String[] study) {
    ClientManager client = ClientServerUtil.getClientManager();

    return (client != null) && (!client.isWritable(this)) ? 
      (IntRuleFeature)client.modify(this, 
      new ClientManager.TransactionalOperation<IntRuleFeatureImpl>() {
      public Object execute(IntRuleFeatureImpl c) {
        History hist = c.getModel().hist();
        MethodCall e = null;

        if (hist.shouldLog()) {
          e = new MethodCall(IntRuleFeatureImpl.this, "mcase", (Object)study);
        }

        IntRuleFeature ret = c.replaceMcases(study);

        if (hist.shouldLog()) {
          e.setReturn(ret);
          ((HistoryImpl)hist).log(e);
        }

        return ret;
      }
    })
      : 
      replaceMcases(study);
  }

  /**
   * Sets one case name by 1-based index through setMcaseAt, on the same transactional or direct
   * path as mcase(String[]); the arguments are copied into final locals for the anonymous
   * operation.
   */
  public IntRuleFeature mcase(int index, String value) {
    ClientManager client = ClientServerUtil.getClientManager();
    final int indexArg = index;
    final String valueArg = value;

    return (client != null) && (!client.isWritable(this)) ? 
      (IntRuleFeature)client.modify(this, 
      new ClientManager.TransactionalOperation<IntRuleFeatureImpl>() {
      public Object execute(IntRuleFeatureImpl c) {
        History hist = c.getModel().hist();
        MethodCall e = null;

        if (hist.shouldLog()) {
          e = new MethodCall(IntRuleFeatureImpl.this, "mcase", new Object[] { Integer.valueOf(indexArg), valueArg });
        }

        IntRuleFeature ret = c.setMcaseAt(indexArg, valueArg);

        if (hist.shouldLog()) {
          e.setReturn(ret);
          ((HistoryImpl)hist).log(e);
        }

        return ret;
      }
    })
      : 
      setMcaseAt(index, value);
  }

  /**
   * Returns a new array holding the current case names, built by getModifiedBy from the live list.
   */
  public String[] mcase() {
    return getModifiedBy();
  }

  public ModelEntityTag getStudy() {
    return getAnalysisTag();
  }

  int findContainingModel() {
    return getOrder();
  }

  void storeOrder(int order) {
    setOrder(order);
  }

  protected String getOwnModel()
  {
    return null;
  }

  protected String doGetDefaultName()
  {
    return null;
  }

  /**
   * Clears any existing entries and then appends all of TnameS in order, so an empty array leaves
   * an empty list and duplicate names are kept as given.
   */
  IntRuleFeature replaceMcases(String[] TnameS) {
    EList mcaselist = getMcaselist();
    if (mcaselist.size() > 0)
      mcaselist.clear();
    mcaselist.addAll(Arrays.asList(TnameS));

    return this;
  }

  IntRuleFeature setMcaseAt(int index, String newName) {
    EList mcaselist = getMcaselist();

    int size = mcaselist.size();
    // The index is 1-based and may be one past the end to append: with 2 entries, index 1 or 2
    // replaces, index 3 appends, and 0 or 4 throws.
    if ((index > size + 1) || (index < 1)) {
      throw new FlException("Index_out_of_bounds.");
    }
    if (index == size + 1) {
      mcaselist.add(newName);
    }
    else
      mcaselist.set(index - 1, newName);

    return this;
  }

  String[] getModifiedBy()
  {
    return getMcaselist().toArray(new String[0]);
  }

  /**
   * Does nothing for an inactive feature. Otherwise it adds one spec for each geometric index from
   * 1 to the model's maximum, each with this feature's order, the given cases and elmesh.
   * IntRuleImpl passes elmesh as the position of those cases in the shared case list, or 0 for the
   * fallback feature. A maximum of 3 gives three addGpSpec calls, and a maximum of 0 gives none.
   */
  public void addElInfo(ElGpSpec elinfo, int[] mcaseList, int elmesh) {
    if (!isActive()) {
      return;
    }
    int maxDim = ((ModelImpl)getModel()).getMaxGeomIndex();
    for (int dim = 1; dim <= maxDim; dim++)
      elinfo.addGpSpec(getOrder(), GeomIndexMethods.forIndex(dim), mcaseList, elmesh);
  }
}
