package com.zenbetro.cad;

/**
 * A graphics object showing a model object in one view. The controller of the model keeps the
 * graphics objects of all views.
 */
public interface CadEvent {

	public CadObject getModel();

	/**
	 * The model object this graphics object shows; the same as getModel.
	 */
	public CadObject getSource();

	public void setController(ComponentController controller);

	public String getTypeName();

	public void setEnabled(boolean enabled);

	/**
	 * The view that shows this object.
	 */
	public ModelObject getView();

	/**
	 * The controller node this object is registered with, or null.
	 */
	public ComponentController getNode();

	public String getDisplayName();

	/**
	 * Gives the object to a view; execute then shows it there.
	 */
	public void setOwner(ModelObject view);

	public void execute();
}
