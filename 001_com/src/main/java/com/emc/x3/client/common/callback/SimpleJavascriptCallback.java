/*
 * Wraps a Java object in a plain JavaScript object whose onError, onCancel, onDone and
 * onDoneWithJsObj functions call the matching Java methods. The constructor builds that object
 * once, and getJsCallback hands it to script code, while subclasses supply error, cancel and done.
 */
package com.emc.x3.client.common.callback;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Callback exposed to JavaScript as an object forwarding to the Java methods.
 *
 */
public abstract class SimpleJavascriptCallback {

    private final JavaScriptObject jsCallback;

    protected SimpleJavascriptCallback() {
        // Built once per instance; the object holds this instance, so its functions reach this
        // instance's overrides.
        jsCallback = createCallback(this);
    }

    protected abstract void error(String message);

    protected abstract void cancel(String message);

    protected abstract void done(String message);

    /**
     * Empty by default, so an onDoneWithJsObj call does nothing unless a subclass overrides it.
     */
    protected void doneWithJsObj(JavaScriptObject jsObj) {}

    public JavaScriptObject getJsCallback() {
        return jsCallback;
    }

    private native JavaScriptObject createCallback(SimpleJavascriptCallback callback) /*-{
     return {
     onError: function(message) {
     callback.@com.emc.x3.client.common.callback.SimpleJavascriptCallback::error(Ljava/lang/String;)(message);
     },
     onCancel: function(message) {
     callback.@com.emc.x3.client.common.callback.SimpleJavascriptCallback::cancel(Ljava/lang/String;)(message);
     },
     onDone: function(message) {
     callback.@com.emc.x3.client.common.callback.SimpleJavascriptCallback::done(Ljava/lang/String;)(message);
     },
     onDoneWithJsObj: function(jsObj) {
     callback.@com.emc.x3.client.common.callback.SimpleJavascriptCallback::doneWithJsObj(Lcom/google/gwt/core/client/JavaScriptObject;)(jsObj);
     }
     };
     }-*/;
}
