package com.zenlemex.chatapp.record.repository;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.model.AuthStatusInfo;
import com.gj.rong.model.MsgTypeRequest;
import com.zenlemex.chatapp.friends.model.AddVoiceAndTxtRequest;
import com.zenlemex.chatapp.record.model.AudioTemplateResponse;
import com.zenlemex.chatapp.record.model.AudioUrlsBean;
import com.zenlemex.chatapp.record.model.RecordTemplate;
import com.zenlemex.chatapp.record.model.request.SaveAudioRequest;

import io.reactivex.z;

import app.security.trust.NetworkService;
import lib.net.core.http.request.ChatRoomRequest;
import lib.net.core.http.response.ResponseParser;
import lib.net.core.rx.ResponseConverter;

import common.logging.core.Log2;

import java.io.File;
import java.util.List;

public class AudioRepository {

    private static final AudioRepository instance = new AudioRepository();

    private AudioRepository() {
    }

    public static AudioRepository getInstance() {
        return instance;
    }

    /**
     * 获取录音配置信息
     */
    public z<AuthStatusInfo> fetchRecordConfig() {
        final String configUrl = ApiUrls.getInfoColumn;
        return z.Q2(() -> {
            MsgTypeRequest request = new MsgTypeRequest();
            request.url = ApiUrls.buildServerUrl(configUrl);
            request.type = 2;
            return request;
        }).r2(NetworkService.getInstance()::post).y0(new ResponseParser<>(AuthStatusInfo.class))
                .y0(new ResponseConverter<>()).G3(response -> (AuthStatusInfo) response.c).Z1(new UrlErrorObserver<>(configUrl));
    }

    /**
     * 加载模板数据
     */
    public z<List<RecordTemplate>> fetchAudioTemplates() {
        final String fetchTemplateUrl = "/mf/user/getAudioTemplate";
        return z.Q2(() -> {
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(fetchTemplateUrl);
            return request;
        }).r2(NetworkService.getInstance()::get).y0(new ResponseParser<>(AudioTemplateResponse.class)).G3(response -> ((AudioTemplateResponse) response.c).getTemplates()).y0(new ResponseConverter<>()).Z1(new UrlErrorObserver<>(fetchTemplateUrl));
    }

    /**
     * 上传多媒体
     */
    public z<AudioUrlsBean> uploadAudio(final int typeId, final File file) {
        final String uploadAudioUrl = "/mf/user/saveAudio";
        return z.Q2(() -> {
            SaveAudioRequest request = new SaveAudioRequest(typeId, file);
            request.url = ApiUrls.buildServerUrl(uploadAudioUrl);
            Log2.debug("url : " + request.url);
            return request;
            // 调用上传文件的接口
        }).r2(NetworkService.getInstance()::upload).y0(new ResponseParser<>(AudioUrlsBean.class)).G3(response -> (AudioUrlsBean) response.c).y0(new ResponseConverter<>()).Z1(new UrlErrorObserver<>(uploadAudioUrl));
    }

    /**
     * 上传多媒体
     */
    public z<AudioUrlsBean> addVoiceAndText(final int type, final File file, final int length,
                                            final String text) {
        final String addVoiceAndTxtUrl = "/mf/greet/add";
        return z.Q2(() -> {
            AddVoiceAndTxtRequest request = new AddVoiceAndTxtRequest();
            request.url =ApiUrls.buildServerUrl(addVoiceAndTxtUrl);
            request.type =type;
            if (file != null) {
                if (type == 3){
                    request.image =file;
                }else {
                    request.audio =file;
                }
            }else {
                request.audio =null;
                request.image =null;
            }
            if (length != 0){
                request.length = String.valueOf(length);
            }else {
                request.length = null;
            }
            if (!text.isEmpty()){
                request.text = text;
            }else {
                request.text = null;
            }
            Log2.debug("url : " + request.url);
            Log2.debug("url : " + request);
            return request;
            // 调用上传文件的接口
        }).r2(NetworkService.getInstance()::upload).y0(new ResponseParser<>(AudioUrlsBean.class)).G3(response -> (AudioUrlsBean) response.c).y0(new ResponseConverter<>()).Z1(new UrlErrorObserver<>(addVoiceAndTxtUrl));
    }

}
