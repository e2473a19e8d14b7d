package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.StringUtils;
import com.emc.x3.client.services.labels.LabelsManagerClient;
import com.emc.x3.shared.labels.X3ResourceBundle;

/**
 * Describes a field error and builds its message.
 */
public class ErrorFieldBean
{
	/**
	 * Enumeration of Error field type
	 */
	public enum ErrorType
	{
		REQUIRED,
		EMPTY_CELL,
		VALUE_ERROR,
		VALUE_DEPRECATED,
		INVALID,
		EMPTY_ROW;
	}
	
	/**
	 * Enumeration of Field type
	 */
	public enum FieldType
	{
		COMBO;
	}
	
    /**
     * Loaded once when the class initializes, so every instance shares the same bundle.
     */
    private static X3ResourceBundle labelsBundle = LabelsManagerClient.getInstance().getBundle(ErrorFieldBean.class.getName(), "DialogMessages");

    private String fieldId;
    private String fieldLabel;
    private String fieldValue;
    private FieldType fieldType;
    private ErrorType errorType;
    private int rowIndex;
    private String fieldMessage;
    
    public ErrorFieldBean(String fieldId, String fieldLabel, String fieldMessage)
    {
        this(fieldId, fieldLabel, ErrorType.INVALID);
        // An empty message is stored as null, so getErrorMessage falls back to the "fieldInvalid"
        // key without a message.
        this.fieldMessage = StringUtils.isNullOrEmpty(fieldMessage) ? null : fieldMessage;
    }
    
	/**
	 * Creates a a {@link ErrorFieldBean} with following parameters
	 * @param fieldId The field Id. 
	 * @param fieldLabel The field label.
	 * @param errorType The error type.
	 */
	public ErrorFieldBean(final String fieldId, final String fieldLabel, final ErrorType errorType)
	{
        this.fieldId = fieldId;
		// A null label falls back to the field id, so messages then show the id instead.
		if (fieldLabel == null)
        {
            this.fieldLabel = fieldId;
        }
        else
        {
            this.fieldLabel = fieldLabel;
        }
        this.errorType = errorType;
        this.fieldType = null;
        this.fieldValue = null;
        this.fieldMessage = null;
	}
	
	/**
	 * Creates a a {@link ErrorFieldBean} with following parameters
	 * @param gridId The grid Id. 
	 * @param rowIndex The row index.
	 * @param errorType The error type.
	 */
	public ErrorFieldBean(final String gridId, final int rowIndex, final ErrorType errorType)
	{
        // Grid errors carry no field label, and rowIndex is stored zero-based.
        this.fieldId = gridId;
        this.rowIndex = rowIndex;
        this.errorType = errorType;
	}

	/**
	 * Get the field Id
	 * @return The field Id
	 */
	public String getFieldId()
	{
		return fieldId;
	}

	/**
	 * Get the field label
	 * @return The field label
	 */
	public String getFieldLabel()
	{
		return fieldLabel;
	}

	/**
	 * Get the error type 
	 * @return The error type
	 */
	public ErrorType getErrorType()
	{
		return errorType;
	}

	/**
	 * Get the field type
	 * @return the field type
	 */
	public FieldType getFieldType()
	{
		return fieldType;
	}

	/**
	 * Set the field type
	 * @param fieldType The field type
	 */
	public void setFieldType(final FieldType fieldType)
	{
		this.fieldType = fieldType;
	}

	/**
	 * Get the field value 
	 * @return The field value
	 */
	public String getFieldValue()
	{
		return fieldValue;
	}

	/**
	 * Set the field value
	 * @param fieldValue The field value
	 */
	public void setFieldValue(final String fieldValue)
	{
		this.fieldValue = fieldValue;
	}

	/**
	 * Get the row index of error 
	 * @return The row index
	 */
	public int getRowIndex()
	{
		// The index is stored zero-based and returned one-based for display: rowIndex 0 yields 1.
		return rowIndex + 1;
	}
	
	/**
	 * Set the row index of error 
	 * @param rowIndex The row index
	 */
	public void setRowIndex(final int rowIndex)
	{
		this.rowIndex = rowIndex;
	}
	
	/**
	 * Get the error message
	 * @return The error message
	 */
	public String getErrorMessage()
	{
		// Set default error text 
	    String message = "";
	    // Each type maps to one bundle key. Types without a branch here, such as VALUE_DEPRECATED,
	    // return the empty string.
	    if(getErrorType().equals(ErrorType.INVALID))
	    {
	    	if(fieldMessage != null)
	    	{
	    		message = labelsBundle.getString("fieldInvalidWithMessage", getFieldLabel(), fieldMessage);
	    	}
	    	else
	    	{
	    		message = labelsBundle.getString("fieldInvalid", getFieldLabel());
	    	}
	    }
		else if(getErrorType().equals(ErrorType.REQUIRED))
		{ 
			message = labelsBundle.getString("fieldRequired", getFieldLabel());
		}
		else if(getErrorType().equals(ErrorType.EMPTY_CELL))
		{ 
			message = labelsBundle.getString("fieldEmptyCell", getFieldLabel());
		}
		else if(getErrorType().equals(ErrorType.EMPTY_ROW))
		{ 
			message = labelsBundle.getString("fieldEmptyRow", getRowIndex() + "");
		}
		else if(getErrorType().equals(ErrorType.VALUE_ERROR))
		{
			// Specific message in case field is a combo box
			if (StringUtils.isNullOrEmpty(getFieldValue())
				|| ((getFieldType() != null) && getFieldType().equals(FieldType.COMBO)))
			{
				// A missing value or a combo field gives the generic combo message, which does not
				// include the value.
				message = labelsBundle.getString("comboErrorValue", getFieldLabel());
			}
			else
			{
				String valuesInError = getFieldValue();
				if (valuesInError.contains("\u00AC"))
				{
					valuesInError = valuesInError.replaceAll("\u00AC", ", ");
				}
				message = labelsBundle.getString("fieldErrorValue", 
			    								  valuesInError, 
			    								  getFieldLabel());
			}
		}
		return message;
    }
}
