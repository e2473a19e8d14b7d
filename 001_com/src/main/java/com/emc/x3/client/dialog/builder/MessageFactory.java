/*
 * Builds GXT message boxes (alert, confirm, prompt, confirm with a checkbox, and a session alert),
 * either from direct calls or from an XML node whose name and attributes choose the dialog kind.
 * Each creator fills in the title, message and icon, then sets the box type and buttons. It then
 * calls customizeMessageBox to set the size, wire the Enter key and register callbacks. Most
 * creators then show the box and finally call applyStyle, which colours the dialog from the
 * instance skin or the static default skin. When the node carries event and publish attributes, a
 * publisher listener turns the clicked button into attributes and publishes them through the
 * pub/sub controller. Every box also publishes a global hide event when it closes, unless the
 * static preventHideMessageEvent flag is set.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.emc.x3.client.common.utils.HtmlUtils;
import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.common.utils.StyleUtils;
import com.emc.x3.client.common.utils.XmlUtils;
import com.emc.x3.client.controller.IPubSubController;
import com.emc.x3.client.controller.PubSubController;
import com.emc.x3.client.openajaxhub.OpenAjaxMessage;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.client.window.X3Window;
import com.emc.x3.constants.events.X3PubSubEvents;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.core.XDOM;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SSBMessageBoxEvent;
import com.extjs.gxt.ui.client.util.KeyNav;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.util.TextMetrics;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.MessageBox.MessageBoxType;
import com.extjs.gxt.ui.client.widget.SSBMessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.google.gwt.user.client.Element;
import com.google.gwt.xml.client.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * getInstance() gives a shared instance with no uid, while the public constructor gives further
 * instances tagged by a uid. The skin is held per instance; the default skin and the labels bundle
 * are static and shared.
 */
public class MessageFactory implements XmlDialogConstants {
	
	// Log to handle log access
	//
	private static final Logger LOG = Logger.getLogger(MessageFactory.class.getName());
	
	/**
	 * Resolved once at class load; supplies the fallback titles, the localized cancel label
	 * compared during Tab handling, and the heading of the log window.
	 */
	private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(MessageFactory.class.getName(), "DialogMessages");

	/**
	 * Icon style values that computeIcon hands to MessageBox.setIcon for the edit and hyperlink
	 * keys; EDIT is also the result for a null icon.
	 */
	public static String EDIT = "ext-mb-prompt";
	public static String HYPERLINK = "ext-mb-hyperlink";
	/**
	 * Logical icon keys that computeIcon maps to icon styles; callers and the XML dispatcher pass
	 * these rather than raw styles.
	 */
	public static String ICON_HYPERLINK = "IconHyperlink";
	public static String ICON_FAILURE = "IconFailure";
	public static String ICON_WARNING = "IconWarning";
	public static String ICON_EDIT = "IconEdit";
	public static String ICON_CONFIRM = "IconConfirm";
	public static String ICON_INFO = "IconInfo";
	
	/**
	 * Key under which the BeforeHide listener in createConfirmDialogWithCheckbox stores the
	 * checkbox state, as a Boolean, on the clicked button; callbacks that run afterwards can read
	 * it back with getData on that button.
	 */
	public static String CHECKBOXSTATE = "_checkboxstate_";
	
	// Factory
	//
	private static MessageFactory singleton;
	
	/**
	 * Used only by toString to tell instances apart; it is null for the shared instance.
	 */
	private final String uidFactory;
	
	/**
	 * Per-instance skin; when it is null, applyStyle falls back to DEFAULT_SKIN.
	 */
	private X3Skin skin;
	
	private static X3Skin DEFAULT_SKIN;
	
	
	/**
	 * Creates the shared instance lazily with a null uid on the first call and returns that same
	 * object on every later call.
	 */
	public static synchronized MessageFactory getInstance() {
		if (singleton == null) {
			synchronized(MessageFactory.class) {
				singleton = new MessageFactory(null);
			}
		}
		return singleton;
	}
	
	/**
	 * @param uid creates another instance with this uid
	 */
	public MessageFactory(String uid) {
		this.uidFactory = uid;
	}
	
	/**
	 * Static, so it applies to every instance that has no skin of its own, including ones created
	 * before this call.
	 */
	public static void setDefaultSkin(X3Skin skinDefault) {
	  DEFAULT_SKIN = skinDefault;
	}

	public void setSkin(X3Skin skin) {
		this.skin = skin;
	}
	
	/**
	 * Sets the dialog id, then paints the background only when a skin is available, and registers
	 * a Resize listener that caps the dialog size. Creators call this after show(), so the dialog
	 * element exists when the gradient branch reaches window.el(). Each call adds another
	 * listener, so styling the same box twice resizes it twice per event.
	 */
	public void applyStyle(MessageBox box) {
		
		// Obtain the dialog from the specified message box
		//
		final Dialog window = box.getDialog();

		window.setId("x3-message-box");
		
	  // Use the user skin, or the default skin if none is set
    //
		X3Skin skin = this.skin != null ? this.skin : DEFAULT_SKIN;
		
		if (skin != null && window != null) {
		  
	    // Apply background
	    //
	    if (skin.isSkinDialogBackgroundWhite()) {
	      // A totally white background is forced
	      window.setStyleAttribute("background-color","#FFFFFF");
	    } else {
	      // A null or unrecognised background type leaves the background untouched; the type is
	      // compared ignoring case, so "Single" also matches.
	      if (skin.getSkinBackgroundColorType() != null) {
	        if (skin.getSkinBackgroundColorType().equalsIgnoreCase("single")) {
	          // If texture was previously set, remove it
            if (!UserAgentUtils.isIE()) {
              // ...except for IE
              window.setStyleAttribute("background","none");
            }
	          // Set color and remove gradient if set
	          window.setStyleAttribute("background-color",StyleUtils.fixColorCode(skin.getSkinBackgroundColor()));
	          window.setStyleAttribute("filter","none");
	          // If color is dark, set font color to white
	          if (StyleUtils.isDarkColor(StyleUtils.fixColorCode(skin.getSkinBackgroundColor()))) {
	            // Only a dark colour changes the text colour; a light colour leaves whatever text
	            // colour is already in place.
	            window.setStyleAttribute("color","#FFFFFF");
	          }
	        } else if (skin.getSkinBackgroundColorType().equalsIgnoreCase("gradient")) {
	          // Set the start color, then the gradient
	          window.setStyleAttribute("background-color", StyleUtils.fixColorCode(skin.getSkinBackgroundGradientStart()));
	          // The gradient is drawn on the dialog's element, and the text colour is chosen by
	          // contrast with the start colour alone, not the end colour.
	          StyleUtils.setVerticalGradient(window.el(), skin);
	          window.setStyleAttribute("color",StyleUtils.computeBlackOrWhiteContrast(StyleUtils.fixColorCode(skin.getSkinBackgroundGradientStart()))); 
	        } else if (skin.getSkinBackgroundColorType().equalsIgnoreCase("textured")) {
	          // Set texture and remove color if set
	          window.setStyleAttribute("background","url(data:"+skin.getSkinBackgroundTexture().getMime()+";base64,"+skin.getSkinBackgroundTexture().getDataString()+") #FFFFFF");
	         }
	        }
		    }
	
	    // If dialog size is bigger than screen size, set size to 80% of viewport size
	    //
	    final Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
	      
	      // Example: with a 1000x700 viewport the caps are 800x560, so a 900x400 dialog is resized
	      // to 800x400. A 600x300 dialog keeps its size but is still re-centred.
	      @Override
	      public void handleEvent(MessageBoxEvent be) {

	        int width = window.getWidth(false);
	        int height = window.getHeight(false);
	        int maxWidth = (int) (XDOM.getViewportWidth() * 0.8);
	        int widthToResize = width < maxWidth ? width : maxWidth;
	        int maxHeight = (int) (XDOM.getViewportHeight() * 0.8);
	        int heightToResize = height < maxHeight ? height : maxHeight;
	        if (width != widthToResize || height != heightToResize) {
	          window.setSize(widthToResize, heightToResize);
	        }
	        window.center();
	        
	      }
	    };
	    box.addListener(Events.Resize, listener);
	    
		}
	}
	
  /**
   * Same styling and resize capping as the MessageBox overload, applied to an SSBMessageBox and
   * its event type.
   */
  public void applyStyle(final SSBMessageBox box) {
    
    // Obtain the dialog from the specified message box
    //
    final Dialog window = box.getDialog();

    window.setId("x3-message-box");
    
    // Use the user skin, or the default skin if none is set
    //
    X3Skin skin = this.skin != null ? this.skin : DEFAULT_SKIN;
    
    if (skin != null && window != null) {
      
      // Apply background
      //
      if (skin.isSkinDialogBackgroundWhite()) {
        // A totally white background is forced
        window.setStyleAttribute("background-color","#FFFFFF");
      } else {
        if (skin.getSkinBackgroundColorType() != null) {
          if (skin.getSkinBackgroundColorType().equalsIgnoreCase("single")) {
            // If texture was previously set, remove it
            if (!UserAgentUtils.isIE()) {
              // ...except for IE
              window.setStyleAttribute("background","none");
            }
            // Set color and remove gradient if set
            window.setStyleAttribute("background-color",StyleUtils.fixColorCode(skin.getSkinBackgroundColor()));
            window.setStyleAttribute("filter","none");
            // If color is dark, set font color to white
            if (StyleUtils.isDarkColor(StyleUtils.fixColorCode(skin.getSkinBackgroundColor()))) {
              window.setStyleAttribute("color","#FFFFFF");
            }
          } else if (skin.getSkinBackgroundColorType().equalsIgnoreCase("gradient")) {
            // Set the start color, then the gradient
            window.setStyleAttribute("background-color", StyleUtils.fixColorCode(skin.getSkinBackgroundGradientStart()));
            StyleUtils.setVerticalGradient(window.el(), skin);
            window.setStyleAttribute("color",StyleUtils.computeBlackOrWhiteContrast(StyleUtils.fixColorCode(skin.getSkinBackgroundGradientStart()))); 
          } else if (skin.getSkinBackgroundColorType().equalsIgnoreCase("textured")) {
            // Set texture and remove color if set
            window.setStyleAttribute("background","url(data:"+skin.getSkinBackgroundTexture().getMime()+";base64,"+skin.getSkinBackgroundTexture().getDataString()+") #FFFFFF");
           }
          }
        }
  
      // If dialog size is bigger than screen size, set size to 80% of viewport size
      //
      final Listener<SSBMessageBoxEvent> listener = new Listener<SSBMessageBoxEvent>() {
        
        @Override
        public void handleEvent(SSBMessageBoxEvent be) {
          
          int width = window.getWidth(false);
          int height = window.getHeight(false);
          int maxWidth = (int) (XDOM.getViewportWidth() * 0.8);
          int widthToResize = width < maxWidth ? width : maxWidth;
          int maxHeight = (int) (XDOM.getViewportHeight() * 0.8);
          int heightToResize = height < maxHeight ? height : maxHeight;
          if (width != widthToResize || height != heightToResize) {
            window.setSize(widthToResize, heightToResize);
          }
          window.center();
          
        }
      };
      box.addListener(Events.Resize, listener);
      
    }
  }
	
	/**
	 * Sizes come from the node's width and height attributes rather than from the viewport.
	 */
	public MessageBox createMessageBox(final Node node, final Listener<MessageBoxEvent> callback, final IPubSubController publisher) {
		return createMessageBox(node, callback, publisher, false);
	}
	
	/**
	 * Returns the shown box, or null when nothing is displayed: an unknown node name, a silent
	 * failure, a failure lacking a title or message, or a success without a message. A size of -1
	 * keeps the dialog's default size. Width and height are parsed with Integer.parseInt, so a
	 * non-numeric attribute throws NumberFormatException.
	 */
	public MessageBox createMessageBox(final Node node, final Listener<MessageBoxEvent> callback, final IPubSubController publisher, final boolean useMaxSize) {
		
		final String nodeName = node.getNodeName();
		final String sTitle = XmlUtils.getAttribute(node, "title");
		final String sMessage = XmlUtils.getAttribute(node, "message");
		final String sDetails = XmlUtils.getAttribute(node, "details");
		
		String sWidth;
		String sHeight;
		int iWidth = -1;
		int iHeight = -1;
		if (useMaxSize) {
			iWidth = XDOM.getViewportWidth();
			iHeight = XDOM.getViewportHeight();
		} else {
			sWidth = XmlUtils.getAttribute(node, "width");
			if (sWidth != null) {
				iWidth = Integer.parseInt(sWidth);
			}
			sHeight = XmlUtils.getAttribute(node, "height");
			if (sHeight != null) {
				iHeight = Integer.parseInt(sHeight);
			}
		}
		
       // The debug attribute is logged at SEVERE before anything is shown. The warning attribute
       // switches the icon from failure to warning.
       if (nodeName.equals("failure")) {

        String sDebug = XmlUtils.getAttribute(node, "debug");
        if (sDebug != null) {
         LOG.log(Level.SEVERE,sDebug);
        }
        boolean isWarning = XmlUtils.getBooleanAttribute(node,"warning");
        String sIcon = isWarning ? ICON_WARNING : ICON_FAILURE;
        // A failure alert gets only the caller's callback and no publisher listener. A message of
        // exactly "silent" shows nothing but still publishes the node's events, with no attributes
        // added.
        if (sTitle != null && sMessage != null && !sMessage.equals("silent")) {
         return createAlertDialog(sTitle, sMessage, sDetails, sIcon, iWidth, iHeight, null,callback);
        } else if (sMessage != null && sMessage.equals("silent")) {
         sendMessage(node, publisher, null);
        }
        
       } else if (nodeName.equals("confirm") || nodeName.equals("question")) {
        String sMode = XmlUtils.getAttribute(node, "mode");
        return createConfirmDialog(sTitle, sMessage, sMode, iWidth, iHeight, callback, getPublisherListener(node,publisher));
       
       } else if (nodeName.equals("prompt")) {
        // The default_value attribute prefills the field and is_memo selects a multi-line area. No
        // mode is passed, so the buttons are OK and Cancel.
        String sValue = XmlUtils.getAttribute(node, "default_value");
        boolean isMemo = XmlUtils.getBooleanAttribute(node, "is_memo");
        return createPromptDialog(sTitle, sMessage, sValue, ICON_EDIT, isMemo, null, iWidth, iHeight, callback, getPublisherListener(node,publisher));
        
       } else if (nodeName.equals("success")) {
        // A missing title is allowed here, because createAlertDialogEx falls back to the localized
        // warning title.
        if (sMessage != null) {
         
         boolean isWarning = XmlUtils.getBooleanAttribute(node, "warning");
         String sIcon = isWarning ? ICON_WARNING : ICON_INFO;
         return createAlertDialog(sTitle, sMessage, sDetails, sIcon, iWidth, iHeight, null,callback);
         
         
        }
       }

       return null;
	}
	
	
	
	/**
	 * Returns null unless the event and publish attributes are both non-empty and a publisher is
	 * given. The listener maps the clicked button to attributes and then publishes them. For
	 * example, CONFIRM with yes adds confirm=true and answer=yes, while CONFIRM with ok adds only
	 * confirm=true. PROMPT with ok and a value of "abc" adds prompt_result=abc. Any other button,
	 * such as cancel, still publishes with an empty list, and boxes of other types publish
	 * nothing.
	 */
	public static Listener<MessageBoxEvent> getPublisherListener(final Node node, final IPubSubController publisher) {
		final String sEvent = XmlUtils.getAttribute(node, "event");
		final String sPublish = XmlUtils.getAttribute(node, "publish");
		
		if (!StringUtils.isNullOrEmpty(sEvent) && !StringUtils.isNullOrEmpty(sPublish) && publisher != null) {
			
			Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
				@Override
				public void handleEvent(MessageBoxEvent be) {
           
       MessageBoxType type = be.getMessageBox().getType();
       
       if (MessageBoxType.CONFIRM.equals(type) || MessageBoxType.PROMPT.equals(type) ||
           MessageBoxType.MULTIPROMPT.equals(type) || MessageBoxType.ALERT.equals(type)) {
        
        String buttonId = be.getButtonClicked().getItemId();
        
        List<Attribute> attributesToAdd = new ArrayList<Attribute>();
        
        if ("yes".equals(buttonId) || "ok".equals(buttonId) || "no".equals(buttonId)) {
         // An ALERT reaching this branch with ok adds no attributes but is still published below.
         if (!MessageBoxType.PROMPT.equals(type) && !MessageBoxType.MULTIPROMPT.equals(type)) {
          if (MessageBoxType.CONFIRM.equals(type)) {
           attributesToAdd.add(AttributeUtils.createAttribute("confirm", true));
           if("yes".equals(buttonId) || "no".equals(buttonId)) {
            attributesToAdd.add(AttributeUtils.createAttribute("answer", buttonId));
           }
          }
         // Type.PROMPT or Type.MULTIPROMPT
         } else {
          // Only ok carries the typed value; yes or no on a prompt publishes no prompt_result.
          if (buttonId.equals("ok")) {
           String sValue = be.getValue();
           if (sValue != null) {
            attributesToAdd.add(AttributeUtils.createAttribute("prompt_result", sValue));
           }
          }
         }
       }
       
       // The event and publish attributes are read again inside sendMessage rather than taken from
       // the values checked above.
       sendMessage(node,publisher,attributesToAdd);
      }
     }
     };
     return listener;
    }
    
    return null;
	}
  
  private static void sendMessage(Node node,IPubSubController publisher,List<Attribute> attributesToAdd) {
   String sEvent = XmlUtils.getAttribute(node, "event");
   String sPublish = XmlUtils.getAttribute(node, "publish");
   
   if (publisher != null && !StringUtils.isNullOrEmpty(sEvent) && !StringUtils.isNullOrEmpty(sPublish)) {
      
    // Lists to recover multiple publisher
    //
    ArrayList<String> eventList = new ArrayList<String>();
    ArrayList<String> messageList = new ArrayList<String>();
    if (sEvent.contains("\u00AC")) {
     String[] events = sEvent.split("\u00AC");
     String[] messages = sPublish.split("\u00AC");
     int count = events.length <= messages.length ? events.length : messages.length;
     for (int i = 0; i < count; i++) {
      String event = XmlUtils.getAttribute(node, events[i]);
      String message = XmlUtils.getAttribute(node, messages[i]);
      if (event != null && message != null) {
       eventList.add(event);
       messageList.add(message);
      }
     }
    } else {
     eventList.add(sEvent);
     messageList.add(sPublish);
    }
    
    // Publish
    //
    for (int i = 0; i < eventList.size() && i < messageList.size(); i++) {
        OpenAjaxMessage oam = publisher.createOpenAjaxMessage(messageList.get(i));
        oam.addParameters(attributesToAdd);
        publisher.publish(eventList.get(i), oam);
    }
   }
  }
  
  /**
   * An empty or null title falls back to the generic localized title; a null message leaves the
   * box message unset. An icon that matches none of the ICON_ keys reaches setIcon unchanged.
   */
  private static MessageBox createMessageBox(String sTitle, String sMessage, String sIcon) {
   MessageBox box = new MessageBox();
   if (sTitle == null || sTitle.length() == 0) {
    sTitle = labelsBundle.getString("messageTitle");
   }
   box.setTitleHtml(sTitle);
   if (sMessage != null) {
    box.setMessage(sMessage);
   }
   box.setIcon(computeIcon(sIcon));
   return box;
  }
  
  private static SSBMessageBox createSSBMessageBox(String sTitle, String sMessage, String sIcon) {
   SSBMessageBox box = new SSBMessageBox();
   if (sTitle == null || sTitle.length() == 0) {
    sTitle = labelsBundle.getString("messageTitle");
   }
   box.setTitleHtml(sTitle);
   if (sMessage != null) {
    box.setMessage(sMessage);
   }
   box.setIcon(computeIcon(sIcon));
   return box;
  }
  
  /**
   * Works like customizeMessageBox, but without the Tab key handling. A width or height of -1
   * keeps the default size. Callbacks fire in registration order: the caller's listener, then the
   * publishing listener, then the hide notification.
   */
  private static void customizeSSBMessageBox(final SSBMessageBox box, int iWidth, int iHeight, 
                                         final Listener<SSBMessageBoxEvent> listener, final Listener<SSBMessageBoxEvent> listenerPublishing) {
   
   final Dialog dialog = box.getDialog();
   if (iWidth != -1) {
    dialog.setWidth(iWidth);
   }
   if (iHeight != -1) {
    dialog.setHeight(iHeight);
   }
   dialog.setPlain(false);
   dialog.setShadow(false);
   
   // Attach a KeyListener on textbox so we can validate by pressing enter
   //
   dialog.addListener(Events.Render, new Listener<BaseEvent>() {
    @Override
    public void handleEvent(BaseEvent e) {
     if (box.getTextBox() != null) {
      box.getTextBox().addKeyListener(new KeyListener() {
       public void handleEvent(ComponentEvent ce) {
        if (ce.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
         ce.stopEvent();
         List<Component> buttons = dialog.getButtonBar().getItems();
         if (buttons != null && !buttons.isEmpty()) {
          Button defaultButton = (Button) buttons.get(0);
          dialog.hide(defaultButton);
         }
        }
       }
      });
     }
    }
   });
   
   if (listener != null) {
    box.addCallback(listener);
   }
    
   if (listenerPublishing != null) {
    box.addCallback(listenerPublishing);
   }
   
   // Notify that the dialog was hidden
   //
   box.addCallback(new Listener<SSBMessageBoxEvent>() {
    @Override
    public void handleEvent(SSBMessageBoxEvent mbe) {
     publishMessageOnHide();
    }
   });
   
  }
  
  /**
   * Publishes a global dialog-hide event with an empty message body. The shared instance's class
   * name is added as the oam_classname parameter.
   */
  protected static void publishMessageOnHide() {
     if (!preventHideMessageEvent) {
      // Publish hide popup message
      IPubSubController controller = PubSubController.getInstance();
      OpenAjaxMessage oam = controller.createOpenAjaxMessage("");
      oam.setGlobal(true);
      oam.setParameter("oam_classname",singleton.getClass().getName());
      controller.publish(X3PubSubEvents.D2_EVENT_DIALOG_HIDE,oam);
     }
  }
  
  /**
   * Static and shared by every box; while it is true, no box publishes the hide event, so whoever
   * sets it has to clear it.
   */
  public static boolean preventHideMessageEvent = false;
  /**
   * Same sizing, Enter handling and callback order as customizeSSBMessageBox, plus Tab handling on
   * the dialog.
   */
  private static void customizeMessageBox(final MessageBox box,int iWidth,int iHeight,final Listener<MessageBoxEvent> listener, final Listener<MessageBoxEvent> listenerPublishing) {

   final Dialog dialog = box.getDialog();
   if (iWidth != -1) {
    dialog.setWidth(iWidth);
   }
   if (iHeight != -1) {
    dialog.setHeight(iHeight);
   }
   dialog.setPlain(false);
   dialog.setShadow(false);
   
   // Keep the tab focus inside the dialog
   //
   KeyNav<ComponentEvent> nav = new KeyNav<ComponentEvent>(dialog) {

    @Override
    public void onTab(ComponentEvent ce) {
     
     LOG.fine(ce.getKeyCode()+"");

     if (ce.getKeyCode() == KeyboardEvents.Tab.getEventCode() ) {

      Object o =  HtmlUtils.getActiveElement();
      String cancelString = labelsBundle.getString("cancel");
      if (o instanceof com.google.gwt.user.client.Element) {

       com.google.gwt.user.client.Element child = (com.google.gwt.user.client.Element) o;

       if (child.getInnerHTML().equals(cancelString) && !ce.isShiftKey()) {
        ce.preventDefault();
       } else if (ce.isShiftKey() && child.getTagName().equals("INPUT")) {
        ce.preventDefault();
       }
      }
     }
    }
   };

   // Attach a KeyListener on textbox so we can validate by pressing enter
   //
   dialog.addListener(Events.Render, new Listener<BaseEvent>() {
    @Override
    public void handleEvent(BaseEvent e) {
     if (box.getTextBox() != null) {
      box.getTextBox().addKeyListener(new KeyListener() {
       public void handleEvent(ComponentEvent ce) {
        if (ce.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
         ce.stopEvent();
         List<Component> buttons = dialog.getButtonBar().getItems();
         if (buttons != null && !buttons.isEmpty()) {
          Button defaultButton = (Button) buttons.get(0);
          dialog.hide(defaultButton);
         }
        }
       }
      });
     }
    }
   });
   
   if (listener != null) {
    box.addCallback(listener);
   }
    
   if (listenerPublishing != null) {
    box.addCallback(listenerPublishing);
   }
   
   // Notify that the dialog was hidden
   //
   box.addCallback(new Listener<MessageBoxEvent>() {
    @Override
    public void handleEvent(MessageBoxEvent mbe) {
     publishMessageOnHide();
    }
   });

  }
  
  /**
   * Uses the full viewport size, or -1 to keep the default size.
   */
  public MessageBox createConfirmDialog(String sTitle, String sMessage, String sMode, boolean useMaxSize, Listener<MessageBoxEvent> listener, Listener<MessageBoxEvent> listenerPublishing) {
   if (useMaxSize) {
    return createConfirmDialog(sTitle, sMessage, sMode, XDOM.getViewportWidth(), XDOM.getViewportHeight(), listener,listenerPublishing);
   } else {
    return createConfirmDialog(sTitle, sMessage, sMode, -1, -1, listener,listenerPublishing);
   }
  }
  
  /**
   * Mode mapping: null or YES_NO gives yesno, YES_NO_CANCEL gives yesnocancel, and OK_CANCEL gives
   * okcancel. Any other string is passed to setButtons as a raw button spec. Callbacks and size
   * are set before show(), and styling comes after it, once the dialog element exists.
   */
  public MessageBox createConfirmDialog(String sTitle, String sMessage, String sMode, int iWidth, int iHeight, Listener<MessageBoxEvent> listener, Listener<MessageBoxEvent> listenerPublishing) {
   
   if (sTitle == null || sTitle.length() == 0) {
    sTitle = labelsBundle.getString("messageConfirmTitle");
   }
   MessageBox box = createMessageBox(sTitle, sMessage, MessageBox.QUESTION);
   box.setType(MessageBoxType.CONFIRM);
   if (sMode == null) {
    box.setButtons("yesno");
   } else {
    if (sMode.equals("YES_NO_CANCEL")) {
     box.setButtons("yesnocancel");
    } else if (sMode.equals("YES_NO")) {
     box.setButtons("yesno");
    } else if (sMode.equals("OK_CANCEL")) {
     box.setButtons("okcancel");
    } else {
     box.setButtons(sMode);
    }
   }
    
   customizeMessageBox(box,iWidth,iHeight,listener,listenerPublishing);
   
   box.show();
   
   // Apply skin
   //
   applyStyle(box);
   
   return box;
  }
  
  /**
   * JSNI read of the DOM checked property of the given element.
   */
  private static native boolean getChecked(com.google.gwt.dom.client.Element element) /*-{
      return element.checked;
  }-*/;

  /**
   * Builds the same confirm dialog as createConfirmDialog, but with a warning icon and a checkbox
   * labelled cbLabel appended to the body.
   */
  public MessageBox createConfirmDialogWithCheckbox(String sTitle, String sMessage, String sMode, final String cbLabel
    , int iWidth, int iHeight, Listener<MessageBoxEvent> listener, Listener<MessageBoxEvent> listenerPublishing) {

   if (sTitle == null || sTitle.length() == 0) {
    sTitle = labelsBundle.getString("messageConfirmTitle");
   }

   // getDialog is called several times: by customizeMessageBox, applyStyle and the BeforeHide
   // listener. Each call adds another Render listener, and the injected flag keeps the checkbox
   // markup from being appended more than once.
   final MessageBox box = new MessageBox(){
    boolean injected = false;
    @Override
    public Dialog getDialog() {

     final Dialog dlg = super.getDialog();

     dlg.addListener(Events.Render , new Listener<ComponentEvent>() {

      @Override
      public void handleEvent(ComponentEvent be) {

       if (!injected) {
        // Inject the checkbox into the dialog body once
        //
        injected = true;
        String html = dlg.getBody().getInnerHtml();
        html += "<div class=\"x3-confirm-ckbox\"><input type=\"checkbox\"><span>"+cbLabel+"</span></div>";

        dlg.getBody().setInnerHtml(html);
       }
      }
     });
     return dlg;
    }
   };
   // Runs before the callbacks. It takes the first input element in the dialog body as the
   // checkbox, defaulting to false when there is none, and records its state on the clicked
   // button.
   box.addListener(Events.BeforeHide, new Listener<MessageBoxEvent>() {

    @Override
    public void handleEvent(MessageBoxEvent be) {

     Button btn = be.getButtonClicked();

     // Get checkbox state
     com.google.gwt.dom.client.Element checkbox = (com.google.gwt.dom.client.Element) box.getDialog().getBody().dom.getElementsByTagName("input").getItem(0);
     
     boolean isChecked = false;
     
     if (checkbox != null) {
       isChecked = MessageFactory.getChecked(checkbox);
     }
     
     // Attach data to previously clicked button
     btn.setData(CHECKBOXSTATE, isChecked);
    }
   });

   if (sTitle == null || sTitle.length() == 0) {
    sTitle = labelsBundle.getString("messageTitle");
   }
   box.setTitleHtml(sTitle);
   if (sMessage != null) {
    box.setMessage(sMessage);
   }
   box.setIcon(computeIcon(ICON_WARNING));

   box.setType(MessageBoxType.CONFIRM);
   if (sMode == null) {
    box.setButtons("yesno");
   } else {
    if (sMode.equals("YES_NO_CANCEL")) {
     box.setButtons("yesnocancel");
    } else if (sMode.equals("YES_NO")) {
     box.setButtons("yesno");
    } else if (sMode.equals("OK_CANCEL")) {
     box.setButtons("okcancel");
    } else {
     box.setButtons(sMode);
    }
   }
   customizeMessageBox(box,iWidth,iHeight,listener,listenerPublishing);
   box.show();
   applyStyle(box);
   return box;
  }
  
  /**
   * Uses the full viewport size, or -1 to keep the default size.
   */
  public MessageBox createAlertDialogEx(String sTitle, String sMessage, String sDetails, String sIcon, boolean useMaxSize, Throwable caught, Listener<MessageBoxEvent> listener, boolean fatal) {
    if (useMaxSize) {
     return createAlertDialogEx(sTitle, sMessage, sDetails, sIcon, XDOM.getViewportWidth(), XDOM.getViewportHeight(), caught, listener, fatal);
    } else {
     return createAlertDialogEx(sTitle, sMessage, sDetails, sIcon, -1, -1, caught, listener, fatal);
    }
  }
  
  /**
   * A fatal alert gets no buttons, so it can only be closed through the close tool, and that is
   * enabled only when FINER logging is on. Text details win over the throwable. Details are
   * attached after show() because they look up the icon node in the rendered DOM.
   */
  public MessageBox createAlertDialogEx(String sTitle, String sMessage, String sDetails, String sIcon, int iWidth, int iHeight, Throwable caught, Listener<MessageBoxEvent> listener, boolean fatal) {
   
   String sDlgTitle = ((sTitle != null && sTitle.length() != 0) ? sTitle : labelsBundle.getString("messageWarningTitle"));
   MessageBox box = createMessageBox(sDlgTitle, sMessage, sIcon);
   box.setType(MessageBoxType.ALERT);
   box.setButtons(fatal ? "" : "ok");
   
   // Allow closing the box when fine logging is enabled
   //
   if (LOG.isLoggable(Level.FINER)) {
    box.setClosable(true);
   }
   
   customizeMessageBox(box,iWidth,iHeight,listener, null);
   
   box.show();
   
   if (!StringUtils.isNullOrEmpty(sDetails)) {
    addDetailsToMessageBox(box, sDetails);
   } else if (caught != null) {
    addDetailsToMessageBox(box, caught);
   }
   
   // Apply skin
   //
   applyStyle(box);
   
   return box;
  }
  
  /**
   * Yes/no alert whose close tool is disabled, styled but returned without being shown, so the
   * caller must show it.
   */
  public SSBMessageBox createSessionAlertDialog(String sTitle, String sMessage, String sIcon, int iWidth, int iHeight, Throwable caught, Listener<SSBMessageBoxEvent> listener, boolean fatal) {
   
   String sDlgTitle = ((sTitle != null && sTitle.length() != 0) ? sTitle : labelsBundle.getString("messageWarningTitle"));
   SSBMessageBox box = createSSBMessageBox(sDlgTitle, sMessage, sIcon);
   box.setType(SSBMessageBox.SSBMessageBoxType.ALERT);
   box.setButtons("yesno");
   
   customizeSSBMessageBox(box,iWidth,iHeight,listener, null);
   
   // Disable closable from x icon
   //
   box.setClosable(false);
   
   // Apply skin
   //
   applyStyle(box);
   
   return box;
  }
  
  /**
   * Non-fatal alert with an OK button.
   */
  public MessageBox createAlertDialog(String sTitle, String sMessage, String sDetails, String sIcon, int iWidth, int iHeight, Throwable caught, Listener<MessageBoxEvent> listener) {
   return createAlertDialogEx(sTitle, sMessage, sDetails, sIcon, iWidth, iHeight, caught, listener, false);
  }
  
	/**
	 * Keeps the given size, since useMaxSize is false, and leaves the text area enabled.
	 */
	public MessageBox createPromptDialog(String sTitle, String sMessage, String value, String sIcon, boolean isMemo, String sMode, int iWidth, int iHeight,
			Listener<MessageBoxEvent> listener, Listener<MessageBoxEvent> listenerPublishing) {
    return createPromptDialog(sTitle, sMessage, value, sIcon, isMemo, sMode, iWidth, iHeight, listener, listenerPublishing, false);
	}
  
  /**
   * Leaves the text area enabled.
   */
  public MessageBox createPromptDialog(String sTitle, String sMessage, String value, String sIcon, boolean isMemo, String sMode, int iWidth, int iHeight,
      final Listener<MessageBoxEvent> listener, Listener<MessageBoxEvent> listenerPublishing, boolean useMaxSize) {
    return createPromptDialog(sTitle, sMessage, value, sIcon, isMemo, sMode, iWidth, iHeight, listener, listenerPublishing, useMaxSize, true);
  }
  
  /**
   * Without a mode, the buttons are OK and Cancel. Once the dialog is rendered, the icon is set
   * again, the field is narrowed by 50px and the value is filled in. textAreaEnabled only takes
   * effect for a memo with a non-null value.
   */
  public MessageBox createPromptDialog(String sTitle, String sMessage, String value, String sIcon, boolean isMemo, String sMode, int iWidth, int iHeight,
      final Listener<MessageBoxEvent> listener, Listener<MessageBoxEvent> listenerPublishing, boolean useMaxSize, boolean textAreaEnabled) {
	   
   if (sTitle == null || sTitle.length() == 0) {
    sTitle = labelsBundle.getString("messagePromptTitle");
   }
   
   // Create the dlg.
   //
   MessageBox box = createMessageBox(sTitle, sMessage, sIcon);
   box.setType(isMemo ? MessageBoxType.MULTIPROMPT : MessageBoxType.PROMPT);
   if (sMode == null) {
    box.setButtons("okcancel");
   } else {
    box.setButtons(sMode);
   }
   
   // Adjust TextArea Size to fit the MessageBox.
   //
   if(isMemo && iHeight > 175) {
    box.setDefaultTextHeight(iHeight - 150);
   }
   
   if (useMaxSize) {
    iWidth = XDOM.getViewportWidth();
    iHeight = XDOM.getViewportHeight();
   }
   
   customizeMessageBox(box, iWidth, iHeight, listener, listenerPublishing);
   box.show();
   
   // Make sure the box is rendered so that we can manipulate it...
   //
   if (box.getDialog().isRendered()) {
    
    box.setIcon(computeIcon(sIcon));
    if (isMemo) {
     box.getTextArea().setWidth(box.getTextArea().getWidth() - 50);
    } else {
     box.getTextBox().setWidth(box.getTextBox().getWidth() - 50);
    }
    
    if (value != null) {
     if(isMemo) {
      box.getTextArea().setValue(value);
      box.getTextArea().setEnabled(textAreaEnabled);
     } else {
      box.getTextBox().setValue(value);
     }
    }
   }

   applyStyle(box);
   
   return box;
   
  }
  
  /**
   * A null icon gives the edit style. For example, ICON_FAILURE maps to MessageBox.ERROR, and any
   * unknown string is returned unchanged as a raw style.
   */
  private static String computeIcon(String sIcon) {
   if (sIcon != null) {
    if (sIcon.equals(ICON_WARNING)) {
     return MessageBox.WARNING;
    }
    if (sIcon.equals(ICON_INFO)) {
     return MessageBox.INFO;
    }
    if (sIcon.equals(ICON_CONFIRM)) {
     return MessageBox.QUESTION;
    }
    if (sIcon.equals(ICON_FAILURE)) {
     return MessageBox.ERROR;
    }
    if (sIcon.equals(ICON_HYPERLINK)) {
     return HYPERLINK;
    }
    if (sIcon.equals(ICON_EDIT)) {
     return EDIT;
    }
    return sIcon;
   } else {
    return EDIT;
   }
  }
  
  /**
   * This method fits the size of the message box to fit to a given list of messages
   * 
   * @param mbox a message box to resize
   * @param messages the list of messages to fit with
   */
  public static void fitMessageContent(MessageBox mbox, List<String> messages) {
   // Does nothing for a null or unrendered box or an empty list. Height is the larger of the
   // current height and 20px per message plus 60, so 5 messages give at least 160. Width is the
   // larger of the minimum width and the widest message, measured in the message element's font,
   // plus 100.
   if (mbox != null && mbox.getDialog().isRendered() && !messages.isEmpty()) {
    int msgWidth = mbox.getMinWidth();
    int msgHeight = 0;
    
    Dialog dialog = mbox.getDialog();
    msgHeight = Math.max(dialog.getHeight(), (int) (messages.size() * 20) + 60);
    
    El body = new El(dialog.getElement("body"));
    
    // Takes the message element as the first child of the body's second child node, which is where
    // the message text sits in this dialog body.
    Element contentEl = (Element) body.dom.getChildNodes().getItem(1).cast();
    Element messageEl = (Element) contentEl.getFirstChild().cast();
    
    TextMetrics.get().bind(messageEl);
    
    for (String message : messages) {
     msgWidth = Math.max(msgWidth, TextMetrics.get().getWidth(message) + 100);
    }
    
    dialog.setSize(msgWidth, msgHeight);
   }
  }
  
  /**
   * The icon tooltip shows the throwable's toString. On double-click, a server exception's
   * detailed stack is preferred, with an HTML rendering of the exception as the fallback when that
   * is null.
   */
  private static void addDetailsToMessageBox(MessageBox messageBox, final Throwable details) {
   El iconNode = messageBox.getDialog().el().selectNode(".ext-mb-icon");
   iconNode.setTitle(details.toString());
   
    // Double-click shows a window with the details, if there are any
    messageBox.addListener(Events.OnDoubleClick, new Listener<MessageBoxEvent>() {
     @Override
     public void handleEvent(MessageBoxEvent be) {
      String detailsHtml = null;
      if (details instanceof X3ServerException) {
       detailsHtml = ((X3ServerException) details).getDetailedStack();
      }
      if (detailsHtml == null) {
       detailsHtml = StringUtils.exceptionToHTMLString(details);
      }
      if (!StringUtils.isNullOrEmpty(detailsHtml)) {
       displayLogWindow(detailsHtml);
      }
     }
    });
  }
  
  /**
   * The raw details string becomes the icon tooltip and, on double-click, the log window content.
   */
  private static void addDetailsToMessageBox(MessageBox messageBox, final String details) {
   El iconNode = messageBox.getDialog().el().selectNode(".ext-mb-icon");
   iconNode.setTitle(details);
   
    // Double-click shows a window with the details, if there are any
    messageBox.addListener(Events.OnDoubleClick, new Listener<MessageBoxEvent>() {
     @Override
     public void handleEvent(MessageBoxEvent be) {
      if (!StringUtils.isNullOrEmpty(details)) {
       displayLogWindow(details);
      }
     }
    });
  }
  
  /**
   * Builds an 800x600 modal, resizable window with the details in a scrolling centre panel with
   * 15px margins. A new window is not visible yet, so it is shown and centred only when details is
   * non-null.
   */
  public static void displayLogWindow(String details) {
    Window logWindow = new X3Window(800, 600);
    logWindow.setClosable(true);
    logWindow.setHeaderVisible(true);
    logWindow.setModal(true);
    logWindow.setResizable(true);
    logWindow.setPlain(false);
    logWindow.setShadow(true);
    logWindow.setHeadingHtml(labelsBundle.getString("messageInfoTitle"));
    logWindow.setLayout(new BorderLayout());
    BorderLayoutData borderLayoutData = new BorderLayoutData(Style.LayoutRegion.CENTER);
    borderLayoutData.setMargins(new Margins(15));
    ContentPanel cp = new ContentPanel();
    cp.setHeaderVisible(false);
    cp.addText(details);
    cp.setScrollMode(Style.Scroll.AUTO);
    logWindow.add(cp, borderLayoutData);
    logWindow.layout(true);

    if (!logWindow.isVisible() && (details != null)) {
        logWindow.show();
        logWindow.center();
    }
  }

  /**
   * Appends "-uid" when the instance was created with a uid, for example "...-main" for a uid of
   * "main".
   */
  @Override
  public String toString() {
    return super.toString()+((uidFactory != null) ? "-"+uidFactory : "");
  }
  
}
