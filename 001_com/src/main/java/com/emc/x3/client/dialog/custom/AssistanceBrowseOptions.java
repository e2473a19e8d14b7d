package com.emc.x3.client.dialog.custom;

/**
 * The browse modes to be used in the assistance.
 */
public class AssistanceBrowseOptions {

  /**
   * Custom Label for the assistance.
   */
  public String  title;

  /**
   * Indicates if a standard browse tree may be used.
   */
  public boolean browse    = true;

  /**
   * Indicates if the "my favorites" radio button must be displayed.
   */
  public boolean favorites;

  /**
   * Indicates if the "recent" radio button must be displayed.
   */
  public boolean recent;

  /**
   * Indicates if the "search" radio button must be displayed.
   */
  public boolean search;

  /**
   * @return true if browse is the only enabled mode
   */
  public boolean isBrowseOnly() {
    // False when no mode is enabled, because the count is then 0.
    return browse && isSingleMode();
  }

  /**
   * @return true if exactly one mode is enabled
   */
  public boolean isSingleMode() {
    // browse defaults to true, so enabling one other mode without clearing browse gives a count of
    // 2 and false.
    int count = 0;
    count += browse ? 1 : 0;
    count += favorites ? 1 : 0;
    count += recent ? 1 : 0;
    count += search ? 1 : 0;
    return count == 1;
  }
}
