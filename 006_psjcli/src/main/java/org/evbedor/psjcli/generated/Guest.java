/*
 * Records one visitor's browser profile: customer, operating-system and browser ids, screen
 * values, an accept-language string and a set of plugin flags. equals compares id first, then
 * eleven primitive fields, then four String fields null-safely, and returns false at the first
 * group that differs. The copy constructor assigns all sixteen fields and throws a
 * RuntimeException if equals then disagrees, so the two methods must change together.
 */
package org.evbedor.psjcli.generated;

public class Guest {
  public int id;
  public static final String ID_CUSTOMER = "id_customer";
  public int idCustomer;
  public static final String ID_OPERATING_SYSTEM = "id_operating_system";
  public int idOperatingSystem;
  public static final String ID_WEB_BROWSER = "id_web_browser";
  public int idWebBrowser;
  public static final String JAVASCRIPT = "javascript";
  public boolean isJavascript;
  public static final String SCREEN_RESOLUTION_X = "screen_resolution_x";
  /**
   * Screen values are Strings, so equals compares text, and "1024" differs from "01024".
   */
  public String screenResolutionX;
  public static final String SCREEN_RESOLUTION_Y = "screen_resolution_y";
  public String screenResolutionY;
  public static final String SCREEN_COLOR = "screen_color";
  public String screenColor;
  public static final String SUN_JAVA = "sun_java";
  public boolean isSunJava;
  public static final String ADOBE_FLASH = "adobe_flash";
  public boolean isAdobeFlash;
  public static final String ADOBE_DIRECTOR = "adobe_director";
  public boolean isAdobeDirector;
  public static final String APPLE_QUICKTIME = "apple_quicktime";
  public boolean isAppleQuicktime;
  public static final String REAL_PLAYER = "real_player";
  public boolean isRealPlayer;
  public static final String WINDOWS_MEDIA = "windows_media";
  public boolean isWindowsMedia;
  public static final String ACCEPT_LANGUAGE = "accept_language";
  /**
   * Compared as exact text, so any difference in case or order within the language list makes two
   * guests unequal.
   */
  public String acceptLanguage;
  public static final String MOBILE_THEME = "mobile_theme";
  public boolean isMobileTheme;

  public Guest() {
  }

  public Guest(Guest original) {
    id = original.id;
    idCustomer = original.idCustomer;
    idOperatingSystem = original.idOperatingSystem;
    idWebBrowser = original.idWebBrowser;
    isJavascript = original.isJavascript;
    screenResolutionX = original.screenResolutionX;
    screenResolutionY = original.screenResolutionY;
    screenColor = original.screenColor;
    isSunJava = original.isSunJava;
    isAdobeFlash = original.isAdobeFlash;
    isAdobeDirector = original.isAdobeDirector;
    isAppleQuicktime = original.isAppleQuicktime;
    isRealPlayer = original.isRealPlayer;
    isWindowsMedia = original.isWindowsMedia;
    acceptLanguage = original.acceptLanguage;
    isMobileTheme = original.isMobileTheme;
    // Every field assigned above is also checked by equals, so this exception shows any mismatch
    // between the fields the two methods handle.
    if (!this.equals(original)) {
      throw new RuntimeException("Copy was not successfull");
    }
    
  }  
  
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (object == this) {
      return true;
    }

    if (!(object instanceof Guest)) {
      return false;
    }

    Guest o = (Guest) object;
    
    // Ids 8 and 9 return false here before any flag or String is read.
    if (this.id != o.id) {
      return false;
    }
    
    boolean result = true;
  
    // Ints and booleans are compared first with ==, so one differing plugin flag returns false
    // before any String is read.
    result = (this.idCustomer == o.idCustomer)
              && (this.idOperatingSystem == o.idOperatingSystem)
              && (this.idWebBrowser == o.idWebBrowser)
              && (this.isJavascript == o.isJavascript)
              && (this.isSunJava == o.isSunJava)
              && (this.isAdobeFlash == o.isAdobeFlash)
              && (this.isAdobeDirector == o.isAdobeDirector)
              && (this.isAppleQuicktime == o.isAppleQuicktime)
              && (this.isRealPlayer == o.isRealPlayer)
              && (this.isWindowsMedia == o.isWindowsMedia)
              && (this.isMobileTheme == o.isMobileTheme)
              ;
    
    if (result == false) {
      return false;
    }
  
    // Each String matches when both are null, or when the non-null one's equals holds against the
    // other.
    result = ((screenResolutionX != null && screenResolutionX.equals(o.screenResolutionX)) || screenResolutionX == o.screenResolutionX)
              && ((screenResolutionY != null && screenResolutionY.equals(o.screenResolutionY)) || screenResolutionY == o.screenResolutionY)
              && ((screenColor != null && screenColor.equals(o.screenColor)) || screenColor == o.screenColor)
              && ((acceptLanguage != null && acceptLanguage.equals(o.acceptLanguage)) || acceptLanguage == o.acceptLanguage)
              ;
    
    if (result == false) {
      return false;
    }
  
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
      // Only the id is rendered, as in "ID=[8]".
      sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }
  
}
