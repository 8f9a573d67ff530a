/*
 * Stands in for a server manager where no server or repository exists. Resource lookups yield null
 * or false, and commit, load/save waits and transaction clearing do nothing. Event tasks run at
 * once on the caller's thread. isRunningJob reports true.
 */
package com.zentaria.cluster.internal;

import com.zentaria.clientserver.ServerOperations;
import com.zentaria.clientserver.util.ClientServerManagerImpl;
import com.zentaria.clientserver.util.ServerManager;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.net4j.signal.SignalProtocol;

/**
 * Server manager stub that has no resources and runs event tasks directly.
 */
public class StubServerManager extends ClientServerManagerImpl implements ServerManager
{
    @Override
    public ServerOperations getServerOperations()
    {
        return null;
    }

    @Override
    public void setServerOperations(ServerOperations serverops)
    {
    }

    @Override
    public CDOResource getResource(String uri)
    {
        return null;
    }

    @Override
    public CDOResource openResource(String uri)
    {
        return null;
    }

    @Override
    public boolean hasResource(String path)
    {
        return false;
    }

    @Override
    public CDOResource getRootResource()
    {
        return null;
    }

    @Override
    public boolean isRunningJob()
    {
        return true;
    }

    @Override
    public void reInitializeModel(EObject object)
    {
        // A null object fails here with a NullPointerException, outside the try, so it is not
        // wrapped.
        Class<? extends EObject> c = object.getClass();
        try
        {
            // Finds a public reInitialize(boolean, boolean) on the object's runtime class,
            // including inherited ones, and calls it with both flags true. A missing method or any
            // exception it throws is wrapped in a RuntimeException.
            c.getMethod("reInitialize", boolean.class, boolean.class).invoke(object, true, true);
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Error in reInitializeModel", ex);
        }
    }

    @Override
    public void submitEventTask(Runnable task)
    {
        // Runs on the calling thread, so the task has finished, or its exception has propagated,
        // before this returns.
        task.run();
    }

    @Override
    public void commit()
    {
    }

    @Override
    public CDOTransaction.Options getCDOTransactionOptions()
    {
        return null;
    }

    @Override
    public String getExistingFile(String filePath, String modelFileName, String modelFilePath)
    {
        // Returns filePath unchanged and ignores the model file name and path.
        return filePath;
    }

    @Override
    public void waitForLoadSave(SignalProtocol<?> protocol, String method, String filePath, boolean keep)
    {
    }

    @Override
    public boolean deleteRemote(String filePath)
    {
        return false;
    }

    @Override
    public void clearTransaction(String[] modelTags, String userName, boolean modelyOnly)
    {
    }


}
