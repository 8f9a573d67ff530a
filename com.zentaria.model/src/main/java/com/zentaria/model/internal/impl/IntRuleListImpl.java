/*
 * Keeps the model's integration rules in an EMF map keyed by internal tag and builds their element
 * syntax. On initialization, and on deep reinitialization, it subscribes to frame removal events
 * so that rules on a removed frame are dropped. create adds a rule, as a logged transaction when
 * the client manager reports the list as not writable. toElementSyntax first partitions all cases
 * across every rule, then lets each rule fill one shared spec and returns its text. createReset
 * mirrors each own rule into another list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.element.ElGpSpec;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.IntRuleList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class IntRuleListImpl extends ModelEntityListImpl<IntRule>
  implements IntRuleList
{
  protected IntRuleListImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.INT_RULE_LIST;
  }

  public EMap<String, IntRule> getIntrules() {
    return ((EMap)eGet(ModelPackage.Literals.INT_RULE_LIST__INTRULES, true));
  }

  public void doInitialize()
  {
    getModifiedBy();
  }

  /**
   * A shallow reinitialization does not register the frame listener again; only a deep one does.
   */
  protected void reInitializeThis(boolean deep) {
    if (deep)
      getModifiedBy();
  }

  /**
   * Registers this list for REMOVE events on the model's frame list under the tag FrameRemoved,
   * which handleEvent checks.
   */
  private void getModifiedBy() {
    getModel().getModelEventManager()
      .addListEventHandler(getModel().frame(), LIST_EVENT_TYPES.REMOVE, this, "FrameRemoved", false);
  }

  public void handleEvent(ModelEntityListEvent e)
  {
    // Only FrameRemoved events are handled; any other tag is ignored.
    String dsc = e.getTag();
    if ("FrameRemoved".equals(dsc))
    {
      // Tags are collected first and removed afterwards, so this list is not changed while it is
      // being iterated; rules with no frame are kept.
      List<String> removeList = new ArrayList<String>();
      for (IntRule f1 : this)
      {
        if ((f1.getFrame() == null) || 
          (!f1.getFrame().equals(e.getObject())))
          continue;
        removeList.add(f1.tag());
      }

      for (String elem : removeList) {
        remove(elem);
      }
      return;
    }
  }

  public IntRule create(String name, String frame) {
    ClientManager client = ClientServerUtil.getClientManager();
    final String nameArg = name;
    final String frameArg = frame;

    return (client != null) && (!client.isWritable(this)) ? 
      (IntRule)client.modify(this, 
      new ClientManager.TransactionalOperation<IntRuleListImpl>() {
      public Object execute(IntRuleListImpl c) {
        History hist = c.getModel().hist();
        MethodCall e = null;

        if (hist.shouldLog()) {
          e = new MethodCall(IntRuleListImpl.this, "create", new Object[] { nameArg, frameArg });
        }

        IntRule ret = c.createRule(nameArg, frameArg);

        if (hist.shouldLog()) {
          e.setReturn(ret);
          ((HistoryImpl)hist).log(e);
        }

        return ret;
      }
    })
      : 
      createRule(name, frame);
  }

  /**
   * For each own rule that is not derived from another, finds the rule with the same tag in
   * intrulelist, or creates it there on the same frame tag. It then lets the rule copy its
   * features and type onto that target. Missing target rules are created even when resetFlag is
   * true.
   */
  public void createReset(IntRuleList intrulelist, boolean resetFlag) {
    createResetCommon(intrulelist, resetFlag);

    for (IntRule intrule : this) {
      if (intrule.getDerivedFrom() != null) {
        continue;
      }
      String tag = intrule.tag();
      Frame frame = intrule.getFrame();
      String frametag = frame.tag();

      IntRule newIntRule = intrulelist.hasTag(tag) ? intrulelist.get(tag) : null;

      if (newIntRule == null) {
        newIntRule = intrulelist.create(tag, frametag);
      }
      intrule.createReset(newIntRule, resetFlag);
    }
  }

  protected String getOwnModel()
  {
    return "IntRuleList";
  }

  public EMap<String, IntRule> getList()
  {
    return getIntrules();
  }

  IntRule createRule(String tag, String frametag) {
    // Rejects a tag already in use before any rule is created or stored.
    checkTagIsFree(tag);
    IntRule newIntRule = ModelFactory.eINSTANCE.createIntRule();
    newIntRule.tag(tag);

    Frame frame = getModel().frame(frametag);

    updateAllTags(tag);
    getList().put(makeInternalTag(tag), newIntRule);

    newIntRule.setFrame(frame);

    return newIntRule;
  }

  /**
   * Returns a list holding a single string. The case partition must be complete before any rule
   * calls addElInfo, because addElInfo looks up group positions in it. Any Throwable, including a
   * rule claiming a group twice, is wrapped in an FlException.
   */
  public List<String> toElementSyntax() throws FlException {
    List syntax = new ArrayList();
    try {
      ElGpSpec elspec = new ElGpSpec();

      List mcases = currentTag();
      for (IntRule intrule : this) {
        ((IntRuleImpl)intrule).addElInfo(elspec, mcases);
      }

      ElementWriter elWriter = new ElementWriter();

      elspec.toElemSyntax(elWriter);
      syntax.add(elWriter.toString());

      return syntax;
    }
    catch (Throwable e) {
      throw new FlException("Error_in_intrule_during_elgpspec_syntax_generation", e);
    }
  }

  /**
   * Builds the shared partition by letting each rule, in list order, refine one list, so later
   * rules split the groups made by earlier ones.
   */
  private List<int[]> currentTag() {
    List mcaseList = new LinkedList();

    for (IntRule intrule : this) {
      ((IntRuleImpl)intrule).addElMcases(mcaseList);
    }

    return mcaseList;
  }
}
