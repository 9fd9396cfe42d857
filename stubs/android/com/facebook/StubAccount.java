// Part of the stand-in for the Facebook SDK (com.facebook.*): reads the stand-in account from
// account.properties beside this class, on the class path.
package com.facebook;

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
                throw new IllegalStateException("com/facebook/account.properties not readable", e);
            }
        }
        return sProperties.getProperty(key);
    }
}
