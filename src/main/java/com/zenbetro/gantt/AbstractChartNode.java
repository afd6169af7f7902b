/*
 * Keeps one node of a chart tree: an id, a name, an ordered list of Serializable parameters, an
 * ordered list of child nodes and a parent link. Name, parameter, child and parent changes are
 * announced through the changeSupport delegate to listeners registered with addChangeListener, but
 * setId fires nothing. Both lists are created on first insertion, so until then counts read zero
 * and lookups return null. Adding or removing a child also rewrites that child's parent through
 * setParent, so the child fires its own parent event inside the same call.
 */
package com.zenbetro.gantt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbstractChartNode implements ChartNode {

  //--------------------------------------------------------------------------------------------
  //  Members for storing task properties

  /** Task id/symbol/code */
  private String  id;
  /** Task descriptive name */
  private String  name;
  /** Task parameters */
  private ArrayList parameters;
  /** Child tasks */
  private ArrayList children;
  /** Parent task */
  private ChartNode parent;
  /** A delegate for dispatching events */
  protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  public AbstractChartNode() {

  }// AbstractChartNode()

 //------------------------------------------------------------------------------------------
 //  Task id


  public String getId()  {
    return(id);
  }// getId()



  public void setId(String newId){
    // The id may not be null, yet it can change silently because no event is fired.
    if( newId == null )
      throw new IllegalArgumentException( "Task Id is null." );
    id = newId;
  }// setId(String)

 //------------------------------------------------------------------------------------------
 //  Task name


  public String getName() {
    return(name);
  }// getName()

  public void setName(String taskName){
    String old = name;
    name = taskName;
    // PropertyChangeSupport drops the event when the old and new names are equal and non-null, so
    // setting the same name twice notifies only once.
    changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.name", old, name );
  }// setName(String)

 //--------------------------------------------------------------------------------------------
 //  Task parameters


  public boolean hasParameters(){
    if( getParameterCount() > 0 ) return(true);
    return(false);
  }// hasParameters()


  public int getParameterCount(){
    // A null list means nothing was ever added, and it counts as zero just like an emptied list.
    return ( parameters == null ? 0 : parameters.size() );
  }// getParameterCount()


  public synchronized Serializable getParameter( int index ){
    // Only the never-filled case returns null; once the list exists, an index outside 0..size-1
    // makes ArrayList throw IndexOutOfBoundsException.
    if( getParameterCount() == 0 )
      return(null);
    return((Serializable) parameters.get(index));
  }// getParameter( int index )


  public void addParameter( Serializable parameter ){
    addParameter( -1, parameter );
  }// addParameter( Serializable parameter )


  public synchronized void addParameter( int index, Serializable parameter ){
    if( parameters == null )
      parameters = new ArrayList();

    // A negative index means append: with three parameters, index -1 becomes 3 and the item lands
    // last.
    if( index < 0 )
      index = parameters.size();

    parameters.add( index, parameter );
    // The event carries the boxed insertion index as its old value and the parameter as its new
    // value.
    changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.parameter.added", new Integer(index), parameter );
  }// addParameter( int index, Serializable parameter )


  public synchronized void setParameter( int index, Serializable parameter ){

        if( parameters == null )
            parameters = new ArrayList();

        if( index < 0 ){
            // A negative index goes to addParameter, which appends instead of replacing and fires
            // its own event.
            addParameter( index, parameter );
            return;
        }

        // For a non-negative index the slot must already exist, so on a list just created above
        // any such index throws IndexOutOfBoundsException.
        parameters.set( index, parameter );
        // The property name is the one addParameter uses, so listeners see a replacement under the
        // same name as an insertion.
        changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.parameter.added", new Integer(index), parameter );
    }// setParameter

    /** Returns true if the given parameter is held by this node. */
    public synchronized boolean containsParameter( Serializable parameter ){
        if( parameters == null )
            return( false );

        // indexOf compares with equals, so an equal but distinct object counts as contained.
        int index = parameters.indexOf( parameter );
        if( index < 0 )
            return( false );

        return( true );
    }// containsParameter( Serializable parameter )



  public synchronized Serializable removeParameter( int index ){
    if( parameters == null ) return(null);

    Serializable param = (Serializable) parameters.remove(index);

    // A stored null is still removed, but no event is fired for it.
    if( param != null ){
      changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.parameter.removed", new Integer(index), param );
    }
    return(param);
  }// removeParameter( int index )

 //--------------------------------------------------------------------------------------------
 //  Child tasks


  public boolean hasChildren() {
    if( getChildCount() > 0 ) return( true );
    return( false );
  }// hasChildren()



  public int getChildCount() {
        return( children == null ? 0 : children.size() );
    }// getChildCount()



  public synchronized ChartNode getChild( int index )  {
    if( getChildCount() == 0 ) return( null );
        return( (ChartNode) children.get(index) );
    }// getChild( int index )



  public void addChild( ChartNode newChild )  {
    addChild( -1, newChild );
  }// addChild( ChartNode )



  public synchronized void addChild( int where, ChartNode newChild )   {
    if( newChild == null )
      throw new IllegalArgumentException( "Child task is null." );

    if( children == null ) children = new ArrayList();
    // Same append rule as addParameter: a negative position becomes the current child count.
    if( where < 0 ) where = children.size();
    children.add( where, newChild );
    // The parent link is set before the child-added event, so listeners already see newChild
    // pointing at this node.
    newChild.setParent(this);
    changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.child.added", new Integer(where), newChild );
  }// addChild( int where, ChartNode newChild )



  public synchronized boolean removeChild( ChartNode child )  {
    if( children == null )
      return( false );

    int index = children.indexOf( child );
    if( index < 0 ) return( false );

        // addChild rejects null children, so a child found by indexOf always yields a non-null
        // result here and the call returns true.
        if( removeChildAt(index) != null ) return(true);
    return(false);
  }// removeChild( ChartNode )



  public synchronized ChartNode removeChildAt( int index )  {
    if( children == null ) return( null );

    ChartNode removed = (ChartNode) children.remove(index);

    if( removed != null ){

        // The removal event fires while the removed child still points at this node, and its
        // parent is cleared only afterwards.
        changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.child.removed", new Integer(index), removed );
      removed.setParent(null);
    }
    return( removed );
  }// removeChildAt( int index )

 //--------------------------------------------------------------------------------------------
  // Get/Set parent task node


  public ChartNode getParent()  {
    return(parent);
  }// getParent()



  public void setParent( ChartNode newTask )  {
    ChartNode old = parent;
    parent = newTask;
    changeSupport.firePropertyChange( "com.zenbetro.business.charts.chartnode.parent", old, parent );
  }// setParent( ChartNode )


  public void removeChangeListener( PropertyChangeListener listener ){
        changeSupport.removePropertyChangeListener( listener );
    }// removeChangeListener( PropertyChangeListener listener )


  public void addChangeListener( PropertyChangeListener listener ) {
        changeSupport.addPropertyChangeListener( listener );
    }// addChangeListener( PropertyChangeListener listener )


  public void propertyChange( PropertyChangeEvent evt ){
  }// propertyChange

}// class AbstractChartNode
