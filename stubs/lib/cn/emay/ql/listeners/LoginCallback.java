// Stand-in for the one-key login SDK's LoginCallback (cn.emay.ql), which no registry serves.
package cn.emay.ql.listeners;

public interface LoginCallback {
    /** token: the credential the account centre turns into a user. */
    void onSuccess(String token);

    void onFailed(String message);
}
