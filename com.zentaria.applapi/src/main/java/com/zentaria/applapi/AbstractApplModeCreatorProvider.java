package com.zentaria.applapi;

import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplModeCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The creator of a part's physics interfaces (registered at com.zentaria.model.applmodecreator):
 * it registers the part's interface IDs and makes the interface of an ID. A creator either
 * overrides registerApplModeIDs(TYPE) and create(ApplModeID), or names its built-in interfaces in
 * registerBuiltInApplModeIDs and createBuiltIn. It also tells the physics builder which of its
 * identifiers may be linked to.
 */
public abstract class AbstractApplModeCreatorProvider implements IApplModeCreator {

    /** The description of the provider: the licence its interfaces come with. */
    public abstract String getProviderDescription();

    protected ApplModeID[] registerBuiltInApplModeIDs() {
        return new ApplModeID[0];
    }

    protected IApplMode createBuiltIn(ApplModeID id) {
        return null;
    }

    @Override
    public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE type) {
        return registerBuiltInApplModeIDs();
    }

    @Override
    public IApplMode create(ApplModeID id) {
        return createBuiltIn(id);
    }

    @Override
    public void update(List<ApplModeID> added, List<ApplModeID> removed) {
    }

    /** Whether the identifier is kept from the physics builder's links of the given type. */
    public boolean skipIdentifier(LnkConstrPropContainer.LINK_TYPE type, String identifier) {
        return false;
    }

    /** The identifiers the physics builder may link to: for interfaces, the IDs of the provider's interfaces. */
    public String[] getIdentifiers(LnkConstrPropContainer.LINK_TYPE type) {
        List<String> identifiers = new ArrayList<String>();
        if (type == LnkConstrPropContainer.LINK_TYPE.PHYSICS)
            for (ApplModeID id : registerApplModeIDs(IApplModeCreator.TYPE.BUILT_IN))
                if (!skipIdentifier(type, id.getID()))
                    identifiers.add(id.getID());
        return identifiers.toArray(new String[identifiers.size()]);
    }
}
