/*
 * Fans one ad load out over several ad spaces and merges the answers into one callback. Each
 * loadAds call builds a fresh ResultCollector sized to the number of spaces. It then creates one
 * TorchNativeAdLoaderImpl per space, with that collector as its listener, and submits a task for
 * each to the TaskScheduler. Every per-space success or failure counts once toward the total, and
 * the last one to arrive decides whether the merged list or the failure is posted to the main
 * thread. The page counters and the collectors lock on the class object, so all instances share
 * one lock.
 */
package com.ak.torch.core.loader.nati;

import android.content.Context;

import com.ak.base.context.AppContext2;
import com.ak.base.log.Logger2;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.config.DownloadSwitch;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiSpaceNativeAdLoader implements TorchNativeAdLoader {
    TorchAdLoaderListener listener;
    private HashMap extras;
    private HashSet excludedIds;
    private HashSet includedIds;
    private List<TorchNativeAdLoader> loaders = new ArrayList<>();
    private List<LoadAdsTask> tasks = new ArrayList<>();
    private TorchAdSpace[] adSpaces;
    private int adType = 4;

    public MultiSpaceNativeAdLoader(Context context, TorchAdLoaderListener listener, TorchAdSpace... adSpaces) {
        this.listener = listener;
        this.adSpaces = adSpaces;
        this.context = context;
    }

    private Context context;

    @Override
    public void loadAds() {
        this.loadAds(-1);
    }

    @Override
    public void loadAds(int pageOperate) {
        synchronized (MultiSpaceNativeAdLoader.class) {
            // State code sent with every per-space request. 0 gives 1, and 2 gives ++pageNumber (2
            // on the first call, then 3). 1 gives --prevIndex (-2 on the first call, then -3), and
            // -1 or any other value leaves Integer.MIN_VALUE.
            int stateCode = Integer.MIN_VALUE;
            switch (pageOperate) {
                case 0:
                    stateCode = 1;
                    break;
                case 2:
                    stateCode = ++pageNumber;
                    break;
                case 1:
                    stateCode = --prevIndex;
                    break;
                case -1:
                default:
                    break;
            }
            // A new collector per call keeps this batch's count and results apart from earlier
            // batches. With zero ad spaces no loader starts and no callback arrives.
            ResultCollector resultCollector = new ResultCollector(adSpaces.length);
            List<TorchNativeAdLoaderImpl> loaders = new ArrayList<>();
            for (int i = 0; i < adSpaces.length; i++) {
                TorchNativeAdLoaderImpl loaderImpl = new TorchNativeAdLoaderImpl(context, adSpaces[i], resultCollector);
                // Every per-space loader gets the extras, id sets, recommended-app info and ad
                // type this loader holds at the moment of the call.
                loaderImpl.setExtras(extras);
                loaderImpl.setExcludedIds(excludedIds);
                loaderImpl.setIncludedIds(includedIds);
                loaderImpl.setRecomAppInfo(recomPackageName, recomAppName);
                loaderImpl.setAdType(adType);
                loaders.add(loaderImpl);
            }
            for (TorchNativeAdLoaderImpl loader : loaders) {
                LoadAdsTask task = new LoadAdsTask(loader, stateCode);
                TaskScheduler.getInstance().submit(task);
                tasks.add(task);
            }
            this.loaders.addAll(loaders);
            Logger2.debug("" + Arrays.toString(adSpaces) + "" + DownloadSwitch.status);


        }
    }

    private int pageNumber = 1;//为了load next
    private int prevIndex = -1;//为了load prev

    public final MultiSpaceNativeAdLoader setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    private String recomPackageName;
    private String recomAppName;

    @Override
    public TorchNativeAdLoader setRecomApp(String packageName, String name) {
        this.recomPackageName = packageName;
        this.recomAppName = name;
        return this;
    }

    /**
     * Listener shared by all per-space loaders of one batch; it counts their callbacks and gathers
     * their ad lists.
     */
    final class ResultCollector implements TorchAdLoaderListener {

        List mergedResults;
        private final int totalCount;
        private volatile int callbackCount = 0;
        private List results;

        public ResultCollector(int totalCount) {
            results = new CopyOnWriteArrayList();
            mergedResults = new ArrayList();
            this.totalCount = totalCount;
        }

        /**
         * Increments on every call, so each per-space callback must call it exactly once. It
         * returns true only on the totalCount-th call, e.g. the third of three.
         */
        private boolean isAllReceived() {
            callbackCount++;
            return callbackCount == totalCount;
        }

        @Override
        public final void onAdLoadSuccess(Object result) {
            // Per-space loaders hand a List of kept ads here, so the cast relies on that.
            List bean = (List) result;
            synchronized (MultiSpaceNativeAdLoader.class) {
                // Ads are added before counting, so the last success's ads are part of the
                // delivery.
                results.addAll(bean);
                if (isAllReceived()) {
                    deliverResults();
                }
            }
        }

        @Override
        public final void onAdLoadFailed(int errorCode, String error) {
            synchronized (MultiSpaceNativeAdLoader.class) {
                // A failure still counts toward the total. If it is the last callback, ads from
                // earlier successes are delivered instead of the error, e.g. two successes and one
                // failure still end in success.
                if (isAllReceived()) {
                    if (results.size() != 0) {
                        deliverResults();
                    } else {
                        // Only when no space produced any ad is the error of this last failure
                        // reported.
                        AppContext2.runOnMainThread(new LoadFailedNotifier(this, errorCode, error));
                    }
                }
            }
        }

        /**
         * Copies the collected ads into mergedResults before posting the success notifier to the
         * main thread.
         */
        private void deliverResults() {
            mergedResults.addAll(results);
            AppContext2.runOnMainThread(new LoadSuccessNotifier(this));
        }

    }
}
