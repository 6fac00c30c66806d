/*
 * Holds a named version's three numbers and prints them as major.minor.build, leaving out the
 * name.
 */
package com.renratra.project;

/**
 * Immutable version of a project, read from version.properties.
 */
public class ProjectVersion
{
    private final String name;
    private final int build;
    private final int minor;
    private final int major;

    public ProjectVersion(String name, int major, int minor, int build)
    {
        super();
        this.name = name;
        this.build = build;
        this.minor = minor;
        this.major = major;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        // For example, major 2, minor 5 and build 13 print as "2.5.13".
        return major + "." + minor + "." + build;
    }
}
