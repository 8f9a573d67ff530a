/*
 * Keeps fields in a map keyed by an internal form of each field's tag, and creates, copies and
 * cleans up those fields. create takes the same client-manager and history path as the field
 * writers, then createField checks the tag, builds and names the field, stores it and initializes
 * it. The list subscribes to removals from the model's shape list when it is initialized, and
 * again when it is re-initialized with reset. On each such removal it strips the removed shape
 * from every field it holds.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.FieldList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Field List</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.FieldListImpl#getFields <em>Fields</em>}</li>
 * </ul>
 * </p>
 */
public class FieldListImpl extends ModelEntityListImpl<Field> implements FieldList {

    /**
     * Creates an instance of the model object '<em><b>Field List</b></em>'.
     */
    protected FieldListImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FIELD_LIST;
    }

    @Override
    public EMap<String,Field> getList() {
        return getFields();
    }

    public EMap<String,Field> getFields() {
        return (EMap<String,Field>)eGet(ModelPackage.Literals.FIELD_LIST__FIELDS, true);
    }

    /**
     * Returns the new field, with tag as its tag and phys as its field name; on the manager path
     * the result is what cm.modify returns.
     */
    public Field create(final String tag, final String phys) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String capturedTag = tag;
        final String capturedFieldName = phys;
        return cm != null && !cm.isWritable(this) ? 
          (Field)cm.modify(this, new ClientManager.TransactionalOperation<FieldListImpl>() {
              public Object execute(FieldListImpl entity) {
                  History hist = entity.getModel().hist();
                  MethodCall mc = null;
                  if (hist.shouldLog()) {                            
                      mc = new MethodCall(FieldListImpl.this, "create", capturedTag, capturedFieldName);
                  }
                  Field ret = entity.createField(capturedTag, capturedFieldName);
                  if (hist.shouldLog()) {
                      mc.setReturn(ret);
                      ((HistoryImpl)hist).log(mc);
                  }
                  return ret;
              }
          }) : createField(tag, phys);
    }

    /**
     * Copies each field that has no derived-from source into newChild, reusing the field there
     * with the same tag or creating one with this field's tag and field name, then lets the field
     * copy its own state; derived fields are skipped.
     */
    public void createReset(FieldList newChild, boolean reset) {
        createResetCommon(newChild, reset);
        for (Field item : this) {
            if (item.getDerivedFrom() != null) {
                continue;
            }            
            Field destItem = newChild.hasTag(item.tag())
                ? newChild.get(item.tag())
                : null;
            if (destItem == null) {
                destItem = newChild.create(item.tag(), item.field());
            }            
            item.createReset(destItem, reset);
        }
    }

    Field createField(String tag, String phys) {
        // The tag is checked before any field exists, and the element is stored under
        // makeInternalTag(tag), so the map key is the internal form, not the tag itself.
        checkTagIsFree(tag);
        FieldImpl element = (FieldImpl)ModelFactory.eINSTANCE.createField();
        element.tag(tag);
        updateAllTags(tag);
        element.setFieldname(phys);
        getList().put(makeInternalTag(tag), element);
        // Initialization runs only after the element has been put into the map.
        element.initialize();
        return element;
    }

    @Override
    protected String getOwnModel() {
        return "FieldList";
    }

    @Override
    public void doInitialize() {
        getModifiedBy();
    }

    @Override
    protected void reInitializeThis(boolean reset) {
        // Without reset, no new registration is made.
        if (reset) {
            getModifiedBy();
        }
    }

    @Override
    public void handleEvent(ModelEntityListEvent event) {
        // Only the FieldShapeRemoved tag is handled: the removed object is taken out of every
        // field's shape list, and other events are ignored.
        if ("FieldShapeRemoved".equals(event.getTag())) {
            for (Field field : this) {
                field.getShapes().remove(event.getObject());
            }
            return;
        }
    }

    // Registers this list for removals from the model's shape list.
    private void getModifiedBy() {
        // The handler is registered under the tag FieldShapeRemoved, which handleEvent matches on.
        getModel().getModelEventManager().addListEventHandler(
            getModel().shape(), LIST_EVENT_TYPES.REMOVE, this, "FieldShapeRemoved", false);
    }

} //FieldListImpl
