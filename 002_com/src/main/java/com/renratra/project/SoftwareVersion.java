/*
 * Immutable version value made of a name, three numbers and a timestamp string, ordered by major,
 * minor, build and then timestamp.
 */
package com.renratra.project;

import java.util.Objects;

public class SoftwareVersion implements Comparable<SoftwareVersion>
{
    private final String name;
    private final int build;
    private final int minor;
    private final int major;
    private final String timestamp;
    
    public SoftwareVersion(String name, int major, int minor, int build, String timestamp)
    {
        super();
        this.name = name;
        this.build = build;
        this.minor = minor;
        this.major = major;
        this.timestamp = timestamp;
    }
    
    public String getName()
    {
        return name;
    }

    public int getBuild()
    {
        return build;
    }

    public int getMinor()
    {
        return minor;
    }

    public int getMajor()
    {
        return major;
    }

    public String getTimestamp()
    {
    	return timestamp;
    }
    
    @Override
    public String toString()
    {
        // The name is left out, so major 2, minor 5, build 13 with timestamp ts prints as 2.5.13
        // ts.
        return major + "." + minor + "." + build + " " + timestamp;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality compares the three numbers and the timestamp but not the name, the same fields
        // that hashCode combines.
        return obj != null && obj instanceof SoftwareVersion && major == ((SoftwareVersion) obj).getMajor() && minor == ((SoftwareVersion) obj).getMinor() && build == ((SoftwareVersion) obj).getBuild() && Objects.equals(timestamp, ((SoftwareVersion) obj).getTimestamp());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(major, minor, build, timestamp);
    }


    @Override
    public int compareTo(SoftwareVersion o)
    {
        // Starts at -1, which is kept when o is null or has a different name; otherwise each level
        // is compared only when the previous one ties, e.g. 1.4.9 against 1.5.0 stops at minor
        // with a negative result.
        int result = -1;
        if (o != null && name.equals(o.getName()))
        {
            result = new Integer(major).compareTo(o.getMajor());
            if (result == 0)
            {
                result = new Integer(minor).compareTo(o.getMinor());
                if (result == 0)
                {
                    result = new Integer(build).compareTo(o.getBuild());
                    if (result == 0)
                    {
                        // Timestamps are compared as strings, character by character, not as
                        // parsed times.
                        result = timestamp.compareTo(o.getTimestamp());
                    }
                }
            }
        }
        return result;
    }
    
}
