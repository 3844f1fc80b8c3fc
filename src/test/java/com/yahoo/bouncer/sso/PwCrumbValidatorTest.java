/*
 * Tests PwCrumbValidator's cookie check and pwcrumb check against cookies and crumbs signed by
 * SignInStandIn with the key pair under stubs. JUnit builds a new instance per test, so each test
 * gets its own validator, initialized in setUp, and one cookie for alice issued at the current
 * second.
 */
package com.yahoo.bouncer.sso;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import signin.SignInStandIn;

public class PwCrumbValidatorTest
{
   private PwCrumbValidator validator = new PwCrumbValidator();
   private long now = System.currentTimeMillis() / 1000;
   private String cookie;

   @Before
   public void setUp() throws Exception
   {
      // This relative path must name the public half of stubs/signin.key, so the tests run from
      // the project root.
      System.setProperty( "sso.publickey", "stubs/signin.pub" );
      validator.initialize();
      cookie = SignInStandIn.cookie( "alice", new String[] { "user" }, false, now, "d" );
   }

   @Test
   public void cookieGivesItsFields() throws Exception
   {
      CookieInfo info = validator.authSig( SignInStandIn.cookie( "alice", new String[] { "admin", "user" }, true, now, "example.com" ) );
      assertTrue( info.isValid() );
      assertEquals( "alice", info.getUserId() );
      assertArrayEquals( new String[] { "admin", "user" }, info.getUserRoles() );
      assertTrue( info.getIsHeadless() );
      assertEquals( now, info.getIssueTime() );
      assertEquals( "example.com", info.getDomain() );
   }

   @Test
   public void refusedCookieGivesReason()
   {
      assertReason( CookieInfo.COOKIE_MISSING, "" );
      assertReason( CookieInfo.COOKIE_MALFORMED, "u=alice&t=1" );
      assertReason( CookieInfo.COOKIE_MALFORMED, "u=alice&junk&s=AA--" );
      // No t field: required fields are checked before the signature, so the bogus s is never
      // decoded.
      assertReason( CookieInfo.COOKIE_REQUIRED_FIELD_MISSING, "u=alice&r=user&s=AA--" );
      assertReason( CookieInfo.COOKIE_TAMPERED, cookie.replace( "u=alice", "u=mallory" ) );
      // "!!" is not Base64, so decoding throws and the cookie counts as tampered.
      assertReason( CookieInfo.COOKIE_TAMPERED, "u=alice&t=1&s=!!" );
      // After these refusals the shared Signature must still verify a good cookie.
      assertTrue( validator.authSig( cookie ).isValid() );
   }

   private void assertReason( String reasonCode, String cookie )
   {
      CookieInfo info = validator.authSig( cookie );
      assertFalse( info.isValid() );
      assertEquals( reasonCode, info.getReasonCode() );
   }

   @Test
   public void freshPwCrumbIsValid() throws Exception
   {
      assertTrue( validator.isPwCrumbValid( cookie, SignInStandIn.pwCrumb( "alice", now, "host" ), "host" ) );
   }

   @Test
   public void pwCrumbRefusals() throws Exception
   {
      String crumb = SignInStandIn.pwCrumb( "alice", now, "host" );
      // Issued 960 seconds, or 16 minutes, before now; the test expects this old cookie and its
      // crumb to be refused.
      String old = SignInStandIn.cookie( "alice", new String[] { "user" }, false, now - 960, "d" );
      assertFalse( validator.isPwCrumbValid( cookie, crumb, "other" ) );
      assertFalse( validator.isPwCrumbValid( cookie, "", "host" ) );
      assertFalse( validator.isPwCrumbValid( cookie, "!!", "host" ) );
      assertFalse( validator.isPwCrumbValid( cookie.replace( "u=alice", "u=mallory" ), crumb, "host" ) );
      assertFalse( validator.isPwCrumbValid( old, SignInStandIn.pwCrumb( "alice", now - 960, "host" ), "host" ) );
      assertTrue( validator.isPwCrumbValid( cookie, crumb, "host" ) );
   }
}
