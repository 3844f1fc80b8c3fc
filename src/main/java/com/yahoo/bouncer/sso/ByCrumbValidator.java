/*
 * Computes and checks crumb signatures over a cookie value and a named secret, using one YCR
 * object held by a lazily created shared instance. Each issue form has a validate form with the
 * same arguments. The two-argument forms sign the cookie value alone. The three-argument forms
 * sign the cookie value with the crumb name appended, so a crumb is checked through the form that
 * takes the same inputs it was issued with.
 */
package com.yahoo.bouncer.sso;

import yjava.security.ysecure.YCR;
import yjava.security.ysecure.YCRException;

public class ByCrumbValidator
{
   private YCR ycr = YCR.createYCR("yjava.security.ysecure.internal.jni.NativeYCR");

   private static ByCrumbValidator byCrumbValidator = null;
   
   private ByCrumbValidator() throws YCRException
   {
   }

   /**
    * Synchronized so that concurrent first calls create a single instance; every later call
    * returns that same object.
    */
   public static synchronized ByCrumbValidator getInstance() throws YCRException
   {
      if( byCrumbValidator == null )
         byCrumbValidator = new ByCrumbValidator();
      return byCrumbValidator;
   }
   
   /**
    * Returns false without validating when any argument is null or empty. Otherwise it returns
    * true once validation returns normally, and any YCRException propagates to the caller.
    */
   public boolean isByCrumbValid( String cookieValue, String crumbValue, String crumbSecretName )
      throws YCRException
   {
      boolean result = false;
      
      if( cookieValue != null && cookieValue.length() != 0
         && crumbValue != null && crumbValue.length() != 0
         && crumbSecretName != null && crumbSecretName.length() != 0)
      {
         ycr.signMD5Validate( cookieValue, crumbSecretName, crumbValue );

         result = true;
      }

      return result;

   }
   
   /**
    * Signs the cookie value with the crumb name appended, so "abc" and "edit" give "abcedit". A
    * YCRException is reported as false instead of being thrown.
    */
   public boolean isByCrumbValid(
      String cookieValue, String crumbName, String crumbValue, String crumbSecretName )
   {
      try
      {
         ycr.signMD5Validate( cookieValue + crumbName, crumbSecretName, crumbValue );

         return true;
      }
      catch( YCRException e )
      {
         return false;
      }
   }

   public String issueByCrumb( String cookieValue, String crumbSecretName ) throws YCRException
   {
      return ycr.signMD5Compute( cookieValue, crumbSecretName );
   }
   
   /**
    * Rethrows a YCRException as the unchecked BouncerRuntimeException, unlike the two-argument
    * form, which declares it.
    */
   public String issueByCrumb( String cookieValue, String crumbName, String crumbSecretName )
   {
      try
      {
         return ycr.signMD5Compute( cookieValue + crumbName, crumbSecretName );
      }
      catch( YCRException e )
      {
         throw new BouncerRuntimeException( e );
      }
   }
}
