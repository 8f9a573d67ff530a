package com.zentaria.model.clientserver;

import java.io.IOException;
import java.net.ServerSocket;

public class ClientServerUtil {

  /**
   * A non-instantiatable class for finding the next available port
   */
  private ClientServerUtil() {

  }

  /**
   * Searches for the next available port number, starting from basePort
   */
  public static int getNextAvailablePortNumber(int basePort) {
    // A port counts as available when a ServerSocket can bind to it. That socket is closed at
    // once, before the number is returned.
    int portNum = basePort;
    boolean available = false;
    while ( !available) {
      ServerSocket ss = null;
      try {
        // Look for a port starting from the base_port
        ss = new ServerSocket(portNum);
        ss.close();
        ss = null;
        available = true;
      } catch (IOException ioe) {
        // Any IOException moves the search on to the next port number.
        portNum++;
      }
    }
    return portNum;
  }

}
