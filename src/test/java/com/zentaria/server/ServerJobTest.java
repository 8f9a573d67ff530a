/*
 * Starts a CdoServerManager in the test JVM and drives it from a Net4j/CDO client over TCP on the
 * loopback address. prepare must run before the server is built: it points user.home at a
 * temporary folder, stores user alice, and sets cs.port and cs.tport. The tests then assert that
 * the server took that port and wrote it to that file. The fields password and portFile are set by
 * prepare and read later by the same test. The cases cover a session opened and closed followed by
 * an idle exit, a port that is not a number, a cancelled password prompt with no users, and a
 * wrong password.
 */
package com.zentaria.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.clientserver.NOOPRevisionCache;
import com.zentaria.clientserver.protocol.ClientProtocol;
import com.zentaria.clientserver.protocol.CloseSessionRequest;
import com.zentaria.clientserver.protocol.OpenSessionRequest;
import com.zentaria.clientserver.util.ClientServerManager;
import com.zentaria.clientserver.util.FileUserManager;
import com.zentaria.clientserver.util.SecurityUtil;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.server.internal.CdoServerManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.emf.cdo.net4j.CDONet4jUtil;
import org.eclipse.emf.cdo.net4j.CDOSession;
import org.eclipse.emf.cdo.net4j.CDOSessionConfiguration;
import org.eclipse.net4j.Net4jUtil;
import org.eclipse.net4j.tcp.ITCPConnector;
import org.eclipse.net4j.tcp.TCPUtil;
import org.eclipse.net4j.util.container.ContainerUtil;
import org.eclipse.net4j.util.container.IManagedContainer;
import org.eclipse.net4j.util.security.PasswordCredentialsProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The compute server behind its licence check: what ServerApplication.doStart starts, driven by a client as the program's client side does. */
class ServerJobTest {

	/**
	 * The same encrypted characters are stored for alice and later sent by the client as its
	 * password string, so a login with them is expected to succeed.
	 */
	private char[] password;
	/**
	 * The file whose path goes to the server through cs.tport; the first test expects the server's
	 * port number written in it.
	 */
	private File portFile;

	/** Registers the user alice and asks for a free port; returns that port. */
	private int prepare(Path home) throws Exception {
		// Redirects the home folder so the .zentaria user file is written under the test's
		// temporary folder.
		System.setProperty("user.home", home.toString());
		password = SecurityUtil.INSTANCE.encrypt("secret".toCharArray());
		FileUserManager users = new FileUserManager(new File(home.toFile(), ".zentaria/login.properties"));
		users.activate();
		users.addUser("alice", password);
		int free;
		// Port 0 makes the operating system pick a free port; try-with-resources closes the socket
		// so the server can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			free = socket.getLocalPort();
		}
		System.setProperty("cs.port", Integer.toString(free));
		portFile = home.resolve("port.txt").toFile();
		System.setProperty("cs.tport", portFile.getPath());
		return free;
	}

	/**
	 * The Net4j, TCP and CDO factories must be registered before activate, so that getConnector
	 * and openSession can find them in this container.
	 */
	private static IManagedContainer clientContainer() {
		IManagedContainer container = ContainerUtil.createContainer();
		Net4jUtil.prepareContainer(container);
		TCPUtil.prepareContainer(container);
		CDONet4jUtil.prepareContainer(container);
		container.activate();
		return container;
	}

	private static CDOSessionConfiguration sessionConfiguration(ITCPConnector connector, String user, String password) {
		CDOSessionConfiguration configuration = CDONet4jUtil.createSessionConfiguration();
		configuration.setConnector(connector);
		configuration.setRepositoryName("repo1");
		// The credentials go as plain strings; the repository name repo1 must match a repository
		// the server offers.
		configuration.getAuthenticator().setCredentialsProvider(new PasswordCredentialsProvider(user, password));
		configuration.setRevisionCache(new NOOPRevisionCache());
		return configuration;
	}

	@Test
	void clientOpensAndClosesASessionAndTheServerThenExits(@TempDir Path home) throws Exception {
		int free = prepare(home);
		AtomicInteger exits = new AtomicInteger();
		// Counts each exitServer call and still runs the real exit, so the test can see when and
		// how often the server quits.
		ServerApplication app = new ServerApplication() {
			@Override
			public void exitServer() {
				exits.incrementAndGet();
				super.exitServer();
			}
		};
		CdoServerManager server = new CdoServerManager(app);
		ServiceManager.INSTANCE.registerService(ClientServerManager.class.getName(), server);
		int port = server.getPort();
		assertEquals(free, port);
		assertEquals(Integer.toString(port), Files.readString(portFile.toPath()).trim());

		IManagedContainer container = clientContainer();
		ITCPConnector connector = TCPUtil.getConnector(container, "127.0.0.1:" + port);
		// Waits up to 10 seconds; the test fails if no connection is made by then.
		assertTrue(connector.waitForConnection(10000L));
		CDOSession session = sessionConfiguration(connector, "alice", new String(password)).openSession();

		ClientProtocol protocol = new ClientProtocol(null, connector);
		// The first element of the reply is the session id, which getEntry and CloseSessionRequest
		// take.
		String[] info = (String[]) new OpenSessionRequest(protocol, "alice", SystemUtil.getHostName(), SystemUtil.getHostAddress(), port).send();
		assertNotNull(server.getEntry(info[0]));
		// While alice's session is open, this call must not exit, so the counter stays at zero.
		server.exitIfIdle();
		assertEquals(0, exits.get(), "the console's close is refused while a client holds the server");

		assertEquals(Boolean.TRUE, new CloseSessionRequest(protocol, info[0]).send());
		assertNull(server.getEntry(info[0]));
		protocol.close();
		session.close();
		connector.deactivate();
		container.deactivate();
		// Waits at most 250 × 20 ms, about 5 seconds, for the exit that follows the client's
		// disconnect, and stops early once it is counted.
		for (int i = 0; i < 250 && exits.get() == 0; i++)
			Thread.sleep(20);
		assertEquals(1, exits.get(), "the server exits once its last client has gone");
		// Shuts the server and its container down so the next test can start a new one.
		server.shutdown();
		server.getContainer().deactivate();
	}

	@Test
	void aPortThatIsNoNumberEndsTheLaunchersStartWithItsOwnError(@TempDir Path home) throws Exception {
		prepare(home);
		try {
			// The message is Integer.parseInt's standard text, which shows the launcher passes the
			// parser's exception on unchanged.
			NumberFormatException e = assertThrows(NumberFormatException.class, () -> ZentariaApplication.doRun(new String[] { "server", "-port", "abc" }));
			assertEquals("For input string: \"abc\"", e.getMessage());
		} finally {
			// Clears only cs.port; user.home and cs.tport stay set for later tests.
			System.clearProperty("cs.port");
		}
	}

	@Test
	void cancellingThePasswordWithNoUsersEndsTheStartWithItsError(@TempDir Path home) {
		System.setProperty("user.home", home.toString());
		// prepare is not called, so no user file exists; the prompt answers bob and the password
		// dialog returns null, as if it were cancelled.
		ServerApplication app = new ServerApplication() {
			@Override
			public String readLine(String prompt) {
				return "bob";
			}

			@Override
			public char[] getNewPassword() {
				return null;
			}
		};
		FlException e = assertThrows(FlException.class, () -> new CdoServerManager(app));
		assertEquals("Unable to get the user manager", e.getMessage());
	}

	@Test
	void aClientWithAWrongPasswordIsRefused(@TempDir Path home) throws Exception {
		prepare(home);
		CdoServerManager server = new CdoServerManager(new ServerApplication());
		ServiceManager.INSTANCE.registerService(ClientServerManager.class.getName(), server);
		IManagedContainer container = clientContainer();
		try {
			ITCPConnector connector = TCPUtil.getConnector(container, "127.0.0.1:" + server.getPort());
			assertTrue(connector.waitForConnection(10000L));
			// The server should refuse a known user with the wrong password, and the message must
			// name that user.
			Exception refused = assertThrows(Exception.class, () -> sessionConfiguration(connector, "alice", "wrong").openSession());
			assertEquals("Access denied for user alice", refused.getMessage());
		} finally {
			// Runs even when an assertion fails, so the client, the server and its port are always
			// released.
			container.deactivate();
			server.shutdown();
			server.getContainer().deactivate();
		}
	}
}
