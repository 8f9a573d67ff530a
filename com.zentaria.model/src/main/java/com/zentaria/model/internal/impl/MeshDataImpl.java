/*
 * Implements the mesh data of a mesh sequence: the public getters and setters read or edit a
 * native Mesh stored in the meshnative feature, either here or by forwarding the same call by name
 * to a server. Each public data method picks its route from the client manager. With no manager or
 * no connection, the work runs here on the native mesh; with a connection it becomes a server job.
 * When the manager reports the object as not writable, setters and actions run inside a modify
 * transaction that makes the same choice. Private helpers do the local work through nativeMesh(),
 * which creates an empty Mesh on first use. createMesh builds the mesh through the operation made
 * by createOperation, while clearData and the transferMesh methods drop or replace the native
 * mesh.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshData;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IMeshDataOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

/**
 * Expects to live inside a MeshSequenceImpl container, which supplies the geometry, spatial
 * dimension, feature list and mesh lock used by the methods below.
 */
public class MeshDataImpl extends PropFeatureImpl implements MeshData {
    protected MeshDataImpl() {
    }

    /**
     * Ties this object to the MESH_DATA class literal of the model package, which the generic eGet
     * and eSet calls below rely on.
     */
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_DATA;
    }

    @Override
    protected IOperation createOperation() {
        // Creates a mesh data operation under this object's operation ID and stores it with
        // setOperation before initializing it with the containing sequence and this object.
        // buildMesh later fetches it through getOperation and casts it to IMeshDataOperation, so
        // the type created here must implement that interface.
        IOperation operation = OperationManager.create(OperationType.MESHDATA, getOperationID());
        setOperation(operation);
        IMeshDataOperation meshDataOperation = (IMeshDataOperation) operation;
        meshDataOperation.initialize(getXmeshScopeDot(), this);
        return operation;
    }

    /**
     * Returns the stored native mesh, creating it on first access. When the feature is null and no
     * client manager is connected, an empty Mesh sized to the geometry's spatial dimension is
     * wrapped by the sequence and stored, so later calls return that same object. A connected
     * client gets a RuntimeException instead. After clearData sets the feature to null, the next
     * call creates a fresh empty mesh.
     */
    public MeshNative getMeshnative() {
        if (null == getMeshnativeGen()) {
            ClientManager cm = ClientServerUtil.getClientManager();
            final MeshSequenceImpl seq =  getXmeshScopeDot();
            if (cm == null || !cm.isConnected()) {
                setMeshnative(seq.createMeshNative(new Mesh(seq.getGeom().getSdim())));
            } else {
                throw new RuntimeException("Must not be called on client" );
            }
        }
        return getMeshnativeGen();
    }

    /**
     * Reads the feature with resolve set to true, so EMF resolves a proxy before returning; null
     * means no native mesh has been made yet.
     */
    public MeshNative getMeshnativeGen() {
        return (MeshNative)eGet(ModelPackage.Literals.MESH_DATA__MESHNATIVE, true);
    }

    /**
     * Stores the native mesh through EMF's generic setter; null is accepted and is how clearData
     * drops the mesh.
     */
    public void setMeshnative(MeshNative newMeshnative ) {
        eSet(ModelPackage.Literals.MESH_DATA__MESHNATIVE, newMeshnative);
    }

    public double[][] getVertex() {
        // When the cs.validate system property is set to any value and the model fails validation,
        // only a warning is logged and the call carries on; the public data methods below repeat
        // this check.
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getVertex()");
        }
        double[][] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        // With a connected manager the read becomes a server job named getVertex; the array holds
        // only the result type descriptor because the call takes no arguments.
        if (cm != null && cm.isConnected()) {
            o = (double[][])cm.runServerJob(this, "getVertex", new Object[] {
                    ModelPackage.eINSTANCE.getDoubleDblArray()
                });
        } else {
           // Local route: reads every vertex from the native mesh.
           o = checkSelectionPresent();
        }
        return o;
    }

    public double[][] getVertex(final int startIdx, final int endIdx) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getVertex()");
        }
        double[][] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            // Server job arguments follow one layout: the result type descriptor, then one type
            // descriptor per argument, then the argument values in the same order, here two ints
            // followed by the two indices.
            o = (double[][])cm.runServerJob(this, "getVertex", new Object[] {
                    ModelPackage.eINSTANCE.getDoubleDblArray(),
                    ModelPackage.eINSTANCE.getInt(),
                    ModelPackage.eINSTANCE.getInt(),
                    startIdx, endIdx
                });
        } else {
           // No bounds check is done on startIdx or endIdx here; range handling is left to the
           // native Mesh.
           o = newApiWith(startIdx, endIdx);
        }
        return o;
    }

    public int[][] getElem(final String type) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getElem()");
        }
        int[][] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            // Same layout as the vertex read: an int-array-of-arrays result, one String parameter,
            // then the type name itself.
            o = (int[][])cm.runServerJob(this, "getElem", new Object[] {
                    ModelPackage.eINSTANCE.getIntDblArray(),
                    ModelPackage.eINSTANCE.getString(),
                    type
                });
        } else {
           // Local route: returns every element of the given type.
           o = getReferenceList(type);
        }
        return o;
    }

    public int[][] getElem(final String type, final int startIdx, final int endIdx) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getElem()");
        }
        int[][] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            // Range form sends the type name and both indices, matched by String, Int and Int
            // descriptors.
            o = (int[][])cm.runServerJob(this, "getElem", new Object[] {
                    ModelPackage.eINSTANCE.getIntDblArray(),
                    ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(),
                    ModelPackage.eINSTANCE.getInt(),
                    type, startIdx, endIdx
                });
        } else {
           o = getElemRange(type, startIdx, endIdx);
        }
        return o;
    }

    public int[] getElemEntity(final String type) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getElemEntity()");
        }
        int[] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            // Entity numbers come back as a flat int array, one entry per element of the type.
            o = (int[])cm.runServerJob(this, "getElemEntity", new Object[] {
                    ModelPackage.eINSTANCE.getIntArray(),
                    ModelPackage.eINSTANCE.getString(),
                    type
                });
        } else {
           o = getReferenceContainer(type);
        }
        return o;
    }

    public int[] getElemEntity(final String type, final int startIdx, final int endIdx) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getElemEntity()");
        }
        int[] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            // Same range layout as getElem, but with an IntArray result descriptor.
            o = (int[])cm.runServerJob(this, "getElemEntity", new Object[] {
                    ModelPackage.eINSTANCE.getIntArray(),
                    ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getInt(),
                    ModelPackage.eINSTANCE.getInt(),
                    type, startIdx, endIdx
                });
        } else {
           o = getElemEntityRange(type, startIdx, endIdx);
        }
        return o;
    }

    /**
     * Replaces all vertices. A non-writable object goes through cm.modify, where a connected
     * manager still forwards the call as a server job and an unconnected one applies it to the
     * instance modify passes in. A writable, connected object sends the job directly, and with no
     * manager or no connection the change is applied here. Each route's result is cast to
     * MeshData, so a server job must return the mesh data object.
     */
    public MeshData setVertex(final double[][] vertex) {
        ClientManager cm = ClientServerUtil.getClientManager();
    	// Final alias needed because the anonymous operation below captures it; it refers to the
    	// same array as the argument.
    	final double[][] vertexCopy = vertex;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.setVertex()");
        }
        Object o = null;
        // Checked first: a non-writable object always goes through modify, even when connected, so
        // the write runs inside the manager's transaction.
        if (cm != null && !cm.isWritable(this)) {
            o = cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               // Called by modify with the instance to change; server jobs still target the
               // enclosing object through MeshDataImpl.this, while local edits go to meshData.
               public Object execute(MeshDataImpl meshData)  {
            	   Object ret = null;
                   if (cm.isConnected()) {
                       ret = cm.runServerJob(MeshDataImpl.this, "setVertex", new Object[] {
                           ModelPackage.eINSTANCE.getMeshData(),
                           ModelPackage.eINSTANCE.getDoubleDblArray(),
                           vertexCopy
                       });
                   } else {
                       ret = meshData.setAllVertices(vertexCopy);
                   }
                   return ret;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            // Writable and connected: the job is sent without a transaction, using the original
            // argument rather than the alias.
            o = cm.runServerJob(this, "setVertex", new Object[] {
                   ModelPackage.eINSTANCE.getMeshData(),
                   ModelPackage.eINSTANCE.getDoubleDblArray(),
                   vertex
            });
        } else {
           o = setAllVertices(vertex);
        }
        return (MeshData)o;
    }

    /**
     * Replaces all elements of one type with the given node lists, following the same routes as
     * setVertex; locally this becomes setAllElem, which passes index -1 to the native mesh.
     */
    public MeshData setElem(final String type,final  int nodes[][]) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String typeCopy = type;
        final int[][] nodesCopy = nodes;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.setElem()");
        }
        Object o = null;
        if (cm != null && !cm.isWritable(this)) {
            o = cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
            	   Object ret = null;
                   if (cm.isConnected()) {
                       ret = cm.runServerJob(MeshDataImpl.this, "setElem", new Object[] {
                           ModelPackage.eINSTANCE.getMeshData(),
                           ModelPackage.eINSTANCE.getString(),
                           ModelPackage.eINSTANCE.getIntDblArray(),
                           typeCopy, nodesCopy
                       });
                   } else {
                       ret = meshData.setAllElem(typeCopy, nodesCopy);
                   }
                   return ret;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "setElem", new Object[] {
               ModelPackage.eINSTANCE.getMeshData(),
               ModelPackage.eINSTANCE.getString(),
               ModelPackage.eINSTANCE.getIntDblArray(),
               type,  nodes
            });
        } else {
           o = setAllElem(type, nodes);
        }
        return (MeshData)o;
    }

    /**
     * Writes node lists at the given element index of one type. Locally setElemAt rejects a
     * negative index before touching the native mesh, so this overload cannot reach the -1 path
     * used for whole replacement.
     */
    public MeshData setElem(final String type, final int index, final int nodes[][]) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String typeCopy = type;
        final int indexCopy = index;
        final int[][] nodesCopy = nodes;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.setElem()");
        }
        Object o = null;
        if (cm != null && !cm.isWritable(this)) {
            o = cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
            	   Object ret = null;
                   if (cm.isConnected()) {
                       ret = cm.runServerJob(MeshDataImpl.this, "setElem", new Object[] {
                           ModelPackage.eINSTANCE.getMeshData(),
                           ModelPackage.eINSTANCE.getString(),
                           ModelPackage.eINSTANCE.getInt(),
                           ModelPackage.eINSTANCE.getIntDblArray(),
                           typeCopy, indexCopy, nodesCopy
                       });
                   } else {
                       ret = meshData.setElemAt(typeCopy, indexCopy, nodesCopy);
                   }
                   return ret;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "setElem", new Object[] {
               ModelPackage.eINSTANCE.getMeshData(),
               ModelPackage.eINSTANCE.getString(),
               ModelPackage.eINSTANCE.getInt(),
               ModelPackage.eINSTANCE.getIntDblArray(),
               type, index, nodes
            });
        } else {
           o = setElemAt(type, index, nodes);
        }
        return (MeshData)o;
    }

    /**
     * Replaces the entity numbers of all elements of one type; the local route passes index -1
     * through setAllElemEntity.
     */
    public MeshData setElemEntity(final String type,final  int[] entity) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String typeCopy = type;
        final int[] entityCopy = entity;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.setElemEntity()");
        }
        Object o = null;
        if (cm != null && !cm.isWritable(this)) {
            o = cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                  Object ret = null;
                  if (cm.isConnected()) {
                      ret = cm.runServerJob(MeshDataImpl.this, "setElemEntity", new Object[] {
                          ModelPackage.eINSTANCE.getMeshData(),
                          ModelPackage.eINSTANCE.getString(),
                          ModelPackage.eINSTANCE.getIntArray(),
                          typeCopy, entityCopy
                      });
                  } else {
                      ret = meshData.setAllElemEntity(typeCopy, entityCopy);
                  }
                  return ret;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "setElemEntity", new Object[] {
               ModelPackage.eINSTANCE.getMeshData(),
               ModelPackage.eINSTANCE.getString(),
               ModelPackage.eINSTANCE.getIntArray(),
               type, entity
            });
        } else {
           o = setAllElemEntity(type, entity);
        }
        return (MeshData)o;
    }

    /**
     * Index form of setElemEntity; the type, index and entity array travel as separate arguments
     * with matching String, Int and IntArray descriptors in the server job.
     */
    public MeshData setElemEntity(final String type, final int index, final int[] entity) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String typeCopy = type;
        final int indexCopy = index;
        final int[] entityCopy = entity;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.setElemEntity()");
        }
        Object o = null;
        if (cm != null && !cm.isWritable(this)) {
            o = cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                  Object ret = null;
                  if (cm.isConnected()) {
                      ret = cm.runServerJob(MeshDataImpl.this, "setElemEntity", new Object[] {
                          ModelPackage.eINSTANCE.getMeshData(),
                          ModelPackage.eINSTANCE.getString(),
                          ModelPackage.eINSTANCE.getInt(),
                          ModelPackage.eINSTANCE.getIntArray(),
                          typeCopy, indexCopy, entityCopy
                      });
                  } else {
                      ret = meshData.setElemEntityAt(typeCopy, indexCopy, entityCopy);
                  }
                  return ret;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "setElemEntity", new Object[] {
               ModelPackage.eINSTANCE.getMeshData(),
               ModelPackage.eINSTANCE.getString(),
               ModelPackage.eINSTANCE.getInt(),
               ModelPackage.eINSTANCE.getIntArray(),
               type, index, entity
            });
        } else {
           o = setElemEntityAt(type, index, entity);
        }
        return (MeshData)o;
    }

    /**
     * Writes vertices at an index. For example, setVertex(3, v) locally calls setVertexAt(3, v)
     * and then Mesh.setVertex(3, v), while setVertex(-1, v) throws Index_out_of_bounds even though
     * setVertex(v) uses -1 internally.
     */
    public MeshData setVertex(final int index, final double[][] vertex) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final int indexCopy = index;
        final double[][] vertexCopy = vertex;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.setVertex()");
        }
        Object o = null;
        if (cm != null && !cm.isWritable(this)) {
            o = cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                  Object ret = null;
                    if (cm.isConnected()) {
                       ret = cm.runServerJob(MeshDataImpl.this, "setVertex", new Object[] {
                           ModelPackage.eINSTANCE.getMeshData(),
                           ModelPackage.eINSTANCE.getInt(),
                           ModelPackage.eINSTANCE.getDoubleDblArray(),
                           indexCopy, vertexCopy
                       });
                   } else {
                        ret = meshData.setVertexAt(indexCopy, vertexCopy);
                    }
                    return ret;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "setVertex", new Object[] {
                    ModelPackage.eINSTANCE.getMeshData(),
                    ModelPackage.eINSTANCE.getInt(),
                    ModelPackage.eINSTANCE.getDoubleDblArray(),
                    index, vertex
            });
        } else {
            o = setVertexAt(index, vertex);
        }
        return (MeshData)o;
    }


    /**
     * Builds the mesh. In the transactional route a MethodCall is created before the work when
     * shouldLog is true and is logged after it. The direct server route and the local route do not
     * touch history.
     */
    public void createMesh() {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.createMesh()");
        }
        if (cm != null && !cm.isWritable(this)) {
            cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                   History hist = meshData.getModel().hist();
                   MethodCall mc = null;
                   if (hist.shouldLog()) {
                       mc = new MethodCall(MeshDataImpl.this, "createMesh");
                   }
                   if (cm.isConnected()) {
                       cm.runServerJob(MeshDataImpl.this, "createMesh", new Object[] {});
                   } else {
                       // With cluster state active, the operation is announced before the build
                       // with a copy of the model that includes its save point models. The
                       // announcement also carries the save point tags, the target object, the
                       // method name and an empty argument list.
                       if (ClusterState.isActive()) {
                           Model model = MeshDataImpl.this.getModel();
                           ClusterState.startOperation(ModelInternalUtil.copyModel(model,
                                   model.getSavePointModels()),
                               model.getSavePointTags(),
                               MeshDataImpl.this, "createMesh", new Object[] {});
                           // Any Throwable from buildMesh is caught and handed to finishOperation,
                           // so the cluster operation is closed whether the build succeeds or
                           // fails.
                           Throwable exceptionThrown = null;
                           try {
                               meshData.buildMesh();
                           } catch (Throwable t) {
                               exceptionThrown = t;
                           }
                           ClusterState.finishOperation(exceptionThrown);
                       } else {
                           meshData.buildMesh();
                       }
                   }
                   // Reached only after the work returns; if the server job or a non-cluster build
                   // throws, no history entry is written.
                   if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(mc);
                    }
                    return null;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            cm.runServerJob(this, "createMesh", new Object[] {});
        } else {
            // Same cluster wrapping as the transactional route, but with no history entry.
            if (ClusterState.isActive()) {
                Model model = getModel();
                ClusterState.startOperation(ModelInternalUtil.copyModel(model,
                        model.getSavePointModels()),
                    model.getSavePointTags(),
                    this, "createMesh", new Object[] {});
                Throwable exceptionThrown = null;
                try {
                    buildMesh();
                } catch (Throwable t) {
                    exceptionThrown = t;
                }
                ClusterState.finishOperation(exceptionThrown);
            } else {
                buildMesh();
            }
        }
    }

    /**
     * Drops the native mesh: locally collectChoiceDependents sets the meshnative feature to null,
     * and the next getMeshnative call creates a new empty Mesh. The transactional route records a
     * clearData MethodCall when history logging is on.
     */
    public void clearData() {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.clearData()");
        }
        if (cm != null && !cm.isWritable(this)) {
            cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                  History hist = meshData.getModel().hist();
                   MethodCall mc = null;
                   if (hist.shouldLog()) {
                       mc = new MethodCall(MeshDataImpl.this, "clearData");
                   }
                    if (cm.isConnected()) {
                        cm.runServerJob(MeshDataImpl.this, "clearData", new Object[] {});
                    } else {
                        meshData.collectChoiceDependents();
                    }
                   if (hist.shouldLog()) {
                       ((HistoryImpl)hist).log(mc);
                   }
                   return null;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            cm.runServerJob(this, "clearData", new Object[] {});
        } else {
            collectChoiceDependents();
        }
    }

    public int getNumElem(final String type) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getNumElem()");
        }
        // Starts from a boxed 0 and unboxes the result at the end, so both the server job and the
        // local count must yield an Integer.
        Object o = 0;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "getNumElem", new Object[] {
                    ModelPackage.eINSTANCE.getInt(),
                    ModelPackage.eINSTANCE.getString(),
                    type
                });
        } else {
           // Local count comes straight from the native mesh for that type name.
           o = countElem(type);
        }
        return ((Integer) o).intValue();
    }

    public String[] getTypes() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getTypes()");
        }
        String[] o = null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            o = (String[])cm.runServerJob(this, "getTypes", new Object[] {
                    ModelPackage.eINSTANCE.getStringArray()
                });
        } else {
           // Local route: the type names are whatever the native mesh reports.
           o = getMeshTypes();
        }
        return o;
    }

    public int getNumVertex() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.getNumVertex()");
        }
        Object o = 0;
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && cm.isConnected()) {
            o = cm.runServerJob(this, "getNumVertex", new Object[] {
                    ModelPackage.eINSTANCE.getInt()
                });
        } else {
           // Same Integer unboxing rule as getNumElem applies to this result.
           o = getNumVertices();
        }
        return ((Integer) o).intValue();
    }


      /**
       * Replaces the native mesh with a copy of the containing sequence's current mesh; locally
       * currentTag makes the copy, and the transactional route logs a transferMesh MethodCall with
       * no arguments.
       */
      public void transferMesh() {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.transferMesh()");
        }
        if (cm != null && !cm.isWritable(this)) {
            cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                  History hist = meshData.getModel().hist();
                   MethodCall mc = null;
                   if (hist.shouldLog()) {
                       mc = new MethodCall(MeshDataImpl.this, "transferMesh");
                   }
                    if (cm.isConnected()) {
                        cm.runServerJob(MeshDataImpl.this, "transferMesh", new Object[] {});
                    } else {
                        meshData.currentTag();
                    }
                   if (hist.shouldLog()) {
                       ((HistoryImpl)hist).log(mc);
                   }
                   return null;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            cm.runServerJob(this, "transferMesh", new Object[] {});
        } else {
            currentTag();
        }
    }


    /**
     * Copies the mesh of another named mesh in the model. The server job's result slot is null
     * because nothing is returned; the String descriptor and the name follow it.
     */
    public void transferMesh(final String sourceName) {
        ClientManager cm = ClientServerUtil.getClientManager();
        final String sourceNameCopy = sourceName;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
        	CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in MeshData.transferMesh()");
        }
        if (cm != null && !cm.isWritable(this)) {
            cm.modify(this, new ClientManager.TransactionalOperation<MeshDataImpl>() {
               public Object execute(MeshDataImpl meshData)  {
                  History hist = meshData.getModel().hist();
               MethodCall mc = null;
               if (hist.shouldLog()) {
                   mc = new MethodCall(MeshDataImpl.this, "transferMesh",
                       sourceNameCopy);
               }
               if (cm.isConnected()) {
                   cm.runServerJob(MeshDataImpl.this, "transferMesh", new Object[] {
                      null, ModelPackage.eINSTANCE.getString(), sourceNameCopy
                   });
               } else {
                   // Local step checks the dimension and then copies; a mismatch throws before
                   // setMeshnative, so the current native mesh stays in place.
                   meshData.hasPropertyDefined(sourceNameCopy);
               }
               if (hist.shouldLog()) {
                   ((HistoryImpl)hist).log(mc);
               }
                   return null;
               }
            });
        } else if (cm != null && cm.isConnected()) {
            cm.runServerJob(this, "transferMesh", new Object[] {
                  null, ModelPackage.eINSTANCE.getString(), sourceName
            });
        } else {
            hasPropertyDefined(sourceName);
        }
    }

    /**
     * Makes a new Mesh with the same spatial dimension as the sequence's mesh, copies the old one
     * into it with copyTo, and stores the wrapper from createMeshNative. The stored mesh is
     * therefore a different Mesh object from the one the sequence's getMesh returns.
     */
    protected void currentTag() {
        final com.zentaria.nativemph.mesh.Mesh old = getXmeshScopeDot().getMesh();
        final com.zentaria.nativemph.mesh.Mesh newMesh = new com.zentaria.nativemph.mesh.Mesh(old.getSDim());
        old.copyTo(newMesh);
        setMeshnative(getXmeshScopeDot().createMeshNative(newMesh));
    }


    /**
     * Looks up the mesh by name through the model and requires its spatial dimension to equal the
     * sequence's. For example, a source with sdim 2 against a sequence with sdim 3 throws
     * Unsupported_dimension and nothing is copied; on a match the copy proceeds as in currentTag.
     */
    protected void hasPropertyDefined(String sourceName) {
        final com.zentaria.nativemph.mesh.Mesh old = getModel().mesh(sourceName).getMesh();
        if (old.getSDim() != getXmeshScopeDot().getSDim()) {
            throw new FlException("Unsupported_dimension");
        }
        final com.zentaria.nativemph.mesh.Mesh newMesh = new com.zentaria.nativemph.mesh.Mesh(old.getSDim());
        old.copyTo(newMesh);
        setMeshnative(getXmeshScopeDot().createMeshNative(newMesh));
    }

    /**
     * Always returns null.
     */
    protected String getOwnModel(){
        return null;
    }

    private void collectChoiceDependents() {
        setMeshnative(null);
    }

    /**
     * Reads every vertex by asking for the range from 0 to the vertex count; with 8 vertices this
     * is getVertex(0, 8). Both nativeMesh() calls go through getMeshnative, so the first one may
     * create the mesh.
     */
    private double[][] checkSelectionPresent() {
        return nativeMesh().getVertex(0, nativeMesh().getNumVertex());
    }

    private double[][] newApiWith(final int startIdx, final int endIdx) {
        return nativeMesh().getVertex(startIdx, endIdx);
    }

    /**
     * Example: with 5 elements of the type, this requests getElem(type, 0, 5), the same range
     * convention getElemRange uses with caller-supplied indices.
     */
    private int[][] getReferenceList(final String type) {
        Mesh m = nativeMesh();
        int start = 0;
        return m.getElem(type, start, m.getNumElem(type));
    }

    private int[][] getElemRange(final String type, final int startIdx, final int endIdx) {
        return nativeMesh().getElem(type, startIdx, endIdx);
    }

    /**
     * Same whole-range pattern as getReferenceList, but returns the entity number of each element.
     */
    private int[] getReferenceContainer(final String type) {
        Mesh m = nativeMesh();
        final int start = 0;
        return m.getElemEntity(type, start, m.getNumElem(type));
    }

    private int[] getElemEntityRange(final String type, final int startIdx, final int endIdx) {
        return nativeMesh().getElemEntity(type, startIdx, endIdx);
    }

    /**
     * Index -1 is passed to the native setVertex for whole replacement; setVertexAt rejects
     * negatives, so within this class only this helper sends -1 for vertices.
     */
    private MeshData setAllVertices(final double[][] vertex) {
        nativeMesh().setVertex(-1, vertex);
        return this;
    }

    /**
     * Rejects negative indices with Index_out_of_bounds; zero and above pass through, and upper
     * bounds are left to the native mesh.
     */
    private MeshData setVertexAt(final int index, final double[][] vertex) {
        if (index < 0) {
            throw new FlException("Index_out_of_bounds");
        }
        nativeMesh().setVertex(index, vertex);
        return this;
    }


    /**
     * Every local read and write goes through here, and so through the lazy creation in
     * getMeshnative.
     */
    private Mesh nativeMesh() {
        return getMeshnative().getMesh();
    }

    /**
     * Whole replacement of one element type, signalled to the native mesh by index -1.
     */
    private MeshData setAllElem(final String type, final int nodes[][]) {
        nativeMesh().setElem(type, -1, nodes);
        return this;
    }

    /**
     * Whole replacement of the entity numbers of one element type, again using index -1.
     */
    private MeshData setAllElemEntity(final String type, final  int[] entity) {
        nativeMesh().setElemEntity(type, -1, entity);
        return this;
    }

    /**
     * The negative-index guard runs before the native mesh is fetched, so a rejected call never
     * triggers lazy mesh creation.
     */
    private MeshData setElemAt(final String type, final int index, final int nodes[][]) {
        if (index < 0) {
            throw new FlException("Index_out_of_bounds");
        }
        final Mesh m = nativeMesh();
        m.setElem(type, index, nodes);
        return this;
    }

    /**
     * Same guard and order as setElemAt, applied to entity numbers.
     */
    private MeshData setElemEntityAt(final String type, final int index, final int[] entity) {
        if (index < 0) {
            throw new FlException("Index_out_of_bounds");
        }
        final Mesh m = nativeMesh();
        m.setElemEntity(type, index, entity);
        return this;
    }


    /**
     * Requires isBuildUpToDate on the containing sequence, otherwise it throws the message about
     * clearing the mesh first. It then runs the geometry, clears the sequence's feature list, and
     * lets the operation from createOperation create the mesh. The mesh is locked only after
     * createMesh returns, so a failure there leaves the sequence unlocked.
     */
    private void buildMesh() {
        if (!getXmeshScopeDot().isBuildUpToDate()) {
            throw new FlException("You_need_to_clear_the_mesh_before_you_can_set_mesh_data");
        }

        getXmeshScopeDot().getGeom().run();
        getXmeshScopeDot().getFeature().clear();
        IMeshDataOperation op = (IMeshDataOperation) getOperation();
        op.createMesh(getXmeshScopeDot(), this);
        getXmeshScopeDot().setLockedMesh(true);
    }

    /**
     * This query and the two counts below read straight from the native mesh and share its lazy
     * creation.
     */
    private String[] getMeshTypes() {
        return nativeMesh().getTypes();
    }

    private int getNumVertices() {
        return nativeMesh().getNumVertex();
    }

    private int countElem(String type) {
        return nativeMesh().getNumElem(type);
    }

    /**
     * Precondition: the EMF container is a MeshSequenceImpl, otherwise the cast throws
     * ClassCastException; a null container yields null.
     */
    MeshSequenceImpl getXmeshScopeDot() {
        return (MeshSequenceImpl)this.getContainer();
    }

    /**
     * Returns null, so this object supplies no feature list of its own.
     */
    protected PropFeatureList createFeatureList() {
         return null;
    }
    
    /**
     * Left empty; the operation is built and initialized in createOperation instead.
     */
    @Override
    protected void setupOperation() {
    }

    /**
     * Also empty, so no extra step runs after initialization for mesh data.
     */
    @Override
    protected void postInitialize() {
    }
}
