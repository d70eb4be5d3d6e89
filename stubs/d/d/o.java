// Stand-in for the Facebook SDK's FacebookCallback: the outcome of a login or a share.
package d.d;

import com.facebook.FacebookException;

public interface o<T> {
    void onSuccess(T result);

    void onCancel();

    void a(FacebookException error);
}
