package com.zenbetro.gantt;

/**
* Class for storing two indexes
*/
public class IndexPair {

private int first;
private int second;
  
/**
 * Holds the two indexes exactly as given; neither order nor range is checked.
 */
public IndexPair(int i1, int i2){
    first=i1;
    second=i2;
}// IndexPair(int i1, int i2)

public int getFirst(){return(first);}
public int getSecond(){return(second);}
}// class IndexPair
