package com.emc.x3.client.dialog.builder;

/**
 * Class representing an empty entry.
 */
public class EmptyValueBean extends LabelledValueBean
{
	private static final long serialVersionUID = 1504042563324229471L;

	public EmptyValueBean()
	{
	    // Label and value are both empty strings; enable defaults to "true" through the parent.
	    this("", "");
	}
	
	/**
	 * Create a bean with label and value
	 * @param label  The label
	 * @param value  The value
	 */
	private EmptyValueBean(final String label, final String value)
	{
	    super(label, value);
	}
}
