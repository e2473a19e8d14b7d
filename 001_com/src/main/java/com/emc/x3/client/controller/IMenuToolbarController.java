package com.emc.x3.client.controller;

/**
 * Interface for Menu and Toolbar handlers to update GUI from events raised by
 * menu and toolbar as buttons or combo box.
 *
 */
public interface IMenuToolbarController
{
   // ----------------------------------------------------------------------- //
   // Instance method(s).
   // ----------------------------------------------------------------------- //
   /**
    * Refresh the toolbar elements.
    */
   public void refreshToolbar();

}
