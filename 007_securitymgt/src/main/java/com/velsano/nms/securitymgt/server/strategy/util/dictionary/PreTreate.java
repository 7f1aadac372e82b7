/*
 * Expands a string into itself and then each shorter prefix, longest first, for prefix lookups
 * against a dictionary.
 */
package com.velsano.nms.securitymgt.server.strategy.util.dictionary;

public class PreTreate {
   public static String[] treatInputString(String inputString){
       // The array holds one slot per character, with at least one, so an empty string gives a
       // one-element array containing it; for "abc" the result is ["abc","ab","a"].
       String[] result = new String[Math.max(inputString.length(), 1)];
       result[0] = inputString;
       if (inputString!= null && inputString.length()>0){
           int inputString_length = inputString.length();
           for (int i = 1;i<inputString_length;i++){
             result[i] = inputString.substring(0,inputString_length-i);
           }
       }
       return result;
   }

}
