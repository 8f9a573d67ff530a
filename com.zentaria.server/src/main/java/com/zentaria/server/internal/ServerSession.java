/*
 * Pairs a session name with its client connection. The connection is null until setConnection is
 * called; ServerModelManager reads it through getConnection for every client request.
 */
package com.zentaria.server.internal;

import com.zentaria.server.protocol.ClientServerProtocol;

public class ServerSession {
   private String name;
   private ClientServerProtocol connection;
   
   public ServerSession(String name) {
      this.name = name;
   }
   
   public String getName() {
      return name;
   }
   
   public void setConnection(ClientServerProtocol connection) {
      this.connection = connection;
   }
   
   public ClientServerProtocol getConnection() {
      return connection;
   }
   
}
