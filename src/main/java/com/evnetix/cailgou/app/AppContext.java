package com.evnetix.cailgou.app;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 全局Context，在Application onCreate时初始化
 */
public class AppContext {

    public static Context mMainContext;

    /**
     * The server certificate (PEM) that the older HTTP clients trust; none set means the system's trust.
     */
    public static String sslStr;

    public static void initContext(Context context) {
        mMainContext = context;
    }

    /**
     * A TLS context trusting only the certificate in sslStr, or null when there is none (or it can't be read).
     */
    public static SSLContext getSSLContext() {
        if (TextUtils.isEmpty(sslStr)) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(sslStr.getBytes(StandardCharsets.UTF_8))));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trust.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
