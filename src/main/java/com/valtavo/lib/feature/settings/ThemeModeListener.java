/*
 * Reacts to the theme radio group. Each of the three known buttons ends onboarding in the hosting
 * NavigationActivity, applies the matching AppCompat night mode at once and saves a value under
 * key_theme. Any other checked id, including -1 when the group is cleared, changes nothing.
 */
package com.valtavo.lib.feature.settings;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

public final class ThemeModeListener implements RadioGroup.OnCheckedChangeListener
{
    public final SettingFragment    fragment;
    public final SettingPreferences preferences;

    public ThemeModeListener(SettingFragment fragment, SettingPreferences preferences)
    {
        this.fragment    = fragment;
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // getActivity() must be a NavigationActivity, or the cast throws before the night mode is
        // changed or saved.
        if (R.id.light == checkedId) {
            ((NavigationActivity)fragment.getActivity()).finishOnboarding();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            // apply() writes to disk in the background, so saving does not block the UI thread.
            preferences.prefs.edit().putInt("key_theme", AppCompatDelegate.MODE_NIGHT_NO).apply();
        } else if (R.id.auto == checkedId) {
            ((NavigationActivity)fragment.getActivity()).finishOnboarding();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            // The automatic theme is stored as 0, not as the night mode value
            preferences.prefs.edit().putInt("key_theme", 0).apply();
        } else if (R.id.dark == checkedId) {
            ((NavigationActivity)fragment.getActivity()).finishOnboarding();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            preferences.prefs.edit().putInt("key_theme", AppCompatDelegate.MODE_NIGHT_YES).apply();
        }
    }
}
