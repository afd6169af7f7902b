/*
 * Text helpers: fitting text into pixel widths for drawing, joining arrays into "#"-terminated
 * strings and splitting them back, and rounding doubles to a fixed number of decimals.
 */
package com.zenbetro.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class for different string operations.
 */
public class StringUtils {
	
	public static final String STRING_TOKEN = "#";
	
	/**
	 * Truncates the string so that it fits into the available width.
	 * @param s String of text.
	 * @return This String if it fits and truncated String ending with "..."
	 * if it doesn't fit.
	 */
	public static String getTruncatedString(String s, int availWidth,
			Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		FontRenderContext frc = g2.getFontRenderContext();
		Rectangle2D r = g.getFont().getStringBounds(s, frc);
		Rectangle2D ellipsisBounds = g.getFont().getStringBounds("...", frc);
		if (r.getWidth() > availWidth) {
			int fitLength = 0;
			int tooLongLength = s.length();
			int middle = (fitLength + tooLongLength) / 2;
			availWidth -= (int) ellipsisBounds.getWidth();
			// Binary search: fitLength is a prefix length known to fit and tooLongLength one known
			// not to, and the loop narrows them until they are adjacent. The width of "..." is
			// reserved before the search starts.
			while (fitLength < tooLongLength - 1) {
				middle = (fitLength + tooLongLength) / 2;
				r = g.getFont().getStringBounds(s.substring(0, middle), frc);
				if (r.getWidth() > availWidth) {
					tooLongLength = middle;
				}
				else {
					fitLength = middle;
				}
			}
			s = s.substring(0, fitLength) + "...";
		}
		return s;
	}
	
	public static String getTruncatedText(String text, int availWidth,
			int availHeight, int rowDist, Graphics g) {
		String retText = new String();
		StringTokenizer token = new StringTokenizer(text, "\n");
		// heightCount includes the row about to be added, so with availHeight 50 and rowDist 20
		// two lines are kept (20, 40) and the loop stops at 60. Each kept line is prefixed by
		// "\n", so the result starts with one, and the tokenizer skips empty lines.
		int heightCount = rowDist;
		while (token.hasMoreElements() && heightCount < availHeight) {
			String trunText = getTruncatedString(token.nextToken().trim(),
					availWidth, g);
			retText += "\n" + trunText;
			heightCount += rowDist;
		}
		return retText;
	}

	public static String getObjectArrayAsString( Object[] objArr ) {
		if( objArr == null )
			return "null";
		String ret = "";
		// Each element is followed by "#", so {"a","b"} gives "a#b#", and a null array gives the
		// text "null". getStringArrayFromString splits on "#" and drops empty tokens.
		for( int i=0; i<objArr.length; i++ ) {
			ret += objArr[i].toString() + STRING_TOKEN;
		}
		return ret;
	}
	
	public static String[] getStringArrayFromString( String source ) {
		if( source == null )
			return null;
		ArrayList list = new ArrayList();
		StringTokenizer token = new StringTokenizer( source, STRING_TOKEN );
		while( token.hasMoreElements() )
			list.add( token.nextToken() );
		return (String[])list.toArray( new String[list.size()] );
	}
	
	public static String getObjectVectorAsString( Object[] objArr ) {
		if( objArr == null )
			return "null";
		String ret = "";
		for( int i=0; i<objArr.length; i++ ) {
			ret += objArr[i].toString() + STRING_TOKEN;
		}
		return ret;
	}

	public static Vector getLongVectorFromString( String source ) {
		if( source == null )
			return null;
		Vector list = new Vector();
		StringTokenizer token = new StringTokenizer( source, STRING_TOKEN );
		while( token.hasMoreElements() ) {
			try {
				// Tokens that are not valid longs are reported and left out, so the vector can
				// hold fewer entries than there are tokens.
				list.add( new Long( token.nextToken() ) );
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
		}	
		return list;
	}

	public static String getShortPrecisionString( double value, int precision ) {
	     if( precision <= 0 )
		     return Long.toString( Math.round( value ) );
	     // Works in integer units of 10^-precision, with the sign handled apart so that x and y
	     // are non-negative. For example, 1.0625 with precision 4 gives scaled 10625, x 1 and y
	     // 625, which is padded to "0625", giving "1.0625".
	     long p = (long)Math.pow( 10, precision );
	     long scaled = Math.round( value * p );
	     boolean negative = scaled < 0;
	     scaled = Math.abs( scaled );
	     long x = scaled / p;
	     long y = scaled % p;
	     StringBuffer r = new StringBuffer( Long.toString( y, 10 ) );
	     while( r.length() < precision )
		     r.insert( 0, '0' );
	     r.insert( 0, '.' );
	     r.insert( 0, Long.toString( x, 10 ) );
	     if( negative )
		     r.insert( 0, '-' );
	     return r.toString();
	}
	
	public static double getShortPrecision( double value, int precision ) {
	     long p = (long)Math.pow( 10, precision );
	     long scaled = Math.round( value * p );
	     return( ( (double)scaled ) / p );
	}

}
