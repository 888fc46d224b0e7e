package com.renbedex.wifiunion;

import android.text.TextUtils;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.model.SaveWifiModel;
import com.renbedex.wifiunion.model.UserInputWifiModel;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.model.WifipasswordModel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Known hotspot passwords: typed by the user, shared through the cloud, and (with root) the ones
 * the system keeps in wpa_supplicant.conf.
 */
public final class PasswordManager {
    private static PasswordManager instance;
    private LoadListener loadListener;

    /**
     * Told when loadPasswords has finished; rooted is false when the system list could not be read.
     */
    public interface LoadListener {
        void onLoadComplete(ArrayList<WifipasswordModel> passwords, boolean rooted);
    }

    private PasswordManager() {
    }

    public static synchronized PasswordManager getInstance() {
        if (instance == null)
            instance = new PasswordManager();
        return instance;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * The password known for the hotspot: the one the user typed for its route MAC, else a shared
     * one for its SSID, else the cloud's. Null when none is known.
     */
    public String getPassword(WifiInfoModel model) {
        if (model == null)
            return null;
        if (model.routeMac != null) {
            String typed = PreferenceUtil.getUserInputPasswd(model.routeMac);
            if (!TextUtils.isEmpty(typed))
                return typed;
        }
        ArrayList<Object> shared = PreferenceUtil.getShareWifiList();
        if (shared != null && model.ssid != null) {
            for (Object o : shared) {
                SaveWifiModel sm = (SaveWifiModel) o;
                if (model.ssid.equals(sm.a_ssid)) {
                    String pwd = PreferenceUtil.toWifiInfoModel(sm).passwd;
                    if (!TextUtils.isEmpty(pwd))
                        return pwd;
                }
            }
        }
        if (!TextUtils.isEmpty(model.passwd))
            return model.passwd;
        return null;
    }

    /**
     * Loads the list on a background thread and hands it to the load listener. With readSystem the
     * system's saved networks are read through root first.
     */
    public void loadPasswords(final boolean readSystem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<WifipasswordModel> list = new ArrayList<WifipasswordModel>();
                boolean rooted = false;
                if (readSystem) {
                    rooted = readSystemPasswords(list);
                }
                addAppPasswords(list);
                if (loadListener != null)
                    loadListener.onLoadComplete(list, rooted);
            }
        }).start();
    }

    private static boolean contains(ArrayList<WifipasswordModel> list, String ssid) {
        for (WifipasswordModel m : list)
            if (m.ssid != null && m.ssid.equals(ssid))
                return true;
        return false;
    }

    private static void addAppPasswords(ArrayList<WifipasswordModel> list) {
        ArrayList<Object> typed = PreferenceUtil.getUserInputWifiList();
        if (typed != null) {
            for (Object o : typed) {
                UserInputWifiModel um = (UserInputWifiModel) o;
                if (TextUtils.isEmpty(um.b_passwd) || contains(list, um.a_ssid))
                    continue;
                WifipasswordModel m = new WifipasswordModel();
                m.ssid = um.a_ssid;
                m.passwd = um.b_passwd;
                m.routeMac = um.c_routeMac;
                list.add(m);
            }
        }
        ArrayList<Object> shared = PreferenceUtil.getShareWifiList();
        if (shared != null) {
            for (Object o : shared) {
                WifiInfoModel wm = PreferenceUtil.toWifiInfoModel((SaveWifiModel) o);
                if (TextUtils.isEmpty(wm.passwd) || contains(list, wm.ssid))
                    continue;
                WifipasswordModel m = new WifipasswordModel();
                m.ssid = wm.ssid;
                m.passwd = wm.passwd;
                m.routeMac = wm.routeMac;
                list.add(m);
            }
        }
    }

    /**
     * Reads /data/misc/wifi/wpa_supplicant.conf through the device's su; false when there is no root.
     */
    private static boolean readSystemPasswords(ArrayList<WifipasswordModel> list) {
        String su = null;
        for (String path : new String[] { "/system/bin/su", "/system/xbin/su", "/sbin/su" }) {
            if (new File(path).exists()) {
                su = path;
                break;
            }
        }
        if (su == null)
            return false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(su);
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            out.writeBytes("cat /data/misc/wifi/wpa_supplicant.conf\n");
            out.writeBytes("exit\n");
            out.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            WifipasswordModel current = null;
            boolean any = false;
            while ((line = reader.readLine()) != null) {
                any = true;
                line = line.trim();
                if (line.startsWith("network={")) {
                    current = new WifipasswordModel();
                } else if (line.equals("}")) {
                    if (current != null && current.ssid != null && current.passwd != null && !contains(list, current.ssid))
                        list.add(current);
                    current = null;
                } else if (current != null && line.startsWith("ssid=")) {
                    current.ssid = unquote(line.substring(5));
                } else if (current != null && (line.startsWith("psk=") || line.startsWith("wep_key0="))) {
                    current.passwd = unquote(line.substring(line.indexOf('=') + 1));
                }
            }
            return process.waitFor() == 0 && any;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
            return s.substring(1, s.length() - 1);
        return s;
    }
}
