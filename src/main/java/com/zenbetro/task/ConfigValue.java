/*
 * Gives a ValueHolder the Configurable type, and each constructor passes its arguments unchanged
 * to the matching ValueHolder constructor.
 */
package com.zenbetro.task;

import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ValueHolder;

//value holder marked as Configurable
public class ConfigValue extends ValueHolder implements Configurable
{
    public ConfigValue()
    {}
    
    public ConfigValue(Object value)
    {
        super(value);
    }

    public ConfigValue(Object value, ToStringProvider stringProvider)
    {
        super(value, stringProvider);
    }

}
