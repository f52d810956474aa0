package cn.ixdetix.angel.settings;

import cn.ixdetix.angel.AppTestCase;
import cn.ixdetix.angel.R;
import cn.ixdetix.angel.activity.HomeActivityNormal;
import cn.ixdetix.angel.activity.SettingActivity;

abstract class SettingsCase extends AppTestCase {
    protected HomeActivityNormal home;

    /** Logs in and opens the settings row of the home's person menu. */
    protected SettingActivity openSettings(String mobile) {
        home = login(mobile);
        home.findViewById(R.id.layout_settingId_person).performClick();
        return waitStarted(home, SettingActivity.class);
    }
}
