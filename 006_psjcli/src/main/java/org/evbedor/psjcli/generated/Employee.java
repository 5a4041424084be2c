/*
 * Holds one employee record as public fields: mostly Strings, plus ids, flags and a few int
 * settings. equals checks id first, then the nine primitive fields, then the seventeen String
 * fields null-safely, and returns false at the first group that differs. The copy constructor
 * assigns all twenty-seven fields and throws a RuntimeException if equals then reports a
 * difference. A field added to one of these methods must also be added to the other. Each String
 * constant holds the underscore key for the field below it.
 */
package org.evbedor.psjcli.generated;

public class Employee {
  public int id;
  public static final String ID_LANG = "id_lang";
  public int idLang;
  public static final String LAST_PASSWD_GEN = "last_passwd_gen";
  /**
   * Date-like values such as this one are kept as plain Strings, so equals compares their text,
   * and one moment written in two formats counts as different.
   */
  public String lastPasswdGen;
  public static final String STATS_DATE_FROM = "stats_date_from";
  public String statsDateFrom;
  public static final String STATS_DATE_TO = "stats_date_to";
  public String statsDateTo;
  public static final String STATS_COMPARE_FROM = "stats_compare_from";
  public String statsCompareFrom;
  public static final String STATS_COMPARE_TO = "stats_compare_to";
  public String statsCompareTo;
  public static final String PASSWD = "passwd";
  /**
   * Compared like the other Strings in equals; toString never includes it.
   */
  public String passwd;
  public static final String LASTNAME = "lastname";
  public String lastname;
  public static final String FIRSTNAME = "firstname";
  public String firstname;
  public static final String EMAIL = "email";
  public String email;
  public static final String ACTIVE = "active";
  public boolean isActive;
  public static final String ID_PROFILE = "id_profile";
  /**
   * idProfile is a String while the other ids are ints, so it is compared with equals rather than
   * ==.
   */
  public String idProfile;
  public static final String BO_COLOR = "bo_color";
  public String boColor;
  public static final String DEFAULT_TAB = "default_tab";
  public String defaultTab;
  public static final String BO_THEME = "bo_theme";
  public String boTheme;
  public static final String BO_CSS = "bo_css";
  public String boCss;
  public static final String BO_WIDTH = "bo_width";
  public int boWidth;
  public static final String BO_MENU = "bo_menu";
  public boolean isBoMenu;
  public static final String STATS_COMPARE_OPTION = "stats_compare_option";
  public int statsCompareOption;
  public static final String PRESELECT_DATE_RANGE = "preselect_date_range";
  public String preselectDateRange;
  public static final String ID_LAST_ORDER = "id_last_order";
  public int idLastOrder;
  public static final String ID_LAST_CUSTOMER_MESSAGE = "id_last_customer_message";
  public int idLastCustomerMessage;
  public static final String ID_LAST_CUSTOMER = "id_last_customer";
  public int idLastCustomer;
  public static final String RESET_PASSWORD_TOKEN = "reset_password_token";
  public String resetPasswordToken;
  public static final String RESET_PASSWORD_VALIDITY = "reset_password_validity";
  public String resetPasswordValidity;
  public static final String HAS_ENABLED_GRAVATAR = "has_enabled_gravatar";
  public boolean isHasEnabledGravatar;

  public Employee() {
  }

  /**
   * Assigns String references as they are, so the copy and the source share the same String
   * objects.
   */
  public Employee(Employee original) {
    id = original.id;
    idLang = original.idLang;
    lastPasswdGen = original.lastPasswdGen;
    statsDateFrom = original.statsDateFrom;
    statsDateTo = original.statsDateTo;
    statsCompareFrom = original.statsCompareFrom;
    statsCompareTo = original.statsCompareTo;
    passwd = original.passwd;
    lastname = original.lastname;
    firstname = original.firstname;
    email = original.email;
    isActive = original.isActive;
    idProfile = original.idProfile;
    boColor = original.boColor;
    defaultTab = original.defaultTab;
    boTheme = original.boTheme;
    boCss = original.boCss;
    boWidth = original.boWidth;
    isBoMenu = original.isBoMenu;
    statsCompareOption = original.statsCompareOption;
    preselectDateRange = original.preselectDateRange;
    idLastOrder = original.idLastOrder;
    idLastCustomerMessage = original.idLastCustomerMessage;
    idLastCustomer = original.idLastCustomer;
    resetPasswordToken = original.resetPasswordToken;
    resetPasswordValidity = original.resetPasswordValidity;
    isHasEnabledGravatar = original.isHasEnabledGravatar;
    // Every field assigned above is also compared in equals, so any slip in the copy shows up as
    // this exception.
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

    if (!(object instanceof Employee)) {
      return false;
    }

    Employee o = (Employee) object;
    
    // A differing id returns false at once. Ids 3 and 4 compare unequal even when all names and
    // settings match.
    if (this.id != o.id) {
      return false;
    }
    
    boolean result = true;
  
    // The primitive group runs before the Strings, so a mismatch in boWidth, such as 1024 against
    // 1280, returns false without reading any String.
    result = (this.idLang == o.idLang)
              && (this.isActive == o.isActive)
              && (this.boWidth == o.boWidth)
              && (this.isBoMenu == o.isBoMenu)
              && (this.statsCompareOption == o.statsCompareOption)
              && (this.idLastOrder == o.idLastOrder)
              && (this.idLastCustomerMessage == o.idLastCustomerMessage)
              && (this.idLastCustomer == o.idLastCustomer)
              && (this.isHasEnabledGravatar == o.isHasEnabledGravatar)
              ;
    
    if (result == false) {
      return false;
    }
  
    // Each term holds when both Strings are null, or when the non-null one's equals holds. A null
    // against "" counts as different.
    result = ((lastPasswdGen != null && lastPasswdGen.equals(o.lastPasswdGen)) || lastPasswdGen == o.lastPasswdGen)
              && ((statsDateFrom != null && statsDateFrom.equals(o.statsDateFrom)) || statsDateFrom == o.statsDateFrom)
              && ((statsDateTo != null && statsDateTo.equals(o.statsDateTo)) || statsDateTo == o.statsDateTo)
              && ((statsCompareFrom != null && statsCompareFrom.equals(o.statsCompareFrom)) || statsCompareFrom == o.statsCompareFrom)
              && ((statsCompareTo != null && statsCompareTo.equals(o.statsCompareTo)) || statsCompareTo == o.statsCompareTo)
              && ((passwd != null && passwd.equals(o.passwd)) || passwd == o.passwd)
              && ((lastname != null && lastname.equals(o.lastname)) || lastname == o.lastname)
              && ((firstname != null && firstname.equals(o.firstname)) || firstname == o.firstname)
              && ((email != null && email.equals(o.email)) || email == o.email)
              && ((idProfile != null && idProfile.equals(o.idProfile)) || idProfile == o.idProfile)
              && ((boColor != null && boColor.equals(o.boColor)) || boColor == o.boColor)
              && ((defaultTab != null && defaultTab.equals(o.defaultTab)) || defaultTab == o.defaultTab)
              && ((boTheme != null && boTheme.equals(o.boTheme)) || boTheme == o.boTheme)
              && ((boCss != null && boCss.equals(o.boCss)) || boCss == o.boCss)
              && ((preselectDateRange != null && preselectDateRange.equals(o.preselectDateRange)) || preselectDateRange == o.preselectDateRange)
              && ((resetPasswordToken != null && resetPasswordToken.equals(o.resetPasswordToken)) || resetPasswordToken == o.resetPasswordToken)
              && ((resetPasswordValidity != null && resetPasswordValidity.equals(o.resetPasswordValidity)) || resetPasswordValidity == o.resetPasswordValidity)
              ;
    
    if (result == false) {
      return false;
    }
  
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
      // Renders only the id, such as "ID=[3]", so the names, email, passwd and token never appear
      // in the result.
      sb.append("ID=[").append(id).append(']');
    return sb.toString();
  }
  
}
