/*
 * Paints status bars over a range cell: the superclass paints first, then, when the cell value is
 * a Map, six key prefixes are drawn in turn, each in its own color. For every map key starting
 * with a prefix, its double[] value goes to the inherited paintRange while the color and the
 * scaled flag are swapped in and restored afterwards. The yOffset and barHeight overrides read
 * that flag, so scaled bars shrink to ratio of the cell height and sit centred, and unscaled bars
 * keep the superclass geometry. Later prefixes paint over earlier ones.
 */
package com.zenbetro.gantt;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Table cell renderer that draws status bars from a map of keyed range data.
 * Each map key is matched by prefix against the data keys below.
 */
public class StatusBarChart extends RangeCellRenderer {

  public static final String SEMICOLON = ";" ;
  /**
   * Keys are matched with startsWith, so one cell can hold several entries for a prefix, and every
   * key beginning with this string gets drawn.
   */
  public static final String RUNNING_DATA_KEY = "runing_data" ;
  public static final String CONFLICT_DATA_KEY = "conflict_data" ;
  public static final String IDIOT_DATA_KEY = "idiot" ;
  public static final String RESOURCE_ALLOCATION_KEY = "resource_allocation_data" ;
  public static final String RESOURCE_CONFLICT_KEY = "resource_conflict_data" ;
  public static final String BUFFER_DATA_KEY = "buffer_data" ;


  public static final Color DEFAULT_COLOR2 = Color.decode( "0x4040ff" ) ;
  /**
   * Built with hasAlpha true, so the top byte is taken as alpha and earlier bars can show through;
   * the other constants use the one-argument constructor, which ignores the top byte.
   */
  public static final Color CONFLICT_COLOR = new Color( 0x60ff0000, true ) ;
  public static final Color IDIOT_COLOR = new Color( 0x00ff0000 ) ;
  public static final Color RESOURCE_ALLOCATION_COLOR = new Color( 0x0000ff00 ) ;
  public static final Color RESOURCE_CONFLICT_COLOR = new Color( 0x00ff0000 ) ;
  public static final Color BUFFER_COLOR = new Color( 0x00909090 ) ;


  protected Color color2;
  protected StringTokenizer tokenizer2;

  /**
   * Set only for the duration of one paintData pass, and read by yOffset and barHeight.
   */
  protected boolean scaled ;
  protected double ratio;

 //--------------------------------------------------------------------------------------------
 /** Default constructor, uses default value constants for parameters*/
  public StatusBarChart(){
    // A ratio of -1 lies outside 0..1, so setRatio stores 0.3, and the null alternate color
    // becomes DEFAULT_COLOR2.
    this( -1.0, -1.0, null, null );
  }// StatusBarChart()

  /**
   * Constructor
   */
  public StatusBarChart( double value, double ratio,
                           Color color, Color altColor ){

    super( value, color );
    setColor2( altColor );
    setRatio( ratio );
  }// StatusBarChart( double value, double ratio, Color color, Color altColor )

 //--------------------------------------------------------------------------------------------

  //--------------------------------------------------------------------------------------------

  /**
   * Constructor
   */
  public StatusBarChart( StatusBarChart orig ){

    super( orig );
    setColor2( orig.getColor2() );
    setRatio( orig.getRatio() );
  }// StatusBarChart( StatusBarChart orig )

 //--------------------------------------------------------------------------------------------



  /**
   * Sets alternate color of the cell, used for the running data.
   * Falls back to DEFAULT_COLOR2 when the color is null.
   */
  public void setColor2( Color color ){
    if( color != null )
      color2 = color;
    else
      color2 = DEFAULT_COLOR2;
  }// setColor2()

  /**
   * Returns alternate color of the cell.
   */
  public Color getColor2(){
    return( color2 );
  }// getColor2()


  public void setRatio( double ratio ){

      // Bounds are inclusive; any other value, NaN included because its comparisons are false,
      // falls back to 0.3.
      if( ratio >= 0 && ratio <= 1.0 ){
          this.ratio = ratio;
      }else
          this.ratio = 0.3;
  }// setRatio()

  public double getRatio(){

      return( ratio );
  }// getRatio()

  //--------------------------------------------------------------------------------------------

  protected void paintComponent( Graphics g ) {

    super.paintComponent( g );
    // Any other value type gets only the superclass painting.
    if( value instanceof Map ) {
      final Map datas = (Map) value ;
      // Running, idiot and conflict bars are scaled, while buffer and resource bars use the
      // superclass height.
      paintData( g, datas, RUNNING_DATA_KEY, color2, true ) ;
      paintData( g, datas, BUFFER_DATA_KEY, BUFFER_COLOR, false ) ;
      paintData( g, datas, RESOURCE_ALLOCATION_KEY, RESOURCE_ALLOCATION_COLOR, false ) ;
      paintData( g, datas, RESOURCE_CONFLICT_KEY, RESOURCE_CONFLICT_COLOR, false ) ;
      paintData( g, datas, IDIOT_DATA_KEY, IDIOT_COLOR, true ) ;
      paintData( g, datas, CONFLICT_DATA_KEY, CONFLICT_COLOR, true ) ;
    }
  }
  //--------------------------------------------------------------------------------------------

  protected void paintData( Graphics g, Map datas, final String KEY, final Color COLOR, final boolean SCALED ) {

    final Object[] keys = datas.keySet().toArray() ;

    for( int i=0; i < keys.length; i++ ) {

      if( !keys[i].toString().startsWith( KEY ) ) {
        continue ;
      }

      // Each matched value must be a double[] or the cast throws ClassCastException, and a null
      // value is skipped.
      final double[] data = (double[]) datas.get( keys[i] ) ;

      if( data != null ) {
        // Saving and restoring the color and the flag keeps the base color and unscaled geometry
        // for the next prefix and the next paint.
        final boolean preScaled = scaled ;
        scaled = SCALED ;
        final Color preColor = getColor() ;
        setColor( COLOR ) ;
        paintRange( g, data ) ;
        setColor( preColor ) ;
        scaled = preScaled ;
      }
    }
  }

 //--------------------------------------------------------------------------------------------

  protected int yOffset( double yScl ) {

    if( !scaled ) {
      return super.yOffset( yScl ) ;
    } else {
      // With yScl 20 and ratio 0.3 the offset is (int)(0.5*20*0.7+0.5) = (int)7.5 = 7;
      // barHeight(20) gives 6, leaving 7 pixels above and 7 below.
      return (int)(0.5 * yScl  * (1 - ratio) + 0.5) ;
    }
  }

 //--------------------------------------------------------------------------------------------

  protected int barHeight( double h ) {
    if( !scaled ) {
      return super.barHeight( h ) ;
    } else {
      // Truncates rather than rounds: height 25 at ratio 0.3 gives 7, not 8.
      return  (int)(h * ratio) ;
    }
  }
  //--------------------------------------------------------------------------------------------
}// class StatusBarChart
