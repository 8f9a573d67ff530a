/*
 * Resolves a diagram handler for an application mode id; the manager treats null as not handled.
 */
package com.zentaria.model.diagram;

public interface DiagramHandlerProvider {
   DiagramHandler getDiagramHandler(String applmodeId);
}
