/* Stand-in for Eclipse CDO's ISessionManager (CDO is not served by Maven Central): the sessions open on a repository. */
package org.eclipse.emf.cdo.server;

import org.eclipse.net4j.util.container.IContainer;

public interface ISessionManager extends IContainer<ISession>
{
}
