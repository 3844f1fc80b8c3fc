/*
 * Holds the outcome of checking a cookie: validity, user id, roles, issue time, headless flag,
 * domain, remote IP check result, a reason code and messages. A new object reads as invalid, with
 * issue time zero and no IP check passed, until setters change it. The string constants are reason
 * codes a caller may store with setReasonCode. Domain and the IP check flag can only be set from
 * this package.
 */
package com.yahoo.bouncer.sso;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CookieInfo
{
   /**
    * Cookie reason codes. setReasonCode accepts any string, so nothing restricts it to these
    * values.
    */
   public static final String COOKIE_MISSING = "YBY_MISSING";
   public static final String COOKIE_REQUIRED_FIELD_MISSING = "YBY_REQUIRED_FIELD_MISSING";
   public static final String COOKIE_MALFORMED = "YBY_MALFORMED";
   public static final String COOKIE_TAMPERED = "YBY_TAMPERED";
   public static final String COOKIE_IP_MISMATCH = "YBY_IP_MISMATCH";
   public static final String COOKIE_DOMAIN_MISMATCH = "YBY_DOMAIN_MISMATCH";
   public static final String COOKIE_TIMEOUT = "YBY_TIMEOUT";

   /**
    * Reason codes for the password crumb check.
    */
   public static final String PWCRUMB_MISSING = "PWCRUMB_MISSING";
   public static final String PWCRUMB_INVALID = "PWCRUMB_INVALID";
   public static final String PWCRUMB_TIMEOUT = "PWCRUMB_TIMEOUT";
              
   private String uid;
   private String[] roles;
   private List<String> msgs = new LinkedList<String>();
   private boolean valid = false;
   private boolean isHeadless = false;
   /**
    * PwCrumbValidator multiplies this by 1000 to compare it with System.currentTimeMillis(), so it
    * is read as seconds.
    */
   private long issueTime = 0L;
   private boolean checkedAndPassedRemoteIPCheck = false;
   private String domain;
   private String reasonCode;
   
   public void setUserId( String val )
   {
      this.uid = val;
   }

   public void setUserRoles( String[] val )
   {
      // A null argument throws NullPointerException. The array is copied, so later changes to the
      // caller's array do not reach this object.
      roles = val.clone();
   }

   public void setValid( boolean val )
   {
      this.valid = val;
   }
   
   public void setIssueTime( long time )
   {
      this.issueTime = time;
   }
   
   public void setIsHeadless( boolean val )
   {
      this.isHeadless = val;
   }
   
   public String getUserId()
   {
      return uid;
   }

   public String[] getUserRoles()
   {
      // Never returns null: unset roles read as an empty array, and each call returns a fresh
      // copy.
      return roles == null ? new String[ 0 ] : roles.clone();
   }

   public List<String> getMessages()
   {
      // Returns the live list, so callers can add to or clear the messages directly.
      return msgs;
   }

   public boolean isValid()
   {
      return valid;      
   }

   public long getIssueTime()
   {
      return issueTime;
   }

   public boolean getIsHeadless()
   {
      return isHeadless;
   }

   public String getDomain()
   {
      return domain;
   }

   /**
    * Package-private, so only classes in this package can set the domain.
    */
   void setDomain(String domain)
   {
      this.domain = domain;
   }

   public void addMessage(String message)
   {
      msgs.add(message);
   }

   @Override
   public String toString()
   {
      // Leaves out domain and reasonCode. Null roles print as an empty string.
      return "valid=" + valid 
            + ", uid=" + uid
            + ", isHeadless=" + isHeadless
            + ", time=" + issueTime
            + ", roles=" + (roles==null?"":Arrays.asList( roles ).toString())
            + ", checkedAndPassedRemoteIPCheck=" + checkedAndPassedRemoteIPCheck
            + ", msgs=" + msgs
            ;
   }

   public boolean getCheckedAndPassedRemoteIPCheck()
   {
      return checkedAndPassedRemoteIPCheck;
   }

   void setCheckedAndPassedRemoteIPCheck( boolean checkedAndPassedRemoteIPCheck )
   {
      this.checkedAndPassedRemoteIPCheck = checkedAndPassedRemoteIPCheck;
   }
   
   public void setReasonCode( String reasonCode )
   {
      this.reasonCode = reasonCode;
   }
 
   public String getReasonCode()
   {
      return reasonCode;
   }
}
