/*
 * GWT ClientBundle of workflow task action icons for acquire, approve, reject, delegate and abort,
 * each read from the workflow images folder and returned as an ImageResource.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Interface d'accès aux icônes du widget d'aperçu des tâches
 * 
 */
public interface TaskOverviewWidgetIcon extends ClientBundle {

   @Source("com/emc/x3/client/resources/images/workflow/d2_task_pending_16.png")
   ImageResource acquireTask();  
   
   @Source("com/emc/x3/client/resources/images/workflow/d2_task_accepted_16.png")
   ImageResource approve();
   
   @Source("com/emc/x3/client/resources/images/workflow/d2_task_rejected.png")
   ImageResource reject();
   
   @Source("com/emc/x3/client/resources/images/workflow/d2_task_delegated_16.png")
   ImageResource delegate();
   
   /**
    * The abort image is a GIF, unlike the PNGs above, so a replacement file must keep the .gif
    * name or the path must change with it.
    */
   @Source("com/emc/x3/client/resources/images/workflow/d2_aborted_workflow_16.gif")
   ImageResource abort();
}
