/*
 * Runs the server side of the client/server application. doStart registers the connection manager
 * and model manager as services and checks out a server license. It then prints the listening port
 * and blocks on exitLock until exitAllowed becomes true. A daemon console thread waits for the
 * close command and calls exitIfIdle. exitServer decides whether exit is allowed and wakes the
 * waiting thread. An error in the console thread is kept in failure and rethrown when the wait
 * ends.
 */
package com.zentaria.server;

import com.zentaria.clientserver.util.ClientServerManager;
import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.clientserver.util.SecurityUtil;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.model.util.IModelManager;
import com.zentaria.server.internal.CdoServerManager;
import com.zentaria.server.internal.CsPlugin;
import com.zentaria.server.internal.LineReader;
import com.zentaria.server.internal.ServerModelManager;
import com.zentaria.util.application.ZentariaApplication;
import com.zentaria.util.application.CsBaseApplication;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ServerApplication extends CsBaseApplication
{
  private CdoServerManager clientServer;
  /**
   * Volatile because doStart, the console thread and callers of exitServer read or write it from
   * different threads; doStart returns only once it is true.
   */
  private volatile boolean exitAllowed = false;
  /**
   * True only while the console thread handles a close command; exitServer reads it so that a
   * console close allows exit even when cs.multi is on.
   */
  private volatile boolean exitRequested = false;
  /**
   * Set by the console thread on any error and rethrown by doStart after the wait; exitServer
   * resets it to null.
   */
  private RuntimeException failure = null;
  /**
   * Created lazily on the first readLine and then reused, so input already buffered is kept
   * between calls.
   */
  private BufferedReader consoleReader = null;

  // a lock for notifying when to exit
  private final Object exitLock = new int[0];

  /**
   * Builds the option text in the given StringWriter and prints it; closing the PrintWriter
   * flushes it before toString is read.
   */
  public void doDisplayHelp(StringWriter stringWriter)
  {
    PrintWriter writer = new PrintWriter(stringWriter);
    writer.println("Server options:");
    writer.println();
    writer.println("   -user <username>             The user name");
    writer.println("   -port <port>                 The server port");
    writer.println("   -passwd <reset/nostore>      Resets the password (reset) or resets without storing (nostore)");
    writer.println("   -multi <on/{off}>            Accept repeated client connections");
    writer.println("   -silent                      Do not listen to standard input");
    writer.println("   -login <{info}/force/never>  Ask for login information. 'info' means that only missing information is asked for");
    writer.println("   -graphics                    Display graphics on server");
    writer.println();
    writer.println("Example:");
    writer.println();
    writer.println("   zentaria server -port " + Integer.toString(2036));
    writer.println();

    writer.close();

    System.out.println(stringWriter.toString());
  }

  @Override
  protected Object doStart(String[] args) throws Exception
  {

    // Both service registrations below need this manager, and doStop relies on the field being
    // set.
    clientServer = new CdoServerManager(this);

    ServiceManager.INSTANCE.registerService(ClientServerManager.class.getName(), clientServer);
    ServiceManager.INSTANCE.registerService(IModelManager.class.getName(), new ServerModelManager(clientServer));

    System.setProperty("cs.client", Boolean.toString(false));

    LicenseManager.checkOut(LicenseType.SERVER);

    // CAD kernels start only when cs.initcad is exactly on.
    if ("on".equals(System.getProperty("cs.initcad", "")))
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Starting cad kernels");
      com.zentaria.nativemph.cad.CadKernels.load();
      com.zentaria.nativemph.cad.CadKernels.start();
      CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Done starting cad kernels");
    }

    String message = "X_started_listening_on_port_Y#" + FlVersion.currentVersionLongString() + "#" + clientServer.getPort();
    System.out.println(FlLocale.getString(message));

    if (System.getProperty("cs.testrun") == null && System.getProperty("cs.silent") == null)
    {
      System.out.println(FlLocale.getString("Use_the_console_command_X_to_exit_the_application#close"));
    }

    // A first argument of thinclient or matlab, in any case, runs the application in this process;
    // afterwards exit is allowed at once unless cs.multi is on.
    if (args != null && args.length > 0)
    {
      if (args[0].equalsIgnoreCase("thinclient"))
      {
        ZentariaApplication.doRun(args);
        exitAllowed = !"on".equals(System.getProperty("cs.multi", "off"));
      }
      else if (args[0].equalsIgnoreCase("matlab"))
      {
        ZentariaApplication.doRun(args);
        exitAllowed = !"on".equals(System.getProperty("cs.multi", "off"));
      }
    }

    if (System.getProperty("cs.testrun") == null && System.getProperty("cs.silent") == null)
    {
      Thread thread = new Thread()
      {
        @Override
        public void run()
        {
          try
          {
            // After a refused close the outer loop starts again, so the console keeps accepting
            // commands until exit is allowed.
            while (!exitAllowed)
            {
              String line;
              // Any line other than close is ignored; a null line means end of input, and the
              // thread stops without allowing exit.
              while (!"close".equalsIgnoreCase(line = readLine("")))
              {
                // wait for the close command
                if (line == null)
                {
                  return;
                }
              }
              // exitRequested is raised around exitIfIdle so that exitServer, if invoked during
              // that call, sets exitAllowed regardless of cs.multi.
              exitRequested = true;
              clientServer.exitIfIdle();
              // If exit is still not allowed, the flag is cleared and the connected client's user
              // name is reported.
              if (!exitAllowed)
              {
                exitRequested = false;
                System.out.println("Exit not allowed. A client with username '" + clientServer.getUserName()
                + "' is connected to the server.");
              }
            }
          }
          catch (Throwable ex)
          {
            failure = new RuntimeException(ex);
          }
        }
      };
      thread.setDaemon(true);
      thread.start();
    }

    // exitAllowed is checked again after every wake-up, so interrupts and spurious wake-ups do not
    // end the wait.
    synchronized (exitLock)
    {
      // wait until it is allowed to exit
      while (!exitAllowed)
      {
        try
        {
          exitLock.wait();
        }
        catch (InterruptedException iex)
        {
          // continue
        }
      }
    }

    if (failure != null)
      throw failure;

    return null;
  }

  @Override
  protected void doStop()
  {
    clientServer.shutdown();
  }

  /**
   * Prints the prompt without a newline and returns the next input line, or null at end of stream.
   */
  public String readLine(String prompt) throws IOException
  {
    System.out.print(prompt);
    if (consoleReader == null)
    {
      InputStreamReader isr = new InputStreamReader(System.in);
      consoleReader = new BufferedReader(isr);
    }
    return consoleReader.readLine();
  }

  /**
   * Fails at once when cs.login is never. An empty or null entry asks for the password again. A
   * non-empty entry is followed by a confirmation, and the encrypted forms are compared. For
   * example, abc then abd restarts at Password, while abc then abc returns the encrypted value.
   */
  public char[] getNewPassword() throws IOException
  {

    if ("never".equalsIgnoreCase(System.getProperty("cs.login")))
    {
      throw new FlException("Cannot_find_login_information");
    }

    char[] password = null;
    for (;;)
    {
      if (password == null || password.length == 0)
      {
        password = readEncryptedPassword("Password: ");
      }
      else
      {
        char[] confirm = readEncryptedPassword("Confirm password: ");
        if (Arrays.equals(password, confirm))
        {
          return password;
        }
        password = null;
      }
    }
  }

  /**
   * Uses the system console when available and otherwise falls back to LineReader. A non-empty
   * result is encrypted and the plain characters are overwritten with zeros; null or empty input
   * is returned unchanged.
   */
  private char[] readEncryptedPassword(String prompt) throws IOException
  {
    char[] password = readConsolePassword(prompt);
    if (password == null)
    {
      password = LineReader.readLine(System.in, prompt);
    }
    if (password != null && password.length != 0)
    {
      char[] encrypted = SecurityUtil.INSTANCE.encrypt(password);
      Arrays.fill(password, (char)0);
      return encrypted;
    }
    return password;
  }

  @SuppressWarnings("nls")
  private char[] readConsolePassword(String prompt)
  {
    try
    {
      // Reflective lookup failures yield null, which makes the caller fall back to LineReader.
      Method console = System.class.getMethod("console");
      if (console == null)
      {
        return null;
      }

      // System.console returns null when the JVM has no interactive console, for example when
      // input is redirected.
      Object consoleInstance = console.invoke(null);
      if (consoleInstance == null)
      {
        return null;
      }

      Method readPassword = consoleInstance.getClass().getMethod("readPassword");
      if (readPassword == null)
      {
        return null;
      }

      System.out.print(prompt);
      return (char[]) readPassword.invoke(consoleInstance);
    }
    catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException
        | InvocationTargetException ex)
    {
      return null;
    }
  }

  /**
   * Exit is allowed when a console close is in progress or cs.multi is not on; otherwise doStart
   * keeps waiting after it is woken. notifyAll must run while holding exitLock.
   */
  public void exitServer()
  {
    failure = null;
    exitAllowed = exitRequested || !"on".equals(System.getProperty("cs.multi", "off"));
    synchronized (exitLock)
    {
      exitLock.notifyAll();
    }
  }

}
