// Stand-in for the one-key login SDK's InitCallback (cn.emay.ql), which no registry serves.
package cn.emay.ql.listeners;

public interface InitCallback {
    void onSuccess(String message);

    void onFailed(String message);
}
