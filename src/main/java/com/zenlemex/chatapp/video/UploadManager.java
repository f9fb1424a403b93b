/*
 * Singleton that tracks one media upload and shows a simulated progress for it. startVideo or
 * startAlbum records the job and its owner account, then starts a Handler tick every 500 ms that
 * raises progress and reports it to every registered ProgressListener. startUpload hands the job
 * to DynamicPublisher, whose callbacks end it through onUploadSuccess or onUploadFailed, and both
 * of these stop the ticks. Results reach listeners only while the current account owns the job;
 * otherwise success or failure clears it with reset.
 */
package com.zenlemex.chatapp.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.dynamic.publish.DynamicPublisher;
import com.zenlemex.chatapp.event.UploadStateEvent;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadManager {
	
	/**
	 * Codes listeners can see: 0 after reset, -1 only in start callbacks and never stored, 1
	 * uploading, 2 done, 3 failed.
	 */
	public static final int STATE_DONE = 2;
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	
	public static final int STATE_FAILED = 3;

	public static final int STATE_UPLOADING = 1;
	public static final int STATE_STARTING = -1;

	public static VideoPlayer callback;
	/**
	 * volatile, so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile UploadManager instance;
	private List<ProgressListener> listeners;

	/**
	 * Account id taken when an upload starts; while it is empty, isOwner counts the job as owned.
	 */
	private String ownerId;

	private int state;
	private String videoPath;

	private int progress;

	private int mediaType;

	private List<AlbumBean> albums;
	private String content;

	private UploadManager() {

	}

	/**
	 * The first call also builds the Handler field, which binds to that thread's Looper, so that
	 * call must come from a thread that has one.
	 */
	public static UploadManager getInstance() {
		if (instance == null) {
			synchronized (UploadManager.class) {
				if (instance == null) {
					instance = new UploadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * True before any upload starts, or when the job was started under the current account. After
	 * a switch to another account it turns false.
	 */
	private boolean isOwner() {
		return TextUtils.isEmpty(ownerId) || TextUtils.equals(ownerId, UserInfoConfig.getInstance().id);
	}

	/**
	 * A new listener gets the current state at once, so a bar attached mid-upload shows the right
	 * percentage. The list is created on demand because removeListener nulls it once it is empty.
	 */
	public void addListener(ProgressListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(listener);

		if (isOwner()) {
			listener.onProgress(state, mediaType, videoPath, progress);
		}
	}

	public boolean isUploading() {
		return state == STATE_UPLOADING;
	}

	/**
	 * Restarts progress from the stored job. A video reuses videoPath; anything else rebuilds the
	 * album job as MEDIA_TYPE_IMAGE from the stored albums and content. It then posts an
	 * UploadStateEvent, but it does not call startUpload.
	 */
	public void retry() {
		if (mediaType == MEDIA_TYPE_VIDEO) {
			startVideo(videoPath, mediaType);
		} else {
			startAlbum(albums, content, MEDIA_TYPE_IMAGE);
		}
		EventBus.getDefault().post(new UploadStateEvent(mediaType));
	}

	/**
	 * Sets progress to 100 and reports DONE when the current account owns the job, otherwise
	 * clears the job; either way the ticks stop.
	 */
	public void onUploadSuccess() {
		state = STATE_DONE;
		progress = 100;
		if (isOwner()) {
			if (listeners != null && listeners.size() > 0) {
				for (ProgressListener item : listeners) {
					item.onProgress(state, mediaType, videoPath, progress);
				}
			}
		} else {
			reset();
		}
		progressHandler.removeMessages(1);
	}

	public void onUploadFailed() {
		state = STATE_FAILED;

		if (isOwner()) {
			if (listeners != null && listeners.size() > 0) {
				for (ProgressListener item : listeners) {
					item.onProgress(state, mediaType, videoPath, progress);
				}
			}
		} else {
			reset();
		}
		progressHandler.removeMessages(1);
	}

	/**
	 * Claims the job for the current account with progress 0. Listeners first get STATE_STARTING
	 * while the stored state is already UPLOADING. Pending ticks are removed before one is queued
	 * 500 ms out, so two starts never run two tick chains.
	 */
	public void startVideo(String videoPath, int type) {
		ownerId = UserInfoConfig.getInstance().id;
		state = STATE_UPLOADING;
		this.videoPath = videoPath;
		progress = 0;
		mediaType = type;

		if (listeners != null && listeners.size() > 0) {
			for (ProgressListener item : listeners) {
				item.onProgress(STATE_STARTING, type, videoPath, 0);
			}
		}
		progressHandler.removeMessages(1);
		progressHandler.sendEmptyMessageDelayed(1, 500);
	}

	/**
	 * Same start sequence for an album; videoPath is left unchanged, so listeners receive whatever
	 * path was stored last.
	 */
	public void startAlbum(List<AlbumBean> albums, String content, int type) {
		ownerId = UserInfoConfig.getInstance().id;
		state = STATE_UPLOADING;
		this.content = content;
		this.albums = albums;
		progress = 0;
		mediaType = type;

		if (listeners != null && listeners.size() > 0) {
			for (ProgressListener item : listeners) {
				item.onProgress(STATE_STARTING, type, videoPath, 0);
			}
		}
		progressHandler.removeMessages(1);
		progressHandler.sendEmptyMessageDelayed(1, 500);
	}

	// Simulated progress: advances quickly at first, slows down, and never passes 99 until done
	private Handler progressHandler = new Handler() {
		// From 0, six ticks reach 60, four more reach 80 and ten more reach 90; no branch adds
		// beyond that, so progress holds at 90 until success sets 100. Each tick queues the next,
		// so the chain runs until a start, a result or release removes message 1.
		@Override
		public void handleMessage(@NonNull Message msg) {
			if (msg.what == 1) {
				if (progress < 60) {
					progress += 10;
				} else if (progress < 80) {
					progress += 5;
				} else if (progress < 90) {
					progress += 1;
				}
				if (progress >= 99) {
					progress = 99;
				}
				if (listeners != null && listeners.size() > 0) {
					for (ProgressListener item : listeners) {
						item.onProgress(state, mediaType, videoPath, progress);
					}
				}
				progressHandler.sendEmptyMessageDelayed(1, 500);
			}
		}
	};

	public interface ProgressListener {
		void onProgress(int state, int type, String videoPath, int progress);
	}

	/**
	 * Drops the list entirely once it is empty.
	 */
	public void removeListener(ProgressListener listener) {
		if (listeners != null && listeners.size() > 0) {
			listeners.remove(listener);
			if (listeners.size() == 0)
				listeners = null;
		}
	}

	/**
	 * Sends 0 and 0 to listeners before clearing the job fields; ownerId is kept, so isOwner still
	 * compares against the old owner.
	 */
	public void reset() {
		if (listeners != null && listeners.size() > 0) {
			for (ProgressListener item : listeners) {
				item.onProgress(0, mediaType, videoPath, 0);
			}
		}
		state = 0;
		videoPath = null;
		progress = 0;
		mediaType = 0;
		albums = null;
		content = null;
	}

	/**
	 * 重新把当前上传状态通知给所有监听者(进度条)
	 */
	public void showUploadState(Context context) {
		// context is not used; the state is re-sent only while the current account owns the job.
		if (isOwner() && listeners != null && listeners.size() > 0) {
			for (ProgressListener item : listeners) {
				item.onProgress(state, mediaType, videoPath, progress);
			}
		}
	}

	/**
	 * Stops the ticks and drops the listeners and the static callback, but keeps the job fields,
	 * so a listener added later is sent the last state.
	 */
	public void release() {
		progressHandler.removeMessages(1);
		listeners = null;
		callback = null;
	}

	/**
	 * Maps both failure callbacks to onUploadFailed and success to onUploadSuccess. It neither
	 * sets state nor starts ticks; startVideo or startAlbum does that.
	 */
	public void startUpload(BaseMFragmentActivity context) {
		DynamicPublisher.getInstance().publish(context, new DynamicPublisher.PublishCallback() {
			@Override
			public void onAlbumFailure(String content, List<AlbumBean> allInfos) {
				onUploadFailed();
			}

			@Override
			public void onFailure(String filePath, String coverPath) {
				onUploadFailed();
			}

			@Override
			public void onSuccess() {
				onUploadSuccess();
			}
		});
	}
}
