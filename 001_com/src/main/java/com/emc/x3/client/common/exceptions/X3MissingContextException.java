/*
 * X3ServerException subtype whose only constructor sets a fixed message saying the session needs
 * reconnecting.
 */
package com.emc.x3.client.common.exceptions;

public class X3MissingContextException extends X3ServerException {

   private static final long serialVersionUID = 8535455679605674244L;

   public X3MissingContextException() {
      super("Missing context(s) from session, re-connection required");
   }
}
