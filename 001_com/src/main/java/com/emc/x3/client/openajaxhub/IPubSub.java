package com.emc.x3.client.openajaxhub;

import com.emc.x3.constants.events.X3PubSubEvents;

/**
 * A PubSub is the client part of a messaging system (publish-souscribe). It allows to publish messages to topics (events) and to subscribe to topics.<br>
 * It intended to be instantiate and used by {@link IPubSubWidget}
 * 
 */
public interface IPubSub {

    /**
     * Subscribes to an event
     * 
     * @param event
     *            the topic to subscribe to
     * @param callback
     *            the callback to call when a message is received
     * @return the Server subscriber id generated. This id can be used to unsubscribe.
     * @throws Exception
     *             if an error occurs
     */
    String subscribe(X3PubSubEvents event, OpenAjaxCallback callback) throws Exception;

    /**
     * Subscribes to several events linked by ADI convention. First event must be the main event, <br>
     * others eventCodes of child events on additional dataNodes. I.e : NODE_SELECTED (and <br>
     * metadata eventCodes for XmlGrid linking)
     * 
     * @param events
     *            the topics to subscribe to.
     * @param callback
     *            the callback to call when a message is received
     * @return the Server subscriber id generated. This id can be used to unsubscribe.
     * @throws Exception
     *             if an error occurs
     */
    String[] subscribe(X3PubSubEvents[] events, OpenAjaxCallback callback) throws Exception;

    /**
     * Unsubscribes from an event
     * 
     * @param event
     *            The topic to unsubscribe from.
     * @throws Exception
     *             if an error occurs
     */
    void unsubscribe(X3PubSubEvents event) throws Exception;

    /**
     * Unsubscribes from several events
     * 
     * @param events
     *            The topics to unsubscribe from.
     * @throws Exception
     *             if an error occurs
     */
    void unsubscribe(X3PubSubEvents[] events) throws Exception;

    /**
     * Removes all subscribers
     * 
     * @throws Exception
     */
    void remove() throws Exception;

    /**
     * Publishes a message to several events linked by ADI convention. First event is the main event, <br>
     * others are child events on additional dataNodes. I.e : NODE_SELECTED (and <br>
     * metadata events for XmlGrid linking)
     * 
     * @param events
     * @param msg
     */
    void publish(X3PubSubEvents[] events, OpenAjaxMessage msg);

    /**
     * Publishes a message to an event
     * 
     * @param event
     * @param msg
     */
    void publish(X3PubSubEvents event, OpenAjaxMessage msg);

    /**
     * Publishes a message to several events linked by ADI convention. First event is the main event, <br>
     * others are child events on additional dataNodes. I.e : NODE_SELECTED (and <br>
     * metadata events for XmlGrid linking)
     * 
     * @param events
     * @param msg
     */
    void publish(String[] events, OpenAjaxMessage msg);

    /**
     * Publishes a message to an event
     * 
     * @param event
     * @param msg
     */
    void publish(String event, OpenAjaxMessage msg);

    /**
     * Stores a message, to allow PubSub replaying
     * 
     * @param eventCode
     * @param callback
     * @param lastOpenAjaxMsgReceived
     */
    void store(X3PubSubEvents eventCode, OpenAjaxCallback callback, OpenAjaxMessage lastOpenAjaxMsgReceived);

    /**
     * Replays all stored messages
     */
    void replay();
}
