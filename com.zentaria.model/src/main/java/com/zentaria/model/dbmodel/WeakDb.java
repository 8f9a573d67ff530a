/*
 * Backs a weak-form entity with a data node. Getters and setters read and write named node
 * properties by casting the untyped values from node.dGet; these are "intrules", "xdIntrules",
 * "equations", "condition" and three boolean flags. Calls that change the entity (intRule,
 * xdIntRule, weak and condition) open a history-log handle with their arguments, make the change,
 * and return what completeLog gives back. All but condition hand the change to the WeakMethod from
 * method(). Any throwable is rethrown unchanged through sneakyThrow, so checked exceptions pass
 * without being declared. The lowercase intrule overloads forward to the camel-case ones.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Weak;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.WeakMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;

import java.util.List;

public class WeakDb extends SelectionEntityDb implements Weak {
  public WeakDb(Node node) {
    super(node);
  }

  @Override
  public WeakMethod method() {
    // The result of resolveMethod is cast, so a method object of another type fails here with
    // ClassCastException.
    return (WeakMethod) resolveMethod();
  }

  @Override
  public XDLocalSelection selection() {
    return (XDLocalSelection) super.selection();
  }

  protected XDLocalSelectionPrim createLocalSelectionPrim() {
    return new XDLocalSelectionPrim();
  }

  @Override
  public List<IntRule> getIntrules() {
    // A new wrapper is built on every call around the reference list stored under "intrules".
    return new DRefListWrapper<>(getIntRuleRefs());
  }

  @Override
  public List<IntRule> getXdIntrules() {
    return new DRefListWrapper<>(getXdIntRuleRefs());
  }

  private List<DReference> getIntRuleRefs() {
    // The node returns an untyped value, so this cast is unchecked; elements that are not
    // DReference would only fail when read.
    return (List<DReference>) node.dGet("intrules");
  }

  private List<DReference> getXdIntRuleRefs() {
    return (List<DReference>) node.dGet("xdIntrules");
  }

  @Override
  public List<String> getEquations() {
    return (List<String>) node.dGet("equations");
  }

  public String getCondition() {
    return (String) node.dGet("condition");
  }

  public void setCondition(String value) {
    node.dSet("condition", value);
  }

  @Override
  public Weak intRule(String[] nodes) {
    // The array is wrapped in an Object[] so the log records it as one argument instead of
    // spreading its elements as separate varargs.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] {nodes})) {
      // Passing the target list as an argument lets the same WeakMethod code serve both "intrules"
      // and "xdIntrules", as xdIntRule does below.
      method().intRule(nodes, getIntrules());
      return handle.completeLog(this);
    } catch (Throwable t) {
      // sneakyThrow always throws, so this throw is never reached; it only tells the compiler the
      // block cannot complete normally.
      throw sneakyThrow(t);
    }
  }

  @Override
  public Weak intRule(int pos, String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pos, node)) {
      method().intRule(pos, node, getIntrules());
      return handle.completeLog(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Weak intRule(String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, node)) {
      // Logs its own call, then reuses the array form, which opens a second handle, so two
      // history-log handles are open at once.
      return handle.completeLog(intRule(new String[] {node}));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String[] intRule() {
    return method().intRule(getIntrules());
  }

  @Override
  public void setAbsorbingBCDD(boolean value) {
    node.dSet("useForAbsorbingBCDD", value);
  }

  @Override
  public boolean getAbsorbingBCDD() {
    // Unboxing throws NullPointerException if the property holds null.
    return (Boolean) node.dGet("useForAbsorbingBCDD");
  }

  @Override
  public void setShiftedLaplaceMain(boolean value) {
    node.dSet("useForShiftedLaplaceMain", value);
  }

  @Override
  public boolean getShiftedLaplaceMain() {
    return (Boolean) node.dGet("useForShiftedLaplaceMain");
  }

  @Override
  public void setShiftedLaplaceMG(boolean value) {
    node.dSet("useForShiftedLaplaceMG", value);
  }

  @Override
  public boolean getShiftedLaplaceMG() {
    return (Boolean) node.dGet("useForShiftedLaplaceMG");
  }

  @Override
  public Weak xdIntRule(String[] nodes) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] {nodes})) {
      // Same steps as intRule(String[]) but applied to the "xdIntrules" list.
      method().intRule(nodes, getXdIntrules());
      return handle.completeLog(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Weak xdIntRule(int pos, String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pos, node)) {
      method().intRule(pos, node, getXdIntrules());
      return handle.completeLog(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Weak xdIntRule(String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, node)) {
      // As with intRule(String), the inner call opens its own handle inside this one.
      return handle.completeLog(xdIntRule(new String[] {node}));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String[] xdIntRule() {
    return method().intRule(getXdIntrules());
  }

  @Override
  public String[] weak() {
    List<String> list = getEquations();
    // Copies the stored equations into a new array; an empty list gives an empty array, and a null
    // property throws NullPointerException.
    return list.toArray(new String[0]);
  }

  @Override
  public Weak weak(String[] nodes) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] {nodes})) {
      method().weak(nodes);
      return handle.completeLog(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Weak weak(String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, node)) {
      // Delegates to weak(String[]), so for input "a" the logged inner call receives the array
      // {"a"}.
      return handle.completeLog(weak(new String[] {node}));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Weak weak(int pos, String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pos, node)) {
      method().weak(pos, node);
      return handle.completeLog(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String condition() {
    return getCondition();
  }

  @Override
  public Weak condition(String node) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, node)) {
      // Unlike the other logged calls, the condition is written straight to the node without going
      // through method().
      setCondition(node);
      return handle.completeLog(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void createReset(Weak wysiwyg, boolean tableData) {
    // Not wrapped in a history log, unlike the other calls that change state.
    method().createReset(wysiwyg, tableData);
  }

  @Override
  public ModelEntityTagDb getStudy() {
    return super.getStudy();
  }

  @Override
  protected String docMarkerText() {
    return "Weak";
  }

  @Override
  protected String doGetDefaultName() {
    return null;
  }

  @Override
  public final ModelEntity addmatchtag(String s1, String s2) {
    return super.addmatchtag(s1, s2);
  }

  @Override
  public final ModelEntity setmatchtag(String s1, String[] ss) {
    return super.setmatchtag(s1, ss);
  }

  @Override
  public final String[] getmatchtag(String s1) {
    return super.getmatchtag(s1);
  }

  @Override
  public final String[] matchtags() {
    return super.matchtags();
  }

  @Override
  public final boolean match(MatchTagContainer mtc) {
    return super.match(mtc);
  }

  @Override
  public final boolean match(String s1, String s2) {
    return super.match(s1, s2);
  }

  @Override
  public boolean hasSelection() {
    // Always true, so callers treat every weak entity as carrying a selection.
    return true;
  }

  @Override
  protected ILocalSelectionInternal createLocalSelection() {
    // Goes through the protected factory createLocalSelectionPrim, so a subclass can supply a
    // different primitive by overriding that one method.
    return this.createLocalSelectionPrim();
  }

  @Override
  @Deprecated
  public Weak intrule(String[] nodes) {
    return intRule(nodes);
  }

  @Override
  @Deprecated
  public Weak intrule(int pos, String node) {
    return intRule(pos, node);
  }

  @Override
  @Deprecated
  public String[] intrule() {
    return intRule();
  }

  @Override
  @Deprecated
  public Weak intrule(String node) {
    return intRule(node);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at runtime and the original throwable is thrown with
    // its own type; no RuntimeException is ever returned.
    throw (T) thrown;
  }
}
