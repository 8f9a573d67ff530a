/*
 * Hands out item providers for the design model types. Each provider is created lazily on the
 * first request and then shared by every object of that type. The factory can be nested in a
 * ComposedAdapterFactory: getRootAdapterFactory climbs the chain, and fireNotifyChanged passes
 * each notification to local listeners and then to the parent. adapt only returns an adapter when
 * the requested type is supported and, for class keys, when the adapter implements it. dispose
 * shuts down every provider that was actually created.
 */
package com.zentaria.model.design.provider;

import com.zentaria.model.design.util.DesignAdapterFactory;
import com.zentaria.model.edit.util.IFeatureDataProvider;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.edit.provider.ChangeNotifier;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class DesignItemProviderAdapterFactory
extends DesignAdapterFactory
implements ComposeableAdapterFactory,
IChangeNotifier,
IDisposable {
    /**
     * Null while this factory stands alone. It drives both root lookup and the forwarding of
     * notifications upward.
     */
    protected ComposedAdapterFactory parentAdapterFactory;
    /**
     * Holds the listeners registered through addListener and removeListener.
     */
    protected IChangeNotifier changeNotifier = new ChangeNotifier();
    /**
     * Filled once in the constructor and read by isFactoryForType.
     */
    protected Collection<Object> supportedTypes = new ArrayList<Object>();
    /**
     * This and the provider fields below stay null until the matching create method first runs.
     * Each then holds one instance shared by every object of that type, so no per-object state can
     * live in a provider.
     */
    protected DesignItemProvider designItemProvider;
    protected DesignEntityItemProvider designEntityItemProvider;
    protected DesignMigrationEntityItemProvider designMigrationEntityItemProvider;
    protected DesignMigrationVersionItemProvider designMigrationVersionItemProvider;
    protected DesignEntityListItemProvider designEntityListItemProvider;
    protected DesignFeatureListItemProvider designFeatureListItemProvider;
    protected DesignPhysicsListItemProvider designPhysicsListItemProvider;
    protected DesignImportsListItemProvider designImportsListItemProvider;
    protected DesignMaterialGroupListItemProvider designMaterialGroupListItemProvider;
    protected DesignMigrationVersionListItemProvider designMigrationVersionListItemProvider;
    protected DesignMigrationEntityListItemProvider designMigrationEntityListItemProvider;
    protected DesignMigrationFeatureListItemProvider designMigrationFeatureListItemProvider;
    protected DesignMigrationMakerListItemProvider designMigrationMakerListItemProvider;
    protected DesignMigrationPropertyListItemProvider designMigrationPropertyListItemProvider;
    protected DesignPropertyListItemProvider designPropertyListItemProvider;
    protected DesignPhysicsMakerListItemProvider designPhysicsMakerListItemProvider;
    protected DesignPhysicsAreaListItemProvider designPhysicsAreaListItemProvider;
    protected DesignPostPlotEntityItemProvider designPostPlotEntityItemProvider;

    public DesignItemProviderAdapterFactory() {
        this.supportedTypes.add(IEditingDomainItemProvider.class);
        this.supportedTypes.add(IStructuredItemContentProvider.class);
        this.supportedTypes.add(ITreeItemContentProvider.class);
        this.supportedTypes.add(IItemLabelProvider.class);
        this.supportedTypes.add(IItemPropertySource.class);
        // Listing IFeatureDataProvider lets adapt accept that type as a key. adapt still rejects a
        // provider that does not implement it.
        this.supportedTypes.add(IFeatureDataProvider.class);
    }

    /**
     * Every create method follows the same pattern: the first call builds the provider with this
     * factory as its adapter factory, and later calls return the same object.
     */
    public Adapter createDesignAdapter() {
        if (this.designItemProvider == null) {
            this.designItemProvider = new DesignItemProvider(this);
        }
        return this.designItemProvider;
    }

    public Adapter createDesignEntityAdapter() {
        if (this.designEntityItemProvider == null) {
            this.designEntityItemProvider = new DesignEntityItemProvider(this);
        }
        return this.designEntityItemProvider;
    }

    public Adapter createDesignMigrationEntityAdapter() {
        if (this.designMigrationEntityItemProvider == null) {
            this.designMigrationEntityItemProvider = new DesignMigrationEntityItemProvider(this);
        }
        return this.designMigrationEntityItemProvider;
    }

    public Adapter createDesignMigrationVersionAdapter() {
        if (this.designMigrationVersionItemProvider == null) {
            this.designMigrationVersionItemProvider = new DesignMigrationVersionItemProvider(this);
        }
        return this.designMigrationVersionItemProvider;
    }

    /**
     * This instance is separate from the imports and material-group providers, even though those
     * classes extend DesignEntityListItemProvider; each subclass has its own field and instance.
     */
    public Adapter createDesignEntityListAdapter() {
        if (this.designEntityListItemProvider == null) {
            this.designEntityListItemProvider = new DesignEntityListItemProvider(this);
        }
        return this.designEntityListItemProvider;
    }

    public Adapter createDesignFeatureListAdapter() {
        if (this.designFeatureListItemProvider == null) {
            this.designFeatureListItemProvider = new DesignFeatureListItemProvider(this);
        }
        return this.designFeatureListItemProvider;
    }

    public Adapter createDesignPhysicsListAdapter() {
        if (this.designPhysicsListItemProvider == null) {
            this.designPhysicsListItemProvider = new DesignPhysicsListItemProvider(this);
        }
        return this.designPhysicsListItemProvider;
    }

    public Adapter createDesignImportsListAdapter() {
        if (this.designImportsListItemProvider == null) {
            this.designImportsListItemProvider = new DesignImportsListItemProvider(this);
        }
        return this.designImportsListItemProvider;
    }

    public Adapter createDesignMaterialGroupListAdapter() {
        if (this.designMaterialGroupListItemProvider == null) {
            this.designMaterialGroupListItemProvider = new DesignMaterialGroupListItemProvider(this);
        }
        return this.designMaterialGroupListItemProvider;
    }

    public Adapter createDesignMigrationVersionListAdapter() {
        if (this.designMigrationVersionListItemProvider == null) {
            this.designMigrationVersionListItemProvider = new DesignMigrationVersionListItemProvider(this);
        }
        return this.designMigrationVersionListItemProvider;
    }

    public Adapter createDesignMigrationEntityListAdapter() {
        if (this.designMigrationEntityListItemProvider == null) {
            this.designMigrationEntityListItemProvider = new DesignMigrationEntityListItemProvider(this);
        }
        return this.designMigrationEntityListItemProvider;
    }

    public Adapter createDesignMigrationFeatureListAdapter() {
        if (this.designMigrationFeatureListItemProvider == null) {
            this.designMigrationFeatureListItemProvider = new DesignMigrationFeatureListItemProvider(this);
        }
        return this.designMigrationFeatureListItemProvider;
    }

    public Adapter createDesignMigrationMakerListAdapter() {
        if (this.designMigrationMakerListItemProvider == null) {
            this.designMigrationMakerListItemProvider = new DesignMigrationMakerListItemProvider(this);
        }
        return this.designMigrationMakerListItemProvider;
    }

    public Adapter createDesignMigrationPropertyListAdapter() {
        if (this.designMigrationPropertyListItemProvider == null) {
            this.designMigrationPropertyListItemProvider = new DesignMigrationPropertyListItemProvider(this);
        }
        return this.designMigrationPropertyListItemProvider;
    }

    public Adapter createDesignPropertyListAdapter() {
        if (this.designPropertyListItemProvider == null) {
            this.designPropertyListItemProvider = new DesignPropertyListItemProvider(this);
        }
        return this.designPropertyListItemProvider;
    }

    public Adapter createDesignPhysicsMakerListAdapter() {
        if (this.designPhysicsMakerListItemProvider == null) {
            this.designPhysicsMakerListItemProvider = new DesignPhysicsMakerListItemProvider(this);
        }
        return this.designPhysicsMakerListItemProvider;
    }

    public Adapter createDesignPhysicsAreaListAdapter() {
        if (this.designPhysicsAreaListItemProvider == null) {
            this.designPhysicsAreaListItemProvider = new DesignPhysicsAreaListItemProvider(this);
        }
        return this.designPhysicsAreaListItemProvider;
    }

    public Adapter createDesignPostPlotEntityAdapter() {
        if (this.designPostPlotEntityItemProvider == null) {
            this.designPostPlotEntityItemProvider = new DesignPostPlotEntityItemProvider(this);
        }
        return this.designPostPlotEntityItemProvider;
    }

    public ComposeableAdapterFactory getRootAdapterFactory() {
        // Recurses through parents. For example, this factory nested in A, which is nested in B,
        // returns whatever B reports, and a standalone factory returns itself.
        return this.parentAdapterFactory == null ? this : this.parentAdapterFactory.getRootAdapterFactory();
    }

    /**
     * Composed factories call this when this factory is added to them. It also switches on upward
     * notification forwarding.
     */
    public void setParentAdapterFactory(ComposedAdapterFactory parentAdapterFactory) {
        this.parentAdapterFactory = parentAdapterFactory;
    }

    @Override
    public boolean isFactoryForType(Object type) {
        // True if the type is one of the six interfaces added in the constructor, or if the parent
        // class accepts it.
        if (this.supportedTypes.contains(type) || super.isFactoryForType(type)) {
            return true;
        }
        return false;
    }

    @Override
    public Adapter adapt(Notifier target, Object type) {
        // Passes this factory, not the requested type, as the lookup key. An attached provider is
        // then matched by its factory, so one provider per target serves every supported
        // interface.
        return super.adapt(target, this);
    }

    @Override
    public Object adapt(Object target, Object type) {
        Object adapter;
        // Three checks must all pass: the type is supported, super returns a non-null adapter,
        // and, when the type is a Class, the adapter is an instance of it. For example,
        // DesignItemProvider.getChildren asks for ITreeItemContentProvider.class, and a provider
        // lacking that interface would make this return null. Keys that are not Class objects skip
        // the instance check.
        if (this.isFactoryForType(type) && (adapter = super.adapt(target, type)) != null && !(type instanceof Class && !((Class)type).isInstance(adapter))) {
            return adapter;
        }
        return null;
    }

    public void addListener(INotifyChangedListener notifyChangedListener) {
        this.changeNotifier.addListener(notifyChangedListener);
    }

    public void removeListener(INotifyChangedListener notifyChangedListener) {
        this.changeNotifier.removeListener(notifyChangedListener);
    }

    public void fireNotifyChanged(Notification notification) {
        // Local listeners are notified before the parent, so viewers registered on the composed
        // factory also receive the change.
        this.changeNotifier.fireNotifyChanged(notification);
        if (this.parentAdapterFactory != null) {
            this.parentAdapterFactory.fireNotifyChanged(notification);
        }
    }

    /**
     * Disposes only providers that were created; fields never requested are still null and are
     * skipped. Registered listeners are left in changeNotifier.
     */
    public void dispose() {
        if (this.designItemProvider != null) {
            this.designItemProvider.dispose();
        }
        if (this.designEntityItemProvider != null) {
            this.designEntityItemProvider.dispose();
        }
        if (this.designMigrationEntityItemProvider != null) {
            this.designMigrationEntityItemProvider.dispose();
        }
        if (this.designMigrationVersionItemProvider != null) {
            this.designMigrationVersionItemProvider.dispose();
        }
        if (this.designEntityListItemProvider != null) {
            this.designEntityListItemProvider.dispose();
        }
        if (this.designFeatureListItemProvider != null) {
            this.designFeatureListItemProvider.dispose();
        }
        if (this.designPhysicsListItemProvider != null) {
            this.designPhysicsListItemProvider.dispose();
        }
        if (this.designImportsListItemProvider != null) {
            this.designImportsListItemProvider.dispose();
        }
        if (this.designMaterialGroupListItemProvider != null) {
            this.designMaterialGroupListItemProvider.dispose();
        }
        if (this.designMigrationVersionListItemProvider != null) {
            this.designMigrationVersionListItemProvider.dispose();
        }
        if (this.designMigrationEntityListItemProvider != null) {
            this.designMigrationEntityListItemProvider.dispose();
        }
        if (this.designMigrationFeatureListItemProvider != null) {
            this.designMigrationFeatureListItemProvider.dispose();
        }
        if (this.designMigrationMakerListItemProvider != null) {
            this.designMigrationMakerListItemProvider.dispose();
        }
        if (this.designMigrationPropertyListItemProvider != null) {
            this.designMigrationPropertyListItemProvider.dispose();
        }
        if (this.designPropertyListItemProvider != null) {
            this.designPropertyListItemProvider.dispose();
        }
        if (this.designPhysicsMakerListItemProvider != null) {
            this.designPhysicsMakerListItemProvider.dispose();
        }
        if (this.designPhysicsAreaListItemProvider != null) {
            this.designPhysicsAreaListItemProvider.dispose();
        }
        if (this.designPostPlotEntityItemProvider != null) {
            this.designPostPlotEntityItemProvider.dispose();
        }
    }
}
