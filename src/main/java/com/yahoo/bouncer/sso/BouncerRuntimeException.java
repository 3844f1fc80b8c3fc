/*
 * Wraps any throwable in an unchecked exception so callers need not declare it.
 */
package com.yahoo.bouncer.sso;

public class BouncerRuntimeException extends RuntimeException
{
   private static final long serialVersionUID = 1L;
   
   public BouncerRuntimeException(Throwable cause){
      super(cause);
   }
}
