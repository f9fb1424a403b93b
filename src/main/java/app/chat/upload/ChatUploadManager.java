/*
 * Uploads the current user's locally stored conversation report rows to the server in batches and
 * deletes each batch once the server has taken it. uploadUnreported counts pending rows, reads up
 * to one batch, sends it through uploadToServer, deletes the returned rows and recounts. While
 * rows remain, it posts a message to the handler, which starts the next round. The shared
 * uploading flag keeps only one round in flight, and every way a round ends clears it. init starts
 * the first round.
 */
package app.chat.upload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.ConversationReportDao;
import com.gj.basemodule.db.model.ConversationReportInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;

import im.repository.IMRepository;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import image.loader.log.DebugLog;
import app.security.trust.response.ApiResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.exception.RetryWithDelay;

/**
 * 聊天上传管理，采用单例模式。上传所有聊天记录到服务器，成功后，删除所有本地聊天记录
 */
public final class ChatUploadManager {
    private static final String TAG = "ChatDatabase";
    /**
     * Rows per round: with 250 pending, rounds send 100, 100 and 50, then the recount is 0 and the
     * loop stops.
     */
    private static final int BATCH_SIZE = 100;
    private static final int MAX_RETRY_COUNT = 3;
    private static final int RETRY_DELAY = 10;

    private static final class InstanceHolder {
        private static final ChatUploadManager INSTANCE = new ChatUploadManager();
    }

    @NonNull
    private static final ChatUploadManager INSTANCE = InstanceHolder.INSTANCE;

    private ConversationReportDao getDatabaseDao() {
        return AppDatabase.getInstance().getReportDao();
    }

    @NonNull
    public static ChatUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * True while a round runs, so a second call to uploadUnreported during that time returns at
     * once and does nothing.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * that thread needs one, and each follow-up round starts there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            DebugLog.d(TAG, "收到消息，需要再次去上报", true);
            uploadUnreported();
        }
    };

    private ChatUploadManager() {
    }

    /**
     * Clears the flag when nothing is pending, because the filter then drops the value and the
     * chain completes without reaching onNext.
     */
    private boolean onUnreportedCount(Integer count) throws Exception {
        DebugLog.d(TAG, "当前未上传的数量：" + count, true);
        uploading.set(count > 0);
        return count > 0;
    }

    private Observable<List<ConversationReportInfo>> uploadToServer(List<ConversationReportInfo> list) {
        // Only failures that are not server business errors reach retryWhen, which resubscribes
        // using MAX_RETRY_COUNT and RETRY_DELAY. The response is then mapped back to the sent
        // list, so the caller deletes exactly those rows.
        return IMRepository.getInstance().readMessages(list)
                .onErrorResumeNext(throwable -> {
                    // 服务端返回的业务错误视为已上报
                    if (throwable instanceof NetworkException
                            && throwable.getCause() instanceof ApiException) {
                        return Observable.just(new ApiResponse());
                    }
                    return Observable.error(throwable);
                })
                .retryWhen(new RetryWithDelay(MAX_RETRY_COUNT, RETRY_DELAY))
                .subscribeOn(Schedulers.io())
                .doOnNext(r -> DebugLog.d(TAG, "上传到服务器成功了.....", true))
                .map(new ListReturningFunction(list));
    }

    private void uploadUnreported() {
        if (uploading.get()) return;
        uploading.set(true);
        DebugLog.notice(TAG, "准备去执行上报操作", true);
        ConversationReportDao dao = getDatabaseDao();
        // Offset 0 suits every round because the previous round has already deleted the rows it
        // sent.
        Observable.fromCallable(() -> dao.countUnreported(UserInfoConfig.getInstance().id))
                .filter(r -> onUnreportedCount(r))
                .map(r -> dao.queryUnreported(UserInfoConfig.getInstance().id, BATCH_SIZE, 0))
                .doOnNext(r -> {
                    DebugLog.verbose(TAG, "数据库中读取的未上传的 " + r.size() + " 个" + r.toString(), true);
                    DebugLog.i(TAG, "准备上传服务器：" + r.toString(), true);
                })
                .flatMap(r -> uploadToServer(r))
                .doOnNext(r -> {
                    DebugLog.verbose(TAG, "删除已上报的：" + r.toString(), true);
                    dao.deleteReported(r);
                })
                .doOnNext(r -> DebugLog.d(TAG, "成功删除已上报的", true))
                .map(r -> dao.countUnreported(UserInfoConfig.getInstance().id))
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptyObserver<Integer>() {
                    @Override
                    public void onNext(Integer remain) {
                        uploading.set(false);
                        if (remain > 0) {
                            DebugLog.warn(TAG, "数据库中还有未上报的，重新去上报", true);
                            // Dropping pending messages first keeps at most one follow-up round
                            // queued.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.warn(TAG, e.getMessage() == null ? "null" : e.getMessage(), true);
                        // A failed round deletes nothing, so its rows are picked up by the next
                        // call to uploadUnreported.
                        uploading.set(false);
                    }
                });
    }

    public void init() {
        uploadUnreported();
    }
}
