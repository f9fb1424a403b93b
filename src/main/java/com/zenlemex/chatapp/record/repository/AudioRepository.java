/*
 * Singleton wrapping four server calls, each built the same way. A request object is created
 * inside fromCallable, so URL building and field setup happen only at subscription time. It is
 * sent through NetworkService with GET or POST. ObjectParser parses the body into the target model
 * and response.data is cast to it, then RxTransformer is applied. Each stream reports through a
 * UrlErrorObserver tagged with its endpoint path. The config and template calls carry no payload,
 * while the two upload calls POST a file.
 */
package com.zenlemex.chatapp.record.repository;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.model.AuthStatusInfo;
import com.gj.rong.model.MsgTypeRequest;
import com.zenlemex.chatapp.friends.model.AddVoiceAndTxtRequest;
import com.zenlemex.chatapp.record.model.AudioTemplateResponse;
import com.zenlemex.chatapp.record.model.AudioUrlsBean;
import com.zenlemex.chatapp.record.model.TemplatesBean;
import com.zenlemex.chatapp.record.model.request.SaveAudioRequest;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import app.logging.core.Log2;

import java.io.File;
import java.util.List;

public class AudioRepository {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final AudioRepository instance = new AudioRepository();

    private AudioRepository() {
    }

    public static AudioRepository getInstance() {
        return instance;
    }

    /**
     * 获取录音配置信息
     */
    public Observable<AuthStatusInfo> fetchRecordConfig() {
        final String configUrl = ApiUrls.getInfoColumn;
        // The path is captured when the method is called, while the request itself is built only
        // when the Observable is subscribed.
        return Observable.fromCallable(() -> {
            MsgTypeRequest request = new MsgTypeRequest();
            request.url = ApiUrls.buildServerUrl(configUrl);
            request.type = 2;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(AuthStatusInfo.class))
                .compose(new RxTransformer<>()).map(response -> (AuthStatusInfo) response.data).doOnEach(new UrlErrorObserver<>(configUrl));
    }

    /**
     * 加载模板数据
     */
    public Observable<List<TemplatesBean>> fetchAudioTemplates() {
        // The template list is pulled out of AudioTemplateResponse by getTemplates inside map,
        // before RxTransformer is applied.
        final String fetchTemplateUrl = "/mf/user/getAudioTemplate";
        return Observable.fromCallable(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(fetchTemplateUrl);
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ObjectParser<>(AudioTemplateResponse.class)).map(response -> ((AudioTemplateResponse) response.data).getTemplates()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(fetchTemplateUrl));
    }

    /**
     * 上传多媒体
     */
    public Observable<AudioUrlsBean> uploadAudio(final int typeId, final File file) {
        final String uploadAudioUrl = "/mf/user/saveAudio";
        return Observable.fromCallable(() -> {
            // The type id and file go to SaveAudioRequest's constructor; only the absolute url is
            // set afterwards.
            SaveAudioRequest request = new SaveAudioRequest(typeId, file);
            request.url = ApiUrls.buildServerUrl(uploadAudioUrl);
            Log2.debug("url : " + request.url);
            return request;
            // 调用上传文件的接口
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(AudioUrlsBean.class)).map(response -> (AudioUrlsBean) response.data).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(uploadAudioUrl));
    }

    /**
     * 上传多媒体
     */
    public Observable<AudioUrlsBean> addVoiceAndText(final int type, final File file, final int length,
                                            final String text) {
        // With type 3, file f, length 0 and text "", the request carries image=f, length null and
        // text null, with audio left unset.
        final String addVoiceAndTxtUrl = "/mf/greet/add";
        return Observable.fromCallable(() -> {
            AddVoiceAndTxtRequest request = new AddVoiceAndTxtRequest();
            request.url =ApiUrls.buildServerUrl(addVoiceAndTxtUrl);
            request.type =type;
            if (file != null) {
                // Type 3 routes the file to image and any other type to audio; the other field
                // keeps its default.
                if (type == 3){
                    request.image =file;
                }else {
                    request.audio =file;
                }
            }else {
                // A null file clears both media fields, so only type, length and text are sent.
                request.audio =null;
                request.image =null;
            }
            // A length of 0 is sent as null instead of "0"; any other value goes as its decimal
            // string.
            if (length != 0){
                request.length = String.valueOf(length);
            }else {
                request.length = null;
            }
            // Empty text is sent as null. A null text throws NullPointerException inside the
            // callable, which reaches subscribers as onError.
            if (!text.isEmpty()){
                request.text = text;
            }else {
                request.text = null;
            }
            Log2.debug("url : " + request.url);
            // Logs the whole request object after the url line, both at debug level.
            Log2.debug("url : " + request);
            return request;
            // 调用上传文件的接口
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(AudioUrlsBean.class)).map(response -> (AudioUrlsBean) response.data).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(addVoiceAndTxtUrl));
    }

}
