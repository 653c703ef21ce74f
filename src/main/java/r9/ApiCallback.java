package r9;

import com.cyrofen.base.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sorts an API answer: onSuc for ret 0, onOtherRet for any other ret, onFail for an HTTP error
 * (with its status) or a network failure (status -1); onAfter follows each.
 */
public abstract class ApiCallback<T extends BaseEntity<?>> implements Callback<T> {

    public abstract void onSuc(T entity);

    public abstract void onOtherRet(T entity, int ret);

    public abstract void onFail(Call<T> call, Throwable error, int statusCode);

    public abstract void onAfter();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A 2xx answer with no body also counts as a failure, passed with the response's status
        // code.
        if (!response.isSuccessful() || body == null) {
            onFail(call, new HttpException(response), response.code());
        } else if (body.getRet() == 0) {
            onSuc(body);
        } else {
            onOtherRet(body, body.getRet());
        }
        // onAfter runs once per answer, after whichever handler ran. An exception thrown by that
        // handler skips it.
        onAfter();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // -1 marks an answer with no HTTP status: a network failure, a cancel, or a body the
        // converter could not parse.
        onFail(call, t, -1);
        onAfter();
    }
}
