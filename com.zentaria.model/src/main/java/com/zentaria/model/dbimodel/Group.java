/*
 * Declares a custom group identifier with a type, a parameter name and temporary string
 * properties, plus a static helper that picks the icon for a group type. The paramName getter and
 * setter take over from the deprecated identifier methods, and the setter returns the group so
 * that calls can be chained.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("A Group is a definition of a custom identifier which can be "
       + "used to group physics features together for easier access in load "
       + "cases. Groups can be of type LoadGroup and ConstraintGroup")
public interface Group extends ModelEntity {
    public static final String defaultIcon="default_group.png";
    public static final String loadGroupIcon="load_group.png";
    public static final String constraintGroupIcon="constraint_group.png";

    /**
     * Any type other than exactly "LoadGroup" maps to the constraint group icon, so defaultIcon
     * never comes from this helper. A null type throws a NullPointerException, because equals is
     * called on it.
     */
    public static String getIcon(String type) {
        return type.equals("LoadGroup") ? Group.loadGroupIcon : Group.constraintGroupIcon;
    }

    public String getType();
    public String getIdentifier();
    public String[][] getTmpProp();
    public void setTmpProp(String[][] tmpProp);

    @MethodDoc(doc = "Returns the parameter name", ret = "Parameter name", type = MethodType.READ)
    public String paramName();

    @MethodDoc(doc = "Sets the parameter name", ret = "Group", type = MethodType.WRITE)
    public Group paramName(@ParamDoc(name = "name", doc = "Parameter name")String paramName);

    @MethodDoc(doc = "Returns the group type", ret = "Group type", type = MethodType.READ)
    public String type();

    public void createReset(Group id, boolean bReset);

    @MethodDoc(doc = "Use {@link #paramName()} instead", type = MethodType.ACCESS)
    @Deprecated
    public String identifier();

    @MethodDoc(doc = "Use {@link #paramName(String)} instead", type = MethodType.WRITE)
    @Deprecated
    public Group identifier(String paramName);

}
