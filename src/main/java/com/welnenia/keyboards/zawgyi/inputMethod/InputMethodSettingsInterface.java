/*
 * Lets a settings screen set its category title and its subtype-enabler title and icon, each from
 * a resource id or a value.
 */
package com.welnenia.keyboards.zawgyi.inputMethod;

import android.graphics.drawable.Drawable;

public interface InputMethodSettingsInterface {

  void setInputMethodSettingsCategoryTitle(int resId);

  void setInputMethodSettingsCategoryTitle(CharSequence title);

  void setSubtypeEnablerTitle(int resId);

  void setSubtypeEnablerTitle(CharSequence title);

  void setSubtypeEnablerIcon(int resId);

  void setSubtypeEnablerIcon(Drawable drawable);
}
