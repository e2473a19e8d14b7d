package com.emc.x3.client.services;

/**
 * The base asynchronous service interface that asynchronous service 
 * interfaces extend
 */
public interface BaseServiceAsync {}
