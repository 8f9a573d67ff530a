/*
 * Defines the per-application-mode behaviour of a diagram: connecting features through numbered
 * ports, removing connections, creating hubs, reporting valid ports for a stream type, laying out
 * and cleaning up a Physics, and rebuilding a feature's parameters. DiagramEntity finds an
 * implementation through DiagramHandlerProviderManager by application mode id and calls
 * getParametersReinitialization on it.
 */
package com.zentaria.model.diagram;

import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.util.license.LicenseType;

import java.util.List;

public interface DiagramHandler {
   LicenseType[] getLicensesForDiagram();

   boolean connect(DiagramFeature first, DiagramFeature second, int firstPort, DiagramFeature connection, int connectionPort, boolean validate);

   void removeConnection(Physics physics, DiagramFeature connection);

   void diagramFeaturePostCreateInit(DiagramFeature feature);

   DiagramFeature createDiagramHub(Physics physics, double posX, double posY);

   List<String> debugDiagram(Physics physics);

   Object[][] getValidPorts(Physics physics, DiagramFeature feature, String streamType, boolean start);

   Object[][] getValidStartPort(Physics physics, String streamType, DiagramFeature feature, int port);

   Object[][] getValidEndPort(Physics physics, String streamType, DiagramFeature feature, int port);

   void cleanup(Physics physics);

   void layOut(Physics physics);

   boolean connectStreamToOtherStream(DiagramFeature first, DiagramFeature second, double x, double y, boolean validate);

   boolean doubleConnectStreamToOtherStream(DiagramFeature first, DiagramFeature second, double firstX, double firstY, double secondX, double secondY);

   String[][] getParametersReinitialization(DiagramFeature feature);

   /**
    * The three defaults describe a handler without special port behaviour: direction 0, stream
    * type "default", and no further connections reported as possible; override them where ports
    * differ.
    */
   default int getConnectionDirection(Physics physics, DiagramFeature feature, int connectionIndex) {
      return 0;
   }

   default String getConnectionStreamType(Physics physics, DiagramFeature feature, int port) {
      return "default";
   }

   default Boolean additionalConnectionsPossible(Physics physics, DiagramFeature feature, int port) {
      return false;
   }
}
