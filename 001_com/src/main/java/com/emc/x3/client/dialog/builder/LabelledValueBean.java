package com.emc.x3.client.dialog.builder;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;

import java.util.List;

/**
 * Model holding a label, a value and an enable flag.
 */
public class LabelledValueBean extends BaseModelData implements ModelData
{
    private static final long serialVersionUID = -7143114366153471365L;
    public static final String LABEL = "label";
    public static final String VALUE = "value";
    public static final String ENABLE = "enable";
    
    /**
     * Create a bean with label and value
     * @param label  The label
     * @param value  The value
     */
    public LabelledValueBean(final String label, final String value)
    {
        // The enable flag is the string "true", not a boolean.
        this(label, value, "true");
    }

    /**
     * Create a bean with label, value  and enable value
     * @param label  The label
     * @param value  The value
     * @param enable  The enable value
     */
    public LabelledValueBean(final String label, final String value,final String enable)
    {
        set(LABEL, label);
        set(VALUE, value);
        set(ENABLE, enable);
    }
    
    public String toString()
    {
        // equals relies on this exact format, so changing it changes equality.
        return "label=" + getLabel() + " [value=" + getValue() + "]";
    }
    
    public boolean equals(Object obj)
    {
    	if (obj != null)
    	{
    		if (obj instanceof LabelledValueBean)
    		{
    			// Two beans are equal when their labels and values render the same. Enable and any
    			// other properties are ignored.
    			return this.toString().equals(obj.toString());
    		}
    		else if (obj instanceof String && getValue() != null)
    		{
    			// Comparison with a String matches on the value only. isListContainsValue and
    			// getBeanFromListMatchingValue depend on this.
    			return getValue().equals(obj);
    		}
    	}
        return super.equals(obj);
    }

    /**
     * Get the label
     * @return The label
     */
    public String getLabel()
    {
        return get(LABEL);
    }

    /**
     * Set the label
     * @param label The label to set
     */
    public void setLabel(String label)
    {
        set(LABEL, label);
    }

    /**
     * Get the value
     * @return The value
     */
    public String getValue()
    {
        return (String) get(VALUE);
    }

    /**
     * Set the value
     * @param value  The value to set
     */
    public void setValue(String value)
    {
        set(VALUE, value);
    }
    
    /**
     * Get the enable value
     * @return The enable value
     */
    public String getEnable()
    {
        return (String) get(ENABLE);
    }

    /**
     * Set the enable value
     * @param enable  The enable value
     */
    public void setEnable(String enable)
    {
        set(ENABLE, enable);
    }
    
    /**
     * Determine if list of labeled value beans contains a value
     * @param list  The list of labeled values beans
     * @param value The value to test
     * @return True if value is found
     */
    public static boolean isListContainsValue(List<LabelledValueBean> list, String value)
    {
        // Matches on value through equals(String), so a null value matches nothing.
        for (LabelledValueBean labelledValueBean : list)
        {
            if (labelledValueBean.equals(value))
            {
        		return true;
            }
        }
        return false;
    }

    /**
     * Retrieves the first LabelledValueBean in the List matching value 
     * @param list  The list of labeled values beans
     * @param value The value to test
     * @return Found labeledBeanValue if value is found, null otherwise
     */
    public static LabelledValueBean getBeanFromListMatchingValue(List<LabelledValueBean> list, String value)
    {
        for (LabelledValueBean labelledValueBean : list)
        {
            // Returns the first bean whose value equals the string, or null if none does.
            if (labelledValueBean.equals(value))
            {
        		return labelledValueBean;
            }
        }
    	return null;
    }
}
