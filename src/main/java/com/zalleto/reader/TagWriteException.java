/*
 * Checked exception for a failed tag write, holding either a message or a wrapped cause.
 */
package com.zalleto.reader;

public class TagWriteException extends Exception {

   public TagWriteException(String message) {
      super(message);
   }

   public TagWriteException(Exception ex) {
      super(ex);
   }
}
