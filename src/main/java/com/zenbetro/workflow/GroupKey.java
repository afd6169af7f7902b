/*
 * Mutable holder pairing a group name with an integer level; the no-argument constructor gives the
 * name "group" and level 0.
 */
package com.zenbetro.workflow;

/**
 * Pair like structure Name&level.
 */
public class GroupKey {
    private String name;
    private int level;

    public GroupKey() {
            this("group",0);
    }

    public GroupKey(String name, int level) {
            this.name = name;
            this.level = level;
    }

    public String getName() { return name; }
    public void   setName(String name) { this.name = name; }

    public int  getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
