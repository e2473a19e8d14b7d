/*
 * Checked base exception for client errors, created empty, wrapping a cause, or with a message.
 */
package com.emc.x3.client.common.exceptions;

public class X3ClientException extends Exception {

   private static final long serialVersionUID = -5696304383128269987L;

   public X3ClientException() {
   }

   public X3ClientException(Exception e) {
      super(e);
   }

   public X3ClientException(String msg) {
      super(msg);
   }
}
