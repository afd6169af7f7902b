package com.zenbetro.container;

/**
 * The selected objects of one view (ModelObject.getPanel). Only the type is needed by the built
 * code so far; its members come with the editor canvas that calls them.
 */
public class SelectionModel {
}
