/* Stand-in for Eclipse CDO's IStore (CDO is not served by Maven Central): where a repository keeps its resources. */
package org.eclipse.emf.cdo.server;

public interface IStore
{
}
