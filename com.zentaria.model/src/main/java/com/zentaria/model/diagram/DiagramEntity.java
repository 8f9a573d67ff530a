/*
 * Exposes a DiagramFeature as a DiagramBlock by storing the block's name, parameter matrix, port
 * names and connections as named values on the feature, so edits made through the block interface
 * land on the feature. Parameter reinitialization is not stored locally: it is delegated to the
 * diagram handler registered for the application mode of the Physics that contains the feature.
 */
package com.zentaria.model.diagram;

import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.util.renderer.DiagramBlock;

public class DiagramEntity implements DiagramBlock {
   private final DiagramFeature feature;

   public DiagramEntity(DiagramFeature feature) {
      this.feature = feature;
   }

   @Override
   public String getName() {
      return this.feature.getString("name");
   }

   @Override
   public void setParameters(String[][] parameters) {
      this.feature.set("parameters", parameters);
   }

   @Override
   public String[][] getParameters() {
      return this.feature.getStringMatrix("parameters");
   }

   @Override
   public void setPortNames(String[] portNames) {
      this.feature.set("portNames", portNames);
   }

   @Override
   public String[] getConnections() {
      return this.feature.getStringArray("connections");
   }

   @Override
   public void setConnections(String[] connections) {
      this.feature.set("connections", connections);
   }

   @Override
   public String[][] getParametersReinitialization() {
      // The Physics is taken to be the feature's third container upward; the cast throws if that
      // ancestor is of another type.
      String appl = ((Physics)this.feature.getContainer().getContainer().getContainer()).getApplmodeID();
      DiagramHandler diagramHandler = DiagramHandlerProviderManager.getDiagramHandler(appl);
      if (diagramHandler == null) {
         throw new RuntimeException("Internal_error");
      } else {
         return diagramHandler.getParametersReinitialization(this.feature);
      }
   }
}
