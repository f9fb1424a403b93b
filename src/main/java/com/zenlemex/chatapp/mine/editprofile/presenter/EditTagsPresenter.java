/*
 * Loads and saves user tags for the tag editor. Server tags are fetched in pages of 14, with a
 * page counter kept across calls. Local tag lists are parsed once from bundled JSON and picked by
 * category. Saving sends a comma-joined id list. An empty selection instead clears the category or
 * deletes all tags. Results reach the view through onTagsSaved with the returned full URL.
 */
package com.zenlemex.chatapp.mine.editprofile.presenter;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.model.LocalBean;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.observer.ResponseObserver;
import com.google.gson.Gson;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;
import com.zenlemex.chatapp.mine.editprofile.contract.EditTagsContract;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import com.gj.rong.config.MbListHelper;
import image.loader.log.DebugLog;

public class EditTagsPresenter implements EditTagsContract.Presenter {

    private static final String TAG = "EditUserTagsPresenter";
    private EditTagsContract.View view;
    private UserEditRepository repository;
    /**
     * page starts at 1 and advances only after a successful response, so a failed request is
     * retried with the same page on the next loadTags call.
     */
    private final int PAGE_SIZE = 14;
    private int page = 1;
    /**
     * Holds the result of the first successful local JSON parse; later loadLocalTags calls reuse
     * it instead of reparsing.
     */
    private LocalBean.TagListDTO tagList;
    private String interestTagIds;

    public EditTagsPresenter(EditTagsContract.View view) {
        this.view = view;
        this.view.onDataReceived(this);
        this.repository = UserEditRepository.getInstance();
    }

    @Override
    public void loadTags(boolean interestTags) {
        repository.getUserTags(interestTags, page, PAGE_SIZE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<Tag>>() {
                    @Override
                    public void onNext(List<Tag> data) {
                        page++;
                        view.showTags(data);
                    }
                });
    }

    @Override
    public void loadLocalTags(int type) {
        try {
            // Parsing happens only while tagList is null; a parse failure or a null bean throws
            // into the catch below, which logs and leaves the view unchanged.
            if (tagList == null) {
                Gson gson = new Gson();
                String json = MbListHelper.getLocalJson();
                LocalBean bean = gson.fromJson(json, LocalBean.class);
                tagList = bean.tagList;
            }
            // 数据类型 1 性格 2 运动 3 音乐 4 食物偏好 5 电影题材 6 旅行偏好
            List<Tag> data = null;
            switch (type) {
                case 1:
                    data = tagList.character;
                    break;
                case 2:
                    data = tagList.sport;
                    break;
                case 3:
                    data = tagList.music;
                    break;
                case 4:
                    data = tagList.food;
                    break;
                case 5:
                    data = tagList.movie;
                    break;
                case 6:
                    data = tagList.travel;
                    break;
                default:
                    break;
            }
            // An unknown type, or a category missing from the JSON, returns without calling
            // showTags.
            if (data == null) {
                return;
            }
            view.showTags(data);
        } catch (Exception e) {
            DebugLog.error(TAG, "解析标签数据出错 " + e.getMessage());
        }
    }

    @Override
    public void saveTags(boolean interestTags, final List<Tag> data, int type) {
        // An empty or null selection takes a separate path without showLoading: interest tags save
        // an empty id string for the category, and other tags are deleted wholesale.
        if (data == null || data.size() == 0) {
            if (interestTags) {
                saveInterestTags(data, type, "");
            } else {
                // 删除所有标签
                fetchInterestTags(interestTags);
            }
            return;
        }
        view.showLoading();
        if (interestTags) {
            // For interest tags only the category given by type is sent; e.g. type 3 with tags of
            // ids 4 and 9 sends "4,9" in the second slot.
            saveInterestTags(data, type, joinTagIds(data));
        } else {
            String ids = joinTagIds(data);
            // Non-interest tags use the third slot of the social-profile save; the view receives
            // the original list alongside the returned URL.
            repository.saveSocialProfile(null, null, ids, null)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<SocialEditResult>() {
                        @Override
                        public void onNext(SocialEditResult data2) {
                            view.hideLoading();
                            view.onTagsSaved(data, data2.full);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.hideLoading();
                        }
                    });
        }
    }

    /**
     * 删除所有标签数据
     */
    private void fetchInterestTags(boolean interestTags) {
        // Calls the repository's delete-all for the given flag and reports an empty list to the
        // view on success.
        repository.deleteAllTags(interestTags)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult data) {
                        view.onTagsSaved(new ArrayList<>(), data.full);
                    }
                });
    }

    /**
     * Joins ids in list order with commas and no trailing separator; e.g. ids 3, 7, 12 give
     * "3,7,12", and an empty or null list gives null.
     */
    private String joinTagIds(List<Tag> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        int size = data.size();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < size; i++) {
            ids.append(data.get(i).id);
            if (i != size - 1) {
                ids.append(",");
            }
        }
        return ids.toString();
    }

    /**
     * 保存添加的兴趣关键词
     */
    private void saveInterestTags(final List<Tag> tags, int type, String ids) {
        // At most one of the five slots receives ids, chosen by type 2 through 6; any other type,
        // including 1, sends all five as null.
        repository.saveInterestTags(type == 2 ? ids : null,
                type == 3 ? ids : null,
                type == 4 ? ids : null,
                type == 5 ? ids : null,
                type == 6 ? ids : null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult data2) {
                        view.hideLoading();
                        view.onTagsSaved(tags, data2.full);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void start() {
    }
}
