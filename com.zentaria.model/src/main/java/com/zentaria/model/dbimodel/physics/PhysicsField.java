/*
 * Describes a physics field, linked to its owning Physics and to an IApplField definition, that
 * holds a field name and an array of component names. Each value can be reached in two ways:
 * bean-style getters and setters, and fluent field() and component() methods. The fluent setters
 * return the PhysicsField, so calls can be chained. The deprecated fieldname overloads share the
 * component signatures and point callers to them.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * A physics field.
 */
@PrimitiveModelEntity.TypeDoc("Physics field")
public interface PhysicsField extends ModelEntity {

	public abstract String getApplfieldID();

	public abstract String[] getComponents();

	public abstract void setComponents(String[] components);

	public abstract IApplField getField();

	public abstract void setField(IApplField field);

	public abstract Physics getApplmode();

	public abstract String getFieldname();

	public abstract void setFieldname(String fieldname);

	@PrimitiveModelEntity.MethodDoc(doc = "Sets the field components", ret = "Physics field", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsField component(@PrimitiveModelEntity.ParamDoc(name = "names", doc = "Field components") String[] names);

	/**
	 * Here pos indexes into the array returned by component(), replacing a single name instead of
	 * the whole array.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Sets a field component", ret = "Physics field", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsField component(@PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position in vector of components") int pos,
			@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Field component") String name);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns the field components", ret = "Field components", type = PrimitiveModelEntity.MethodType.READ)
	String[] component();

	/**
	 * The reset here is a plain boolean, not the ResetPass used by the feature variants.
	 */
	public abstract void createReset(PhysicsField field, boolean reset);

	@PrimitiveModelEntity.MethodDoc(doc = "Returns the field name", ret = "Field name", type = PrimitiveModelEntity.MethodType.READ)
	String field();

	@PrimitiveModelEntity.MethodDoc(doc = "Sets the field name", ret = "Physics field", type = PrimitiveModelEntity.MethodType.WRITE)
	PhysicsField field(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "Field name") String name);

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #component(String[])} instead", type = PrimitiveModelEntity.MethodType.READ)
	@Deprecated
	PhysicsField fieldname(String[] names);

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #component(int, String)} instead.", type = PrimitiveModelEntity.MethodType.READ)
	@Deprecated
	PhysicsField fieldname(int pos, String name);

	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #component()} instead", type = PrimitiveModelEntity.MethodType.READ)
	@Deprecated
	String[] fieldname();

	/**
	 * These take the same argument types as setComponents and setFieldname.
	 */
	public abstract void setComponentsGen(String[] components);

	public abstract void setFieldnameGen(String fieldname);

	public abstract boolean isHideInWizard();

	public abstract void setHideInWizard(boolean hideInWizard);

}
