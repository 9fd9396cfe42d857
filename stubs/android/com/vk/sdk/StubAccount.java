// Part of the stand-in for the VK SDK (com.vk.sdk.*): reads the stand-in account from
// account.properties beside this class, on the class path. An empty value is returned as null.
package com.vk.sdk;

import java.io.InputStream;
import java.util.Properties;

public final class StubAccount {
    private static Properties sProperties;

    private StubAccount() {
    }

    public static synchronized String get(String key) {
        if (sProperties == null) {
            sProperties = new Properties();
            try {
                InputStream in = StubAccount.class.getResourceAsStream("account.properties");
                sProperties.load(in);
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException("com/vk/sdk/account.properties not readable", e);
            }
        }
        String value = sProperties.getProperty(key);
        return value == null || value.isEmpty() ? null : value;
    }
}
