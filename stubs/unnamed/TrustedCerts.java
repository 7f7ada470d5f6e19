// Stand-in trust list: no vendor certificate can be had here, so it holds one self-signed test certificate made for this project.
package unnamed;

import android.util.Base64;

public class TrustedCerts {
    // DER bytes of "CN=unnamed map plug-in test signer" (EC P-256, made with keytool for this project).
    public static CertData[] certificates = {
        new ByteCert(Base64.decode("MIIBbTCCARSgAwIBAgIJAOdLC+CcWPtWMAoGCCqGSM49BAMCMCoxKDAmBgNVBAMTH3VubmFtZWQgbWFwIHBsdWctaW4gdGVzdCBzaWduZXIwIBcNMjYxMjE2MDcxOTIwWhgPMjEyNjExMjIwNzE5MjBaMCoxKDAmBgNVBAMTH3VubmFtZWQgbWFwIHBsdWctaW4gdGVzdCBzaWduZXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQ5k8Nyoj48Prr8/7lU3B8ozvmIbxvs7/w4LzDdmW3BAvCOu3gciE7eiLMDcOvMbPYbLzCw9TsUgFOHt2qiJ9rLoyEwHzAdBgNVHQ4EFgQUplZTr2mfBJYJU4fH4eAVJtN2t5wwCgYIKoZIzj0EAwIDRwAwRAIgTpqjaIOcmycP/ToHx2QmKWNvVhUuaJfGbRFzdjlx16cCIGT/gKzVRyi9S3aBoJ0eYKXPkaZusmGeWy3XX5oFZ9jB", Base64.DEFAULT))
    };
}
