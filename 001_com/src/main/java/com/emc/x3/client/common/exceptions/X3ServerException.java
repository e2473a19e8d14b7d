package com.emc.x3.client.common.exceptions;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Implements IsSerializable so GWT RPC can carry it to the client. The name, detailedStack and
 * cleanMessage fields stay null until their setters are called.
 */
public class X3ServerException extends Exception implements IsSerializable {

   private static final long serialVersionUID = -5696304383128269987L;

   private String            name;
   private String            detailedStack;
   private String            cleanMessage;

   /**
    * GWT RPC serialization needs this no-argument constructor.
    */
   public X3ServerException() {
   }

   /**
    * Copies the cause's message as this exception's message. A null e throws NullPointerException
    * here.
    */
   public X3ServerException(Exception e) {
      super(e.getMessage(), e);
   }

   public X3ServerException(String msg) {
      super(msg);
   }

   /**
    * @return the name
    */
   public String getName() {
      return name;
   }

   /**
    * @return the stack
    */
   public String getDetailedStack() {
      return detailedStack;
   }

   /**
    * @return the cleanMessage
    */
   public String getCleanMessage() {
      return cleanMessage;
   }

   /**
    * @param name
    *            the name to set
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * @param stack
    *            the stack to set
    */
   public void setDetailedStack(String stack) {
      this.detailedStack = stack;
   }

   /**
    * @param cleanMessage
    *            the cleanMessage to set
    */
   public void setCleanMessage(String cleanMessage) {
      this.cleanMessage = cleanMessage;
   }
}
