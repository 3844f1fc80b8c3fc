import com.yahoo.bouncer.sso.ByCrumbValidator;
import com.yahoo.bouncer.sso.PwCrumbValidator;

import signin.SignInStandIn;

public class Example
{
   public static void main( String[] args ) throws Exception
   {
      long now = System.currentTimeMillis() / 1000;
      String cookie = SignInStandIn.cookie( "alice", new String[] { "admin", "user" }, false, now, "example.com" );
      // The host passed here must match the one given to isPwCrumbValid; the tests expect a crumb
      // checked against another host to be refused.
      String pwCrumb = SignInStandIn.pwCrumb( "alice", now, "testhost.example" );

      PwCrumbValidator validator = new PwCrumbValidator();
      validator.initialize();
      System.out.println( "authSig: " + validator.authSig( cookie ) );
      System.out.println( "isPwCrumbValid: " + validator.isPwCrumbValid( cookie, pwCrumb, "testhost.example" ) );

      ByCrumbValidator byCrumbs = ByCrumbValidator.getInstance();
      String byCrumb = byCrumbs.issueByCrumb( cookie, "demo" );
      System.out.println( "by-crumb: " + byCrumb + ", valid: " + byCrumbs.isByCrumbValid( cookie, byCrumb, "demo" ) );
   }
}
