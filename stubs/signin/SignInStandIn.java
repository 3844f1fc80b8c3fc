// Stand-in for the sign-in service, a host that is not rebuilt: it signs YBY cookies and pwcrumbs
// with the RSA key in stubs/signin.key, whose public half is stubs/signin.pub.
package signin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class SignInStandIn
{
   public static String cookie( String uid, String[] roles, boolean headless, long issueTime, String domain ) throws Exception
   {
      String data = "u=" + uid + "&r=" + String.join( ":", roles ) + "&h=" + ( headless ? 1 : 0 ) + "&t=" + issueTime + "&d=" + domain;
      return data + "&s=" + sign( data );
   }

   public static String pwCrumb( String uid, long issueTime, String hostName ) throws Exception
   {
      return sign( uid + issueTime + hostName );
   }

   private static String sign( String data ) throws Exception
   {
      String pem = new String( Files.readAllBytes( Paths.get( "stubs/signin.key" ) ), StandardCharsets.US_ASCII );
      byte[] key = Base64.getMimeDecoder().decode( pem.replaceAll( "-----[A-Z ]+-----", "" ) );
      Signature signature = Signature.getInstance( "SHA1withRSA" );
      signature.initSign( KeyFactory.getInstance( "RSA" ).generatePrivate( new PKCS8EncodedKeySpec( key ) ) );
      signature.update( data.getBytes( StandardCharsets.UTF_8 ) );
      String value = Base64.getEncoder().encodeToString( signature.sign() );
      return value.replace( '+', '.' ).replace( '/', '_' ).replace( '=', '-' );
   }
}
