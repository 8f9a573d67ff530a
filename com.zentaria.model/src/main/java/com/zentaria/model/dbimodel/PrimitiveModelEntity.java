package com.zentaria.model.dbimodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.PrimitiveModelEntityMethod;
import com.zentaria.model.savepoint.interfaces.IPrimitiveModelEntity;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.classes.CsStyledText;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * Base interface for model object entities.
 */
@PrimitiveModelEntity.TypeDoc(value = "Base interface for model object entities")
public interface PrimitiveModelEntity extends ClipboardCopyPaste, IPrimitiveModelEntity {

    /**
     * The kind of a documented method.
     */
    enum MethodType {
        /**
         * Changes the state of the Model object
         */
        WRITE,
        /**
         * Only returns information
         */
        READ,
        /**
         * Returns objects from the Model object
         */
        ACCESS;
    }

    /**
     * The MethodDoc annotation marks a method.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface MethodDoc {

        /**
         * Description of the method
         *
         * @return Description of the method
         */
        String doc();

        /**
         * Documentation of return value
         *
         * @return Description of the return value
         */
        String ret() default "";

        /**
         * Default method type
         *
         * @return MethodType
         */
        MethodType type() default MethodType.READ;
    }

    /**
     * The ParamDoc annotation marks a parameter.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    @interface ParamDoc {

        /**
         * Name of the parameter
         *
         * @return Name of parameter
         */
        String name();

        /**
         * Description of the parameter
         *
         * @return Description of the parameter
         */
        String doc();
    }

    /**
     * The TypeDoc annotation marks an interface. <code><pre>@TypeDoc(value = "someinterface")</pre></code>
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface TypeDoc {

        /**
         * Description of the type
         *
         * @return Description of the type
         */
        String value();
    }

    /**
     * The PureInterface annotation marks an interface. <code><pre>@PureInterface</pre></code>
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface PureInterface {

    }

    /**
     * Declared again here so that it also carries this interface's own documentation and contract,
     * next to setTag.
     */
    @Override
    String getTag();

    /**
     * The kind of feature this entity is, as shown in messages.
     */
    String getFeatureTypeDescription();
    /**
     * The only mutator for the tag in this interface; it has no MethodDoc, so documentation tools
     * that read MethodDoc at runtime do not list it.
     */
    void setTag(String tag);

    /**
     * A numeric identity that sits alongside the string tag; the two are separate values.
     */
    int getObjectID();

    /**
     * getModel and getModelRef both return a Model; only getModel overrides an inherited
     * declaration.
     */
    @Override
    Model getModel();

    @Override
    boolean isInModel();

    /**
     * Pairs with initialize; the two are lifecycle hooks and are not documented with MethodDoc.
     */
    void dispose();

    void initialize();

    /**
     * Get the string describing this entity as shown in the GUI
     *
     * @return descriptive string
     */
    @MethodDoc(doc = "Get the string describing this entity as shown in the GUI", ret = "descriptive string")
    String getDisplayString();

    /**
     * The styled variant of getDisplayString, returned as CsStyledText instead of a plain string.
     */
    CsStyledText getStyledDisplayString();

    /**
     * Returns the container of this entity.
     *
     * @return The parent entity that this entity is contained in. If no container can be found, <code>null</code> is
     * returned.
     */
    @Override
    @MethodDoc(doc = "Returns the parent entity that this entity is contained in. If no container can be found, <code>null</code> is returned.", ret = "the container or <code>null</code>.")
    PrimitiveModelEntity getContainer();

    /**
     * A second accessor for the owning Model, separate from getModel, with no MethodDoc.
     */
    Model getModelRef();

    /**
     * Returns the method-level companion object for this entity; PropFeatureList narrows the
     * return type to PropFeatureListMethod.
     */
    PrimitiveModelEntityMethod method();

    /**
     * With recursive false this lists only direct children; with true it also includes
     * descendants.
     */
    List<PrimitiveModelEntity> allChildren(boolean recursive);

    Node getNode();

    /**
     * Resolve model path for the feature
     *
     * @return path to the model containing this feature
     */
    String resolveModelPath();

    /**
     * The parameter database used when resolving values for this entity.
     */
    IParamDatabase paramDatabase();

    /**
     * getAttributeName and getAttributeId map between attribute names and numeric ids in both
     * directions.
     */
    String getAttributeName(int attributeId);

    int getAttributeId(String attributeName);

    public String getEntityReferenceString();

    /**
     * Receives a recorded history MethodCall, which the implementation may adjust for this entity.
     */
    void adaptMethodCall(MethodCall methodCall);

    /**
     * The includeChildren flag chooses whether child features contribute to the checksum.
     */
    long calculateFeatureChecksum(boolean includeChildren);

    List<PrimitiveModelEntity> getReferrers();

    /**
     * Defaults to false; only implementations that override it report themselves as derived.
     */
    default boolean isDerived() {
        return false;
    }

    /**
     * Defaults to false, so an entity is left out of comparison unless an implementation overrides
     * this.
     */
    default boolean includeInComparison() {
        return false;
    }
}
