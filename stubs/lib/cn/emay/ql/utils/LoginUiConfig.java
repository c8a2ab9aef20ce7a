// Stand-in for the one-key login SDK's LoginUiConfig (cn.emay.ql.utils), which no registry serves: how the three
// carriers' confirmation pages look. The stand-in shows no such page (see UniSDK.login); the settings are kept.
package cn.emay.ql.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class LoginUiConfig {
    private final Map<String, Object> protocol = new HashMap<>();
    private YiDongLoginConfig yiDongLoginConfig;
    private DianXinLoginConfig dianXinLoginConfig;
    private LianTongLoginConfig lianTongLoginConfig;

    public void setYiDongLoginConfig(YiDongLoginConfig config) { yiDongLoginConfig = config; }
    public void setDianXinLoginConfig(DianXinLoginConfig config) { dianXinLoginConfig = config; }
    public void setLianTongLoginConfig(LianTongLoginConfig config) { lianTongLoginConfig = config; }
    public void setProtocolID1(String id) { protocol.put("id1", id); }
    public void setProtocolName1(String name) { protocol.put("name1", name); }
    public void setProtocolUrl1(String url) { protocol.put("url1", url); }
    public void setProtocolID2(String id) { protocol.put("id2", id); }
    public void setProtocolName2(String name) { protocol.put("name2", name); }
    public void setProtocolUrl2(String url) { protocol.put("url2", url); }
    public void setProtocolTextColor1(int color) { protocol.put("textColor1", color); }
    public void setProtocolTextColor2(int color) { protocol.put("textColor2", color); }

    /** China Mobile's page. */
    public class YiDongLoginConfig {
        private final Map<String, Object> values = new HashMap<>();
        private View authView;

        public void setAuthView(View view) { authView = view; }
        public void setStatusBarColor(int color) { values.put("statusBarColor", color); }
        public void setStatusBarLightColor(boolean light) { values.put("statusBarLightColor", light); }
        public void setNumberColor(int color) { values.put("numberColor", color); }
        public void setNumberSize(int size) { values.put("numberSize", size); }
        public void setNumFieldOffsetY(int offset) { values.put("numFieldOffsetY", offset); }
        public void setLogBtnText(String text) { values.put("logBtnText", text); }
        public void setLogBtnTextColor(int color) { values.put("logBtnTextColor", color); }
        public void setLogBtnImgPath(String path) { values.put("logBtnImgPath", path); }
        public void setLogBtnSize(int size) { values.put("logBtnSize", size); }
        public void setLogBtnWidth(int width) { values.put("logBtnWidth", width); }
        public void setLogBtnHeight(int height) { values.put("logBtnHeight", height); }
        public void setLogBtnOffsetY(int offset) { values.put("logBtnOffsetY", offset); }
        public void setUncheckedImgPath(String path) { values.put("uncheckedImgPath", path); }
        public void setCheckedImgPath(String path) { values.put("checkedImgPath", path); }
        public void setCheckBoxImgPathSize(int size) { values.put("checkBoxImgPathSize", size); }
        public void setPrivacyState(boolean checked) { values.put("privacyState", checked); }
        public void setPrivacyTextSize(int size) { values.put("privacyTextSize", size); }
        public void setPrivacyTextColor1(int color) { values.put("privacyTextColor1", color); }
        public void setPrivacyTextColor2(int color) { values.put("privacyTextColor2", color); }
        public void setPrivacyOffsetY_B(int offset) { values.put("privacyOffsetY_B", offset); }
        public void setPrivacyMargin(int margin) { values.put("privacyMargin", margin); }
    }

    /** China Telecom's page, a dialog. */
    public class DianXinLoginConfig {
        private final Map<String, Object> values = new HashMap<>();

        public void setDialogHeight(int height) { values.put("dialogHeight", height); }
        public void setDialogWidth(int width) { values.put("dialogWidth", width); }
        public void setLocation(int gravity) { values.put("location", gravity); }
    }

    /** China Unicom's page. */
    public class LianTongLoginConfig {
        private final Map<String, Object> values = new HashMap<>();

        public void setShowProtocolBox(boolean show) { values.put("showProtocolBox", show); }
        public void setLoginButtonText(String text) { values.put("loginButtonText", text); }
        public void setLoginButtonWidth(int width) { values.put("loginButtonWidth", width); }
        public void setLoginButtonHeight(int height) { values.put("loginButtonHeight", height); }
        public void setOffsetY(int offset) { values.put("offsetY", offset); }
        public void setProtocolCheckRes(int res) { values.put("protocolCheckRes", res); }
        public void setProtocolUnCheckRes(int res) { values.put("protocolUnCheckRes", res); }
    }
}
