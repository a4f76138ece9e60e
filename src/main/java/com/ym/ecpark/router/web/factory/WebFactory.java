/*
 * Process-wide holder for the web layer's collaborators: the validator and adapter given to init,
 * plus a lazily built parser, jumper and interceptor, and a settable extension handler. Each
 * getter creates a default on first use and caches it. The interceptor's dispatcher and the jumper
 * capture the validator and adapter current when they are built. For this reason, init must run
 * before the first getInterceptor or getJumper call, or those objects keep the defaults.
 */
package com.ym.ecpark.router.web.factory;

import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.IExtendHandler;
import com.ym.ecpark.router.web.interf.IJumper;
import com.ym.ecpark.router.web.interf.IValidator;
import com.ym.ecpark.router.web.interf.IWebParser;

public class WebFactory {
    private static WebFactory sInstance;
    private IExtendHandler mExtendHandler;
    private BaseInterceptor mInterceptor;
    private IValidator mValidator;
    private IAdapter mAdapter;
    private IWebParser mParser;
    private IJumper mJumper;

    /**
     * Creates the single instance on the first call, locking only while it is still null.
     */
    public static WebFactory getInstance() {
        if (sInstance == null) {
            synchronized (WebFactory.class) {
                if (sInstance == null) {
                    sInstance = new WebFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Overwrites both fields; passing null makes the matching getter fall back to its default
     * class on next use.
     */
    public void init(IValidator validator, IAdapter adapter) {
        this.mValidator = validator;
        this.mAdapter = adapter;
    }

    public IExtendHandler getExtendHandler() {
        return mExtendHandler;
    }

    public void setExtendHandler(IExtendHandler mExtendHandler) {
        this.mExtendHandler = mExtendHandler;
    }

    /**
     * The dispatcher is built once, with whatever validator and adapter exist at that moment.
     */
    public BaseInterceptor getInterceptor() {
        if (mInterceptor == null) {
            mInterceptor = new WebInterceptor(new WebDispatcher(getValidator(), getAdapter()));
        }
        return mInterceptor;
    }

    public IWebParser getParser() {
        if (mParser == null) {
            mParser = new WebParser();
        }
        return mParser;
    }

    public IAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new WebCustomAdapter();
        }
        return mAdapter;
    }

    IValidator getValidator() {
        if (mValidator == null) {
            mValidator = new WebCustomValidator();
        }
        return mValidator;
    }

    IJumper getJumper() {
        if (mJumper == null) {
            mJumper = new WebJumper(getParser(), getAdapter());
        }
        return mJumper;
    }
}
