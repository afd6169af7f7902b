/*
 * Wraps a single mutable value so that its text comes from a pluggable ToStringProvider and its
 * ordering from an optional Comparator. equals and hashCode look only at the held value, while
 * compareTo unwraps any ValueAccess it is given and compares against that value.
 */
package com.zenbetro.ui;

import java.util.Comparator;

/**
 *
 * Class for holding and outputting of vallue and any comparison of it.
 *
 */
public class ValueHolder implements ValueAccess, Comparable
{
    private Object value;
    private ToStringProvider toStringProvider;
    private Comparator comparator;

    public ValueHolder()
    {
        this(null, null);
    }

    public ValueHolder(Object value)
    {
        this(value, null);
    }

    public ValueHolder(Object value, ToStringProvider toStringProvider)
    {
        setValue(value);
        setToStringProvider(toStringProvider);
    }


    public void setValue(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }

    public void setToStringProvider(ToStringProvider toStringProvider)
    {
        // A null provider falls back to Utils.DEFAULT_TO_STRING_PROVIDER, so the field is never
        // null and toString can call it without a check.
        if(toStringProvider != null)
        {
            this.toStringProvider = toStringProvider;
        } else
        {
            this.toStringProvider = Utils.DEFAULT_TO_STRING_PROVIDER;
        }
    }

    public ToStringProvider getToStringProvider()
    {
        return toStringProvider;
    }

    public String toString()
    {
        return toStringProvider.toString(getValue());
    }

    public boolean equals(Object obj)
    {
        // Two holders are equal when both values are null or the values are equal; the provider
        // and comparator play no part, which keeps this consistent with hashCode.
        if(this == obj)
        {
            return true;
        }

        if(!(obj instanceof ValueHolder))
        {
            return false;
        }

        ValueHolder that = (ValueHolder)obj;

        if(getValue() != null)
        {
            if(getValue().equals(that.getValue()) == false)
            {
                return false;
            }
        } else
        {
            if(that.getValue() != null)
            {
                return false;
            }
        }

        return true;
    }

    public int hashCode()
    {
        int h = 0;

        if(getValue() != null)
        {
            h = getValue().hashCode();
        }

        return h;
    }

    public int compareTo(Object o)
    {
        if(this == o)
        {
            return 0;
        }

        Object target;
        if(o instanceof ValueAccess)
        {
            target = ((ValueAccess)o).getValue();
        } else
        {
            target = o;
        }

        // A set comparator takes priority and receives the unwrapped values. Without one, a null
        // or non-Comparable value throws ClassCastException. Example: a holder of 3 compared with
        // a holder of 5 calls Integer 3's compareTo(5) and returns a negative number.
        if(comparator != null)
        {
            return comparator.compare(value, target);
        }

        if(!(value instanceof Comparable))
        {
            throw new ClassCastException("Neither comparator is set nor value is instance of java.lang.Comparable");
        }

        return ((Comparable)value).compareTo(target);
    }

    public void setComparator(Comparator comparator)
    {
        this.comparator = comparator;
    }

    public Comparator getComparator()
    {
        return comparator;
    }
}
