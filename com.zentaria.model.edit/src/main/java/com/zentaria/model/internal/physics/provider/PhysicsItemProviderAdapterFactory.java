/*
 * Builds each item provider of the physics package on its first request, keeps it in a field and
 * returns that same instance afterwards. adapt accepts a requested type only if it is a supported
 * type or the superclass accepts it, and a type given as a Class must also be implemented by the
 * provider found. Change notifications reach this factory's listeners and then the parent composed
 * factory when one is set. The parent makes getRootAdapterFactory climb to the top of the
 * composition, and dispose releases only the providers built so far.
 */
package com.zentaria.model.internal.physics.provider;

import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.internal.physics.emfutil.PhysicsAdapterFactory;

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

/**
 * The factory of the item providers of the physics package (interfaces, their features, fields and feature infos),
 * registered for the package's namespace: the model tree shows a physics interface and its features through them,
 * and a feature's settings view comes from its provider. One provider serves all instances of a class.
 */
public class PhysicsItemProviderAdapterFactory extends PhysicsAdapterFactory implements ComposeableAdapterFactory,
		IChangeNotifier, IDisposable {
	/**
	 * Null until setParentAdapterFactory is called; while null this factory is its own root and
	 * forwards notifications to no one.
	 */
	protected ComposedAdapterFactory parentAdapterFactory;

	/**
	 * Holds the listeners added through addListener; fireNotifyChanged reaches them before the
	 * parent.
	 */
	protected IChangeNotifier changeNotifier = new ChangeNotifier();

	/**
	 * Filled once by the constructor; isFactoryForType accepts these besides whatever the
	 * superclass accepts.
	 */
	protected Collection<Object> supportedTypes = new ArrayList<Object>();

	/**
	 * Each provider field stays null until its create method first runs, and dispose skips the
	 * null ones.
	 */
	protected PhysicsItemProvider physicsItemProvider;

	protected PhysicsFeatureItemProvider physicsFeatureItemProvider;

	protected PhysicsFeatureListItemProvider physicsFeatureListItemProvider;

	protected PhysicsFieldItemProvider physicsFieldItemProvider;

	protected PhysicsFieldListItemProvider physicsFieldListItemProvider;

	protected FeatureInfoItemProvider featureInfoItemProvider;

	protected FeatureInfoListItemProvider featureInfoListItemProvider;

	public PhysicsItemProviderAdapterFactory() {
		supportedTypes.add(IEditingDomainItemProvider.class);
		supportedTypes.add(IStructuredItemContentProvider.class);
		supportedTypes.add(ITreeItemContentProvider.class);
		supportedTypes.add(IItemLabelProvider.class);
		supportedTypes.add(IItemPropertySource.class);
		// Besides the standard EMF edit interfaces, the factory also answers requests for
		// IFeatureDataProvider.
		supportedTypes.add(IFeatureDataProvider.class);
	}

	@Override
	public Adapter createPhysicsAdapter() {
		// The first physics object that needs this provider builds it; later calls return the same
		// instance.
		if (physicsItemProvider == null) {
			physicsItemProvider = new PhysicsItemProvider(this);
		}
		return physicsItemProvider;
	}

	@Override
	public Adapter createPhysicsFeatureAdapter() {
		if (physicsFeatureItemProvider == null) {
			physicsFeatureItemProvider = new PhysicsFeatureItemProvider(this);
		}
		return physicsFeatureItemProvider;
	}

	@Override
	public Adapter createPhysicsFeatureListAdapter() {
		if (physicsFeatureListItemProvider == null) {
			physicsFeatureListItemProvider = new PhysicsFeatureListItemProvider(this);
		}
		return physicsFeatureListItemProvider;
	}

	@Override
	public Adapter createPhysicsFieldAdapter() {
		if (physicsFieldItemProvider == null) {
			physicsFieldItemProvider = new PhysicsFieldItemProvider(this);
		}
		return physicsFieldItemProvider;
	}

	@Override
	public Adapter createPhysicsFieldListAdapter() {
		if (physicsFieldListItemProvider == null) {
			physicsFieldListItemProvider = new PhysicsFieldListItemProvider(this);
		}
		return physicsFieldListItemProvider;
	}

	@Override
	public Adapter createFeatureInfoAdapter() {
		if (featureInfoItemProvider == null) {
			featureInfoItemProvider = new FeatureInfoItemProvider(this);
		}
		return featureInfoItemProvider;
	}

	@Override
	public Adapter createFeatureInfoListAdapter() {
		if (featureInfoListItemProvider == null) {
			featureInfoListItemProvider = new FeatureInfoListItemProvider(this);
		}
		return featureInfoListItemProvider;
	}

	public ComposeableAdapterFactory getRootAdapterFactory() {
		// With a parent, the root is whatever the parent reports as its root, so nested
		// compositions reach the top-most factory.
		return parentAdapterFactory == null ? this : parentAdapterFactory.getRootAdapterFactory();
	}

	public void setParentAdapterFactory(ComposedAdapterFactory parentAdapterFactory) {
		this.parentAdapterFactory = parentAdapterFactory;
	}

	@Override
	public boolean isFactoryForType(Object type) {
		// Failing both checks, adapt returns null without consulting the superclass's adapter
		// lookup.
		return supportedTypes.contains(type) || super.isFactoryForType(type);
	}

	/** The factory itself is the key of the adapters, so one adapter per notifier serves every supported type. */
	@Override
	public Adapter adapt(Notifier notifier, Object type) {
		return super.adapt(notifier, this);
	}

	@Override
	public Object adapt(Object object, Object type) {
		if (isFactoryForType(type)) {
			// For a notifier, the superclass routes through the override above, so the single
			// provider keyed by this factory comes back for any requested type.
			Object adapter = super.adapt(object, type);
			// Example: asking for IItemLabelProvider.class returns the provider only if it
			// implements that interface; a type given as a non-Class object is accepted unchecked.
			if (!(type instanceof Class<?>) || ((Class<?>) type).isInstance(adapter)) {
				return adapter;
			}
		}
		// Null covers both an unsupported type and a provider that lacks the requested interface.
		return null;
	}

	public void addListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.addListener(notifyChangedListener);
	}

	public void removeListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.removeListener(notifyChangedListener);
	}

	/**
	 * Local listeners hear first, then the parent composed factory, so listeners on the whole
	 * composition also learn of physics changes.
	 */
	public void fireNotifyChanged(Notification notification) {
		changeNotifier.fireNotifyChanged(notification);
		if (parentAdapterFactory != null) {
			parentAdapterFactory.fireNotifyChanged(notification);
		}
	}

	/**
	 * Providers never requested are still null and are skipped.
	 */
	public void dispose() {
		if (physicsItemProvider != null)
			physicsItemProvider.dispose();
		if (physicsFeatureItemProvider != null)
			physicsFeatureItemProvider.dispose();
		if (physicsFeatureListItemProvider != null)
			physicsFeatureListItemProvider.dispose();
		if (physicsFieldItemProvider != null)
			physicsFieldItemProvider.dispose();
		if (physicsFieldListItemProvider != null)
			physicsFieldListItemProvider.dispose();
		if (featureInfoItemProvider != null)
			featureInfoItemProvider.dispose();
		if (featureInfoListItemProvider != null)
			featureInfoListItemProvider.dispose();
	}
}
