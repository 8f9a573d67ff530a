/*
 * Keeps the model's named Expr entries in an EMF map and manages their creation, ordering, copying
 * and cleanup. On initialization, and again on reinitialization with rebind, it registers itself
 * for REMOVE events on the geometry list under the tag "CleanUp". handleEvent passes those events
 * to the shared cleanup handler. Public create and move route through the client manager with
 * history logging, and createExpr does the actual construction.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ExprList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.selections.ISelectionFilter;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ExprListImpl
  extends GenericModelEntityListImpl<Expr>
  implements ExprList
{
  @Override
  public void doInitialize()
  {
    getModifiedBy();
  }
  
  @Override
  public void reInitializeThis(boolean rebind)
  {
    // Without rebind, the existing handler registration is left as it is.
    if (rebind) {
      getModifiedBy();
    }
  }
  
  private void getModifiedBy()
  {
    Model pt = getModel();
    pt.getModelEventManager().addListEventHandler(pt.geom(), LIST_EVENT_TYPES.REMOVE, this, "CleanUp", false);
  }
  
  @Override
  public void handleEvent(ModelEntityListEvent event)
  {
    // Events with any other tag are ignored.
    if ("CleanUp".equals(event.getTag())) {
      CleanUpListOnGeomRemoveEventHandler.handleEvent(event, this);
    }
  }
  
  protected ExprListImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.EXPR_LIST;
  }
  
  @Override
  public EMap<String, Expr> getObjects()
  {
    // Entries are keyed by internal tag, as put by createExpr.
    return (EMap)eGet(ModelPackage.Literals.EXPR_LIST__OBJECTS, true);
  }
  
  /**
   * The second argument names a geometry whose parent model becomes the new expression's stored
   * parent. A null value leaves the parent empty.
   */
  public Expr create(final String tag, final String paramDataType)
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this))) {
      return (Expr)manager.modify(this, new ClientManager.TransactionalOperation<ExprListImpl>()
      {
        public Object execute(ExprListImpl list)
        {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            call = new MethodCall(ExprListImpl.this, "create", new Object[] { tag, paramDataType });
          }
          Expr result = list.createExpr(tag, paramDataType);
          if (hist.shouldLog())
          {
            call.setReturn(result);
            ((HistoryImpl)hist).log(call);
          }
          return result;
        }
      });
    } else {
      return createExpr(tag, paramDataType);
    }
  }
  
  public void createReset(ExprList target, boolean deepCopy)
  {
    // Copies this list's common state into target first, then each non-derived expression. An
    // entry with the same tag in target is reused; otherwise one is created and given this entry's
    // model tag. Each pair is then reset recursively with the same deepCopy flag.
    createResetCommon(target, deepCopy);
    for (Expr obj : this)
    {
      // Derived expressions are skipped and never copied to the target.
      if (obj.getDerivedFrom() != null) {
        continue;
      }
      Expr newObj = null;
      if (target.hasTag(obj.tag())) {
        newObj = target.get(obj.tag());
      }
      if (newObj == null)
      {
        newObj = target.create(obj.tag());
        // The model is set only when it differs, so a matching new entry is left unchanged.
        if (!obj.model().equals(newObj.model())) {
          newObj.model(obj.model());
        }
      }
      obj.createReset(newObj, deepCopy);
    }
  }
  
  public void move(final String tag, final int newPosition)
  {
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (!manager.isWritable(this))) {
      manager.modify(this, new ClientManager.TransactionalOperation<ExprListImpl>()
      {
        public Object execute(ExprListImpl list)
        {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            call = new MethodCall(ExprListImpl.this, "move", new Object[] { tag, Integer.valueOf(newPosition) });
          }
          list.moveEntry(tag, newPosition);
          if (hist.shouldLog()) {
            ((HistoryImpl)hist).log(call);
          }
          return null;
        }
      });
    } else {
      moveEntry(tag, newPosition);
    }
  }
  
  void moveEntry(String tag, int pos)
  {
    moveEntity(tag, pos, "expression");
  }
  
  @Override
  Expr stripNumberSuffix(String stripTag)
  {
    // No geometry is given, so the new entry's stored parent stays null.
    return createExpr(stripTag, null);
  }
  
  Expr createExpr(String newTag, String value)
  {
    // The tag is checked before any object is created or added to the list.
    checkTagIsFree(newTag);
    ExprImpl expr = (ExprImpl)ModelFactory.eINSTANCE.createExpr();
    // The setup runs while holding the new expression's monitor, so other code synchronizing on it
    // sees it only once initialized.
    synchronized (expr)
    {
      expr.tag(newTag);
      updateAllTags(newTag);
      // The entry is stored under makeInternalTag(newTag), not the plain tag.
      getList().put(makeInternalTag(newTag), expr);
      if (value == null) {
        expr.setStoredParent(null);
      } else {
        expr.setStoredParent(getModel().geom(value).getParentModel());
      }
      // The filter is set before the selection is initialized. The expression itself is
      // initialized last, after its tag, parent and selection are in place.
      ISelectionFilter filter = expr.createSelectionFilter(value, getModel());
      expr.selection().setSelectionFilter(filter);
      ((SelectionImpl)expr.selection()).initialize();
      
      expr.initialize();
    }
    return expr;
  }
  
  @Override
  public EClass getListType()
  {
    return ModelPackage.eINSTANCE.getExpr();
  }
  
  @Override
  protected String getOwnModel()
  {
    return "ExprList";
  }
}
