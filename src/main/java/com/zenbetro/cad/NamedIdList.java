/*
 * Holds an array of NameId items and compares, hashes and prints them element by element, using
 * NameId's own equality.
 */
package com.zenbetro.cad;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NamedIdList {

   Log log = LogFactory.getLog(getClass());

   NameId[] items;


   public NamedIdList() {

   }

   public NamedIdList(NameId[] items) {

      this();
      setItems(items);
   }

   /**
    * Copies deeply: each item becomes a new NameId, so the copy shares no items with the source.
    */
   public NamedIdList(NamedIdList copyS) {

      this();

      items = new NameId[copyS.items.length];

      int n = copyS.items.length;
      for (int i = 0; i < n; i++) {
         items[i] = new NameId(copyS.items[i]);
      }
   }




   /**
    * Returns the held array itself, so changes made through it show in this list.
    */
   public NameId[] getItems() {
      return items;
   }

   public void setItems(NameId[] items) {
      this.items = items;
   }


   public boolean equals(Object aThat) {

      log.trace(toString() + "    compaire with   " + aThat);
      if (this == aThat) {
         return true;
      }

      if (!(aThat instanceof NamedIdList)) {
         return false;
      }

      NamedIdList that = (NamedIdList)aThat;

      NameId[] t = that.getItems();

      // Two null arrays count as equal; one null and one not are unequal.
      if (t == null || items == null) {
         return t == items;
      }

      if (t.length != items.length) {
         return false;
      }

      int n = items.length;
      for (int i = 0; i < n; i++) {

         if (!t[i].equals(items[i])) {
            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      // Arrays.hashCode combines each item's NameId hashCode, which matches the element-wise
      // equals.
      return java.util.Arrays.hashCode(items);
   }

   public  String toString() {
      String s = "";
      for(int i=0; items != null && i<items.length; i++)
         s+=items[i]+"\n";
      return s;
   }

}
