package com.zenbetro.gantt;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Class for storing nested FIXED-size ArrayLists, with no dimension limit.
* Empty array list is created if parameter dimensions is null.
*/
public class NestedList {


  /**
   * Depth is fixed at construction. get and remove need exactly dimensions indices; add, iterator
   * and size need at least dimensions - 1.
   */
  private ArrayList data ;
  private int dimensions ;
  private int capacity ;

  /**
   * Shared zero-length array for calls on a 1-dimensional list, where no outer index is needed.
   */
  protected static final int[] EMPTY_INDICES = {} ;

//--------------------------------------------------------------------------------------------
  /**
  * Constructor, creates empty 1-dimensional list with no initial capacity.
  */
  public NestedList() {

      // Null dimensions gives one flat list with dimensions 1.
      this( null, 0) ;

  } // NestedList()

//--------------------------------------------------------------------------------------------
  /**
  * Constructor, creates 2-dimensional list with @param dimension rows, without initial capacity
  */
  public NestedList(int dimension) {

      // Example: NestedList(5) builds 5 empty rows, with dimensions 2.
      this( new int[]{dimension}, 0 ) ;

  } // NestedList()

//--------------------------------------------------------------------------------------------
  /**
  * Constructor, creates empty list with unlimited number of dimensions and no initial capacity.
  * @param dimensions defines size of the new list.
  */
  public NestedList(int[] dimensions) {

      this( dimensions, 0 ) ;

  } // NestedList()

//--------------------------------------------------------------------------------------------
  /**
  * Constructor, creates empty list with unlimited number of dimensions and initial inner list capacity.
  * @param dimensions defines size of the new list.
  * @param innerListCapacity is initial capacity of the inner lists (or leafs).
  */
  public NestedList(int[] dimensions, int innerListCapacity) {

      // capacity must be set before createList runs, since it is read for the top list and every
      // sublist fill creates.
      capacity = innerListCapacity;
      data = createList();

      if( dimensions != null ) {
        // One level per array entry plus the leaf level: {3,4} builds 3 lists of 4 empty lists
        // each, with dimensions 3. A zero entry builds no sublists, so any access below it throws.
        this.dimensions = dimensions.length + 1 ;
        fill( data, dimensions, 0 ) ;
      }
      else {
        this.dimensions = 1 ;
      }

  } // NestedList()

//--------------------------------------------------------------------------------------------

  protected ArrayList createList(){
      // Zero or negative capacity falls back to ArrayList's default, because ArrayList rejects a
      // negative capacity.
      if( capacity > 0 ) return( new ArrayList( capacity ) ) ;
      return( new ArrayList() ) ;

  }// createList


  private void fill( ArrayList list, int[] dimensions, int index ) {

      if( index >= dimensions.length ) return ;

      for( int i = 0; i < dimensions[index]; i++ ) {
        ArrayList sublist = createList() ;
        list.add( sublist ) ;
        fill( sublist, dimensions, index + 1 ) ;
      }

  }// fill

//--------------------------------------------------------------------------------------------
  /**
  * Returns total use dimensions.
  */
  public int getDimensions() {
      return( dimensions ) ;
  } // getDimensions()

//--------------------------------------------------------------------------------------------
  /**
  * Adds an Object to the 1-dimensional list.
  * @param object item to be added.
  */
  public void add( Object object) {
      add( EMPTY_INDICES, object ) ;
  } // add()

//--------------------------------------------------------------------------------------------
  /**
  * Adds an Object to the specified position to the 1-dimensional list,
  * or to the end of the given row of the 2-dimensional list.
  */
  public void add( int index, Object object) {
      add( new int[]{index}, object ) ;
  } // add()

//--------------------------------------------------------------------------------------------
  /**
  * Adds an Object to the specified position of the 2-dimensional list.
  * @param first index specifies the row,
  * @param second index specifies a location in the specified inner row list.
  */
  public void add( int first, int second, Object object) {
      add( new int[]{first, second}, object ) ;
  } // add()

//--------------------------------------------------------------------------------------------
  /**
  * Adds an Object to the specified position of the N-dimensional list.
  * @param object is item to add.
  * @param indices sets its location in the list.
  * If indices has as many entries as the list has dimensions, the item is inserted at the given location,
  * otherwise it is added to the end of the addressed inner list.
  */
  public void add( int[] indices, Object object) {
      // dimensions - 1 indices reach the leaf list; a full set also gives the position inside it.
      indices = checkIndices( indices, false ) ;

      ArrayList sublist = data ;
      // Find this position
      for( int i = 0; i < dimensions - 1 ; i++ ) {
         sublist = (ArrayList)sublist.get( indices[i] ) ;
      } // for search n dimension
      // With a full set the last index is an insert position from 0 to size; otherwise the item is
      // appended.
      if( indices.length == dimensions ) {
        sublist.add( indices[dimensions - 1], object ) ;
      }
      else {
        sublist.add( object ) ;
      }

  } // add()

//--------------------------------------------------------------------------------------------
  /**
  * Used to check indexes.
  * COMPLETE is true when accessing to the final object, and false for the intermediate nesting,
  */
  protected int[] checkIndices( int[] indices, boolean complete ){
      // Check the indices
      if( indices == null ) indices = EMPTY_INDICES ;
      // Only the count is checked here; index values out of range throw IndexOutOfBoundsException
      // while walking the lists.
      if( indices.length > dimensions ) {
          throw new IllegalArgumentException( "Too large index count: " + indices.length + ">" + dimensions + "." ) ;
      }

    // Example with dimensions 2: get and remove need 2 indices, while add, size and iterator take
    // 1 or 2.
    if( indices.length < ( complete ? dimensions : dimensions - 1 ) ) {
          throw new IllegalArgumentException( "Insufficient index count: it must be " +
                                               ( complete ? dimensions : dimensions - 1 ) + "."  ) ;
      }

      return( indices ) ;
  } // check indices

//--------------------------------------------------------------------------------------------
  /**
  * Gets an element from this NestedList identified by parameter row in 1 dimension
  */
  public Object getAt( int row) {
      return( get( new int[]{row} ) ) ;
  } // getAt();

//--------------------------------------------------------------------------------------------
  /**
  * Gets an element from this NestedList identified by parameter row and column in 2 dimensions
  */
  public Object getAt( int row, int column) {
      return( get( new int[]{row, column} ) ) ;
  } // getAt();

//--------------------------------------------------------------------------------------------
  /**
  * Returns the element at the specified positions of the N-dimensional list.
  * @param indices array of integers for defining location.
  */
  public Object get( int[] indices) {

      // Check the indices
      indices = checkIndices( indices, true ) ;

      // Find the element
      ArrayList sublist = data ;
      for( int i = 0; i < dimensions - 1 ; i++ ) {
         sublist = (ArrayList)sublist.get( indices[i] ) ;
      } // for search n dimension

      return( sublist.get( indices[dimensions - 1] ) ) ;

  } // get();

//--------------------------------------------------------------------------------------------
  /**
  * Returns and removes the element at the specified positions in the 1 dimensional list.
  * @param index is index of item to be removed.
  */
  public Object remove( int index) {
      return( remove( new int[]{index} ) ) ;
  } // remove();

//--------------------------------------------------------------------------------------------
  /**
  * Returns and removes the element at the specified positions in the 2 dimensional list.
  * @param first is index of the row in which item to be removed.
  * @param second is index of item to be removed in the row.
  */
  public Object remove( int first, int second) {
      return( remove( new int[]{first, second} ) ) ;
  } // remove();

//--------------------------------------------------------------------------------------------
  /**
  * Returns and removes the element at the specified positions of the N-dimensional list.
  */
  public Object remove( int[] indices) {
      // Check the indices
      indices = checkIndices( indices, true ) ;

      // Find the element
      ArrayList sublist = data ;
      for( int i = 0; i < dimensions - 1 ; i++ ) {
         sublist = (ArrayList)sublist.get( indices[i] ) ;
      } // for search n dimension

      // Only leaf elements are removed; the row lists built by the constructor stay, so the shape
      // never changes.
      return( sublist.remove( indices[dimensions - 1] ) ) ;
  } // remove();

//--------------------------------------------------------------------------------------------
  /**
  * Gets the element iterator for the last dimension of arraylist.
  */
  public Iterator iterator() {
      // With no indices this works only on a 1-dimensional list; deeper lists fail the count
      // check.
      return( iterator( (int[])null ) ) ;
  } // iterator()

//--------------------------------------------------------------------------------------------
  /**
  * Gets the element iterator for the given row of the 2-dimensional list.
  */
  public Iterator iterator( int row) {
      return( iterator( new int[]{row} ) ) ;
  } // iterator()

//--------------------------------------------------------------------------------------------
  /**
  * Gets the element iterator for n-dimensional arraylist.
  */
  public Iterator iterator( int[] indices) {
      // Check the indices
      indices = checkIndices( indices, false ) ;

      ArrayList sublist = data ;
      for( int i = 0; i < dimensions - 1 ; i++ ) {
         sublist = (ArrayList)sublist.get( indices[i] ) ;
      }// for sublist

    // This is the leaf ArrayList's own iterator, so changing that list while iterating makes it
    // fail fast.
    return( sublist.iterator() ) ;

  } // iterator()

//--------------------------------------------------------------------------------------------
  /**
  * Gets the number of elements in the last dimension of arraylist.
  */
  public int size() {
      // Like iterator(), valid only when the list is 1-dimensional.
      return( size( (int[])null ) ) ;
  } // size()

//--------------------------------------------------------------------------------------------
  /**
  * Gets the number of elements in the given row of the 2-dimensional list.
  */
  public int size( int row) {
      return( size( new int[]{row} ) ) ;
  } // size()

//--------------------------------------------------------------------------------------------
  /**
  * Gets the number of elements at the last dimension of N-dimensional list
  * specified by the location defined by indeces.
  */
  public int size( int[] indices) {
      // Check the indices
      indices = checkIndices( indices, false ) ;

      ArrayList sublist = data ;
      for( int i = 0; i < dimensions - 1 ; i++ ) {
         sublist = (ArrayList)sublist.get( indices[i] ) ;
      }// for sublist

    return( sublist.size() ) ;

  } // size()

//--------------------------------------------------------------------------------------------
  /**
  * Test function. Works, when leafs have same dimensions
  */
  public static void main( String[] args ) throws Exception {
      // One dimension
      System.err.println( "1 dimension" ) ;
      NestedList list = new NestedList() ;
      list.add( "1" ) ;
      list.add( "2" ) ;
      // Inserting at 0 of a flat list gives the order 0, 1, 2.
      list.add( 0, "0" ) ;
      // Use iterator
      Iterator it = list.iterator() ;
      System.err.println( "while: " ) ;
      while( it.hasNext() ) {
        System.err.println( it.next() ) ;
      }
      // Access directly by index
      System.err.println( "for: " ) ;
      for( int i = 0; i < list.size(); i++ ) {
        System.err.println( list.getAt( i ) ) ;
      }

      // 2 dimension
      System.err.println( "\nConstructor #2 - 2 dimension" );
      list = new NestedList( 5 ) ;
      int row = 0 ;
      int column = 0 ;
      for( int i = 0; i < 5; i++ ) {
        row = i ;
        column = i ;
        // Row i ends up as i, i+1, i+2: two appends, then an insert at position 0.
        list.add( row, ( row + 1 ) + "" ) ;
        list.add( row, ( row + 2 ) + "" ) ;
        list.add( row, 0, ( column + 0 ) + "" ) ;
      }
      for( row = 0; row < 5; row++ ) {
        System.err.println( "\ni= " + row ) ;
        it = list.iterator( row ) ;
        System.err.println( "while:" ) ;
        while( it.hasNext() ) {
           System.err.println( "  " + it.next() ) ;
        }
        System.err.println( "for:" ) ;
        for( int i = 0; i < list.size( row ); i++ ) {
            System.err.println( list.getAt( row, i ) ) ;
        }
      }
  } // main()

}// class NestedList
