/*
 * Caches and hands out tree item providers for model-level nodes that are not entities, so that
 * each model, or each design version, gets one provider that is reused across calls.
 * createFromXTag picks a provider from the xTag string and the model or entity type, using the
 * caches here or delegating to SubModelFactory or SubStudyFactory. When a cached provider is first
 * made, a ModelTreeRefresher wrapping it is registered with the model's event manager, so changes
 * to the watched lists refresh that provider. The lazily created singleton listens to the model
 * manager, and handleEvent evicts a model's providers when that model is removed.
 */
package com.zentaria.model.provider;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.provider.DesignSubNodeItemProvider;
import com.zentaria.model.design.provider.DesignVersionSubNodeItemProvider;
import com.zentaria.model.edit.util.ModelTreeRefresher;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.util.IModelManagerListener;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManagerEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Proper factory class for non-entity item providers which cannot be created without access to the Model object.
 */
public class NonEntityProviderFactory implements IModelManagerListener {
  /**
   * Set by the first call to instance(); building it also registers the factory with the model
   * manager.
   */
  private static NonEntityProviderFactory sharedInstance;

  private NonEntityProviderFactory() {
    // This registration is what lets handleEvent evict cached providers. It runs once, since only
    // instance() calls this private constructor.
    ModelInternalUtil.getModelManager().addModelManagerListener(this);
  }
  
  /**
   * Creates the shared factory on the first call and returns that same object on every later call.
   */
  public static NonEntityProviderFactory instance() {
    if (sharedInstance == null) {
      sharedInstance = new NonEntityProviderFactory();
    }
    return sharedInstance;
  }
  
  /**
   * Keyed by model tag.
   */
  private Map<String, DefinitionsItemProvider> definitionsProviders = new HashMap<String, DefinitionsItemProvider>();
  /**
   * Keyed by design model tag.
   */
  private Map<String, DesignSubNodeItemProvider> designSubNodeProviders = new HashMap<String, DesignSubNodeItemProvider>();
  /**
   * Keyed by "<model tag>/<version tag>", for example "d1/v2". The slash separator lets
   * handleEvent find every version of a model by prefix.
   */
  private Map<String, DesignVersionSubNodeItemProvider> designVersionSubNodeProviders = new HashMap<String, DesignVersionSubNodeItemProvider>();

  /**
   * Creates the non-entity item provider for the given xtag.
   */
  public INonEntityItemProvider createFromXTag(String xTag, AdapterFactory adapterFactory, Model model, ModelEntity entity) {
    // Checks run in order and the first match wins. "definitions" works for any model, but the two
    // building-block tags match only when the model is a Design and otherwise fall through to the
    // entity-type checks. For "versionbuildingblocks" the entity is cast to
    // DesignMigrationVersion. A GeomSequence delegates through its parent model, and null is
    // returned when nothing matches.
    if ("definitions".equals(xTag))
      return createDefinitionsItemProvider(adapterFactory, model);
    else if ("buildingblocks".equals(xTag) && (model instanceof Design))
      return createDesignSubNodeItemProvider(adapterFactory,(Design) model);
    else if ("versionbuildingblocks".equals(xTag) && (model instanceof Design))
      return createDesignVersionSubNodeItemProvider(adapterFactory,(DesignMigrationVersion) entity);
    else if (entity instanceof ModelNode)
      return SubModelFactory.instance().createItemProvider(xTag, adapterFactory, (ModelNode) entity);
    else if (entity instanceof GeomSequence)
      return SubModelFactory.instance().createItemProvider(xTag, adapterFactory, ((GeomSequence) entity).getParentModel());
    else if (entity instanceof Study)
      return SubStudyFactory.instance().createProvider(xTag, adapterFactory, (Study) entity);
    else
      return null;
  }
  
  /**
   * Creates singleton DesignSubNodeItemProvider (one per model)
   */
  public DesignSubNodeItemProvider createDesignSubNodeItemProvider(
      AdapterFactory adapterFactory, Design model) {
    
    // Create unique view provider for each model
    DesignSubNodeItemProvider designSubNodeItemProvider = designSubNodeProviders.get(model.tag());
    // This branch runs only on the first request for a model tag. Later calls return the cached
    // provider even if they pass a different adapterFactory.
    if (designSubNodeItemProvider == null) {
      designSubNodeItemProvider = new DesignSubNodeItemProvider(adapterFactory, model);
      designSubNodeProviders.put(model.tag(), designSubNodeItemProvider);
      final ModelTreeRefresher refresher = new ModelTreeRefresher(designSubNodeItemProvider);
      final ModelEventManager sem = model.getModelEventManager();
      // One refresher handles any event on the three physics lists. Handlers are added only when
      // the provider is created, so repeated lookups never stack duplicate refreshes.
      sem.addListClientEventHandler((ModelEntityList)model.physicsMaker(), LIST_EVENT_TYPES.ANY, refresher);
      sem.addListClientEventHandler((ModelEntityList)model.physicsProperty(), LIST_EVENT_TYPES.ANY, refresher);
      sem.addListClientEventHandler((ModelEntityList)model.physicsFeature(), LIST_EVENT_TYPES.ANY, refresher);
    }
    return designSubNodeItemProvider;
  }
  
  /**
   * Creates singleton DesignVersionSubNodeItemProvider (one per design version model)
   */
  public DesignVersionSubNodeItemProvider createDesignVersionSubNodeItemProvider(
      AdapterFactory adapterFactory, DesignMigrationVersion designVersion) {
    // Create unique view provider for each model and model version
    DesignVersionSubNodeItemProvider designVersionSubNodeItemProvider = designVersionSubNodeProviders.get(designVersion.getModel().tag() + "/" + designVersion.tag());
    // The key combines both tags, so two versions of the same design get separate providers.
    if (designVersionSubNodeItemProvider == null) {
      designVersionSubNodeItemProvider = new DesignVersionSubNodeItemProvider(adapterFactory, designVersion);
      designVersionSubNodeProviders.put(designVersion.getModel().tag() + "/" + designVersion.tag(), designVersionSubNodeItemProvider);
      final ModelTreeRefresher refresher = new ModelTreeRefresher(designVersionSubNodeItemProvider);
      // Events are registered on the owning model's event manager; the version itself is not asked
      // for one.
      final ModelEventManager sem = designVersion.getModel().getModelEventManager();
      sem.addListClientEventHandler((ModelEntityList)designVersion.physicsMaker(), LIST_EVENT_TYPES.ANY, refresher);

      sem.addListClientEventHandler((ModelEntityList)designVersion.physicsProperty(), LIST_EVENT_TYPES.ANY, refresher);
      sem.addListClientEventHandler((ModelEntityList)designVersion.physicsFeature(), LIST_EVENT_TYPES.ANY, refresher);
    }
    return designVersionSubNodeItemProvider;
  }
  
  /**
   * Creates singleton DefinitionsItemProvider (one per model)
   */
  public DefinitionsItemProvider createDefinitionsItemProvider(
      AdapterFactory adapterFactory, Model model) {
    DefinitionsItemProvider definitionsItemProvider = definitionsProviders.get(model.tag());
    if (definitionsItemProvider == null) {
      // The provider is given only the model tag, not the model object.
      definitionsItemProvider = new DefinitionsItemProvider(adapterFactory, model.tag());
      definitionsProviders.put(model.tag(), definitionsItemProvider);
      final ModelTreeRefresher refresher = new ModelTreeRefresher(definitionsItemProvider);
      // Handler registration runs as a transactional operation through the client manager. The
      // execute parameter shadows the outer model variable.
      ClientManager.TransactionalOperation<Model> op = new ClientManager.TransactionalOperation<Model>() {    
        public Object execute(final Model model) {
          // Add handlers on the model for events of the variable and function lists and of the parameters
          final ModelEventManager sem = model.getModelEventManager();
          sem.addListClientEventHandler((ModelEntityList)model.variable(), LIST_EVENT_TYPES.ANY, refresher);
          sem.addListClientEventHandler((ModelEntityList)model.func(), LIST_EVENT_TYPES.ANY, refresher);
          // Parameters are watched for attribute events rather than list events, and the value 20
          // is passed through as given.
          sem.addEntityClientEventHandler(model.param(), ENTITY_EVENT_TYPES.ATTRIBUTE, 20, refresher);
          return null;
        }
      };
      // The provider is already cached before this runs, so a second call for the same tag returns
      // early and never registers handlers twice.
      ClientServerUtil.getClientManager().modify(model, op);
    }
    return definitionsItemProvider;
  }
  
  /**
   * Every event type other than MODELREMOVED is ignored.
   */
  public void handleEvent(ModelManagerEvent event) {    
    if (event.getEventType() != ModelManagerEvent.Type.MODELREMOVED)
      return;        
    
    String modelTag = event.getModel().tag();
    // Definitions and design providers are keyed by the plain tag; version providers need the
    // prefix scan below.
    definitionsProviders.remove(modelTag);
    designSubNodeProviders.remove(modelTag);
    // Removing through the iterator allows deletion during traversal without a
    // ConcurrentModificationException. For example, removing model "d1" drops "d1/v1" but keeps
    // "d10/v1", because the prefix includes the slash.
    Iterator iterator = designVersionSubNodeProviders.keySet().iterator();
    while (iterator.hasNext()) {
      if (((String) iterator.next()).startsWith(modelTag + "/"))
        iterator.remove();
    }
  }
}
