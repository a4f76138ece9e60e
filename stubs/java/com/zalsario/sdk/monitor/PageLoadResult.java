// Stand-in for the MAA page monitor (not served): one page's load figures as the injected scripts report them.
package com.zalsario.sdk.monitor;

public class PageLoadResult {
	private final String result;
	private final String pageUrl;
	private final long firstScreenTime;
	private final long whiteScreenTime;
	private final String jsErrors;

	public PageLoadResult(String result, String pageUrl, long firstScreenTime, long whiteScreenTime, String jsErrors) {
		this.result = result;
		this.pageUrl = pageUrl;
		this.firstScreenTime = firstScreenTime;
		this.whiteScreenTime = whiteScreenTime;
		this.jsErrors = jsErrors;
	}

	@Override
	public String toString() {
		return pageUrl + " result=" + result + " firstScreen=" + firstScreenTime + " whiteScreen=" + whiteScreenTime + " jsErrors=" + jsErrors;
	}
}
