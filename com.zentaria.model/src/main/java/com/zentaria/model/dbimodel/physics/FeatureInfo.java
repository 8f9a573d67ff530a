/*
 * Describes one Equation View entry: a table of the variables, weak equations, constraints and
 * shapes a parent contributes, in which individual identifiers can be overridden with user-defined
 * expressions. Overrides are written with set, read with getStringArray, tested with isLocked and
 * dropped with removeLock or clearLocks. A name may have several definitions, picked by the sdim
 * occurrence index. The four lock methods are deprecated in favour of set and getStringArray.
 * getInfoTable returns the table rows, and the remaining members carry view state such as
 * visibility, sorted column, study type and the entry's FeatureInfoType.
 */
package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Variable and system of equation changes")
public interface FeatureInfo extends ModelEntity {
    /**
     * Kind of entry reported by getFeatureInfoType: two status kinds (warning, error), four
     * Equation View kinds that pair a plain and a NO_EDIT form with or without variables, and
     * EMPTY.
     */
    @SuppressWarnings("javadoc")
    public enum FeatureInfoType {
        FEATURE_WARNING,
        FEATURE_ERROR,
        EQUATION_VIEW,
        EQUATION_VIEW_NO_EDIT,
        EQUATION_VIEW_VARIABLES,
        EQUATION_VIEW_VARIABLES_NO_EDIT,
        EMPTY
    }
    
    /**
     * @deprecated Use
     *             {@link #set(String, String[])} instead
     */
    @MethodDoc(doc = "@deprecated Use {@link #set(String, String[])} instead")
    @Deprecated
    FeatureInfo lock(String name, String[] expr);
    
    /**
     * @deprecated Use
     *             {@link #set(String, int, String[])} instead
     */
    @MethodDoc(doc = "@deprecated Use {@link #set(String, int, String[])} instead")
    @Deprecated
    FeatureInfo lock(String name, int sdim, String[] expr);
    
    /**
     * @deprecated Use
     *             {@link #getStringArray(String)} instead
     */
    @MethodDoc(doc = "@deprecated Use {@link #getStringArray(String)} instead")
    @Deprecated
    String[] lock(String name);
    
    /**
     * @deprecated Use
     *             {@link #getStringArray(String, int)} instead
     */
    @MethodDoc(doc = "@deprecated Use {@link #getStringArray(String, int)} instead")
    @Deprecated
    String[] lock(String name, int sdim);
    
    /**
     * Each row (first index) describes one item. With no options, the table holds only the
     * parent's own items and only the columns shown in the Equation View, per the options
     * described on the overload below.
     */
    @MethodDoc(doc = "Returns a table with information about all variables, weak equations, constraints, and shapes that the parent contributes with.",
            ret = "A double string array with the information about an item in each row (first index)",
            type = MethodType.READ)
    String[][] getInfoTable(
            @ParamDoc(name = "id",
                    doc = "The type of table to return. Can be any of the following strings<br> <ul> "
                            + "<li><code>Expression</code> Returns information about variables.</li> "
                            + "<li><code>Shape</code> Returns information about shape declarations.</li>"
                            + " <li><code>Weak</code> Returns information about weak equations.</li>"
                            + " <li><code>Constraint</code> Returns information about constraints.</li>"
                            + " </ul>") String id);
    
    /**
     * options is varargs, so it may be empty or combine both flags. For example,
     * getInfoTable("Weak", "recursive", "all") returns every column for the parent and its
     * descendants.
     */
    @MethodDoc(doc = "Returns a table with information about all variables, weak equations, constraints, and shapes that the parent contributes with",
            ret = "A double string array with the information about an item in each row (first index)",
            type = MethodType.READ)
    String[][] getInfoTable(
            @ParamDoc(name = "id",
                    doc = "The type of table to return. Can be any of the following strings<br> <ul> "
                            + "<li><code>Expression</code> Returns information about variables.</li> "
                            + "<li><code>Shape</code> Returns information about shape declarations.</li>"
                            + " <li><code>Weak</code> Returns information about weak equations.</li>"
                            + " <li><code>Constraint</code> Returns information about constraints.</li>"
                            + " </ul>") String id,
            @ParamDoc(name = "options",
                    doc = "Extra options that specifies what to include in the table. The options can "
                            + "be any of the following strings<br> <ul> <li><code>recursive</code> "
                            + "Collects information from the parent and its descendants. The default is "
                            + "to only include info from the parent.</li> <li><code>all</code> Returns "
                            + "all available columns of information. Without this option the columns  "
                            + "returned are the same as the ones displayed in the Equation "
                            + "view.</li> </ul>") String... options);
    
    /**
     * Counterpart of the sdim overload for the first definition; a name with one definition needs
     * only this form. For a constraint, expr holds two entries: the constraint, then its
     * constraint force.
     */
    @MethodDoc(
            doc = "Sets the user-defined expressions for first definition",
            ret = "Feautre information",
            type = MethodType.WRITE)
    FeatureInfo set(@ParamDoc(name = "name",
                    doc = "The identifier name (e.g. variable name)") String name,
            @ParamDoc(name = "expr", doc = "The user-defined values as a string array. "
                    + "Use two elements for constraints, one for the constraint and one for the "
                    + "constraint force") String[] expr);
    
    /**
     * The deprecated lock(name, sdim, expr) points here.
     */
    @MethodDoc(
            doc = "Sets the user-defined expressions for the given definition.",
            ret = "Feautre information",
            type = MethodType.WRITE)
    FeatureInfo set(@ParamDoc(name = "name",
                    doc = "The identifier name (e.g. variable name)") String name,
            @ParamDoc(name = "sdim", doc = "The occurrence of the definition, which can be "
                    + "larger than zero for variables that have more than one definition on different "
                    + "geometric entities for instance") int sdim,
            @ParamDoc(name = "expr", doc = "The user-defined values as a string array. "
                    + "Use two elements for constraints, one for the constraint and one for the "
                    + "constraint force") String[] expr);
    
    /**
     * Reads back the user-defined expressions for the first definition; replaces the deprecated
     * lock(name) getter.
     */
    @MethodDoc(doc = "Returns the user-defined expressions for the first definition",
            ret = "A string array with the user-defined expressions",
            type = MethodType.WRITE)
    String[] getStringArray(@ParamDoc(name = "name",
            doc = "The identifier name (e.g. variable name)") String name);
    
    /**
     * Read counterpart of set(name, sdim, expr), using the same occurrence index.
     */
    @MethodDoc(doc = "Returns the user-defined expressions for the given definition",
            ret = "A string array with the user-defined expressions",
            type = MethodType.WRITE)
    String[] getStringArray(@ParamDoc(name = "name",
            doc = "The identifier name (e.g. variable name)") String name,
            @ParamDoc(name = "sdim", doc = "The occurrence of the definition, which can be "
                    + "larger than zero for variables that have more than one definition on different "
                    + "geometric entities for instance") int sdim);
    
    /**
     * A name counts as locked once it has a user-defined expression, for example after set. This
     * check takes no sdim argument.
     */
    @MethodDoc(
            doc = "Check if the given identifier name (e.g. variable name) has a user-defined "
                    + "expression (locked)",
            ret = "<code>true</code> if locked", type = MethodType.READ)
    boolean isLocked(
            @ParamDoc(name = "name", doc = "The identifier name (e.g. variable name)") String name);
    
    /**
     * A null result means no lock for that name was found. After a successful call, the name falls
     * back to the parent feature's expression.
     */
    @MethodDoc(
            doc = "Removes the lock of the given identifier name (e.g. variable name), so it uses the expression defined by the parent {@link PhysicsFeature}",
            ret = "The identifier name if found else <code>null</code>",
            type = MethodType.WRITE)
    String removeLock(
            @ParamDoc(name = "name", doc = "The identifier name (e.g. variable name)") String name);
    
    /**
     * Drops every user-defined expression at once, whereas removeLock handles a single name.
     */
    @MethodDoc(
            doc = "Clear all user-defined expressions (locked expressions) for the parent "
                    + "{@link PhysicsFeature}",
            ret = "Feature information", type = MethodType.WRITE)
    FeatureInfo clearLocks();
    
    /**
     * Resets this entry from other. FeatureInfoList.createReset takes the same keepUndo flag at
     * list level.
     */
    void createReset(FeatureInfo other, boolean keepUndo);
    
    /**
     * isVisible and setVisible form the visibility pair for this entry.
     */
    boolean isVisible();
    
    void setVisible(boolean visible);
    
    void touch();
    
    /**
     * Get the entity this feature is a child of.
     */
    ModelEntity getParentEntity();
    
    /**
     * The wildcard element type means callers can read the ParamValue entries but cannot add to
     * the list through this reference.
     */
    @SuppressWarnings("javadoc")
    List<? extends ParamValue> getLock();
    
    /**
     * Get the sorted column
     */
    int getSortedColumn();
    
    /**
     * Set the sorted column
     */
    void setSortedColumn(int column);
    
    /**
     * Get the study type
     */
    String getStudyType();
    
    /**
     * Get the feature info type.
     */
    FeatureInfoType getFeatureInfoType();
    
    /**
     * Set the study type
     */
    void setStudyType(String studyType);
    
    /**
     * Update the table content
     */
    void updateTableContent();
    
}
