package com.zenbetro.gantt;

import java.util.StringTokenizer;

/**
 * Represents position within indexed item
 */
public class IndexPosition {

  /**
   * format() and parseValues() share this separator, so a formatted value parses back to the same
   * index and position. The reversed flag is not part of the text form.
   */
  public static final String SEPARATOR = "," ;

  private int index;
  private double position;
  private boolean reversed = false ;

  //--------------------------------------------------------------------------------------------
  /**
   * Constructor
   */
  public IndexPosition(String position){

    // Throws IllegalArgumentException when either part cannot be parsed.
    parseValues(position);
  }// IndexPosition( String pos)

//--------------------------------------------------------------------------------------------
  /**
   * Constructor
   */
  public IndexPosition(int index, double position){
    setIndex(index);
    setPosition(position);
  }// IndexPosition( int ind, double pos)

//--------------------------------------------------------------------------------------------
  /**
   * Returns index of the position
   */
  public int getIndex(){
    return(index);
  }// getIndex();

//--------------------------------------------------------------------------------------------
  /**
   * Sets index of the position
   */
  public void setIndex( int newIndex ){
    index = newIndex;
  }// setIndex( int newIndex )

//--------------------------------------------------------------------------------------------
  /**
   * Returns relative position within indexed item
   */
  public double getPosition(){
    return(position);
  }// getPosition()


//--------------------------------------------------------------------------------------------
  /**
   * Sets relative position within indexed item
   */
  public void setPosition( double newPosition ){
    position = newPosition;
  }// setPosition( double newPosition )

//--------------------------------------------------------------------------------------------
  /**
   * Parse the position
   */
  public void parse( String position){
    parseValues(position);
  }// parse( String position)

//--------------------------------------------------------------------------------------------

  public String format(){
    // Example: index 3 and position 0.25 give "3,0.25".
    StringBuffer buf = new StringBuffer();
    buf.append(index);
    buf.append(SEPARATOR);
    buf.append(position);
    return( buf.toString() );
  }// format()


//--------------------------------------------------------------------------------------------

  /**
   * Override of toString() function
   */
  public String toString(){

    return( format() );
  }// toString()

 //----------------------------------------------------------------------------------------
 //                                    INTERNAL UTILITIES
 //----------------------------------------------------------------------------------------

  /**
   * Parse index and position from input string value
   */
  protected void parseValues(String sposition){
    // Both fields are reset first, so null or empty input gives 0 and 0, and text holding only an
    // index leaves position at 0.
    index = 0;
    position = 0;
    if (sposition != null) {
      // StringTokenizer skips empty tokens, so ",0.5" takes 0.5 as the index and fails. Tokens
      // after the second are ignored.
      StringTokenizer tokenizer = new StringTokenizer( sposition, SEPARATOR );
      try{
        if (tokenizer.hasMoreTokens())
          index = Integer.parseInt(tokenizer.nextToken());
      } catch (Exception e) {
        // If the position fails instead, the index is already stored and position stays 0.
        throw new IllegalArgumentException("Can not parse index: " + e);
      }// catch(Exception e)
      try {
        if (tokenizer.hasMoreTokens())
          position = Double.parseDouble(tokenizer.nextToken());
      }// try
      catch (Exception e) {
        throw new IllegalArgumentException("Can not parse relative position: " + e);
      }// catch(Exception e)

    }// if(sposition != null)

  }// parseValues( String sposition)


  public boolean isReversed(){
    return reversed ;
  }

  public void setReversed( boolean reversed ){
    this.reversed = reversed ;
  }


}// class IndexPosition
