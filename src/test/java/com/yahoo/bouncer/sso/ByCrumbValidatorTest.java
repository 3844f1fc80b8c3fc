/*
 * Tests crumbs issued and checked by the ByCrumbValidator singleton, with and without a form name,
 * under the secret named test.
 */
package com.yahoo.bouncer.sso;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import yjava.security.ysecure.YCRException;

public class ByCrumbValidatorTest
{
   @BeforeClass
   public static void setUp()
   {
      // The YCR stub reads the secret for name test from this property; the last check expects a
      // name with no such property to fail.
      System.setProperty( "ycr.key.test", "s3cret" );
   }

   @Test
   public void issuedCrumbIsValid() throws Exception
   {
      ByCrumbValidator validator = ByCrumbValidator.getInstance();
      assertTrue( validator.isByCrumbValid( "cookie", validator.issueByCrumb( "cookie", "test" ), "test" ) );
      assertTrue( validator.isByCrumbValid( "cookie", "form", validator.issueByCrumb( "cookie", "form", "test" ), "test" ) );
   }

   @Test
   public void otherCookieNameOrSecretIsRefused() throws Exception
   {
      ByCrumbValidator validator = ByCrumbValidator.getInstance();
      try
      {
         // A crumb checked against another cookie value is expected to throw YCRException rather
         // than return false.
         validator.isByCrumbValid( "other", validator.issueByCrumb( "cookie", "test" ), "test" );
         fail( "crumb of another cookie accepted" );
      }
      catch( YCRException e )
      {
      }
      // A different form name or an empty crumb is expected to give false instead.
      assertFalse( validator.isByCrumbValid( "cookie", "other", validator.issueByCrumb( "cookie", "form", "test" ), "test" ) );
      assertFalse( validator.isByCrumbValid( "cookie", "", "test" ) );
      try
      {
         validator.issueByCrumb( "cookie", "form", "unknown" );
         fail( "unknown secret accepted" );
      }
      catch( BouncerRuntimeException e )
      {
      }
   }
}
