/*
 * Builds export operations for the EXPORT type from ExportOperationID names and offers those names
 * as the allowed operations; other types get null from both methods.
 */
package com.zentaria.post;

import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.post.animation.PlotDataExport;
import com.zentaria.post.animation.PlayerOperation;
import com.zentaria.post.animation.DataExport;
import com.zentaria.post.animation.ImageExport;
import com.zentaria.post.animation.MeshExport;
import com.zentaria.post.animation.AnimationOperation;

import java.util.Locale;

public class ExportOperationProvider implements IOperationProvider {

	 @Override
	public String[] getAllowedSequenceOperations(OperationType t, com.zentaria.model.dbimodel.ModelEntityList<?> seq) {
		 // The list holds the display strings in declaration order (Animation, Data, Image1D,
		 // ...), and seq is not read.
		 return t.equals(OperationType.EXPORT) ? ExportOperationID.names() : null;
	}

 	@Override
	public IOperation create(OperationType opType, String name) {
		if (!opType.equals(OperationType.EXPORT)) return null;

        // A name such as "Image2D" upper-cases to IMAGE2D; one that matches no constant makes
        // valueOf throw rather than return null.
        final ExportOperationID id = ExportOperationID.valueOf(name.toUpperCase(Locale.ENGLISH));
        
        // All eight constants have a case, so the default branch is reached only if a constant is
        // added without one.
        switch (id) {
	        case DATA:
	        	return new DataExport(name);
	        case IMAGE3D:
	        	return new ImageExport(name, 3);
	        case IMAGE2D:
	        	return new ImageExport(name, 2);
	        case IMAGE1D:
	        	return new ImageExport(name, 1);
	        case ANIMATION:
	        	return new AnimationOperation(name);
	        case PLAYER:
	        	return new PlayerOperation(name);
	        case MESH:
	        	return new MeshExport(name);
	        case PLOT:
	        	return new PlotDataExport(name);
	        default: return null;
        }
    }

}
