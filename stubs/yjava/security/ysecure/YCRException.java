// Stand-in for the maker's crypto library exception, which no registry serves.
package yjava.security.ysecure;

public class YCRException extends Exception
{
   public YCRException( String message )
   {
      super( message );
   }
}
