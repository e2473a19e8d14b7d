package com.emc.x3.client.dialog.builder;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Bean for JSO Values
 */
public class LabelledJSOValueBean extends LabelledValueBean
{

   private static final String JS_OBJECT = "JSO";

   /**
    * @param label label
    * @param value value
    */
   public LabelledJSOValueBean(String label, String value)
   {
      this(label, value, null);
   }

   /**
    * @param label label
    * @param value value
    * @param jsObject A JSO object (can be null)
    */
   public LabelledJSOValueBean(String label, String value, JavaScriptObject jsObject)
   {
      // The object is stored in the model under the "JSO" key. Null is stored too, and
      // getJavaScriptObject then returns null.
      super(label, value);
      set(JS_OBJECT, jsObject);
   }

   /**
    * @return the javascriptobject
    */
   public JavaScriptObject getJavaScriptObject()
   {
      return (JavaScriptObject) get(JS_OBJECT);
   }

}
