// Stand-in for the maker's crypto library, which no registry serves: HmacMD5 signatures
// under secrets named by the system properties ycr.key.<name>. The implementation name is not used.
package yjava.security.ysecure;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class YCR
{
   public static YCR createYCR( String implementation ) throws YCRException
   {
      return new YCR();
   }

   public String signMD5Compute( String data, String keyName ) throws YCRException
   {
      String secret = System.getProperty( "ycr.key." + keyName );
      if( secret == null || secret.isEmpty() )
         throw new YCRException( "no secret named " + keyName );
      try
      {
         Mac mac = Mac.getInstance( "HmacMD5" );
         mac.init( new SecretKeySpec( secret.getBytes( StandardCharsets.UTF_8 ), "HmacMD5" ) );
         String signature = Base64.getEncoder().encodeToString( mac.doFinal( data.getBytes( StandardCharsets.UTF_8 ) ) );
         return signature.replace( '+', '.' ).replace( '/', '_' ).replace( '=', '-' );
      }
      catch( Exception e )
      {
         throw new YCRException( e.toString() );
      }
   }

   public void signMD5Validate( String data, String keyName, String signature ) throws YCRException
   {
      if( !signMD5Compute( data, keyName ).equals( signature ) )
         throw new YCRException( "signature does not match" );
   }
}
