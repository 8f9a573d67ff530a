package com.zentaria.model.history;

import com.zentaria.model.data.primitive.Resettable;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 *
 *  This object encapsulates the unique id of a model entity, optionally
 *  converted to component syntax.
 *
 */
public class ModelEntityRef {
    /**
     * Either the entity's reference string or its model path, rewritten to component syntax when
     * that is requested.
     */
    private String reference;

    /**
     * Create a model entity reference using the default constraint on the
     * use of component syntax extraction.
     */
    public ModelEntityRef(PrimitiveModelEntity entity) {
        this(entity, ComponentSyntaxUtil.isEnabled());
    }

    /**
     * Create a model entity reference using the specified constraint on the
     * use of component syntax extraction.
     */
    public ModelEntityRef(PrimitiveModelEntity entity, boolean component2) {
        reference = entity.getEntityReferenceString();
        if (component2) {
            toComponentSyntax(entity);
        }
    }

    /**
     * Create a model entity reference that always uses component syntax
     * extraction.
     */
    public ModelEntityRef(Resettable<?> entity) {
        this(entity, true);
    }

    /**
     * Create a model entity reference using the specified constraint on the
     * use of component syntax extraction.
     */
    public ModelEntityRef(Resettable<?> entity, boolean component2) {
        reference = entity.getModelPath();
        if (component2) {
            toComponentSyntax(entity);
        }
    }

    /**
     * Selections use their model path as is, without component syntax conversion.
     */
    public ModelEntityRef(AbstractSelection selection) {
        // The cast requires every selection passed here to also implement Resettable, or it throws
        // ClassCastException.
        reference = ((Resettable<?>)selection).getModelPath();
    }

    /**
     * An entity of the EMF layer is referred to by its URI fragment, e.g. "/@geom/@geoms.0".
     */
    public ModelEntityRef(com.zentaria.model.internal.ModelEntity entity) {
        reference = EcoreUtil.getURI(entity).fragment();
    }

    public ModelEntityRef(String reference) {
        this.reference = reference;
    }

    public String getUniqueId() {
        return reference;
    }

	private void toComponentSyntax(Object model){
		reference = ComponentSyntaxUtil.uidToComponentSyntax(model, reference);
	}
}
