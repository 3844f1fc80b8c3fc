/*
 * Checks a cookie of &-joined name=value fields whose final s field holds an RSA SHA-1 signature
 * of all text before it, then copies fields u, r, h, t and d into a CookieInfo. initialize must
 * run first: it loads the public key from the PEM file named by the sso.publickey property into
 * one Signature that every later authSig call on the instance reuses. Each refusal sets a reason
 * code and message through refuse and leaves valid unset.
 */
package com.yahoo.bouncer.sso;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class CookieValidator
{
   protected Signature sign;

   public void initialize() throws Exception
   {
      String pem = new String( Files.readAllBytes( Paths.get( System.getProperty( "sso.publickey" ) ) ), StandardCharsets.US_ASCII );
      // Drops the BEGIN and END armour lines; the MIME decoder skips the line breaks left in the
      // Base64 body.
      byte[] key = Base64.getMimeDecoder().decode( pem.replaceAll( "-----[A-Z ]+-----", "" ) );
      sign = Signature.getInstance( "SHA1withRSA" );
      sign.initVerify( KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( key ) ) );
   }

   protected String doYahoo64ToBase64( String value )
   {
      // Turns the cookie's Base64 alphabet back into the standard one, so "AA--" becomes "AA==".
      return value.replace( '.', '+' ).replace( '_', '/' ).replace( '-', '=' );
   }

   public CookieInfo authSig( String cookieValue )
   {
      CookieInfo info = new CookieInfo();
      if( cookieValue == null || cookieValue.length() == 0 )
         return refuse( info, CookieInfo.COOKIE_MISSING, "cookie missing" );
      // The last "&s=" splits signed data from signature: for "u=a&t=1&s=XYZ" the data is
      // "u=a&t=1" and the signature text is "XYZ".
      int end = cookieValue.lastIndexOf( "&s=" );
      if( end < 0 )
         return refuse( info, CookieInfo.COOKIE_MALFORMED, "no s field" );
      String data = cookieValue.substring( 0, end );
      Map<String, String> fields = new HashMap<String, String>();
      for( String field : data.split( "&" ) )
      {
         int eq = field.indexOf( '=' );
         // A field with no '=' or an empty name, like "junk", refuses the whole cookie; a repeated
         // name keeps its last value.
         if( eq <= 0 )
            return refuse( info, CookieInfo.COOKIE_MALFORMED, "malformed field: " + field );
         fields.put( field.substring( 0, eq ), field.substring( eq + 1 ) );
      }
      if( !fields.containsKey( "u" ) || !fields.containsKey( "t" ) )
         return refuse( info, CookieInfo.COOKIE_REQUIRED_FIELD_MISSING, "u or t missing" );
      try
      {
         byte[] signature = Base64.getDecoder().decode( doYahoo64ToBase64( cookieValue.substring( end + 3 ) ) );
         // verify resets the Signature to its initVerify state, so the next call starts clean; bad
         // Base64 throws before update, so no data is left behind.
         sign.update( data.getBytes( StandardCharsets.UTF_8 ) );
         if( !sign.verify( signature ) )
            return refuse( info, CookieInfo.COOKIE_TAMPERED, "signature does not verify" );
      }
      catch( IllegalArgumentException | SignatureException e )
      {
         return refuse( info, CookieInfo.COOKIE_TAMPERED, "bad signature: " + e.getMessage() );
      }
      String roles = fields.getOrDefault( "r", "" );
      info.setUserId( fields.get( "u" ) );
      info.setUserRoles( roles.length() == 0 ? new String[ 0 ] : roles.split( ":" ) );
      info.setIsHeadless( "1".equals( fields.get( "h" ) ) );
      info.setIssueTime( Long.parseLong( fields.get( "t" ) ) );
      info.setDomain( fields.get( "d" ) );
      info.setValid( true );
      return info;
   }

   private CookieInfo refuse( CookieInfo info, String reasonCode, String message )
   {
      info.setReasonCode( reasonCode );
      info.addMessage( message );
      return info;
   }
}
