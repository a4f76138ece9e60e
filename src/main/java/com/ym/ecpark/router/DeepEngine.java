/*
 * Single entry point that turns a link string or a JSON string into a BaseRule and sends it to
 * native, web or remote handling. init configures the shared web settings and image loader, hands
 * the validator, adapter, native parser and filters to their factories, sets the interceptor
 * adapter on the shared DeepInterceptor, and builds the LiteRouter. navigate parses through
 * DeepParser, may URL-decode the rule, then switches on ruleType to call the matching DeepParser
 * handler, which forwards to DeepInterceptor. The parser and interceptor are created once in the
 * constructor and shared for the life of the singleton.
 */
package com.ym.ecpark.router;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.router.data.BaseRule;
import com.ym.ecpark.router.interf.IDeepParser;
import com.ym.ecpark.router.lite.LiteRouter;
import com.ym.ecpark.router.local.NativeJumperFactory;
import com.ym.ecpark.router.local.filter.BaseDispatchFilter;
import com.ym.ecpark.router.local.filter.INativeParser;
import com.ym.ecpark.router.service.BaseInterceptorAdapter;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.WebConfigure;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.IImageListener;
import com.ym.ecpark.router.web.interf.IValidator;
import com.ym.ecpark.router.web.interf.ImageLoader;

import java.net.URLDecoder;
import java.util.Locale;

public class DeepEngine {


    private static DeepEngine sInstance;

    private final IDeepParser mParser;
    private final DeepInterceptor mDeepInterceptor;

    /**
     * Assigned only in init; getIntentService dereferences it, so init must run first.
     */
    private LiteRouter mLiteRouter;

    private DeepEngine() {
        mDeepInterceptor = new DeepInterceptor();
        mParser = new DeepParser(mDeepInterceptor);
    }

    /**
     * Checks again inside the class lock so a thread that waited on the lock reuses the instance
     * the first thread created.
     */
    public static DeepEngine getInstance() {
        if (sInstance == null) {
            synchronized (DeepEngine.class) {
                if (sInstance == null) {
                    sInstance = new DeepEngine();
                }
            }
        }
        return sInstance;
    }

    public void init(final Context context,
                     IValidator validator,
                     IAdapter adapter,
                     INativeParser nativeParser,
                     BaseInterceptorAdapter interceptorAdapter,
                     BaseDispatchFilter... filters) {
        // Falls back to "zh" when no default locale is available; the language code is embedded in
        // the user agent below.
        String language = Locale.getDefault() == null ? "zh" : Locale.getDefault().getLanguage();
        //外部浏览器UA
        WebConfigure.getInstance()
                .getBuilder()
                .webUserAgent(" iAuto360" + "/" + "9.99.99" + " Language/" + language + " WappBrowser/" + "9.99.99" +
                        " " + context.getPackageName() + "/" + Utils.getVersionCode(context) + " ChannelId/" + 2 + " PlatformId/" + 1 + " Brand" + "/" + Build.BRAND)
                .dialogStyle(R.style.common_dialog)
                .errorImage(R.drawable.icon_loading_wrong)
                .backResId(R.drawable.ic_navbar_back)
                .closeResId(R.drawable.ic_navbar_close)
                .rightResId(R.drawable.ic_navbar_refresh)
                .rightHighLightResId(R.drawable.web_ic_nav_refresh_white)
                .collectResId(R.drawable.ic_navbar_collect)
                .unCollectResId(R.drawable.ic_navbar_uncollect)
                .webImagePath(AppConstant.BROWSER_IMAGE_PATH)
                .webContentsDebuggingEnabled(false).imageLoader(new ImageLoader() {

            // Loads into the given view scaled to 62x62 pixels, using the view's own context when
            // it has one and the init context otherwise.
            @Override
            public void load(ImageView imageView, String imageUrl) {
                Glide.with(imageView.getContext() == null ? context : imageView.getContext())
                        .load(imageUrl).apply(new RequestOptions().override(62, 62)).into(imageView);
            }

            @Override
            public void load(final ImageView imageView, final String imgUrl, final IImageListener listener) {
                // Preloads at 62x62 with the init context instead of loading into the view; the
                // view is only handed back to the listener along with the result.
                Glide.with(context)
                        .load(imgUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageLoadFailed(imageView, imgUrl);
                        }
                        // Returning true from either callback tells Glide the listener has handled
                        // the outcome; with a null listener the result is simply dropped.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageLoadSuccess(imageView, imgUrl, resource);
                        }
                        return true;
                    }
                }).apply(new RequestOptions().override(62, 62)).preload();
            }
        });

        WebFactory.getInstance().init(validator, adapter);
        NativeJumperFactory.getInstance().init(nativeParser);
        // Filters are registered in argument order; an empty varargs list registers none.
        for (BaseDispatchFilter filter : filters) {
            NativeJumperFactory.getInstance().registerFilter(filter);
        }
        //跳转自定义url解析
        mDeepInterceptor.setInterceptorAdapter(interceptorAdapter);
        mLiteRouter = new LiteRouter.Builder()
                .interceptor(interceptorWrapper -> {
                    if (interceptorWrapper.getInterceptCode() == 4 && !CommSharePreferenceUtil.getInstance().getIsLogin()) {
                        OneKeyLoginController.getInstance().gotoLogin(null);
                        return true;
                    }
                    return false;
                })
                .build();
    }

    public void navigate(Context context, String url) {
        navigate(context, url, null, null);
    }

    public void navigate(Context context, String url, String title, String param) {
        logger("navigate: " + url);
        // Null or empty urls stop here before any parsing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BaseRule rule;
        try {
            // Strings that Utils.isUrlValid rejects are read as JSON payloads; any parse
            // exception, including one for non-JSON text, is logged and the navigation is dropped.
            // Either parser may return null, which the rule overload then ignores.
            if (!Utils.isUrlValid(url)) {
                rule = mParser.parseWithJson(context, url, title);
            } else {
                rule = mParser.parse(context, url, title, param);
            }
        } catch (Exception e) {
            Log.e("DeepEngine", "navigate parse err: " + e);
            return;
        }
        navigate(context, rule);
    }

    public void navigate(Context context, BaseRule rule) {
        // A null rule, as the parser returns for rejected iauto360 links, or a rule without
        // ruleUrl does nothing.
        if (rule == null || TextUtils.isEmpty(rule.ruleUrl)) {
            return;
        }
        logger("navigate: " + rule.toString());
        try{
            // Decoding is the default, and an installed extend handler can turn it off for a given
            // URL; for example "a%20b" becomes "a b". A decode failure is printed and the rule
            // goes on with its undecoded URL.
            boolean isDecodeUrl = true;
            if (WebFactory.getInstance().getExtendHandler() != null) {
                isDecodeUrl = WebFactory.getInstance().getExtendHandler()
                        .isExtendsFlag(rule.ruleUrl, 10000);
            }
            if (isDecodeUrl) {
                rule.ruleUrl = URLDecoder.decode(rule.ruleUrl, "utf-8");
                logger("after decode: " + rule.ruleUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // 0 goes to native, 1 to web and 2 to remote handling; 3, which the parser sets for
        // unclassified or intercepted rules, and any other value do nothing.
        switch (rule.ruleType) {

            case 0: {
                mParser.handleByNativeInterceptor(context, rule);
            }
            break;

            case 1: {
                mParser.handleByWebInterceptor(context, rule);
            }
            break;

            case 2: {
                mParser.handleByRemoteInterceptor(context, rule);
            }
            break;

            default:
                break;
        }
    }

    public void navigateToWeb(Context context, String url) {
        logger("==navigateToWeb: " + url);
        // parseSimple fills only URL, scheme and host and skips classification and intercept
        // checks, so the type forced here decides the handler.
        BaseRule rule = mParser.parseSimple(context, url);
        rule.ruleType = 1;
        navigate(context, rule);
    }

    public void navigateToNative(Context context, String url) {
        logger("navigateToNative: " + url);
        BaseRule rule = mParser.parseSimple(context, url);
        rule.ruleType = 0;
        navigate(context, rule);
    }

    public void navigateToComm(Context context) {
        String url = CommSharePreferenceUtil.getInstance().getString("key_url_obd_ads");
        navigateToWeb(context, url);
    }

    public void navigateToRemote(Context context, String packageName, String remoteUrl) {
        // The package name goes into ruleExtend, which handleRemote opens as a view URI if
        // launching fails, unless the URL carries its own download_url.
        BaseRule rule = mParser.parseSimple(context, remoteUrl);
        rule.ruleExtend = packageName;
        rule.ruleType = 2;
        navigate(context, rule);
    }

    public <T> T getIntentService(Class<T> service, Context context) {
        return mLiteRouter.create(service, context);
    }

    private void logger(String msg) {
         
    }

}
