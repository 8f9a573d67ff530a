/*
 * Interface for a container that creates nested object groups with an orientation, and object
 * views, each sized by an array of weights.
 */
package com.zentaria.widgets;

public interface IPerspectiveObjectGroupContainer {
   PerspectiveObjectGroupContainer createObjectGroup(String tag, CsPerspective.Orientation orientation, double[] weights);

   PerspectiveObjectViewContainer createObjectView(String tag, double[] weights);
}
