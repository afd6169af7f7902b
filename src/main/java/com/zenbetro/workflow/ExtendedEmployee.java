package com.zenbetro.workflow;

/**
 * An employee shown with its own sub-tree (an expandable node) in the staff trees.
 */
public class ExtendedEmployee extends Employee2 {
}
