/*
 * Holds a save point's study tag, a list of native mesh solutions with a parallel list of mesh-tag
 * arrays, and flags that track whether multiphysics is pending or its data was cleared. The public
 * getXmesh, clearXmesh and recreateXmesh calls each pick one of three routes: a server job by
 * method name when a client manager is connected, cluster workers plus local work when a cluster
 * is active, or local work alone. Local fetches rebuild a solution by rerunning mesh extension on
 * the saved model when its mesh is null. A successful rebuild, like a saved-model lookup while
 * multiphysics is pending, ends in finishMultiphysics.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class SavePointImpl extends PrimitiveModelEntityImpl implements SavePoint {
  protected SavePointImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.SAVE_POINT;
  }

  public String getStudy() {
    return (String) eGet(ModelPackage.Literals.SAVE_POINT__STUDY, true);
  }

  public void setStudy(String value) {
    eSet(ModelPackage.Literals.SAVE_POINT__STUDY, value);
  }

  @SuppressWarnings("unchecked")
  public EList<XMeshNative> getXmeshnativeGen() {
    return (EList<XMeshNative>) eGet(ModelPackage.Literals.SAVE_POINT__XMESHNATIVE, true);
  }

  /**
   * Treats the list as a single slot: null empties it, an empty list gets the value appended, and
   * a one-entry list has it replaced. A list already holding two or more solutions is refused with
   * an exception. The parallel mesh-tag list is not touched here.
   */
  public void setXmeshnative(XMeshNative value) {
    EList<XMeshNative> list = getXmeshnativeGen();
    if (value == null) {
      list.clear();
    }
    else if (list.size() == 0) {
      list.add(value);
    }
    else if (list.size() == 1) {
      list.set(0, value);
    }
    else {
      throw new FlException("Internal_error_in_savepoint:_setXmeshnative(xmeshnative)");
    }
  }

  /**
   * Single-slot read: it returns the only entry, or null when the list is empty. It throws once
   * two or more solutions exist, so multi-solution save points must be read by index.
   */
  public XMeshNative getXmeshnative() {
    EList<XMeshNative> list = getXmeshnativeGen();
    if (list.size() == 1) {
      return list.get(0);
    }
    else if (list.size() == 0) {
      return null;
    }
    else {
      throw new FlException("Internal_error_in_savepoint:_getXmeshnative()");
    }
  }

  public boolean isNeedsMultiphysics() {
    return (Boolean) eGet(ModelPackage.Literals.SAVE_POINT__NEEDS_MULTIPHYSICS, true);
  }

  public void setNeedsMultiphysics(boolean value) {
    eSet(ModelPackage.Literals.SAVE_POINT__NEEDS_MULTIPHYSICS, value);
  }

  public boolean isClearedMultiphysicsData() {
    return (Boolean) eGet(ModelPackage.Literals.SAVE_POINT__CLEARED_MULTIPHYSICS_DATA, true);
  }

  public void setClearedMultiphysicsData(boolean value) {
    eSet(ModelPackage.Literals.SAVE_POINT__CLEARED_MULTIPHYSICS_DATA, value);
  }

  @SuppressWarnings("unchecked")
  public EList<String[]> getMeshes() {
    return (EList<String[]>) eGet(ModelPackage.Literals.SAVE_POINT__MESHES, true);
  }

  public boolean isSplitComplex() {
    return (Boolean) eGet(ModelPackage.Literals.SAVE_POINT__SPLIT_COMPLEX, true);
  }

  public void setSplitComplex(boolean value) {
    eSet(ModelPackage.Literals.SAVE_POINT__SPLIT_COMPLEX, value);
  }

  /**
   * Goes through resolveSavedModel, so reading the saved model first runs any pending multiphysics
   * step.
   */
  public Model getSavedModel() {
    return resolveSavedModel();
  }

  public XMeshNative getXmesh() {
    // Validation runs only when the cs.validate system property is set to any value, and a failure
    // only logs a warning before the call continues.
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel()))) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in " +
          "SavePoint.getXmesh()");
    }
    XMeshNative sol = null;
    ClientManager cm = ClientServerUtil.getClientManager();
    // A missing or disconnected client manager means the data is handled in this process;
    // otherwise the server runs getXmesh by name, with the XMeshNative type from the model package
    // as the job argument.
    if((cm == null)||(!cm.isConnected())){
      sol = fetchLatestXmesh();
    } else {
      sol = (XMeshNative) cm.runServerJob(this, "getXmesh", 
          new Object[] {ModelPackage.eINSTANCE.getXMeshNative()});      
    }
    return sol;
  }

  public void clearXmesh() {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel()))) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in " +
          "SavePoint.clearXmesh()");
    }
    ClientManager cm = ClientServerUtil.getClientManager();

    if((cm == null)||(!cm.isConnected())){
      // With a cluster active, a copy of the model and its save-point models goes to the workers,
      // which run clearXmesh by name while the local copy is cleared here. A local failure is
      // caught and handed to joinWorkers, so the join still happens before it surfaces.
      if (ClusterState.isActive()) {
        // Do with worker
        Object worker = ModelInternalUtil.copyModel(getModel(), getModel().getSavePointModels());
        Throwable tr = null;
        ClusterState.runOnWorkers(worker, getModel().getSavePointTags(), this, "clearXmesh", new Object[0]);
        try{
          clearAllXmeshes();
        }
        catch(Throwable t) {
          tr = t;
        }
        ClusterState.joinWorkers(tr);
      } else {
        clearAllXmeshes();
      }
    } else {
      cm.runServerJob(this, "clearXmesh", new Object[0]);      
    }
  }

  public void addXmeshNative(final XMeshNative xmn, final String[] meshtags) {
    final ClientManager cm = ClientServerUtil.getClientManager();
    final XMeshNative added = xmn;
    final String[] addedTags = meshtags;
    // If a client manager exists and this entity is not writable, the append runs inside a
    // transactional modify on the entity the manager passes in; otherwise it appends directly.
    if((cm != null)&&(!cm.isWritable(this))){
      cm.modify(this, new ClientManager.TransactionalOperation<SavePointImpl>() {
        public Object execute(SavePointImpl entity) {
          entity.appendXmesh(added, addedTags);
          return null;
        }
      });
    } else {
      appendXmesh(xmn, meshtags);
    }
  }

  public XMeshNative getXmesh(int solnum) {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel()))) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in " +
          "SavePoint.getXmesh()");
    }
    XMeshNative sol = null;
    ClientManager cm = ClientServerUtil.getClientManager();
    if((cm == null)||(!cm.isConnected())){
      sol = fetchXmesh(solnum);
    } else {
      // The job arguments are type and value pairs: the XMeshNative type, then the int type
      // followed by the index. Locally, an out-of-range index makes fetchXmesh throw.
      sol = (XMeshNative) cm.runServerJob(this, "getXmesh", 
          new Object[] {ModelPackage.eINSTANCE.getXMeshNative(), 
      ModelPackage.eINSTANCE.getInt(), Integer.valueOf(solnum)});      
    }
    return sol;
  }

  public void recreateXmesh() {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel()))) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in " +
          "SavePoint.recreateXmesh()");
    }
    ClientManager cm = ClientServerUtil.getClientManager();
    if((cm == null)||(!cm.isConnected())){
      if (ClusterState.isActive()) {
        // Do with worker
        Object worker = ModelInternalUtil.copyModel(getModel(), getModel().getSavePointModels());
        Throwable tr = null;
        ClusterState.runOnWorkers(worker, getModel().getSavePointTags(), this, "recreateXmesh", new Object[0]);
        try{
          reconstructModel();
        }
        catch(Throwable t) {
          tr = t;
        }
        ClusterState.joinWorkers(tr);
      } else {
        reconstructModel();
      }
    } else {
      cm.runServerJob(this, "recreateXmesh", new Object[0]);      
    }
  }

  public void recreateXmesh(int solnum) {
    if ((System.getProperty("cs.validate") != null) && (!ModelValidator.isValid(getModel()))) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in " +
          "SavePoint.recreateXmesh()");
    }
    ClientManager cm = ClientServerUtil.getClientManager();
    if((cm == null)||(!cm.isConnected())){
      if (ClusterState.isActive()) {
        // Do with worker
        Object worker = ModelInternalUtil.copyModel(getModel(), getModel().getSavePointModels());
        Throwable tr = null;
        // The first slot, which holds the XMeshNative type in getXmesh(int), is null here; the int
        // type and the index follow it, both for the workers and for the server job.
        ClusterState.runOnWorkers(worker, getModel().getSavePointTags(), this, "recreateXmesh", 
            new Object[] {null, ModelPackage.eINSTANCE.getInt(), Integer.valueOf(solnum)});
        try{
          reconstructModel(solnum);
        }
        catch(Throwable t) {
          tr = t;
        }
        ClusterState.joinWorkers(tr);
      } else {
        reconstructModel(solnum);
      }
    } else {
      cm.runServerJob(this, "recreateXmesh", 
          new Object[] {null, ModelPackage.eINSTANCE.getInt(), Integer.valueOf(solnum)});  
    }
  }

  /**
   * Keeps the solution list and the mesh-tag list in step: each non-null solution gets its tags
   * copied into a new array at the same index, and a size mismatch afterwards throws. A null
   * solution is ignored and adds no tags.
   */
  private void appendXmesh(final XMeshNative xmn, final String[] meshtags) {
    EList<XMeshNative> xmeshes = getXmeshnativeGen();
    EList<String[]> alltags = getMeshes();
    if(xmn != null){
      xmeshes.add(xmn);
      FlStringList slist = new FlStringList();
      for(String m:meshtags){
        slist.append(m);
      }
      alltags.add(slist.toArray());
      if(xmeshes.size() != alltags.size()){
        throw new FlException("Internal_error_in_savepoint:_addXmeshnative()");
      }
    }
  }

  /**
   * Drops only the mesh data inside each solution; the entries and their tag arrays stay, so a
   * later fetch sees null and rebuilds.
   */
  private void clearAllXmeshes() {
    for (XMeshNative xMeshNative : getXmeshnativeGen()) {
      xMeshNative.setXmesh(null);
    }
  }

  /**
   * The flag is reset before the run because getSavedModel re-enters this method, and with the
   * flag false the inner call does nothing. A RuntimeException restores the flag, so the run stays
   * pending for the next call.
   */
  private void runMultiphysics(){
    if(isNeedsMultiphysics()) {
      setNeedsMultiphysics(false);
      try {
        getSavedModel().multiphysics(getStudy(), false);
      }
      catch (RuntimeException e) {
        setNeedsMultiphysics(true);
        throw e;
      }
      finishMultiphysics();
    }    
  }
  
  /**
   * With fewer than two solutions it goes through the single-slot accessor and recreateXmesh().
   * With two or more it uses the last entry: for a size of 3 it checks index 2 and calls
   * recreateXmesh(2) if that mesh is null. The recreate calls go through the public dispatch, so
   * an active cluster still reaches its workers.
   */
  XMeshNative fetchLatestXmesh() {
    XMeshNative sol = null;
    EList<XMeshNative> xmeshes = getXmeshnativeGen();
    if(xmeshes.size() < 2){
      if(getXmeshnative().getXmesh() == null) {
        recreateXmesh();
      }
      sol = getXmeshnative();    
    } else {
      if (xmeshes.get(xmeshes.size() - 1).getXmesh() == null) {
        recreateXmesh(xmeshes.size() - 1);
      }
      sol = xmeshes.get(xmeshes.size() - 1);
    }
    return sol;
  }

  /**
   * Accepts indices 0 through size-1; with 2 solutions, 0 and 1 pass while -1 or 2 throw. The
   * entry is read again after a rebuild because reconstructModel(int) replaces it in the list.
   */
  XMeshNative fetchXmesh(int i) {
    XMeshNative sol = null;
    EList<XMeshNative> xmeshes = getXmeshnativeGen();
    if((i<xmeshes.size())&&(i>=0)) {
      if (xmeshes.get(i).getXmesh() == null) {
        recreateXmesh(i);
      }
      sol = xmeshes.get(i);
    } else {
      throw new FlException("Internal_error_in_savepoint:_getXmesh(int i)");
    }
    return sol;
  }

  /**
   * Does nothing when the parent model has no save-point model under this tag. With exactly one
   * tag array, it first points the study's mesh setting at that array. It then reruns mesh
   * extension, reusing the current solution's dof version, and stores the result in the single
   * slot. Any failure is wrapped in an FlException with a prepended message, and
   * finishMultiphysics is then skipped.
   */
  void reconstructModel(){
    Model oldModel = getModel().getSavePointModel(getTag());
    if(oldModel != null){
      try{
        StudyFeature std = ModelInternalUtil.getAnalysisFeature(oldModel, getStudy());
        if(std != null){
          if(getMeshes().size() == 1){
            std.set("mesh",getMeshes().get(0));
          }
        }
        // The fifth flag is true when multiphysics is pending, when its data was cleared, or when
        // there is no client manager; the indexed rebuild below always passes true.
        XMeshNative newXMeshNative = (XMeshNative) ((ModelImpl) oldModel).runMeshextend(
          getTag(), getStudy(), false, false, isNeedsMultiphysics()||isClearedMultiphysicsData()||
          (ClientServerUtil.getClientManager()==null), null, isSplitComplex(), 
          getXmeshnative().getDofVersion());
        setXmeshnative(newXMeshNative);
      }
      catch(Throwable t){
        FlException e = new FlException(t);
        e.prependMessage("Old_model_cannot_be_reconstructed._Do_Clear_Solution_to_expunge");
        throw e;
      }
      finishMultiphysics();
    }
  }

  /**
   * Indexed form: it always sets the study's mesh to the i-th tag array and replaces entry i in
   * place with the rebuilt solution.
   */
  void reconstructModel(int i){
    Model oldModel = getModel().getSavePointModel(getTag());    
    if(oldModel != null){
      try{
        StudyFeature std = ModelInternalUtil.getAnalysisFeature(oldModel, getStudy());
        if(std != null){
            std.set("mesh",getMeshes().get(i));
        }
        XMeshNative newXMeshNative = (XMeshNative) ((ModelImpl) oldModel).runMeshextend(
          getTag(), getStudy(), false, false, true, null, isSplitComplex(),
          getXmeshnativeGen().get(i).getDofVersion());
        getXmeshnativeGen().set(i, newXMeshNative);
      }
      catch(Throwable t){
        FlException e = new FlException(t);
        e.prependMessage("Old_model_cannot_be_reconstructed._Do_Clear_Solution_to_expunge");
        throw e;
      }
      finishMultiphysics();
    }
  }

  /**
   * Runs pending multiphysics first, then looks up the saved model through the container's model;
   * the container must be a ModelEntity for the cast to succeed.
   */
  Model resolveSavedModel() {
    runMultiphysics();
    return ((ModelEntity)getContainer()).getModel().getSavePointModel(getTag());
  }

  /**
   * The flag reset must come before getSavedModel, which re-enters runMultiphysics. The variable
   * data left by multiphysics in the saved model is cleared in every case. Marking the data
   * cleared and removing derived entities happen only without a connected client manager.
   */
  private void finishMultiphysics() {
    setNeedsMultiphysics(false);
    getSavedModel().physics().getVarData().clearInSavePointModelAfterMultiphysics();
    ClientManager cm = ClientServerUtil.getClientManager();
    if((cm == null)||(!cm.isConnected())){  
      // Only mark as cleared when every solution still has its xmesh
      for (XMeshNative xnat : getXmeshnativeGen()) {
        if (xnat.getXmesh() == null) {
          return;
        }
      }
      setClearedMultiphysicsData(true);
      ((ModelImpl) getSavedModel()).removeDerivedEntities(false);
    }
  }

}
