package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.d2_allowed_files.AllowedFiles;
import com.emc.x3.client.common.callback.FilterCallback;
import com.emc.x3.client.dialog.custom.X3FileListField;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.TriggerField;
import com.extjs.gxt.ui.client.widget.grid.filters.Filter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.SSBStringFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.google.gwt.user.client.Timer;

import java.util.List;

/**
 * Static helpers for filter text fields, file name and size checks, and upload error messages.
 */
public class FieldUtils
{
	/**
	 * Looked up once when the class loads; getInvalidFilesMessage reads all of its texts from this
	 * bundle.
	 */
	protected static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(X3FileListField.class.getName(), "CreateConstantMessages");

	private static final int FILTER_TRIGGER_CHANGE_DELAY_MILLISECONDS = 1000; // 1 second

	/**
	 * The delay timer, the trigger click and Enter all call back only when the value differs from
	 * the field's original value, which serves as the last value sent, so one value is never sent
	 * twice in a row.
	 */
	public static void addServerFilterListeners(final TriggerField<String> triggerField, final FilterCallback filterCallback, final boolean addTriggerClickListener)
	{
		// Logic that ensures the server side filter will be activated after the user changes filter text box.
	    // We will wait 1 second, just in case the user wants to type more letters and we don't want to send a call for every letter.
		// We also need to check that the filter has changed, because the enter click may happen after a short delay time.
	    final Timer changeTimer = new Timer()
		{
		    @Override
		    public void run()
		    {
		    	String value = triggerField.getValue();
		    	// A null original value means nothing was sent yet, so the first run always calls
		    	// back, even with a null value.
		    	if (triggerField.getOriginalValue() == null || !triggerField.getOriginalValue().equals(value))
		    	{
		    		triggerField.setOriginalValue(value);
		    		filterCallback.onFilterChanged(value);
		    	}
		    }
		};

		if (addTriggerClickListener)
		{
			triggerField.addListener(Events.TriggerClick, new Listener<FieldEvent>()
			{
				@Override
				public void handleEvent(FieldEvent event)
				{
					// Applying at once cancels any pending delayed run.
					changeTimer.cancel();

			    	String value = triggerField.getValue();
			    	if (triggerField.getOriginalValue() == null || !triggerField.getOriginalValue().equals(value))
			    	{
			    		triggerField.setOriginalValue(value);
			    		filterCallback.onFilterChanged(value);
			    	}
				}
			});
		}

		// Add special key listener to the trigger field that will run the selected command as soon as the user clicks Enter
		triggerField.addListener(Events.SpecialKey, new Listener<FieldEvent>()
		{
			@Override
			public void handleEvent(FieldEvent event)
			{
				if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode())
				{
					// Stops the event so no other handler also acts on this Enter.
					event.stopEvent();
					changeTimer.cancel();

			    	String value = triggerField.getValue();
			    	if (triggerField.getOriginalValue() == null || !triggerField.getOriginalValue().equals(value))
			    	{
			    		triggerField.setOriginalValue(value);
			    		filterCallback.onFilterChanged(value);
			    	}
				}
				else if (event.getKeyCode() == KeyboardEvents.Delete.getEventCode())
				{
					// Delete only stops bubbling, so the field still edits its text while
					// enclosing components don't receive the key.
					event.cancelBubble();
				}
			}
		});

		triggerField.addListener(Events.KeyUp, new Listener<FieldEvent>()
		{
			@Override
			public void handleEvent(FieldEvent event)
			{
				// Enter was already applied by the special key handler. Any other key restarts the
				// wait, so the callback runs 1000 ms after the last key up.
				if (event.getKeyCode() != KeyboardEvents.Enter.getEventCode())
				{
			        changeTimer.cancel();
			        changeTimer.schedule(FILTER_TRIGGER_CHANGE_DELAY_MILLISECONDS);
				}
			}
		});
	}

	// This method will prevent filters of type SSBStringFilter from reacting to the Enter key, which will apply the change.
	// We prevent that to avoid unnecessary refresh of the grid.
	// Should be used when working on the grid that contains the relevant filter
	public static SSBFilter filterStringFilterEnter(SSBStringFilter filter)
	{
		Menu menu = filter.getMenu();
		if (menu != null)
		{
			// Assumes item 0 of the filter menu is its text field; any other item type fails the
			// cast.
			TextField<?> text = (TextField<?>)menu.getItem(0);
			if (text != null)
			{
				text.addKeyListener(new KeyListener()
				{
				    @Override
				    public void componentKeyDown(ComponentEvent event)
				    {
				    	if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode())
				    	{
				    		event.stopEvent();
				    	}
				    }
				});
			}
		}

		return filter;
	}

	// This method will prevent filters of type StringFilter from reacting to the Enter key, which will apply the change.
	// We prevent that to avoid unnecessary refresh of the grid.
	// Should be used when working on the grid that contains the relevant filter
	public static Filter filterStringFilterEnter(StringFilter filter)
	{
		Menu menu = filter.getMenu();
		if (menu != null)
		{
			TextField<?> text = (TextField<?>)menu.getItem(0);
			if (text != null)
			{
				text.addKeyListener(new KeyListener()
				{
				    @Override
				    public void componentKeyDown(ComponentEvent event)
				    {
				    	if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode())
				    	{
				    		event.stopEvent();
				    	}
				    }
				});
			}
		}

		return filter;
	}

	/**
	 * Splits at the last occurrence of the separator. Example: "a.b.txt" with "." gives ["a.b",
	 * "txt"]. Without a match the result is [fileData, ""]. A null fileData throws.
	 */
	public static String[] splitFileData(String fileData, String spliter)
	{
		String [] results = new String[2];
		int pos = fileData.lastIndexOf(spliter);
		if(pos >-1)
		{
			results[0] = fileData.substring(0, pos);
			results[1] = fileData.substring(pos + spliter.length());
		}
		else
		{
			results[0] = fileData;
			results[1] = "";
		}

		return results;
	}

	/**
	 * Picks a label by which lists are non-empty and whether each holds one name or more. One name
	 * is shown bare, several as List.toString, e.g. "[a.exe, b.bat]". If both lists are empty, the
	 * size message is returned with an empty name. allowedFiles and its maximum size must be
	 * non-null.
	 */
	public static String getInvalidFilesMessage(AllowedFiles allowedFiles, List<String> invalidFiles, List<String> invalidSizedFiles)
	{
		String maxSize = allowedFiles.getMaxUploadfileSize().toString();
		String message = "";
		String invalidFilesStr = invalidFiles.isEmpty() ? "" : (String)invalidFiles.toArray()[0];
		if(invalidFiles.size()>1)
			invalidFilesStr = invalidFiles.toString();

		String invalidSizedFileStr = invalidSizedFiles.isEmpty() ? "" : (String)invalidSizedFiles.toArray()[0];
		if(invalidSizedFiles.size()>1)
			invalidSizedFileStr = invalidSizedFiles.toString();

		if(invalidSizedFiles.isEmpty())
		{
			message = labelsBundle.getString("unsupportedExtensionText", invalidFilesStr);
			if(invalidFiles.size() >1)
				message = labelsBundle.getString("unsupportedExtensionsText", invalidFilesStr);
		}

		if(invalidFiles.isEmpty())
		{
			message = labelsBundle.getString("unsupportedSizeText", invalidSizedFileStr, maxSize);
			if(invalidSizedFiles.size() >1)
				message = labelsBundle.getString("unsupportedSizesText", invalidSizedFileStr, maxSize);
		}

		// Overrides the messages chosen above when both lists have entries.
		if(!invalidFiles.isEmpty() && !invalidSizedFiles.isEmpty())
		{
			message = labelsBundle.getString("unsupportedExtensionAndSizeText", invalidFilesStr, invalidSizedFileStr, maxSize);
			if(invalidFiles.size()>1 && invalidSizedFiles.size()>1)
				message = labelsBundle.getString("unsupportedExtensionsAndSizesText", invalidFilesStr, invalidSizedFileStr, maxSize);
			else if(invalidFiles.size()>1)
				message = labelsBundle.getString("unsupportedExtensionsAndSizeText", invalidFilesStr, invalidSizedFileStr, maxSize);
			else if(invalidSizedFiles.size()>1)
				message = labelsBundle.getString("unsupportedExtensionAndSizesText", invalidFilesStr, invalidSizedFileStr, maxSize);
		}

		return message;
	}

	/**
	 * A null allowedFiles or an unknown size passes. A maximum of 0 or less means no limit. A size
	 * equal to the maximum is rejected: maximum 1048576, size 1048576 gives false. A null fileSize
	 * throws on unboxing.
	 */
	public static boolean isValidFileSize(AllowedFiles allowedFiles, Long fileSize)
	{
		// No restrictions defined
		if (allowedFiles == null)
		{
			return true;
		}

		// A file size of -1 means the size is unknown, so accept it
		if (fileSize == -1)
		{
			return true;
		}

		// Check maximum file size
		if (allowedFiles.getMaxUploadfileSize() > 0 && fileSize >= allowedFiles.getMaxUploadfileSize())
		{
			return false;
		}

		return true;
	}

	/**
	 * Endings are compared against the lowercased full path with endsWith. An ending without a
	 * leading dot also matches names that merely end in those letters, e.g. "gz" matches
	 * "file.tgz".
	 */
	public static boolean isValidFilename(AllowedFiles allowedFiles, String fileNamePath)
	{
		// No restrictions defined
		if (allowedFiles == null)
		{
			return true;
		}

		// No file endings configured
		if (allowedFiles.getFileEndings() == null || allowedFiles.getFileEndings().size() == 0)
		{
			return true; // Return true since all extensions are allowed.
		}

		String fileNameLC = fileNamePath.toLowerCase();
		String fileName = getFileName(fileNameLC);
		// The first dot in the name decides, so a leading dot such as ".profile" counts as having
		// an extension.
		int extIndex = fileName.indexOf(".");
		if (extIndex == -1 || extIndex == fileName.length())
		{
			return allowedFiles.isAllowNoExtension();
		}

		List<String> allowedFilesEndings = allowedFiles.getFileEndings();
		if (allowedFiles.isIsWhitelist())
		{
			if (allowedFilesEndings == null)
			{
				return false; // Return false since no extension is allowed.
			}

	        for (String ending : allowedFilesEndings)
	        {
				if (fileNameLC.endsWith(ending))
	        	{
	        		return true;
	        	}
	        }
	        return false;
		}
		else // Black List
		{
			if (allowedFilesEndings == null)
			{
				return true; // Return true since all extensions are allowed.
			}

	        for (String ending : allowedFilesEndings)
	        {
				if (fileNameLC.endsWith(ending))
	        	{
	        		return false;
	        	}
	        }

	        return true;
		}
	}

	/**
	 * Returns the last path segment after resolving "." and ".." from the right. Examples:
	 * "C:\dir\f.txt" gives "f.txt", "a/b/" gives "b", "a/b/.." gives "a", and "/" or ".." gives
	 * "".
	 */
	public static String getFileName(String filePath)
	{
		if (filePath == null || filePath.length() == 0)
	    {
	        return "";
	    }

	    /*
	     * Normalize all separators to a single forward slash.
	     */
		filePath = filePath.replaceAll("[/\\\\]+", "/");

	    // Walk backwards through the path, resolving "." and ".." segments
	    int len = filePath.length();
	    int upCount = 0;

	    while (len > 0)
	    {

	        if (filePath.charAt(len - 1) == '/')
	        {
	            len--;
	            if (len == 0)
	            {
	                return "";
	            }
	        }

	        int lastInd = filePath.lastIndexOf('/',len -1 );
	        String fileName = filePath.substring(lastInd + 1, len);

	        if (fileName.equals("."))
	        {
	            // Drops the dot; the slash before it is dropped at the top of the next pass.
	            len--;
	        }
	        else if (fileName.equals(".."))
	        {
	            // upCount counts names to the left that must still be skipped.
	            len -= 2;
	            upCount++;
	        }
	        else
	        {
	            if (upCount == 0)
	            {
	                return fileName;
	            }
	            else
	            {
	                upCount--;
	                // Skipping a name uses up one pending "..".
	                len -= fileName.length();
	            }
	        }
	    }

	    return "";
	}
}
