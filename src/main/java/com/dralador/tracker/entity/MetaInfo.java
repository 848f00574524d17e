/*
 * Holds the bitrate in kbps, frames per second and a flag for whether the bitrate can change. They
 * default to 0, 0 and true, and the setters apply no checks.
 */
package com.dralador.tracker.entity;

public class MetaInfo 
{
    private int _bitRateKbps = 0;
    /**
     * Boxed, so the setter accepts null and the getter can then return null.
     */
    private Boolean _isBitrateChangeable = true;
    private int _framesPerSecond = 0;

    public Boolean getIsBitrateChangeable() 
    {
        return _isBitrateChangeable;
    }

    public void setIsBitrateChangeable(Boolean value) 
    {
        _isBitrateChangeable = value;
    }

    public void setBitrateKbps(int value) //video encoding bitrate
    {
        _bitRateKbps = value;
    }

    public int getBitrateKbps() 
    {
        return _bitRateKbps;
    }

    public int getFramesPerSecond()
    {
        return _framesPerSecond;
    }

    public void setFramesPerSecond(int value)
    {
        _framesPerSecond = value;
    }
}
