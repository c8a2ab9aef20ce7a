/*
 * Changes the avatar with two chained requests. uploadAvatar writes the part to a cache file and
 * uploads it, and only after that succeeds does setIcon send the returned URL. onAvatarUploaded
 * fires only once the second request succeeds. A failure writing the file or in either request
 * goes to showError and ends the chain. The view must also be a LifecycleOwner, because the casts
 * bind both requests to it.
 */
package modules.contacts.core.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.ImageApi;
import com.vallelor.contacts.api.UpdateUserApi;
import com.vallelor.contacts.app.AppApplication;
import com.vallelor.contacts.bean.ImageBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import modules.contacts.core.view.MyView;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Changes the user's avatar: the image is uploaded, then its address is set as the user's icon. The user is the
 * request's uid header, so the text parts (token, uid) are not sent again.
 */
public class MyPresenter extends XBasePresenter<MyView> {

    public MyPresenter(MyView view) {
        super(view);
    }

    /**
     * params is not read.
     */
    public void uploadAvatar(MultipartBody.Part part, Map<String, RequestBody> params) {
        File file;
        try {
            // A null part leaves file null, and the upload is sent with that.
            file = part == null ? null : toFile(part);
        } catch (IOException e) {
            baseView.showError(e.getMessage());
            return;
        }
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new ImageApi().setFile(file))
                .request(new OnHttpListener<HttpData<ImageBean>>() {
                    @Override
                    public void onSucceed(HttpData<ImageBean> data) {
                        setIcon(data.getData().getUrl());
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.showError(e.getMessage());
                    }
                });
    }

    private void setIcon(String url) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new UpdateUserApi().setIcon(url))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The URL passed on is the one that was sent, not a value read back from
                        // the answer.
                        baseView.onAvatarUploaded(url);
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.showError(e.getMessage());
                    }
                });
    }

    /** The part's content in a new file of the cache folder, whose name ends with the part's file name. */
    private static File toFile(MultipartBody.Part part) throws IOException {
        // Takes the file name from the part's headers text. The group excludes quotes and slashes,
        // so a name containing a path separator doesn't match and "avatar" is used.
        // filename="me.jpg" gives a file named like upload123-me.jpg.
        Matcher name = Pattern.compile("filename=\"([^\"/]*)\"").matcher(String.valueOf(part.headers()));
        File file = File.createTempFile("upload", "-" + (name.find() ? name.group(1) : "avatar"),
                AppApplication.getInstance().getCacheDir());
        // try-with-resources closes the sink, which writes out its buffer before the file is
        // returned; the file is not deleted here.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            part.body().writeTo(sink);
        }
        return file;
    }
}
