package com.zentaria.model.internal.events.provider;

import com.zentaria.model.internal.events.emfutil.EventsAdapterFactory;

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
 * Adapter factory for the events package that can sit inside a composed factory and relays change
 * notifications up to it.
 */
public class EventsItemProviderAdapterFactory extends EventsAdapterFactory implements ComposeableAdapterFactory, IChangeNotifier, IDisposable
{
  /**
   * This keeps track of the parent adapter factory.
   */
  protected ComposedAdapterFactory parentAdapterFactory;

  /**
   * This is used to implement {@link org.eclipse.emf.edit.provider.IChangeNotifier}.
   */
  protected IChangeNotifier changeNotifier = new ChangeNotifier();

  /**
   * This keeps track of all the supported types checked by {@link #isFactoryForType isFactoryForType}.
   */
  protected Collection<Object> supportedTypes = new ArrayList<Object>();

  /**
   * This constructs an instance.
   */
  public EventsItemProviderAdapterFactory()
  {
    // These are the item provider interfaces this factory answers for; isFactoryForType also
    // accepts whatever the superclass accepts.
    supportedTypes.add(IEditingDomainItemProvider.class);
    supportedTypes.add(IStructuredItemContentProvider.class);
    supportedTypes.add(ITreeItemContentProvider.class);
    supportedTypes.add(IItemLabelProvider.class);
    supportedTypes.add(IItemPropertySource.class);
  }

  /**
   * Returns the root of the composed adapter factory chain, or this factory if it has no parent.
   */
  public ComposeableAdapterFactory getRootAdapterFactory()
  {
    // Walks up the parent chain recursively, so descriptors and child lookups always go through
    // the outermost factory.
    return parentAdapterFactory == null ? this : parentAdapterFactory.getRootAdapterFactory();
  }

  /**
   * Sets the composed adapter factory that contains this factory.
   */
  public void setParentAdapterFactory(ComposedAdapterFactory parentAdapterFactory)
  {
    this.parentAdapterFactory = parentAdapterFactory;
  }

  @Override
  public boolean isFactoryForType(Object type)
  {
    return supportedTypes.contains(type) || super.isFactoryForType(type);
  }

  /**
   * Adapts the target using this factory as the adapter type key.
   */
  @Override
  public Adapter adapt(Notifier target, Object type)
  {
    // The factory itself is passed as the key, so one item provider adapter per target is shared
    // across all requested interfaces.
    return super.adapt(target, this);
  }

  /**
   * Returns the adapter only if it is an instance of the requested type.
   */
  @Override
  public Object adapt(Object object, Object type)
  {
    if (isFactoryForType(type))
    {
      Object adapter = super.adapt(object, type);
      // A non-Class type key is returned as is; a Class key returns the adapter only if it really
      // implements that interface, else null.
      if (!(type instanceof Class<?>) || (((Class<?>)type).isInstance(adapter)))
      {
        return adapter;
      }
    }

    // Also reached for unsupported types, so callers must handle a null result.
    return null;
  }

  /**
   * @see org.eclipse.emf.edit.provider.IChangeNotifier
   */
  public void addListener(INotifyChangedListener notifyChangedListener)
  {
    changeNotifier.addListener(notifyChangedListener);
  }

  /**
   * @see org.eclipse.emf.edit.provider.IChangeNotifier
   */
  public void removeListener(INotifyChangedListener notifyChangedListener)
  {
    changeNotifier.removeListener(notifyChangedListener);
  }

  /**
   * This notifies this factory's listeners and then the parent adapter factory, if any.
   */
  public void fireNotifyChanged(Notification notification)
  {
    // Local listeners are told first, then the parent, so a viewer attached to the root factory
    // sees every change once per fire.
    changeNotifier.fireNotifyChanged(notification);

    if (parentAdapterFactory != null)
    {
      parentAdapterFactory.fireNotifyChanged(notification);
    }
  }

  /**
   * Nothing to dispose.
   */
  public void dispose()
  {
  }
}
