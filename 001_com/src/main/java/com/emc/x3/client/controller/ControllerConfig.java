package com.emc.x3.client.controller;

import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 * Interface used to provide controller related configuration
 * 
 */
public interface ControllerConfig
{
   /**
    * Initializes the RPC Gadget
    *
    * @param serviceDefTarget the service def target
    * @return true, if successful
    */
   public boolean initRPCGadget(ServiceDefTarget serviceDefTarget);
}
