/*
 * Saves a model: the optional misc saver writes first, then saveOnClient runs when the shared
 * ClientManager is connected and saveLocally otherwise, and completeSave is called last in every
 * case with whether those steps finished without throwing.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.Model;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractFileSaver extends AbstractMphFileSaveLoader {

    protected final Model model;
    protected final File file;
    private final IMphFileMiscSaver miscSaver;


    public AbstractFileSaver(Model model, File file, IMphFileMiscSaver miscSaver) {
        super();
        this.model = model;
        this.file = file;
        this.miscSaver = miscSaver;
    }


    public final void save(IProgressMonitor monitorProgress) throws IOException {
        // Stays false if any step throws, so completeSave(false) runs from the finally block while
        // the exception still propagates to the caller.
        boolean saveComplete = false;
        try {
            if (miscSaver != null) {
                miscSaver.saveMisc();
            }
            ClientManager client = ClientServerUtil.getClientManager();
            if (client != null && client.isConnected()) {
                saveOnClient(monitorProgress);
            } else {
                saveLocally(monitorProgress);
            }
            saveComplete = true;
        } finally {
            completeSave(saveComplete);
        }
    }


    protected abstract void saveOnClient(IProgressMonitor monitorProgress) throws IOException;


    protected abstract void saveLocally(IProgressMonitor monitorProgress) throws IOException;


    protected abstract void completeSave(boolean success) throws IOException;
}
