/*
 * Implements a field entity whose stored values are a field name, a list of shapes, two flags and
 * a string array, all read and written through EMF's reflective eGet and eSet. The public writers
 * shape(String[]) and field(String) first ask the client manager whether this entity is writable.
 * If a manager exists and reports it not writable, the change runs inside cm.modify and may be
 * recorded in the model history. Otherwise the package-private helper runs directly. replaceShapes
 * resolves shape labels through the model from getModel(), and the reading methods turn the shape
 * list into tags or a frame's geom value.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Shape;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Field</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.FieldImpl#getFieldname <em>Fieldname</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FieldImpl#getShapes <em>Shapes</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FieldImpl#isSolveFor <em>Solve For</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FieldImpl#isControlVariable <em>Control Variable</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FieldImpl#getXmeshVars <em>Xmesh Vars</em>}</li>
 * </ul>
 * </p>
 */
public class FieldImpl extends ModelEntityImpl implements Field {

    /**
     * Creates an instance of the model object '<em><b>Field</b></em>'.
     */
    protected FieldImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FIELD;
    }

    public String getFieldname() {
        return (String)eGet(ModelPackage.Literals.FIELD__FIELDNAME, true);
    }

    public void setFieldname(String newFieldname) {
        eSet(ModelPackage.Literals.FIELD__FIELDNAME, newFieldname);
    }

    public EList<Shape> getShapes() {
        return (EList<Shape>)eGet(ModelPackage.Literals.FIELD__SHAPES, true);
    }

    public boolean isSolveFor() {
        return (Boolean)eGet(ModelPackage.Literals.FIELD__SOLVE_FOR, true);
    }

    public void setSolveFor(boolean newSolveFor) {
        eSet(ModelPackage.Literals.FIELD__SOLVE_FOR, newSolveFor);
    }

    public boolean isControlVariable() {
        return (Boolean)eGet(ModelPackage.Literals.FIELD__CONTROL_VARIABLE, true);
    }

    public void setControlVariable(boolean newControlVariable) {
        eSet(ModelPackage.Literals.FIELD__CONTROL_VARIABLE, newControlVariable);
    }

    public String[] getXmeshVars() {
        return (String[])eGet(ModelPackage.Literals.FIELD__XMESH_VARS, true);
    }

    public void setXmeshVars(String[] newXmeshVars) {
        eSet(ModelPackage.Literals.FIELD__XMESH_VARS, newXmeshVars);
    }

    /**
     * Replaces the shape list with the shapes named by the labels and returns this field; on the
     * manager path the result is whatever cm.modify returns, cast to Field.
     */
    public Field shape(final String[] shapes) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String[] capturedShapes = shapes;
        // With no manager, or when the entity is writable, replaceShapes runs directly and nothing
        // is written to the history.
        return cm != null && !cm.isWritable(this) ? 
          (Field)cm.modify(this, new ClientManager.TransactionalOperation<FieldImpl>() {          
              public Object execute(FieldImpl entity) {
                  History hist = entity.getModel().hist();
                  MethodCall mc = null;
                  // A MethodCall is built before the change and logged after it, with the return
                  // value attached, only while the history says it should log; it names this
                  // field, while the change itself is applied to the entity handed to execute.
                  if (hist.shouldLog()) {
                      // The cast to Object passes the whole array as one recorded argument, so a
                      // varargs parameter does not spread its elements.
                      mc = new MethodCall((ModelEntity)FieldImpl.this, "shape", (Object)capturedShapes);
                  }
                  Field ret = entity.replaceShapes(capturedShapes);
                  if (hist.shouldLog()) {
                      mc.setReturn(ret);
                      ((HistoryImpl)hist).log(mc);
                  }
                  return ret;
              }
          }) : replaceShapes(shapes);
    }

    /**
     * Returns the tags of the current shapes in list order; for example, two shapes tagged a and b
     * give {a, b}, and no shapes give an empty array.
     */
    public String[] shape() {
        return findContainingModel();
    }

    public String field() {
        return getModifiedBy();
    }

    /**
     * Sets the field name to version and returns this field, taking the same client-manager and
     * history path as shape(String[]).
     */
    public Field field(final String version) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String capturedFieldName = version;
        return cm != null && !cm.isWritable(this) ? 
          (Field)cm.modify(this, new ClientManager.TransactionalOperation<FieldImpl>() {
              public Object execute(FieldImpl entity) {
                  History hist = entity.getModel().hist();
                  MethodCall mc = null;
                  if (hist.shouldLog()) {                            
                      mc = new MethodCall(FieldImpl.this, "field", capturedFieldName);
                  }
                  Field ret = entity.applyVersion(capturedFieldName);
                  if (hist.shouldLog()) {
                      mc.setReturn(ret);
                      ((HistoryImpl)hist).log(mc);
                  }
                  return ret;
              }
          }) : applyVersion(version);
    }

    /**
     * Returns the geom value of the first shape's frame, or an empty string when the field has no
     * shapes.
     */
    public String geom() {
        return currentTag();
    }

    public String fieldname() {
        return field();
    }

    public Field fieldname(String fieldname) {
        return field(fieldname);
    }

    /**
     * After the common step, shape labels are copied onto newChild only when reset is false; with
     * reset true, the child's shapes are left as createResetCommon left them.
     */
    public void createReset(Field newChild, boolean reset) {
        createResetCommon(newChild, reset);
        if (!reset) {
            // Going through newChild.shape(...) makes the copy take the child's client-manager and
            // history path.
            newChild.shape(shape());
        }
    }

    // Keeps shapes that are already present, drops the others and appends the new ones.
    Field replaceShapes(String[] shapes) {
        // Every label is checked and resolved before the current list is touched, so a null or
        // empty label throws IllegalArgumentException and leaves this field's shapes unchanged.
        List<Shape> replacementList = new ArrayList<Shape>();
        Model model = getModel();
        for (String shapeLabel : shapes) {
            if (shapeLabel == null || shapeLabel.length() == 0) {
                throw new IllegalArgumentException("Illegal_argument");
            }
            replacementList.add(model.shape(shapeLabel));
        }
        EList<Shape> currentList = getShapes();
        // Shapes that are present and still wanted stay in place and are struck from
        // replacementList, and the rest are removed; for current [A, B, C] and labels resolving to
        // [B, D], A and C go, B stays and D is appended, giving [B, D].
        for (int index=0; index<currentList.size(); index++) {
            Shape possibleToRetain = currentList.get(index);
            if (replacementList.contains(possibleToRetain)) {
                replacementList.remove(possibleToRetain);
            } else {
                currentList.remove(index);
                // Stepping the index back keeps the element that shifted into the freed slot from
                // being skipped.
                index--;
            }
        }
        // Only shapes that were not already present are appended, after the retained ones.
        currentList.addAll(replacementList);                
        return this;
    }

    String[] findContainingModel() {
        EList<Shape> shapeList = getShapes();
        String[] labels = new String[shapeList.size()];
        int index = 0;
        for (Shape item : shapeList) {
            labels[index++] = item.tag();
        }
        return labels;
    }

    String getModifiedBy() {
        return getFieldname();
    }

    Field applyVersion(String version) {
        // Input is rejected before any write, so a failed call leaves the old field name in place.
        if (version == null || version.length() == 0) {
            throw new IllegalArgumentException("Illegal_argument");
        }
        setFieldname(version);
        return this;
    }

    String currentTag() {
        EList<Shape> list = getShapes();
        if (list.size() == 0) {
            return "";
        }
        // The first shape must be a ShapeImpl for this cast to succeed.
        return ((ShapeImpl)list.get(0)).getFrame().geom();
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    @Override
    protected String getOwnModel() {
        return "Field";
    }

    /**
     * A field's reference tag is its field name.
     */
    @Override
    public String getReferenceTag() {
        return field();
    }

} //FieldImpl
