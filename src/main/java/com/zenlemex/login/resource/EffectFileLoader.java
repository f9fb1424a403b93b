/*
 * Loads an effect file for the effect player. The local path is checked and prepared first, then
 * the file named fileName is downloaded to that path with NetworkService. A successful download
 * reports the file's absolute path to the callback. Any failure, in preparation or download,
 * reports the error together with the given name and priority.
 */
package com.zenlemex.login.resource;

import app.effect.player.loader.FileLoader;
import app.effect.player.loader.LoadCallback;

import com.gj.effect.file.EffectFileHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.security.trust.NetworkService;
import app.security.rx.RxTransformer;

import java.io.File;

public class EffectFileLoader implements FileLoader {

    /**
     * Checks the file and then prepares its resources, in that order; an exception from either
     * stops the load.
     */
    static String prepareFile(String filePath) throws Exception {
        EffectFileHelper.checkFile(filePath);
        EffectFileHelper.prepareResources(filePath);
        return filePath;
    }

    @Override
    public void load(String fileName, String filePath, final LoadCallback loadCallback, final int priority) {
        // Preparation runs in the map step, so its exceptions reach onError just like download
        // errors. The subscription is not kept, so the load cannot be cancelled from here.
        Observable.just(filePath)
                .map(PrepareFileMapper.INSTANCE)
                .flatMap(path -> NetworkService.getInstance()
                        .download(fileName, new File(path)))
                .compose(new RxTransformer<File>())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onNext(File file) {
                        loadCallback.onSuccess(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadCallback.onFailure(e, fileName, priority);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
