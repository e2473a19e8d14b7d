package com.emc.x3.client.controller;

/**
 * Common interface for all Menu Controller.
 * 
 */
public interface IMenuController {

}
