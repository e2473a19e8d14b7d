/*
 * X3ClientException subtype created empty or wrapping a cause; it has no message constructor.
 */
package com.emc.x3.client.common.exceptions;

public class X3InterfaceBuilderException extends X3ClientException {

   private static final long serialVersionUID = -5665938877351838401L;

   public X3InterfaceBuilderException() {
   }

   public X3InterfaceBuilderException(Exception e) {
      super(e);
   }

}
