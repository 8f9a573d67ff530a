/*
 * Reuses the building-blocks node for a DesignMigrationVersion. Parent, children and associated
 * item come from the version, and the label, icon, menu and view are inherited.
 */
package com.zentaria.model.design.provider;

import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.ModelEntity;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;

public class DesignVersionSubNodeItemProvider extends DesignSubNodeItemProvider {

    public static final String XTAG = "versionbuildingblocks";
    private final DesignMigrationVersion version;

    public DesignVersionSubNodeItemProvider(AdapterFactory adapterFactory, DesignMigrationVersion version) {
        // No Design is passed up. The only base methods that read it, getParent and getChildren,
        // are overridden here to use the version instead.
        super(adapterFactory, null);
        this.version = version;
    }

    @Override
    public Object getParent(Object object) {
        return this.version;
    }

    @Override
    public Collection<?> getChildren(Object object) {
        Collection<Object> newChildDescriptors = new ArrayList<Object>();
        newChildDescriptors.add(this.version.physicsMaker());
        newChildDescriptors.add(this.version.physicsProperty());
        newChildDescriptors.add(this.version.physicsFeature());
        return newChildDescriptors;
    }

    @Override
    public ModelEntity getAssociatedItem() {
        return this.version;
    }
}
