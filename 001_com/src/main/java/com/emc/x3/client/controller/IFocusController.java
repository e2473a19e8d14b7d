package com.emc.x3.client.controller;

/**
 * Interface for managing module focus status
 *
 */
public interface IFocusController
{
   /**
    * Method to define what a Presenter should do to manage focus changes
    */
   void subscribeToFocus();
   
   /**
    * Method to publish module focus to others
    */
   void publishToFocus(String moduleName);

   /**
    * Method to do when a Presenter gets the focus
    */
   void getFocus(String moduleName);

   /**
    * Method to do when a Presenter loses the focus
    */
   void loseFocus();

}
