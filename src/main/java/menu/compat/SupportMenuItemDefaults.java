/*
 * Static helpers that pass a content description or tooltip text to a SupportMenuItem and return
 * the MenuItem it returns.
 */
package menu.compat;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class SupportMenuItemDefaults {
  public static MenuItem $default$setContentDescription(
      SupportMenuItem supportMenuItem, CharSequence contentDescription) {
    return supportMenuItem.setContentDescription(contentDescription);
  }

  public static MenuItem $default$setTooltipText(
      SupportMenuItem supportMenuItem, CharSequence tooltipText) {
    return supportMenuItem.setTooltipText(tooltipText);
  }
}
