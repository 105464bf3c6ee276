package com.dalvivik.pma.oppanel;

/**
 * The label an operator panel key shows.
 */
public class MapString
{
    private final String label;

    public MapString(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return label;
    }
} // class MapString
